/*
 * Translates Android key codes from a USB keyboard into values looked up in a shared
 * HanGEKeyTable, with one entry point per modifier state: plain, Shift, Ctrl+Alt and
 * Ctrl+Alt+Shift. Each entry point creates the static table on first use and then works in a fixed
 * order. First, a few keys may store a value with USBKeyboardDouble and return -1 at once. Next,
 * the plain and Shift paths ask USBKeyboardDouble.getDataKeyPreviousCase2 for a result tied to
 * that stored state. Only after that do they fall to a switch from key code to table argument.
 * Switch results, including -1 for unlisted keys, pass through USBKeyboardFunc.getReturnKeyEurope.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanGEKeyTable;

public class USBKeyboardBelgium {

    /**
     * Created lazily by whichever public method runs first and then shared by all four; each
     * method checks for null before use, so none depends on another having run.
     */
    private static HanGEKeyTable mGEKeyTable = null;
    
    /**
     * Throws on any call, so the class cannot be instantiated and is used only through its static
     * methods.
     */
    private USBKeyboardBelgium() {
    	throw new IllegalStateException("USBKeyboardBelgium class");
    }

    /**
     * Returns the unshifted value for keyCode, or -1 when the key produces nothing this press.
     * Example: KEYCODE_A reaches the switch and looks up table entry 113, while KEYCODE_Q looks up
     * 97 and KEYCODE_M looks up 44. The letter cases do not follow key-code order, so each has to
     * be edited on its own.
     */
    public static int getDataKeyBelgium(int keyCode) {
        // -1 is the no-key value kept when no case matches; it still goes through
        // getReturnKeyEurope at the end.
        int nReturnKey = -1;

        if (mGEKeyTable == null) {
            mGEKeyTable = new HanGEKeyTable();
        }

        // Only while the saved previous key reads 0 does LEFT_BRACKET store 94 and yield -1
        // without a table lookup. When a value is already saved, the press continues to the
        // previous-key lookup below and, failing that, to the LEFT_BRACKET case of the switch,
        // which looks up the same 94.
        if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(94);
        	return -1;
        }

        // Checked before the switch so that a result tied to the saved previous key wins over the
        // plain mapping; this unshifted path passes 0 and the Shift path passes 32. A hit is
        // returned as is, without getReturnKeyEurope.
        nReturnKey = USBKeyboardDouble.getDataKeyPreviousCase2(mGEKeyTable, keyCode, 0);
        if (nReturnKey != -1) {
            return nReturnKey;
        }

        // Each case picks one table argument for one physical key; unlisted key codes leave
        // nReturnKey at -1.
        switch (keyCode) {
        case KeyEvent.KEYCODE_0:
            nReturnKey = mGEKeyTable.getKeyValue(224);
            break;
        case KeyEvent.KEYCODE_1:
            nReturnKey = mGEKeyTable.getKeyValue(38);
            break;
        case KeyEvent.KEYCODE_2:
            nReturnKey = mGEKeyTable.getKeyValue(233);
            break;
        case KeyEvent.KEYCODE_3:
            nReturnKey = mGEKeyTable.getKeyValue(34);
            break;
        case KeyEvent.KEYCODE_4:
            nReturnKey = mGEKeyTable.getKeyValue(39);
            break;
        case KeyEvent.KEYCODE_5:
            nReturnKey = mGEKeyTable.getKeyValue(40);
            break;
        case KeyEvent.KEYCODE_6:
            nReturnKey = mGEKeyTable.getKeyValue(167);
            break;
        case KeyEvent.KEYCODE_7:
            nReturnKey = mGEKeyTable.getKeyValue(232);
            break;
        case KeyEvent.KEYCODE_8:
            nReturnKey = mGEKeyTable.getKeyValue(33);
            break;
        case KeyEvent.KEYCODE_9:
            nReturnKey = mGEKeyTable.getKeyValue(231);
            break;
        case KeyEvent.KEYCODE_A:
            nReturnKey = mGEKeyTable.getKeyValue(113);
            break;
        case KeyEvent.KEYCODE_B:
            nReturnKey = mGEKeyTable.getKeyValue(98);
            break;
        case KeyEvent.KEYCODE_C:
            nReturnKey = mGEKeyTable.getKeyValue(99);
            break;
        case KeyEvent.KEYCODE_D:
            nReturnKey = mGEKeyTable.getKeyValue(100);
            break;
        case KeyEvent.KEYCODE_E:
            nReturnKey = mGEKeyTable.getKeyValue(101);
            break;
        case KeyEvent.KEYCODE_F:
            nReturnKey = mGEKeyTable.getKeyValue(102);
            break;
        case KeyEvent.KEYCODE_G:
            nReturnKey = mGEKeyTable.getKeyValue(103);
            break;
        case KeyEvent.KEYCODE_H:
            nReturnKey = mGEKeyTable.getKeyValue(104);
            break;
        case KeyEvent.KEYCODE_I:
            nReturnKey = mGEKeyTable.getKeyValue(105);
            break;
        case KeyEvent.KEYCODE_J:
            nReturnKey = mGEKeyTable.getKeyValue(106);
            break;
        case KeyEvent.KEYCODE_K:
            nReturnKey = mGEKeyTable.getKeyValue(107);
            break;
        case KeyEvent.KEYCODE_L:
            nReturnKey = mGEKeyTable.getKeyValue(108);
            break;
        case KeyEvent.KEYCODE_M:
            nReturnKey = mGEKeyTable.getKeyValue(44);
            break;
        case KeyEvent.KEYCODE_N:
            nReturnKey = mGEKeyTable.getKeyValue(110);
            break;
        case KeyEvent.KEYCODE_O:
            nReturnKey = mGEKeyTable.getKeyValue(111);
            break;
        case KeyEvent.KEYCODE_P:
            nReturnKey = mGEKeyTable.getKeyValue(112);
            break;
        case KeyEvent.KEYCODE_Q:
            nReturnKey = mGEKeyTable.getKeyValue(97);
            break;
        case KeyEvent.KEYCODE_R:
            nReturnKey = mGEKeyTable.getKeyValue(114);
            break;
        case KeyEvent.KEYCODE_S:
            nReturnKey = mGEKeyTable.getKeyValue(115);
            break;
        case KeyEvent.KEYCODE_T:
            nReturnKey = mGEKeyTable.getKeyValue(116);
            break;
        case KeyEvent.KEYCODE_U:
            nReturnKey = mGEKeyTable.getKeyValue(117);
            break;
        case KeyEvent.KEYCODE_V:
            nReturnKey = mGEKeyTable.getKeyValue(118);
            break;
        case KeyEvent.KEYCODE_W:
            nReturnKey = mGEKeyTable.getKeyValue(122);
            break;
        case KeyEvent.KEYCODE_X:
            nReturnKey = mGEKeyTable.getKeyValue(120);
            break;
        case KeyEvent.KEYCODE_Y:
            nReturnKey = mGEKeyTable.getKeyValue(121);
            break;
        case KeyEvent.KEYCODE_Z:
            nReturnKey = mGEKeyTable.getKeyValue(119);
            break;
        case KeyEvent.KEYCODE_COMMA:
            nReturnKey = mGEKeyTable.getKeyValue(59);
            break;
        case KeyEvent.KEYCODE_PERIOD:
            nReturnKey = mGEKeyTable.getKeyValue(58);
            break;
        case KeyEvent.KEYCODE_GRAVE:
            nReturnKey = mGEKeyTable.getKeyValue(178);
            break;
        case KeyEvent.KEYCODE_MINUS:
            nReturnKey = mGEKeyTable.getKeyValue(41);
            break;
        case KeyEvent.KEYCODE_EQUALS:
            nReturnKey = mGEKeyTable.getKeyValue(45);
            break;
        // Reached only when a value was already saved before this press and
        // getDataKeyPreviousCase2 returned -1 for it.
        case KeyEvent.KEYCODE_LEFT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(94);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(36);
            break;
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mGEKeyTable.getKeyValue(181);
            break;
        case KeyEvent.KEYCODE_SEMICOLON:
            nReturnKey = mGEKeyTable.getKeyValue(109);
            break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mGEKeyTable.getKeyValue(249);
            break;
        case KeyEvent.KEYCODE_SLASH:
            nReturnKey = mGEKeyTable.getKeyValue(61);
            break;
        default:
            break;
        }

        // Only switch results reach this call; the early -1 return and a previous-key hit skip it.
        return USBKeyboardFunc.getReturnKeyEurope(nReturnKey);
    }

    /**
     * Returns the Shift-layer value for keyCode in the same order as the plain path, with two
     * differences. The previous-key lookup gets 32 instead of 0, and
     * USBKeyboardFunc.getDataKeyNumber is tried before the switch, which therefore lists no digit
     * keys. Example: KEYCODE_A looks up 81 here, against 113 unshifted.
     */
    public static int getShiftDataKeyBelgium(int keyCode) {
        int nReturnKey = -1;

        if (mGEKeyTable == null) {
            mGEKeyTable = new HanGEKeyTable();
        }

        // The Shift counterpart of the LEFT_BRACKET check, storing 168; the switch's LEFT_BRACKET
        // case looks up the same 168 once a value is already saved.
        if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(168);
        	return -1;
        }

        nReturnKey = USBKeyboardDouble.getDataKeyPreviousCase2(mGEKeyTable, keyCode, 32);
        if (nReturnKey != -1) {
            return nReturnKey;
        }

        // A number-helper hit goes through getReturnKeyEurope just like a switch result, unlike
        // the previous-key hit above.
        nReturnKey = USBKeyboardFunc.getDataKeyNumber(mGEKeyTable, keyCode);
        if (nReturnKey != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nReturnKey);
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_A:
            nReturnKey = mGEKeyTable.getKeyValue(81);
            break;
        case KeyEvent.KEYCODE_B:
            nReturnKey = mGEKeyTable.getKeyValue(66);
            break;
        case KeyEvent.KEYCODE_C:
            nReturnKey = mGEKeyTable.getKeyValue(67);
            break;
        case KeyEvent.KEYCODE_D:
            nReturnKey = mGEKeyTable.getKeyValue(68);
            break;
        case KeyEvent.KEYCODE_E:
            nReturnKey = mGEKeyTable.getKeyValue(69);
            break;
        case KeyEvent.KEYCODE_F:
            nReturnKey = mGEKeyTable.getKeyValue(70);
            break;
        case KeyEvent.KEYCODE_G:
            nReturnKey = mGEKeyTable.getKeyValue(71);
            break;
        case KeyEvent.KEYCODE_H:
            nReturnKey = mGEKeyTable.getKeyValue(72);
            break;
        case KeyEvent.KEYCODE_I:
            nReturnKey = mGEKeyTable.getKeyValue(73);
            break;
        case KeyEvent.KEYCODE_J:
            nReturnKey = mGEKeyTable.getKeyValue(74);
            break;
        case KeyEvent.KEYCODE_K:
            nReturnKey = mGEKeyTable.getKeyValue(75);
            break;
        case KeyEvent.KEYCODE_L:
            nReturnKey = mGEKeyTable.getKeyValue(76);
            break;
        case KeyEvent.KEYCODE_M:
            nReturnKey = mGEKeyTable.getKeyValue(63);
            break;
        case KeyEvent.KEYCODE_N:
            nReturnKey = mGEKeyTable.getKeyValue(78);
            break;
        case KeyEvent.KEYCODE_O:
            nReturnKey = mGEKeyTable.getKeyValue(79);
            break;
        case KeyEvent.KEYCODE_P:
            nReturnKey = mGEKeyTable.getKeyValue(80);
            break;
        case KeyEvent.KEYCODE_Q:
            nReturnKey = mGEKeyTable.getKeyValue(65);
            break;
        case KeyEvent.KEYCODE_R:
            nReturnKey = mGEKeyTable.getKeyValue(82);
            break;
        case KeyEvent.KEYCODE_S:
            nReturnKey = mGEKeyTable.getKeyValue(83);
            break;
        case KeyEvent.KEYCODE_T:
            nReturnKey = mGEKeyTable.getKeyValue(84);
            break;
        case KeyEvent.KEYCODE_U:
            nReturnKey = mGEKeyTable.getKeyValue(85);
            break;
        case KeyEvent.KEYCODE_V:
            nReturnKey = mGEKeyTable.getKeyValue(86);
            break;
        case KeyEvent.KEYCODE_W:
            nReturnKey = mGEKeyTable.getKeyValue(90);
            break;
        case KeyEvent.KEYCODE_X:
            nReturnKey = mGEKeyTable.getKeyValue(88);
            break;
        case KeyEvent.KEYCODE_Y:
            nReturnKey = mGEKeyTable.getKeyValue(89);
            break;
        case KeyEvent.KEYCODE_Z:
            nReturnKey = mGEKeyTable.getKeyValue(87);
            break;
        case KeyEvent.KEYCODE_COMMA:
            nReturnKey = mGEKeyTable.getKeyValue(46);
            break;
        case KeyEvent.KEYCODE_PERIOD:
            nReturnKey = mGEKeyTable.getKeyValue(47);
            break;
        case KeyEvent.KEYCODE_GRAVE:
            nReturnKey = mGEKeyTable.getKeyValue(179);
            break;
        case KeyEvent.KEYCODE_MINUS:
            nReturnKey = mGEKeyTable.getKeyValue(176);
            break;
        case KeyEvent.KEYCODE_EQUALS:
            nReturnKey = mGEKeyTable.getKeyValue(95);
            break;
        case KeyEvent.KEYCODE_LEFT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(168);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(42);
            break;
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mGEKeyTable.getKeyValue(163);
            break;
        case KeyEvent.KEYCODE_SEMICOLON:
            nReturnKey = mGEKeyTable.getKeyValue(77);
            break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mGEKeyTable.getKeyValue(37);
            break;
        case KeyEvent.KEYCODE_SLASH:
            nReturnKey = mGEKeyTable.getKeyValue(43);
            break;
        default:
        	break;
        }

        return USBKeyboardFunc.getReturnKeyEurope(nReturnKey);
    }

    /**
     * Returns the Ctrl+Alt value for keyCode. There is no previous-key lookup on this path: three
     * keys can store a value, and the rest go straight to a switch that covers a short list of
     * keys, leaving every other key at -1.
     */
    public static int getCtrlAltDataKeyBelgium(int keyCode) {
        int nReturnKey = -1;


        if (mGEKeyTable == null) {
            mGEKeyTable = new HanGEKeyTable();
        }

        // APOSTROPHE, BACKSLASH and SLASH each store the same value that their switch case looks
        // up (180, 96, 126). The checks run in this order, but at most one can match a given
        // keyCode, and the store happens only while the saved previous key reads 0.
        if (keyCode == KeyEvent.KEYCODE_APOSTROPHE && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(180);
            return -1;
        }

        if (keyCode == KeyEvent.KEYCODE_BACKSLASH && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(96);
            return -1;
        }

        if (keyCode == KeyEvent.KEYCODE_SLASH && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
        	USBKeyboardDouble.setSavePreviousKey(126);
            return -1;
        }
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_0:
            nReturnKey = mGEKeyTable.getKeyValue(125);
            break;
        case KeyEvent.KEYCODE_1:
            nReturnKey = mGEKeyTable.getKeyValue(124);
            break;
        case KeyEvent.KEYCODE_2:
            nReturnKey = mGEKeyTable.getKeyValue(64);
            break;
        case KeyEvent.KEYCODE_3:
            nReturnKey = mGEKeyTable.getKeyValue(35);
            break;
        case KeyEvent.KEYCODE_6:
            nReturnKey = mGEKeyTable.getKeyValue(94);
            break;
        case KeyEvent.KEYCODE_9:
            nReturnKey = mGEKeyTable.getKeyValue(123);
            break;
        case KeyEvent.KEYCODE_E:
            nReturnKey = mGEKeyTable.getKeyValue(128);
            break;
        case KeyEvent.KEYCODE_LEFT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(91);
            break;
        case KeyEvent.KEYCODE_RIGHT_BRACKET:
            nReturnKey = mGEKeyTable.getKeyValue(93);
            break;
        // These three cases are reached only when a value was already saved, because otherwise the
        // checks above return first.
        case KeyEvent.KEYCODE_BACKSLASH:
        	nReturnKey = mGEKeyTable.getKeyValue(96);
        	break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mGEKeyTable.getKeyValue(180);
        	break;
        case KeyEvent.KEYCODE_SLASH:
            nReturnKey = mGEKeyTable.getKeyValue(126);
        	break;
        default:
        	break;
        }

        return USBKeyboardFunc.getReturnKeyEurope(nReturnKey);
    }

    /**
     * Returns the Ctrl+Alt+Shift value. Only BACKSLASH, APOSTROPHE and SLASH map, to the same
     * arguments as on the Ctrl+Alt path, but here they store no previous key, so each press looks
     * up its table entry directly. Any other key gives getReturnKeyEurope(-1).
     */
    public static int getCtrlAltShiftDataKeyBelgium(int keyCode) {
        int nReturnKey = -1;

        if (mGEKeyTable == null) {
            mGEKeyTable = new HanGEKeyTable();
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACKSLASH:
            nReturnKey = mGEKeyTable.getKeyValue(96);
            break;
        case KeyEvent.KEYCODE_APOSTROPHE:
            nReturnKey = mGEKeyTable.getKeyValue(180);
            break;
        case KeyEvent.KEYCODE_SLASH:
            nReturnKey = mGEKeyTable.getKeyValue(126);
            break;
        default:
            break;
        }

        return USBKeyboardFunc.getReturnKeyEurope(nReturnKey);
    }
}
