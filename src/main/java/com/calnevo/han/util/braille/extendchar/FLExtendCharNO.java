package com.calnevo.han.util.braille.extendchar;

/**
 * Norwegian extended characters: the Latin-1 signs and letters that Norwegian braille (Norsk
 * punktskrift, 6-dot) writes with other cells than the character's own, written as the characters
 * that carry those dots in Norwegian 8-dot computer braille (NLB's table; the tree has no Norwegian
 * key table).
 */
public class FLExtendCharNO implements FLExtendCharInterface {

	private static final ExtChar[] EXT_CHAR_ARR = {
			new ExtChar('¢', 2, new char[] {'@', 'c'}),	// ¢ 4-14
			new ExtChar('£', 1, new char[] {'l'}),	// £ 123
			new ExtChar('¤', 3, new char[] {'(', 'm', ')'}),	// ¤ 236-134-356
			new ExtChar('¥', 2, new char[] {'`', 'y'}),	// ¥ 45-13456
			new ExtChar('§', 1, new char[] {'ó'}),	// § 346
			new ExtChar('©', 3, new char[] {'(', 'c', ')'}),	// © 236-14-356
			new ExtChar('«', 1, new char[] {'"'}),	// « 256
			new ExtChar('®', 3, new char[] {'(', 'r', ')'}),	// ® 236-1235-356
			new ExtChar('¯', 1, new char[] {'`'}),	// ¯ 45
			new ExtChar('°', 2, new char[] {'\'', ')'}),	// ° 5-356
			new ExtChar('²', 3, new char[] {'@', '´', 'ê'}),	// ² 4-6-126
			new ExtChar('³', 3, new char[] {'@', '´', 'î'}),	// ³ 4-6-146
			new ExtChar('´', 1, new char[] {'@'}),	// ´ 4
			new ExtChar('»', 1, new char[] {'"'}),	// » 256
			new ExtChar('¼', 5, new char[] {'#', 'a', 'í', '#', 'd'}),	// ¼ 3456-1-34-3456-145
			new ExtChar('½', 5, new char[] {'#', 'a', 'í', '#', 'b'}),	// ½ 3456-1-34-3456-12
			new ExtChar('¾', 5, new char[] {'#', 'c', 'í', '#', 'd'}),	// ¾ 3456-14-34-3456-145
			new ExtChar('ß', 1, new char[] {'è'}),	// ß 2346
			new ExtChar('à', 1, new char[] {'á'}),	// à 12356
			new ExtChar('â', 2, new char[] {'%', 'a'}),	// â 46-1
			new ExtChar('ä', 1, new char[] {'æ'}),	// ä 345
			new ExtChar('ç', 1, new char[] {'ý'}),	// ç 12346
			new ExtChar('í', 1, new char[] {'ê'}),	// í 126
			new ExtChar('ï', 1, new char[] {'í'}),	// ï 34
			new ExtChar('ð', 1, new char[] {'û'}),	// ð 156
			new ExtChar('ò', 1, new char[] {'ó'}),	// ò 346
			new ExtChar('ó', 1, new char[] {'ô'}),	// ó 1456
			new ExtChar('ô', 2, new char[] {'%', 'o'}),	// ô 46-135
			new ExtChar('õ', 2, new char[] {'@', 'o'}),	// õ 4-135
			new ExtChar('ö', 1, new char[] {'ø'}),	// ö 246
			new ExtChar('÷', 1, new char[] {':'}),	// ÷ 25
			new ExtChar('ú', 1, new char[] {'ï'}),	// ú 12456
			new ExtChar('þ', 1, new char[] {'ë'}),	// þ 1246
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
