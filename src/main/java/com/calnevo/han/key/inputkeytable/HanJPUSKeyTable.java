/*
 * Maps integer braille key codes to full-width characters in one static SparseIntArray, which a
 * static initializer fills once when the class loads. Lookups then run in both directions. Forward
 * lookups go through getControlIntValue or the instance method getIntValue and return -1 for an
 * unknown code, and getCharValue narrows that result to a char with 0 for a miss. getKeyValue
 * searches back from a character to its key code and returns 0 when the character is not in the
 * table.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanJPUSKeyTable {

	/**
	 * Shared by every caller; keys are the braille key codes and values are the char codes of
	 * full-width digits, letters and symbols, stored as ints.
	 */
	private static final SparseIntArray mHanJPUSKeyTable = new SparseIntArray();// 點字 상태를 담아 둘 데이터 구조현.

	static {
		// number
		mHanJPUSKeyTable.append(99328, '０');
		// Keys are not appended in ascending order, so SparseIntArray.append falls back to a
		// sorted insert; lookups still work and the listing order does not matter.
		mHanJPUSKeyTable.append(2048, '１');
		mHanJPUSKeyTable.append(3072, '２');
		mHanJPUSKeyTable.append(34816, '３');
		mHanJPUSKeyTable.append(100352, '４');
		mHanJPUSKeyTable.append(67584, '５');
		mHanJPUSKeyTable.append(35840, '６');
		mHanJPUSKeyTable.append(101376, '７');
		mHanJPUSKeyTable.append(68608, '８');
		mHanJPUSKeyTable.append(33792, '９');

		// small alphabet
		mHanJPUSKeyTable.append(4096, 'ａ');
		mHanJPUSKeyTable.append(6144, 'ｂ');
		mHanJPUSKeyTable.append(20480, 'ｃ');
		mHanJPUSKeyTable.append(53248, 'ｄ');
		mHanJPUSKeyTable.append(36864, 'ｅ');
		mHanJPUSKeyTable.append(22528, 'ｆ');
		mHanJPUSKeyTable.append(55296, 'ｇ');
		mHanJPUSKeyTable.append(38912, 'ｈ');
		mHanJPUSKeyTable.append(18432, 'ｉ');
		mHanJPUSKeyTable.append(51200, 'ｊ');
		mHanJPUSKeyTable.append(5120, 'ｋ');
		mHanJPUSKeyTable.append(7168, 'ｌ');
		mHanJPUSKeyTable.append(21504, 'ｍ');
		mHanJPUSKeyTable.append(54272, 'ｎ');
		mHanJPUSKeyTable.append(37888, 'ｏ');
		mHanJPUSKeyTable.append(23552, 'ｐ');
		mHanJPUSKeyTable.append(56320, 'ｑ');
		mHanJPUSKeyTable.append(39936, 'ｒ');
		mHanJPUSKeyTable.append(19456, 'ｓ');
		mHanJPUSKeyTable.append(52224, 'ｔ');
		mHanJPUSKeyTable.append(70656, 'ｕ');
		mHanJPUSKeyTable.append(72704, 'ｖ');
		mHanJPUSKeyTable.append(116736, 'ｗ');
		mHanJPUSKeyTable.append(87040, 'ｘ');
		mHanJPUSKeyTable.append(119808, 'ｙ');
		mHanJPUSKeyTable.append(103424, 'ｚ');
		// capital alphabet

		mHanJPUSKeyTable.append(12800, 'Ａ');
		mHanJPUSKeyTable.append(14848, 'Ｂ');
		mHanJPUSKeyTable.append(29184, 'Ｃ');
		mHanJPUSKeyTable.append(61952, 'Ｄ');
		mHanJPUSKeyTable.append(45568, 'Ｅ');
		mHanJPUSKeyTable.append(31232, 'Ｆ');
		mHanJPUSKeyTable.append(64000, 'Ｇ');
		mHanJPUSKeyTable.append(47616, 'Ｈ');
		mHanJPUSKeyTable.append(27136, 'Ｉ');
		mHanJPUSKeyTable.append(59904, 'Ｊ');
		mHanJPUSKeyTable.append(13824, 'Ｋ');
		mHanJPUSKeyTable.append(15872, 'Ｌ');
		mHanJPUSKeyTable.append(30208, 'Ｍ');
		mHanJPUSKeyTable.append(62976, 'Ｎ');
		mHanJPUSKeyTable.append(46592, 'Ｏ');
		mHanJPUSKeyTable.append(32256, 'Ｐ');
		mHanJPUSKeyTable.append(65024, 'Ｑ');
		mHanJPUSKeyTable.append(48640, 'Ｒ');
		mHanJPUSKeyTable.append(28160, 'Ｓ');
		mHanJPUSKeyTable.append(60928, 'Ｔ');
		mHanJPUSKeyTable.append(79360, 'Ｕ');
		mHanJPUSKeyTable.append(81408, 'Ｖ');
		mHanJPUSKeyTable.append(125440, 'Ｗ');
		mHanJPUSKeyTable.append(95744, 'Ｘ');
		mHanJPUSKeyTable.append(128512, 'Ｙ');
		mHanJPUSKeyTable.append(112128, 'Ｚ');

		// symbol
		mHanJPUSKeyTable.append(84992, '！');
		mHanJPUSKeyTable.append(32768, '＂');
		mHanJPUSKeyTable.append(115712, '＃');
		mHanJPUSKeyTable.append(88064, '＄');
		mHanJPUSKeyTable.append(86016, '％');
		mHanJPUSKeyTable.append(89088, '＆');
		mHanJPUSKeyTable.append(1024, '＇');
		mHanJPUSKeyTable.append(105472, '（');
		mHanJPUSKeyTable.append(117760, '）');
		mHanJPUSKeyTable.append(69632, '＊');
		mHanJPUSKeyTable.append(82944, '＋');
		mHanJPUSKeyTable.append(65536, '，');
		mHanJPUSKeyTable.append(66560, '－');
		mHanJPUSKeyTable.append(81920, '．');
		mHanJPUSKeyTable.append(17408, '／');
		mHanJPUSKeyTable.append(102400, '：');
		mHanJPUSKeyTable.append(98304, '；');
		mHanJPUSKeyTable.append(71680, '＜');
		mHanJPUSKeyTable.append(121856, '＝');
		mHanJPUSKeyTable.append(50176, '＞');
		mHanJPUSKeyTable.append(118784, '？');
		mHanJPUSKeyTable.append(16896, '＠');
		mHanJPUSKeyTable.append(84480, '［');
		mHanJPUSKeyTable.append(104960, '＼');
		mHanJPUSKeyTable.append(121344, '］');
		mHanJPUSKeyTable.append(49664, '＾');
		mHanJPUSKeyTable.append(114688, '＿');
		mHanJPUSKeyTable.append(16384, '｀');
		mHanJPUSKeyTable.append(83968, '｛');
		mHanJPUSKeyTable.append(104448, '｜');
		mHanJPUSKeyTable.append(120832, '｝');
		mHanJPUSKeyTable.append(49152, '～');

	}

	/**
	 * Instance form of the forward lookup; it reads the same static table as getControlIntValue,
	 * so both give the same result, e.g. 2048 gives the code of '１'.
	 */
	public int getIntValue(int brailleKeycode) {
		return mHanJPUSKeyTable.get(brailleKeycode, -1);
	}

	/**
	 * Returns -1 when the key code has no entry; no stored value can equal it, since every value
	 * is a positive char code.
	 */
	public static int getControlIntValue(int brailleKeycode) {
		return mHanJPUSKeyTable.get(brailleKeycode, -1);
	}

	public static int getKeyValue(int data) {
		// indexOfValue scans the values linearly and gives the first matching index in key order,
		// or -1; since the table holds full-width characters, the ASCII '1' finds nothing while
		// '１' yields 2048.
		int nReset = mHanJPUSKeyTable.indexOfValue(data);

		if (nReset != -1) {
			return mHanJPUSKeyTable.keyAt(nReset);
		} else {
			// 0 signals a miss; no entry in the table has key 0.
			return 0;
		}
	}

	/**
	 * Converts a key code straight to its character, e.g. 4096 gives 'ａ'; an unknown code yields
	 * the char 0, so callers must treat that char as no match.
	 */
	public static char getCharValue(int brailleKeycode) {
		int value = getControlIntValue(brailleKeycode);
		// The check drops the -1 miss marker before the cast, which would otherwise turn it into
		// the char 0xFFFF.
		if (value > 0)
			return (char) value;
		else
			return 0;
	}

}
