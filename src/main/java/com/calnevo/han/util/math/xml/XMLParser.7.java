package com.calnevo.han.util.math.xml;

import com.calnevo.han.widget.edittext.HanEditTextUtil;
import org.jsoup.select.NodeVisitor;

public class XMLParser {
    static MATH_MODE mathMode = MATH_MODE.NEMETH;

    private enum MATH_MODE {
        UEB,
        NEMETH,
        DENMARK
    }

    private static class FormattingVisitor implements NodeVisitor {
        /**
         * InsertParan reads this per-visitor copy, not XMLParser.mathMode, so setting the static
         * field does not change which closing signs are emitted.
         */
        private MATH_MODE mathMode = MATH_MODE.NEMETH;
        private boolean bPureMathStr = false;
        boolean bNumber = false;
        int nParanCount = 0;
        char cRightParan = 0;
        char cRightParan2 = 0;
        char cLeftParan = 0;
        private String sInsertData = "";

        /**
         * Closes the current group by appending its closing sign to sInsertData. Trailing marks
         * are tidied first so the closer lands on the cleaned tail.
         */
        public void InsertParan() {
            if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length())
                    .charAt(0) == ';') {
                sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
            }
            // Removes the '#' from a trailing "#.", e.g. "ab#." becomes "ab.", and ends the number
            // run.
            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length())
                    .equals("#.")) {
                sInsertData = sInsertData.substring(0, sInsertData.length() - 2) + sInsertData.substring(sInsertData.length() - 1, sInsertData.length());
                bNumber = false;
            }

            // A trailing "_4" after an English letter loses both characters and is re-added as "4"
            // through AddBrailleData.
            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length())
                    .equals("_4")) {
                if (HanEditTextUtil.isEnglish(sInsertData.substring(sInsertData.length() - 3, sInsertData.length())
                        .charAt(0))) {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = AddBrailleData(sInsertData, "4");
                }
            }

            if (nParanCount == 0 && cRightParan != 0) {
                if (cRightParan == ']') {
                    // A tail ending in "^.*" gets '"' appended before the closer. The same check
                    // recurs in the other branches.
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, ".>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "@)");
                    }
                } else if (cRightParan == '}') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "_>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, ".)");
                    }
                } else if (cRightParan == ' ') {
                } else if (cRightParan == '|') {
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else {
                        if (mathMode == MATH_MODE.UEB) {
                            sInsertData = AddBrailleData(sInsertData, "_|");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "\\");
                        }
                    }
                } else if (cRightParan == '\\') {
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, ",.>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "@,)");
                    }
                } else if (cRightParan == '/') {
                    sInsertData = AddBrailleData(sInsertData, " .,)");
                } else {
                    // Any other closing character is passed as both arguments.
                    sInsertData = AddBrailleData(sInsertData, cRightParan, cRightParan);
                }
                // Cleared so the pending closer is written only once.
                cRightParan = 0;
                bNumber = false;
            } else if (nParanCount == 0 && cRightParan == 0) {
                boolean bInsertCase = false;
                if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                    bInsertCase = true;
                }
                // 끝의 ^는 "로 바꾼다.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '^') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData += "\"";
                    bInsertCase = true;
                }
                // Drops a trailing '"' only when this call did not just add one.
                if (bInsertCase == false && sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '"') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }
                // A group opened with '[' gets no default closer here.
                if (cLeftParan != '[') {
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "\">");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, ")");
                    }
                }
                bNumber = false;
            } else if (cRightParan2 != 0) {
                if (cRightParan2 == ']') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    sInsertData = AddBrailleData(sInsertData, "@)");
                } else if (cRightParan2 == '}') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    sInsertData = AddBrailleData(sInsertData, ".)");
                } else if (cRightParan2 == ' ') {
                } else if (cRightParan2 == '|') {
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else {
                        if (mathMode == MATH_MODE.UEB) {
                            sInsertData = AddBrailleData(sInsertData, "_|");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "\\");
                        }
                    }
                } else {
                    sInsertData = AddBrailleData(sInsertData, cRightParan2, cRightParan2);
                }
                // Cleared so the inner closer is written only once.
                cRightParan2 = 0;
            } else {
                if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
                if (mathMode == MATH_MODE.UEB) {
                    sInsertData = AddBrailleData(sInsertData, "\">");
                } else {
                    sInsertData = AddBrailleData(sInsertData, ")");
                }
            }
        }

    }
}
