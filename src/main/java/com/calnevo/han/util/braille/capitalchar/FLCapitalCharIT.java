package com.calnevo.han.util.braille.capitalchar;

/**
 * Italian capitals with their own letter cell in the Italian braille code (Biblioteca Italiana per
 * i Ciechi): à 12356, ç 12346, è 2346, é 123456, ì 34, ò 346, ù 23456 (ý, outside the code, as y
 * 13456). The translator writes the capital sign 46 first; the cell is written as the lower-case
 * letter, which carries those dots in the Italian 8-dot table (HanITKeyTable).
 */
public class FLCapitalCharIT implements FLCapitalCharInterface {

    static final UpperChar[] UPPER_CHAR_ARR = {
			new UpperChar('À', 1, new char[] {'à'}),
			new UpperChar('Ç', 1, new char[] {'ç'}),
			new UpperChar('È', 1, new char[] {'è'}),
			new UpperChar('É', 1, new char[] {'é'}),
			new UpperChar('Ì', 1, new char[] {'ì'}),
			new UpperChar('Ò', 1, new char[] {'ò'}),
			new UpperChar('Ù', 1, new char[] {'ù'}),
			new UpperChar('Ý', 1, new char[] {'ý'}),
	};

	@Override
	public UpperChar[] getTable() { return UPPER_CHAR_ARR; }

	@Override
	public int getTableCnt() {
		return UPPER_CHAR_ARR.length;
	}
}
