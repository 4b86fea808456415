/*
 * Maps German-layout keys to values from a shared HanGEKeyTable, which each public method creates
 * on first use. The unshifted and shifted lookups first handle dead keys. When USBKeyboardDouble's
 * saved previous key reads 0, they store an accent code and return -1. They then try
 * USBKeyboardDouble.getDataKeyPrevious, then letters with Y and Z swapped, then (unshifted only)
 * digits, and finally a switch from key code to character code. Each result except the
 * getDataKeyPrevious one goes through getReturnKeyEurope, which clears bit 0x2000. The dead-key
 * check must run before getDataKeyPrevious, because both read the same saved previous-key state.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanGEKeyTable;

public class USBKeyboardGermany {
    /**
     * Static and shared by all four public methods; it stays null until the first of them runs.
     */
    private static HanGEKeyTable mGEKeyTable = null;

    private USBKeyboardGermany() {
        throw new IllegalStateException("USBKeyboardGermany class");
    }

    public static int getDataKeyGermany(int PCkeycode) {//retriveDataKey GE
        int nResult = -1;
        if (null == mGEKeyTable) {
            mGEKeyTable = new HanGEKeyTable();
        }

        // Grave stores 0x5E and equals stores 0xB4 only when getSavePreviousKeyOriginal() returns
        // 0. This press then yields -1 instead of a table value.
        if (PCkeycode == KeyEvent.KEYCODE_GRAVE && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) { // dead key
            USBKeyboardDouble.setSavePreviousKey(0x5E);// ^
            return nResult;
        } else if (PCkeycode == KeyEvent.KEYCODE_EQUALS && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
            USBKeyboardDouble.setSavePreviousKey(0xB4 );// acute accent
            return nResult;
        }

        // Offset 0 is passed here, while the shifted variant passes 32. Any value other than -1 is
        // returned as is, without the 0x2000 clearing.
        nResult = USBKeyboardDouble.getDataKeyPrevious(mGEKeyTable, PCkeycode, 0);
        if (nResult != -1) {
            return nResult;
        }

        // Swiss mode is on, so KEYCODE_Z reads the table entry for 'z' at index 122 minus 1, which
        // is 'y'.
        nResult = USBKeyboardFunc.getDataKeyAlphabet(mGEKeyTable, PCkeycode, true);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        nResult = USBKeyboardFunc.getDataKeyNumber(mGEKeyTable, PCkeycode);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        int returnvalue = -1;
        // Each listed key is looked up by the character code it produces. For example,
        // KEYCODE_SEMICOLON reads entry 0xF6. Unlisted keys leave -1, which getReturnKeyEurope
        // returns unchanged.
        switch (PCkeycode) {
            case KeyEvent.KEYCODE_GRAVE://^
                returnvalue = mGEKeyTable.getKeyValue(0x5E);
                break;
            case KeyEvent.KEYCODE_MINUS:
                returnvalue = mGEKeyTable.getKeyValue(0xDF);
                break;
            case KeyEvent.KEYCODE_EQUALS:
                returnvalue = mGEKeyTable.getKeyValue(0xB4);
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                returnvalue = mGEKeyTable.getKeyValue(0xFC);
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                returnvalue = mGEKeyTable.getKeyValue(0x2B);
                break;
            case KeyEvent.KEYCODE_BACKSLASH: //number sign(#)
                returnvalue = mGEKeyTable.getKeyValue(0x23);
                break;
            case KeyEvent.KEYCODE_COMMA:
                returnvalue = mGEKeyTable.getKeyValue(0x2C);
                break;
            case KeyEvent.KEYCODE_PERIOD:
                returnvalue = mGEKeyTable.getKeyValue(0x2E);
                break;
            case KeyEvent.KEYCODE_SLASH:
                returnvalue = mGEKeyTable.getKeyValue(0x2D);
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                returnvalue = mGEKeyTable.getKeyValue(0xF6);
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:
                returnvalue = mGEKeyTable.getKeyValue(0xE4);
                break;
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);
        return returnvalue;
    }

    /**
     * Shifted lookup has no separate digit step, because the digit keys map to their shifted
     * symbols in the switch below. For example, KEYCODE_7 reads entry 0x2F.
     */
    public static int getShiftDataKeyGermany(int PCkeycode) {//retriveShiftDataKey GE
        int nResult = -1;
        if (null == mGEKeyTable) {
            mGEKeyTable = new HanGEKeyTable();
        }

        // Only equals is a dead key when shifted; grave instead maps to the degree entry 0xB0
        // further down.
        if (PCkeycode == KeyEvent.KEYCODE_EQUALS && USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) { // dead key `
            USBKeyboardDouble.setSavePreviousKey(0x60);
            return nResult;
        }

        nResult = USBKeyboardDouble.getDataKeyPrevious(mGEKeyTable,PCkeycode, 32);
        if (nResult != -1) {
            return nResult;
        }

        // Uses upper-case indices with the Y and Z swap, so KEYCODE_A reads entry 65.
        nResult = USBKeyboardFunc.getDataKeyAlphabetUpper(mGEKeyTable, PCkeycode,true);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        int returnvalue = -1;
        switch (PCkeycode) {
            case KeyEvent.KEYCODE_0:
                returnvalue = mGEKeyTable.getKeyValue(0x3D);
                break; //=
            case KeyEvent.KEYCODE_1:
                returnvalue = mGEKeyTable.getKeyValue(0x21);
                break; //!
            case KeyEvent.KEYCODE_2:
                returnvalue = mGEKeyTable.getKeyValue(0x22);
                break; //"
            case KeyEvent.KEYCODE_3:
                returnvalue = mGEKeyTable.getKeyValue(0xA7);
                break; //section sign
            case KeyEvent.KEYCODE_4:
                returnvalue = mGEKeyTable.getKeyValue(0x24);
                break; //$
            case KeyEvent.KEYCODE_5:
                returnvalue = mGEKeyTable.getKeyValue(0x25);
                break; //%
            case KeyEvent.KEYCODE_6:
                returnvalue = mGEKeyTable.getKeyValue(0x26);
                break; //&
            case KeyEvent.KEYCODE_7:
                returnvalue = mGEKeyTable.getKeyValue(0x2F);
                break; // /
            case KeyEvent.KEYCODE_8:
                returnvalue = mGEKeyTable.getKeyValue(0x28);
                break; //(
            case KeyEvent.KEYCODE_9:
                returnvalue = mGEKeyTable.getKeyValue(0x29);
                break; //)

            case KeyEvent.KEYCODE_GRAVE://degree
                returnvalue = mGEKeyTable.getKeyValue(0xB0);
                break;
            case KeyEvent.KEYCODE_MINUS:
                returnvalue = mGEKeyTable.getKeyValue(0x3F);
                break ; //?
            case KeyEvent.KEYCODE_EQUALS: 	// `
                returnvalue = mGEKeyTable.getKeyValue(0x60);
                break ;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                returnvalue = mGEKeyTable.getKeyValue(0xDC);
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                returnvalue = mGEKeyTable.getKeyValue(0x2A);
                break;
            case KeyEvent.KEYCODE_BACKSLASH: //'
                returnvalue = mGEKeyTable.getKeyValue(0x27);
                break;
            case KeyEvent.KEYCODE_COMMA: //;
                returnvalue = mGEKeyTable.getKeyValue(0x3B);
                break;
            case KeyEvent.KEYCODE_PERIOD: //:
                returnvalue = mGEKeyTable.getKeyValue(0x3A);
                break;
            case KeyEvent.KEYCODE_SLASH:
                returnvalue = mGEKeyTable.getKeyValue(0x5F);
                break;
            case KeyEvent.KEYCODE_SEMICOLON:	//0xD6
                returnvalue = mGEKeyTable.getKeyValue(0xD6);
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:	// 0xC4
                returnvalue = mGEKeyTable.getKeyValue(0xC4);
                break;
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }

    /**
     * Only slash has a Ctrl+Alt+Shift value, entry 0x2F; every other key gives -1.
     */
    public static int getCtrlAltShiftDataKeyGermany(int PCkeycode) {
        int nResult = -1;
        if (null == mGEKeyTable) {
            mGEKeyTable = new HanGEKeyTable();
        }

        if (PCkeycode==KeyEvent.KEYCODE_SLASH) // '/'
            nResult = mGEKeyTable.getKeyValue(0x2F);

        nResult = USBKeyboardFunc.getReturnKeyEurope(nResult);
        return nResult;
    }

    /**
     * No dead-key or previous-key handling happens here. For example, KEYCODE_Q reads entry 0x40
     * and KEYCODE_MINUS reads entry 0x5C.
     */
    public static int getCtrlAltDataKeyGermany(int PCkeycode) {
        if (null == mGEKeyTable) {
            mGEKeyTable = new HanGEKeyTable();
        }
        int returnvalue = -1;
        switch (PCkeycode) {
            case KeyEvent.KEYCODE_0:
                returnvalue = mGEKeyTable.getKeyValue(0x7D);
                break; //}
            case KeyEvent.KEYCODE_7:
                returnvalue = mGEKeyTable.getKeyValue(0x7B);
                break; //{
            case KeyEvent.KEYCODE_8:
                returnvalue = mGEKeyTable.getKeyValue(0x5B);
                break; //[
            case KeyEvent.KEYCODE_9:
                returnvalue = mGEKeyTable.getKeyValue(0x5D);
                break; //]
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                returnvalue = mGEKeyTable.getKeyValue(0x7E);
                break; //~
            case KeyEvent.KEYCODE_2:
                returnvalue = mGEKeyTable.getKeyValue(0xB2);
                break; //superscript 2
            case KeyEvent.KEYCODE_3:
                returnvalue = mGEKeyTable.getKeyValue(0xB3);
                break; //superscript 3
            case KeyEvent.KEYCODE_E:
                returnvalue = mGEKeyTable.getKeyValue(0x80);
                break;
            case KeyEvent.KEYCODE_M: // microsign:0xB5
                returnvalue = mGEKeyTable.getKeyValue(0xB5);
                break;
            case KeyEvent.KEYCODE_Q: // @
                returnvalue = mGEKeyTable.getKeyValue(0x40);
                break;
            case KeyEvent.KEYCODE_MINUS: // backslash
                returnvalue = mGEKeyTable.getKeyValue(0x5C);
                break;
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }
}
