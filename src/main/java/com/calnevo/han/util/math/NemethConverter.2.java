package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

public class NemethConverter extends MathConverter {
	private enum NEMETH_CONVERT_MODE {
		NONE, NUMBER, PERIOD, EXPONENT, LOG, CHARACTER, MINUS, FRACTION
	}

	/*
	 * Walks the input bytes, dispatches each symbol to its handler and
	 * assembles the output buffer.
	 */
	private class NemethBrlConverter {
		byte insert[];
		int startPos;
		int lastPos;
		byte pszReturn[] = null;
		byte pSub[] = new byte[1024];
		boolean bOverBar = false;
		boolean bUnderBar = false;
		boolean bInterior = false;
		boolean bSigma = false;
		boolean bLimit = false;
		boolean bIntegral = false;
		boolean bPi = false;
		int nRootMode = 0;
		int nFractionMode = 0;
		boolean isCheck;
		boolean isWord;
		StringBuilder sBackWord = new StringBuilder();
		NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
		MathInteger nReturn = new MathInteger(0);

		private byte[] convert(byte input[], int startPos, int lastPos, boolean isCheck, boolean isWord) {
			insert = input;
			this.startPos = startPos;
			this.lastPos = lastPos;
			this.isCheck = isCheck;
			this.isWord = isWord;
			int nLength = HanStringUtil.bytesToString(input).length();
			Integer nPos = 1;

			// When isCheck is set, the caller's array is rewritten in place, not a copy.
			if (isCheck) {
				// map the alternate ASCII braille characters onto their canonical forms
				for (int nCount = 0; nCount < nLength; nCount++) {
					if (input[nCount] == 0x60)
						input[nCount] = 0x40;
					else if (input[nCount] == 0x7b)
						input[nCount] = 0x5b;
					else if (input[nCount] == 0x7d)
						input[nCount] = 0x5d;
					else if (input[nCount] == 0x7e)
						input[nCount] = 0x5e;
					else if (input[nCount] == 0x7c)
						input[nCount] = 0x5c;
				}
			}
			// The output buffer holds 30 bytes per input character, so a 10-character input gets
			// 300 bytes.
			pszReturn = new byte[nLength * 30];

			isInsertData = false;
			isInsertDataOne = false;

			// isInsertDataOne marks a range that covers exactly one position.
			if ((lastPos - startPos) == 1)
				isInsertDataOne = true;

			posData.setLength(0);

			byte pCurrent;
			MathInteger nCount = new MathInteger(0);
			// nCount is a MathInteger so the handlers can move the shared position past the bytes
			// they consume.
			while (nCount.get() < nLength) {
				pCurrent = input[nCount.get()];
				// sWord holds the current byte plus up to two bytes of lookahead, so it is shorter
				// near the end of the input.
				StringBuilder sWord = new StringBuilder();
				sWord.append(HanStringUtil.byteToString(input[nCount.get()]));
				if (nCount.get() + 1 < nLength)
					sWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));
				if (nCount.get() + 2 < nLength)
					sWord.append(HanStringUtil.byteToString(input[nCount.get() + 2]));

