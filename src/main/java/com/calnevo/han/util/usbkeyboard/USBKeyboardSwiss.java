/*
 * Maps key codes to characters for the Swiss layout, using a HanGEKeyTable that is created on
 * first use and shared by every method. Plain and Shift modes store dead-key accents through
 * USBKeyboardDouble when nothing is pending and return -1. Later keys are first offered to
 * USBKeyboardDouble.getDataKeyPrevious, then to the letter, digit and punctuation lookups. Unlike
 * the Portuguese and Swedish mappers, results are post-processed with
 * USBKeyboardFunc.getReturnKeyEurope. Ctrl+Alt also takes a scancode, which separates two
 * characters that share one key code.
 */
package com.calnevo.han.util.usbkeyboard;

import com.calnevo.han.key.inputkeytable.HanGEKeyTable;

/**
 * 설명 : 스위스 자판 키 리턴
 */
public class USBKeyboardSwiss {

    /**
     * Shared by every method and created on the first call; each method repeats the null check, so
     * call order does not matter.
     */
    private static HanGEKeyTable mGEKeyTable = null; // 독일 키 객체

    /**
     * Throws so that no instance can be created, even reflectively.
     */
    private USBKeyboardSwiss() {
        throw new IllegalStateException("USBKeyboardSwiss class");
    }

