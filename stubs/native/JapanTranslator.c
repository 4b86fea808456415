/*
 * Stand-in for the notetaker's Japanese braille translator "JapanTranslator-lib"
 * (libJapanTranslator-lib.so) behind com.calnevo.han.util.braille.JapanBrailleTranslator. Only
 * the natives its callers use are here. It has no Japanese dictionary: kana go to the cells of
 * the Japanese braille code (日本点字) one by one and back: katakana as hiragana, ゃ ゅ ょ after
 * an い-column kana as a contracted sound, the voiced and semi-voiced signs, the number sign with
 * the connector before an あ- or ら-row kana, the foreign letter sign (or the foreign quotation
 * marks when that option is set) before Latin letters. Kanji and other characters pass through
 * as they are, and there are no kanji descriptions (ZenToShou gives ""). In computer braille
 * mode (left and right mode both 65) ASCII passes through as well. Braille is North American
 * braille ASCII, one character a cell, as the device's Japanese key table types it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "cells.h"

static jboolean foreignQuote = JNI_TRUE;

/* Hiragana and their cells. f 1: the next code point is the voiced kana; f 2: the one after is semi-voiced. */
static const struct { jchar k; const char *d; int f; } KANA[] = {
	{ 0x3042, "1", 0 }, { 0x3044, "12", 0 }, { 0x3046, "14", 0 }, { 0x3048, "124", 0 }, { 0x304A, "24", 0 },
	{ 0x304B, "16", 1 }, { 0x304D, "126", 1 }, { 0x304F, "146", 1 }, { 0x3051, "1246", 1 }, { 0x3053, "246", 1 },
	{ 0x3055, "156", 1 }, { 0x3057, "1256", 1 }, { 0x3059, "1456", 1 }, { 0x305B, "12456", 1 }, { 0x305D, "2456", 1 },
	{ 0x305F, "135", 1 }, { 0x3061, "1235", 1 }, { 0x3064, "1345", 1 }, { 0x3066, "12345", 1 }, { 0x3068, "2345", 1 },
	{ 0x306A, "13", 0 }, { 0x306B, "123", 0 }, { 0x306C, "134", 0 }, { 0x306D, "1234", 0 }, { 0x306E, "234", 0 },
	{ 0x306F, "136", 2 }, { 0x3072, "1236", 2 }, { 0x3075, "1346", 2 }, { 0x3078, "12346", 2 }, { 0x307B, "2346", 2 },
	{ 0x307E, "1356", 0 }, { 0x307F, "12356", 0 }, { 0x3080, "13456", 0 }, { 0x3081, "123456", 0 }, { 0x3082, "23456", 0 },
	{ 0x3084, "34", 0 }, { 0x3086, "346", 0 }, { 0x3088, "345", 0 },
	{ 0x3089, "15", 0 }, { 0x308A, "125", 0 }, { 0x308B, "145", 0 }, { 0x308C, "1245", 0 }, { 0x308D, "245", 0 },
	{ 0x308F, "3", 0 }, { 0x3092, "35", 0 }, { 0x3093, "356", 0 }, { 0x3063, "2", 0 }, { 0x30FC, "25", 0 },
	{ 0x3002, "256", 0 }, { 0x3001, "56", 0 }, { 0xFF1F, "26", 0 }, { 0xFF01, "235", 0 },
};
#define NKANA ((int) (sizeof KANA / sizeof KANA[0]))
/* Digits 0 to 9 after the number sign. */
static const char *DIGITS[10] = { "245", "1", "12", "14", "145", "15", "124", "1245", "125", "24" };
#define VOWEL_DOTS 0x0B		/* dots 1 2 4 */
#define CONSONANT_DOTS 0x34	/* dots 3 5 6 */

static jchar hiragana(jchar c)
{
	return c >= 0x30A1 && c <= 0x30F6 ? c - 0x60 : c;
}

/* Katakana as hiragana; small kana other than っ as the big ones. */
static jchar fold(jchar c)
{
	c = hiragana(c);
	if (c == 0x3041 || c == 0x3043 || c == 0x3045 || c == 0x3047 || c == 0x3049 || c == 0x3083 || c == 0x3085
			|| c == 0x3087 || c == 0x308E)
		c++;
	return c;
}

/* The digit a cell stands for after the number sign, or -1. */
static int digitCell(int cell)
{
	for (int d = 0; d < 10; d++)
		if (dots(DIGITS[d]) == cell)
			return d;
	return -1;
}

