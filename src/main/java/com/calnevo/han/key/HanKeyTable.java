package com.calnevo.han.key;

import android.content.Context;

import com.calnevo.han.key.inputkeytable.HanARKeyTable;
import com.calnevo.han.key.inputkeytable.HanBRKeyTable;
import com.calnevo.han.key.inputkeytable.HanDKKeyTable;
import com.calnevo.han.key.inputkeytable.HanESKeyTable;
import com.calnevo.han.key.inputkeytable.HanFRKeyTable;
import com.calnevo.han.key.inputkeytable.HanGEKeyTable;
import com.calnevo.han.key.inputkeytable.HanHRKeyTable;
import com.calnevo.han.key.inputkeytable.HanITKeyTable;
import com.calnevo.han.key.inputkeytable.HanIWKeyTable;
import com.calnevo.han.key.inputkeytable.HanNEKeyTable;
import com.calnevo.han.key.inputkeytable.HanOriginalFRKeyTable;
import com.calnevo.han.key.inputkeytable.HanPLKeyTable;
import com.calnevo.han.key.inputkeytable.HanPRKeyTable;
import com.calnevo.han.key.inputkeytable.HanRUKeyTable;
import com.calnevo.han.key.inputkeytable.HanSVKeyTable;
import com.calnevo.han.key.inputkeytable.HanTKKeyTable;
import com.calnevo.han.key.inputkeytable.HanUKKeyTable;
import com.calnevo.han.key.inputkeytable.HanUSKeyTable;
import com.calnevo.han.key.inputkeytable.IKeyTable;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanOption;

/**
 * @class HanKeyTable        keytable 데이터로부터 멀티 language keytable 클래스
 * @brief 외부에서 요구하는 brailleCode 값을 키테이블로 연계시킨다.
 */
public class HanKeyTable {
    // language type.
    public static final int LANGUAGE_ENGLISH = 0;
    /**
     * Only these three values are handled by getIntValueHebrew. Any other value set through
     * setHebrewInputLanguage makes it return -1.
     */
    public static final int LANGUAGE_HEBREW = 2;
    public static final int LANGUAGE_ARABIC = 3;
    // Key table object
    private static final HanUSKeyTable mHanUSKeyTable = new HanUSKeyTable();
    private static final HanUKKeyTable mHanUKKeyTable = new HanUKKeyTable();
    private static final HanIWKeyTable mHanIWKeyTable = new HanIWKeyTable();
    private static final HanDKKeyTable mHanDKKeyTable = new HanDKKeyTable();
    private static final HanESKeyTable mHanESKeyTable = new HanESKeyTable();
    private static final HanFRKeyTable mHanFRKeyTable = new HanFRKeyTable();
    private static final HanITKeyTable mHanITKeyTable = new HanITKeyTable();
    private static final HanSVKeyTable mHanSVKeyTable = new HanSVKeyTable();
    private static final HanGEKeyTable mHanGEKeyTable = new HanGEKeyTable();
    private static final HanPLKeyTable mHanPLKeyTable = new HanPLKeyTable();
    private static final HanPRKeyTable mHanPRKeyTable = new HanPRKeyTable();
    private static final HanNEKeyTable mHanNEKeyTable = new HanNEKeyTable();
    private static final HanBRKeyTable mHanBRKeyTable = new HanBRKeyTable();
    private static final HanRUKeyTable mHanRUKeyTable = new HanRUKeyTable();
    private static final HanARKeyTable mHanARKeyTable = new HanARKeyTable();
    private static final HanHRKeyTable mHanHRKeyTable = new HanHRKeyTable();
    private static final HanTKKeyTable mHanTKKeyTable = new HanTKKeyTable();
    private static final HanOriginalFRKeyTable mHanOriginalFRKeyTable = new HanOriginalFRKeyTable();
    /**
     * This is a static field, so one setting applies to every caller of the Hebrew lookups.
     */
    private static int miHebrewInputLanguage = LANGUAGE_HEBREW;

    /**
     * Throws so the class is never instantiated, even through reflection.
     */
    private HanKeyTable() {
        throw new IllegalStateException("HanKeyTable class");
    }

    public static void setHebrewInputLanguage(int inputLanguage) {
        miHebrewInputLanguage = inputLanguage;
    }

    public static int getMiHebrewInputLanguage() {
        return miHebrewInputLanguage;
    }

