package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;

public class XMLConverter {

	private enum XMLConvertMode {
		NONE, NUMBER, ROOT, SUBSCRIPT, SUPERSCRIPT, SUPERSCRIPT_FRONT, SUPERSCRIPT_FRONT_DATA, SUBSCRIPT_FRONT, SUBSCRIPT_FRONT_DATA, FUNCTION, SIGMA, SIGMA_SUBSCRIPT, SIGMA_SUPERSCRIPT, ENLARGED_1, ENLARGED_2
	}

	/**
	 * Per-conversion state that turns the spoken math text into OMML markup in sXML. stPrevMode
	 * holds the mode to return to once a nested script or function body closes.
	 */
	private class Converter {
		StringBuilder sXML = new StringBuilder();
		ArrayList<Byte> functionNameEnd = new ArrayList<>();
		XMLConvertMode stMode = XMLConvertMode.NONE, stPrevMode = XMLConvertMode.NONE;

		int nLength = -1;
		int nParanFirst = 0;
		int nParanSecond = 0;
		int nSuperScript = 0;
		int nSubScript = 0;

		boolean bPrevSuper2 = false;
		boolean bPrevSub2 = false;
		boolean bFoundOverParan = false;
		XMLConvertMode stTempMode = stMode;
		boolean bFoundFuncName = false;
		/**
		 * Raised for each <m:func> opened and lowered for each one closed.
		 */
		int nFoundFuncCode = 0;

		/**
		 * If the text after the current byte starts a superscript, the byte is handed to
		 * subModeStart and true is returned. Otherwise it is written as is and false is returned.
		 */
		private boolean restCharacternumber(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
			if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0
					|| HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
				subModeStart(pszTemp, pCurrent, nCount);
				return true;
			}

			insertChar(sXML, HanStringUtil.byteToString(pCurrent));

			return false;
		}

