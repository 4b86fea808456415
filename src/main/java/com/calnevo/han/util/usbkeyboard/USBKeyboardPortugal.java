/*
 * Maps key codes to characters for the Portuguese layout in four modifier modes: plain, Shift,
 * Ctrl+Alt and Ctrl+Alt+Shift. Each method creates one shared HanPRKeyTable on first use and looks
 * its characters up through it. Accent keys act as dead keys. When no accent is pending, pressing
 * one stores the accent with USBKeyboardDouble.setSavePreviousKey and returns -1. The next plain
 * or Shift key is first offered to USBKeyboardDouble.getDataKeyPreviousCase1 to combine with that
 * accent, and otherwise falls through letter, digit and fixed punctuation lookups, with -1 meaning
 * no character.
 */
package com.calnevo.han.util.usbkeyboard;

import com.calnevo.han.key.inputkeytable.HanPRKeyTable;

/**
 * 설명 : 포르투칼 자판 키 리턴
 */
public class USBKeyboardPortugal {

    /**
     * Created by whichever of the four methods runs first and then shared by all of them; being
     * static, every caller sees the same table.
     */
    private static HanPRKeyTable mPRKeyTable = null; // 포르투갈 키 객체

    /**
     * Throws rather than staying empty so that not even a reflective call can make an instance;
     * every member of the class is static.
     */
    private USBKeyboardPortugal() {
        throw new IllegalStateException("USBKeyboardPortugal class");
    }

