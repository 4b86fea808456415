package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.key.keyboard.usb.HanChangeChar;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextDel;
import com.calnevo.han.widget.edittext.HanEditTextExcelCell;
import com.calnevo.han.widget.edittext.HanEditTextInput;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextNumberAndFunc;
import com.calnevo.han.widget.edittext.HanEditTextNumberOnly;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextTimeAndDate;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;

/**
 * Edit box whose text lives as braille in msBrlData, with the start offset of each wrapped line in
 * mLineOffset. Input handling is chosen by mMask.
 */
public class HanEditText extends EditText implements HanWidget {
	private static final PoLog.Logger LOGGER = new PoLog.Logger("HanEditText").setEnable(false);
	protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<>();
	protected boolean mbReadOnly;
	protected boolean mbInputFilenameMode = false;
	private int mnCurrentLine = -1;
	private int mnTextBufferSize = -1;
	private HanBrailleTranslator mBrailleTranslator;
	private MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
	private String sSystemLanguage = "";
	private boolean mbTTS = true;
	private boolean mbBraille = true;
	private boolean mbLCD = true;
	private int mMask = 15;
	protected int mnCtlType = 4;
	private StringBuilder msPrevAllLine;
	private StringBuilder msNextAllLine;
	private HanEditTextReading mEditTextReading;
	private HanEditTextWord mEditTextWord;
	private HanEditTextInput mEditTextInput;
	private HanEditTextTimeAndDate mEditTextTimeAndDate;
	private HanEditTextLangFrance mEditTextLangFrance;
	private HanEditTextDel mEditTextDel;
	private HanEditTextNotePad mEditTextNotePad;
	private HanEditTextLangJapan mEditTextLangJapan;
	private HanEditTextLangArabic mEditTextLangArabic;
	private HanEditTextNumberOnly mEditTextNumberOnly;
	private HanEditTextNumberAndFunc mEditTextNumberAndFunc;
	private HanEditTextBlock mEditTextBlock;
	private HanEditTextExcelCell mEditTextExcelCell;
	private TextView.BufferType mBufferType;
	protected StringBuffer msBrlData = new StringBuffer();
	protected ArrayList<Integer> mLineOffset = new ArrayList<>();
	private int nSaveKeyResult = 1;

	protected boolean mbEditTextClearMode = true;
	private Point mpFocusPos = new Point(0, 0);
	protected Context mContext;
	protected int mBrailleCode;

	public void init() {
		msBrlData.delete(0, getBufferLength());
		if (mEditTextLangJapan != null)
			mEditTextLangJapan.getBrlDataOriginalJapan().delete(0, mEditTextLangJapan.getBrlDataOriginalJapan().length());
		msTextBuffer.clear();
		mLineOffset.clear();
		mLineOffset.add(0);
		if (mEditTextLangJapan != null) {
			mEditTextLangJapan.getLineOffsetJapan().clear();
			mEditTextLangJapan.getLineOffsetJapan().add(0);
		}

		setDisplayCursorPos(0);
		setCursorPosX(0);

		mpFocusPos.y = 0;

		if (msPrevAllLine != null) {
			msPrevAllLine.setLength(0);
		} else {
			msPrevAllLine = new StringBuilder();
		}

		if (msNextAllLine != null) {
			msNextAllLine.setLength(0);
		} else {
			msNextAllLine = new StringBuilder();
		}
		// -1 means nothing is cached for the current line or the buffer size.
		mnCurrentLine = -1;
		mnTextBufferSize = -1;
	}

	/**
	 * Resets flags and sub-handler state only. The text and braille buffers are left as they are.
	 */
	public void Empty() {
		setDisplayCursorPos(0);

		if (mEditTextTimeAndDate != null)
			mEditTextTimeAndDate.setInitValue();
		if (mEditTextBlock != null)
			mEditTextBlock.setBlock(false);

		mbReadOnly = false;
		if (mBrailleTranslator != null)
			mBrailleTranslator.setReadOnly(false);
		if (mEditTextDel != null)
			mEditTextDel.setNumberSignValue(false);
		mbTTS = true;
		mbLCD = true;
		mbBraille = true;
		mBufferType = TextView.BufferType.EDITABLE;
	}

	public void clear(boolean bClear) {
		init();
		if (bClear) super.setText("");
	}

	public void initControl() {
		Empty();
		if (mEditTextTimeAndDate != null) mEditTextTimeAndDate.updateCurDateTime();
		if ((mEditTextLangFrance != null) && (mEditTextLangFrance.isFranceComputerBraille())) {
			SetReadingGrade(2);
		}

		// 시간/날짜 마스크를 대응하는 마스크로 변경
		if (mMask == 2) mMask = 16;
		else if (mMask == 4) mMask = 17;
		else if (mMask == 13) mMask = 18;
		brailleCursorType(0);

		if (sSystemLanguage.equals("ko")) {
			setCursorShape();
		}
	}

