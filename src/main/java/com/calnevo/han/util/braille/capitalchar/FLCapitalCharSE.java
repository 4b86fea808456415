package com.calnevo.han.util.braille.capitalchar;

/**
 * Swedish capitals after the capital sign 6, in Swedish braille (Svenska skrivregler för
 * punktskrift, Punktskriftsnämnden): the letters with a cell of their own (à 12356, ä 345, å 16,
 * è 2346, é 123456, ö 246, ü 1256) in one cell, the other accented letters as dot 4, the sign of
 * a letter with a diacritic, before the base letter. Written as the characters of the Swedish
 * 8-dot table (HanSVKeyTable): '@' carries dot 4. Æ and Ø, which the code writes as 4-345 and
 * 4-135 (as FLExtendCharSE writes æ and ø), are one cell here, as FlRevTable reads '@o' after the
 * capital sign as Ö.
 */
public class FLCapitalCharSE implements FLCapitalCharInterface {

    final static FLCapitalCharInterface.UpperChar[] UPPER_CHAR_ARR = {
			new UpperChar('À', 1, new char[] {'à'}),
			new UpperChar('Á', 2, new char[] {'@', 'a'}),
			new UpperChar('Â', 2, new char[] {'@', 'a'}),
			new UpperChar('Ã', 2, new char[] {'@', 'a'}),
			new UpperChar('Ä', 1, new char[] {'ä'}),
			new UpperChar('Å', 1, new char[] {'å'}),
			new UpperChar('Æ', 1, new char[] {'æ'}),
			new UpperChar('Ç', 2, new char[] {'@', 'c'}),
			new UpperChar('È', 1, new char[] {'è'}),
			new UpperChar('É', 1, new char[] {'é'}),
			new UpperChar('Ê', 2, new char[] {'@', 'e'}),
			new UpperChar('Ë', 2, new char[] {'@', 'e'}),
			new UpperChar('Ì', 2, new char[] {'@', 'i'}),
			new UpperChar('Í', 2, new char[] {'@', 'i'}),
			new UpperChar('Î', 2, new char[] {'@', 'i'}),
			new UpperChar('Ï', 2, new char[] {'@', 'i'}),
			new UpperChar('Ñ', 2, new char[] {'@', 'n'}),
			new UpperChar('Ò', 2, new char[] {'@', 'o'}),
			new UpperChar('Ó', 2, new char[] {'@', 'o'}),
			new UpperChar('Ô', 2, new char[] {'@', 'o'}),
			new UpperChar('Õ', 2, new char[] {'@', 'o'}),
			new UpperChar('Ö', 1, new char[] {'ö'}),
			new UpperChar('Ø', 1, new char[] {'ø'}),
			new UpperChar('Ù', 2, new char[] {'@', 'u'}),
			new UpperChar('Ú', 2, new char[] {'@', 'u'}),
			new UpperChar('Û', 2, new char[] {'@', 'u'}),
			new UpperChar('Ü', 1, new char[] {'ü'}),
			new UpperChar('Ý', 2, new char[] {'@', 'y'}),

	};

	@Override
	public UpperChar[] getTable() { return UPPER_CHAR_ARR; }
	@Override
	public int getTableCnt() {
		return UPPER_CHAR_ARR.length;
	}
}
