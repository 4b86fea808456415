/*
 * Stand-in for the notetaker's Korean braille engine, the "braille" library (libbraille.so)
 * behind com.calnevo.han.util.Braille. Only the natives that Braille calls are here.
 *
 * Braille is held as one byte a cell in North American braille ASCII, as the US key table types
 * it on a Korean device; the edit form and the display form are the same, so a display call
 * copies the cells (as UTF-8) and the word-wrap calls break them into lines of the cell count,
 * each ended by "\r\n". Text goes to braille through Debian's liblouis with its Korean tables
 * (grade 0: ko-g1.ctb, uncontracted; grade 1: ko-g2.ctb, contracted). liblouis cannot read
 * Korean braille back, so readKorean below does, by the cells of the Korean braille code
 * (2017): initial and final consonants, vowels, the abbreviations, the number sign, and the
 * punctuation signs as liblouis's ko.cti writes them. At the end of a word a cell that is both a
 * punctuation mark and a consonant (256, 236, 56) reads as the mark. The English code setting
 * (setBrailleCode) and the Korean punctuation mode (setKorean) change nothing here: liblouis's
 * Korean tables have one English code and one punctuation set. A run of Roman letters, which
 * those tables write with no indicator, goes between the Korean code's Roman letter start and end
 * indicators, ⠴ (356) and ⠲ (256), through liblouis's uncontracted English table both ways
 * (ROMAN), so that no cell of the letters is the end indicator (contracted "dd" and "dis" are).
 */
#include "cells.h"
#include "louis.h"

static int grade = 1;
static int cellCount = 32;
static jboolean wordWrap = JNI_FALSE;

/* Jamo by their index in Hangul syllables (initial 19, vowel 21, final 28); 0: written otherwise. */
static const char *INITIALS[19] = { "4", 0, "14", "24", 0, "5", "15", "45", 0, "6", 0, 0, "46", 0, "56",
		"124", "125", "145", "245" };
static const char *VOWELS[21] = { "126", "1235", "345", 0, "234", "1345", "156", "34", "136", "1236", 0,
		"13456", "346", "134", "1234", 0, 0, "146", "246", "2456", "135" };
static const char *FINALS[28] = { 0, "1", 0, 0, "25", 0, 0, "35", "2", 0, 0, 0, 0, 0, 0, 0, "26", "12", 0,
		"3", 0, "2356", "13", "23", "235", "236", "256", "356" };
/* Abbreviations of a vowel and a final consonant (억 언 얼 연 열 영 옥 온 옹 운 울 은 을 인). */
static const struct { const char *d; int v, t; } ABBR[] = { { "1456", 4, 1 }, { "23456", 4, 4 }, { "2345", 4, 8 },
		{ "16", 6, 4 }, { "1256", 6, 8 }, { "12456", 6, 21 }, { "1346", 8, 1 }, { "12356", 8, 4 },
		{ "123456", 8, 21 }, { "1245", 13, 4 }, { "12346", 13, 8 }, { "1356", 18, 4 }, { "2346", 18, 8 },
		{ "12345", 20, 4 } };
/* Word abbreviations after dot 1 at the start of a word. */
static const struct { const char *d; const wchar_t *word; } WORDS[] = { { "234", L"그래서" }, { "14", L"그러나" },
		{ "25", L"그러면" }, { "26", L"그러므로" }, { "1345", L"그런데" }, { "136", L"그리고" }, { "156", L"그리하여" } };
/* Finals written as two cells. */
static const int COMPOUND[][3] = { { 1, 1, 2 }, { 1, 19, 3 }, { 4, 22, 5 }, { 4, 27, 6 }, { 8, 1, 9 }, { 8, 16, 10 },
		{ 8, 17, 11 }, { 8, 19, 12 }, { 8, 25, 13 }, { 8, 26, 14 }, { 8, 27, 15 }, { 17, 19, 18 }, { 19, 19, 20 } };
