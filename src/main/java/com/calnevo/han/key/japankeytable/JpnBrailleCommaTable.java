/*
 * Lookup for keys after the 0x10000 prefix, holding the "pa" row, "]" and "゜"; matching returns
 * null for every other code.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleCommaTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleCommaTable() {

        jpnTable.put(0xC00, "]");
        jpnTable.put(0x2000, "゜");
        jpnTable.put(0x11400, "pa");
        jpnTable.put(0x11C00, "pi");
        jpnTable.put(0x14C00, "po");
        jpnTable.put(0x15400, "pu");
        jpnTable.put(0x15C00, "pe");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
