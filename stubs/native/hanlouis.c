/*
 * Stand-in for the notetaker's "hanlouis" library (libhanlouis.so), the JNI wrapper of liblouis
 * behind com.calnevo.han.util.HanLouisBraille. It hands each call on to Debian's liblouis and its
 * tables (liblouis20, liblouis-data). Only the natives that LouisBrailleTranslator calls are here:
 * version, setDataPath, translateString and backTranslateString. It stands in for the device's
 * table set too: the Belgian and French tables the translator names, which Debian's liblouis 3.24
 * no longer has, are mapped to its tables of the same braille codes (device_table).
 */
#include <stdio.h>

#include "louis.h"

/* "liblouis-" and liblouis's version, the form LouisBrailleTranslator compares with. */
JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_HanLouisBraille_version(JNIEnv *env, jclass cls)
{
	char v[64];
	snprintf(v, sizeof v, "liblouis-%s", lou_version());
	return (*env)->NewStringUTF(env, v);
}

/* liblouis looks for tables under <path>/liblouis/tables first and then in its own table folder. */
JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_HanLouisBraille_setDataPath(JNIEnv *env, jclass cls, jstring path)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	char *set = lou_setDataPath(p);
	/*
	 * liblouis reads é é (⠿⠿) as the per mille sign even at the start of a word, as in "één": a
	 * rule of the device's Dutch table reads them as letters there (liblouis takes a rule into a
	 * table only before the table's first use).
	 */
	lou_compileString("nl-NL-g0.utb", "nofor begword \\x00e9\\x00e9 123456-123456");
	jstring res = (*env)->NewStringUTF(env, set ? set : p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return res;
}

/*
 * nl-BE-g0.utb: the Dutch braille code, which Belgium and the Netherlands share (nl-NL-g0.utb).
 * fr-fr-g1.utb, Fr-Fr-g2.ctb: French uncontracted and contracted braille (fr-bfu-comp6.utb,
 * fr-bfu-g2.ctb). Text to braille comes as North American braille ASCII (text_nabcc.dis), which
 * HanBrailleTranslator's convertBrailleFrance reads; braille to text reads the French computer
 * braille characters the editor holds, liblouis's own for these tables.
 */
static const char *device_table(const char *t, int back)
{
	if (!strcmp(t, "nl-BE-g0.utb"))
		return "nl-NL-g0.utb";
	if (!strcmp(t, "fr-fr-g1.utb"))
		return back ? "fr-bfu-comp6.utb" : "text_nabcc.dis,fr-bfu-comp6.utb";
	if (!strcmp(t, "Fr-Fr-g2.ctb"))
		return back ? "fr-bfu-g2.ctb" : "text_nabcc.dis,fr-bfu-g2.ctb";
	return t;
}

/* A small letter as LouisBrailleTranslator hands Dutch braille back (it lower-cases it). */
static int letter(widechar c)
{
	return (c >= 'a' && c <= 'z') || (c >= 0xDF && c <= 0xFF && c != 0xF7);
}

/*
 * LouisBrailleTranslator shows Dutch braille with the capital sign ⠨ as "." and the number sign ⠼
 * as "#", and hands that form back: "#" is the number sign again, and a "." that starts a word
 * and comes before a letter is the capital sign (a full stop ends a word or stands between
 * letters or digits).
 */
static void dutch_cells(widechar *in, int len)
{
	for (int i = 0; i < len; i++)
		if (in[i] == '#')
			in[i] = 0x283C;
		else if (in[i] == '.' && (i == 0 || !letter(in[i - 1])) && i + 1 < len && letter(in[i + 1]))
			in[i] = 0x2828;
}

/*
 * The callers pass the input's length as the third argument, no typeform and no output buffer,
 * and 128 as the output size even for whole lines, so the result is as long as liblouis makes
 * it. An empty string means liblouis could not translate (for example, no such table).
 */
static jstring run(JNIEnv *env, jstring tableList, jstring inBuf, jint inLen, int back)
{
	int len;
	widechar *in = louis_chars(env, inBuf, &len);
	if (inLen >= 0 && inLen < len)
		len = inLen;
	const char *tables = (*env)->GetStringUTFChars(env, tableList, NULL);
	const char *table = device_table(tables, back);
	if (back && !strcmp(table, "nl-NL-g0.utb"))
		dutch_cells(in, len);
	int n = 0;
	widechar *out = louis_run(table, in, len, back, &n);
	(*env)->ReleaseStringUTFChars(env, tableList, tables);
	jstring res = louis_string(env, out, out ? n : 0);
	free(in);
	free(out);
	return res;
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_HanLouisBraille_translateString(JNIEnv *env, jobject obj,
		jstring tableList, jstring inBuf, jint inLen, jstring typeform, jstring outBuf, jint outMax)
{
	return run(env, tableList, inBuf, inLen, 0);
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_HanLouisBraille_backTranslateString(JNIEnv *env, jobject obj,
		jstring tableList, jstring inBuf, jint inLen, jstring typeform, jstring outBuf, jint outMax)
{
	return run(env, tableList, inBuf, inLen, 1);
}
