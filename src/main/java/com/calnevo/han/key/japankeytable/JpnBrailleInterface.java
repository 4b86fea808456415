/*
 * Common lookup contract letting JpnBrailleTable swap key-code-to-romaji tables.
 */
package com.calnevo.han.key.japankeytable;

public interface JpnBrailleInterface {
    String matching(int keyCode);
}