    /**
     * 포르투칼 global 데이터 반환
     *
     * @param nCode hid 일반키 코드
     * @return 포르투칼 유니코드
     */
    public static int getDataKeyPortugal(int nCode) {
        // The same null check opens every method, so the methods can be called in any order.
        if (mPRKeyTable == null) { // 객체 없으면 생성
            mPRKeyTable = new HanPRKeyTable();
        }
        // A dead key is stored only when nothing is pending. If an accent is already waiting, 0x48
        // and 0x49 fall to the lookups below instead, so pressing the ´ key twice reaches the
        // combination step rather than storing again.
        if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x00B4); // ´ 조합 대기
            // Here -1 means the accent was stored and nothing is typed yet; the same value also
            // marks an unmapped key, so callers cannot tell the two apart from the return value
            // alone.
            return -1;
        } else if ((nCode == 0x49) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x007E); // ~ 조합 대기
            return -1;
        } else {
            int result;
            // Order matters: a pending accent is offered to the combination step before any plain
            // lookup, so with ´ waiting a letter key can give an accented letter instead of the
            // bare one. Offset 0 keeps the lowercase form, where the Shift path passes 32. Only
            // when this returns -1 are letters, then digits, then the switch tried.
            if ((result = USBKeyboardDouble.getDataKeyPreviousCase1(mPRKeyTable, nCode, 0)) != -1) {
                // 이중 겹침기호
            } else if ((result = USBKeyboardFunc.getDataKeyAlphabet(mPRKeyTable, nCode)) != -1) {
                // 알파벳
            } else if ((result = USBKeyboardFunc.getDataKeyNumber(mPRKeyTable, nCode)) != -1) {
                // 숫자
            } else {
                // Punctuation keys not covered by the letter and digit helpers; each case looks up
                // the unshifted character named in its comment, and an unknown code gives -1.
                switch (nCode) {
                    case 0x44:
                        // \, |
                        result = mPRKeyTable.getKeyValue(0x005C);
                        break;
                    case 0x45:
                        // ', ?
                        result = mPRKeyTable.getKeyValue(0x0027);
                        break;
                    case 0x46:
                        // «, »
                        result = mPRKeyTable.getKeyValue(0x00ab);
                        break;
                    case 0x47:
                        // +, *
                        result = mPRKeyTable.getKeyValue(0x002b);
                        break;
                    // Reached only while an accent is pending but getDataKeyPreviousCase1 gave -1,
                    // because with nothing pending 0x48 returns early above; the same holds for
                    // 0x49 below.
                    case 0x48:
                        // è, Ì
                        result = mPRKeyTable.getKeyValue(0x00e8);
                        break;
                    case 0x49:
                        // ~, È
                        result = mPRKeyTable.getKeyValue(0x007e);
                        break;
                    case 0x4a:
                        // ç, Ç
                        result = mPRKeyTable.getKeyValue(0x00e7);
                        break;
                    case 0x4b:
                        // º, ª
                        result = mPRKeyTable.getKeyValue(0x00ba);
                        break;
                    case 0x4c:
                        // -, _
                        result = mPRKeyTable.getKeyValue(0x002d);
                        break;
                    case 0x37:
                        // ,, ;
                        result = mPRKeyTable.getKeyValue(0x002c);
                        break;
                    case 0x38:
                        // ., :
                        result = mPRKeyTable.getKeyValue(0x002e);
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
    public static int getShiftDataKeyPortugal(int nCode) {
        if (mPRKeyTable == null) { // 객체 없으면 생성
            mPRKeyTable = new HanPRKeyTable();
        }
        // Shift on the same two accent keys stores the grave and the circumflex instead of the
        // acute and the tilde, under the same nothing-pending rule.
        if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('`'); // ` 조합 대기
            return -1;
        } else if ((nCode == 0x49) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('^'); // ^ 조합 대기
            return -1;
        } else {
            int result;
            // Offset 32 asks for the combination in capital form, matching the uppercase letter
            // lookup that follows. This mode has no digit helper, so Shift on codes 0x07 to 0x10
            // is served by the switch cases.
            if ((result = USBKeyboardDouble.getDataKeyPreviousCase1(mPRKeyTable, nCode, 32)) != -1) {
                // 이중 겹침기호
            } else if ((result = USBKeyboardFunc.getDataKeyAlphabetUpper(mPRKeyTable, nCode)) != -1) {
                // 알파벳
            } else {
                switch (nCode) {
                    case 0x07:
                        // =
                        result = mPRKeyTable.getKeyValue('=');
                        break;
                    case 0x08:
                        // !
                        result = mPRKeyTable.getKeyValue('!');
                        break;
                    case 0x09:
                        // "
                        result = mPRKeyTable.getKeyValue('"');
                        break;
                    case 0x0a:
                        // #
                        result = mPRKeyTable.getKeyValue('#');
                        break;
                    case 0x0b:
                        // $
                        result = mPRKeyTable.getKeyValue('$');
                        break;
                    case 0x0c:
                        // %
                        result = mPRKeyTable.getKeyValue('%');
                        break;
                    case 0x0d:
                        // &
                        result = mPRKeyTable.getKeyValue('&');
                        break;
                    case 0x0e:
                        // /
                        result = mPRKeyTable.getKeyValue('/');
                        break;
                    case 0x0f:
                        // (
                        result = mPRKeyTable.getKeyValue('(');
                        break;
                    case 0x10:
                        // )
                        result = mPRKeyTable.getKeyValue(')');
                        break;
                    case 0x44:
                        // |
                        result = mPRKeyTable.getKeyValue('|');
                        break;
                    case 0x45:
                        // ?
                        result = mPRKeyTable.getKeyValue('?');
                        break;
                    case 0x46:
                        // »
                        result = mPRKeyTable.getKeyValue('»');
                        break;
                    case 0x47:
                        // *
                        result = mPRKeyTable.getKeyValue('*');
                        break;
                    // As in the plain method, 0x48 and 0x49 reach this switch only while an accent
                    // is already pending.
                    case 0x48:
                        // Ì
                        result = mPRKeyTable.getKeyValue('Ì');
                        break;
                    case 0x49:
                        // È
                        result = mPRKeyTable.getKeyValue('È');
                        break;
                    case 0x4a:
                        // Ç
                        result = mPRKeyTable.getKeyValue('Ç');
                        break;
                    case 0x4b:
                        // ª (ordinal)
                        result = mPRKeyTable.getKeyValue('ª');
                        break;
                    case 0x4c:
                        // _
                        result = mPRKeyTable.getKeyValue('_');
                        break;
                    case 0x37:
                        // ;
                        result = mPRKeyTable.getKeyValue(';');
                        break;
                    case 0x38:
                        // :
                        result = mPRKeyTable.getKeyValue(':');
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
    public static int getCtrlAltDataKeyPortugal(int nCode) {
        if (mPRKeyTable == null) { // 객체 없으면 생성
            mPRKeyTable = new HanPRKeyTable();
        }
        // Only 0x47 is a dead key in this mode, and it stores the diaeresis. No combination lookup
        // is made here, so this method never consumes an accent that is already pending.
        if ((nCode == 0x47) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('¨'); // ¨ 조합 대기
            return -1;
        } else {
            int result;
            switch (nCode) {
                case 0x09:
                    result = mPRKeyTable.getKeyValue('@');
                    break;
                case 0x0a:
                    result = mPRKeyTable.getKeyValue('£');
                    break;
                case 0x0b:
                    result = mPRKeyTable.getKeyValue('§');
                    break;
                case 0x0e:
                    result = mPRKeyTable.getKeyValue('{');
                    break;
                case 0x0f:
                    result = mPRKeyTable.getKeyValue('[');
                    break;
                case 0x10:
                    result = mPRKeyTable.getKeyValue(']');
                    break;
                case 0x07:
                    result = mPRKeyTable.getKeyValue('}');
                    break;
                // Reached when an accent is already pending; the diaeresis is then returned as a
                // plain character rather than stored.
                case 0x47:
                    result = mPRKeyTable.getKeyValue('¨');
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
    public static int getCtrlAltShiftDataKeyPortugal(int nCode) {
        if (mPRKeyTable == null) { // 객체 없으면 생성
            mPRKeyTable = new HanPRKeyTable();
        }
        int result;
        // A single code, 0x21, is mapped in this mode. This method stores no accent, and every
        // other code returns -1.
        switch (nCode) {
            case 0x21:
                result = mPRKeyTable.getKeyValue(0x0080);
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }
}
