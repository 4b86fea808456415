package com.calnevo.han.util.braille.capitalchar;

public class FLCapitalCharSE implements FLCapitalCharInterface {

    final static FLCapitalCharInterface.UpperChar[] UPPER_CHAR_ARR = {
			new UpperChar('À', 1, new char[] {}),
			new UpperChar('Á', 2, new char[] {}),
			new UpperChar('Â', 2, new char[] {}),
			new UpperChar('Ã', 2, new char[] {}),
			new UpperChar('Ä', 1, new char[] {}),
			new UpperChar('Å', 1, new char[] {}),
			new UpperChar('Æ', 1, new char[] {}),
			new UpperChar('Ç', 2, new char[] {}),
			new UpperChar('È', 1, new char[] {}),
			new UpperChar('É', 1, new char[] {}),
			new UpperChar('Ê', 2, new char[] {}),
			new UpperChar('Ë', 2, new char[] {}),
			new UpperChar('Ì', 2, new char[] {}),
			new UpperChar('Í', 2, new char[] {}),
			new UpperChar('Î', 2, new char[] {}),
			new UpperChar('Ï', 2, new char[] {}),
			new UpperChar('Ñ', 2, new char[] {}),
			new UpperChar('Ò', 2, new char[] {}),
			new UpperChar('Ó', 2, new char[] {}),
			new UpperChar('Ô', 2, new char[] {}),
			new UpperChar('Õ', 2, new char[] {}),
			new UpperChar('Ö', 1, new char[] {}),
			new UpperChar('Ø', 1, new char[] {}),
			new UpperChar('Ù', 2, new char[] {}),
			new UpperChar('Ú', 2, new char[] {}),
			new UpperChar('Û', 2, new char[] {}),
			new UpperChar('Ü', 1, new char[] {}),
			new UpperChar('Ý', 2, new char[] {}),

	};

	@Override
	public UpperChar[] getTable() { return UPPER_CHAR_ARR; }
	@Override
	public int getTableCnt() {
		return UPPER_CHAR_ARR.length;
	}
}
