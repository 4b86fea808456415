/*
 * Supplies the table FLSymbolChar returns for braille code 5; its array is empty, so the count is
 * 0.
 */
package com.calnevo.han.util.braille.symbolchar;

/**
 * Italian Symbol Character
 *
 */
public class FLSymbolCharIT implements FLSymbolCharInterface {
	private final SymbolChar[] symbolChars = {
	};

	// Constructor
	public FLSymbolCharIT() {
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
