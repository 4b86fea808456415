/*
 * Maps Italian-layout keys to values from a shared HanITKeyTable, which each public method creates
 * on first use. Unshifted lookup tries lower-case letters, then digits, then a switch from key
 * code to character code. Shifted lookup tries upper-case letters and then a switch in which the
 * digits map to their symbols. Unlike the German helpers, there is no Y and Z swap and no dead-key
 * state. The backslash key is told apart by scan code. Every result passes through
 * getReturnKeyEurope, so bit 0x2000 is cleared and -1 stays -1.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanITKeyTable;

public class USBKeyboardItaly {
    /**
     * Static and shared across all four methods; it stays null until the first call.
     */
    private static HanITKeyTable mITKeyTable = null;

    private USBKeyboardItaly() {
        throw new IllegalStateException("USBKeyboardItaly class");
    }

    /**
     * The scan code is read only for the backslash key. Every other key is decided by the Android
     * key code alone.
     */
    public static int getDataKeyItaly(int PCkeycode, int scancode) {//retriveDataKey
        int nResult = -1;
        if (null == mITKeyTable) {
            mITKeyTable = new HanITKeyTable();
        }

        // The two-argument overload leaves Swiss mode off, so Y and Z are not swapped here.
        // KEYCODE_A reads entry 97.
        nResult = USBKeyboardFunc.getDataKeyAlphabet(mITKeyTable, PCkeycode);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        nResult =USBKeyboardFunc.getDataKeyNumber(mITKeyTable, PCkeycode);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        int returnvalue=-1;
        switch(PCkeycode)
        {
            case KeyEvent.KEYCODE_SLASH://"-" 표시
                returnvalue = mITKeyTable.getKeyValue(0x2D);break ;
            case KeyEvent.KEYCODE_RIGHT_BRACKET://"+" 표시
                returnvalue = mITKeyTable.getKeyValue(0x2B);break ; // +
            case KeyEvent.KEYCODE_LEFT_BRACKET://"è" 표시
                returnvalue = mITKeyTable.getKeyValue(0xE8);break ;
            case KeyEvent.KEYCODE_SEMICOLON: //"ò" 표시
                returnvalue = mITKeyTable.getKeyValue(0xF2);break ;
            case KeyEvent.KEYCODE_EQUALS: //"ì" 표시
                returnvalue = mITKeyTable.getKeyValue(0xEC);break ;
            case KeyEvent.KEYCODE_APOSTROPHE: //"à" 표시
                returnvalue = mITKeyTable.getKeyValue(0xE0);break ;
            case KeyEvent.KEYCODE_MINUS: //"`"
                returnvalue = mITKeyTable.getKeyValue(0x60);break ;
            case KeyEvent.KEYCODE_BACKSLASH: //"ù" or "<"
                // Scan code 86 selects entry 0x3C; any other scan code selects entry 0xF9.
                if ( scancode == 86) {
                    returnvalue = mITKeyTable.getKeyValue(0x3C);
                }else {
                    returnvalue = mITKeyTable.getKeyValue(0xF9);
                }
                break ;
            case KeyEvent.KEYCODE_GRAVE:   //"\"
                returnvalue = mITKeyTable.getKeyValue(0x5C);
                break ;
            case KeyEvent.KEYCODE_COMMA:
                returnvalue = mITKeyTable.getKeyValue(0x2C);break ;//","
            case KeyEvent.KEYCODE_PERIOD:
                returnvalue = mITKeyTable.getKeyValue(0x2E);break ;//"."
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }

    /**
     * Both KEYCODE_5 and KEYCODE_E read the same entry, 0x80; keys other than the four listed give
     * -1.
     */
    public static int getCtrlAltShiftDataKeyItaly(int PCkeycode) {
        if (null == mITKeyTable) {
            mITKeyTable = new HanITKeyTable();
        }

        int returnvalue = -1;
        switch(PCkeycode) {
            case KeyEvent.KEYCODE_5:
                returnvalue = mITKeyTable.getKeyValue(0x80);break ;
            case KeyEvent.KEYCODE_E:
                returnvalue = mITKeyTable.getKeyValue(0x80);break ;
            case KeyEvent.KEYCODE_LEFT_BRACKET: //"{"
                returnvalue = mITKeyTable.getKeyValue(0x7B);break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:  //"}"
                returnvalue = mITKeyTable.getKeyValue(0x7D);break;
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }

    /**
     * Only the two brackets, semicolon and apostrophe have Ctrl+Alt values; other keys give -1.
     */
    public static int getCtrlAltDataKeyItaly(int PCkeycode) {
        if (null == mITKeyTable) {
            mITKeyTable = new HanITKeyTable();
        }

        int returnvalue=-1;
        switch(PCkeycode)
        {
            case KeyEvent.KEYCODE_LEFT_BRACKET: // '['
                returnvalue = mITKeyTable.getKeyValue(0x5B);break ;
            case KeyEvent.KEYCODE_RIGHT_BRACKET: // ']'
                returnvalue = mITKeyTable.getKeyValue(0x5D);break ;
            case KeyEvent.KEYCODE_SEMICOLON: //"@"
                returnvalue = mITKeyTable.getKeyValue(0x40);break ;
            case KeyEvent.KEYCODE_APOSTROPHE: //"#"
                // No break is needed because this is the last case, so control leaves the switch
                // either way.
                returnvalue = mITKeyTable.getKeyValue(0x23);
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }

    /**
     * Digits are not looked up as numbers here, so KEYCODE_3 reads entry 0xA3 rather than '3'.
     */
    public static int getShiftDataKeyItaly(int PCkeycode, int scancode) {//retriveShiftDataKey
        int nResult = -1;
        if (null == mITKeyTable) {
            mITKeyTable = new HanITKeyTable();
        }

        nResult = USBKeyboardFunc.getDataKeyAlphabetUpper(mITKeyTable, PCkeycode);
        if (nResult != -1) {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        int returnvalue=-1;
        switch(PCkeycode)
        {
            case KeyEvent.KEYCODE_0:
                returnvalue = mITKeyTable.getKeyValue(0x3D);
                break ; //"="
            case KeyEvent.KEYCODE_1:
                returnvalue = mITKeyTable.getKeyValue(0x21);
                break ; //"!"
            case KeyEvent.KEYCODE_2:
                returnvalue = mITKeyTable.getKeyValue(0x22);
                break ; //"\""
            case KeyEvent.KEYCODE_3:
                returnvalue = mITKeyTable.getKeyValue(0xA3);
                break ; //"£"
            case KeyEvent.KEYCODE_4:
                returnvalue = mITKeyTable.getKeyValue(0x24);
                break ; //"$"
            case KeyEvent.KEYCODE_5:
                returnvalue = mITKeyTable.getKeyValue(0x25);
                break ; //"%"
            case KeyEvent.KEYCODE_6:
                returnvalue = mITKeyTable.getKeyValue(0x26);
                break ; //"&"
            case KeyEvent.KEYCODE_7:
                returnvalue = mITKeyTable.getKeyValue(0x2F);
                break ; //"/"
            case KeyEvent.KEYCODE_8:
                returnvalue = mITKeyTable.getKeyValue(0x28);
                break ; //"("
            case KeyEvent.KEYCODE_9:
                returnvalue = mITKeyTable.getKeyValue(0x29);
                break ; //")"
            case KeyEvent.KEYCODE_SLASH:
                returnvalue = mITKeyTable.getKeyValue(0x5F);
                break ; //"_"
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                returnvalue = mITKeyTable.getKeyValue(0x2A);
                break ; //*
            case KeyEvent.KEYCODE_MINUS:
                returnvalue = mITKeyTable.getKeyValue(0x3F);
                break ; //"?"
            case KeyEvent.KEYCODE_EQUALS:
                returnvalue = mITKeyTable.getKeyValue(0x5E);
                break ; //"^"
            case KeyEvent.KEYCODE_LEFT_BRACKET: //"é"
                returnvalue = mITKeyTable.getKeyValue(0xE9);
                break ;
            case KeyEvent.KEYCODE_SEMICOLON://"ç"
                returnvalue = mITKeyTable.getKeyValue(0xC7);
                break ;
            case KeyEvent.KEYCODE_APOSTROPHE: //"°"
                returnvalue = mITKeyTable.getKeyValue(0xBA);
                break ;

            case KeyEvent.KEYCODE_BACKSLASH: //"§" or ">"
            {
                // Same scan-code rule as the unshifted lookup: 86 selects entry 0x3E, and any
                // other scan code selects 0xA7.
                if ( scancode == 86) {
                    returnvalue = mITKeyTable.getKeyValue(0x3E);
                } else {
                    returnvalue = mITKeyTable.getKeyValue(0xA7);
                }
                break;
            }

            case KeyEvent.KEYCODE_GRAVE: //"|"
                returnvalue =  mITKeyTable.getKeyValue(0x7C);
                break;
            case KeyEvent.KEYCODE_COMMA: //";"
                returnvalue = mITKeyTable.getKeyValue(0x3B);
                break;
            case KeyEvent.KEYCODE_PERIOD://":"
                returnvalue = mITKeyTable.getKeyValue(0x3A);
                break ;
        }
        returnvalue = USBKeyboardFunc.getReturnKeyEurope(returnvalue);

        return returnvalue;
    }
}
