package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import java.util.Locale;
import java.util.Stack;

/**
 * MathType Data를 OMLMath data 로 변환
 */
public class XMLConverter {

    private enum XMLConvertMode{
        NONE,
        NUMBER,
        ROOT,
        SUBSCRIPT,
        SUPERSCRIPT,
        SUPERSCRIPT_FRONT,
        SUPERSCRIPT_FRONT_DATA,
        SUBSCRIPT_FRONT,
        SUBSCRIPT_FRONT_DATA,
        FUNCTION,
        SIGMA,
        SIGMA_SUBSCRIPT,
        SIGMA_SUPERSCRIPT,
        ENLARGED_1,
        ENLARGED_2
    }

    /*
     * Converter는 실제 변환 작업을 맡아서 처리 객체
     * */
    private class Converter {
        /**
         * This holds the output. nSuperScript and nSubScript count open script levels, and each
         * close decrements them.
         */
        StringBuilder sXML = new StringBuilder();
        Stack<XMLConvertMode> scriptStack = new Stack<XMLConvertMode>();
        XMLConvertMode stMode = XMLConvertMode.NONE;
        XMLConvertMode stPrevMode = XMLConvertMode.NONE;
        int nSuperScript = 0;
        int nSubScript = 0;
        boolean bPrevSuper2 = false;
        boolean bPrevSub2 = false;
        int nTempPos = 0;
        XMLConvertMode stTempMode = stMode;
        boolean bFoundFuncName = false;
        //Sigma
        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;


        /**
         * Subscript 시작. stMode change
         * @param temp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 처리 여부 (항상 true)
         */
        private boolean subModeStart(byte[] temp, byte pCurrent, MathInteger nCount) {
            boolean isGreek = false;
            // A current byte of -50 switches output to the Greek escape form.
            if(pCurrent == (byte)-50){
                isGreek = true;
            }

            String greekChar = "";
            if(isGreek){
                // Greek characters are written as an escape of two lowercase hex digits built from
                // getGreekByte of the byte at nCount. For example, 11 gives "\'0b".
                greekChar = String.format(Locale.US, "\\'%02x", getGreekByte(temp[nCount.get()]));
            }
            // This closes a level opened by a doubled subscript. The current character must be
            // written inside the open <m:sub> before both closing tags, or it lands outside the
            // script.
            if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript".getBytes(), 0, 10) == 0 && bPrevSub2) {
                bPrevSub2 = false;
                if (isGreek) {
                    insertChar(this.sXML, greekChar, false, false);
                } else {
                    insertChar(this.sXML, pCurrent, false, false);
                }
                insertData(this.sXML, "</m:sub>");
                insertData(this.sXML, "</m:sSub>");
                nSubScript--;
                // This leaves nCount on the last byte of " subscript". The check below skips one
                // following space.
                nCount.add(10);

                // Reads one byte past the current position without a bounds check, so the data
                // must extend beyond the last processed byte.
                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();

                return true;
            } else {
                // Front-data modes are inside an m:sPre, so an <m:e> must be opened before the
                // nested sSub.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
                        || stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA){
                    insertData(this.sXML, "<m:e>");
                }

                insertData(this.sXML, "<m:sSub>");

                insertData(this.sXML, "<m:sSubPr>");
                insertData(this.sXML, "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
                insertData(this.sXML, "</m:sSubPr>");
                insertData(this.sXML, "<m:e>");

                // The base is every byte from nTempPos through nCount inclusive, not just the
                // current character.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA && nCount.get() != nTempPos) {
                    for (int nCheck = nTempPos; nCheck <= nCount.get(); nCheck++) {
                        insertChar(this.sXML, temp[nCheck], false, false);
                    }
                } else {
                    if (isGreek) {
                        insertChar(this.sXML, greekChar, false, false);
                    } else {
                        insertChar(this.sXML, pCurrent, false, false);
                    }
                }
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "<m:sub>");

