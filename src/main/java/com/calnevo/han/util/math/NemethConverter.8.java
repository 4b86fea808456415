package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;

/**
 * Converts Nemeth braille input to readable text. Only the per-byte handlers of the inner
 * NemethBrlConverter appear here.
 */
public class NemethConverter extends MathConverter {

    private enum NEMETH_CONVERT_MODE {NONE, NUMBER, PERIOD, EXPONENT, LOG, CHARACTER, MINUS, FRACTION}

    /**
     * Keeps state across calls. Output goes to pszReturn at write position nReturn, and pending
     * braille is queued in sBackWord. stMode is the current mode, and nRootMode and nFractionMode
     * count the open roots and fractions. Each handler returns 0 once it has handled the current
     * byte, possibly after moving nCount past extra bytes. It returns -1 when it leaves the byte
     * unhandled.
     */
    private class NemethBrlConverter {
        byte[] pszReturn = null;

        boolean bUpperChar = false;//소문자 중에 대문자 처리 여부
        boolean bUpperOneChar = false;
        boolean bSubScript = false;
        boolean bDegree = false;//각도 찾는거
        boolean bVerticalBar = false;//세로선 찾는거
        boolean bOverBar = false; //위 가로선 찾는거
        boolean bUnderBar = false; //아래 가로선 찾는거
        boolean bInterior = false;//급수 찾는거
        boolean bSigma = false;//시그마 찾는거
        boolean bLimit = false;//limit 찾는거
        boolean bIntegral = false;//동그라미 적분기호 찾는거
        boolean bPi = false;
        int nRootMode = 0;//루트 찾는거
        int nFractionMode = 0;//분수
        StringBuilder sBackWord = new StringBuilder();
        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
        MathInteger nReturn = new MathInteger(0);

