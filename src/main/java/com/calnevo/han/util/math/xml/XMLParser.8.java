package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.math.ArrayStack;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public class XMLParser {

    private enum MATH_MODE {UEB, NEMETH, DENMARK}

    static MATH_MODE mathMode = MATH_MODE.NEMETH;

    private static class FormattingVisitor implements NodeVisitor {

        /**
         * Shadows the static XMLParser.mathMode; every mathMode inside this visitor reads this
         * instance field.
         */
        private MATH_MODE mathMode = MATH_MODE.NEMETH;

        private boolean bPureMathStr = false;
        boolean bNoNumberSignInParan = false;
        boolean bKeyWord = false;
        boolean bNumber = false;
        boolean bRightParan = false;
        boolean bIgnore = false;
        boolean bMnary = false;
        boolean bMsPre = false;
        boolean bNoInsertBaseLine = false;
        boolean bundOvr = false;
        boolean bFoundMe = false;

        boolean bSubCheck = false;
        int nSubCheck = 0;
        boolean bSupCheck = false;
        boolean bSupMultiValue = false;
        int nSupCheck = 0;

        String sChrData = "";
        String sMposData = "";
        String snLimeLoc = "";
        String sKeepTemp = "";
        String sLastTailName = "";
        ArrayStack parenthesisStack = new ArrayStack(10);

        boolean bMeTagWork = false;
        int nInsertPrePos = -1;

        int mmathPict = 0;
        int bkmkstart = 0;
        int bkmkend = 0;
        int nStartCount = 1;
        int nmBoxCount = 0;
        int nFunNameCount = 0;
        int nParanCount = 0;
        int nSecondParanCount = 0;

        int nFuncCount = 0;
        int nMbarCount = 0;
        int nMaccCount = 0;
        int nInsrtMacc = -1;
        int nInsrtmnary = -1;
        int nInsrtGroup = -1;
        int nGroupCount = 0;
        int nmgroupChrPr = 0;
        int nChrCount = 0;
        int nMposCount = 0;
        int nlimLowCount = 0;
        int nMdegCount = 0;
        int nmsubHideCount = 0;
        int nmsupHideCount = 0;
        int nSubSupOption = 0;
        int nMMR = 0;
        int nMMRCount = 0;
        int nlimLocCount = 0;

        int nMsPreCount = 0;
        int nMnaryCount = 0;
        int nMnaryImp = 0;
        int nMnaryPrCount = 0;

        int nSubSupCount = 0;

        int nFracTotalCount = 0;

        int nSubTotalCount = 0;
        int nSubStartIndex = 0;
        int totalSupCount = 0;
        int totalSubCount = 0;
        int totalMdegCount = 0;

        int mlimCount = 0;

        char cRightParan = 0;
        char cRightParan2 = 0;

        private String sInsertData = "";

        ArrayList<Integer> aSupCountSize = new ArrayList<>();
        ArrayList<Integer> aSubCountSize = new ArrayList<>();
        ArrayList<Integer> aFuncCount = new ArrayList<>();
        ArrayList<Integer> aFracCount = new ArrayList<>();
        ArrayList<Integer> aSubCount = new ArrayList<>();
        ArrayList<Integer> aSupCount = new ArrayList<>();
        ArrayList<Integer> aRadCount = new ArrayList<>();

        @Override
        public void tail(Node node, int depth) {
            int i;
            String name = node.nodeName();
            // Recorded first, so even the early return below leaves the last closed tag name.
            sLastTailName = name;

            // Skipped on empty output and when the output already ends in a space or quote, so
            // function names never get a doubled separator.
            if (name.equalsIgnoreCase("m:fName") && sInsertData.length() > 0 && sInsertData.charAt(sInsertData.length() - 1) != ' ' && sInsertData.charAt(sInsertData.length() - 1) != '\"') {
                sInsertData = AddBrailleData(sInsertData, " ");
            }

            if (name.equalsIgnoreCase("m:sPre")) {
                // nInsertPrePos must be above 0 for charAt(nInsertPrePos - 1) to stay in range; -1
                // marks it unset.
                if (nInsertPrePos > 0 && sInsertData.charAt(nInsertPrePos - 1) != '\"') {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
                nInsertPrePos = -1;
            }

            if (name.equalsIgnoreCase("m:e")) {
                bMeTagWork = false;   // m:e 태그 작업 끝남.
            }

            if (bIgnore) {
                bIgnore = false;
            }

            // The pattern "x > 0 && (--x) == 0" used throughout decrements only while positive and
            // fires once, on the 1-to-0 step, so no counter goes negative. Here bIgnore stays on
            // for mmathPict - 1 tails; with mmathPict = 3, the first two tails set it and the
            // third leaves it off.
            if (mmathPict > 0 && (--mmathPict) > 0) {
                bIgnore = true;
            }

            if (mathMode == MATH_MODE.UEB) {
                if (mlimCount > 0 && (--mlimCount) == 0) {
                    sInsertData = AddBrailleData(sInsertData, ">");
                }
            }

            if (bkmkstart > 0)
                bkmkstart--;
            if (bkmkend > 0)
                bkmkend--;
            if (nmBoxCount > 0)
                nmBoxCount--;

            if (mathMode == MATH_MODE.UEB) {
                for (i = 0; i < aFuncCount.size(); i++) {
                    int nTemp = aFuncCount.get(i) - 1;
                    aFuncCount.set(i, nTemp);
                    if (nTemp == 0) {
                        aFuncCount.remove(i);
                    }
                }
            } else {
                if (nFunNameCount > 0 && (--nFunNameCount) == 0) {
                    String sFuncName = "";
                    // sFuncName is filled only when the output has at least six characters.
                    // Otherwise it stays "", matches none of the four names, and the space is
                    // added.
                    if (sInsertData.length() > 5) {
                        sFuncName = sInsertData.substring(sInsertData.length() - 6);
                    }
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '\"') {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    // 함수 이름 뒤에 공백 추가 (log, cos, tan, sin 제외)
                    if ((sInsertData.length() <= 0 || sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != ' ')
                            && !sFuncName.startsWith("log") && !sFuncName.startsWith("cos")
                            && !sFuncName.startsWith("tan") && !sFuncName.startsWith("sin")) {
                        sInsertData = AddBrailleData(sInsertData, " ");
                    }
                    bNumber = false;
                }

                // bNoNumberSignInParan is set only when a function ends inside an open
                // parenthesis; it is cleared when the outermost parenthesis closes.
                if (nFuncCount > 0 && (--nFuncCount) == 0 && nParanCount > 0) {
                    bNoNumberSignInParan = true;
                }
            }

            if (nMnaryCount > 0 && (--nMnaryCount) == 0) {
                bMnary = false;
                bundOvr = false;
                nSubSupOption = 0;
                nInsrtmnary = -1;

                nMnaryImp--;
                bNumber = false;
            }
            // Checked after the decrement above, on the tail that leaves nMnaryCount at 1.
            if (nMnaryCount == 1 && nMnaryImp == 2) {
                nMnaryImp--;
            }

            if (nMnaryPrCount > 0 && (--nMnaryPrCount) == 0) {
                if (snLimeLoc.equals("subSup")) {
                    if (sChrData.isEmpty()) {
                        sInsertData = AddBrailleData(sInsertData, "!");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                }

                if (snLimeLoc.equals("undOvr")) {
                    if (nSubSupOption == 2) {
                        if (mathMode == MATH_MODE.UEB) {    // UEB 일때 처리.
                            if (sChrData.equals(".s")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            } else if (sChrData.equals(".+")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            else if (sInsertData.isEmpty() && sChrData.isEmpty()) {
                                sInsertData = AddBrailleData(sInsertData, "!");
                            }
                        } else {
                            if (sChrData.equals(".,s")) {
                                if (mathMode == MATH_MODE.NEMETH) {
                                    sInsertData = AddBrailleData(sInsertData, sChrData);
                                } else if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "½S ");
                                }
                            } else if (sChrData.equals(".+")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            else if (sInsertData.isEmpty() && sChrData.isEmpty()) {
                                if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "è");
                                } else {
                                    sInsertData = AddBrailleData(sInsertData, "!");
                                }
                            }
                        }
                    } else {
                        // For undOvr limits without option 2, nInsrtmnary records the output
                        // length before the marks are appended.
                        bMnary = false;
                        bundOvr = true;
                        nInsrtmnary = sInsertData.length();
                        if (mathMode == MATH_MODE.NEMETH) {
                            sInsertData = AddBrailleData(sInsertData, "\"");
                        }
                        if (sChrData.isEmpty()) {
                            sInsertData = AddBrailleData(sInsertData, "!");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                        }
                    }
                    snLimeLoc = "";
                }
                // sChrData is cleared whenever nMnaryPrCount ends, whatever the limit location.
                sChrData = "";
            }

            if (nmsupHideCount > 0 && (--nmsupHideCount) == 0)
                sKeepTemp = "";

            if (nmsubHideCount > 0) {
                nmsubHideCount--;
                if (nmsupHideCount == 0) {
                    sKeepTemp = "";
                }
            }

            if (nlimLocCount > 0)
                nlimLocCount--;

            if (nSubSupCount > 0 && (--nSubSupCount) == 0) {
                if (mathMode == MATH_MODE.NEMETH) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
            }

            if (nMsPreCount > 0 && (--nMsPreCount) == 0) {
                bMsPre = false;
            }

            // Runs after nMsPreCount was decremented, so it matches the tail just before the
            // pre-script ends. Swapping one character for one keeps nInsertPrePos valid.
            if (nMsPreCount == 1 && nInsertPrePos != -1 && name.equalsIgnoreCase("m:sup")) {
                if (nInsertPrePos > 0 && sInsertData.charAt(nInsertPrePos - 1) == '^') {
                    sInsertData = sInsertData.substring(0, nInsertPrePos - 1) + "\"" + sInsertData.substring(nInsertPrePos);
                }
            }

            if (nMMRCount > 0)
                nMMRCount--;

            if (nMdegCount > 0 && (--nMdegCount) == 0) {
                if (mathMode == MATH_MODE.UEB) {
                    // totalMdegCount of -1 appends ">"; 0 removes the last '9' in the output.
                    // Either way it returns to 0.
                    if (totalMdegCount == -1) {
                        sInsertData = AddBrailleData(sInsertData, ">");
                    } else if (totalMdegCount == 0) {
                        int deleteIndex = sInsertData.lastIndexOf('9');
                        sInsertData = sInsertData.substring(0, deleteIndex) + sInsertData.substring(deleteIndex + 1, sInsertData.length());
                    }
                    totalMdegCount = 0;
                }

                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '<') { // 끝 문자가 '<'이면 삭제
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }
                if (mathMode == MATH_MODE.UEB) {
                    bNumber = false;
                } else {
                    sInsertData = AddBrailleData(sInsertData, ">");
                }
            }

            for (i = 0; i < aRadCount.size(); i++) {
                int nTemp = aRadCount.get(i) - 1;
                aRadCount.set(i, nTemp);
                if (nTemp == 0) {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ') {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    if (mathMode == MATH_MODE.NEMETH) {
                        // Nested depth mark: the entry at index i gets i dots, so the third open
                        // radical (i = 2) gets two.
                        for (int j = i; j > 0; j--) {
                            sInsertData = AddBrailleData(sInsertData, ".");
                        }
                    }

                    if (IsCheckPrevUpper(sInsertData)) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }

                    // bPureMathStr takes priority over the math mode for the closing mark of
                    // radicals, fractions and superscripts.
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "+");
                    } else if (mathMode == MATH_MODE.NEMETH) {
                        sInsertData = AddBrailleData(sInsertData, "]");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "ž");
                    }
                    aRadCount.remove(i);
                }
            }

            for (i = 0; i < aFracCount.size(); i++) {
                int nTemp = aFracCount.get(i) - 1;
                aFracCount.set(i, nTemp);
                if (nTemp == 0) {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(" ")) {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    if (IsCheckPrevUpper(sInsertData)) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }

                    if (mathMode == MATH_MODE.NEMETH && !bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    aFracCount.remove(i);
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else if (mathMode == MATH_MODE.UEB) {
                        bNumber = false;
                        // Once the last open fraction closes, nFracTotalCount always ends at 0.
                        if (aFracCount.isEmpty()) {
                            if (sInsertData.lastIndexOf('(') > -1) {
                                int position = -1;
                                String tempStr = sInsertData;
                                for (int index = 0; index < nFracTotalCount; index++) {
                                    position = tempStr.lastIndexOf('(');
                                    if (position > -1) {
                                        tempStr = tempStr.substring(0, position);
                                    }
                                }
                                if (nFracTotalCount > 2) {
                                    nFracTotalCount = 2;
                                } else {
                                    nFracTotalCount = 0;
                                }
                            }
                            nFracTotalCount = 0;
                        }
                        sInsertData = AddBrailleData(sInsertData, ")");
                    } else if (mathMode == MATH_MODE.DENMARK) {
                        sInsertData = AddBrailleData(sInsertData, "ù");
                    }
                }
            }

            if (nMbarCount > 0 && (--nMbarCount) == 0) {
                if (mathMode != MATH_MODE.UEB) {
                    sInsertData = AddBrailleData(sInsertData, "%:" + "]");
                }
            }

            if (nMaccCount > 0 && (--nMaccCount) == 0) {
                if (nInsrtMacc != -1) {
                    String sTempWord;
                    // nInsrtMacc must be a valid index into sInsertData. A ';' at that spot is
                    // stepped over, so the inserted quote lands after it.
                    if (sInsertData.charAt(nInsrtMacc) == ';') {
                        nInsrtMacc++;
                    }
                    sTempWord = sInsertData.substring(nInsrtMacc, sInsertData.length());
                    // Accented bodies longer than one character, other than ".s" and ".,s", are
                    // wrapped: a quote at nInsrtMacc, then "<", the accent ("_<" when sChrData is
                    // empty) and "]".
                    if (sTempWord.length() > 1 && !sTempWord.equals(".s") && !sTempWord.equals(".,s")) {
                        if (sChrData.equals("\'\'\'") && sTempWord.equals("lim")) {
                            sInsertData = sInsertData.substring(0, nInsrtMacc) + "<" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                            sInsertData = AddBrailleData(sInsertData, " ");
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                        } else {
                            sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                            sInsertData = sInsertData.trim();
                            sInsertData = AddBrailleData(sInsertData, "<");
                            if (sChrData.isEmpty()) {
                                sInsertData = AddBrailleData(sInsertData, "_<");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            sInsertData = AddBrailleData(sInsertData, "]");
                        }
                    } else if (sChrData.equals("::")) {
                        sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                        sInsertData = AddBrailleData(sInsertData, "<");
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                        sInsertData = AddBrailleData(sInsertData, "]");
                    } else if (sChrData.equals("")) {
                        sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                        // trim() acts on the whole output, so leading whitespace is removed as
                        // well as trailing.
                        sInsertData = sInsertData.trim();
                        sInsertData = AddBrailleData(sInsertData, "<_<]");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                } else {
                    sInsertData = AddBrailleData(sInsertData, sChrData);
                }
                // sChrData and nInsrtMacc are reset on every accent end, whichever branch ran.
                sChrData = "";
                nInsrtMacc = -1;
            }

            // Group characters are written here only when no position data was recorded. The
            // triple-apostrophe case replaces the last output character, so the output must not be
            // empty.
            if (nmgroupChrPr > 0 && (--nmgroupChrPr) == 0 && sMposData.isEmpty() && !sChrData.isEmpty()) {
                if (sChrData.equals("\'\'\'")) {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = AddBrailleData(sInsertData, "%");
                } else {
                    sInsertData = AddBrailleData(sInsertData, sChrData);
                    sInsertData = AddBrailleData(sInsertData, "<");
                    sChrData = "";
                }
            }

            if (nGroupCount > 0 && (--nGroupCount) == 0) {
                // Any sMposData other than "top", including empty, takes the bottom branch.
                if (sMposData.equals("top")) {
                    if (mathMode != MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "<");
                    }
                    if (sChrData.isEmpty()) {
                        sInsertData = AddBrailleData(sInsertData, ".)");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    if (mathMode != MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "]");
                    }
                } else {   // bottom
                    if (sChrData.equals("\'\'\'")) {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    } else {
                        if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                            sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        // nmBoxCount was already decremented earlier in this same tail, so a box
                        // ending on this tail no longer suppresses the bottom mark.
                        if (nmBoxCount == 0) {
                            sInsertData = AddBrailleData(sInsertData, "%.)");
                        }
                        sInsertData = AddBrailleData(sInsertData, "]");
                    }
                }

                sMposData = "";
                sChrData = "";
                nInsrtGroup = -1;
            }

            if (nChrCount > 0)
                nChrCount--;
            if (nMposCount > 0)
                nMposCount--;
            if (nlimLowCount > 0 && (--nlimLowCount) == 0) {
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }

                if (mathMode == MATH_MODE.NEMETH) {
                    sInsertData = AddBrailleData(sInsertData, "]");
                }
            }

            boolean bFirst = false;
            if (mathMode == MATH_MODE.UEB) {
                // totalSubCount holds the largest list size seen since aSubCount was last empty,
                // and is reset with aSubCountSize when it empties.
                if (aSubCount.size() > totalSubCount) {
                    totalSubCount = aSubCount.size();
                }

                for (i = 0; i < aSubCount.size(); i++) {
                    int nTemp = aSubCount.get(i) - 1;
                    aSubCount.set(i, nTemp);
                    if (nTemp == 0) {
                        // aSubCountSize runs parallel to aSubCount by index. The character before
                        // the found '5' is removed, "<" goes after the '5' and ">" goes at the
                        // end: "ab5c" with the '5' at 2 becomes "a5<c>". Requires position >= 1.
                        if (aSubCountSize.get(i) >= 2) {
                            int position = 0;
                            String tempStr = sInsertData;
                            for (int count = 0; count < totalSubCount; count++) {
                                position = tempStr.lastIndexOf('5');
                                tempStr = sInsertData.substring(0, position);
                            }
                            sInsertData = sInsertData.substring(0, position - 1) + sInsertData.substring(position, sInsertData.length());
                            sInsertData = sInsertData.substring(0, position) + "<" + sInsertData.substring(position, sInsertData.length());
                            sInsertData = sInsertData + ">";
                        }
                        aSubCount.remove(i);
                    }
                }

                if (aSubCount.isEmpty()) {
                    aSubCountSize.clear();
                    totalSubCount = 0;
                }

                if (aSupCount.size() > totalSupCount) {
                    totalSupCount = aSupCount.size();
                }
            }

            for (i = 0; i < aSupCount.size(); i++) {
                int nTemp = aSupCount.get(i) - 1;
                aSupCount.set(i, nTemp);
                // In pure math strings each closing superscript pops at most one closing string
                // from parenthesisStack, bounded by nSupCheck.
                if (bPureMathStr) {
                    if (aSupCount.get(i) == 0 && aSupCount.size() == i + 1) {
                        aSupCount.remove(i);
                        bSupCheck = false;
                        if (nSupCheck > 0) {
                            sInsertData = AddBrailleData(sInsertData, (String) parenthesisStack.pop());
                            nSupCheck--;
                        }
                    } else if (aSupCount.get(i) == 0) {
                        if (!bFirst) {
                            bFirst = true;
                        }
                        aSupCount.remove(i);
                        if (nSupCheck > 0) {
                            sInsertData = AddBrailleData(sInsertData, (String) parenthesisStack.pop());
                            nSupCheck--;
                        }
                    }
                } else {
                    if (mathMode == MATH_MODE.UEB) {
                        if (aSupCount.get(i) == 0) {
                            if ((!aSubCountSize.isEmpty() || !aSupCountSize.isEmpty()) && aSubCountSize.size() > i) {
                                if (aSupCountSize.get(i) >= 2) {
                                    int position = 0;
                                    String tempStr = sInsertData;
                                    // Same rewrite as for subscripts, on '9' and counting back
                                    // totalSupCount - i occurrences.
                                    for (int count = 0; count < totalSupCount - i; count++) {
                                        position = tempStr.lastIndexOf('9');
                                        tempStr = sInsertData.substring(0, position);
                                    }
                                    sInsertData = sInsertData.substring(0, position - 1) + sInsertData.substring(position, sInsertData.length());
                                    sInsertData = sInsertData.substring(0, position) + "<" + sInsertData.substring(position, sInsertData.length());
                                    sInsertData = sInsertData + ">";
                                    nSubTotalCount = 2;
                                }
                            }
                            if (mathMode == MATH_MODE.UEB) {
                                // bSupMultiValue adds one extra ">" and is cleared, so it applies
                                // to a single superscript end.
                                if (bSupMultiValue) {
                                    sInsertData = sInsertData + ">";
                                    bSupMultiValue = false;
                                }
                            }
                            nSubTotalCount = 0;
                            nSubStartIndex = 0;
                            aSupCount.remove(i);
                            bNumber = false;
                        }
                        if (aSupCount.isEmpty()) {
                            aSupCountSize.clear();
                            totalSupCount = 0;
                            bNumber = false;
                        }
                    } else {
                        // 맨 마지막일 경우 처리
                        if (aSupCount.get(i) == 0 && aSupCount.size() == i + 1) {
                            // All trailing '^' are stripped before the closing mark. Empty output
                            // or output already ending in a quote gets no mark.
                            while (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '^') {
                                sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                            }
                            if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != '\"') {  // "가 붙었는지 안붙었는지 구분
                                if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "æ");
                                } else {
                                    sInsertData = AddBrailleData(sInsertData, "\"");
                                }
                            }
                            aSupCount.remove(i);
                            bSupCheck = false;
                            if (nSupCheck > 0) {
                                nSupCheck--;
                            }
                        } else if (aSupCount.get(i) == 0) {
                            // When several inner superscripts end on one tail, only the first
                            // writes '^'.
                            if (!bFirst) {
                                sInsertData = AddBrailleData(sInsertData, "^");
                                bFirst = true;
                            }
                            aSupCount.remove(i);
                            if (nSupCheck > 0) {
                                nSupCheck--;
                            }
                        }
                    }
                }
            }

            // Reset so the subscript loop gets its own once-per-tail flag.
            bFirst = false;

            if (mathMode != MATH_MODE.UEB) {
                // Matches "m:sub" case-sensitively, unlike the equalsIgnoreCase checks above.
                if (aSubCount.isEmpty() && name.equals("m:sub")) {
                    if (nSubCheck > 0) {
                        nSubCheck--;
                    }
                    if (nSubCheck == 0) {
                        bSubCheck = false;
                    }
                }

                for (i = 0; i < aSubCount.size(); i++) {
                    int nTemp = aSubCount.get(i) - 1;
                    aSubCount.set(i, nTemp);
                    // The last pending subscript: strip trailing ';' and scan backwards. If the
                    // tail is a run of characters HanEditTextUtil.isLowerNumber accepts, preceded
                    // by ';', preceded by a character isEnglish accepts, nDeleteSign is the index
                    // of that ';' (j + 1).
                    if (aSubCount.get(i) == 0 && aSubCount.size() == 1) {
                        while (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ';') {
                            sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        }
                        if (nSubCheck > 0) {
                            nSubCheck--;
                        }
                        int nDeleteSign = -1;
                        boolean bNumberCheck = false;
                        for (int j = sInsertData.length() - 1; j > -1; j--) {
                            if (!bNumberCheck) {
                                if (HanEditTextUtil.isLowerNumber(sInsertData.charAt(j))) {
                                } else if (sInsertData.charAt(j) == ';') {
                                    bNumberCheck = true;
                                } else {
                                    break;
                                }
                            } else {
                                if (HanEditTextUtil.isEnglish(sInsertData.charAt(j)))
                                    nDeleteSign = j + 1;
                                break;
                            }
                        }

                        // That ';' is dropped only when no superscript is still pending. Otherwise
                        // a baseline mark is added unless bNoInsertBaseLine, nSubSupOption == 2 or
                        // subSup limits suppress it.
                        if (nDeleteSign != -1 && aSupCount.isEmpty()) {
                            sInsertData = sInsertData.substring(0, nDeleteSign) + sInsertData.substring(nDeleteSign + 1, sInsertData.length());
                        } else if (!(bNoInsertBaseLine || nSubSupOption == 2 || snLimeLoc.equals("subSup"))) {
                            if (mathMode == MATH_MODE.DENMARK) {
                                sInsertData = AddBrailleData(sInsertData, "æ");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, "\"");
                            }
                        }

                        // bNoInsertBaseLine is consumed by one subscript end.
                        bNoInsertBaseLine = false;

                        aSubCount.remove(i);
                        if (!sChrData.isEmpty()) {
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                            sChrData = "";
                        }

                        if (nSubCheck == 0) {
                            // Assumes the output holds at least two characters here;
                            // substring(length - 2) throws otherwise.
                            if (sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != '\"' &&
                                    !sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(".,s")
                                    && mathMode != MATH_MODE.DENMARK)
                                sInsertData = AddBrailleData(sInsertData, "\"");
                        }
                    } else if (aSubCount.get(i) == 0) {
                        if (nSubCheck > 0) {
                            nSubCheck--;
                        }

                        // As with superscripts, only the first inner subscript ending on this tail
                        // writes a separator.
                        if (!bFirst) {
                            if (mathMode == MATH_MODE.DENMARK) {
                                sInsertData = AddBrailleData(sInsertData, "æ");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, ";");
                            }
                            bFirst = true;
                        }
                        aSubCount.remove(i);
                    }
                }
            } else {
                if (aSubCount.isEmpty() && name.equals("m:sub")) {
                    if (nSubCheck > 0) {
                        nSubCheck--;
                    }
                    if (nSubCheck == 0) {
                        bSubCheck = false;
                    }
                }
            }

            if (nParanCount > 0) {
                // A pending right parenthesis is blanked in the second slot while a second
                // parenthesis is open, otherwise in the first.
                if (bRightParan) {
                    bRightParan = false;
                    if (nSecondParanCount > 0) {
                        cRightParan2 = ' ';
                    } else {
                        cRightParan = ' ';
                    }
                }
                nParanCount--;

                // The inner parenthesis closing returns early and skips the outer reset below, but
                // still does the nStartCount and bKeyWord steps every path ends with.
                if (nSecondParanCount > 0 && (--nSecondParanCount) == 0) {
                    InsertParan();
                    nStartCount--;
                    bKeyWord = false;
                    return;
                }

                // bFoundMe, nMMR and bNoNumberSignInParan are reset before InsertParan, only when
                // the outermost parenthesis closes.
                if (nParanCount == 0) {
                    bFoundMe = false;
                    nMMR = 0;
                    bNoNumberSignInParan = false;
                    InsertParan();
                }
            }

            // nStartCount drops by exactly one per tail on every path.
            nStartCount--;
            bKeyWord = false;
        }
    }
}
