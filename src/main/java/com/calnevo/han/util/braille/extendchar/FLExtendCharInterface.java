/*
 * Each ExtChar in a language's extend table pairs an int index with braille chars and their
 * length.
 */
package com.calnevo.han.util.braille.extendchar;

public interface FLExtendCharInterface {

    class ExtChar {
		protected int iIdx;
		protected char[] brlChar = new char[5];
		protected int iBrlLen;
		
		public ExtChar(final int iIdx, final int iBrlLen, char[] brlChar) {
			this.iIdx = iIdx;
			this.iBrlLen = iBrlLen;
			// The clone replaces the five-char default, so later edits to the caller's array leave
			// the entry unchanged.
			this.brlChar = brlChar.clone();
		}
		
		public int getIdx() {return this.iIdx;	}
		public char[] getBrailleChar() {return brlChar;}
		public int getBrailleLen() {return iBrlLen;	}
	}
	
	public abstract ExtChar[] getTable();	
	public abstract int getTableCnt();
}