        /**
         * In MINUS mode, the pending minus is written first. CHARACTER mode returns -1 and keeps
         * its mode. A following '1' switches to PERIOD only at the start, after a space, or
         * outside NUMBER mode. For example, in NUMBER mode at index 3 of "x=2?1", where index 2 is
         * not a space, the result is -1.
         */
        private int currentPeriod(byte[] input, MathInteger nCount, int nLength) {

            if (stMode == NEMETH_CONVERT_MODE.MINUS) {
                // This needs nCount >= 3, so a "--" at indices 0 and 1 still gives "minus".
                if (nCount.get() - 2 > 0 && input[nCount.get() - 1] == '-' && input[nCount.get() - 2] == '-') {
                    insertData(sBackWord, pszReturn, nReturn, "_");
                } else {
                    insertData(sBackWord, pszReturn, nReturn,
                            "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null,true,null,Byte.valueOf((byte) '-'));
                }
            }

            //Character 모드면 소문자 변화하는게 우선이기 때문에 반환하고
            if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
                return -1;

            //그게 아니면 Period
            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '1') {
                // At the start of the input or after a space, PERIOD wins even in NUMBER mode.
                if (nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get() - 1] == ' ')) {
                    stMode = NEMETH_CONVERT_MODE.PERIOD;
                    return 0;
                }
                else if (stMode != NEMETH_CONVERT_MODE.NUMBER) {
                    stMode = NEMETH_CONVERT_MODE.PERIOD;
                    return 0;
                }
            } else {
                stMode = NEMETH_CONVERT_MODE.PERIOD;
                return 0;
            }
            return -1;
        }

        /**
         * In MINUS mode, the pending minus is written first, as "_" when a '4' follows and as
         * "hyphen" otherwise. The checks below run in priority order: the empty-set token, a '<'
         * inside an over bar, an open root, an open subscript, then CHARACTER mode.
         */
        private int currentUnderline(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
        {
            if (stMode == NEMETH_CONVERT_MODE.MINUS)
            {
                if (nCount.get()+1<nLength && input[nCount.get() + 1] == '4')
                    insertData(sBackWord, pszReturn, nReturn, "_");
                else
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
            }
            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0')//공집합
            {
                // The empty-set token must stand alone: it starts the input or follows a space,
                // and it ends the input or is followed by a space.
                if ((nCount.get() ==0 ||(nCount.get() > 0 && input[nCount.get() - 1] == ' ')) &&
                        (nCount.get() + 2 == nLength || input[nCount.get() + 2] == ' '))
                {
                    insertData(sBackWord, pszReturn, nReturn, "null set", input[nCount.get() + 2],null,true,null, null);
                    // Skips the '0' that completes the empty-set token.
                    nCount.increase();
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return 0;
                }
            }

            // 위 가로선 안에서 뒤에 <가 오면 문자 모드
            if (bOverBar && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '<')
            {
                stMode = NEMETH_CONVERT_MODE.CHARACTER;
                return 0;
            }
            // 루트 반복문이고, 깊이가 있으면
            if (nRootMode > 0)
            {
                // 분수 안에서 뒤에 /가 오면 루트를 닫지 않음
                if (nFractionMode > 0 && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '/')
                    return 0;
                // 분수 안에서 뒤에 <가 오면 문자 모드
                if (nFractionMode > 0 && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '<')
                {
                    stMode = NEMETH_CONVERT_MODE.CHARACTER;
                    return 0;
                }
                // 뒤에 ]가 이어지면 루트를 아직 닫지 않음
                if (isNextContinue(input, nCount.get() + 1, (byte) ']', nLength))
                    return 0;
                // Each close consumes one nesting level, so nested roots need one close per level.
                nRootMode--;

                insertData(sBackWord, pszReturn, nReturn, "End Root", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return 0;
            }
            else if (bSubScript)
            {
                // 아래첨자 종료
                bSubScript = false;
                insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return 0;
            }

            else if (stMode != NEMETH_CONVERT_MODE.CHARACTER)
            {
                stMode = NEMETH_CONVERT_MODE.CHARACTER;
                return 0;
            }
            return -1;
        }

        /**
         * Only an apostrophe gets unit, prime and ellipsis handling. The queued word is flushed
         * first so that the last byte of pszReturn is the real previous output. Checks run in
         * order: degree context (minutes or seconds), then after a digit (feet, inches, ellipsis),
         * then after a letter (prime, double prime, ellipsis).
         */
        private int currentDollar(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
        {
            if (pCurrent == '\'')
            {
                backTranslate(sBackWord, pszReturn, nReturn);

                //각의 모드인데, 반환값이 0보다 크고 앞의 값이 숫자면
                if (bDegree && nReturn.get() > 0 && isNumber(pszReturn[nReturn.get()-1]))
                {
                    // Two apostrophes after a number in degree mode give "seconds". The second
                    // apostrophe is consumed.
                    if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "seconds", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    } else{
                        insertData(sBackWord, pszReturn, nReturn, "minutes", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                    }
                    return 0;
                }

                if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1]))
                {
                    // "feet" needs the end of input, a digit or a space next. Two apostrophes
                    // after a digit mean inches, and three mean an ellipsis.
                    if (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && (isNumber(input[nCount.get() + 1]) || input[nCount.get() + 1] == ' ')))
                    {
                        insertData(sBackWord, pszReturn, nReturn, "feet", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                        return 0;
                    }
                    else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == '\'') {
                            nCount.increase();
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "ellipsis", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "inches", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }

                        return 0;
                    }
                }
                if (nReturn.get() > 0 && isCharacter(pszReturn[nReturn.get() - 1]))
                {
                    // "prime" after a letter needs the end of input, a space, a comma or a
                    // parenthesis next.
                    if (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == ' ' || input[nCount.get() + 1] == ',' || input[nCount.get() + 1] == ')' || input[nCount.get() + 1] == '('))) {
                        insertData(sBackWord, pszReturn, nReturn, "prime", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                        return 0;
                    } else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == '\'') {
                            nCount.increase();
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "ellipsis", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "double prime", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        return 0;
                    }
                }

            }

            // Reached for any byte that is not an apostrophe and for apostrophes that matched no
            // unit or prime rule.
            if (stMode == NEMETH_CONVERT_MODE.MINUS)
            {
                if (nCount.get() > 1 && input[nCount.get() - 2] == '-')
                    insertData(sBackWord, pszReturn, nReturn, "_");
                else
                    insertData(sBackWord, pszReturn, nReturn, "minus", null, null,true,null,Byte.valueOf((byte) '-'));
            }

            // CHARACTER and PERIOD return -1 with the mode unchanged. Any other mode switches to
            // CHARACTER.
            if (stMode == NEMETH_CONVERT_MODE.CHARACTER || stMode == NEMETH_CONVERT_MODE.PERIOD)
                return -1;
            stMode = NEMETH_CONVERT_MODE.CHARACTER;
            return 0;
        }

        /**
         * Multi-byte comma sequences are tried before the mode switch. When a branch matches but
         * its nFractionMode test fails, the later sequence checks are skipped and control goes to
         * the switch.
         */
        private int currentComma(byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos)
        {

            // isEnd is true when at least one byte follows the comma.
            boolean isEnd = nCount.get() + 1 < nLength;
            byte nextByte = input[nCount.get() + 1];
            byte next2Byte = input[nCount.get() + 2];
            if (isEnd && nextByte == '=')
            {
                if (stMode == NEMETH_CONVERT_MODE.MINUS)
                    insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                nCount.increase();

                // 가로선, 합, 극한, 적분 등에서 infinity 뒤에 ]가 오면 다음 문자를 한 칸 뒤에서 읽는다.
                if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ']' && (bOverBar || bUnderBar||bInterior || bSigma || bLimit || bIntegral || bPi))
                    nNextPos.set(1);

                // 앞에 !@ 가 있으면 with infinity
                if (nCount.get() > 2 && input[nCount.get() - 3] == '!' && input[nCount.get() - 2] == '@')
                    insertData(sBackWord, pszReturn, nReturn, "with infinity", input[1 + nCount.get() + nNextPos.get()]);
                else
                    insertData(sBackWord, pszReturn, nReturn, "infinity", input[1 + nCount.get() + nNextPos.get()]);
                return 0;
            }
            //세로선
            else if (isEnd && nextByte == '\\')
            {
                // Toggled, so successive bars alternate between opening and closing.
                bVerticalBar = !bVerticalBar;
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "(enlarged)|", Utils.getNextChar(input, nCount.get() + 1, nLength));
                return 0;
            }
            else if (isEnd && nextByte == '\'')
            {
                // A note is prefixed with "italic" in PERIOD mode, or with "bold" in CHARACTER
                // mode after '_'.
                if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
                    insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                }

                if (stMode == NEMETH_CONVERT_MODE.CHARACTER && nCount.get() > 0 && input[nCount.get() - 1] == '_') {
                    insertData(sBackWord, pszReturn, nReturn, "bold", Utils.getNextChar(input, nCount.get() + 1, nLength));
                }
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "note", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }

            //complex fraction
            else if (isEnd && nextByte == '?')
            {
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Open Complex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                // Complex and hypercomplex fractions share this counter. A close or a fraction
                // line is recognised only while it is above zero.
                nFractionMode++;
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }
            else if (isEnd && nextByte == '#')
            {
                if (nFractionMode > 0)
                {
                    nCount.increase();
                    insertData(sBackWord, pszReturn, nReturn, "Close Complex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode--;
                    stMode = NEMETH_CONVERT_MODE.NONE;

                    return 0;
                }
            }
            else if (isEnd && nextByte == '/')
            {
                if (nFractionMode > 0)
                {
                    nCount.increase();
                    insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength), null,true,null,Byte.valueOf((byte) '/'));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;

                    return 0;
                }
            }

            // ,,/ 분수선
            else if (nCount.get() + 2 < nLength && nextByte == ',' && next2Byte == '/' && (nFractionMode > 0))
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '/'));
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }

            //statement
            else if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 4), ",s_4".getBytes(), 4) == 0)
            {
                nCount.increase();
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Statement", Utils.getNextChar(input, nCount.get() + 1, nLength), null, false, null, null);
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }
            else if (nCount.get() + 2 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 3), ",,?".getBytes(), 3) == 0)
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Open Hypercomplex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nFractionMode++;
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }
            else if (nCount.get() + 2 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 3), ",,#".getBytes(), 3) == 0 && nFractionMode > 0)
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Close Hypercomplex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nFractionMode--;
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }

            switch (stMode)
            {
                //지수 찾는거
                case EXPONENT:
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                    return 0;
                case NUMBER:
                    //숫자일 때 오해할 수 있는 상황들
                    if (nCount.get() + 1 < nLength && (isCharacter(input[nCount.get() + 1]) || input[nCount.get() + 1] == ',') )
                    {
                        if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '+')
                            insertData(sBackWord, pszReturn, nReturn, " ");

                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));
                        nCount.increase();
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        bUpperOneChar = true;
                    }
                    else
                        insertData(sBackWord, pszReturn, nReturn, pCurrent);
                    return 0;
                case PERIOD:
                    //그리스 문자
                    if (nCount.get() + 1 < nLength && (isCharacter(input[nCount.get() + 1]) ||input[nCount.get() + 1] == '&' || input[nCount.get() + 1] == '?'|| input[nCount.get() + 1] == ':'))
                    {
                        // An empty Greek lookup keeps only the comma in the queued word. The next
                        // byte is then handled on a later call.
                        String sWord = getGreekData(input[nCount.get() + 1]);
                        if(!sWord.isEmpty()) {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "cap " + sWord, Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        else
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));

                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                    //그리스 theta
                    else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '?')
                    {
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "theta", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                    else if (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == '(' || input[nCount.get() + 1] == ')'))
                        return -1;
                    else {
                        // 그 외에는 .과 ,를 그대로 출력
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        // For any other following byte in PERIOD mode, both "." and "," are
                        // written.
                        insertData(sBackWord, pszReturn, nReturn, ",");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                case CHARACTER:
                    //소문자 영어로 바꾸기
                    return -1;
                case MINUS:
                    // "_" is written when a '-' is two bytes back. Nothing is written after ",=",
                    // because the infinity branch already wrote "negative".
                    if (nCount.get() > 1 && input[nCount.get() - 2] == '-')
                        insertData(sBackWord, pszReturn, nReturn, "_");

                        // 앞이 ,= 이면 hyphen을 출력하지 않음
                    else if (nCount.get() > 1 && input[nCount.get() - 1] == '=' && input[nCount.get() - 2] == ',')
                    {
                        //Empty
                    }
                    else {

                        insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    }
                    // A following letter is queued as an uppercase pair. Otherwise the comma
                    // itself is written and the mode resets.
                    if (nCount.get() + 1 < nLength && isCharacter(input[nCount.get() + 1])) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                        runUpperChar(pCurrent, input, nCount);
                        return 0;
                    }
                    insertData(sBackWord, pszReturn, nReturn, pCurrent, null, null);
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return 0;
                default:
                    // CC가 대문자 만들 때 사용됨
                    if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ',') {
                        bUpperChar = true;
                        nCount.increase();
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    }
                    //뒤에 공백이 있음
                    else if ( nCount.get() + 1 < nLength && input[nCount.get() + 1] == ' ')
                    {
                        // After a non-space output the comma is written. At the start, or after a
                        // space, it is only queued.
                        if(nReturn.get() > 0 && pszReturn[nReturn.get()-1] != ' ')
                            insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        else
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    }
                    else if (nCount.get() + 1 < nLength && isCharacter(input[nCount.get() + 1]) ) {
                        runUpperChar(pCurrent, input, nCount);
                    }
                    //comma null
                    else if ((nCount.get() + 1 == nLength) ||
                            (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '.'))
                    {
                        insertData(sBackWord, pszReturn, nReturn, ",", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    }
                    else
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    return 0;
            }
        }

        /**
         * Queues the current byte and the next byte as one pair and consumes the next byte. Before
         * that, it adds a space after '+' or flushes a pending word longer than one character. The
         * pair is marked with bUpperOneChar.
         */
        private void runUpperChar(byte pCurrent, byte[] input, MathInteger nCount){

            if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '+')
                sBackWord.append(' ');
            else if (sBackWord.length() > 1)
                backTranslate(sBackWord, pszReturn, nReturn);

            sBackWord.append(HanStringUtil.byteToString(pCurrent));
            sBackWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));

            nCount.increase();
            stMode = NEMETH_CONVERT_MODE.NONE;
            bUpperOneChar = true;

        }
    }
}
