/*
 * Maps braille key codes to character codes for a table that mixes ASCII digits, Latin letters,
 * punctuation, values below 0x20 and Cyrillic code points from the Unicode block that starts at
 * 0x400. A static SparseIntArray, filled once by the static initializer when the class loads, is
 * shared by every instance. getIntValue reads it forward by key, and getKeyValue reads it backward
 * by value. getControlIntValue reads a second map with the same -1 default. Both map references
 * are final, so they cannot be replaced after class initialization.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanRUKeyTable implements IKeyTable
{
	/**
	 * SparseIntArray keeps this map sorted by key regardless of insertion order, which makes get a
	 * binary search and the value search in getKeyValue a front-to-back scan.
	 */
	private final static SparseIntArray mBrailleRusKeyCodeMap = new SparseIntArray();
	private final static SparseIntArray mControlRusKeyCodeMap = new SparseIntArray();

	// braille key code -> character code
	static
	{
		// Keys are appended out of ascending order (0x18400 before 0x800), so append inserts each
		// one at its sorted position. Where the same key is appended more than once, the later
		// value overwrites the earlier one. Digit keys here differ from the letter layout: 0x800
		// gives 0x31 and 0x18400 gives 0x30.
		mBrailleRusKeyCodeMap.append(0x18400, 0x30);

		mBrailleRusKeyCodeMap.append(0x800, 0x31);

		mBrailleRusKeyCodeMap.append(0xC00, 0x32);

		mBrailleRusKeyCodeMap.append(0x8800, 0x33);

		mBrailleRusKeyCodeMap.append(0x18800, 0x34);

		mBrailleRusKeyCodeMap.append(0x10800, 0x35);

		mBrailleRusKeyCodeMap.append(0x8C00, 0x36);

		mBrailleRusKeyCodeMap.append(0x18C00, 0x37);

		mBrailleRusKeyCodeMap.append(0x10C00, 0x38);

		mBrailleRusKeyCodeMap.append(0x8400, 0x39);

		// Latin lowercase keys follow the Cyrillic lowercase keys further down plus 0x20000. For
		// example, 0x1000 gives 0x430 while 0x21000 gives 0x61, and 0x1C800 gives 0x432 while
		// 0x3C800 gives 0x77.
		mBrailleRusKeyCodeMap.append(0x21000, 0x61);

		mBrailleRusKeyCodeMap.append(0x21800, 0x62);

		mBrailleRusKeyCodeMap.append(0x25000, 0x63);

		mBrailleRusKeyCodeMap.append(0x2D000, 0x64);

		mBrailleRusKeyCodeMap.append(0x29000, 0x65);

		mBrailleRusKeyCodeMap.append(0x25800, 0x66);

		mBrailleRusKeyCodeMap.append(0x2D800, 0x67);

		mBrailleRusKeyCodeMap.append(0x29800, 0x68);

		mBrailleRusKeyCodeMap.append(0x24800, 0x69);

		mBrailleRusKeyCodeMap.append(0x2C800, 0x6A);

		mBrailleRusKeyCodeMap.append(0x21400, 0x6B);

		mBrailleRusKeyCodeMap.append(0x21C00, 0x6C);

		mBrailleRusKeyCodeMap.append(0x25400, 0x6D);

		mBrailleRusKeyCodeMap.append(0x2D400, 0x6E);

		mBrailleRusKeyCodeMap.append(0x29400, 0x6F);

		mBrailleRusKeyCodeMap.append(0x25C00, 0x70);

		mBrailleRusKeyCodeMap.append(0x2DC00, 0x71);

		mBrailleRusKeyCodeMap.append(0x29C00, 0x72);

		mBrailleRusKeyCodeMap.append(0x24C00, 0x73);

		mBrailleRusKeyCodeMap.append(0x2CC00, 0x74);

		mBrailleRusKeyCodeMap.append(0x31400, 0x75);

		mBrailleRusKeyCodeMap.append(0x31C00, 0x76);

		mBrailleRusKeyCodeMap.append(0x3C800, 0x77);

		mBrailleRusKeyCodeMap.append(0x35400, 0x78);

		mBrailleRusKeyCodeMap.append(0x3D400, 0x79);

		mBrailleRusKeyCodeMap.append(0x39400, 0x7A);

		// As with the Cyrillic letters, each Latin uppercase key is its lowercase key plus 0x200:
		// 0x21000 gives 0x61 and 0x21200 gives 0x41.
		mBrailleRusKeyCodeMap.append(0x21200, 0x41);

		mBrailleRusKeyCodeMap.append(0x21A00, 0x42);

		mBrailleRusKeyCodeMap.append(0x25200, 0x43);

		mBrailleRusKeyCodeMap.append(0x2D200, 0x44);

		mBrailleRusKeyCodeMap.append(0x29200, 0x45);

		mBrailleRusKeyCodeMap.append(0x25A00, 0x46);

		mBrailleRusKeyCodeMap.append(0x2DA00, 0x47);

		mBrailleRusKeyCodeMap.append(0x29A00, 0x48);

		mBrailleRusKeyCodeMap.append(0x24A00, 0x49);

		mBrailleRusKeyCodeMap.append(0x2CA00, 0x4A);

		mBrailleRusKeyCodeMap.append(0x21600, 0x4B);

		mBrailleRusKeyCodeMap.append(0x21E00, 0x4C);

		mBrailleRusKeyCodeMap.append(0x25600, 0x4D);

		mBrailleRusKeyCodeMap.append(0x2D600, 0x4E);

		mBrailleRusKeyCodeMap.append(0x29600, 0x4F);

		mBrailleRusKeyCodeMap.append(0x25E00, 0x50);

		mBrailleRusKeyCodeMap.append(0x2DE00, 0x51);

		mBrailleRusKeyCodeMap.append(0x29E00, 0x52);

		mBrailleRusKeyCodeMap.append(0x24E00, 0x53);

		mBrailleRusKeyCodeMap.append(0x2CE00, 0x54);

		mBrailleRusKeyCodeMap.append(0x31600, 0x55);

		mBrailleRusKeyCodeMap.append(0x31E00, 0x56);

		mBrailleRusKeyCodeMap.append(0x3CA00, 0x57);

		mBrailleRusKeyCodeMap.append(0x35600, 0x58);

		mBrailleRusKeyCodeMap.append(0x3D600, 0x59);

		mBrailleRusKeyCodeMap.append(0x39600, 0x5A);

		// Values 0x00 to 0x1F are stored like any other value, so getIntValue returning 0 is a hit
		// on key 0x1DE00, not a miss. getIntValue reports a miss only as -1.
		mBrailleRusKeyCodeMap.append(0x1DE00, 0x00);

		mBrailleRusKeyCodeMap.append(0x31200, 0x01);

		mBrailleRusKeyCodeMap.append(0x35A00, 0x02);

		mBrailleRusKeyCodeMap.append(0x35200, 0x03);

		mBrailleRusKeyCodeMap.append(0x15200, 0x04);

		mBrailleRusKeyCodeMap.append(0x39200, 0x05);

		mBrailleRusKeyCodeMap.append(0x28C00, 0x06);

		mBrailleRusKeyCodeMap.append(0x38E00, 0x07);

		mBrailleRusKeyCodeMap.append(0x20600, 0x08);

		mBrailleRusKeyCodeMap.append(0x34800, 0x09);

		mBrailleRusKeyCodeMap.append(0x30200, 0x0A);

		mBrailleRusKeyCodeMap.append(0x3C600, 0x0B);

		mBrailleRusKeyCodeMap.append(0x11E00, 0x0C);

		mBrailleRusKeyCodeMap.append(0x2C000, 0x0D);

		mBrailleRusKeyCodeMap.append(0x1D600, 0x0E);

		mBrailleRusKeyCodeMap.append(0x39E00, 0x0F);

		mBrailleRusKeyCodeMap.append(0x3C400, 0x10);

		mBrailleRusKeyCodeMap.append(0x3D800, 0x11);

		mBrailleRusKeyCodeMap.append(0x34C00, 0x12);

		mBrailleRusKeyCodeMap.append(0x2C200, 0x13);

		mBrailleRusKeyCodeMap.append(0x2C400, 0x14);

		mBrailleRusKeyCodeMap.append(0x28E00, 0x15);

		mBrailleRusKeyCodeMap.append(0x11C00, 0x16);

		mBrailleRusKeyCodeMap.append(0x38A00, 0x17);

		mBrailleRusKeyCodeMap.append(0x34200, 0x1A);

		mBrailleRusKeyCodeMap.append(0x34A00, 0x1B);

		mBrailleRusKeyCodeMap.append(0x39A00, 0x1C);

		mBrailleRusKeyCodeMap.append(0x3DA00, 0x1D);

		mBrailleRusKeyCodeMap.append(0x35E00, 0x1E);

		mBrailleRusKeyCodeMap.append(0x3C200, 0x1F);

		// Space and ASCII punctuation, from 0x20 up to 0x7F, follow.
		mBrailleRusKeyCodeMap.append(0x2000, 0x20);

		mBrailleRusKeyCodeMap.append(0x8000, 0x21);

		mBrailleRusKeyCodeMap.append(0x4000, 0x22);

		mBrailleRusKeyCodeMap.append(0x1C400, 0x23);

		mBrailleRusKeyCodeMap.append(0x14200, 0x24);

		mBrailleRusKeyCodeMap.append(0x15000, 0x25);

		mBrailleRusKeyCodeMap.append(0x35E00, 0x26);

		mBrailleRusKeyCodeMap.append(0x4200, 0x27);

		mBrailleRusKeyCodeMap.append(0x11800, 0x28);

		mBrailleRusKeyCodeMap.append(0xC400, 0x29);

		mBrailleRusKeyCodeMap.append(0x8600, 0x2A);

		mBrailleRusKeyCodeMap.append(0x8E00, 0x2B);

		mBrailleRusKeyCodeMap.append(0x10000, 0x2C);

		mBrailleRusKeyCodeMap.append(0x10400, 0x2D);

		mBrailleRusKeyCodeMap.append(0x400, 0x2E);

		mBrailleRusKeyCodeMap.append(0x4400, 0x2F);

		mBrailleRusKeyCodeMap.append(0x14000, 0x3A);

		mBrailleRusKeyCodeMap.append(0xE00, 0x3B);

		mBrailleRusKeyCodeMap.append(0x18000, 0x3C);

		mBrailleRusKeyCodeMap.append(0x1DC00, 0x3D);

		mBrailleRusKeyCodeMap.append(0xC000, 0x3E);

		mBrailleRusKeyCodeMap.append(0x1D000, 0x3F);

		mBrailleRusKeyCodeMap.append(0xC600, 0x40);

		mBrailleRusKeyCodeMap.append(0x39E00, 0x5B);

		mBrailleRusKeyCodeMap.append(0x24600, 0x5C);

		mBrailleRusKeyCodeMap.append(0x3CE00, 0x5D);

		mBrailleRusKeyCodeMap.append(0x2C200, 0x5E);

		mBrailleRusKeyCodeMap.append(0x1C000, 0x5F);

		mBrailleRusKeyCodeMap.append(0x14400, 0x60);

		mBrailleRusKeyCodeMap.append(0x31A00, 0x7B);

		mBrailleRusKeyCodeMap.append(0x2C600, 0x7D);

		mBrailleRusKeyCodeMap.append(0x1D800, 0x7E);

		mBrailleRusKeyCodeMap.append(0x3C000, 0x7F);

		// A few codes outside ASCII follow, some in the Cyrillic block (0x401, 0x406, 0x451,
		// 0x456, 0x45A) and some between 0xA9 and 0xB0.
		mBrailleRusKeyCodeMap.append(0x35800, 0x45A);

		mBrailleRusKeyCodeMap.append(0x11200, 0x401);

		mBrailleRusKeyCodeMap.append(0x34600, 0xA9);

		mBrailleRusKeyCodeMap.append(0x1D200, 0xAF);

		mBrailleRusKeyCodeMap.append(0x18E00, 0xB0);

		mBrailleRusKeyCodeMap.append(0x1D600, 0x406);

		mBrailleRusKeyCodeMap.append(0x1D400, 0x456);

		mBrailleRusKeyCodeMap.append(0x11000, 0x451);

		// Uppercase Cyrillic, 0x410 to 0x42F. Each key is its lowercase counterpart below plus
		// 0x200; for example, 0x1200 gives 0x410 and 0x1000 gives 0x430.
		mBrailleRusKeyCodeMap.append(0x1200, 0x410);

		mBrailleRusKeyCodeMap.append(0x1A00, 0x411);

		mBrailleRusKeyCodeMap.append(0x1CA00, 0x412);

		mBrailleRusKeyCodeMap.append(0xDA00, 0x413);

		mBrailleRusKeyCodeMap.append(0xD200, 0x414);

		mBrailleRusKeyCodeMap.append(0x9200, 0x415);

		mBrailleRusKeyCodeMap.append(0xCA00, 0x416);

		mBrailleRusKeyCodeMap.append(0x19600, 0x417);

		mBrailleRusKeyCodeMap.append(0x4A00, 0x418);

		mBrailleRusKeyCodeMap.append(0x15E00, 0x419);

		mBrailleRusKeyCodeMap.append(0x1600, 0x41A);

		mBrailleRusKeyCodeMap.append(0x1E00, 0x41B);

		mBrailleRusKeyCodeMap.append(0x5600, 0x41C);

		mBrailleRusKeyCodeMap.append(0xD600, 0x41D);

		mBrailleRusKeyCodeMap.append(0x9600, 0x41E);

		mBrailleRusKeyCodeMap.append(0x5E00, 0x41F);

		mBrailleRusKeyCodeMap.append(0x9E00, 0x420);

		mBrailleRusKeyCodeMap.append(0x4E00, 0x421);

		mBrailleRusKeyCodeMap.append(0xCE00, 0x422);

		mBrailleRusKeyCodeMap.append(0x11600, 0x423);

		mBrailleRusKeyCodeMap.append(0x5A00, 0x424);

		mBrailleRusKeyCodeMap.append(0x9A00, 0x425);

		mBrailleRusKeyCodeMap.append(0x5200, 0x426);

		mBrailleRusKeyCodeMap.append(0xDE00, 0x427);

		mBrailleRusKeyCodeMap.append(0x19200, 0x428);

		mBrailleRusKeyCodeMap.append(0x15600, 0x429);

		mBrailleRusKeyCodeMap.append(0x19E00, 0x42A);

		mBrailleRusKeyCodeMap.append(0x14E00, 0x42B);

		mBrailleRusKeyCodeMap.append(0x1CE00, 0x42C);

		mBrailleRusKeyCodeMap.append(0x14A00, 0x42D);

		mBrailleRusKeyCodeMap.append(0x19A00, 0x42E);

		mBrailleRusKeyCodeMap.append(0x15A00, 0x42F);

		// Lowercase Cyrillic from 0x430 to 0x44F, with one entry for each of the 32 code points,
		// in order.
		mBrailleRusKeyCodeMap.append(0x1000, 0x430);

		mBrailleRusKeyCodeMap.append(0x1800, 0x431);

		mBrailleRusKeyCodeMap.append(0x1C800, 0x432);

		mBrailleRusKeyCodeMap.append(0xD800, 0x433);

		mBrailleRusKeyCodeMap.append(0xD000, 0x434);

		mBrailleRusKeyCodeMap.append(0x9000, 0x435);

		mBrailleRusKeyCodeMap.append(0xC800, 0x436);

		mBrailleRusKeyCodeMap.append(0x19400, 0x437);

		mBrailleRusKeyCodeMap.append(0x4800, 0x438);

		mBrailleRusKeyCodeMap.append(0x15C00, 0x439);

		mBrailleRusKeyCodeMap.append(0x1400, 0x43A);

		mBrailleRusKeyCodeMap.append(0x1C00, 0x43B);

		mBrailleRusKeyCodeMap.append(0x5400, 0x43C);

		mBrailleRusKeyCodeMap.append(0xD400, 0x43D);

		mBrailleRusKeyCodeMap.append(0x9400, 0x43E);

		mBrailleRusKeyCodeMap.append(0x5C00, 0x43F);

		mBrailleRusKeyCodeMap.append(0x9C00, 0x440);

		mBrailleRusKeyCodeMap.append(0x4C00, 0x441);

		mBrailleRusKeyCodeMap.append(0xCC00, 0x442);

		mBrailleRusKeyCodeMap.append(0x11400, 0x443);

		mBrailleRusKeyCodeMap.append(0x5800, 0x444);

		mBrailleRusKeyCodeMap.append(0x9800, 0x445);

		mBrailleRusKeyCodeMap.append(0x5000, 0x446);

		mBrailleRusKeyCodeMap.append(0xDC00, 0x447);

		mBrailleRusKeyCodeMap.append(0x19000, 0x448);

		mBrailleRusKeyCodeMap.append(0x15400, 0x449);

		mBrailleRusKeyCodeMap.append(0x19C00, 0x44A);

		mBrailleRusKeyCodeMap.append(0x14C00, 0x44B);

		mBrailleRusKeyCodeMap.append(0x1CC00, 0x44C);

		mBrailleRusKeyCodeMap.append(0x14800, 0x44D);

		mBrailleRusKeyCodeMap.append(0x19800, 0x44E);

		mBrailleRusKeyCodeMap.append(0x15800, 0x44F);

	}

	/**
	 * Looks the key up in the control map and returns -1 when it is absent.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode)
	{
		return mControlRusKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Returns the character code for a braille key code, or -1 if the key was never added.
	 * Example: 0x1000 returns 0x430, and 0x21000 returns 0x61.
	 */
	@Override
	public int getIntValue(int brailleKeycode)
	{
		return mBrailleRusKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Inverse of getIntValue: scans for the first entry holding data and returns its key, or 0
	 * when no entry holds it. Entries sit in ascending key order, so if data were stored under
	 * several keys the smallest key would be returned. Example: data 0x410 returns 0x1200.
	 */
	@Override
	public int getKeyValue(int data)
	{
		// indexOfValue compares values one at a time from the start, so each call may walk the
		// whole table.
		int index = mBrailleRusKeyCodeMap.indexOfValue(data);
		if (index != -1)
		{
			return mBrailleRusKeyCodeMap.keyAt(index);
		}
		else
		{
			// 0 marks not found. No key in this table is 0, so a found key is never mistaken for
			// it.
			return 0;
		}
	}
}
