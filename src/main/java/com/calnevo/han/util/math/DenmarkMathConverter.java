/*
 * Converts a braille byte stream into readable math text, spelling signs out as words such as
 * "Open Fraction", "times" or "Start Root". The String entry point restores characters with
 * HanEditTextUtil.changeDenmarkChar and narrows each char into a zero-padded byte buffer. The byte
 * entry point builds a fresh inner converter for each call, which walks the bytes once and
 * dispatches on each byte to a handler. A handler may look ahead and consume following bytes
 * through a shared MathInteger cursor, and writes through the inherited insertData into pszReturn
 * at the nReturn index. After the loop the converter closes open emphasis and one open fraction,
 * runs backTranslate, can swap in the range text from posData, and squeezes spaces in place.
 */
package com.calnevo.han.util.math;

import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

/**
 * Only the two convertBrlToStr entry points and the inner converter are declared here. insertData,
 * checkInsertMode, backTranslate, isCharacter, isCapCharacter, isNumber, getGreekData,
 * isInsertData and posData all come from the superclass chain, and the inner class reaches them
 * through DenmarkMathConverter.this.
 */
public class DenmarkMathConverter extends UEBConverter {

    /**
     * Holds the restored text from the latest String call. The inner convert takes its scan length
     * from this field, not from the array it receives, so a byte call made before any String call
     * scans zero bytes.
     */
    private String insertString = "";

    /**
     * The type of the inner converter's stMode. Space and the handlers that finish a sign pair
     * reset stMode to NONE.
     */
    private enum DENMARK_CONVERT_MODE {
        NONE, CHARACTER, FRACTION
    }

