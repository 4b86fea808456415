/*
 * Maps numeric braille key-combination codes to character codes, and back again, through two
 * static SparseIntArray tables that are filled once when the class loads. getIntValue and
 * getControlIntValue look up a combination in the braille table or the control table and return -1
 * when it is absent. getKeyValue scans the braille table's values to find the combination that
 * produces a given character code, and returns 0 when none does. Because the tables are static,
 * every instance reads the same data.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
  * 입력 점자 키 테이블
  * 
  */
public class HanDKKeyTable implements IKeyTable{

	/**
	 * Braille table, where each key is a combined key code and each value is the character code it
	 * produces. It is static and shared by all instances, and only the static block below fills
	 * it. Every value stored there is 0 or greater, so -1 can serve as the not-found result
	 * without clashing with a real code.
	 */
	private static SparseIntArray mBrailleDKKeyCodeMap = new SparseIntArray();		//점자 입력 키
	/**
	 * Control table with the same key-to-code shape, read only by getControlIntValue, which
	 * returns -1 for any key that has no entry here.
	 */
	private static SparseIntArray mControlDKKeyCodeMap = new SparseIntArray();		//제어용 입력 키

	
	// 점자 키 조합 값 -> 문자 코드
	static{
		// The entries are not in ascending key order (182272 comes before 135168), so
		// SparseIntArray.append falls back to a sorted insert for the out-of-order ones. The
		// finished table is still sorted by key, which its binary-search get depends on. Appending
		// a key that is already present replaces its value, so a repeated key would silently drop
		// the earlier row.
		mBrailleDKKeyCodeMap.append(182272, 48);
		mBrailleDKKeyCodeMap.append(135168, 49);
		mBrailleDKKeyCodeMap.append(137216, 50);
		mBrailleDKKeyCodeMap.append(151552, 51);
		mBrailleDKKeyCodeMap.append(184320, 52);
		mBrailleDKKeyCodeMap.append(167936, 53);
		mBrailleDKKeyCodeMap.append(153600, 54);
		mBrailleDKKeyCodeMap.append(186368, 55);
		mBrailleDKKeyCodeMap.append(169984, 56);
		mBrailleDKKeyCodeMap.append(149504, 57);
		mBrailleDKKeyCodeMap.append(4096, 97);
		mBrailleDKKeyCodeMap.append(6144, 98);
		mBrailleDKKeyCodeMap.append(20480, 99);
		mBrailleDKKeyCodeMap.append(53248, 100);
		mBrailleDKKeyCodeMap.append(36864, 101);
		mBrailleDKKeyCodeMap.append(22528, 102);
		mBrailleDKKeyCodeMap.append(55296, 103);
		mBrailleDKKeyCodeMap.append(38912, 104);
		mBrailleDKKeyCodeMap.append(18432, 105);
		mBrailleDKKeyCodeMap.append(51200, 106);
		mBrailleDKKeyCodeMap.append(5120, 107);
		mBrailleDKKeyCodeMap.append(7168, 108);
		mBrailleDKKeyCodeMap.append(21504, 109);
		mBrailleDKKeyCodeMap.append(54272, 110);
		mBrailleDKKeyCodeMap.append(37888, 111);
		mBrailleDKKeyCodeMap.append(23552, 112);
		mBrailleDKKeyCodeMap.append(56320, 113);
		mBrailleDKKeyCodeMap.append(39936, 114);
		mBrailleDKKeyCodeMap.append(19456, 115);
		mBrailleDKKeyCodeMap.append(52224, 116);
		mBrailleDKKeyCodeMap.append(70656, 117);
		mBrailleDKKeyCodeMap.append(72704, 118);
		mBrailleDKKeyCodeMap.append(116736, 119);
		mBrailleDKKeyCodeMap.append(87040, 120);
		mBrailleDKKeyCodeMap.append(119808, 121);
		mBrailleDKKeyCodeMap.append(103424, 122);
		// From here the values run 65 through 90 in order, each under its own key, between the
		// 97–122 run above and the 0–31 run below.
		mBrailleDKKeyCodeMap.append(4608, 65);
		mBrailleDKKeyCodeMap.append(6656, 66);
		mBrailleDKKeyCodeMap.append(20992, 67);
		mBrailleDKKeyCodeMap.append(53760, 68);
		mBrailleDKKeyCodeMap.append(37376, 69);
		mBrailleDKKeyCodeMap.append(23040, 70);
		mBrailleDKKeyCodeMap.append(55808, 71);
		mBrailleDKKeyCodeMap.append(39424, 72);
		mBrailleDKKeyCodeMap.append(18944, 73);
		mBrailleDKKeyCodeMap.append(51712, 74);
		mBrailleDKKeyCodeMap.append(5632, 75);
		mBrailleDKKeyCodeMap.append(7680, 76);
		mBrailleDKKeyCodeMap.append(22016, 77);
		mBrailleDKKeyCodeMap.append(54784, 78);
		mBrailleDKKeyCodeMap.append(38400, 79);
		mBrailleDKKeyCodeMap.append(24064, 80);
		mBrailleDKKeyCodeMap.append(56832, 81);
		mBrailleDKKeyCodeMap.append(40448, 82);
		mBrailleDKKeyCodeMap.append(19968, 83);
		mBrailleDKKeyCodeMap.append(52736, 84);
		mBrailleDKKeyCodeMap.append(71168, 85);
		mBrailleDKKeyCodeMap.append(73216, 86);
		mBrailleDKKeyCodeMap.append(117248, 87);
		mBrailleDKKeyCodeMap.append(87552, 88);
		mBrailleDKKeyCodeMap.append(120320, 89);
		mBrailleDKKeyCodeMap.append(103936, 90);
		// This run assigns the small values 0 through 31. Value 0 is stored under key 131072,
		// which matters for getKeyValue: a search for 0 returns 131072, not the not-found result
		// 0.
		mBrailleDKKeyCodeMap.append(131072, 0);
		mBrailleDKKeyCodeMap.append(135680, 1);
		mBrailleDKKeyCodeMap.append(137728, 2);
		mBrailleDKKeyCodeMap.append(152064, 3);
		mBrailleDKKeyCodeMap.append(184832, 4);
		mBrailleDKKeyCodeMap.append(247808, 5);
		mBrailleDKKeyCodeMap.append(154112, 6);
		mBrailleDKKeyCodeMap.append(186880, 7);
		mBrailleDKKeyCodeMap.append(170496, 8);
		mBrailleDKKeyCodeMap.append(150016, 9);
		mBrailleDKKeyCodeMap.append(197120, 10);
		mBrailleDKKeyCodeMap.append(201728, 11);
		mBrailleDKKeyCodeMap.append(138752, 12);
		mBrailleDKKeyCodeMap.append(35328, 13);
		mBrailleDKKeyCodeMap.append(185856, 14);
		mBrailleDKKeyCodeMap.append(171008, 15);
		mBrailleDKKeyCodeMap.append(155136, 16);
		mBrailleDKKeyCodeMap.append(187904, 17);
		mBrailleDKKeyCodeMap.append(234496, 18);
		mBrailleDKKeyCodeMap.append(180736, 19);
		mBrailleDKKeyCodeMap.append(198656, 20);
		mBrailleDKKeyCodeMap.append(202240, 21);
		mBrailleDKKeyCodeMap.append(133632, 22);
		mBrailleDKKeyCodeMap.append(165376, 23);
		mBrailleDKKeyCodeMap.append(131584, 24);
		mBrailleDKKeyCodeMap.append(196608, 25);
		mBrailleDKKeyCodeMap.append(235008, 26);
		mBrailleDKKeyCodeMap.append(199168, 27);
		mBrailleDKKeyCodeMap.append(246272, 28);
		mBrailleDKKeyCodeMap.append(203776, 29);
		mBrailleDKKeyCodeMap.append(220672, 30);
		mBrailleDKKeyCodeMap.append(232960, 31);
		mBrailleDKKeyCodeMap.append(8192, 32);
		mBrailleDKKeyCodeMap.append(35840, 33);
		mBrailleDKKeyCodeMap.append(101376, 34);
		mBrailleDKKeyCodeMap.append(246784, 35);
		mBrailleDKKeyCodeMap.append(231936, 36);
		mBrailleDKKeyCodeMap.append(182784, 37);
		mBrailleDKKeyCodeMap.append(220160, 38);
		mBrailleDKKeyCodeMap.append(16384, 39);
		mBrailleDKKeyCodeMap.append(199680, 40);
		mBrailleDKKeyCodeMap.append(230400, 41);
		mBrailleDKKeyCodeMap.append(33792, 42);
		mBrailleDKKeyCodeMap.append(166912, 43);
		mBrailleDKKeyCodeMap.append(2048, 44);
		mBrailleDKKeyCodeMap.append(197632, 45);
		mBrailleDKKeyCodeMap.append(1024, 46);
		mBrailleDKKeyCodeMap.append(148480, 47);
		mBrailleDKKeyCodeMap.append(34816, 58);
		mBrailleDKKeyCodeMap.append(3072, 59);
		mBrailleDKKeyCodeMap.append(164864, 60);
		mBrailleDKKeyCodeMap.append(232448, 61);
		mBrailleDKKeyCodeMap.append(68096, 62);
		mBrailleDKKeyCodeMap.append(67584, 63);
		mBrailleDKKeyCodeMap.append(147968, 64);
		mBrailleDKKeyCodeMap.append(200192, 91);
		mBrailleDKKeyCodeMap.append(17920, 92);
		mBrailleDKKeyCodeMap.append(230912, 93);
		mBrailleDKKeyCodeMap.append(154624, 94);
		mBrailleDKKeyCodeMap.append(198144, 95);
		mBrailleDKKeyCodeMap.append(32768, 96);
		mBrailleDKKeyCodeMap.append(204288, 123);
		mBrailleDKKeyCodeMap.append(245760, 124);
		mBrailleDKKeyCodeMap.append(247296, 125);
		mBrailleDKKeyCodeMap.append(82432, 126);
		mBrailleDKKeyCodeMap.append(512, 127);
		// Values are not confined to 0–255. From here some rows store larger codes such as 8364
		// and 8218, mixed in with codes like 129, so the values form neither a dense nor an
		// ordered run and getKeyValue has to scan for them.
		mBrailleDKKeyCodeMap.append(168448, 8364);
		mBrailleDKKeyCodeMap.append(49152, 129);
		mBrailleDKKeyCodeMap.append(49664, 8218);
		mBrailleDKKeyCodeMap.append(163840, 402);
		mBrailleDKKeyCodeMap.append(134656, 8222);
		mBrailleDKKeyCodeMap.append(65536, 8230);
		mBrailleDKKeyCodeMap.append(36352, 8224);
		mBrailleDKKeyCodeMap.append(167424, 8225);
		mBrailleDKKeyCodeMap.append(229888, 710);
		mBrailleDKKeyCodeMap.append(248320, 8240);
		mBrailleDKKeyCodeMap.append(151040, 352);
		mBrailleDKKeyCodeMap.append(114688, 8249);
		mBrailleDKKeyCodeMap.append(169472, 338);
		mBrailleDKKeyCodeMap.append(99840, 141);
		mBrailleDKKeyCodeMap.append(83456, 381);
		mBrailleDKKeyCodeMap.append(2560, 143);
		mBrailleDKKeyCodeMap.append(34304, 144);
		mBrailleDKKeyCodeMap.append(16896, 8216);
		mBrailleDKKeyCodeMap.append(147456, 8217);
		mBrailleDKKeyCodeMap.append(3584, 8220);
		mBrailleDKKeyCodeMap.append(229376, 8221);
		mBrailleDKKeyCodeMap.append(1536, 8226);
		mBrailleDKKeyCodeMap.append(66560, 8211);
		mBrailleDKKeyCodeMap.append(67072, 8212);
		mBrailleDKKeyCodeMap.append(81920, 732);
		mBrailleDKKeyCodeMap.append(183808, 8482);
		mBrailleDKKeyCodeMap.append(150528, 353);
		mBrailleDKKeyCodeMap.append(115200, 8250);
		mBrailleDKKeyCodeMap.append(168960, 339);
		mBrailleDKKeyCodeMap.append(100864, 157);
		mBrailleDKKeyCodeMap.append(82944, 382);
		mBrailleDKKeyCodeMap.append(249344, 376);
		mBrailleDKKeyCodeMap.append(183296, 160);
		mBrailleDKKeyCodeMap.append(100352, 161);
		mBrailleDKKeyCodeMap.append(166400, 162);
		mBrailleDKKeyCodeMap.append(138240, 163);
		mBrailleDKKeyCodeMap.append(69120, 164);
		mBrailleDKKeyCodeMap.append(66048, 165);
		mBrailleDKKeyCodeMap.append(148992, 166);
		mBrailleDKKeyCodeMap.append(164352, 167);
		mBrailleDKKeyCodeMap.append(98304, 168);
		mBrailleDKKeyCodeMap.append(218624, 169);
		mBrailleDKKeyCodeMap.append(216576, 170);
		mBrailleDKKeyCodeMap.append(33280, 171);
		mBrailleDKKeyCodeMap.append(116224, 172);
		mBrailleDKKeyCodeMap.append(132608, 173);
		mBrailleDKKeyCodeMap.append(171520, 174);
		mBrailleDKKeyCodeMap.append(101888, 175);
		mBrailleDKKeyCodeMap.append(99328, 176);
		mBrailleDKKeyCodeMap.append(187392, 177);
		mBrailleDKKeyCodeMap.append(134144, 178);
		mBrailleDKKeyCodeMap.append(165888, 179);
		mBrailleDKKeyCodeMap.append(212992, 180);
		mBrailleDKKeyCodeMap.append(68608, 181);
		mBrailleDKKeyCodeMap.append(252928, 182);
		mBrailleDKKeyCodeMap.append(132096, 183);
		mBrailleDKKeyCodeMap.append(213504, 184);
		mBrailleDKKeyCodeMap.append(133120, 185);
		mBrailleDKKeyCodeMap.append(253440, 186);
		mBrailleDKKeyCodeMap.append(98816, 187);
		mBrailleDKKeyCodeMap.append(185344, 188);
		mBrailleDKKeyCodeMap.append(180224, 189);
		mBrailleDKKeyCodeMap.append(115712, 190);
		mBrailleDKKeyCodeMap.append(17408, 191);
		mBrailleDKKeyCodeMap.append(105984, 192);
		mBrailleDKKeyCodeMap.append(237056, 193);
		mBrailleDKKeyCodeMap.append(201216, 194);
		mBrailleDKKeyCodeMap.append(217600, 195);
		mBrailleDKKeyCodeMap.append(181760, 196);
		mBrailleDKKeyCodeMap.append(70144, 197);
		mBrailleDKKeyCodeMap.append(50688, 198);
		mBrailleDKKeyCodeMap.append(89600, 199);
		mBrailleDKKeyCodeMap.append(85504, 200);
		mBrailleDKKeyCodeMap.append(122368, 201);
		mBrailleDKKeyCodeMap.append(72192, 202);
		mBrailleDKKeyCodeMap.append(88576, 203);
		mBrailleDKKeyCodeMap.append(233984, 204);
		mBrailleDKKeyCodeMap.append(203264, 205);
		mBrailleDKKeyCodeMap.append(86528, 206);
		mBrailleDKKeyCodeMap.append(121344, 207);
		mBrailleDKKeyCodeMap.append(251392, 208);
		mBrailleDKKeyCodeMap.append(252416, 209);
		mBrailleDKKeyCodeMap.append(219648, 210);
		mBrailleDKKeyCodeMap.append(214528, 211);
		mBrailleDKKeyCodeMap.append(119296, 212);
		mBrailleDKKeyCodeMap.append(250368, 213);
		mBrailleDKKeyCodeMap.append(215552, 214);
		mBrailleDKKeyCodeMap.append(218112, 215);
		mBrailleDKKeyCodeMap.append(84480, 216);
		mBrailleDKKeyCodeMap.append(118272, 217);
		mBrailleDKKeyCodeMap.append(236032, 218);
		mBrailleDKKeyCodeMap.append(102912, 219);
		mBrailleDKKeyCodeMap.append(104960, 220);
		mBrailleDKKeyCodeMap.append(153088, 221);
		mBrailleDKKeyCodeMap.append(136704, 222);
		mBrailleDKKeyCodeMap.append(216064, 223);
		mBrailleDKKeyCodeMap.append(105472, 224);
		mBrailleDKKeyCodeMap.append(236544, 225);
		mBrailleDKKeyCodeMap.append(200704, 226);
		mBrailleDKKeyCodeMap.append(217088, 227);
		mBrailleDKKeyCodeMap.append(181248, 228);
		mBrailleDKKeyCodeMap.append(69632, 229);
		mBrailleDKKeyCodeMap.append(50176, 230);
		mBrailleDKKeyCodeMap.append(89088, 231);
		mBrailleDKKeyCodeMap.append(84992, 232);
		mBrailleDKKeyCodeMap.append(121856, 233);
		mBrailleDKKeyCodeMap.append(71680, 234);
		mBrailleDKKeyCodeMap.append(88064, 235);
		mBrailleDKKeyCodeMap.append(233472, 236);
		mBrailleDKKeyCodeMap.append(202752, 237);
		mBrailleDKKeyCodeMap.append(86016, 238);
		mBrailleDKKeyCodeMap.append(120832, 239);
		mBrailleDKKeyCodeMap.append(250880, 240);
		mBrailleDKKeyCodeMap.append(251904, 241);
		mBrailleDKKeyCodeMap.append(219136, 242);
		mBrailleDKKeyCodeMap.append(214016, 243);
		mBrailleDKKeyCodeMap.append(118784, 244);
		mBrailleDKKeyCodeMap.append(249856, 245);
		mBrailleDKKeyCodeMap.append(215040, 246);
		mBrailleDKKeyCodeMap.append(231424, 247);
		mBrailleDKKeyCodeMap.append(83968, 248);
		mBrailleDKKeyCodeMap.append(117760, 249);
		mBrailleDKKeyCodeMap.append(235520, 250);
		mBrailleDKKeyCodeMap.append(102400, 251);
		mBrailleDKKeyCodeMap.append(104448, 252);
		mBrailleDKKeyCodeMap.append(152576, 253);
		mBrailleDKKeyCodeMap.append(136192, 254);
		mBrailleDKKeyCodeMap.append(248832, 255);
	}

