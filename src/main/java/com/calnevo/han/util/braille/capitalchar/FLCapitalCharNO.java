package com.calnevo.han.util.braille.capitalchar;

/**
 * Norwegian capitals in Norwegian braille (Norsk punktskrift, 6-dot): the capital sign 6 and the
 * letter, å 16, æ 345, ø 246, written as the characters that carry those dots in Norwegian 8-dot
 * computer braille (NLB's table, as FLExtendCharNO). Code 20 leaves out the first cell, as the
 * translator writes its own capital sign.
 */
public class FLCapitalCharNO implements FLCapitalCharInterface {
	private final UpperChar[] upperChars = new UpperChar[] {
			new UpperChar('Å', 2, new char[] {'´', 'å'}),
			new UpperChar('Æ', 2, new char[] {'´', 'æ'}),
			new UpperChar('Ø', 2, new char[] {'´', 'ø'}),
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
