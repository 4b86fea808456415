/*
 * Hands out the extend table for a braille code number, creating only the requested language's
 * table object on first use and caching it in a static field. Each public method runs initTable
 * first so the field it reads exists.
 */
package com.calnevo.han.util.braille.extendchar;

public class FLExtendChar {

    /**
     * Throwing keeps the class static-only.
     */
    private FLExtendChar() {
        throw new IllegalStateException("FLExtendChar class");
    }

	static private FLExtendCharIT extendIT;
	static private FLExtendCharNO extendNO;
	static private FLExtendCharSE extendSE;

	// Braille codes with an extend table: 5 = Italian, 20 = Norwegian, 9 = Swedish
	public static FLExtendCharInterface.ExtChar[] getExtendTable(int iBrailleCode){
		initTable(iBrailleCode);
		if (iBrailleCode == 5) { 
			return extendIT.getTable();
		}
		else if (iBrailleCode == 20) { 
			return extendNO.getTable();
		}
		else if (iBrailleCode == 9) { 
			return extendSE.getTable();
		}
		// Codes with no table get null here and 0 from getTableCount, so callers check before use.
		return null;
	}

	public static int getTableCount(int iBrailleCode){
		initTable(iBrailleCode);
		if (iBrailleCode == 5) 
			return extendIT.getTableCnt();
		else if (iBrailleCode == 20)
			return extendNO.getTableCnt();
		else if (iBrailleCode == 9)
			return extendSE.getTableCnt();
		return 0;
	}
	private static void initTable(int iBrailleCode){
		if (iBrailleCode == 5) { 
			if(extendIT == null)
				extendIT = new FLExtendCharIT();
		}
		else if (iBrailleCode == 20) { 
			if(extendNO == null)
				extendNO = new FLExtendCharNO();
		}
		else if (iBrailleCode == 9) { 
			if(extendSE == null)
				extendSE = new FLExtendCharSE();
		}
	}
}
