/*
 * Maps Android key events from a USB keyboard to fixed integer codes for the French layout, using
 * static methods only. getUSBGeneralKeyFra is the general entry point. It sorts the key code into
 * digit, letter and punctuation ranges and hands those keys to getFranceKeycode2BrailleKey, then
 * overrides the result for numpad operator keys. getFranceKeycode2BrailleKey holds separate
 * shifted and unshifted constants for A, M, Q, W, Z and the top-row digits. Any other key with a
 * character is looked up by that character through findFrKey in the HanBrailleKeyFra table.
 * Ctrl+Alt and Num Lock numpad keys have their own lookups.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.HanBrailleKeyFra;
import com.calnevo.han.util.HimsUSBKeyboard;

public class USBKeyboardFrance {

    /**
     * Throwing here blocks instantiation even through reflection, so the class can only be used
     * through its static methods.
     */
    private USBKeyboardFrance() {
        throw new IllegalStateException("USBKeyboardFrance class");
    }

    /**
     * The value is compared against Android KEYCODE_* constants. Any
     * key not listed returns -1.
     */
    public static int getCtrlAltDataKeyFrance(int keycode) {
        int returnvalue = -1;
        // Only E, right bracket, minus, equals and the digits 2 through 9 have Ctrl+Alt values, so
        // digits 0 and 1 and every other letter fall through to -1.
        switch (keycode) {
            case KeyEvent.KEYCODE_E:
                returnvalue = 0x00029200;
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                returnvalue = 0x0000C000;
                break;
            case KeyEvent.KEYCODE_MINUS:
                returnvalue = 0x00038600;
                break;
            case KeyEvent.KEYCODE_EQUALS:
                returnvalue = 0x00038200;
                break;
            case KeyEvent.KEYCODE_2:
                returnvalue = 0x00020400;
                break;
            case KeyEvent.KEYCODE_3:
                returnvalue = 0x0003C400;
                break;
            case KeyEvent.KEYCODE_4:
                returnvalue = 0x00020E00;
                break;
            case KeyEvent.KEYCODE_5:
                returnvalue = 0x00030E00;
                break;
            case KeyEvent.KEYCODE_6:
                returnvalue = 0x0002C000;
                break;
            case KeyEvent.KEYCODE_7:
                returnvalue = 0x00010000;
                break;
            case KeyEvent.KEYCODE_8:
                returnvalue = 0x00024400;
                break;
            case KeyEvent.KEYCODE_9:
                returnvalue = 0x00004000;
                break;
        }
        return returnvalue;
    }

    /**
     * Returns the event's own key code unless the Num Lock bit is set in the meta state. In that
     * case numpad digits and the numpad dot are replaced by fixed codes. For example, NUMPAD_5
     * gives 0x00019000 with Num Lock on and KEYCODE_NUMPAD_5 itself with it off. Numpad operators
     * keep their key code in both states.
     */
    public static int convertNumberKeyFra(KeyEvent event) {
        int result = event.getKeyCode();
        if ((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_NUMPAD_0:
                    result = 0x0001C400;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_1:
                    result = 0x00011000;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_2:
                    result = 0x00011800;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_3:
                    result = 0x00015000;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_4:
                    result = 0x0001D000;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_5:
                    result = 0x00019000;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_6:
                    result = 0x00015800;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_7:
                    result = 0x0001D800;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_8:
                    result = 0x00019800;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_9:
                    result = 0x00014800;
                    break;
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    result = 0x00018800;
                    break;
            }
        }
        return result;
    }

    /**
     * Row index is the character minus 32, so '!' (33) reads row 1, and only column 0 of that row
     * is returned. The caller must pass a character of at least 32 that lies within the table's
     * rows, or the array access throws.
     */
    private static int findFrKey(int keycode) {
        return HanBrailleKeyFra.getKeyToCharValue()[keycode-32][0];
    }

    /**
     * Starts from the incoming key code and replaces it only when a case matches or a character is
     * available. Shift selects which set of constants applies. For example, KEYCODE_A gives
     * 0x0000FE00 when shifted and 0x0000DC00 when not.
     */
    public static int getFranceKeycode2BrailleKey(int keycode, int unicodeChar, boolean bShift) {
        int returnkeycode=keycode;
        if (bShift) {//shift
            switch (keycode) {
                case KeyEvent.KEYCODE_A:
                    returnkeycode = 0x0000FE00;
                    break;
                case KeyEvent.KEYCODE_M:
                    returnkeycode = 0x00010800;
                    break;
                case KeyEvent.KEYCODE_Q:
                    returnkeycode = 0x00003200;
                    break;
                case KeyEvent.KEYCODE_W:
                    returnkeycode = 0x0001B600;
                    break;
                case KeyEvent.KEYCODE_Z:
                    returnkeycode = 0x0001EA00;
                    break;

                case KeyEvent.KEYCODE_0:
                    returnkeycode = 0x00018400;
                    break;
                case KeyEvent.KEYCODE_1:
                    returnkeycode = 0x00000800;
                    break;
                case KeyEvent.KEYCODE_2:
                    returnkeycode = 0x00000C00;
                    break;
                case KeyEvent.KEYCODE_3:
                    returnkeycode = 0x00008800;
                    break;
                case KeyEvent.KEYCODE_4:
                    returnkeycode = 0x00018800;
                    break;
                case KeyEvent.KEYCODE_5:
                    returnkeycode = 0x00010800;
                    break;
                case KeyEvent.KEYCODE_6:
                    returnkeycode = 0x00008C00;
                    break;
                case KeyEvent.KEYCODE_7:
                    returnkeycode = 0x00018C00;
                    break;
                case KeyEvent.KEYCODE_8:
                    returnkeycode = 0x00010C00;
                    break;
                case KeyEvent.KEYCODE_9:
                    returnkeycode = 0x00008400;
                    break;
                default:
                    // A shifted key outside the fixed cases takes its value from the French table
                    // by character. For example, a character of 33 reads row 1 of the table.
                    if (0 < unicodeChar) {
                        returnkeycode = findFrKey(unicodeChar);
                    }
                    break;
            }
        } else {
            // Unshifted branch covers the same keys as the shifted one, with different constants
            // for each key.
            switch (keycode) {
                case KeyEvent.KEYCODE_A:
                    returnkeycode = 0x0000DC00;
                    break;
                case KeyEvent.KEYCODE_M:
                    returnkeycode = 0x00000800;
                    break;
                case KeyEvent.KEYCODE_Q:
                    returnkeycode = 0x00001000;
                    break;
                case KeyEvent.KEYCODE_W:
                    returnkeycode = 0x00019400;
                    break;
                case KeyEvent.KEYCODE_Z:
                    returnkeycode = 0x0001C800;
                    break;
                case KeyEvent.KEYCODE_0:
                    returnkeycode = 0x00019C00;
                    break;
                case KeyEvent.KEYCODE_1:
                    returnkeycode = 0x0003DC00;
                    break;
                case KeyEvent.KEYCODE_2:
                    returnkeycode = 0x0001DC00;
                    break;
                case KeyEvent.KEYCODE_3:
                    returnkeycode = 0x00018C00;
                    break;
                case KeyEvent.KEYCODE_4:
                    returnkeycode = 0x00000400;
                    break;
                case KeyEvent.KEYCODE_5:
                    returnkeycode = 0x00010C00;
                    break;
                case KeyEvent.KEYCODE_6:
                    returnkeycode = 0x00010400;
                    break;
                case KeyEvent.KEYCODE_7:
                    returnkeycode = 0x00014C00;
                    break;
                case KeyEvent.KEYCODE_8:
                    returnkeycode = 0x00028200;
                    break;
                case KeyEvent.KEYCODE_9:
                    returnkeycode = 0x00015C00;
                    break;
                default:
                    // without a character the key code itself is returned
                    if (0 < unicodeChar) {
                        returnkeycode = findFrKey(unicodeChar);
                    }
            }
        }
        return returnkeycode;
    }

    /**
     * Returns 0, not -1, when the key fits none of the ranges and is not a numpad operator. The
     * grave-to-at range covers grave, minus, equals, both brackets, backslash, semicolon,
     * apostrophe, slash and at. Comma and period form a separate range.
     */
    public static int getUSBGeneralKeyFra(KeyEvent event, boolean bShift) {
        int returnvalue=0;
        if((event.getKeyCode()>=KeyEvent.KEYCODE_0) && (event.getKeyCode()<=KeyEvent.KEYCODE_9) //digits and NUMPAD
                ||((event.getKeyCode()>=KeyEvent.KEYCODE_NUMPAD_0) && (event.getKeyCode()<=KeyEvent.KEYCODE_NUMPAD_9)))  {

            // For digit and numpad keys, the code passed on is whatever
            // HimsUSBKeyboard.convertNumberKey returns, not the raw event code. Raw numpad codes
            // can only reach the KEYCODE_0 to KEYCODE_9 cases through that conversion.
            returnvalue = getFranceKeycode2BrailleKey(HimsUSBKeyboard.convertNumberKey(event), event.getUnicodeChar(), bShift);
        } else if ((event.getKeyCode() >= KeyEvent.KEYCODE_A) && (event.getKeyCode() <= KeyEvent.KEYCODE_Z)) {
            returnvalue = getFranceKeycode2BrailleKey(event.getKeyCode(), event.getUnicodeChar(), bShift);
        } else if ((event.getKeyCode() >= KeyEvent.KEYCODE_GRAVE) && (event.getKeyCode() <= KeyEvent.KEYCODE_AT)) {
            returnvalue = getFranceKeycode2BrailleKey(event.getKeyCode(), event.getUnicodeChar(), bShift);
        } else if((event.getKeyCode() >= KeyEvent.KEYCODE_COMMA) && (event.getKeyCode() <= KeyEvent.KEYCODE_PERIOD)) {
            returnvalue = getFranceKeycode2BrailleKey(event.getKeyCode(), event.getUnicodeChar(), bShift);
        }

        // This switch runs after the range dispatch and overrides its result. Numpad divide,
        // multiply, subtract and add lie outside every range, so this is the only place they get a
        // value.
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                returnvalue = 0x00004400;
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                returnvalue = 0x00008400;
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                returnvalue = 0x00010400;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                returnvalue = 0x00028E00;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                // NUMPAD_DOT is outside the NUMPAD_0 to NUMPAD_9 range, so without Num Lock it
                // keeps 0. With Num Lock it gets the same 0x00018800 that convertNumberKeyFra
                // returns for it.
                if((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON)//Num Lock
                {
                    returnvalue = 0x00018800;
                }
                break;
        }

        return returnvalue;
    }
}
