/*
 * Supplies the table FLSymbolChar returns for braille code 20; its array is empty, so the count is
 * 0.
 */
package com.calnevo.han.util.braille.symbolchar;

/**
 * Norwegian Symbol Character
 *
 */
public class FLSymbolCharNO implements FLSymbolCharInterface {
	private final SymbolChar[] symbolChars = {
	};

	// Constructor
	public FLSymbolCharNO() {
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
