/*
 * Holds one printed line's bytes, returning the same array it was given.
 */
package com.calnevo.han.brailleprinter.model;

public class BraillePrinterLine {
	
	private byte[] characterData = null;
	
	public BraillePrinterLine(byte[] data) {
		characterData = data;
	}
	
	public byte[] getData() {
		return characterData;
	}

}
