package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.math.ArrayStack;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import org.jsoup.select.NodeVisitor;

public class XMLParser {

    private enum MATH_MODE {UEB, NEMETH, DENMARK}

    private static class FormattingVisitor implements NodeVisitor {

        /**
         * Starts in Nemeth mode.
         */
        private MATH_MODE mathMode = MATH_MODE.NEMETH;
        private boolean bPureMathStr = false;

        FormattingVisitor() {
        }

        // True if the trailing English letters of data (skipping '-') name a trigonometric function
        private boolean isTrigonometric(String data) {
            StringBuilder sb = new StringBuilder();
            int length = data.length();
            for (int idx = length - 1; idx >= 0; idx--) {
                // Hyphens are skipped rather than ending the scan, so "arc-sin" and a trailing
                // "sin-" still match.
                if (data.charAt(idx) == '-')
                    continue;
                if (HanEditTextUtil.isEnglish(data.charAt(idx)))
                    sb.append(data.charAt(idx));
                else
                    break;
            }
            // Letters are collected back to front, so reversing restores reading order. For
            // example, "x+arc-sin" is scanned as n,i,s,c,r,a, with the '-' skipped and the '+'
            // ending the scan, and becomes "arcsin".
            String function = sb.reverse().toString();

            // Only the whole trailing letter run is compared, so "xsin" yields "xsin" and is
            // false. Empty data, or data ending in a non-letter other than '-', yields "" and is
            // false.
            return function.equals("sin") || function.equals("cos") || function.equals("tan") || function.equals("cot") || function.equals("sec") || function.equals("csc")
                    || function.equals("arcsin") || function.equals("arccos") || function.equals("arctan") || function.equals("arccsc") || function.equals("arcsec") || function.equals("arccot");
        }

        boolean bNoNumberSignInParan = false;
        boolean bKeyWord = false;
        boolean bNumber = false;
        boolean bItalic = false;
        boolean bBold = false;
        boolean bLeftParan = false;// inserting left parenthesis
        boolean bRightParan = false;// inserting right parenthesis
        boolean bIgnore = false;// ignore data
        boolean bMtype = false;
        boolean bMnary = false;
        boolean bMsPre = false;
        boolean bNoInsertBaseLine = false;
        boolean bSubSupCount = false;// counting sub tag
        boolean bundOvr = false;
        boolean bFoundMe = false;

        boolean bSubCheck = false;
        int nSubCheck = 0;
        boolean bSupCheck = false;
        boolean bSupMultiValue = false;
        int nSupCheck = 0;

        boolean bLogFunction = false;// check function, for log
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
        int nMbarCount = 0; // inserting underline
        int nMaccCount = 0;
        int nInsrtMacc = -1;
        int nInsrtmnary = -1;
        int nInsrtGroup = -1;
        int nGroupCount = 0;
        int nmgroupChrPr = 0;
        int nChrCount = 0;
        int nMposCount = 0;
        int nlimLowCount = 0; //mlimlow counting
        int nQuot = 0;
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
        int nMnaryPrCount = 0; //mnarypr counting
        int nSubSupCount = 0;
        int nFracTotalCount = 0;
        int nSubTotalCount = 0;
        int nSubStartIndex = 0;
        int totalSupCount = 0;
        int totalSubCount = 0;
        int totalMdegCount = 0;
        int mlimCount = 0;
        int mlimTotalCount = 0;

        char cRightParan = 0;
        char cRightParan2 = 0;
        char cLeftParan = 0;
        private String sInsertData = "";
        String gsLastChar = "";

        ArrayList<Integer> aSupCountSize = new ArrayList<Integer>();
        ArrayList<Integer> aSubCountSize = new ArrayList<Integer>();
        ArrayList<Integer> aFuncCount = new ArrayList<>();
        ArrayList<Integer> aFracCount = new ArrayList<>();
        ArrayList<Integer> aSubCount = new ArrayList<>();
        ArrayList<Integer> aSupCount = new ArrayList<>();
        ArrayList<Integer> aRadCount = new ArrayList<>();

        /**
         * Same as the three-argument overload with 0 as the last argument.
         */
        public String AddBrailleData(String sInput, int cData) {
            return AddBrailleData(sInput, cData, 0);
        }

    }

}
