package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;

/**
 * Turns Nemeth braille input back into print text. The per-character work is done by the inner
 * NemethBrlConverter.
 */
public class NemethConverter extends MathConverter {
    private enum NEMETH_CONVERT_MODE {
        NONE, NUMBER, PERIOD, EXPONENT, LOG, CHARACTER, MINUS, FRACTION
    }

    /**
     * Holds the state for one conversion. Output is written into pszReturn up to position nReturn,
     * and the flags carry context from one input byte to the next.
     */
    private class NemethBrlConverter {
        byte[] pszReturn = null;
        /**
         * Scratch buffer for the extra text passed to insertData. Each use clears it first so that
         * a shorter string leaves no tail from the previous one.
         */
        byte[] pSub = new byte[1024];

        boolean bSubScript2 = false;
        boolean bDegree = false;
        boolean bVerticalBar = false;
        boolean bIntegral = false;
        /**
         * Counts '(' and '{' minus ')' and '}'. While it is positive, '\\' reads as "such that".
         */
        int nParentMode = 0;
        int nFractionMode = 0;

        StringBuilder sBackWord = new StringBuilder();
        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
        MathInteger nReturn = new MathInteger(0);

        /**
         * Converts the byte at nCount and always returns false. nCount may be moved forward to
         * skip bytes this call has used: one byte for "+-", two for a function or unit name.
         */
        private boolean convertNumber(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
            if (isNumber(pCurrent)) {
                // Pending letters are back-translated before the digit, so the checks below see
                // the finished output.
                backTranslate(sBackWord, pszReturn, nReturn);

                // A digit right after a letter other than 'o' may be a subscript, unless the byte
                // three back is '#'.
                if (nCount.get() > 0 && input[nCount.get() - 1] != 'o' && isCharacter(input[nCount.get() - 1])
                        && (nCount.get() <= 2 || input[nCount.get() - 3] != '#')) {
                    if (!(nReturn.get() > 2 && pszReturn[nReturn.get() - 3] == 'l' && pszReturn[nReturn.get() - 2] == 'o' && pszReturn[nReturn.get() - 1] == 'g') &&
                            (nReturn.get() > 1 && isCharacter(pszReturn[nReturn.get() - 1]) && isCharacter(pszReturn[nReturn.get() - 2]))) {
                        insertData(sBackWord, pszReturn, nReturn, pCurrent, null, null);
                        return false;
                    } else if (nReturn.get() > 1 && isCharacter(pszReturn[nReturn.get() - 1])) {
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".length());
                        bSubScript2 = true;

                        insertData(sBackWord, pszReturn, nReturn, "subscript", Byte.valueOf(pCurrent), null, true, pSub, null);
                    }
                }

                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return false;
            } else {
                // This is the first non-digit after a subscript. RTF output returns to "baseline"
                // unless the output ends in '(', and keeps any space that stood in the input.
                if (bSubScript2 && isSetRTF) {
                    if (nReturn.get() <= 0 || pszReturn[nReturn.get() - 1] != '(') {
                        insertData(sBackWord, pszReturn, nReturn, "baseline", Byte.valueOf(pCurrent));
                    }

                    if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
                        insertData(sBackWord, pszReturn, nReturn, " ", Byte.valueOf(pCurrent));
                    }
                }

                // Subscript state ends at every non-digit, whether or not RTF is set.
                bSubScript2 = false;
                switch (pCurrent) {
                    case '!':
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".length());
                        insertData(sBackWord, pszReturn, nReturn, "Integral", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]), null, true, pSub, null);
                        bIntegral = true;
                        break;
                    case '&':
                        // '&' after a digit becomes "!". Otherwise the byte is kept in sBackWord
                        // for later back-translation.
                        if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "!", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        }
                        break;
                    case '*':
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        // pSub becomes a space, then byte 0xB7, then a second space, but the
                        // second space is added only when a non-space byte follows.
                        pSub[0] = ' ';
                        pSub[1] = (byte) 0xB7;

