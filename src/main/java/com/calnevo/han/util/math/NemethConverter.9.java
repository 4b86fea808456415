package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;

/**
 * Math converter for Nemeth code; the inner class turns Nemeth braille input back into words
 * written to pszReturn.
 */
public class NemethConverter extends MathConverter {

	/**
	 * State of the reverse conversion, which decides how the byte after a quote or a bar is read.
	 */
	private enum NEMETH_CONVERT_MODE {
		NONE, // 시작
		NUMBER, // 숫자
		PERIOD, // 수 + 점
		EXPONENT, // 지수
		LOG, // 로그
		CHARACTER, // 영문자 + 점
		MINUS, // 마이너스
		FRACTION, // 분수
	};

	/**
	 * Nemeth code 역변환을 위한 내부 클래스
	 */
	private class NemethBrlConverter {

		/**
		 * Output buffer; nReturn counts the bytes written, so pszReturn[nReturn - 1] is the last
		 * output byte.
		 */
		byte[] pszReturn = null;

		boolean bUpperOneChar = false;

		boolean bSuperScript = false;
		boolean bSubScript = false;
		boolean bSubScript2 = false;

		boolean bAbsoluteMode = false;
		boolean bDoubleAbsoluteMode = false;

		boolean bDegree = false;

		boolean bVerticalBar = false;

		boolean bOverBar = false;
		boolean bUnderBar = false;

		boolean bSigma = false;
		boolean bLimit = false;
		boolean bIntegral = false;
		boolean bPi = false;

		/**
		 * Tells apart the two ways an overbar starts: after an "over" word, or with an RTF
		 * "StartOver " alone.
		 */
		boolean bInsertOverStart = false; // StartOver
		boolean bInsertOverStartCase2 = false; // StartOver

		int nParentMode = 0;

		StringBuilder sBackWord = new StringBuilder();

		NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;

		MathInteger nReturn = new MathInteger(0);

		/**
		 * Nemeth code 역변환시 이중따옴표에 대한 처리
		 */
		private int currentDoubleQuto(byte[] input, String sLastWord, MathInteger nCount, int nLength) {

			// Any double quote ends a one-character capital.
			bUpperOneChar = false;

			// A second-level subscript is closed before the ".,s" and superscript or subscript
			// checks, so those cases never see it.
			if (bSubScript2) {
				bSubScript2 = false;

				if (isSetRTF) {
					insertData(sBackWord, pszReturn, nReturn, "EndSub ");

					if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
						insertData(sBackWord, pszReturn, nReturn, "    ");
					}
				} else
					insertData(sBackWord, pszReturn, nReturn, "baseline",
							Utils.getNextChar(input, nCount.get() + 1, nLength));

				// A following 'k' or '1' switches to CHARACTER mode, so the next bytes are read as
				// letters.
				if (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == 'k'
						|| input[nCount.get() + 1] == '1'))
					stMode = NEMETH_CONVERT_MODE.CHARACTER;

				return 0;
			}

			if (sLastWord.equals(".,s")) {
				insertData(sBackWord, pszReturn, nReturn, " ");

				return 0;
			}

			if (bSuperScript || bSubScript) {
				bSuperScript = false;
				bSubScript = false;

				if (stMode == NEMETH_CONVERT_MODE.MINUS) {
					insertData(sBackWord, pszReturn, nReturn, "negative",
							Utils.getNextChar(input, nCount.get() + 1, nLength));
				}

				// When a bar run ("<" followed later by "]") comes next, the overbar path is
				// forced through byPass.
				if (isNextEndSpace(input, nCount.get() + 1, (byte) '<', nLength) && isNextContinue(input, nCount.get() + 1, (byte) ']', nLength)
						&& !bOverBar && input[nCount.get() + 1] != '+' && input[nCount.get() + 1] != '-' && input[nCount.get() + 1] != '.')
					return addOverChar(input, nCount, nLength, true);
				else {
					if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && isSetRTF)
						insertData(sBackWord, pszReturn, nReturn, "    ");

					insertData(sBackWord, pszReturn, nReturn, "baseline",
							Utils.getNextChar(input, nCount.get() + 1, nLength));

					if (nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
						if (input[nCount.get() + 1] == ',') {
							insertData(sBackWord, pszReturn, nReturn, " ");
						}
					}

					if (nCount.get() + 1 < nLength
							&& (input[nCount.get() + 1] == 'k' || input[nCount.get() + 1] == '1')) {
						stMode = NEMETH_CONVERT_MODE.CHARACTER;
						return 0;
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			byte[] target = null;

			// Each window is copied only if it fits strictly inside the array, and it is also
			// checked against nLength, which can be shorter than input.
			if (nCount.get() + 1 + 4 < input.length) {
				target = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 4);
			}

			byte[] target2 = null;

			if (nCount.get() + 1 + 3 < input.length) {
				target2 = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 3);
			}

			byte[] target3 = null;

