/*
 * Picks the characters that frame hot keys and dialog edges, plus a full-down marker and a
 * progress mark, based on the UI language and the braille options read through HanOption. The
 * first four methods read the language first. When it is French, or HimsCommonFunc reports
 * braille-code support, the stored braille code (and, for hot keys, the grade) overrides the
 * language default. getProgressShape instead takes the code as an argument. No state is kept, and
 * each call re-reads the options.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.widget.HanOption;

public class HimsBrailleShape {
	/**
	 * Throws even when reached by reflection, so the class is used only through its static
	 * methods.
	 */
	private HimsBrailleShape() {
		throw new IllegalStateException("HimsBrailleShape class");
	}

	// Symbol placed before a hot key, depending on the language and the braille code table
	public static String getHotKeyStartSymbol(Context _context) {
		String sLanguage = HimsCommonFunc.getLanguage(_context);
		if (sLanguage.equals("fr") || HimsCommonFunc.isSupportBrailleCode(_context)) {
			int grade = HanOption.getGradeOption(_context);
			int nCode = HanOption.getBrailleCodeOption(_context);
			
			// Grade 0 is checked before the code table, so with grade 0 the result is "(" whatever
			// the code.
			if (grade == 0) {
				return "(";
			}
			
			switch (nCode) {
			case 0 :
			case 6 :
			case 13 :
			case 14 :
			case 15 :
			case 16 :
				return "7";
			case 1 :
                return "\"<";
			case 2 :
				return "=";
			case 3 :
				return "\"";
			case 4 :
			case 5 :
			case 9 :
				return "=";
			case 7 :
                // Code 7 splits by language: Danish gets "(", and any other language gets "8". For
                // example, "fr" with grade 1 and code 7 returns "8".
                if (sLanguage.equals("da"))
                    return "(";
				return "8";
			case 8 :
			case 10 :
			case 11 :
			case 12 :
            case 18 :
            case 19 :
				return "(";
			case 17 :
				return "<";
			// Unlisted codes, such as 20 or a negative value, fall back to "7".
			default :
				return "7";
			}
		}
		
		// Reached only when the language is not French and braille-code support is off; grade and
		// code are not read on this path.
		if (sLanguage.equals("ko")) {
			return "7";
		} else if (sLanguage.equals("ar")){
			return "8";
		} else {
			return "(";
		}
	}

	// Symbol placed after a hot key, depending on the language and the braille code table
	public static String getHotKeyEndSymbol(Context _context) {
		String sLanguage = HimsCommonFunc.getLanguage(_context);

		if (sLanguage.equals("fr") || HimsCommonFunc.isSupportBrailleCode(_context)) {
			int grade = HanOption.getGradeOption(_context);
			int nCode = HanOption.getBrailleCodeOption(_context);
			
			if (grade == 0) {
				return ")";
			}
			
			// Uses the same case groups as getHotKeyStartSymbol, so paired codes give matching
			// ends: code 1 yields "< at the start and "> at the end.
			switch (nCode) {
			case 0 :
			case 6 :
			case 13 :
			case 14 :
			case 15 :
			case 16 :
				return "7";
			case 1 :
				return "\">";
			case 2 :
				return "=";
			case 3 :
				return "\"";
			case 4 :
			case 5 :
			case 9 :
				return "=";
			case 7 :
                if (sLanguage.equals("da"))
                    return ")";
				else
                    return "0";
			case 8 :
			case 10 :
			case 11 :
			case 12 :
            case 18 :
            case 19 :
				return ")";
			case 17 :
				return ">";
			default :
				return "7";
			}
		}
		
		if (sLanguage.equals("ko")) {
			return "7";
		} else if (sLanguage.equals("ar")){
			return "0";
		} else {
			return ")";
		}
	}



	
	/**
	 * Starts from a language default and, under the same French-or-support test, lets the braille
	 * code replace it; grade is never read. Codes with no case here (9, 13 to 16, or any unlisted
	 * value) keep the language default.
	 */
	public static String getDialogSymbol(Context _context) {
		String sLanguage = HimsCommonFunc.getLanguage(_context);
		
		String sBrailleCodeEdge = "\"\"\"";
		if (sLanguage.equals("fr"))
			sBrailleCodeEdge = "´´´";
		else if (sLanguage.equals("iw"))
			sBrailleCodeEdge = "ÐÐÐ";
		else if (sLanguage.equals("da") || sLanguage.equals("it"))
			sBrailleCodeEdge = "...";		

        if (sLanguage.equals("fr") || HimsCommonFunc.isSupportBrailleCode(_context)) {
            int nCode = HanOption.getBrailleCodeOption(_context);

            switch (nCode) {
                case 0:
                case 1:
                case 6:
                case 10:
                case 19:
                    sBrailleCodeEdge = "\"\"\"";
                    break;
                case 2:
                case 4:
                case 5:
                    sBrailleCodeEdge = "...";
                    break;
                case 3:
                    sBrailleCodeEdge = "´´´";
                    break;
                case 7:
                case 8:
                    // Codes 7 and 8 set "..." only for Danish, which already has that default, so
                    // for every language they leave the language default unchanged.
                    if (sLanguage.equals("da"))
                        sBrailleCodeEdge = "...";
                    break;
                case 11:
                case 12:
                    sBrailleCodeEdge = "@@@";
                    break;
                case 17:
                case 18:
                    sBrailleCodeEdge = "!!!";
                    break;
            }
        }
		return sBrailleCodeEdge;
	}	
	
	/**
	 * Follows the pattern of getDialogSymbol. French, Danish and Italian start at " :o", and the
	 * rest start at " 3o". The code then overrides, while codes 15, 16 and unlisted values keep
	 * the default.
	 */
	public static String getFullDownSymbol(Context _context) {
		String sLanguage = HimsCommonFunc.getLanguage(_context);
		
		String sBrailleCodeEdge = " 3o";
		if (sLanguage.equals("fr") || sLanguage.equals("da") || sLanguage.equals("it"))
			sBrailleCodeEdge = " :o"; 
		
		if (sLanguage.equals("fr") || HimsCommonFunc.isSupportBrailleCode(_context)) {
			int nCode = HanOption.getBrailleCodeOption(_context);
			
			switch (nCode) {
			case 0 :
			case 1 :
			case 6 :
			case 11:
			case 12:
			case 17:
				sBrailleCodeEdge = " 3o";
				break;
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 9 :
			case 10 :
			case 13:
			case 14:
            case 18:
				sBrailleCodeEdge = " :o";
				break;
			case 7 :
			case 8 :
                if (sLanguage.equals("da"))
                    sBrailleCodeEdge = " :o";
				break;
			case 19:
				sBrailleCodeEdge = " 3o";	
				break;			
			}
		}
		return sBrailleCodeEdge;
	}
	
	
	
	

	
	/**
	 * Maps the code passed in to one character, which is 0xDB unless a listed code matches; codes
	 * such as 0, 1, 7 and 11 get that default.
	 */
	public static char getProgressShape(final int mBrailleCode) {
		char progressShape = (char) 0xDB;
		if (mBrailleCode == 8)
			progressShape = (char) 0xBA;
		else if (mBrailleCode == 2)
			progressShape = (char) 0x5C;
		else if (mBrailleCode == 3)
			progressShape = (char) 0x90;
		else if (mBrailleCode == 4)
			progressShape = (char) 0x9F;
		else if ((mBrailleCode == 5) || (mBrailleCode == 6) || (mBrailleCode == 9))
			progressShape = (char) 0xC9;
		else if (mBrailleCode == 10)
			progressShape = (char) 0xFF;
		else if (mBrailleCode == 12)
			progressShape = (char) 0xE9;
        else if ((mBrailleCode == 13) || (mBrailleCode == 14))
            progressShape = (char) 0x3D;
		
		return progressShape;
	}		
}
