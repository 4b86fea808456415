/*
 * Lookup for keys after the 0x8000 prefix, mostly voiced syllables such as "ga", "da", "ba" and
 * "za", plus ":", "・", "vu" and "wha".
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleQuotTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    /**
     * Codes line up with the default table, e.g. 0x11000 is "ka" there and "ga" here, so the same
     * key gives the voiced form after this prefix.
     */
    JpnBrailleQuotTable() {
        jpnTable.put(0x800, ":");
        jpnTable.put(0x2000, "・");
        jpnTable.put(0x5000, "vu");
        jpnTable.put(0x8C00, "wha");
        jpnTable.put(0x9400, "da");
        jpnTable.put(0x9C00, "di");
        jpnTable.put(0xCC00, "do");
        jpnTable.put(0xD400, "du");
        jpnTable.put(0xDC00, "de");
        jpnTable.put(0x11000, "ga");
        jpnTable.put(0x11400, "ba");
        jpnTable.put(0x11800, "gi");
        jpnTable.put(0x11C00, "bi");
        jpnTable.put(0x14800, "go");
        jpnTable.put(0x14C00, "bo");
        jpnTable.put(0x15000, "gu");
        jpnTable.put(0x15400, "bu");
        jpnTable.put(0x15800, "ge");
        jpnTable.put(0x15C00, "be");
        jpnTable.put(0x19000, "za");
        jpnTable.put(0x19800, "zi");
        jpnTable.put(0x1C800, "zo");
        jpnTable.put(0x1D000, "zu");
        jpnTable.put(0x1D800, "ze");

    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
