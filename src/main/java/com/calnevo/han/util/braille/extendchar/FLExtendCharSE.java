package com.calnevo.han.util.braille.extendchar;

/**
 * Swedish extended characters: the Latin-1 signs and foreign letters that Swedish braille
 * (Svenska skrivregler för punktskrift, Punktskriftsnämnden) writes with other cells than the
 * character's own, written as the characters of the Swedish 8-dot table (HanSVKeyTable) that carry
 * those dots. Foreign letters take the diacritic sign 346, the accent and the letter. Signs whose
 * cells the 8-dot table gives no character for (dots 4 and 45 alone) stay untranslated.
 */
public class FLExtendCharSE implements FLExtendCharInterface {

	private static final ExtChar[] EXT_CHAR_ARR = {
			new ExtChar('©', 3, new char[] {'(', 'c', ')'}),	// © 236-14-356
			new ExtChar('®', 3, new char[] {'(', 'r', ')'}),	// ® 236-1235-356
			new ExtChar('»', 2, new char[] {'=', 'b'}),	// » 2356-12
			new ExtChar('¼', 5, new char[] {'#', 'a', '/', '#', 'd'}),	// ¼ 3456-1-34-3456-145
			new ExtChar('½', 5, new char[] {'#', 'a', '/', '#', 'b'}),	// ½ 3456-1-34-3456-12
			new ExtChar('¾', 5, new char[] {'#', 'c', '/', '#', 'd'}),	// ¾ 3456-14-34-3456-145
			new ExtChar('á', 3, new char[] {'§', '*', 'a'}),	// á 346-35-1
			new ExtChar('â', 3, new char[] {'§', '!', 'a'}),	// â 346-235-1
			new ExtChar('ã', 3, new char[] {'§', ':', 'a'}),	// ã 346-25-1
			new ExtChar('ç', 3, new char[] {'ê', ',', 'c'}),	// ç 126-2-14
			new ExtChar('ê', 3, new char[] {'§', '!', 'e'}),	// ê 346-235-15
			new ExtChar('ë', 3, new char[] {'§', ';', 'e'}),	// ë 346-23-15
			new ExtChar('ì', 3, new char[] {'§', '?', 'i'}),	// ì 346-26-24
			new ExtChar('í', 3, new char[] {'§', '*', 'i'}),	// í 346-35-24
			new ExtChar('î', 3, new char[] {'§', '!', 'i'}),	// î 346-235-24
			new ExtChar('ï', 3, new char[] {'§', ';', 'i'}),	// ï 346-23-24
			new ExtChar('ñ', 3, new char[] {'§', ':', 'n'}),	// ñ 346-25-1345
			new ExtChar('ò', 3, new char[] {'§', '?', 'o'}),	// ò 346-26-135
			new ExtChar('ó', 3, new char[] {'§', '*', 'o'}),	// ó 346-35-135
			new ExtChar('ô', 3, new char[] {'§', '!', 'o'}),	// ô 346-235-135
			new ExtChar('õ', 3, new char[] {'§', ':', 'o'}),	// õ 346-25-135
			new ExtChar('÷', 1, new char[] {'/'}),	// ÷ 34
			new ExtChar('ù', 3, new char[] {'§', '?', 'u'}),	// ù 346-26-136
			new ExtChar('ú', 3, new char[] {'§', '*', 'u'}),	// ú 346-35-136
			new ExtChar('û', 3, new char[] {'§', '!', 'u'}),	// û 346-235-136
			new ExtChar('ý', 3, new char[] {'§', '*', 'y'}),	// ý 346-35-13456
			new ExtChar('ÿ', 3, new char[] {'§', ';', 'y'}),	// ÿ 346-23-13456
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
