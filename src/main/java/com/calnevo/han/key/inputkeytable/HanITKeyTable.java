/*
 * Translates between braille key bit patterns and character codes using one lookup table that is
 * built once, when the class loads. The static initializer fills a SparseIntArray with
 * pattern-to-code pairs for digits, letters, punctuation, codes 0 to 31 and further codes from 127
 * up to 255. getIntValue and getControlIntValue do forward lookups from a pattern and return -1 on
 * a miss. getKeyValue goes the other way, scanning values to recover the pattern for a code, and
 * returns 0 on a miss. Both maps are static, so every instance reads the same tables, and the JVM
 * finishes the static block before any method can run.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Holds no per-instance state, so creating several instances costs nothing beyond the shared
 * static maps, and all of them give identical answers.
 */
public class HanITKeyTable implements IKeyTable {

    /**
     * Keys are braille patterns written as 24-digit binary literals, all of which fit in a
     * positive int, and values are character codes. SparseIntArray keeps its keys sorted, so
     * forward lookups are a binary search, while searching by value is a linear scan.
     */
    private static SparseIntArray mBrailleITKeyCodeMap = new SparseIntArray();
    /**
     * Keyed the same way as the braille map, and read only by getControlIntValue; it receives no
     * entries in this class.
     */
    private static SparseIntArray mControlITKeyCodeMap = new SparseIntArray();