				String sLastWord = "";
				// sLastWord stays empty unless at least three bytes precede the current one.
				if (nCount.get() > 2) {
					String s_Last = "";
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 3]);
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 2]);
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 1]);
					sLastWord = s_Last;
				}

				MathInteger nNextPos = new MathInteger(0);
				if (startPos != -1 && nCount.get() == startPos)
					isInsertData = true;

				// Stops at lastPos unless a period or minus is still pending. For word mode, an
				// open root and the pending text are flushed before leaving.
				if (lastPos != -1 && nCount.get() >= lastPos
						&& !(stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.MINUS)) {
					if (isWord) {
						if (nRootMode > 0) {
							nRootMode--;

							insertData(sBackWord, pszReturn, nReturn, "End Root");

							stMode = NEMETH_CONVERT_MODE.NONE;
						}

						if (stMode == NEMETH_CONVERT_MODE.PERIOD)
							insertData(sBackWord, pszReturn, nReturn, ".");
						else
							backTranslate(sBackWord, pszReturn, nReturn);
					}

					isInsertData = false;
					break;
				}

				// nNextPos is set to nPos only when the next byte is ']' and some enclosing
				// construct is open.
				if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == 0x5d
						&& (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi))
					nNextPos.set(nPos);

				int nResult = -1;
				switch (pCurrent) {
				case '-':
					nResult = currentDash(sWord, input, nCount, nLength);
					break;
				case '^':
					nResult = currentCaret(sWord, input, nCount, nLength);
					break;
				case '.':
					nResult = currentPeriod(input, nCount, nLength);
					break;
				case '_':
					nResult = currentUnderline(pCurrent, input, nCount, nLength);
					break;
				case '?':
					nResult = currentQuestion(input, nCount, nLength);
					break;
				case '$':
				case '@':
				case '\'':
					nResult = currentDollar(pCurrent, input, nCount, nLength);
					break;
				case ' ':
					nResult = currentSpace(pCurrent, input, nCount, nLength);
					break;
				case ',':
					nResult = currentComma(pCurrent, input, nCount, nLength, nNextPos);
					break;
				case '"':
					nResult = currentDoubleQuto(input, sLastWord, nCount, nLength);
					break;
				case '#':
					nResult = currentSharp(input, nCount, nLength);
					break;
				case ';':
					nResult = currentColon(pCurrent, input, nCount, nLength);
					break;
				case '\\':
					nResult = currentReversSlash(input, nCount, nLength);
					break;
				case '<':
					nResult = currentGrater(input, nCount, nLength, nNextPos);
					break;
				case '>':
					nResult = currentLesser(pCurrent, input, nCount, nLength);
					break;
				case '[':
					nResult = currentSquareBracketOpen(input, nCount, nLength);
					break;
				case ']':
					nResult = currentSquareBracketClose(input, nCount, nLength);
					break;
				case '%':
					nResult = currentPercent(input, nCount, nLength, nNextPos);
					break;
				default:
				}

				// 0 means the handler consumed the byte, and 1 ends the whole scan. Any other
				// value, including -1 for bytes with no handler, passes the byte to the current
				// mode.
				if (nResult == 0) {
					nCount.increase();
					continue;
				} else if (nResult == 1) {
					break;
				} else {
					// A mode converter returns true when it switched mode and the same byte must
					// be handled again under the new mode.
					boolean again = true;
					while (again) {
						again = false;

						// This is rechecked on every pass because the previous pass can change the
						// flags or the position.
						if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == 0x5d
								&& (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi))
							nNextPos.set(nPos);

						switch (stMode) {
						case NONE:
							again = convertNone(sWord, pCurrent, input, nCount, nLength, nNextPos);
							break;

						case NUMBER:
							again = convertNumber(sWord, pCurrent, input, nCount, nLength, nNextPos);
							break;

						case PERIOD:
							again = convertPeriod(pCurrent, input, nCount, nLength);
							break;

						case EXPONENT:
							again = convertExponent(input, pCurrent, nCount, nLength);
							break;

						case LOG:
							// The LOG result is ignored, so LOG always handles a byte in a single
							// pass.
							convertLog(pCurrent, input, nCount, nLength);
							break;

						case CHARACTER:
							again = convertCharacter(pCurrent, input, nCount, nLength, nNextPos);
							break;

						case MINUS:
							again = convertMinus(pCurrent, input, nCount, nLength);
							break;

						case FRACTION:
						default:
							break;
						}
					}
					nCount.increase();
				}
			}

			if (nRootMode > 0) {
				nRootMode--;

				// After the loop, "End Root" is written only for RTF or document output. In word
				// mode at lastPos it is always written.
				if (isSetRTF || isSetDoc)
					insertData(sBackWord, pszReturn, nReturn, "End Root");

				stMode = NEMETH_CONVERT_MODE.NONE;
			}

			if (stMode == NEMETH_CONVERT_MODE.PERIOD)
				insertData(sBackWord, pszReturn, nReturn, ".");
			else
				backTranslate(sBackWord, pszReturn, nReturn);

			// With a range given, the converted text is discarded and replaced by posData. If
			// posData is empty, this falls back to "number sign" for '#' or to the raw byte at
			// startPos.
			if (startPos != -1 && lastPos != -1) {
				HanMemoryUtils.memset(pszReturn, 0, pszReturn.length, (byte) 0);

				if (posData.toString().isEmpty()) {
					if (input[startPos] == '#') {
						posData.setLength(0);
						posData.append("number sign");
					} else if (input.length > 0 && pszReturn.length > 0)
						pszReturn[0] = input[startPos];
				}

				for (int j = 0; j < posData.toString().length(); j++)
					pszReturn[j] = (byte)posData.charAt(j);
			}
			pSub = null;
			// drop redundant spaces from the output
			int nReturnLen = HanStringUtil.bytesToString(pszReturn).length();
			for (int k = 0; k < nReturnLen; k++) {
				byte b1 = pszReturn[k];
				byte b2 = pszReturn[k + 1];
				byte b3 = 0;
				if (pszReturn.length > k + 2)
					b3 = pszReturn[k + 2];

				// Drops the second of two spaces, and a space after '(' or '"' that is followed by
				// a nonzero non-letter. A double space after '>' or '<', or before "Start", is
				// kept.
				if ((b1 == ' ' && b2 == ' ') || (pszReturn[k] == '(' || pszReturn[k] == '"') && b2 == ' ' && b3 != 0 && !isCharacter(b3)) {
					if (b1 == ' ' && b2 == ' ') {
						if (k > 0) {
							if (pszReturn[k - 1] == '>' || pszReturn[k - 1] == '<') {
								continue;
							}
						}

						if (k + 7 < pszReturn.length && (pszReturn[k + 2] == 'S') && (pszReturn[k + 3] == 't')
								&& (pszReturn[k + 4] == 'a') && (pszReturn[k + 5] == 'r') && (pszReturn[k + 6] == 't')) {
							continue;
						}
					}

					int l;
					for (l = k + 1; l < nReturnLen; l++) {
						pszReturn[l] = pszReturn[l + 1];
					}

					pszReturn[l - 1] = 0;
				} else if (k == 0 && pszReturn[0] == ' ') {
					int l;
					for (l = k; l < nReturnLen; l++) {
						pszReturn[l] = pszReturn[l + 1];
					}

					pszReturn[l - 1] = 0;
				}
			}

			return pszReturn;
		}

		/**
		 * Returns true only for '+' and '(', which go back to NONE to be handled again. Inside a
		 * fraction, '/' writes "over" and ends the exponent, and '[' writes a comma and a space.
		 */
		private boolean convertExponent(byte input[], byte pCurrent, MathInteger nCount, int nLength) {

			switch (pCurrent) {
			case '+':
			case '(':
				stMode = NEMETH_CONVERT_MODE.NONE;
				return true;

			case '"':
			case '#':
			case ']':
			default:
				if (isNumber(pCurrent)) {
					insertData(sBackWord, pszReturn, nReturn, pCurrent);

				} else if (isCharacter(pCurrent)) {
					insertData(sBackWord, pszReturn, nReturn, pCurrent);
				}
				break;

			case ')':
				insertData(sBackWord, pszReturn, nReturn, pCurrent);
				break;

			case '/':
				if (nFractionMode > 0) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					stMode = NEMETH_CONVERT_MODE.NONE;
					break;
				} else {
					break;
				}

			case '[':
				insertData(sBackWord, pszReturn, nReturn, ",");
				insertData(sBackWord, pszReturn, nReturn, " ");
			}
			return false;
		}
	}
}