/* The cell of a kana and in *prefix the voiced (dot 5) or semi-voiced (dot 6) sign before it, or -1. */
static int kanaCell(jchar c, int *prefix)
{
	*prefix = 0;
	for (int i = 0; i < NKANA; i++) {
		if (KANA[i].k == c)
			return dots(KANA[i].d);
		if (KANA[i].f && KANA[i].k + 1 == c) {
			*prefix = dots("5");
			return dots(KANA[i].d);
		}
		if (KANA[i].f == 2 && KANA[i].k + 2 == c) {
			*prefix = dots("6");
			return dots(KANA[i].d);
		}
	}
	return -1;
}

static int digitOf(jchar c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 0xFF10 && c <= 0xFF19)
		return c - 0xFF10;
	return -1;
}

static int isLatin(jchar c)
{
	return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
}

/* The braille, and for each cell the index of the character it came from. */
struct brl {
	jchar *c;
	jshort *from;
	int n;
};

static void put(struct brl *b, jchar c, int from)
{
	b->c[b->n] = c;
	b->from[b->n++] = (jshort) from;
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_JapanBrailleTranslator_ZenToBrTabR(JNIEnv *env, jobject obj,
		jstring dicPath, jstring str, jint leftMode, jint rightMode, jint engMode, jint engGrade, jint length)
{
	int len = (*env)->GetStringLength(env, str);
	int computer = leftMode == 65 && rightMode == 65;
	if (length < len)
		len = length;
	jchar *s = malloc((len + 1) * sizeof(jchar));
	(*env)->GetStringRegion(env, str, 0, len, s);
	struct brl b = { malloc((len * 4 + 4) * sizeof(jchar)), malloc((len * 4 + 4) * sizeof(jshort)), 0 };
	jshort *at = malloc((len + 2) * sizeof(jshort));

	for (int i = 0; i < len; i++) {
		jchar c = fold(s[i]);
		int prefix, cell, d;
		at[i] = (jshort) b.n;
		if (computer && s[i] >= 0x20 && s[i] < 0x7F) {
			put(&b, s[i], i);
		} else if ((d = digitOf(c)) >= 0) {
			if (i == 0 || digitOf(s[i - 1]) < 0)
				put(&b, ASCII[dots("3456")], i);
			put(&b, ASCII[dots(DIGITS[d])], i);
			/* the connector keeps an あ- or ら-row kana from reading as a digit */
			if (i + 1 < len && digitOf(s[i + 1]) < 0 && (cell = kanaCell(fold(s[i + 1]), &prefix)) >= 0 && !prefix
					&& digitCell(cell) >= 0)
				put(&b, ASCII[dots("36")], i);
		} else if (isLatin(c)) {
			if (i == 0 || !isLatin(s[i - 1]))
				put(&b, ASCII[foreignQuote ? dots("236") : dots("56")], i);
			if (c <= 'Z')
				put(&b, ASCII[dots("6")], i);
			put(&b, (jchar) (c <= 'Z' ? c + 'a' - 'A' : c), i);
			if (foreignQuote && (i + 1 == len || !isLatin(s[i + 1])))
				put(&b, ASCII[dots("356")], i);
		} else if ((cell = kanaCell(c, &prefix)) >= 0) {
			jchar small = i + 1 < len ? hiragana(s[i + 1]) : 0;
			if ((cell & VOWEL_DOTS) == 0x03 && (cell & CONSONANT_DOTS)
					&& (small == 0x3083 || small == 0x3085 || small == 0x3087)) {
				/* き + ゃ: dot 4 (with the voiced or semi-voiced dot), then the か-column cell */
				put(&b, ASCII[dots("4") | prefix], i);
				at[++i] = (jshort) b.n;
				put(&b, ASCII[(cell & CONSONANT_DOTS) | (small == 0x3083 ? dots("1") : small == 0x3085 ? dots("14") : dots("24"))], i);
			} else {
				if (prefix)
					put(&b, ASCII[prefix], i);
				put(&b, ASCII[cell], i);
				if (c == 0x3001 && (i + 1 == len || s[i + 1] != ' '))
					put(&b, ' ', i);
			}
		} else {
			put(&b, c == 0x3000 ? ' ' : s[i], i);
		}
	}

	jstring res = (*env)->NewString(env, b.c, b.n);
	/* index 0 holds the count; the Java side may append one entry for a final newline */
	jshortArray l = (*env)->NewShortArray(env, len + 2), r = (*env)->NewShortArray(env, b.n + 2);
	jshort count = (jshort) len;
	(*env)->SetShortArrayRegion(env, l, 0, 1, &count);
	(*env)->SetShortArrayRegion(env, l, 1, len, at);
	count = (jshort) b.n;
	(*env)->SetShortArrayRegion(env, r, 0, 1, &count);
	(*env)->SetShortArrayRegion(env, r, 1, b.n, b.from);
	jmethodID on = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "onZenToBrTabR", "([S[S)V");
	(*env)->CallVoidMethod(env, obj, on, l, r);
	free(s);
	free(b.c);
	free(b.from);
	free(at);
	return res;
}

