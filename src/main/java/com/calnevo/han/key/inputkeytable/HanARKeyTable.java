/*
 * Translates between integer key codes and character codes through one static SparseIntArray that
 * is filled once when the class loads and only read afterwards, so every instance shares the same
 * table. getIntValue and getControlIntValue both look a key code up in that table and return -1
 * when it is absent. getKeyValue searches the other way, from a character code back to its key
 * code, and returns 0 when no entry holds it. Digits, uppercase letters, ASCII punctuation and
 * values 0x80 to 0xFF are appended, but no lowercase letters, so getKeyValue('a') returns 0.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanARKeyTable implements IKeyTable {
    // Braille key code -> character code
    private static SparseIntArray mBrailleARKeyCodeMap = new SparseIntArray();

    static {
        // Keys are not appended in ascending order (0x18400 comes before 0x800), so
        // SparseIntArray.append falls back to a sorted insert for such keys; the table therefore
        // stays sorted by key whatever order these lines are in, which the binary-search lookups
        // rely on.
        mBrailleARKeyCodeMap.append(0x18400, (int) '0');
        mBrailleARKeyCodeMap.append(0x800, (int) '1');
        mBrailleARKeyCodeMap.append(0xC00, (int) '2');
        mBrailleARKeyCodeMap.append(0x8800, (int) '3');
        mBrailleARKeyCodeMap.append(0x18800, (int) '4');
        mBrailleARKeyCodeMap.append(0x10800, (int) '5');
        mBrailleARKeyCodeMap.append(0x8C00, (int) '6');
        mBrailleARKeyCodeMap.append(0x18C00, (int) '7');
        mBrailleARKeyCodeMap.append(0x10C00, (int) '8');
        mBrailleARKeyCodeMap.append(0x8400, (int) '9');

        // Only uppercase letters get an entry here, so a lookup that yields a letter always yields
        // 'A' to 'Z'.
        mBrailleARKeyCodeMap.append(0x1200, (int) 'A');
        mBrailleARKeyCodeMap.append(0x1A00, (int) 'B');
        mBrailleARKeyCodeMap.append(0x5200, (int) 'C');
        mBrailleARKeyCodeMap.append(0xD200, (int) 'D');
        mBrailleARKeyCodeMap.append(0x9200, (int) 'E');
        mBrailleARKeyCodeMap.append(0x5A00, (int) 'F');
        mBrailleARKeyCodeMap.append(0xDA00, (int) 'G');
        mBrailleARKeyCodeMap.append(0x9A00, (int) 'H');
        mBrailleARKeyCodeMap.append(0x4A00, (int) 'I');
        mBrailleARKeyCodeMap.append(0xCA00, (int) 'J');
        mBrailleARKeyCodeMap.append(0x1600, (int) 'K');
        mBrailleARKeyCodeMap.append(0x1E00, (int) 'L');
        mBrailleARKeyCodeMap.append(0x5600, (int) 'M');
        mBrailleARKeyCodeMap.append(0xD600, (int) 'N');
        mBrailleARKeyCodeMap.append(0x9600, (int) 'O');
        mBrailleARKeyCodeMap.append(0x5E00, (int) 'P');
        mBrailleARKeyCodeMap.append(0xDE00, (int) 'Q');
        mBrailleARKeyCodeMap.append(0x9E00, (int) 'R');
        mBrailleARKeyCodeMap.append(0x4E00, (int) 'S');
        mBrailleARKeyCodeMap.append(0xCE00, (int) 'T');
        mBrailleARKeyCodeMap.append(0x11600, (int) 'U');
        mBrailleARKeyCodeMap.append(0x11E00, (int) 'V');
        mBrailleARKeyCodeMap.append(0x1CA00, (int) 'W');
        mBrailleARKeyCodeMap.append(0x15600, (int) 'X');
        mBrailleARKeyCodeMap.append(0x1D600, (int) 'Y');
        mBrailleARKeyCodeMap.append(0x19600, (int) 'Z');

        // Key code 0x2000 gives the space character, 32.
        mBrailleARKeyCodeMap.append(0x2000, (int) ' ');
        mBrailleARKeyCodeMap.append(0x14C00, (int) '!');
        mBrailleARKeyCodeMap.append(0x8000, (int) '\"');
        mBrailleARKeyCodeMap.append(0x1C400, (int) '#');
        mBrailleARKeyCodeMap.append(0x15800, (int) '$');
        mBrailleARKeyCodeMap.append(0x15000, (int) '%');
        mBrailleARKeyCodeMap.append(0x15C00, (int) '&');
        mBrailleARKeyCodeMap.append(0x400, (int) '\'');
        mBrailleARKeyCodeMap.append(0x19C00, (int) '(');
        mBrailleARKeyCodeMap.append(0x1CC00, (int) ')');
        mBrailleARKeyCodeMap.append(0x11000, (int) '*');
        mBrailleARKeyCodeMap.append(0x14400, (int) '+');
        mBrailleARKeyCodeMap.append(0x10000, (int) ',');
        mBrailleARKeyCodeMap.append(0x10400, (int) '-');
        mBrailleARKeyCodeMap.append(0x14000, (int) '.');
        mBrailleARKeyCodeMap.append(0x4400, (int) '/');
        mBrailleARKeyCodeMap.append(0x19000, (int) ':');

        mBrailleARKeyCodeMap.append(0x18000, (int) ';');
        mBrailleARKeyCodeMap.append(0x11800, (int) '<');
        mBrailleARKeyCodeMap.append(0x1DC00, (int) '=');
        mBrailleARKeyCodeMap.append(0xC400, (int) '>');
        mBrailleARKeyCodeMap.append(0x1D000, (int) '?');
        mBrailleARKeyCodeMap.append(0x6200, (int) '@');
        mBrailleARKeyCodeMap.append(0x16A00, (int) '[');
        mBrailleARKeyCodeMap.append(0x1BA00, (int) '\\');
        mBrailleARKeyCodeMap.append(0x1FA00, (int) ']');
        mBrailleARKeyCodeMap.append(0xE200, (int) '^');
        // The key 0x1C000 is appended for '_' here and again further down with 0x5F, which is the
        // same character code, so the second append replaces the value with an equal one and
        // leaves the table unchanged.
        mBrailleARKeyCodeMap.append(0x1C000, (int) '_');
        mBrailleARKeyCodeMap.append(0x4000, (int) '`');
        mBrailleARKeyCodeMap.append(0x14800, (int) '{');
        mBrailleARKeyCodeMap.append(0x19800, (int) '|');
        mBrailleARKeyCodeMap.append(0x1D800, (int) '}');
        mBrailleARKeyCodeMap.append(0xC000, (int) '~');
        mBrailleARKeyCodeMap.append(0x1C000, 0x5F);

        // From here on, several key codes already used above are appended again; append then
        // replaces the stored value, so the last line written for a key decides what getIntValue
        // returns and the earlier character code is no longer in the table.
        mBrailleARKeyCodeMap.append(0x15E00, 0x80);
        mBrailleARKeyCodeMap.append(0x39800, 0x81);
        mBrailleARKeyCodeMap.append(0x31800, 0x82);
        mBrailleARKeyCodeMap.append(0x31200, 0x83);
        mBrailleARKeyCodeMap.append(0x2C400, 0x84);
        mBrailleARKeyCodeMap.append(0x39C00, 0x85);
        mBrailleARKeyCodeMap.append(0x3C600, 0x86);
        mBrailleARKeyCodeMap.append(0x35E00, 0x87);
        mBrailleARKeyCodeMap.append(0x31A00, 0x88);
        mBrailleARKeyCodeMap.append(0x35800, 0x89);
        mBrailleARKeyCodeMap.append(0x2CE00, 0x8A);
        mBrailleARKeyCodeMap.append(0x25E00, 0x8B);
        mBrailleARKeyCodeMap.append(0x35200, 0x8C);
        mBrailleARKeyCodeMap.append(0x4600, 0x8D);
        mBrailleARKeyCodeMap.append(0x2CA00, 0x8E);
        mBrailleARKeyCodeMap.append(0x2D200, 0x8F);
        mBrailleARKeyCodeMap.append(0x2DA00, 0x90);
        mBrailleARKeyCodeMap.append(0x2C600, 0x91);
        mBrailleARKeyCodeMap.append(0xC600, 0x92);
        mBrailleARKeyCodeMap.append(0x3D200, 0x93);
        mBrailleARKeyCodeMap.append(0x34A00, 0x94);
        mBrailleARKeyCodeMap.append(0x34400, 0x95);
        mBrailleARKeyCodeMap.append(0x39200, 0x96);
        mBrailleARKeyCodeMap.append(0x3CC00, 0x97);
        mBrailleARKeyCodeMap.append(0x21600, 0x98);
        mBrailleARKeyCodeMap.append(0x28400, 0x99);
        mBrailleARKeyCodeMap.append(0x29E00, 0x9A);
        mBrailleARKeyCodeMap.append(0x28000, 0x9B);
        mBrailleARKeyCodeMap.append(0x14200, 0x9C);
        mBrailleARKeyCodeMap.append(0x34000, 0x9D);
        mBrailleARKeyCodeMap.append(0x8E00, 0x9E);
        mBrailleARKeyCodeMap.append(0x2D600, 0x9F);
        mBrailleARKeyCodeMap.append(0x31000, 0xA0);
        // 0x8000 was first mapped to '"'; this line replaces it, so getIntValue(0x8000) returns
        // 0xA1, and getKeyValue('"'), that is getKeyValue(34), finds no entry and returns 0.
        mBrailleARKeyCodeMap.append(0x8000, 0xA1);
        mBrailleARKeyCodeMap.append(0x3D000, 0xA2);
        mBrailleARKeyCodeMap.append(0x39000, 0xA3);
        mBrailleARKeyCodeMap.append(0x2D400, 0xA4);
        mBrailleARKeyCodeMap.append(0x18A00, 0xA5);
        mBrailleARKeyCodeMap.append(0x29A00, 0xA6);
        mBrailleARKeyCodeMap.append(0x2CA00, 0xA7);
        mBrailleARKeyCodeMap.append(0x20400, 0xA8);
        mBrailleARKeyCodeMap.append(0x1D200, 0xA9);
        mBrailleARKeyCodeMap.append(0x29A00, 0xAA);
        mBrailleARKeyCodeMap.append(0x31C00, 0xAB);
        mBrailleARKeyCodeMap.append(0x31400, 0xAC);
        mBrailleARKeyCodeMap.append(0x10600, 0xAD);
        mBrailleARKeyCodeMap.append(0x39E00, 0xAE);
        mBrailleARKeyCodeMap.append(0x3CE00, 0xAF);
        mBrailleARKeyCodeMap.append(0x20200, 0xB0);
        mBrailleARKeyCodeMap.append(0x30600, 0xB1);
        mBrailleARKeyCodeMap.append(0x38E00, 0xB2);
        mBrailleARKeyCodeMap.append(0xE00, 0xB3);
        mBrailleARKeyCodeMap.append(0x39400, 0xB4);
        mBrailleARKeyCodeMap.append(0x30800, 0xB5);
        mBrailleARKeyCodeMap.append(0x3C800, 0xB6);
        mBrailleARKeyCodeMap.append(0x30400, 0xB7);
        mBrailleARKeyCodeMap.append(0x25200, 0xB8);
        mBrailleARKeyCodeMap.append(0x19E00, 0xB9);
        mBrailleARKeyCodeMap.append(0x18000, 0xBA);
        mBrailleARKeyCodeMap.append(0x2DA00, 0xBB);
        mBrailleARKeyCodeMap.append(0x30A00, 0xBC);
        mBrailleARKeyCodeMap.append(0x34200, 0xBD);
        mBrailleARKeyCodeMap.append(0x34600, 0xBE);
        mBrailleARKeyCodeMap.append(0x10C00, 0xBF);
        // This is the third append for 0x29A00, after 0xA6 and 0xAA, so only 0xC0 stays mapped to
        // it, and getKeyValue(0xA6) and getKeyValue(0xAA) both return 0.
        mBrailleARKeyCodeMap.append(0x29A00, 0xC0);
        mBrailleARKeyCodeMap.append(0x400, 0xC1);
        mBrailleARKeyCodeMap.append(0xC400, 0xC2);
        mBrailleARKeyCodeMap.append(0x4400, 0xC3);
        mBrailleARKeyCodeMap.append(0x19800, 0xC4);
        mBrailleARKeyCodeMap.append(0x14000, 0xC5);
        mBrailleARKeyCodeMap.append(0x1D400, 0xC6);
        mBrailleARKeyCodeMap.append(0x1000, 0xC7);
        mBrailleARKeyCodeMap.append(0x1800, 0xC8);
        mBrailleARKeyCodeMap.append(0x11000, 0xC9);
        mBrailleARKeyCodeMap.append(0xCC00, 0xCA);
        mBrailleARKeyCodeMap.append(0x1D000, 0xCB);
        mBrailleARKeyCodeMap.append(0xC800, 0xCC);
        mBrailleARKeyCodeMap.append(0x19000, 0xCD);
        mBrailleARKeyCodeMap.append(0x15400, 0xCE);
        mBrailleARKeyCodeMap.append(0xD000, 0xCF);
        mBrailleARKeyCodeMap.append(0x14C00, 0xD0);
        mBrailleARKeyCodeMap.append(0x9C00, 0xD1);
        mBrailleARKeyCodeMap.append(0x19400, 0xD2);
        mBrailleARKeyCodeMap.append(0x4C00, 0xD3);
        mBrailleARKeyCodeMap.append(0x15000, 0xD4);
        mBrailleARKeyCodeMap.append(0x15C00, 0xD5);
        mBrailleARKeyCodeMap.append(0x15800, 0xD6);
        mBrailleARKeyCodeMap.append(0x29C00, 0xD7);
        mBrailleARKeyCodeMap.append(0x1CC00, 0xD8);
        mBrailleARKeyCodeMap.append(0x1DC00, 0xD9);
        mBrailleARKeyCodeMap.append(0x19C00, 0xDA);
        mBrailleARKeyCodeMap.append(0x11800, 0xDB);
        mBrailleARKeyCodeMap.append(0x21200, 0xDC);
        mBrailleARKeyCodeMap.append(0x5800, 0xDD);
        mBrailleARKeyCodeMap.append(0xDC00, 0xDE);
        mBrailleARKeyCodeMap.append(0x1400, 0xDF);
        mBrailleARKeyCodeMap.append(0x21200, 0xE0);
        mBrailleARKeyCodeMap.append(0x1C00, 0xE1);
        mBrailleARKeyCodeMap.append(0x28800, 0xE2);
        mBrailleARKeyCodeMap.append(0x5400, 0xE3);
        mBrailleARKeyCodeMap.append(0xD400, 0xE4);
        mBrailleARKeyCodeMap.append(0x9800, 0xE5);
        mBrailleARKeyCodeMap.append(0x1C800, 0xE6);
        mBrailleARKeyCodeMap.append(0x2CC00, 0xE7);
        mBrailleARKeyCodeMap.append(0x28C00, 0xE8);
        mBrailleARKeyCodeMap.append(0x38800, 0xE9);
        mBrailleARKeyCodeMap.append(0x38400, 0xEA);
        mBrailleARKeyCodeMap.append(0x2D200, 0xEB);
        mBrailleARKeyCodeMap.append(0x9400, 0xEC);
        mBrailleARKeyCodeMap.append(0x4800, 0xED);
        mBrailleARKeyCodeMap.append(0x29200, 0xEE);
        mBrailleARKeyCodeMap.append(0x28200, 0xEF);
        // 0xF0 to 0xF3 reuse the key codes given to '2', '5', '9' and '1' above, so after this
        // block getIntValue(0x800) returns 0xF3 rather than 49 ('1'), and getKeyValue('1') returns
        // 0.
        mBrailleARKeyCodeMap.append(0xC00, 0xF0);
        mBrailleARKeyCodeMap.append(0x10800, 0xF1);
        mBrailleARKeyCodeMap.append(0x8400, 0xF2);
        mBrailleARKeyCodeMap.append(0x800, 0xF3);
        mBrailleARKeyCodeMap.append(0x4600, 0xF4);
        mBrailleARKeyCodeMap.append(0x11400, 0xF5);
        mBrailleARKeyCodeMap.append(0x9000, 0xF6);
        mBrailleARKeyCodeMap.append(0x28600, 0xF7);
        mBrailleARKeyCodeMap.append(0x10000, 0xF8);
        mBrailleARKeyCodeMap.append(0x24000, 0xF9);
        mBrailleARKeyCodeMap.append(0x8800, 0xFA);
        mBrailleARKeyCodeMap.append(0x15200, 0xFB);
        mBrailleARKeyCodeMap.append(0x35400, 0xFC);
        mBrailleARKeyCodeMap.append(0x21A00, 0xFD);
        mBrailleARKeyCodeMap.append(0x1DE00, 0xFE);
        mBrailleARKeyCodeMap.append(0x24A00, 0xFF);
    }

    @Override
    public int getIntValue(int brailleKeycode) {
        // SparseIntArray.get binary-searches the sorted keys and returns the stored value, or -1
        // when the key is absent; -1 cannot be mistaken for a hit because every stored value is
        // positive. For example, getIntValue(0x1200) returns 65 ('A'), and getIntValue(0) returns
        // -1.
        return mBrailleARKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Reads the same table as getIntValue, so for any key code both methods return the same
        // result.
        return mBrailleARKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans the values linearly in ascending key order and returns the first
        // matching index, or -1, so the cost grows with the table size and, if two keys ever held
        // one value, the lower key would be chosen.
        int index = mBrailleARKeyCodeMap.indexOfValue(data);
        if (index != -1) {
            // keyAt turns the found index back into the key code stored at that position.
            return mBrailleARKeyCodeMap.keyAt(index);
        }
        // A miss here returns 0, while a miss in getIntValue returns -1; no key 0 is stored, so 0
        // does not clash with a real key code.
        return 0;
    }
}
