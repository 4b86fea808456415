/*
 * Stand-in for the notetaker's German braille translator library (libGermanyTranslator.so)
 * behind com.calnevo.han.util.braille.GermanyTranslator. It hands the translating on to Debian's
 * liblouis with its German tables: "{FGR 1.5}" selects Vollschrift (de-g1.ctb), "{FGR 2}"
 * Kurzschrift (de-g2.ctb); the braille is German Eurobraille, as the device's German key table
 * has it. The option commands {FF}, {FU}, {FC}, {FN} and {FS} are taken but change nothing, as
 * liblouis's German tables have no settings for them. Those tables are made for translating
 * text to braille: read back, Vollschrift gives plain words again, Kurzschrift does not.
 */
#include "louis.h"

static const char *table = "de-g1.ctb";

/* A command in braces sets the grade; any other text is translated. */
static jstring command(JNIEnv *env, jstring str, int back)
{
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	int isCommand = s[0] == '{';
	if (strcmp(s, "{FGR 1.5}") == 0)
		table = "de-g1.ctb";
	else if (strcmp(s, "{FGR 2}") == 0)
		table = "de-g2.ctb";
	(*env)->ReleaseStringUTFChars(env, str, s);
	if (isCommand)
		return (*env)->NewStringUTF(env, "");

	int len, n = 0;
	widechar *in = louis_chars(env, str, &len);
	widechar *out = louis_lines(table, in, len, back, &n);
	jstring res = louis_string(env, out, out ? n : 0);
	free(in);
	free(out);
	return res;
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_GermanyTranslator_translate(JNIEnv *env, jobject obj,
		jstring str, jint length)
{
	return command(env, str, 0);
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_GermanyTranslator_backwardTranslate(JNIEnv *env, jobject obj,
		jstring str, jint length)
{
	return command(env, str, 1);
}

/* data holds the text in ISO-8859-1, one byte a character. */
JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_GermanyTranslator_translate2(JNIEnv *env, jobject obj,
		jbyteArray data, jint length)
{
	int len = (*env)->GetArrayLength(env, data), n = 0;
	if (length < len)
		len = length;
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	widechar *in = malloc((len + 1) * sizeof(widechar));
	for (int i = 0; i < len; i++)
		in[i] = (unsigned char) b[i];
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	widechar *out = louis_lines(table, in, len, 0, &n);
	jstring res = louis_string(env, out, out ? n : 0);
	free(in);
	free(out);
	return res;
}

/* The text goes into output in ISO-8859-1 ('?' for other characters), ended by a zero byte. */
JNIEXPORT void JNICALL Java_com_calnevo_han_util_braille_GermanyTranslator_backwardTranslate2(JNIEnv *env, jobject obj,
		jstring str, jint length, jbyteArray output, jint outputLength)
{
	int len, n = 0, cap = (*env)->GetArrayLength(env, output);
	if (outputLength < cap)
		cap = outputLength;
	if (cap <= 0)
		return;
	widechar *in = louis_chars(env, str, &len);
	if (length < len)
		len = length;
	widechar *out = louis_lines(table, in, len, 1, &n);
	if (!out)
		n = 0;
	if (n > cap - 1)
		n = cap - 1;
	jbyte *b = malloc(n + 1);
	for (int i = 0; i < n; i++)
		b[i] = (jbyte) (out[i] <= 0xff ? out[i] : '?');
	b[n] = 0;
	(*env)->SetByteArrayRegion(env, output, 0, n + 1, b);
	free(b);
	free(in);
	free(out);
}
