package com.calnevo.han.util.braille.extendchar;

/**
 * Swedish extended characters: the signs and foreign letters that Swedish braille (Svenska
 * skrivregler för punktskrift, Punktskriftsnämnden) writes with other cells than the character's
 * own, written as the characters of the Swedish 8-dot table (HanSVKeyTable) that carry those dots;
 * dot 4 is '@' (48) and dots 45 'ø' (4578), the cells FLRevTranslator reads. The rows are those of
 * FlRevTable's Swedish reverse table, so each comes back as its character; the other Latin-1
 * letters and signs (á 346-35-1, © 236-14-356, ½, ...) stay in their own 8-dot cells.
 */
public class FLExtendCharSE implements FLExtendCharInterface {

	private static final ExtChar[] EXT_CHAR_ARR = {
			new ExtChar('¢', 2, new char[] {'ø', 'c'}),	// ¢ 45-14
			new ExtChar('£', 2, new char[] {'ø', 'l'}),	// £ 45-123
			new ExtChar('¥', 2, new char[] {'ø', 'y'}),	// ¥ 45-13456
			new ExtChar('¨', 2, new char[] {'ø', ';'}),	// ¨ 45-23
			new ExtChar('«', 2, new char[] {'ø', '='}),	// « 45-2356
			new ExtChar('°', 2, new char[] {'@', ')'}),	// ° 4-356
			new ExtChar('´', 2, new char[] {'ø', '*'}),	// ´ 45-35
			new ExtChar('ß', 2, new char[] {'@', 's'}),	// ß 4-234
			new ExtChar('æ', 2, new char[] {'@', 'ä'}),	// æ 4-345
			new ExtChar('ç', 3, new char[] {'ê', ',', 'c'}),	// ç 126-2-14
			new ExtChar('ë', 3, new char[] {'§', ';', 'e'}),	// ë 346-23-15
			new ExtChar('ï', 3, new char[] {'§', ';', 'i'}),	// ï 346-23-24
			new ExtChar('ð', 2, new char[] {'@', 'd'}),	// ð 4-145
			new ExtChar('ñ', 3, new char[] {'§', ':', 'n'}),	// ñ 346-25-1345
			new ExtChar('ø', 2, new char[] {'@', 'o'}),	// ø 4-135
			new ExtChar('þ', 2, new char[] {'@', 't'}),	// þ 4-2345
			new ExtChar('\u0105', 2, new char[] {'@', 'a'}),	// a with ogonek 4-1
			new ExtChar('\u0119', 2, new char[] {'@', 'e'}),	// e with ogonek 4-15
			new ExtChar('\u014B', 2, new char[] {'@', 'n'}),	// eng 4-1345
			new ExtChar('\u0153', 2, new char[] {'@', 'ö'}),	// oe 4-246
			new ExtChar('\u0159', 2, new char[] {'@', 'r'}),	// r with caron 4-1235
			new ExtChar('\u20AC', 2, new char[] {'ø', 'e'}),	// € 45-15
	};

	@Override
	public ExtChar[] getTable() {
		return EXT_CHAR_ARR;
	}

	@Override
	public int getTableCnt() {
		return EXT_CHAR_ARR.length;
	}
}
