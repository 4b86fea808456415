/*
 * Shared helpers for the per-country keyboard classes. They turn Android key codes into character
 * indices for an IKeyTable lookup, clear bit 0x2000 from table results, read the 6-dot mode from
 * the braille input system service and detect Alt as an Fn key.
 */
package com.calnevo.han.util.usbkeyboard;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.key.inputkeytable.IKeyTable;

public class USBKeyboardFunc {

    private USBKeyboardFunc() {
        throw new IllegalStateException("USBKeyboardFunc class");
    }

    /**
     * Adding 41 turns KEYCODE_0 (7) into 48, the character code of '0'. KEYCODE_5 (12) likewise
     * becomes 53, '5'. Non-digits return -1 without touching the table.
     */
    public static int getDataKeyNumber(IKeyTable pTable, int PCkeycode) {
        if (PCkeycode>= KeyEvent.KEYCODE_0 && PCkeycode<=KeyEvent.KEYCODE_9) { //Number
            return pTable.getKeyValue(PCkeycode+41);
        }
        return -1;
    }

    public static int getDataKeyAlphabetUpper(IKeyTable pTable, int PCkeycode) {
        return getDataKeyAlphabetUpper(pTable, PCkeycode, false);
    }

    /**
     * When bSwiss is set, Y and Z are swapped before the offset is applied. KEYCODE_Z (54) becomes
     * KEYCODE_Y (53), and adding 36 gives 89, 'Y'.
     */
    public static int getDataKeyAlphabetUpper(IKeyTable pTable, int PCkeycode, boolean bSwiss) {
        if (PCkeycode>= KeyEvent.KEYCODE_A && PCkeycode<=KeyEvent.KEYCODE_Z) {
            if (bSwiss) { // Y<->Z(KEYCODE_Y<->KEYCODE_Z)
                if (PCkeycode == KeyEvent.KEYCODE_Z) {
                    PCkeycode = KeyEvent.KEYCODE_Y;
                } else if (PCkeycode == KeyEvent.KEYCODE_Y) {
                    PCkeycode = KeyEvent.KEYCODE_Z;
                }
            }
            return pTable.getKeyValue(PCkeycode+36);//Aa~Zz Upper Case
        }
        return -1;
    }

    public static int getDataKeyAlphabet(IKeyTable pTable, int PCkeycode) {
        return getDataKeyAlphabet(pTable, PCkeycode, false);
    }

    public static int getDataKeyAlphabet(IKeyTable pTable, int PCkeycode, boolean bSwiss) {
        if (PCkeycode>= KeyEvent.KEYCODE_A && PCkeycode<=KeyEvent.KEYCODE_Z) {
            if (bSwiss) { // Y<->Z(KEYCODE_Y<->KEYCODE_Z)
                if (PCkeycode == KeyEvent.KEYCODE_Z) {
                    PCkeycode = KeyEvent.KEYCODE_Y;
                } else if (PCkeycode == KeyEvent.KEYCODE_Y) {
                    PCkeycode = KeyEvent.KEYCODE_Z;
                }
            }
            // The offset is 36 plus 32, so KEYCODE_A (29) gives 97, 'a', which is 32 above the
            // upper-case index.
            return pTable.getKeyValue(PCkeycode+36+32);//Aa~Zz Lower Case
        }
        return -1;
    }

    /**
     * -1 must pass through untouched: it has every bit set, so clearing 0x2000 would turn it into
     * a value that callers' -1 checks no longer catch. For any other value, 0x00012400 becomes
     * 0x00010400.
     */
    public static int getReturnKeyEurope(int returnvalue) {
        if (returnvalue == -1)
            return returnvalue;

        if ((returnvalue & 0x2000) == 0x2000) {
            returnvalue = returnvalue ^ 0x2000;	// clear bit 0x2000
        }

        return returnvalue;
    }

    /**
     * Returns false when the service is absent or the remote call throws.
     */
    public static boolean is6DotMode(Context pContext) {
        boolean bResult = false;
        IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService)pContext.getSystemService("han_brailleinput");
        if (null != mIHanBrailleInputService) {
            try {
                bResult = mIHanBrailleInputService.is6DotMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return bResult;
    }

    /**
     * Returns 0x80000 only for an Alt key whose event also reports left or right Alt on in its
     * meta state; otherwise it returns -1.
     */
    public static int consumeFunctionKey(KeyEvent event) {
        if (event.getKeyCode() ==KeyEvent.KEYCODE_ALT_LEFT || event.getKeyCode() ==KeyEvent.KEYCODE_ALT_RIGHT)
            if ((event.getMetaState() & KeyEvent.META_ALT_LEFT_ON) == KeyEvent.META_ALT_LEFT_ON
                || (event.getMetaState() & KeyEvent.META_ALT_RIGHT_ON) == KeyEvent.META_ALT_RIGHT_ON) {
                return 0x80000;//Fn Key
            }
        return -1;
    }
}
