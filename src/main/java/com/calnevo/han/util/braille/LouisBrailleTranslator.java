/*
 * Translates between text and Unicode braille through the HanLouisBraille wrapper, choosing a
 * table file from the braille code, the grade and the eight-dot option stored in HanOption.
 * Forward translation goes through louisStrToBraille. It normalises punctuation, blanks out Hangul
 * and translates whole lines or single words, and the Dutch and Belgian tables get a post-pass.
 * Back translation in louisBrailleToStr works word by word and strips backslash-digit escapes.
 * Each direction keeps a one-entry cache keyed on all of its inputs, so a repeated identical call
 * returns the stored result without calling the library.
 */
package com.calnevo.han.util.braille;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.util.HanLouisBraille;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanOption;

import java.util.Locale;

/**
 * 루이점자변환
 */
public class LouisBrailleTranslator {

	/**
	 * Passed to getGradeTable; any value other than GRADE1 selects the grade-2 tables.
	 */
	public final static int GRADE1 = 1;
	public final static int GRADE2 = 2;

	private static final String TAG = "LouisBrailleTranslator";

	/**
	 * Both loggers are created disabled.
	 */
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	private static final PoLog.Logger LOGGER_ALWAYS = new PoLog.Logger(TAG).setEnable(false);

	private HanLouisBraille sLouisBraille;
	private Context mContext;

	/**
	 * Cache keys for louisStrToBraille, compared with sSaveTranslateString on entry.
	 */
	private boolean bSaveEditMode, bSaveGrade;
	private String sSaveTable;
	
	/**
	 * Cache keys and result for louisBrailleToStr; mDisplayGradeOfBrl and the code start at -1 so
	 * the first call cannot match.
	 */
	private String mSaveBraille = "";
	private int mSaveDisplayGradeofBrl = -1;
	private boolean mSaveBrailleMode = false;
	private int mSaveBrailleCode = -1;
	private int mSaveEightDotMode = -1;
	private String mSaveTranslate = "";
	
	private String sSaveTranslateString = "";
	private String sSaveTranslateBraille = "";

	public LouisBrailleTranslator(Context context) {
		mContext = context;
		sLouisBraille = HanLouisBraille.getInstance();
	}


	/**
	 * Returns the input unchanged.
	 */
	public String strToComputerBrl(String sStr) {

		return sStr;
	}

	/**
	 * 루이 유니코드 점자를 문자열로 변환
	 *
	 * @param mDisplayGradeOfBrl : 2이면 점자를 그대로 반환
	 */
	public String brlToStr(String sBrl, int mDisplayGradeOfBrl, final boolean bBrailleMode, final int iBrailleCode) {

		// Null or empty input gives "". Grade 2 returns the input as is and bypasses the cache.
		if (sBrl != null && !sBrl.isEmpty()) {
			if (mDisplayGradeOfBrl == 2) {
				return sBrl;
			} else {
				return louisBrailleToStr(sBrl, mDisplayGradeOfBrl, bBrailleMode, iBrailleCode);
			}
		}
		return "";
	}

	/**
	 * Formats the int as the character with that code point, e.g. 0x2801 gives "⠁".
	 */
	public String changeInt(int n) {
		return String.format(Locale.US, "%c", n);
	}

	/**
	 * 문자열을 루이 1등급 유니코드 점자로 변환
	 */
	public String louisToGrade1Brl(String sStr, int iBrailleCode, boolean bEditMode) {

		// Grades 1 and 2 differ only in the table; both pass bGrade as true.
		String sTable = getGradeTable(iBrailleCode, GRADE1);
		return louisStrToBraille(sStr, sTable, bEditMode, true);
	}

	/**
	 * 문자열을 루이 2등급 유니코드 점자로 변환
	 */
	public String louisToGrade2Brl(String sStr, int iBrailleCode, boolean bEditMode) {

		String sTable = getGradeTable(iBrailleCode, GRADE2);
		return louisStrToBraille(sStr, sTable, bEditMode, true);
	}

