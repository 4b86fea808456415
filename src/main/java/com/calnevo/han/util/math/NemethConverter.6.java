package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;

public class NemethConverter extends MathConverter {

    // Nemeth Braille Code -> Expressions
    private class NemethBrlConverter {

        byte[] pszReturn = null;
        byte[] pSub = new byte[1024];
        boolean bCharMode = false;
        boolean bSubScript = false;

        StringBuilder sBackWord = new StringBuilder();

        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
        MathInteger nReturn = new MathInteger(0);

        /**
         * Handles a '+' at nCount by looking at the bytes around it. The first matching branch
         * wins, so the order of the checks decides between "+" and "positive". Every path ends in
         * NUMBER mode and returns false.
         */
        private boolean convertNonePlus(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength) {
            if (nCount.get()+1 < nLength) {
                switch (input[nCount.get()+1]) {
                    case '"': {
                        // After '^' a following '"' gives only "positive". Otherwise "+" is
                        // written followed by a space.
                        if (nCount.get() > 0 && input[nCount.get()-1] == '^') {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input,nCount.get()+1,nLength));
                            break;
                        }

                        insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input,nCount.get()+1,nLength));
                        insertOneData(pszReturn, nReturn, (byte)' ');
                    }

                    break;

                    case '.': {
                        if (nCount.get() > 1 && input[nCount.get()-2] == '.' && input[nCount.get()-1] == '"') {
                            insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get()+1,nLength));
                            insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get()+1,nLength));
                        }
                        else {
                            if (isGreek(pszReturn)) {
                                insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get()+1, nLength));
                            }
                            else {
                                insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get()+1, nLength));
                            }
                        }
                    }

                    break;

                    case '-': {
                        // Consumes the '-' so that the pair is read as one sign and is not seen
                        // again by the caller.
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "plus or minus", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, null, (byte)0xB1);
                    }

                    break;

                    default : {
                        byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);

                        // With a digit next, the words before the '+' decide whether it is a
                        // binary plus or a sign.
                        if (isNumber(input[nCount.get()+1])) {
                            byte[] tmp1 = null;
                            // Each guard keeps the start index non-negative. For example, with
                            // nCount = 5, tmp1 is input[1..3], tmp2 is input[3..4] and tmp3 is
                            // input[4]. So tmp1 ends one byte before the byte just ahead of the
                            // '+'.
                            if (nCount.get() > 3)
                                tmp1 = Arrays.copyOfRange(input, nCount.get()-4, (nCount.get()-4)+3);

                            byte[] tmp2 = null;
                            if (nCount.get() > 1)
                                tmp2 = Arrays.copyOfRange(input, nCount.get()-2, (nCount.get()-2)+2);

                            byte[] tmp3 = null;
                            if (nCount.get() > 0)
                                tmp3 = Arrays.copyOfRange(input, nCount.get()-1, (nCount.get()-1)+1);

                            // The output written so far is checked before the input context. After
                            // a '%' the sign is always "+".
                            if (nReturn.get() > 0 && pszReturn[nReturn.get()-1] == '%') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 3 && HanMemoryUtils.memcmp(tmp1, "^.*".getBytes(), 3) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 1 && HanMemoryUtils.memcmp(tmp2, "_#".getBytes(), 2) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && HanMemoryUtils.memcmp(tmp3, "#".getBytes(), 1) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && isCharacter(input[nCount.get()-1])) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == '^') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == ';') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == ']') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == '\"') {
                                if (nCount.get() > 1 && input[nCount.get()-2] == '-') {
                                    insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                                }
                                else {
                                    insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                                }
                            }
                            else {
                                // With no recognised left context before a digit, the sign is read
                                // as "positive".
                                insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                            }
                        }
                        else {
                            if (sWord.toString().equals("+,=")) {
                                insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                            }
                            else {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                        }
                    }
                }
            }
            else {
                // At the end of input there is no next byte to inspect, so only sWord decides.
                Byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
                if (sWord.toString().equals("+,=")) {
                    insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                }
                else {
                    insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                }
            }

            stMode = NEMETH_CONVERT_MODE.NUMBER;

            return false;
        }

        private boolean convertNoneAsterisk(byte[] input, MathInteger nCount, MathInteger nNextPos) {
            // pSub is cleared first so that bytes left over from an earlier, longer symbol cannot
            // trail this one.
            HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
            pSub[0] = ' ';
            pSub[1] = (byte)0xB7;

            // The trailing space is added only when the next byte is not already a space, which
            // keeps the output to single spaces. Otherwise the third byte stays zero from the
            // memset. The index nCount+1+nNextPos must lie inside input.
            if (input[nCount.get()+1+nNextPos.get()] != ' ') {
                pSub[2] = ' ';
            }

            insertData(sBackWord, pszReturn, nReturn, "multi", input[nCount.get()+1+nNextPos.get()], null, true, pSub, null);

            stMode = NEMETH_CONVERT_MODE.NUMBER;
            return false;
        }

        /**
         * A '=' right after '+' is written as "?". A lone '=' standing as its own word is kept raw
         * in sBackWord, with output still empty or ending in a space.
         */
        private void converNoneEqual(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (nCount.get() > 0 && input[nCount.get()-1] == '+') {
                insertData(sBackWord, pszReturn, nReturn, "?");
                return;
            }

            if ((nCount.get()+1 == nLength || input[nCount.get()+1] == ' ') && (nReturn.get() == 0 || (nReturn.get() > 0 && pszReturn[nReturn.get()-1]== ' '))) {
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
            else {
                insertData(sBackWord, pszReturn, nReturn, "?");
            }
        }

        private void converNoneSemicolon(byte pCurrent,  byte[] input, MathInteger nCount, int nLength) {
            // A space-separated semicolon followed by '2' consumes the '2' as part of the symbol.
            if (nCount.get() > 0 && input[nCount.get()-1] == ' ' && input[nCount.get()+1] == '2' && (nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get()-1] == ' '))) {
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Proportinate To", Utils.getNextChar(input, nCount.get()+1, nLength));
                return;
            }

            // Outside char mode, a semicolon not followed by a comma after a non-digit is tried as
            // a subscript. A return of 0 means insertSub already wrote the subscript, so the
            // semicolon is consumed.
            if (bCharMode == false && (nCount.get()+1 >= nLength || input[nCount.get()+1] != ',' || nCount.get() <= 0 || isNumber(input[nCount.get()-1]))) {
                int rst = insertSub(input, nCount, nLength);
                if (rst == 0)
                    return;
            }
            else if (nCount.get() > 1 && input[nCount.get()-2] == '.') {
                int rst = insertSub(input, nCount, nLength);
                if (rst == 0)
                    return;
            }
            else {
                backTranslate(sBackWord, pszReturn, nReturn);
            }

            // Reached when no subscript was written. The semicolon stays raw and char mode starts,
            // so later semicolons take the other branches.
            sBackWord.append(HanStringUtil.byteToString(pCurrent));
            bCharMode = true;
        }

        /**
         * Returns 0 after writing a "subscript" marker with "(sub)" as its short form, and 2 when
         * nothing matched. The pending back word is flushed first in both cases.
         */
        private int insertSub(byte[] input, MathInteger nCount, int nLength) {
            backTranslate(sBackWord, pszReturn, nReturn);

            Byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
            // Skips spaces after the semicolon by moving nCount, so the checks below see the first
            // non-space byte. nCount stays moved even when 2 is returned.
            while(nextChar != null && nextChar == ' ') {
                nCount.increase();
                nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
            }

            if (nReturn.get() > 0) {
                // Output ending in a term, meaning neither a space nor punctuation, makes the
                // semicolon a subscript on that term.
                if (pszReturn[nReturn.get()-1] != ' ' && isPunctiationName(pszReturn[nReturn.get()-1]) == false) {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript", nextChar, null, true, pSub, null);
                    if (nCount.get()+1 < nLength && input[nCount.get()+1] == ',') {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                    }
                    if (nCount.get()+1 < nLength && isNumber(input[nCount.get()+1])) {
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                if (isGreek(pszReturn)) {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return 0;
                }

                if (nCount.get() > 0 && input[nCount.get()-1] == ';') {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    if (isNumber(input[nCount.get()+1])) {
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                if (nCount.get() > 0 && input[nCount.get()-1] == '!') {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    if (isNumber(input[nCount.get()+1])) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                // nReturn > 10 guarantees 11 output bytes for the window. For example, nReturn =
                // 15 compares pszReturn[4..14] with "over caret ", trailing space included.
                if (nReturn.get() > 10) {
                    byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get()-11, nReturn.get());
                    if (HanMemoryUtils.memcmp(tmp, "over caret ".getBytes(), 11) == 0) {
                        bSubScript = true;

                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        if (isNumber(input[nCount.get()+1])) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                            stMode = NEMETH_CONVERT_MODE.NUMBER;
                        }
                        return 0;
                    }
                }

                // Same window test with 8 bytes: nReturn = 12 compares pszReturn[4..11] with
                // "EndOver ".
                if (nReturn.get() > 7) {
                    byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get()-8, nReturn.get());
                    if (HanMemoryUtils.memcmp(tmp, "EndOver ".getBytes(), 8) == 0) {
                        bSubScript = true;
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        if (isNumber(input[nCount.get()+1])) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                            stMode = NEMETH_CONVERT_MODE.NUMBER;
                        }
                        return 0;
                    }
                }
            }

            // Reached with empty output or no matching context. A digit next still makes a
            // subscript.
            if (nCount.get()+1 < nLength && isNumber(input[nCount.get()+1])) {
                bSubScript = true;
                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return 0;
            }

            if (nCount.get()+2 < nLength && input[nCount.get()+2] == '\"') {
                bSubScript = true;

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                return 0;
            }

            if (nCount.get()+2 < nLength && input[nCount.get()+1] == '.' && input[nCount.get()+2] == 'k') {
                bSubScript = true;

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                return 0;
            }

            // A letter next makes a subscript only if no punctuation follows that letter. It is
            // also skipped when the semicolon follows an apostrophe, when it is at the start of
            // input with a space after the letter, or when the letter stands alone between spaces.
            if (nCount.get()+1 < nLength && input[nCount.get()+1] != ','&& isCharacter(input[nCount.get()+1])) {
                if ((nCount.get()+2 >= nLength || isPunctiationName(input[nCount.get()+2]) == false)) {
                    if ((nCount.get() <= 0 || input[nCount.get()-1] != 0x27) && (nCount.get() != 0 || nCount.get()+2 >= nLength || input[nCount.get()+2] != ' ') && (nCount.get() <= 0 || input[nCount.get()-1] != ' ' || nCount.get()+2 >= nLength || input[nCount.get()+2] != ' ')) {
                        bSubScript = true;

                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        return 0;
                    }
                }
            }

            return 2;
        }

        /**
         * sWord holds the slash and the bytes after it. Each match advances nCount past the bytes
         * it uses: two for three-byte words, four for "/@:" followed by ".k", and one for ':'.
         * pSub carries the short symbolic form where there is one. An unmatched slash is kept raw,
         * and the method always returns false.
         */
        private boolean converNoneSlash(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (sWord.toString().equals("/.k")) {
                nCount.increase();
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "not equals", Utils.getNextChar(input, nCount.get()+1, nLength));
            }
            else if (sWord.toString().equals("/.1")) {
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!>".getBytes(), 0, pSub, 0, "!>".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not greater than", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);

            }
            else if (sWord.toString().equals("/\"k")) {
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!<".getBytes(), 0, pSub, 0, "!<".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not less than", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else if (sWord.toString().equals("/@e")) {
                nCount.increase();
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "not element of", Utils.getNextChar(input, nCount.get()+1, nLength));
            }
            else if (sWord.toString().equals("/@:") && input[nCount.get()+3] == '.' && input[nCount.get()+4] == 'k') {
                nCount.increase();
                nCount.increase();
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!~=".getBytes(), 0, pSub, 0, "!~=".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not congruent to", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else if (input[nCount.get()+1] == ':') {
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!~".getBytes(), 0, pSub, 0, "!~".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not similar to", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else {
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }

            return false;
        }
    }

    private enum NEMETH_CONVERT_MODE {
        NONE, NUMBER, PERIOD,
        EXPONENT, LOG, CHARACTER, MINUS, FRACTION
    }
}
