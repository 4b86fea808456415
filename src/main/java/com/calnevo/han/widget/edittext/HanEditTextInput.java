/*
 * Turns braille keyboard input into edits and speech for one HanEditText: routing keys move the
 * cursor, space and enter split or extend the text, two key codes toggle capital and
 * control-character modes, and all other keys become characters. mEditText, mContext and
 * sSystemLanguage come from HanEditTextInputType and are not declared here. onBrailleKey handles
 * the special codes and returns 3 for any other key; onInputDefaultKey then looks the key up per
 * language, getInputChar rewrites it, inputData writes it at the cursor, and onBrailleKeyInput
 * advances the cursor, re-wraps and speaks. mCapsMode and mControlCharMode each cycle NONE, NEXT,
 * START, and a NEXT mode drops back to NONE after one character.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.inputkeytable.HanJPUSKeyTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;

import java.util.ArrayList;
import java.util.Locale;

public class HanEditTextInput extends HanEditTextInputType {

	private static final String TAG = "HanEditTextInput";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	/**
	 * CAP_NEXT applies to one character only, because inputData calls onChangeCaps(true) after
	 * that insert. CAP_START stays on until onChangeCaps cycles it back to NONE.
	 */
	public enum CAPITAL_TYPE {
		NONE, CAP_NEXT, CAP_START,
	};

	/**
	 * CONTROL_CHAR_NEXT applies to one key only, because inputControlChar resets it to NONE.
	 * CONTROL_CHAR_START stays on until changeControlInputMode cycles past it.
	 */
	public enum CONTROL_CHAR_TYPE {
		NONE, CONTROL_CHAR_NEXT, CONTROL_CHAR_START,
	};

	private CAPITAL_TYPE mCapsMode = CAPITAL_TYPE.NONE;
	private CONTROL_CHAR_TYPE mControlCharMode = CONTROL_CHAR_TYPE.NONE;
	/**
	 * Gates changeControlInputMode and inputControlChar. While it is false, the control-key code
	 * returns 2 and keys never take the control-character path.
	 */
	private boolean mbSupportInputControlCharMode = false;
	/**
	 * When true, textInputPrevious moves a cursor that sits on the last character of a wrapped
	 * line one place right before input is inserted.
	 */
	private boolean mbBottom = false;
	/**
	 * Index of the first shown cell. onBrailleKeyCursor adds it to the pressed cell index, and
	 * adds one more when it is nonzero.
	 */
	private int mDisplayStartPos = 0;

	public HanEditTextInput(Context context, HanEditText edit) {
		super(context, edit);
	}

	public void setBottom(boolean value) {
		mbBottom = value;
	}

	public int getDisplayStartPos() {
		return mDisplayStartPos;
	}

	public void setDisplayStartPos(int value) {
		mDisplayStartPos = value;
	}

	/**
	 * True only for right, center and justified alignment. In format view the first line then
	 * starts with an alignment sign, and onBrailleKeyCursor has to skip those cells.
	 */
	private boolean isUseAlignment() {
		return mEditText.getEditTextWord().getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_RIGHT
				|| mEditText.getEditTextWord().getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_CENTER
				|| mEditText.getEditTextWord().getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_JUST;
	}

	/**
	 * Turns a routing key into a buffer position. The cell index is keyCode minus 272, less the
	 * label length, plus the display start. It then drops the alignment sign and, for "ko" text,
	 * maps display cells back to buffer characters before calling setBrailleKeyCursor. It returns
	 * 2 in image math mode, on an alignment-sign cell, or when the target is clamped. Example:
	 * keyCode 280 with a label of 3 gives 8 - 3 = 5, and with mDisplayStartPos 10 this becomes 5 +
	 * 10 + 1 = 16.
	 */
	public int onBrailleKeyCursor(int keyCode) {
		// ret = 1 : 정상 작동

		mEditText.getEditTextRead().setCharMode(HanEditTextRead.READ_CHAR_TYPE.NONE);
		mEditText.getEditTextRead().setWordMode(HanEditTextRead.READ_CHAR_TYPE.NONE);
		// Records the display cursor from before the move, then clears mark and auto-wrap display
		// so later output reflects only the new position.
		mEditText.setSaveBrlCursor(mEditText.getDisplayCursorPos());
		mEditText.getEditTextNotePad().setDisplayMark(false);
		mEditText.getEditTextNotePad().setDisplayAutoWordWrap(false);

		int ret = 1;
		// 커서 키 코드는 272부터 시작
		int iCursor = keyCode - 272;

		// Cells 0 through the label length all map to text index 0. With a label of 3, cells 0 to
		// 3 give 0 and cell 5 gives 2.
		if (mEditText.getEditTextOutput().getBrlLabelLength() != 0) {
			// Setting X to 0 here makes the onGetLineOffset lookup below resolve to the line
			// containing position 0.
			mEditText.setCursorPosX(0);
			if (iCursor <= mEditText.getEditTextOutput().getBrlLabelLength()) {
				iCursor = 0;
			} else {
				iCursor = iCursor - mEditText.getEditTextOutput().getBrlLabelLength();
			}
		}
		// Without the extra one, a scrolled display would land one character short of the pressed
		// cell.
		iCursor = iCursor + mDisplayStartPos;
		if (mDisplayStartPos != 0) {
			iCursor = iCursor + 1;
		}

		// Clearing the flag stops textInputPrevious from sending the cursor to the buffer end on
		// the next typed key, so the routed position is kept.
		mEditText.setClearModeValue(false);

		// 수식 이미지 경우//
		if (mEditText.getEditTextMath().getImageContentsMode())
			return 2;
		// 수식 이미지 경우//

		int iFirstPos, iLastPos;
		// -1 means no next line limits the move. setBrailleKeyCursor clamps against iLastPos only
		// when it is not -1.
		iLastPos = -1;

		ArrayList<Integer> lineOffset = mEditText.getLineOffset();
		// iFirstPos becomes the start offset of the cursor's line, and iLastPos the start of the
		// following line when there is one. A single-line buffer or an unknown line (-1) starts at
		// 0.
		int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
		if (lineOffset.size() == 1) {
			iFirstPos = 0;
		} else {
			if (iLine == -1) {
				iFirstPos = 0;
			} else {
				if (iLine + 1 < lineOffset.size()) {
					iFirstPos = lineOffset.get(iLine);
					iLastPos = lineOffset.get(iLine + 1);
				} else {
					iFirstPos = lineOffset.get(iLine);
				}
			}
		}

		// On the first line in format view with alignment, cells 0 to 2 are the sign. Pressing one
		// returns 2 and leaves the cursor alone. Other cells are shifted left by the sign's
		// length.
		if ((iLine == 0 || iLine == -1) && mEditText.getEditTextWord().getFormatView()) {
			if (isUseAlignment()) {
				if (iCursor < 3) {
					return 2;
				}
			}
			if (isUseAlignment()) {
				iCursor = iCursor - mEditText.getEditTextWord().getAlignmentSign().length();
			}
		}

		/** Line계산 **/
		String sBrailleData = "";
		String sPreviousLine = "";
		// sBrailleData is the text of the cursor's line. sPreviousLine holds everything before it,
		// so translation of this line can use that context.
		if (mEditText.getLineCount() == 1) {
			sBrailleData = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(0));
		} else {
			if (iLine == -1) {
				sBrailleData = "";
			} else {
				if (mEditText.getLineCount() == 0) {
					sBrailleData = "";
				} else {
					if (iLine > 0)
						sPreviousLine = mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine));
					sBrailleData = mEditText.getWordWrapLineText(iLine);
				}
			}
		}

		int nStartPos = 0, nCurrentLinePos = 0, nBrailleStartPos = 0;
		// When the display has fewer cells than the editor, a line can show as several parts. For
		// a later part, nStartPos and iFirstPos move to where that part begins. For the first of
		// several parts, the second entry of HimsCommonFunc's offset list ends the range.
		if (mEditText.getCellCount() > mEditText.getCellCountProduct()) {
			HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);

			if (pData.getCurrentLine() > 0) {
				nStartPos = pData.getEndGetPos() - mEditText.getLineWordWap(iLine);
				iFirstPos = mEditText.getLineWordWap(iLine) + (pData.getEndGetPos() - mEditText.getLineWordWap(iLine));
				nCurrentLinePos = pData.getCurrentLine();
			} else if (pData.getCurrentLine() == 0 && pData.getLineCount() > 1) {
				ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();
				if (mTempOffset.size() > 1)
					iLastPos = iFirstPos + mTempOffset.get(1);
			}
		}

		boolean bBrailleDocument = false;
		if (mEditText.getEditTextWord().isOnlyBrlFileMode()) {
			bBrailleDocument = true;
		}

		// Only on this path can display cells and buffer characters differ in count. It is taken
		// for "ko" with control type not 6, not type 5 at grade 2, and not a braille-only
		// document.
		if (sSystemLanguage.equals("ko") && (mEditText.GetControlType() != 6)
				&& !(mEditText.GetControlType() == 5 && mEditText.getGrade() == 2)
				&& bBrailleDocument == false) {

			String sBrailleDisplay = mEditText.getEditTextTranslate().getBrailleDisplayData(sBrailleData);

			// Clamps a target past the end of the display. Example: display length 10 with iCursor
			// 12 gives 10 and ret 2. iCursor 10 on a nonempty display is kept as the end-of-line
			// position.
			if (sBrailleDisplay.length() < iCursor + 1) {
				if (!(sBrailleDisplay.length() == iCursor && sBrailleDisplay.length() > 0)) {
					iCursor = sBrailleDisplay.length();
					ret = 2;
				}
			}

			String sPreviousLineBraille = "";
			if (sPreviousLine.length() > 0) {
				sPreviousLineBraille = mEditText.getBrailleTranslate().brlToReadDisplayCursorPos(sPreviousLine,
						mEditText.getGrade(), sPreviousLine.length(), mEditText.getLineOffsetOriginal());
			}

			// When a full-width line holds the cursor at the buffer end, the search starts after
			// the first space of the line.
			if (sBrailleDisplay.length() == mEditText.getCellCount() && mEditText.getCursorPosX() == mEditText.getBufferLength()) {
				nStartPos = sBrailleData.indexOf((char) 32) + 1;
			}

			// The unmodified display of the line. getBrailleKeyCursorKoreaBraille tries to bring
			// each partial translation into line with it as a prefix.
			String sSaveOriginalBrailleDisplay = sBrailleDisplay;

			// Re-wraps the display text at the smaller cell count to find, in nBrailleStartPos,
			// the display cell where the current part starts. It then sets the translator's cell
			// count back to the editor's.
			if (mEditText.getCellCountProduct() < mEditText.getCellCount() && nCurrentLinePos > 0) {
				// 22셀에서 21셀로 변경되는 위치를 계산하기 위해서 변형한다. ex)다#ㅎㅡㅏㄱ
				sBrailleDisplay = mEditText.getBrailleTranslate().brlToReadDisplayCursorPos(sBrailleData, mEditText.getGrade(), sBrailleData.length(),
						mEditText.getLineOffsetOriginal());
				HimsCommonFunc.onWordWrap(sBrailleDisplay, mEditText.getCellCountProduct(), null, true, -1, mEditText.getBrailleTranslate(), false);
				mEditText.getBrailleTranslate().setCellCount(mEditText.getCellCount());

				ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();
				nBrailleStartPos = mTempOffset.get(nCurrentLinePos);
			}

			// 한국어를 기본언어로 사용하는데 현재 라인이 영어인지 검사한다.
			boolean bEnglish = isEnglishPos(sBrailleData);
			String sKorea = "";

			// A line with no Korean cells is translated together with the Korean sign of the next
			// line's text, or of the earlier text when this is the last line, so that cell counts
			// match their real context.
			if (bEnglish) {
				// 한글이 있는지 검사한다.
				if (iLine > -1 && iLine + 1 < mEditText.getLineCount()) {
					sKorea = getKoreaSign(mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine + 1)));
				} else if (iLine == mEditText.getLineCount() - 1) {
					if (iLine > 0) {
						sKorea = getKoreaSign(mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine)));
					}
				}
			}

			// Cell 0 is always buffer offset 0 of the range, so no search is needed.
			if (iCursor != 0) {
				iCursor = getBrailleKeyCursorKoreaCursor(nStartPos, sBrailleData, sKorea, sPreviousLine, sPreviousLineBraille, nCurrentLinePos,
						nBrailleStartPos, sSaveOriginalBrailleDisplay, iCursor);
			}
		}

		// Applies the computed offset within the line and combines ret with any clamping done
		// there.
		int ret1 = setBrailleKeyCursor(iCursor, iFirstPos, sBrailleData, lineOffset, iLine, iLastPos, bBrailleDocument, ret);

		// Announces the new position. The display-cursor output variant is used when the cursor
		// stands at an enter position.
		if (mEditText.getEditTextWord().isCurrentEnterPosition()) {
			mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
		} else {
			mEditText.getEditTextOutput().onOutputTTSChar("");
		}

		return ret1;
	}

	/**
	 * Spaces, tabs and characters that HanEditTextUtil classes as punctuation or numbers count as
	 * neither Korean nor English in the language scans.
	 */
	private boolean isSkipPosition(String sBrailleData, int nCount) {
		boolean bResult = false;
		boolean sensePunctuation = HanEditTextUtil.isSensePunctuation(sBrailleData.charAt(nCount));
		if (sensePunctuation == true) {
			bResult = true;
		} else if (sBrailleData.charAt(nCount) == ' ' || sBrailleData.charAt(nCount) == '\t' || HanEditTextUtil.isSenseNumber(sBrailleData.charAt(nCount))) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Returns true only if at least one non-skipped character was seen and none was Korean. An
	 * empty line or one with only spaces, numbers and punctuation gives false. A 0xd6 or 0xd8
	 * character is skipped together with the two characters after it (nCount += 2 plus the loop's
	 * ++).
	 */
	private boolean isEnglishPos(String sBrailleData) {
		boolean bEnglish = false;

		for (int nCount = 0; nCount < sBrailleData.length(); nCount++) {
			if (sBrailleData.charAt(nCount) == (char) 0xd6 || sBrailleData.charAt(nCount) == (char) 0xd8) {
				nCount += 2;
				continue;
			}

			if (isSkipPosition(sBrailleData, nCount)) {
				continue;
			}

			boolean bKorea = HanEditTextUtil.isSenseKorea(sBrailleData.charAt(nCount));
			if (bKorea == true) {
				bEnglish = false;
				break;
			} else {
				bEnglish = true;
			}
		} // for문

		return bEnglish;
	}

	/**
	 * Returns a two-character sign built from code points 234 and 179 as soon as one Korean
	 * character is found, using the same skipping as isEnglishPos. Otherwise it returns an empty
	 * string.
	 */
	private String getKoreaSign(String sBrailleDataTemp) {
		String sKorea = "";
		for (int nCount = 0; nCount < sBrailleDataTemp.length(); nCount++) {

			if (sBrailleDataTemp.charAt(nCount) == (char) 0xd6 || sBrailleDataTemp.charAt(nCount) == (char) 0xd8) {
				nCount += 2;
				continue;
			}

			if (isSkipPosition(sBrailleDataTemp, nCount)) {
				continue;
			}

			boolean bKorea = HanEditTextUtil.isSenseKorea(sBrailleDataTemp.charAt(nCount));
			if (bKorea == true) {
				sKorea = String.format(Locale.US, "%c", 234) + String.format(Locale.US, "%c", 179);
				break;
			}
		}

		return sKorea;
	}

	/**
	 * True when check1 has '0' at nPos and check2 has anything else there. Callers must keep nPos
	 * inside both strings, or charAt throws.
	 */
	private boolean isCheckKoreEnglishSign(String check1, String check2, int nPos) {
		return (check1.length() > 0 && check1.charAt(nPos) == '0') && (check2.length() > 0 && check2.charAt(nPos) != '0');
	}

	/**
	 * Translates the first nCount characters of the line into display cells, then adjusts the
	 * result so it lines up with the saved full-line display. getBrailleKeyCursorKoreaCursor
	 * compares lengths of these prefixes to find the character under a cell.
	 */
	private String getBrailleKeyCursorKoreaBraille(int nCount, String sBrailleData, String sKorea, String sPreviousLine, String sPreviousLineBraille,
			int nCurrentLinePos, int nBrailleStartPos, String sSaveOriginalBrailleDisplay) {

		String sBrailleDisplay;
		// #, 3   //  이 경우 Cursor처리 필요해서 보정
		if (nCount == sBrailleData.length() - 1) {
			sBrailleDisplay = mEditText.getBrailleTranslate().brlToReadDisplayCursorPos(sBrailleData, mEditText.getGrade(), nCount, null);
		} else {
			// 한국어가 아니면 구지 2를 추가할필요가 없다.
			if (sKorea.length() > 0 && sBrailleData.charAt(sBrailleData.length() - 1) == '\n') {
				// Prepending the two-character sign shifts the cursor by 2, and substring(2) drops
				// the two output cells the sign adds.
				sBrailleDisplay = mEditText.getBrailleTranslate().brlToReadDisplayCursorPos(sKorea + sBrailleData.substring(0, sBrailleData.length() - 1),
						mEditText.getGrade(), nCount + 2, null).substring(2);
			} else {
				// Translates with the previous lines and the trailing sign as context, then strips
				// the previous lines' display so only this line's cells remain.
				sBrailleDisplay = mEditText.getBrailleTranslate().brlToReadDisplayCursorPos(sPreviousLine + sBrailleData + sKorea, mEditText.getGrade(),
						sPreviousLine.length() + nCount, mEditText.getLineOffsetOriginal());
				if (sBrailleDisplay.startsWith(sPreviousLineBraille))
					sBrailleDisplay = sBrailleDisplay.substring(sPreviousLineBraille.length());
			}
		}

		/* 현재라인 문제처리...22셀에서 한셀없을때 */
		/* 22셀에서 21셀로 변경되는 위치를 계산하기 위해서 변형한다. ex)다#ㅎㅡㅏㄱ */
		if (mEditText.getCellCountProduct() < mEditText.getCellCount() && nCurrentLinePos > 0 && sBrailleDisplay.length() > nBrailleStartPos) {
			// For a later part of a wrapped line, cells before the part's start are dropped so
			// lengths compare within the shown part.
			sBrailleDisplay = sBrailleDisplay.substring(nBrailleStartPos);
		}
		// Removing line breaks makes the string length equal the cell count compared below.
		sBrailleDisplay = sBrailleDisplay.replace("\r", "").replace("\n", "");

		// Brings the leading '0' cell in line with the saved display: add it when only the
		// original has it, and remove it when only this one has it.
		if (isCheckKoreEnglishSign(sSaveOriginalBrailleDisplay, sBrailleDisplay, 0)) {
			sBrailleDisplay = "0" + sBrailleDisplay;
		}

		if (isCheckKoreEnglishSign(sBrailleDisplay, sSaveOriginalBrailleDisplay, 0)) {
			sBrailleDisplay = sBrailleDisplay.substring(1);
		}

		// A trailing '0' is dropped unless the cell before it is ';', ',', a space or a double
		// quote. Strings of two cells or fewer are kept as they are.
		if ((sBrailleDisplay.length() > 2) && sBrailleDisplay.charAt(sBrailleDisplay.length() - 1) == '0' && sBrailleDisplay.charAt(sBrailleDisplay.length() - 2) != ';' && sBrailleDisplay.charAt(sBrailleDisplay.length() - 2) != ','
				&& sBrailleDisplay.charAt(sBrailleDisplay.length() - 2) != ' ' && sBrailleDisplay.charAt(sBrailleDisplay.length() - 2) != '\"') {
			sBrailleDisplay = sBrailleDisplay.substring(0, sBrailleDisplay.length() - 1);
		}

		// When the character at nCount is a space and the original display has '4' at the next
		// cell, the '4' is appended so the prefix continues to match.
		if (nCount < sBrailleData.length()) {
			if (sBrailleData.charAt(nCount) == (char) 0x20 
				 &&	(sBrailleDisplay.length() < sSaveOriginalBrailleDisplay.length()
				 && sSaveOriginalBrailleDisplay.charAt(sBrailleDisplay.length()) == '4')) {
				sBrailleDisplay = sBrailleDisplay + "4";
			}
		}

		 // [0;완0] [0,74.65]
		if (sSaveOriginalBrailleDisplay.startsWith(sBrailleDisplay)) {
			// The usual exit: this prefix already matches the start of the full display.
			return sBrailleDisplay;
		} else {
			// Repairs cell by cell: it removes an extra '0', turns "82" into ",7", and inserts a
			// missing '4', returning as soon as the string is a prefix. nCheck-- re-examines the
			// same index after a change. If no repair works, the adjusted string is returned
			// anyway.
			for (int nCheck = 0; nCheck < sBrailleDisplay.length(); nCheck++) {
				if (nCheck < sSaveOriginalBrailleDisplay.length()) {
					if (isCheckKoreEnglishSign(sBrailleDisplay, sSaveOriginalBrailleDisplay, nCheck)) {
						sBrailleDisplay = sBrailleDisplay.substring(0, nCheck) + sBrailleDisplay.substring(nCheck + 1);
						if (sSaveOriginalBrailleDisplay.startsWith(sBrailleDisplay)) {
							return sBrailleDisplay;
						} else {
							nCheck--;
						}
					}

					if (sBrailleDisplay.startsWith("82", nCheck)) {
						if (sSaveOriginalBrailleDisplay.startsWith(",7", nCheck)) { // [26] o (1234) [ㅇ]에서 , 과 7이 존재하면. /4 외 띄어쓰기에서 4가 들어간 경우
							sBrailleDisplay = sBrailleDisplay.substring(0, nCheck) + ",7" + sBrailleDisplay.substring(nCheck + 2);
							if (sSaveOriginalBrailleDisplay.startsWith(sBrailleDisplay)) {
								return sBrailleDisplay;
							} else {
								nCheck--;
							}
						}
					}
					// 이미 위에서 [ㅡㅏ]에서 ㅏ표시는 4로 치환하였으므로.. /4 외 띄어쓰기에서 4가 들어간 경우에만 처리
					if (!(sBrailleDisplay.charAt(nCheck) == '4') && sSaveOriginalBrailleDisplay.charAt(nCheck) == '4') {
						// The '4' is inserted before index nCheck, so the original cell moves one
						// place right and the loop goes on past it.
						sBrailleDisplay = sBrailleDisplay.substring(0, nCheck) + "4" + sBrailleDisplay.substring(nCheck);
					}
				}
			}
		}
		return sBrailleDisplay;
	}

	/**
	 * Walks buffer positions from nStartPos and translates each prefix, stopping when the display
	 * length reaches the target cell. nPreviousLength keeps the previous prefix length, so a jump
	 * of two to five cells shows that one character group drew several cells, and the cursor snaps
	 * to the start of that group. If nothing matches, iCursor comes back unchanged as a cell
	 * index.
	 */
	private int getBrailleKeyCursorKoreaCursor(int nStartPos, String sBrailleData, String sKorea, String sPreviousLine, String sPreviousLineBraille,
			int nCurrentLinePos, int nBrailleStartPos, String sSaveOriginalBrailleDisplay, int iCursor) {
		int nPreviousLength = -1;

		for (int nCount = nStartPos; nCount <= sBrailleData.length(); nCount++) {

			boolean bWideChar = false;
			int iWideCharPos = -1;

			// A 0xd6 just before or at nCount starts a three-character group. nCount jumps past
			// it, and iWideCharPos records where it begins.
			if (nCount > 0 && sBrailleData.charAt(nCount - 1) == (char) 0xd6) {
				iWideCharPos = nCount - 1;
				nCount += 2;
				bWideChar = true;
			}

			if (nCount > 0) {
				if (nCount < sBrailleData.length() && sBrailleData.charAt(nCount) == (char) 0xd6) {
					iWideCharPos = nCount;
					nCount += 2;
					bWideChar = true;
				}
			}

			// An undefined-character sequence spans five characters, so nCount skips four more
			// after its start.
			if (nCount > 0 && mEditText.getEditTextLangKorea().isUndefineCharacterStart(sBrailleData, nCount)) {
				iWideCharPos = nCount - 1;
				nCount += 4;
				bWideChar = true;
			}

			// The display length of everything up to nCount. It is compared with the previous
			// length and with iCursor in the checks below.
			String sBrailleDisplay = getBrailleKeyCursorKoreaBraille(nCount, sBrailleData, sKorea, sPreviousLine, sPreviousLineBraille,
					nCurrentLinePos, nBrailleStartPos, sSaveOriginalBrailleDisplay);

			// 한글 색인차
			if (sBrailleDisplay.length() - nPreviousLength == 2 && sBrailleDisplay.length() == iCursor + 1) {
				// 예) 가#ㅎ 인 경우.... <==> a#1 한자쉼표
				if (bWideChar && iWideCharPos - 3 >= 0 && sBrailleData.charAt(iWideCharPos - 3) == (char) 0xd6) {
					// 예) #, 인 경우 end위치인색인차 처리
					iCursor = iWideCharPos - 3;
				} else {
					// On a two-cell jump that ends at the target cell, the cursor goes to the
					// group's start: position 0 when the group begins the line, otherwise the
					// character before it. Without a group it goes to nCount - 1.
					if (bWideChar) {
						if (iWideCharPos == 0) {
							iCursor = 0;
						} else {
							iCursor = iWideCharPos - 1;
						}
					} else {
						iCursor = nCount - 1;
					}
				}
				break;
			}

			// 한글 색인차
			// 예) (1234) [ㄹ] [ ㅓ, 0] 인경우<=>"위"==> ([2,14/6,7/] [ㅣ])
			if (sBrailleDisplay.length() - nPreviousLength == 3 && (sBrailleDisplay.length() == iCursor + 1 || sBrailleDisplay.length() == iCursor + 2)) {
				/*
				 * 오류 :: 탬플릿 사용시 '&'[ㅎ] 포함시 빈값이 삽입됨.. 예)165&
				 * 처리 :: [ 0, 0] [ ㅗ] 또는 [ 0, 0, 0] [ㅗ]인경우 ==> 164& 또는
				 * 164&4& [ ㅗ, 0] [,0, 0] [ 0, 0] 인경우 ==> 141&& 처리에서[,0, 0] [ 0, 0] 제외 이유:: 
				 * 리 -> 3&(rn) 라 -> 45(rm) 루 -> 3>&(r>&0)
				 */
				if (nCount - 1 >= 0 && sBrailleData.charAt(nCount - 1) == (char) 0x84) {
					// 이 경우는 두개만 존재하므로... 마지막 위치에서 3셀 보정하면 영역을 벗어남으로 두셀(미만)위치에서 보정처리한다...
					iCursor = nCount - 1;
					// A character of 0x84 before nCount has only two characters, so the correction
					// is made at nCount - 1 rather than three back.
					break;
				}

				// 되&ㅁ ==> 111&
				if (nCount - 3 >= 0 && sBrailleData.charAt(nCount - 3) == (char) 0xd6 && sBrailleData.charAt(nCount - 2) == (char) 0xa1
						&& sBrailleData.charAt(nCount - 1) == (char) 0xa6) {
					// The 0xd6, 0xa1, 0xa6 sequence is treated as one letter ending at nCount - 1.
					iCursor = nCount - 1;
					break;
				}
				// 예) (1234) k (1/)
				if (nCount - 3 >= 0 && sBrailleData.charAt(nCount - 3) == (char) 0xd6 && sBrailleData.charAt(nCount - 2) >= (char) 0xca
						&& sBrailleData.charAt(nCount - 2) <= (char) 0xfd && sBrailleData.charAt(nCount - 1) >= (char) 0xa1
						&& sBrailleData.charAt(nCount - 1) <= (char) 0xfe) {
					// A 0xd6 lead followed by a byte in 0xca to 0xfd and one in 0xa1 to 0xfe
					// places the cursor at the lead, three characters back.
					iCursor = nCount - 3;
					break;
				}
				// #, 7
				if (bWideChar && iWideCharPos - 3 >= 0 && sBrailleData.charAt(iWideCharPos - 3) == (char) 0xd6) {
					iCursor = iWideCharPos - 3;
					break;
				}

			}

			// On a five-cell jump where the target is one of the last four cells, the cursor goes
			// to the start of the preceding 0xd6 group.
			if (sBrailleDisplay.length() - nPreviousLength == 5 && sBrailleDisplay.length() >= iCursor + 1 && sBrailleDisplay.length() <= iCursor + 4) {
				if (bWideChar && iWideCharPos - 3 >= 0 && sBrailleData.charAt(iWideCharPos - 3) == (char) 0xd6) { // 예) 2(65) k 1(426) [ k ][ ㅏ양][
																													// ㅗㄹ ] #, 7
					iCursor = iWideCharPos - 3;
					break;
				}
				if (nCount - 3 >= 0 && sBrailleData.charAt(nCount - 3) == (char) 0xd6) { // [ 나 ]
					iCursor = nCount - 3;
					break;
				}
			}

			// 한글 색인차
			if (sBrailleDisplay.length() - nPreviousLength == 4 && sBrailleDisplay.length() >= iCursor + 1 && sBrailleDisplay.length() <= iCursor + 3) {
				// 기&
				if (bWideChar && iWideCharPos - 3 >= 0 && sBrailleData.charAt(iWideCharPos - 3) == (char) 0xd6) { // 예) #, ㄱ
					// On a four-cell jump with the target in the last three cells, the cursor goes
					// to the start of the earlier 0xd6 group.
					iCursor = iWideCharPos - 3;
					break;
				}
			}

			// Exact match: the prefix up to nCount fills exactly iCursor cells, so the character
			// position is nCount. Example: a prefix of 3 cells with iCursor 3 returns nCount.
			if (sBrailleDisplay.length() == iCursor) {
				iCursor = nCount;
				break;
			}

			// A target cell inside the cells drawn by a multi-character group resolves to the
			// group's first character.
			if (bWideChar) {
				if (iCursor > nPreviousLength && iCursor < sBrailleDisplay.length()) {
					iCursor = iWideCharPos;
					break;
				}
			}

			nPreviousLength = sBrailleDisplay.length();
		}

		return iCursor;
	}

	/**
	 * Requires 1 <= cursor < buffer length, which setBrailleKeyCursor checks first. It is true
	 * when the previous character lies in 0xa1 to 0xa9 and the current one in 0xa0 to 0xfe.
	 */
	private boolean isSpecialCharacter() {
		// 예) (345)[ㅎㅔ]===> (124,4) [그] 위치에서.. 그#ㅎ 두 글자 사이를 건너 뛴다.
		return (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) >= (char) 0xa1
				&& mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) <= (char) 0xa9
				&& (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) >= (char) 0xa0
						&& mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) <= (char) 0xfe));
	}

	/**
	 * Same bounds as isSpecialCharacter: the previous character lies in 0xca to 0xfd and the
	 * current one in 0xa1 to 0xfe.
	 */
	private boolean isChinaCharacter() {
		return (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) >= (char) 0xca
				&& mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) <= (char) 0xfd
				&& mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) >= (char) 0xa1
				&& mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) <= (char) 0xfe);
	}

	/**
	 * Places the cursor at iFirstPos + iCursor and returns 2 when the target is clamped, sits at
	 * the end, or falls inside a bullet. Otherwise it returns the ret passed in. Afterwards it
	 * adjusts for three-character groups, the next line's start, enter positions, "ko" syllable
	 * parts and French computer braille.
	 */
	private int setBrailleKeyCursor(int iCursor, int iFirstPos, String sBrailleData, ArrayList<Integer> lineOffset, int iLine, int iLastPos,
			boolean bBrailleDocument, int ret) {

		// Adds back the number of sign characters that Arabic display removal leaves out, so the
		// offset counts buffer characters.
		if (mEditText.getEditTextLangArabic().isArabicFunction()) {
			StringBuilder sNewBraille = new StringBuilder();
			int iRemoveCount = mEditText.getEditTextLangArabic().removeArabicEnglishSignMain(sBrailleData, iFirstPos, 0, sNewBraille);
			iCursor += iRemoveCount;
		}

		StringBuffer brlData = mEditText.getBrlData();
		// Past the buffer end: only on the only or last line does the cursor move, to the end or
		// just before a trailing newline. The display cursor is refreshed and 2 returned in every
		// case.
		if (iFirstPos + iCursor > brlData.length()) {
			if (lineOffset.size() == 1 || iLine == -1 || iLine + 1 == lineOffset.size()) {
				if (brlData.length() > 0 && brlData.charAt(brlData.length() - 1) == '\n') {
					mEditText.setCursorPosX(mEditText.getBufferLength() - 1);
				} else {
					mEditText.setCursorPosX(mEditText.getBufferLength());
				}

			}
			mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
			ret = 2;
		} else {
			if (iFirstPos + iCursor == brlData.length())
				ret = 2;

			// Positions inside the bullet prefix are refused with 2, and the cursor stays where it
			// was.
			if (mEditText.getEditTextWord().getWordprocessorBulletCount() > 0 && iFirstPos + iCursor < mEditText.getEditTextWord().getWordprocessorBulletCount()) {
				ret = 2;
			} else {
				mEditText.setCursorPosX(mEditText.getEditTextLangJapan().getLetterIndex(iFirstPos + iCursor));
				// If the character two back is 0xd6 and the current pair forms a group, the cursor
				// steps back two so it lands before the whole three-character group.
				if (mEditText.getCursorPosX() > 1 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == (char) 0xd6
						&& mEditText.getCursorPosX() < mEditText.getBufferLength()) {
					if (isSpecialCharacter() || isChinaCharacter()) { // ===> (345)[ㅎㅔ]===> (124,4) [그] 위치에서.. 그#ㅎ 두 글자
																		// 사이를 건너 뛴다.
						mEditText.setCursorPosX(mEditText.getCursorPosX() - 2);
					}
				}
				// Keeps the cursor on its own line. Example: next line at 40 with cursor 42 gives
				// 39 and ret 2. Being at the very end of the buffer is allowed.
				if (iLastPos != -1 && mEditText.getCursorPosX() >= iLastPos && mEditText.getCursorPosX() != mEditText.getBufferLength()) {
					mEditText.setCursorPosX(iLastPos - 1);
					ret = 2;
				}
				if (mEditText.getEditTextWord().isCurrentEndPositionAfterEnter()) {
					mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				}
				mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
			}
		}

		if (!bBrailleDocument && sSystemLanguage.equals("ko")) {
			// After a 0xDD character followed by an initial or final syllable part, the cursor and
			// display cursor step back one, so the pair is treated as one unit.
			if ((mEditText.getCursorPosX() - 1) >= 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\u00DD') // 백스페이스와 방향키
																																		// 진행결과가 서로
																																		// 다를 경우
																																		// 이 코드 적용시
																																		// 백스페이스 보정처리해야
																																		// 됨
			{
				if (mEditText.getCursorPosX() < mEditText.getBufferLength() && (HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()))
						|| HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())))) {
					mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
					mEditText.setDisplayCursorPos((mEditText.getDisplayCursorPos() - 1));
				}
			}
		}

		// French computer braille positions are recalculated only outside braille mode.
		if (!mEditText.getEditTextWord().isBrailleMode()) {
			if (mEditText.getEditTextLangFrance().isFranceComputerBraille()) {// france 컴퓨터 점자 위치
																				// 커서 조정
				mEditText.getEditTextLangFrance().changeFranceCursor(); // 방향키 조작시
			}
		}

		return ret;
	}

	/**
	 * Inserts a space chosen by language and mode, then speaks either a space label or the word
	 * just ended. Read-only editors insert nothing: lyric mode or control type 31 reads the line
	 * and returns 1, and others return 2.
	 */
	public int onBrailleKeyTextSpace() {
		if (mEditText.getReadOnlyMode())
		{
			if (mEditText.getLyricMode() == true || mEditText.GetControlType() == 31) {
				mEditText.getEditTextRead().onReadLine();
				return 1;
			}
			return 2;
		}

		// Editment Header
		textInputPrevious();
		// textInputPrevious settles the insert position before the check state is cleared.
		mEditText.clearCheck();

		char ch = 0;
		// In caps mode under "ko", a braille-only file gets a plain space and other text gets
		// 0x7F. Japanese modes 2 and 3 use a plain space, and modes 0 and 1 use U+3000.
		if (isUpperCaseMode() && sSystemLanguage.equals("ko")) {
			if (mEditText.getEditTextWord().isOnlyBrlFileMode()) {
				ch = (char) 0x20;
			} else {
				ch = (char) 0x7F;
			}
		} else if (sSystemLanguage.equals("ja")) {
			if (mEditText.getEditTextOption().getJapanLanguageMode() == 3)
				ch = (char) 0x20;
			else if (mEditText.getEditTextOption().getJapanLanguageMode() == 2)
				ch = (char) 0x20;
			else if (mEditText.getEditTextOption().getJapanLanguageMode() == 1)
				ch = (char) 0x3000;
			else if (mEditText.getEditTextOption().getJapanLanguageMode() == 0) {
				ch = (char) 0x3000;
				// In mode 0, pending composition is dismissed instead of inserting the space, and
				// the key counts as handled.
				if (mEditText.getEditTextLangJapan().checkingComposingText()) {
					mEditText.setJapanDismiss();
					return 1;
				}
			}
		} else {
			ch = (char) 0x20;// 32
		}

		// Resets the number-sign state so a number does not carry on across the space.
		mEditText.getEditTextDel().setNumberSignValue(false);
		if (mEditText.getDisplayCursorPos() > 0) {
			mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
			// After an existing space (ASCII or U+3000) there is no word to announce, so only the
			// space label is spoken, unless echo is off.
			if (mEditText.getCursorPosX() > 0
					&& mEditText.getBufferLength() > 0
					&& ((mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == (char) 0x20) || mEditText.getBrlDataOriginal()
							.charAt(mEditText.getCursorPosX() - 1) == (char) 0x3000)) {
				mEditText.insertBufferData(ch);
				mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
				// In undefine mode the cursor also skips the four extra characters inserted with
				// the character.
				if (mEditText.getEditTextLangKorea().getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE)
					mEditText.setCursorPosX(mEditText.getCursorPosX() + 4);
				mEditText.onWordWrap();
				if (mEditText.getEditTextOption().getKeyboardVoice() != HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {
					mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(mContext.getString(R.string.COMMON_EDIT_SPACE));
				} else {
					mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
				}
			} else {
				// Japanese composition still in progress consumes the key without inserting.
				if (sSystemLanguage.equals("ja")) {
					if (mEditText.getEditTextLangJapan().getJapanComposingText().getSize() > 0)
						return 1;
				}
				mEditText.insertBufferData(ch);

				// The word is read after the space is inserted but before the cursor moves, so the
				// word that ends at the character before the cursor is the one announced.
				String sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
				if (mEditText.getEditTextLangKorea().getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE)
					mEditText.setCursorPosX(mEditText.getCursorPosX() + 4);
				mEditText.onWordWrap();
				// Spell checking runs only in multi-line controls and the word processor.
				if (mEditText.getControlMultiLine() || mEditText.getEditTextWord().getWordProcessor()) {
					mEditText.executeSpellCheck();
				}
				// At punctuation level 0 with word-and-character echo, the word goes through
				// changePunctuation before it is spoken.
				if (mEditText.getEditTextOption().getPunctuationLevel() == 0)// 전체
				{
					if (mEditText.getEditTextOption().isKeyBoardVoicedWordAndCharacters())// Word
					{
						sWord = HimsEditSoundFunc.getInstance(mContext)
								.changePunctuation(mContext, sWord, true, mEditText.getEditTextMath().getActivityMathMode());
					}
				}
				// Example: "010 대시 5" becomes "공-일-공 대시 5" because the first three characters are
				// replaced.
				if (sSystemLanguage.equals("ko") && sWord.startsWith("010 대시")) {
					sWord = "공-일-공" + sWord.substring(3);
				}
				if (mEditText.getEditTextOption().isKeyBoardVoicedWordAndCharacters()) {
					String sWord1 = sWord.replace("\n", "");
					mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(sWord1);
				} else {
					if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS) {// 스페이스
																				// 출력하기 위해서...
						mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(mContext.getString(R.string.COMMON_EDIT_SPACE));
					} else {
						mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
					}
				}
			}
		} else {
			// At display position 0 there is no earlier word, so the space label is spoken only
			// when voice-all is on.
			mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
			mEditText.insertBufferData(ch);
			mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

			mEditText.onWordWrap();

			if (mEditText.getEditTextOption().isKeyBoardVoiceAll()) {
				mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(mContext.getString(R.string.COMMON_EDIT_SPACE));
			} else {
				mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
			}
		}
		// Resets the number sign again after the insert, and clears any block selection, since
		// typing ends it.
		mEditText.getEditTextDel().setNumberSignValue(false);
		mEditText.onBlockClear();

		return 1;
	}

	/**
	 * True for the word and the character-and-word echo settings.
	 */
	private boolean isOutputWord() {
		return mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS_AND_WORDS
				|| mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_WORDS;
	}

	/**
	 * Splits the line at the cursor. In a multi-line control the current sentence is cut into two
	 * text-buffer entries. In the word processor the buffer keeps only the text after the cursor.
	 * Japanese composition is committed first, and in a multi-line control that commit consumes
	 * the key. Read-only editors return 2.
	 */
	public int onBrailleKeyTextEnter() {
		if (sSystemLanguage.equals("ja")) {
			JpnImeProcess.getInstance().initJpnInputMode();
			mEditText.getEditTextLangJapan().getJapanBrlTable().initSelectedTable();
			if (mEditText.getEditTextLangJapan().checkingComposingText()) {
				String confirmText = mEditText.getEditTextLangJapan().getJapanComposingText().getComposingTextStr();
				mEditText.getEditTextLangJapan().getJapanComposingText().setComposingTextClear();
				mEditText.getEditTextLangJapan().getJapanComposingText().notifyChangeComposingText(mContext);
				mEditText.onOutputTTS_Char(confirmText);
				if (mEditText.getControlMultiLine()) {
					return 1;
				}
			}
		}
		if (mEditText.getReadOnlyMode()) // 안먹게 처리..
		{
			return 2;
		}

		// Editment Header
		textInputPrevious();
		// Clears the bullet and its count, and resets attributes, so they do not carry into the
		// new line.
		mEditText.getEditTextWord().setBullet("");
		mEditText.getEditTextWord().setBulletCount(0);

		mEditText.init_Attr();

		if (mEditText.getControlMultiLine()) {
			String sGetEnterData = mEditText.getEditTextOutput().getEnterString();

			/* 아랍-영어인 경우 더 입력되는 문자열 처리 */
			boolean bInsertEnglish = false;
			if (mEditText.getBrailleCodeValue() == 7) {
				if (mEditText.getEditTextLangArabic().isArabicFunction()) {
					if (!HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
						bInsertEnglish = true;
					}
				}
			}

			// The newline is inserted and passed, so the substring below includes it in the first
			// half.
			mEditText.insertBufferData((char) 10);
			mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
			StringBuffer temp = new StringBuffer();
			String sBrl = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());

			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				temp.append(sBrl);
			} else {
				temp.append(mEditText.getEditTextTranslate().brlToStr(sBrl));
			}

			// An empty text buffer gets its first entry; otherwise the current sentence line is
			// overwritten with the first half.
			if (mEditText.getLineSize() == 0) {
				mEditText.getTextBuffer().add(temp);
			}

			else {
				mEditText.getTextBuffer().set(mEditText.getCurrSentenceLine(), temp);
			}
			// The text after the cursor becomes the editor's buffer. Japanese default input keeps
			// it untranslated and rebuilds the Japanese braille copy.
			String newLine = mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX());
			mEditText.makeBufferData(newLine);

			temp = new StringBuffer();
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				temp.append(newLine);
				mEditText.getEditTextLangJapan().setBrlDataOriginalJapan(
						new StringBuffer(mEditText.getEditTextTranslate().strToBrl(mEditText.getBrlDataOriginal().toString(), true)));
			} else {
				temp.append(mEditText.getEditTextTranslate().brlToStr(newLine));
			}

			// Y is moved first, so the second half is added at the index getCurrSentenceLine
			// returns after the move, and X goes to 0.
			mEditText.setCursorPosY(mEditText.getCurrSentenceLine() + 1);

			mEditText.getTextBuffer().add(mEditText.getCurrSentenceLine(), temp);
			mEditText.setCursorPosX(0);

			/* 아랍어에서 더 입력되는 데이터 문자열 처리 */
			if (bInsertEnglish) {
				String strData = " \u007f";
				mEditText.InsetPasteData(strData, true);
			}

			mEditText.onWordWrap();
			// Under "ko" an ENTER label is spoken as the paragraph label when word echo is on.
			// Otherwise the output call gets an empty string and the flags differ.
			if (sSystemLanguage.equals("ko") && sGetEnterData.equals(mContext.getString(R.string.COMMON_EDIT_ENTER))) {
				sGetEnterData = mContext.getString(R.string.COMMON_EDIT_PARAG);
				if (!isOutputWord()) {
					mEditText.getEditTextOutput().onOutputTTSChar("", true, false, true);
				} else {
					mEditText.getEditTextOutput().onOutputTTSChar(sGetEnterData, true, false);
				}
			} else {
				if (!isOutputWord()) {
					mEditText.getEditTextOutput().onOutputTTSChar("", true, true, true);
				} else {
					if (sSystemLanguage.equals("ja")) {
						mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_PARAG));
					} else {
						mEditText.getEditTextOutput().onOutputTTSChar(sGetEnterData);
					}
				}
			}

			// Clears the selection and re-checks spelling after the split.
			mEditText.getEditTextBlock().onBlockClear();
			mEditText.executeSpellCheck();
		} else if (mEditText.getEditTextWord().getWordProcessor()) {
			String newLine = mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX());
			// makeBufferData receives only the text after the cursor.
			mEditText.clear(true);
			mEditText.makeBufferData(newLine);

			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				mEditText.getEditTextLangJapan().setBrlDataOriginalJapan(
						new StringBuffer(mEditText.getEditTextTranslate().strToBrl(mEditText.getBrlDataOriginal().toString(), true)));
			}

			mEditText.onWordWrap();
			mEditText.executeSpellCheck();
		}

		// Sentence boundaries are rebuilt from the translated buffer after every path that reaches
		// here.
		mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));

		return 1;
	}

	/**
	 * True when math mode is enabled, the word processor is active, and either the editor is in
	 * math mode or isCheckMath reports math.
	 */
	private boolean isMathPosition() { // 수학관련만 처리되도록
		return mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()
				&& (mEditText.getMathMode() || mEditText.getEditTextMath().isCheckMath());
	}

	/**
	 * Speech text for one character. In a math position it is the math reading of the character
	 * before the cursor, falling back to the general reader when that is empty. A mask other than
	 * 15 is read with mask 15. French braille-document characters are converted to US key
	 * characters first.
	 */
	private String getTTSChar(char ch, int pPrevChar, int nGradeMode) {
		if (isMathPosition()) { // 수학관련만 처리되도록
			String sTTS = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() - 1,
					mEditText.getCursorPosX());
			if (sTTS.isEmpty())
				return HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, pPrevChar, nGradeMode, mEditText.getBrailleCodeValue(),
						mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
			return sTTS;
		}

		if (mEditText.getMask() != 15) {
			return HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, pPrevChar, nGradeMode, mEditText.getBrailleCodeValue(),
					mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), 15);
		}

		// pPrevChar and ch are each turned into a French key code and then into the US character
		// for that code. 0 is left as it is.
		if (mEditText.getEditTextLangFrance().isBrailleDocumentMode((char) pPrevChar) && pPrevChar != 0) {
			pPrevChar = HanKeyTable.getCharValueUS(HanKeyTable.getKeyCodeFR(String.format("%c", pPrevChar)));
		}

		if (mEditText.getEditTextLangFrance().isBrailleDocumentMode(ch) && ch != 0) {
			ch = HanKeyTable.getCharValueUS(HanKeyTable.getKeyCodeFR(String.format("%c", ch)));
		}

		String brailleData = mEditText.getBrlDataOriginal().toString();
		// With French braille table 0 the whole buffer is converted before reading, so the context
		// matches the converted characters.
		if (mEditText.getEditTextLangFrance().isBrailleDocumentMode() && mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0) {
			brailleData = mEditText.getEditTextLangFrance().convertBrailleFR(brailleData);
		}

		return HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, pPrevChar, nGradeMode, mEditText.getBrailleCodeValue(), mEditText.getLanguage(),
				mEditText.getCursorPosX(), brailleData, mEditText.getMask());
	}

	/**
	 * Character two before the cursor, which is the one before the character just inserted, since
	 * callers have already advanced the cursor. Returns 0 when the cursor is at 0 or 1.
	 */
	private int getPrevChar() {
		int pPrevChar = 0;

		if (mEditText.getCursorPosX() > 1) {
			pPrevChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2);
		}

		return pPrevChar;
	}

	/**
	 * Chooses the speech for grades 0 and 1 by language. A "ko" braille-only file speaks the raw
	 * character. Arabic (control type not 6) uses the Arabic reader, and "da", "iw" and "fr" use
	 * getTTSChar with the previous character.
	 */
	private String getInputTTSGrade(int keyCode, char ch, int nGradeMode) {
		int pPrevChar = 0;
		String sTTS;

		if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {
			sTTS = String.valueOf(ch);
		} else if (mEditText.getEditTextLangArabic().isArabicFunction() && (mEditText.GetControlType() != 6)) {
			sTTS = mEditText.getEditTextLangArabic().getTTSChar(ch, nGradeMode);
		} else if (sSystemLanguage.equals("da") || sSystemLanguage.equals("iw")) {
			sTTS = getTTSChar(ch, getPrevChar(), nGradeMode);
		} else if (sSystemLanguage.equals("fr")) {
			String strInputKeyChar;
			if (mEditText.getEditTextLangFrance().isBrailleDocumentMode(ch)) {
				// 8192 equals 0x2000, so the test checks that bit and the XOR clears it. The
				// character is then looked up again in table 3 without it.
				int nKeyCodeNoShift = HanKeyTable.getKeyCode(String.format("%c", getUSKeyValue(keyCode)));
				if ((nKeyCodeNoShift & 0x2000) == 8192) {
					nKeyCodeNoShift = nKeyCodeNoShift ^ 0x2000;
				}
				ch = HanKeyTable.getCharValue(mContext, nKeyCodeNoShift, 3);
			}
			pPrevChar = getPrevChar();
			strInputKeyChar = getTTSChar(ch, pPrevChar, nGradeMode);
			sTTS = strInputKeyChar;
		} else {
			// Inside an undefined-character sequence the undefined reading is used. Japanese
			// braille mode translates the reading back to text.
			if (mEditText.getEditTextLangKorea().isUndefineCharacterPrevChar(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) { // 예)
																																					// "[encoding"
																																					// 사이에
																																					// 한글인
																																					// 경우
				sTTS = HimsEditSoundFunc.getUndefineString(mContext, ch);
			} else if (sSystemLanguage.equals("ja") && mEditText.getEditTextWord().isBrailleMode()) {
				sTTS = mEditText.getEditTextTranslate().brlToStr(getTTSChar(ch, getPrevChar(), nGradeMode));
			} else {
				// Characters below 32 are read through the control-character sound list.
				if (ch < (char) 32) {
					sTTS = HimsEditSoundFunc.getInstance(mContext).getControlCharSound(mContext, ch);
				} else {
					sTTS = getTTSChar(ch, getPrevChar(), nGradeMode);
				}
			}
		}
		return sTTS;
	}

	/**
	 * Runs after the character is already in the buffer. It moves the cursor past it, plus four in
	 * undefine mode, and re-wraps. It then builds speech by grade and echo setting and outputs it
	 * only with voice-all.
	 */
	public void onBrailleKeyInput(char ch, int keyCode) {
		LOGGER.d("onBrailleKeyInput 1");
		mEditText.updateTextBuffer();
		LOGGER.d("onBrailleKeyInput 2");
		mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

		if (mEditText.getEditTextLangKorea().getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE) { // 예) undefineSign을 삽입할 경우.. 0 체크합니다..
			mEditText.setCursorPosX(mEditText.getCursorPosX() + 4);
		}
		// UNDIFINE_NEXT lasts for one character, so it goes back to NONE here.
		if (mEditText.getEditTextLangKorea().getUndefineMode() == HanEditTextLangKorea.UNDEFINE_TYPE.UNDIFINE_NEXT)
			mEditText.getEditTextLangKorea().setUndefineMode(HanEditTextLangKorea.UNDEFINE_TYPE.NONE);
		LOGGER.d("onBrailleKeyInput 3");
		mEditText.onWordWrap();
		LOGGER.d("onBrailleKeyInput 4");

		int nGradeMode = mEditText.getGrade();
		String sTTS;

		// Grades 0 and 1 use the language-specific reading. Other grades speak the raw character,
		// except in a math position.
		if (nGradeMode == 1 || nGradeMode == 0) {
			sTTS = getInputTTSGrade(keyCode, ch, nGradeMode);
		} else {
			if (isMathPosition()) { // 수학관련만 처리되도록
				sTTS = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() - 1,
						mEditText.getCursorPosX());
				if (sTTS.isEmpty())
					sTTS = String.valueOf(ch);
			} else
				sTTS = String.valueOf(ch);
		}

		// Echo off silences the character. Word echo keeps only a single space string, so letters
		// are not spoken one by one.
		if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {// 말하기 반향
			sTTS = "";
		} else if (mEditText.getEditTextOption().isKeyBoardVoiceWord()) {// 단어
			if (!sTTS.equals(" ")) {
				sTTS = "";
			}
		} else {// 문자
			// For masks 5, 6 and 22 a braille number is spoken as its digit value.
			if (mEditText.getMask() == 5 || mEditText.getMask() == 6 || mEditText.getMask() == 22) {
				if (HanEditTextUtil.isBrailleNumber(ch)) {
					sTTS = String.valueOf(HanEditTextUtil.charToNum(ch));
				}
			} else if (sSystemLanguage.equals("ko")) {
				sTTS = mEditText.getEditTextLangKorea().getTTSChar(sTTS, ch);
			}
		}
		LOGGER.d("onBrailleKeyInput 5");
		// A space typed after a non-space, with word-and-character echo, announces the word ending
		// two characters back.
		if (ch == ' ' && mEditText.getCursorPosX() > 1 &&
				mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) != ' ' &&
				mEditText.getEditTextOption().isKeyBoardVoicedWordAndCharacters()) {
			sTTS = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX() - 2);
		}
		sTTS = HanEditTextUtil.getChangeToMessage(mContext, sTTS);

		if (mEditText.getEditTextOption().isKeyBoardVoiceAll()) {
			mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(sTTS);
		} else {
			mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
		}

		LOGGER.d("onBrailleKeyInput 6");
		mEditText.getEditTextBlock().onBlockClear();
	}

	public void setControlCharMode(CONTROL_CHAR_TYPE value) {
		mControlCharMode = value;
	}

	/**
	 * Enabling resets the mode to NONE. Disabling leaves the mode unchanged, but
	 * isActivityInputControlChar then returns false.
	 */
	public void setSupportInputControlChar(boolean bControlChar) {
		mbSupportInputControlCharMode = bControlChar;
		if (bControlChar)
			mControlCharMode = CONTROL_CHAR_TYPE.NONE;
	}

	public boolean isActivityInputControlChar() {
		return mbSupportInputControlCharMode == true && mControlCharMode != CONTROL_CHAR_TYPE.NONE;
	}

	// 대문자 전환
	public String onChangeCaps(boolean bDefault) {
		String str = "";
		// With bDefault true it resets caps, undefine and control modes and returns an empty
		// string. Otherwise it steps caps NONE to CAP_NEXT to CAP_START to NONE and returns the
		// announcement for the new state.
		if (bDefault) {
			mCapsMode = CAPITAL_TYPE.NONE;
			mEditText.getEditTextLangKorea().setUndefineMode(HanEditTextLangKorea.UNDEFINE_TYPE.NONE);
			mControlCharMode = CONTROL_CHAR_TYPE.NONE;
		} else {
			if (mCapsMode == CAPITAL_TYPE.NONE) {
				mCapsMode = CAPITAL_TYPE.CAP_NEXT;
				str = mContext.getString(R.string.COMMON_EDIT_UPPER_NEXT);
			} else if (mCapsMode == CAPITAL_TYPE.CAP_NEXT) {
				mCapsMode = CAPITAL_TYPE.CAP_START;
				str = mContext.getString(R.string.COMMON_EDIT_UPPER_TO);
			} else if (mCapsMode == CAPITAL_TYPE.CAP_START) {
				mCapsMode = CAPITAL_TYPE.NONE;
				str = mContext.getString(R.string.COMMON_EDIT_UPPER_NULL);
			} else {
				str = "";
			}
		}
		return str;
	}

	public CAPITAL_TYPE getCapMode() {
		return mCapsMode;
	}

	public void setCapMode(CAPITAL_TYPE value) {
		mCapsMode = value;
	}

	public boolean isUpperCaseMode() {
		return mCapsMode == CAPITAL_TYPE.CAP_NEXT || mCapsMode == CAPITAL_TYPE.CAP_START;
	}

	/**
	 * Writes at the cursor without moving it; onBrailleKeyInput advances it afterwards. In either
	 * caps mode a-z is shifted down by 32, so 'a' (97) becomes 'A' (65).
	 */
	public void inputData(char ch) {
		LOGGER.d("input data:: ch = " + ch);
		if (ch >= 'a' && ch <= 'z') {
			if (mCapsMode == CAPITAL_TYPE.CAP_NEXT || mCapsMode == CAPITAL_TYPE.CAP_START) {
				mEditText.insertBufferData((char) (ch - 32));
			} else {// 소문자
				mEditText.insertBufferData(ch);
			}
		}

		else {
			mEditText.insertBufferData(ch);// others
		}

		// CAP_NEXT ends after any character, not just letters.
		if (mCapsMode == CAPITAL_TYPE.CAP_NEXT) {
			onChangeCaps(true);
		}
	}

	/**
	 * Decides where the next input goes. In clear mode, outside the word processor, the cursor
	 * jumps to the buffer end. With mbBottom, a cursor on the last character of a wrapped line
	 * moves past it.
	 */
	public void textInputPrevious() {
		if (mEditText.getClearModeValue() && !mEditText.getEditTextWord().getWordProcessor()) {
			mEditText.setCursorPosX(mEditText.getBufferLength());
		}

		if (mbBottom) {
			int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());

			int iPos;
			// On the last line iPos is the buffer end, less one for a trailing newline. Otherwise
			// it is one before the next line's start. Example: next line at 20 gives 19, and a
			// cursor at 19 over a non-newline moves to 20.
			if (iLine + 1 == mEditText.getLineCount()) {// 마지막 라인...
				iPos = mEditText.getBufferLength();
				if (iPos > 0 && mEditText.getBrlDataOriginal().substring(iPos - 1).equals("\n")) {
					iPos--;
				}
			} else {
				iPos = mEditText.getLineWordWap(iLine + 1) - 1;
			}

			if (iPos == mEditText.getCursorPosX() && mEditText.getBufferLength() != mEditText.getCursorPosX()
					&& mEditText.getBrlDataOriginal().charAt(iPos) != '\n') {
				mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
			}
		}
	}

	/**
	 * True when bit 0x20000 or 0x200 is set together with bit 0x2000.
	 */
	private boolean isCombinationKey(int keyCode) {
		return (((keyCode & 0x20000) == 0x20000 || (keyCode & 0x200) == 0x200) && ((keyCode & 0x2000) == 0x2000));
	}

	/**
	 * Filters keys for "ko" input and returns false, after an empty speech output, when a key must
	 * be ignored. Combination keys are refused except for 0x26a00 and 0x27E00, when control type
	 * is not 6 and braille mode is off or HBL braille mode is on.
	 */
	private boolean checkInputDefaultKeyKorea(int keyCode) {
		int iEnter = HanBrailleKey.GetEnterKey(mContext);
		int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);
		/*
		 * 변환표의 2번째 모두글자는 고정위치 모두선택편집 및 삭제 고정id
		 */
		if (keyCode != 0x26a00 && keyCode != 0x27E00) {
			if (mEditText.GetControlType() != 6 && ((mEditText.getEditTextWord().isBrailleMode() == false || mEditText.getEditTextWord().getHBLBrailleMode()))) {
				if (isCombinationKey(keyCode)) { // CTRL+다국어 사용 안함
					mEditText.getEditTextOutput().onOutputTTSChar("");
					return false;
				}

			}
		}
		// A key containing every enter bit whose character is not ASCII is refused unless
		// isSpecialCharacter accepts it. A backspace-bit key with a non-ASCII character is always
		// refused.
		if ((iEnter & keyCode) == iEnter) {
			char ch = HanKeyTable.getCharValue(mContext, keyCode);
			if (!HanEditTextUtil.isASCIICharacter(ch)) {
				if (!mEditText.getEditTextMove().isSpecialCharacter(ch)) {

					mEditText.getEditTextOutput().onOutputTTSChar("");
					return false;
				}
			}
		} else if ((iBackSpace & keyCode) == iBackSpace) {
			char ch = HanKeyTable.getCharValue(mContext, keyCode);
			if (!HanEditTextUtil.isASCIICharacter(ch)) {

				mEditText.getEditTextOutput().onOutputTTSChar("");
				return false;
			}
		}
		return true;
	}

	/**
	 * At grade 2 with caps on, the five listed key codes get bit 0x2000 added. Example: 16896
	 * (0x4200) becomes 25088 (0x6200).
	 */
	private int changInputDefaultKey(int keyCode) {
		if (mCapsMode != CAPITAL_TYPE.NONE) {// 대문자
			if (keyCode == 16896 || keyCode == 84480 || keyCode == 104960 || keyCode == 49664
					|| keyCode == 121344) {
				return (keyCode | 0x2000);
			}
		}
		return keyCode;
	}

	/**
	 * A key with bit 0x20000 or 0x200 is looked up in table 0 with 0x2000 added. Otherwise the
	 * table-0 result is folded from `{}~| to @[]^\, each 0x20 lower in ASCII, e.g. '{' 0x7B to '['
	 * 0x5B.
	 */
	private char getUSKeyValue(int keyCode) {
		char ch = (char) 0;

		if ((keyCode & 0x20000) == 0x20000 || (keyCode & 0x200) == 0x200) {
			ch = HanKeyTable.getCharValue(mContext, keyCode | 0x2000, 0);
		} else {
			ch = HanKeyTable.getCharValue(mContext, keyCode, 0);
			if (ch == '`') {
				ch = '@';
			} else if (ch == '{') {
				ch = '[';
			} else if (ch == '}') {
				ch = ']';
			} else if (ch == '~') {
				ch = '^';
			} else if (ch == '|') {
				ch = '\\';
			}
		}
		return ch;
	}

	/**
	 * In a control mode, the key's control value is inserted and announced, and 1 is returned.
	 * NEXT goes back to NONE even when the key has no control value. 3 lets onInputDefaultKey
	 * continue with normal input.
	 */
	private int inputControlChar(int keyCode) {
		int nControlChar = -1;
		if (mControlCharMode == CONTROL_CHAR_TYPE.CONTROL_CHAR_NEXT || mControlCharMode == CONTROL_CHAR_TYPE.CONTROL_CHAR_START) {
			nControlChar = HanKeyTable.getControlIntValue(keyCode);
		}

		if (mControlCharMode == CONTROL_CHAR_TYPE.CONTROL_CHAR_NEXT) {
			mControlCharMode = CONTROL_CHAR_TYPE.NONE;
		}

		if (nControlChar != -1) {
			inputData((char) nControlChar);
			onBrailleKeyInput((char) nControlChar, keyCode);
			return 1;
		}
		return 3;
	}

	/**
	 * Looks the character up again after getInputChar returns 1. Braille code other than 3 uses
	 * the default table, French table 0 uses table 3, and other French tables use table 0 with the
	 * modifier handling of getUSKeyValue.
	 */
	private char getFranceInputKeyAgain(int keyCode) {
		if (mEditText.getBrailleCodeValue() != 3) {
			return HanKeyTable.getCharValue(mContext, keyCode);
		}
		if (mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0) {
			return HanKeyTable.getCharValue(mContext, keyCode, 3);
		} else {
			if ((keyCode & 0x20000) == 0x20000
					|| (keyCode & 0x200) == 0x200) {
				return HanKeyTable.getCharValue(mContext, keyCode | 0x2000, 0);
			} else {
				return HanKeyTable.getCharValue(mContext, keyCode, 0);
			}
		}
	}

	/**
	 * Braille code other than 3 uses the editor's own code as the table. French table 1, or US
	 * table mode, goes through getUSKeyValue, and table 0 uses table 3. Any other table leaves 0,
	 * which the caller refuses.
	 */
	private char getFranceInputKey(int keyCode) {
		char ch = 0;
		if (mEditText.getBrailleCodeValue() != 3) {
			return HanKeyTable.getCharValue(mContext, keyCode, mEditText.getBrailleCodeValue());
		}

		if (mEditText.getEditTextLangFrance().getFranceBrailleTable() == 1 || mEditText.getEditTextLangFrance().isUSTableMode()) {
			ch = getUSKeyValue(keyCode);
		} else if (mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0) {
			ch = HanKeyTable.getCharValue(mContext, keyCode, 3);
		}
		return ch;
	}

	/**
	 * A key with bit 0x20000 or 0x200 is looked up with 0x2000 added; otherwise the key code is
	 * used as is.
	 */
	private char getItalyInputKey(int keyCode) {
		char ch = (char) 0;
		if ((keyCode & 0x20000) == 0x20000 || (keyCode & 0x200) == 0x200) {
			ch = HanKeyTable.getCharValue(mContext, keyCode | 0x2000);
		} else {
			ch = HanKeyTable.getCharValue(mContext, keyCode);
		}
		return ch;
	}

	private char getHebrewInputKey(int keyCode) {
		// 입력 언어를 잠시 0으로 바꿔 키 값을 구한 뒤 원래 값으로 되돌린다.
		int nTemp = HanKeyTable.getMiHebrewInputLanguage();
		// HanKeyTable keeps this setting at class level, so it has to be restored right after the
		// lookup or later lookups would change.
		HanKeyTable.setHebrewInputLanguage(0);
		char ch = HanKeyTable.getCharValue(mContext, keyCode);
		HanKeyTable.setHebrewInputLanguage(nTemp);
		return ch;
	}

	private char getArabicInputKey(int keyCode) {
		char ch;
		// With view grade 2 and an English switch at the cursor, the Arabic table gives the plain
		// character; otherwise the default table is used.
		if (mEditText.getViewInputGrade() == 2 && HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) { // 아랍-영어2 그레이드
																																			// // 선택시 입력 키값은
																																			// // 일반문자 값.
			ch = HanKeyTable.getCharValueArabic(keyCode);
		} else {
			ch = HanKeyTable.getCharValue(mContext, keyCode);
		}
		return ch;
	}

	/**
	 * Returns a character, or one of the values 1 and 6 as signals that onInputDefaultKey returns
	 * directly. Control type 6, or type 5 outside the file manager, follows the JapanComputerInput
	 * option. Other controls follow the Japanese language mode.
	 */
	private char getJapanInputKey(int keyCode) {
		char ch = 0;
		if (mEditText.GetControlType() == 6 || (mEditText.GetControlType() == 5 && !mEditText.getFileManager())) {
			if (HanOption.getOption(mContext, "JapanComputerInput", 0) == 0) {// 일본어
																				// 컴퓨터
																				// 점자
																				// 입력

				ch = mEditText.getEditTextLangJapan().getJpnComputerBrl(keyCode);
				// 0 from the computer-braille table means no character, so the key is reported as
				// handled with 1.
				if (ch == 0) {
					return 1;
				}
			} else if (HanOption.getOption(mContext, "JapanComputerInput", 0) == 1)
			{
				ch = HanKeyTable.getCharValue(mContext, keyCode);
			}
		} else {
			if (mEditText.getEditTextOption().getJapanLanguageMode() == 2) {
				ch = HanJPUSKeyTable.getCharValue(keyCode);
			} else if (mEditText.getEditTextOption().getJapanLanguageMode() != 3) {
				// Modes other than 2 and 3 hand the key to insertMatchingJapaneseChar: a result of
				// 2 maps to 6, and anything else to 1.
				if (mEditText.getEditTextLangJapan().insertMatchingJapaneseChar(keyCode) == 2) {
					return 6;
				}
				return 1;
			} else {
				if (mEditText.getHanGlobalOption("ViewInputGrade") == 3) {
					/** 일본어 - 컴퓨터점자 **/
					ch = mEditText.getEditTextLangJapan().getJpnComputerBrl(keyCode);
					if (ch == 0) {
						return 1;
					}
				} else {
					ch = HanKeyTable.getCharValue(mContext, keyCode);
				}

			}
		}
		return ch;
	}

	/**
	 * Upper-case lookup with added modifier bits. For "ko" outside grade 2 it returns 0 except for
	 * a braille-only file, where values above 126 also become 0. A 0 makes onInputDefaultKey fall
	 * back to the plain lookup.
	 */
	private char getUpperInputKey(int keyCode) {
		char ch = 0;
		if (sSystemLanguage.equals("ko") && mEditText.getGrade() != 2) {
			if (mEditText.getEditTextWord().isOnlyBrlFileMode()) {
				keyCode = keyCode | 0x2000 | 0x200;
				ch = HanKeyTable.getCharValue(mContext, keyCode);
				if (ch > 126) {
					ch = 0;
				}
			} else {
				ch = 0;
			}
		} else if (sSystemLanguage.equals("fr")) {
			// French adds only bit 0x200. Other languages add both 0x2000 and 0x200.
			ch = HanKeyTable.getCharValue(mContext, keyCode | 0x200);
		} else if (sSystemLanguage.equals("ja")) {
			if (mEditText.getEditTextOption().getJapanLanguageMode() == 2) {
				keyCode = keyCode | 0x2000 | 0x200;
				ch = HanJPUSKeyTable.getCharValue(keyCode);
			} else {
				keyCode = keyCode | 0x2000 | 0x200;
				ch = HanKeyTable.getCharValue(mContext, keyCode);
			}
		} else {
			keyCode = keyCode | 0x2000 | 0x200;
			ch = HanKeyTable.getCharValue(mContext, keyCode);
		}
		return ch;
	}

	/**
	 * Main path for character keys. It runs Japanese IME handling, refuses read-only input, sets
	 * the insert position, and applies grade-2 caps and "ko" filtering. It then looks the key up,
	 * rewrites it with getInputChar, and inserts and announces the result. Results used here are
	 * 1, 4 and 6, plus 2 on the caps path.
	 */
	public int onInputDefaultKey(int keyCode) {
		char ch;

		int iEnter = HanBrailleKey.GetEnterKey(mContext);

		// In Japanese default input the IME callback is registered first. A false result from
		// japanIMEProcess ends the key with 4; in CE controls outside the file manager case it is
		// not run.
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			mEditText.getEditTextLangJapan().setJpnImeCallbackListener(); /** 메시지 수신 등록 **/
			LOGGER.d("Editor : " + this);
			if (mEditText.GetControlType() == 5 && mEditText.getFileManager()) {
				if (!JpnImeProcess.getInstance().japanIMEProcess(mEditText, keyCode, false))
					return 4;
			} else {
				if (!mEditText.getControlCE()) {
					if (!JpnImeProcess.getInstance().japanIMEProcess(mEditText, keyCode, false))
						return 4;
				}
			}
		}

		if (mEditText.getReadOnlyMode()) {// 지정문자만 음성출력되고 입력 안되는 모드
			return 6;
		}

		// Editment Header
		textInputPrevious();

		if (mEditText.getGrade() == 2) {
			keyCode = changInputDefaultKey(keyCode);
		}

		if (sSystemLanguage.equals("ko")) {
			if (!checkInputDefaultKeyKorea(keyCode)) {
				return 6;
			}
		}

		// A code carrying bit 0x2000 without 0x20000 or 0x200 is refused with an empty speech
		// output.
		if ((keyCode & 0x20000) != 0x20000
				&& (keyCode & 0x200) != 0x200
				&& (keyCode & 0x2000) == 0x2000) {
			mEditText.getEditTextOutput().onOutputTTSChar("");
			return 6;
		}

		if (isUpperCaseMode()) {
			ch = getUpperInputKey(keyCode);

			// If the upper-case lookup gives no character, the plain lookup is tried. "ko"
			// braille-only files refuse values above 126.
			if (ch == 0) {// ctrl, shift 모두 눌러졌는데, 문자가 없을 경우.
				ch = HanKeyTable.getCharValue(mContext, keyCode);
				if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode() && (ch > 126 || ch == 0)) {
					mEditText.getEditTextOutput().onOutputTTSChar("");
					return 6;
				}
			}

			// On the caps path the signals 1 and 2 from getInputChar are returned to the caller as
			// they are.
			ch = getInputChar(ch, true);
			if (ch == (char) 2 || ch == (char) 1)
				return (int) ch;

		} else { /** 편집모드 기본이 대문자 임 소문자로 전환 되어야함. **/
			// Per-language lookup for lower-case input. Each branch leaves 0 in ch when the key
			// has no character, and the check below refuses it with 6.
			LOGGER.d("OnBrailleKey_Text 2");
			if (sSystemLanguage.equals("fr") && mEditText.getEditTextLangFrance().isWordProcessorInputMode()) {
				ch = getFranceInputKey(keyCode);
			} else if (sSystemLanguage.equals("ja") && mEditText.getEditTextWord().isBrailleMode() == false) {
				ch = getJapanInputKey(keyCode);
				if (ch == 6 || ch == 1)
					return (int) ch;
			} else if (sSystemLanguage.equals("it") && mEditText.getBrailleCodeValue() == 5) { /** 이태리어 **/
				ch = getItalyInputKey(keyCode);
			} else if ((mEditText.GetControlType() == 6) && mEditText.getEditTextLangHebrew().isHebrewLanguage()) { /**
																																		 * 히브리어
																																		 * 전용
																																		 * 키보드
																																		 * 사용
																																		 * **/
				ch = getHebrewInputKey(keyCode);
			} else if (mEditText.getEditTextLangArabic().isArabicFunction() && mEditText.getBrailleCodeValue() == 7
					&& (mEditText.GetControlType() != 6)) {/** 아랍 - (한컴 백프로 + 한컴 글로벌 키보드) **/
				ch = getArabicInputKey(keyCode);

				/*
				 * 한컴백프로 - 한컴글로벌 키보드 입력시.. 수신값이 괄호는 ')', '(' 값으로 받음.. 이경우 글로벌키보드 "(" 시에만
				 * 일반번역기 사용할 수 있도록...
				 */
				if (mEditText.getViewInputGrade() != 2) {
					if (ch >= 127) {
						ch = 0;
					}
				}

			} else if (sSystemLanguage.equals("fr") && !(mEditText.getEditTextWord().getWordProcessor()) && !(mEditText.getControlCE())
					&& mEditText.getEditTextLangFrance().isUSTableMode()) { // 불어일때 Table 1일때 Alt+키 처리
				ch = getUSKeyValue(keyCode);
			} else {
				// In the word processor, key code 158208 gives a tab (char 9).
				if (mEditText.getEditTextWord().getWordProcessor() && keyCode == 158208)
					ch = String.format("%c", 9).charAt(0);
				else
					ch = HanKeyTable.getCharValue(mContext, keyCode);
			}
			LOGGER.d("OnBrailleKey_Text 3");
			if (ch == 0) {
				return 6;
			}

			// For "fr" and "da", control characters other than tab are refused.
			if ((sSystemLanguage.equals("fr") || sSystemLanguage.equals("da"))) {
				if (ch < 32 && ch != '\t')
					return 6;
			}

			// For "en" with US/UEB or braille code 6, characters above 126 are refused outside
			// grade 2. At grade 2 they are refused only in math activity mode.
			if (sSystemLanguage.equals("en")) {
				if (mEditText.isBrailleCodeUSAndUEB() || mEditText.getBrailleCodeValue() == 6) {
					if (mEditText.getGrade() != 2) {
						if (ch > 126) // ASCII-Code 벗어나는 것들은 무시한다.
							return 6;
					} else if (mEditText.getEditTextMath().getActivityMathMode()) {
						if (ch > 126)
							return 6;
					}
				}
			}

			if (mbSupportInputControlCharMode == true) {
				if (inputControlChar(keyCode) == 1) {
					return 1;
				}
			}

			// 2 means refused. 1 means getInputChar already wrote the character and moved the
			// cursor past it.
			ch = getInputChar(ch, false); // 간편 입력 가능한 경우 문자가 변경해서 keyEvent로 전환하여 재입력할 수 있도록 수정
			if (ch == 2)
				return 6;

			if (ch == 1) {
				if (sSystemLanguage.equals("fr") && mEditText.getEditTextLangFrance().isWordProcessorInputMode()) {
					ch = getFranceInputKeyAgain(keyCode);
				} else {
					ch = HanKeyTable.getCharValue(mContext, keyCode);
				} // if 불어 2

				// The cursor goes back one because onBrailleKeyInput advances it by one. ch is
				// looked up again so the spoken character is the key's own.
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1); // 입력위치 한칸 앞으로 옮김
				onBrailleKeyInput(ch, keyCode);
				return 1;
			}
		}

		LOGGER.d("사용자가 입력한 글자 ====== " + ch);
		if (HimsCommonFunc.isExitKey(keyCode)) {
			return 6;
		}

		// The check state is kept only for the enter key in control type 4.
		if (keyCode != iEnter || mEditText.GetControlType() != 4) {
			mEditText.clearCheck();
		}
		// Counts one insert, plus four in undefine mode, so later undo logic sees every character
		// added.
		if (ch > 0) {
			// 한글 내부 코드 변경
			inputData(ch);
			mEditText.setInsertCount(mEditText.getInsertCount() + 1);
			if (mEditText.getEditTextLangKorea().getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE)
				mEditText.setInsertCount(mEditText.getInsertCount() + 4);
			onBrailleKeyInput(ch, keyCode);
		}

		return 1;
	}

	/**
	 * Rewrites a looked-up character before insertion. It returns the character to insert, 1 when
	 * it has already written the buffer itself and moved the cursor, or 2 to refuse. For "ko" it
	 * may delete the number marks before the cursor, adding to the delete count, or insert
	 * prefixes, adding to the insert count.
	 */
	public char getInputChar(char ch, boolean bUpper)
	{

		// Resets the delete count so it reflects only deletions made for this key.
		mEditText.setDeleteCount(0);

		// Control type 6, grade 2, undefine mode and special characters keep the character
		// unchanged.
		if (mEditText.GetControlType() == 6)
			return ch;

		if (mEditText.getGrade() == 2)
			return ch;

		if (mEditText.getEditTextLangKorea().getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE)
			return ch;

		if (mEditText.getEditTextMove().isSpecialCharacter(ch)) { // 특수문자의 경우 변경하지 않음
			return ch;
		}

		// Other languages only lower-case characters that came from the caps path.
		if (!sSystemLanguage.equals("ko")) { // 미국, 일본
			if (bUpper) {
				ch = Character.toLowerCase(ch);
			}
			return ch;
		}

		// 한국어
		if (mEditText.getEditTextWord().isOnlyBrlFileMode())
			return ch;

		// On the caps path '-', '/' and '=' map to fixed internal codes. Other characters are
		// lower-cased.
		if (bUpper) {
			if (ch == '-') {
				return (char) 0xde; // Caps keys _
			}
			if (ch == '/') {
				return (char) 0xad; // Caps keys ÷
			}
			if (ch == '=') {
				return (char) 0xdd; // Caps keys +
			}
			ch = Character.toLowerCase(ch);
		}

		// 한국어 반전 처리
		mEditText.clearCheck();
		// getMode decides, from the character and the text before the cursor, which branch below
		// rewrites the character.
		boolean bMode = HimsEditSoundFunc.getInstance(mContext).getMode(mContext, ch, mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getBrailleCodeValue());
		if (bMode) {
			// OR-ing 0x20 lower-cases A to J, so 'A' (0x41) becomes 'a' (0x61).
			if (ch >= 0x41 && ch <= 0x4a) {
				ch |= 0x20;
			}

			// A braille number is shifted by 0x5f. A 0xFC or '#' just before the cursor is
			// deleted, so the number marking is not doubled.
			if (HanEditTextUtil.isBrailleNumber(ch)) {
				ch += 0x5f; // 한숫자-->a #1으로 변경처리 <==> #1두번연속사용하기위해... ch + 0x5f
				if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\u00FC') {
					mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
					mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
					mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				}
				if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '#') {
					mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
					mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
					mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				}
			} else { // 한글로 반전됨
				// 0xFC, '-' and '\'' pass through unchanged, and '#' becomes 0xFC.
				if (ch == 0xfc) { // '#' ==> #
				} else if (ch == '#') { // 한숫자 두번 사용
					ch = 0xfc; // #1+#1
				}
				else if (ch == '-' || ch == '\'') { // //T1 단계 부호 ' '
				} else if (ch == '.') {
					// For '.', 0x8D is inserted first and the cursor moved past it. '.' is then
					// returned, so it is inserted after 0x8D.
					mEditText.insertBufferData((char) 0x8D);
					mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
					mEditText.setInsertCount(mEditText.getInsertCount() + 1);
				} else {
					// 한숫자
					if (Character.isDigit(ch) && !mEditText.getEditTextWord().isBrailleMode()) {
						// After a character that isSenseLowerNumber accepts, only digits 0 to 5
						// following 0xe7 are accepted. That 0xe7 is replaced by 0xf0 plus the
						// digit, e.g. '3' gives 0xF3, and 1 is returned.
						if (HimsEditSoundFunc.getInstance(mContext).isSenseLowerNumber(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() - 1)) {
							int nPrevChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);
							if (nPrevChar != 0xe7) { // 윗첨자 이외
								return '\2';
							} else {
								if (ch >= '0' && ch <= '5') {
									mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
									mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);

									mEditText.insertBufferData((char) (0xf0 + (ch - '0')));
									mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
									mEditText.setInsertCount(mEditText.getInsertCount() + 1);
									return '\1'; // 그외 특수문자는 처리하지 않음.// 해당 위치 체크..
								} else {
									return '\2';
								}
							}
						} else {
							// 한글에서 2를 치고 a#1 누르면 ( 크다.) 2를 삭제하기 추가
							if (ch == '0') { // a#10 => ㅁ}
								// '0' is refused here. Other digits remove any 0xFC and '#' before
								// the cursor and then write a three-character group.
								return '\2'; // 특수문자는 처리하지 않음.
							} else {
								if (mEditText.getCursorPosX() - 1 >= 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\u00FC') {
									mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1); // code가 a#와 2가
																								// 연속적으로 올경우
									mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
									mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
								}
								if (mEditText.getCursorPosX() - 1 >= 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '#') {
									mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1); // code가 a#와 2가
																								// 연속적으로 올경우
									mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
									mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
								}

								// The group is 0xd6, 0xa8, then 0xe7 plus (digit - 1). Example:
								// '3' writes 0xd6 0xa8 0xe9 and advances the cursor three places.
								mEditText.insertBufferData((char) 0xd6);
								mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
								mEditText.setInsertCount(mEditText.getInsertCount() + 1);

								mEditText.insertBufferData((char) 0xa8);
								mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
								mEditText.setInsertCount(mEditText.getInsertCount() + 1);

								mEditText.insertBufferData((char) (0xe7 + (ch - '1')));
								mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
								mEditText.setInsertCount(mEditText.getInsertCount() + 1);
								return '\1';
							}
						}
					} else {
						return '\2'; // 특수문자는 처리하지 않음.
					}
				}
			}
		} else {
			// In Korean mode, one of seven letters typed right after a number gets a 0xDE
			// separator inserted before it.
			if (mEditText.getLanguage() == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA) {
				// 한영 문장 분리 처리
				if (mEditText.getCursorPosX() > 0 && HanEditTextUtil.isSenseNumber(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1))) {
					if (isCheckSenseKorea(ch)) {
						mEditText.insertBufferData((char) 0xde);
						mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
						mEditText.setInsertCount(mEditText.getInsertCount() + 1);
					}
				}
				// 한글내부코드
				if (ch == '|') {
					// '|' becomes '\\', and every character but a space is shifted up by 128.
					// Example: 'a' (0x61) becomes 0xE1.
					ch = '\\';
				} /* << 부분 \ */
				if (ch != 32) { /* 한컴 백프로 예외처리 */
					ch += 128;
				}
			}
		}

		return ch;
	}

	/**
	 * The seven letters that, after a number, need the separator inserted by getInputChar.
	 */
	private boolean isCheckSenseKorea(char ch) {
		return (ch == 'c' || // c사/.3
				ch == 'i' || // i사 찌
				ch == 'e' || // e사
				ch == 'f' || // f사 찍
				ch == 'h' || // h사 찬
				ch == 'd' || // d사 눈
				ch == 'j'); // j사 찰
	}

	/**
	 * Space handling for "ja" before a normal space. 3 lets onBrailleKey insert a space. In modes
	 * 0 and 1 a matching-character result of 2 gives 6, and 5 resets input mode and gives 4. An
	 * active foreign-sign mode is reset and the space consumed with 1.
	 */
	private int checkJapanIMESpace(int keyCode) {
		if (!sSystemLanguage.equals("ja")) {
			return 3;
		}
		if (mEditText.getEditTextOption().getJapanLanguageMode() == 0
				|| mEditText.getEditTextOption().getJapanLanguageMode() == 1) {
			int insertJapanChar = mEditText.getEditTextLangJapan().insertMatchingJapaneseChar(keyCode);
			if (insertJapanChar == 2) {
				return 6;
			} else if (insertJapanChar == 5) {
				JpnImeProcess.getInstance().initJpnInputMode();
				return 4;
			}
		}

		if (JpnImeProcess.getInstance().getForeignSignFlag() != JpnImeProcess.INPUT_MODE.INPUT_MODE_OFF) {

			JpnImeProcess.getInstance().initJpnInputMode();
			mEditText.getEditTextLangJapan().getJapanBrlTable().initSelectedTable();
			mEditText.getEditTextLangJapan().getJapanComposingText().setComposingTextClear();
			return 1;
		} else {
			return 3;
		}

	}

	/**
	 * Dispatches the special key codes 131072 (enter), 8192 (space), 78848 (caps mode) and 95232
	 * (control-character mode). Any other code returns 3, so the caller can route it to
	 * onInputDefaultKey.
	 */
	public int onBrailleKey(int keyCode) {
		int ret;
		if (keyCode == 131072) {
			ret = onBrailleKeyTextEnter();
		} else if (keyCode == 8192) {

			ret = checkJapanIMESpace(keyCode);
			if (ret != 3) {
				return ret;
			}

			// Japanese input mode is reset both before and after the space, so the space neither
			// uses nor leaves composition state.
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
				JpnImeProcess.getInstance().initJpnInputMode();

			ret = onBrailleKeyTextSpace();

			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
				JpnImeProcess.getInstance().initJpnInputMode();

		} else if (keyCode == 78848) {
			ret = changeCapInputMode();
		} else if (keyCode == 95232) {
			ret = changeControlInputMode();
		} else {
			ret = 3;
		}
		return ret;
	}

	/**
	 * Caps mode cycles at grade 2 in every language, and otherwise only for "ko" and "fr". An
	 * empty announcement, meaning nothing changed, returns 2. Otherwise it returns 1 after
	 * speaking, or after an empty output when echo is off.
	 */
	private int changeCapInputMode() {
		// 대문자 전환
		String str = "";
		int nEventHandler = 1;
		if (mEditText.getGrade() == 2) {
			str = onChangeCaps(false);
		} else {
			if (sSystemLanguage.equals("ko") || sSystemLanguage.equals("fr")) {
				str = onChangeCaps(false);
			}
		}
		if (str.isEmpty() || str.equals("")) {
			nEventHandler = 2;
		} else {
			if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {
				mEditText.getEditTextOutput().onOutputTTSChar("", false, true, true);

			} else {
				mEditText.getEditTextOutput().onOutputTTSChar(str, false);
			}
		}

		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
			JpnImeProcess.getInstance().initJpnInputMode();
		return nEventHandler;
	}

	/**
	 * Returns 2 when control-character input is not supported. Otherwise it clears caps mode,
	 * steps NONE to NEXT to START to NONE, announces the new state and returns 1.
	 */
	private int changeControlInputMode() {
		// 제어문자 입력 모드 전환시 안내
		if (!mbSupportInputControlCharMode) {
			return 2;
		}

		mCapsMode = CAPITAL_TYPE.NONE;
		String str = "";
		if (mControlCharMode == CONTROL_CHAR_TYPE.NONE) {
			mControlCharMode = CONTROL_CHAR_TYPE.CONTROL_CHAR_NEXT;
			str = mContext.getString(R.string.COMMON_MSG_CONTROL_NEXT);
		} else if (mControlCharMode == CONTROL_CHAR_TYPE.CONTROL_CHAR_NEXT) {
			mControlCharMode = CONTROL_CHAR_TYPE.CONTROL_CHAR_START;
			str = mContext.getString(R.string.COMMON_MSG_CONTROL_TO);
		} else if (mControlCharMode == CONTROL_CHAR_TYPE.CONTROL_CHAR_START) {
			mControlCharMode = CONTROL_CHAR_TYPE.NONE;
			str = mContext.getString(R.string.COMMON_MSG_CONTROL_NULL);
		}

		mEditText.getEditTextOutput().onOutputTTSChar(str, false);

		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
			JpnImeProcess.getInstance().initJpnInputMode();
		return 1;
	}

	/**
	 * Key lookup for outside callers. In Hebrew it uses the Hebrew-English table, otherwise the
	 * default table.
	 */
	public char getInputKeyValue(int keyCode) { // 히브리어 함수추가로 따로 뺌
		char ch;
		if (mEditText.getEditTextLangHebrew().isHebrewLanguage()) { // 히브리어일경우 리턴값 다름
			ch = HanKeyTable.getHebrewEngCharValueK(keyCode);
		} else {
			ch = HanKeyTable.getCharValue(mContext, keyCode);// 백프로 일경우는 기존 리턴값으로 ..
		}
		return ch;
	}
}
