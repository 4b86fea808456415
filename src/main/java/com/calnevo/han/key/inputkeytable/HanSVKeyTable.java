/*
 * Translates Braille key codes into character codes and back, using a static table filled once
 * when the class loads. Each entry pairs a key code with a character value from 0 to 255: digits,
 * letters, space, the control codes, ASCII punctuation, DEL and the Latin-1 range from 161 upward.
 * getIntValue reads that table forward by key, getKeyValue searches it backward by value, and
 * getControlIntValue reads a second, separate static table. Both tables are static, so every
 * instance shares them and no setup call is needed before a lookup.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Implements IKeyTable with static state only, so any number of instances give identical results.
 */
public class HanSVKeyTable implements IKeyTable {

    // Braille key code -> character code
    private static SparseIntArray mBrailleSVKeyCodeMap = new SparseIntArray();
    /**
     * Read only by getControlIntValue, which returns -1 for any code this table holds no entry
     * for.
     */
    private static SparseIntArray mControlSVKeyCodeMap = new SparseIntArray();


    static {
        // Entries are added in character order, not key order; SparseIntArray.append adds at the
        // end only when the key exceeds every key already present, and otherwise falls back to
        // put, which inserts in sorted position or replaces an existing value. Line order
        // therefore does not change lookups, except that a repeated key keeps the later line's
        // value. Each digit's code is the code of a letter from a to j plus 0x020000: 1 is a's
        // 0x001000 + 0x020000 = 0x021000, and 0 pairs with j, 0x00C800 + 0x020000 = 0x02C800.
        mBrailleSVKeyCodeMap.append(0x02C800, 48); //  0 Zero
        mBrailleSVKeyCodeMap.append(0x021000, 49); //  1
        mBrailleSVKeyCodeMap.append(0x021800, 50); //  2
        mBrailleSVKeyCodeMap.append(0x025000, 51); //  3
        mBrailleSVKeyCodeMap.append(0x02D000, 52); //  4
        mBrailleSVKeyCodeMap.append(0x029000, 53); //  5
        mBrailleSVKeyCodeMap.append(0x025800, 54); //  6
        mBrailleSVKeyCodeMap.append(0x02D800, 55); //  7
        mBrailleSVKeyCodeMap.append(0x029800, 56); //  8
        mBrailleSVKeyCodeMap.append(0x024800, 57); //  9

        mBrailleSVKeyCodeMap.append(0x001000, 97);// a
        mBrailleSVKeyCodeMap.append(0x001800, 98);// b
        mBrailleSVKeyCodeMap.append(0x005000, 99);// c
        mBrailleSVKeyCodeMap.append(0x00D000, 100);// d
        mBrailleSVKeyCodeMap.append(0x009000, 101);// e
        mBrailleSVKeyCodeMap.append(0x005800, 102);// f
        mBrailleSVKeyCodeMap.append(0x00D800, 103);// g
        mBrailleSVKeyCodeMap.append(0x009800, 104);// h
        mBrailleSVKeyCodeMap.append(0x004800, 105);// i
        mBrailleSVKeyCodeMap.append(0x00C800, 106);// j
        // Letters k to t reuse the codes of a to j plus 0x000400, e.g. a 0x001000 becomes k
        // 0x001400 and j 0x00C800 becomes t 0x00CC00.
        mBrailleSVKeyCodeMap.append(0x001400, 107);// k
        mBrailleSVKeyCodeMap.append(0x001C00, 108);// l
        mBrailleSVKeyCodeMap.append(0x005400, 109);// m
        mBrailleSVKeyCodeMap.append(0x00D400, 110);// n
        mBrailleSVKeyCodeMap.append(0x009400, 111);// o
        mBrailleSVKeyCodeMap.append(0x005C00, 112);// p
        mBrailleSVKeyCodeMap.append(0x00DC00, 113);// q
        mBrailleSVKeyCodeMap.append(0x009C00, 114);// r
        mBrailleSVKeyCodeMap.append(0x004C00, 115);// s
        mBrailleSVKeyCodeMap.append(0x00CC00, 116);// t
        // u, v, x, y and z add 0x010000 to the codes of k, l, m, n and o, e.g. k 0x001400 becomes
        // u 0x011400 and o 0x009400 becomes z 0x019400.
        mBrailleSVKeyCodeMap.append(0x011400, 117);// u
        mBrailleSVKeyCodeMap.append(0x011C00, 118);// v
        mBrailleSVKeyCodeMap.append(0x01C800, 119);// w
        mBrailleSVKeyCodeMap.append(0x015400, 120);// x
        mBrailleSVKeyCodeMap.append(0x01D400, 121);// y
        mBrailleSVKeyCodeMap.append(0x019400, 122);// z

        mBrailleSVKeyCodeMap.append(0x002000, 32); // space

        // Each capital's code is its small letter's code plus 0x200, e.g. a 0x001000 gives A
        // 0x001200 and z 0x019400 gives Z 0x019600; the values differ by 32, as in ASCII (97 to
        // 65).
        mBrailleSVKeyCodeMap.append(0x001200, 65);// A
        mBrailleSVKeyCodeMap.append(0x001A00, 66);// B
        mBrailleSVKeyCodeMap.append(0x005200, 67);// C
        mBrailleSVKeyCodeMap.append(0x00D200, 68);// D
        mBrailleSVKeyCodeMap.append(0x009200, 69);// E
        mBrailleSVKeyCodeMap.append(0x005A00, 70);// F
        mBrailleSVKeyCodeMap.append(0x00DA00, 71);// G
        mBrailleSVKeyCodeMap.append(0x009A00, 72);// H
        mBrailleSVKeyCodeMap.append(0x004A00, 73);// I
        mBrailleSVKeyCodeMap.append(0x00CA00, 74);// J
        mBrailleSVKeyCodeMap.append(0x001600, 75);// K
        mBrailleSVKeyCodeMap.append(0x001E00, 76);// L
        mBrailleSVKeyCodeMap.append(0x005600, 77);// M
        mBrailleSVKeyCodeMap.append(0x00D600, 78);// N
        mBrailleSVKeyCodeMap.append(0x009600, 79);// O
        mBrailleSVKeyCodeMap.append(0x005E00, 80);// P
        mBrailleSVKeyCodeMap.append(0x00DE00, 81);// Q
        mBrailleSVKeyCodeMap.append(0x009E00, 82);// R
        mBrailleSVKeyCodeMap.append(0x004E00, 83);// S
        mBrailleSVKeyCodeMap.append(0x00CE00, 84);// T
        mBrailleSVKeyCodeMap.append(0x011600, 85);// U
        mBrailleSVKeyCodeMap.append(0x011E00, 86);// V
        mBrailleSVKeyCodeMap.append(0x01CA00, 87);// W
        mBrailleSVKeyCodeMap.append(0x015600, 88);// X
        mBrailleSVKeyCodeMap.append(0x01D600, 89);// Y
        mBrailleSVKeyCodeMap.append(0x019600, 90);// Z

        // control characters
        mBrailleSVKeyCodeMap.append(0x000200, 0);
        // These entries assign the control codes 1 to 31, with 0 on the line above; among them are
        // 8, 9, 10 and 13, which Java writes as '\b', '\t', '\n' and '\r'.
        mBrailleSVKeyCodeMap.append(0x004200, 1);
        mBrailleSVKeyCodeMap.append(0x028E00, 2);
        mBrailleSVKeyCodeMap.append(0x008A00, 3);
        mBrailleSVKeyCodeMap.append(0x035A00, 4);
        mBrailleSVKeyCodeMap.append(0x01C600, 5);
        mBrailleSVKeyCodeMap.append(0x034E00, 6);
        mBrailleSVKeyCodeMap.append(0x03DA00, 7);
        mBrailleSVKeyCodeMap.append(0x014200, 8);
        mBrailleSVKeyCodeMap.append(0x03D200, 9);
        mBrailleSVKeyCodeMap.append(0x03C600, 10);
        mBrailleSVKeyCodeMap.append(0x031C00, 11);
        mBrailleSVKeyCodeMap.append(0x02DE00, 12);
        mBrailleSVKeyCodeMap.append(0x024200, 13);
        mBrailleSVKeyCodeMap.append(0x01D200, 14);
        mBrailleSVKeyCodeMap.append(0x025C00, 15);
        mBrailleSVKeyCodeMap.append(0x019E00, 16);
        mBrailleSVKeyCodeMap.append(0x039A00, 17);
        mBrailleSVKeyCodeMap.append(0x01CE00, 18);
        mBrailleSVKeyCodeMap.append(0x029E00, 19);
        mBrailleSVKeyCodeMap.append(0x011A00, 20);
        mBrailleSVKeyCodeMap.append(0x014400, 21);
        mBrailleSVKeyCodeMap.append(0x030C00, 22);
        mBrailleSVKeyCodeMap.append(0x035200, 23);
        mBrailleSVKeyCodeMap.append(0x035600, 24);
        mBrailleSVKeyCodeMap.append(0x03D600, 25);
        mBrailleSVKeyCodeMap.append(0x010E00, 26);
        mBrailleSVKeyCodeMap.append(0x038400, 27);
        mBrailleSVKeyCodeMap.append(0x03D400, 28);
        mBrailleSVKeyCodeMap.append(0x018600, 29);
        mBrailleSVKeyCodeMap.append(0x004600, 30);
        mBrailleSVKeyCodeMap.append(0x028000, 31);

        // Printable ASCII punctuation, filling the value gaps around the digits (48 to 57) and the
        // letters (65 to 90 and 97 to 122).
        mBrailleSVKeyCodeMap.append(0x008C00, 33); // !
        mBrailleSVKeyCodeMap.append(0x018000, 34); // "
        mBrailleSVKeyCodeMap.append(0x01C400, 35); // #
        mBrailleSVKeyCodeMap.append(0x028C00, 36); // $
        mBrailleSVKeyCodeMap.append(0x034200, 37); // %
        mBrailleSVKeyCodeMap.append(0x034400, 38); // &
        mBrailleSVKeyCodeMap.append(0x008000, 39); // '
        mBrailleSVKeyCodeMap.append(0x010C00, 40); // (
        mBrailleSVKeyCodeMap.append(0x018400, 41); // )
        mBrailleSVKeyCodeMap.append(0x008400, 42); // *
        mBrailleSVKeyCodeMap.append(0x018800, 43); // +
        mBrailleSVKeyCodeMap.append(0x000800, 44); // ,
        mBrailleSVKeyCodeMap.append(0x010400, 45); // -
        mBrailleSVKeyCodeMap.append(0x000400, 46); //.
        mBrailleSVKeyCodeMap.append(0x004400, 47); // /
        mBrailleSVKeyCodeMap.append(0x008800, 58); // :

        mBrailleSVKeyCodeMap.append(0x000C00, 59); // ;
        mBrailleSVKeyCodeMap.append(0x028400, 60); // <
        mBrailleSVKeyCodeMap.append(0x018C00, 61); // =
        mBrailleSVKeyCodeMap.append(0x010A00, 62); // >
        mBrailleSVKeyCodeMap.append(0x010800, 63); // ?
        mBrailleSVKeyCodeMap.append(0x024000, 64); // @

        // Values 91 to 96 sit between Z (90) and a (97); 123 to 127 follow z (122), ending with
        // DEL at 127.
        mBrailleSVKeyCodeMap.append(0x039C00, 91); // [
        mBrailleSVKeyCodeMap.append(0x031000, 92); // BACKSLASH
        mBrailleSVKeyCodeMap.append(0x03CC00, 93); // ]
        mBrailleSVKeyCodeMap.append(0x028200, 94); // ^
        mBrailleSVKeyCodeMap.append(0x010000, 95); // _
        mBrailleSVKeyCodeMap.append(0x014000, 96); // `

        mBrailleSVKeyCodeMap.append(0x030E00, 123); // {
        mBrailleSVKeyCodeMap.append(0x03C000, 124); // |
        mBrailleSVKeyCodeMap.append(0x038600, 125); // }
        mBrailleSVKeyCodeMap.append(0x030800, 126); // ~
        mBrailleSVKeyCodeMap.append(0x02DC00, 127); // DEL
        // Values 161 to 255 are the Latin-1 Supplement, whose code points are the same in Unicode,
        // so a value cast to char gives the character named in the comment; 128 to 160 get no
        // entry, so getKeyValue returns 0 for them.
        mBrailleSVKeyCodeMap.append(0x010600, 161); // ¡
        mBrailleSVKeyCodeMap.append(0x034C00, 162); // ¢
        mBrailleSVKeyCodeMap.append(0x021C00, 163); // £
        mBrailleSVKeyCodeMap.append(0x024A00, 164); // ¤
        mBrailleSVKeyCodeMap.append(0x034A00, 165); // ¥
        mBrailleSVKeyCodeMap.append(0x031A00, 166); // ¦
        mBrailleSVKeyCodeMap.append(0x014400, 167); // §
        mBrailleSVKeyCodeMap.append(0x030600, 168); //¨
        mBrailleSVKeyCodeMap.append(0x03D000, 169); // ©
        mBrailleSVKeyCodeMap.append(0x03CE00, 170); // ª
        mBrailleSVKeyCodeMap.append(0x020E00, 171); // «
        mBrailleSVKeyCodeMap.append(0x02D400, 172); // ¬
        mBrailleSVKeyCodeMap.append(0x038C00, 173); // soft hyphen
        mBrailleSVKeyCodeMap.append(0x035800, 174); // ®
        mBrailleSVKeyCodeMap.append(0x029200, 175); // ¯
        mBrailleSVKeyCodeMap.append(0x039200, 176); // °
        mBrailleSVKeyCodeMap.append(0x035C00, 177); // ±
        mBrailleSVKeyCodeMap.append(0x000600, 178); // ²
        mBrailleSVKeyCodeMap.append(0x018A00, 179); // ³
        mBrailleSVKeyCodeMap.append(0x028800, 180); // ´
        mBrailleSVKeyCodeMap.append(0x025600, 181); // µ
        mBrailleSVKeyCodeMap.append(0x011A00, 182); // ¶
        mBrailleSVKeyCodeMap.append(0x020000, 183); // ·
        mBrailleSVKeyCodeMap.append(0x039800, 184); // ¸
        mBrailleSVKeyCodeMap.append(0x035000, 185); // ¹
        mBrailleSVKeyCodeMap.append(0x029400, 186); // º
        mBrailleSVKeyCodeMap.append(0x038200, 187); // »
        mBrailleSVKeyCodeMap.append(0x029C00, 188); // ¼
        mBrailleSVKeyCodeMap.append(0x031400, 189); // ½
        mBrailleSVKeyCodeMap.append(0x028600, 190); // ¾
        mBrailleSVKeyCodeMap.append(0x020400, 191); // ¿

        // Accented capitals, 192 to 222, with × at 215 placed among them as in Latin-1.
        mBrailleSVKeyCodeMap.append(0x015200, 192); // À
        mBrailleSVKeyCodeMap.append(0x039600, 193); // Á
        mBrailleSVKeyCodeMap.append(0x02CA00, 194); // Â

        mBrailleSVKeyCodeMap.append(0x029600, 195); // Ã
        mBrailleSVKeyCodeMap.append(0x00C600, 196); // Ä
        mBrailleSVKeyCodeMap.append(0x011200, 197); // Å
        mBrailleSVKeyCodeMap.append(0x02C600, 198); // Æ
        mBrailleSVKeyCodeMap.append(0x015E00, 199); // Ç
        mBrailleSVKeyCodeMap.append(0x021E00, 200); // È
        mBrailleSVKeyCodeMap.append(0x01DE00, 201); // É
        mBrailleSVKeyCodeMap.append(0x030000, 202); // Ê
        mBrailleSVKeyCodeMap.append(0x000A00, 203); // Ë
        mBrailleSVKeyCodeMap.append(0x00C200, 204); // Ì
        mBrailleSVKeyCodeMap.append(0x025400, 205); // Í
        mBrailleSVKeyCodeMap.append(0x02C000, 206); // Î

        mBrailleSVKeyCodeMap.append(0x010200, 207); // Ï
        mBrailleSVKeyCodeMap.append(0x014E00, 208); // Ð
        mBrailleSVKeyCodeMap.append(0x01DA00, 209); // Ñ
        mBrailleSVKeyCodeMap.append(0x025E00, 210); // Ò
        mBrailleSVKeyCodeMap.append(0x021200, 211); // Ó
        mBrailleSVKeyCodeMap.append(0x02DA00, 212); // Ô
        mBrailleSVKeyCodeMap.append(0x024E00, 213); // Õ
        mBrailleSVKeyCodeMap.append(0x014A00, 214); //Ö

        mBrailleSVKeyCodeMap.append(0x035400, 215); // ×
        mBrailleSVKeyCodeMap.append(0x019200, 216); // Ø
        mBrailleSVKeyCodeMap.append(0x02D200, 217); // Ù
        mBrailleSVKeyCodeMap.append(0x029A00, 218); // Ú
        mBrailleSVKeyCodeMap.append(0x03CA00, 219); // Û
        mBrailleSVKeyCodeMap.append(0x019A00, 220); // Ü
        mBrailleSVKeyCodeMap.append(0x025A00, 221); // Ý
        mBrailleSVKeyCodeMap.append(0x035E00, 222); // Þ
        mBrailleSVKeyCodeMap.append(0x021A00, 223); // ß
        // Small accented letters, 224 to 255, with ÷ at 247; unlike A to Z, their codes do not
        // follow a fixed offset from the capitals.
        mBrailleSVKeyCodeMap.append(0x019C00, 224); // à
        mBrailleSVKeyCodeMap.append(0x039E00, 225); // á
        mBrailleSVKeyCodeMap.append(0x031200, 226); // â
        mBrailleSVKeyCodeMap.append(0x031600, 227); // ã
        mBrailleSVKeyCodeMap.append(0x00C400, 228); // ä
        mBrailleSVKeyCodeMap.append(0x011000, 229); // å
        mBrailleSVKeyCodeMap.append(0x02C400, 230); // æ
        mBrailleSVKeyCodeMap.append(0x015C00, 231); // ç
        mBrailleSVKeyCodeMap.append(0x014C00, 232); // è
        mBrailleSVKeyCodeMap.append(0x01DC00, 233); // é
        mBrailleSVKeyCodeMap.append(0x011800, 234); // ê
        mBrailleSVKeyCodeMap.append(0x015800, 235); // ë
        mBrailleSVKeyCodeMap.append(0x024600, 236); // ì
        mBrailleSVKeyCodeMap.append(0x024400, 237); // í
        mBrailleSVKeyCodeMap.append(0x015000, 238); // î
        mBrailleSVKeyCodeMap.append(0x01D800, 239); // ï
        mBrailleSVKeyCodeMap.append(0x038000, 240); // ð
        mBrailleSVKeyCodeMap.append(0x03D800, 241); // ñ
        mBrailleSVKeyCodeMap.append(0x034600, 242); // ò
        mBrailleSVKeyCodeMap.append(0x014600, 243); // ó
        mBrailleSVKeyCodeMap.append(0x01D000, 244); // ô
        mBrailleSVKeyCodeMap.append(0x024C00, 245); // õ
        mBrailleSVKeyCodeMap.append(0x014800, 246); // ö
        mBrailleSVKeyCodeMap.append(0x038800, 247); // ÷
        mBrailleSVKeyCodeMap.append(0x02C200, 248); // ø
        mBrailleSVKeyCodeMap.append(0x01CC00, 249); // ù
        mBrailleSVKeyCodeMap.append(0x038A00, 250); // ú
        mBrailleSVKeyCodeMap.append(0x019000, 251); // û
        mBrailleSVKeyCodeMap.append(0x019800, 252); // ü
        mBrailleSVKeyCodeMap.append(0x03C400, 253); // ý
        mBrailleSVKeyCodeMap.append(0x02CE00, 254); // þ
        mBrailleSVKeyCodeMap.append(0x031800, 255); // ÿ
    }

    @Override
    public int getIntValue(int brailleKeycode) {
        // Looks the key up by binary search and returns its value, or -1 when absent; because key
        // 0x000200 maps to the real value 0, callers must test for -1, not 0. Example: 0x001000
        // returns 97, 0x001200 returns 65.
        return mBrailleSVKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Same contract as getIntValue, but against the separate control table, so a code found by
        // getIntValue can still return -1 here.
        return mControlSVKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans entries one by one in ascending key order and returns the first
        // match, so a value stored under several keys yields its smallest key. Example: data 97
        // finds the entry for 0x001000 and returns 0x001000.
        int nReset = mBrailleSVKeyCodeMap.indexOfValue(data);
        // -1 means no key carries this value; the fallback 0 is not a key in the table, so it
        // cannot be mistaken for a real key code.
        if (nReset != -1)
            return mBrailleSVKeyCodeMap.keyAt(nReset);
        else
            return 0;
    }
}
