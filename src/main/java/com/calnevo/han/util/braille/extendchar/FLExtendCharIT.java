package com.calnevo.han.util.braille.extendchar;

/**
 * Italian extended characters: the Latin-1 signs (and the euro sign) whose cells in the Italian
 * braille code (Biblioteca Italiana per i Ciechi) differ from their own character, written as the
 * characters of the Italian 8-dot table (HanITKeyTable) that carry those dots. Accented letters
 * stand for themselves in that table.
 */
public class FLExtendCharIT implements FLExtendCharInterface {

	private static final ExtChar[] EXT_CHAR_ARR = {
			new ExtChar('¢', 2, new char[] {'"', 'c'}),	// ¢ 4-14
			new ExtChar('£', 2, new char[] {'>', 'l'}),	// £ 45-123
			new ExtChar('¤', 2, new char[] {'>', 'e'}),	// ¤ 45-15
			new ExtChar('¥', 2, new char[] {'>', 'y'}),	// ¥ 45-13456
			new ExtChar('§', 2, new char[] {'s', 's'}),	// § 234-234
			new ExtChar('©', 4, new char[] {'=', '\'', 'c', '='}),	// © 2356-6-14-2356
			new ExtChar('«', 1, new char[] {'('}),	// « 236
			new ExtChar('\u00AD', 1, new char[] {'-'}),	// soft hyphen 36
			new ExtChar('°', 1, new char[] {')'}),	// ° 356
			new ExtChar('²', 3, new char[] {'"', '\'', '2'}),	// ² 4-6-126
			new ExtChar('³', 3, new char[] {'"', '\'', '3'}),	// ³ 4-6-146
			new ExtChar('´', 1, new char[] {'8'}),	// ´ 1256
			new ExtChar('µ', 2, new char[] {'$', 'm'}),	// µ 46-134
			new ExtChar('¶', 3, new char[] {'"', 'p', '`'}),	// ¶ 4-1234-345
			new ExtChar('¹', 3, new char[] {'"', '\'', '1'}),	// ¹ 4-6-16
			new ExtChar('»', 1, new char[] {')'}),	// » 356
			new ExtChar('¼', 4, new char[] {'\'', '1', '|', '4'}),	// ¼ 6-16-34-1456
			new ExtChar('½', 4, new char[] {'\'', '1', '|', '2'}),	// ½ 6-16-34-126
			new ExtChar('¾', 4, new char[] {'\'', '2', '|', '4'}),	// ¾ 6-126-34-1456
			new ExtChar('÷', 2, new char[] {'$', '|'}),	// ÷ 46-34
			new ExtChar('\u20AC', 4, new char[] {'e', 'u', 'r', 'o'}),	// € 15-136-1235-135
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