	/**
	 * Forward lookup in the braille table, done as a binary search over the sorted keys. For
	 * example, getIntValue(182272) returns 48 and getIntValue(4096) returns 97. A key absent from
	 * the table, including 0, returns -1.
	 */
	@Override
	public int getIntValue(int brailleKeycode) {
		return mBrailleDKKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Same lookup against the control table, returning -1 when brailleKeycode has no entry.
	 * Callers should test for -1 before treating the result as a character code.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode) {
		return mControlDKKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Reverse lookup that finds a key combination producing character code data. indexOfValue
	 * walks the values one by one, so the cost grows with the table size, unlike the forward
	 * lookups. If two keys ever shared a value, the smaller key would win, because the walk
	 * follows sorted key order.
	 */
	@Override
	public int getKeyValue(int data) {
		// 0 is the not-found result here, unlike the -1 of the other two methods. It cannot be
		// confused with a real combination because no key in the braille table is 0.
		int keyCode = 0;
		// Example: data 48 finds the entry stored under 182272, and data 8482 finds 183808. Data
		// 300 matches nothing, so index is -1 and the method returns 0.
		int index = mBrailleDKKeyCodeMap.indexOfValue(data);
		if (index != -1) {
			// index is a position in the sorted storage, not a key, so keyAt converts it back to
			// the combination code.
			keyCode = mBrailleDKKeyCodeMap.keyAt(index);
		}
		return keyCode;
	}	
	
	
}
