/*
 * Translates Android key codes from a USB keyboard into characters for a Danish layout, with one
 * entry point per modifier state: none, Shift, Ctrl+Alt and Ctrl+Alt+Shift. Every entry point
 * lazily creates one shared HanDKKeyTable and looks characters up in it. Accent keys act as dead
 * keys: when USBKeyboardDouble holds no pending key, pressing one stores the accent there and
 * returns -1. The unshifted and Shift paths then offer each press to
 * USBKeyboardDouble.getDataKeyPrevious before any other lookup. Characters from the alphabet,
 * number or per-key lookups are passed through USBKeyboardFunc.getReturnKeyEurope before being
 * returned.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanDKKeyTable;

/**
 * 덴마크 키 값 반환 생성 클래스
 */
public class USBKeyboardDenmark
{
    // scan code of the extra ISO key next to the left shift key
    private static final int SCANCODE_ISO_EXTRA_KEY = 86;

    /**
     * Private constructor that always throws, so the class can only be used through its static
     * methods.
     */
    private USBKeyboardDenmark()
    {
        throw new IllegalStateException("USBKeyboardDenmark class");
    }

    /**
     * Shared lookup table, created by whichever public method runs first and reused by all of them
     * afterward, so each method repeats the null check before touching it.
     */
    private static HanDKKeyTable mDEKeyTable = null;

    /**
     * Handles a key with no modifier, trying in order: dead-key capture, a pending accent,
     * letters, digits, then the punctuation switch; the first lookup that returns something other
     * than -1 wins.
     */
    public static int getDataKeyDenmark(int nKeyCode, int nScanCode)
    {
        if(mDEKeyTable == null){mDEKeyTable = new HanDKKeyTable();}		
        int nResult = -1;	
        int keychar = -1;

        // Dead-key capture only fires when nothing is pending; if an accent is already stored,
        // this press skips the capture and is offered to getDataKeyPrevious along with the stored
        // accent instead.
        if(nKeyCode == KeyEvent.KEYCODE_EQUALS && USBKeyboardDouble.getSavePreviousKeyOriginal() == KeyEvent.KEYCODE_UNKNOWN)
        {
            USBKeyboardDouble.setSavePreviousKey('\u00b4');		
            // Returns -1 directly rather than through getReturnKeyEurope, so the accent key itself
            // produces no character until the next key arrives.
            return -1;
        }
        else if(nKeyCode == KeyEvent.KEYCODE_RIGHT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == KeyEvent.KEYCODE_UNKNOWN)
        {
            USBKeyboardDouble.setSavePreviousKey('\u00a8');				
            return -1;
        }

        // Must run before the letter lookup so that a letter following a dead key is combined with
        // the pending accent rather than typed plain. The unshifted path passes 0 here, the Shift
        // path passes 32.
        nResult = USBKeyboardDouble.getDataKeyPrevious(mDEKeyTable, nKeyCode, 0);
        if(nResult != -1)
        {
            return nResult;
        }

        // Letters come from the shared table and are converted for output the same way as the
        // switch results below.
        nResult = USBKeyboardFunc.getDataKeyAlphabet(mDEKeyTable, nKeyCode);
        if(nResult != -1)
        {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }

        // Digits are looked up only in this unshifted path; the Shift path maps digit keys itself
        // in its switch because their shifted symbols differ per layout.
        nResult = USBKeyboardFunc.getDataKeyNumber(mDEKeyTable, nKeyCode);
        if(nResult != -1)
        {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }
        
        // Remaining keys are mapped one by one to the character that the Danish layout prints on
        // that key; any key not listed leaves keychar at -1.
        switch (nKeyCode)            
        {
            case KeyEvent.KEYCODE_GRAVE:
                nResult = mDEKeyTable.getKeyValue('\u00bd');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_MINUS:
                nResult = mDEKeyTable.getKeyValue('+');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_EQUALS:
                nResult = mDEKeyTable.getKeyValue('\u00b4');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                nResult = mDEKeyTable.getKeyValue('\u00e5');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                nResult = mDEKeyTable.getKeyValue('\u00a8');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                nResult = mDEKeyTable.getKeyValue('\'');				
                // The same key code reaches this case from two physical keys, so the scan code
                // decides: 86 gives '<', any other scan code keeps '\''.
                if(nScanCode == SCANCODE_ISO_EXTRA_KEY)
                {						
                    nResult = mDEKeyTable.getKeyValue('<');
                }
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                nResult = mDEKeyTable.getKeyValue('\u00e6');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:
                nResult = mDEKeyTable.getKeyValue('\u00f8');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_SLASH:
                nResult = mDEKeyTable.getKeyValue('-');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_COMMA:
                nResult = mDEKeyTable.getKeyValue(',');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_PERIOD:				
                nResult = mDEKeyTable.getKeyValue('.');
                keychar = nResult;                
                break;
            default:
                break;
        }
        // Unmapped keys reach this call with keychar still -1, so getReturnKeyEurope also decides
        // what an unknown key returns.
        return USBKeyboardFunc.getReturnKeyEurope(keychar);
    }