	public String louisBrailleToStr(String sBrl, int mDisplayGradeOfBrl, boolean bBrailleMode, final int iBrailleCode) {
		LOGGER_ALWAYS.d("louisBrailleToStr: mDisplayGradeOfBrl=[" + mDisplayGradeOfBrl + "]" + "sBrl=[" + sBrl + "]");

		// Read on every call, defaulting to 1, and part of the cache key.
		int iEightDotMode = HanOption.getOption(mContext, "EightDotMode", 1);

		// A repeat of the last four arguments and eight-dot option returns the cached text without translating.
		if (sBrl.equals(mSaveBraille) && (mDisplayGradeOfBrl == mSaveDisplayGradeofBrl) && (bBrailleMode == mSaveBrailleMode)
				&& (iBrailleCode == mSaveBrailleCode) && (iEightDotMode == mSaveEightDotMode)) {
			LOGGER_ALWAYS.d("louisBrailleToStr: mSaveTranslate=[" + mSaveTranslate + "]");
			return mSaveTranslate;
		}
		
		// Keys are stored before translating; mSaveTranslate is set separately on each return path
		// below.
		mSaveBraille = sBrl;
		mSaveDisplayGradeofBrl = mDisplayGradeOfBrl;
		mSaveBrailleMode = bBrailleMode;
		mSaveBrailleCode = iBrailleCode;
		mSaveEightDotMode = iEightDotMode;

		// For grade 1 with codes 0 or 1, a lone "+" becomes "ing" with its surrounding whitespace
		// kept (" + " gives " ing "), and a lone "_" is returned unchanged.
		if ((mDisplayGradeOfBrl == 1) && ((iBrailleCode == 0) || (iBrailleCode == 1))) {
			if (sBrl.trim().equals("+")) {
				mSaveTranslate = sBrl.replace("+", "ing");
				LOGGER.d("louisBrailleToStr: #1 mSaveTranslate=[" + mSaveTranslate + "]");
				return mSaveTranslate;
			} else if (sBrl.trim().equals("_")) {
				mSaveTranslate = sBrl;
				LOGGER.d("louisBrailleToStr: #2 mSaveTranslate=[" + mSaveTranslate + "]");
				return sBrl;
			}
		}

		String tableList = "";
		// Braille mode forces the grade-2 table even at grade 0. Grades other than 0, 1 and 2
		// leave the table name empty.
		if (mDisplayGradeOfBrl == 1 || bBrailleMode) {
			tableList = getGradeTable(iBrailleCode, GRADE2);
		} else if (mDisplayGradeOfBrl == 0) {
			tableList = getGradeTable(iBrailleCode, GRADE1);
		} else if (mDisplayGradeOfBrl == 2)		// 2일 경우는 그대로 리턴
		{
			int idx, iPos = 0;
			do {
				idx = sBrl.indexOf(' ', iPos);
				iPos = idx + 1;
			} while (idx != -1);

			mSaveTranslate = sBrl;
			LOGGER_ALWAYS.d("louisBrailleToStr: #5 mSaveTranslate=[" + mSaveTranslate + "]");
			return sBrl;
		}

		// 8점 코드에서 8점 모드가 1이면 대소문자를 유지
		if (iBrailleCode == 8) {
			if (iEightDotMode == 1) {
				// nothing to do
			} else {
				sBrl = sBrl.toLowerCase(Locale.US);
			}
		} else {
			sBrl = sBrl.toLowerCase(Locale.US);
		}

		// Each space-separated word is back-translated on its own with an output limit of 128. A
		// word that yields nothing is kept as the raw cells.
		String[] sTempList = sBrl.split(" ");

		StringBuilder sNewTrans = new StringBuilder();
		StringBuilder tempValue = new StringBuilder();

		for (int i = 0; i < sTempList.length; i++) {
			String sBackTrans = sLouisBraille.backTranslateString(tableList, sTempList[i], sTempList[i].length(), null,
					null, 128);
			if (sBackTrans.isEmpty()) {
				sBackTrans = sTempList[i];
			} else {
				// Turns the escapes \456/ and \368/ into "_" and "-".
				if (sBackTrans.contains("\\456/")) {
					sBackTrans = sBackTrans.replace("\\456/", "_");
				}
				if (sBackTrans.contains("\\368/")) {
					sBackTrans = sBackTrans.replace("\\368/", "-");
				}
			}

			// Words come from splitting on spaces, so any space the table inserts inside one word
			// is removed.
			if (!sTempList[i].trim().contains(" ") && (sBackTrans.trim().contains(" ")))
				sBackTrans = sBackTrans.replace(" ", "");

			sNewTrans.setLength(0);
			boolean bSkipWord = false;
			// Drops every other backslash-digit escape up to its closing slash: "a\12/b" keeps
			// 'a', skips "\12", ends skipping at '/', keeps 'b' and gives "ab".
			for (int nCount = 0; nCount < sBackTrans.length(); nCount++) {
				if ((((nCount + 1) < sBackTrans.length()) && (sBackTrans.charAt(nCount) == '\\') && (
						Character.isDigit(sBackTrans.charAt(nCount + 1))))) {
					bSkipWord = true;
				} else if (sBackTrans.charAt(nCount) == '/' && bSkipWord)
					bSkipWord = false;
				else if (!bSkipWord) {
					sNewTrans.append(sBackTrans.charAt(nCount));
				}
			}

			tempValue.append(sNewTrans.toString());

			if (i != sTempList.length - 1) {
				tempValue.append(" ");
			}
		}
		sNewTrans = tempValue;

		String sStr = sNewTrans.toString();

		// Restores a trailing space that split removed. If the text ends with a space and the
		// input ends with a newline, that space becomes the newline.
		if (sBrl.length() > 0 && sBrl.charAt(sBrl.length() - 1) == ' ') {
			if (sStr.length() > 0 && sStr.charAt(sStr.length() - 1) != ' ')
				sStr += " ";
		}

		if (!sStr.isEmpty() && sStr.charAt(sStr.length() - 1) == ' ') {
			if (sBrl.charAt(sBrl.length() - 1) == '\n') {
				sStr = sStr.substring(0, sStr.length() - 1) + '\n';
			}
		}

		// The cache stores a further escape-stripped copy of sStr, while this call returns sStr
		// itself.
		boolean bSkip = false;
		mSaveTranslate = "";
		
		StringBuilder saveValue = new StringBuilder();
		for (int nCount = 0; nCount < sStr.length(); ++nCount) {
			if (bSkip) {
				if (sStr.charAt(nCount) == '/') {
					bSkip = false;
				}
			} else if ((sStr.charAt(nCount) == '\\') && (nCount + 1 < sStr.length())
					&& (Character.isDigit(sStr.charAt(nCount + 1)))) {
				bSkip = true;
			} else {
				saveValue.append(sStr.charAt(nCount));
			}
		}
		
		mSaveTranslate = saveValue.toString();

		LOGGER_ALWAYS.d("louisBrailleToStr: #6 mSaveTranslate=[" + mSaveTranslate + "]");
		return sStr;
	}

