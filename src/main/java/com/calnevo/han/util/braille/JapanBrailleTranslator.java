/*
 * Bridges Java callers to a native Japanese braille library that the static initializer loads,
 * plus helpers that convert text between MS932 and UTF-8. strToBrl stores the edit-mode flag and
 * forwards the foreign-quote flag before each translation. It then calls the native ZenToBrTabR
 * with the fixed dictionary directory and mode values chosen by grade. onZenToBrTabR keeps the
 * given left and right tables only while that stored edit mode is on, and the getters and
 * printTable read them back. brlToStr and the two description methods call the other native entry
 * points.
 */
package com.calnevo.han.util.braille;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class JapanBrailleTranslator {

	/**
	 * Dictionary directory passed to every native translation and description call.
	 */
	private static final String BRAILLE_DIC_PATH = "/system/vendor/braille/extra/";

	/**
	 * Overwritten on each strToBrl call; onZenToBrTabR stores tables only while this is true.
	 */
	private boolean mbEditMode = false;
	private short[] mrTable, mlTable;
	
	public static final String MS932 = "MS932";
	public static final String UTF_8 = "UTF-8";

    /**
     * Appends the MS932-decoded text plus a newline; if the charset is unsupported, an error
     * message is appended with no newline.
     */
    public void addBuffer(byte[] cp932) {
        try {
            String temp = new String(cp932,"MS932");
            outputBuffer.append(temp + "\n");
        } catch (UnsupportedEncodingException e) {
            outputBuffer.append("addBuffer : 文字コードエラー");
        }
	}
    private StringBuilder outputBuffer = new StringBuilder();
	
	/**
	 * Decodes as MS932 and re-encodes as UTF-8. On failure it returns the UTF-8 bytes of an error
	 * message, and only if that also fails a single zero byte.
	 */
	public byte[] cp932ToUTF8(byte[] cp932) {
		try {
			String temp = new String(cp932,"MS932");
			return temp.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			try {
				return ("CP932 -> UTF-8 : 文字コードエラー").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return new byte[]{0};
	}
	
	/**
	 * Mirror of cp932ToUTF8: on failure it returns the MS932 error message, else a single zero
	 * byte.
	 */
	public byte[] UTF8toCp932(byte[] utf8) {
		try {
			String temp = new String(utf8,"UTF-8");
			return temp.getBytes("MS932");
		} catch (UnsupportedEncodingException e) {
			try {
				return ("UTF8 -> CP932 : 文字コードエラー").getBytes("MS932");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return new byte[]{0};
	}
	
    /**
     * Keeps the passed array references themselves; outside edit mode the previously stored tables
     * stay as they were.
     */
    public void onZenToBrTabR(short[] lTable, short[] rTable) {
		if (mbEditMode) {
			mrTable = rTable;
			mlTable = lTable;
		}
    }
    
    /**
     * Treats element 0 of each table as the loop bound, logging entries 1 through value-1. Both
     * tables must be set, since an empty strToBrl call nulls them.
     */
    public void printTable() {
		for (int i = 1; i < mrTable[0]; ++i) {
			String sTable = "rTable[" + i + "]" + mrTable[i];
			Log.d("brl", sTable);
		}
		Log.d("brl", "=========================================");
		for (int i = 1; i < mlTable[0]; ++i) {
			String sTable = "mlTable[" + i + "]" + mlTable[i];
			Log.d("brl", sTable);
		}
	}


	/**
	 * Sets the edit mode and foreign-quote state on every call, including calls with empty input.
	 */
	public String strToBrl(String sStr, int grade, boolean bComputerOutMode, boolean bEditMode, boolean bForeignQuote) {

		mbEditMode = bEditMode;
		SetForeignQuote(bForeignQuote);
		
		// Empty input clears both stored tables, so the getters return null afterwards.
		if (sStr.isEmpty()) {
			mlTable = null;
			mrTable = null;
			return "";
		}

		// Replaces non-breaking spaces (char 160) with ordinary spaces before translation.
		String sStr1 = sStr.replace(String.format(Locale.US, "%c", 160), String.format(Locale.US, "%c", 32));


		short mode = 65;
		short nMode = 1;
		short edit = 0;
		short forDot124 = 0;

		//paragraph line end
		boolean bEnter = false;

		// Strips one trailing newline so the native side never sees it; it is re-appended to the
		// result below.
		if (sStr1.length() > 0 && sStr1.charAt(sStr1.length() - 1) == '\n') {
			bEnter = true;
			sStr1 = sStr1.substring(0, sStr1.length() - 1);
		}

		String sBralData;

		// Grade 2 picks braille-mode or computer-mode constants. Grades 0 and 1 differ only in
		// forDot124 (0 or 1), and any other grade passes 0.
		if (grade == 2) {

			if (!bComputerOutMode)	//braille mode
			{
				edit = 0x0011;
				forDot124 = 0x0021;
				sBralData = ZenToBrTabR(BRAILLE_DIC_PATH,
						sStr1, nMode, mode, edit, forDot124, sStr1.length());
			} else	//computer mode
			{
				nMode = 65;
				edit = 0;
				forDot124 = 0x0011;
				sBralData = ZenToBrTabR(BRAILLE_DIC_PATH,
						sStr1, nMode, mode, edit, forDot124, sStr1.length());
			}
		} else {
			if (grade == 0)//Grade1
			{
				forDot124 = 0;
			} else if (grade == 1)//Grade2
			{
				forDot124 = 1;
			}

			sBralData = ZenToBrTabR(BRAILLE_DIC_PATH,
					sStr1, mode, nMode, edit, forDot124, sStr1.length());
		}

		if (bEnter)
			sBralData += "\n";


		return sBralData;
	}

	/**
	 * 점자를 가나로 변환
	 */
	public String brlToStr(String sStr, int grade) {

		// Grades 0 and 1 select table argument 0 or 1 with mode 0; every other grade uses the
		// computer-mode pair 17 and 33.
		if (sStr.isEmpty()) {
			return "";
		}

		if (grade == 0)	//단축어 처리 안 함
		{
			return BrToKana(sStr, 0, 0,(short) sStr.length());
		} else if (grade == 1)	//단축어 처리
		{
			return BrToKana(sStr, 0, 1,(short) sStr.length());
		}

		//computer grade8
		return BrToKana(sStr,
				17,
				33,
				(short) sStr.length());
	}

	/**
	 * Decodes the first size bytes as MS932; if the charset is unsupported, an empty string is
	 * returned.
	 */
	public String cp939ToUTF_8(byte[] buffer, int size) {
		String sStrData = "";
		try {
			sStrData = new String(buffer, 0, size, MS932);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sStrData;
	}
	
	/**
	 * True for the Hiragana, Katakana and Halfwidth/Fullwidth Forms blocks.
	 */
	private boolean isJapanCharacter(int value) {
		if ((value >= 0x3040 && value <= 0x309f) ||
			(value >= 0x30a0 && value <= 0x30ff) ||
			(value >= 0xff00 && value <= 0xffef))
			return true;
		return false;
	}
	
	/**
	 * Describes each character separately and adds a space after any character outside the
	 * Japanese ranges. If every description is blank, the input is returned unchanged.
	 */
	public String getKanjiDescription(String sStr) {
		StringBuilder sResult = new StringBuilder();
		for (int nCount = 0; nCount < sStr.length(); nCount++) {
			sResult.append(ZenToShou(sStr.substring(nCount, nCount + 1),
					BRAILLE_DIC_PATH, 1));
			if (!isJapanCharacter(sStr.charAt(nCount)))
				sResult.append(" ");
		}
		
		if(sResult.toString().trim().isEmpty())
			return sStr;
		
		return sResult.toString();
	}
	
	/**
	 * Same per-character scheme through ZenToTan, with no separators added.
	 */
	public String getSymbolDescription(String sStr) {
		StringBuilder sResult = new StringBuilder();
		for (int nCount = 0; nCount < sStr.length(); nCount++) {
			sResult.append(ZenToTan(sStr.substring(nCount, nCount + 1),
					BRAILLE_DIC_PATH, 1));
		}
		
		if(sResult.toString().trim().isEmpty())
			return sStr;
		
		return sResult.toString();
	}
	
	static {
		// Runs at class load, so every native method below is bound before any instance exists.
		System.loadLibrary("JapanTranslator-lib");
	}
	
	public native void allTest(String sStr);
	public native String ZenToBrTabR(String sDicPath, String sStr, int iLeftMode, int iRightMode, int iEngMode, int iEngGrade, int nLength);
	public native String BrToKana(String sBrl, int iMode, int iTable, short nLength);
	public native boolean GetForeignQuote();
	public native void SetForeignQuote(boolean bForeignQuote);
	public native String ZenToShou(String sStr, String sDicPath, int iMode);
	public native String ZenToTan(String sStr, String sDicPath, int iMode);
	
	public short[] getlTable() {
		return mlTable;
	}
	
	public short[] getrTable() {
		return mrTable;
	}
}
