/*
 * Wraps a native translator library loaded once by the static initializer. Options and grade are
 * sent as brace command strings through both directions' command methods. strToBrl passes
 * ISO-8859-1 bytes in a zero-padded buffer, and brlToStr decodes the native output up to its first
 * zero byte.
 */
package com.calnevo.han.util.braille;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class GermanyTranslator {

	static{
		System.loadLibrary("GermanyTranslator");
	}
	
	private static final String ENCODER_TYPE = "ISO-8859-1";
	public static final int GRADE1 = 1;
	public static final int GRADE2 = 2;
	
	public void setOption(final int iBrlForeginMode, final int iBrlBegginingMode, 
						final int iBrlInsideMode, final int iBrlNumberMode){
		// Each flag equal to 1 sends "on", any other value "off", to both directions.
		if (iBrlForeginMode == 1){
			strToBrlCommand("{FF on}");
			brlToStrCommand("{FF on}");
		}else{
			strToBrlCommand("{FF off}");
			brlToStrCommand("{FF off}");		
		}
		
		if (iBrlBegginingMode == 1){
			strToBrlCommand("{FU on}");
			brlToStrCommand("{FU on}");
		}else{
			strToBrlCommand("{FU off}");
			brlToStrCommand("{FU off}");		
		}
		
		if (iBrlInsideMode == 1){
			strToBrlCommand("{FC on}");
			brlToStrCommand("{FC on}");
		}else{
			strToBrlCommand("{FC off}");
			brlToStrCommand("{FC off}");		
		}
		
		if (iBrlNumberMode == 1){
			strToBrlCommand("{FN on}");
			brlToStrCommand("{FN on}");
		}else{
			strToBrlCommand("{FN off}");
			brlToStrCommand("{FN off}");
		}
		// This command goes to the forward direction only.
		strToBrlCommand("{FS off}");
	}
	
	public void setGrade(final int iGrade){
		// GRADE1 sends grade 1.5; values other than 1 and 2 send nothing.
		if (iGrade == GRADE1){
			strToBrlCommand("{FGR 1.5}");
			brlToStrCommand("{FGR 1.5}");
		}
		else if (iGrade == GRADE2){
			strToBrlCommand("{FGR 2}");
			brlToStrCommand("{FGR 2}");
		}
	}

	public String strToBrlCommand(final String str){
		return translate(str, str.length());
	}
	
	public String strToBrl(final String str){
		if (str.isEmpty())
			return str;

		// Twice the length plus 11 zero-filled bytes, for example 17 bytes for "abc", so the bytes
		// after the data are zeros.
		final byte[] pData = new byte[str.length() * 2 + 1 + 10];
		
		try {
			System.arraycopy(str.getBytes(ENCODER_TYPE), 0, pData, 0, 
					str.getBytes(ENCODER_TYPE).length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Fallback keeps the low byte of each character.
			for ( int nCount = 0; nCount < str.length(); nCount++)
				pData[nCount] = (byte) str.charAt(nCount);
		}

		// The character count is passed, not the buffer size.
		return translate2(pData, str.length());
	}

	public String brlToStrCommand(final String str){
		return backwardTranslate(str, str.length());
	}
	
	public String brlToStr(final String str) {
		// The native side may write up to 8 bytes per input character.
		final byte[] pOutput = new byte[str.length() * 8];
		backwardTranslate2(str, str.length(), pOutput, str.length() * 8);
		int nLength = 0;
		// The text ends at the first zero byte; if no zero is found, nLength stays 0 and an empty
		// string is returned.
		for (int nCount = 0; nCount < pOutput.length; nCount ++){
			if (pOutput[nCount] == 0){
				nLength = nCount;
				break;
			}
		}
		return new String(pOutput, 0, nLength, Charset.forName(ENCODER_TYPE));
	}
	
	// [[ Function Area ]]
	// native code 이용할 Function 영역
	public native String translate(final String str, final int length);
	public native String translate2(final byte[] data, final int length);
	public native String backwardTranslate(final String str, final int length);
	public native void backwardTranslate2(final String str, final int length, final byte[] output, final int outputLength);
}
