/*
 * Single-entry lookup for the 0x18C00 prefix: only 0xC00, mapped to ")", returns a value; every
 * other code gives null.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleDigit7Table implements JpnBrailleInterface{
    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleDigit7Table() {
        jpnTable.put(0xC00, ")");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
