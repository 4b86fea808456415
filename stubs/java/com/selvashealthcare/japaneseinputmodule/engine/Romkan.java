package com.selvashealthcare.japaneseinputmodule.engine;

import com.selvashealthcare.japaneseinputmodule.LetterConverter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Japanese input module's romaji converter
 * (com.selvashealthcare.japaneseinputmodule.engine.Romkan), which no registry serves.
 * convert() turns romaji into hiragana by the spellings Japanese input methods take: Hepburn and
 * Kunrei ("shi", "si"), "nn" for ん, a doubled consonant for っ, "l"/"x" for small kana ("ltu") and
 * the extended syllables ("thi", "wha", "qwa", "twu"), plus the punctuation , . [ ] as 、。「」.
 * icu4j's Latin-Hiragana reads Hepburn only (it turns "si" into せぃ and "ltu" into るてぅ), so it
 * is not used here.
 */
public class Romkan implements LetterConverter {

    private static final String VOWELS = "aiueo";

    private static final Map<String, String> TABLE = new HashMap<>();

    private static int sLongest;

    private static void row(String consonant, String... kana) {
        for (int i = 0; i < 5; i++)
            put(consonant + VOWELS.charAt(i), kana[i]);
    }

    /** A kana stem followed by a small vowel or small y-kana, as in きゃ or てぃ. */
    private static void series(String consonant, String stem, String small) {
        for (int i = 0; i < 5; i++)
            put(consonant + VOWELS.charAt(i), stem + small.charAt(i));
    }

    private static void put(String romaji, String kana) {
        TABLE.put(romaji, kana);
        sLongest = Math.max(sLongest, romaji.length());
    }

    static {
        row("", "あ", "い", "う", "え", "お");
        row("k", "か", "き", "く", "け", "こ");
        row("s", "さ", "し", "す", "せ", "そ");
        row("t", "た", "ち", "つ", "て", "と");
        row("n", "な", "に", "ぬ", "ね", "の");
        row("h", "は", "ひ", "ふ", "へ", "ほ");
        row("m", "ま", "み", "む", "め", "も");
        row("y", "や", "い", "ゆ", "いぇ", "よ");
        row("r", "ら", "り", "る", "れ", "ろ");
        row("w", "わ", "うぃ", "う", "うぇ", "を");
        row("g", "が", "ぎ", "ぐ", "げ", "ご");
        row("z", "ざ", "じ", "ず", "ぜ", "ぞ");
        row("d", "だ", "ぢ", "づ", "で", "ど");
        row("b", "ば", "び", "ぶ", "べ", "ぼ");
        row("p", "ぱ", "ぴ", "ぷ", "ぺ", "ぽ");
        row("c", "か", "し", "く", "せ", "こ");
        row("j", "じゃ", "じ", "じゅ", "じぇ", "じょ");
        row("f", "ふぁ", "ふぃ", "ふ", "ふぇ", "ふぉ");
        row("v", "ゔぁ", "ゔぃ", "ゔ", "ゔぇ", "ゔぉ");
        row("q", "くぁ", "くぃ", "く", "くぇ", "くぉ");
        row("l", "ぁ", "ぃ", "ぅ", "ぇ", "ぉ");
        row("x", "ぁ", "ぃ", "ぅ", "ぇ", "ぉ");

        String smallY = "ゃぃゅぇょ";
        String[][] ySeries = {{"ky", "き"}, {"sy", "し"}, {"sh", "し"}, {"ty", "ち"}, {"cy", "ち"}, {"ch", "ち"},
                {"ny", "に"}, {"hy", "ひ"}, {"my", "み"}, {"ry", "り"}, {"gy", "ぎ"}, {"zy", "じ"}, {"jy", "じ"},
                {"dy", "ぢ"}, {"by", "び"}, {"py", "ぴ"}, {"fy", "ふ"}, {"vy", "ゔ"}, {"th", "て"}, {"dh", "で"},
                {"ly", ""}, {"xy", ""}};
        for (String[] s : ySeries)
            series(s[0], s[1], smallY);
        String smallVowel = "ぁぃぅぇぉ";
        String[][] vowelSeries = {{"wh", "う"}, {"ts", "つ"}, {"tw", "と"}, {"dw", "ど"}, {"kw", "く"},
                {"qw", "く"}, {"gw", "ぐ"}, {"fw", "ふ"}, {"sw", "す"}};
        for (String[] s : vowelSeries)
            series(s[0], s[1], smallVowel);
        put("shi", "し");
        put("chi", "ち");
        put("tsu", "つ");
        put("ltu", "っ");
        put("xtu", "っ");
        put("ltsu", "っ");
        put("lwa", "ゎ");
        put("xwa", "ゎ");
        put("nn", "ん");
        put("n'", "ん");
        put(",", "、");
        put(".", "。");
        put("[", "「");
        put("]", "」");
    }

    /**
     * Letters that make no syllable are kept as they are; "n" before a consonant is ん and a
     * consonant written twice is っ.
     */
    public String convert(String romaji) {
        if (romaji == null)
            return null;
        String s = romaji.toLowerCase(Locale.ROOT);
        StringBuilder kana = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            String match = null;
            int length = Math.min(sLongest, s.length() - i);
            for (; length > 0; length--) {
                match = TABLE.get(s.substring(i, i + length));
                if (match != null)
                    break;
            }
            if (match != null) {
                kana.append(match);
                i += length;
                continue;
            }
            char c = s.charAt(i);
            char next = i + 1 < s.length() ? s.charAt(i + 1) : 0;
            boolean consonant = c >= 'a' && c <= 'z' && VOWELS.indexOf(c) < 0;
            if (c == 'n' && next >= 'a' && next <= 'z' && VOWELS.indexOf(next) < 0 && next != 'y') {
                kana.append('ん');
            } else if (consonant && c == next) {
                kana.append('っ');
            } else {
                kana.append(romaji.charAt(i));
            }
            i++;
        }
        return kana.toString();
    }
}
