package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;

public class XMLConverter {
    /**
     * Shared by every Converter instance of this object.
     */
    private ArrayList<String> sXMLTagList = new ArrayList<String>();

    private enum XMLConvertMode {
        // XMLConvertMode enum values indicate the current subscript/superscript mode

        /**
         * NONE : No subscript/superscript mode.
         */
        NONE,
        /**
         * NUMBER : Subscript/superscript mode state with Numberic data.
         */
        NUMBER,
        /**
         * ROOT : Subscript/superscript mode state after ROOT.
         */
        ROOT,
        /**
         * SUBSCRIPT : Subscript mode.
         */
        SUBSCRIPT,    // Subscript
        /**
         * SUPERSCRIPT : Superscript mode.
         */
        SUPERSCRIPT,
        SUPERSCRIPT_FRONT,        // Superscript front
        SUPERSCRIPT_FRONT_DATA,    // Superscript front data
        SUBSCRIPT_FRONT,        // Subscript front
        SUBSCRIPT_FRONT_DATA,    // Subscript front data
        FUNCTION,
        SIGMA,                    // Sigma
        SIGMA_SUBSCRIPT,        // Sigma subscript
        SIGMA_SUPERSCRIPT,        // Sigma superscript
        ENLARGED_1,
        ENLARGED_2
    }

    /**
     * Holds the state of one conversion. The counters track how many fractions, scripts, sigmas
     * and delimiters are open so that closing tags can be emitted to match.
     */
    private class Converter {
        StringBuilder sXML = new StringBuilder();                // xml data of converted
        XMLConvertMode stMode = XMLConvertMode.NONE;                    // Mode
        XMLConvertMode stPrevMode = XMLConvertMode.NONE;                // Previous mode
        int nFraction = 0;                // Fraction
        int nParanFirst = 0;            // Open Paran
        int nSuperScript = 0;            // nSuperScript
        int nSubScript = 0;                // nSubScript
        boolean bEnlargedVer = false;// Enlarged Ver
        boolean bHyperFrac = false;    // Hyper Frac
        boolean bSigmaData = false;    // Sigma data
        boolean bPrevFractionSigma = false;
        int nSigma = 0;                // Sigma
        int nIntegraUnder = 0;
        boolean bFoundOverParan = false;    // For 'over (A+B) over(a+b)'
        boolean bFoundOverData = false;    // For 'over a' or 'overA'
        /**
         * Starts as NONE, because stMode has just been initialised.
         */
        XMLConvertMode stTempMode = stMode;
        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;

        /**
         * Returns a copy without the first two tag entries. Throws IndexOutOfBoundsException if
         * the list has fewer than two.
         */
        public ArrayList<String> getTotalList() {
            ArrayList<String> aTagName = new ArrayList<String>();
            aTagName.addAll(sXMLTagList);
            aTagName.remove(0);
            aTagName.remove(0);
            return aTagName;
        }

        /**
         * Also skips the first two entries: with exactly three it returns only the third, and with
         * four or more it joins the last two.
         */
        public String getLastTag() {
            if (sXMLTagList.size() >= 4) {
                return sXMLTagList.get(sXMLTagList.size() - 2) + sXMLTagList.get(sXMLTagList.size() - 1);
            } else if (sXMLTagList.size() == 3) {
                return sXMLTagList.get(2);
            } else {
                return "";
            }
        }

        /**
         * Writes "lim" under an accent and advances the cursor 16 bytes.
         */
        private void overLimEllipsis(MathInteger nCount) {
            insertData(sXML, "<m:acc>");
            insertData(sXML, "{\\maccPr{\\mchr {\\uc1\\u8411\\'3f}}{\\mctrlPr\\f34}}");
            insertData(sXML, "<m:e>", false);
            insertChar(sXML, "lim", false, false);
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:acc>");
            nCount.add(16);
        }

