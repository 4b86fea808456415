/*
 * Hands out the capital-letter table for a braille code number, building each language's table
 * object on first request and keeping it in a static field for later calls. Both public methods
 * run initTable before reading a field, and any other code number yields null or 0.
 */
package com.calnevo.han.util.braille.capitalchar;

public class FLCapitalChar {

    /**
     * Throwing keeps the class static-only, even when reached through reflection.
     */
    private FLCapitalChar() {
        throw new IllegalStateException("FLCapitalChar class");
    }

	private static FLCapitalCharIT capitalIT;
	private static FLCapitalCharNO capitalNO;
	private static FLCapitalCharSE capitalSE;
	
	// Braille codes with a capital table: 5 = Italian, 20 = Norwegian, 9 = Swedish
	public static FLCapitalCharInterface.UpperChar[] getCapitalTable(int iBrailleCode){
		initTable(iBrailleCode);
		if (iBrailleCode == 5)
			return capitalIT.getTable();
		else if (iBrailleCode == 20)
			return capitalNO.getTable();
		else if (iBrailleCode == 9)
			return capitalSE.getTable();
		else
			return null;
	}
	/**
	 * For code 9 this returns 28, the length of the array getCapitalTable(9) returns.
	 */
	public static int getTableCount(int iBrailleCode){
		initTable(iBrailleCode);
		if (iBrailleCode == 5)
			return capitalIT.getTableCnt();
		else if (iBrailleCode == 20)
			return capitalNO.getTableCnt();
		else if (iBrailleCode == 9)
			return capitalSE.getTableCnt();
		else
			return 0;
	}
	private static void initTable(int iBrailleCode){
		if (iBrailleCode == 5) {
            if(capitalIT == null)
                capitalIT = new FLCapitalCharIT();
        } else if (iBrailleCode == 20) {
            if (capitalNO == null)
                capitalNO = new FLCapitalCharNO();
        } else if (iBrailleCode == 9) {
            if (capitalSE == null)
                capitalSE = new FLCapitalCharSE();
        }
	}
}
