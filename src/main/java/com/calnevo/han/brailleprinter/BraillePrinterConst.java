/*
 * Holds shared constants for braille printing: the settings-provider location and column list that
 * BraillePrinterOption queries, control characters, tag codes, and the integer codes stored for
 * print type, page numbering and arrangement.
 */
package com.calnevo.han.brailleprinter;

import android.net.Uri;

/**
 * Braille Printer 출력에 사용되는 상수들을 모아놓은 클래스.
 */
public final class BraillePrinterConst {

	// Han Settings Provider Authority
	public static final String AUTHORITY = "com.calnevo.han.settings";

	public static final Uri TABLE_URI = Uri.parse("content://" + AUTHORITY + "/word/layout_braille");

	/**
	 * Names the columns read by BraillePrinterOption.loadOptions, which matches them by name, so
	 * their order here does not matter.
	 */
	protected static final String[] PROJECTION = {
		"char_per_line", "line_per_page", "print_type", "numbering_type",
		"page_number", "arrangement", "header", "footer", "indent", "indent_expert"};
	
	private BraillePrinterConst() {
		throw new IllegalStateException("BraillePrinterConst class");
	}

	public static final char TAB = 0x9; /* tab */
	public static final char SPACE = 0x20; /* space */
	public static final char FORM_FEED = 0xC; /* form feed */

	public static final int TAG_NOTHING				= -1;
	public static final int TAG_FORM_FEED1			= 0x1;
	public static final int TAG_FORM_FEED2			= 0x2;
	public static final int TAG_CHANGE_FOOTER		= 0x3;
	public static final int TAG_CHANGE_PAGE_NUMBER1	= 0x4;
	public static final int TAG_CHANGE_PAGE_NUMBER2	= 0x5;
	public static final int TAG_INDEX				= 0x6;
	public static final int TAG_TEXT_PAGE_REFERENCE	= 0x7;
	public static final int TAG_FORM_FEED3			= 0x8;
	public static final int TAG_FORM_FEED4			= 0x9;
	
	public static final int PRINT_TYPE_DOUBLE_SIDED = 0; /* double-sided */
	public static final int PRINT_TYPE_SINGLE_SIDED = 1; /* single-sided */

	/**
	 * PAGE_NONE also appears as a case in BraillePrinter.getArrangementValue, and in getNewPage it
	 * hides page numbers.
	 */
	public static final int PAGE_BOTH = 0; /* Both */
	public static final int PAGE_ODD = 1; /* Odd */
	public static final int PAGE_EVEN = 2; /* Even */
	public static final int PAGE_NONE = 3; /* None */

	public static final int NUMBERING_BOTTOM = 0; /* Bottom of page */
	public static final int NUMBERING_TOP = 1; /* Top of page */

	public static final int ARRANGEMENT_LEFT = 0; /* Left */
	public static final int ARRANGEMENT_RIGHT = 1; /* Right */
	public static final int ARRANGEMENT_CENTER = 2; /* Center */

	/**
	 * Returns the shared array itself, so a caller that changes an element changes it for every
	 * later query.
	 */
	public static final String[] getProjection() {
		return PROJECTION;
	}
}
