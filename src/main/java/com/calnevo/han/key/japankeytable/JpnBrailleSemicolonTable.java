/*
 * Lookup after the 0x18000 prefix; because the selected table is checked before prefixes, its
 * 0x10400 and 0x18C00 entries give "『" and "(" rather than selecting other tables.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleSemicolonTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    JpnBrailleSemicolonTable() {
        jpnTable.put(0x400, "[");
        jpnTable.put(0x2000, ",");
        jpnTable.put(0x10400, "『");
        jpnTable.put(0x18C00, "(");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
