/*
 * Lookup for keys after the 0xC000 prefix, giving voiced y-glide syllables such as "gya", "byo"
 * and "zyu", and a few "dh"/"dy" forms. 0x11000 here yields "gya", next to "kya" in the accent
 * table and "ga" in the quote table for the same code.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleTildeTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleTildeTable() {
        jpnTable.put(0x9400, "dya");
        jpnTable.put(0x9C00, "dhi");
        jpnTable.put(0xCC00, "dyo");
        jpnTable.put(0xD400, "dyu");
        jpnTable.put(0xDC00, "dye");
        jpnTable.put(0x11000, "gya");
        jpnTable.put(0x11400, "bya");
        jpnTable.put(0x14800, "gyo");
        jpnTable.put(0x14C00, "byo");
        jpnTable.put(0x15000, "gyu");
        jpnTable.put(0x15400, "byu");
        jpnTable.put(0x19000, "zya");
        jpnTable.put(0x19800, "zui");
        jpnTable.put(0x1C800, "zyo");
        jpnTable.put(0x1D000, "zyu");
        jpnTable.put(0x1D800, "zye");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
