/*
 * Holds the character-move-mode flags and small helpers that test character and key codes against
 * fixed sets, plus one that replaces a single character in a string. getCharMoveMode reads the
 * shared flags, and the braille-key flag overrides the stored move-mode flag. Being protected or
 * package-private, the fields and helpers are reached from this package or from subclasses.
 */
package com.calnevo.han.key.keyboard.usb;

/**
 * A class file which is needed to operate CharMoveMode
 *
 */
public class HanBuffer {
    protected boolean mbBrailleKeyMode;
    protected boolean mnCharMoveMode;
    protected boolean mnCharMoveModeNoOption = false;

    /**
     * Returns a new string and leaves str unchanged; a position outside 0 to length-1 makes
     * StringBuilder.setCharAt throw StringIndexOutOfBoundsException.
     */
    protected String setChatAt(String str, int position, char replChar) {
        StringBuilder sb = new StringBuilder(str);
        sb.setCharAt(position, replChar);

        return sb.toString();
    }

    /**
     * True only when buho equals one of the listed code values; any other char gives false.
     */
    protected boolean getMoeum(char buho) {
        if (buho == 0xbc || buho == 0xbe || buho == 0xf3 || buho == 0xba || buho == 0xf5 || buho == 0xab || buho == 0xed || buho == 0xa5 || buho == 0xfb
                || buho == 0xef || buho == 0xf2 || buho == 0xee || buho == 0xaf || buho == 0xf6 || buho == 0xf9 || buho == 0xf0 || buho == 0xad
                || buho == 0xf7)
            return true;
        else
            return false;
    }

    /**
     * Tests membership in a fixed list of key codes; any unlisted code, including 0, falls through
     * to false.
     */
    protected boolean isJaeumKey(int key) {
        switch (key) {
            case 4096:
            case 19456:
            case 20480:
            case 22528:
            case 36864:
            case 39936:
            case 48640:
            case 52224:
            case 53248:
            case 55296:
            case 56320:
            case 60928:
            case 72704:
            case 87040:
            case 103424:
            case 116736:
                return true;
        }
        return false;
    }

    /**
     * Works the same way as getMoeum but with its own set of values; all others return false.
     */
    protected boolean getJongsung(char buho) {
        if (buho == 0xe1 || buho == 0xb3 || buho == 0xb9 ||
                buho == 0xb1 || buho == 0xb5 || buho == 0xe2 ||
                buho == 0xa7 || buho == 0xb7 || buho == 0xeb ||
                buho == 0xb2 || buho == 0xb6 || buho == 0xb8 || buho == 0xb4 ||
                buho == 0xb0 )
            return true;
        else
            return false;
    }

    // 이동모드 옵션 미적용
    boolean getCharMoveModeNoOption() {
        return mnCharMoveModeNoOption;
    }

    void setCharMoveModeNoOption( boolean dwMode){ // 이동모드 옵션 미적용
        mnCharMoveModeNoOption = dwMode;
    }

    boolean getCharMoveMode() {
        // While mbBrailleKeyMode is set, move mode reads as off whatever mnCharMoveMode holds.
        if (mbBrailleKeyMode)
            return false;
        boolean dwValue = mnCharMoveMode;

        if (getCharMoveModeNoOption())
            return dwValue;

        return dwValue;
    }

    void setCharMoveMode( boolean dwMode){
	    mnCharMoveMode = dwMode;
    }
}
