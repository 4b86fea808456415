package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.math.number.MathBoolean;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;

/**
 * Builds Office Math XML from spoken math text. overData holds the "over" patterns that isOverCase
 * searches for, and sXMLTagList is emptied whenever insertSuperScriptData rebuilds a buffer.
 */
public class XMLConverter {
    /**
     * Set once an "over" or a slash has split a fraction into numerator and denominator; " slash "
     * handling reads it to decide whether a later slash is a plain '/' character.
     */
    private boolean isOverFind = false;
    private ArrayList<XMLOver> overData = new ArrayList<>();
    private ArrayList<String> sXMLTagList = new ArrayList<>();
    private int nGlobalNumCount = 0;
    private int nGlobalDenCount = 0;

    private enum XMLConvertMode {
        NONE,
        NUMBER,
        /// 근호
        ROOT,
        /**
         * 아래첨자
         **/
        SUBSCRIPT,
        /**
         * 위첨자
         **/
        SUPERSCRIPT,

        SUPERSCRIPT_FRONT,
        SUPERSCRIPT_FRONT_DATA,
        SUBSCRIPT_FRONT,
        SUBSCRIPT_FRONT_DATA,
        /// 함수처리
        FUNCTION,
        /// 시그마 아래, 위첨자 모드
        SIGMA,
        SIGMA_SUBSCRIPT,
        SIGMA_SUPERSCRIPT,
        ENLARGED_1,
        ENLARGED_2
    }

    /**
     * Holds the state of one conversion. Each n* counter tracks open tags of one kind, and
     * checkRemoveCount lowers it when such a tag is closed during unwinding.
     */
    private class Converter {
        StringBuilder sXML = new StringBuilder();
        XMLConvertMode stMode = XMLConvertMode.NONE;
        int nParanFirst = 0;
        int nSuperScript = 0;
        int nSubScript = 0;
        boolean bHyperFrac = false;
        boolean bPrevFractionSigma = false;
        int nSigma = 0;
        int nFoundFuncCode = 0;
        int nRootFuncCode = 0;