    /**
     * Makes sure the shared table exists and then returns -1 on every call, so no Ctrl+Alt+Shift
     * combination yields a character from this class.
     */
    public static int getCtrlAltShiftDataKeyDenmark()
    {
        if(mDEKeyTable == null){mDEKeyTable = new HanDKKeyTable();}		
        return -1;
    }

    /**
     * Handles Ctrl+Alt combinations through one switch only; unlike the unshifted and Shift paths
     * it never consults getDataKeyPrevious or the letter and digit lookups, so a pending accent is
     * not applied here.
     */
    public static int getCtrlAltDataKeyDenmark(int nKeyCode, int nScanCode)
    {
        if(mDEKeyTable == null){mDEKeyTable = new HanDKKeyTable();}		
        int nResult = -1;	
        int keychar = -1;

        // Under Ctrl+Alt only the right-bracket key acts as a dead key, storing '~' when nothing
        // is pending.
        if(nKeyCode == KeyEvent.KEYCODE_RIGHT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == KeyEvent.KEYCODE_UNKNOWN)
        {
            USBKeyboardDouble.setSavePreviousKey('~');			
            return -1;
        }

        // Keys listed here get the third-level characters of the layout, such as '@' on 2 and '{'
        // '[' ']' '}' on 7 to 0; every other key leaves keychar at -1.
        switch (nKeyCode)            
        {
            case KeyEvent.KEYCODE_0:
                nResult = mDEKeyTable.getKeyValue('}');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_E:
                nResult = mDEKeyTable.getKeyValue(128);
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_M:
                nResult = mDEKeyTable.getKeyValue('\u00b5');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_EQUALS:
                nResult = mDEKeyTable.getKeyValue('|');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                nResult = mDEKeyTable.getKeyValue('~');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                // without the ISO key the key code itself is passed on
                keychar = nKeyCode;
                // Only the ISO key is mapped under Ctrl+Alt, to '\\'.
                if(nScanCode == SCANCODE_ISO_EXTRA_KEY)
                {						
                    nResult = mDEKeyTable.getKeyValue('\\');
                    keychar = nResult;    
                }				
                break;
            case KeyEvent.KEYCODE_2:
                nResult = mDEKeyTable.getKeyValue('@');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_3:
                nResult = mDEKeyTable.getKeyValue('\u00a3');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_4:
                nResult = mDEKeyTable.getKeyValue('$');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_7:
                nResult = mDEKeyTable.getKeyValue('{');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_8:
                nResult = mDEKeyTable.getKeyValue('[');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_9:
                nResult = mDEKeyTable.getKeyValue(']');
                keychar = nResult;                
                break;
            default:
                break;
        }
        // Passes the switch result, the raw backslash key code or -1 to getReturnKeyEurope.
        return USBKeyboardFunc.getReturnKeyEurope(keychar);
    }

