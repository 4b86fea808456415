/*
 * Translates integer key codes into int values through a fixed table, and back again. A static
 * initializer fills one SparseIntArray with key-to-value pairs when the class is loaded.
 * getIntValue reads that map forward, getKeyValue searches it backward, and getControlIntValue
 * reads a second map. Both maps are static, so every instance shares the same data and no setup
 * call is needed before a lookup. Forward lookups report a miss as -1, while the reverse lookup
 * reports it as 0.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Holds no instance state; every method reads one of the two static maps, so all instances answer
 * identically.
 */
public class HanPLKeyTable implements IKeyTable {
	/**
	 * Keyed by the input key code and valued by the result int; SparseIntArray keeps its keys
	 * sorted, so get is a binary search, while indexOfValue in getKeyValue scans the entries one
	 * by one.
	 */
	private static SparseIntArray mBraillePLKeyCodeMap = new SparseIntArray();
	/**
	 * Read only by getControlIntValue, which uses -1 as the default for an absent key.
	 */
	private static SparseIntArray mControlPLKeyCodeMap = new SparseIntArray();

	static {
		// append adds at the end when the key is greater than the last stored key and otherwise
		// falls back to a sorted insert, so the non-ascending order of these lines still leaves a
		// sorted map. Each key in this run is 0x20000 above a key in the next run: 0x21000 here
		// yields 0x31, while 0x01000 below yields 0x61.
		mBraillePLKeyCodeMap.append(0x2C800, 0x30);
		mBraillePLKeyCodeMap.append(0x21000, 0x31);
		mBraillePLKeyCodeMap.append(0x21800, 0x32);
		mBraillePLKeyCodeMap.append(0x25000, 0x33);
		mBraillePLKeyCodeMap.append(0x2D000, 0x34);
		mBraillePLKeyCodeMap.append(0x29000, 0x35);
		mBraillePLKeyCodeMap.append(0x25800, 0x36);
		mBraillePLKeyCodeMap.append(0x2D800, 0x37);
		mBraillePLKeyCodeMap.append(0x29800, 0x38);
		mBraillePLKeyCodeMap.append(0x24800, 0x39);

		// Matching is exact, so a key code with any extra bit set, such as 0x01001, finds no entry
		// and getIntValue returns -1.
		mBraillePLKeyCodeMap.append(0x01000, 0x61);
		mBraillePLKeyCodeMap.append(0x01800, 0x62);
		mBraillePLKeyCodeMap.append(0x05000, 0x63);
		mBraillePLKeyCodeMap.append(0x0D000, 0x64);
		mBraillePLKeyCodeMap.append(0x09000, 0x65);
		mBraillePLKeyCodeMap.append(0x05800, 0x66);
		mBraillePLKeyCodeMap.append(0x0D800, 0x67);
		mBraillePLKeyCodeMap.append(0x09800, 0x68);
		mBraillePLKeyCodeMap.append(0x04800, 0x69);
		mBraillePLKeyCodeMap.append(0x0C800, 0x6A);
		mBraillePLKeyCodeMap.append(0x01400, 0x6B);
		mBraillePLKeyCodeMap.append(0x01C00, 0x6C);
		mBraillePLKeyCodeMap.append(0x05400, 0x6D);
		mBraillePLKeyCodeMap.append(0x0D400, 0x6E);
		mBraillePLKeyCodeMap.append(0x09400, 0x6F);
		mBraillePLKeyCodeMap.append(0x05C00, 0x70);
		mBraillePLKeyCodeMap.append(0x0DC00, 0x71);
		mBraillePLKeyCodeMap.append(0x09C00, 0x72);
		mBraillePLKeyCodeMap.append(0x04C00, 0x73);
		mBraillePLKeyCodeMap.append(0x0CC00, 0x74);
		mBraillePLKeyCodeMap.append(0x11400, 0x75);
		mBraillePLKeyCodeMap.append(0x11C00, 0x76);
		mBraillePLKeyCodeMap.append(0x1C800, 0x77);
		mBraillePLKeyCodeMap.append(0x15400, 0x78);
		mBraillePLKeyCodeMap.append(0x1D400, 0x79);
		mBraillePLKeyCodeMap.append(0x19400, 0x7A);

		// Each key in this run is the matching key of the previous run plus 0x200, and its value
		// is 0x20 lower: 0x01000 gives 0x61 and 0x01200 gives 0x41, and likewise 0x19400 gives
		// 0x7A and 0x19600 gives 0x5A.
		mBraillePLKeyCodeMap.append(0x01200, 0x41);
		mBraillePLKeyCodeMap.append(0x01A00, 0x42);
		mBraillePLKeyCodeMap.append(0x05200, 0x43);
		mBraillePLKeyCodeMap.append(0x0D200, 0x44);
		mBraillePLKeyCodeMap.append(0x09200, 0x45);
		mBraillePLKeyCodeMap.append(0x05A00, 0x46);
		mBraillePLKeyCodeMap.append(0x0DA00, 0x47);
		mBraillePLKeyCodeMap.append(0x09A00, 0x48);
		mBraillePLKeyCodeMap.append(0x04A00, 0x49);
		mBraillePLKeyCodeMap.append(0x0CA00, 0x4A);
		mBraillePLKeyCodeMap.append(0x01600, 0x4B);
		mBraillePLKeyCodeMap.append(0x01E00, 0x4C);
		mBraillePLKeyCodeMap.append(0x05600, 0x4D);
		mBraillePLKeyCodeMap.append(0x0D600, 0x4E);
		mBraillePLKeyCodeMap.append(0x09600, 0x4F);
		mBraillePLKeyCodeMap.append(0x05E00, 0x50);
		mBraillePLKeyCodeMap.append(0x0DE00, 0x51);
		mBraillePLKeyCodeMap.append(0x09E00, 0x52);
		mBraillePLKeyCodeMap.append(0x04E00, 0x53);
		mBraillePLKeyCodeMap.append(0x0CE00, 0x54);
		mBraillePLKeyCodeMap.append(0x11600, 0x55);
		mBraillePLKeyCodeMap.append(0x11E00, 0x56);
		mBraillePLKeyCodeMap.append(0x1CA00, 0x57);
		mBraillePLKeyCodeMap.append(0x15600, 0x58);
		mBraillePLKeyCodeMap.append(0x1D600, 0x59);
		mBraillePLKeyCodeMap.append(0x19600, 0x5A);

		mBraillePLKeyCodeMap.append(0x02000, 0x20);

		// Values here start at 0x00, so a successful getIntValue can return 0 (for key 0x2E600);
		// callers must test for -1, not 0, to detect a miss.
		mBraillePLKeyCodeMap.append(0x2E600, 0x00);
		mBraillePLKeyCodeMap.append(0x23200, 0x01);
		mBraillePLKeyCodeMap.append(0x23A00, 0x02);

		mBraillePLKeyCodeMap.append(0x27200, 0x03);

		mBraillePLKeyCodeMap.append(0x2F200, 0x04);
		mBraillePLKeyCodeMap.append(0x2B200, 0x05);
		mBraillePLKeyCodeMap.append(0x27A00, 0x06);
		mBraillePLKeyCodeMap.append(0x2FA00, 0x07);
		mBraillePLKeyCodeMap.append(0x2BA00, 0x08);
		mBraillePLKeyCodeMap.append(0x26A00, 0x09);

		mBraillePLKeyCodeMap.append(0x28C00, 0x21);
		mBraillePLKeyCodeMap.append(0x08000, 0x22);
		mBraillePLKeyCodeMap.append(0x1C400, 0x23);
		mBraillePLKeyCodeMap.append(0x14000, 0x24);
		mBraillePLKeyCodeMap.append(0x1DC00, 0x25);
		mBraillePLKeyCodeMap.append(0x35C00, 0x26);
		mBraillePLKeyCodeMap.append(0x04000, 0x27);
		mBraillePLKeyCodeMap.append(0x10C00, 0x28);
		mBraillePLKeyCodeMap.append(0x18400, 0x29);
		mBraillePLKeyCodeMap.append(0x08400, 0x2A);
		mBraillePLKeyCodeMap.append(0x08C00, 0x2B);
		mBraillePLKeyCodeMap.append(0x00800, 0x2C);
		mBraillePLKeyCodeMap.append(0x10400, 0x2D);
		mBraillePLKeyCodeMap.append(0x00400, 0x2E);
		mBraillePLKeyCodeMap.append(0x18800, 0x2F);

		mBraillePLKeyCodeMap.append(0x08800, 0x3A);
		mBraillePLKeyCodeMap.append(0x00C00, 0x3B);
		mBraillePLKeyCodeMap.append(0x18000, 0x3C);
		mBraillePLKeyCodeMap.append(0x18C00, 0x3D);
		mBraillePLKeyCodeMap.append(0x0C000, 0x3E);
		mBraillePLKeyCodeMap.append(0x10800, 0x3F);
		mBraillePLKeyCodeMap.append(0x0C600, 0x40);

		mBraillePLKeyCodeMap.append(0x19C00, 0x5B);
		mBraillePLKeyCodeMap.append(0x04400, 0x5C);
		mBraillePLKeyCodeMap.append(0x1CC00, 0x5D);
		mBraillePLKeyCodeMap.append(0x34C00, 0x5E);
		mBraillePLKeyCodeMap.append(0x10000, 0x5F);
		mBraillePLKeyCodeMap.append(0x0C400, 0x60);

		mBraillePLKeyCodeMap.append(0x19E00, 0x7B);
		mBraillePLKeyCodeMap.append(0x1C000, 0x7C);
		mBraillePLKeyCodeMap.append(0x1CE00, 0x7D);
		mBraillePLKeyCodeMap.append(0x15800, 0x7E);
		mBraillePLKeyCodeMap.append(0x10A00, 0x7F);

		mBraillePLKeyCodeMap.append(0x19800, 0x80);
		mBraillePLKeyCodeMap.append(0x1D800, 0x81);

		mBraillePLKeyCodeMap.append(0x00200, 0x82);
		mBraillePLKeyCodeMap.append(0x00A00, 0x83);
		mBraillePLKeyCodeMap.append(0x00600, 0x84);
		mBraillePLKeyCodeMap.append(0x00E00, 0x85);

		mBraillePLKeyCodeMap.append(0x04200, 0x86);
		mBraillePLKeyCodeMap.append(0x04600, 0x87);
		mBraillePLKeyCodeMap.append(0x08200, 0x88);
		mBraillePLKeyCodeMap.append(0x08A00, 0x89);
		mBraillePLKeyCodeMap.append(0x08600, 0x8A);
		mBraillePLKeyCodeMap.append(0x08E00, 0x8B);

		// Values in this part of the table do not fit in one byte: 0x14A00 yields 0x15A and
		// 0x14E00 yields 0x179, sitting among entries whose values are at most 0xFF, so a caller
		// that narrows the result to a byte would lose the high bits.
		mBraillePLKeyCodeMap.append(0x14A00, 0x15A);
		mBraillePLKeyCodeMap.append(0x0C200, 0x8D);
		mBraillePLKeyCodeMap.append(0x10200, 0x8E);
		mBraillePLKeyCodeMap.append(0x14E00, 0x179);

		mBraillePLKeyCodeMap.append(0x10600, 0x90);
		mBraillePLKeyCodeMap.append(0x10E00, 0x91);
		mBraillePLKeyCodeMap.append(0x14200, 0x92);
		mBraillePLKeyCodeMap.append(0x15A00, 0x93);

		mBraillePLKeyCodeMap.append(0x18200, 0x94);
		mBraillePLKeyCodeMap.append(0x18a00, 0x95);
		mBraillePLKeyCodeMap.append(0x19A00, 0x96);
		mBraillePLKeyCodeMap.append(0x18600, 0x97);

		mBraillePLKeyCodeMap.append(0x18E00, 0x98);
		mBraillePLKeyCodeMap.append(0x1C200, 0x99);
		mBraillePLKeyCodeMap.append(0x1DA00, 0x9A);
		mBraillePLKeyCodeMap.append(0x1C600, 0x9B);

		mBraillePLKeyCodeMap.append(0x14800, 0x15B);
		mBraillePLKeyCodeMap.append(0x1DE00, 0x9D);
		// The key 0x20000 on its own maps to 0x9E, whereas the same bit combined with the letter
		// keys gives the run at the top of this block.
		mBraillePLKeyCodeMap.append(0x20000, 0x9E);
		mBraillePLKeyCodeMap.append(0x14C00, 0x17A);

		mBraillePLKeyCodeMap.append(0x20800, 0xA0);
		mBraillePLKeyCodeMap.append(0x20400, 0xA1);
		mBraillePLKeyCodeMap.append(0x21400, 0xA2);
		mBraillePLKeyCodeMap.append(0x11A00, 0x141);

		mBraillePLKeyCodeMap.append(0x20C00, 0xA4);
		mBraillePLKeyCodeMap.append(0x11200, 0x104);
		mBraillePLKeyCodeMap.append(0x21C00, 0xA6);
		mBraillePLKeyCodeMap.append(0x24000, 0xA7);

		mBraillePLKeyCodeMap.append(0x24400, 0xA8);
		mBraillePLKeyCodeMap.append(0x25400, 0xA9);
		mBraillePLKeyCodeMap.append(0x24C00, 0xAA);
		mBraillePLKeyCodeMap.append(0x25C00, 0xAB);

		mBraillePLKeyCodeMap.append(0x28000, 0xAC);
		mBraillePLKeyCodeMap.append(0x28800, 0xAD);
		mBraillePLKeyCodeMap.append(0x28400, 0xAE);
		mBraillePLKeyCodeMap.append(0x15E00, 0x17B);

		mBraillePLKeyCodeMap.append(0x29400, 0xB0);
		mBraillePLKeyCodeMap.append(0x29C00, 0xB1);
		mBraillePLKeyCodeMap.append(0x2C000, 0xB2);
		mBraillePLKeyCodeMap.append(0x11800, 0x142);

		mBraillePLKeyCodeMap.append(0x2C400, 0xB4);
		mBraillePLKeyCodeMap.append(0x2D400, 0xB5);
		mBraillePLKeyCodeMap.append(0x2CC00, 0xB6);
		mBraillePLKeyCodeMap.append(0x2DC00, 0xB7);

		mBraillePLKeyCodeMap.append(0x30000, 0xB8);
		mBraillePLKeyCodeMap.append(0x11000, 0x105);
		mBraillePLKeyCodeMap.append(0x31000, 0xBA);
		mBraillePLKeyCodeMap.append(0x30800, 0xBB);
		mBraillePLKeyCodeMap.append(0x31800, 0xBC);
		mBraillePLKeyCodeMap.append(0x30400, 0xBD);
		mBraillePLKeyCodeMap.append(0x31400, 0xBE);
		mBraillePLKeyCodeMap.append(0x15C00, 0x17C);

		mBraillePLKeyCodeMap.append(0x30C00, 0xC0);
		mBraillePLKeyCodeMap.append(0x31C00, 0xC1);
		mBraillePLKeyCodeMap.append(0x34000, 0xC2);
		mBraillePLKeyCodeMap.append(0x35000, 0xC3);
		mBraillePLKeyCodeMap.append(0x34800, 0xC4);
		mBraillePLKeyCodeMap.append(0x35800, 0xC5);
		mBraillePLKeyCodeMap.append(0x15200, 0x106);

		mBraillePLKeyCodeMap.append(0x34400, 0xC7);
		mBraillePLKeyCodeMap.append(0x35400, 0xC8);
		mBraillePLKeyCodeMap.append(0x38000, 0xC9);
		mBraillePLKeyCodeMap.append(0x19200, 0x118);

		mBraillePLKeyCodeMap.append(0x39000, 0xCB);
		mBraillePLKeyCodeMap.append(0x38800, 0xCC);
		mBraillePLKeyCodeMap.append(0x39800, 0xCD);
		mBraillePLKeyCodeMap.append(0x38400, 0xCE);
		mBraillePLKeyCodeMap.append(0x39400, 0xCF);
		mBraillePLKeyCodeMap.append(0x38C00, 0xD0);
		mBraillePLKeyCodeMap.append(0x1D200, 0x143);

		mBraillePLKeyCodeMap.append(0x39C00, 0xD2);
		mBraillePLKeyCodeMap.append(0x14600, 0xD3);
		mBraillePLKeyCodeMap.append(0x3C000, 0xD4);
		mBraillePLKeyCodeMap.append(0x3D000, 0xD5);
		mBraillePLKeyCodeMap.append(0x3C800, 0xD6);
		mBraillePLKeyCodeMap.append(0x3D800, 0xD7);
		mBraillePLKeyCodeMap.append(0x3C400, 0xD8);
		mBraillePLKeyCodeMap.append(0x3D400, 0xD9);
		mBraillePLKeyCodeMap.append(0x3CC00, 0xDA);
		mBraillePLKeyCodeMap.append(0x3DC00, 0xDB);

		mBraillePLKeyCodeMap.append(0x20200, 0xDC);
		mBraillePLKeyCodeMap.append(0x20A00, 0xDD);
		mBraillePLKeyCodeMap.append(0x20600, 0xDE);
		mBraillePLKeyCodeMap.append(0x20E00, 0xDF);

		mBraillePLKeyCodeMap.append(0x24200, 0xE0);
		mBraillePLKeyCodeMap.append(0x28200, 0xE1);
		mBraillePLKeyCodeMap.append(0x28A00, 0xE2);
		mBraillePLKeyCodeMap.append(0x28600, 0xE3);
		mBraillePLKeyCodeMap.append(0x28E00, 0xE4);
		mBraillePLKeyCodeMap.append(0x2C200, 0xE5);
		mBraillePLKeyCodeMap.append(0x15000, 0x107);

		mBraillePLKeyCodeMap.append(0x30200, 0xE7);
		mBraillePLKeyCodeMap.append(0x31200, 0xE8);
		mBraillePLKeyCodeMap.append(0x30A00, 0xE9);
		mBraillePLKeyCodeMap.append(0x19000, 0x119);

		mBraillePLKeyCodeMap.append(0x31A00, 0xEB);
		mBraillePLKeyCodeMap.append(0x30600, 0xEC);
		mBraillePLKeyCodeMap.append(0x30E00, 0xED);
		mBraillePLKeyCodeMap.append(0x34200, 0xEE);
		mBraillePLKeyCodeMap.append(0x35200, 0xEF);
		mBraillePLKeyCodeMap.append(0x34A00, 0xF0);
		mBraillePLKeyCodeMap.append(0x1D000, 0x144);

		mBraillePLKeyCodeMap.append(0x35A00, 0xF2);
		mBraillePLKeyCodeMap.append(0x14400, 0xF3);
		mBraillePLKeyCodeMap.append(0x34600, 0xF4);
		mBraillePLKeyCodeMap.append(0x35E00, 0xF5);
		mBraillePLKeyCodeMap.append(0x38200, 0xF6);
		mBraillePLKeyCodeMap.append(0x39200, 0xF7);
		mBraillePLKeyCodeMap.append(0x38A00, 0xF8);
		mBraillePLKeyCodeMap.append(0x39A00, 0xF9);
		mBraillePLKeyCodeMap.append(0x38600, 0xFA);
		mBraillePLKeyCodeMap.append(0x38E00, 0xFB);
		mBraillePLKeyCodeMap.append(0x3D200, 0xFC);
		mBraillePLKeyCodeMap.append(0x3DA00, 0xFD);
		mBraillePLKeyCodeMap.append(0x3C600, 0xFE);
		// Last entry appended; the table is complete when the static block ends, and nothing in
		// this class adds or removes entries later.
		mBraillePLKeyCodeMap.append(0x3DE00, 0xFF);
	}

	/**
	 * Forward lookup by binary search over the sorted keys; returns the stored int, or -1 when the
	 * key was never appended. Example: 0x01000 returns 0x61.
	 */
	public int getIntValue(int brailleKeycode) {
		return mBraillePLKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Same exact-match lookup against the second map, also answering -1 for an absent key.
	 */
	public int getControlIntValue(int brailleKeycode) {
		return mControlPLKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Reverse lookup: indexOfValue walks the entries in ascending key order and stops at the first
	 * equal value, so if a value were stored under several keys, the smallest key would be
	 * returned. Example: getKeyValue(0x61) finds the entry appended as 0x01000 and returns that
	 * key.
	 */
	public int getKeyValue(int value) {
		int index = mBraillePLKeyCodeMap.indexOfValue(value);

		// A miss yields 0 rather than -1; no key appended above is 0, so the result cannot be
		// mistaken for a real key, but it differs from the -1 miss value of the forward lookups.
		// getKeyValue(0x00) is a hit and returns 0x2E600.
		if(index != -1)
			return mBraillePLKeyCodeMap.keyAt(index);
		else
			return 0;
	}
}
