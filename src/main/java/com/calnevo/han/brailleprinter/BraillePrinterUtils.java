package com.calnevo.han.brailleprinter;

/**
 * Helpers for laying out braille printer pages.
 */
public final class BraillePrinterUtils {

	private BraillePrinterUtils() {
		throw new IllegalStateException("BraillePrinterUtils class");
	}

	/**
	 * n spaces. A centred header wider than the line gives a negative n, which yields "".
	 */
	public static String getSpaces(int n) {
		StringBuilder spaces = new StringBuilder();
		for (int i = 0; i < n; i++) {
			spaces.append(' ');
		}
		return spaces.toString();
	}
}
