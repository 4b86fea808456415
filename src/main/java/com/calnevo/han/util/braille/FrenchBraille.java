/*
 * Converts text to French braille and braille back to text through two Duxbury BrlTrn translators,
 * one for each direction. setDuxburyTable creates each translator from its table files the first
 * time that direction is used. duxburyTranslate removes a trailing newline, loads the table and
 * pre-processes the input. It then prefixes a grade marker, translates, strips the marker,
 * post-processes and puts the newline back. The pre-processing steps set bChangeSpace when the
 * input holds a double space, and the post-processing steps of the same call read it.
 */
package com.calnevo.han.util.braille;

import android.content.Context;
import android.text.TextUtils;

import com.duxburysystems.BrlTrn;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.text.Normalizer;
import java.util.Locale;

public class FrenchBraille {
	private final static int TRANS_FORWARD = 0;
	private final static int TRANS_BACKWARD = 1;

	/**
	 * Only assigned here and only read through isMnbDuxbury, so it stays true.
	 */
	private boolean mnbDuxbury = true;
	private Context mContext;
	// Variables for Duxbury
	private BrlTrn mBrlTrnBrlToStr = new BrlTrn();
	private BrlTrn mBrlTrnStrToBrl = new BrlTrn();

	/**
	 * -1 means create has not run yet; afterwards the field keeps create's result, so a failed
	 * load is returned again on later calls without retrying.
	 */
	private short mBrlTrnBrlToStrLoad = -1;
	private short mBrlTrnStrToBrlLoad = -1;

	/**
	 * Set by the before-translation steps when the input contains two adjacent spaces, and read by
	 * the after-translation steps to turn character 0xa0 back into a space.
	 */
	private boolean bChangeSpace = false;

	public FrenchBraille(Context context) {
		super();
		mContext = context;
	}

	public String strToComputerBrl(String sStr) { // Returns the input unchanged for French.
		return sStr;
	}

	public boolean isMnbDuxbury() {
		return mnbDuxbury;
	}

	public String strToGrade1Brl(String sStr) {
		return duxburyTranslate(sStr, 0, TRANS_FORWARD);
	}

	public String strToGrade2Brl(String sStr) {
		return duxburyTranslate(sStr, 1, TRANS_FORWARD);
	}

	public String strToBrl(String sStr) {
		// NFC composes a base letter plus combining accent into one character, so the table sees a
		// single accented letter.
		sStr = Normalizer.normalize(sStr, Normalizer.Form.NFC);

		String sBrl = "";
		// Grade option 1 selects iGrade 0; every other option value selects iGrade 1.
		if (HanOption.getGradeOption(mContext) == 1) {
			sBrl = strToGrade1Brl(sStr);
		} else {
			sBrl = strToGrade2Brl(sStr);
		}
		return sBrl;
	}

	public String brlToStr(String sBrl, int mDisplayGradeOfBrl) {
		if (sBrl == null || sBrl.isEmpty()) {
			return "";
		}
		// Grade 2 braille is shown as is; 0 and 1 are translated back, and duxburyTranslate uses
		// its g1 marker only for 0.
		if (mDisplayGradeOfBrl == 2)
			return sBrl;
		return duxburyTranslate(sBrl, mDisplayGradeOfBrl, TRANS_BACKWARD);
	}

	public String changeInt(int n) {
		// %c takes an int code point, so 0x2018 becomes that single character.
		return String.format(Locale.US, "%c", n);
	}