	/**
	 * Redoes a line word by word. A word whose translation contains "_+" or "_:" and has a dot is
	 * translated as the part before its last dot, then "4", then the part after: "a.b" gives
	 * T("a")+"4"+T("b").
	 */
	private String strToBrailleCase1(String sStr, String sTable) {
		String[] sTempList = sStr.split(" ");
		String sNewBrl, sBackString;

		StringBuilder tempBraille = new StringBuilder();
		for (int i = 0; i < sTempList.length; i++) {
			sNewBrl = containsUnsupportedString(sTempList[i]);
			sBackString = sLouisBraille.translateString(sTable, sNewBrl, sNewBrl.length(), null, null, 128);

			int nPositionS = sBackString.indexOf("_+");
			int nPositionE = sBackString.lastIndexOf("_:");
			if (nPositionS != -1 || nPositionE != -1) {
				int nPositionDot = sNewBrl.lastIndexOf('.');
				if (nPositionDot != -1) {
					sBackString = sLouisBraille.translateString(sTable, sNewBrl.substring(0, nPositionDot),
							sNewBrl.substring(0, nPositionDot).length(), null, null, 128);
					sBackString += "4";

					sBackString += sLouisBraille.translateString(sTable, sNewBrl.substring(nPositionDot + 1),
							sNewBrl.substring(nPositionDot + 1).length(), null, null, 128);
				}
			}

			tempBraille.append(sBackString);
			if (i != sTempList.length - 1) {
				tempBraille.append(" ");
			}
		}

		// split drops trailing empty strings, so one space is appended for each trailing space in
		// the input.
		for (int i = sStr.length() - 1; i > -1; i--) {
			if (sStr.charAt(i) != ' ')
				break;
			tempBraille.append(" ");
		}
		return tempBraille.toString();
	}

	/**
	 * Word-by-word translation used in edit mode, without the dot handling of strToBrailleCase1.
	 */
	private String strToBrailleCase2(String sStr, String sTable) {
		String[] sTempList = sStr.split(" ");
		String sNewBrl;

		StringBuilder tempBraille = new StringBuilder();
		for (int i = 0; i < sTempList.length; i++) {
			sNewBrl = containsUnsupportedString(sTempList[i]);
			tempBraille.append(sLouisBraille.translateString(sTable, sNewBrl, sNewBrl.length(), null, null, 128));

			if (i != sTempList.length - 1) {
				tempBraille.append(" ");
			}
		}

		for (int i = sStr.length() - 1; i > -1; i--) {
			if (sStr.charAt(i) != ' ')
				break;
			tempBraille.append(" ");
		}

		return tempBraille.toString();
	}


