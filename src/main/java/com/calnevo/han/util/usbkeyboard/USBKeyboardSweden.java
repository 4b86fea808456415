/*
 * Maps key codes to characters for the Swedish layout in plain, Shift, Ctrl+Alt and Ctrl+Alt+Shift
 * modes, with every method looking values up through one HanSVKeyTable created on first use. In
 * plain and Shift modes, codes 0x46 and 0x48 act as dead keys when no accent is pending: they
 * store an accent via USBKeyboardDouble.setSavePreviousKey and return -1. The next key is then
 * offered first to USBKeyboardDouble.getDataKeyPreviousCase1, before the letter, digit and
 * punctuation lookups. Ctrl+Alt resets any pending accent before its own lookup, and -1 means no
 * character.
 */
package com.calnevo.han.util.usbkeyboard;

import com.calnevo.han.key.inputkeytable.HanSVKeyTable;

/**
 * 설명 : 스웨덴 자판 키 리턴
 */
public class USBKeyboardSweden {

    /**
     * Shared by the four methods and created by whichever runs first; each method repeats the null
     * check, so they can be called in any order.
     */
    private static HanSVKeyTable mHanSVKeyTable = null; // 스웨덴 키 객체

    /**
     * Throws so that no instance can be made, even reflectively; all members are static.
     */
    private USBKeyboardSweden() {
        throw new IllegalStateException("USBKeyboardSweden class");
    }

