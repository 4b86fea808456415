/*
 * Translates integer key codes into output integers through two fixed lookup tables, and maps
 * outputs back to key codes for the main table. Both tables are static SparseIntArray instances.
 * Static initializer blocks fill them once, in textual order, when the class loads, and every
 * instance shares them. getIntValue reads the main table and getControlIntValue reads the smaller
 * control table; both return -1 for a code with no entry. getKeyValue does the reverse lookup on
 * the main table only and returns 0 when no key carries the value. No per-instance state exists,
 * so the methods can be called in any order.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Callers reach the tables only through the three overridden methods below, and none of them
 * writes to a table, so the contents stay as the static blocks left them.
 */
public class HanESKeyTable implements IKeyTable {
    /**
     * Main table, keyed by the incoming code. The appends below are not in ascending key order.
     * SparseIntArray.append falls back to put for any key not larger than the current largest, so
     * each entry is inserted at its binary-search position and the keys stay sorted. For example,
     * 214528 goes in first, and 69632 is then placed before it. Lookups by key therefore cost
     * O(log n).
     */
    private static SparseIntArray mBrailleESKeyCodeMap = new SparseIntArray();

    static {
        // The first ten entries give the values 48 through 57, one value per key.
        mBrailleESKeyCodeMap.append(214528, 48);
        mBrailleESKeyCodeMap.append(69632, 49);
        mBrailleESKeyCodeMap.append(71680, 50);
        mBrailleESKeyCodeMap.append(86016, 51);
        mBrailleESKeyCodeMap.append(118784, 52);
        mBrailleESKeyCodeMap.append(102400, 53);
        mBrailleESKeyCodeMap.append(88064, 54);
        mBrailleESKeyCodeMap.append(120832, 55);
        mBrailleESKeyCodeMap.append(104448, 56);
        mBrailleESKeyCodeMap.append(83968, 57);
        // This run maps 26 keys to 97 through 122. The control table reuses these same 26 keys
        // with the values 1 through 26. So key 4096 yields 97 from getIntValue and 1 from
        // getControlIntValue.
        mBrailleESKeyCodeMap.append(4096, 97);
        mBrailleESKeyCodeMap.append(6144, 98);
        mBrailleESKeyCodeMap.append(20480, 99);
        mBrailleESKeyCodeMap.append(53248, 100);
        mBrailleESKeyCodeMap.append(36864, 101);
        mBrailleESKeyCodeMap.append(22528, 102);
        mBrailleESKeyCodeMap.append(55296, 103);
        mBrailleESKeyCodeMap.append(38912, 104);
        mBrailleESKeyCodeMap.append(18432, 105);
        mBrailleESKeyCodeMap.append(51200, 106);
        mBrailleESKeyCodeMap.append(5120, 107);
        mBrailleESKeyCodeMap.append(7168, 108);
        mBrailleESKeyCodeMap.append(21504, 109);
        mBrailleESKeyCodeMap.append(54272, 110);
        mBrailleESKeyCodeMap.append(37888, 111);
        mBrailleESKeyCodeMap.append(23552, 112);
        mBrailleESKeyCodeMap.append(56320, 113);
        mBrailleESKeyCodeMap.append(39936, 114);
        mBrailleESKeyCodeMap.append(19456, 115);
        mBrailleESKeyCodeMap.append(52224, 116);
        mBrailleESKeyCodeMap.append(70656, 117);
        mBrailleESKeyCodeMap.append(72704, 118);
        mBrailleESKeyCodeMap.append(116736, 119);
        mBrailleESKeyCodeMap.append(87040, 120);
        mBrailleESKeyCodeMap.append(119808, 121);
        mBrailleESKeyCodeMap.append(103424, 122);
        // Each key in this run equals the key of the matching entry in the 97 to 122 run plus
        // 8704, and its value is that entry's value minus 32. For example, 4096 + 8704 = 12800
        // maps to 65, while 4096 maps to 97. Likewise 103424 + 8704 = 112128 maps to 90, while
        // 103424 maps to 122.
        mBrailleESKeyCodeMap.append(12800, 65);
        mBrailleESKeyCodeMap.append(14848, 66);
        mBrailleESKeyCodeMap.append(29184, 67);
        mBrailleESKeyCodeMap.append(61952, 68);
        mBrailleESKeyCodeMap.append(45568, 69);
        mBrailleESKeyCodeMap.append(31232, 70);
        mBrailleESKeyCodeMap.append(64000, 71);
        mBrailleESKeyCodeMap.append(47616, 72);
        mBrailleESKeyCodeMap.append(27136, 73);
        mBrailleESKeyCodeMap.append(59904, 74);
        mBrailleESKeyCodeMap.append(13824, 75);
        mBrailleESKeyCodeMap.append(15872, 76);
        mBrailleESKeyCodeMap.append(30208, 77);
        mBrailleESKeyCodeMap.append(62976, 78);
        mBrailleESKeyCodeMap.append(46592, 79);
        mBrailleESKeyCodeMap.append(32256, 80);
        mBrailleESKeyCodeMap.append(65024, 81);
        mBrailleESKeyCodeMap.append(48640, 82);
        mBrailleESKeyCodeMap.append(28160, 83);
        mBrailleESKeyCodeMap.append(60928, 84);
        mBrailleESKeyCodeMap.append(79360, 85);
        mBrailleESKeyCodeMap.append(81408, 86);
        mBrailleESKeyCodeMap.append(125440, 87);
        mBrailleESKeyCodeMap.append(95744, 88);
        mBrailleESKeyCodeMap.append(128512, 89);
        mBrailleESKeyCodeMap.append(112128, 90);
        // The single key 8192 gives 32. It has no entry in the control table, so
        // getControlIntValue(8192) returns -1.
        mBrailleESKeyCodeMap.append(8192, 32);
        // These keys give the values 0 through 31. They differ from the control table's keys,
        // which also lead to 1 through 31. So the same output can come from two different codes
        // depending on which lookup is used: 133632 gives 1 here, and 4096 gives 1 through the
        // control table.
        mBrailleESKeyCodeMap.append(164352, 0);
        mBrailleESKeyCodeMap.append(133632, 1);
        mBrailleESKeyCodeMap.append(137728, 2);
        mBrailleESKeyCodeMap.append(152064, 3);
        mBrailleESKeyCodeMap.append(184832, 4);
        mBrailleESKeyCodeMap.append(199168, 5);
        mBrailleESKeyCodeMap.append(154112, 6);
        mBrailleESKeyCodeMap.append(186880, 7);
        mBrailleESKeyCodeMap.append(170496, 8);
        mBrailleESKeyCodeMap.append(165376, 9);
        mBrailleESKeyCodeMap.append(182784, 10);
        mBrailleESKeyCodeMap.append(136704, 11);
        mBrailleESKeyCodeMap.append(138752, 12);
        mBrailleESKeyCodeMap.append(153088, 13);
        mBrailleESKeyCodeMap.append(185856, 14);
        mBrailleESKeyCodeMap.append(200192, 15);
        mBrailleESKeyCodeMap.append(155136, 16);
        mBrailleESKeyCodeMap.append(187904, 17);
        mBrailleESKeyCodeMap.append(171520, 18);
        mBrailleESKeyCodeMap.append(151040, 19);
        mBrailleESKeyCodeMap.append(183808, 20);
        mBrailleESKeyCodeMap.append(230912, 21);
        mBrailleESKeyCodeMap.append(204288, 22);
        mBrailleESKeyCodeMap.append(248320, 23);
        mBrailleESKeyCodeMap.append(218624, 24);
        mBrailleESKeyCodeMap.append(251392, 25);
        mBrailleESKeyCodeMap.append(235008, 26);
        mBrailleESKeyCodeMap.append(247296, 27);
        mBrailleESKeyCodeMap.append(122368, 28);
        mBrailleESKeyCodeMap.append(213504, 29);
        mBrailleESKeyCodeMap.append(180736, 30);
        mBrailleESKeyCodeMap.append(197120, 31);
        // From here the table covers the values between the earlier runs: 33 to 47, 58 to 64, 91
        // to 96 and 123 to 127. From the entry for 128 onward, the values rise by one per line up
        // to 255.
        mBrailleESKeyCodeMap.append(36352, 33);
        mBrailleESKeyCodeMap.append(98304, 34);
        mBrailleESKeyCodeMap.append(115712, 35);
        mBrailleESKeyCodeMap.append(89600, 36);
        mBrailleESKeyCodeMap.append(114688, 37);
        mBrailleESKeyCodeMap.append(89088, 38);
        mBrailleESKeyCodeMap.append(16384, 39);
        mBrailleESKeyCodeMap.append(202752, 40);
        mBrailleESKeyCodeMap.append(50688, 41);
        mBrailleESKeyCodeMap.append(100352, 42);
        mBrailleESKeyCodeMap.append(35840, 43);
        mBrailleESKeyCodeMap.append(2048, 44);
        mBrailleESKeyCodeMap.append(66560, 45);
        mBrailleESKeyCodeMap.append(1024, 46);
        mBrailleESKeyCodeMap.append(148992, 47);
        mBrailleESKeyCodeMap.append(34816, 58);
        mBrailleESKeyCodeMap.append(3072, 59);
        mBrailleESKeyCodeMap.append(68608, 60);
        mBrailleESKeyCodeMap.append(101376, 61);
        mBrailleESKeyCodeMap.append(99328, 62);
        mBrailleESKeyCodeMap.append(67584, 63);
        mBrailleESKeyCodeMap.append(32768, 64);
        mBrailleESKeyCodeMap.append(69120, 91);
        mBrailleESKeyCodeMap.append(121856, 92);
        mBrailleESKeyCodeMap.append(230400, 93);
        mBrailleESKeyCodeMap.append(49152, 94);
        mBrailleESKeyCodeMap.append(65536, 95);
        mBrailleESKeyCodeMap.append(163840, 96);
        mBrailleESKeyCodeMap.append(81920, 123);
        mBrailleESKeyCodeMap.append(245760, 124);
        mBrailleESKeyCodeMap.append(33792, 125);
        mBrailleESKeyCodeMap.append(33280, 126);
        mBrailleESKeyCodeMap.append(512, 127);
        // The values 128 through 255 follow in ascending value order, while their keys are
        // scattered. getKeyValue for any of these values has to scan for the key, because the
        // table is sorted by key, not by value.
        mBrailleESKeyCodeMap.append(171008, 128);
        mBrailleESKeyCodeMap.append(164864, 129);
        mBrailleESKeyCodeMap.append(1536, 130);
        mBrailleESKeyCodeMap.append(153600, 131);
        mBrailleESKeyCodeMap.append(131584, 132);
        mBrailleESKeyCodeMap.append(72192, 133);
        mBrailleESKeyCodeMap.append(133120, 134);
        mBrailleESKeyCodeMap.append(183296, 135);
        mBrailleESKeyCodeMap.append(180224, 136);
        mBrailleESKeyCodeMap.append(246272, 137);
        mBrailleESKeyCodeMap.append(252928, 138);
        mBrailleESKeyCodeMap.append(169984, 139);
        mBrailleESKeyCodeMap.append(217088, 140);
        mBrailleESKeyCodeMap.append(34304, 141);
        mBrailleESKeyCodeMap.append(151552, 142);
        mBrailleESKeyCodeMap.append(2560, 143);
        mBrailleESKeyCodeMap.append(196608, 144);
        mBrailleESKeyCodeMap.append(136192, 145);
        mBrailleESKeyCodeMap.append(132608, 146);
        mBrailleESKeyCodeMap.append(249856, 147);
        mBrailleESKeyCodeMap.append(154624, 148);
        mBrailleESKeyCodeMap.append(184320, 149);
        mBrailleESKeyCodeMap.append(197632, 150);
        mBrailleESKeyCodeMap.append(198144, 151);
        mBrailleESKeyCodeMap.append(250880, 152);
        mBrailleESKeyCodeMap.append(84480, 153);
        mBrailleESKeyCodeMap.append(104960, 154);
        mBrailleESKeyCodeMap.append(246784, 155);
        mBrailleESKeyCodeMap.append(138240, 156);
        mBrailleESKeyCodeMap.append(231936, 157);
        mBrailleESKeyCodeMap.append(231424, 158);
        mBrailleESKeyCodeMap.append(67072, 159);
        mBrailleESKeyCodeMap.append(234496, 160);
        mBrailleESKeyCodeMap.append(167424, 161);
        mBrailleESKeyCodeMap.append(203264, 162);
        mBrailleESKeyCodeMap.append(134656, 163);
        mBrailleESKeyCodeMap.append(100864, 164);
        mBrailleESKeyCodeMap.append(250368, 165);
        mBrailleESKeyCodeMap.append(147968, 166);
        mBrailleESKeyCodeMap.append(70144, 167);
        mBrailleESKeyCodeMap.append(198656, 168);
        mBrailleESKeyCodeMap.append(101888, 169);
        mBrailleESKeyCodeMap.append(232448, 170);
        mBrailleESKeyCodeMap.append(134144, 171);
        mBrailleESKeyCodeMap.append(35328, 172);
        mBrailleESKeyCodeMap.append(166912, 173);
        mBrailleESKeyCodeMap.append(199680, 174);
        mBrailleESKeyCodeMap.append(247808, 175);
        mBrailleESKeyCodeMap.append(131072, 176);
        mBrailleESKeyCodeMap.append(88576, 177);
        mBrailleESKeyCodeMap.append(16896, 178);
        mBrailleESKeyCodeMap.append(229376, 179);
        mBrailleESKeyCodeMap.append(82432, 180);
        mBrailleESKeyCodeMap.append(218112, 181);
        mBrailleESKeyCodeMap.append(119296, 182);
        mBrailleESKeyCodeMap.append(217600, 183);
        mBrailleESKeyCodeMap.append(122368, 184);
        mBrailleESKeyCodeMap.append(3584, 185);
        mBrailleESKeyCodeMap.append(229888, 186);
        mBrailleESKeyCodeMap.append(98816, 187);
        mBrailleESKeyCodeMap.append(86528, 188);
        mBrailleESKeyCodeMap.append(212992, 189);
        mBrailleESKeyCodeMap.append(147456, 190);
        mBrailleESKeyCodeMap.append(68096, 191);
        mBrailleESKeyCodeMap.append(237056, 192);
        mBrailleESKeyCodeMap.append(105984, 193);
        mBrailleESKeyCodeMap.append(135680, 194);
        mBrailleESKeyCodeMap.append(99840, 195);
        mBrailleESKeyCodeMap.append(181760, 196);
        mBrailleESKeyCodeMap.append(203776, 197);
        mBrailleESKeyCodeMap.append(132096, 198);
        mBrailleESKeyCodeMap.append(220672, 199);
        mBrailleESKeyCodeMap.append(216576, 200);
        mBrailleESKeyCodeMap.append(85504, 201);
        mBrailleESKeyCodeMap.append(168448, 202);
        mBrailleESKeyCodeMap.append(219648, 203);
        mBrailleESKeyCodeMap.append(50176, 204);
        mBrailleESKeyCodeMap.append(17920, 205);
        mBrailleESKeyCodeMap.append(150016, 206);
        mBrailleESKeyCodeMap.append(252416, 207);
        mBrailleESKeyCodeMap.append(185344, 208);
        mBrailleESKeyCodeMap.append(121344, 209);
        mBrailleESKeyCodeMap.append(182272, 210);
        mBrailleESKeyCodeMap.append(83456, 211);
        mBrailleESKeyCodeMap.append(169472, 212);
        mBrailleESKeyCodeMap.append(186368, 213);
        mBrailleESKeyCodeMap.append(215552, 214);
        mBrailleESKeyCodeMap.append(201216, 215);
        mBrailleESKeyCodeMap.append(116224, 216);
        mBrailleESKeyCodeMap.append(249344, 217);
        mBrailleESKeyCodeMap.append(118272, 218);
        mBrailleESKeyCodeMap.append(202240, 219);
        mBrailleESKeyCodeMap.append(236032, 220);
        mBrailleESKeyCodeMap.append(102912, 221);
        mBrailleESKeyCodeMap.append(187392, 222);
        mBrailleESKeyCodeMap.append(137216, 223);
        mBrailleESKeyCodeMap.append(236544, 224);
        mBrailleESKeyCodeMap.append(105472, 225);
        mBrailleESKeyCodeMap.append(135168, 226);
        mBrailleESKeyCodeMap.append(200704, 227);
        mBrailleESKeyCodeMap.append(181248, 228);
        mBrailleESKeyCodeMap.append(233984, 229);
        mBrailleESKeyCodeMap.append(152576, 230);
        mBrailleESKeyCodeMap.append(220160, 231);
        mBrailleESKeyCodeMap.append(216064, 232);
        mBrailleESKeyCodeMap.append(84992, 233);
        mBrailleESKeyCodeMap.append(167936, 234);
        mBrailleESKeyCodeMap.append(219136, 235);
        mBrailleESKeyCodeMap.append(148480, 236);
        mBrailleESKeyCodeMap.append(17408, 237);
        mBrailleESKeyCodeMap.append(149504, 238);
        mBrailleESKeyCodeMap.append(165888, 239);
        mBrailleESKeyCodeMap.append(232960, 240);
        mBrailleESKeyCodeMap.append(251904, 241);
        mBrailleESKeyCodeMap.append(214016, 242);
        mBrailleESKeyCodeMap.append(82944, 243);
        mBrailleESKeyCodeMap.append(168960, 244);
        mBrailleESKeyCodeMap.append(115200, 245);
        mBrailleESKeyCodeMap.append(215040, 246);
        mBrailleESKeyCodeMap.append(166400, 247);
        mBrailleESKeyCodeMap.append(49664, 248);
        mBrailleESKeyCodeMap.append(248832, 249);
        mBrailleESKeyCodeMap.append(117760, 250);
        mBrailleESKeyCodeMap.append(201728, 251);
        mBrailleESKeyCodeMap.append(235520, 252);
        mBrailleESKeyCodeMap.append(150528, 253);
        mBrailleESKeyCodeMap.append(233472, 254);
        mBrailleESKeyCodeMap.append(66048, 255);
    }

