/*
 * Each UpperChar in a language's capital table maps an upper-case letter to the chars written for
 * it.
 */
package com.calnevo.han.util.braille.capitalchar;

public interface FLCapitalCharInterface {

    class UpperChar {
		protected char upper;
		protected char[] transData = new char[2];
		protected int iLen;
		
		public UpperChar(final char upper, final int iLen, char[] transData) {
			this.upper = upper;
			this.iLen = iLen;
			// Cloning keeps later edits to the caller's array out of the entry.
			this.transData = transData.clone();
		}
		
		public char getUpper() {return this.upper;}
		public char[] getTransData() {return this.transData;}
		public int getLen() {return this.iLen;}
	}
	
	public abstract UpperChar[] getTable();	
	public abstract int getTableCnt();
}