			if (nCount.get() + 1 + 2 < input.length) {
				target3 = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 2);
			}

			// Sigma, then lim, integral and pi. Each pattern is compared in full, so ".,s%" and
			// ".,p%" never match each other. Only sigma leaves stMode unchanged.
			if ((target != null && nCount.get() + 4 < nLength
					&& HanMemoryUtils.memcmp(target, ".,s%".getBytes(), 4) == 0)
					|| (target2 != null
							&& nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(target2, ".s%".getBytes(), 3) == 0)) {
				bSigma = true;
				return 0;
			} else if (target2 != null && nCount.get() + 3 < nLength
					&& HanMemoryUtils.memcmp(target2, "lim".getBytes(), 3) == 0) {
				bLimit = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (target3 != null && nCount.get() + 2 < nLength
					&& HanMemoryUtils.memcmp(target3, "!%".getBytes(), 2) == 0) {
				bIntegral = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (target != null
					&& nCount.get() + 4 < nLength && HanMemoryUtils.memcmp(target, ".,p%".getBytes(), 4) == 0) {
				bPi = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}

			return addOverChar(input, nCount, nLength, false);
		}

		/**
		 * 윗줄/밑줄 처리 및 현재 모드에 따른 후속 처리
		 */
		private int addOverChar(byte[] input, MathInteger nCount, int nLength, boolean byPass) {
			// The scan stops at the first ']'. If the first '<' sits right before it, there is no
			// overbar. For "<x<]" the first '<' is at 0 and the ']' follows the '<' at 2, so the
			// overbar stays.
			if ((isNextEndSpace(input, nCount.get() + 1, (byte) '<', nLength, false)
					&& isNextContinue(input, nCount.get() + 1, (byte) ']', nLength, true)) || byPass) {
				bOverBar = true;

				int nCheckOver = -1; // 지수 모드의 조건부 처리를 위하여 사용
				int nRevers = 0;
				for (nRevers = nCount.get() + 1; nRevers < nLength; nRevers++) {
					if (input[nRevers] == ']' && input[nRevers - 1] == '<') {
						if (nCheckOver == nRevers - 1) {
							bOverBar = false;
						}
					}

					if (input[nRevers] == '<')
						if (nCheckOver == -1)
							nCheckOver = nRevers;

					if (input[nRevers] == ']') {
						break;
					}
				}

				if (bOverBar) {
					if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
						insertData(sBackWord, pszReturn, nReturn, ".");
					}

					if (stMode == NEMETH_CONVERT_MODE.NUMBER && nReturn.get() > 0
							&& (pszReturn[nReturn.get() - 1] == '.' || isNumber(pszReturn[nReturn.get() - 1]))) {
						bInsertOverStart = true;
						insertData(sBackWord, pszReturn, nReturn, "over",
								Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					if (stMode == NEMETH_CONVERT_MODE.MINUS) {
						insertData(sBackWord, pszReturn, nReturn, "minus",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;

					// If a '%' run follows, control falls through so the underbar can be handled
					// as well.
					if (!isNextEndSpace(input, nCount.get() + 1, (byte) '%', nLength)) {
						// In RTF, "StartOver " is written only when "over" was not.
						if (isSetRTF && !bInsertOverStart) {
							bInsertOverStartCase2 = true;
							insertData(sBackWord, pszReturn, nReturn, "StartOver ");
						}

						return 0;
					}
				} // bOverBar
			}

			if (isNextEndSpace(input, nCount.get() + 1, (byte) '%', nLength)
					&& isNextContinue(input, nCount.get() + 1, (byte) ']', nLength)) {
				bUnderBar = true;

				int nCheckOver = -1; // 지수 모드의 조건부 처리를 위하여 사용
				int nRevers = 0;
				for (nRevers = nCount.get() + 1; nRevers < nLength; nRevers++) {
					if (input[nRevers] == ']' && input[nRevers - 1] == '%')
						if (nCheckOver == nRevers - 1)
							bUnderBar = false;

					if (input[nRevers] == '%')
						if (nCheckOver == -1)
							nCheckOver = nRevers;

					if (input[nRevers] == ']')
						break;
				}

				if (bUnderBar) {
					if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
						insertData(sBackWord, pszReturn, nReturn, ".");
					} else if (isSetRTF) {
						insertData(sBackWord, pszReturn, nReturn, "StartOver ");
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			// A space before the quote and '1' after it read as a ratio, "is to".
			if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && nCount.get() + 1 < nLength
					&& input[nCount.get() + 1] == 0x31 && (nCount.get() == 0 
					|| (nCount.get() > 0 && input[nCount.get() - 1] == ' '))) {
				// The '1' is consumed first, so getNextChar looks past it.
				nCount.increase();
				insertData(sBackWord, pszReturn, nReturn, "is to",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) ':');
				return 0;
			}

			// Returns -1 only in PERIOD or CHARACTER mode and 0 otherwise.
			switch (stMode) {
			case PERIOD:
			case CHARACTER:
				return -1;
			case MINUS:
				insertData(sBackWord, pszReturn, nReturn, "minus",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');

				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;
			default:
				if (nCount.get() + 1 < nLength && isNumber(input[nCount.get() + 1])) {
					if (bDegree == false) {
						// A '1' that stands alone is read as a letter marker: the whole input is
						// quote plus '1', or the '1' is followed by a space and preceded by a
						// space or the input start, or it is the last byte after a space.
						if (input[nCount.get() + 1] == 0x31) {
							if (nLength == 2) {
								stMode = NEMETH_CONVERT_MODE.CHARACTER;
								return 0;
							} else {
								if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == ' ') {
									if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
										stMode = NEMETH_CONVERT_MODE.CHARACTER;
										return 0;
									}

									if (nCount.get() == 0) {
										stMode = NEMETH_CONVERT_MODE.CHARACTER;
										return 0;
									}
								}

								if (nCount.get() + 2 == nLength && nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
									stMode = NEMETH_CONVERT_MODE.CHARACTER;
									return 0;
								}
							}
						}

						insertData(sBackWord, pszReturn, nReturn, "baseline",
								Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '/') {
					return 0;
				} else if (stMode == NEMETH_CONVERT_MODE.NUMBER && bDegree) {
					bDegree = false;
					return 0;
				} else {
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '(') {
						// 여는 괄호가 이어지면 모드를 유지한다.
					} else {
						stMode = NEMETH_CONVERT_MODE.CHARACTER;
					}

					// ^와 _ 처리 이후 CHARACTER, NUMBER 모드에서 NONE 로 변환하는 경우
					if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != ']'
							&& !(nCount.get() + 1 < nLength && (input[nCount.get() + 1] == 'k'
									|| input[nCount.get() + 1] == '1'))) {
						insertData(sBackWord, pszReturn, nReturn, "baseline",
								Utils.getNextChar(input, nCount.get() + 1, nLength));

						stMode = NEMETH_CONVERT_MODE.NONE;
					}

					// 직전 출력이 공백이 아니면 공백 추가
					if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != ' ') {
						// Keeps one space between words.
						insertData(sBackWord, pszReturn, nReturn, " ", null);
					}
				}
				return 0;
			}
		}

		/**
		 * 세로선 및 절댓값 기호 처리
		 */
		private int currentReversSlash(byte[] input, MathInteger nCount, int nLength) {

			// A bar in MINUS mode emits "minus" first and flips bVerticalBar.
			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				bVerticalBar = !bVerticalBar;
				insertData(sBackWord, pszReturn, nReturn, "minus",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');
			}

			// 집합에서 'such that' 삽입
			if (nParentMode > 0) {
				// "such that" applies only inside a set, with spaces on both sides of the bar.
				if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && input[nCount.get() + 1] == ' ') {
					insertData(sBackWord, pszReturn, nReturn, "such that",
							Utils.getNextChar(input, nCount.get() + 1, nLength));
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}

			}

			// Two backslashes in a row open a double absolute value. Both are emitted, and the
			// second is consumed so the next read looks past it.
			if (bDoubleAbsoluteMode == false) {
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == '\\') {
						insertData(sBackWord, pszReturn, nReturn, "start absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "start absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

						stMode = NEMETH_CONVERT_MODE.NUMBER;
						bDoubleAbsoluteMode = true;
						return 0;
					}
				}
			}

			if (bDoubleAbsoluteMode) {
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == '\\') {
						insertData(sBackWord, pszReturn, nReturn, "end absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "end absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

						stMode = NEMETH_CONVERT_MODE.NUMBER;
						bDoubleAbsoluteMode = false;
						return 0;
					}
				}

				if (bAbsoluteMode == false) {
					bAbsoluteMode = true;
					insertData(sBackWord, pszReturn, nReturn, "end absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (bAbsoluteMode) {
					bAbsoluteMode = false;
					insertData(sBackWord, pszReturn, nReturn, "start absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			// A bar with a space or the input edge on both sides is a plain vertical line.
			// Otherwise a later backslash makes it open an absolute value.
			if (bAbsoluteMode == false) {
				if ((nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get() - 1] == ' '))
						&& (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ' '))) {
					insertData(sBackWord, pszReturn, nReturn, "vertical-line",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (isNextContinue(input, nCount.get() + 1, (byte) '\\', nLength)) {
					insertData(sBackWord, pszReturn, nReturn, "start absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

					bAbsoluteMode = true;
				} else {
					insertData(sBackWord, pszReturn, nReturn, "vertical-line",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

					if (nCount.get() + 2 < nLength) {
						// A comma followed by a letter gets a separating space.
						if (input[nCount.get() + 1] == ',' && isCharacter(input[nCount.get() + 2]))
							insertData(sBackWord, pszReturn, nReturn, " ");
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			} else {
				// A second single bar closes the absolute value.
				bAbsoluteMode = false;
				insertData(sBackWord, pszReturn, nReturn, "end absolute value",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;
			return 0;
		}
	}
}