    /**
     * 스위스 global 데이터 반환
     *
     * @param nCode hid 일반키 코드
     * @return 스위스 유니코드
     */
    public static int getDataKeySwiss(int nCode) {
        if (mGEKeyTable == null) { // 객체 없으면 생성
            mGEKeyTable = new HanGEKeyTable();
        }


        // When no accent is pending, 0x46 stores the circumflex and 0x48 the diaeresis; otherwise
        // both codes fall through to the lookups.
        if ((nCode == 0x46) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x005E); // 먼저계단
            return -1;
        } else if ((nCode == 0x48) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(0x00A8); // 먼저계단
            // Returning -1 here means the accent is held for the next key; unmapped codes return
            // the same value.
            return -1;
        } else {
            int result;
            // This layout calls getDataKeyPrevious rather than the Case1 variant. A combined
            // accent is returned as it is, without the getReturnKeyEurope pass applied to the
            // letter, digit and switch results.
            if ((result = USBKeyboardDouble.getDataKeyPrevious(mGEKeyTable, nCode, 0)) != -1) {
                // 이중 겹침기호
            } else if ((result = USBKeyboardFunc.getDataKeyAlphabet(mGEKeyTable, nCode, true)) != -1) { //알파벳
                // The letter found by the three-argument helper is post-processed before it is
                // returned.
                result = USBKeyboardFunc.getReturnKeyEurope(result);
            } else if ((result = USBKeyboardFunc.getDataKeyNumber(mGEKeyTable, nCode)) != -1) { //숫자
                result = USBKeyboardFunc.getReturnKeyEurope(result);
            } else {
                switch (nCode) {
                    case 0x44:
                        result = mGEKeyTable.getKeyValue(0X00a7); // §, º
                        break;
                    case 0x45:
                        //	', ?
                        result = mGEKeyTable.getKeyValue(0X0027);
                        break;
                    case 0x46:
                        // ^, `
                        result = mGEKeyTable.getKeyValue(0X005e);
                        break;
                    case 0x47:
                        //	ü, è
                        result = mGEKeyTable.getKeyValue(0X00fc);
                        break;
                    case 0x48:
                        // ¨, !
                        result = mGEKeyTable.getKeyValue(0X00a8);
                        break;
                    case 0x49:
                        // $, £
                        result = mGEKeyTable.getKeyValue(0X0024);
                        break;
                    case 0x4a:
                        // ö, é
                        result = mGEKeyTable.getKeyValue(0X00f6);
                        break;
                    case 0x4b:
                        // ä, à
                        result = mGEKeyTable.getKeyValue(0X00e4);
                        break;
                    case 0x4c:
                        //	 -, _
                        result = mGEKeyTable.getKeyValue(0X002d);
                        break;
                    case 0x37:
                        // ,, ;
                        result = mGEKeyTable.getKeyValue(0x002c);
                        break;
                    case 0x38:
                        // ., :
                        result = mGEKeyTable.getKeyValue(0x002e);
                        break;
                    default:
                        result = -1;
                        break;
                }
                // Applied after the switch whichever case ran, so getReturnKeyEurope also receives
                // -1 for an unmapped code; whatever it returns is what the caller gets.
                result = USBKeyboardFunc.getReturnKeyEurope(result);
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
    public static int getShiftDataKeySwiss(int nCode) {
        if (mGEKeyTable == null) { // 객체 없으면 생성
            mGEKeyTable = new HanGEKeyTable();
        }
        // Shift has a single dead key here: 0x46 stores the grave. The 0x48 key has no Shift
        // dead-key branch and falls through to the lookups, where the switch maps it to !.
        if ((nCode == 0x46) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(96); // ` 조합 대기
            return -1;
        }
        int result;
        // Offset 32 requests the capital form of a combination, which is returned at once without
        // the Europe pass.
        if ((result = USBKeyboardDouble.getDataKeyPrevious(mGEKeyTable, nCode, 32)) != -1) {
            // 이중 겹침기호
            return result;
        } else if ((result = USBKeyboardFunc.getDataKeyAlphabetUpper(mGEKeyTable, nCode, true)) != -1) { //알파벳
            return USBKeyboardFunc.getReturnKeyEurope(result);
        } else {
            // There is no case for 0x46, so with an accent pending and no combination that key
            // ends as -1. Unmapped codes likewise give -1, which still passes through
            // getReturnKeyEurope below.
            switch (nCode) {
                case 0x07: // =
                    result = mGEKeyTable.getKeyValue(0x003d);
                    break;
                case 0x08: // +
                    result = mGEKeyTable.getKeyValue(0x002b);
                    break;
                case 0x09: // "
                    result = mGEKeyTable.getKeyValue(0x0022);
                    break;
                case 0x0a: // *
                    result = mGEKeyTable.getKeyValue(0x002a);
                    break;
                case 0x0b: // ç
                    result = mGEKeyTable.getKeyValue(0x00e7);
                    break;
                case 0x0c: // %
                    result = mGEKeyTable.getKeyValue(0x0025);
                    break;
                case 0x0d: // &
                    result = mGEKeyTable.getKeyValue(0x0026);
                    break;
                case 0x0e: // /
                    result = mGEKeyTable.getKeyValue(0x002f);
                    break;
                case 0x0f: // (
                    result = mGEKeyTable.getKeyValue(0x0028);
                    break;
                case 0x10: // )
                    result = mGEKeyTable.getKeyValue(0x0029);
                    break;
                case 0x44: // º
                    result = mGEKeyTable.getKeyValue(0x00ba);
                    break;
                case 0x45: // ?
                    result = mGEKeyTable.getKeyValue(0x003f);
                    break;
                case 0x47: // è
                    result = mGEKeyTable.getKeyValue(0x00e8);
                    break;
                case 0x48: // !
                    result = mGEKeyTable.getKeyValue(0x0021);
                    break;
                case 0x49: // £
                    result = mGEKeyTable.getKeyValue(0x00a3);
                    break;
                case 0x4a: // é
                    result = mGEKeyTable.getKeyValue(0x00e9);
                    break;
                case 0x4b: // à
                    result = mGEKeyTable.getKeyValue(0x00e0);
                    break;
                case 0x4c: // _
                    result = mGEKeyTable.getKeyValue(0x005f);
                    break;
                case 0x37: // ;
                    result = mGEKeyTable.getKeyValue(0x003b);
                    break;
                case 0x38: // :
                    result = mGEKeyTable.getKeyValue(0x003a);
                    break;
                default:
                    result = -1;
                    break;
            }
        }
        return USBKeyboardFunc.getReturnKeyEurope(result);
    }


    /**
     * ctrl + alt 키 입력 시 문자 반환
     *
     * @param nCode hid 일반키 코드
     * @param nScancode 스캔코드
     * @return 입력한 키에 해당하는 유니코드
     */
    public static int getCtrlAltDataKeySwiss(int nCode, int nScancode) {
        if (mGEKeyTable == null) { // 객체 없으면 생성
            mGEKeyTable = new HanGEKeyTable();
        }
        // In this mode 0x45 stores the acute and 0x46 the tilde when nothing is pending. No
        // combination lookup is made here, so this method does not consume a pending accent.
        if ((nCode == 0x45) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey(180); // ´ 조합 대기
            return -1;
        } else if ((nCode == 0x46) && (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0)) {
            USBKeyboardDouble.setSavePreviousKey('~'); // ~ 조합 대기
            return -1;
        } else {
            int result;
            switch (nCode) {
                case 0x49: // \ 또는 }
                    // The HID code alone is ambiguous here. Scancode 86 selects \, and any other
                    // scancode selects }.
                    if (nScancode == 86) {
                        result = mGEKeyTable.getKeyValue(0x005c);
                    } else {
                        result = mGEKeyTable.getKeyValue(0x007d);
                    }
                    break;
                case 0x47: // [
                    result = mGEKeyTable.getKeyValue(0x005b);
                    break;
                case 0x48: // ]
                    result = mGEKeyTable.getKeyValue(0x005d);
                    break;
                case 0x08: // ¡
                    result = mGEKeyTable.getKeyValue(0x00a1);
                    break;
                case 0x09: // @
                    result = mGEKeyTable.getKeyValue(0x0040);
                    break;
                case 0x0a: // #
                    result = mGEKeyTable.getKeyValue(0x0023);
                    break;
                case 0x0d: // ¬
                    result = mGEKeyTable.getKeyValue(0x00ac);
                    break;
                case 0x0e: // ¦
                    result = mGEKeyTable.getKeyValue(0x00a6);
                    break;
                case 0x0f: // ¢
                    result = mGEKeyTable.getKeyValue(0x00a2);
                    break;
                case 0x21:
                    result = mGEKeyTable.getKeyValue(0x0080);
                    break;
                case 0x4b: // {
                    result = mGEKeyTable.getKeyValue(0x007b);
                    break;
                default:
                    result = -1;
                    break;
            }
            // Every switch outcome, including -1 from the default case, goes through
            // getReturnKeyEurope.
            result = USBKeyboardFunc.getReturnKeyEurope(result);
            return result;
        }
    }


    /**
     * ctrl + alt + shift 키 입력 시 문자 반환
     *
     * @return 입력한 키에 해당하는 유니코드
     */
    public static int getCtrlAltShiftDataKeySwiss() {
        // Still creates the shared table, so calling this method first sets the table up for the
        // others.
        if (mGEKeyTable == null) { // 객체 없으면 생성
            mGEKeyTable = new HanGEKeyTable();
        }

        int result;
        result = -1;

        return result;
    }

}
