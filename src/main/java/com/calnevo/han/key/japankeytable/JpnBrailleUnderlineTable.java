/*
 * Two-entry lookup for keys after the 0x1C000 prefix, yielding "dhu" or "vyu"; any other code
 * returns null.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleUnderlineTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    JpnBrailleUnderlineTable() {
        jpnTable.put(0xD400, "dhu");
        jpnTable.put(0x14400, "vyu");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
