/*
 * Translates between braille key codes and integer output values for one input layout,
 * implementing IKeyTable. A static initializer fills a shared SparseIntArray once, when the class
 * loads, and every instance reads that same table. getIntValue looks up a braille code and returns
 * -1 when it is absent. getKeyValue searches the same table from value back to code and returns 0
 * when there is no match. getControlIntValue checks a second, separate map the same way as
 * getIntValue, and no method in the class writes to either map after initialization.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanHRKeyTable implements IKeyTable{

	/**
	 * Forward table from braille key code to output value. Because it is static, it is filled once
	 * and shared by all instances. SparseIntArray keeps its keys sorted, which gives getIntValue a
	 * binary search and makes getKeyValue's value scan visit keys in ascending order.
	 */
	private static SparseIntArray mBrailleHRKeyCodeMap = new SparseIntArray();
	/**
	 * Kept apart from the braille table, so the same code can map to one value there and a
	 * different value here; only getControlIntValue reads it.
	 */
	private static SparseIntArray mControlHRKeyCodeMap = new SparseIntArray();

	static {
		// The entries are not listed in ascending key order (82944 is followed by 69632), so
		// append cannot just add at the end and falls back to a sorted insert, as put does. If a
		// key were listed twice, the later value would replace the earlier one; apart from that,
		// the order of these lines does not change the resulting table.
		mBrailleHRKeyCodeMap.append(82944, 48);
		mBrailleHRKeyCodeMap.append(69632, 49);
		mBrailleHRKeyCodeMap.append(17408, 50);
		mBrailleHRKeyCodeMap.append(86016, 51);
		mBrailleHRKeyCodeMap.append(118784, 52);
		mBrailleHRKeyCodeMap.append(102400, 53);
		mBrailleHRKeyCodeMap.append(88064, 54);
		mBrailleHRKeyCodeMap.append(120832, 55);
		mBrailleHRKeyCodeMap.append(104448, 56);
		mBrailleHRKeyCodeMap.append(83968, 57);

		// Each line pairs one braille code with one value. The blank-line groups are only visual
		// and all share the same map, so a lookup cannot tell which group an entry came from.
		mBrailleHRKeyCodeMap.append(4096, 97);
		mBrailleHRKeyCodeMap.append(6144, 98);
		mBrailleHRKeyCodeMap.append(20480, 99);
		mBrailleHRKeyCodeMap.append(53248, 100);
		mBrailleHRKeyCodeMap.append(36864, 101);
		mBrailleHRKeyCodeMap.append(22528, 102);
		mBrailleHRKeyCodeMap.append(55296, 103);
		mBrailleHRKeyCodeMap.append(38912, 104);
		mBrailleHRKeyCodeMap.append(18432, 105);
		mBrailleHRKeyCodeMap.append(51200, 106);
		mBrailleHRKeyCodeMap.append(5120, 107);
		mBrailleHRKeyCodeMap.append(7168, 108);
		mBrailleHRKeyCodeMap.append(21504, 109);
		mBrailleHRKeyCodeMap.append(54272, 110);
		mBrailleHRKeyCodeMap.append(37888, 111);
		mBrailleHRKeyCodeMap.append(23552, 112);
		mBrailleHRKeyCodeMap.append(56320, 113);
		mBrailleHRKeyCodeMap.append(39936, 114);
		mBrailleHRKeyCodeMap.append(19456, 115);
		mBrailleHRKeyCodeMap.append(52224, 116);
		mBrailleHRKeyCodeMap.append(70656, 117);
		mBrailleHRKeyCodeMap.append(72704, 118);
		mBrailleHRKeyCodeMap.append(116736, 119);
		mBrailleHRKeyCodeMap.append(87040, 120);
		mBrailleHRKeyCodeMap.append(119808, 121);
		mBrailleHRKeyCodeMap.append(103424, 122);

		// Each key here is the key on the matching line of the previous group plus 512 (4096 →
		// 4608, 6144 → 6656), and each value is 32 lower (97 → 65). The two groups therefore stay
		// in step line by line, and editing one without the other breaks that pairing.
		mBrailleHRKeyCodeMap.append(4608, 65);
		mBrailleHRKeyCodeMap.append(6656, 66);
		mBrailleHRKeyCodeMap.append(20992, 67);
		mBrailleHRKeyCodeMap.append(53760, 68);
		mBrailleHRKeyCodeMap.append(37376, 69);
		mBrailleHRKeyCodeMap.append(23040, 70);
		mBrailleHRKeyCodeMap.append(55808, 71);
		mBrailleHRKeyCodeMap.append(39424, 72);
		mBrailleHRKeyCodeMap.append(18944, 73);
		mBrailleHRKeyCodeMap.append(51712, 74);
		mBrailleHRKeyCodeMap.append(5632, 75);
		mBrailleHRKeyCodeMap.append(7680, 76);
		mBrailleHRKeyCodeMap.append(22016, 77);
		mBrailleHRKeyCodeMap.append(54784, 78);
		mBrailleHRKeyCodeMap.append(38400, 79);
		mBrailleHRKeyCodeMap.append(24064, 80);
		mBrailleHRKeyCodeMap.append(56832, 81);
		mBrailleHRKeyCodeMap.append(40448, 82);
		mBrailleHRKeyCodeMap.append(19968, 83);
		mBrailleHRKeyCodeMap.append(52736, 84);
		mBrailleHRKeyCodeMap.append(71168, 85);
		mBrailleHRKeyCodeMap.append(73216, 86);
		mBrailleHRKeyCodeMap.append(117248, 87);
		mBrailleHRKeyCodeMap.append(87552, 88);
		mBrailleHRKeyCodeMap.append(120320, 89);
		mBrailleHRKeyCodeMap.append(103936, 90);

		// Entries such as 1024 → 46 and 2048 → 44 hold some of the smallest keys in the table.
		// They therefore sit near the front of the sorted array and are among the first entries
		// getKeyValue's scan checks.
		mBrailleHRKeyCodeMap.append(8192, 32);
		mBrailleHRKeyCodeMap.append(32768, 33);
		mBrailleHRKeyCodeMap.append(101376, 34);
		mBrailleHRKeyCodeMap.append(115712, 35);
		mBrailleHRKeyCodeMap.append(84992, 36);
		mBrailleHRKeyCodeMap.append(81920, 37);
		mBrailleHRKeyCodeMap.append(89088, 38);
		mBrailleHRKeyCodeMap.append(65536, 39);
		mBrailleHRKeyCodeMap.append(71680, 40);
		mBrailleHRKeyCodeMap.append(50176, 41);
		mBrailleHRKeyCodeMap.append(33792, 42);
		mBrailleHRKeyCodeMap.append(35840, 43);
		mBrailleHRKeyCodeMap.append(2048, 44);
		mBrailleHRKeyCodeMap.append(66560, 45);
		mBrailleHRKeyCodeMap.append(1024, 46);
		mBrailleHRKeyCodeMap.append(100352, 47);
		mBrailleHRKeyCodeMap.append(34816, 58);
		mBrailleHRKeyCodeMap.append(3072, 59);
		mBrailleHRKeyCodeMap.append(68608, 60);
		mBrailleHRKeyCodeMap.append(121856, 61);
		mBrailleHRKeyCodeMap.append(99328, 62);
		mBrailleHRKeyCodeMap.append(67584, 63);
		mBrailleHRKeyCodeMap.append(16896, 64);
		mBrailleHRKeyCodeMap.append(105984, 91);
		mBrailleHRKeyCodeMap.append(49664, 92);
		mBrailleHRKeyCodeMap.append(118272, 93);
		mBrailleHRKeyCodeMap.append(98816, 94);
		mBrailleHRKeyCodeMap.append(115200, 95);
		mBrailleHRKeyCodeMap.append(16384, 96);
		mBrailleHRKeyCodeMap.append(105472, 123);
		mBrailleHRKeyCodeMap.append(49152, 124);
		mBrailleHRKeyCodeMap.append(117760, 125);
		mBrailleHRKeyCodeMap.append(98304, 126);
		mBrailleHRKeyCodeMap.append(114688, 127);
		
		
	    // This run's values are not contiguous: some numbers below 256, such as 129, 131 and 136,
	    // never appear, while values above 255, such as 352, 262 and 381, take their place. So
	    // getKeyValue(129) returns 0, and getKeyValue(352) returns 102912.
	    mBrailleHRKeyCodeMap.append(236032, 128);
	    mBrailleHRKeyCodeMap.append(232960, 130);
	    mBrailleHRKeyCodeMap.append(232448, 132);
	    mBrailleHRKeyCodeMap.append(149504, 133);
	    mBrailleHRKeyCodeMap.append(67072, 134);
	    mBrailleHRKeyCodeMap.append(167424, 135);
	    mBrailleHRKeyCodeMap.append(152576, 137);
	    mBrailleHRKeyCodeMap.append(102912, 352);
	    mBrailleHRKeyCodeMap.append(35328, 139);
	    mBrailleHRKeyCodeMap.append(150528, 140);
	    mBrailleHRKeyCodeMap.append(187392, 141);
	    mBrailleHRKeyCodeMap.append(85504, 381);
	    mBrailleHRKeyCodeMap.append(234496, 143);
	    mBrailleHRKeyCodeMap.append(153600, 145);
	    mBrailleHRKeyCodeMap.append(167936, 146);
	    mBrailleHRKeyCodeMap.append(169984, 147);
	    mBrailleHRKeyCodeMap.append(182272, 148);
	    mBrailleHRKeyCodeMap.append(253440, 149);
	    mBrailleHRKeyCodeMap.append(151552, 150);
	    mBrailleHRKeyCodeMap.append(198144, 151);
	    mBrailleHRKeyCodeMap.append(199680, 153);
	    mBrailleHRKeyCodeMap.append(233472, 353);
	    mBrailleHRKeyCodeMap.append(165888, 155);
	    mBrailleHRKeyCodeMap.append(34304, 156);
	    mBrailleHRKeyCodeMap.append(101888, 157);
	    mBrailleHRKeyCodeMap.append(216064, 382);
	    mBrailleHRKeyCodeMap.append(199168, 159);
	    mBrailleHRKeyCodeMap.append(1536, 160);
	    mBrailleHRKeyCodeMap.append(180224, 161);
	    mBrailleHRKeyCodeMap.append(82432, 162);
	    mBrailleHRKeyCodeMap.append(203776, 163);
	    mBrailleHRKeyCodeMap.append(213504, 164);
	    mBrailleHRKeyCodeMap.append(181760, 165);
	    mBrailleHRKeyCodeMap.append(212992, 166);
	    mBrailleHRKeyCodeMap.append(165376, 167);
	    mBrailleHRKeyCodeMap.append(131072, 168);
	    mBrailleHRKeyCodeMap.append(186368, 169);
	    mBrailleHRKeyCodeMap.append(248832, 170);
	    mBrailleHRKeyCodeMap.append(132608, 171);
	    mBrailleHRKeyCodeMap.append(36352, 172);
	    mBrailleHRKeyCodeMap.append(131584, 173);
	    mBrailleHRKeyCodeMap.append(252416, 174);
	    mBrailleHRKeyCodeMap.append(203264, 175);
	    mBrailleHRKeyCodeMap.append(164352, 176);
	    mBrailleHRKeyCodeMap.append(220672, 177);
	    mBrailleHRKeyCodeMap.append(163840, 178);
	    mBrailleHRKeyCodeMap.append(134656, 179);
	    mBrailleHRKeyCodeMap.append(147456, 180);
	    mBrailleHRKeyCodeMap.append(116224, 181);
	    mBrailleHRKeyCodeMap.append(154624, 182);
	    mBrailleHRKeyCodeMap.append(132096, 183);
	    mBrailleHRKeyCodeMap.append(229376, 184);
	    mBrailleHRKeyCodeMap.append(33280, 185);
	    mBrailleHRKeyCodeMap.append(230912, 186);
	    mBrailleHRKeyCodeMap.append(197120, 187);
	    mBrailleHRKeyCodeMap.append(245760, 188);
	    mBrailleHRKeyCodeMap.append(196608, 189);
	    mBrailleHRKeyCodeMap.append(137216, 190);
	    mBrailleHRKeyCodeMap.append(201216, 191);
	    mBrailleHRKeyCodeMap.append(171008, 192);
	    mBrailleHRKeyCodeMap.append(136192, 193);
	    mBrailleHRKeyCodeMap.append(236544, 194);
	    mBrailleHRKeyCodeMap.append(135168, 195);
	    mBrailleHRKeyCodeMap.append(50688, 196);
	    mBrailleHRKeyCodeMap.append(138240, 197);
	    mBrailleHRKeyCodeMap.append(86528, 262);
	    mBrailleHRKeyCodeMap.append(89600, 199);
	    mBrailleHRKeyCodeMap.append(70144, 268);
	    mBrailleHRKeyCodeMap.append(122368, 201);
	    mBrailleHRKeyCodeMap.append(233984, 202);
	    mBrailleHRKeyCodeMap.append(88576, 203);
	    mBrailleHRKeyCodeMap.append(72192, 204);
	    mBrailleHRKeyCodeMap.append(17920, 205);
	    mBrailleHRKeyCodeMap.append(121344, 206);
	    mBrailleHRKeyCodeMap.append(184320, 207);
	    mBrailleHRKeyCodeMap.append(119296, 272);
	    mBrailleHRKeyCodeMap.append(185344, 209);
	    mBrailleHRKeyCodeMap.append(219648, 210);
	    mBrailleHRKeyCodeMap.append(168960, 211);
	    mBrailleHRKeyCodeMap.append(250368, 212);
	    mBrailleHRKeyCodeMap.append(215552, 213);
	    mBrailleHRKeyCodeMap.append(84480, 214);
	    mBrailleHRKeyCodeMap.append(218112, 215);
	    mBrailleHRKeyCodeMap.append(247808, 216);
	    mBrailleHRKeyCodeMap.append(83456, 217);
	    mBrailleHRKeyCodeMap.append(201728, 218);
	    mBrailleHRKeyCodeMap.append(214528, 219);
	    mBrailleHRKeyCodeMap.append(104960, 220);
	    mBrailleHRKeyCodeMap.append(250880, 221);
	    mBrailleHRKeyCodeMap.append(183296, 222);
	    mBrailleHRKeyCodeMap.append(216576, 223);
	    mBrailleHRKeyCodeMap.append(69120, 224);
	    mBrailleHRKeyCodeMap.append(2560, 225);
	    mBrailleHRKeyCodeMap.append(200192, 226);
	    mBrailleHRKeyCodeMap.append(133120, 227);
	    mBrailleHRKeyCodeMap.append(181248, 228);
	    mBrailleHRKeyCodeMap.append(3584, 229);
	    mBrailleHRKeyCodeMap.append(217088, 263);
	    mBrailleHRKeyCodeMap.append(220160, 231);
	    mBrailleHRKeyCodeMap.append(200704, 269);
	    mBrailleHRKeyCodeMap.append(252928, 233);
	    mBrailleHRKeyCodeMap.append(198656, 234);
	    mBrailleHRKeyCodeMap.append(219136, 235);
	    mBrailleHRKeyCodeMap.append(134144, 236);
	    mBrailleHRKeyCodeMap.append(148480, 237);
	    mBrailleHRKeyCodeMap.append(251904, 238);
	    mBrailleHRKeyCodeMap.append(197632, 239);
	    mBrailleHRKeyCodeMap.append(249856, 273);
	    mBrailleHRKeyCodeMap.append(100864, 241);
	    mBrailleHRKeyCodeMap.append(166912, 242);
	    mBrailleHRKeyCodeMap.append(68096, 243);
	    mBrailleHRKeyCodeMap.append(231424, 244);
	    mBrailleHRKeyCodeMap.append(164864, 245);
	    mBrailleHRKeyCodeMap.append(215040, 246);
	    mBrailleHRKeyCodeMap.append(166400, 247);
	    mBrailleHRKeyCodeMap.append(230400, 248);
	    mBrailleHRKeyCodeMap.append(214016, 249);
	    mBrailleHRKeyCodeMap.append(133632, 250);
	    mBrailleHRKeyCodeMap.append(217600, 251);
	    mBrailleHRKeyCodeMap.append(235520, 252);
	    mBrailleHRKeyCodeMap.append(231936, 253);
	    mBrailleHRKeyCodeMap.append(99840, 254);
	    mBrailleHRKeyCodeMap.append(66048, 255);
	}
	
	
	/**
	 * Forward lookup by binary search over the sorted keys. -1 marks an unmapped code, so callers
	 * must test for it before using the result as a value. For example, 4096 gives 97, and 4100,
	 * which is not listed, gives -1.
	 */
	@Override
	public int getIntValue(int brailleKeycode) {
		return mBrailleHRKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Same lookup against the control map, with the same -1 result for a code it does not hold. A
	 * code present only in the braille table still yields -1 here.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode) {
		return mControlHRKeyCodeMap.get(brailleKeycode, -1);
	}
	
	// Reverse lookup: braille key code for a character value, 0 if none.
	@Override
	public int getKeyValue(int data) {
		// indexOfValue walks the entries in ascending key order and stops at the first match, so
		// if two keys shared a value, the smaller key would win. This scan takes time linear in
		// the table size, unlike the binary search of the forward lookup.
		int idx = mBrailleHRKeyCodeMap.indexOfValue(data);
		// 0 means no match, unlike the -1 of the forward lookups; this works because 0 is not a
		// key anywhere in the table. For example, 97 matches the entry with key 4096, so the
		// method returns 4096.
		return (idx != -1) ? mBrailleHRKeyCodeMap.keyAt(idx) : 0;
	}

}
