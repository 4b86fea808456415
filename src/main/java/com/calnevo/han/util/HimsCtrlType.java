/*
 * Holds integer ids for control types, numbered 0 to 33, next to a table of short string tags.
 * Nothing is computed here: callers read the constants and index into getFieldName.
 */
package com.calnevo.han.util;

public class HimsCtrlType 
{	
	/**
	 * Always throws, so the class is never instantiated.
	 */
	private HimsCtrlType() {
		throw new IllegalStateException("HimsConstant class");
	}
	
	public final static int CON_TYPE_BT = 0;
	public final static int CON_TYPE_SCHB = 1;
	public final static int CON_TYPE_UCHB = 2;
	public final static int CON_TYPE_CB = 3;
	public final static int CON_TYPE_ED = 4;
	public final static int CON_TYPE_CEB = 5;
	public final static int CON_TYPE_CE = 6;
	public final static int CON_TYPE_MEB = 7;

	public final static int CON_TYPE_FM = 8;

	public final static int CON_TYPE_LN = 9;
	public final static int CON_TYPE_LB = 10; 
	public final static int CON_TYPE_LI = 11;
	public final static int CON_TYPE_LV = 12;
	public final static int CON_TYPE_MN = 13;
	public final static int CON_TYPE_MI = 14;
	public final static int CON_TYPE_SRB = 15;
	public final static int CON_TYPE_URB = 16;
	public final static int CON_TYPE_PB = 17;
	public final static int CON_TYPE_RE = 18;
	public final static int CON_TYPE_SB = 19;
	public final static int CON_TYPE_SL = 20;
	public final static int CON_TYPE_ST = 21;
	public final static int CON_TYPE_TC = 22;
	public final static int CON_TYPE_TB = 23;
	public final static int CON_TYPE_TR = 24;
	public final static int CON_TYPE_TV = 25;
	public final static int CON_TYPE_UD = 26;
	public final static int CON_TYPE_GB = 27;
	public final static int CON_TYPE_HK = 28;
	public final static int CON_TYPE_RB = 29;
	public final static int CON_TYPE_ANC = 30;
	public final static int CON_TYPE_MRB = 31; //radiobutton in menu 
	public final static int CON_TYPE_VLN = 32;
	public final static int CON_TYPE_CB_NO_CONTROL = 33;

	/**
	 * Despite its name, this is an array, not a method. Its entries at indexes 0 to 32 run in the
	 * same order as constant values 0 to 32; index 10 is "lb", and CON_TYPE_LB is 10. It holds 40
	 * entries, more than the 34 constant values.
	 */
	public static final String[] getFieldName = { "bt", "schb", "uchb", "cb", "eb",
			"ecb", "ce", "meb", "fm", "ln", "lb", "li", "lv",  "mn", "mi", "srb", "urb", "pb", "re", 
			"sb", "sl", "st", "tc", "tb", "tr", "tv", "ud", "gb", "hk",  "rb",  "anc", "mrb", "lnv", 
			"img", "desc", "cap", "td", "tdt", "cite", "bq"};
}
