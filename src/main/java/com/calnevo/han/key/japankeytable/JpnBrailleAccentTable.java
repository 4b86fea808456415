/*
 * Maps key codes pressed after the 0x4000 prefix key to romaji strings, mostly y-glide syllables
 * such as "kya" and "nyo", plus "/" for 0x4400. JpnBrailleTable holds one instance and consults it
 * only while this table is selected.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleAccentTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleAccentTable() {
        jpnTable.put(0x1400, "nya");
        jpnTable.put(0x4400, "/");
        jpnTable.put(0x4C00, "nyo");
        jpnTable.put(0x5400, "nyu");
        jpnTable.put(0x5800, "ye");
        jpnTable.put(0x5C00, "nye");
        jpnTable.put(0x9000, "rya");
        jpnTable.put(0x9400, "tya");
        jpnTable.put(0x9C00, "thi");
        jpnTable.put(0xC800, "ryo");
        jpnTable.put(0xCC00, "tyo");
        jpnTable.put(0xD000, "ryu");
        jpnTable.put(0xD400, "tyu");
        jpnTable.put(0xDC00, "tye");
        jpnTable.put(0x11000, "kya");
        jpnTable.put(0x11400, "hya");
        jpnTable.put(0x14800, "kyo");
        jpnTable.put(0x14C00, "hyo");
        jpnTable.put(0x15000, "kyu");
        jpnTable.put(0x15400, "hyu");
        jpnTable.put(0x15800, "kye");
        jpnTable.put(0x15C00, "hye");
        jpnTable.put(0x19000, "sya");
        jpnTable.put(0x19400, "mya");
        jpnTable.put(0x19800, "swi");
        jpnTable.put(0x1C800, "syo");
        jpnTable.put(0x1CC00, "myo");
        jpnTable.put(0x1D000, "syu");
        jpnTable.put(0x1D400, "myu");
        jpnTable.put(0x1D800, "sye");

    }

    /**
     * Returns null for any code not put in the constructor; JpnBrailleTable then calls
     * HanBeep.playBeep and drops the prefix, unless that code is itself a prefix.
     */
    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