        /**
         * Writes "lim" with a group character inside an operator-emulating box and advances 17
         * bytes.
         */
        private void underLimEllipsis(MathInteger nCount) {
            insertData(sXML, "<m:box>");
            insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
            insertData(sXML, "<m:e>", false);
            insertData(sXML, "<m:groupChr>");
            insertData(sXML, "<m:groupChrPr><m:chr m:val=\"◌⃛\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
            insertData(sXML, "<m:e>", false);
            insertChar(sXML, "lim", false, false);
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:groupChr>");
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:box>");
            nCount.add(17);
        }

        /**
         *  Sigma and Over process
         * @param pszTemp byte[]
         * @param nCount MathInteger
         * @return Success: true,  Fail: false
         */
        private boolean over(byte[] pszTemp, MathInteger nCount) {
            // Returning false leaves these forms to the caller. The root form is declined only
            // inside a fraction.
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " over caret".getBytes(), 0, 11) == 0) {
                return false;
            }
            if (nFraction > 0 && HanMemoryUtils.memcmp(pszTemp, nCount.get(), " over End Root".getBytes(), 0, 14) == 0) {
                return false;
            }
            // Inside a sigma or integral limit, " over" switches from the lower to the upper limit
            // unless an earlier fraction has to be closed first.
            if (!bSigmaData && ((nSigma > 0) || (nIntegraUnder > 0))) {
                int nJJ = 0;
                int nFractionPos = -1;
                int nSigmaPos = 0;
                if (nFraction > 0) {
                    // The loop does not break, so both positions end up at the last occurrence
                    // before the cursor. If nFraction is 0 the search is skipped and nFractionPos
                    // stays -1.
                    for (; nJJ < nCount.get(); nJJ++) {
                        if (HanMemoryUtils.memcmp(pszTemp, nJJ, "Open Fraction".getBytes(), 0, 13) == 0) {
                            nFractionPos = nJJ;
                        }
                        if (HanMemoryUtils.memcmp(pszTemp, nJJ, "cap Sigma".getBytes(), 0, 9) == 0) {
                            nSigmaPos = nJJ;
                        }
                    }
                }
                if (nFractionPos == -1) {
                    bInsertSigmaUnder = false;
                    insertData(sXML, "</m:sub>");
                    bInsertSigmaUpper = true;
                    insertData(sXML, "<m:sup>");
                    // 5 is the length of " over", which the checks above find at the cursor.
                    nCount.add(5);
                    return true;
                } else if (nFractionPos < nSigmaPos) {
                    int nPos1 = sXML.toString().lastIndexOf("<m:d>");
                    int nPos2 = sXML.toString().lastIndexOf("<m:nary>");

                    // An open delimiter started after the nary must be closed first to keep the
                    // nesting valid.
                    if (nPos1 > nPos2) {
                        if (nParanFirst > 0) {
                            insertData(sXML, "</m:e>");
                            insertData(sXML, "</m:d>");
                            nParanFirst--;
                        }
                    }

                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:nary>");
                    nSigma--;
                    bPrevFractionSigma = false;
                }
            }

