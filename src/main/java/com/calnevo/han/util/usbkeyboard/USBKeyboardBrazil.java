/*
 * Translates Android key codes from a USB keyboard into values from a shared HanBRKeyTable for
 * plain, Shift and Ctrl+Alt presses. The plain and Shift paths first let a few keys store a value
 * with USBKeyboardDouble and return -1. They then try USBKeyboardDouble.getDataKeyPreviousCase1,
 * then the letter helpers in USBKeyboardFunc (plus the number helper when unshifted), and only
 * then a switch from key code to table argument. Apart from those early -1 returns, each result is
 * passed through getReturnKeyBrazil, which may set one extra bit.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanBRKeyTable;

public class USBKeyboardBrazil {

    /**
     * Created on first use by any lookup method and shared afterwards; getReturnKeyBrazil does not
     * touch it.
     */
    private static HanBRKeyTable mBRKeyTable = null;
    
    private USBKeyboardBrazil() {
    	throw new IllegalStateException("USBKeyboardBrazil class");
    }

    /**
     * Sets bit 0x2000 when either bit 0x20000 or bit 0x200 is present and leaves every other bit
     * alone; -1 is returned at once. Examples: 0x200 becomes 0x2200 and 0x20000 becomes 0x22000.
     * 0x20200 becomes 0x22200, since OR-ing the same bit twice changes nothing, and 0x100 comes
     * back unchanged.
     */
    public static int getReturnKeyBrazil(int nKeycode) {
        if (nKeycode == -1) {
            return -1;
        }
        if ((nKeycode & 0x20000) == 0x20000) {
            nKeycode = nKeycode | 0x2000;
        }
        if ((nKeycode & 0x200) == 0x200) {
            nKeycode = nKeycode | 0x2000;
        }

        return nKeycode;
    }

    /**
     * Returns the unshifted value for keyCode, or -1. Because the alphabet and number helpers run
     * before the switch, the switch lists only punctuation keys; a key that no step knows ends as
     * getReturnKeyBrazil(-1), which is -1.
     */
    public static int getDataKeyBrazil(int keyCode) {
        int nReturnKey = -1;

        if (mBRKeyTable == null) {
            mBRKeyTable = new HanBRKeyTable();
        }

        // APOSTROPHE stores 126 and LEFT_BRACKET stores 180 only while the saved previous key
        // reads 0; in that case the press yields -1 and skips getReturnKeyBrazil. Their switch
        // cases look up those same values when a value was already saved and no earlier step
        // matched.
        if (keyCode == KeyEvent.KEYCODE_APOSTROPHE && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(126);
        	return -1;
        }

        if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(180);
        	return -1;
        }

        // The previous-key lookup comes first so that it overrides the letter, number and switch
        // mappings; this path passes 0 and the Shift path passes 32.
        nReturnKey = USBKeyboardDouble.getDataKeyPreviousCase1(mBRKeyTable, keyCode, 0);
        if (nReturnKey != -1) {
            return getReturnKeyBrazil(nReturnKey);
        }

        nReturnKey = USBKeyboardFunc.getDataKeyAlphabet(mBRKeyTable, keyCode);
        if (nReturnKey != -1) {
            return getReturnKeyBrazil(nReturnKey);
        }

        nReturnKey = USBKeyboardFunc.getDataKeyNumber(mBRKeyTable, keyCode);
        if (nReturnKey != -1) {
            return getReturnKeyBrazil(nReturnKey);
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_COMMA:
            nReturnKey = mBRKeyTable.getKeyValue(44);
            break;
        case KeyEvent.KEYCODE_PERIOD:
            nReturnKey = mBRKeyTable.getKeyValue(46);
            break;
        case KeyEvent.KEYCODE_GRAVE:
            nReturnKey = mBRKeyTable.getKeyValue(39);
            break;
        case KeyEvent.KEYCODE_MINUS:
            nReturnKey = mBRKeyTable.getKeyValue(45);
            break;
        case KeyEvent.KEYCODE_EQUALS:
            nReturnKey = mBRKeyTable.getKeyValue(61);
            break;
        case KeyEvent.KEYCODE_LEFT_BRACKET:
            nReturnKey = mBRKeyTable.getKeyValue(180);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mBRKeyTable.getKeyValue(91);
            break;
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mBRKeyTable.getKeyValue(93);
            break;
        case KeyEvent.KEYCODE_SEMICOLON:
            nReturnKey = mBRKeyTable.getKeyValue(231);
            break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mBRKeyTable.getKeyValue(126);
            break;
        case KeyEvent.KEYCODE_SLASH:
        	nReturnKey = mBRKeyTable.getKeyValue(59);
        	break;
        default:
            break;
        }

        return getReturnKeyBrazil(nReturnKey);
    }

    /**
     * Returns the Shift-layer value for keyCode. Three keys (6, LEFT_BRACKET, APOSTROPHE) can
     * store 168, 96 and 94; then come the previous-key lookup with 32 and the upper-case letter
     * helper. No number helper runs here, so the switch carries its own digit cases; for example,
     * KEYCODE_2 looks up 64.
     */
    public static int getShiftDataKeyBrazil(int keyCode) {
        int nReturnKey = -1;

        if (mBRKeyTable == null) {
            mBRKeyTable = new HanBRKeyTable();
        }

        if (keyCode == KeyEvent.KEYCODE_6 && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(168);
        	return -1;
        }

        if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(96);
        	return -1;
        }

        if (keyCode == KeyEvent.KEYCODE_APOSTROPHE && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(94);
        	return -1;
        }

        nReturnKey = USBKeyboardDouble.getDataKeyPreviousCase1(mBRKeyTable, keyCode, 32);
        if (nReturnKey != -1) {
            return getReturnKeyBrazil(nReturnKey);
        }

        nReturnKey = USBKeyboardFunc.getDataKeyAlphabetUpper(mBRKeyTable, keyCode);
        if (nReturnKey != -1) {
            return getReturnKeyBrazil(nReturnKey);
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_0:
            nReturnKey = mBRKeyTable.getKeyValue(41);
            break;
        case KeyEvent.KEYCODE_1:
            nReturnKey = mBRKeyTable.getKeyValue(33);
            break;
        case KeyEvent.KEYCODE_2:
            nReturnKey = mBRKeyTable.getKeyValue(64);
            break;
        case KeyEvent.KEYCODE_3:
            nReturnKey = mBRKeyTable.getKeyValue(35);
            break;
        case KeyEvent.KEYCODE_4:
            nReturnKey = mBRKeyTable.getKeyValue(36);
            break;
        case KeyEvent.KEYCODE_5:
            nReturnKey = mBRKeyTable.getKeyValue(37);
            break;
        // Reached only when a value was already saved and no earlier step matched; otherwise the
        // check at the top of the method returns first.
        case KeyEvent.KEYCODE_6:
            nReturnKey = mBRKeyTable.getKeyValue(168);
            break;
        case KeyEvent.KEYCODE_7:
            nReturnKey = mBRKeyTable.getKeyValue(38);
            break;
        case KeyEvent.KEYCODE_8:
            nReturnKey = mBRKeyTable.getKeyValue(42);
            break;
        case KeyEvent.KEYCODE_9:
            nReturnKey = mBRKeyTable.getKeyValue(40);
            break;
        case KeyEvent.KEYCODE_COMMA:
            nReturnKey = mBRKeyTable.getKeyValue(60);
            break;
        case KeyEvent.KEYCODE_PERIOD:
            nReturnKey = mBRKeyTable.getKeyValue(62);
            break;
        case KeyEvent.KEYCODE_GRAVE:
            nReturnKey = mBRKeyTable.getKeyValue(34);
            break;
        case KeyEvent.KEYCODE_MINUS:
            nReturnKey = mBRKeyTable.getKeyValue(95);
            break;
        case KeyEvent.KEYCODE_EQUALS:
            nReturnKey = mBRKeyTable.getKeyValue(43);
            break;
        case KeyEvent.KEYCODE_LEFT_BRACKET:
            nReturnKey = mBRKeyTable.getKeyValue(96);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mBRKeyTable.getKeyValue(123);
            break;
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mBRKeyTable.getKeyValue(125);
            break;
        case KeyEvent.KEYCODE_SEMICOLON:
            nReturnKey = mBRKeyTable.getKeyValue(199);
            break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mBRKeyTable.getKeyValue(94);
            break;
        case KeyEvent.KEYCODE_SLASH:
        	nReturnKey = mBRKeyTable.getKeyValue(58);
        	break;
        default:
        	break;
        }

        return getReturnKeyBrazil(nReturnKey);
    }

    /**
     * Returns the Ctrl+Alt value for keyCode with no stored-key or helper steps: only the listed
     * keys map, and anything else ends as -1.
     */
    public static int getCtrlAltDataKeyBrazil(int keyCode) {
        int nReturnKey = -1;

        if (mBRKeyTable == null) {
            mBRKeyTable = new HanBRKeyTable();
        }

        switch (keyCode) {
        // The result here is the Android key code itself rather than a table value; KEYCODE_C is
        // 31, which has neither 0x200 nor 0x20000 set, so getReturnKeyBrazil returns 31.
        case KeyEvent.KEYCODE_C:
            // passed through unchanged
            nReturnKey = keyCode;
            break;
        case KeyEvent.KEYCODE_1:
            nReturnKey = mBRKeyTable.getKeyValue(185);
            break;
        case KeyEvent.KEYCODE_2:
            nReturnKey = mBRKeyTable.getKeyValue(178);
            break;
        case KeyEvent.KEYCODE_3:
            nReturnKey = mBRKeyTable.getKeyValue(179);
            break;
        case KeyEvent.KEYCODE_4:
            nReturnKey = mBRKeyTable.getKeyValue(163);
            break;
        case KeyEvent.KEYCODE_5:
            nReturnKey = mBRKeyTable.getKeyValue(162);
            break;
        case KeyEvent.KEYCODE_6:
            nReturnKey = mBRKeyTable.getKeyValue(172);
            break;
        case KeyEvent.KEYCODE_E:
            nReturnKey = mBRKeyTable.getKeyValue(128);
            break;
        case KeyEvent.KEYCODE_Q:
            nReturnKey = mBRKeyTable.getKeyValue(47);
            break;
        case KeyEvent.KEYCODE_W:
            nReturnKey = mBRKeyTable.getKeyValue(63);
            break;
        case KeyEvent.KEYCODE_EQUALS:
            nReturnKey = mBRKeyTable.getKeyValue(167);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mBRKeyTable.getKeyValue(170);
            break;
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mBRKeyTable.getKeyValue(186);
            break;
        default:
        	break;
        }

        return getReturnKeyBrazil(nReturnKey);
    }

}