                // A doubled " subscript subscript" (20 bytes) consumes both keywords. bPrevSub2 is
                // set only when a subscript is already open, so the next single " subscript"
                // closes this inner level instead of opening another.
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript subscript".getBytes(), 0, 20) == 0) {
                    nCount.add(20);
                    if (nSubScript != 0) {
                        bPrevSub2 = true;
                    }
                } else {
                    nCount.add(10);
                }

                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();

                // Once stPrevMode is ENLARGED_1 it is kept, so the enlarged state survives nested
                // scripts.
                if (stPrevMode != XMLConvertMode.ENLARGED_1)
                    stPrevMode = stMode;

                // Inside a sigma lower limit the mode stays SIGMA_SUBSCRIPT and nothing is pushed
                // onto scriptStack.
                if (stMode != XMLConvertMode.SIGMA_SUBSCRIPT) {
                    stMode = XMLConvertMode.SUBSCRIPT;
                    scriptStack.push(stMode);
                }
                nSubScript++;
                // A subscript opened from SUPERSCRIPT_FRONT_DATA counts twice in nSubScript, so
                // later closing logic sees it as nested.
                if (stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA)
                    nSubScript++;

                return true;
            }
        }

        /**
         * Supercript 시작. stMode change
         * @param temp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 처리 여부 (항상 true)
         */
        private boolean superModeStart(byte[] temp, byte pCurrent, MathInteger nCount) {
            // Unlike subModeStart, no trailing space is skipped after the keyword here.
            if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0 &&
                    bPrevSuper2) {
                bPrevSuper2 = false;
                insertChar(this.sXML, pCurrent, false, false);
                insertData(this.sXML, "</m:sup>");
                insertData(this.sXML, "</m:sSup>");
                nSuperScript--;
                nCount.add(12);
                return true;
            } else {
                // An open prescript must be closed before a postscript superscript starts. If the
                // last written tag is </m:sup>, an empty base is added so the m:sPre still has its
                // m:e element.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT || stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT)
                        insertData(this.sXML, "</m:sup>");
                    else if (getLastTag().endsWith("<m:sub>")) {
                        insertData(this.sXML, "</m:sub>");
                    }

                    if (this.sXML.toString().endsWith("</m:sup>")) {
                        insertData(this.sXML, "<m:e>");
                        insertData(this.sXML, "</m:e>");
                    }
                    insertData(this.sXML, "</m:sPre>");
                }

                // The offset 13 is just past " superscript". If " End Root" follows immediately,
                // no superscript is opened and nCount stops on the space that begins " End Root".
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 13, " End Root".getBytes(), 0, 9) == 0) {
                    insertChar(this.sXML, pCurrent, false, false);
                    nCount.add(13);
                } else {
                    insertData(this.sXML, "<m:sSup>");
                    insertData(this.sXML, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                    insertData(this.sXML, "<m:e>", false);
                    insertChar(this.sXML, pCurrent, false, false);
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "<m:sup>", false);

                    // Unlike subscripts, a doubled superscript always sets bPrevSuper2, whatever
                    // the current nesting.
                    if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0) {
                        nCount.add(24);
                        bPrevSuper2 = true;
                    } else {
                        nCount.add(12);
                    }

                    if (temp[nCount.get() + 1] == ' ')
                        nCount.increase();

                    if (stPrevMode != XMLConvertMode.ENLARGED_1)
                        stPrevMode = stMode;

                    stMode = XMLConvertMode.SUPERSCRIPT;
                    scriptStack.push(stMode);
                    nSuperScript++;
                }

                return true;
            }
        }

        /**
         * SIGMA superscript 시작
         * @param nCount 현재 위치 counter
         */
        private void sigmaSuperscriptModeStart(MathInteger nCount) {
            if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) { //sub script 가 열려 있다면 닫아주기
                for (int nCheck = 0; nCheck < nSubScript; nCheck ++) {
                }
                // After the lower limit is closed, no subscript levels are counted as open.
                nSubScript = 0;
                bInsertSigmaUnder = false;
                insertData(this.sXML, "</m:sub>");
                stMode = XMLConvertMode.SIGMA;
            }

            if (stMode == XMLConvertMode.SIGMA) {
                bInsertSigmaUpper = true;
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SIGMA_SUPERSCRIPT;
            }
            else if (stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA)
            {
                // In this case an empty "<m:sup/>" (8 characters) was written earlier. It is
                // removed so an open <m:sup> can take its place and receive content.
                if (this.sXML.toString().endsWith("<m:sup/>")) {
                    this.sXML.delete(this.sXML.length() - 8, this.sXML.length());
                }
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
            else
            {
                // m:sPre expects sub before sup, so an empty <m:sub/> is written ahead of the
                // superscript.
                insertData(this.sXML, "<m:sPre>");
                insertData(this.sXML, "<m:sPrePr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sPrePr>");
                insertData(this.sXML, "<m:sub/>", false);
                bInsertSigmaUpper = true;
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        /**
         * SIGMA subscript 시작
         * @param nCount 현재 위치 counter
         */
        private void subScript(MathInteger nCount) {
            if (stMode == XMLConvertMode.SIGMA_SUPERSCRIPT) { //super script 가 열려 있다면 닫아주기
                insertData(this.sXML, "}");
                stMode = XMLConvertMode.SIGMA;
            }
            if (stMode == XMLConvertMode.SIGMA) { //$위치에서 subscript로 진입하면서 sigma sub 삽입 예외처리
                insertData(this.sXML, "<m:sub>", false);
                nCount.add(9);
                stMode = XMLConvertMode.SIGMA_SUBSCRIPT;
            }
            else {
                insertData(this.sXML, "<m:sPre>");
                insertData(this.sXML, "<m:sPrePr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sPrePr>");

                insertData(this.sXML, "<m:sub>", false);
                nCount.add(9);
                stMode = XMLConvertMode.SUBSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        /**
         * Mode가 NONE 상태인 경우, MathType데이터를 분석해서 OMLMath data로 처리
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return subscript 처리로 넘어간 경우 true
         */
        private boolean restCharacterNone(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            boolean isGreek = false;
            if(pCurrent == (byte)-50){
                isGreek = true;
            }

            String greekChar = "";
            if(isGreek){
                greekChar = String.format(Locale.US, "\\'%02x", getGreekByte(pszTemp[nCount.get()]));
            }
            // A lowercase-number byte followed by " superscript" is handed to subModeStart.
            // Returning true tells the caller that position is already handled.
            if (HanEditTextUtil.isLowerNumber(pCurrent)) {
                if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
                    subModeStart(pszTemp, pCurrent, nCount);
                    return true;
                } else {
                    stMode = XMLConvertMode.NUMBER;
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }
            } else if (pCurrent == '.') {
                insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
            } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " bar".getBytes(), 0, 4) == 0 &&
                    (nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() - 1] == ' '))
                    ) {
                boolean bSuper = false;
                // The offset 5 is just past " bar". The superscript is opened first so the barred
                // character becomes its base.
                if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 5, " superscript ".getBytes(), 0, 13) == 0) {
                    // super script 먼저 열어 주기
                    insertData(this.sXML, "<m:sSup>");
                    insertData(this.sXML, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                    insertData(this.sXML, "<m:e>", false);
                    bSuper = true;
                }

                insertData(this.sXML, "<m:acc>");
                // U+0305 is the combining overline used as the accent character.
                insertData(this.sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                insertData(this.sXML, "<m:e>", false);

                if(isGreek){
                    insertChar(this.sXML, greekChar);
                }else {
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:acc>");
                // After " bar", nCount points at its last byte. In the superscript case, the
                // following 13 bytes of " superscript " are also consumed.
                nCount.add(4);

                if (bSuper) {
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "<m:sup>", false);
                    nCount.add(13);
                    stMode = XMLConvertMode.SUPERSCRIPT;
                    nSuperScript++;
                    stPrevMode = XMLConvertMode.NONE;
                }
            } else {
                if(isGreek) {
                    insertChar(this.sXML, greekChar);
                }else if (pCurrent == -68) {
                    // fraction 구분자
                } else {
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }


            }
            return false;
        }

        /**
         * SIGMA 상태에서 MathType Data를 OMLMath로 변환
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 다른 처리로 넘어간 경우 true
         */
        private boolean restCharacterSigma(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT && HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0) {
                return subModeStart(pszTemp, pCurrent, nCount);
            } else if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT && HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0) {
                insertChar(this.sXML, pCurrent, false, false);
                nCount.increase();
                nCount.increase();
                sigmaSuperscriptModeStart(nCount);
                return true;
            } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " EndSub".getBytes(), 0, 7) == 0) {
                nCount.add(7);

                if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) {
                    bInsertSigmaUnder = false;
                    insertData(this.sXML, "</m:sub>");
                }
                else {
                    bInsertSigmaUpper = false;
                    insertData(this.sXML, "</m:sup>");
                }
                insertData(this.sXML, "<m:e>", false);
                stMode = XMLConvertMode.NONE;
                return true;
            }
            else {
                insertChar(this.sXML, pCurrent, false, false);
                return false;
            }
        }

        /**
         * 그외 MathType Data에서 OMLMath로 변환
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @param nCheckOutput function mode 처리에 넘겨주는 출력 확인 값
         * @return 다른 처리로 넘어간 경우 true
         */
        private boolean restCharacterScript(byte[] pszTemp, byte pCurrent, MathInteger nCount, MathInteger nCheckOutput) {
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " bar".getBytes(), 0, 4) == 0 &&
                    (nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() - 1] == ' '))) {
                insertData(this.sXML, "<m:acc>");
                insertData(this.sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                insertData(this.sXML, "<m:e>", false);
                insertChar(this.sXML, pCurrent, false, false);
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:acc>");
                nCount.add(4);
            } else {
                //sub scipt인 경우 '=' 나오면 다시 script적용 처리
                if (bPrevSub2) {
                    // After a doubled subscript, a " =" at the current position closes that
                    // subscript level before the character is written.
                    if (pszTemp[nCount.get()] == ' ' && pszTemp[nCount.get() + 1] == '=') {
                        nSubScript--;
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        bPrevSub2 = false;
                        stMode = XMLConvertMode.NONE;
                    }
                }
                insertChar(this.sXML, pCurrent, false, false);
            }
            // After a function name, a following English letter, NUL, space or comma ends the
            // scripted name. The open script and </m:fName> are then closed.
            if (stPrevMode == XMLConvertMode.FUNCTION) {
                stTempMode = stMode;
                if (HanEditTextUtil.isEnglish(pszTemp[nCount.get() + 1]) ||
                        pszTemp[nCount.get() + 1] == '\0' ||
                        pszTemp[nCount.get() + 1] == ' ' ||
                        pszTemp[nCount.get() + 1] == ',') {

                    if (stMode == XMLConvertMode.SUBSCRIPT) {
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        nSubScript--;
                    } else {
                        insertData(this.sXML, "</m:sup>");
                        insertData(this.sXML, "</m:sSup>");
                        nSuperScript--;
                    }
                    stMode = stPrevMode;
                    bFoundFuncName = false;
                    insertData(this.sXML, "</m:fName>");
                    nCount.increase();

                    if (pszTemp[nCount.get()] == ' ') {
                        // add(9) leaves nCount on the trailing space of " baseline ". That space
                        // is reused as the first byte of a following " End Root".
                        if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " baseline ".getBytes(), 0, 10) == 0) {
                            stPrevMode = XMLConvertMode.NONE;
                            nCount.add(9);
                            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " End Root".getBytes(), 0, 9) == 0) {
                                insertData(this.sXML, "<m:e>");
                            }
                            return true;
                        } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " Start Root".getBytes(), 0, 11) == 0) {
                            stPrevMode = XMLConvertMode.NONE;
                            return true;
                        }
                        nCount.increase();
                    }
                    stPrevMode = XMLConvertMode.NONE;
                    functionModeCheck(pszTemp, nCount, nCheckOutput);
                    return true;
                }
            } else {
                stTempMode = stMode;
                // A script ends before '.', ')', or a space followed by '=', '>' or '<'.
                if (pszTemp[nCount.get() + 1] == '.' ||
                        pszTemp[nCount.get() + 1] == ')' ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " =".getBytes(), 0, 2) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " >".getBytes(), 0, 2) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " <".getBytes(), 0, 2) == 0) {
                    endSubMode();
                } else {
                    if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " baseline".getBytes(), 0, 9) == 0) {

                    } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " EndSub ".getBytes(), 0, 8) == 0) {
                        // This skips " EndSub " (8 bytes after nCount), landing on the next byte.
                        // That byte is checked for a "superscript " that turns the subscript into
                        // a combined sub/sup.
                        nCount.add(9);
                        if (stMode == XMLConvertMode.SUBSCRIPT &&
                                HanMemoryUtils.memcmp(pszTemp, nCount.get(), "superscript ".getBytes(), 0, 12) == 0) {
                            nSubScript--;
                            changeSubScriptData(this.sXML);
                            // 다음 superscript 여는 작업 하기 ^^

                            stMode = XMLConvertMode.SUPERSCRIPT;

                            bInsertSigmaUnder = false;
                            insertData(this.sXML, "</m:sub>");
                            insertData(this.sXML, "<m:sup>", false);
                            nSuperScript++;
                            // This leaves nCount on the space after "superscript".
                            nCount.add(11);

                            return true;
                        }else{
                            // This steps back one so nCount rests on the trailing space of "
                            // EndSub ".
                            nCount.decrease();

                            endSubMode();
                        }
                    } else if (pszTemp[nCount.get() + 1] == ' ' && !isOuputData(pszTemp, nCount.get() + 1)) {
                        // With more than one level open, only the innermost script is closed here.
                        if (nSuperScript > 1 || nSubScript > 1) {
                            if (stTempMode == XMLConvertMode.SUPERSCRIPT) {
                                insertData(this.sXML, "</m:sup>");
                                insertData(this.sXML, "</m:sSup>");
                                nSuperScript--;
                            } else {
                                String sLastTag = getLastTag();
                                if (sLastTag.startsWith("<m:sSub><m:sub>")) {
                                    insertData(this.sXML, "</m:sub>");
                                    insertData(this.sXML, "</m:sSub>");
                                    nSubScript--;
                                }
                            }
                        }
                        if (nSubScript != 0) {
                            endSubMode();
                            for (int nTempNext = nCount.get() + 1; nTempNext < pszTemp.length; nTempNext++) {
                                if (pszTemp[nTempNext] == ' ') {
                                    continue;
                                }

                                if (HanMemoryUtils.memcmp(pszTemp, nTempNext, "baseline".getBytes(), 0, 8) == 0) {
                                    // This sets nCount to nTempNext + 7, the last byte of
                                    // "baseline". For example, nCount 10 and nTempNext 12 add 9,
                                    // giving 19.
                                    nCount.add(nTempNext + 7 - nCount.get());
                                }

                                break;
                            }
                        }
                    }else if (pszTemp[nCount.get() + 1] == ',' && (pszTemp[nCount.get() + 2] == 0 || pszTemp[nCount.get() + 2] == ' ')) {
                        endSubMode();
                    }
                }

                // This closes a prescript part that was left open with no content after it.
                if (stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA) {
                    String sLastTag = getLastTag();
                    if (sLastTag.endsWith("<m:sup>"))
                        insertData(this.sXML, "</m:sup>");
                }

                if (stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    String sLastTag = getLastTag();
                    if (sLastTag.endsWith("<m:sub>"))
                        insertData(this.sXML, "</m:sub>");
                }
            }
            return false;
        }

        private void restCharacterEnlarged1(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            // A space separates elements: the current m:e is closed and a new one opened. Any run
            // of spaces is consumed as one separator.
            if (pCurrent == ' ') {
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "<m:e>", false);
                while (pszTemp[nCount.get() + 1] == ' ') {
                    nCount.increase();
                }
            } else {
                insertChar(this.sXML, pCurrent, false, false);
            }
        }
    }
}
