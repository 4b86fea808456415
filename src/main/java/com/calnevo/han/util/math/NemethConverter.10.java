package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;
import java.util.Locale;

/**
 * Converts Nemeth braille input (one byte per braille cell) to text. Each currentX handler handles
 * one input byte at nCount. It returns 0 when it produced output and -1 when it declines the byte.
 */
public class NemethConverter extends MathConverter {
	/**
	 * Conversion state kept across bytes. pSub is a shared scratch buffer for tag bytes, and it is
	 * cleared before every reuse.
	 */
	private class NemethBrlConverter {
		byte[] pszReturn = null;
		byte[] pSub = new byte[1024];
		boolean bCharMode = false;
		boolean bSuperScript = false;
		boolean bSubScript = false;
		boolean bCancel = false;
		boolean bOverBar = false;
		boolean bUnderBar = false;
		boolean bInterior = false;
		boolean bSigma = false;
		boolean bLimit = false;
		boolean bIntegral = false;
		boolean bPi = false;
		boolean bInsertOverStart = false;
		boolean bInsertOverStartCase2 = false;
		int nRootMode = 0;
		StringBuilder sBackWord = new StringBuilder();
		NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
		MathInteger nReturn = new MathInteger(0);

		/**
		 * Handles '<' as the start of a root. Every accepted call raises nRootMode by one, which a
		 * later ']' must balance.
		 */
		private int currentLesser(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			// A comma (0x2c) just before the '<' means it is not a root. The mode is reset and the
			// byte is left to other handlers.
			if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x2c) {
				stMode = NEMETH_CONVERT_MODE.NONE;
				return -1;
			}

			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				if (nCount.get() > 1 && isNumber(input[nCount.get() - 2]))
					insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent, null, true, null, (byte) 0x2d);
				else
					insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
			}

			// the number of preceding periods selects the radical nesting level
			if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
				// The bounds checks must come first so the reads at -3 and -2 stay inside the
				// array. Two periods select level 3, one period selects level 2.
				if (nCount.get() > 2 && input[nCount.get() - 3] == (byte)0x2e && input[nCount.get() - 2] == (byte)0x2e) {
					// pSub must be cleared because a shorter tag copied over a longer one keeps
					// the old tail. For example, "Root" written over "3rdORad" would read
					// "RootRad".
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("3rdORad".getBytes(), 0, pSub, 0, "3rdORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "3rd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("2ndORad".getBytes(), 0, pSub, 0, "2ndORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "2nd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("1stORad".getBytes(), 0, pSub, 0, "1stORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "1st of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				}
			}

			// a function name in the current word ends the superscript
			if (bSuperScript) {
				String sTemp = "";
				int zz;
				// The string stops at the first zero byte. Negative bytes are masked to 0..255, so
				// each byte becomes exactly one char and nCount is still a valid index into sTemp.
				for (zz = 0; zz < input.length && input[zz] != 0x00; zz++) {
					if (input[zz] < 0)
						sTemp += String.format(Locale.US, "%c", input[zz] & 0xff);
					else {
						sTemp += String.format(Locale.US, "%c", input[zz]);
					}
				}

				// Keeps only the word before the current byte, which is the text after the last
				// space (32).
				sTemp = sTemp.substring(0, nCount.get());
				int nIndex = sTemp.lastIndexOf(32);
				if (nIndex != -1)
					sTemp = sTemp.substring(nIndex + 1);

				// Only the first three letters are tested, and the word must be longer than those
				// three.
				if (sTemp.length() > 3 && isFunctionName2(sTemp.substring(0,3))) {
					bSuperScript = false;
					if (isSetRTF) {
						insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
					}					
				}
			}
			
			HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
			HanMemoryUtils.memcpy("Root".getBytes(), 0, pSub, 0, "Root".getBytes().length);

			if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x20)
				insertData(sBackWord, pszReturn, nReturn, " ");

			insertData(sBackWord, pszReturn, nReturn, "Start Root", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null );
			// The matching decrement happens in currentSquareBracketClose, either at "End Root" or
			// at a period-marked radical end.
			nRootMode++;
			stMode = NEMETH_CONVERT_MODE.NUMBER;
			return 0;
		}

		private int currentGrater(byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
			// Matches only when "lim" fully fits after the current byte. The bound check nCount+3
			// < nLength guarantees this.
			if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, (int)nCount.get() + 1, (int)nCount.get() + 1 + 3), "lim".getBytes(), 3) == 0) {
				insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				bLimit = true;
				bOverBar = false;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x21) {
				// The '!' (0x21) is consumed here, so the caller skips it. The following lookahead
				// also adds nNextPos.
				nCount.increase();
				bIntegral = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				insertData(sBackWord, pszReturn, nReturn, "Upper Integral", input[nCount.get() + 1 + nNextPos.get()] );
				return 0;
			} else if (bOverBar || bSigma || bIntegral || bPi) {
				if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;
				bSubScript = false;
				// bInsertOverStart suppresses exactly one "over" and is then cleared.
				if (bInsertOverStart) {
					bInsertOverStart = false;
				} else
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				return 0;
			} else {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
					if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
						HanMemoryUtils.memcpy("2ndORad".getBytes(), 0, pSub, 0, "2ndORad".length());
						insertData(sBackWord, pszReturn, nReturn, "2nd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					} else {
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
						HanMemoryUtils.memcpy("1stORad".getBytes(), 0, pSub, 0, "2ndORad".length());
						insertData(sBackWord, pszReturn, nReturn, "1st of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					}
				}

				if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;

				// These tests are ordered, and only the first match emits anything. In every case
				// the mode becomes NUMBER.
				if (nCount.get() + 3 < nLength && input[nCount.get() + 3] == (byte)0x5d) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bOverBar = true;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x3a) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bOverBar = true;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x5d) {
				} else if (isNextEndSpace(input, nCount.get() + 1, (byte) '>', nLength)) {
					insertData(sBackWord, pszReturn, nReturn, "Root Index", Utils.getNextChar(input, nCount.get() + 1, nLength));
				} else if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x5f && input[nCount.get() + 2] == (byte)0x3c) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				}
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}
		}

		private int currentSquareBracketOpen(byte [] input, MathInteger nCount, int nLength) {
			if ((stMode == NEMETH_CONVERT_MODE.NONE || stMode == NEMETH_CONVERT_MODE.NUMBER) && bSubScript) {
				insertData(sBackWord, pszReturn, nReturn, ",", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				return 0;
			} else {
				if (stMode == NEMETH_CONVERT_MODE.CHARACTER || stMode == NEMETH_CONVERT_MODE.EXPONENT)
					return -1;
				bCancel = true;
				HanMemoryUtils.memset(pSub, 0, 1024, (byte) 0x00);
				HanMemoryUtils.memcpy("cancel{".getBytes(), 0, pSub, 0, "cancel{".getBytes().length);
				insertData(sBackWord, pszReturn, nReturn, "open cancellation", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null );
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}
		}

		private int currentSquareBracketClose(byte [] input, MathInteger nCount, int nLength) {

			// A ']' preceded by periods closes a radical at the level given by the period count.
			// It also drops nRootMode by one.
			if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
				if (nCount.get() > 2 && input[nCount.get() - 3] == (byte)0x2e && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("3rdORadEnd".getBytes(), 0, pSub, 0, "3rdORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "3rd of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("2ndORadEnd".getBytes(), 0, pSub, 0, "2ndORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "2nd of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("1stORadEnd".getBytes(), 0, pSub, 0, "1stORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "1st of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				}

				nRootMode--;
				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;

			} else if (bOverBar || bUnderBar) {
				if (isSetRTF) {
					if (bOverBar && bInsertOverStartCase2) {
						bInsertOverStartCase2 = false;
						insertData(sBackWord, pszReturn, nReturn, "EndOver ");
					}
					if (bUnderBar)
						insertData(sBackWord, pszReturn, nReturn, "EndOver ");
				} else {
					backTranslate(sBackWord, pszReturn, nReturn);
					// add a separating space unless one is already there
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] != 0 && input[nCount.get() + 1] != 32 && input[nCount.get() + 1] != 43) {
						if (nCount.get() > 0 && input[nCount.get() - 1] == 32) {
						} else if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == 32) {
						} else
							insertData(sBackWord, pszReturn, nReturn, " ");
					}
				}

				bOverBar = false;
				bUnderBar = false;
				return 0;
			} else if (nRootMode > 0) {
				// A '<' directly before ']' leaves the root open and emits nothing.
				if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x3c) {
				} else {
					nRootMode--;
					insertData(sBackWord, pszReturn, nReturn, "End Root", Utils.getNextChar(input, nCount.get() + 1, nLength) );
					stMode = NEMETH_CONVERT_MODE.NONE;
				}
				return 0;
			} else if (bCancel) {
				bCancel = false;
				insertData(sBackWord, pszReturn, nReturn, "close cancellation", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0x7d);
				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;
			} else if (bSigma || bLimit || bIntegral || bPi) {
				backTranslate(sBackWord, pszReturn, nReturn);
				if (nCount.get() + 1 < nLength && input[nCount.get() + 1] != 0 && input[nCount.get() + 1] != 32 && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != 32)
					insertData(sBackWord, pszReturn, nReturn, " ", Utils.getNextChar(input, nCount.get() + 1, nLength));

				if (bLimit && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "Endlimit ");
				if (bSigma && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndSigma ");
				if (bIntegral && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndIntegral ");
				if (bPi && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndcapPi ");
				bIntegral = false;
				bSigma = false;
				bLimit = false;
				return 0;
			} else if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				bInterior = false;
				insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)0x2d);
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (bInterior) {
				bInterior = false;
				if (sBackWord.length() > 0) {
					// The space and the flush of the pending word happen only if a word is
					// pending. This avoids a stray space.
					insertOneData(pszReturn, nReturn, (byte) 0x20);
					backTranslate(sBackWord, pszReturn, nReturn);
				}
			} else
				return -1;

			return 0;
		}

		/**
		 * Handles '%' as an "under" marker or as the start of a lower limit or lower integral.
		 */
		private int currentPercent(byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
			if (bUnderBar || bSigma || bLimit || bIntegral || bPi) {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;
				insertData(sBackWord, pszReturn, nReturn, "under", Utils.getNextChar(input, nCount.get() + 1, nLength));
				if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x2c && isCharacter(input[nCount.get() + 2]))
					insertData(sBackWord, pszReturn, nReturn, " ", Utils.getNextChar(input, nCount.get() + 1, nLength));
				return 0;
			} else {
				// Arrays.copyOfRange pads with zeros past the end of input. The comparison only
				// counts when nCount+3 < nLength.
				byte[] tmpArray = Arrays.copyOfRange(input, (int)nCount.get() + 1, (int)nCount.get() + 1 + 3);
				if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(tmpArray, "lim".getBytes(), "lim".length()) == 0) {
					insertData(sBackWord, pszReturn, nReturn, "under", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bLimit = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x21) {
					// Consumes the following '!' (0x21) like the upper-integral case does.
					nCount.increase();
					bIntegral = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					insertData(sBackWord, pszReturn, nReturn, "Lower Integral", input[nCount.get() + 1 + nNextPos.get()] );
					return 0;
				} else
					return -1;
			}
		}

		/**
		 * Handles ':'. After a period it starts an italic letter. Otherwise it combines with the
		 * next byte, and that byte is consumed through nCount.
		 */
		private int currentColon(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			if (stMode != NEMETH_CONVERT_MODE.CHARACTER) {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
					insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
					sBackWord.append(HanStringUtil.byteToString(pCurrent));
					bCharMode = true;
					stMode = NEMETH_CONVERT_MODE.NONE;
					return 0;
				} else {
					stMode = NEMETH_CONVERT_MODE.NONE;
					// Any mode other than CHARACTER or PERIOD is reset to NONE before the
					// lookahead. This happens even if the method then returns -1.
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x25) {
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, ">", Utils.getNextChar(input, nCount.get() + 1, nLength));
						return 0;
					} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x3c) {
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "<", Utils.getNextChar(input, nCount.get() + 1, nLength));
						return 0;
					} else if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x32 && input[nCount.get() + 2] == (byte)0x20) {
						// The proportion sign ":2" followed by a space counts only at the start of
						// input or after a space.
						if (nCount.get() == 0 || (nCount.get() > 1 && input[nCount.get() - 1] == 32)) {
							nCount.increase();
							insertData(sBackWord, pszReturn, nReturn, "is proportionate to", Utils.getNextChar(input, nCount.get() + 1, nLength));
							return 0;
						}
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Modes of the byte just handled. The handlers read this to decide the meaning of the next
	 * byte.
	 */
	private enum NEMETH_CONVERT_MODE {
		NONE, NUMBER, PERIOD, EXPONENT, LOG, CHARACTER, MINUS, FRACTION
	};

}
