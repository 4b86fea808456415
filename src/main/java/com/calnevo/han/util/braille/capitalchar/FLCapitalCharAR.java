/*
 * Holds an empty capital table, so getTable returns a zero-length array and getTableCnt returns 0.
 */
package com.calnevo.han.util.braille.capitalchar;

public class FLCapitalCharAR implements FLCapitalCharInterface {

    final static FLCapitalCharInterface.UpperChar[] UPPER_CHAR_ARR = {
	};
	
	@Override
	public UpperChar[] getTable() { return UPPER_CHAR_ARR;}
	@Override
	public int getTableCnt() {
		return UPPER_CHAR_ARR.length;
	}

}