    static {
        // Braille key bit pattern -> character code
        mBrailleITKeyCodeMap.append(0b000000010100010000000000, 48);    // 0
        mBrailleITKeyCodeMap.append(0b000000010001000000000000, 49);    // 1
        mBrailleITKeyCodeMap.append(0b000000010001100000000000, 50);    // 2
        mBrailleITKeyCodeMap.append(0b000000010101000000000000, 51);    // 3
        mBrailleITKeyCodeMap.append(0b000000011101000000000000, 52);    // 4
        mBrailleITKeyCodeMap.append(0b000000011001000000000000, 53);    // 5
        mBrailleITKeyCodeMap.append(0b000000010101100000000000, 54);    // 6
        mBrailleITKeyCodeMap.append(0b000000011101100000000000, 55);    // 7
        mBrailleITKeyCodeMap.append(0b000000011001100000000000, 56);    // 8
        mBrailleITKeyCodeMap.append(0b000000010100100000000000, 57);    // 9

        // Codes 97 to 122, the ASCII range of the lowercase letters, one entry per letter in
        // order, with no label comments.
        mBrailleITKeyCodeMap.append(0b000000000001000000000000, 97);
        mBrailleITKeyCodeMap.append(0b000000000001100000000000, 98);
        mBrailleITKeyCodeMap.append(0b000000000101000000000000, 99);
        mBrailleITKeyCodeMap.append(0b000000001101000000000000, 100);
        mBrailleITKeyCodeMap.append(0b000000001001000000000000, 101);
        mBrailleITKeyCodeMap.append(0b000000000101100000000000, 102);
        mBrailleITKeyCodeMap.append(0b000000001101100000000000, 103);
        mBrailleITKeyCodeMap.append(0b000000001001100000000000, 104);
        mBrailleITKeyCodeMap.append(0b000000000100100000000000, 105);
        mBrailleITKeyCodeMap.append(0b000000001100100000000000, 106);
        mBrailleITKeyCodeMap.append(0b000000000001010000000000, 107);
        mBrailleITKeyCodeMap.append(0b000000000001110000000000, 108);
        mBrailleITKeyCodeMap.append(0b000000000101010000000000, 109);
        mBrailleITKeyCodeMap.append(0b000000001101010000000000, 110);
        mBrailleITKeyCodeMap.append(0b000000001001010000000000, 111);
        mBrailleITKeyCodeMap.append(0b000000000101110000000000, 112);
        mBrailleITKeyCodeMap.append(0b000000001101110000000000, 113);
        mBrailleITKeyCodeMap.append(0b000000001001110000000000, 114);
        mBrailleITKeyCodeMap.append(0b000000000100110000000000, 115);
        mBrailleITKeyCodeMap.append(0b000000001100110000000000, 116);
        mBrailleITKeyCodeMap.append(0b000000010001010000000000, 117);
        mBrailleITKeyCodeMap.append(0b000000010001110000000000, 118);
        mBrailleITKeyCodeMap.append(0b000000011100100000000000, 119);
        mBrailleITKeyCodeMap.append(0b000000010101010000000000, 120);
        mBrailleITKeyCodeMap.append(0b000000011101010000000000, 121);
        mBrailleITKeyCodeMap.append(0b000000011001010000000000, 122);


        // Codes 65 to 90, the uppercase letters, in three groups of ten, ten and six, matching the
        // lowercase order above.
        mBrailleITKeyCodeMap.append(0b000000000011001000000000, 65);    // A
        mBrailleITKeyCodeMap.append(0b000000000011101000000000, 66);    // B
        mBrailleITKeyCodeMap.append(0b000000000111001000000000, 67);    // C
        mBrailleITKeyCodeMap.append(0b000000001111001000000000, 68);    // D
        mBrailleITKeyCodeMap.append(0b000000001011001000000000, 69);    // E
        mBrailleITKeyCodeMap.append(0b000000000111101000000000, 70);    // F
        mBrailleITKeyCodeMap.append(0b000000001111101000000000, 71);    // G
        mBrailleITKeyCodeMap.append(0b000000001011101000000000, 72);    // H
        mBrailleITKeyCodeMap.append(0b000000000110101000000000, 73);    // I
        mBrailleITKeyCodeMap.append(0b000000001110101000000000, 74);    // J

        mBrailleITKeyCodeMap.append(0b000000000011011000000000, 75);    // K
        mBrailleITKeyCodeMap.append(0b000000000011111000000000, 76);    // L
        mBrailleITKeyCodeMap.append(0b000000000111011000000000, 77);    // M
        mBrailleITKeyCodeMap.append(0b000000001111011000000000, 78);    // N
        mBrailleITKeyCodeMap.append(0b000000001011011000000000, 79);    // O
        mBrailleITKeyCodeMap.append(0b000000000111111000000000, 80);    // P
        mBrailleITKeyCodeMap.append(0b000000001111111000000000, 81);    // Q
        mBrailleITKeyCodeMap.append(0b000000001011111000000000, 82);    // R
        mBrailleITKeyCodeMap.append(0b000000000110111000000000, 83);    // S
        mBrailleITKeyCodeMap.append(0b000000001110111000000000, 84);    // T

        mBrailleITKeyCodeMap.append(0b000000010011011000000000, 85);    // U
        mBrailleITKeyCodeMap.append(0b000000010011111000000000, 86);    // V
        mBrailleITKeyCodeMap.append(0b000000011110101000000000, 87);    // W
        mBrailleITKeyCodeMap.append(0b000000010111011000000000, 88);    // X
        mBrailleITKeyCodeMap.append(0b000000011111011000000000, 89);    // Y
        mBrailleITKeyCodeMap.append(0b000000011011011000000000, 90);    // Z
        // Codes 0 to 31, the ASCII control range, each present exactly once. Because code 0 is a
        // real result here, getIntValue cannot use 0 to signal a miss and returns -1 instead.
        mBrailleITKeyCodeMap.append(0b000000101110011000000000, 0);
        mBrailleITKeyCodeMap.append(0b000000101010010000000000, 1);
        mBrailleITKeyCodeMap.append(0b000000111011001000000000, 2);
        mBrailleITKeyCodeMap.append(0b000000100111001000000000, 3);

        mBrailleITKeyCodeMap.append(0b000000101111001000000000, 4);
        mBrailleITKeyCodeMap.append(0b000000101011001000000000, 5);
        mBrailleITKeyCodeMap.append(0b000000100111101000000000, 6);
        mBrailleITKeyCodeMap.append(0b000000101111101000000000, 7);
        mBrailleITKeyCodeMap.append(0b000000101011101000000000, 8);
        mBrailleITKeyCodeMap.append(0b000000100110101000000000, 9);
        mBrailleITKeyCodeMap.append(0b000000101110101000000000, 10);
        mBrailleITKeyCodeMap.append(0b000000111111001000000000, 11);
        mBrailleITKeyCodeMap.append(0b000000100011111000000000, 12);
        mBrailleITKeyCodeMap.append(0b000000001010011000000000, 13);

        mBrailleITKeyCodeMap.append(0b000000101111011000000000, 14);
        mBrailleITKeyCodeMap.append(0b000000111110100000000000, 15);
        mBrailleITKeyCodeMap.append(0b000000100111111000000000, 16);
        mBrailleITKeyCodeMap.append(0b000000101111111000000000, 17);
        mBrailleITKeyCodeMap.append(0b000000101011111000000000, 18);
        mBrailleITKeyCodeMap.append(0b000000100110111000000000, 19);
        mBrailleITKeyCodeMap.append(0b000000101110111000000000, 20);
        mBrailleITKeyCodeMap.append(0b000000110011011000000000, 21);
        mBrailleITKeyCodeMap.append(0b000000110011111000000000, 22);
        mBrailleITKeyCodeMap.append(0b000000111110101000000000, 23);

        mBrailleITKeyCodeMap.append(0b000000110111011000000000, 24);
        mBrailleITKeyCodeMap.append(0b000000111011101000000000, 25);
        mBrailleITKeyCodeMap.append(0b000000111011011000000000, 26);
        mBrailleITKeyCodeMap.append(0b000000110111001000000000, 27);
        mBrailleITKeyCodeMap.append(0b000000110010111000000000, 28);
        mBrailleITKeyCodeMap.append(0b000000011110111000000000, 29);
        mBrailleITKeyCodeMap.append(0b000000111010011000000000, 30);
        mBrailleITKeyCodeMap.append(0b000000111110001000000000, 31);
        // Code 32 is produced by a pattern with a single bit set, like several punctuation entries
        // below.
        mBrailleITKeyCodeMap.append(0b000000000010000000000000, 32);    // Space
        // Codes 33 and 34, the ASCII exclamation mark and double quote, carry no label comment but
        // belong to the same punctuation run as the labelled entries that follow.
        mBrailleITKeyCodeMap.append(0b000000001000000000000000, 33);

        mBrailleITKeyCodeMap.append(0b000000000100000000000000, 34);
        mBrailleITKeyCodeMap.append(0b000000011100010000000000, 35);    // #
        mBrailleITKeyCodeMap.append(0b000000010100000000000000, 36);    // $
        mBrailleITKeyCodeMap.append(0b000000011101110000000000, 37);    // %
        mBrailleITKeyCodeMap.append(0b000000010101110000000000, 38);    // &
        mBrailleITKeyCodeMap.append(0b000000010000000000000000, 39);    // '
        mBrailleITKeyCodeMap.append(0b000000010000110000000000, 40);    // (
        mBrailleITKeyCodeMap.append(0b000000011000010000000000, 41);    // )
        mBrailleITKeyCodeMap.append(0b000000001000010000000000, 42);    // *
        mBrailleITKeyCodeMap.append(0b000000001000110000000000, 43);    // +

        mBrailleITKeyCodeMap.append(0b000000000000100000000000, 44);    // ,
        mBrailleITKeyCodeMap.append(0b000000010000010000000000, 45);    // -
        mBrailleITKeyCodeMap.append(0b000000000000010000000000, 46);    // .
        mBrailleITKeyCodeMap.append(0b000000011000100000000000, 47);    // /
        mBrailleITKeyCodeMap.append(0b000000001000100000000000, 58);    // :
        mBrailleITKeyCodeMap.append(0b000000000000110000000000, 59);    // ;
        mBrailleITKeyCodeMap.append(0b000000011000000000000000, 60);    // <
        mBrailleITKeyCodeMap.append(0b000000011000110000000000, 61);    // =
        mBrailleITKeyCodeMap.append(0b000000001100000000000000, 62);    // >
        mBrailleITKeyCodeMap.append(0b000000010000100000000000, 63);    // ?

        // Together with the earlier digit and punctuation blocks, these entries fill out the
        // printable ASCII codes from 32 to 126.
        mBrailleITKeyCodeMap.append(0b000000001110011000000000, 64);    // @
        mBrailleITKeyCodeMap.append(0b000000011001110000000000, 91);    // [
        mBrailleITKeyCodeMap.append(0b000000000110011000000000, 92);    // Backslash
        mBrailleITKeyCodeMap.append(0b000000011100110000000000, 93);    // ]
        mBrailleITKeyCodeMap.append(0b000000010110111000000000, 94);    // ^
        mBrailleITKeyCodeMap.append(0b000000011100000000000000, 95);    // _
        mBrailleITKeyCodeMap.append(0b000000001100010000000000, 96);    // `
        mBrailleITKeyCodeMap.append(0b000000110111110000000000, 123);   // {
        mBrailleITKeyCodeMap.append(0b000000000100010000000000, 124);   // Vertical bar
        mBrailleITKeyCodeMap.append(0b000000111111010000000000, 125);   // }
        mBrailleITKeyCodeMap.append(0b000000010100110000000000, 126);   // ~


        // Codes 127 and 128, then 161 and every code from 163 through 255. Nothing in this table
        // maps to 129 through 160 or to 162, so getKeyValue returns 0 for those codes.
        mBrailleITKeyCodeMap.append(0b000000011110001000000000, 127);
        mBrailleITKeyCodeMap.append(0b000000110011001000000000, 128);
        mBrailleITKeyCodeMap.append(0b000000010010011000000000, 161);
        mBrailleITKeyCodeMap.append(0b000000010110001000000000, 163);
        mBrailleITKeyCodeMap.append(0b000000110110001000000000, 164);
        mBrailleITKeyCodeMap.append(0b000000110110000000000000, 165);
        mBrailleITKeyCodeMap.append(0b000000101011000000000000, 166);
        mBrailleITKeyCodeMap.append(0b000000101111010000000000, 167);
        mBrailleITKeyCodeMap.append(0b000000011011111000000000, 168);
        mBrailleITKeyCodeMap.append(0b000000100011101000000000, 169);
        mBrailleITKeyCodeMap.append(0b000000101011100000000000, 170);
        mBrailleITKeyCodeMap.append(0b000000110010110000000000, 171);
        mBrailleITKeyCodeMap.append(0b000000111010101000000000, 172);
        mBrailleITKeyCodeMap.append(0b000000110010010000000000, 173);
        mBrailleITKeyCodeMap.append(0b000000101011110000000000, 174);
        mBrailleITKeyCodeMap.append(0b000000101110001000000000, 175);
        mBrailleITKeyCodeMap.append(0b000000111110000000000000, 176);
        mBrailleITKeyCodeMap.append(0b000000101010111000000000, 177);
        mBrailleITKeyCodeMap.append(0b000000100011100000000000, 178);
        mBrailleITKeyCodeMap.append(0b000000100111000000000000, 179);
        mBrailleITKeyCodeMap.append(0b000000110011101000000000, 180);
        mBrailleITKeyCodeMap.append(0b000000100111010000000000, 181);
        mBrailleITKeyCodeMap.append(0b000000101111000000000000, 182);
        mBrailleITKeyCodeMap.append(0b000000000010011000000000, 183);
        mBrailleITKeyCodeMap.append(0b000000101011011000000000, 184);
        mBrailleITKeyCodeMap.append(0b000000100011000000000000, 185);
        mBrailleITKeyCodeMap.append(0b000000101110100000000000, 186);
        mBrailleITKeyCodeMap.append(0b000000111010010000000000, 187);
        mBrailleITKeyCodeMap.append(0b000000110011010000000000, 188);
        mBrailleITKeyCodeMap.append(0b000000110011110000000000, 189);
        mBrailleITKeyCodeMap.append(0b000000110111010000000000, 190);
        mBrailleITKeyCodeMap.append(0b000000100010010000000000, 191);
        mBrailleITKeyCodeMap.append(0b000000111011111000000000, 192);
        mBrailleITKeyCodeMap.append(0b000000100010100000000000, 193);
        mBrailleITKeyCodeMap.append(0b000000010011001000000000, 194);
        mBrailleITKeyCodeMap.append(0b000000010110011000000000, 195);
        mBrailleITKeyCodeMap.append(0b000000000110001000000000, 196);
        mBrailleITKeyCodeMap.append(0b000000011110011000000000, 197);
        mBrailleITKeyCodeMap.append(0b000000110010000000000000, 198);
        mBrailleITKeyCodeMap.append(0b000000010111111000000000, 199);
        mBrailleITKeyCodeMap.append(0b000000110110111000000000, 200);
        mBrailleITKeyCodeMap.append(0b000000111111111000000000, 201);
        mBrailleITKeyCodeMap.append(0b000000010011101000000000, 202);
        mBrailleITKeyCodeMap.append(0b000000101010110000000000, 203);
        mBrailleITKeyCodeMap.append(0b000000100110011000000000, 204);
        mBrailleITKeyCodeMap.append(0b000000101010100000000000, 205);
        mBrailleITKeyCodeMap.append(0b000000010111001000000000, 206);
        mBrailleITKeyCodeMap.append(0b000000111010110000000000, 207);
        mBrailleITKeyCodeMap.append(0b000000011010011000000000, 208);
        mBrailleITKeyCodeMap.append(0b000000011111101000000000, 209);
        mBrailleITKeyCodeMap.append(0b000000101010001000000000, 210);
        mBrailleITKeyCodeMap.append(0b000000101010011000000000, 211);
        mBrailleITKeyCodeMap.append(0b000000011111001000000000, 212);
        mBrailleITKeyCodeMap.append(0b000000010010101000000000, 213);
        mBrailleITKeyCodeMap.append(0b000000100011010000000000, 214);
        mBrailleITKeyCodeMap.append(0b000000100110110000000000, 215);
        mBrailleITKeyCodeMap.append(0b000000010110101000000000, 216);
        mBrailleITKeyCodeMap.append(0b000000111110111000000000, 217);
        mBrailleITKeyCodeMap.append(0b000000110010100000000000, 218);
        mBrailleITKeyCodeMap.append(0b000000011011001000000000, 219);
        mBrailleITKeyCodeMap.append(0b000000100011001000000000, 220);
        mBrailleITKeyCodeMap.append(0b000000111010001000000000, 221);
        mBrailleITKeyCodeMap.append(0b000000001010111000000000, 222);
        mBrailleITKeyCodeMap.append(0b000000111110010000000000, 223);
        mBrailleITKeyCodeMap.append(0b000000111011110000000000, 224);
        mBrailleITKeyCodeMap.append(0b000000100010110000000000, 225);
        mBrailleITKeyCodeMap.append(0b000000110011000000000000, 226);
        mBrailleITKeyCodeMap.append(0b000000110110011000000000, 227);
        mBrailleITKeyCodeMap.append(0b000000000010101000000000, 228);
        mBrailleITKeyCodeMap.append(0b000000111110011000000000, 229);
        mBrailleITKeyCodeMap.append(0b000000101010000000000000, 230);
        mBrailleITKeyCodeMap.append(0b000000110111111000000000, 231);
        mBrailleITKeyCodeMap.append(0b000000110110110000000000, 232);
        mBrailleITKeyCodeMap.append(0b000000111111110000000000, 233);
        mBrailleITKeyCodeMap.append(0b000000001010001000000000, 234);
        mBrailleITKeyCodeMap.append(0b000000110111100000000000, 235);
        mBrailleITKeyCodeMap.append(0b000000100110010000000000, 236);
        mBrailleITKeyCodeMap.append(0b000000100010101000000000, 237);
        mBrailleITKeyCodeMap.append(0b000000110111000000000000, 238);
        mBrailleITKeyCodeMap.append(0b000000111111100000000000, 239);
        mBrailleITKeyCodeMap.append(0b000000101110110000000000, 240);
        mBrailleITKeyCodeMap.append(0b000000011010001000000000, 241);
        mBrailleITKeyCodeMap.append(0b000000110110010000000000, 242);
        mBrailleITKeyCodeMap.append(0b000000100010011000000000, 243);
        mBrailleITKeyCodeMap.append(0b000000111111000000000000, 244);
        mBrailleITKeyCodeMap.append(0b000000101011010000000000, 245);
        mBrailleITKeyCodeMap.append(0b000000110110100000000000, 246);
        mBrailleITKeyCodeMap.append(0b000000100111011000000000, 247);
        mBrailleITKeyCodeMap.append(0b000000111010000000000000, 248);
        mBrailleITKeyCodeMap.append(0b000000111110110000000000, 249);
        mBrailleITKeyCodeMap.append(0b000000100110001000000000, 250);
        mBrailleITKeyCodeMap.append(0b000000111011000000000000, 251);
        mBrailleITKeyCodeMap.append(0b000000111011100000000000, 252);
        mBrailleITKeyCodeMap.append(0b000000111111011000000000, 253);
        mBrailleITKeyCodeMap.append(0b000000100111110000000000, 254);
        mBrailleITKeyCodeMap.append(0b000000010010001000000000, 255);
    }

