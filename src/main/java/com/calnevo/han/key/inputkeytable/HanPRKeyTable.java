/*
 * Translates between braille key codes and character codes using a static SparseIntArray that the
 * static initializer fills once when the class loads and that every instance shares. getIntValue
 * looks up a braille key code and returns its character code. getKeyValue runs the map backwards,
 * from a character code to a key code. getControlIntValue looks up a second map in the same way.
 * Because the initializer runs at class load, callers need no setup call and get the same answers
 * from any instance.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanPRKeyTable implements IKeyTable
{

	/**
	 * Keyed by braille key code. SparseIntArray keeps its keys sorted in ascending order, so a
	 * lookup by key is a binary search, while a lookup by value scans every entry.
	 */
	private static SparseIntArray mBraillePRKeyCodeMap = new SparseIntArray();
	private static SparseIntArray mControlPRKeyCodeMap = new SparseIntArray();

	// braille key code -> character code
	static
	{
		// Entries are not added in key order (0x2C800 comes before 0x21000), so append falls back
		// to a sorted insert for any key not larger than the last one. A key appended twice keeps
		// only its later value. The digit keys are the keys for a to j plus 0x20000: 0x1000 gives
		// 0x61 and 0x21000 gives 0x31, while 0xC800 gives 0x6A and 0x2C800 gives 0x30.
		mBraillePRKeyCodeMap.append(0x2C800, 0x30);
		mBraillePRKeyCodeMap.append(0x21000, 0x31);
		mBraillePRKeyCodeMap.append(0x21800, 0x32);
		mBraillePRKeyCodeMap.append(0x25000, 0x33);
		mBraillePRKeyCodeMap.append(0x2D000, 0x34);
		mBraillePRKeyCodeMap.append(0x29000, 0x35);
		mBraillePRKeyCodeMap.append(0x25800, 0x36);
		mBraillePRKeyCodeMap.append(0x2D800, 0x37);
		mBraillePRKeyCodeMap.append(0x29800, 0x38);
		mBraillePRKeyCodeMap.append(0x24800, 0x39);
		mBraillePRKeyCodeMap.append(0x1000, 0x61);
		mBraillePRKeyCodeMap.append(0x1800, 0x62);
		mBraillePRKeyCodeMap.append(0x5000, 0x63);
		mBraillePRKeyCodeMap.append(0xD000, 0x64);
		mBraillePRKeyCodeMap.append(0x9000, 0x65);
		mBraillePRKeyCodeMap.append(0x5800, 0x66);
		mBraillePRKeyCodeMap.append(0xD800, 0x67);
		mBraillePRKeyCodeMap.append(0x9800, 0x68);
		mBraillePRKeyCodeMap.append(0x4800, 0x69);
		mBraillePRKeyCodeMap.append(0xC800, 0x6A);
		mBraillePRKeyCodeMap.append(0x1400, 0x6B);
		mBraillePRKeyCodeMap.append(0x1C00, 0x6C);
		mBraillePRKeyCodeMap.append(0x5400, 0x6D);
		mBraillePRKeyCodeMap.append(0xD400, 0x6E);
		mBraillePRKeyCodeMap.append(0x9400, 0x6F);
		mBraillePRKeyCodeMap.append(0x5C00, 0x70);
		mBraillePRKeyCodeMap.append(0xDC00, 0x71);
		mBraillePRKeyCodeMap.append(0x9C00, 0x72);
		mBraillePRKeyCodeMap.append(0x4C00, 0x73);
		mBraillePRKeyCodeMap.append(0xCC00, 0x74);
		mBraillePRKeyCodeMap.append(0x11400, 0x75);
		mBraillePRKeyCodeMap.append(0x11C00, 0x76);
		mBraillePRKeyCodeMap.append(0x1C800, 0x77);
		mBraillePRKeyCodeMap.append(0x15400, 0x78);
		mBraillePRKeyCodeMap.append(0x1D400, 0x79);
		mBraillePRKeyCodeMap.append(0x19400, 0x7A);

		// Each uppercase key is its lowercase key plus 0x200. For example, 0x1000 gives 0x61 and
		// 0x1200 gives 0x41, while 0x1C800 gives 0x77 and 0x1CA00 gives 0x57.
		mBraillePRKeyCodeMap.append(0x1200, 0x41);
		mBraillePRKeyCodeMap.append(0x1A00, 0x42);
		mBraillePRKeyCodeMap.append(0x5200, 0x43);
		mBraillePRKeyCodeMap.append(0xD200, 0x44);
		mBraillePRKeyCodeMap.append(0x9200, 0x45);
		mBraillePRKeyCodeMap.append(0x5A00, 0x46);
		mBraillePRKeyCodeMap.append(0xDA00, 0x47);
		mBraillePRKeyCodeMap.append(0x9A00, 0x48);
		mBraillePRKeyCodeMap.append(0x4A00, 0x49);
		mBraillePRKeyCodeMap.append(0xCA00, 0x4A);
		mBraillePRKeyCodeMap.append(0x1600, 0x4B);
		mBraillePRKeyCodeMap.append(0x1E00, 0x4C);
		mBraillePRKeyCodeMap.append(0x5600, 0x4D);
		mBraillePRKeyCodeMap.append(0xD600, 0x4E);
		mBraillePRKeyCodeMap.append(0x9600, 0x4F);
		mBraillePRKeyCodeMap.append(0x5E00, 0x50);
		mBraillePRKeyCodeMap.append(0xDE00, 0x51);
		mBraillePRKeyCodeMap.append(0x9E00, 0x52);
		mBraillePRKeyCodeMap.append(0x4E00, 0x53);
		mBraillePRKeyCodeMap.append(0xCE00, 0x54);
		mBraillePRKeyCodeMap.append(0x11600, 0x55);
		mBraillePRKeyCodeMap.append(0x11E00, 0x56);
		mBraillePRKeyCodeMap.append(0x1CA00, 0x57);
		mBraillePRKeyCodeMap.append(0x15600, 0x58);
		mBraillePRKeyCodeMap.append(0x1D600, 0x59);
		mBraillePRKeyCodeMap.append(0x19600, 0x5A);

		// Space and ASCII punctuation come next, followed by codes from 0x80 up to 0xFC, which lie
		// beyond the 7-bit ASCII range.
		mBraillePRKeyCodeMap.append(0x2000, 0x20);
		mBraillePRKeyCodeMap.append(0x28C00, 0x21);
		mBraillePRKeyCodeMap.append(0x10C00, 0x22);
		mBraillePRKeyCodeMap.append(0x1C400, 0x23);
		mBraillePRKeyCodeMap.append(0x14000, 0x24);
		mBraillePRKeyCodeMap.append(0x38600, 0x25);
		mBraillePRKeyCodeMap.append(0x35C00, 0x26);
		mBraillePRKeyCodeMap.append(0x10000, 0x27);
		mBraillePRKeyCodeMap.append(0x31800, 0x28);
		mBraillePRKeyCodeMap.append(0x2C400, 0x29);
		mBraillePRKeyCodeMap.append(0x8400, 0x2A);
		mBraillePRKeyCodeMap.append(0x8C00, 0x2B);
		mBraillePRKeyCodeMap.append(0x800, 0x2C);
		mBraillePRKeyCodeMap.append(0x10400, 0x2D);
		mBraillePRKeyCodeMap.append(0x400, 0x2E);
		mBraillePRKeyCodeMap.append(0x18800, 0x2F);
		mBraillePRKeyCodeMap.append(0x8800, 0x3A);
		mBraillePRKeyCodeMap.append(0xC00, 0x3B);
		mBraillePRKeyCodeMap.append(0x34800, 0x3C);
		mBraillePRKeyCodeMap.append(0x18C00, 0x3D);
		mBraillePRKeyCodeMap.append(0x29400, 0x3E);
		mBraillePRKeyCodeMap.append(0x10800, 0x3F);
		mBraillePRKeyCodeMap.append(0x19000, 0x40);
		mBraillePRKeyCodeMap.append(0x39C00, 0x5B);
		mBraillePRKeyCodeMap.append(0x20400, 0x5C);
		mBraillePRKeyCodeMap.append(0x3CC00, 0x5D);
		mBraillePRKeyCodeMap.append(0x34E00, 0x5E);
		mBraillePRKeyCodeMap.append(0x10600, 0x5F);
		mBraillePRKeyCodeMap.append(0x35200, 0x60);
		mBraillePRKeyCodeMap.append(0x21C00, 0x7B);
		mBraillePRKeyCodeMap.append(0x1C000, 0x7C);
		mBraillePRKeyCodeMap.append(0x1C200, 0x7D);
		mBraillePRKeyCodeMap.append(0x14C00, 0x7E);
		mBraillePRKeyCodeMap.append(0x29200, 0x80);
		mBraillePRKeyCodeMap.append(0x21E00, 0xA3);
		mBraillePRKeyCodeMap.append(0x3D000, 0xA5);
		mBraillePRKeyCodeMap.append(0x24C00, 0xA7);
		mBraillePRKeyCodeMap.append(0x14E00, 0xA8);
		mBraillePRKeyCodeMap.append(0x21200, 0xAA);
		mBraillePRKeyCodeMap.append(0x30C00, 0xAB);
		mBraillePRKeyCodeMap.append(0x29C00, 0xAE);
		mBraillePRKeyCodeMap.append(0x34C00, 0xB4);
		mBraillePRKeyCodeMap.append(0x29600, 0xBA);
		mBraillePRKeyCodeMap.append(0x38400, 0xBB);
		mBraillePRKeyCodeMap.append(0x15A00, 0xC0);
		mBraillePRKeyCodeMap.append(0x19E00, 0xC1);
		mBraillePRKeyCodeMap.append(0x11200, 0xC2);
		mBraillePRKeyCodeMap.append(0xC600, 0xC3);
		mBraillePRKeyCodeMap.append(0x2C600, 0xC4);
		mBraillePRKeyCodeMap.append(0x15E00, 0xC7);
		mBraillePRKeyCodeMap.append(0x34E00, 0xC8);
		mBraillePRKeyCodeMap.append(0x1DE00, 0xC9);
		mBraillePRKeyCodeMap.append(0x11A00, 0xCA);
		mBraillePRKeyCodeMap.append(0x35200, 0xCC);
		mBraillePRKeyCodeMap.append(0x4600, 0xCD);
		mBraillePRKeyCodeMap.append(0x15200, 0xCE);
		mBraillePRKeyCodeMap.append(0x2D600, 0xD1);
		mBraillePRKeyCodeMap.append(0x3CA00, 0xD2);
		mBraillePRKeyCodeMap.append(0x14600, 0xD3);
		mBraillePRKeyCodeMap.append(0x1D200, 0xD4);
		mBraillePRKeyCodeMap.append(0x14A00, 0xD5);
		mBraillePRKeyCodeMap.append(0x14A00, 0xD6);
		mBraillePRKeyCodeMap.append(0x39200, 0xD9);
		mBraillePRKeyCodeMap.append(0x1CE00, 0xDA);
		mBraillePRKeyCodeMap.append(0x19A00, 0xDC);
		mBraillePRKeyCodeMap.append(0x15800, 0xE0);
		mBraillePRKeyCodeMap.append(0x19C00, 0xE1);
		mBraillePRKeyCodeMap.append(0x11000, 0xE2);
		mBraillePRKeyCodeMap.append(0xC400, 0xE3);
		mBraillePRKeyCodeMap.append(0x15C00, 0xE7);
		mBraillePRKeyCodeMap.append(0x34C00, 0xE8);
		mBraillePRKeyCodeMap.append(0x1DC00, 0xE9);
		mBraillePRKeyCodeMap.append(0x11800, 0xEA);
		mBraillePRKeyCodeMap.append(0x35000, 0xEC);
		mBraillePRKeyCodeMap.append(0x4400, 0xED);
		mBraillePRKeyCodeMap.append(0x15000, 0xEE);
		mBraillePRKeyCodeMap.append(0x2D400, 0xF1);
		mBraillePRKeyCodeMap.append(0x3C800, 0xF2);
		mBraillePRKeyCodeMap.append(0x14400, 0xF3);
		mBraillePRKeyCodeMap.append(0x1D000, 0xF4);
		mBraillePRKeyCodeMap.append(0x14800, 0xF5);
		mBraillePRKeyCodeMap.append(0x14800, 0xF6);
		mBraillePRKeyCodeMap.append(0x39000, 0xF9);
		mBraillePRKeyCodeMap.append(0x1CC00, 0xFA);
		mBraillePRKeyCodeMap.append(0x19800, 0xFC);
	}

	/**
	 * Returns the character code stored for the braille key code, or -1 when the key is absent. No
	 * stored value is negative, so -1 cannot be mistaken for a hit. Example: 0x1200 returns 0x41.
	 */
	@Override
	public int getIntValue(int brailleKeycode)
	{
		return mBraillePRKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Performs the same lookup as getIntValue, but against the control map, and also returns -1
	 * for an absent key.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode)
	{
		return mControlPRKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Reverse lookup that finds the first entry whose value equals data and returns its key, or 0
	 * if no entry matches. Because the map is sorted by key, a value stored under several keys
	 * would return the smallest of them. Example: data 0x41 returns 0x1200.
	 */
	@Override
	public int getKeyValue(int data)
	{

		// indexOfValue is a linear scan over all entries, so this call costs time in proportion to
		// the table size, unlike the binary search behind get.
		int index = mBraillePRKeyCodeMap.indexOfValue(data);
		if (index != -1)
		{
			return mBraillePRKeyCodeMap.keyAt(index);
		}
		else
		{
			// 0 serves as the not-found result. It cannot clash with a real key because no key in
			// the table is 0.
			return 0;
		}

	}
}