/* Digits 1 to 9 and 0 after the number sign. */
static const char *DIGITS[10] = { "245", "1", "12", "14", "145", "15", "124", "1245", "125", "24" };
/* Signs of more cells than one; not > & \ (46-2, 4-12346, 4-1256), which read as 잘 굴 결. */
struct sign { int ch; const char *d[5]; };
static const struct sign SIGNS[] = { { ';', { "56", "23" } }, { ':', { "5", "2" } }, { '/', { "456", "34" } },
		{ '[', { "236", "3" } }, { ']', { "6", "356" } }, { '{', { "236", "23" } }, { '}', { "56", "356" } },
		{ '<', { "5", "13" } }, { '=', { "25", "25" } }, { '+', { "5", "235" } }, { '%', { "356", "1234" } },
		{ '*', { "35", "35" } }, { '@', { "4", "1" } }, { '~', { "36", "36" } }, { '^', { "456", "126" } },
		{ '_', { "6", "36", "36", "3" } }, { '|', { "456", "1256" } }, { '$', { "4", "256" } },
		{ L'…', { "5", "5", "5" } }, { L'—', { "56", "36", "36", "23" } } };
/* Signs between digits, after which the number goes on without a number sign. */
static const struct sign MIDNUM[] = { { ':', { "5", "2" } }, { '*', { "5", "23" } }, { '/', { "456", "34" } },
		{ '^', { "45" } }, { '-', { "36" } }, { '.', { "3" } }, { ',', { "5" } } };

static int find(const char **table, int n, int cell)
{
	for (int i = 0; i < n; i++)
		if (table[i] && dots(table[i]) == cell)
			return i;
	return -1;
}

/* The sign of table[0..n) that c[0..m) starts with: its index, its cell count in *len; or -1. */
static int findSign(const struct sign *table, int n, const int *c, int m, int *len)
{
	for (int i = 0; i < n; i++) {
		int j;
		for (j = 0; table[i].d[j] && j < m && dots(table[i].d[j]) == c[j]; j++)
			;
		if (!table[i].d[j]) {
			*len = j;
			return i;
		}
	}
	return -1;
}

static int punctuation(int cell)
{
	switch (cell) {
	case 0x32: return '.';	/* 256 */
	case 0x26: return '?';	/* 236 */
	case 0x38: return '!';	/* 456 */
	case 0x10: return ',';	/* 5 */
	case 0x30: return ';';	/* 56 */
	}
	return 0;
}

static int syllable(int l, int v, int t)
{
	return 0xAC00 + (l * 21 + v) * 28 + t;
}

/*
 * Reads one word of Korean braille cells into out and returns the characters written. A
 * syllable is built from an initial (P, waiting for its vowel), a vowel and a final; an initial
 * that no vowel follows carries 'ㅏ', as in the abbreviations 나 다 마 바 자 카 타 파 하.
 */
