package com.calnevo.han.key;

import com.calnevo.han.key.inputkeytable.HanOriginalFRKeyTable;

/**
 * Character to French braille chord, for a French keyboard: the inverse of HanOriginalFRKeyTable.
 */
public class HanBrailleKeyFra {

	private static final int[][] nKeyToCharValue = new int[HanBrailleKey.MAX_CHARCNT][];

	static {
		HanOriginalFRKeyTable keyTable = new HanOriginalFRKeyTable();
		// Row i holds {chord, character} for character KEY_START_IDX + i, up to 255; chord 0 means
		// the character has none. The last row is the {-1, -1} end mark.
		for (int i = 0; i < HanBrailleKey.MAX_CHARCNT - 1; i++) {
			int ch = HanBrailleKey.KEY_START_IDX + i;
			nKeyToCharValue[i] = new int[] { keyTable.getKeyValue(ch), ch };
		}
		nKeyToCharValue[HanBrailleKey.MAX_CHARCNT - 1] = new int[] { -1, -1 };
	}

	private HanBrailleKeyFra() {
		throw new IllegalStateException("HanBrailleKeyFra class");
	}

	public static int[][] getKeyToCharValue() {
		return nKeyToCharValue;
	}
}
