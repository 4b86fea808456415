/*
 * Each FlTransTable entry ties a character code to attribute flags, braille chars, their length,
 * and whether it needs translation and can be translated back.
 */
package com.calnevo.han.util.braille.eschar;

public interface ESCharInterface {
	/**
	 * Each attribute is one bit (0x01 to 0x20, with ESBL_ATT at 0x08), so they can be ORed into
	 * dwCharAtt, e.g. NML_ATT | NUM_ATT = 0x05.
	 */
	public final int NML_ATT = 0x00000001;
	public final int SBL_ATT = 0x00000002;
	public final int NUM_ATT = 0x00000004;
	public final int CUP_ATT = 0x00000010;
	public final int ESBL_ATT = 0x00000008;
	public final int CLO_ATT = 0x00000020;
	
	public class FlTransTable {
		private int iAsciiCode;
		private int dwCharAtt;
		private char [] pBrlData = new char[5];
		
		private int iBrlLen;
		private boolean bNeedTrans;
		private boolean bCanRevTrans;
		
		public FlTransTable(int iASCIICode, int dwCharAtt, char[] transData, int iBrlLen, boolean bNeedTrans, boolean bCanRevTrans) {
			this.iAsciiCode = iASCIICode;
			this.dwCharAtt = dwCharAtt;
			this.iBrlLen = iBrlLen;
			this.bNeedTrans = bNeedTrans;
			this.bCanRevTrans = bCanRevTrans;
			// The clone replaces the five-char default with a copy of transData.
			this.pBrlData = transData.clone();
		}
		public int getAsciiCode() {return this.iAsciiCode;}
		public int getCharAtt() {return this.dwCharAtt;}
		public char[] getBrailleData() {return this.pBrlData;}
		public int getBrailleLen() {return this.iBrlLen;}
		public boolean getNeedTrans() {return this.bNeedTrans;}
		public boolean getCanRevTrans() {return this.bCanRevTrans;}
	}
	
	public abstract FlTransTable[] getTable();
	public abstract int getTableCnt();
}
