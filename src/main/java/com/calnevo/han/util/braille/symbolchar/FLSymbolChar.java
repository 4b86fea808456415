/*
 * Maps a braille code to one of three symbol tables (5 to FLSymbolCharIT, 20 to FLSymbolCharNO, 9
 * to FLSymbolCharSE). Each table object is created on its first request and kept in a static
 * field. Both lookups call initTable first, so the field they then read is set.
 */
package com.calnevo.han.util.braille.symbolchar;

public class FLSymbolChar {
	private static FLSymbolCharIT symbolIT;
	private static FLSymbolCharNO symbolNO;
	private static FLSymbolCharSE symbolSE;

	/**
	 * Static-only holder; creating an instance always throws.
	 */
	private FLSymbolChar() {
		throw new IllegalStateException("FLSymbolChar class");
	}

	public static FLSymbolCharInterface.SymbolChar[] getSymbolTable(int iBrailleCode) {
		initTable(iBrailleCode);

		if(iBrailleCode == 5)
			return symbolIT.getTable();
		else if(iBrailleCode == 20)
			return symbolNO.getTable();
		else if(iBrailleCode == 9)
			return symbolSE.getTable();

		// Any other code, including 0 or a negative one, yields null here and 0 from
		// getTableCount.
		return null;
	}

	public static int getTableCount(int iBrailleCode) {
		initTable(iBrailleCode);
		
		if(iBrailleCode == 5)
			return symbolIT.getTableCnt();
		else if(iBrailleCode == 20)
			return symbolNO.getTableCnt();
		else if(iBrailleCode == 9)
			return symbolSE.getTableCnt();

		return 0;
	}
	
	// Tables are created lazily on first request for their braille code
	private static void initTable(int iBrailleCode) {
		if(iBrailleCode == 5 && symbolIT == null)
			symbolIT = new FLSymbolCharIT();
		else if(iBrailleCode == 20 && symbolNO == null)
			symbolNO = new FLSymbolCharNO();
		else if(iBrailleCode == 9 && symbolSE == null)
			symbolSE = new FLSymbolCharSE();
	}
}
