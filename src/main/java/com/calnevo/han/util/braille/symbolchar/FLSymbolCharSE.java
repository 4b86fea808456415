package com.calnevo.han.util.braille.symbolchar;

/**
 * Swedish Symbol Character
 *
 */
public class FLSymbolCharSE implements FLSymbolCharInterface {
	private final SymbolChar[] symbolChars = {
	};

	// Constructor
	public FLSymbolCharSE() {
	}

	@Override
	public SymbolChar[] getTable() {
		return symbolChars;
	}

	@Override
	public int getTableCnt() {
		return symbolChars.length;
	}
}