	public String duxburyTranslate(String sStr, int iGrade, int iTranslateMode) {
		if (TextUtils.isEmpty(sStr))
			return sStr;

		String sLastChar = "";
		// The newline is held aside so the translator never sees it, and it is appended again on
		// every return path after this point.
		if (sStr.length() > 0 && sStr.charAt(sStr.length() - 1) == '\n') {
			sLastChar = sStr.substring(sStr.length() - 1);
			sStr = sStr.substring(0, sStr.length() - 1);
		}

		final String sGrade1 = String.format(Locale.US, "%cg1%c", 28, 31);
		final String sGrade2 = String.format(Locale.US, "%cg2%c", 28, 31);

		// Reset per call so a double space from an earlier call does not affect this one.
		bChangeSpace = false;
		// If the table could not be loaded, the input comes back untranslated.
		if (setDuxburyTable(iTranslateMode) != 0) {
			return sStr + sLastChar;
		}

		// The marker built from characters 28 and 31 around g1 or g2 picks the grade inside the
		// translator and is removed from its output afterwards; iGrade 0 uses g1, any other value
		// g2.
		if (iGrade == 0) {
			if (iTranslateMode == TRANS_FORWARD) {
				sStr = replaceFrenchDataForwardBefore(sStr);
				sStr = replaceFrenchDataForwordAfter(
						mBrlTrnStrToBrl.translate(sGrade1 + sStr).replace(
								sGrade1, ""), iGrade);
			} else {
				sStr = duxburyTranslateBackwardBefore(sStr, iGrade);
				sStr = duxburyTranslateBackwardAfter(mBrlTrnBrlToStr
						.translate(sGrade1 + sStr).replace(sGrade1, ""), iGrade);
			}
		} else {
			if (iTranslateMode == TRANS_FORWARD) {
				sStr = replaceFrenchDataForwardBefore(sStr);
				sStr = replaceFrenchDataForwordAfter(
						mBrlTrnStrToBrl.translate(sGrade2 + sStr).replace(
								sGrade2, ""), iGrade);
			} else {
				sStr = duxburyTranslateBackwardBefore(sStr, iGrade);
				sStr = duxburyTranslateBackwardAfter(mBrlTrnBrlToStr
						.translate(sGrade2 + sStr).replace(sGrade2, ""), iGrade);
			}
		}

		return sStr + sLastChar;
	}

	/**
	 * 브레일에서 문자로 역번역한 결과를 후처리한다.
	 * 
	 * @param sStr
	 *            입력 데이터
	 * @param iGrade
	 *            그래이드 옵션
	 * @return 결과값
	 */
	public String duxburyTranslateBackwardAfter(String sStr, int iGrade) {
		// The three-character form is replaced first; otherwise the two-character replace below
		// would leave its last 0xe2 behind.
		if (iGrade == 0) {
			sStr = sStr.replace(
					String.format(Locale.US, "%c", 0xe2)
					+ "."
					+ String.format(Locale.US, "%c", 0xe2),
					"'");
			sStr = sStr.replace(String.format(Locale.US, "%c", 0xe2) + ".",
					"'");
		}

		if (bChangeSpace) {
			sStr = sStr.replace(String.format(Locale.US, "%c", 0xa0), " ");
		}

		// Grades 0 and 1 remove the lowercase form of the marker, other grades the uppercase form.
		if (iGrade == 1 || iGrade == 0)
			sStr = sStr.replace(" HCHANCONVERTHARDSPACE ".toLowerCase(), "");
		else
			sStr = sStr.replace(" HCHANCONVERTHARDSPACE ", "");

		return sStr;
	}

