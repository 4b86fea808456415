/*
 * Translates between braille key codes and integer values using lookup tables that are built once,
 * when the class is first initialized. The forward table maps a braille key code to a value from
 * 0x00 through 0xff, with 0x81 and 0xa0 left out. getIntValue reads that table by key, and
 * getKeyValue scans it by value to go the other way. A second, control table is read only by
 * getControlIntValue. Both tables are static, so every instance shares them, and no method here
 * writes to them after the initializer, so callers need no particular order of calls.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * The lookups depend only on the static tables, so any number of instances can be created and they
 * all give the same answers for the same input.
 */
public class HanGEKeyTable implements IKeyTable {

    /**
     * Forward table from braille key code to value. SparseIntArray keeps its keys sorted ascending
     * in primitive int arrays, so get is a binary search and no Integer boxing takes place.
     */
    private static SparseIntArray mBrailleGEKeyCodeMap;
    /**
     * Control table, read only by getControlIntValue. Any key that has no entry in it makes that
     * method return -1.
     */
    private static SparseIntArray mControlGEKeyCodeMap;

    static {
        // Both maps are created before any append, so neither field is null by the time an
        // instance method runs. A static block runs once per class initialization, so the tables
        // are filled a single time no matter how many instances exist.
        mBrailleGEKeyCodeMap = new SparseIntArray();
        mControlGEKeyCodeMap = new SparseIntArray();
        /* Brl Key Table */
        mBrailleGEKeyCodeMap.append(181760, 0x0);
        // append adds at the end only when the key is larger than every key already stored;
        // otherwise it falls back to put and inserts the entry in sorted position. The keys here
        // are not ascending (135680 follows 181760), so many of these calls take the insert path.
        // A repeated key would overwrite the earlier value rather than add a second entry.
        mBrailleGEKeyCodeMap.append(135680, 0x1);
        mBrailleGEKeyCodeMap.append(137728, 0x2);
        mBrailleGEKeyCodeMap.append(152064, 0x3);
        mBrailleGEKeyCodeMap.append(184832, 0x4);
        mBrailleGEKeyCodeMap.append(168448, 0x5);
        mBrailleGEKeyCodeMap.append(154112, 0x6);
        mBrailleGEKeyCodeMap.append(186880, 0x7);
        mBrailleGEKeyCodeMap.append(170496, 0x8);
        mBrailleGEKeyCodeMap.append(150016, 0x9);
        mBrailleGEKeyCodeMap.append(182784, 0xa);
        mBrailleGEKeyCodeMap.append(136704, 0xb);
        mBrailleGEKeyCodeMap.append(138752, 0xc);
        mBrailleGEKeyCodeMap.append(153088, 0xd);
        mBrailleGEKeyCodeMap.append(185856, 0xe);
        mBrailleGEKeyCodeMap.append(169472, 0xf);
        mBrailleGEKeyCodeMap.append(155136, 0x10);
        mBrailleGEKeyCodeMap.append(187904, 0x11);
        mBrailleGEKeyCodeMap.append(171520, 0x12);

        // Values continue without a gap from 0x13 up to 0x80. The order of the calls has no effect
        // on lookups, because the array keeps itself sorted by key whatever order the entries
        // arrive in.
        mBrailleGEKeyCodeMap.append(151040, 0x13);
        mBrailleGEKeyCodeMap.append(183808, 0x14);
        mBrailleGEKeyCodeMap.append(202240, 0x15);
        mBrailleGEKeyCodeMap.append(204288, 0x16);
        mBrailleGEKeyCodeMap.append(248320, 0x17);
        mBrailleGEKeyCodeMap.append(218624, 0x18);
        mBrailleGEKeyCodeMap.append(251392, 0x19);
        mBrailleGEKeyCodeMap.append(235008, 0x1a);
        mBrailleGEKeyCodeMap.append(237056, 0x1b);
        mBrailleGEKeyCodeMap.append(148992, 0x1c);
        mBrailleGEKeyCodeMap.append(249344, 0x1d);
        mBrailleGEKeyCodeMap.append(216576, 0x1e);
        mBrailleGEKeyCodeMap.append(246272, 0x1f);
        mBrailleGEKeyCodeMap.append(8192, 0x20);
        mBrailleGEKeyCodeMap.append(32768, 0x21);
        mBrailleGEKeyCodeMap.append(16384, 0x22);
        mBrailleGEKeyCodeMap.append(115712, 0x23);
        mBrailleGEKeyCodeMap.append(81920, 0x24);
        mBrailleGEKeyCodeMap.append(121856, 0x25);
        mBrailleGEKeyCodeMap.append(89088, 0x26);
        mBrailleGEKeyCodeMap.append(65536, 0x27);
        mBrailleGEKeyCodeMap.append(68608, 0x28);
        mBrailleGEKeyCodeMap.append(99328, 0x29);
        mBrailleGEKeyCodeMap.append(33792, 0x2a);
        mBrailleGEKeyCodeMap.append(35840, 0x2b);
        mBrailleGEKeyCodeMap.append(2048, 0x2c);
        mBrailleGEKeyCodeMap.append(66560, 0x2d);
        mBrailleGEKeyCodeMap.append(1024, 0x2e);
        mBrailleGEKeyCodeMap.append(100352, 0x2f);
        mBrailleGEKeyCodeMap.append(82944, 0x30);
        mBrailleGEKeyCodeMap.append(69632, 0x31);
        mBrailleGEKeyCodeMap.append(71680, 0x32);
        mBrailleGEKeyCodeMap.append(86016, 0x33);
        mBrailleGEKeyCodeMap.append(118784, 0x34);
        mBrailleGEKeyCodeMap.append(102400, 0x35);
        mBrailleGEKeyCodeMap.append(88064, 0x36);
        mBrailleGEKeyCodeMap.append(120832, 0x37);
        mBrailleGEKeyCodeMap.append(104448, 0x38);
        mBrailleGEKeyCodeMap.append(83968, 0x39);
        mBrailleGEKeyCodeMap.append(34816, 0x3a);
        mBrailleGEKeyCodeMap.append(3072, 0x3b);
        mBrailleGEKeyCodeMap.append(98304, 0x3c);
        mBrailleGEKeyCodeMap.append(101376, 0x3d);
        mBrailleGEKeyCodeMap.append(49152, 0x3e);
        mBrailleGEKeyCodeMap.append(67584, 0x3f);
        mBrailleGEKeyCodeMap.append(50688, 0x40);
        mBrailleGEKeyCodeMap.append(4608, 0x41);
        mBrailleGEKeyCodeMap.append(6656, 0x42);
        mBrailleGEKeyCodeMap.append(20992, 0x43);
        mBrailleGEKeyCodeMap.append(53760, 0x44);
        mBrailleGEKeyCodeMap.append(37376, 0x45);
        mBrailleGEKeyCodeMap.append(23040, 0x46);
        mBrailleGEKeyCodeMap.append(55808, 0x47);
        mBrailleGEKeyCodeMap.append(39424, 0x48);
        mBrailleGEKeyCodeMap.append(18944, 0x49);
        mBrailleGEKeyCodeMap.append(51712, 0x4a);
        mBrailleGEKeyCodeMap.append(5632, 0x4b);
        mBrailleGEKeyCodeMap.append(7680, 0x4c);
        mBrailleGEKeyCodeMap.append(22016, 0x4d);
        mBrailleGEKeyCodeMap.append(54784, 0x4e);
        mBrailleGEKeyCodeMap.append(38400, 0x4f);
        mBrailleGEKeyCodeMap.append(24064, 0x50);
        mBrailleGEKeyCodeMap.append(56832, 0x51);
        mBrailleGEKeyCodeMap.append(40448, 0x52);
        mBrailleGEKeyCodeMap.append(19968, 0x53);
        mBrailleGEKeyCodeMap.append(52736, 0x54);
        mBrailleGEKeyCodeMap.append(71168, 0x55);
        mBrailleGEKeyCodeMap.append(73216, 0x56);
        mBrailleGEKeyCodeMap.append(117248, 0x57);
        mBrailleGEKeyCodeMap.append(87552, 0x58);
        mBrailleGEKeyCodeMap.append(120320, 0x59);
        mBrailleGEKeyCodeMap.append(103936, 0x5a);
        mBrailleGEKeyCodeMap.append(105984, 0x5b);
        mBrailleGEKeyCodeMap.append(17920, 0x5c);
        mBrailleGEKeyCodeMap.append(118272, 0x5d);
        mBrailleGEKeyCodeMap.append(85504, 0x5e);
        mBrailleGEKeyCodeMap.append(115200, 0x5f);
        mBrailleGEKeyCodeMap.append(50176, 0x60);
        mBrailleGEKeyCodeMap.append(4096, 0x61);
        mBrailleGEKeyCodeMap.append(6144, 0x62);
        mBrailleGEKeyCodeMap.append(20480, 0x63);
        mBrailleGEKeyCodeMap.append(53248, 0x64);
        mBrailleGEKeyCodeMap.append(36864, 0x65);
        mBrailleGEKeyCodeMap.append(22528, 0x66);
        mBrailleGEKeyCodeMap.append(55296, 0x67);
        mBrailleGEKeyCodeMap.append(38912, 0x68);
        mBrailleGEKeyCodeMap.append(18432, 0x69);
        mBrailleGEKeyCodeMap.append(51200, 0x6a);
        mBrailleGEKeyCodeMap.append(5120, 0x6b);
        mBrailleGEKeyCodeMap.append(7168, 0x6c);
        mBrailleGEKeyCodeMap.append(21504, 0x6d);
        mBrailleGEKeyCodeMap.append(54272, 0x6e);
        mBrailleGEKeyCodeMap.append(37888, 0x6f);
        mBrailleGEKeyCodeMap.append(23552, 0x70);
        mBrailleGEKeyCodeMap.append(56320, 0x71);
        mBrailleGEKeyCodeMap.append(39936, 0x72);
        mBrailleGEKeyCodeMap.append(19456, 0x73);
        mBrailleGEKeyCodeMap.append(52224, 0x74);
        mBrailleGEKeyCodeMap.append(70656, 0x75);
        mBrailleGEKeyCodeMap.append(72704, 0x76);
        mBrailleGEKeyCodeMap.append(116736, 0x77);
        mBrailleGEKeyCodeMap.append(87040, 0x78);
        mBrailleGEKeyCodeMap.append(119808, 0x79);
        mBrailleGEKeyCodeMap.append(103424, 0x7a);
        mBrailleGEKeyCodeMap.append(105472, 0x7b);
        mBrailleGEKeyCodeMap.append(17408, 0x7c);
        mBrailleGEKeyCodeMap.append(117760, 0x7d);
        mBrailleGEKeyCodeMap.append(84992, 0x7e);
        mBrailleGEKeyCodeMap.append(114688, 0x7f);
        mBrailleGEKeyCodeMap.append(49664, 0x80);
        // No entry has the value 0x81, so getKeyValue(0x81) finds nothing and returns 0, and no
        // key passed to getIntValue can produce 0x81.
        mBrailleGEKeyCodeMap.append(198144, 0x82);
        mBrailleGEKeyCodeMap.append(131584, 0x83);
        mBrailleGEKeyCodeMap.append(202752, 0x84);
        mBrailleGEKeyCodeMap.append(134144, 0x85);
        mBrailleGEKeyCodeMap.append(153600, 0x86);
        mBrailleGEKeyCodeMap.append(186368, 0x87);
        mBrailleGEKeyCodeMap.append(132608, 0x88);
        mBrailleGEKeyCodeMap.append(149504, 0x89);
        mBrailleGEKeyCodeMap.append(197120, 0x8a);
        mBrailleGEKeyCodeMap.append(2560, 0x8b);
        mBrailleGEKeyCodeMap.append(3584, 0x8c);
        mBrailleGEKeyCodeMap.append(35328, 0x8d);
        mBrailleGEKeyCodeMap.append(104960, 0x8e);
        mBrailleGEKeyCodeMap.append(88576, 0x8f);
        mBrailleGEKeyCodeMap.append(219648, 0x90);
        mBrailleGEKeyCodeMap.append(101888, 0x91);
        mBrailleGEKeyCodeMap.append(69120, 0x92);
        mBrailleGEKeyCodeMap.append(136192, 0x93);
        mBrailleGEKeyCodeMap.append(138240, 0x94);
        mBrailleGEKeyCodeMap.append(133632, 0x95);
        mBrailleGEKeyCodeMap.append(134656, 0x96);
        mBrailleGEKeyCodeMap.append(234496, 0x97);
        mBrailleGEKeyCodeMap.append(166400, 0x98);
        mBrailleGEKeyCodeMap.append(252416, 0x99);
        mBrailleGEKeyCodeMap.append(199168, 0x9a);
        mBrailleGEKeyCodeMap.append(187392, 0x9b);
        mBrailleGEKeyCodeMap.append(66048, 0x9c);
        mBrailleGEKeyCodeMap.append(121344, 0x9d);
        mBrailleGEKeyCodeMap.append(232960, 0x9e);
        mBrailleGEKeyCodeMap.append(253440, 0x9f);
        // 0xa0 is also skipped: the run 0x82–0x9f ends just above, and this run continues without
        // gaps from 0xa1 through 0xff. Counting both runs, the values appended cover 254 of the
        // 256 byte values.
        mBrailleGEKeyCodeMap.append(67072, 0xa1);
        mBrailleGEKeyCodeMap.append(163840, 0xa2);
        mBrailleGEKeyCodeMap.append(82432, 0xa3);
        mBrailleGEKeyCodeMap.append(213504, 0xa4);
        mBrailleGEKeyCodeMap.append(212992, 0xa5);
        mBrailleGEKeyCodeMap.append(167936, 0xa6);
        mBrailleGEKeyCodeMap.append(34304, 0xa7);
        mBrailleGEKeyCodeMap.append(147456, 0xa8);
        mBrailleGEKeyCodeMap.append(220160, 0xa9);
        mBrailleGEKeyCodeMap.append(169984, 0xaa);
        mBrailleGEKeyCodeMap.append(229888, 0xab);
        mBrailleGEKeyCodeMap.append(231936, 0xac);
        mBrailleGEKeyCodeMap.append(197632, 0xad);
        mBrailleGEKeyCodeMap.append(171008, 0xae);
        mBrailleGEKeyCodeMap.append(180224, 0xaf);
        mBrailleGEKeyCodeMap.append(245760, 0xb0);
        mBrailleGEKeyCodeMap.append(167424, 0xb1);
        mBrailleGEKeyCodeMap.append(137216, 0xb2);
        mBrailleGEKeyCodeMap.append(151552, 0xb3);
        mBrailleGEKeyCodeMap.append(229376, 0xb4);
        mBrailleGEKeyCodeMap.append(152576, 0xb5);
        mBrailleGEKeyCodeMap.append(184320, 0xb6);
        mBrailleGEKeyCodeMap.append(1536, 0xb7);
        mBrailleGEKeyCodeMap.append(196608, 0xb8);
        mBrailleGEKeyCodeMap.append(135168, 0xb9);
        mBrailleGEKeyCodeMap.append(182272, 0xba);
        mBrailleGEKeyCodeMap.append(180736, 0xbb);
        mBrailleGEKeyCodeMap.append(201728, 0xbc);
        mBrailleGEKeyCodeMap.append(203776, 0xbd);
        mBrailleGEKeyCodeMap.append(218112, 0xbe);
        mBrailleGEKeyCodeMap.append(132096, 0xbf);
        mBrailleGEKeyCodeMap.append(200192, 0xc0);
        mBrailleGEKeyCodeMap.append(133120, 0xc1);
        mBrailleGEKeyCodeMap.append(70144, 0xc2);
        mBrailleGEKeyCodeMap.append(83456, 0xc3);
        mBrailleGEKeyCodeMap.append(98816, 0xc4);
        mBrailleGEKeyCodeMap.append(116224, 0xc5);
        mBrailleGEKeyCodeMap.append(16896, 0xc6);
        mBrailleGEKeyCodeMap.append(89600, 0xc7);
        mBrailleGEKeyCodeMap.append(165376, 0xc8);
        mBrailleGEKeyCodeMap.append(122368, 0xc9);
        mBrailleGEKeyCodeMap.append(72192, 0xca);
        mBrailleGEKeyCodeMap.append(166912, 0xcb);
        mBrailleGEKeyCodeMap.append(33280, 0xcc);
        mBrailleGEKeyCodeMap.append(165888, 0xcd);
        mBrailleGEKeyCodeMap.append(86528, 0xce);
        mBrailleGEKeyCodeMap.append(232448, 0xcf);
        mBrailleGEKeyCodeMap.append(99840, 0xd0);
        mBrailleGEKeyCodeMap.append(100864, 0xd1);
        mBrailleGEKeyCodeMap.append(164352, 0xd2);
        mBrailleGEKeyCodeMap.append(231424, 0xd3);
        mBrailleGEKeyCodeMap.append(119296, 0xd4);
        mBrailleGEKeyCodeMap.append(68096, 0xd5);
        mBrailleGEKeyCodeMap.append(164864, 0xd6);
        mBrailleGEKeyCodeMap.append(150528, 0xd7);
        mBrailleGEKeyCodeMap.append(84480, 0xd8);
        mBrailleGEKeyCodeMap.append(230912, 0xd9);
        mBrailleGEKeyCodeMap.append(198656, 0xda);
        mBrailleGEKeyCodeMap.append(102912, 0xdb);
        mBrailleGEKeyCodeMap.append(199680, 0xdc);
        mBrailleGEKeyCodeMap.append(230400, 0xdd);
        mBrailleGEKeyCodeMap.append(36352, 0xde);
        mBrailleGEKeyCodeMap.append(246784, 0xdf);
        mBrailleGEKeyCodeMap.append(236544, 0xe0);
        mBrailleGEKeyCodeMap.append(200704, 0xe1);
        mBrailleGEKeyCodeMap.append(201216, 0xe2);
        mBrailleGEKeyCodeMap.append(214528, 0xe3);
        mBrailleGEKeyCodeMap.append(181248, 0xe4);
        mBrailleGEKeyCodeMap.append(247296, 0xe5);
        mBrailleGEKeyCodeMap.append(147968, 0xe6);
        mBrailleGEKeyCodeMap.append(220672, 0xe7);
        mBrailleGEKeyCodeMap.append(216064, 0xe8);
        mBrailleGEKeyCodeMap.append(252928, 0xe9);
        mBrailleGEKeyCodeMap.append(203264, 0xea);
        mBrailleGEKeyCodeMap.append(219136, 0xeb);
        mBrailleGEKeyCodeMap.append(148480, 0xec);
        mBrailleGEKeyCodeMap.append(217088, 0xed);
        mBrailleGEKeyCodeMap.append(217600, 0xee);
        mBrailleGEKeyCodeMap.append(251904, 0xef);
        mBrailleGEKeyCodeMap.append(183296, 0xf0);
        mBrailleGEKeyCodeMap.append(185344, 0xf1);
        mBrailleGEKeyCodeMap.append(214016, 0xf2);
        mBrailleGEKeyCodeMap.append(249856, 0xf3);
        mBrailleGEKeyCodeMap.append(250368, 0xf4);
        mBrailleGEKeyCodeMap.append(168960, 0xf5);
        mBrailleGEKeyCodeMap.append(215040, 0xf6);
        mBrailleGEKeyCodeMap.append(236032, 0xf7);
        mBrailleGEKeyCodeMap.append(215552, 0xf8);
        mBrailleGEKeyCodeMap.append(248832, 0xf9);
        mBrailleGEKeyCodeMap.append(233472, 0xfa);
        mBrailleGEKeyCodeMap.append(233984, 0xfb);
        mBrailleGEKeyCodeMap.append(235520, 0xfc);
        mBrailleGEKeyCodeMap.append(247808, 0xfd);
        mBrailleGEKeyCodeMap.append(154624, 0xfe);
        mBrailleGEKeyCodeMap.append(250880, 0xff);
    }