	public void clearCheck() {
		// The clearing runs once. setClearModeValue(false) ends it, so later calls leave the text
		// alone.
		if (!mEditTextWord.getWordProcessor() || mEditTextLangFrance.getBrailleInputModeInEditBox()) {
			if (mbEditTextClearMode) {
				String sName = "";
				// In filename mode the extension is read before init() and put back afterwards. It
				// runs from the last '.' and includes the dot: "a.b.txt" keeps ".txt". A name with
				// no dot keeps nothing.
				if (mbInputFilenameMode) {
					sName = getText().toString();
					if (sName.lastIndexOf('.') > -1) {
						sName = sName.substring(sName.lastIndexOf('.'));
					} else {
						sName = "";
					}
				}

				init();

				// The Arabic prefix is inserted only for free-text mask 15, outside control type
				// 6, when the default Arabic input language option is not 0.
				if (mBrailleCode == 7 && mEditTextLangArabic.isArabicFunction()) {
					int iLanguageMode = getHanGlobalOption("DefaultInputLanguageAR");
					if (iLanguageMode != 0
							&& mMask == 15 && mnCtlType != 6) {
						InsetPasteData(" \u007f", true);
					}
				}

				if (mbInputFilenameMode && !sName.isEmpty()) {
					makeBrlData(sName, true);
				}

				setClearModeValue(false);
			}
		}
	}

	public int getKeyResult() {
		return nSaveKeyResult;
	}

	public int onBrailleKey(int keyCode) {
		return onBrailleKey(keyCode, -1);
	}

	public int onBrailleKey(int keyCode, int deviceId) {
		return onBrailleKey(keyCode, deviceId, false);
	}

	public int onBrailleKey(int keyCode, KeyEvent keyEvent) {
		return onBrailleKey(keyCode, keyEvent.getDeviceId(), keyEvent.isCapsLockOn());
	}

