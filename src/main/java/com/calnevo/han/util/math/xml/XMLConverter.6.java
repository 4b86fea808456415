package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Builds OOXML math markup (m: elements) from a byte buffer of spoken-style math keywords. Nested
 * elements stay well-formed only if every opener below is later closed by the matching unwind.
 */
public class XMLConverter {
    private boolean isOverFind = false;
    private int nGlobalNumCount = 0;
    private int nGlobalDenCount = 0;


    private enum XMLConvertMode {
        NONE, // 아무것도 아님
        NUMBER, // 숫자
        ROOT, // 제곱근
        SUBSCRIPT, // 첨자
        SUPERSCRIPT, // 위 첨자
        SUPERSCRIPT_FRONT, // superscript_front
        SUPERSCRIPT_FRONT_DATA, // superscript_front_data
        SUBSCRIPT_FRONT, // subscript_front
        SUBSCRIPT_FRONT_DATA, // subscript_front_data
        FUNCTION, // 수식 함수
        SIGMA, // sigma
        SIGMA_SUBSCRIPT, // sigmaSubscript
        SIGMA_SUPERSCRIPT, // sigmaSuperScript
        ENLARGED_1, // 확대 1
        ENLARGED_2 // 확대 2
    }

    /**
     * An inner class, not static, so it shares isOverFind and the global numerator and denominator
     * counts with the outer instance. All other state belongs to one conversion.
     */
    private class Converter {

        /**
         * OOXML 수식 String Builder
         */
        StringBuilder sXML = new StringBuilder();
        /**
         * 함수 끝 괄호 코드
         */
        ArrayList<Byte> functionNameEnd = new ArrayList<>();
        /**
         * 첨자 모드 스택
         */
        Stack<XMLConvertMode> scriptStack = new Stack<>();

        /**
         * 모드
         */
        XMLConvertMode stMode = XMLConvertMode.NONE;

        /**
         * prev 모드
         */
        XMLConvertMode stPrevMode = XMLConvertMode.NONE;

        /**
         * 수식 길이
         */
        int nLength = -1;
        int nFraction = 0;
        int nParanFirst = 0;
        int nParanSecond = 0;
        int nSuperScript = 0;
        int nSubScript = 0;
        boolean bPrevSub2 = false;
        boolean bHyperFrac = false;

        //sigma 관련
        boolean bSigmaData = false;
        boolean bPrevFractionSigma = false;
        int nSigma = 0;
        int nIntegraUnder = 0;
        /**
         * Field initializers run in order, so this copies stMode's starting value, NONE.
         */
        XMLConvertMode stTempMode = stMode;
        int nFoundFuncCode = 0;

        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;
        int nRootFuncCode = 0;

        /*
         * 열린 괄호 문제 처리
         */
        private void openBracket(byte[] temp, byte pCurrent, MathInteger nCount) {
            if (isParanLeft(sXML, temp, nCount.get(), getLastTag())) {
                // A '[' counts as second-level only while a first-level bracket is already open. A
                // '[' with nothing open counts as first-level.
                if (pCurrent == '[' && this.nParanFirst != 0) {
                    this.nParanSecond++;
                } else {
                    this.nParanFirst++;
                }
            }
        }

