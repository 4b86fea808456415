package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;
import java.util.List;

public class NemethConverter extends MathConverter {

    private enum NEMETH_CONVERT_MODE {
        NONE, NUMBER, PERIOD, EXPONENT, LOG, CHARACTER, MINUS, FRACTION
    }

    /**
     * Per-conversion state. pszReturn is the output buffer and nReturn is the write position in
     * it. sBackWord holds pending text, and pSub is a 1024-byte scratch buffer.
     */
    private class NemethBrlConverter {

        byte[] pszReturn = null;
        byte[] pSub = new byte[1024];
        boolean bCharMode = false;
        boolean bOverBar = false;
        boolean bUnderBar = false;
        boolean bInterior = false;
        boolean bSigma = false;
        boolean bLimit = false;
        boolean bIntegral = false;
        boolean bPi = false;
        int nParentMode = 0;
        StringBuilder sBackWord = new StringBuilder();
        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
        MathInteger nReturn = new MathInteger(0);

        /**
         * Reads an entry introduced by the prefix byte just before nCount and writes its text,
         * moving nCount. Returns false except in the cases noted below.
         */
        private boolean convertCharacter(byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
            boolean bInsert = false;
            int nArraySize = 0;

            // With nCount at 0, or an unlisted prefix, nArraySize stays 0 and the lookup loop is
            // skipped.
            if (nCount.get() > 0) {
                switch (input[nCount.get() - 1]) {
                    case (byte) '"':
                        nArraySize = prefixDoubleQuot.size();
                        break;
                    case (byte) '\'':
                        nArraySize = prefixQuot.size();
                        break;
                    case (byte) '@':
                        nArraySize = prefixAt.size();
                        break;
                    case (byte) '$':
                        nArraySize = prefixDollor.size();
                        break;
                    case (byte) '_':
                        nArraySize = prefixUnderline.size();
                        break;
                    default:
                        break;
                }
            }

            for (int nCheck = 0; nCheck < nArraySize; nCheck++) {
                // pszCompare is the rest of the input from nCount on. For "$_" and "$." it starts
                // one byte later.
                byte[] pszCompare = Arrays.copyOfRange(input, nCount.get(), input.length);
                boolean bSolid = false;
                boolean bShaded = false;

                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && input[nCount.get()] == (byte) '_') {
                    pszCompare = Arrays.copyOfRange(input, nCount.get() + 1, input.length);
                    bSolid = true;
                }
                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && input[nCount.get()] == (byte) '.'
                        && input[nCount.get() + 1] != (byte) '*') {
                    pszCompare = Arrays.copyOfRange(input, nCount.get() + 1, input.length);
                    bShaded = true;
                }
                MathOutputData pCompare = new MathOutputData();

                if (nCount.get() > 0) {
                    List<MathOutputData> array = null;
                    switch (input[nCount.get() - 1]) {
                        case (byte) '"':
                            array = prefixDoubleQuot;
                            break;
                        case (byte) '\'':
                            array = prefixQuot;
                            break;
                        case (byte) '@':
                            array = prefixAt;
                            break;
                        case (byte) '$':
                            array = prefixDollor;
                            break;
                        case (byte) '_':
                            array = prefixUnderline;
                            break;
                        default:
                            break;
                    }
                    // array is never null here, because the loop runs only when nArraySize came
                    // from one of these same five prefixes.
                    pCompare.braille = array.get(nCheck).braille;
                    pCompare.output = array.get(nCheck).output;
                    pCompare.isFunc = array.get(nCheck).isFunc;
                    pCompare.isNumber = array.get(nCheck).isNumber;
                    pCompare.docData = array.get(nCheck).docData;
                    pCompare.isShape = array.get(nCheck).isShape;
                }

