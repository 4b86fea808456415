/*
 * Defines a symbol table as an array of SymbolChar entries, each pairing a text character with its
 * braille cells and how many of those cells are used.
 */
package com.calnevo.han.util.braille.symbolchar;

/**
 * Interface Symbol Character
 *
 */
public interface FLSymbolCharInterface {
	/**
	 * Symbol Character
	 *
	 */
	static class SymbolChar {
		protected char textSymbol;
		protected int brlLen;
		protected char[] brlSymbol = new char[3];

		/**
		 * symbol character
		 */
		public SymbolChar(char text_sym, int braille_len, char[] braille_sym) {
			textSymbol = text_sym;
			brlLen = braille_len;
			// Cloned, so later changes to the caller's array do not alter this entry.
			brlSymbol = braille_sym.clone();
		}

		public char getTextSymbol() {
			return textSymbol;
		}

		public int getBrailleLen() {
			return brlLen;
		}

		public char[] getBrailleSymbol() {
			return brlSymbol;
		}
	}

	/**
	 * Get symbol Table
	 */
	SymbolChar[] getTable();

	/**
	 * Get Table count
	 */
	int getTableCnt();
}
