/*
 * Maps integer braille key codes to plain character codes for an IKeyTable implementation. A
 * static initializer fills one SparseIntArray with digits, space, letters, tab, ASCII punctuation,
 * code 127 and codes from 128 to 255. getIntValue looks a code up in that map, and getKeyValue
 * searches it in reverse, from a character code back to the key code. getControlIntValue reads a
 * second, separate map instead. Misses come back as -1 from the forward lookups and as 0 from the
 * reverse one.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanNEKeyTable implements IKeyTable {

	/**
	 * Holds the character table; most digit, lowercase and punctuation keys match HanJPUSKeyTable,
	 * but the values here are ASCII-range codes rather than full-width characters, so 4096 maps to
	 * 97 ('a') here and to 'ａ' there.
	 */
	private static SparseIntArray mBrailleNEKeyCodeMap = new SparseIntArray();

	/**
	 * Read only by getControlIntValue and kept apart from the character table, so the control
	 * lookup never consults that table.
	 */
	private static SparseIntArray mControlNEKeyCodeMap = new SparseIntArray();
	static {
		// As in the other table, keys are appended out of ascending order, so append falls back to
		// a sorted insert and the listing order does not affect lookups.
		mBrailleNEKeyCodeMap.append(99328, 48); // 0
		mBrailleNEKeyCodeMap.append(2048, 49);
		mBrailleNEKeyCodeMap.append(3072, 50);
		mBrailleNEKeyCodeMap.append(34816, 51); // 3
		mBrailleNEKeyCodeMap.append(100352, 52);
		mBrailleNEKeyCodeMap.append(67584, 53);
		mBrailleNEKeyCodeMap.append(35840, 54); // 6
		mBrailleNEKeyCodeMap.append(101376, 55);
		mBrailleNEKeyCodeMap.append(68608, 56);
		mBrailleNEKeyCodeMap.append(33792, 57); // 9

		// Space has its own key code here; HanJPUSKeyTable has no entry for 8192.
		mBrailleNEKeyCodeMap.append(8192, 32); // SPACE 32

		mBrailleNEKeyCodeMap.append(4096, 97); // a
		mBrailleNEKeyCodeMap.append(6144, 98);
		mBrailleNEKeyCodeMap.append(20480, 99);
		mBrailleNEKeyCodeMap.append(53248, 100); // d
		mBrailleNEKeyCodeMap.append(36864, 101);
		mBrailleNEKeyCodeMap.append(22528, 102);
		mBrailleNEKeyCodeMap.append(55296, 103); // g
		mBrailleNEKeyCodeMap.append(38912, 104);
		mBrailleNEKeyCodeMap.append(18432, 105);
		mBrailleNEKeyCodeMap.append(51200, 106); // j
		mBrailleNEKeyCodeMap.append(5120, 107);
		mBrailleNEKeyCodeMap.append(7168, 108);
		mBrailleNEKeyCodeMap.append(21504, 109); // m
		mBrailleNEKeyCodeMap.append(54272, 110);
		mBrailleNEKeyCodeMap.append(37888, 111);
		mBrailleNEKeyCodeMap.append(23552, 112); // p
		mBrailleNEKeyCodeMap.append(56320, 113);
		mBrailleNEKeyCodeMap.append(39936, 114);
		mBrailleNEKeyCodeMap.append(19456, 115); // s
		mBrailleNEKeyCodeMap.append(52224, 116);
		mBrailleNEKeyCodeMap.append(70656, 117);
		mBrailleNEKeyCodeMap.append(72704, 118); // v
		mBrailleNEKeyCodeMap.append(116736, 119);
		mBrailleNEKeyCodeMap.append(87040, 120);
		mBrailleNEKeyCodeMap.append(119808, 121); // y
		mBrailleNEKeyCodeMap.append(103424, 122); // z

		// Uppercase letters use different key codes from HanJPUSKeyTable, e.g. 'A' is 4608 here
		// but 12800 there, so the two tables disagree on capitals.
		mBrailleNEKeyCodeMap.append(4608, 65);
		mBrailleNEKeyCodeMap.append(6656, 66);
		mBrailleNEKeyCodeMap.append(20992, 67);
		mBrailleNEKeyCodeMap.append(53760, 68);
		mBrailleNEKeyCodeMap.append(37376, 69);
		mBrailleNEKeyCodeMap.append(23040, 70);
		mBrailleNEKeyCodeMap.append(55808, 71);
		mBrailleNEKeyCodeMap.append(39424, 72);
		mBrailleNEKeyCodeMap.append(18944, 73);
		mBrailleNEKeyCodeMap.append(51712, 74);
		mBrailleNEKeyCodeMap.append(5632, 75);
		mBrailleNEKeyCodeMap.append(7680, 76);
		mBrailleNEKeyCodeMap.append(22016, 77);
		mBrailleNEKeyCodeMap.append(54784, 78);
		mBrailleNEKeyCodeMap.append(38400, 79);
		mBrailleNEKeyCodeMap.append(24064, 80);
		mBrailleNEKeyCodeMap.append(56832, 81);
		mBrailleNEKeyCodeMap.append(40448, 82);
		mBrailleNEKeyCodeMap.append(19968, 83);
		mBrailleNEKeyCodeMap.append(52736, 84);
		mBrailleNEKeyCodeMap.append(71168, 85);
		mBrailleNEKeyCodeMap.append(73216, 86);
		mBrailleNEKeyCodeMap.append(117248, 87);
		mBrailleNEKeyCodeMap.append(87552, 88);
		mBrailleNEKeyCodeMap.append(120320, 89);
		mBrailleNEKeyCodeMap.append(103936, 90);

		// Tab, code 9, is the only value below space in this table.
		mBrailleNEKeyCodeMap.append(150016, 9); // tab

		mBrailleNEKeyCodeMap.append(84992, 33); // !
		mBrailleNEKeyCodeMap.append(32768, 34);// "
		mBrailleNEKeyCodeMap.append(115712, 35); // #
		mBrailleNEKeyCodeMap.append(88064, 36); // $
		mBrailleNEKeyCodeMap.append(86016, 37); // %
		mBrailleNEKeyCodeMap.append(89088, 38); // &
		mBrailleNEKeyCodeMap.append(1024, 39); // '
		mBrailleNEKeyCodeMap.append(105472, 40); // (
		mBrailleNEKeyCodeMap.append(117760, 41); // )
		mBrailleNEKeyCodeMap.append(69632, 42); // *
		mBrailleNEKeyCodeMap.append(82944, 43); // +
		mBrailleNEKeyCodeMap.append(65536, 44); // ,
		mBrailleNEKeyCodeMap.append(66560, 45); // -
		mBrailleNEKeyCodeMap.append(81920, 46); // .
		mBrailleNEKeyCodeMap.append(17408, 47); // /
		mBrailleNEKeyCodeMap.append(102400, 58); // :
		mBrailleNEKeyCodeMap.append(98304, 59); // ;
		mBrailleNEKeyCodeMap.append(71680, 60); // <
		mBrailleNEKeyCodeMap.append(121856, 61); // =
		mBrailleNEKeyCodeMap.append(50176, 62); // >
		mBrailleNEKeyCodeMap.append(118784, 63); // ?
		mBrailleNEKeyCodeMap.append(16896, 64); // @
		mBrailleNEKeyCodeMap.append(84480, 91); // [
		mBrailleNEKeyCodeMap.append(104960, 92); // backslash
		mBrailleNEKeyCodeMap.append(121344, 93); // ]
		mBrailleNEKeyCodeMap.append(49664, 94); // ^
		// The underscore key differs from HanJPUSKeyTable, which maps 114688 to '＿'; here 114688
		// maps to 127 instead.
		mBrailleNEKeyCodeMap.append(115200, 95); // _
		mBrailleNEKeyCodeMap.append(16384, 96); // `
		mBrailleNEKeyCodeMap.append(83968, 123); // {
		mBrailleNEKeyCodeMap.append(104448, 124); // |
		mBrailleNEKeyCodeMap.append(120832, 125); // }
		mBrailleNEKeyCodeMap.append(49152, 126); // ~
		mBrailleNEKeyCodeMap.append(114688, 127); // del

		// Entries from here on map to codes above 127: 128, 131 and most of 161 to 255. Not every
		// code in that range is present, so getKeyValue returns 0 for skipped ones such as 129 or
		// 166.
		mBrailleNEKeyCodeMap.append(167936, 128);
		mBrailleNEKeyCodeMap.append(153600, 131);

		mBrailleNEKeyCodeMap.append(67072, 161);
		mBrailleNEKeyCodeMap.append(163840, 162);
		mBrailleNEKeyCodeMap.append(82432, 163);
		mBrailleNEKeyCodeMap.append(213504, 164);
		mBrailleNEKeyCodeMap.append(212992, 165);
		mBrailleNEKeyCodeMap.append(201216, 167);
		mBrailleNEKeyCodeMap.append(147456, 168);
		mBrailleNEKeyCodeMap.append(229888, 171);
		mBrailleNEKeyCodeMap.append(231936, 172);
		mBrailleNEKeyCodeMap.append(197632, 173);
		mBrailleNEKeyCodeMap.append(171008, 174);
		mBrailleNEKeyCodeMap.append(180224, 175);
		mBrailleNEKeyCodeMap.append(245760, 176);
		mBrailleNEKeyCodeMap.append(167424, 177);
		mBrailleNEKeyCodeMap.append(137216, 178);
		mBrailleNEKeyCodeMap.append(151552, 179);
		mBrailleNEKeyCodeMap.append(229376, 180);
		mBrailleNEKeyCodeMap.append(152576, 181);
		mBrailleNEKeyCodeMap.append(184320, 182);
		mBrailleNEKeyCodeMap.append(1536, 183);
		mBrailleNEKeyCodeMap.append(196608, 184);
		mBrailleNEKeyCodeMap.append(135168, 185);
		mBrailleNEKeyCodeMap.append(182272, 186);
		mBrailleNEKeyCodeMap.append(180736, 187);
		mBrailleNEKeyCodeMap.append(201728, 188);
		mBrailleNEKeyCodeMap.append(203776, 189);
		mBrailleNEKeyCodeMap.append(218112, 190);
		mBrailleNEKeyCodeMap.append(132096, 191);
		mBrailleNEKeyCodeMap.append(200192, 192);
		mBrailleNEKeyCodeMap.append(133120, 193);
		mBrailleNEKeyCodeMap.append(70144, 194);
		mBrailleNEKeyCodeMap.append(83456, 195);
		mBrailleNEKeyCodeMap.append(98816, 196);
		mBrailleNEKeyCodeMap.append(116224, 197);
		mBrailleNEKeyCodeMap.append(181760, 198);
		mBrailleNEKeyCodeMap.append(89600, 199);
		mBrailleNEKeyCodeMap.append(165376, 200);
		mBrailleNEKeyCodeMap.append(134144, 201);
		mBrailleNEKeyCodeMap.append(72192, 202);
		mBrailleNEKeyCodeMap.append(166912, 203);
		mBrailleNEKeyCodeMap.append(33280, 204);
		mBrailleNEKeyCodeMap.append(165888, 205);
		mBrailleNEKeyCodeMap.append(86528, 206);
		mBrailleNEKeyCodeMap.append(232448, 207);
		mBrailleNEKeyCodeMap.append(99840, 208);
		mBrailleNEKeyCodeMap.append(100864, 209);
		mBrailleNEKeyCodeMap.append(164352, 210);
		mBrailleNEKeyCodeMap.append(231424, 211);
		mBrailleNEKeyCodeMap.append(119296, 212);
		mBrailleNEKeyCodeMap.append(68096, 213);
		mBrailleNEKeyCodeMap.append(164864, 214);
		mBrailleNEKeyCodeMap.append(150528, 215);
		mBrailleNEKeyCodeMap.append(105984, 216);
		mBrailleNEKeyCodeMap.append(230912, 217);
		mBrailleNEKeyCodeMap.append(198656, 218);
		mBrailleNEKeyCodeMap.append(102912, 219);
		mBrailleNEKeyCodeMap.append(199680, 220);
		mBrailleNEKeyCodeMap.append(230400, 221);
		mBrailleNEKeyCodeMap.append(36352, 222);
		mBrailleNEKeyCodeMap.append(246784, 223);
		mBrailleNEKeyCodeMap.append(236544, 224);
		mBrailleNEKeyCodeMap.append(200704, 225);
		mBrailleNEKeyCodeMap.append(214528, 227);
		mBrailleNEKeyCodeMap.append(181248, 228);
		mBrailleNEKeyCodeMap.append(247296, 229);
		mBrailleNEKeyCodeMap.append(216064, 232);
		mBrailleNEKeyCodeMap.append(202752, 233);
		mBrailleNEKeyCodeMap.append(203264, 234);
		mBrailleNEKeyCodeMap.append(219136, 235);
		mBrailleNEKeyCodeMap.append(148480, 236);
		mBrailleNEKeyCodeMap.append(217088, 237);
		mBrailleNEKeyCodeMap.append(217600, 238);
		mBrailleNEKeyCodeMap.append(251904, 239);
		mBrailleNEKeyCodeMap.append(183296, 240);
		mBrailleNEKeyCodeMap.append(185344, 241);
		mBrailleNEKeyCodeMap.append(214016, 242);
		mBrailleNEKeyCodeMap.append(250368, 244);
		mBrailleNEKeyCodeMap.append(168960, 245);
		mBrailleNEKeyCodeMap.append(215040, 246);
		mBrailleNEKeyCodeMap.append(148992, 247);
		mBrailleNEKeyCodeMap.append(215552, 248);
		mBrailleNEKeyCodeMap.append(248832, 249);
		mBrailleNEKeyCodeMap.append(233472, 250);
		mBrailleNEKeyCodeMap.append(233984, 251);
		mBrailleNEKeyCodeMap.append(235520, 252);
		mBrailleNEKeyCodeMap.append(247808, 253);
		mBrailleNEKeyCodeMap.append(154624, 254);
		mBrailleNEKeyCodeMap.append(250880, 255);

	}

	/**
	 * Forward lookup in the character table, e.g. 8192 gives 32 and 150016 gives 9; an unknown
	 * code gives -1.
	 */
	@Override
	public int getIntValue(int brailleKeycode) {
		return mBrailleNEKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Uses the control map only; the character table is never consulted, and a miss gives -1.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode) {
		return mControlNEKeyCodeMap.get(brailleKeycode, -1);
	}

	@Override
	public int getKeyValue(int data) {
		// indexOfValue scans linearly, so a reverse lookup costs time in proportion to the table
		// size; the first match in ascending key order wins.
		int nReset = mBrailleNEKeyCodeMap.indexOfValue(data);

		int nKey;

		if (nReset != -1) {

			nKey = mBrailleNEKeyCodeMap.keyAt(nReset);

			return nKey;
		} else {
			// 0 marks a miss, and no key in the map is 0; e.g. getKeyValue(97) gives 4096 while
			// getKeyValue(130) gives 0.
			return 0;
		}
	}

}