            if (nFraction == 0) {
                boolean bFindBar = false;
                boolean bFindBracket = false;
                int length = HanStringUtil.bytesToString(pszTemp).length();
                // Starts 6 bytes in to skip " over ". Scans to the end of the input. Matches keep
                // being recorded until one of the two break patterns is hit.
                for (int nCheck = nCount.get() + 6; nCheck < length; nCheck++) {
                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "bar bar ".getBytes(), 0, 8) == 0) {
                        nCount.add(7);
                        break;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar ".getBytes(), 0, 5) == 0) {
                        bFindBar = true;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar".getBytes(), 0, 4) == 0) {
                        if (nCheck == length - 4) {
                            bFindBar = true;
                        }
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "{".getBytes(), 0, 1) == 0) {
                        bFindBracket = true;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "\\.--\\.".getBytes(), 0, 6) == 0) {
                        nCount.add(6);
                        break;
                    }
                }

                // A brace anywhere after " over" takes precedence over a bar: the keyword is
                // skipped with no output.
                if (bFindBracket) {
                    nCount.add(7);
                    return true;
                }

                // Opens the same overline accent as the nUnder == 2 case. Setting bFoundOverParan
                // makes later " over" calls only skip 5 bytes.
                if (bFindBar) {
                    bFoundOverParan = true;
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                    insertData(sXML, "<m:e>", false);
                    nCount.add(5);
                    return true;
                }

                if (bHyperFrac) {
                    // Switches to the denominator only if the numerator is still the last open
                    // tag. Otherwise the keyword is just skipped.
                    if (getLastTag().endsWith("<m:num>")) {
                        insertData(sXML, "</m:num>");
                        insertData(sXML, "<m:den>", false);
                    }

                    nCount.add(5);
                    return true;
                }
            }

            if (bFoundOverParan) {
                nCount.add(5);
                return true;
            }

            if (bFoundOverData) {
                // One-shot: the flag set by startOver is cleared after " over " is written as
                // text.
                bFoundOverData = false;
                insertChar(sXML, " over ");
                nCount.add(5);
                return true;
            }

            return false;
        }

        private void endOver(byte[] pszTemp, MathInteger nCount) {
            // Closes an open over-group in reverse nesting order before anything that follows is
            // written.
            if (bFoundOverParan) {
                bFoundOverParan = false;
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:groupChr>");
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:box>");
            }

            // 7 skips "EndOver", the prefix that startOver looks for ahead of " subscript ".
            nCount.add(7);
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "<m:sub>", false);
                // Advances 10 of the 11 bytes in " subscript ", leaving the trailing space at the
                // cursor.
                nCount.add(10);
                stMode = XMLConvertMode.SUBSCRIPT;
                nSubScript++;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        private void startOver(byte[] pszTemp, MathInteger nCount) {
            MathInteger nSkipCount = new MathInteger(0);
            // -1 means no decoration. Any other code selects the element opened below.
            int nUnder = isOverCase(pszTemp, nCount.get() + 10, nSkipCount);
            if (nUnder != -1) {
                bFoundOverParan = true;
            }

            // The subscript wrapper is opened before the decoration so the subscript applies to
            // the whole decorated group. Example: nCount 0 and nSkipCount 5 compare at offset 17.
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10 + 1 + nSkipCount.get() + 1, "EndOver subscript ".getBytes(), 0, 18) == 0) {    // over (A+B) n
                insertData(sXML, "<m:sSub>");
                insertData(sXML, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
                insertData(sXML, "<m:e>", false);
            }

            if (bFoundOverParan) {
                if (nUnder == 0) {            // top brace
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⏞\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder == 1) {    // default group character
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder == 2) {    // overline
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 3) {    // double overline
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u033f\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 10) {    // default accent
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 4) {    // bar
                    insertData(sXML, "<m:bar>");
                    insertData(sXML, "<m:barPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:barPr>");
                } else if (nUnder == 5) {    // blank
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:chr m:val=\" \"/><m:pos m:val=\"top\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder >= 6) {
                    insertData(sXML, "<m:box>");
                    insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
                    insertData(sXML, "<m:e>", false);
                    insertData(sXML, "<m:groupChr>");
                    if (nUnder == 6) {    // right harpoon
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⇀\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 7) {    // right arrow
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"→\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 8) {    // double headed arrow
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"↔\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 9) {    // arc
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⌒\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    }

                }

                // body of the over element
                insertData(sXML, "<m:e>", false);

            }
            // right arrow over the following data
            else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10, "right-pointing, uncontracted form, single shaft".getBytes(), 0, 47) == 0) {

                insertData(sXML, "<m:box>");
                insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
                insertData(sXML, "<m:e>", false);
                insertData(sXML, "<m:groupChr>");
                insertData(sXML, "<m:groupChrPr><m:chr m:val=\"→\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                insertData(sXML, "<m:e>", false);

                nCount.add(47);

                bFoundOverParan = true;
            } else {
                bFoundOverData = true;
            }
            // Always advances 9. With the arrow form, 47 was already added, so the cursor moves 56
            // in total.
            nCount.add(9);
        }

        private void enlarged1(MathInteger nCount) {
            insertData(sXML, "<m:d>");
            insertData(sXML, "<m:dPr><m:begChr m:val=\"[\"/><m:endChr m:val=\"]\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");

            insertData(sXML, "<m:e>", false);
            // A one-row matrix with two centred columns inside square brackets. The first row and
            // cell stay open for the content until enlarged2.
            insertData(sXML, "<m:m>");
            insertData(sXML, "<m:mPr><m:mcs><m:mc><m:mcPr><m:count m:val=\"2\"/><m:mcJc m:val=\"center\"/></m:mcPr></m:mc></m:mcs><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:mPr>");
            insertData(sXML, "<m:mr>");
            insertData(sXML, "<m:e>", false);

            nCount.add(11);
            stMode = XMLConvertMode.ENLARGED_1;
        }

        /**
         * Closes what enlarged1 opened, in reverse order.
         */
        private void enlarged2(MathInteger nCount) {
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:mr>");
            insertData(sXML, "</m:m>");
            insertData(sXML, "</m:e>");

            insertData(sXML, "</m:d>");

            stMode = XMLConvertMode.NONE;

            nCount.add(10);
        }

        private void enlarged3(MathInteger nCount) {
            // Calls alternate, opening and closing a |...| delimiter, so they must come in pairs.
            if (!bEnlargedVer) {
                bEnlargedVer = true;
                insertData(sXML, "<m:d>");
                insertData(sXML, "<m:dPr><m:begChr m:val=\"|\"/><m:endChr m:val=\"|\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
                insertData(sXML, "<m:e>", false);
            } else {
                bEnlargedVer = false;
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:d>");
            }

            nCount.add(10);
            stMode = XMLConvertMode.NONE;
        }

        private void enlarged4(byte[] pszTemp, MathInteger nCount) {
            insertData(sXML, "<m:d>");
            // Without a matching closing brace the delimiter gets an empty end character, leaving
            // a one-sided brace.
            if (isCheckData(pszTemp, nCount.get(), " }(enlarged)", "")) {
                insertData(sXML, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"}\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
            } else {
                insertData(sXML, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
            }
            insertData(sXML, "<m:e>", false);
            insertData(sXML, "<m:eqArr>");
            insertData(sXML, "<m:eqArrPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:eqArrPr>");

            nCount.add(11);
            stMode = XMLConvertMode.ENLARGED_2;
        }

        /**
         * Closes the equation array and brace delimiter opened by enlarged4.
         */
        private void enlarged5(MathInteger nCount) {
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:eqArr>");
            insertData(sXML, "</m:e>");

            insertData(sXML, "</m:d>");

            nCount.add(11);
            stMode = XMLConvertMode.NONE;
        }

        /**
         * Opens only the base. The matching </m:e><m:sub> comes from checkOutput when bSigmaSub is
         * set.
         */
        private void sigmaSubscript() {
            insertData(sXML, "<m:sSub>");
            insertData(sXML, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");

            insertData(sXML, "<m:e>", false);
        }

        /**
         * Always returns true and always advances nCount by nCheckOutput - 1, also decrementing
         * the caller's nCheckOutput. Example: nCount 10, nCheckOutput 4 gives nCount 13. On the
         * sigma path, those bytes add to the 11 already skipped.
         */
        private boolean checkOutput(byte[] temp, boolean bSigmaSub, MathInteger nCheckOutput, MathInteger nCount) {
            // Closes the base opened by sigmaSubscript and opens the subscript.
            if (bSigmaSub) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "<m:sub>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUBSCRIPT;
                nSubScript++;
                stPrevMode = XMLConvertMode.NONE;
            } else if (stMode == XMLConvertMode.SUPERSCRIPT) {
                // Keeps the mode from before endSubMode may reset it.
                stTempMode = stMode;
                // Only a space before the end of the output run can end superscript mode, and only
                // when isOuputData reports nothing further to output there.
                if (temp[nCount.get() + nCheckOutput.get() - 1] == ' ') {
                    if (!isOuputData(temp, nCount.get() + nCheckOutput.get() - 1)) {
                        // An operator or sign right at the cursor keeps the superscript open, so
                        // the exponent continues past it.
                        if (HanMemoryUtils.memcmp(temp, nCount.get(), " + ".getBytes(), 0, 3) == 0) {
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            return true;                    // next keyword output
                        }

                        if ((HanMemoryUtils.memcmp(temp, nCount.get(), "negative ".getBytes(), 0, 9) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get(), " hyphen ".getBytes(), 0, 8) == 0)) {
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            return true;
                        }

                        // When scripts are nested, one level is closed here before endSubMode
                        // leaves script mode.
                        if (nSuperScript > 1 || nSubScript > 1) {
                            if (stMode == XMLConvertMode.SUPERSCRIPT) {
                                insertData(sXML, "</m:sup>");
                                nSuperScript--;
                            } else {
                                insertData(sXML, "</m:sub>");
                                nSubScript--;
                            }
                        }
                        nCheckOutput.decrease();
                        nCount.add(nCheckOutput.get());
                        endSubMode();
                        return true;
                    }
                }
            }
            nCheckOutput.decrease();
            nCount.add(nCheckOutput.get());
            return true;
        }
    }
}
