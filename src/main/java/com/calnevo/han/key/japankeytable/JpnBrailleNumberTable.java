/*
 * Digit lookup selected by the 0x1C400 prefix. Unlike the other tables it stays selected after a
 * match, so consecutive keys keep producing digits until 0x10400 or an unlisted code ends number
 * mode.
 */
package com.calnevo.han.key.japankeytable;

import java.util.HashMap;

public class JpnBrailleNumberTable implements JpnBrailleInterface {

    private final HashMap<Integer, String> jpnTable = new HashMap<Integer, String>();

    public JpnBrailleNumberTable() {
        jpnTable.put(0x1000, "1");
        jpnTable.put(0x1800, "2");
        jpnTable.put(0x4800, "9");
        jpnTable.put(0x5000, "3");
        jpnTable.put(0x5800, "6");
        jpnTable.put(0x9000, "5");
        jpnTable.put(0x9800, "8");
        jpnTable.put(0xC800, "0");
        jpnTable.put(0xD000, "4");
        jpnTable.put(0xD800, "7");
    }

    @Override
    public String matching(int keyCode) {
        return jpnTable.get(keyCode);
    }
}