	public int onBrailleKey(int keyCode, int deviceId, boolean bCapsLockOn) {
		int nTotlaPage = msTextBuffer.size();
		int nRetVal = 1;

		if (keyCode == -1) {
			return 1;
		}

		/* qwerty 키보드 입력 처리 */
		if (deviceId != -1 && HimsCommonFunc.isNotSupportDoubleChar(mContext)) {
			change2AsciiCuzQWERTY();        //먼저 문자 상태 갖추고.
			boolean isASCIIMode = false;
			if (GetControlType() == 6) isASCIIMode = true;
			HanChangeChar.HanKeyBuffer keyBuffer = HanChangeChar.getInstance()
					.init(mContext, mEditLanguage, mpFocusPos, msBrlData.toString())
					.change(keyCode, getBrailleCodeValue(), bCapsLockOn, isASCIIMode);

			if (keyBuffer != null) {
				if (keyBuffer.getKeyCode() == -1) {
					return 1;
				} else {
					if (!msBrlData.toString().equals(keyBuffer.getBuffer())) {
						makeBufferData(keyBuffer.getBuffer());
						mpFocusPos = keyBuffer.getCursor();
					}
					keyCode = keyBuffer.getKeyCode();
				}
			}
		}

		LOGGER.d("QWEASDZXC 키 들어옴 = " + keyCode + " getGrade()=" + getGrade());

		nSaveKeyResult = 1;
		/*특정 키 무시처리*/
		if ((keyCode == 321) ||
				(keyCode == 322) ||
				(keyCode == 324) ||
				(keyCode == 336) ||
				(keyCode == 328)) {
			notifyBeep(null);
			nSaveKeyResult = 2;
			return 2;
		}

		if ((msBrlData != null) && (getBufferLength() == 0)) {
			SetReadingGrade(getDisplayGradeofBrl());
		}

		// While reading aloud, only three keys stop the reading; any other key beeps. Both paths
		// return 1 without editing.
		if (mEditTextReading.getReadingProgress() == true) {
			if ((keyCode != 2097152) && (keyCode != 45056)
					&& (keyCode != 111616)) {
				notifyBeep(null);
			} else {
				mEditTextReading.ttsStop(true, true);
				mEditTextReading.setReadingProgress(false);
			}

			return 1;
		}

		// Cursor keys are handled before the key remap and the mask switch. Only the text-like
		// masks allow moving the cursor; all other masks reject it.
		if (HanKeyTable.isCursorKey(keyCode)) {
			// 커서 이동 시 일본어 입력 모드 초기화
			if (mEditTextLangJapan.isJapanDefaultInputMode() == true) JpnImeProcess.getInstance().initJpnInputMode();

			if (mMask == 15 || mMask == 19 || mMask == 21
					|| mMask == 5 || mMask == 6
					|| mMask == 22) {
				nRetVal = mEditTextInput.onBrailleKeyCursor(keyCode);
			} else {
				nRetVal = 2;
			}
			if (nRetVal == 2) {
				notifyBeep(null);
			}
			nSaveKeyResult = nRetVal;
			return nRetVal;
		}

		// This remap runs before the mask checks, so both source codes are later treated as 44032
		// and 108544. That includes being rejected in masks 5, 6, 19, 21 and 22.
		if (keyCode == 76800) {
			keyCode = 44032;
		} else if (keyCode == 107520) {
			keyCode = 108544;
		}

		// In the time, date and number masks, 131072 and exit keys return 1 untouched. They are
		// left for the caller and do not beep.
		if (mMask == 2 || mMask == 10 || mMask == 4 || mMask == 5 || mMask == 6 || mMask == 13 || mMask == 14
				|| mMask == 21 || mMask == 22 || mMask == 16 || mMask == 17 || mMask == 18 || mMask == 19) {
			if (keyCode == 131072 || (HimsCommonFunc.isExitKey(keyCode))) {
				return 1;
			}
		}

		// A mask not listed below leaves nRetVal at 1.
		switch (mMask) {
			case 2:
			case 16: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyDate(keyCode);
				break;
			}
			case 10:
			case 14: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyNumberTime(keyCode);
				break;
			}
			case 4:
			case 13:
			case 17:
			case 18: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyTime(keyCode);
				break;
			}
			case 15:
				nRetVal = onBrailleKey_Text(keyCode);
				break;
			case 5:
			case 6:
			case 19:
			case 21:
			case 22: {
				// 입력할 수 없는 엔터/백스페이스 조합키와 기능키는 거부
				int iEnter = HanBrailleKey.GetEnterKey(mContext);
				int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);
				// True whenever every Enter bit is present, so this branch covers Enter combined
				// with other keys.
				if ((iEnter & keyCode) == iEnter) {
					if (keyCode == (0x9c00 | iEnter) || keyCode == (iEnter | 0x5800)
							|| keyCode == (iEnter | 0xd800)
							|| keyCode == (iEnter | 0x1000 | 0x400 | 0x10000)) {
						nRetVal = 2;
						break;
					}
				} else if ((iBackSpace & keyCode) == iBackSpace) {
					if (keyCode == (iBackSpace | 0x5800) || keyCode == (iBackSpace | 0xd800)
							|| keyCode == (iBackSpace | 0x1800)) {
						nRetVal = 2;
						break;
					}
				} else if (keyCode == 44032 || keyCode == 108544 || keyCode == 4194304
						|| keyCode == 8388608 || keyCode == 12288 || keyCode == 16777216
						|| keyCode == 33554432 || keyCode == 24576 || keyCode == 30720) {
					nRetVal = 2;
					break;
				}

				// Each specialised handler is final unless it returns 3. On 3, the key falls
				// through to plain text handling.
				if (mMask == 5 || mMask == 21) {
					nRetVal = mEditTextNumberOnly.onBrailleKeyNumberOnly(keyCode);
					if (nRetVal != 3) break;
				}
				if (mMask == 6) {
					nRetVal = mEditTextNumberAndFunc.onBrailleKeyNumberAndFunc(keyCode);
					if (nRetVal != 3) break;
				}
				if (mMask == 22) {
					nRetVal = mEditTextExcelCell.onBrailleKeyExcelCell(keyCode);
					if (nRetVal != 3) break;
				}
				nRetVal = onBrailleKey_Text(keyCode);
				break;
			}
		}

		if (nRetVal == 2) {
			notifyBeep(null);
		}
		nSaveKeyResult = nRetVal;
		return nRetVal;
	}

	/**
	 * Counts wrapped braille lines from mLineOffset, not TextView layout lines. It is never below
	 * 1 after init().
	 */
	@Override
	public int getLineCount() {
		return mLineOffset.size();
	}

	public int getLineCountJapan() {
		return mEditTextLangJapan.getLineOffsetJapan().size();
	}

	public int getLine() {
		return onGetLineOffset(mpFocusPos.x);
	}

	/**
	 * -1 maps to offset 0, the start of the first line.
	 */
	public int getLineWordWap(int nPos) {
		if (nPos == -1) return 0;
		return mLineOffset.get(nPos);
	}

	public int getLineWodWapJapan(int nPos) {
		return (Integer) mEditTextLangJapan.getLineOffsetJapan().get(nPos);
	}

	public boolean isWordWraPos(int nPos) {
		// Starts at 1 because offset 0 is the start of the text, not a wrap point.
		for (int nCount = 1; nCount < mLineOffset.size(); nCount++) {
			if (mLineOffset.get(nCount).equals(nPos)) return true;
		}
		return false;
	}

	public String getWordWrapLineWebText(int iLine, boolean bCheckLCD) {
		return getWordWrapLineText(iLine, bCheckLCD);
	}


	public String getWordWrapLineText(int iLine) {
		return getWordWrapLineText(iLine, false);
	}

	/**
	 * For LCD output in grades other than 2, a line that starts mid-number gets '#' put back in
	 * front. The scan runs backwards from the char before the line start. It passes over 'a' to
	 * 'j', '1' and '4', adds one '#' for each '#' it meets, and stops at any other char. Example:
	 * "#abc" wrapped at 3 turns line "c" into "#c".
	 */
	public String getWordWrapLineTextChange(boolean bCheckLCD, int iLine, String sText, StringBuffer tempBrlData, ArrayList<Integer> lineOffset) {
		if (bCheckLCD && !(getGrade() == 2)) {
			if (iLine != 0) {
				if ((sText.length() > 0) && sText.charAt(0) != '#') {
					for (int nCount = lineOffset.get(iLine) - 1; nCount > -1; nCount--) {
						if (tempBrlData.charAt(nCount) == '#') {
							sText = "#" + sText;
						} else if ((tempBrlData.charAt(nCount) >= 'a' && tempBrlData.charAt(nCount) <= 'j') || (tempBrlData.charAt(nCount) == '1') || (tempBrlData.charAt(nCount) == '4')) {

						} else break;
					}
				}
			}
		}
		return sText;
	}

	public String getWordWrapLineText(int iLine, boolean bCheckLCD) {
		String sText = "";
		int nStartPos;

		LOGGER.d("getWordWrapLineText: ");

		StringBuffer tempBrlData = getBrlData();
		ArrayList<Integer> lineOffset = getLineOffset();

		if (iLine < 0) return "";

		if (tempBrlData.length() == 0) return "";

		// 컴프레싱시에 마지막라인이 아닌 라인들을 부분출력
		if ((mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE.MOVE_FORWARD)) {
			if (mEditTextNotePad.getCompressedOption()) {
				if (iLine > 0) {
					int nCurrentPos = getCursorPosX();
					if (tempBrlData.charAt(nCurrentPos) != ' ') {
						nCurrentPos = tempBrlData.indexOf(" ", getCursorPosX());
						if (nCurrentPos == -1) nCurrentPos = tempBrlData.length();
					}

					if (nCurrentPos < getCellCount()) {
						sText = tempBrlData.substring(0, nCurrentPos);
					} else {
						int nFirstPosition = nCurrentPos - getCellCount();
						if ((nFirstPosition > 0) && (tempBrlData.charAt(nFirstPosition - 1) == ' ')) {//이전 문자가 스페이스면 패스
							mEditTextNotePad.setCompressedModePos(nFirstPosition);
							sText = tempBrlData.substring(nFirstPosition, nCurrentPos);
						} else {
							nFirstPosition = tempBrlData.indexOf(" ", nFirstPosition);
							mEditTextNotePad.setCompressedModePos(nFirstPosition);
							sText = tempBrlData.substring(nFirstPosition + 1, nCurrentPos);
						}
					}
					return sText;
				}
			}
		} else if ((mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE.MOVE_BACKWARD)) {
			if (mEditTextNotePad.getCompressedOption()) {
				if ((iLine > 0) && (getCursorPosX() > mEditTextNotePad.getCompressedModePos())) {
					int nCurrentPos = getCursorPosX();
					if (tempBrlData.charAt(nCurrentPos) != ' ') {
						nCurrentPos = tempBrlData.indexOf(" ", getCursorPosX());
						if (nCurrentPos == -1) nCurrentPos = tempBrlData.length();
					}
					return tempBrlData.substring(mEditTextNotePad.getCompressedModePos(), nCurrentPos);
				}
			}
		}
		// Outside compressed display the saved start goes back to 0.
		mEditTextNotePad.setCompressedModePos(0);

		// The last line runs to the end of the buffer; other lines end at the next offset.
		if ((lineOffset.size() - 1) == iLine) {
			nStartPos = lineOffset.get(iLine);
			sText = tempBrlData.substring(nStartPos);
			sText = getWordWrapLineTextChange(bCheckLCD, iLine, sText, tempBrlData, lineOffset);
		} else if (1 < lineOffset.size()) {
			nStartPos = lineOffset.get(iLine);
			try {
				sText = tempBrlData.substring(nStartPos, lineOffset.get(iLine + 1));
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			sText = getWordWrapLineTextChange(bCheckLCD, iLine, sText, tempBrlData, lineOffset);
		}
		return sText;
	}

}
