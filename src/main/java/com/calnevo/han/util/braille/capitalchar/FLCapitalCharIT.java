package com.calnevo.han.util.braille.capitalchar;

public class FLCapitalCharIT implements FLCapitalCharInterface {

    static final UpperChar[] UPPER_CHAR_ARR = {
			new UpperChar('À', 1, new char[] {}),
			new UpperChar('Ç', 1, new char[] {}),
			new UpperChar('È', 1, new char[] {}),
			new UpperChar('É', 1, new char[] {}),
			new UpperChar('Ì', 1, new char[] {}),
			new UpperChar('Ò', 1, new char[] {}),
			new UpperChar('Ù', 1, new char[] {}),
			new UpperChar('Ý', 1, new char[] {}),
	};

	@Override
	public UpperChar[] getTable() { return UPPER_CHAR_ARR; }

	@Override
	public int getTableCnt() {
		return UPPER_CHAR_ARR.length;
	}
}