    /**
     * (Enter | Backspace) 키의 사용 true and false return
     *
     * @return (Enter | Backspace)
     */
    private static boolean checkEnterBackspace(int brailleKeycode) {
        // True when the 0x20000 bit (removeEnter) or the 0x200 bit (removeSpace) is set, alone or
        // combined with other bits.
        return ((brailleKeycode & 0x20000) == 0x20000
                || ((brailleKeycode & 0x200) == 0x200));
    }

    public static int removeEnter(int brailleKeycode) {
        if ((brailleKeycode & 0x20000) == 0x20000) {
            // Subtracting clears the bit only because it was just tested as set. For example,
            // 0x20005 becomes 0x5.
            return brailleKeycode - 0x20000;
        }
        return brailleKeycode;
    }

    public static int removeSpace(int brailleKeycode) {
        if ((brailleKeycode & 0x200) == 0x200) {
            return brailleKeycode - 0x200;
        }
        return brailleKeycode;
    }

    /**
     * @return checkEnterBackspce and (DOT8 | D78 | 8PD) 처리
     */
    private static int checkCombination(int brailleKeycode) {
        // Drops 0x2000 from Enter/Backspace combinations. For example, 0x22001 becomes 0x20001. Values
        // without either bit pass through unchanged.
        if (checkEnterBackspace(brailleKeycode) && ((brailleKeycode & 0x2000) == 0x2000)
                && (brailleKeycode != 0x2000)) {
            brailleKeycode -= 0x2000;
        }
        return brailleKeycode;
    }

    /**
     * @param sLanguage 언어 String
     * @return language dot8 지원하는 언어인지 여부
     */
    private static boolean useDot8Language(String sLanguage) {
        return sLanguage.equals("da") ||
                sLanguage.equals("it") ||
                sLanguage.equals("sv") ||
                sLanguage.equals("fr");
    }

