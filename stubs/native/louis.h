/*
 * Shared by the stand-ins for the notetaker's native braille libraries that hand translating on
 * to Debian's liblouis (hanlouis.c, braille.c, GermanyTranslator.c): conversion between Java
 * strings and liblouis characters, and one call of liblouis.
 */
#include <jni.h>
#include <liblouis/liblouis.h>
#include <stdlib.h>
#include <string.h>

/* The characters of s (UTF-16 units, one per liblouis character); *len receives their count. */
static inline widechar *louis_chars(JNIEnv *env, jstring s, int *len)
{
	int n = s ? (*env)->GetStringLength(env, s) : 0;
	widechar *w = malloc((n + 1) * sizeof(widechar));
	const jchar *c = n ? (*env)->GetStringChars(env, s, NULL) : NULL;
	for (int i = 0; i < n; i++)
		w[i] = c[i];
	if (c)
		(*env)->ReleaseStringChars(env, s, c);
	*len = n;
	return w;
}

static inline jstring louis_string(JNIEnv *env, const widechar *w, int n)
{
	jchar *c = malloc((n + 1) * sizeof(jchar));
	for (int i = 0; i < n; i++)
		c[i] = (jchar) w[i];
	jstring s = (*env)->NewString(env, c, n);
	free(c);
	return s;
}

/*
 * Translates in[0..len) with the table list (back: braille to text) into a new buffer of *outlen
 * characters, or returns NULL when liblouis fails (for example on a table it cannot find). The
 * buffer grows until liblouis has read the whole input.
 */
static inline widechar *louis_run(const char *tables, const widechar *in, int len, int back, int *outlen)
{
	int cap = len * 4 + 16;
	if (len == 0) {
		*outlen = 0;
		return malloc(sizeof(widechar));
	}
	for (;;) {
		widechar *out = malloc(cap * sizeof(widechar));
		int inl = len, outl = cap;
		int ok = back ? lou_backTranslateString(tables, in, &inl, out, &outl, NULL, NULL, 0)
			: lou_translateString(tables, in, &inl, out, &outl, NULL, NULL, 0);
		if (!ok) {
			free(out);
			return NULL;
		}
		if (inl >= len || cap > len * 64) {
			*outlen = outl;
			return out;
		}
		free(out);
		cap *= 2;
	}
}

/* louis_run one line at a time, keeping the newlines, which liblouis would read as spaces. */
static inline widechar *louis_lines(const char *tables, const widechar *in, int len, int back, int *outlen)
{
	widechar *res = malloc((len + 1) * sizeof(widechar));
	int n = 0, start = 0;
	for (int i = 0; i <= len; i++) {
		if (i < len && in[i] != '\n')
			continue;
		int m;
		widechar *part = louis_run(tables, in + start, i - start, back, &m);
		if (!part) {
			free(res);
			return NULL;
		}
		res = realloc(res, (n + m + len + 1) * sizeof(widechar));
		memcpy(res + n, part, m * sizeof(widechar));
		n += m;
		free(part);
		if (i < len)
			res[n++] = '\n';
		start = i + 1;
	}
	*outlen = n;
	return res;
}
