/*
 * Static checks on key values: one against a fixed set of key codes, one against the printable
 * ASCII range. The class cannot be instantiated.
 */
package com.calnevo.han.key.keyboard.usb;

public class HanKindOfKey {
    private HanKindOfKey () {throw new IllegalStateException("HanKindOfKey class");}

    public static boolean isNumberKey(int wKey) {
        return (wKey == 99328) || (wKey == 2048) || (wKey == 3072)
                || (wKey == 34816) || (wKey == 100352) || (wKey == 67584)
                || (wKey == 35840) || (wKey == 101376) || (wKey == 68608)
                || (wKey == 33792);
    }

    public static boolean isHanEnglish(int wKey) {
        // The range is inclusive, so space (0x20) and DEL (0x7F) return false.
        if ((wKey >= 0x21) && (wKey <= 0x7E)) { // '!' ~ '~'
            return true;
        }

        return false;
    }
}