/* The kana (hiragana) of Japanese braille. */
JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_JapanBrailleTranslator_BrToKana(JNIEnv *env, jobject obj,
		jstring brl, jint mode, jint table, jshort length)
{
	int len = (*env)->GetStringLength(env, brl), n = 0;
	if (length < len)
		len = length;
	jchar *s = malloc((len + 1) * sizeof(jchar));
	jchar *out = malloc((len * 2 + 1) * sizeof(jchar));
	(*env)->GetStringRegion(env, brl, 0, len, s);

	for (int i = 0; i < len; i++) {
		int c = cellOf(s[i]), next = i + 1 < len ? cellOf(s[i + 1]) : -1, k;
		if (c == dots("3456") && next >= 0) {
			for (; i + 1 < len && (k = digitCell(cellOf(s[i + 1]))) >= 0; i++)
				out[n++] = '0' + k;
			if (i + 1 < len && cellOf(s[i + 1]) == dots("36"))
				i++;
		} else if (c == dots("56") && next <= 0) {
			out[n++] = 0x3001;
			if (next == 0)
				i++;
		} else if (c == dots("56") || c == dots("236")) {
			int upper = 0;
			for (; i + 1 < len; i++) {
				next = cellOf(s[i + 1]);
				if (next == dots("6"))
					upper = 1;
				else if (next > 0 && ASCII[next] >= 'a' && ASCII[next] <= 'z') {
					out[n++] = ASCII[next] - (upper ? 'a' - 'A' : 0);
					upper = 0;
				} else
					break;
			}
			if (c == dots("236") && i + 1 < len && cellOf(s[i + 1]) == dots("356"))
				i++;
		} else if ((c == dots("4") || c == dots("45") || c == dots("46")) && next > 0) {
			/* contracted sound: the い-column kana of the cell's consonant, then ゃ ゅ ょ */
			int vowel = next & VOWEL_DOTS;
			jchar small = vowel == dots("1") ? 0x3083 : vowel == dots("14") ? 0x3085 : vowel == dots("24") ? 0x3087 : 0;
			for (k = 0; k < NKANA && dots(KANA[k].d) != ((next & CONSONANT_DOTS) | 0x03); k++)
				;
			if (k < NKANA && small && (next & CONSONANT_DOTS) && (c == dots("4") || KANA[k].f >= (c == dots("45") ? 1 : 2))) {
				out[n++] = KANA[k].k + (c == dots("45") ? 1 : c == dots("46") ? 2 : 0);
				out[n++] = small;
				i++;
			} else
				out[n++] = s[i];
		} else if ((c == dots("5") || c == dots("6")) && next > 0) {
			for (k = 0; k < NKANA && dots(KANA[k].d) != next; k++)
				;
			if (k < NKANA && KANA[k].f >= (c == dots("5") ? 1 : 2)) {
				out[n++] = KANA[k].k + (c == dots("5") ? 1 : 2);
				i++;
			} else
				out[n++] = s[i];
		} else {
			for (k = 0; c > 0 && k < NKANA && dots(KANA[k].d) != c; k++)
				;
			out[n++] = c > 0 && k < NKANA ? KANA[k].k : s[i];
		}
	}
	jstring res = (*env)->NewString(env, out, n);
	free(s);
	free(out);
	return res;
}

JNIEXPORT void JNICALL Java_com_calnevo_han_util_braille_JapanBrailleTranslator_SetForeignQuote(JNIEnv *env, jobject obj,
		jboolean b)
{
	foreignQuote = b;
}

JNIEXPORT jstring JNICALL Java_com_calnevo_han_util_braille_JapanBrailleTranslator_ZenToShou(JNIEnv *env, jobject obj,
		jstring str, jstring dicPath, jint mode)
{
	return (*env)->NewStringUTF(env, "");
}
