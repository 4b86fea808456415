/*
 * Turns computer-braille key presses, one at a time, into output strings, using state that carries
 * over from one call to the next. A ',' key marks the next letter as a capital, and two ',' in a
 * row turn on all-caps until a ';' or a '#' arrives. A '#' key enters number mode, where A to J
 * become digits. A key with a blank table entry is buffered, and the key that follows it is looked
 * up as a pair in foreignSignTbl2. Most calls return one character, or "" when a key only changes
 * state or an unknown pair is dropped.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.key.HanKeyTable;

public class HanJapanInputUtil {

    private int mnForeignIdx = 0;

    /**
     * Each entry maps a pair of keys to an output string. Entries that share a first key sit next
     * to each other, and the '\0' entry marks the end of the table.
     */
    private Btok[] foreignSignTbl2 = {new Btok('\"', '1', ":"), new Btok('\"', '5', ">"),
            new Btok('\"', '7', "("), new Btok('\"', '8', "?"), new Btok('\"', '9', "<"),
            new Btok('\"', 'C', "~"), new Btok('\"', '-', "_"), new Btok('3', '3', "="),
            new Btok('5', '5', ">"), new Btok('7', '1', ")"), new Btok('9', '9', "<"),
            new Btok('\0', '\0', "")};

    private boolean mbJpnComBrlNum = false;
    private boolean mbJpnComBrlCap = false;
    private boolean mbJpnComBrlAllCap = false;

    private StringBuilder mcForeignInput = new StringBuilder();
    /**
     * Indexed by ch - 0x20, so it covers 0x20 to 0x5f. A space entry means the key has no direct
     * mapping.
     */
    private StringBuilder mJpnCBrailleTbl = new StringBuilder();

    public HanJapanInputUtil() {

        //0x20 = 32
        mJpnCBrailleTbl.append("    \\#&\'[]*+ - /),; . !\"(   {=}$ abcdefghijklmnopqrstuvwxyz@|%^ ");
    }

    public String jpnComputerBrl(Context context, int keyCode) {

        char ch = HanKeyTable.getCharValue(context, keyCode);

        String sData = "";
        String sValue;


        // Lowercase keys from 0x60 to 0x7e are folded onto 0x40 to 0x5e, so 'a' is handled the
        // same as 'A'.
        if (ch >= 0x60 && ch <= 0x7e) {
            ch -= 0x20;
        }

        if (ch == ',') {
            // A second consecutive ',' switches on all-caps. The first one only sets the
            // single-capital flag.
            if (mbJpnComBrlAllCap == false && mbJpnComBrlCap == true) {
                mbJpnComBrlAllCap = true;
            }

            mbJpnComBrlCap = true;
            mbJpnComBrlNum = false;

            mnForeignIdx = 0;
            mcForeignInput.setLength(0);

            return "";
        }

        // ';' clears the capital flags and any buffered key but does not return, so the ';' key is
        // then translated itself.
        if (ch == ';') {
            mbJpnComBrlCap = false;
            mbJpnComBrlAllCap = false;

            mnForeignIdx = 0;
            mcForeignInput.setLength(0);
        }

        if (mnForeignIdx > 0 && mcForeignInput.charAt(0) == ';') {
            mnForeignIdx = 0;
            mcForeignInput.setLength(0);
        }

        if (ch == 0x23) {
            mbJpnComBrlCap = false;
            mbJpnComBrlAllCap = false;
            mbJpnComBrlNum = true;

            mnForeignIdx = 0;
            mcForeignInput.setLength(0);

            return "";
        }

        if (mbJpnComBrlNum) {

            // In number mode 'A' to 'I' map to '1' to '9' (0x41 - 0x10 = 0x31), and 'J' maps to
            // '0'. Any other key leaves number mode and is then translated normally.
            if (ch >= 0x41 && ch <= 0x4a) {    //ASCII 'A' ~ 'J'

                if (ch == 0x4a) {
                    ch = 0x30;
                } else {
                    ch -= 0x10;
                }

                sData = changeWPARAM(ch);

                return sData;
            } else {
                mbJpnComBrlNum = false;
                mbJpnComBrlCap = false;
                mbJpnComBrlAllCap = false;

                mnForeignIdx = 0;

                mcForeignInput.setLength(0);


            }
        }


        if (!brlCBraille(ch).equals("") || mnForeignIdx != 0) {

            // Second key of a pair: for example, '"' followed by '1' returns ":". A pair that is
            // not in the table returns "", and both keys are lost.
            if (mnForeignIdx > 0) {        //특수기호 처리

                mcForeignInput.append(ch);
                ++mnForeignIdx;

                sValue = brlForeignSign(mcForeignInput);

                if (sValue != null) {
                    sData = sValue;
                } else {
                    sData = "";
                }

                mbJpnComBrlNum = false;
                mbJpnComBrlCap = false;
                mbJpnComBrlAllCap = false;

                mnForeignIdx = 0;

                mcForeignInput.setLength(0);

            } else {

                mnForeignIdx = 0;

                mcForeignInput.setLength(0);

                sValue = brlCBraille(ch);

                // The key is replaced by its table character: 'A' (0x41) reads entry 33, which is
                // 'a'. The capital flag then raises it back to 'A'.
                if (sValue.length() > 0) {
                    ch = sValue.charAt(0);
                }

                if (mbJpnComBrlCap && ch >= 'a' && ch <= 'z') {    //대문자처리

                    ch -= 0x20;
                }

                // A single capital applies to one letter only, while all-caps keeps the flag set.
                if (!mbJpnComBrlAllCap)
                    mbJpnComBrlCap = false;

                sData = changeWPARAM(ch);
            }

            return sData;

        } else {
            // The key's table entry is blank, so it is stored as the first half of a pair and
            // nothing is output yet.
            mcForeignInput.append(ch);
            mnForeignIdx++;

            return "";
        }
    }

    private String changeWPARAM(char keyCode) {

        String sData = "";

        sData += keyCode;

        return sData;
    }

    public String brlForeignSign(StringBuilder pszInBrl) {

        // Skips entries whose first key differs from the buffered one. It then walks the adjacent
        // entries that share that first key until the second key matches, which is why those
        // entries have to stay grouped together.
        for (int nIndex = 0; nIndex < foreignSignTbl2.length && foreignSignTbl2[nIndex].brl[0] > 0; nIndex++) {

            if (foreignSignTbl2[nIndex].brl[0] != pszInBrl.charAt(0))
                continue;

            while (foreignSignTbl2[nIndex].brl[0] == mcForeignInput.charAt(0)) {
                if (foreignSignTbl2[nIndex].brl[1] == pszInBrl.charAt(1)) {
                    return foreignSignTbl2[nIndex].kana;
                }
                nIndex++;
            }
        }
        return null;
    }

    public String brlForeignSign(char ch) {
        String sData = "";

        if (ch >= 0x60)
            return "";

        sData += mJpnCBrailleTbl.charAt(ch - 0x20);

        if (sData.charAt(0) == ' ' && ch != ' ')
            return "";

        return sData;
    }

    /**
     * Returns "" for 0, for keys at 0x60 or above, and for keys whose entry is blank. The space
     * key itself maps to " ".
     */
    public String brlCBraille(char ch) {
        String sData = "";

        if (ch == 0)
            return "";

        if (ch >= 0x60)
            return "";

        sData += mJpnCBrailleTbl.charAt(ch - 0x20);

        if (sData.charAt(0) == ' ' && ch != ' ')
            return "";

        return sData;
    }

    /**
     * Holds one two-key pattern and the string it produces.
     */
    class Btok {
        private char[] brl = new char[2];
        private String kana;

        public Btok(char chBrl1, char chBrl2, String sKana) {
            brl[0] = chBrl1;
            brl[1] = chBrl2;
            kana = sKana;
        }

    }
}