                        if ((nCount.get() + 1 + nNextPos.get()) < nLength && input[nCount.get() + 1 + nNextPos.get()] != ' ') {
                            pSub[2] = ' ';
                        }
                        insertData(sBackWord, pszReturn, nReturn, "multi", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]), null, true, pSub, null);
                        if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0') {
                            insertOneData(pszReturn, nReturn, (byte) ' ');
                        }
                        break;
                    case '+':
                        // '+' reads "positive" in three cases: after '(' before a digit or letter,
                        // after a space before a letter, or when the byte two back is ',' and no
                        // '-' follows.
                        if (nCount.get() > 0 && isPrevious(input, nCount.get() - 1, (byte) '(') && isNumber(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 0 && isPrevious(input, nCount.get() - 1, (byte) '(') && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 1 && input[nCount.get() - 2] == ',' && input[nCount.get() + 1] != '-') {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '-') {
                            // '+' followed by '-' is one sign. The '-' is used up here so it is
                            // not converted again.
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "plus or minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, Byte.valueOf((byte) 0xB1));
                        } else {
                            backTranslate(sBackWord, pszReturn, nReturn);
                            // A plain '+' is kept apart from a preceding '|' by a space.
                            if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '|') {
                                insertOneData(pszReturn, nReturn, (byte) ' ');
                            }

                            insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get() + 1, nLength));
                            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0') {
                                insertOneData(pszReturn, nReturn, (byte) ' ');
                            }
                        }
                        break;
                    case '.':
                    case '\'':
                    case '(':
                    case ')':
                        if (pCurrent == '(') {
                            nParentMode++;
                        }
                        if (pCurrent == ')') {
                            nParentMode--;
                        }

                        insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        break;
                    case '/':
                        // '/' reads "over" only in fraction mode or right after ')'. Otherwise it
                        // writes nothing.
                        if (nFractionMode > 0) {
                            insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == ')') {
                            insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        break;
                    case ':':
                        insertData(sBackWord, pszReturn, nReturn, "bar", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]));
                        break;
                    case '=':
                        insertData(sBackWord, pszReturn, nReturn, "?", null, null, true, null, null);
                        bDegree = true;
                        break;
                    case '\\':
                        // Inside parentheses the bar reads as "such that", otherwise it toggles a vertical bar
                        if (nParentMode > 0) {
                            insertData(sBackWord, pszReturn, nReturn, "such that", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            // Toggling lets bars pair up, first opening and then closing.
                            bVerticalBar ^= true;
                            insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        }
                        break;
                    default:
                        if (nCount.get() < (input.length - 1)) {
                            byte data1 = input[nCount.get() - 1];
                            byte data2 = input[nCount.get() + 1];

                            // 'o' is the curved division sign unless the next byte is 'o', 'b' or
                            // 'f', the previous byte is a space, 'o' or '/', or it stands between
                            // two letters or between two '+'/'-' signs.
                            if (pCurrent == 'o' && data2 != 'o' && data2 != 'b' && data2 != 'f' &&
                                    (!(nCount.get() > 0 && (data1 == ' ' || data1 == 'o' || data1 == '/'))) &&
                                    !(nCount.get() > 0 && isCharacter(data1) && isCharacter(data2)) &&
                                    !(nCount.get() > 0 && (data1 == '+' || data1 == '-') && (data2 == '+' || data2 == '-'))) {
                                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                                HanMemoryUtils.memcpy("divided into".getBytes(), 0, pSub, 0, "divided into".getBytes().length);
                                insertData(sBackWord, pszReturn, nReturn, "Curved division sign", Utils.getNextChar(input, nCount.get() + 1, nLength), null, false, pSub, null);
                                break;
                            }
                        }

                        // Prefix used for unit checks. For "cm4" this is "cm". A word of two chars
                        // or fewer gives only its first char.
                        String sWordLeft2char;
                        if (sWord.length() > 2) {
                            sWordLeft2char = sWord.substring(0, 2);
                        } else {
                            sWordLeft2char = sWord.substring(0, 1);
                        }

                        if (isCharacter(pCurrent)) {
                            // A function name is written whole, and nCount skips the two bytes
                            // after this one.
                            if (isFunctionName(sWord.toString())) {
                                insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);
                                nCount.increase();
                                nCount.increase();
                            } else if ((!(nReturn.get() > 0 && isCharacter(pszReturn[nReturn.get() - 1]))) &&
                                    sWord.charAt(sWord.length() - 1) == '4' &&
                                    (sWordLeft2char.equals("in") || sWordLeft2char.equals("yd") || sWordLeft2char.equals("cm") || sWordLeft2char.equals("ft"))
                            ) {
                                insertData(sBackWord, pszReturn, nReturn, sWordLeft2char + ".", null, null, false, null, null);
                                nCount.increase();
                                nCount.increase();
                            } else {
                                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                            }
                        }
                        break;
                }

                return false;
            }
        }

        /**
         * Converts the byte after a period-type prefix. Returns true only from the italic
         * fallbacks and from an unmatched digit.
         */
        private boolean convertPeriod(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if ((pCurrent != 'k') && (isCharacter(pCurrent) || pCurrent == '&' || pCurrent == '?' || pCurrent == ':')) {
                String sWord = getGreekData(pCurrent);

                // For "cot", "cos" and "csc", the '.' and 'c' are written apart, so the 'c' is not
                // taken as a Greek letter.
                if (nCount.get() + 2 < (input.length - 1)) {
                    if (pCurrent == 'c' && input[nCount.get() + 1] == 'o' && input[nCount.get() + 2] == 't') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    } else if (pCurrent == 'c' && input[nCount.get() + 1] == 'o' && input[nCount.get() + 2] == 's') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    } else if (pCurrent == 'c' && input[nCount.get() + 1] == 's' && input[nCount.get() + 2] == 'c') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    }
                }

                if (!sWord.isEmpty()) {
                    // A second period two bytes back marks the Greek letter as italic.
                    if (nCount.get() > 1 && input[nCount.get() - 2] == '.') {
                        insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    }

                    insertData(sBackWord, pszReturn, nReturn, sWord, Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return false;
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return true;
                }
            } else if (pCurrent == 'k' && nCount.get() > 1 && input[nCount.get() - 1] == '.' && input[nCount.get() - 2] == '.') {
                insertData(sBackWord, pszReturn, nReturn, "Kappa", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return false;
            } else if (pCurrent == '!') {
                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "Integral", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                bIntegral = true;
                stMode = NEMETH_CONVERT_MODE.NONE;
                return false;
            }

            return insertPeriod(pCurrent, input, nCount, nLength);
        }

        private boolean insertPeriod(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            boolean bInsert = false;

            // Entries are tried in list order, and the first one that matches and passes its
            // checks ends the loop.
            for (int nCheck = 0; nCheck < prefixPeriod.size(); nCheck++) {
                final byte[] pszCompare = Arrays.copyOfRange(input, nCount.get(), input.length);

                MathOutputData pCompare = new MathOutputData();
                pCompare.braille = prefixPeriod.get(nCheck).braille;
                pCompare.output = prefixPeriod.get(nCheck).output;
                pCompare.isNumber = prefixPeriod.get(nCheck).isNumber;
                pCompare.isFunc = prefixPeriod.get(nCheck).isFunc;
                pCompare.docData = prefixPeriod.get(nCheck).docData;

                int nCompareLen = HanStringUtil.bytesToString(pCompare.braille).length();

                if (HanMemoryUtils.memcmp(pCompare.braille, pszCompare, nCompareLen) == 0) {
                    // A number entry is used only in these cases: after a digit, '+', '=' or '%'
                    // in the output, when the byte two back is '*' or '#', or at position 1. It
                    // must also be followed by a digit, except when exactly one byte follows it.
                    if (pCompare.isNumber) {
                        if (!((nReturn.get() > 0 && (isNumber(pszReturn[nReturn.get() - 1]) || pszReturn[nReturn.get() - 1] == '+' || pszReturn[nReturn.get() - 1] == '=' || pszReturn[nReturn.get() - 1] == '%')) ||
                                (nCount.get() > 1 && (input[nCount.get() - 2] == '*' || input[nCount.get() - 2] == '#')) || nCount.get() == 1)) {
                            continue;
                        }

                        // Example: with nCount 2, entry length 2 and nLength 5, only byte 4
                        // follows, so the entry is accepted without a digit check.
                        if (nCount.get() + nCompareLen + 1 != nLength) {
                            if (nCount.get() + (nCompareLen - 1) + 1 < nLength) {
                                if (!isNumber(input[nCount.get() + (nCompareLen - 1) + 1])) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    if (!pCompare.isFunc || (nReturn.get() > 0 && isPunctiationName(pszReturn[nReturn.get() - 1]))) {
                        // nCount is left on the last byte of the matched entry.
                        --nCompareLen;
                        nCount.set(nCount.get() + nCompareLen);

                        // A '+' entry whose match ends at index 1 is written as italic instead.
                        if (pszCompare[0] == '+' && nCount.get() - 1 == 0) {
                            insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                            stMode = NEMETH_CONVERT_MODE.NONE;
                            return true;
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, pCompare.output, Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pCompare.docData);
                        }

                        // A space goes after the entry when a ',' and a letter follow, unless the
                        // output ends in '{'.
                        if ((nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != '{') &&
                                (nCount.get() + 2 < nLength && input[nCount.get() + 1] == ',' && isCharacter(input[nCount.get() + 2]))) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                        }

                        bInsert = true;
                        break;
                    }
                }
            }

            // Braces written by an entry change the nesting count the same way parentheses do.
            if (bInsert && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '{') {
                ++nParentMode;
            }
            if (bInsert && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '}') {
                --nParentMode;
            }

            // A matched entry followed by a digit switches to NUMBER mode. If the entry ends in
            // 's', a subscript marker is written first.
            if (bInsert && nCount.get() + 1 < nLength && isNumber(input[nCount.get() + 1])) {
                if (input[nCount.get()] == 's') {
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                }

                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return false;
            }

            if (isNumber(pCurrent)) {
                // An unmatched digit is written after a '.' and the method returns true in NUMBER
                // mode.
                if (!bInsert) {
                    insertData(sBackWord, pszReturn, nReturn, ".", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return true;
                } else {
                    stMode = NEMETH_CONVERT_MODE.NONE;
                }
            } else if (pCurrent == '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                stMode = NEMETH_CONVERT_MODE.NONE;
            }

            return false;
        }
    }

}
