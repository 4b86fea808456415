/*
 * Base lookup used when no prefix table is selected: each single key code maps to a plain romaji
 * syllable, vowel or mark, such as 0x1000 to "a" and 0x11000 to "ka". JpnBrailleTable stores it
 * under the key -1 and falls back to it for any code that is not a prefix. It deselects it after
 * every lookup, so each key is looked up here on its own.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleDefaultTable implements JpnBrailleInterface{
    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleDefaultTable() {


        jpnTable.put(0x400, "wa");
        jpnTable.put(0x800, "ltu");
        jpnTable.put(0xC00, ";");
        jpnTable.put(0x1000, "a");
        jpnTable.put(0x1400, "na");
        jpnTable.put(0x1800, "i");
        jpnTable.put(0x1C00, "ni");
        jpnTable.put(0x4400, "ya");
        jpnTable.put(0x4800, "o");
        jpnTable.put(0x4C00, "no");
        jpnTable.put(0x5000, "u");
        jpnTable.put(0x5400, "nu");
        jpnTable.put(0x5800, "e");
        jpnTable.put(0x5C00, "ne");
        jpnTable.put(0x8400, "wo");
        jpnTable.put(0x8800, "ー");
        jpnTable.put(0x8C00, "!");
        jpnTable.put(0x9000, "ra");
        jpnTable.put(0x9400, "ta");
        jpnTable.put(0x9800, "ri");
        jpnTable.put(0x9C00, "ti");
        jpnTable.put(0xC400, "yo");
        jpnTable.put(0xC800, "ro");
        jpnTable.put(0xCC00, "to");
        jpnTable.put(0xD000, "ru");
        jpnTable.put(0xD400, "tu");
        jpnTable.put(0xD800, "re");
        jpnTable.put(0xDC00, "te");
        jpnTable.put(0x11000, "ka");
        jpnTable.put(0x11400, "ha");
        jpnTable.put(0x11800, "ki");
        jpnTable.put(0x11C00, "hi");
        jpnTable.put(0x14400, "yu");
        jpnTable.put(0x14800, "ko");
        jpnTable.put(0x14C00, "ho");
        jpnTable.put(0x15000, "ku");
        jpnTable.put(0x15400, "hu");
        jpnTable.put(0x15800, "ke");
        jpnTable.put(0x15C00, "he");
        jpnTable.put(0x18400, "nn");
        jpnTable.put(0x19000, "sa");
        jpnTable.put(0x19400, "ma");
        jpnTable.put(0x19800, "si");
        jpnTable.put(0x19C00, "mi");
        jpnTable.put(0x1C800, "so");
        jpnTable.put(0x1CC00, "mo");
        jpnTable.put(0x1D000, "su");
        jpnTable.put(0x1D400, "mu");
        jpnTable.put(0x1D800, "se");
        jpnTable.put(0x1DC00, "me");
    }
    /**
     * Returns null for codes absent here, including every prefix code such as 0x4000 or 0x1C400,
     * which JpnBrailleTable intercepts first; a null here calls HanBeep.playBeep unless the code
     * is 0x2000.
     */
    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
