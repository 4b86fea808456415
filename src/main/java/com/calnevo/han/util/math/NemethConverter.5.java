package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;

/**
 * Converter for Nemeth math input: bytes are read one at a time and words such as "negative",
 * "minus", "over" and "bar" are written to an output buffer.
 */
public class NemethConverter extends MathConverter {

    /**
     * States the per-byte loop moves between; the methods shown only set NONE and NUMBER.
     */
    private enum NEMETH_CONVERT_MODE {
        NONE,
        NUMBER,
        PERIOD,
        EXPONENT,
        LOG,
        CHARACTER,
        MINUS,
        FRACTION
    }

    /**
     * Holds the output state for one conversion: the byte buffer, its fill count and the nesting
     * counters checked by the branches.
     */
    private class NemethBrlConverter {

        /**
         * Handles one byte while the mode is NONE. Several branches return the result of a helper;
         * the rest return false unless a branch below returns true itself.
         */
        private boolean convertNone(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount,
                int nLength, MathInteger nNextPos) {
            if (pCurrent == '!') {
                return converNoneExclamation(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '/') {
                // Inside a fraction a slash writes nothing; it only switches to NUMBER mode and
                // returns true.
                if (nFractionMode > 0) {
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return true;
                }
                // Under a root or a limit the slash becomes the word "over" rather than going
                // through the slash handler.
                if (nRootMode > 0 || bLimit) {
                    insertData(sBackWord, pszReturn, nReturn, "over",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                } else {
                    return converNoneSlash(sWord, pCurrent, input, nCount, nLength);
                }
            } else if (pCurrent == '\\') {
                return converNoneReverseSlash(input, nCount, nLength);
            } else if (pCurrent == ':') {
                // Unlike the other branches, this reads the following byte directly at index
                // nCount + 1 + nNextPos, with no nLength check.
                insertData(sBackWord, pszReturn, nReturn, "bar",
                        input[(nCount.get() + 1) + nNextPos.get()]);
            } else if (pCurrent == ';') {
                converNoneSemicolon(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '=') {
                converNoneEqual(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '&') {
                insertData(sBackWord, pszReturn, nReturn, "!",
                        Utils.getNextChar(input, nCount.get() + 1, nLength));
            } else if (pCurrent == '\'') {
                insertData(sBackWord, pszReturn, nReturn, "'");
            } else if (pCurrent == '*') {
                return convertNoneAsterisk(input, nCount, nNextPos);
            } else if (pCurrent == '+') {
                return convertNonePlus(sWord, input, nCount, nLength);
            } else if (pCurrent == ')') {
                return convertNoneCloseParenthesis(pCurrent);
            } else if (pCurrent == '(') {
                convertNoneOpenParenthesis(pCurrent, input, nCount, nLength);
            } else if (isCharacter(pCurrent)) {
                convertNoneIsCharacter(sWord, input, pCurrent, nCount, nLength);
            } else if (isNumber(pCurrent)) {
                // A digit right after '%' or '<' is copied through as-is and skips the number
                // handling.
                if ((nCount.get() > 0) && ((input[nCount.get() - 1] == '%') || (input[nCount.get() - 1] == '<'))) {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                } else {
                    convertNoneIsNumber(pCurrent, input, nCount, nLength);
                }
            } else {
                // Bytes with no rule are added only to sBackWord, not to pszReturn.
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
            return false;
        }

        private void convertNoneOpenParenthesis(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {

            // A "(" with a space or the edge of the text on both sides is kept as plain text
            if ((nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != ' ')) || ((nReturn.get() != 0)
                    && ((nReturn.get() <= 0) || (pszReturn[nReturn.get() - 1] != 32)))) {
                // Only this counted branch raises nParentMode; a "(" kept as plain text leaves it
                // unchanged.
                nParentMode++;
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
        }

        /**
         * Clears any subscript state and lowers nParentMode every time. A ')' with no counted '('
         * makes the counter negative, and the checks below only test for > 0.
         */
        private boolean convertNoneCloseParenthesis(byte pCurrent) {
            if (bSubScript) {
                bSubScript = false;
            }
            nParentMode--;
            insertData(sBackWord, pszReturn, nReturn, pCurrent);
            stMode = NEMETH_CONVERT_MODE.NUMBER;
            return false;
        }

        /**
         * pszReturn holds the output bytes; nReturn is how many are filled, so pszReturn[nReturn -
         * 1] is the last byte written.
         */
        byte[] pszReturn = null;

        boolean bCharMode = false;
        boolean bSubScript = false;
        boolean bLimit = false;
        int nRootMode = 0;
        int nParentMode = 0;
        int nFractionMode = 0;

        /**
         * Text that is built up and passed to backTranslate and insertData with the buffer.
         */
        StringBuilder sBackWord = new StringBuilder();

        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;

        MathInteger nReturn = new MathInteger(0);

        /**
         * Handles the byte after a minus sign. Most branches flush pending text with backTranslate
         * first, then choose "negative", "minus" or "hyphen" from the last output byte or from the
         * input two positions back.
         */
        private boolean convertMinus(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // On '#', an empty buffer, a digit, a space, '"' or '|' before it gives "negative";
            // anything else gives "hyphen".
            if (pCurrent == '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                backTranslate(sBackWord, pszReturn, nReturn);
                if (nReturn.get() == 0) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ' ' || pszReturn[nReturn.get() - 1] == '"' || pszReturn[nReturn.get() - 1] == '|')) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                }
            } else if (isCharacter(pCurrent)) {
                // In character mode a minus before a letter is always a hyphen, and the letter is
                // added as plain text.
                if (bCharMode) {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return false;
                }

                backTranslate(sBackWord, pszReturn, nReturn);
                // Inside parentheses a letter or a ')' two bytes back makes this the binary
                // "minus"; otherwise it is a hyphen.
                if (nParentMode > 0) {
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        // (byte) 45 is the ASCII '-' passed with the word.
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ')')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    }
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent,
                            null, true, null,
                            null);
                } else {
                    if ((nCount.get() > 1) && ((input[nCount.get() - 2] == ' ') || (input[nCount.get() - 2] == '^'))) {
                        boolean bFraction = false;
                        // Looks for "Open Fraction" text near the end of the buffer. For example,
                        // with nReturn = 20 it copies bytes 5..19 and compares the first 11 of
                        // them, bytes 5..15, with "Open Fracti".
                        if (nReturn.get() > 16) {
                            byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get() - 15, nReturn.get());
                            if (HanMemoryUtils.memcmp(tmp, "Open Fraction  ".getBytes(), 11) == 0) {
                                bFraction = true;
                            }
                        }

                        if (bFraction) {
                            insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        }

                    } else if ((nCount.get() > 1) && ((input[nCount.get() - 2] == '"') || (input[nCount.get() - 2] == ']'))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    } else if ((nCount.get() > 1) && (input[nCount.get() - 2] == '?')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent);
                    } else {
                        insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    }
                }
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
                stMode = NEMETH_CONVERT_MODE.NONE;
            } else if (pCurrent == '-') {
                // A doubled minus after a letter is a hyphen. It goes back to NONE only when '#'
                // follows; otherwise the mode is left as it is.
                backTranslate(sBackWord, pszReturn, nReturn);
                if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                    // Reads input[nCount + 1] without checking it against nLength.
                    if (input[nCount.get() + 1] == '#') {
                        stMode = NEMETH_CONVERT_MODE.NONE;
                    }
                } else {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                }
            } else if (pCurrent == '(') {
                // A minus before '(' is binary after a digit and a sign otherwise; the result
                // stays in NUMBER mode.
                backTranslate(sBackWord, pszReturn, nReturn);
                if ((nReturn.get() > 0) && isNumber(pszReturn[nReturn.get() - 1])) {
                    insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                            null, true, null,
                            (byte) 45);
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (pCurrent == ')') {
                // A ')' with '-' two bytes back writes "_" instead of "minus".
                if ((nCount.get() > 1) && (input[nCount.get() - 2] == '-')) {
                    insertData(sBackWord, pszReturn, nReturn, "_");
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                            null, true, null,
                            (byte) 45);
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (isNumber(pCurrent)) {
                // A minus before a digit: inside parentheses it is binary after a letter, digit,
                // ')', '}', ']' or a '"' two bytes back, and otherwise "negative".
                backTranslate(sBackWord, pszReturn, nReturn);
                if (nParentMode > 0) {
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    } else {
                        if ((nReturn.get() > 0) && (isNumber(pszReturn[nReturn.get() - 1]))) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ')')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == '}')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ']')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nCount.get() > 1) && (input[nCount.get() - 2] == '\"')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        }
                    }
                } else {
                    // These checks are separate ifs, not an else chain, so more than one can add a
                    // word for the same digit, and if none matches nothing is added here.
                    if ((nReturn.get() > 0) && (isNumber(pszReturn[nReturn.get() - 1]))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        // In character mode this returns at once with mode NONE, so none of the
                        // checks below run.
                        if (bCharMode) {
                            insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                            stMode = NEMETH_CONVERT_MODE.NONE;
                            return true;
                        }
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1)
                            && ((input[nCount.get() - 2] == '\\') || (input[nCount.get() - 2] == '(') || (input[nCount.get() - 2] == '?'))) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == '\"')) {
                        if ((nCount.get() > 2) && ((input[nCount.get() - 3] == '+') || (input[nCount.get() - 3] == '-'))) {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        }
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == '^')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ']')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ')')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ';')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    // Matches ".", "/" placed just before the byte two positions back; it needs
                    // nCount > 2 so the index nCount - 3 is valid.
                    if ((nCount.get() > 2) && (input[nCount.get() - 3] == '.') && (input[nCount.get() - 2] == '/')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 2) && (input[nCount.get() - 3] == '@')
                            && ((input[nCount.get() - 2] == 'c') || (input[nCount.get() - 2] == '0'))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    // Compares input[nCount - 3] and input[nCount - 2] with "_#". For example,
                    // with nCount = 5 it compares bytes 2 and 3.
                    if (nCount.get() > 2) {
                        byte[] tmp = Arrays.copyOfRange(input, nCount.get() - 3, nCount.get() - 3 + 2);
                        if ((nCount.get() > 2) && (HanMemoryUtils.memcmp(tmp, "_#".getBytes(), 2) == 0)) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        }
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ' ')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    // nCount == 1 means only one byte comes before this one, so the sign starts
                    // the text and is read as "negative".
                    if (nCount.get() == 1) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (pCurrent == '+') {
                // A minus followed by '+' is written as the single word "minus and plus" along
                // with its own symbol byte.
                insertData(sBackWord, pszReturn, nReturn, "minus and plus",
                        Utils.getNextChar(input, nCount.get() + 1, nLength),
                        null, true, null,
                        (byte) -79);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            }
            return false;
        }
    }
}