	/**
	 * 역번역 전에 입력 브레일 데이터를 보정한다.
	 * 
	 * @param sStr
	 *            입력 데이터
	 * @param iGrade
	 *            그래이드 옵션
	 * @return 결과값
	 */
	public String duxburyTranslateBackwardBefore(String sStr, int iGrade) {
		String sLastTemp = "";		

		// Peels at most one trailing \n and then up to two \r, keeping them in their original
		// order, for example "ab\r\n" gives sStr "ab" and sLastTemp "\r\n".
		if (HanEditTextUtil.getRight(sStr, 1).length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\n') {
			sLastTemp = "\n";
			sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 1);
		}
		if (HanEditTextUtil.getRight(sStr, 1).length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\r') {
			sLastTemp = "\r" + sLastTemp;
			sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 1);
		}
		if (HanEditTextUtil.getRight(sStr, 1).length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\r') {
			sLastTemp = "\r" + sLastTemp;
			sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 1);
		}
		
		if (iGrade == 1) {
			// The replace patterns need a character after the apostrophe, so the two end checks
			// below cover an apostrophe in last position, for example "x8'" becomes "x8la".
			sStr = sStr.replace("7'7", "7la7")
					.replace("8'0", "8la0").replace("8' ", "8la ")
					.replace("7' ", "7la ");
			if (HanEditTextUtil.getRight(sStr, 2).equals("8'") ){
				sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 2) + "8la";
			}
			if (HanEditTextUtil.getRight(sStr, 2).equals("7'") ){
				sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 2) + "7la";
			}
		}
		if (iGrade == 0) {
			// Grade 0 applies the same 7 and 8 apostrophe cases with its own replacement text.
			sStr = sStr.replace("7'7", "7127'1277")
					.replace("8'0", "8127'1270").replace("8' ", "8127' ")
					.replace("7' ", "7127' ");
			if (HanEditTextUtil.getRight(sStr, 2).equals("8'") ){
				sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 2) + "8127'";
			}
			if (HanEditTextUtil.getRight(sStr, 2).equals("7'") ){
				sStr = HanEditTextUtil.getLeft(sStr, sStr.length() - 2) + "7127'";
			}
		}

		// The line ending is reattached before the double-space check, so it is part of what
		// changeBanaSign scans.
		sStr = sStr + sLastTemp;

		if (sStr.indexOf("  ", 0) > -1) {
			bChangeSpace = true;

			sStr = changeBanaSign(sStr);
		}
		if (iGrade == 1)
			return sStr.replace("^s", "ables");
		else
			return sStr;
	}

	// 2칸의 Space는 Change
	private String changeBanaSign(String sStr) {
		// Keeps the first space of each run of two or more spaces and replaces every further space
		// in the run with character 30, so the length is unchanged; "a   b" becomes "a", a space,
		// two character 30s, then "b". Single spaces are copied unchanged.
		StringBuilder sNewRevPara = new StringBuilder();
		boolean bBanaStart = false;

		for (int nBanaPoint = 0; nBanaPoint < sStr.length(); nBanaPoint++) {
			if (sStr.charAt(nBanaPoint) == ' ') {
				if (nBanaPoint < sStr.length() - 1
						&& sStr.charAt(nBanaPoint + 1) == ' '
						&& !bBanaStart) {
					bBanaStart = true;
					sNewRevPara.append(" ");
					continue;
				}
			} else {
				bBanaStart = false;
			}

			if (bBanaStart) {
				sNewRevPara.append(String.format(Locale.US, "%c", 30));
			} else {
				sNewRevPara.append(sStr.charAt(nBanaPoint));
			}
		}
		sStr = sNewRevPara.toString();
		return sStr;
	}


	private String replaceFrenchDataForwardBefore(String sStr) {
		// The paired replacements run before the single ones because the single replacements turn
		// 0x2009 and 0x2005 into plain spaces, after which the pairs could no longer match.
		// Several characters become ;NNN; tokens for the table.
		sStr = sStr
				.replace(changeInt(0xab) + changeInt(0x2009), ";171; ")
				.replace(changeInt(0x2009) + changeInt(0xbb), " ;171;")
				.replace(changeInt(0xab) + changeInt(0x2005), ";171; ")
				.replace(changeInt(0x2005) + changeInt(0xbb), " ;171;")

				.replace(changeInt(0xa0), " ").replace(changeInt(0x2009), " ")
				.replace(changeInt(0x2005), " ").replace(changeInt(0x2018), ";145;")
				.replace(changeInt(0x201c), ";147;")
				.replace(changeInt(0x201d), ";148;")
				.replace(changeInt(0x2019), ";146;")
				.replace(changeInt(0x178), ";159;");

		if (sStr.indexOf("  ", 0) > -1) {
			bChangeSpace = true;
			sStr = changeBanaSign(sStr);
		}

		return sStr;
	}

	private String replaceFrenchDataForwordAfter(String sStr, int iGradeOption) {
		// Removes any span that starts with character 28, ends with character 31 and contains only
		// the listed characters between them.
		sStr = sStr
				.replaceAll(
						"\u001c[-!#$%& amp;'*+./0-9=?A-Z^_a-z{|}~]*\u001f",
						"");

		if (iGradeOption == 0) {

			// Each sequence is a character, the characters 120, 126, 126, three digits and
			// character 31; it has no leading 28, so the regex above leaves it for these
			// replacements.
			String sConvert = changeInt(188);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "274";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "l\"<");

			sConvert = changeInt(179);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "263";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "l,%");

			sConvert = changeInt(178);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "262";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "l,<");

			sConvert = changeInt(174);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "256";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "\"r");

			sConvert = changeInt(338);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "214";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, ".{");

			sConvert = changeInt(169);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "251";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "\"c");

			sConvert = changeInt(222);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "336";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, ".l\"5");

			sConvert = changeInt(184);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "270";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "_");

			sConvert = changeInt(8364);
			sConvert += changeInt(120);
			sConvert += changeInt(126);
			sConvert += changeInt(126);
			sConvert += "200";
			sConvert += changeInt(31);
			sStr = sStr.replace(sConvert, "^e");

			// Grade 0 only.
			sStr = sStr.replace("=\"8", "{o");

		} else if (iGradeOption == 1) {
			// Grade 1 handles only two of the grade 0 sequences.
			String sBrlTemp = changeInt(169);
			sBrlTemp += changeInt(120);
			sBrlTemp += changeInt(126);
			sBrlTemp += changeInt(126);
			sBrlTemp += "251";
			sBrlTemp += changeInt(31);

			sStr = sStr.replace(sBrlTemp, "\"c");

			sBrlTemp = changeInt(8364);
			sBrlTemp += changeInt(120);
			sBrlTemp += changeInt(126);
			sBrlTemp += changeInt(126);
			sBrlTemp += "200";
			sBrlTemp += changeInt(31);

			sStr = sStr.replace(sBrlTemp, "^e");
		}

		// These braille-to-character replacements run for every grade.
		sStr = sStr.replace("2,*?:2", changeInt(0x2018)).replace("2,*?$2",
				changeInt(0x2019));
		sStr = sStr.replace("2,*?]2", changeInt(0x201c)).replace("2,*?\\2",
				changeInt(0x201d));
		sStr = sStr.replace("2,*:[2", changeInt(0x178)).replace("2,*]*2", "7");

		// 2칸의 Space는 Change
		if (bChangeSpace) {
			sStr = sStr.replace(String.format(Locale.US, "%c", 0xa0), " ");
		}
		String sTemp = String.format("%c%c;", 127, 127);
		sStr = sStr.replace(sTemp, ";");
		sTemp = String.format("%c%c", 127, 127);
		sStr = sStr.replace(sTemp, ";");

		// wb-no, wb 표시 삭제
		sTemp = String.format("%cwb-no%c", 28, 31);
		sStr = sStr.replace(sTemp, "");
		sTemp = String.format("%cwb%c", 28, 31);
		sStr = sStr.replace(sTemp, "");

		int nPos = 0;
		// Deletes 7 characters from each remaining 120, 126, 126 match: three marker characters,
		// three digits and character 31, leaving the character before them. The loop stops when no
		// match is found, when the match is at index 0, or when the string is 4 characters or
		// shorter.
		while (true) {
			nPos = sStr.indexOf(
					String.format(Locale.US, "%c%c%c", 120, 126, 126), 0);
			if (nPos >= sStr.length() || nPos <= 0) {
				break;
			}
			if (sStr.length() > 4) {
				sStr = HanEditTextUtil.deleteAt(sStr, nPos, 7);
			} else {
				break;
			}
		}

		return sStr;
	}

	/**
	 * Creates the translator for the requested direction only once and returns 0 when its create
	 * result was 0, -1 otherwise.
	 */
	public int setDuxburyTable(int iTranslateMode) {
		short iResult;
		if (iTranslateMode == TRANS_FORWARD) {
			// for translate text to braille
			if (mBrlTrnStrToBrlLoad == -1) {
				// Forward direction uses the fruncp.btb and frudxp.sct tables.
				mBrlTrnStrToBrlLoad = mBrlTrnStrToBrl.create("fruncp.btb",
						"frudxp.sct", false);
			}
			iResult = mBrlTrnStrToBrlLoad;
		} else {
			// for translate braille to text
			if (mBrlTrnBrlToStrLoad == -1) {
				// Backward direction uses the fruncb.btb and gendxb.sct tables.
				mBrlTrnBrlToStrLoad = mBrlTrnBrlToStr.create("fruncb.btb",
						"gendxb.sct", false);
			}
			iResult = mBrlTrnBrlToStrLoad;
		}

		if (iResult != 0)
			return -1;
		else
			return iResult;
	}
}
