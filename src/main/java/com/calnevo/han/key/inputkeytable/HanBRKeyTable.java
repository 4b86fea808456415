/*
 * Maps integer key codes to character codes in a static SparseIntArray that is filled once at
 * class load and shared by all instances, with a second, separate table for control lookups.
 * getIntValue reads the main table and returns -1 for an unmapped code. getKeyValue scans its
 * values to find the key code for a character code and returns 0 when none matches.
 * getControlIntValue consults only the control table. Digits, both letter cases, ASCII punctuation
 * and a chosen subset of codes from 0x80 to 0xFC are entered, so a character outside them, such as
 * 0xA4, cannot be reached in either direction.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanBRKeyTable implements IKeyTable {
    // Braille key code -> character code
    private static SparseIntArray mBrailleBRKeyCodeMap = new SparseIntArray();
    // Left empty, so control lookups always return -1
    private static SparseIntArray mControlBRKeyCodeMap = new SparseIntArray();

    static {
        // The digit keys are not in ascending order, so append inserts them in sorted position
        // rather than at the end, keeping the key order that get and keyAt depend on.
        mBrailleBRKeyCodeMap.append(0x2C800, (int) '0');
        mBrailleBRKeyCodeMap.append(0x21000, (int) '1');
        mBrailleBRKeyCodeMap.append(0x21800, (int) '2');
        mBrailleBRKeyCodeMap.append(0x25000, (int) '3');
        mBrailleBRKeyCodeMap.append(0x2D000, (int) '4');
        mBrailleBRKeyCodeMap.append(0x29000, (int) '5');
        mBrailleBRKeyCodeMap.append(0x25800, (int) '6');
        mBrailleBRKeyCodeMap.append(0x2D800, (int) '7');
        mBrailleBRKeyCodeMap.append(0x29800, (int) '8');
        mBrailleBRKeyCodeMap.append(0x24800, (int) '9');

        // Lookups match the whole key code exactly, and each uppercase key below is its lowercase
        // key plus 0x200. For example, 'w' is 0x1c800 and 'W' is 0x1ca00, so getIntValue(0x1c800)
        // returns 119 and getIntValue(0x1ca00) returns 87.
        mBrailleBRKeyCodeMap.append(0x1000, (int) 'a');
        mBrailleBRKeyCodeMap.append(0x1800, (int) 'b');
        mBrailleBRKeyCodeMap.append(0x5000, (int) 'c');
        mBrailleBRKeyCodeMap.append(0xd000, (int) 'd');
        mBrailleBRKeyCodeMap.append(0x9000, (int) 'e');
        mBrailleBRKeyCodeMap.append(0x5800, (int) 'f');
        mBrailleBRKeyCodeMap.append(0xd800, (int) 'g');
        mBrailleBRKeyCodeMap.append(0x9800, (int) 'h');
        mBrailleBRKeyCodeMap.append(0x4800, (int) 'i');
        mBrailleBRKeyCodeMap.append(0xc800, (int) 'j');
        mBrailleBRKeyCodeMap.append(0x1400, (int) 'k');
        mBrailleBRKeyCodeMap.append(0x1c00, (int) 'l');
        mBrailleBRKeyCodeMap.append(0x5400, (int) 'm');
        mBrailleBRKeyCodeMap.append(0xd400, (int) 'n');
        mBrailleBRKeyCodeMap.append(0x9400, (int) 'o');
        mBrailleBRKeyCodeMap.append(0x5c00, (int) 'p');
        mBrailleBRKeyCodeMap.append(0xdc00, (int) 'q');
        mBrailleBRKeyCodeMap.append(0x9c00, (int) 'r');
        mBrailleBRKeyCodeMap.append(0x4c00, (int) 's');
        mBrailleBRKeyCodeMap.append(0xcc00, (int) 't');
        mBrailleBRKeyCodeMap.append(0x11400, (int) 'u');
        mBrailleBRKeyCodeMap.append(0x11c00, (int) 'v');
        mBrailleBRKeyCodeMap.append(0x1c800, (int) 'w');
        mBrailleBRKeyCodeMap.append(0x15400, (int) 'x');
        mBrailleBRKeyCodeMap.append(0x1d400, (int) 'y');
        mBrailleBRKeyCodeMap.append(0x19400, (int) 'z');

        mBrailleBRKeyCodeMap.append(0x1200, (int) 'A');
        mBrailleBRKeyCodeMap.append(0x1a00, (int) 'B');
        mBrailleBRKeyCodeMap.append(0x5200, (int) 'C');
        mBrailleBRKeyCodeMap.append(0xd200, (int) 'D');
        mBrailleBRKeyCodeMap.append(0x9200, (int) 'E');
        mBrailleBRKeyCodeMap.append(0x5a00, (int) 'F');
        mBrailleBRKeyCodeMap.append(0xda00, (int) 'G');
        mBrailleBRKeyCodeMap.append(0x9a00, (int) 'H');
        mBrailleBRKeyCodeMap.append(0x4a00, (int) 'I');
        mBrailleBRKeyCodeMap.append(0xca00, (int) 'J');
        mBrailleBRKeyCodeMap.append(0x1600, (int) 'K');
        mBrailleBRKeyCodeMap.append(0x1e00, (int) 'L');
        mBrailleBRKeyCodeMap.append(0x5600, (int) 'M');
        mBrailleBRKeyCodeMap.append(0xd600, (int) 'N');
        mBrailleBRKeyCodeMap.append(0x9600, (int) 'O');
        mBrailleBRKeyCodeMap.append(0x5e00, (int) 'P');
        mBrailleBRKeyCodeMap.append(0xde00, (int) 'Q');
        mBrailleBRKeyCodeMap.append(0x9e00, (int) 'R');
        mBrailleBRKeyCodeMap.append(0x4e00, (int) 'S');
        mBrailleBRKeyCodeMap.append(0xce00, (int) 'T');
        mBrailleBRKeyCodeMap.append(0x11600, (int) 'U');
        mBrailleBRKeyCodeMap.append(0x11e00, (int) 'V');
        mBrailleBRKeyCodeMap.append(0x1ca00, (int) 'W');
        mBrailleBRKeyCodeMap.append(0x15600, (int) 'X');
        mBrailleBRKeyCodeMap.append(0x1d600, (int) 'Y');
        mBrailleBRKeyCodeMap.append(0x19600, (int) 'Z');

        mBrailleBRKeyCodeMap.append(0x2000, (int) ' ');        //spacebar
        // The punctuation keys are scattered across the key range, so each one again goes through
        // append's sorted insert; a key appended twice would keep only the later value.
        mBrailleBRKeyCodeMap.append(0x28c00, (int) '!');
        mBrailleBRKeyCodeMap.append(0x10c00, (int) '"');
        mBrailleBRKeyCodeMap.append(0x1c400, (int) '#');
        mBrailleBRKeyCodeMap.append(0x14000, (int) '$');
        mBrailleBRKeyCodeMap.append(0x38600, (int) '%');
        mBrailleBRKeyCodeMap.append(0x4000, (int) '&');
        mBrailleBRKeyCodeMap.append(0x10000, (int) '\'');
        mBrailleBRKeyCodeMap.append(0x31800, (int) '(');
        mBrailleBRKeyCodeMap.append(0x2c400, (int) ')');
        mBrailleBRKeyCodeMap.append(0x8400, (int) '*');
        mBrailleBRKeyCodeMap.append(0x8c00, (int) '+');
        mBrailleBRKeyCodeMap.append(0x800, (int) ',');
        mBrailleBRKeyCodeMap.append(0x10400, (int) '-');
        mBrailleBRKeyCodeMap.append(0x400, (int) '.');
        mBrailleBRKeyCodeMap.append(0x18000, (int) '/');
        mBrailleBRKeyCodeMap.append(0x8800, (int) ':');
        mBrailleBRKeyCodeMap.append(0xc00, (int) ';');
        mBrailleBRKeyCodeMap.append(0x34800, (int) '<');
        mBrailleBRKeyCodeMap.append(0x18c00, (int) '=');
        mBrailleBRKeyCodeMap.append(0x29400, (int) '>');
        mBrailleBRKeyCodeMap.append(0x10800, (int) '?');
        mBrailleBRKeyCodeMap.append(0x8000, (int) '@');
        mBrailleBRKeyCodeMap.append(0x39c00, (int) '[');
        mBrailleBRKeyCodeMap.append(0x20400, (int) '\\');
        mBrailleBRKeyCodeMap.append(0x3cc00, (int) ']');
        mBrailleBRKeyCodeMap.append(0x34e00, (int) '^');
        mBrailleBRKeyCodeMap.append(0x10600, (int) '_');
        mBrailleBRKeyCodeMap.append(0x35200, (int) '`');
        mBrailleBRKeyCodeMap.append(0x21c00, (int) '{');
        mBrailleBRKeyCodeMap.append(0x1c000, (int) '|');
        mBrailleBRKeyCodeMap.append(0x1c200, (int) '}');
        mBrailleBRKeyCodeMap.append(0x14c00, (int) '~');

        // Only some codes from 0x80 upward are entered, each with its own key. A code left out,
        // such as 0xA4 or 0xFF, is never returned by getIntValue, and getKeyValue returns 0 for
        // it.
        mBrailleBRKeyCodeMap.append(0xc000, 0x80);
        mBrailleBRKeyCodeMap.append(0x3c000, 0xA3);
        mBrailleBRKeyCodeMap.append(0x3d000, 0xA5);
        mBrailleBRKeyCodeMap.append(0x24c00, 0xA7);
        mBrailleBRKeyCodeMap.append(0x21200, 0xAA);
        mBrailleBRKeyCodeMap.append(0x39e00, 0xAB);
        mBrailleBRKeyCodeMap.append(0x29c00, 0xAE);
        mBrailleBRKeyCodeMap.append(0x29600, 0xBA);
        mBrailleBRKeyCodeMap.append(0x3ce00, 0xBB);
        mBrailleBRKeyCodeMap.append(0x15a00, 0xC0);
        mBrailleBRKeyCodeMap.append(0x19e00, 0xC1);
        mBrailleBRKeyCodeMap.append(0x11200, 0xC2);
        mBrailleBRKeyCodeMap.append(0xc600, 0xC3);
        mBrailleBRKeyCodeMap.append(0x2c600, 0xC4);
        mBrailleBRKeyCodeMap.append(0x15e00, 0xC7);
        mBrailleBRKeyCodeMap.append(0x1de00, 0xC9);
        mBrailleBRKeyCodeMap.append(0x11a00, 0xCA);
        mBrailleBRKeyCodeMap.append(0x4600, 0xCD);
        mBrailleBRKeyCodeMap.append(0x15200, 0xCE);
        mBrailleBRKeyCodeMap.append(0x1da00, 0xD1);
        mBrailleBRKeyCodeMap.append(0x3ca00, 0xD2);
        mBrailleBRKeyCodeMap.append(0x14600, 0xD3);
        mBrailleBRKeyCodeMap.append(0x1d200, 0xD4);
        mBrailleBRKeyCodeMap.append(0x14a00, 0xD5);
        // Like 0xC4 beside 0xC3, 0xD6 is 0xD5's key with 0x20000 added, so both keep their own key.
        mBrailleBRKeyCodeMap.append(0x34a00, 0xD6);
        mBrailleBRKeyCodeMap.append(0x39200, 0xD9);
        mBrailleBRKeyCodeMap.append(0x1ce00, 0xDA);
        mBrailleBRKeyCodeMap.append(0x19a00, 0xDC);
        mBrailleBRKeyCodeMap.append(0x15800, 0xE0);
        mBrailleBRKeyCodeMap.append(0x19c00, 0xE1);
        mBrailleBRKeyCodeMap.append(0x11000, 0xE2);
        mBrailleBRKeyCodeMap.append(0xc400, 0xE3);
        mBrailleBRKeyCodeMap.append(0x15c00, 0xE7);
        mBrailleBRKeyCodeMap.append(0x34c00, 0xE8);
        mBrailleBRKeyCodeMap.append(0x1dc00, 0xE9);
        mBrailleBRKeyCodeMap.append(0x11800, 0xEA);
        mBrailleBRKeyCodeMap.append(0x35000, 0xEC);
        mBrailleBRKeyCodeMap.append(0x4400, 0xED);
        mBrailleBRKeyCodeMap.append(0x15000, 0xEE);
        mBrailleBRKeyCodeMap.append(0x1d800, 0xF1);
        mBrailleBRKeyCodeMap.append(0x3c800, 0xF2);
        mBrailleBRKeyCodeMap.append(0x14400, 0xF3);
        mBrailleBRKeyCodeMap.append(0x1d000, 0xF4);
        mBrailleBRKeyCodeMap.append(0x14800, 0xF5);
        mBrailleBRKeyCodeMap.append(0x39000, 0xF9);
        mBrailleBRKeyCodeMap.append(0x1cc00, 0xFA);
        mBrailleBRKeyCodeMap.append(0x19800, 0xFC);
    }

    @Override
    public int getIntValue(int brailleKeycode) {
        // Binary search over the sorted keys returns the stored code, or -1 for an unmapped key;
        // for example, getIntValue(0x2000) returns 32 (space), and getIntValue(0x2200) returns -1.
        return mBrailleBRKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Nothing is ever appended to mControlBRKeyCodeMap, so the main table is never consulted
        // here, even for codes that getIntValue maps.
        return mControlBRKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getKeyValue(int data) {
        // indexOfValue walks the values in ascending key order and returns the first index holding
        // the code, or -1; for example, getKeyValue(97) finds 'a' and returns 0x1000.
        int index = mBrailleBRKeyCodeMap.indexOfValue(data);
        if (index != -1) {
            return mBrailleBRKeyCodeMap.keyAt(index);
        }
        // Returns 0 on a miss, unlike the -1 that getIntValue returns for a miss.
        return 0;
    }
}
