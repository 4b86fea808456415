/*
 * Lookup for keys after the 0x14000 prefix, holding five combined syllables such as "thu" and
 * "pyo"; the package-private constructor limits creation to this package.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBraillePeriodTable implements JpnBrailleInterface {
    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    JpnBraillePeriodTable() {
        jpnTable.put(0xD400, "thu");
        jpnTable.put(0x11400, "pya");
        jpnTable.put(0x14400, "fyu");
        jpnTable.put(0x14C00, "pyo");
        jpnTable.put(0x15400, "pyu");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
