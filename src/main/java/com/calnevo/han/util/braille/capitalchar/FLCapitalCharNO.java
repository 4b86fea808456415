package com.calnevo.han.util.braille.capitalchar;

public class FLCapitalCharNO implements FLCapitalCharInterface {
	private final UpperChar[] upperChars = new UpperChar[] {
			new UpperChar('Å', 2, new char[] {}),
			new UpperChar('Æ', 2, new char[] {}),
			new UpperChar('Ø', 2, new char[] {}),
	};

	@Override
	public UpperChar[] getTable() {
		return upperChars;
	}

	@Override
	public int getTableCnt() {
		return upperChars.length;
	}
}