    /**
     * Handles Shift combinations with the same order as the unshifted path, except that letters
     * are looked up in upper case and digits fall through to the switch.
     */
    public static int getShiftDataKeyDenmark(int nKeyCode, int nScanCode)
    {
        if(mDEKeyTable == null){mDEKeyTable = new HanDKKeyTable();}		
        int nResult = -1;	
        int keychar = -1;

        // Shift turns the two dead keys into grave '`' and circumflex '^', stored under the same
        // rule that nothing may already be pending.
        if(nKeyCode == KeyEvent.KEYCODE_EQUALS && USBKeyboardDouble.getSavePreviousKeyOriginal() == KeyEvent.KEYCODE_UNKNOWN)
        {
            USBKeyboardDouble.setSavePreviousKey('`');			
            return -1;
        }
        else if(nKeyCode == KeyEvent.KEYCODE_RIGHT_BRACKET && USBKeyboardDouble.getSavePreviousKeyOriginal() == KeyEvent.KEYCODE_UNKNOWN)
        {
            USBKeyboardDouble.setSavePreviousKey('^');			
            return -1;
        }

        // Passing 32 instead of the 0 used by the unshifted path lets getDataKeyPrevious choose
        // the shifted result for a letter that follows a dead key.
        nResult = USBKeyboardDouble.getDataKeyPrevious(mDEKeyTable, nKeyCode, 32);
        if(nResult != -1)
        {
            return nResult;
        }

        // No digit lookup follows, so KEYCODE_0 to KEYCODE_9 reach the switch, where Shift+1 gives
        // '!', Shift+0 gives '=', and so on.
        nResult = USBKeyboardFunc.getDataKeyAlphabetUpper(mDEKeyTable, nKeyCode);
        if(nResult != -1)
        {
            return USBKeyboardFunc.getReturnKeyEurope(nResult);
        }
        
        switch (nKeyCode)            
        {
            case KeyEvent.KEYCODE_GRAVE:
                nResult = mDEKeyTable.getKeyValue('\u00a7');
                keychar = nResult;              
                break;
            case KeyEvent.KEYCODE_MINUS:
                nResult = mDEKeyTable.getKeyValue('?');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_EQUALS:
                nResult = mDEKeyTable.getKeyValue('`');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                nResult = mDEKeyTable.getKeyValue('\u00c5');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                nResult = mDEKeyTable.getKeyValue('^');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                nResult = mDEKeyTable.getKeyValue('*');				
                // As in the unshifted path, scan code 86 separates the two keys sharing this key
                // code: 86 gives '>', any other scan code gives '*'.
                if(nScanCode == SCANCODE_ISO_EXTRA_KEY)
                {						
                    nResult = mDEKeyTable.getKeyValue('>');
                }
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                nResult = mDEKeyTable.getKeyValue('\u00c6');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:
                nResult = mDEKeyTable.getKeyValue('\u00d8');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_SLASH:
                nResult = mDEKeyTable.getKeyValue('_');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_COMMA:
                nResult = mDEKeyTable.getKeyValue(';');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_PERIOD:
                nResult = mDEKeyTable.getKeyValue(':');
                keychar = nResult;                
                break;
            // Shifted digits map to the symbols printed on the Danish number row rather than US
            // ones, for example '=' on 0 and '/' on 7.
            case KeyEvent.KEYCODE_0:
                nResult = mDEKeyTable.getKeyValue('=');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_1:
                nResult = mDEKeyTable.getKeyValue('!');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_2:
                nResult = mDEKeyTable.getKeyValue('"');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_3:
                nResult = mDEKeyTable.getKeyValue('#');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_4:
                nResult = mDEKeyTable.getKeyValue('\u00a4');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_5:
                nResult = mDEKeyTable.getKeyValue('%');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_6:
                nResult = mDEKeyTable.getKeyValue('&');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_7:
                nResult = mDEKeyTable.getKeyValue('/');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_8:
                nResult = mDEKeyTable.getKeyValue('(');
                keychar = nResult;                
                break;
            case KeyEvent.KEYCODE_9:
                nResult = mDEKeyTable.getKeyValue(')');
                keychar = nResult;                
                break;
            default:
                break;
        }
        // Keys not listed above arrive here with keychar -1, the same convention as the other two
        // mapping methods.
        return USBKeyboardFunc.getReturnKeyEurope(keychar);
    }
}