    /**
     * Forward lookup from a pattern to its character code.
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        // A binary search over the sorted keys. For example, 0b000000000010000000000000 returns
        // 32, and 0, which matches no stored pattern, returns -1.
        return mBrailleITKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Same contract as getIntValue, but reads the control map; any pattern it lacks gives -1.
     */
    @Override
    public int getControlIntValue(int brailleKeycode) {
        return mControlITKeyCodeMap.get(brailleKeycode, -1);
    }


    /**
     * Reverse lookup from a character code to the braille pattern that produces it. It is linear
     * in the table size because SparseIntArray indexes only its keys.
     */
    @Override
    public int getKeyValue(int data) {
        // key holds an array index, not a pattern. indexOfValue checks entries in ascending key
        // order and returns the first match, so if two patterns ever shared a code, the
        // numerically smaller pattern would be returned.
        int key = mBrailleITKeyCodeMap.indexOfValue(data);
        // indexOfValue returns -1 when no entry holds the code, as for 162 or anything above 255.
        if (key != -1) {
            // keyAt turns the index back into the stored pattern. For example, 65 finds the entry
            // added for A and returns 0b000000000011001000000000.
            return mBrailleITKeyCodeMap.keyAt(key);
        }
        else {
            // A miss returns 0, not -1 as the forward lookups do, so callers must test the two
            // directions differently. Every pattern in the table has at least one bit set, so 0 is
            // never a real result here.
            return 0;
        }
    }
}
