/*
 * Lookup for keys after the 0x18800 prefix, covering "gw", "v" and a few other combined syllables,
 * plus "." for 0x2000. Codes missing here, such as 0x15000, return null from matching.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleDigit4Table implements JpnBrailleInterface{
    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleDigit4Table() {
        jpnTable.put(0x2000, ".");
        jpnTable.put(0xD400, "dwu");
        jpnTable.put(0x11000, "gwa");
        jpnTable.put(0x11400, "va");
        jpnTable.put(0x11800, "gwi");
        jpnTable.put(0x11C00, "vi");
        jpnTable.put(0x14800, "gwo");
        jpnTable.put(0x14C00, "vo");
        jpnTable.put(0x15800, "gwe");
        jpnTable.put(0x15C00, "vye");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
