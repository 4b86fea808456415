package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathBoolean;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns spoken-style math text, such as "Open Fraction a over b Close Fraction", into Office Math
 * Markup (m: namespace) XML.
 */
public class XMLConverter {
    private boolean isBold = false;
    private boolean isSetData = false;
    private boolean isOverFind = false;
    private ArrayList<XMLOver> overData = new ArrayList<XMLOver>();
    private ArrayList<String> sXMLTagList = new ArrayList<String>();
    private int nGlobalNumCount = 0;
    private int nGlobalDenCount = 0;

    /**
     * Chooses how bytes not claimed by a token are emitted, in the switch at the end of the scan.
     */
    private enum XMLConvertMode {
        NONE                             /* 0 : NONE MODE */
        , NUMBER                         /* 1 : NUMBER MODE */
        , ROOT                           /* 2 : ROOT MODE */
        , SUBSCRIPT                      /* 3 : SUBSCRIPT MODE */
        , SUPERSCRIPT                    /* 4 : SUPERSCRIPT MODE */
        , SUPERSCRIPT_FRONT              /* 5 : SUPERSCRIPT_FRONT MODE */
        , SUPERSCRIPT_FRONT_DATA         /* 6 : SUPERSCRIPT_FRONT_DATA MODE */
        , SUBSCRIPT_FRONT                /* 7 : SUBSCRIPT_FRONT MODE */
        , SUBSCRIPT_FRONT_DATA           /* 8 : SUBSCRIPT_FRONT_DATA MODE */
        , FUNCTION                       /* 9 : FUNCTION MODE */
        , SIGMA                          /* 10 : SIGMA MODE */
        , SIGMA_SUBSCRIPT                /* 11 : SIGMA SUBSCRIPT MODE */
        , SIGMA_SUPERSCRIPT              /* 12 : SIGMA SUPERSCRIPT MODE */
        , ENLARGED_1                     /* 13 : ENLARGED1 MODE */
        , ENLARGED_2                     /* 14 : ENLARGED2 MODE */
    }

    /**
     * Holds the parsing state for one conversion. It also reads and writes the outer converter's
     * flags and counters.
     */
    private class Converter {
        int nEndCount = 0;
        StringBuilder sXML = new StringBuilder(); // 결과 (beign ~ end)xml
        XMLConvertMode stMode = XMLConvertMode.NONE;
        /**
         * Stays -1 until convert sets it to the UTF-8 byte length of the prepared text.
         */
        int nLength = -1;
        int nFraction = 0;
        int nParanFirst = 0;
        int nParanSecond = 0;
        int nSuperScript = 0;
        int nSubScript = 0;
        boolean bLimitUnder = false;
        boolean bHyperFrac = false;
        boolean bPrevFractionSigma = false;
        int nSigma = 0;
        int nIntegraUnder = 0;
        boolean bFoundOverParan = false;
        boolean bFoundFuncName = false;
        int nFoundFuncCode = 0;
        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;

