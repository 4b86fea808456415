package com.calnevo.han.util.math.xml;

import java.util.ArrayList;
import java.util.Locale;
import org.jsoup.select.NodeVisitor;

public class XMLParser {
	
	static MATH_MODE mathMode = MATH_MODE.NEMETH;
	
	private enum MATH_MODE {
		UEB, NEMETH, DENMARK
	}
	
	private static class FormattingVisitor implements NodeVisitor {
		
		private MATH_MODE mathMode = MATH_MODE.NEMETH;

		boolean bKeyWord = false;
		boolean bNumber = false;
		boolean bIgnore = false;
		boolean bSubCheck = false;
		int nSubCheck = 0;
		boolean bSupCheck = false;
		boolean bSupMultiValue = false;
		String sMposData = "";
		String snLimeLoc = "";
		String sKeepTemp = "";
		int bkmkstart = 0;
		int bkmkend = 0;
		int nChrCount = 0;
		
		int nMposCount = 0;
		int nmsubHideCount = 0;
		int nmsupHideCount = 0;
		int nlimLocCount = 0;
		int nMnaryCount = 0;
		
		private String sInsertData = ""; // The braille output built so far.
		String gsLastChar = "";

		ArrayList<Integer> aSubCount = new ArrayList<Integer>();
		ArrayList<Integer> aSupCount = new ArrayList<Integer>();

		private void append(String text) {
			// In UEB superscript mode, text longer than one character turns a trailing ";9" into
			// "9<" and marks the superscript as multi-valued, e.g. "x;9" becomes "x9<".
			if (mathMode == MATH_MODE.UEB && bSupCheck && text.length() > 1 && sInsertData.endsWith(";9")) {
				sInsertData = sInsertData.substring(0, sInsertData.length() - 2); 
				sInsertData += "9<";
				bSupMultiValue = true;
			}

			for (int nCount = 0; nCount < text.length(); ++nCount) {
				if (text.charAt(nCount) == (char) 32) { // 공백이 들어오는 경우
					// A space is written only outside keywords and ignored ranges with nChrCount
					// at zero, but any space still ends the keyword.
					if (!bKeyWord && !bIgnore && nChrCount == 0) {
						bNumber = false;

						// Nemeth, space 처리 체크
						if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == (char) 34) {
							// A trailing quote is dropped, and runs of spaces collapse to one.
							sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
						}

						// Nemeth, 중복 space 처리 체크
						if (!(sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == (char) 32))
							sInsertData = AddBrailleData(sInsertData, text.charAt(nCount), text.charAt(nCount));
					}
					bKeyWord = false;
					continue;
				}

				if (!bIgnore) {
					// Order sets precedence: hidden sub/sup text, then limit location, then mpos
					// text take the character, and bookmark ranges drop it.
					if (nmsubHideCount > 0 || nmsupHideCount > 0) {
						// Nemeth, 임시저장 데이터 처리
						sKeepTemp += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (nlimLocCount > 0) { // Nemeth, limit location 처리
						snLimeLoc += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (nMposCount > 0) {
						sMposData += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (bkmkstart > 0 || bkmkend > 0) {
						continue;
					} else if (nSubCheck > 0 && bSubCheck) {
						// Subscript markers are written once, before the first character after the
						// subscript opens.
						bSubCheck = false;

						// n-ary operator with a single two-level subscript
						if (nMnaryCount > 0 && nSubCheck == 2 && aSubCount.size() == 1) {
							sInsertData = AddBrailleData(sInsertData, ";");
						} else {
							if (!aSupCount.isEmpty() && bSupCheck && mathMode == MATH_MODE.NEMETH) {
								sInsertData = AddBrailleData(sInsertData, "^");
							}

							// Nemeth writes one ";" per level, e.g. level 2 gives ";;". UEB writes
							// nothing but lets the next digit take "#" again. Other modes write
							// "?ê" once.
							for (int nSubCount = 0; nSubCount < nSubCheck; ++nSubCount) {
								if (nMnaryCount > 0) {
									if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals(".,s")) {
										sInsertData = AddBrailleData(sInsertData, ";");
									} else if (mathMode == MATH_MODE.NEMETH) {
										sInsertData = AddBrailleData(sInsertData, ";");
									}
								} else if (mathMode == MATH_MODE.UEB) {
									bNumber = false;
								} else if (mathMode == MATH_MODE.NEMETH) {
									sInsertData = AddBrailleData(sInsertData, ";");
								} else {
									sInsertData = AddBrailleData(sInsertData, "?ê");
									break;
								}
							}
						}
					}

					// abbreviations의 예외처리
					if (sInsertData.endsWith("sin") || sInsertData.equals("tan") || sInsertData.equals("cos")) {
						// Only 'h' after sin/cos/tan goes through the number and space steps
						// below.
						if (text.charAt(nCount) != 'h') {
							ChangeChar(text.charAt(nCount));
							continue; // sin, cos, tan 상승 첨자인 경우
						}
					} else if (sInsertData.endsWith("log")) {
						sInsertData = AddBrailleData(sInsertData, ";");
					}

					// 처음 시작시 Number 처리
					if (mathMode == MATH_MODE.UEB && !bNumber && text.charAt(nCount) >= '0' && text.charAt(nCount) <= '9') {
						// "#" goes only before the first digit of a run.
						sInsertData = AddBrailleData(sInsertData, "#");
						bNumber = true;
					}

					// Nemeth, space 처리
					if (gsLastChar.equals("\"")) {
						if (sInsertData.length() > 0) {
							if (sInsertData.charAt(sInsertData.length() - 1) != '"') {
								sInsertData = AddBrailleData(sInsertData, " ");
							}
						}
					}

					// 모든 처리가 끝나고, 그냥 들어온 값 처리
					ChangeChar(text.charAt(nCount));
				}
			}
		}
		
		@Override
		public String toString() {
			return sInsertData;
		}
	}
}