static int readKorean(const int *c, int m, widechar *out)
{
	int n = 0, L = -1, V = -1, T = 0, P = -1, sep = 0, k, len;
#define FLUSH() do { if (V >= 0) out[n++] = syllable(L, V, T); V = -1; T = 0; } while (0)
#define FLUSH_ALL() do { FLUSH(); if (P >= 0) out[n++] = syllable(P, 0, 0); P = -1; } while (0)
	for (int i = 0; i < m; i++) {
		int d = c[i], next = i + 1 < m ? c[i + 1] : -1;
		if (d == dots("3456")) {
			FLUSH_ALL();
			while (i + 1 < m) {
				len = 1;
				if ((k = find(DIGITS, 10, c[i + 1])) >= 0)
					out[n++] = '0' + k;
				else if ((k = findSign(MIDNUM, (int) (sizeof MIDNUM / sizeof MIDNUM[0]), c + i + 1, m - i - 1,
						&len)) >= 0 && i + 1 + len < m && find(DIGITS, 10, c[i + 1 + len]) >= 0)
					out[n++] = MIDNUM[k].ch;
				else
					break;
				i += len;
			}
			continue;
		}
		if ((k = findSign(SIGNS, (int) (sizeof SIGNS / sizeof SIGNS[0]), c + i, m - i, &len)) >= 0) {
			FLUSH_ALL();
			out[n++] = SIGNS[k].ch;
			i += len - 1;
			continue;
		}
		if (i == 0 && d == dots("1") && next >= 0) {
			for (k = 0; k < (int) (sizeof WORDS / sizeof WORDS[0]) && dots(WORDS[k].d) != next; k++)
				;
			if (k < (int) (sizeof WORDS / sizeof WORDS[0])) {
				for (const wchar_t *w = WORDS[k].word; *w; w++)
					out[n++] = *w;
				i++;
				continue;
			}
		}
		if (d == dots("1246") || d == dots("123") || (d == dots("456") && next == dots("234"))) {
			/* 가, 사, 것; after 'ㅅ' (the fortis sign) 까, 싸, 껏 */
			int l = d == dots("123") ? 9 : 0;
			if (P == 9) {
				l++;
				P = -1;
			}
			FLUSH_ALL();
			L = l;
			V = d == dots("456") ? 4 : 0;
			T = d == dots("456") ? 19 : 0;
			if (d == dots("456"))
				i++;
			continue;
		}
		if (next < 0 && punctuation(d)) {
			FLUSH_ALL();
			out[n++] = punctuation(d);
			continue;
		}
		if (d == dots("36") && find(VOWELS, 21, next) >= 0) {
			sep = 1;
			continue;
		}
		if ((k = find(INITIALS, 19, d)) >= 0) {
			if (P == 9 && (k == 0 || k == 3 || k == 7 || k == 9 || k == 12)) {
				P = k + 1;
				continue;
			}
			FLUSH_ALL();
			P = k;
			continue;
		}
		if ((k = find(VOWELS, 21, d)) >= 0) {
			if (P < 0 && V >= 0 && T == 0 && !sep) {
				if (k == 7) {	/* after a vowel: final 'ㅆ' */
					T = 20;
					continue;
				}
				if (k == 1 && (V == 2 || V == 9 || V == 13 || V == 14)) {	/* ㅒ ㅙ ㅟ ㅞ */
					V = V == 2 ? 3 : V == 9 ? 10 : V == 13 ? 16 : 15;
					continue;
				}
			}
			FLUSH();
			L = P >= 0 ? P : 11;
			V = k;
			P = -1;
			sep = 0;
			continue;
		}
		if ((k = find(FINALS, 28, d)) >= 0) {
			if (P >= 0) {
				FLUSH();
				L = P;
				V = 0;
				T = k;
				P = -1;
				continue;
			}
			if (V >= 0 && T == 0) {
				T = k;
				continue;
			}
			int j;
			for (j = 0; j < (int) (sizeof COMPOUND / sizeof COMPOUND[0]); j++)
				if (V >= 0 && COMPOUND[j][0] == T && COMPOUND[j][1] == k)
					break;
			if (j < (int) (sizeof COMPOUND / sizeof COMPOUND[0])) {
				T = COMPOUND[j][2];
				continue;
			}
		}
		for (k = 0; k < (int) (sizeof ABBR / sizeof ABBR[0]) && dots(ABBR[k].d) != d; k++)
			;
		if (k < (int) (sizeof ABBR / sizeof ABBR[0])) {
			FLUSH();
			L = P >= 0 ? P : 11;
			V = ABBR[k].v;
			T = ABBR[k].t;
			P = -1;
			continue;
		}
		FLUSH_ALL();
		out[n++] = punctuation(d) ? punctuation(d) : ASCII[d];
	}
	FLUSH_ALL();
	return n;
#undef FLUSH
#undef FLUSH_ALL
}

static const char ROMAN[] = "en-us-g1.ctb";

static int roman(widechar c)
{
	return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
}

/*
 * Text to braille cells line by line: a run of Roman letters (and the spaces between its words)
 * through ROMAN between ⠴ and ⠲, the rest through the Korean table of the grade.
 */
