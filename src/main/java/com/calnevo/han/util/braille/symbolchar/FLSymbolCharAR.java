/*
 * Holds an empty symbol table, so getTable returns a zero-length array and getTableCnt returns 0.
 */
package com.calnevo.han.util.braille.symbolchar;

/**
 * Arabic Symbol Character
 *
 */
public class FLSymbolCharAR implements FLSymbolCharInterface {
	private final SymbolChar[] symbolCharArr = {
	};

	// Constructor
	public FLSymbolCharAR() {
	}

	@Override
	public SymbolChar[] getTable() {
		return symbolCharArr;
	}

	@Override
	public int getTableCnt() {
		return symbolCharArr.length;
	}
}