    /**
     * Forward direction, used to turn an incoming braille key code into its table value.
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        // Binary search on the sorted keys. Example: getIntValue(135680) returns 0x1 and
        // getIntValue(181760) returns 0x0. A key that is not in the table, such as 0, returns -1.
        // Callers must therefore test for -1, not 0, to detect a miss, because 0 is a real value
        // here.
        return mBrailleGEKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Same shape as getIntValue, but against the separate control table.
     */
    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Binary search on the control table's keys, with the -1 default returned when the key has
        // no entry.
        return mControlGEKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * The miss result here is 0, unlike the -1 that getIntValue returns. Code that uses both
     * directions has to check for a different miss value in each.
     */
    @Override
    public int getKeyValue(int data) {
        // Reverse lookup: braille key code for the given value, 0 if none
        int nReset = mBrailleGEKeyCodeMap.indexOfValue(data);

        // indexOfValue scans the stored values one by one, so its cost grows with the table size,
        // unlike the binary search in getIntValue. It returns the index of the first match in
        // ascending key order, or -1 when no entry has that value.
        if (nReset != -1) {
            // keyAt turns the index back into its key. Example: data 0x1 is found at the index
            // that holds key 135680, so 135680 is returned. Indexes follow sorted key order, not
            // the order the append calls were made in.
            return mBrailleGEKeyCodeMap.keyAt(nReset);
        }
        // Reached for values with no entry, for example 0x81, 0xa0, any negative number or
        // anything above 0xff. No entry uses 0 as a key, so this result cannot be mistaken for a
        // real key code from the table.
        return 0;
    }
}
