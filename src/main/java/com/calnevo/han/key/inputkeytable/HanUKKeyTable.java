/*
 * Translates between braille key codes and character codes using two static SparseIntArray tables
 * that the static initializer fills once, when the class loads. getIntValue looks up the printable
 * or extended character for a code. getControlIntValue looks up a control code (1..31) for the
 * same kind of input. getKeyValue runs the forward table in reverse. All instances share the
 * tables and nothing writes to them after loading, so the methods can be called in any order.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Every lookup goes through the static maps, so all instances behave identically and creating one
 * adds no state.
 */
public class HanUKKeyTable implements IKeyTable {

    /**
     * Forward table from a braille key code to the character code it produces, for example key
     * 4096 to 97 ('a') and key 12800 to 65 ('A'). The static block is its only writer, and the
     * getters only read it.
     */
    private static SparseIntArray mBrailleUKKeyCodeMap = new SparseIntArray();
    /**
     * Used only by getControlIntValue. It reuses keys from mBrailleUKKeyCodeMap but maps them to
     * control codes, so one braille code can mean a letter or a control character depending on
     * which getter the caller picks.
     */
    private static SparseIntArray mControlUKKeyCodeMap = new SparseIntArray();

    static {
        // Braille key code -> character code
        // digits '0'..'9'
        mBrailleUKKeyCodeMap.append(121856, 48);
        // Keys are not appended in ascending order (121856, then 69632). SparseIntArray.append
        // therefore falls back to a sorted insert, and lookups do not depend on the order of these
        // lines.
        mBrailleUKKeyCodeMap.append(69632, 49);
        mBrailleUKKeyCodeMap.append(71680, 50);
        mBrailleUKKeyCodeMap.append(86016, 51);
        mBrailleUKKeyCodeMap.append(118784, 52);
        mBrailleUKKeyCodeMap.append(102400, 53);
        mBrailleUKKeyCodeMap.append(88064, 54);
        mBrailleUKKeyCodeMap.append(120832, 55);
        mBrailleUKKeyCodeMap.append(104448, 56);
        mBrailleUKKeyCodeMap.append(83968, 57);

        // lower case 'a'..'z'
        mBrailleUKKeyCodeMap.append(4096, 97);
        mBrailleUKKeyCodeMap.append(6144, 98);
        mBrailleUKKeyCodeMap.append(20480, 99);
        mBrailleUKKeyCodeMap.append(53248, 100);
        mBrailleUKKeyCodeMap.append(36864, 101);
        mBrailleUKKeyCodeMap.append(22528, 102);
        mBrailleUKKeyCodeMap.append(55296, 103);
        mBrailleUKKeyCodeMap.append(38912, 104);
        mBrailleUKKeyCodeMap.append(18432, 105);
        mBrailleUKKeyCodeMap.append(51200, 106);
        mBrailleUKKeyCodeMap.append(5120, 107);
        mBrailleUKKeyCodeMap.append(7168, 108);
        mBrailleUKKeyCodeMap.append(21504, 109);
        mBrailleUKKeyCodeMap.append(54272, 110);
        mBrailleUKKeyCodeMap.append(37888, 111);
        mBrailleUKKeyCodeMap.append(23552, 112);
        mBrailleUKKeyCodeMap.append(56320, 113);
        mBrailleUKKeyCodeMap.append(39936, 114);
        mBrailleUKKeyCodeMap.append(19456, 115);
        mBrailleUKKeyCodeMap.append(52224, 116);
        mBrailleUKKeyCodeMap.append(70656, 117);
        mBrailleUKKeyCodeMap.append(72704, 118);
        mBrailleUKKeyCodeMap.append(116736, 119);
        mBrailleUKKeyCodeMap.append(87040, 120);
        mBrailleUKKeyCodeMap.append(119808, 121);
        mBrailleUKKeyCodeMap.append(103424, 122);

        // upper case 'A'..'Z'
        mBrailleUKKeyCodeMap.append(12800, 65);
        // Each capital sits on a different key from its lower case letter, for example 6144 is 'b'
        // (98) and 14848 is 'B' (66). The caller gets the capital directly and does not need to
        // apply a shift.
        mBrailleUKKeyCodeMap.append(14848, 66);
        mBrailleUKKeyCodeMap.append(29184, 67);
        mBrailleUKKeyCodeMap.append(61952, 68);
        mBrailleUKKeyCodeMap.append(45568, 69);
        mBrailleUKKeyCodeMap.append(31232, 70);
        mBrailleUKKeyCodeMap.append(64000, 71);
        mBrailleUKKeyCodeMap.append(47616, 72);
        mBrailleUKKeyCodeMap.append(27136, 73);
        mBrailleUKKeyCodeMap.append(59904, 74);
        mBrailleUKKeyCodeMap.append(13824, 75);
        mBrailleUKKeyCodeMap.append(15872, 76);
        mBrailleUKKeyCodeMap.append(30208, 77);
        mBrailleUKKeyCodeMap.append(62976, 78);
        mBrailleUKKeyCodeMap.append(46592, 79);
        mBrailleUKKeyCodeMap.append(32256, 80);
        mBrailleUKKeyCodeMap.append(65024, 81);
        mBrailleUKKeyCodeMap.append(48640, 82);
        mBrailleUKKeyCodeMap.append(28160, 83);
        mBrailleUKKeyCodeMap.append(60928, 84);
        mBrailleUKKeyCodeMap.append(79360, 85);
        mBrailleUKKeyCodeMap.append(81408, 86);
        mBrailleUKKeyCodeMap.append(125440, 87);
        mBrailleUKKeyCodeMap.append(95744, 88);
        mBrailleUKKeyCodeMap.append(128512, 89);
        mBrailleUKKeyCodeMap.append(112128, 90);

        // space and punctuation
        mBrailleUKKeyCodeMap.append(8192, 32);
        // Space (32) and the ASCII punctuation from 33 to 126 live in this same table, so
        // getIntValue covers them with no separate punctuation lookup.
        mBrailleUKKeyCodeMap.append(115712, 33);
        mBrailleUKKeyCodeMap.append(16384, 34);
        mBrailleUKKeyCodeMap.append(98304, 35);
        mBrailleUKKeyCodeMap.append(114688, 36);
        mBrailleUKKeyCodeMap.append(81920, 37);
        mBrailleUKKeyCodeMap.append(89088, 38);
        mBrailleUKKeyCodeMap.append(1024, 39);
        mBrailleUKKeyCodeMap.append(49152, 40);
        mBrailleUKKeyCodeMap.append(50176, 41);
        mBrailleUKKeyCodeMap.append(33792, 42);
        mBrailleUKKeyCodeMap.append(35840, 43);
        mBrailleUKKeyCodeMap.append(2048, 44);
        mBrailleUKKeyCodeMap.append(66560, 45);
        mBrailleUKKeyCodeMap.append(100352, 46);
        mBrailleUKKeyCodeMap.append(17408, 47);
        mBrailleUKKeyCodeMap.append(34816, 58);
        mBrailleUKKeyCodeMap.append(3072, 59);
        mBrailleUKKeyCodeMap.append(68608, 60);
        mBrailleUKKeyCodeMap.append(101376, 61);
        mBrailleUKKeyCodeMap.append(99328, 62);
        mBrailleUKKeyCodeMap.append(67584, 63);
        mBrailleUKKeyCodeMap.append(93696, 64);
        mBrailleUKKeyCodeMap.append(114176, 91);
        mBrailleUKKeyCodeMap.append(41472, 92);
        mBrailleUKKeyCodeMap.append(126464, 93);
        mBrailleUKKeyCodeMap.append(74240, 94);
        mBrailleUKKeyCodeMap.append(92672, 95);
        mBrailleUKKeyCodeMap.append(84992, 96);
        mBrailleUKKeyCodeMap.append(105472, 123);
        mBrailleUKKeyCodeMap.append(32768, 124);
        mBrailleUKKeyCodeMap.append(117760, 125);
        mBrailleUKKeyCodeMap.append(65536, 126);

        // tab
        mBrailleUKKeyCodeMap.append(158208, 9);

        // extended characters
        mBrailleUKKeyCodeMap.append(207360, 131);
        // Values here go beyond 127 (131 and 161..255), so a result from getIntValue is not
        // limited to 7-bit ASCII.
        mBrailleUKKeyCodeMap.append(205824, 161);
        mBrailleUKKeyCodeMap.append(142848, 162);
        mBrailleUKKeyCodeMap.append(208384, 163);
        mBrailleUKKeyCodeMap.append(241152, 165);
        mBrailleUKKeyCodeMap.append(228352, 170);
        mBrailleUKKeyCodeMap.append(239616, 171);
        mBrailleUKKeyCodeMap.append(173056, 172);
        mBrailleUKKeyCodeMap.append(140288, 186);
        mBrailleUKKeyCodeMap.append(156672, 187);
        mBrailleUKKeyCodeMap.append(141312, 188);
        mBrailleUKKeyCodeMap.append(175104, 189);
        mBrailleUKKeyCodeMap.append(188416, 191);
        mBrailleUKKeyCodeMap.append(10752, 193);
        mBrailleUKKeyCodeMap.append(240128, 196);
        mBrailleUKKeyCodeMap.append(157184, 197);
        mBrailleUKKeyCodeMap.append(211456, 198);
        mBrailleUKKeyCodeMap.append(139776, 199);
        mBrailleUKKeyCodeMap.append(130560, 201);
        mBrailleUKKeyCodeMap.append(91648, 209);
        mBrailleUKKeyCodeMap.append(221184, 210);
        mBrailleUKKeyCodeMap.append(223744, 215);
        mBrailleUKKeyCodeMap.append(43520, 218);
        mBrailleUKKeyCodeMap.append(174592, 221);
        mBrailleUKKeyCodeMap.append(221696, 224);
        mBrailleUKKeyCodeMap.append(139264, 225);
        mBrailleUKKeyCodeMap.append(238080, 226);
        mBrailleUKKeyCodeMap.append(238080, 227);
        mBrailleUKKeyCodeMap.append(254464, 228);
        mBrailleUKKeyCodeMap.append(228864, 229);
        mBrailleUKKeyCodeMap.append(209408, 230);
        mBrailleUKKeyCodeMap.append(140800, 231);
        mBrailleUKKeyCodeMap.append(173568, 232);
        mBrailleUKKeyCodeMap.append(156160, 233);
        mBrailleUKKeyCodeMap.append(188928, 234);
        mBrailleUKKeyCodeMap.append(189952, 235);
        mBrailleUKKeyCodeMap.append(206336, 236);
        mBrailleUKKeyCodeMap.append(254976, 237);
        mBrailleUKKeyCodeMap.append(141824, 238);
        mBrailleUKKeyCodeMap.append(175616, 239);
        mBrailleUKKeyCodeMap.append(175616, 240);
        mBrailleUKKeyCodeMap.append(253952, 241);
        mBrailleUKKeyCodeMap.append(242176, 242);
        mBrailleUKKeyCodeMap.append(155648, 243);
        mBrailleUKKeyCodeMap.append(225792, 244);
        mBrailleUKKeyCodeMap.append(225792, 245);
        mBrailleUKKeyCodeMap.append(258560, 246);
        mBrailleUKKeyCodeMap.append(211968, 247);
        mBrailleUKKeyCodeMap.append(258560, 248);
        mBrailleUKKeyCodeMap.append(260608, 249);
        mBrailleUKKeyCodeMap.append(237568, 250);
        mBrailleUKKeyCodeMap.append(227840, 251);
        mBrailleUKKeyCodeMap.append(255488, 252);
        mBrailleUKKeyCodeMap.append(244224, 255);

        ///////////////////////////////////// Control Key Map /////////////////////////////////////
        // Ctrl + 'a'..'z' -> 1..26
        mControlUKKeyCodeMap.append(4096, 1);
        // The keys follow the letter keys of the forward table in alphabet order, so Ctrl plus a
        // letter gives its alphabet position. Key 4096 is 'a' (97) above and 1 here, and key
        // 103424 is 'z' (122) above and 26 here.
        mControlUKKeyCodeMap.append(6144, 2);
        mControlUKKeyCodeMap.append(20480, 3);
        mControlUKKeyCodeMap.append(53248, 4);
        mControlUKKeyCodeMap.append(36864, 5);
        mControlUKKeyCodeMap.append(22528, 6);
        mControlUKKeyCodeMap.append(55296, 7);
        mControlUKKeyCodeMap.append(38912, 8);
        mControlUKKeyCodeMap.append(18432, 9);
        mControlUKKeyCodeMap.append(51200, 10);
        mControlUKKeyCodeMap.append(5120, 11);
        mControlUKKeyCodeMap.append(7168, 12);
        mControlUKKeyCodeMap.append(21504, 13);
        mControlUKKeyCodeMap.append(54272, 14);
        mControlUKKeyCodeMap.append(37888, 15);
        mControlUKKeyCodeMap.append(23552, 16);
        mControlUKKeyCodeMap.append(56320, 17);
        mControlUKKeyCodeMap.append(39936, 18);
        mControlUKKeyCodeMap.append(19456, 19);
        mControlUKKeyCodeMap.append(52224, 20);
        mControlUKKeyCodeMap.append(70656, 21);
        mControlUKKeyCodeMap.append(72704, 22);
        mControlUKKeyCodeMap.append(116736, 23);
        mControlUKKeyCodeMap.append(87040, 24);
        mControlUKKeyCodeMap.append(119808, 25);
        mControlUKKeyCodeMap.append(103424, 26);
        // Codes 27 to 31 continue past 'z' on keys that the forward table gives to other
        // characters: 83968 ('9'), 104448 ('8'), 120832 ('7'), 49152 ('(') and 114688 ('$').
        mControlUKKeyCodeMap.append(83968, 27);
        mControlUKKeyCodeMap.append(104448, 28);
        mControlUKKeyCodeMap.append(120832, 29);
        mControlUKKeyCodeMap.append(49152, 30);
        mControlUKKeyCodeMap.append(114688, 31);
    }

    @Override
    public int getIntValue(int brailleKeycode) {
        // Binary search over the sorted keys, with -1 for any code never appended. For example,
        // getIntValue(4096) returns 97, but an unknown chord returns -1, which a caller must check
        // before treating the result as a character.
        return mBrailleUKKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Same lookup against the control table. A key found only in the forward table, such as
        // 69632 ('1'), returns -1 here, so the caller still has getIntValue to try.
        return mControlUKKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans the values one by one and returns the first matching index, which is
        // the smallest key with that value because keys stay sorted. Only the forward table is
        // searched, so getKeyValue(9) returns the tab key 158208, not the Ctrl key 18432 that also
        // maps to 9.
        int nReset = mBrailleUKKeyCodeMap.indexOfValue(data);

        // keyAt turns the array index back into the braille code. For example, data 97 finds the
        // entry for 'a' and returns 4096.
        if (nReset != -1)
            return mBrailleUKKeyCodeMap.keyAt(nReset);

        // A miss returns 0, not the -1 the forward getters use, so callers of this method must
        // test for 0. No appended key is 0 (the smallest is 1024), so 0 cannot be mistaken for a
        // real code.
        return 0;
    }
}