    /**
     * Control table. Only getControlIntValue reads it. getKeyValue never consults it, so no code
     * path maps its values back to keys.
     */
    private static SparseIntArray mControlESKeyCodeMap = new SparseIntArray();

    static {
        mControlESKeyCodeMap.append(4096, 1);
        mControlESKeyCodeMap.append(6144, 2);
        mControlESKeyCodeMap.append(20480, 3);
        mControlESKeyCodeMap.append(53248, 4);
        mControlESKeyCodeMap.append(36864, 5);
        mControlESKeyCodeMap.append(22528, 6);
        mControlESKeyCodeMap.append(55296, 7);
        mControlESKeyCodeMap.append(38912, 8);
        mControlESKeyCodeMap.append(18432, 9);
        mControlESKeyCodeMap.append(51200, 10);
        mControlESKeyCodeMap.append(5120, 11);
        mControlESKeyCodeMap.append(7168, 12);
        mControlESKeyCodeMap.append(21504, 13);
        mControlESKeyCodeMap.append(54272, 14);
        mControlESKeyCodeMap.append(37888, 15);
        mControlESKeyCodeMap.append(23552, 16);
        mControlESKeyCodeMap.append(56320, 17);
        mControlESKeyCodeMap.append(39936, 18);
        mControlESKeyCodeMap.append(19456, 19);
        mControlESKeyCodeMap.append(52224, 20);
        mControlESKeyCodeMap.append(70656, 21);
        mControlESKeyCodeMap.append(72704, 22);
        mControlESKeyCodeMap.append(116736, 23);
        mControlESKeyCodeMap.append(87040, 24);
        mControlESKeyCodeMap.append(119808, 25);
        mControlESKeyCodeMap.append(103424, 26);
        // The last five entries use keys that the main table maps to 57, 56, 55, 94 and 37
        // respectively, and give 27 through 31 here.
        mControlESKeyCodeMap.append(83968, 27);
        mControlESKeyCodeMap.append(104448, 28);
        mControlESKeyCodeMap.append(120832, 29);
        mControlESKeyCodeMap.append(49152, 30);
        mControlESKeyCodeMap.append(114688, 31);
    }