		/**
		 * Copies bytes into an <m:e> until " }(enlarged)". nCount is left one before the marker,
		 * so the caller's loop step lands on it.
		 */
		private void restCharacterEnlarged2(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput) {
			boolean bEndFound = false;
			insertData(this.sXML, "<m:e>", false);

			int nJ = nCount.get();
			for (; nJ < nLength; nJ++) {
				if (HanMemoryUtils.memcmp(pszTemp, nJ, " }(enlarged)".getBytes(), 0, 12) == 0) {
					bEndFound = true;

					stMode = XMLConvertMode.NONE;

					nCount.set(nJ - 1);
					break;
				}

				// isOutput gives -1 for no match, else the bytes it consumed. One is taken off
				// because the for step adds the last: a result of 3 moves nJ by 2, then by 1.
				if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ, this.stMode, false)).intValue()) != -1) {
					nCheckOutput.decrease();

					nJ += nCheckOutput.get();
				} else
					insertChar(this.sXML, pszTemp[nJ], false, false);
			}

			// With no end marker the rest of the input is used up, and the e, eqArr, e and d
			// elements are closed here.
			if (!bEndFound) {
				nCount.set(nLength - 1);

				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "</m:eqArr>");
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "</m:d>");
			}
		}

		/**
		 * Closes the innermost subscript or superscript and goes back to stPrevMode. A subscript
		 * whose last tag is not <m:sSub><m:sub> is left open, with mode and counters unchanged.
		 */
		private void endSubMode() {
			if (this.stMode == XMLConvertMode.SUBSCRIPT) {
				String sTageName = getLastTag();

				if (!sTageName.startsWith("<m:sSub><m:sub>"))
					return;

				insertData(this.sXML, "</m:sub>");
				insertData(this.sXML, "</m:sSub>");
			} else {
				ArrayList<String> aTagName = getTotalList();
				String sTagNamePre;

				// close every open tag back to the enclosing superscript
				int nSize = aTagName.size() - 1;
				for (; nSize > -1; nSize--) {
					sTagNamePre = aTagName.get(nSize);

					if (sTagNamePre.startsWith("<m:sup>"))
						break;

					insertData(this.sXML, sTagNamePre.replace("<", "</"));
					checkRemoveCount(sTagNamePre);

					// A fraction closed while still in its numerator gets an empty denominator, so
					// <m:f> keeps both parts.
					if (sTagNamePre.equals("<m:num>") && nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
						insertData(this.sXML, "<m:den/>");
				}

				insertData(this.sXML, "</m:sup>");
				insertData(this.sXML, "</m:sSup>");
			}

			this.stMode = this.stPrevMode;
			this.stPrevMode = XMLConvertMode.NONE;

			this.bPrevSuper2 = false;

			// The counter to lower is picked by stTempMode, not by the mode just restored.
			if (this.stTempMode == XMLConvertMode.SUPERSCRIPT)
				this.nSuperScript--;
			else
				this.nSubScript--;

			// Front-script data modes and a plain subscript end only once no scripts of the
			// matching kind are still open.
			if (this.nSubScript == 0 && this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSubScript == 0 && this.stMode == XMLConvertMode.SUBSCRIPT)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSuperScript == 0 && this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSubScript == 0 && this.bPrevSub2 == true)
				this.bPrevSub2 = false;
		}

		/**
		 * Writes a function body that has no bracket of its own into <m:e>. It stops at a root
		 * marker, a fraction, a closing bracket at depth zero, a following superscript, " over "
		 * or a space. nInternalParaLeft counts parentheses opened inside the body, so only a
		 * depth-zero bracket or space ends it.
		 */
		private void functionModeCheck(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput) {
			boolean bInsert = false;
			String sLastTag = getLastTag();

			if (!(sLastTag.equals("<m:func><m:e>") || sLastTag.equals("<m:d><m:e>")))
				insertData(this.sXML, "<m:e>", false);

			String sEnd = "</m:e>";
			String sEndDiv = "</m:d>";
			int nInternalParaLeft = 0;

			for (int nJ = nCount.get(); nJ < nLength; nJ++) {
				if (HanMemoryUtils.memcmp(pszTemp, nJ, "Open Fraction ".getBytes(), 0, 14) == 0) {
					nCount.decrease();

					bInsert = true;

					sEnd = "</m:e>";
					sEndDiv = "</m:d>";
					break;
				}

				if (HanMemoryUtils.memcmp(pszTemp, nJ, "End Root".getBytes(), 0, 8) == 0) {
					if (getLastTag().endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					sEnd = "</m:e>";
					sEndDiv = "</m:d>";

					insertData(this.sXML, "</m:e>");

					nFoundFuncCode--;
					insertData(this.sXML, "</m:func>");

					if (pszTemp[nCount.get()] != ' ')
						nCount.decrease();

					bInsert = true;
					break;
				}
				if (HanMemoryUtils.memcmp(pszTemp, nJ, "Start Root".getBytes(), 0, 8) == 0) {
					if (pszTemp[nCount.get()] != ' ')
						nCount.decrease();

					bInsert = true;
					sEnd = "</m:e>";
					sEndDiv = "</m:d>";
					break;
				}

				if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ, this.stMode, false)).intValue()) != -1) {
					sLastTag = getLastTag();

					if (nInternalParaLeft == 0 && sLastTag.endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					nCheckOutput.decrease();

					nJ += nCheckOutput.get();

					// A space right after a matched token at depth zero ends the body. nCount is
					// left on that space.
					if (nInternalParaLeft == 0 && pszTemp[nJ + 1] == ' ') {
						nCount.set(nJ + 1);

						sEnd = "</m:e>";
						sEndDiv = "</m:d>";

						bInsert = true;

						insertData(this.sXML, "</m:e>");

						nFoundFuncCode--;
						insertData(this.sXML, "</m:func>");

						this.stMode = XMLConvertMode.NONE;
						break;
					}
				} else if (pszTemp[nJ] == ']' && nParanSecond > 0) {
					nCount.set(nJ);

					bInsert = true;

					insertData(this.sXML, "}");
					insertData(this.sXML, "}");

					this.stMode = XMLConvertMode.NONE;
					break;
				} else if ((pszTemp[nJ] == ')' || pszTemp[nJ] == ']') && nParanFirst > 0 && nInternalParaLeft == 0) {
					sLastTag = getLastTag();

					if (sLastTag.endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					if (getLastTag().startsWith("<m:func><m:e>")) {
						nCount.set(nJ);
						bInsert = true;

						sEnd = "</m:e>";
						sEndDiv = "</m:d>";

						insertData(this.sXML, "</m:e>");

						nFoundFuncCode--;
						insertData(this.sXML, "</m:func>");
					}

					this.stMode = XMLConvertMode.NONE;
					break;
				} else if (pszTemp[nJ] == '(') {
					nInternalParaLeft++;
					nCount.increase();

					insertData(this.sXML, "<m:d>");
					insertData(this.sXML,
							"<m:dPr><m:begChr m:val=\"(\"/><m:endChr m:val=\")\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
					insertData(this.sXML, "<m:e>", false);
				} else {
					if (pszTemp[nJ] == ')') {
						nInternalParaLeft--;

						sLastTag = getLastTag();

						if (sLastTag.endsWith("<m:d><m:e>")) {
							nCount.increase();

							insertData(this.sXML, "</m:e>", false);
							insertData(this.sXML, "</m:d>");
							continue;
						}
					}

					// a superscript right after this character ends the function body
					if (HanMemoryUtils.memcmp(pszTemp, nJ + 1, " superscript ".getBytes(), 0, 13) == 0) {
						nCount.set(nJ - 1);
						bInsert = true;
						break;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nJ, " over ".getBytes(), 0, 6) == 0) {
						nCount.set(nJ);

						bInsert = true;
						endFunctionMode();
						break;
					}

					insertChar(this.sXML, pszTemp[nJ], false, false);

					if (pszTemp[nJ + 1] == ' ') {
						if (this.stMode == XMLConvertMode.FUNCTION) {
							if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ + 1, this.stMode, false)).intValue()) != -1) {
								nJ += nCheckOutput.get();
								continue;
							} else {
								nCount.set(nJ + 1);

								if (pszTemp[nCount.get()] == ' ') {
									int nCheckOutput2;

									insertChar(this.sXML, (byte) ' ', false, false);

									// A following '+' is kept as a plain character and is not
									// passed to isOutput.
									if (pszTemp[nCount.get() + 1] != '+' && (nCheckOutput2 = isOutput(this.sXML,
											pszTemp, nCount.get(), this.stMode, false)) != -1) {
										nCheckOutput2--;

										nCount.add(nCheckOutput2);
									}
								}
							}
						} else
							nCount.set(nJ + 1);

						if (nInternalParaLeft <= 0) {
							bInsert = true;
							endFunctionMode();
							break;
						}
					}
				}
			}

			// Nothing ended the body, so the rest of the input is used up. Whatever is open (sPre,
			// d, e, func) is closed, and any front-script mode saved in stPrevMode comes back.
			if (!bInsert) {
				nCount.set(nLength - 1);

				sLastTag = getLastTag();

				if (sLastTag.endsWith("<m:sPre>")) {
					if (sXML.toString().endsWith("</m:sup>")) {
						insertData(sXML, "<m:e>");
						insertData(sXML, sEnd);
					}

					insertData(sXML, "</m:sPre>");
					insertData(sXML, sEnd);

					stMode = XMLConvertMode.NONE;
					return;
				}
				if (sLastTag.startsWith("<m:sPre><m:e>")) {
					insertData(sXML, sEnd);
					insertData(sXML, "</m:sPre>");

					stMode = XMLConvertMode.NONE;
					return;
				}

				if (sLastTag.endsWith("<m:d><m:e>")) {
					insertData(sXML, sEnd);
					insertData(sXML, sEndDiv);
				}

				insertData(sXML, sEnd);

				if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
						|| this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
					insertData(sXML, "</m:sPre>");
				} else {
					sLastTag = getLastTag();

					if (sLastTag.endsWith("<m:func>")) {
						nFoundFuncCode--;
						insertData(sXML, "</m:func>");
					}
				}

				if (this.stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
					this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
					this.stPrevMode = XMLConvertMode.NONE;
				} else if (this.stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT) {
					this.stMode = XMLConvertMode.SUBSCRIPT_FRONT;
					this.stPrevMode = XMLConvertMode.NONE;
				} else {
					this.stMode = XMLConvertMode.NONE;
				}
			}
		}

		/**
		 * Closes the function body. Inside a front script the <m:sPre> is closed in place of
		 * <m:func>, and nFoundFuncCode is left as it is.
		 */
		private void endFunctionMode() {
			String sLastTag = getLastTag();

			if (sLastTag.endsWith("<m:sPre>")) {
				if (sXML.toString().endsWith("</m:sup>")) {
					insertData(sXML, "<m:e>");
					insertData(sXML, "</m:e>");
				}

				insertData(sXML, "</m:sPre>");
				insertData(sXML, "</m:e>");

				stMode = XMLConvertMode.NONE;
				return;
			}
			if (sLastTag.endsWith("<m:d><m:e>")) {
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:d>");
			}

			insertData(sXML, "</m:e>");

			if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
					|| this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
				sLastTag = getLastTag();

				if (sLastTag.endsWith("<m:sPre>")) {
					if (sXML.toString().endsWith("</m:sup>")) {
						insertData(sXML, "<m:e>");
						insertData(sXML, "</m:e>");
					}

					insertData(sXML, "</m:sPre>");
				}
			} else {
				nFoundFuncCode--;
				insertData(sXML, "</m:func>");
			}

			if (this.stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
				this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
				this.stPrevMode = XMLConvertMode.NONE;
			} else if (this.stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT) {
				this.stMode = XMLConvertMode.SUBSCRIPT_FRONT;
				this.stPrevMode = XMLConvertMode.NONE;
			} else {
				this.stMode = XMLConvertMode.NONE;
			}
		}

		/**
		 * Reads the function name at nCount, opens <m:func> and <m:fName>, and moves nCount past
		 * the name. The name itself is written in one of four ways below.
		 */
		private void checkFunction(byte[] temp, MathInteger nCount, MathInteger nCheckOutput) {
			String sFuncName = XMLConverter.this.getFunction(temp, nCount.get());
			sFuncName = HanStringUtil.rtrim(sFuncName);

			nFoundFuncCode++;
			insertData(this.sXML, "<m:func>");
			insertData(this.sXML,
					"<m:funcPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:funcPr>");
			insertData(this.sXML, "<m:fName>", false);

			this.bFoundFuncName = true;

			nCount.add(sFuncName.length());

			// A script on the name wraps the name in sSup. <m:fName> stays open (bFoundFuncName
			// true), and stPrevMode FUNCTION lets endSubMode go back to the function.
			if (HanMemoryUtils.memcmp(temp, nCount.get(), " superscript ".getBytes(), 0, 13) == 0) {
				insertData(this.sXML, "<m:sSup>");
				insertData(this.sXML,
						"<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
				insertData(this.sXML, "<m:e>", false);
				insertChar(this.sXML, sFuncName, false, false);
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "<m:sup>", false);

				// Moves 12 bytes, leaving nCount on the space after "superscript".
				nCount.add(" superscript".length());

				this.stMode = XMLConvertMode.SUPERSCRIPT;
				nSuperScript++;

				this.stPrevMode = XMLConvertMode.FUNCTION;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0) {
				insertData(this.sXML, "<m:sSub>");
				insertData(this.sXML,
						"<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
				insertData(this.sXML, "<m:e>", false);
				insertChar(this.sXML, sFuncName, false, false);
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "<m:sub>", false);

				nCount.add(" subscript".length());

				this.stMode = XMLConvertMode.SUBSCRIPT;
				nSubScript++;

				this.stPrevMode = XMLConvertMode.FUNCTION;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " [".getBytes(), 0, 2) == 0) {
				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");
				insertData(this.sXML, "<m:e>", false);

				this.functionNameEnd.add((byte) ']');

				this.stMode = XMLConvertMode.NONE;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " (".getBytes(), 0, 2) == 0) {

				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");
				insertData(this.sXML, "<m:e>", false);

				this.functionNameEnd.add((byte) ')');

				this.stMode = XMLConvertMode.NONE;
			} else {
				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");

				// Keeps a front-script mode so endFunctionMode or functionModeCheck can bring it
				// back.
				if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT)
					this.stPrevMode = XMLConvertMode.SUPERSCRIPT_FRONT;

				if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT)
					this.stPrevMode = XMLConvertMode.SUBSCRIPT_FRONT;

				this.stMode = XMLConvertMode.FUNCTION;

				// Steps over the space after the name before the body is read.
				nCount.increase();

				functionModeCheck(temp, nCount, nCheckOutput);
			}

		}

		/**
		 * Closes an over or under decoration if isOverCase finds its end at nCount. Codes 2, 3 and
		 * 10 end <m:acc>, 4 ends <m:bar>, and the rest end <m:groupChr>. Codes 6 to 9 also close a
		 * surrounding <m:box>.
		 */
		private boolean isFoundOverParan(byte temp[], MathInteger nCount) {
			MathInteger nSkipCount = new MathInteger(0);

			int nUnder = isOverCase(temp, nCount.get(), nSkipCount, true);
			if (nUnder != -1) {
				// One less than the match length, since the caller's loop step moves the last
				// byte.
				nSkipCount.decrease();

				this.bFoundOverParan = false;

				insertData(this.sXML, "</m:e>");

				if (nUnder == 2 || nUnder == 3 || nUnder == 10)
					insertData(this.sXML, "</m:acc>");
				else if (nUnder == 4)
					insertData(this.sXML, "</m:bar>");
				else
					insertData(this.sXML, "</m:groupChr>");

				if (nUnder >= 6 && nUnder <= 9) {
					insertData(this.sXML, "</m:e>");
					insertData(this.sXML, "</m:box>");
				}

				nCount.add(nSkipCount.get());

				return true;
			}

			return false;
		}
	}

}