    /**
     * @param brailleKeycode 정정된 keycode return
     */
    private static int getBrailleKeyCode(String sLanguage, int brailleKeycode, int iBrailleCode) {
        // For da, it, sv and fr, codes 0, 1, 2, 5 and 6 get the 0x2000 bit added to Enter/Backspace
        // combinations. Code 3 gets it too, except under fr. For example, 0x20001 becomes 0x22001.
        if (useDot8Language(sLanguage)) {
            switch (iBrailleCode) {
                case 0: // Enter / Backspace 합성결합
                case 1:
                case 2:
                case 5:
                case 6:
                    if (checkEnterBackspace(brailleKeycode)) {
                        brailleKeycode |= 0x2000;
                    }
                    break;
                case 3: // 프랑스어는 예외 처리
                    if (!sLanguage.equals("fr")) {
                        if (checkEnterBackspace(brailleKeycode)) {
                            brailleKeycode |= 0x2000;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (iBrailleCode) {
                // Under other languages, codes 8, 9 and 12 accept an Enter/Backspace combination only
                // if it already carries 0x2000. Without that bit they return 0. With it, the bit
                // is stripped before lookup.
                case 8:  // Denmark Grade1 Dot8
                case 9:
                case 12: // Brazil Grade Dot8
                    // Enter / Backspace 합성결합 조합의 경우 DOT8 조합만 유효처리한다.
                    if (checkEnterBackspace(brailleKeycode) && !((brailleKeycode & 0x2000) == 0x2000)) {
                        return 0;
                    } else {
                        brailleKeycode = checkCombination(brailleKeycode);
                    }
                    break;

                // Codes 17 to 19 strip 0x2000 from Enter/Backspace combinations but never reject them.
                case 17: // Russia Grade
                case 18: // Hungarian Grade
                case 19: // Turkish Grade
                    brailleKeycode = checkCombination(brailleKeycode);
                    break;
                default:
                    break;
            }
        }
        return brailleKeycode;
    }

    /**
     * @brief brailleKeycode에 대한 int value return
     */
    public static int getIntValue(Context context, int brailleKeycode) {
        return getIntValue(context, brailleKeycode, -1);
    }

    /**
     * @brief brailleKeycode에 대한 int value to return
     */
    private static int getIntValueDefault(Context context, int brailleKeycode, int iBrailleCode, String sLanguage) {
        // Anything not handled falls through to the US table. This includes code 15, a UK grade
        // option outside 0 to 2, and code 7 under any language but da.
        switch (iBrailleCode) {
            case 0: // EBAE 아래 제외하고 모두 US 처리
            case 1:
                return mHanUSKeyTable.getIntValue(brailleKeycode);

            case 2:  // Spain Grade
                return mHanESKeyTable.getIntValue(brailleKeycode);

            case 3:  // France Grade
                if (sLanguage.equals("fr"))
                    return mHanOriginalFRKeyTable.getIntValue(brailleKeycode);
                else
                    return mHanFRKeyTable.getIntValue(brailleKeycode);

            case 4:  // German Grade1
            case 14: // German Grade2
                return mHanGEKeyTable.getIntValue(brailleKeycode);

            case 5:  // Italy Grade
                return mHanITKeyTable.getIntValue(brailleKeycode);

            case 6:  // UK Grade[1, 1Basic, 2] 별도 처리
                switch (HanOption.getGradeOption(context)) {
                    case 0: // '0' : GRADE1 MIX
                        return mHanUKKeyTable.getIntValue(brailleKeycode);
                    case 1: // '1' : GRADE1 BASIC
                    case 2: // '2' : GRADE2 CONTRACTED MU2
                        return mHanUSKeyTable.getIntValue(brailleKeycode);
                }
                break;

            case 7:  // Denmark Grade
                if (sLanguage.equals("da")) {
                    return mHanDKKeyTable.getIntValue(brailleKeycode);
                }
                break;

            case 8:  // Denmark Grade1 Dot8
                return mHanDKKeyTable.getIntValue(brailleKeycode);

            case 9:  // Sweden Grade
                return mHanSVKeyTable.getIntValue(brailleKeycode);

            case 10: // Poland Grade
                return mHanPLKeyTable.getIntValue(brailleKeycode);

            case 11:  // Portugal Grade
                return mHanPRKeyTable.getIntValue(brailleKeycode);

            case 12:  // Brazil Grade1 / Grade Dot8
                return mHanBRKeyTable.getIntValue(brailleKeycode);

            case 13:  // Nepali Gurmukhi
                return mHanNEKeyTable.getIntValue(brailleKeycode);

            case 16:  // 이스라엘
                return getIntValueHebrew(brailleKeycode);

            case 17:  // Russia Grade
                return mHanRUKeyTable.getIntValue(brailleKeycode);

            case 18:  // Hungarian Grade
                return mHanHRKeyTable.getIntValue(brailleKeycode);

            case 19:  // Turkish Grade
                return mHanTKKeyTable.getIntValue(brailleKeycode);

            default: // 기타
                break;
        }
        return mHanUSKeyTable.getIntValue(brailleKeycode);
    }

    /**
     * @param brailleCode 별도로 부여되는 braillecode에 해당되는 corresponding value to return
     * @brief brailleKeycode에 대한 int value return
     */
    public static int getIntValue(Context context, int brailleKeycode, int brailleCode) {
        String sLanguage = HimsCommonFunc.getLanguage(context);
        // Without braille code support, only the language decides: iw uses the Hebrew lookup and
        // every other language uses the US table. The bare Enter/Backspace check and the 0x2000
        // adjustment are skipped here. fr always takes the full path.
        if (!HimsCommonFunc.isSupportBrailleCode(context) && !sLanguage.equals("fr")) {
            if (sLanguage.equals("iw")) {
                return getIntValueHebrew(brailleKeycode);
            }
            return mHanUSKeyTable.getIntValue(brailleKeycode);
        }

        // -1 means use the stored braille code option. Any other value overrides it for this call
        // only.
        int iBrailleCode = (brailleCode == -1) ? HanOption.getBrailleCodeOption(context) : brailleCode;
        // A bare Enter or Backspace key yields 0. This must run before getBrailleKeyCode, which would
        // add 0x2000 to it under da, it, sv or fr.
        if (brailleKeycode == 0x20000 ||
                brailleKeycode == 0x200) {
            return 0;
        }
        return getIntValueDefault(context, getBrailleKeyCode(sLanguage, brailleKeycode, iBrailleCode), iBrailleCode, sLanguage);
    }

    /**
     * @brief 이스라엘용 Hebrew language keytable
     */
    private static int getIntValueHebrew(int brailleKeycode) {
        // -1 is returned for an unhandled miHebrewInputLanguage and whenever no table matches.
        int iKey = -1;

        switch (miHebrewInputLanguage) {
            case LANGUAGE_ENGLISH:
                iKey = mHanIWKeyTable.getIntEngValue(brailleKeycode);
                break;

            case LANGUAGE_HEBREW:
                iKey = mHanIWKeyTable.getIntHebrewValue(brailleKeycode);
                // The Hebrew mode falls back to the English table but discards results 97 to 122
                // ('a' to 'z'). Only non-letter English values come through.
                if (iKey == -1) {
                    iKey = mHanIWKeyTable.getIntEngValue(brailleKeycode);

                    if (iKey >= 97 && iKey <= 122) {
                        iKey = -1;
                    }
                }
                break;

            case LANGUAGE_ARABIC:
                iKey = mHanIWKeyTable.getIntArabicValue(brailleKeycode);

                // The Arabic mode falls back the same way but discards only the English results
                // 103, 99 and 112.
                if (iKey == -1) // something wrong... return english value
                {
                    iKey = mHanIWKeyTable.getIntEngValue(brailleKeycode);
                    if (iKey == 103 || iKey == 99 || iKey == 112)
                        iKey = -1;
                }
                break;
            default:
                break;
        }
        return iKey;
    }

    /**
     * @param data ASCII Code value Braille Key value
     */
    public static int getIntKey(Context context, int data) {
        String sLanguage = HimsCommonFunc.getLanguage(context);
        // Only "en" chooses the table by braille code option. Under en, code 3 uses
        // mHanFRKeyTable, while language fr always uses the original French table. Codes 7, 8 and
        // 15, and UK grades outside 0 to 2, fall back to US.
        if (sLanguage.equals("en")) {

            switch (HanOption.getBrailleCodeOption(context)) {
                case 0: // '0' : EBAE AUTO OUTPUT
                case 1: // '1' : EBAE NABCC5 OUTPUT
                    return mHanUSKeyTable.getKeyValue(data);

                case 2:  // Spain Grade
                    return mHanESKeyTable.getKeyValue(data);

                case 3:  // France Grade
                    return mHanFRKeyTable.getKeyValue(data);

                case 4:  // German Grade
                case 14: // German Grade2
                    return mHanGEKeyTable.getKeyValue(data);

                case 5: // '5' : Italy Grade
                    return mHanITKeyTable.getKeyValue(data);

                case 6: // '6' : UK Grade 별도 처리
                    switch (HanOption.getGradeOption(context)) {
                        case 0: // '0' : GRADE1 MIX
                            return mHanUKKeyTable.getKeyValue(data);
                        case 1: // '1' : GRADE1 BASIC
                        case 2: // '2' : GRADE2 CONTRACTED
                            return mHanUSKeyTable.getKeyValue(data);
                    }
                    break;

                case 9: // '9' : SWEDEN GRADE
                    return mHanSVKeyTable.getKeyValue(data);

                case 10: // '10' : Poland Grade
                    return mHanPLKeyTable.getKeyValue(data);

                case 11: // '11' : Portugal Grade
                    return mHanPRKeyTable.getKeyValue(data);

                case 12: // '12' : Brazil Grade
                    return mHanBRKeyTable.getKeyValue(data);

                case 13: // '13' : Nepali Gurmukhi
                    return mHanNEKeyTable.getKeyValue(data);

                case 16: // Israel
                    return mHanIWKeyTable.getKeyValue(data);

                case 17:  // Russia Grade
                    return mHanRUKeyTable.getKeyValue(data);

                case 18:  // Hungarian Grade
                    return mHanHRKeyTable.getKeyValue(data);

                case 19:  // Turkish Grade
                    return mHanTKKeyTable.getKeyValue(data);

                default: // 기타
                    break;
            }
        } else if (sLanguage.equals("fr")) {
            return mHanOriginalFRKeyTable.getKeyValue(data);
        } else if (sLanguage.equals("da")) {
            return mHanDKKeyTable.getKeyValue(data);
        }
        return mHanUSKeyTable.getKeyValue(data);
    }

    /**
     * @brief brailleKeycode에 대한 corresponding character 반드시 현재 상태 grade 확인
     * 해당 함수에서는 char값으로 바꾸어서 넘긴다.
     */
    public static char getCharValue(Context context, int brailleKeycode) {
        return getCharValue(context, brailleKeycode, -1);
    }

    public static char getCharValue(Context context, int brailleKeycode, int brailleCode) {
        int value = getIntValue(context, brailleKeycode, brailleCode);
        // Any result of 0 or below becomes char 0. This includes -1 from the Hebrew lookup.
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @brief brailleKeycode에 대한 KeyValue를 넘긴다.
     */
    public static int getControlIntValue(int brailleKeycode) {
        return mHanUSKeyTable.getControlIntValue(brailleKeycode);
    }

    /**
     * @brief brailleKeycode에 대한 KeyValue 넘긴다.
     */
    public static int getControlValue(int data) {
        return mHanUSKeyTable.getControlValue(data);
    }

    /**
     * @brief brailleKeycode에 대한 control character를 char값으로 바꾸어서 넘긴다.
     */
    public static char getControlCharValue(int brailleKeycode) {
        int value = getControlIntValue(brailleKeycode);
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @param iKey
     * @return cursor에 해당하는 값 return true / 아닌 경우 return false
     * @brief 외부에서 요구하는 brailleCode cursor루틴인지를 판단한다.
     */
    public static boolean isCursorKey(int iKey) {
        // The cursor range is inclusive: 272 through HK_CURSOR_LAST.
        return ((iKey >= HanBrailleKey.HK_CURSOR_FIRST)
                && (iKey <= HanBrailleKey.HK_CURSOR_LAST));
    }

    /**
     * braillecode cursor index / cursor없는 경우 -1 return
     */
    public static int getCursorKeyIndex(int iKey) {
        // Index 0 is key 272. For example, key 275 gives index 3.
        if (isCursorKey(iKey))
            return (iKey - HanBrailleKey.HK_CURSOR_FIRST);
        else
            return -1;
    }

    /**
     * character에 대한 braillecode값 (US keytable)
     */
    public static int getKeyCode(String sChar) {
        // sChar must be non-empty, since charAt(0) throws StringIndexOutOfBoundsException. Only
        // the first character is looked up.
        return mHanUSKeyTable.getKeyValue(sChar.charAt(0));
    }

    public static int getKeyCodeFR(String sChar) {
        int keyValue;
        // A result of 0 from the French table counts as not found and triggers the lookup below.
        // sChar must be non-empty.
        keyValue = mHanFRKeyTable.getKeyValue(sChar.charAt(0));

	/*
      If the value returned by mHanFRKeyTable is blank, look the character up
      in the original French table and add DOT8 to Enter / Backspace combinations.
	 */
        if (keyValue == 0) {
            keyValue = mHanOriginalFRKeyTable.getKeyValue(sChar.charAt(0));

            if (((keyValue & 0x20000) == 0x20000)
                    || ((keyValue & 0x200) == 0x200)) {
                keyValue |= 0x2000;
            }
        }

        return keyValue;
    }

    /**
     * char value 대한 braillecode값 (Polish keytable)
     */
    public static int getKeyCodePL(char ch) {
        return mHanPLKeyTable.getKeyValue(ch);
    }

    /**
     * @param iKey
     * @return corresponding braille key
     */
    public static char getCharValueArabic(int iKey) {
        int value = mHanARKeyTable.getIntValue(iKey);
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @param brailleKeycode
     * @return corresponding braille key US
     */
    public static char getCharValueUS(int brailleKeycode) {
        int value = mHanUSKeyTable.getIntValue(brailleKeycode);
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @param brailleKeycode
     * @return corresponding polish braille key
     */
    public static char getCharValuePOL(int brailleKeycode) {
        int value = mHanPLKeyTable.getIntValue(brailleKeycode);
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @param brailleKeycode
     * @brief brailleKeycode에 대한 Hebrew keytable의 영문 character를 char값으로 바꾸어서 넘긴다.
     */
    public static char getHebrewEngCharValueK(int brailleKeycode) {
        int value = mHanIWKeyTable.getIntEngValue(brailleKeycode);
        return (value > 0) ? (char) value : 0;
    }

    /**
     * @brief brailleKeycode에 대한 Denmark keytable의 character를 char값으로 바꾸어서 넘긴다.
     */
    public static char getDenmarkMathValue(int brailleKeycode) {
        IKeyTable keyTable = new HanDKKeyTable();

        int value = keyTable.getIntValue(brailleKeycode);
        return (value > 0) ? (char) value : 0;
    }
}
