/*
 * Lookup for keys after the 0x10800 prefix, giving "wh", "ts", "qw" and "fw" syllables and "?" for
 * 0x2000.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleDigit5Table implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    /**
     * Package-private, so only classes in this package, such as JpnBrailleTable in its init
     * method, can build it; the map is filled here and not changed afterward.
     */
    JpnBrailleDigit5Table() {

        jpnTable.put(0x1800, "whi");
        jpnTable.put(0x2000, "?");
        jpnTable.put(0x4800, "who");
        jpnTable.put(0x5800, "whe");
        jpnTable.put(0x9400, "tsa");
        jpnTable.put(0x9C00, "tsi");
        jpnTable.put(0xCC00, "tso");
        jpnTable.put(0xD400, "twu");
        jpnTable.put(0xDC00, "tse");
        jpnTable.put(0x11000, "qwa");
        jpnTable.put(0x11400, "fwa");
        jpnTable.put(0x11800, "qwi");
        jpnTable.put(0x11C00, "fwi");
        jpnTable.put(0x14800, "qwo");
        jpnTable.put(0x14C00, "fwo");
        jpnTable.put(0x15800, "qwe");
        jpnTable.put(0x15C00, "fwe");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