	/**
	 * Handles multi-line input. It scans each line by character so that every space or
	 * non-breaking space (160) is copied as a space, runs of spaces stay intact, and lines are
	 * joined with "\n".
	 */
	private String strToBrailleCase3(final String sTable, String[] sList) {

		String sTemp = "";
		StringBuilder tempBraille = new StringBuilder();

		for (int i = 0; i < sList.length; i++) {
			final String sCurrent = sList[i];

			for (int nJ = 0; nJ < sCurrent.length(); nJ++) {
				if ((sCurrent.charAt(nJ) == ' ') || (sCurrent.charAt(nJ) == 160)) {
					if (sTemp.length() > 0) {
						sTemp = containsUnsupportedString(sTemp);
						tempBraille.append(sLouisBraille.translateString(sTable, sTemp, sTemp.length(), null, null, 128));
					}

					tempBraille.append(" ");
					sTemp = "";
				} else
					sTemp += String.format(Locale.US, "%c", sCurrent.charAt(nJ));
			}

			if (sTemp.length() > 0) {
				sTemp = containsUnsupportedString(sTemp);
				tempBraille.append(sLouisBraille.translateString(sTable, sTemp, sTemp.length(), null, null, 128));
				sTemp = "";
			}

			if (i != sList.length - 1) {
				tempBraille.append("\n");
			}
		}

		return tempBraille.toString();
	}

	/**
	 * 문자열을 루이유니코드 점자로 변환
	 *
	 * @param bGrade    : 2등급여부(간략어여부)
	 */
	public String louisStrToBraille(final String sStr, String sTable, final boolean bEditMode, final boolean bGrade) {
		LOGGER_ALWAYS.d("louisStrToBraille: bGrade=[" + bGrade + "]" + "sStr=[" + sStr + "]");
		// Cache hit only when the text, table, edit mode and grade flag all match the last call.
		if (sStr.equals(sSaveTranslateString) && (sTable.equals(sSaveTable)) && (bEditMode == bSaveEditMode)
				&& (bGrade == bSaveGrade)) {
			LOGGER_ALWAYS.d("louisStrToBraille: sSaveTranslateBraille=[" + sSaveTranslateBraille + "]");
			return sSaveTranslateBraille;
		}

		sSaveTranslateString = sStr;
		sSaveTable = sTable;
		bSaveEditMode = bEditMode;
		bSaveGrade = bGrade;

		if (sStr.length() == 0) {
			sSaveTranslateBraille = "";
			LOGGER_ALWAYS.d("louisStrToBraille: #1 sSaveTranslateBraille=[" + sSaveTranslateBraille + "]");
			return sSaveTranslateBraille;
		}

		// Maps the curly double quotes (8220, 8221) to '"' and the en dash (8211) to '-'.
		String sStr1 = sStr.replace(String.format(Locale.US, "%c", 8220), String.format(Locale.US, "%c", '"'));
		sStr1 = sStr1.replace(String.format(Locale.US, "%c", 8221), String.format(Locale.US, "%c", '"'));
		sStr1 = sStr1.replace(String.format(Locale.US, "%c", 8211), String.format(Locale.US, "%c", '-'));

		// A single trailing newline still gives one element ("abc\n" splits to ["abc"]); iPos then
		// makes the last braille character become "\n".
		int iPos = sStr1.indexOf('\n');
		String[] sList = sStr1.split("\n");
		String sBrl;

		if (sList.length == 1) {
			// Outside edit mode the whole line is translated at once and redone word by word only
			// when "_+" or "_:" appears; edit mode always goes word by word.
			if (bEditMode == false) {
				sStr1 = containsUnsupportedString(sStr1);
				sBrl = sLouisBraille.translateString(sTable, sStr1, sStr1.length(), null, null, 128);

				int nPositionS = sBrl.indexOf("_+");
				int nPositionE = sBrl.lastIndexOf("_:");
				if (nPositionS != -1 || nPositionE != -1) {
					sBrl = strToBrailleCase1(sStr1, sTable);
				}
			} else {
				sBrl = strToBrailleCase2(sStr1, sTable);
			}

			// Input starting with ':' has a leading '`' removed from the braille.
			if (sStr1.length() > 0 && sStr1.charAt(0) == ':') {
				if (sBrl.length() > 0 && sBrl.charAt(0) == '`')
					sBrl = sBrl.substring(1, sBrl.length());
			}

			int nBrlLength = sBrl.length();

			// Scans leading spaces; when the translation is empty, one space is appended per
			// leading space.
			for (int nCount = 0; nCount < sStr1.length(); nCount++) {
				if (sStr1.charAt(nCount) != ' ')
					break;
				else {
					if (nBrlLength == 0)
						sBrl += " ";
					else if (sStr1.charAt(nCount) != ' ')
						sBrl = sStr1.substring(0, nCount) + " " + sStr1.substring(nCount + 1);
				}
			}

			if (iPos != -1) {
				if (sBrl.length() != 0) {
					sBrl = sBrl.substring(0, sBrl.length() - 1) + "\n";
				}
			}
		} else {//Paragraph line end
			sBrl = strToBrailleCase3(sTable, sList);
		}

		// for Holland
		if (sTable.equals(TABLE_NETHERLANDS) || (sTable.equals(TABLE_BELGIUM))) {
			sBrl = sBrl.replace("⠨", ".");
			sBrl = sBrl.replace("⠼", "#");
		}

		sSaveTranslateBraille = sBrl;

		LOGGER_ALWAYS.d("louisStrToBraille: #2 sBrl=[" + sBrl + "][" + sBrl.length() + "]");

		return sBrl;
	}

