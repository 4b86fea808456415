package com.calnevo.han.util.math;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;
import java.util.Locale;

/**
 * 네메스 수식<br>
 */
public class NemethConverter extends MathConverter {
	/**
	 * Decides how the next input byte is read. Spaces, dashes, '?', '#' and '^' switch it.
	 */
	private enum NEMETH_CONVERT_MODE {
		NONE, // 기본 모드
		NUMBER,
		PERIOD,
		EXPONENT,
		LOG,
		CHARACTER,
		MINUS,
		FRACTION,
	};
	
	private class NemethBrlConverter
	{
		/**
		 * Output bytes. nReturn is the write position, so pszReturn[nReturn - 1] is the last byte
		 * written.
		 */
		byte[] pszReturn = null;
		/**
		 * Scratch buffer that is zeroed before each use, so a shorter mark leaves no bytes behind
		 * from an earlier one.
		 */
		byte pSub[] = new byte[1024];
		
		boolean bCharMode = false;
		boolean bUpperChar = false;
		boolean bUpperOneChar = false;
		boolean bSuperScript = false;
		boolean bSubScript = false;
		boolean bSubScript2 = false;
		boolean bDegree = false;
		boolean bVerticalBar = false;

		boolean bSigma = false;
		boolean bLimit = false;
		boolean bIntegral = false;
		boolean bPi = false;

		int nParentMode = 0;
			
		int nFractionMode = 0;
		StringBuilder sBackWord = new StringBuilder();
		NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;
		
		MathInteger nReturn = new MathInteger(0);
		
		
		/**
		 * 네메스 부호 "!" 를 처리한다. 앞뒤 문맥상 적분 기호이면 "Integral" 을 삽입한다.<br>
		 * 
		 * @param pCurrent
		 * @param input
		 * @param nCount
		 * @param nLength
		 * @return boolean
		 */
		private boolean converNoneExclamation(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			// A literal '!' is kept when the last output is neither space nor digit and the
			// previous input byte is not '!'. It is also kept after ',' or ',"'. Otherwise it
			// marks an integral.
			if (nReturn.get() > 0
					&& pszReturn[nReturn.get() - 1] != ' '
					&& !isNumber(pszReturn[nReturn.get() - 1])
					&& nCount.get() > 0 && input[nCount.get() - 1] != '!') {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else if (nCount.get() > 1 && input[nCount.get() - 2] == ','
					&& input[nCount.get() - 1] == '\"') {
				sBackWord.append("\"");
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else if (nCount.get() > 0 && input[nCount.get() - 1] == ',') {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else {
				HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);

				HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".getBytes().length);
				NemethConverter.this.insertData(sBackWord, pszReturn, nReturn, "Integral",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);

				bIntegral = true;
			}

			return false;
		}
		
		private boolean converNoneReverseSlash(byte[] input, MathInteger nCount, int nLength)
		{
			// copyOfRange pads with zero bytes past the end of input, so this two-byte window can
			// be taken before the bounds check. The ".k" match only counts when nCount + 2 <
			// nLength.
			byte[] tmp = Arrays.copyOfRange(input, nCount.get() + 1, (nCount.get() + 1) + 2);
			if(nCount.get() + 2 < nLength
					&& (HanMemoryUtils.memcmp(tmp, ".k".getBytes(), 2) == 0)
					)
			{
				insertData(sBackWord, pszReturn, nReturn, "bold", Utils.getNextChar(input, nCount.get() + 1, nLength));
			}
			else
			{
				insertData(sBackWord, pszReturn, nReturn, "|");
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return false;
		}
		
		
		
		private void convertNoneIsCharacter(StringBuilder sWord, byte[] input, byte pCurrent, MathInteger nCount, int nLength) {
			if (bUpperChar) {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else
			{
				if(bCharMode || bUpperOneChar
						|| !(sWord.toString().equals("log")
						|| isFunctionName(sWord.toString())))
				{
					if(isInsertData)
					{
						// isInsertData is cleared only while the separating space is written and
						// is restored before the word itself is inserted.
						if(isInsertDataOne && sBackWord.length() > 0) {
							isInsertData = false;
							insertData(sBackWord, pszReturn, nReturn, " ");
							isInsertData = true;
						}
						if(isInsertDataOne)
						{
							insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);
						}
						else
						{
							sBackWord.append(HanStringUtil.byteToString(pCurrent));
						}
					}
					else
					{
						sBackWord.append(HanStringUtil.byteToString(pCurrent));
					}
				}
				else if(sWord.toString().equals("log"))
				{
					insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);

					// Two more bytes of the three-letter word are consumed here, so nCount ends on
					// its last letter.
					nCount.increase();
					nCount.increase();

					// A subscript mark follows "log" only when it is not the last byte, the next
					// byte is not ';', '^' or '(', and the byte after that is not '('.
					if ((nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != ';'))
							&&
							(nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != '^'))
							&&
							(nCount.get() + 1 >= nLength || input[nCount.get() + 1] != '(')
							&&
							(nCount.get() + 2 >= nLength || input[nCount.get() + 2] != '('))
					{
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);

						HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
						insertData(sBackWord, pszReturn, nReturn, "subscript", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					}

					stMode = NEMETH_CONVERT_MODE.LOG;
				} else if(isFunctionName(sWord.toString()))
				{
					insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);

					// Function names are consumed as three bytes, the same as "log".
					nCount.increase();
					nCount.increase();
				}
			}
		}
		