    /**
     * Forward lookup on the main table.
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        // SparseIntArray.get does a binary search over the sorted keys and returns the default -1
        // when the code is absent. Every stored value is in the range 0 to 255, so -1 cannot be
        // mistaken for a real result. No key is 0 or negative, so such inputs always yield -1.
        return mBrailleESKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Forward lookup on the control table, with the same -1 default.
     */
    @Override
    public int getControlIntValue(int brailleKeycode) {
        // A code can be present in one table and absent from the other. For example, 4096 gives 1
        // here and 97 from getIntValue, while 8192 gives -1 here and 32 from getIntValue.
        return mControlESKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Reverse lookup: finds a main-table key whose value equals data.
     */
    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans the values linearly, in ascending key order, and returns the first
        // matching index or -1. This costs O(n) over all entries, unlike the binary search in the
        // forward methods. If several keys shared a value, the smallest key would win. For
        // example, data 97 is found at the index of key 4096.
        int nReset = mBrailleESKeyCodeMap.indexOfValue(data);
        // keyAt turns the found index back into the key. The index is valid here because the table
        // is not modified between the search and this read.
        if (nReset != -1) return mBrailleESKeyCodeMap.keyAt(nReset);
        // Returns 0 as the not-found result. No key in the main table is 0, so it cannot be
        // confused with a real key, but it differs from the -1 default of the forward methods.
        // Values stored only in the control table are not searched, so getKeyValue(1) returns
        // 133632 from the main table, not 4096.
        return 0;
    }
}