    /**
     * 스웨덴 global 데이터 반환
     *
     * @param nCode hid 일반키 코드
     * @return 스웨덴 유니코드
     */
    public static int getDataKeySweden(int nCode) {
        if (mHanSVKeyTable == null) { // 객체 없으면 생성
            mHanSVKeyTable = new HanSVKeyTable();
        }

        // The stored value depends on the key: 0x46 stores the acute and 0x48 the diaeresis. With
        // an accent already pending, these codes skip storing and go through the lookups below.
        if ((nCode == 0x46) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x00B4); // 먼저계단
            // Returning -1 tells the caller that nothing is typed yet; a character appears only
            // when a later key is combined or looked up.
            return -1;
        } else if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x00A8); // 먼저계단
            return -1;
        } else {
            int result;
            // The pending accent is tried first, with offset 0 for lowercase. When that gives -1,
            // the letter helper, then the digit helper, then the switch are tried, and the first
            // result other than -1 is returned.
            if ((result = USBKeyboardDouble.getDataKeyPreviousCase1(mHanSVKeyTable, nCode, 0)) != -1) {
                // 이중 겹침기호
            } else if ((result = USBKeyboardFunc.getDataKeyAlphabet(mHanSVKeyTable, nCode)) != -1) {
                // 알파벳
            } else if ((result = USBKeyboardFunc.getDataKeyNumber(mHanSVKeyTable, nCode)) != -1) {
                // 숫자
            } else {
                // Fixed punctuation for keys outside the letter and digit helpers; an unknown code
                // ends as -1.
                switch (nCode) {
                    case 0x44:
                        // §, ½
                        result = mHanSVKeyTable.getKeyValue(0x00a7);
                        break;
                    case 0x45:
                        // +, ?
                        result = mHanSVKeyTable.getKeyValue(0x002b);
                        break;
                    // Reached only while an accent is pending and the combination gave -1, since
                    // otherwise 0x46 returns early; the acute itself is then returned. The 0x48
                    // case behaves the same way with the diaeresis.
                    case 0x46:
                        // ´, `, (Dead Acute)
                        result = mHanSVKeyTable.getKeyValue(0x00b4);
                        break;
                    case 0x47:
                        // å, Å
                        result = mHanSVKeyTable.getKeyValue(0x00e5);
                        break;
                    case 0x48:
                        // ¨, ˆ, ~
                        result = mHanSVKeyTable.getKeyValue(0x00a8);
                        break;
                    case 0x49:
                        // ', *
                        result = mHanSVKeyTable.getKeyValue(0x0027);
                        break;
                    case 0x4a:
                        // ö, Ö
                        result = mHanSVKeyTable.getKeyValue(0x00f6);
                        break;
                    case 0x4b:
                        // ä, Ä
                        result = mHanSVKeyTable.getKeyValue(0x00e4);
                        break;
                    case 0x4c:
                        // -, _
                        result = mHanSVKeyTable.getKeyValue(0x002d);
                        break;
                    case 0x37:
                        // ,, ;
                        result = mHanSVKeyTable.getKeyValue(0x002c);
                        break;
                    case 0x38:
                        // ., :
                        result = mHanSVKeyTable.getKeyValue(0x002e);
                        break;
                    default:
                        result = -1;
                        break;
                }
            }
            return result;
        }
    }


    /**
     * shift 키 입력 시 문자 반환
     *
     * @param nCode hid 일반키 코드
     * @return 입력한 키에 해당하는 유니코드
     */
    public static int getShiftDataKeySweden(int nCode) {
        if (mHanSVKeyTable == null) { // 객체 없으면 생성
            mHanSVKeyTable = new HanSVKeyTable();
        }
        // Shift turns the same two dead keys into the grave and the circumflex, again only when no
        // accent is waiting.
        if ((nCode == 0x46) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('`'); // ` 조합 대기
            return -1;
        } else if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('^'); // ^ 조합 대기
            return -1;
        } else {
            int result;
            // A pending accent combines with the capital (32 below the small letter's code). No
            // digit lookup is tried, so Shift+digit keys come from the switch.
            if ((result = USBKeyboardDouble.getDataKeyPreviousCase1(mHanSVKeyTable, nCode, 32)) != -1) {
                // 이중 겹침기호
            } else if ((result = USBKeyboardFunc.getDataKeyAlphabetUpper(mHanSVKeyTable, nCode)) != -1) {
                // 알파벳
            } else {
                switch (nCode) {
                    case 0x07:
                        result = mHanSVKeyTable.getKeyValue('=');
                        break;
                    case 0x08:
                        result = mHanSVKeyTable.getKeyValue('!');
                        break;
                    case 0x09:
                        result = mHanSVKeyTable.getKeyValue('"');
                        break;
                    case 0x0a:
                        result = mHanSVKeyTable.getKeyValue('#');
                        break;
                    case 0x0b:
                        result = mHanSVKeyTable.getKeyValue('¤');
                        break;
                    case 0x0c:
                        result = mHanSVKeyTable.getKeyValue('%');
                        break;
                    case 0x0d:
                        result = mHanSVKeyTable.getKeyValue('&');
                        break;
                    case 0x0e:
                        result = mHanSVKeyTable.getKeyValue('/');
                        break;
                    case 0x0f:
                        result = mHanSVKeyTable.getKeyValue('(');
                        break;
                    case 0x10:
                        result = mHanSVKeyTable.getKeyValue(')');
                        break;
                    case 0x44:
                        result = mHanSVKeyTable.getKeyValue('½');
                        break;
                    case 0x45:
                        result = mHanSVKeyTable.getKeyValue('?');
                        break;
                    // With an accent pending and no combination, Shift on 0x46 and 0x48 returns
                    // the grave or the circumflex directly instead of storing it.
                    case 0x46:
                        result = mHanSVKeyTable.getKeyValue('`');
                        break;
                    case 0x47:
                        result = mHanSVKeyTable.getKeyValue('Å');
                        break;
                    case 0x48:
                        result = mHanSVKeyTable.getKeyValue('^');
                        break;
                    case 0x49:
                        result = mHanSVKeyTable.getKeyValue('*');
                        break;
                    case 0x4a:
                        result = mHanSVKeyTable.getKeyValue('Ö');
                        break;
                    case 0x4b:
                        result = mHanSVKeyTable.getKeyValue('Ä');
                        break;
                    case 0x4c:
                        result = mHanSVKeyTable.getKeyValue('_');
                        break;
                    case 0x37:
                        result = mHanSVKeyTable.getKeyValue(';');
                        break;
                    case 0x38:
                        result = mHanSVKeyTable.getKeyValue(':');
                        break;
                    default:
                        result = -1;
                        break;
                }
            }
            return result;
        }
    }


    /**
     * ctrl + alt 키 입력 시 문자 반환
     *
     * @param nCode hid 일반키 코드
     * @return 입력한 키에 해당하는 유니코드
     */
    public static int getCtrlAltDataKeySweden(int nCode) {
        if (mHanSVKeyTable == null) { // 객체 없으면 생성
            mHanSVKeyTable = new HanSVKeyTable();
        }
        // Any pending accent is reset first. This method makes no combination lookup, so a
        // Ctrl+Alt key never merges with an earlier accent. The check below reads the pending
        // value again after the reset, so the 0x48 case in the switch is reached only if that
        // value still reads nonzero.
        if (USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
            USBKeyboardDouble.setSavePreviousKey(0);
        }
        // Ctrl+Alt on 0x48 stores the tilde as a new pending accent and returns -1 without typing
        // anything.
        if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('~'); // ~ 조합 대기
            return -1;
        } else {
            int result;
            switch (nCode) {
                case 0x09:
                    result = mHanSVKeyTable.getKeyValue('@');
                    break;
                case 0x07:
                    result = mHanSVKeyTable.getKeyValue('}');
                    break;
                case 0x0a:
                    result = mHanSVKeyTable.getKeyValue('£');
                    break;
                case 0x0b:
                    result = mHanSVKeyTable.getKeyValue('$');
                    break;
                case 0x0e:
                    result = mHanSVKeyTable.getKeyValue('{');
                    break;
                case 0x0f:
                    result = mHanSVKeyTable.getKeyValue('[');
                    break;
                case 0x10:
                    result = mHanSVKeyTable.getKeyValue(']');
                    break;
                case 0x29:
                    // µ (micro sign)
                    result = mHanSVKeyTable.getKeyValue('\u00b5');
                    break;
                // Without modifiers the same code gives + and with Shift it gives ?; in this mode
                // it gives the backslash.
                case 0x45:
                    // \ (backslash)
                    result = mHanSVKeyTable.getKeyValue('\\');
                    break;
                case 0x48:
                    // ~ (° tilde group)
                    result = mHanSVKeyTable.getKeyValue('~');
                    break;
                default:
                    result = -1;
                    break;
            }
            return result;
        }
    }


    /**
     * ctrl + alt + shift 키 입력 시 문자 반환
     *
     * @param nCode hid 일반키 코드
     * @return 입력한 키에 해당하는 유니코드
     */
    public static int getCtrlAltShiftDataKeySweden(int nCode) {
        if (mHanSVKeyTable == null) { // 객체 없으면 생성
            mHanSVKeyTable = new HanSVKeyTable();
        }
        int result;
        // Only 0x29 is mapped here, looked up with the plain int 77 rather than a char literal.
        // Every other code returns -1, and this method neither stores nor resets an accent.
        switch (nCode) {
            case 0x29:
                result = mHanSVKeyTable.getKeyValue(77);
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

}
