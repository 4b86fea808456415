/*
 * Converts between plain text and a braille-ASCII form in both directions, working on the
 * windows-1250 byte of each character. strToBrl marks each capital with '$' followed by its
 * lowercase form, and each run of digits with one '#' followed by letters, where '1' becomes 'a'
 * and '0' becomes 'j'. brlToStr reverses these marks. Polish letters are matched by either their
 * windows-1250 code or their Unicode code point, using the parallel tables below. A byte 0xFF
 * followed by '$' opens a section that is copied unchanged. Both entry points reset mLang and
 * bNumberSign, and the helpers read and write these fields and the two index fields during a call,
 * so one instance should not translate two strings at once.
 */
package com.calnevo.han.util.braille;

import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class PolandTranslator {
    private static final String ENCODER_TYPE = "windows-1250";

    public enum UPPER_TYPE {UPPER_NONE, UPPER_ENG, UPPER_POL}

    /**
     * Set as a side effect by isAlpha and isUpper, and read right after by makeUpper and
     * makeUpperBrille to choose how the letter is cased.
     */
    UPPER_TYPE mLang;
    /**
     * Scan position in brlToStr. makeUpper and makeDigit advance it past a consumed '$' or '#',
     * and brlToStr copies it back into its loop counter.
     */
    private int miMakeUpperIndex;
    private int miDigitBrailleIndex;

    /**
     * Length of polArr and polArrUni. Half of it, 9, is the row count of the pair tables walked by
     * the loops below.
     */
    private int polCharCnt = 18;
    private int[] polArr = new int[]{140, 143, 156, 159, 163, 165, 175, 179, 185, 191, 198, 202, 209, 211, 230, 234, 241, 243};
    /**
     * Each row holds a lowercase code in column polLowerCol and its uppercase code in polUpperCol,
     * for example 156 pairs with 140. The codes are windows-1250 bytes here and Unicode code
     * points in polArrPairUni.
     */
    private int[][] polArrPair = new int[][]{{156, 140}, {159, 143}, {179, 163}, {185, 165}, {191, 175}, {230, 198}, {234, 202}, {241, 209}, {243, 211}};
    private int[] polArrUni = new int[]{346, 377, 347, 378, 321, 260, 379, 322, 261, 380, 262, 280, 323, 211, 263, 281, 324, 243};
    private int[][] polArrPairUni = new int[][]{{347, 346}, {378, 377}, {322, 321}, {261, 260}, {380, 379}, {263, 262}, {281, 280}, {324, 323}, {243, 211}};
    private int polLowerCol = 0;
    private int polUpperCol = 1;
    private boolean bNumberSign = false;

    public String brlToStr(String sTemp) {
        // Allows ten output bytes per input char and starts zero-filled, so the unwritten tail
        // stays zero and only the first strlen bytes are decoded at the end.
        byte[] pBraille = new byte[sTemp.length() * 10 + 1];
        Arrays.fill(pBraille, (byte) 0);

        byte[] pDDD = new byte[sTemp.length() + 1];
        Arrays.fill(pDDD, (byte) 0);

        try {
            // windows-1250 is a single-byte charset, so pDDD[i] is read at the same index as
            // sTemp.charAt(i).
            byte[] pTemp = sTemp.getBytes(ENCODER_TYPE);
            System.arraycopy(pTemp, 0, pDDD, 0, pTemp.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // If the charset is missing, each char is cut to its low byte instead.
            for (int nCount = 0; nCount < sTemp.length(); nCount++) {
                pDDD[nCount] = (byte) sTemp.charAt(nCount);
            }
        }

        int iInsetCount = 0;
        boolean bDigit = false;
        mLang = UPPER_TYPE.UPPER_NONE;
        bNumberSign = false;
        boolean bNoTrans = false;
        int ilen = sTemp.length();
        for (int i = 0; i < ilen; i++) {
            // Bytes are signed, so codes from 0x80 up are masked back into 0 to 255 to compare
            // with 0xff and the tables.
            int curCh = pDDD[i];
            if (curCh < 0)
                curCh = pDDD[i] & 0xff;
            int curChNext = 0;
            if (i + 1 < sTemp.length()) {
                curChNext = pDDD[i + 1];
                if (curChNext < 0)
                    curChNext = pDDD[i + 1] & 0xff;
            }
            // 0xFF followed by '$' starts an untranslated section, which ends at 0xFE
            if (curCh == 0xff && curChNext == 0x24) {
                pBraille[iInsetCount++] = (byte) curCh;
                bNoTrans = true;
                continue;
            } else if (bNoTrans) {
                pBraille[iInsetCount++] = (byte) curCh;
                if (sTemp.charAt(i) == 0xfe)
                    bNoTrans = false;
                continue;
            }

            // A '$' before an English or Polish letter outputs that letter in upper case. The
            // letter itself is then skipped, because makeUpper advances miMakeUpperIndex.
            if (isUpperBraille(sTemp, i)) {
                miMakeUpperIndex = i;
                iInsetCount = makeUpper(curCh, curChNext, pBraille, iInsetCount);
                i = miMakeUpperIndex;
            } else {
                // bDigit carries over from the previous step, so after '#' each following braille
                // number is decoded as a digit until some other char ends the run. For example, if
                // isBrailleNumber accepts 'a' and 'b', then "#ab" gives "12".
                bDigit = isDigitBraille(curCh, curChNext, bDigit);
                if (bDigit) {
                    miDigitBrailleIndex = i;
                    iInsetCount = makeDigit(curCh, curChNext, pBraille, iInsetCount);
                    i = miDigitBrailleIndex;
                } else if (isLetterBraille(sTemp, i)) {
                    mLang = UPPER_TYPE.UPPER_NONE;
                    bDigit = false;
                } else {
                    pBraille[iInsetCount++] = (byte) curCh;
                }
            }
        }
        int strlen = HanEditTextUtil.strlen(pBraille);
        String cJCE_Special_String = new String(pBraille, 0, strlen, Charset.forName(ENCODER_TYPE));
        return cJCE_Special_String;
    }

    /**
     * True for a '_' inside a word whose last '#' is followed only by braille numbers up to i,
     * when the '_' leads to a braille number, directly or through more '_'. Always false at the
     * first or last position.
     */
    boolean isLetterBraille(String sTemp, int i) {
        boolean result = false;
        if (i == 0 || i >= sTemp.length() - 1)
            return false;

        int nStartPos = 0;
        // Finds the start of the current word: the char after the nearest space before i, or 0 if
        // there is none.
        for (int nCheck = i - 1; nCheck > -1; nCheck--) {
            if (sTemp.charAt(nCheck) == ' ') {
                nStartPos = nCheck + 1;
                break;
            }
        }

        boolean bNumberMode = false;
        // Number mode holds from a '#' until the first char that is not a braille number.
        for (int nCheck = nStartPos; nCheck < i; nCheck++) {
            if (sTemp.charAt(nCheck) == '#') {
                bNumberMode = true;
            } else if (bNumberMode && !HanEditTextUtil.isBrailleNumber(sTemp.charAt(nCheck))) {
                bNumberMode = false;
            }
        }

        int ch = sTemp.charAt(i);
        int ch1 = (sTemp.length() <= i + 1) ? 0 : sTemp.charAt(i + 1);
        if (ch == '_' && bNumberMode && HanEditTextUtil.isBrailleNumber(ch1)) {
            result = true;
        } else if (ch == '_' && bNumberMode && ch1 == '_') {
            // Skips repeated '_' and succeeds only if the first other char, before any space, is a
            // braille number.
            for (int nCheck = i + 1; nCheck < sTemp.length(); nCheck++) {
                if (sTemp.charAt(nCheck) == ' ')
                    break;
                else if (sTemp.charAt(nCheck) == '_')
                    continue;
                else if (HanEditTextUtil.isBrailleNumber(sTemp.charAt(nCheck))) {
                    result = true;
                    break;
                } else
                    break;
            }
        }

        return result;
    }

    /**
     * Has the side effect of setting mLang through isAlpha, and makeUpper then reads it.
     */
    boolean isUpperBraille(String sTemp, int i) {
        if (sTemp.charAt(i) != '$')
            return false;
        if (sTemp.length() <= i + 1)
            return false;

        return isAlpha(sTemp.charAt(i + 1));
    }

    /**
     * Starts a run at '#' followed by a braille number, and continues it while bDigit is set and
     * the current char is a braille number. curChNext is 0 at the end of the string.
     */
    boolean isDigitBraille(int curCh, int curChNext, boolean bDigit) {
        int c;
        if (curCh == '#') {
            c = curChNext;
            if (!HanEditTextUtil.isBrailleNumber(c))
                return false;
        } else if (bDigit) {
            c = curCh;
            if (!HanEditTextUtil.isBrailleNumber(c)) {
                return false;
            }
        } else
            return false;

        return true;
    }

    /**
     * Checks both code sets, so a char matches either as a windows-1250 byte or as a Unicode code
     * point.
     */
    boolean isPolChar(int ch) {
        int isize = polCharCnt;
        for (int i = 0; i < isize; i++) {
            if (ch == polArr[i] || ch == polArrUni[i])
                return true;
        }

        return false;
    }

    boolean isAlpha(int ch) {
        if (HanEditTextUtil.isEnglish(ch)) {
            mLang = UPPER_TYPE.UPPER_ENG;
            return true;
        } else if (isPolChar(ch)) {
            mLang = UPPER_TYPE.UPPER_POL;
            return true;
        } else {
            mLang = UPPER_TYPE.UPPER_NONE;
            return false;
        }
    }

    /**
     * Writes exactly one output byte. English letters go through Character.toUpperCase, Polish
     * ones through makePolUpper, and any other char is copied as it is.
     */
    int makeUpper(int curCh, int curChNext, byte[] pBraille, int iInsertCount) {
        if (curCh == '$') {
            miMakeUpperIndex++;
            curCh = curChNext;
        }

        if (mLang == UPPER_TYPE.UPPER_POL) {
            pBraille[iInsertCount++] = (byte) makePolUpper(curCh);
        } else if (mLang == UPPER_TYPE.UPPER_ENG) {
            pBraille[iInsertCount++] = Character.isLowerCase(curCh) ? (byte) Character.toUpperCase(curCh) : (byte) curCh;
        } else {
            pBraille[iInsertCount++] = (byte) curCh;
        }

        return iInsertCount;
    }

    /**
     * Looks the code up in the lower column of both pair tables and returns the matching upper
     * code, e.g. 156 gives 140. Unmatched codes come back unchanged.
     */
    int makePolUpper(int ch) {
        int isize = polCharCnt / 2;
        for (int i = 0; i < isize; i++) {
            if (ch == polArrPair[i][polLowerCol])
                return polArrPair[i][polUpperCol];
            else if (ch == polArrPairUni[i][polLowerCol])
                return polArrPairUni[i][polUpperCol];
        }

        return ch;
    }

    /**
     * Decodes a braille letter to a digit by subtracting 0x30, so 'c' (0x63) becomes '3' (0x33),
     * with 'j' giving '0'. Upper case is folded to lower first, and non-number chars are copied as
     * they are.
     */
    int makeDigit(int curCh, int curChNext, byte[] pBraille, int iInsertCount) {
        int ch1;
        if (curCh == '#') {
            miDigitBrailleIndex++;
            curCh = curChNext;
        }
        if (Character.isUpperCase(curCh))
            ch1 = Character.toLowerCase(curCh);
        else
            ch1 = curCh;
        if (HanEditTextUtil.isBrailleNumber(ch1)) {
            if (ch1 == 'j')
                pBraille[iInsertCount++] = 0x30;
            else {
                pBraille[iInsertCount++] = (byte) (ch1 - 0x30);
            }
        } else {
            pBraille[iInsertCount++] = (byte) curCh;
        }

        return iInsertCount;
    }

    /**
     * Used when encoding. True for a '_' right after a digit and before a braille number, directly
     * or through more '_'. strToBrl then writes the '_' followed by an extra '_'.
     */
    boolean isUnderLine(String sTemp, int i) {
        boolean result = false;
        if (i == 0) {
            return false;
        }

        int ch = sTemp.charAt(i);
        if (ch != '_') {
            return false;
        }

        int ch0 = sTemp.charAt(i - 1);
        int ch1 = (sTemp.length() <= i + 1) ? 0 : sTemp.charAt(i + 1);
        if (HanEditTextUtil.isLowerNumber(ch0) && ch == '_' && HanEditTextUtil.isBrailleNumber(ch1)) {
            result = true;
        } else if (HanEditTextUtil.isLowerNumber(ch0) && ch == '_' && ch1 == '_') {
            for (int nCheck = i + 1; nCheck < sTemp.length(); nCheck++) {
                if (sTemp.charAt(nCheck) == ' ')
                    break;
                else if (sTemp.charAt(nCheck) == '_')
                    continue;
                else if (HanEditTextUtil.isBrailleNumber(sTemp.charAt(nCheck))) {
                    result = true;
                    break;
                } else
                    break;
            }
        }

        return result;
    }

    /**
     * True for a literal '#' followed by a braille number, or a '$' followed by a lowercase
     * English letter. strToBrl writes such a char followed by '_'.
     */
    boolean isLetter(String sTemp, int i) {
        int ch = sTemp.charAt(i);
        int ch1 = (sTemp.length() <= i + 1) ? 0 : sTemp.charAt(i + 1);
        if (ch == '#' && HanEditTextUtil.isBrailleNumber(ch1))
            return true;
        else if (ch == '$' && HanEditTextUtil.isEnglish(ch1) && Character.isLowerCase(ch1)) {
            return true;
        } else
            return false;
    }

    public String strToBrl(String sTemp) {
        // Same buffer and byte-reading layout as brlToStr, but pDDD reserves five bytes per char.
        byte[] pBraille = new byte[sTemp.length() * 10 + 1];
        Arrays.fill(pBraille, (byte) 0);

        mLang = UPPER_TYPE.UPPER_NONE;
        bNumberSign = false;
        boolean bNoTrans = false;

        byte[] pDDD = new byte[sTemp.length() * 5 + 1];
        Arrays.fill(pDDD, (byte) 0);

        try {
            byte[] pTemp = sTemp.getBytes(ENCODER_TYPE);
            System.arraycopy(pTemp, 0, pDDD, 0, pTemp.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            for (int nCount = 0; nCount < sTemp.length(); nCount++) {
                pDDD[nCount] = (byte) sTemp.charAt(nCount);
            }
        }

        int iInsertCount = 0;
        for (int i = 0; i < sTemp.length(); i++) {
            int curCh = pDDD[i];
            if (curCh < 0)
                curCh = pDDD[i] & 0xff;
            int curChNext = 0;
            if (i + 1 < sTemp.length()) {
                curChNext = pDDD[i + 1];
                if (curChNext < 0)
                    curChNext = pDDD[i + 1] & 0xff;
            }
            // 0xFF followed by '$' starts an untranslated section, which ends at 0xFE
            if (curCh == 0xff && curChNext == 0x24) {
                bNoTrans = true;
                pBraille[iInsertCount++] = (byte) curCh;
                continue;
            } else if (bNoTrans) {
                pBraille[iInsertCount++] = (byte) curCh;
                if (sTemp.charAt(i) == 0xfe)
                    bNoTrans = false;
                continue;
            }

            // Capitals are checked first, then digits, then chars that need a '_' after them;
            // anything else is copied. Every branch but the digit one clears bNumberSign, so the
            // next digit starts with a fresh '#'.
            if (isUpper(sTemp, i)) {
                iInsertCount = makeUpperBrille(curCh, pBraille, iInsertCount);
                bNumberSign = false;
            } else if (isDigit(sTemp, i)) {
                iInsertCount = makeDigitBraille(curCh, curChNext, pBraille, iInsertCount);
            } else if (isLetter(sTemp, i) || isUnderLine(sTemp, i)) {
                pBraille[iInsertCount++] = (byte) curCh;
                pBraille[iInsertCount++] = (byte) '_';
                bNumberSign = false;
            } else {
                pBraille[iInsertCount++] = (byte) curCh;
                bNumberSign = false;
            }
        }
        int strlen = HanEditTextUtil.strlen(pBraille);
        String cJCE_Special_String = new String(pBraille, 0, strlen, Charset.forName(ENCODER_TYPE));
        return cJCE_Special_String;
    }

    /**
     * Tests the char itself rather than its byte, so a Polish capital matches by its Unicode code
     * point, while makeUpperBrille later maps its windows-1250 byte. Sets mLang as a side effect.
     */
    boolean isUpper(String sTemp, int i) {
        int ch = sTemp.charAt(i);
        if (HanEditTextUtil.isEnglish(ch) && Character.isUpperCase(ch)) {
            mLang = UPPER_TYPE.UPPER_ENG;
            return true;
        } else if (isPolUpper(ch)) {
            mLang = UPPER_TYPE.UPPER_POL;
            return true;
        }
        return false;
    }

    boolean isPolUpper(int ch) {
        int isize = polCharCnt / 2;
        for (int i = 0; i < isize; i++) {
            if (ch == polArrPair[i][polUpperCol])
                return true;
            else if (ch == polArrPairUni[i][polUpperCol])
                return true;
        }

        return false;
    }

    boolean isDigit(String sTemp, int i) {
        return HanEditTextUtil.isLowerNumber(sTemp.charAt(i));
    }

    /**
     * Writes '$' and then the lowercase form: Character.toLowerCase for English,
     * makePolUpperBraille for Polish.
     */
    int makeUpperBrille(int curCh, byte[] pBraille, int iInsertCount) {
        if (mLang == UPPER_TYPE.UPPER_ENG) {
            pBraille[iInsertCount++] = '$';
            pBraille[iInsertCount++] = (byte) Character.toLowerCase(curCh);
        } else if (mLang == UPPER_TYPE.UPPER_POL) {
            pBraille[iInsertCount++] = '$';
            pBraille[iInsertCount++] = (byte) makePolUpperBraille(curCh);
        } else {
            pBraille[iInsertCount++] = '$';
        }

        return iInsertCount;
    }

    /**
     * Inverse of makePolUpper: looks the code up in the upper column and returns the lower code,
     * e.g. 140 gives 156.
     */
    int makePolUpperBraille(int ch) {
        int isize = polCharCnt / 2;
        for (int i = 0; i < isize; i++) {
            if (ch == polArrPair[i][polUpperCol])
                return polArrPair[i][polLowerCol];
            else if (ch == polArrPairUni[i][polUpperCol])
                return polArrPairUni[i][polLowerCol];
        }

        return ch;
    }

    /**
     * Writes '#' only at the start of a digit run, tracked by bNumberSign, then the digit plus
     * 0x30. So '3' (0x33) becomes 'c' (0x63), and '0' becomes 'j'.
     */
    int makeDigitBraille(int curCh, int curChNext, byte[] pBraille, int iInsertCount) {
        if (!bNumberSign) {
            pBraille[iInsertCount++] = '#';
            bNumberSign = true;
        }

        if (curCh == '0') {
            pBraille[iInsertCount++] = 'j';
        } else {
            pBraille[iInsertCount++] = (byte) (curCh + 0x30);
        }

        // A '_' is added when the next char is not upper case but is a braille number; brlToStr
        // drops that '_' and ends the digit run there. If isBrailleNumber accepts 'a', then "1a"
        // encodes as "#a_a" and decodes back to "1a".
        if (!Character.isUpperCase(curChNext) && HanEditTextUtil.isBrailleNumber(curChNext)) {
            pBraille[iInsertCount++] = '_';
        }

        return iInsertCount;
    }
}