    /**
     * The String path and the byte path share state through insertString: this method sets it, and
     * the byte converter reads its length. The isCheck argument is not forwarded; false is passed
     * on instead.
     */
    @Override
    /**
    * Description: <br>
    * 점자를 문자로 변환<br>
    * @param insert   변환된 점자돼은내용<br>
    * @param startPos    강조기호 시작위치<br>
    * @param lastPos startPos기준 강조기호 끝위치<br>
    * @return 변환된 내용
    */
    public String convertBrlToStr(String insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {
        // The buffer is sized ten bytes past insert. Bytes after the copied text stay zero, so a
        // handler near the end that peeks at index n+1 or n+2 reads zero instead of leaving the
        // array.
        byte[] tmpBuffer = new byte[insert.length() + 10];
        // 1. 변환해 둔 덴마크 캐릭터를 원복한다.
        insertString = HanEditTextUtil.changeDenmarkChar(insert);
        // 2.  점자를 문자로 변환시키기
        for (int nCount = 0; nCount < insertString.length(); nCount++) {
            // The narrowing cast keeps only the low 8 bits of each char, so any char from 0x80 to
            // 0xFF becomes a negative byte. That is why the dispatcher compares against values
            // such as -94 or -32.
            tmpBuffer[nCount] = (byte) insertString.charAt(nCount);
        }
        // startPos, lastPos and isWord pass through unchanged. With both range bounds set, the
        // returned bytes come from posData rather than from the full conversion.
        byte[] returnData = convertBrlToStr(tmpBuffer, startPos, lastPos, false, isWord);
        // The returned array is much longer than the text and zero after it. It is decoded here,
        // then trimmed, because many handlers emit words padded with spaces, such as " times ".
        String result = HanStringUtil.bytesToString(returnData);
        result = HanStringUtil.trim(result);
        return result;
    }

    @Override
    public byte[] convertBrlToStr(byte[] insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {
        // A new inner instance per call gives every conversion fresh counters, flags, the output
        // buffer and the pSub scratch array. The only state that outlives the call sits on the
        // outer object: insertString plus the inherited isInsertData and posData.
        return (new DenmmarkBrlConverter()).convert(insert, startPos, lastPos, isCheck, isWord);
    }

    /**
     * Carries all state of one conversion. convert and every handler share these fields instead of
     * passing results around. Handlers report how many bytes they used only by advancing the
     * nCount cursor.
     */
    private class DenmmarkBrlConverter {
        /**
         * These five fields copy convert's arguments so that handlers can pass startPos to
         * checkInsertMode without an extra parameter.
         */
        byte[] insert;
        int startPos;
        int lastPos;
        boolean isCheck;
        boolean isWord;
        /**
         * The output buffer, allocated in convert at 80 bytes per input byte. nReturn is the write
         * index into it, and the zero bytes after the written text mark its end for the cleanup
         * pass.
         */
        byte[] pszReturn = null;
        /**
         * A 1024-byte scratch array, zero when allocated, passed as the data argument for "??",
         * "?!", subscript, the quotation mark and minutes. convert sets it to null after the loop,
         * so only handlers called inside the loop may use it.
         */
        byte[] pSub = new byte[1024];
        /**
         * Cleared to false whenever a space is handled.
         */
        boolean bUpperChar = false;
        /**
         * Selects "Close Mixed Number" over "Close Fraction" wherever a fraction level is closed.
         * Every such close sets it back to false.
         */
        boolean bMixedNumber = false;
        /**
         * Set when currentOver turns the digits before a slash into an implicit fraction. While it
         * is true, a space closes one open level. It is cleared when nFractionMode returns to zero
         * through a space or the explicit end byte.
         */
        boolean bInsertSimpleOver = false;
        /**
         * When true, the next space, or the end of input, writes "(underline)]" and clears this
         * flag.
         */
        boolean bUnderLineStart = false;
        /**
         * When true, the next space, or the end of input, writes "(bold)]" and clears this flag.
         * At the same point the bold closer is written before the underline closer.
         */
        boolean bBoldStart = false;

        /**
         * Root start adds one and root end subtracts one. Nothing at the end of input writes a
         * closing word for roots still open.
         */
        int nRootMode = 0;//루트기호 중첩 수
        /**
         * Open fraction levels, from the explicit start byte and from implicit fractions made by a
         * slash after digits. While it is positive a slash writes " over " instead of opening a
         * level. Space, operators, closing brackets, the end byte and the end of input each close
         * at most one level.
         */
        int nFractionMode = 0;//분수기호 중첩 수
        /**
         * Collects the raw text of bytes no handler converted. It is handed to every insertData
         * call and finally to backTranslate.
         */
        StringBuilder sBackWord = new StringBuilder();
        DENMARK_CONVERT_MODE stMode = DENMARK_CONVERT_MODE.NONE;
        /**
         * A mutable write index into pszReturn, shared with the inherited insertData. currentOver
         * also moves it back when it takes digits away to build a numerator.
         */
        MathInteger nReturn = new MathInteger(0);

        /**
         * @brief convert	덴마크 변환메인
         * @param input   변환할 byte[] 배열
         * @param startPos 변환시작점
         * @param lastPos 변환종료점(최종길이)
         * @param isCheck 체크여부
         */
        private byte[] convert(byte[] input, int startPos, int lastPos, boolean isCheck, boolean isWord) {
            // The arguments are stored in fields so the handlers can read them without passing
            // them along.
            insert = input;
            this.startPos = startPos;
            this.lastPos = lastPos;
            this.isCheck = isCheck;
            this.isWord = isWord;

            // nLength comes from insertString and not from input.length. Through the String path
            // the input holds the same text plus zero padding, and that padding is never scanned.
            int nLength = insertString.length();

            // 80 output bytes per input byte, so for example 5 input bytes give a 400-byte buffer.
            // This array is replaced if a range is requested below.
            pszReturn = new byte[nLength * 80];

            // Resets the inherited range-capture state. isInsertData switches on when the cursor
            // reaches startPos, and while it is on, written text also goes to posData, which is
            // why currentOver trims posData too.
            isInsertData = false;
            posData.setLength(0);

            //변환과정 시작
            MathInteger nCount = new MathInteger(0);
            while (nCount.get() < nLength) {
                byte pCurrent = input[nCount.get()];

                // sWord gathers the current byte and up to two following bytes, each guarded by
                // nLength so that it stops at the end of the text.
                StringBuilder sWord = new StringBuilder();
                String tmpString;

                tmpString = HanStringUtil.byteToString(input[nCount.get()]);
                sWord.append(tmpString);

                if (nCount.get() + 1 < nLength) {
                    tmpString = HanStringUtil.byteToString(input[nCount.get() + 1]);
                    sWord.append(tmpString);
                }

                if (nCount.get() + 2 < nLength) {
                    tmpString = HanStringUtil.byteToString(input[nCount.get() + 2]);
                    sWord.append(tmpString);
                }

                // The range start is tested before the range end. For example, with startPos 3 and
                // lastPos 5, bytes 0 to 2 are converted with capture off, bytes 3 and 4 with
                // capture on, and the scan stops at 5.
                if (startPos != -1 && nCount.get() == startPos) {
                    isInsertData = true;
                }
                // Uses >= because a handler may jump the cursor past lastPos when it consumes
                // lookahead. Reaching the end of the range stops the whole scan, so later bytes
                // are never converted. A value of -1 turns either check off.
                if (lastPos != -1 && nCount.get() >= lastPos) {
                    isInsertData = false;
                    break;
                }

                // Dispatches on the current byte. Negative values are bytes with the high bit set,
                // produced by the narrowing in the String entry point. The order of the chain only
                // matters for the final else, which tests digits, then isCharacter bytes, then
                // falls back to raw text.
                if (pCurrent == -94)
                {
                    currentCent(pCurrent, input, nCount);
                }
                else if (pCurrent == -93)
                {
                    currentPound(pCurrent, input, nCount);
                }
                else if (pCurrent == -41)
                {
                    currentTimes(pCurrent, input, nCount);
                }
                else if (pCurrent == -9)
                {
                    currentDivision(pCurrent, input, nCount);
                }
                else if (pCurrent == -67)
                {
                    currentGreekIndi(pCurrent, input, nCount, nLength);
                }
                else if (pCurrent == -66)
                {
                    currentSharp(pCurrent, input, nCount);
                }
                else if (pCurrent == 36)
                {
                    currentDollars(nCount);
                }
                else if (pCurrent == 37)
                {
                    currentPercents(nCount);
                }
                else if (pCurrent == -91)
                {
                    currentYen(pCurrent, input, nCount);
                }
                else if (pCurrent == -84)
                {
                    currentEuro(pCurrent, input, nCount);
                }
                else if (pCurrent == 33)
                {
                    currentFactorial(input, nCount, nLength);
                }
                else if (pCurrent == 34)
                {
                    currentQuotation(pCurrent);
                }
                else if (pCurrent == 39)
                {
                    // The apostrophe prefix: the handler combines it with the next byte, and on no
                    // match the apostrophe is kept raw.
                    curentAt(input, nCount, nLength);
                }
                else if (pCurrent == 63)
                {
                    currentQuestion(pCurrent, input, nCount, nLength);
                }
                else if (pCurrent == -106)
                {
                    currentMinus(input, nCount);
                }
                else if (pCurrent == -98)
                {
                    currentRootEnd(input, nCount, nLength);
                }
                else if (pCurrent == -18)
                {
                    currentRootStart(input, nCount, nLength);
                }
                else if (pCurrent == 60)
                {
                    // Both this byte and the next branch's byte go to currentThan, which writes
                    // the byte itself, so a single handler serves both signs.
                    currentThan(input, nCount);
                }
                else if (pCurrent == 62)
                {
                    currentThan(input, nCount);
                }
                else if (pCurrent == 40)
                {
                    currentLeftParen(nCount);
                }
                else if (pCurrent == 41)
                {
                    currentRightParen(nCount);
                }
                else if (pCurrent == 123)
                {
                    currentLeftBrace(nCount);
                }
                else if (pCurrent == 125)
                {
                    currentRightBrace(input, nCount);
                }
                else if (pCurrent == 91)
                {
                    currentLeftBracket(nCount);
                }
                else if (pCurrent == 93)
                {
                    currentRightBracket(input, nCount);
                }
                else if (pCurrent == 32)
                {
                    // A space ends the current token: it can close a fraction level and any open
                    // emphasis before writing the space itself.
                    currentSpace(input, nCount, nLength);
                }
                else if (pCurrent == 44)
                {
                    currentComma();
                }
                else if (pCurrent == 42)
                {
                    currentAster(input, nCount, nLength);
                }
                else if (pCurrent == 47)
                {
                    // The slash either continues an open fraction or turns the digits just written
                    // into a numerator, depending on nFractionMode.
                    currentOver(input, nCount, nLength);
                }
                else if (pCurrent == 96)
                {
                    currentDoubleQuot(pCurrent, input, nCount, nLength);
                }
                else if (pCurrent == 45)
                {
                    currentHyphen();
                }
                else if (pCurrent == 43)
                {
                    currentPlus(input, nCount);
                }
                else if (pCurrent == 124)
                {
                    currentVertical(input, nCount, nLength);
                }
                else if (pCurrent == -24)
                {
                    currentIntegralSign(input, nCount);
                }
                else if (pCurrent == -127)
                {
                    currentCaret(input, nCount, nLength);
                }
                else if (pCurrent == -117)
                {
                    currentLeftQuotation(input, nCount, nLength);
                }
                else if (pCurrent == -7)
                {
                    // The explicit end byte and, in the next branch, the explicit start byte of a
                    // fraction. checkFractionEnd searches for these same two values as signed
                    // bytes.
                    currentOverEnd(input, nCount, nLength);
                }
                else if (pCurrent == -32)
                {
                    currentOverStart(input, nCount, nLength);
                }
                else if (pCurrent == -104)
                {
                    currentDot(pCurrent, input, nCount, nLength);
                }
                else if (pCurrent == -81)
                {
                    currentMinute(pCurrent, input, nCount, nLength);
                }
                else if (pCurrent == -21)
                {
                    currentShapeIndi(input, nCount, nLength);
                }
                else if (pCurrent == -26)
                {
                    currentBaseLine();
                }
                else
                {
                    // Digits are copied unchanged. Because they land in pszReturn as plain digits,
                    // a later slash can find them by walking back from nReturn and reuse them as a
                    // numerator.
                    if(pCurrent>=(byte)0x30 && pCurrent<=(byte)0x39)
                    {
                        currentNumber(pCurrent);
                    }
                    else if(DenmarkMathConverter.this.isCharacter(pCurrent))
                    {
                        currentUpper(pCurrent, input, nCount, nLength);
                    }
                    else
                    {
                        // Anything no branch recognises is kept as raw text in sBackWord, not
                        // written to pszReturn, and backTranslate receives it after the loop.
                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                    }
                }

                // The single advance for the byte just handled. Handlers that consumed extra bytes
                // have already moved the cursor past them.
                nCount.increase();
            }

            //강조기호 enter
            if (bBoldStart) {
                // The end of input works like a final space for emphasis: an open bold closer is
                // written, then an open underline closer.
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "(bold)]");
                bBoldStart = false;
            }

            //강조기호 emphasize
            if (bUnderLineStart) {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "(underline)]");
                bUnderLineStart = false;
            }

            //분수기호
            if (nFractionMode > 0) {
                // Only one level is closed here. If two levels are still open, for example an
                // implicit fraction inside an explicit one, one " Close Fraction" is written and
                // the count ends at 1 without further output.
                nFractionMode -= 1;
                if (bMixedNumber) {
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Mixed Number");
                } else {
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Fraction");
                }
                bMixedNumber = false;
            }

            // The superclass post-processing step, given the leftover raw text and the output
            // buffer. It runs before the range branch, so any bytes it writes into this pszReturn
            // array are dropped when that branch allocates a new array.
            DenmarkMathConverter.this.backTranslate(sBackWord, pszReturn, nReturn);  //후처리

            //범위 변환인 경우 posData 내용으로 결과를 대체
            if (startPos != -1 && lastPos != -1 && nLength != 0) {
                // With both range bounds set and a non-empty text, the converted output is
                // replaced by a fresh zero buffer holding only the text captured into posData.
                pszReturn = new byte[nLength * 80];

                // If nothing was captured in the range, the start byte 0xBF yields the word
                // "over". Any other start byte is returned raw as a single byte.
                if (posData.toString().isEmpty()) {
                    if (input[startPos] == (byte) 0xBF)//통과 처리
                    {
                        posData.append("over");
                    } else {
                        if (input.length != 0)
                            pszReturn[0] = input[startPos];
                    }
                }

                // Each posData char is narrowed to one byte, as in the String entry point.
                for (int nCurrent = 0; nCurrent < posData.length(); nCurrent++) {
                    pszReturn[nCurrent] = (byte) posData.charAt(nCurrent);
                }
            }

            // After this point pSub is null, so no insertData call after the loop may be given it.
            pSub = null;

            // 불필요한 뒷단 공백 2개이상, "뒤 공간, (뒤 공간 제거
            String tmpStr = HanStringUtil.bytesToString(pszReturn);
            // The length is measured once before any removal. After bytes shift left, the loop
            // also visits trailing zeros, and those match no rule.
            int nReturnLen = tmpStr.length();
            // Each removal shifts the tail left by one byte and writes a zero at the old last
            // position, so the text stays zero-terminated. The reads at nPos+1 and nPos+2 rely on
            // the zeros that follow the text.
            for (int nPos = 0; nPos < nReturnLen; nPos++) {
                int tmpPos = nPos + 1;
                byte firstChar = pszReturn[nPos];
                byte SecondChar = pszReturn[nPos + 1];
                byte tmpChar = pszReturn[nPos + 2];

                // Two spaces: the second is dropped and nPos steps back, so the same position is
                // tested again. For example "a", three spaces, "b" shrinks to "a b" through two
                // removals at the same index.
                if (firstChar == (byte) 0x20 && SecondChar == (byte) 0x20) {
                    //두개이상 공백문자 압축
                    nPos--;
                    for (; tmpPos < nReturnLen; tmpPos++) {
                        pszReturn[tmpPos] = pszReturn[tmpPos + 1];
                    }
                    pszReturn[tmpPos - 1] = 0;
                } else if (firstChar == (byte) 0x22 && SecondChar == (byte) 0x20 && tmpChar != 0x00 && !DenmarkMathConverter.this.isCharacter(tmpChar)) {
                    // " 공간 변환
                    for (; tmpPos < nReturnLen; tmpPos++) {
                        // A double quote followed by a space loses the space unless the byte after
                        // it is zero or accepted by isCharacter. So a quote, a space and 5 become
                        // a quote directly before 5, while a quote, a space and x keep the space.
                        pszReturn[tmpPos] = pszReturn[tmpPos + 1];
                    }
                    pszReturn[tmpPos - 1] = 0;
                } else if (firstChar == (byte) 0x28 && SecondChar == (byte) 0x20 && tmpChar != 0x00 && !DenmarkMathConverter.this.isCharacter(tmpChar)) {
                    // ( 공간 변환
                    // (다음에 영문자가 오는 경우는 제외
                    for (; tmpPos < nReturnLen; tmpPos++) {
                        // Same rule after an opening parenthesis: "( 5" becomes "(5", but the
                        // space is kept when an isCharacter byte follows.
                        pszReturn[tmpPos] = pszReturn[tmpPos + 1];
                    }
                    pszReturn[tmpPos - 1] = 0;
                } else if (nPos == 0 && pszReturn[0] == (byte) 0x20) {
                    for (tmpPos = nPos; tmpPos < nReturnLen; tmpPos++) {
                        pszReturn[tmpPos] = pszReturn[tmpPos + 1];
                    }
                    pszReturn[tmpPos - 1] = 0;
                }
            }

            // The whole buffer is returned, with the text followed by zero bytes; the String entry
            // point decodes and trims it.
            return pszReturn;
        }

        ///////////////////////////////////////////////// 문자처리 ///////////////////////////////////


        private void currentSpace(byte[] input, MathInteger nCount, int nLength) {
            //분수기호
            if (nFractionMode > 0) {
                // A space closes at most one level, and only a mixed number or an implicit
                // fraction made by a slash. An explicit fraction opened by the start byte stays
                // open unless bInsertSimpleOver was set by an implicit one.
                if (bMixedNumber) {
                    //변환된 대분수 시작 취소!, 열린대분수 닫기
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Mixed Number", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode -= 1;
                    bMixedNumber = false;
                } else if (bInsertSimpleOver) {
                    //변환된 분수 시작 취소!, 열린분수 닫기
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode -= 1;
                }
            }

            // While levels remain, bInsertSimpleOver stays true. So with two implicit levels open,
            // the first space closes one, the second space closes the other and clears the flag.
            if (nFractionMode == 0) {
                bInsertSimpleOver = false;
            }

            // Emphasis closes at the first space, so bold or underline covers one word at most.
            if (bBoldStart) {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "(bold)]");
                bBoldStart = false;
            }

            if (bUnderLineStart) {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "(underline)]");
                bUnderLineStart = false;
            }