		private boolean convertNoneIsNumber(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			boolean isPrevByteIsChar = (nCount.get() > 0 && isCharacter(input[nCount.get() - 1]));
			boolean isLast = (nCount.get() + 1 == nLength);
			boolean isNextByteIsNotChar = (nCount.get() + 1 < nLength && (!isCharacter(input[nCount.get() + 1]) && input[nCount.get() + 1] != ',')) ;

			// A digit counts as a subscript candidate when it follows a letter and is followed by
			// neither a letter nor ',', or when it is the last byte.
			if((isPrevByteIsChar && isNextByteIsNotChar) || isLast)
			{
				// 직전 출력이 '.' 인 경우
				if(nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '.')
				{
					switch(pCurrent)
					{
						// '0' and '8' become '"', '3' becomes ':', '4' becomes '.'. Any other
						// digit is kept in sBackWord.
						case '0':
						case '8':
							insertData(sBackWord, pszReturn, nReturn, "\"");
						break;
						case '3':
							insertData(sBackWord, pszReturn, nReturn, ":");
						break;
						case '4':
							insertData(sBackWord, pszReturn, nReturn, ".");
						break;
						default:
							sBackWord.append(HanStringUtil.byteToString(pCurrent));
						break;
					}
					return false;
				}

				// nCount == 1 means the letter is the first input byte.
				if((nCount.get() == 1 && isCharacter(input[nCount.get() - 1])) || isGreek(pszReturn))
				{
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);

					HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "subscript", pCurrent, null, true, pSub, null);
					// A subscript zero gets an extra space before the digit itself.
					if(pCurrent == '0')
					{
						insertData(sBackWord, pszReturn, nReturn, " ");
					}

					insertData(sBackWord, pszReturn, nReturn, pCurrent, Utils.getNextChar(input, nCount.get() + 1, nLength));
					bSubScript2 = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;

					return false;
				}
				else if(nCount.get()>1 && isCharacter(input[nCount.get() - 1]))
				{
					byte pCurrent2 = input[nCount.get() - 2];
					// A subscript is taken only when the letter begins a term, that is, when it is
					// preceded by space, '/', '\\', ',' or '-'.
					if(pCurrent2 == ' ' ||
						pCurrent2 == '/' ||
						pCurrent2 == '\\' ||
						pCurrent2 == ',' ||
						pCurrent2 == '-')
					{
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);

						HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
						insertData(sBackWord, pszReturn, nReturn, "subscript ", pCurrent, null, true, pSub, null);
						insertData(sBackWord, pszReturn, nReturn, pCurrent, Utils.getNextChar(input, nCount.get() + 1, nLength));
						bSubScript2 = true;
						stMode = NEMETH_CONVERT_MODE.NUMBER;

						return false;
					}
				}
			}

			switch(pCurrent)
			{
				case '0':
				case '8':
					insertData(sBackWord, pszReturn, nReturn, "\"");
				break;
				case '3':
					insertData(sBackWord, pszReturn, nReturn, ":");
				break;
				case '4':
					insertData(sBackWord, pszReturn, nReturn, ".");
				break;
				default:
					sBackWord.append(HanStringUtil.byteToString(pCurrent));
				break;
			}

			return false;
		}
		
		private int currentSpace(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
		{
			if(stMode == NEMETH_CONVERT_MODE.MINUS) {
				// A dash two bytes back means this space closes a double dash.
				if(nCount.get() > 1 && input[nCount.get() - 2] == '-') {
					insertData(sBackWord, pszReturn, nReturn, "_");
				} else {
					insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent, null, true, null, (byte)'-');
				}
			}
			else if(stMode == NEMETH_CONVERT_MODE.CHARACTER) {
				if(nCount.get() > 0 && input[nCount.get() - 1] == '\'') {
					insertData(sBackWord, pszReturn, nReturn, "'");
				}
				if(nCount.get() > 0 && input[nCount.get() - 1] == '_') {
					insertData(sBackWord, pszReturn, nReturn, "bold");
				}
			}
			else if(stMode == NEMETH_CONVERT_MODE.PERIOD)
			{
				// The three bytes before the space are compared with ",'.".
				if(nCount.get() > 2 && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get()-3, nCount.get()), ",'.".getBytes(), 3) == 0)
				{
					insertData(sBackWord, pszReturn, nReturn, "italic");
				}
				else {
					insertData(sBackWord, pszReturn, nReturn, ".");
				}
			}

			bDegree = false;
			bCharMode = false;
			bUpperChar = false;
			bUpperOneChar = false;

			// Inside parentheses, ',' followed by a letter returns to NONE. Anything else stays in
			// NUMBER.
			if (nParentMode > 0) {
				if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == ','
						&& isCharacter(input[nCount.get() + 2])) {
					stMode = NEMETH_CONVERT_MODE.NONE;
				} else {
					stMode = NEMETH_CONVERT_MODE.NUMBER;
				}
			} else {
				if (bVerticalBar) {
					stMode = NEMETH_CONVERT_MODE.NUMBER;
				} else {
					stMode = NEMETH_CONVERT_MODE.NONE;
				}
			}

			if (bSuperScript)
			{
				String sTemp = "";
				
				// Each byte becomes exactly one char (negative bytes through & 0xFF), so string
				// index equals input index. The copy stops at the first zero byte.
				for(int zz = 0; zz < input.length && input[zz] != 0; zz++){
					if(input[zz] < 0) {
						sTemp+= String.format(Locale.US, "%c", input[zz] & 0xFF);
					} else {
						sTemp+= String.format(Locale.US, "%c", input[zz]);
					}
				}
				// Keeps only the bytes before the current space.
				sTemp = sTemp.substring(0, nCount.get());

				// 마지막 공백 뒤의 단어만 남긴다
				int nIndex = sTemp.lastIndexOf(' ');
				if (nIndex != -1)
				{
					sTemp = sTemp.substring(nIndex + 1);
				}
				// Only a word longer than three characters whose first three form a function name
				// ends the superscript here.
				if (sTemp.length() > 3)
				{
					if (isFunctionName2(sTemp.substring(0, 3)))
					{
						bSuperScript = false;
						if (isSetRTF)
						{
							insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}
			}

			// ".k" right after the space ends the subscript.
			if (bSubScript && nCount.get() + 2 < nLength && input[nCount.get() + 1] == '.' && input[nCount.get() + 2] == 'k')
			{
				bSubScript = false;
			}

			// After sigma, limit, integral or pi, a space separates pending word bytes from
			// earlier output that does not already end in a space.
			if (bSigma || bLimit || bIntegral || bPi)
			{
				if(nReturn.get() > 0 && pszReturn[nReturn.get()-1] != ' ') {
					if(sBackWord.length() > 0) {
						insertOneData(pszReturn, nReturn, (byte)' ');
					}
				}
			}

			insertData(sBackWord, pszReturn, nReturn, pCurrent);

			return 0;
		}
		
		/*
		 * "---", 하이픈, 빼기 부호를 처리한다.
		 */
		private int currentDash(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength) {
			// "---" becomes three underscores. The two extra dashes are consumed.
			if (sWord.toString().equals("---")) {
				insertData(sBackWord, pszReturn, nReturn, "_");
				insertData(sBackWord, pszReturn, nReturn, "_");
				insertData(sBackWord, pszReturn, nReturn, "_");

				nCount.increase();
				nCount.increase();

				stMode = NEMETH_CONVERT_MODE.NONE;

				return 0;
			}

			// Further dashes while already in MINUS mode add nothing.
			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				return 0;
			}

			// Exactly two dashes, as in "a--b", give a hyphen and consume the second dash. Three
			// dashes fall through.
			if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '-'
					&& ((nCount.get() + 2 < nLength && input[nCount.get() + 2] != '-') || nCount.get() + 2 == nLength))
			{
				insertData(sBackWord, pszReturn, nReturn, "hyphen", Utils.getNextChar(input, nCount.get() + 1, nLength));

				nCount.increase();
				return 0;
			} else if (nCount.get() + 1 == nLength) {
				if (nCount.get() > 0 && input[nCount.get() - 1] == '-')
				{
					insertData(sBackWord, pszReturn, nReturn, "_");
				} else
				{
					boolean bFraction = false;
					if(nCount.get() > 0 && input[nCount.get() -1 ] == '?') {
						bFraction = true;
					}

					if (bFraction) {
						insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength));
					} else {
						insertData(sBackWord, pszReturn, nReturn, "hyphen", Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					return 0;
				}
			}

			// No output yet. A following space or '?' decides between minus, negative or
			// underscore.
			stMode = NEMETH_CONVERT_MODE.MINUS;
			return 0;
		}
		
		/*
		 * 분수 또는 대분수의 시작 부호 "?" 를 처리한다.
		 */
		private int currentQuestion(byte[] input, MathInteger nCount, int nLength)
		{
			if(stMode == NEMETH_CONVERT_MODE.MINUS) {
				// Three bytes before '?' are copied but only the first two are compared. For
				// "_#-?" with '?' at index 3, the window is "_#-", which matches, so a '-' right
				// after "_#" is read as minus rather than negative.
				if(nCount.get() > 2 && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get()-3, nCount.get()), "_#".getBytes(), 2) == 0) {
					insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)'-');
				} else {
					insertData(sBackWord, pszReturn, nReturn, "negative", Utils.getNextChar(input, nCount.get() + 1, nLength));
				}
			}
			
			if(stMode == NEMETH_CONVERT_MODE.PERIOD) {
				// Returns -1 after any minus output, without fraction output or a mode change.
				return -1;
			}

			if(nCount.get() > 0 && input[nCount.get()-1] == '_')
			{
				insertData(sBackWord, pszReturn, nReturn, "Open Mixed Number", Utils.getNextChar(input, nCount.get(), nLength));
			}
			else {
				insertData(sBackWord, pszReturn, nReturn, "Open Fraction ", Utils.getNextChar(input, nCount.get() + 1, nLength));
			}
			// nFractionMode counts open fractions. Each '?' adds one, and each closing '#' takes
			// one away.
			nFractionMode++;
			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return 0;
		}

		/*
		 * "#" 부호를 처리한다. 분수 안이면 분수 또는 대분수의 끝 부호로 처리한다.
		 */
		private int currentSharp(byte[] input, MathInteger nCount, int nLength)
		{
			// '#' after '@' in CHARACTER mode returns -1 and leaves output and mode unchanged.
			if(stMode == NEMETH_CONVERT_MODE.CHARACTER && nCount.get() > 0 && input[nCount.get()-1] == '@') {
				return -1;
			}
			
			if (nFractionMode > 0)
			{
				// Inside a fraction, '#' followed by a digit is a number sign, not a close.
				if(nCount.get() + 1 < input.length && isNumber(input[nCount.get() + 1]))
				{
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
				if (nCount.get() > 0 && input[nCount.get() - 1] == '_')
				{
					insertData(sBackWord, pszReturn, nReturn, "Close Mixed Number", Utils.getNextChar(input, nCount.get() + 1, nLength));
				} else
				{
					insertData(sBackWord, pszReturn, nReturn, "Close Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
				}
				nFractionMode--;
				stMode = NEMETH_CONVERT_MODE.NONE;

				return 0;
			}
			else if(stMode == NEMETH_CONVERT_MODE.MINUS || stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.CHARACTER) {
				return -1;
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return 0;
		}

		/*
		 * "^" 부호(도 기호, 윗첨자)를 처리한다.
		 */
		private int currentCaret(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength)
		{

			// "^.*" is read as a degree mark. nCount moves past the two extra bytes first, so the
			// look-ahead checks what follows the whole mark.
			if (sWord.toString().equals("^.*"))
			{
				nCount.increase();
				nCount.increase();
				insertData(sBackWord, pszReturn, nReturn, "degree", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)0xB0);

				// A space separates the degree mark from a following '"' and digit.
				if(nCount.get() + 2 < nLength && input[nCount.get() + 1] == '\"'
					&& isNumber(input[nCount.get() + 2])) {
					insertOneData(pszReturn, nReturn, (byte)' ');
				}

				bDegree = true;
				return 0;
			}

			if (bSubScript)
			{
				if (nCount.get() > 0 && input[nCount.get() - 1] != ';')
				{
					bSubScript = false;
					if (isSetRTF)
					{
						if(!bIntegral)
						{
							if(!(nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == ')'))
								insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}
			} else
			{
				if (nCount.get() > 0 && isNumber(input[nCount.get() - 1]))
				{
					if (nCount.get() > 1 && isCharacter(input[nCount.get() - 2]))
					{
						if (isSetRTF)
						{
							insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}

			}

			// Either branch leaves bSuperScript true and the mode EXPONENT.
			if (bSuperScript)
			{
				stMode = NEMETH_CONVERT_MODE.EXPONENT;
			} else
			{
				bSuperScript = true;
				stMode = NEMETH_CONVERT_MODE.EXPONENT;
			}

			// 시그마 바로 뒤의 "]" 앞에서는 RTF 가 아니면 윗첨자를 넣지 않는다
			if (bSigma && (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ']') && !isSetRTF)
			{
			} else
			{
				insertData(sBackWord, pszReturn, nReturn, "superscript",
						Utils.getNextChar(input, nCount.get() + 1, nLength));
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == ' ')
					{
						// A space after '^' is consumed here and written out. If a digit follows
						// it, the exponent is read as a number.
						nCount.set(nCount.get() + 1);

						insertData(sBackWord, pszReturn, nReturn, " ");

						if (isNumber(input[nCount.get() + 1]))
						{
							stMode = NEMETH_CONVERT_MODE.NUMBER;
						}

					}
				}
			}

			return 0;
		}
	}

}