        /*
         * 닫힌 괄호 문제 처리
         */
        private void closeBracket(byte[] temp, byte pCurrent, MathInteger nCount) {
            // superscript_front 일 경우 케이스 원복
            if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                // Front-script modes end at a closing bracket and fall back to the mode saved
                // before they began.
                stMode = stPrevMode;
            }
            // subscript_front 일 경우 케이스 원복
            if (stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                stMode = stPrevMode;
            }
            if (nParanFirst != 0 || nParanSecond != 0) {
                if (nParanSecond != 0 && pCurrent == ']')
                    nParanSecond--;
                if (nParanFirst != 0 && pCurrent != ']')
                    nParanFirst--;
                if (nParanFirst != 0 && pCurrent == ']' && nParanSecond == 0) {
                    nParanFirst--;
                }
                // 수식 끝에서 괄호를 닫을 때 처리
                if (nCount.get() + 1 == nLength && nParanFirst != 0)
                    nParanFirst--;

                // "End Root"의 경우 처리
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " End Root".getBytes(), 0, 9) == 0) {
                    if (nSuperScript == 1 || nSubScript == 1) {
                        if (stTempMode == XMLConvertMode.SUPERSCRIPT) {
                            insertData(sXML, "</m:sup>");
                            insertData(sXML, "</m:sSup>");
                            nSuperScript--;
                        } else {
                            insertData(sXML, "</m:sub>");
                            insertData(sXML, "</m:sSub>");
                            nSubScript--;
                        }
                    }
                }
                // The longer prefix is tested first, because a tag starting with "<m:d><m:e>" also
                // starts with "<m:d>".
                if (getLastTag().startsWith("<m:d><m:e>")) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:d>");
                } else if (getLastTag().startsWith("<m:d>")) {
                    insertData(sXML, "</m:d>");
                }
                // "<m:func>" 닫기
                if (!functionNameEnd.isEmpty() &&
                        functionNameEnd.get(functionNameEnd.size() - 1) == pCurrent) {
                    insertData(sXML, "</m:e>");
                    nFoundFuncCode--;
                    insertData(sXML, "</m:func>");
                    functionNameEnd.remove(functionNameEnd.size() - 1);
                }
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
                    if (getLastTag().endsWith("<m:e>")) {
                        insertData(sXML, "</m:e>");
                        insertData(sXML, "<m:sup>", false);
                        // Consumes all 13 bytes of " superscript ", so scanning resumes after the
                        // keyword.
                        nCount.add(13);
                        stMode = XMLConvertMode.SUPERSCRIPT;
                        nSuperScript++;
                        // Reset to NONE so a later restore cannot fall back into a front-script
                        // mode.
                        stPrevMode = XMLConvertMode.NONE;
                    }
                }
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "<m:sub>", false);
                    nCount.add(11);
                    stMode = XMLConvertMode.SUBSCRIPT;
                    nSubScript++;
                    stPrevMode = XMLConvertMode.NONE;
                }
            } else if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0 ||
                    HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0) {
                superModeStart(temp, pCurrent, nCount);
            } else if (getLastTag().endsWith("<m:d><m:e>")) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:d>");
            } else {
                // 닫힌 괄호 문제 처리
                insertChar(sXML, pCurrent, false, false);
            }
        }

        /*
         * Handle Baseline case
         */
        private void baseline(byte pCurrent, byte[] temp, MathInteger nCount) {
            // Skips the keyword: 7 bytes on from its first letter, or 8 when the current byte is
            // the space before it. One trailing space is also consumed. temp must hold at least
            // one byte after the keyword.
            if (pCurrent == ' ')
                nCount.add(8);
            else
                nCount.add(7);
            if (temp[nCount.get() + 1] == ' ')
                nCount.increase();

            // Handling the number and text scenario of Superscript mode
            if (stMode == XMLConvertMode.SUPERSCRIPT) {
                // base line case the number or text and if next stMode changed superscript or subscript
                nSuperScript--;
                if (!scriptStack.isEmpty())
                    scriptStack.pop();
                insertData(sXML, "</m:sup>");
                // A superscript followed directly by "subscript " switches to a subscript on the
                // same base. It does not close the script element.
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, "subscript ".getBytes(), 0, 10) == 0) {
                    changeSuperScriptData(sXML);
                    stMode = XMLConvertMode.SUBSCRIPT;
                    insertData(sXML, "<m:sub>", false);
                    nSubScript++;
                    nCount.add(10);
                } else {
                    if (getLastTag().endsWith("<m:sSup>"))
                        insertData(sXML, "</m:sSup>");
                    else if (getLastTag().endsWith("<m:sSubSup>"))
                        insertData(sXML, "</m:sSubSup>");
                    else
                        insertData(sXML, "</m:sSub>");

                    // Restores the mode of the enclosing script level, or NONE at the outermost
                    // level.
                    if (!scriptStack.isEmpty())
                        stMode = scriptStack.peek();
                    else
                        stMode = XMLConvertMode.NONE;
                }
                return;
                // Handling the number and text scenario of subscript mode
            } else if (stMode == XMLConvertMode.SUBSCRIPT) {
                // base line case the number or text and if next stMode changed superscript
                nSubScript--;
                if (!scriptStack.isEmpty())
                    scriptStack.pop();
                bInsertSigmaUnder = false;
                if (getLastTag().endsWith("<m:sub>"))
                    insertData(sXML, "</m:sub>");

                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, "superscript ".getBytes(), 0, 12) == 0) {
                    changeSubScriptData(sXML);
                    stMode = XMLConvertMode.SUPERSCRIPT;
                    insertData(sXML, "<m:sup>", false);
                    nSuperScript++;
                    nCount.add(12);
                    return;
                }

                // lastIndexOf returns -1 when the tag is absent, so nPos1 > nPos2 means an
                // <m:sSubSup> was opened more recently than any <m:sSup>.
                int nPos1 = sXML.toString().lastIndexOf("<m:sSubSup>");
                int nPos2 = sXML.toString().lastIndexOf("<m:sSup>");
                if (nPos1 > -1 && nPos1 > nPos2) {
                    if (getLastTag().endsWith("<m:sSup>"))
                        insertData(sXML, "</m:sSup>");
                    else if (getLastTag().endsWith("<m:sSubSup>"))
                        insertData(sXML, "</m:sSubSup>");
                    else
                        insertData(sXML, "</m:sSub>");
                } else {
                    if (getLastTag().endsWith("<m:sSub>"))
                        insertData(sXML, "</m:sSub>");
                }
                // When the previous step left a second subscript level open, a following " ="
                // closes it as well.
                if (bPrevSub2 && temp[nCount.get()] == ' ' && temp[nCount.get() + 1] == '=') {
                    nSubScript--;
                    insertData(sXML, "</m:sub>");
                    insertData(sXML, "</m:sSub>");
                    bPrevSub2 = false;
                }
                if (!scriptStack.isEmpty())
                    stMode = scriptStack.peek();
                else
                    stMode = XMLConvertMode.NONE;
                return;
                // superscript front case
            } else if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                bInsertSigmaUpper = false;

                // Closes every open tag from the innermost outward until the front <m:sup> is
                // reached. An open <m:num> directly inside <m:f> gets an empty <m:den/> so the
                // fraction keeps both parts.
                ArrayList<String> aTagName = getTotalList();
                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    if (aTagName.get(nSize).startsWith("<m:sup>"))
                        break;
                    insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:num>")) {
                        if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                            insertData(sXML, "<m:den/>");
                    }
                }
                if (!aTagName.isEmpty())
                    insertData(sXML, "</m:sup>");
                return;
                // subscript front case
            } else if (stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
                bInsertSigmaUnder = false;

                insertData(sXML, "</m:sub>");
                // The front subscript is followed by an empty superscript slot.
                insertData(sXML, "<m:sup/>");
                return;
                // sigma superscript case
            } else if (stMode == XMLConvertMode.SIGMA_SUPERSCRIPT) {
                bInsertSigmaUpper = false;

                insertData(sXML, "</m:sup>");
                insertData(sXML, "<m:e>", false);
                stMode = XMLConvertMode.NONE;
                return;
            } else if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) {
                // Only the text already consumed (before nCount) is searched.
                if (HanStringUtil.bytesToString(temp).substring(0, nCount.get()).contains("Integral with circle")) {
                    insertData(sXML, "}");
                    insertData(sXML, "<m:e>", false);
                    stMode = XMLConvertMode.NONE;
                    return;
                }
                // superscript of subscript close
                boolean sigmaUpper = HanStringUtil.bytesToString(temp).startsWith(" superscript", nCount.get());
                if (!sigmaUpper) {
                    bInsertSigmaUnder = false;
                    insertData(sXML, "</m:sub>");
                    if (nSubScript == 1) {
                        insertData(sXML, "</m:sSub>");
                        insertData(sXML, "</m:sub>");
                        nSubScript--;
                    }
                    stMode = XMLConvertMode.SIGMA;
                }
                return;

            } else if (nSigma > 0) {
                // Unwinds to the <m:e> directly after <m:nary>. If that body is then the last open
                // tag, the n-ary closes. Otherwise its body is opened.
                ArrayList<String> aTagName = getTotalList();

                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    if (nSize > 0 && aTagName.get(nSize - 1).startsWith("<m:nary>") &&
                            aTagName.get(nSize).startsWith("<m:e>")) {
                        break;
                    }
                    insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:num>")) {
                        if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                            insertData(sXML, "<m:den/>");
                    }
                }
                if (getLastTag().endsWith("<m:e>")) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:nary>");
                    nSigma--;
                    bPrevFractionSigma = false;
                    // bSigmaData is cleared only when no sigma remains open.
                    if (nSigma == 0)
                        bSigmaData = false;
                } else {
                    insertData(sXML, "<m:e>");
                }
            }
            // An open integral lower part is closed after any sigma handling, at most one per
            // baseline.
            if (nIntegraUnder > 0) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:nary>");
                nIntegraUnder--;
            }
            stMode = XMLConvertMode.NONE;
        }

        /*
         * 특수문자
         */
        private void startAbsoluteValue(MathInteger nCount) {
            insertData(sXML, "<m:d>");
            insertData(sXML, "<m:dPr><m:begChr m:val=\"|\"/><m:endChr m:val=\"|\"/>" +
                    "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr>" +
                    "</m:ctrlPr></m:dPr>");
            insertData(sXML, "<m:e>", false);
            // Fixed step past the matched start keyword. It must change together with that keyword
            // text.
            nCount.add(20);
        }

        /*
         * 특수문자
         */
        private void endAbsoluteValue(MathInteger nCount) {
            // Closes everything opened inside the bars, back to the <m:e> that follows <m:d>.
            ArrayList<String> aTagName = getTotalList();
            for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                if (nSize > 0 && aTagName.get(nSize).startsWith("<m:e>") &&
                        aTagName.get(nSize - 1).startsWith("<m:d>")) {
                    break;
                }
                insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                checkRemoveCount(aTagName.get(nSize));
            }
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:d>");
            nCount.add(17);
        }

        /*
         * 특수문자
         */
        private void openComplexFraction(MathInteger nCount) {
            bHyperFrac = true;
            // Fixed step past the opening keyword. The hyper variant uses 26, the plain one 21.
            nCount.add(21);
            insertData(sXML, "<m:f>");
            insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
            insertData(sXML, "<m:num>", false);
        }

        /*
         * 특수문자
         */
        private void openHyperComplexFraction(MathInteger nCount) {
            bHyperFrac = true;
            nCount.add(26);
            insertData(sXML, "<m:f>");
            insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
            insertData(sXML, "<m:num>", false);
        }

        /*
         * 특수문자
         */
        private void closeHypercomplexFraction(MathInteger nCount) {
            bHyperFrac = false;
            // The denominator closes before the numerator check. A fraction still in its numerator
            // gets an empty <m:den/>.
            if (nGlobalDenCount != 0) {
                insertData(sXML, "</m:den>");
            }
            if (nGlobalNumCount != 0) {
                insertData(sXML, "</m:num>");
                insertData(sXML, "<m:den/>");
            }
            insertData(sXML, "</m:f>");
            nCount.add(26);
        }

        /*
         * 특수문자
         */
        private void closeComplexFraction(MathInteger nCount) {
            bHyperFrac = false;
            if (nGlobalDenCount != 0) {
                insertData(sXML, "</m:den>");
            }
            if (nGlobalNumCount != 0) {
                insertData(sXML, "</m:num>");
                insertData(sXML, "<m:den/>");
            }
            // Unlike the hyper variant, </m:f> is written only when <m:f> is the last open tag.
            if (getLastTag().endsWith("<m:f>"))
                insertData(sXML, "</m:f>");
            nCount.add(21);
        }

        /**
         * 분수 시작
         *
         * @param nCount
         */
        private void fractionStart(MathInteger nCount, MathInteger nCheckOutput) {
            nFraction++;
            nCount.add(nCheckOutput.get());

            // Only one mode is saved, so a nested fraction start overwrites the outer fraction's
            // saved mode.
            stPrevMode = stMode;
            stMode = XMLConvertMode.NONE;
        }

        /**
         * 분수 끝
         *
         * @param nCount
         */
        private void fractionEnd(MathInteger nCount, MathInteger nCheckOutput) {
            nFraction--;
            nCount.add(nCheckOutput.get());

            stMode = stPrevMode;
            // FUNCTION is not restored after a fraction. The function's argument is treated as
            // finished.
            if (stMode == XMLConvertMode.FUNCTION) {
                stMode = XMLConvertMode.NONE;
            }
            // isOverFind is cleared only when the outermost fraction closes.
            if (nFraction == 0)
                isOverFind = false;
        }

        private void radicalEnd(byte[] temp, MathInteger nCount) {
            ArrayList<String> aTagName = getTotalList();
            // Closes everything opened inside the radical back to the <m:e> after <m:rad>, adding
            // <m:den/> for an open numerator as above.
            for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                if (nSize > 0 && aTagName.get(nSize - 1).startsWith("<m:rad>") &&
                        aTagName.get(nSize).startsWith("<m:e>")) {
                    break;
                }
                insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                checkRemoveCount(aTagName.get(nSize));
                if (aTagName.get(nSize).equals("<m:num>")) {
                    if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                        insertData(sXML, "<m:den/>");
                }
            }
            // </m:rad> is written only while a radical counted by nRootFuncCode is open.
            if (nRootFuncCode > 0) {
                insertData(sXML, "</m:e>");
                nRootFuncCode--;
                insertData(sXML, "</m:rad>");
            }
            nCount.add(17);
            if (temp[nCount.get() + 1] == ' ')
                nCount.increase();
        }

        private void radical(byte[] temp, MathInteger nCount) {
            nCount.add(14);
            // Compared at nCount itself, not nCount + 1. Adding 10 then lands on the last byte of
            // the 11-byte " Start Root".
            if (HanMemoryUtils.memcmp(temp, nCount.get(), " Start Root".getBytes(), 0, 11) == 0) {
                nRootFuncCode++;
                insertData(sXML, "<m:rad>");
                // degHide set to 1 gives a radical with no visible degree, paired with an empty
                // <m:deg/>.
                insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                insertData(sXML, "<m:deg/>", false);
                insertData(sXML, "<m:e>", false);
                nCount.add(10);
                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();
            }
        }

        /**
         * Opens a radical with a visible degree and leaves <m:deg> open. ROOT mode lets startRoot
         * close the degree and continue into the same radical.
         */
        private void rootIndex(MathInteger nCount) {
            nRootFuncCode++;
            insertData(sXML, "<m:rad>");
            insertData(sXML, "<m:radPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
            insertData(sXML, "<m:deg>", false);

            this.stMode = XMLConvertMode.ROOT;
            nCount.add(10);
        }

        private void startRoot(byte[] temp, MathInteger nCount) {
            // The radical opens only when isCheckData accepts "End Root". Otherwise the root sign
            // is written as text.
            if (isCheckData(temp, nCount.get(), "End Root", "")) {
                if (stMode != XMLConvertMode.ROOT) {
                    // Inside a function the function's <m:e> is opened before the radical.
                    if (stMode == XMLConvertMode.FUNCTION)
                        insertData(sXML, "<m:e>", false);
                    nRootFuncCode++;
                    insertData(sXML, "<m:rad>");
                    insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                    insertData(sXML, "<m:deg/>", false);
                } else {
                    // An open <m:deg> means rootIndex started this radical. Closing the degree
                    // reuses it instead of nesting a new square root.
                    if (getLastTag().endsWith("<m:deg>"))
                        insertData(sXML, "</m:deg>", false);
                    else {
                        nRootFuncCode++;
                        insertData(sXML, "<m:rad>");
                        insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                        insertData(sXML, "<m:deg/>", false);
                    }
                }
                insertData(sXML, "<m:e>", false);
                stMode = XMLConvertMode.ROOT;
                nCount.add(9);
                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();
            } else {
                insertChar(sXML, "\\uc1\\u8730\\'76", false, true); //루트 스트링이 아닐 경우 루트기호출력
                nCount.add(9);
            }
        }

    }
}