            // The conversion mode and the capital flag reset at every word boundary.
            stMode = DENMARK_CONVERT_MODE.NONE;
            bUpperChar = false;

            // The space is written after the closers so that a closing word comes before the
            // separator.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " ");
        }

        // ` 문자처리
        private void currentDoubleQuot(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // A backtick in the last scanned position produces no output and no raw text.
            // Otherwise the next byte picks the sign, and an unknown next byte leaves the backtick
            // raw in sBackWord.
            if (nCount.get() + 1 < nLength) {
                boolean bFoundSuccess = true;

                byte b = input[nCount.get() + 1];

                switch (b) {
                    // A three-byte sign. add(1) consumes the third byte and the success branch
                    // below consumes the second. If the third byte does not match, bFoundSuccess
                    // stays true, so the pair is consumed with no output.
                    case (byte) 0x81:
                        if (nCount.get() + 2 < nLength) {
                            if (input[nCount.get() + 2] == 0x2A) {
                                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "approximately equal to", Utils.getNextChar(input, nCount.get() + 1, nLength));

                                nCount.add(1);
                            }
                        }
                        break;

                    // Comparison signs close a pending implicit fraction first. For example, digit
                    // 1, slash, digit 2, then this pair writes " Open Fraction 1 over ", "2" and "
                    // Close Fraction " before " = ".
                    case 0x3D:
                        checkFractionEnd(input, nCount);

                        if (nCount.get() + 3 < nLength) {
                            // "not equals" needs the two bytes after the pair to match. add(2)
                            // plus the success increase skip three following bytes, matching the
                            // length 3 given to checkInsertMode.
                            if (input[nCount.get() + 2] == 0x27 && input[nCount.get() + 3] == (byte) 0xFB) {
                                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 3);
                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "not equals", Utils.getNextChar(input, nCount.get() + 1, nLength));

                                nCount.add(2);
                            } else {
                                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " = ");
                            }
                        } else {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " = ");
                        }
                        break;

                    // The asterisk pair and the multiplication pair below close an implicit
                    // fraction before writing. The long insertData form also gets the second byte,
                    // the backtick byte and a one-byte data array.
                    case 0x2A:
                        //*
                        checkFractionEnd(input, nCount);

                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                        byte[] cData2 = new byte[1];
                        cData2[0] = 0x2A;

                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " asterisk ", input[nCount.get() + 1 + 0], pCurrent, true, cData2, null);
                        break;

                    // Unlike the neighbouring operators, "hollow" leaves any open fraction
                    // untouched.
                    case -80:
                        //hollow
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " hollow ");
                        break;

                    case -75:
                        checkFractionEnd(input, nCount);

                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                        byte[] cData = new byte[1];
                        cData[0] = (byte) 0xB5;

                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " multi ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
                        break;

                    // This pair writes the same " Start Root " text as currentRootStart but leaves
                    // nRootMode unchanged.
                    case -18:
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                        byte[] pszTemp = "Root".getBytes();
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Start Root ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp, null);
                        break;

                    default:
                        bFoundSuccess = false;
                        break;
                }

                // On success the second byte is consumed and the mode resets. On failure only the
                // backtick goes to sBackWord, and the loop handles the next byte by itself.
                if (bFoundSuccess) {
                    nCount.increase();
                    stMode = DENMARK_CONVERT_MODE.NONE;
                } else {
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                }
            }
        }

        //분수기호 끝내기
        private void checkFractionEnd(byte[] input, MathInteger nCount) {
            // This closes one fraction level before an operator, but only for implicit fractions.
            // If an explicit start byte 0xE0 (the -32 that reaches currentOverStart) earlier in
            // the input is still open, the level is left for the end marker to close. The scan
            // skips explicit fractions already closed by the end byte 0xF9.
            if (nFractionMode > 0) {
                boolean bFoundParen = false;
                int nDepth = 0;
                // Example: scanning back over the start byte 0xE0, some bytes and the end byte
                // 0xF9 before a plus sign, the end byte raises the depth to 1 and the start byte
                // lowers it to 0. Nothing open is found, so one implicit level closes.
                for (int check = nCount.get() - 1; check >= 0; check--) {
                    if (input[check] == (byte) 0xF9) {
                        nDepth++;
                    } else if (input[check] == (byte) 0xE0) {
                        if (nDepth == 0) {
                            bFoundParen = true;
                            break;
                        }
                        nDepth--;
                    }
                }
                // When an unclosed start byte is found, nothing is written, and the level is left
                // to the end byte or to the end of input.
                if (!bFoundParen) {
                    nFractionMode -= 1;
                    if (bMixedNumber) {
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Mixed Number ");
                    } else {
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Fraction ");
                    }
                    bMixedNumber = false;
                }
            }
        }

        /**
         * A dot combines with the next byte into a sign. An unknown next byte leaves the dot raw
         * in sBackWord and consumes only the dot.
         */
        private void currentDot(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            boolean bFoundSuccess = true;

            byte b = input[nCount.get() + 1];
            switch (b) {
                // Delegates to currentOver with the cursor still on the dot, then consumes the
                // next byte as well. When currentOver finds no digits and no open fraction, it is
                // the dot byte that goes raw to sBackWord.
                case (byte) 0xBF:
                    currentOver(input, nCount, nLength);
                    break;

                case (byte) 0xB5:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] cData = new byte[1];
                    cData[0] = (byte) 0xB5;

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " intersection ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, cData, null);
                    break;

                // A three-byte sign: add(1) together with the success increase consumes both
                // following bytes. If the third byte does not match, the second byte is still
                // consumed with no output.
                case (byte) 0x60:
                    if (nCount.get() + 2 < nLength) {
                        if (input[nCount.get() + 2] == 0x3D) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "geometrically equal to", Utils.getNextChar(input, nCount.get() + 1, nLength));

                            nCount.add(1);
                        }
                    }
                    break;

                // This and the next case pass the byte two ahead as the neighbour argument but
                // consume only one following byte.
                case (byte) 0x3E:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] cData4 = new byte[1];
                    cData4[0] = 0x3E;

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "much greater than", input[nCount.get() + 2 + 0], pCurrent, true, cData4, null);
                    break;

                case 0x3C:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] cData3 = new byte[1];
                    cData3[0] = 0x3C;

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "much less than", input[nCount.get() + 2 + 0], pCurrent, true, cData3, null);
                    break;

                case 0x21:
                    //.! 합집합
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] cData1 = new byte[1];
                    cData1[0] = 0x21;

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " union ", input[nCount.get() + 1 + 0], pCurrent, true, cData1, null);
                    break;

                default:
                    bFoundSuccess = false;
                    break;
            }

            if (bFoundSuccess) {
                nCount.increase();
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }

        // / 문자처리
        private void currentOver(byte[] input, MathInteger nCount, int nLength) {
            // Inside an open fraction the slash only separates numerator from denominator and
            // opens no new level.
            if (nFractionMode > 0) {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " over ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0x2f);
            } else {
                int nPreviousCount = 0;

                // 바로 앞에 변환된 숫자들을 분자로 사용
                for (int nDD = nReturn.get() - 1; nDD >= 0 && DenmarkMathConverter.this.isNumber(pszReturn[nDD]); nDD--) {
                    nPreviousCount++;
                }

                if (nPreviousCount > 0) {
                    String sNextData = "";
                    // Copies those digits into the numerator text and zeroes them in place, so the
                    // following insertData overwrites that region.
                    for (int nJJ = nReturn.get() - nPreviousCount; nJJ < nReturn.get(); nJJ++) {
                        sNextData += HanStringUtil.byteToString(pszReturn[nJJ]);
                        pszReturn[nJJ] = 0;
                    }
                    // Using the example, the two digits become " Open Fraction 12 over ", written
                    // where they stood, because nReturn is moved back by 2 before insertData.
                    sNextData = " Open Fraction " + sNextData + " over ";
                    nReturn.sub(nPreviousCount);
                    // The digits went to posData too when in range; they are taken back there as well.
                    if (isInsertData) posData.setLength(Math.max(0, posData.length() - nPreviousCount));
                    // Writes the numerator phrase at the rewound write index.
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, sNextData, Utils.getNextChar(input, nCount.get() + 1, nLength));

                    // An implicit level is opened and marked as such, so a later space, operator
                    // or closing bracket can close it.
                    nFractionMode += 1;
                    bInsertSimpleOver = true;
                } else {
                    // With no digits before it, the slash stays raw in sBackWord and no fraction
                    // opens.
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                }
            }
        }

        // << 문자처리
        private void currentLeftQuotation(byte[] input, MathInteger nCount, int nLength) {
            // Signs made of this marker and the next byte. An unknown next byte writes nothing and
            // leaves the marker out of sBackWord, unlike the dot and apostrophe handlers.
            boolean bFoundSuccess = true;

            byte b = input[nCount.get() + 1];
            switch (b) {
                case 0x2B:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " plus or minus ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0xb1);
                    break;

                case (byte) 0x96:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " minus and plus ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0xb1);
                    break;

                case (byte) 0xE9:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] pszTemp3 = "(IdentitySign)".getBytes();
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Identity Sign ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp3, null);
                    break;

                // Three-byte sign: add(1) plus the success increase consume both following bytes.
                // A mismatching third byte still consumes the second with no output.
                case (byte) 0x60:
                    if (nCount.get() + 2 < nLength) {
                        if (input[nCount.get() + 2] == 0x3D) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);

                            byte[] pszTemp2 = "(ProportionalTo)".getBytes();
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Proportional To ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp2, null);

                            nCount.add(1);
                        }
                    }
                    break;

                case 0x2A:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] pszTemp1 = "(Approximatelyequalto)".getBytes();
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Approximately equal to ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp1, null);
                    break;

                // This case and the next two use the short insertData form with only the text.
                case (byte) 0xF8:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Angle");
                    break;

                case (byte) 0x3C:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "<=");
                    break;

                case (byte) 0x3E:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, ">=");
                    break;

                default:
                    bFoundSuccess = false;
                    break;
            }

            if (bFoundSuccess) {
                nCount.increase();
                stMode = DENMARK_CONVERT_MODE.NONE;
            }
        }

        // ' 문자처리
        private void curentAt(byte[] input, MathInteger nCount, int nLength) {
            // On a match the apostrophe and the next byte become one word. On no match only the
            // apostrophe goes raw to sBackWord and the next byte is handled by the loop.
            byte b = input[nCount.get() + 1];
            switch (b) {
                case (byte) 0xB0:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "degree", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0xb0);
                    break;

                case (byte) 0x30:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "null set");
                    break;

                case (byte) 0x66:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " franc ");
                    break;

                case (byte) 0x6E:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " naria ");
                    break;

                default:
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                    return;
            }

            // The following byte is consumed only when a case matched.
            nCount.increase();

            stMode = DENMARK_CONVERT_MODE.NONE;
        }

        //?
        private void currentQuestion(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // The question mark combined with the next byte. The combined forms except seconds
            // pass the question mark byte and the pSub scratch array.
            byte b = input[nCount.get() + 1];
            switch (b) {
                //연속2개 ?
                case 0x3F:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Double question mark", pCurrent, null, true, pSub, null);
                    break;

                //!? 결합
                case 0x21:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Interrobang", pCurrent, null, true, pSub, null);
                    break;

                // The same " seconds " text is also produced by currentMinute when its byte is
                // doubled.
                case 0x22:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " seconds ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                case (byte) 0xea:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " subscript ", pCurrent, null, true, pSub, null);
                    break;

                default:
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                    return;
            }

            // As with ', the byte after ? is consumed only when it matched.
            nCount.increase();

            stMode = DENMARK_CONVERT_MODE.NONE;
        }

        //*
        private void currentAster(byte[] input, MathInteger nCount, int nLength) {
            // Only the pair with the next byte 0xEA is converted, to " superscript ". Any other
            // next byte leaves the asterisk raw.
            if (input[nCount.get() + 1] == (byte) 0xEa) {
                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " superscript ", Utils.getNextChar(input, nCount.get() + 1, nLength));
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                return;
            }

            // The byte after * is consumed only when it is 0xEA.
            nCount.increase();

            stMode = DENMARK_CONVERT_MODE.NONE;
        }

        // ^문자처리
        private void currentCaret(byte[] input, MathInteger nCount, int nLength) {
            // Signs made of the caret and the next byte. An unknown next byte writes nothing and
            // consumes only the caret.
            boolean bFoundSuccess = true;
            byte b = input[nCount.get() + 1];
            byte[] pszTemp;

            switch (b) {
                case 0x61:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "for all", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                // Arrow family after the pair: the longer patterns are tested first. In each
                // branch checkInsertMode gets the number of following bytes consumed, and
                // nCount.add gets one less because the success increase adds one.
                case (byte) 0xFC:
                    // 화살표 기호
                    if (nCount.get() + 4 < nLength && input[nCount.get() + 3] == 0x72 && input[nCount.get() + 4] == 0x6F) {
                        // Example: a five-byte arrow. add(3) plus the success increase skip the
                        // four bytes after the caret, matching the length 4.
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 4);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "double-barb at both ends", Utils.getNextChar(input, nCount.get() + 1, nLength));

                        nCount.add(3);
                    } else if (nCount.get() + 5 < nLength && input[nCount.get() + 3] == 0x22 && input[nCount.get() + 4] == 0x72 && input[nCount.get() + 5] == 0x6F) {
                        //서향>동향 대화살표 좌우2개
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 5);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "left-right double arrow", Utils.getNextChar(input, nCount.get() + 1, nLength));

                        nCount.add(4);
                    } else if (nCount.get() + 2 < nLength) {
                        if (input[nCount.get() + 2] == 0x6F) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " right-pointing, contracted form ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, "->".getBytes(), null);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0xEE) {
                            //6시방향 커서기호(down arrow)
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " down arrow ", input[nCount.get() + 1]);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0xF8) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " left-pointing, single shaft ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, "<-".getBytes(), null);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0x9E) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "up-pointing, single shaft", input[nCount.get() + 1]);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0xFB) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Northwest arrow", input[nCount.get() + 1]);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == 0x73) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Northeast arrow", input[nCount.get() + 1]);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0xEA) {
                            //5시방향 커서기호
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Southeast arrow", input[nCount.get() + 1]);
                            nCount.add(1);
                        } else if (input[nCount.get() + 2] == (byte) 0xE6) {
                            //7시방향 커서기호
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Southwest arrow", input[nCount.get() + 1]);
                            nCount.add(1);
                        }
                    }
                    break;

                case 0x2A:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    // The array expression evaluates to the single byte 126, passed as the last
                    // argument. The neighbour argument is null here, unlike the other cases.
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "approximately equals", null, null, true, null, (new byte[]{126, 126, 0})[0]);
                    break;

                case 0x64:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Inverted triangle ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp = "(Invertedtriangle)".getBytes(), null);
                    break;

                case 0x2e:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "bullet", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                case 0x65:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " element of ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp = "(ElementOf)".getBytes(), null);
                    break;

                case (byte) 0xEA:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " SubSet of ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp = "(SubSetOf)".getBytes(), null);
                    break;

                case 0x5F:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "double low line", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                // A three-byte sign: add(1) with the success increase consumes both following
                // bytes, and a mismatching third byte still consumes the second.
                case (byte) 0x60:
                    if (nCount.get() + 2 < nLength) {
                        if (input[nCount.get() + 2] == 0x3D) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 2);
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "difference between", Utils.getNextChar(input, nCount.get() + 1, nLength));

                            nCount.add(1);
                        }
                    }
                    break;

                default:
                    bFoundSuccess = false;
                    break;
            }

            // Success consumes the byte after the caret and resets the mode.
            if (bFoundSuccess) {
                nCount.increase();
                stMode = DENMARK_CONVERT_MODE.NONE;
            }
        }

        // #문자처리
        private void currentSharp(byte pCurrent, byte[] input, MathInteger nCount) {
            // Sharp combined with the next byte: "parallel lines" or "infinity". Any other next
            // byte writes nothing and consumes only the sharp byte.
            boolean bFoundSuccess = true;

            byte b = input[nCount.get() + 1];
            switch (b) {
                case 0x6c:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

                    byte[] pszTemp = "parallel to".getBytes();
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " parallel lines ", input[nCount.get() + 1 + 0], pCurrent, true, pszTemp, null);
                    break;

                case (byte) 0xE9:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "infinity", input[nCount.get() + 1 + 0]);
                    break;

                default:
                    bFoundSuccess = false;
                    break;
            }

            if (bFoundSuccess) {
                nCount.increase();
                stMode = DENMARK_CONVERT_MODE.NONE;
            }
        }

        // 도형기호 처리
        private void currentShapeIndi(byte[] input, MathInteger nCount, int nLength) {
            // The shape marker combined with a shape byte. An unknown next byte writes nothing and
            // consumes only the marker.
            boolean bFoundSuccess = true;

            byte b = input[nCount.get() + 1];
            switch (b) {
                case 0x33:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Triangle ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                case 0x34:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Square ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                case 0x35:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Pentagon ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                case (byte) 0xE9:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Circle ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                // A decimal literal among hex ones. It is the byte value 55.
                case 55:
                    DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                    DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Heptagon ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    break;

                default:
                    bFoundSuccess = false;
                    break;
            }

            if (bFoundSuccess) {
                nCount.increase();
                stMode = DENMARK_CONVERT_MODE.NONE;
            }
        }

        //+문자처리
        private void currentPlus(byte[] input, MathInteger nCount) {
            // Plus, minus, times, division and the closing brackets call checkFractionEnd first,
            // so a pending implicit fraction closes before the operator text.
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "+");
        }

        //-문자처리
        private void currentMinus(byte[] input, MathInteger nCount) {
            // Writes the word "minus" with no padding spaces, unlike " times ".
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "minus");
        }

        // ×문자처리
        private void currentTimes(byte pCurrent, byte[] input, MathInteger nCount) {
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            byte[] cData = new byte[1];
            cData[0] = 0x78;

            // The next byte is passed as a neighbour but not consumed, and the one-byte data array
            // goes along with the text.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " times ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        // ÷문자처리
        private void currentDivision(byte pCurrent, byte[] input, MathInteger nCount) {
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] cData = new byte[1];
            cData[0] = 0x2F;

            // Same pattern as times, with a one-byte data array of 0x2F.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " divided-by ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        // %문자처리
        private void currentPercents(MathInteger nCount) {
            // Writes "%" without closing any fraction.
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "%");
        }

        //! 문자처리
        private void currentFactorial(byte[] input, MathInteger nCount, int nLength) {
            // "!!" and "!?" consume the second byte. A single factorial sign writes "!" without
            // calling checkInsertMode.
            if (input[nCount.get() + 1] == 0x21) {
                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Double Exclamation Mark", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
            } else if (input[nCount.get() + 1] == 0x3F) {
                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Exclamation question mark", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
            } else {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "!");
            }
        }

        //<, >문자처리
        private void currentThan(byte[] input, MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            // Writes the current byte itself, so the two bytes the dispatcher sends here each come
            // out unchanged.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, input[nCount.get()]);
        }

        // ,문자처리
        private void currentComma() {
            // The comma is written without checkInsertMode and without closing any fraction.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, ",");
        }

        //(문자처리
        private void currentLeftParen(MathInteger nCount) {
            // Opening brackets write text only. Only the closing brace and closing bracket call
            // checkFractionEnd; the closing parenthesis does not.
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "(");
        }

        //)문자처리
        private void currentRightParen(MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, ")");
        }

        //{문자처리
        private void currentLeftBrace(MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "{");
        }

        //}문자처리
        private void currentRightBrace(byte[] input, MathInteger nCount) {
            // The closing brace closes one pending implicit fraction first. For example, digit 1,
            // slash, digit 2 and a closing brace read as a closed fraction followed by "}".
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "}");
        }

        //[문자처리
        private void currentLeftBracket(MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "[");
        }

        //]문자처리
        private void currentRightBracket(byte[] input, MathInteger nCount) {
            checkFractionEnd(input, nCount);

            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "]");
        }

        //| 문자처리
        private void currentVertical(byte[] input, MathInteger nCount, int nLength) {
            // A doubled vertical bar consumes the second bar. A single bar writes " vertical-line
            // " without checkInsertMode.
            if (input[nCount.get() + 1] == 0x7C) //|| 연속
            {
                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "double vertical-line", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
            } else {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " vertical-line ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0x7c);
            }
        }

        //"문자처리
        private void currentQuotation(byte pCurrent) {
            // Reached from the dispatcher for the double quote byte, with no lookahead and no
            // checkInsertMode call.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "quotation mark", pCurrent, null, true, pSub, null);
        }

        //분, 초 문자처리
        private void currentMinute(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // A doubled byte means seconds and consumes the second byte. A single one means
            // minutes and passes the pSub scratch array.
            if (input[nCount.get() + 1] == (byte) 0xAf) {
                DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " seconds ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
            } else {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " minutes ", pCurrent, null, true, pSub, null);
            }
        }

        //€문자처리
        private void currentEuro(byte pCurrent, byte[] input, MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] cData = new byte[1];
            cData[0] = (byte) 0x80;

            // The currency handlers for euro, yen, pound and cent share one pattern. Each passes
            // the next byte without consuming it, the current byte, and a one-byte data array.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " euro ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        //$문자처리
        private void currentDollars(MathInteger nCount) {
            // Writes "$" after checkInsertMode, with no lookahead.
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "$");
        }

        //¥문자처리
        private void currentYen(byte pCurrent, byte[] input, MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] cData = new byte[1];
            cData[0] = (byte) 0xA5;

            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " yen ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        //£문자처리
        private void currentPound(byte pCurrent, byte[] input, MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] cData = new byte[1];
            cData[0] = (byte) 0xA3;

            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " pound", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        //¢문자처리
        private void currentCent(byte pCurrent, byte[] input, MathInteger nCount) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] cData = new byte[1];
            cData[0] = (byte) 0xA2;

            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " cent", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
        }

        //루트 끝
        private void currentRootEnd(byte[] input, MathInteger nCount, int nLength) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " End Root", Utils.getNextChar(input, nCount.get() + 1, nLength));
            // Root end always subtracts one, whatever the count, and writes " End Root".
            nRootMode -= 1;
        }

        //분수 끝
        private void currentOverEnd(byte[] input, MathInteger nCount, int nLength) {
            // The explicit fraction end closes one level without calling checkInsertMode, unlike
            // the start byte. It always writes " Close Fraction " even if bMixedNumber is set.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Close Fraction ", Utils.getNextChar(input, nCount.get() + 1, nLength));
            nFractionMode -= 1;
            // The simple-fraction flag is cleared only when no level remains open.
            if (nFractionMode == 0) {
                bInsertSimpleOver = false;
            }
        }

        //분수 시작
        private void currentOverStart(byte[] input, MathInteger nCount, int nLength) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Open Fraction ", Utils.getNextChar(input, nCount.get() + 1, nLength));
            // An explicit level leaves bInsertSimpleOver untouched, so a space does not close it.
            // checkFractionEnd also skips it while this start byte is unclosed.
            nFractionMode += 1;
        }

        //루트 시작
        private void currentRootStart(byte[] input, MathInteger nCount, int nLength) {
            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);

            byte[] pszTemp = "Root".getBytes();
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " Start Root ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pszTemp, null);
            // The only place nRootMode grows. The backtick root pair writes the same text without
            // counting.
            nRootMode += 1;
        }

        //적분기호
        private void currentIntegralSign(byte[] input, MathInteger nCount) {
            byte[] pszTemp = "-/~".getBytes();
            // Passes the next byte as a neighbour without consuming it, and no checkInsertMode
            // call is made.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "Integral", input[nCount.get() + 1 + 0], null, true, pszTemp, null);
        }

        /**
         * Writes " baseline " with no lookahead or range check.
         */
        private void currentBaseLine() {
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " baseline ");
        }

        //-
        private void currentHyphen() {
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " hyphen ");
        }

        //C
        private void currentCelcius(byte[] input, MathInteger nCount, int nLength) {
            // Reached from currentUpper for byte 0x43, and the next method for 0x46. Each writes a
            // degree word plus the single byte 0xB0 and consumes no lookahead.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "degree C ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0xb0);
        }

        //F
        private void currentFahrenheit(byte[] input, MathInteger nCount, int nLength) {
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "degree F ", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0xb0);
        }

        // 기호인식처리
        private void currentGreekIndi(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // An indicator in the last scanned position is kept raw. Otherwise the next byte
            // selects a Greek letter, a symbol or a bracket, and most matches consume it.
            if (nCount.get() + 1 < nLength) {
                String sData = "";
                byte b = input[nCount.get() + 1];
                switch (b) {
                    // These three next bytes go through getGreekData directly. An empty lookup
                    // writes nothing and does not consume the next byte.
                    case 0x26:
                    case 0x3A:
                    case 0x3F:
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        sData = DenmarkMathConverter.this.getGreekData(input[nCount.get() + 1]);
                        if (!sData.isEmpty()) {
                            // A comma just before the indicator turns the letter into a capital,
                            // for example "cap " followed by the letter name.
                            if (nCount.get() > 0 && input[nCount.get() - 1] == ',') {
                                sData = "cap " + sData;
                            }
                            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, sData + " ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                            nCount.increase();
                        }
                        break;

                    // These cases map the pair to one symbol character and consume the next byte.
                    case 0x2A:
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "&");
                        nCount.increase();
                        break;

                    case 0x2D:
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "_");
                        nCount.increase();
                        break;

                    case 0x30:
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "%");
                        nCount.increase();
                        break;

                    // For these two next bytes nothing is written and nothing is consumed. The
                    // indicator is dropped and the loop handles the next byte normally.
                    case 0x35:
                    case 0x39:
                        break;

                    case 0x36:
                        //합집합기호
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[1];
                        cData[0] = 0x75;

                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " union ", input[nCount.get() + 1 + 0], pCurrent, true, cData, null);
                        nCount.increase();
                        break;

                    case 0x38:
                        //교집합기호
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData1 = new byte[1];
                        cData1[0] = 0x6E;

                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, " intersection ", input[nCount.get() + 1 + 0], pCurrent, true, cData1, null);
                        nCount.increase();
                        break;

                    case 0x3c:
                        //[
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "[");
                        nCount.increase();
                        break;

                    case 0x3e:
                        //]
                        DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                        DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "]");
                        nCount.increase();
                        break;

                    // Three-byte doubled comparison: both following bytes are consumed by the two
                    // increases. The bound here is input.length, and any other third byte writes
                    // nothing.
                    case 0x40:
                        //<<, >>
                        if (nCount.get() + 2 < input.length) {
                            byte[] cData6 = null;
                            if (input[nCount.get() + 2] == 0x3c) {
                                cData6 = new byte[1];
                                cData6[0] = 0x3C;

                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "much less than", input[nCount.get() + 2 + 0], pCurrent, true, cData6, null);
                                nCount.increase();
                                nCount.increase();
                            } else if (input[nCount.get() + 2] == 0x3e) {
                                cData6 = new byte[1];
                                cData6[0] = 0x3E;

                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, "much greater than", input[nCount.get() + 2 + 0], pCurrent, true, cData6, null);
                                nCount.increase();
                                nCount.increase();
                            }
                        }
                        break;

                    default:
                        //(Cap)알파벳
                        if (DenmarkMathConverter.this.isCharacter(input[nCount.get() + 1])) {
                            DenmarkMathConverter.this.checkInsertMode(startPos, nCount.get(), 1);
                            sData = DenmarkMathConverter.this.getGreekData(input[nCount.get() + 1]);
                            if (sData.isEmpty() && DenmarkMathConverter.this.isCapCharacter(input[nCount.get() + 1])) {
                                byte b2 = (byte) (input[nCount.get() + 1] + 0x20);
                                sData = DenmarkMathConverter.this.getGreekData(b2);
                            }
                            if (!sData.isEmpty()) {
                                // The capital prefix follows the original byte, so a capital found
                                // on the first lookup is marked too.
                                sData = DenmarkMathConverter.this.isCapCharacter(input[nCount.get() + 1]) ? "cap " + sData : sData;
                                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, sData + " ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                                nCount.increase();
                            }
                        } else {
                            sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                        }
                        break;
                }
            } else {
                // Bytes that are not letters, and an indicator at the end, are kept raw in
                // sBackWord.
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }


        //숫자처리
        public void currentNumber(byte pCurrent) {
            // A digit is written unchanged so currentOver can later find it by walking back from
            // nReturn.
            DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, pCurrent);
        }

        //대문자처리
        private void currentUpper(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // Two bytes become degree words and every other byte accepted by isCharacter is copied
            // unchanged. None of them consume lookahead.
            if (pCurrent == 0x43)//C
            {
                currentCelcius(input, nCount, nLength);
            } else if (pCurrent == 0x46) //F
            {
                currentFahrenheit(input, nCount, nLength);
            } else {
                DenmarkMathConverter.this.insertData(sBackWord, pszReturn, nReturn, pCurrent);
            }
        }
    }
}
