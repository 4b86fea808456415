/*
 * Static helpers for the editor's character and string handling: code-range tests, the
 * digit-to-letter mapping that isBrailleNumber also follows, index-based string edits and C-style
 * length counting. checkFirstCharacter compares a word's first character with a target value and
 * picks Korean, Arabic, Japanese or plain comparison from the app language, translating through
 * HanBrailleTranslator where needed. Other helpers turn a single punctuation character into a
 * spoken string or replace characters for display. No fields are kept; results depend on the
 * arguments and, in the language-dependent methods, on the app's language and region settings.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;

import java.text.Normalizer;
import java.util.Locale;

public class HanEditTextUtil {

    /**
     * Throwing means the class cannot be instantiated even through reflection; only its static
     * methods are meant to be used.
     */
    private HanEditTextUtil() {
        throw new IllegalStateException("HanEditTextUtil class");
    }

    /**
     * 숫자 문자를 알파벳으로 반환한다.
     */
    public static char numToChar(char ch) {
        // Maps '1'..'9' to 'a'..'i' and '0' to 'j', the same letters isBrailleNumber accepts. Any
        // other character returns '\0'.
        char result = '\0';
        if (ch == '1') result = 'a';
        else if (ch == '2') result = 'b';
        else if (ch == '3') result = 'c';
        else if (ch == '4') result = 'd';
        else if (ch == '5') result = 'e';
        else if (ch == '6') result = 'f';
        else if (ch == '7') result = 'g';
        else if (ch == '8') result = 'h';
        else if (ch == '9') result = 'i';
        else if (ch == '0') result = 'j';
        return result;
    }

    /**
     * 알파벳 문자를 숫자로 반환한다.
     */
    public static char charToNum(char ch) {
        // Inverse of numToChar: 'a'..'j' give '1'..'9' and '0', '#' is returned as itself, and
        // anything else gives '\0'.
        char result = '\0';
        if (ch == 'a') result = '1';
        else if (ch == 'b') result = '2';
        else if (ch == 'c') result = '3';
        else if (ch == 'd') result = '4';
        else if (ch == 'e') result = '5';
        else if (ch == 'f') result = '6';
        else if (ch == 'g') result = '7';
        else if (ch == 'h') result = '8';
        else if (ch == 'i') result = '9';
        else if (ch == 'j') result = '0';
        else if (ch == '#') result = '#';
        return result;
    }

    /**
     * 특수기호인지 확인한다.
     *
     * @param ch 확인할 문자
     * @return 특수기호일 경우 true
     */
    public static boolean isSymbol(char ch) {
        boolean bReturn = false;

        // The four ranges cover every printable ASCII character that is not a letter, a digit or a
        // space: 0x21–0x2F, 0x3A–0x40, 0x5B–0x60 and 0x7B–0x7E.
        if ((ch >= '!' && ch <= '/') || // symbol1
                (ch >= (char) 0x3a && ch <= (char) 0x40) || // symbol2
                (ch >= (char) 0x5b && ch <= (char) 0x60) || // symbol3
                (ch >= (char) 0x7b && ch <= (char) 0x7e))    // symbol4
        {
            bReturn = true;
        }

        // One character outside ASCII, code point 0x201C, also counts.
        if (ch == 0x201C)
            bReturn = true;

        return bReturn;
    }

    /**
     * 구두점인지 확인
     */
    public static boolean isPunctuation(char ch) {
        boolean bReturn = false;

        if (ch == '$' || ch == '%' || ch == '(' || ch == ')' || ch == '*' || ch == '+' || ch == ','
                || ch == '-' || ch == '.' || ch == '/' || ch == ':' || ch == '=' || ch == '{' || ch == '}'
                || ch == '[' || ch == ']')
            bReturn = true;

        return bReturn;
    }

    /**
     * ASCII 문자인지 확인.
     */
    public static boolean isASCIICharacter(char ch) {
        // Inclusive range 0x20 to 0x80, so space counts and control characters below it do not.
        return ch >= (char) 0x20 && ch <= (char) 0x80;
    }

    /**
     * 2자리 숫자 문자열 구하기
     */
    public static String convertToTwoDigits(int number) {
        // Pads only values below 10: 5 gives "05", 42 gives "42", and 123 stays "123".
        return String.valueOf(number < 10 ? "0" + number : number);
    }

    /**
     * 소문자인지 확인
     */
    public static boolean isLowerEnglish(int nCheck) {
        return (nCheck >= 'a' && nCheck <= 'z');
    }

    //대문자 확인
    public static boolean isUpperEnglish(int nCheck) {
        return (nCheck >= 'A' && nCheck <= 'Z');
    }

    //영어 인지 확인
    public static boolean isEnglish(char currentChar) {
        return HanEditTextUtil.isEnglish((int) currentChar);
    }

    public static boolean isEnglish(int c) {
        return isUpperEnglish(c) || isLowerEnglish(c);
    }

    public static boolean isBrailleNumber(int c) {
        return (c >= 'a' && c <= 'j');
    }

    public static boolean isBrailleNumberFrance(int c) {
        // *<%?:$]\[#
        if (c == '*' || c == '<' || c == '%' ||
                c == '?' || c == ':' || c == '$' ||
                c == ']' || c == '\\' || c == '[' || c == '#')
            return true;

        return false;
    }

    public static boolean isSenseNumber(char c) {
        return (c >= (char) 192 && c <= (char) 201);
    }

    public static boolean isSenseNumber(int c) {
        return (c >= 192 && c <= 201);
    }

    public static boolean isSensePunctuation(int c) {
        return (c >= 128 && c <= 159);
    }

    /**
     * True for 161–191 and for 202–254 except 211–219 and 252. For example, 210 is true, while
     * 215, 252 and 255 are false.
     */
    public static boolean isSenseKorea(int c) {
        if ((c >= 161 && c <= 191) || (c >= 202 && c < 255 && (c < 211 || c > 219) && c != 252)) {
            return true;
        }
        return false;
    }

    public static boolean isAddressField(int c) {
        return isLowerNumber(c) || c == (int) '+' || c == (int) '-';
    }

    /**
     * 0 또는 j 인지 확인
     */
    public static boolean isLowerNumberZero(int c) {
        return (c == '0' || c == 'j');
    }

    /**
     * 0 - 9 중에 하나 인지 확인
     */
    public static boolean isLowerNumber(int c) {
        return (c >= '0' && c <= '9');
    }

    public static boolean isLowerNumber(char c) {
        return isLowerNumber((int) c);
    }

    /**
     * 스트링 거꾸로 뒤집기.
     */
    public static String stringReverse(String str) {
        // StringBuffer.reverse keeps surrogate pairs in their order, so characters outside the
        // Basic Multilingual Plane survive the reversal.
        return new StringBuffer(str).reverse().toString();
    }

    /**
     * Replaces each listed character with a code point in the 130–159 range, one chained replace
     * per character; for example, 8218 becomes 130. Characters not in the list pass through
     * unchanged.
     */
    public static String changeDenmarkChar(String strText) {
        return strText.replace(String.format(Locale.US, "%c", 8218), String.format(Locale.US, "%c", 130))
                .replace(String.format(Locale.US, "%c", 402), String.format(Locale.US, "%c", 131))
                .replace(String.format(Locale.US, "%c", 8222), String.format(Locale.US, "%c", 132))
                .replace(String.format(Locale.US, "%c", 8230), String.format(Locale.US, "%c", 133))
                .replace(String.format(Locale.US, "%c", 8224), String.format(Locale.US, "%c", 134))
                .replace(String.format(Locale.US, "%c", 8225), String.format(Locale.US, "%c", 135))
                .replace(String.format(Locale.US, "%c", 710), String.format(Locale.US, "%c", 136))
                .replace(String.format(Locale.US, "%c", 8240), String.format(Locale.US, "%c", 137))
                .replace(String.format(Locale.US, "%c", 352), String.format(Locale.US, "%c", 138))
                .replace(String.format(Locale.US, "%c", 8249), String.format(Locale.US, "%c", 139))
                .replace(String.format(Locale.US, "%c", 338), String.format(Locale.US, "%c", 140))
                .replace(String.format(Locale.US, "%c", 381), String.format(Locale.US, "%c", 142))
                .replace(String.format(Locale.US, "%c", 8216), String.format(Locale.US, "%c", 145))
                .replace(String.format(Locale.US, "%c", 8217), String.format(Locale.US, "%c", 146))
                .replace(String.format(Locale.US, "%c", 8220), String.format(Locale.US, "%c", 147))
                .replace(String.format(Locale.US, "%c", 8221), String.format(Locale.US, "%c", 148))
                .replace(String.format(Locale.US, "%c", 8226), String.format(Locale.US, "%c", 149))
                .replace(String.format(Locale.US, "%c", 8211), String.format(Locale.US, "%c", 150))
                .replace(String.format(Locale.US, "%c", 8212), String.format(Locale.US, "%c", 151))
                .replace(String.format(Locale.US, "%c", 732), String.format(Locale.US, "%c", 152))
                .replace(String.format(Locale.US, "%c", 8482), String.format(Locale.US, "%c", 153))
                .replace(String.format(Locale.US, "%c", 353), String.format(Locale.US, "%c", 154))
                .replace(String.format(Locale.US, "%c", 8250), String.format(Locale.US, "%c", 155))
                .replace(String.format(Locale.US, "%c", 339), String.format(Locale.US, "%c", 156))
                .replace(String.format(Locale.US, "%c", 382), String.format(Locale.US, "%c", 158))
                .replace(String.format(Locale.US, "%c", 376), String.format(Locale.US, "%c", 159));
    }

    /**
     * 문자열 sData를 index번째 인덱스 까지 자른다
     */
    public static String getLeft(String sData, int index) {
        // Throws StringIndexOutOfBoundsException if index is negative or beyond the length.
        return sData.substring(0, index);
    }

    /**
     * 문자열 sData의 뒤에서 index 글자를 반환한다
     */
    public static String getRight(String sData, int index) {
        // Example: "abcde" with index 2 gives nPos 3 and returns "de". An index at or above the
        // length returns the whole string, and an empty string returns "".
        int nPos = sData.length();

        if (nPos == 0) return "";
        if (sData.length() <= index) return sData;

        nPos -= index;

        return sData.substring(nPos, nPos + index);
    }

    /**
     * sData에서 index에 해당하는 문자를 nData2 문자로 바꾼다.
     */
    public static String setAt(String sData, int index, int nData2) {
        // %c formats the int as a Unicode code point, so a value above 0xFFFF inserts a surrogate
        // pair rather than one char.
        return setAt(sData, index, String.format(Locale.US, "%c", nData2));
    }

    /**
     * sData에서 index에 해당하는 문자를 sData2로 바꾼다.
     */
    public static String setAt(String sData, int index, String sData2) {
        // Replaces exactly one character. index must be below the length, because at index ==
        // length the call substring(index + 1) throws.
        return sData.substring(0, index) + sData2 + sData.substring(index + 1);
    }

    /**
     * index 에 해당하는 문자를 삭제한다.
     */
    public static String deleteAt(String sData, int index) {

        // At index == length nothing is removed and the string comes back as is: "abc" at 3 gives
        // "abc", and at 1 gives "ac".
        return index == sData.length() ? sData.substring(0, index)
                : sData.substring(0, index) + sData.substring(index + 1);

    }

    public static String deleteAt(String sData, int index, int nLength) {
        // Removes nLength + 1 characters starting at index, clamped to the end: "abcdef" with
        // index 1 and nLength 2 gives iEnd 4 and the result "aef".
        int iEnd = index + 1 + nLength;
        if (iEnd > sData.length()) iEnd = sData.length();
        return sData.substring(0, index) + sData.substring(iEnd);
    }

    /**
     * 문자열 sData의 index 위치에 sData2를 집어넣는다.
     */
    public static String insertAt(String sData, int index, String sData2) {
        // index may run from 0 to the length; at the length sData2 is appended.
        return sData.substring(0, index) + sData2 + sData.substring(index);
    }

    /**
     * Returns the index of the first NUL, or the length when there is none: {'a','b'} gives 2. An
     * empty array gives 0.
     */
    public static int strlen(char[] data) {
        int len = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\0')
                return i;
            len = i + 1;
        }
        return len;
    }

    /**
     * Same rule as the char[] version, stopping at the first zero byte: {65, 0, 66} gives 1.
     */
    public static int strlen(byte[] data) {
        int len = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0)
                return i;
            len = i + 1;
        }
        return len;
    }

    /**
     * 선두 글자를 지정된 자모와 비교한다.
     *
     * @param sFirstChar 비교하려는 단어
     * @param bASCIIMode ASCII 모드 여부
     * @param charValue  비교하려는 자모
     * @return true/false
     */
    public static boolean checkFirstCharacter(Context mContext, String sFirstChar, boolean bASCIIMode, char charValue, HanBrailleTranslator mBrailleTranslator) {

        // HimsCommonFunc.getLanguage is called again for each branch tested. The Korean branch is
        // tested first, so a "ko" language never reaches the Arabic region check.
        if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
            return koreanCharacterCompare(sFirstChar, bASCIIMode, charValue, mBrailleTranslator);
        } else if (HimsCommonFunc.getLanguage(mContext).equals("ar") || HanEnvironment.getProductRegion().equals("AR")) {
            return compareArabicCharacter(sFirstChar, charValue, mBrailleTranslator);

        } else if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
            // Only the word's first character is translated. It matches if the braille starts with
            // charValue, or if the braille starts with '8' and its second character equals
            // charValue within 'a'..'}'.
            String sBrl = mBrailleTranslator.strToBrl("" + sFirstChar.charAt(0));

            if (sBrl.length() <= 0) {
                return false;
            }

            if (sBrl.charAt(0) == charValue) {
                return true;
            } else if ((sBrl.length() >= 2) && (sBrl.charAt(0) == '8') && (sBrl.charAt(1) >= 'a') && (sBrl.charAt(1) <= '}') && (sBrl.charAt(1) == charValue)) {
                return true;
            }

            return false;
        } else {
            // Other languages compare the raw first character. An empty word throws at charAt(0)
            // here and in the Japanese branch.
            if (sFirstChar.charAt(0) == charValue) {
                return true;
            } else {
                return false;
            }
        }
    }

    private static boolean compareArabicCharacter(String sStr, char charValue, HanBrailleTranslator mBrailleTranslator) {
        boolean bResult = false;
        // The whole string is translated, not just its first character; after the adjustments
        // below, the first braille character is compared.
        String sBraille = mBrailleTranslator.strToBrl(sStr, true, 1);

        if (!sBraille.isEmpty()) {
            // Example: "#ab" becomes "ab" and 'a' is compared. replace removes every '#' in the
            // string, not only the leading one.
            if (sBraille.length() > 1 && (sBraille.charAt(0) == '#' && (sBraille.charAt(1) >= 'a' && sBraille.charAt(1) <= 'j'))) {
                sBraille = sBraille.replace("#", "");
            } else if (sBraille.length() > 3 && sBraille.indexOf(" \u007f") == 0) {
                sBraille = sBraille.substring(2, 3);
            }

            if (sBraille.charAt(0) == charValue) {
                return true;
            }
        }
        return bResult;
    }

    /**
     * 첫번째 글자가 한국어 설면자음인지 확인한다.
     *
     * @param sBraille 첫 문자
     * @return true/false
     */
    private static boolean isKoreaFirstCharacter(String sBraille) {
        // True only for these eight single jamo; a full syllable or any other jamo gives false.
        return sBraille.equals("ㄹ") || sBraille.equals("ㅊ") || sBraille.equals("ㄴ") || sBraille.equals("ㅍ") || sBraille.equals("ㅋ") || sBraille.equals("ㅁ") || sBraille.equals("ㄷ") || sBraille.equals("ㅎ");
    }

    /**
     * 한글 첫글자의 음가를 비교한다.
     *
     * @param sStr       비교하려는 단어
     * @param bASCIIMode ASCII 모드 여부
     * @param charValue  비교하려는 자모
     * @return true/false
     */
    private static boolean koreanCharacterCompare(String sStr, boolean bASCIIMode, char charValue, HanBrailleTranslator mBrailleTranslator) {

        // NFC comes first so that a decomposed syllable becomes one character before the first
        // character is taken. An empty sStr throws here.
        String sBraille = Normalizer.normalize(sStr, Normalizer.Form.NFC).substring(0, 1);
        int ch;

        // Outside ASCII mode the first character is always translated. In ASCII mode only the
        // eight jamo of isKoreaFirstCharacter are translated, and charValue is raised by 0x80 for
        // them; any other character is compared untranslated.
        if (!bASCIIMode) {
            sBraille = mBrailleTranslator.strToBrl(sBraille, true);
        } else if (isKoreaFirstCharacter(sBraille)) {
            sBraille = mBrailleTranslator.strToBrl(sBraille, true);
            charValue += 0x80;
        }
        ch = sBraille.charAt(0);

        // 한글의 값이 아닌 경우 처리
        if ((ch == 0xac) && (sBraille.length() >= 2)) {
            int chTemp = sBraille.charAt(1);

            switch (chTemp) {
                case 0xa4: // 까, 따, 빠, 싸, 짜
                case 0xac:
                case 0xae:
                case 0xe0:
                case 0xe9:
                case 0xec:
                case 0xfe:
                    ch = chTemp;
                    break;
            }
        }

        if ((ch == 0xdd) && (sBraille.length() >= 2)) {
            // 점자 슈퍼 인덱스가 있으면 인덱스를 무시한다. 한자를 만났을 경우
            ch = sBraille.charAt(1);
        }

        // convYakJa is skipped for the targets 0xa4 and 0xec, so those two compare the unconverted
        // value.
        if (charValue != 0xa4 && charValue != 0xec) {
            ch = HimsEditSoundFunc.convYakJa(ch);
        }

        // An exact match wins. Otherwise each target below also accepts its listed values; for
        // example, target 0xfb accepts 0xa1, and target 0xb7 accepts any value in its switch.
        // Targets not listed need an exact match.
        if (ch == charValue) return true;

        if (charValue == 0xf3) {        // ㄹ
            return ch == 0xbf || ch == 0xa9 || ch == 0xf4;
        } else if (charValue == 0xba) {    // ㅊ
            return ch == 0xaa || ch == 0xdc || ch == 0xfd;
        } else if (charValue == 0xf5) { //ㅌ
            return ch == 0xf8 || ch == 0xa8 || ch == 0xbd;
        } else if (charValue == 0xed) { //ㅋ
            return ch == 0xe7 || ch == 0xa6;
        } else if (charValue == 0xfb) { //ㄴ
            return ch == 0xfa || ch == 0xa1;
        } else if (charValue == 0xef) { //ㅁ
            return ch == 0xf1;
        } else if (charValue == 0xe0) { //ㄷ
            return ch == 0xdf;
        } else if (charValue == 0xb7) { //ㅎ
            switch (ch) {
                case 0xa5:
                case 0xab:
                case 0xaf:
                case 0xba:
                case 0xbc:
                case 0xbe:
                case 0xf9:
                case 0xfB:
                case 0xf2:
                case 0xf3:
                    return true;
                case 0xed:
                case 0xee:
                case 0xef:
                case 0xf0:
                    return true;
                case 0xf5:
                case 0xf6:
                case 0xf7:
                    return true;
                case 0xa1:
                case 0xa6:
                case 0xa8:
                case 0xa9:
                case 0xaa:
                case 0xbd:
                case 0xbf:
                case 0xdc:
                case 0xe7:
                case 0xf1:
                case 0xf4:
                case 0xf8:
                case 0xfa:
                case 0xfd:
                    return true;
                default:
                    return false;
            }
        } else
            return false;

    }

    /**
     * 한 글자 구두점이면 해당 기호의 읽기 문자열로 바꾸어 반환한다.
     */
    public static String getChangeToMessage(Context mContext, String source) {
        // Only a single character that HimsEditSoundFunc.isPunctuation accepts is converted. The
        // four ASCII symbol ranges map onto one index run, 0–31: '!'..'/' give 0–14, ':'..'@' give
        // 15–21, '['..'`' give 22–27 and '{'..'~' give 28–31. For example, ':' gives 0x3a - 0x2b =
        // 15. Any other character keeps idx at -1, and the input is returned unchanged.
        if (source.length() == 1 && HimsEditSoundFunc.isPunctuation(source.charAt(0))) {
            int idx = -1;
            if ((source.charAt(0) >= '!' && source.charAt(0) <= '/'))
                idx = (((int) source.charAt(0)) - 0x21); // symbol1
            else if ((source.charAt(0) >= (char) 0x3a && source.charAt(0) <= (char) 0x40))
                idx = (((int) source.charAt(0)) - 0x2b); // symbol2
            else if ((source.charAt(0) >= (char) 0x5b && source.charAt(0) <= (char) 0x60))
                idx = (((int) source.charAt(0)) - 0x45); // symbol3
            else if ((source.charAt(0) >= (char) 0x7b && source.charAt(0) <= (char) 0x7e))
                idx = (((int) source.charAt(0)) - 0x5f); // symbol4
            if (idx >= 0 && idx <= 31) {
                source = HimsEditSoundFunc.getStringRes2(mContext, idx);
            }
        }
        return source;
    }

    /**
     * 영어 점자체계에서 변환이 필요한 영문기호의 경우 현재 표시용 글꼴에서 보일 수 있도록 변환한다.
     */
    public static String changeEnglishGradeCharacter(String a_value) {
        // No replacement produces a character that a later replacement looks for, so their order
        // does not matter: "a[b]" becomes "a{b}".
        String strValue = a_value;
        strValue = strValue.replace("@", "`");
        strValue = strValue.replace("[", "{");
        strValue = strValue.replace("]", "}");
        strValue = strValue.replace("^", "~");
        strValue = strValue.replace("\\", "|");
        return strValue;
    }

}