        /**
         * Runs in three phases: repair of unbalanced fraction and root tokens, a byte-wise scan
         * that emits tags, and closing of everything left open.
         */
        public String convert(String _sInputXML)
        {
            String sData;
            sData = _sInputXML.replace(" plus or minus ", " plusorminus ");
            sData = sData.replace("plus or minus", "plusorminus");
            sData = sData.replace(" minus and plus ", " minusandplus ");
            sData = sData.replace("minus and plus", "minusandplus");
            // This must run after the two "plus or minus" and "minus and plus" rewrites. Otherwise
            // " minus " inside them would become "-", and "a plus or minus b" would turn into "a
            // plus or-b".
            sData = sData.replace(" minus ", "-");
            // The previous step turns "Open Fraction minus 1" into "Open Fraction-1". The space is
            // restored so the "Open Fraction " prefix tests below still match.
            sData = sData.replace("Open Fraction-", "Open Fraction -");

            // Only the outer-class state is reset here. This Converter's own counters and sXML
            // keep their values, so a second call on the same instance appends to the earlier
            // output.
            nGlobalNumCount = 0;
            nGlobalDenCount = 0;
            isOverFind = false;
            isBold = false;
            sXMLTagList.clear();

            insertData(sXML, "<m:oMathPara>");
            insertData(sXML, "<m:oMath>");

            byte temp[] = null;
            int nOneTime = 0;
            boolean bCheck = true;
            int nCheck1;
            String sData1;

            //1-1. Complex Fraction check
            String next;
            // nOneTime reaches 3 on the third entry, so at most two scanning passes run. Each pass
            // inserts at most one synthetic fraction pair.
            while(bCheck)
            {
                bCheck = false;
                nOneTime++;
                if(nOneTime >= 3)
                    break;
                int nTemp = 0;
                int nCount2 = 0;
                int nOverCount = 0;
                int nPosition = 0;
                boolean otherCommand = false;
                for( ; nCount2 < sData.length() ; nCount2++)
                {
                    next = sData.substring(nCount2);
                    if(next.startsWith("Open Fraction "))
                    {
                        // 14 is the length of "Open Fraction ". The index advances by 13 because
                        // the loop's increment adds the last one. The Mixed Number (18) and
                        // Complex Fraction (22) branches follow the same rule.
                        nPosition = nCount2 + 14;
                        nCount2 = nCount2 + 13;
                        nTemp++;
                    }
                    else if(next.startsWith("Close Fraction"))
                    {
                        nCount2 = nCount2 + 13;

                        nTemp--;
                        nOverCount--;
                    }
                    else if(next.startsWith("Open Mixed Number "))
                    {
                        nPosition = nCount2 + 18;
                        nCount2 = nCount2 + 17;
                        nTemp++;
                    }
                    else if(next.startsWith("Close Mixed Number"))
                    {
                        // "Close Mixed Number" is 18 characters. Adding 18 plus the loop increment
                        // also steps over the character that follows it.
                        nCount2 = nCount2 + 18;

                        nTemp--;
                        nOverCount--;
                    }
                    else if(next.startsWith("Open Complex Fraction "))
                    {
                        nPosition = nCount2 + 22;
                        nCount2 = nCount2 + 21;
                        nTemp++;
                    }
                    else if(next.startsWith(" over "))
                    {
                        otherCommand = false;
                        Iterator<XMLOver> iter = overData.iterator();
                        while(iter.hasNext())
                        {
                            XMLOver xmlOver = iter.next();
                            // An overData message found at or after this " over " marks it as part
                            // of another command rather than a fraction bar.
                            if(next.startsWith(HanStringUtil.bytesToString(xmlOver.getMessage())))
                            {
                                otherCommand = true;
                                break;
                            }

                            if(next.contains(HanStringUtil.bytesToString(xmlOver.getMessage())))
                            {
                                otherCommand = true;
                                break;
                            }
                        }

                        // A sigma, an integral with limits, StartOver or a product anywhere in the
                        // input disables the synthetic fraction for every " over " in it. Those
                        // constructs parse their own " over ".
                        if(sData.contains("cap Sigma"))
                            otherCommand = true;

                        if(sData.contains("Integral under"))
                            otherCommand = true;

                        if(sData.contains("StartOver"))
                            otherCommand = true;

                        if(sData.contains("cap Pi under"))
                            otherCommand = true;

                        if(otherCommand == false)
                        {
                            nOverCount++;
                            // An " over " beyond the number of open fraction-like tokens has no
                            // opener of its own. A synthetic fraction pair is inserted, and the
                            // scan restarts on the rewritten string.
                            if(nOverCount > nTemp)
                            {
                                sData1 = sData.substring(0, nCount2);
                                sData1 = sData1 + "Close Fraction " + sData.substring(nCount2);
                                sData = sData1;

                                // "Close Fraction " is inserted at nCount2 before "Open Fraction "
                                // goes in at nPosition. nPosition is never past nCount2, so the
                                // earlier index is still valid after the later insertion.
                                sData1 = sData.substring(0, nPosition);
                                sData1 = sData1 + "Open Fraction " + sData.substring(nPosition);
                                sData = sData1;

                                bCheck = true;
                                break;
                            }
                            // Together with the loop increment, this skips all 6 characters of "
                            // over ".
                            nCount2 = nCount2 + 5;
                        }
                    }
                }
            }

            //1-2. Remove unmatching fraction
            sData1 = "";
            // A stack of the "Open Fraction" and "Start Root" tokens not yet matched.
            ArrayList<String> msText = new ArrayList<String>();
            int nCount2 = 0;
            while(nCount2 < sData.length())
            {
                // The text between offsets 3 and 13 is " subscript" (10 characters). Removing it
                // turns, for example, "log subscript Start Root" into "log Start Root". The fixed
                // offset 3 fits the three-letter names.
                if(sData.startsWith("sin", nCount2) || sData.startsWith("cos", nCount2) || sData.startsWith("tan", nCount2) || sData.startsWith("sinh", nCount2) || sData.startsWith("cosh", nCount2) || sData.startsWith("arccos", nCount2)
                        || sData.startsWith("arcsin", nCount2) || sData.startsWith("arctan", nCount2) || sData.startsWith("csc", nCount2) || sData.startsWith("log", nCount2))
                {
                    if(sData.startsWith(" subscript Start Root", nCount2 + 3))
                    {
                        sData1 = sData.substring(0, nCount2 + 3);
                        sData1 = sData1 + sData.substring(nCount2 + 13);
                        sData = sData1;
                    }
                }
                if(sData.startsWith("Open Fraction", nCount2))
                {
                    msText.add("Open Fraction");
                }
                else if(sData.startsWith("Start Root", nCount2))
                {
                    msText.add("Start Root");
                }
                else if(sData.startsWith("End Root", nCount2))
                {
                    // An End Root reached while a fraction is still open gets "Close Fraction "
                    // inserted before it. Both the fraction and its enclosing root are popped. The
                    // 23 skipped characters cover "Close Fraction " plus "End Root".
                    if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root"))
                    {
                        msText.remove(msText.size()-1);
                    }
                    else if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Open Fraction"))
                    {
                        sData1 = sData.substring(0, nCount2);
                        sData1 = sData1 + "Close Fraction " + sData.substring(nCount2);
                        sData = sData1;

                        msText.remove(msText.size()-1);

                        if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root"))
                        {
                            msText.remove(msText.size()-1);
                        }
                        nCount2 = nCount2 + 8;
                        nCount2 = nCount2 + 15;
                    }
                }
                else if(sData.startsWith("Close Fraction", nCount2))
                {
                    if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Open Fraction"))
                    {
                        msText.remove(msText.size()-1);
                    }
                    else if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root") && nCount2+15 < sData.length() && sData.startsWith("End Root", nCount2 + 15))
                    {
                        if(nCount2 + 23 == sData.length())
                        {
                            sData1 = sData.substring(0, nCount2);
                            sData1 = sData1 + "End Root Close Fraction";
                        }
                        else
                        {
                            sData1 = sData.substring(0, nCount2);
                            sData1 = sData1 + "End Root Close Fraction" + sData.substring(nCount2 + 23);
                        }
                        sData = sData1;
                        msText.remove(msText.size()-1);
                    }
                }
                nCount2++;
            }

            // Openers left on the stack are closed innermost first by appending their closing
            // token.
            for(nCount2 = msText.size() - 1 ; nCount2 > -1 ; nCount2--)
            {
                if(msText.get(nCount2).equals("Open Fraction"))
                {
                    sData = sData + " Close Fraction";
                }
                else if(msText.get(nCount2).equals("Start Root"))
                {
                    sData = sData + " End Root";
                }
            }

            // A trailing " subscript" (10) or " superscript" (12) has no operand and is cut off.
            if( sData.endsWith( " subscript" ) == true )
            {
                sData = sData.substring(0, sData.length()-10 );
            }
            if( sData.endsWith( " superscript" ) == true )
            {
                sData = sData.substring(0, sData.length()-12 );
            }

            // The buffer has 10 zero bytes past the UTF-8 text, so lookahead such as temp[nCount +
            // 1] cannot run off the end. Substrings built from temp include that padding.
            temp = new byte[sData.getBytes().length + 10];
            HanMemoryUtils.memcpy(sData.getBytes(Charset.forName("UTF-8")), 0, temp, 0, sData.getBytes().length);
            // Scanning goes by UTF-8 byte, not by char. nLength bounds the loop to the real text
            // and excludes the padding.
            nLength = sData.getBytes(Charset.forName("UTF-8")).length;

            MathInteger nCount = new MathInteger(0);
            // every handled token still advances past its last byte
            for (; nCount.get() < nLength; nCount.increase()) {
                byte pCurrent = temp[nCount.get()];
                MathInteger nCheckOutput = new MathInteger(-1);
                boolean bSigmaSub = false;

                if (bFoundOverParan == false || isFoundOverParan(temp, nCount) == false) {
                    boolean isGreek = false;
                    if (pCurrent == -50) // first byte of a UTF-8 Greek letter
                        isGreek = true;

                    String currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                    // Outside the subscript and superscript modes, " EndSub" is dropped. Adding 6
                    // here plus the loop increment skips its 7 bytes.
                    if ((!(currentString.startsWith(" EndSub")) || stMode == XMLConvertMode.SUBSCRIPT
                            || stMode == XMLConvertMode.SIGMA_SUBSCRIPT || stMode == XMLConvertMode.SUPERSCRIPT
                            || stMode == XMLConvertMode.SIGMA_SUPERSCRIPT)) {
                        if (currentString.startsWith("over lim ellipsis")) {
                            overLimEllipsis(nCount);
                            continue;
                        }

                        if (currentString.startsWith("under lim ellipsis")) {
                            underLimEllipsis(nCount);
                            continue;
                        }

                        if (currentString.startsWith(" over ") && over(temp, nCount)) {
                            continue;
                        }

                        // A leading space is consumed by stepping one byte and re-reading. This
                        // way the token with or without a preceding space reaches the same
                        // handler. The same pattern repeats for the other " X" tokens below.
                        if (currentString.startsWith(" EndOver")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("EndOver")) {
                            endOver(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith("StartOver ")) {
                            startOver(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith("(enlarged)[ ")) {
                            enlarged1(nCount);
                            continue;
                        }

                        if (currentString.startsWith(" ](enlarged)")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("](enlarged)")) {
                            enlarged2(nCount);
                            continue;
                        }

                        if (currentString.startsWith(" (enlarged)|")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("(enlarged)|")) {
                            enlarged3(nCount);
                            continue;
                        }

                        if (currentString.startsWith("(enlarged){ ")) {
                            enlarged4(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith(" }(enlarged)")) {
                            enlarged5(nCount);
                            continue;
                        }


                        // There is no continue here. bSigmaSub only changes how checkOutput treats
                        // this same byte further down.
                        if (currentString.startsWith("Sigma subscript ")) {
                            sigmaSubscript();
                            bSigmaSub = true;
                        }

                        if (currentString.startsWith("cap Pi under ")) {
                            capPiUnder(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith("EndcapPi")) {
                            endPiAndSigma(nCount);
                            continue;
                        }

                        nCheckOutput.set(isOutput(this.sXML, temp, nCount.get(), this.stMode, true));

                        if (nCheckOutput.get() == -2) {
                            insertData(this.sXML, "<m:sSub>");
                            insertData(this.sXML, "<m:sSubPr>");
                            insertData(this.sXML, "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
                            insertData(this.sXML, "</m:sSubPr>");
                            insertData(this.sXML, "<m:e>");

                            // The second isOutput call, with false, writes the base into <m:e>.
                            // Its return value minus one, plus 10, moves nCount to the end of what
                            // was consumed. The loop increment then steps past it.
                            nCheckOutput.set(isOutput(this.sXML, temp, nCount.get(), this.stMode, false));

                            insertData(this.sXML, "</m:e>");
                            insertData(this.sXML, "<m:sub>");
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            nCount.add(10);
                            // One following space is skipped, with a bound check so the lookahead
                            // stays inside the buffer.
                            if ((nCount.get() + 1) < temp.length) {
                                if (temp[nCount.get() + 1] == (byte) 32)
                                    nCount.increase();
                            }
                            this.stMode = XMLConvertMode.SUBSCRIPT;
                            this.nSubScript++;
                            continue;
                        } else if (nCheckOutput.get() == -1 || checkOutput(temp, bSigmaSub, nCheckOutput, nCount) == false) {
                            if (pCurrent == '(' || pCurrent == '[' || pCurrent == '{') {
                                openBracket(temp, pCurrent, nCount);
                                continue;
                            } else if (pCurrent == ')' || pCurrent == ']' || pCurrent == '}') {
                                closeBracket(temp, pCurrent, nCount);
                                continue;
                            } else if (currentString.startsWith("italic ")) {
                                // "italic " (7 bytes) is skipped without changing the output.
                                // "bold " (5 bytes) sets isBold, which stays set until the next
                                // convert call resets it.
                                nCount.add(6);
                                continue;
                            } else if (currentString.startsWith("bold ")) {
                                nCount.add(4);
                                isBold = true;
                                continue;
                            } else if (currentString.startsWith(" baseline") || currentString.startsWith("baseline")) {
                                baseline(pCurrent, temp, nCount);
                                continue;
                            } else if (nCount.get() < temp.length && temp[nCount.get()] == 32 && this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                                this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                                String sLastTag = getLastTag();
                                if (!sLastTag.endsWith("<m:e>") && sLastTag.endsWith("<m:sup>")) {
                                    insertData(this.sXML, "</m:sup>");
                                }
                                continue;
                            } else if (nCount.get() < temp.length && temp[nCount.get()] == 32 && this.stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                                this.stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
                                String sLastTag = getLastTag();
                                if (sLastTag.endsWith("<m:sub>"))
                                    insertData(this.sXML, "</m:sub>");
                                continue;
                            } else if (currentString.startsWith("start absolute value ")) {
                                startAbsoluteValue(nCount);
                                continue;
                            } else if (currentString.startsWith(" end absolute value")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("end absolute value")) {
                                endAbsoluteValue(nCount);
                                continue;
                            } else if (currentString.startsWith("Open Complex Fraction ")) {
                                openComplexFraction(nCount);
                                continue;
                            } else if (currentString.startsWith("Open Hypercomplex Fraction ")) {
                                openHyperComplexFraction(nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Close Hypercomplex Fraction")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Close Hypercomplex Fraction")) {
                                closeHypercomplexFraction(nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Close Complex Fraction")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Close Complex Fraction")) {
                                closeComplexFraction(nCount);
                                continue;
                            }

                            nCheckOutput.set(isFractionStart(temp, nCount.get(), this.sXML));

                            if (nCheckOutput.get() != 0) {
                                fractionStart(nCount, nCheckOutput);
                                continue;
                            }

                            nCheckOutput.set(isFractionEnd(temp, nCount.get(), this.sXML, this.stMode, this.nFraction));

                            if (nCheckOutput.get() != 0) {
                                fractionEnd(nCount, nCheckOutput);
                                continue;
                            }

                            // nSigma and bPrevFractionSigma are passed through mutable wrappers
                            // and copied back right away, even when isFractionOver returns 0.
                            MathInteger tmpSigma = new MathInteger(this.nSigma);
                            MathBoolean tmpPrevFractionSigma = new MathBoolean(this.bPrevFractionSigma);

                            nCheckOutput.set(isFractionOver(temp, nCount.get(), this.sXML, this.nFraction, tmpSigma, this.stMode, this.bHyperFrac, tmpPrevFractionSigma));

                            nSigma = tmpSigma.get();
                            bPrevFractionSigma = tmpPrevFractionSigma.get();

                            if (nCheckOutput.get() != 0) {
                                nCount.add(nCheckOutput.get());
                                continue;
                            }

                            // Each "radical end" form must be tested before the matching "radical
                            // " form below, because "1st of radical end" also starts with "1st of
                            // radical ".
                            if (currentString.startsWith(" 1st of radical end") || currentString.startsWith(" 2nd of radical end")
                                    || currentString.startsWith(" 3rd of radical end")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("1st of radical end") || currentString.startsWith("2nd of radical end")
                                    || currentString.startsWith("3rd of radical end")) {
                                radicalEnd(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" 1st of radical ") || currentString.startsWith(" 2nd of radical ")
                                    || currentString.startsWith(" 3rd of radical ")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("1st of radical ") || currentString.startsWith("2nd of radical ")
                                    || currentString.startsWith("3rd of radical ")) {
                                radical(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith("Root Index ")) {
                                rootIndex(nCount);
                                continue;
                            }

                            // A space is emitted before the root when no "End Root" is reported
                            // ahead, or when the root directly follows '='.
                            if (currentString.startsWith(" Start Root")) {
                                if (!isCheckData(temp, nCount.get(), "End Root", "")) {
                                    insertChar(this.sXML, " ", false, true);
                                } else {
                                    if (nCount.get() > 0 && temp[nCount.get() - 1] == '=') {
                                        insertChar(this.sXML, " ", false, true);
                                    }
                                }

                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Start Root")) {
                                startRoot(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith("End Root")) {
                                endRoot(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Integral")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            // If integralUnder returns false, the chain falls through to the plain
                            // "Integral" branch. Triple must be tested before double and double
                            // before single, since each longer form starts with the shorter one.
                            if (currentString.startsWith("Integral under ") && integralUnder(temp, nCount) == true) {
                                continue;
                            } else if (currentString.startsWith("EndIntegral")) {
                                endIntegral(nCount);
                                continue;
                            } else if (currentString.startsWith("Integral Integral Integral")) {
                                tripleIntegral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("Integral Integral")) {
                                doubleIntegral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("Integral")) {
                                integral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("lim under ") && limUnder(temp, nCount) == true) {
                                continue;
                            } else if (currentString.startsWith("Endlimit")) {
                                endLimit(nCount);
                                continue;
                            } else if (XMLConverter.this.isFunction(temp, nCount.get())) {
                                checkFunction(temp, nCount, nCheckOutput);
                                continue;
                            } else if (currentString.startsWith("cap Sigma under bar")) {
                                capSigmaUnderBar(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma under ")) {
                                capSigmaUnder(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" EndSigma")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("EndSigma")) {
                                endPiAndSigma(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma bar")) {
                                capSigmaBar(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma ") || currentString.startsWith("cap Sigma")) {
                                capSigma(temp, nCount);
                                continue;
                            }

                            // A Greek letter is two bytes starting with -50. nCount is moved to
                            // its second byte before currentCharacter runs, while pCurrent still
                            // holds the first byte. Sigma script modes leave these bytes to
                            // restCharacterSigma.
                            if ((HanEditTextUtil.isEnglish(pCurrent) || HanEditTextUtil.isLowerNumber(pCurrent) || isGreek) && stMode != XMLConvertMode.SIGMA_SUPERSCRIPT && stMode != XMLConvertMode.SIGMA_SUBSCRIPT) {
                                if (isGreek == true)
                                    nCount.increase();

                                if (currentCharacter(temp, pCurrent, nCount))
                                    continue;
                            }

                            if (currentString.startsWith("superscript ")) {
                                sigmaSuperscriptModeStart(nCount);
                                continue;
                            } else if (currentString.startsWith("subscript ")) {
                                subScript(nCount);
                                continue;
                            }

                            // Any byte no token claimed is written according to the current mode.
                            switch (this.stMode) {
                                case NONE:
                                    restCharacterNone(temp, pCurrent, nCount);
                                    break;
                                case SIGMA_SUBSCRIPT:
                                case SIGMA_SUPERSCRIPT:
                                    restCharacterSigma(temp, pCurrent, nCount);
                                    break;
                                case SUBSCRIPT:
                                case SUPERSCRIPT:
                                    restCharacterScript(temp, pCurrent, nCount, nCheckOutput);
                                    break;
                                case SUPERSCRIPT_FRONT:
                                case SUBSCRIPT_FRONT:
                                    insertChar(this.sXML, pCurrent, false, false);
                                    break;
                                case SUPERSCRIPT_FRONT_DATA:
                                case SUBSCRIPT_FRONT_DATA:
                                case FUNCTION:
                                    functionModeCheck(temp, nCount, nCheckOutput);
                                    break;
                                case ROOT:
                                    insertChar(this.sXML, pCurrent, false, false);
                                    break;
                                case ENLARGED_1:
                                    restCharacterEnlarged1(temp, pCurrent, nCount);
                                    break;
                                case ENLARGED_2:
                                    restCharacterEnlarged2(temp, nCount, nCheckOutput);
                                    break;
                                case NUMBER:
                                    restCharacternumber(temp, pCurrent, nCount);
                                    break;
                            }

                        }
                    } else {
                        nCount.add(6);
                    }
                }//END if()
            }
            // OMML m:sPre needs sub, sup and e children. An unfinished prescript is closed, and an
            // empty <m:e> is supplied when no base followed.
            if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:sup>")) {
                    insertData(this.sXML, "</m:sup>");
                    this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                }
            }

            if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA) {
                if (this.sXML.toString().endsWith("</m:sup>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                }

                if (getLastTag().endsWith("<m:sPre>")) {
                    insertData(this.sXML, "</m:sPre>");
                }
            }

            if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                insertData(this.sXML, "</m:sub>");
                this.stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
            }

            if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                if (this.sXML.toString().endsWith("</m:sup>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                }
                insertData(this.sXML, "</m:sPre>");
            }

            // Every open fraction is closed. An empty <m:den/> is supplied when no denominator was
            // started, since m:f needs both num and den.
            for (nCheck1 = 0; nCheck1 < this.nFraction; nCheck1++) {
                if (isOverFind) {
                    if (nGlobalNumCount != 0) {
                        if (this.nFraction == nGlobalNumCount) {
                            insertData(this.sXML, "</m:num>");
                        } else {
                            if(nGlobalDenCount == 0) {
                                insertData(this.sXML, "</m:num>");
                            }
                        }

                    }

                    if (nGlobalDenCount != 0) {
                        insertData(this.sXML, "</m:den>");
                    }
                    else
                    {
                        insertData(this.sXML, "<m:den/>");
                    }

                } else {
                    if(nGlobalDenCount != 0) {
                        insertData(this.sXML, "</m:den>");
                    }
                    if(nGlobalNumCount != 0) {
                        insertData(this.sXML, "</m:num>");
                        insertData(this.sXML, "<m:den/>");
                    }
                }
                if (getLastTag().endsWith("<m:f>")) {
                    insertData(this.sXML, "</m:f>");
                }
            }

            if(nSubScript == 0 && nSuperScript == 0)
            {
                /* do nothing */
            }
            else
            {
                int nTempSubCount = nSubScript + nSuperScript;
                String sLastTag;
                int nPos1;
                int nPos2;

                // The count is fixed before the loop. Only exact "<m:sSub><m:sub>" or
                // "<m:sSup><m:sup>" endings decrement a counter. Otherwise an sSubSup opened after
                // the last sSup is closed.
                for( nCheck1 = 0 ; nCheck1 < nTempSubCount ; nCheck1++)
                {
                    sLastTag = getLastTag();

                    if(sLastTag.equals("<m:sSub><m:sub>"))
                    {
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        nSubScript--;
                    }
                    else if(sLastTag.equals("<m:sSup><m:sup>"))
                    {
                        insertData(this.sXML, "</m:sup>");
                        insertData(this.sXML, "</m:sSup>");
                        nSuperScript--;
                    }
                    else
                    {
                        nPos1 = this.sXML.toString().lastIndexOf("<m:sSubSup>");
                        nPos2 = this.sXML.toString().lastIndexOf("<m:sSup>");
                        if(nPos1 > -1 && nPos1 > nPos2 )
                        {
                            insertData(this.sXML, "</m:sup>" );
                            insertData(this.sXML, "</m:sSubSup>" );
                        }
                    }
                }
            }

            nSuperScript = 0;

            // Pending sigma limits are closed and a body <m:e> is opened, so the loop below finds
            // the <m:e> it closes.
            if (this.bInsertSigmaUnder) {
                this.bInsertSigmaUnder = false;
                insertData(this.sXML, "</m:sub>");
                insertData(this.sXML, "<m:e>");
            }
            if (this.bInsertSigmaUpper) {
                this.bInsertSigmaUpper = false;
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:sup>")) {
                    insertData(this.sXML, "</m:sup>");
                }
                // sLastTag was read before "</m:sup>" was added. An empty result means no tag is
                // open, and then no body is started.
                if(sLastTag.isEmpty() == false )
                {
                    insertData(this.sXML, "<m:e>");
                }
            }
            for (nCheck1 = 0; nCheck1 < this.nSigma; nCheck1++) {
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:e>")) {
                    insertData(this.sXML, "</m:e>");
                }
                if (getLastTag().endsWith("<m:nary")) {
                    insertData(this.sXML, "</m:nary>");
                }
            }

            stMode = XMLConvertMode.NONE;
            // Open tags are closed from the innermost out, stopping at the nearest <m:d><m:e>
            // pair. That pair is then closed as a whole.
            if (nParanFirst > 0) {
                ArrayList<String> aTagName = getTotalList();
                for (int nSize = aTagName.size() - 1 ; nSize > -1; nSize--)
                {
                    if(nSize > 0)
                    {
                        if(aTagName.get(nSize-1).startsWith("<m:d>") && aTagName.get(nSize).startsWith("<m:e>"))
                            break;
                    }
                    insertData(this.sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                }
                if (getLastTag().endsWith("<m:d><m:e>")) {
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "</m:d>");

                }
            }
            if (bLimitUnder) {
                insertData(this.sXML, "</m:e>");
                // nFoundFuncCode is decremented with each "</m:func>" written, so it tracks the
                // open function elements.
                nFoundFuncCode--;
                insertData(this.sXML, "</m:func>");
            }
            if (nIntegraUnder > 0) {
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:nary>");
            }
            if (bHyperFrac) //hyper comple
            {
                if (nGlobalDenCount > 0) {
                    insertData(this.sXML, "</m:den>");
                }
                if (nGlobalNumCount > 0) {
                    insertData(this.sXML, "</m:num><m:den/>");
                }

                if (getLastTag().endsWith("<m:f>")) {
                    insertData(this.sXML, "</m:f>");
                }
            }


            if (nParanSecond > 0 || stMode == XMLConvertMode.SUPERSCRIPT || stMode == XMLConvertMode.FUNCTION || bFoundOverParan) {
                insertData(this.sXML, "</m:e>");
                nFoundFuncCode--;
                insertData(this.sXML, "</m:func>");
            }

            if (bFoundFuncName) {
                if (getLastTag().equals("<m:fName>")) {
                    bFoundFuncName = false;
                    insertData(this.sXML, "</m:fName>");
                }
                if (getLastTag().equals("<m:func>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                    nFoundFuncCode--;
                    insertData(this.sXML, "</m:func>");
                }
            }
            for( int nInsert = 0 ; nInsert < nEndCount ; nInsert++)
            {

            }

            // Every tag still open is closed in reverse. Required children are filled in: an <m:e>
            // after fName, <m:den/> after num, and an empty <m:sub> after an sSub base.
            ArrayList<String> aTagName = getTotalList();

            if(aTagName.size() >= 2)
            {
                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    insertData(this.sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:fName>")) {
                        insertData(this.sXML, "<m:e>");
                        insertData(this.sXML, "</m:e>");
                    }
                    if (aTagName.get(nSize).equals("<m:num>"))
                        insertData(this.sXML, "<m:den/>");

                    if(nSize > 0)
                    {
                        if(aTagName.get(nSize).equals("<m:e>") && aTagName.get(nSize-1).equals("<m:sSub>"))
                        {
                            insertData(this.sXML, "<m:sub>");
                            insertData(this.sXML, "</m:sub>");
                        }
                    }
                }
            }
            String sLastTag = getLastTag();
            if (sLastTag.endsWith("<m:func>")) {
                insertData(this.sXML, "</m:func>");
            } else if (sLastTag.endsWith("<m:nary>")) {
                insertData(this.sXML, "</m:nary>");
            }

            insertData(this.sXML, "</m:oMath>");
            insertData(this.sXML, "</m:oMathPara>");

            // The XML prolog and the MATH_XML_PART root exist only for validation. The returned
            // string holds just the oMathPara element.
            String sXMLData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            sXMLData += "<MATH_XML_PART>" + this.sXML + "</MATH_XML_PART>";

            boolean bResult = UtilOfXMLVaildate.isValidatedForString(sXMLData);
            // Invalid output yields an empty string, so callers must treat "" as a failed
            // conversion.
            if( bResult == false )
                return "";

            String sResult = this.sXML.toString();
            if( sResult.startsWith("<m:oMathPara><m:oMath><m:sSub><m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr><m:e>" ) &&
                    sResult.endsWith("</m:e><m:sub></m:sub></m:sSub></m:oMath></m:oMathPara>") )
            {
                String stTemp = "<m:oMathPara><m:oMath>";
                // 169 is the exact length of the fixed prefix tested above: 22 for the two opening
                // math tags plus 147 for the sSub header through "<m:e>". Cutting it leaves only
                // the base content.
                sResult = sResult.substring(169);

                // 54 is the exact length of the tested suffix,
                // "</m:e><m:sub></m:sub></m:sSub></m:oMath></m:oMathPara>". The base is then
                // rewrapped in plain oMath tags, so a lone subscript with an empty sub collapses
                // to its base.
                sResult = sResult.substring(0, sResult.length() - 54);
                sResult = stTemp + sResult + "</m:oMath></m:oMathPara>";
            }

            return sResult;
        }
    }


}
