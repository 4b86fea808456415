/*
 * Static checks and substitutions on Japanese text by character code: single-character range
 * tests, scans of whole words against fixed sets of codes, and replacement of one code with a
 * fixed phrase. The word-level range checks look only at the first character, while the set scans
 * keep only the match state of the last character.
 */
package com.calnevo.han.util;

public class JapanCheckWord {

    /**
     * Throws, so the class can never be instantiated, even through reflection.
     */
    private JapanCheckWord() {
        throw new IllegalStateException("JapanCheckWord class");
    }

    // Only the first character is checked; an empty word yields false.
    public static boolean isKatakana(String a_sWord) {
        boolean bKatakana = false;
        int nCount = 0;
        if(nCount < a_sWord.length()) {
            if(!isCheckKataKana(a_sWord.charAt(nCount))) {
                return false;
            }
            bKatakana = true;
        }

        return bKatakana;
    }

    /**
     * Inclusive range 12450 to 12532; the int parameter also accepts a char by widening.
     */
    public static boolean isCheckKataKana(int sCharacter) {
        return sCharacter >= 12450 && sCharacter <= 12532;
    }

    /**
     * Compares every character against the listed codes but overwrites the flag each time, so the
     * result depends only on the last character; an empty word gives false.
     */
    public static boolean isSmallKatakana(String a_sWord) {
        boolean isSmallKata = false;
        char sTmp;
        for(int i = 0; i < a_sWord.length(); i++) {
            sTmp = a_sWord.charAt(i);
            if(sTmp == (char)12449 || sTmp == (char)12451 || sTmp == (char)12453 || sTmp == (char)12455 || sTmp == (char)12457
                    || sTmp == (char)12515 || sTmp == (char)12517 || sTmp == (char)12519 || sTmp == (char)0x30ee
                    || sTmp == (char)0x30F5 || sTmp == (char)0x30F6) {
                isSmallKata = true;
            } else {
                isSmallKata = false;
            }
        }
        return isSmallKata;
    }

    /**
     * Tests only the first character and throws StringIndexOutOfBoundsException on an empty word.
     */
    public static boolean is30C3(String a_sWord) {
        return a_sWord.charAt(0) == (char)12483;
    }

    public static String translateSmallKatakana(String a_sWord) {
        // Formatting the code with %c makes a one-character string, and every occurrence of it,
        // not only the first, is replaced by the phrase.
        return a_sWord.replace(String.format("%c", (char)12483) , "カタカナ ちいさい ツ");
    }

    /**
     * Follows the same last-character rule as isSmallKatakana, with its own set of eight codes.
     */
    public static boolean isSmallHiragana(String a_sWord) {
        boolean isSmallKata = false;
        char sTmp;
        for(int i = 0; i < a_sWord.length(); i++) {
            sTmp = a_sWord.charAt(i);
            if(sTmp == (char)12353 || sTmp == (char)12355 || sTmp == (char)12357 || sTmp == (char)12359 || sTmp == (char)12361
                    || sTmp == (char)12419 || sTmp == (char)12421 || sTmp == (char)12423) {
                isSmallKata = true;
            } else {
                isSmallKata = false;
            }
        }
        return isSmallKata;
    }

    /**
     * The same first-character test as is30C3, against code 12387; an empty word throws.
     */
    public static boolean is03063(String a_sWord) {
        return a_sWord.charAt(0) == (char)12387;
    }

    public static String translateSmallHiragana(String a_sWord) {
        return a_sWord.replace(String.format("%c", (char)12387) , "ちいさい つ");
    }

    /**
     * True only when the last character is 0x30F4, because earlier matches are overwritten.
     */
    public static boolean isSmallKatakanaDarkSpot(String a_sWord) {
        boolean isSmallKata = false;
        for(int i = 0; i < a_sWord.length(); i++) {
            if(a_sWord.charAt(i) == (char)0x30F4) {
                isSmallKata = true;
            } else {
                isSmallKata = false;
            }
        }
        return isSmallKata;
    }

    /**
     * Two inclusive ranges: 65296 to 65305 (10 codes) and 65345 to 65370 (26 codes).
     */
    public static boolean isNumberAndLowerCaseJapan(int sCharacter) {
        return (sCharacter >= 65296 && sCharacter <= 65305  || sCharacter >= 65345 && sCharacter <= 65370) ;
    }

    // Only the first character is checked; an empty word yields false.
    public static boolean isNumberAndLowerCase(String a_sWord) {
        boolean bFind = false;
        int nCount = 0;
        if(nCount < a_sWord.length()) {
            if(!isNumberAndLowerCaseJapan(a_sWord.charAt(nCount))) {
                return false;
            }
            bFind = true;
        }

        return bFind;
    }

    /**
     * Inclusive range 65313 to 65338, which is 26 codes.
     */
    public static boolean isUpperCaseJapan(int sCharacter) {
        return sCharacter >= 65313 && sCharacter <= 65338;
    }

    /**
     * Inclusive range 65377 to 65439, which is 63 codes.
     */
    public static boolean isSingleByteKatakana(int sCharacter) {
        return sCharacter >= 65377 && sCharacter <= 65439;
    }

    // Only the first character is checked; an empty word yields false.
    public static boolean isUpperCase(String a_sWord) {
        boolean bFind = false;
        int nCount = 0;
        if(nCount < a_sWord.length()) {
            if(!isUpperCaseJapan(a_sWord.charAt(nCount))) {
                return false;
            }
            bFind = true;
        }

        return bFind;
    }

}