static widechar *translateKorean(const widechar *in, int len, int *outlen)
{
	widechar *res = malloc(sizeof(widechar));
	int n = 0;
	for (int i = 0, j; i < len; i = j) {
		int r = roman(in[i]), m;
		j = i;
		if (r) {
			for (int k = i; k < len && (roman(in[k]) || in[k] == ' '); k++)
				if (roman(in[k]))
					j = k + 1;
		} else
			while (j < len && !roman(in[j]))
				j++;
		widechar *part = louis_lines(r ? ROMAN : grade == 0 ? "ko-g1.ctb" : "ko-g2.ctb", in + i, j - i, 0, &m);
		if (!part) {
			free(res);
			return NULL;
		}
		res = realloc(res, (n + m + 2) * sizeof(widechar));
		if (r)
			res[n++] = ASCII[dots("356")];
		memcpy(res + n, part, m * sizeof(widechar));
		n += m;
		if (r)
			res[n++] = ASCII[dots("256")];
		free(part);
	}
	*outlen = n;
	return res;
}

/* The bytes of in up to its first zero. */
static unsigned char *bytesOf(JNIEnv *env, jbyteArray in, int *len)
{
	int n = (*env)->GetArrayLength(env, in);
	unsigned char *b = malloc(n + 1);
	(*env)->GetByteArrayRegion(env, in, 0, n, (jbyte *) b);
	b[n] = 0;
	*len = strlen((char *) b);
	return b;
}

