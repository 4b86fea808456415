/*
 * Three-entry lookup for keys after the 0x10400 prefix; pressing 0x10400 twice gives "―", since
 * the selected table is consulted before prefixes.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleDashTable implements JpnBrailleInterface {
    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleDashTable() {
        jpnTable.put(0xC00, "』");
        jpnTable.put(0x2000, "-");
        jpnTable.put(0x10400, "―");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