	/**
	 * Replaces each Hangul syllable or jamo with one space so the length is kept. Null or empty
	 * input is returned unchanged.
	 */
	public String containsUnsupportedString(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}

		StringBuilder sNew = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(str.charAt(i));
			if ((Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock))
					|| (Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock))
					|| (Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))) {
				sNew.append(" ");
			} else {
				sNew.append(str.charAt(i));
			}
		}
		return sNew.toString();
	}

	/**
	 * Maps a braille code to a table file name and returns "" for unlisted codes. Code 5 uses one
	 * table for both grades, and code 8 picks six-dot files when the eight-dot option is 0. The
	 * French names depend on the wrapper's reported library version.
	 */
	public String getGradeTable(int iBrailleCode, int iGrade) {
		String sTableName = "";
		int iEightDotMode = HanOption.getOption(mContext, "EightDotMode", 1);

		if (GRADE1 == iGrade) {
			switch (iBrailleCode) {
				case 3:
					sTableName += HanLouisBraille.version().equals("liblouis-3.9.0") ? "fr-bfu-comp6.utb" : "fr-fr-g1.utb";
					break;
				case 4:
					sTableName += "de-g1.ctb";
					break;
				case 5:
					sTableName += "it-it-comp6.utb";
					break;
				case 13:
					sTableName += TABLE_NETHERLANDS;		// netherlands grade table
					break;
				case 14:
					sTableName += TABLE_BELGIUM;				// belgium grade table
					break;
				case 15:
					sTableName += "ga-g1.utb";
					break;
				case 8:
					if (iEightDotMode == 0) {
						sTableName += "da-dk-g16.ctb";

					} else {
						sTableName += "da-dk-g18.ctb";
					}
					break;
				default:
					sTableName += "";
					break;
			}
		} else {
			switch (iBrailleCode) {
				case 3:
					sTableName += HanLouisBraille.version().equals("liblouis-3.9.0") ? "fr-bfu-g2.ctb" : "Fr-Fr-g2.ctb";
					break;
				case 4:
					sTableName += "de-g2.ctb";
					break;
				case 5:
					sTableName += "it-it-comp6.utb";
					break;
				case 13:
					sTableName += TABLE_NETHERLANDS;		// netherlands grade table
					break;
				case 14:
					sTableName += TABLE_BELGIUM;				// belgium grade table
					break;
				case 15:
					sTableName += "ga-g2.ctb";
					break;
				case 8:
					if (iEightDotMode == 0) {
						sTableName += "da-dk-g26.ctb";

					} else {
						sTableName += "da-dk-g28.ctb";
					}
					break;
				default:
					sTableName += "";
					break;
			}
		}
		return sTableName;
	}

	/**
	 * Also compared in louisStrToBraille to trigger the Dutch and Belgian replacement pass.
	 */
	private final static String TABLE_NETHERLANDS = "nl-NL-g0.utb";
	private final static String TABLE_BELGIUM = "nl-BE-g0.utb";
}