/* Writes the characters as UTF-8 into out, at most cap bytes and a zero after them if there is room. */
static int putUtf8(JNIEnv *env, jbyteArray out, int cap, const widechar *w, int n)
{
	int size = (*env)->GetArrayLength(env, out), k = 0;
	if (cap > size || cap < 0)
		cap = size;
	unsigned char *b = malloc(n * 3 + 1);
	for (int i = 0; i < n; i++) {
		unsigned int c = w[i];
		int len = c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
		if (k + len > cap)
			break;
		if (len == 1)
			b[k++] = c;
		else if (len == 2) {
			b[k++] = 0xC0 | (c >> 6);
			b[k++] = 0x80 | (c & 0x3F);
		} else {
			b[k++] = 0xE0 | (c >> 12);
			b[k++] = 0x80 | ((c >> 6) & 0x3F);
			b[k++] = 0x80 | (c & 0x3F);
		}
	}
	b[k] = 0;
	(*env)->SetByteArrayRegion(env, out, 0, k < cap ? k + 1 : k, (jbyte *) b);
	free(b);
	return k;
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_open(JNIEnv *env, jclass cls)
{
	/* Nothing to open: liblouis loads its tables on first use. */
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_close(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jintArray JNICALL Java_com_calnevo_han_util_Braille_makeArray(JNIEnv *env, jclass cls, jint size)
{
	return (*env)->NewIntArray(env, size);
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_setBrailleCode(JNIEnv *env, jclass cls, jint code)
{
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_setCellCount(JNIEnv *env, jclass cls, jint len)
{
	if (len > 0)
		cellCount = len;
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_setWordWrap(JNIEnv *env, jclass cls, jboolean b)
{
	wordWrap = b;
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_setGrade(JNIEnv *env, jclass cls, jint g)
{
	grade = g;
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_Braille_setKorean(JNIEnv *env, jclass cls, jboolean b)
{
}

/* Text to braille cells, one byte a cell, ended by a zero byte when there is room. */
JNIEXPORT jint JNICALL Java_com_calnevo_han_util_Braille_transForward(JNIEnv *env, jclass cls, jstring str,
		jbyteArray out, jint cap)
{
	int len, n = 0, size = (*env)->GetArrayLength(env, out);
	widechar *in = louis_chars(env, str, &len);
	widechar *brl = translateKorean(in, len, &n);
	if (!brl)
		n = 0;
	if (cap > size)
		cap = size;
	if (n > cap)
		n = cap;
	jbyte *b = malloc(n + 1);
	for (int i = 0; i < n; i++)
		b[i] = (jbyte) (brl[i] <= 0xff ? brl[i] : '?');
	b[n] = 0;
	(*env)->SetByteArrayRegion(env, out, 0, n < cap ? n + 1 : n, b);
	free(b);
	free(in);
	free(brl);
	return n;
}

/* Braille cells back to text, as UTF-8. */
JNIEXPORT jint JNICALL Java_com_calnevo_han_util_Braille_transBackward(JNIEnv *env, jclass cls, jbyteArray in,
		jbyteArray out, jint cap)
{
	int len, n = 0, start = 0;
	unsigned char *b = bytesOf(env, in, &len);
	int *cells = malloc((len + 1) * sizeof(int));
	widechar *text = malloc((len * 4 + 1) * sizeof(widechar));
	for (int i = 0; i <= len; i++) {
		int c = i < len ? cellOf(b[i]) : -1;
		if (i == start && c == dots("356")) {
			/* Roman letters from ⠴ at a word's start to ⠲ (or the line's end), read by ROMAN */
			int e = i + 1, m = 0;
			while (e < len && b[e] != '\n' && cellOf(b[e]) != dots("256"))
				e++;
			widechar *w = malloc((e - i) * sizeof(widechar));
			for (int k = i + 1; k < e; k++)
				w[k - i - 1] = b[k];
			widechar *part = louis_run(ROMAN, w, e - i - 1, 1, &m);
			text = realloc(text, (n + m + len * 4 + 1) * sizeof(widechar));
			if (part)
				memcpy(text + n, part, m * sizeof(widechar));
			n += m;
			free(w);
			free(part);
			i = e < len && b[e] != '\n' ? e : e - 1;
			start = i + 1;
			continue;
		}
		if (c > 0) {
			cells[i - start] = c;
			continue;
		}
		n += readKorean(cells, i - start, text + n);
		if (i < len)
			text[n++] = b[i];
		start = i + 1;
	}
	jint res = putUtf8(env, out, cap, text, n);
	free(b);
	free(cells);
	free(text);
	return res;
}

/* The cells for the display, as they are. */
JNIEXPORT jint JNICALL Java_com_calnevo_han_util_Braille_transForwardReadDisplay(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray out, jint cap)
{
	int len;
	unsigned char *b = bytesOf(env, in, &len);
	widechar *w = malloc((len + 1) * sizeof(widechar));
	for (int i = 0; i < len; i++)
		w[i] = b[i];
	jint res = putUtf8(env, out, cap, w, len);
	free(b);
	free(w);
	return res;
}

/*
 * Breaks the cells into display lines of cellCount cells, each ended by "\r\n"; a '\n' in the
 * input ends its line. In word-wrap mode a full line breaks after its last space. The input
 * offset where each line after the first starts goes into starts (when given), in order.
 */
static jint wrap(JNIEnv *env, jbyteArray in, jbyteArray out, jint cap, jintArray starts)
{
	int len, n = 0, start = 0, lines = 0;
	unsigned char *b = bytesOf(env, in, &len);
	int nStarts = starts ? (*env)->GetArrayLength(env, starts) : 0;
	jint *s = malloc((nStarts + 1) * sizeof(jint));
	widechar *w = malloc((len + 2 * (len + 1)) * sizeof(widechar) + 2 * sizeof(widechar));
	for (;;) {
		int end = start, brk, next;
		while (end < len && b[end] != '\n' && end - start < cellCount)
			end++;
		if (end < len && b[end] != '\n') {
			brk = end;
			if (wordWrap && b[end] != ' ') {
				int k = end;
				while (k > start && b[k - 1] != ' ')
					k--;
				if (k > start)
					brk = k;
			}
			next = brk;
		} else {
			brk = end;
			next = end + 1;
		}
		for (int i = start; i < brk; i++)
			w[n++] = b[i];
		w[n++] = '\r';
		w[n++] = '\n';
		if (next > len)
			break;
		if (lines < nStarts)
			s[lines] = next;
		lines++;
		start = next;
	}
	if (starts && lines > 0)
		(*env)->SetIntArrayRegion(env, starts, 0, lines < nStarts ? lines : nStarts, s);
	jint res = putUtf8(env, out, cap, w, n);
	free(b);
	free(s);
	free(w);
	return res;
}

JNIEXPORT jint JNICALL Java_com_calnevo_han_util_Braille_transForwardReadWordwrap(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray out, jint cap)
{
	return wrap(env, in, out, cap, NULL);
}

JNIEXPORT jint JNICALL Java_com_calnevo_han_util_Braille_transForwardReadWordwrap2(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray out, jint cap, jintArray current)
{
	return wrap(env, in, out, cap, current);
}