        /**
         * Returns the case count of the first overData entry that matches, or -1 if none does, and
         * stores the matched length in skipCount. With isCurrent set, only position count is
         * tested; otherwise every later position is scanned. Entries are tried in list order, so
         * an earlier entry wins.
         */
        private int isOverCase(byte[] temp, int count, MathInteger skipCount, boolean isCurrent) {
            int nCount1 = 0, nCount2 = 0;
            int caseCount = -1;
            if (isCurrent) {
                nCount2 = new String(temp, count, temp.length - count).length();
                for (int i = 0; i < overData.size(); i++) {
                    XMLOver pTemp = overData.get(i);
                    nCount1 = new String(pTemp.getMessage()).length();
                    if (nCount2 >= nCount1 && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 0, nCount1) == 0) {
                        caseCount = pTemp.getCaseCount();
                        skipCount.set(nCount1);
                        break;
                    } else if (nCount2 >= nCount1 - 1 && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 1, nCount1 - 1) == 0) {
                        caseCount = pTemp.getCaseCount();
                        skipCount.set(nCount1 - 1);
                        break;
                    }
                }
                return caseCount;
            }
            // The length is measured in decoded characters but compared as bytes, so the two agree
            // only for single-byte text.
            for (int i = count; i < new String(temp).length(); i++) {
                nCount2 = new String(temp, i, temp.length - i).length();
                for (int nCount = 0; nCount < overData.size(); nCount++) {
                    nCount1 = new String(overData.get(nCount).getMessage()).length();
                    if (nCount2 >= nCount1 && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 0, nCount1) == 0) {
                        caseCount = overData.get(nCount).getCaseCount();
                        skipCount.set(nCount1);
                        break;
                    } else if (nCount2 >= nCount1 - 1 && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 1, nCount1 - 1) == 0) {
                        caseCount = overData.get(nCount).getCaseCount();
                        skipCount.set(nCount1 - 1);
                        break;
                    }
                }
                // The inner break only ends the pattern loop; this check stops the position scan
                // at the first hit.
                if (caseCount != -1) {
                    break;
                }
            }
            return caseCount;
        }

        /**
         * 위첨자 (지수) 함수, 괄호, 루트의 경우도 고려해서 더한다.
         *
         * @param bRoot true => 루트처리 함수 false => 일반 문자처리
         */
        private void insertSuperScriptData(StringBuilder xmlData, boolean bRoot) {
            boolean refind = false;
            int findPos = -1;
            int firstPos = -1;
            int lastPos = 0;
            String findWord = "<m:d>";
            if (bRoot) {
                nRootFuncCode++;
                findWord = "<m:rad>";
            }
            // Walks forward to the last occurrence of findWord. lastPos stays 0 if there is none,
            // and then the whole buffer becomes the base.
            do {
                findPos = xmlData.indexOf(findWord, firstPos + 1);
                if (findPos > firstPos) {
                    firstPos = findPos;
                    lastPos = findPos;
                    refind = true;
                } else {
                    refind = false;
                }
            } while (refind);
            {
                // For example, "a<m:d>x</m:d>" splits at 1: "a" stays outside, and "<m:d>x</m:d>"
                // becomes the <m:e> base of a new <m:sSup>.
                StringBuilder left = new StringBuilder(xmlData.substring(0, lastPos));
                String right = xmlData.substring(lastPos, xmlData.length());
                insertData(left, "<m:sSup>");
                insertData(left, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                insertData(left, "<m:e>", false);
                left.append(right);
                insertData(left, "</m:e>");
                // <m:sup> is left open so the exponent can follow; it is later closed together
                // with </m:sSup>.
                insertData(left, "<m:sup>", false);
                // The buffer and the tag list are emptied together, so both start over before the
                // combined text is written back.
                xmlData.setLength(0);
                sXMLTagList.clear();
                insertData(xmlData, left.toString());
            }

        }

        /**
         * 분수가 있는지 판별한다.
         *
         * @param temp            파싱할 입력 문자열
         * @param count           입력 문자열의 포지션 위치
         * @param xmlData         XML정보를 저장하고 있는 참조 문자열
         * @param fractionCount   분수 개수
         * @param sigmaCount      시그마 개수 reference
         * @param stMode          파서의 모드
         * @param isHyperFraction 분수 내부에 또다른 분수가 있는 판별 변수
         * @param isPrevFractionSigma 분수 이전에 sigma가 있었음
         * @return 다음으로 skip해야 할 길이
         */
        private int isFractionOver(byte[] temp, int count, StringBuilder xmlData, int fractionCount, MathInteger sigmaCount, XMLConvertMode stMode, boolean isHyperFraction, MathBoolean isPrevFractionSigma) {
            int nSkipCount = 0;
            // Each returned skip is one less than the number of bytes matched. For example, " over
            // caret" is 11 bytes and returns 10.
            if (HanMemoryUtils.memcmp(temp, count, " over caret".getBytes(), 0, 11) == 0) {
                insertChar(xmlData, " over caret", false, false);
                return 10;
            }
            // Inside a fraction, only " ove" is consumed, so " End Root" is left for the next
            // step.
            if (fractionCount > 0 && HanMemoryUtils.memcmp(temp, count, " over End Root".getBytes(), 0, 14) == 0) {
                return 4;
            }

            if (HanMemoryUtils.memcmp(temp, count, " over".getBytes(), 0, 5) == 0) {
                if (fractionCount > 0) {
                    // If a parenthesis group opened after the numerator began, it is closed first
                    // so that it ends inside <m:num>.
                    int nPos1 = xmlData.toString().lastIndexOf("<m:d>");
                    int nPos2 = xmlData.toString().lastIndexOf("<m:num>");
                    if (nPos1 > nPos2 && nParanFirst > 0) {
                        //분수 내 식의 처리 ( (( a + v) / b))
                        insertData(xmlData, "</m:e>");
                        insertData(xmlData, "</m:d>");
                        nParanFirst--;
                    }
                    // 분수 내부에 있으므로
                    String sLastTag = getLastTag();
                    // The last open tag is already a denominator, so this only closes it and does
                    // not split anything.
                    if (sLastTag.endsWith("<m:den>")) {
                        insertData(xmlData, "</m:den>", false);
                    } else {
                        // Closes every tag opened after the innermost <m:num>, newest first, so
                        // that </m:num> closes a well-formed numerator.
                        ArrayList<String> aTagName = getTotalList();
                        int nSize = 0;
                        nSize = aTagName.size() - 1;
                        while (nSize > -1) {
                            if (aTagName.get(nSize).startsWith("<m:num>")) {
                                break;
                            }
                            insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                            checkRemoveCount(aTagName.get(nSize));
                            nSize--;
                        }

                        insertData(xmlData, "</m:num>", true);
                        insertData(xmlData, "<m:den>", false);
                        isOverFind = true;
                    }
                } else {
                    // Outside any fraction, " over" is written as a plain slash.
                    insertChar(xmlData, '/', false, false);
                }
                nSkipCount = 4;
                // Reads the byte after " over"; a following space is consumed too, so " over "
                // skips 5.
                if (temp[count + 5 /* over */] == ' ') {
                    nSkipCount++;
                }
            }
            if (HanMemoryUtils.memcmp(temp, count, "over ".getBytes(), 0, 5) == 0) {
                if (fractionCount > 0) {
                    // A sigma that came before this fraction is closed first so its <m:nary> does
                    // not enclose the denominator.
                    if (stMode == XMLConvertMode.NONE && sigmaCount.get() > 0 && isPrevFractionSigma.get()) {
                        insertData(xmlData, "</m:e>");
                        insertData(xmlData, "</m:nary>");
                        sigmaCount.decrease();
                        isPrevFractionSigma.set(false);
                    }
                    ArrayList<String> aTagName = getTotalList();
                    int nSize = 0;
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                    // The split happens only if unwinding actually reached a <m:num>.
                    if (getLastTag().endsWith("<m:num>")) {
                        // 분수 내부에 있으므로
                        insertData(xmlData, "</m:num>");
                        insertData(xmlData, "<m:den>", false);
                        isOverFind = true;
                    }
                } else {
                    // Outside a fraction, the word is kept as text.
                    insertChar(xmlData, " over ", false, false);
                }
                nSkipCount = 4;
            }
            if (HanMemoryUtils.memcmp(temp, count, " slash ".getBytes(), 0, 7) == 0) {
                // Inside a fraction that is not nested, a slash stays a plain '/' when an "over"
                // already split it or another one follows. Otherwise it splits the fraction
                // itself.
                if (isHyperFraction == false && fractionCount > 0 && isOverFind) {
                    insertChar(xmlData, (byte) '/', false, false);
                } else if (isHyperFraction == false && fractionCount > 0 && isOverFind == false && isAnotherOver(temp, count + 7)) {
                    insertChar(xmlData, (byte) '/', false, false);
                } else if (fractionCount > 0) {
                    insertData(xmlData, "</m:num>");
                    insertData(xmlData, "<m:den>", false);
                } else {
                    insertChar(xmlData, (byte) '/', false, false);
                }
                nSkipCount = 6;
            }
            if (HanMemoryUtils.memcmp(temp, count, "slash ".getBytes(), 0, 6) == 0) {
                insertChar(xmlData, (byte) '/', false, false);
                nSkipCount = 5;
            }

            return nSkipCount;
        }

        /**
         * Lowers the counter that matches a tag just closed, never below zero. Other tags are
         * ignored.
         */
        private void checkRemoveCount(String sTagName) {
            if (sTagName.equals("<m:rad>")) {
                if (nRootFuncCode > 0) {
                    nRootFuncCode--;
                }
            } else if (sTagName.equals("<m:d>")) {
                if (nParanFirst > 0) {
                    nParanFirst--;
                }
            } else if (sTagName.equals("<m:sSub>")) {
                if (nSubScript > 0) {
                    nSubScript--;
                }
            } else if (sTagName.equals("<m:sSup>")) {
                if (nSuperScript > 0) {
                    nSuperScript--;
                }
            } else if (sTagName.equals("<m:func>")) {
                if (nFoundFuncCode > 0) {
                    nFoundFuncCode--;
                }
            } else if (sTagName.equals("<m:nary>")) {
                if (nSigma > 0) {
                    nSigma--;
                }
            }
        }

        /**
         * 분수의 끝을 확인한다.
         *
         * @param temp      입력 파라메터
         * @param count     파라메터 포지션
         * @param xmlData   XML정보를 저장하는 string 참조 변수
         * @param mode      현재 파서모드
         * @param nFraction 분수 개수
         * @return 지나쳐야할 문자열의 길이, 없다면 0
         */
        private int isFractionEnd(byte[] temp, int count, StringBuilder xmlData, XMLConvertMode mode, int nFraction) {
            int nSkipCount = 0;
            // With no open fraction there is nothing to close, so this returns 0.
            if (nFraction < 1) {
                return nSkipCount;
            }

            // The skip is 18 for 19 bytes matched. If both the numerator and denominator counters
            // are set, both closings below are written.
            if (HanMemoryUtils.memcmp(temp, count, " Close Mixed Number".getBytes(), 0, 19) == 0) {
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    insertData(xmlData, "}");
                }
                if (nGlobalDenCount != 0) {
                    insertData(xmlData, "</m:den>");
                }
                if (nGlobalNumCount != 0) {
                    insertData(xmlData, "</m:num>");
                    // A numerator that is still open receives an empty denominator so the fraction
                    // keeps both of its parts.
                    insertData(xmlData, "<m:den/>");
                }
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 18;
            }

            if (HanMemoryUtils.memcmp(temp, count, " Close Fraction".getBytes(), 0, 15) == 0) {
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                }
                if (nGlobalDenCount != 0) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        // When a <m:num> directly inside a <m:f> is closed while unwinding, an
                        // empty <m:den/> is added so that inner fraction is complete.
                        if (aTagName.get(nSize).equals("<m:num>")) {
                            if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>")) {
                                insertData(sXML, "<m:den/>");
                            }
                        }
                        nSize--;
                    }

                    insertData(xmlData, "</m:den>");
                }
                if (nGlobalNumCount != 0) {
                    // Runs only when the numerator count equals the number of open fractions.
                    if (nGlobalNumCount == nFraction) {
                        if (nSigma > 0 && bPrevFractionSigma) {
                            sigmaProcess();
                        }
                        // If this closing ends the input while a superscript is open, that
                        // superscript is closed here. This resets the converter's own mode field,
                        // not the mode argument.
                        if (count + 15 == HanMemoryUtils.memlen(temp) && mode == XMLConvertMode.SUPERSCRIPT) {
                            if (nSuperScript > 0) {
                                nSuperScript--;
                                insertData(sXML, "</m:sup>");
                                insertData(sXML, "</m:sSup>");
                                stMode = XMLConvertMode.NONE;
                            }
                        }
                        int nSize = 0;
                        ArrayList<String> aTagName = getTotalList();
                        nSize = aTagName.size() - 1;
                        while (nSize > -1) {
                            if (aTagName.get(nSize).startsWith("<m:num>")) {
                                break;
                            }
                            insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                            checkRemoveCount(aTagName.get(nSize));
                            nSize--;
                        }
                        if (getLastTag().endsWith("<m:num>")) {
                            insertData(xmlData, "</m:num>");
                            // Looks past " Close Fraction" and one more byte. If "over" follows, a
                            // real denominator is opened instead of an empty one.
                            if (HanMemoryUtils.memcmp(temp, count + 16, "over".getBytes(), 0, 4) == 0) {
                                insertData(xmlData, "<m:den>");
                            } else {
                                if (bHyperFrac) {
                                    insertData(xmlData, "<m:den>");
                                } else
                                    insertData(xmlData, "<m:den/>");
                            }
                        }
                    }
                }
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 14;
            }

            // This form has no leading space, so the skip is 13 for 14 bytes.
            if (HanMemoryUtils.memcmp(temp, count, "Close Fraction".getBytes(), 0, 14) == 0) {
                // In front sub/superscript data, tags are first closed back to the nearest
                // fraction, numerator or denominator tag.
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:f>"))
                            break;
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                }
                if (nGlobalDenCount != 0) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        if (aTagName.get(nSize).equals("<m:num>")) {
                            if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                                insertData(sXML, "<m:den/>");
                        }

                        nSize--;
                    }

                    insertData(xmlData, "</m:den>");
                } else if (nGlobalNumCount != 0) {
                    if (nSigma > 0 && bPrevFractionSigma) {
                        sigmaProcess();
                    }
                    if (count + 14 == HanMemoryUtils.memlen(temp) && mode == XMLConvertMode.SUPERSCRIPT) {
                        if (nSuperScript > 0) {
                            nSuperScript--;
                            insertData(sXML, "</m:sup>");
                            insertData(sXML, "</m:sSup>");
                            stMode = XMLConvertMode.NONE;
                        }
                    }
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                    if (getLastTag().endsWith("<m:num>")) {
                        insertData(xmlData, "</m:num>");
                        insertData(xmlData, "<m:den/>");
                    }
                }

                if (getLastTag().endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 13;
            }

            return nSkipCount;
        }
    }
}