                // The length comes from the text form of braille, and memcmp compares only that
                // many bytes.
                int nCompareLen = HanStringUtil.bytesToString(pCompare.braille).length();
                if (HanMemoryUtils.memcmp(pCompare.braille, pszCompare, nCompareLen) == 0) {
                    // Number entries are accepted only after a digit, '+', '=' or '%' in the
                    // output, after '*' or '#' two bytes back in the input, or inside an over or
                    // under bar.
                    if (!pCompare.isNumber || (nReturn.get() > 0 && (isNumber(pszReturn[nReturn.get() - 1])
                            || pszReturn[nReturn.get() - 1] == (byte) '+' || pszReturn[nReturn.get() - 1] == (byte) '=' || pszReturn[nReturn.get() - 1] == (byte) '%'))
                            || (nCount.get() > 1 && (input[nCount.get() - 2] == (byte) '*' || input[nCount.get() - 2] == (byte) '#') || (bUnderBar || bOverBar))) {
                        // Function entries are accepted only when the last output byte passes
                        // isPunctiationName.
                        if (!pCompare.isFunc || nReturn.get() > 0 && isPunctiationName(pszReturn[nReturn.get() - 1])) {
                            if (bSolid) {
                                insertData(sBackWord, pszReturn, nReturn, "solid");
                                // For solid and shaded, the compare started one byte later. The
                                // marker byte is consumed before the match length is added.
                                nCount.increase();
                            }
                            if (bShaded) {
                                insertData(sBackWord, pszReturn, nReturn, "shaded");
                                nCount.increase();
                            }

                            // Dropping one before advancing leaves nCount on the last matched
                            // byte, not past it. A 3-byte entry matched at position 10 moves
                            // nCount to 12.
                            nCompareLen--;
                            nCount.set(nCount.get() + nCompareLen);
                            backTranslate(sBackWord, pszReturn, nReturn);

                            // nNextPos skips a ']' that closes an open bar, sigma, limit,
                            // integral, pi or interior. insertData then sees the byte after it.
                            nNextPos.set(0);
                            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte) ']'
                                    && (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi)) {
                                nNextPos.set(1);
                            }
                            if (pCompare.isShape == true) {
                                // A shape preceded by "!@" is written in lowercase as "with
                                // <shape>". A ']' right after it is consumed here.
                                if (nCount.get() > 2 && input[nCount.get() - 3] == (byte) '!'
                                        && input[nCount.get() - 2] == (byte) '@') {
                                    String sNewTemp = HanStringUtil.bytesToString(pCompare.output);
                                    sNewTemp = "with " + sNewTemp;
                                    sNewTemp = sNewTemp.toLowerCase();
                                    insertData(sBackWord, pszReturn, nReturn, sNewTemp,
                                            input[nCount.get() + 1 + nNextPos.get()], pCurrent, true, null,
                                            null);
                                    if (input[nCount.get() + 1] == (byte) ']') {
                                        nCount.increase();
                                    }
                                } else {
                                    insertData(sBackWord, pszReturn, nReturn, pCompare.output,
                                            input[nCount.get() + 1 + nNextPos.get()], pCurrent, false, pCompare.docData);
                                }
                            } else {
                                insertData(sBackWord, pszReturn, nReturn, pCompare.output,
                                        input[nCount.get() + 1 + nNextPos.get()], pCurrent, true, pCompare.docData);
                            }

                            // In character mode, a letter right after the match resets sBackWord
                            // to ";".
                            if (bCharMode && isCharacter(input[nCount.get() + 1])) {
                                sBackWord.setLength(0);
                                sBackWord.append(";");
                            }
                            // A ',' followed by a letter gets a separating space.
                            if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) ','
                                    && isCharacter(input[nCount.get() + 2])) {
                                insertData(sBackWord, pszReturn, nReturn, " ");
                            }
                            // pCurrent is reassigned to the last consumed byte, so the mode checks
                            // below see where the match ended, not where it began.
                            pCurrent = input[nCount.get()];
                            bInsert = true;
                            // The first matching entry wins, so within each prefix table an entry
                            // must come before any longer entry that starts with it.
                            break;
                        }
                    }
                }
            }

            // An apostrophe prefix that matched no entry is written out as itself.
            if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '\'' && !bInsert) {
                insertOneData(pszReturn, nReturn, input[nCount.get() - 1]);
            }
            // Follow-ups to a '$' entry: a '"' switches to number mode, '.' closed by ']' three or
            // four bytes on goes to insertPeriod, and "_$" opens an interior.
            if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && bInsert) {
                if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte) '"') {
                    nCount.increase();
                    if (nCount.get() + 1 < nLength) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                    }
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return false;
                } else if ((nCount.get() + 3 < nLength) && (input[nCount.get() + 1] == (byte) '.' && input[nCount.get() + 3] == (byte) ']')) {
                    nCount.increase();
                    nCount.increase();
                    return insertPeriod(pCurrent, input, nCount, nLength);
                } else if ((nCount.get() + 4 < nLength) && (input[nCount.get() + 1] == (byte) '.' && input[nCount.get() + 4] == (byte) ']')) {
                    nCount.increase();
                    nCount.increase();
                    return insertPeriod(pCurrent, input, nCount, nLength);
                } else if ((nCount.get() + 2 < nLength) && (input[nCount.get() + 1] == (byte) '_' && input[nCount.get() + 2] == (byte) '$')) {
                    nCount.increase();
                    nCount.increase();
                    // pSub is cleared first so that bytes left from an earlier use do not trail
                    // "interior".
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                    HanMemoryUtils.memcpy("interior".getBytes(), 0, pSub, 0, "interior".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "with interior", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                    bInterior = true;
                }
            }
            // nParentMode counts '(' up and ')' down. Both set number mode.
            if (pCurrent == (byte) '(') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                nParentMode++;
            } else if (pCurrent == (byte) ')') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '"') {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                }
                nParentMode--;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '\'' && pCurrent == (byte) '*') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_' && pCurrent == (byte) '/') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@'
                    && (pCurrent == (byte) '*' || pCurrent == (byte) 's' || pCurrent == (byte) 'c'
                    || pCurrent == (byte) 'l' || pCurrent == (byte) '0')) {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@' && pCurrent == (byte) '#') {
                // In "@#" followed by "#" and a digit, the second '#' is skipped.
                if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) '#'
                        && isNumber(input[nCount.get() + 2])) {
                    nCount.increase();
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (pCurrent == (byte) '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                stMode = NEMETH_CONVERT_MODE.NONE;
                if (!bInsert) {
                    // After '_', a letter or a ';' before a letter is written as bold. The ';'
                    // cases reset sBackWord to ";" and return early.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_') {
                        if (isCharacter(pCurrent)) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                        } else if (pCurrent == (byte) ';' && nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ';' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        }
                    }
                    // '@' works like '_' but writes "script". A ',' before a letter keeps "," in
                    // sBackWord.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@') {
                        if (isCharacter(pCurrent)) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                        } else if (pCurrent == (byte) ';' && nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ';' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ',' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "script ", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(",");
                            return false;
                        }
                    }
                    // Following a digit, a '_' prefix that matched nothing becomes a straight
                    // division sign. The step back lets the current byte be read again.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_' && nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                        insertData(sBackWord, pszReturn, nReturn, "straight division sign", pCurrent, null, true, null, (byte) '|');
                        nCount.decrease();
                        return false;
                    }

                    // After '"', the bytes '@', '_', '$' and an apostrophe switch to character
                    // mode and insert nothing.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '"') {
                        if (pCurrent == (byte) '@' || pCurrent == (byte) '_'
                                || pCurrent == (byte) '$' || pCurrent == (byte) '\'') {
                            stMode = NEMETH_CONVERT_MODE.CHARACTER;
                            return false;
                        }

                        if (pCurrent != (byte) ')' && pCurrent != (byte) '+' && pCurrent != (byte) ',') {
                            // '"' followed by '!' is the only path in this method that returns
                            // true directly. The other true result can only come from
                            // insertPeriod.
                            if (pCurrent == (byte) '!') {
                                stMode = NEMETH_CONVERT_MODE.NONE;
                                return true;
                            }
                            // The '"' is kept in sBackWord unless an over bar is open, the next
                            // byte is '+', '-' or '<', or the byte two back is a digit.
                            if (!(bOverBar || (input[nCount.get() + 1] == (byte) '+'
                                    || input[nCount.get() + 1] == (byte) '-'
                                    || (input[nCount.get() + 1] == (byte) '<'
                                    || nCount.get() > 1 && isNumber(input[nCount.get() - 2])))))
                                sBackWord.append(HanStringUtil.byteToString(input[nCount.get() - 1]));
                        }
                    }

                    // Steps back one position, so the current byte is not counted as consumed by
                    // the prefix that did not match.
                    nCount.decrease();
                    return false;
                }
            }
            return false;
        }

        /**
         * Digits are copied as they are. A letter is copied only directly after "log", which needs
         * nCount of at least 3. A space followed by '#' writes "baseline". Other bytes are
         * ignored.
         */
        private void convertLog(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (isNumber(pCurrent)) {
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return;
            } else if (isCharacter(pCurrent) && (input[nCount.get() - 1] == (byte) 'g'
                    && input[nCount.get() - 2] == (byte) 'o' && input[nCount.get() - 3] == (byte) 'l')) {
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return;
            } else if ((nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) ' '
                    && input[nCount.get() + 2] == (byte) '#')) {
                insertData(sBackWord, pszReturn, nReturn, "baseline");
                return;
            }
        }
    }

}
