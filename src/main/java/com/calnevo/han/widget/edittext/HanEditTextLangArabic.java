package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.HanEditText;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class HanEditTextLangArabic extends HanEditTextInputType {

	public HanEditTextLangArabic(Context context, HanEditText edit) {
		super(context, edit);
	}
	
	/**
	 * Each byte of the ISO-8859-6 encoding becomes a char from 0 to 255; a negative byte is masked
	 * so 0xC7 yields U+00C7 rather than a negative value. Output stops at the first zero byte, so
	 * "ab\0c" gives "ab". If the charset is unavailable, the input comes back unchanged.
	 */
	public String getDisplayArabicBraille(String sBraille) {
		String sDisplayBraille = sBraille;
		byte[] szTempBrl;
		try {
			szTempBrl = sBraille.getBytes("ISO-8859-6");
			StringBuilder sNewBrl = new StringBuilder();
			for (int nCount = 0; nCount < szTempBrl.length; nCount++) {
				if (szTempBrl[nCount] == 0) {
					break;
				}
				if (szTempBrl[nCount] < 0) {
					sNewBrl.append(String.format(Locale.US,"%c", szTempBrl[nCount] & 0xFF));
				} else {
					sNewBrl.append(String.format(Locale.US,"%c", szTempBrl[nCount]));
				}
			}
			sDisplayBraille = sNewBrl.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return sDisplayBraille;
	}
	
	/**
	 * Returns the start pair only in Arabic edit mode, at an English position, and when the pair
	 * is not already present at nIndex; otherwise it returns "".
	 */
	public String getEnglishStartSign(String sBraille, int nIndex) {
		String sStartData = "";
		if (isArabicEditTextMode() && HimsCommonFunc.isEnglish(sBraille, nIndex) && sBraille.startsWith(" \u007f", nIndex) == false) {
			sStartData = " \u007f";
		} 
		return sStartData;
	}
	
	public boolean isArabicEditTextMode() {
		// True only for braille code 7, outside braille mode, and at a grade other than 2.
		return (mEditText.getBrailleCodeValue() == 7 && mEditText.isBrailleMode() == false) && mEditText.getGrade() != 2;
	}
	
	/**
	 * arabic 모드일경우 영어부분을 시작과 끝으로 추가
	 * @param sTemp
	 * @return
	 */
	public String changeTempSentence(String sTemp) {
		boolean bArabicStart = false;
		StringBuilder paragraph = new StringBuilder();
		
		for (int nCount = 0; nCount < sTemp.length(); nCount++) {
			if (bArabicStart == false && nCount + 1 < sTemp.length() && sTemp.charAt(nCount) == ' ' &&
					sTemp.charAt(nCount + 1) == (char)0x7f) {
				paragraph.append("**");
				nCount += 1;
				bArabicStart = true;
			} else if (bArabicStart == true && nCount + 1 < sTemp.length() && sTemp.charAt(nCount) == (char)0x7f &&
					sTemp.charAt(nCount + 1) == ' ') {
				paragraph.append("^^");
				nCount += 1;
				bArabicStart = false;
			} else {
				paragraph.append(sTemp.charAt(nCount));
			}
		}
		
		return paragraph.toString();
	}
	
	
	public int changeArabInputMode(boolean arabmode) {
		if (mEditText.GetControlType() == 6) {
			HanBeep.playBeep(mContext, 1);
			return 2;
		}
		String sMessage = "";
		if (arabmode) {
			if (HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
				HanBeep.playBeep(mContext, 1);
				return 2;
			}
			sMessage = mContext.getString(R.string.COMMON_MSG_ARAB);
			mEditText.InsetPasteData("\u007f ", true);
		} else {
			if (HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX()) == false) {
				HanBeep.playBeep(mContext, 1);
				return 2;
			}
			sMessage = mContext.getString(R.string.COMMON_MSG_ENGLISH);
			mEditText.InsetPasteData(" \u007f", true);
		}
		mEditText.setClearModeValue(false);
		
		String sDisplay = "";
		String sReplace = "";
		
		int nCurLen = 1;
		
		sDisplay = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString(), false);
		sReplace = mEditText.getBrlDataOriginal().toString();
		
		// At an enter position, newlines are shown as a space plus the enter sign, so the cursor
		// highlight widens from 1 to 3 cells.
		if (mEditText.getEditTextWord().isCurrentEnterPosition()) {
			sReplace = sReplace.replace("\n", " " + mEditText.getEnterSign());
			nCurLen = 3;
		}
		
		mEditText.sendDisplayData(
				new HanOutputData(mContext, sDisplay, sMessage, sReplace, mEditText.getBrlDataOriginal().toString(), true, mEditText.getCursorPosX(), nCurLen));
		
		return 1;
	}

	/**
	 * Returns true when the nearest '#' at or before cursor X is followed, up to curIndex, only by
	 * letters 'a' to 'j' with no space, and the letter converts to a digit. For example, "x#abc"
	 * with curIndex 4 is read as a digit. Any exception, such as curIndex -1, ends in false.
	 */
	public boolean isArabNumberCharTTS(int curIndex) {
		try {
			if (mEditText.GetControlType() == 6) {
				return false;
			}
			
			int findNumSign = mEditText.getBrlDataOriginal().lastIndexOf("#", mEditText.getCursorPosX());
			if (findNumSign != -1) {
				boolean isNumberSign = true;
				for (int i = curIndex; i > findNumSign; i--) {
					if (mEditText.getBrlDataOriginal().charAt(i) == '#') {
						break;
					}
					if (mEditText.getBrlDataOriginal().charAt(i) == ' ') {
						isNumberSign = false;
						break;
					}
					if (mEditText.getBrlDataOriginal().charAt(i) < 'a'
							|| mEditText.getBrlDataOriginal().charAt(i) > 'j') {
						isNumberSign = false;
						break;
					}
				}
				if (isNumberSign) {
					if (String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(curIndex))).equals(" ")) {
						isNumberSign = false;
					}
				}

				if (isNumberSign) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * Returns 1 when the key was handled, 2 when it was rejected, and 3 when the key does not
	 * belong here and the caller must handle it. On an empty buffer, key 139264 outputs an empty
	 * TTS character instead of switching mode.
	 */
	public int onBrailleKey(int nKeyCode) {
		if (nKeyCode == 139264) {
			if (mEditText.GetControlType() != 6) {
				mEditText.clearCheck();
				if (mEditText.getBufferLength() == 0) {
					mEditText.setOutputTTS(false);
					mEditText.getEditTextOutput().onOutputTTSChar("");
					mEditText.setOutputTTS(true);
				} else {
					int nResult = changeArabInputMode(true);
					if (nResult != 1) {
						return 2;
					}
					mEditText.onWordWrap();
				}
				
			} else {
				return 2;
			}
			
		} else if (nKeyCode == 8704) {
			if (mEditText.GetControlType() != 6) {
				mEditText.clearCheck();
				int nResult = changeArabInputMode(false);
				if (nResult == 1) {
					mEditText.onWordWrap();
				} else {
					return 2;
				}
			} else {
				return 2;
			}
					
		} else {
			
			return 3;
		}
		return 1;
	}

	public String getTTSChar(char ch, int nGradeMode) {
		String sTTS = "";
		
		// When isChangeEnglish is true, the Arabic character TTS is used. Otherwise the general
		// TTS receives the character two positions before cursor X as its previous character, or 0
		// when cursor X is 1 or less.
		boolean arab = HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
		if (arab) {
			sTTS = mEditText.getBrailleTranslate().outputArabCharTTS(String.valueOf(ch), mEditText.getGrade(), mEditText.getBrailleCodeValue(), arab);
		} else {
			int pPrevChar = 0;
			if (mEditText.getCursorPosX() > 1) {
				pPrevChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()-2);
			}
			sTTS = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, pPrevChar, nGradeMode, mEditText.getBrailleCodeValue(), 
					mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
		}
		
		// A letter following '#' is finally spoken as its digit, whichever branch ran above.
		if (mEditText.getEditTextLangArabic().isArabNumberCharTTS(mEditText.getCursorPosX()-1)) {
			sTTS = String.valueOf(HanEditTextUtil.charToNum(ch));
		}
		
		return sTTS;
	}
	
	
	public int removeArabicEnglishSignMain(String sBraille, int iFirstPos, int iRemoveCount, StringBuilder sNewBraille) {
		int iCursorflag = iRemoveCount;
		
		if (mEditText.getEditTextOption().getHideEnglishInArabic() == 0) {
			return 0;
		}
		
		boolean isEnglish = HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().substring(0, iFirstPos), iFirstPos);
		
		for (int nCount = 0; nCount < sBraille.length(); nCount++) {

			if (sBraille.startsWith(" \u007f", nCount)) {
				nCount++;
				isEnglish = true;
				if (mEditText.getDisplayCursorPos() >= nCount) {
					iCursorflag += 2;
				}
			} else if (sBraille.startsWith("\u007f ", nCount)) {
				if (isEnglish) {
					nCount++;
					isEnglish = false;
					if (mEditText.getDisplayCursorPos() >= nCount) {
						iCursorflag += 2;
					}
				} else {
					sNewBraille.append(sBraille.charAt(nCount));
				}
			} else {
				sNewBraille.append(sBraille.charAt(nCount));
			}
		}
		
		return iCursorflag;
	}
	
	public int removeArabicEnglishSign(String sBraille, int iLine, int iRemoveCount, StringBuilder sNewBraille) {
		int iCursorflag = iRemoveCount;
		// An empty line, or any hide option other than 1, returns iRemoveCount and leaves
		// sNewBraille untouched.
		if (sBraille.length() <= 0 || mEditText.getEditTextOption().getHideEnglishInArabic() != 1) {
			return iCursorflag;
		}
		
		// The line start is 0 for single-line text or iLine -1, and otherwise the wrap offset of
		// iLine, whether or not it is the last line.
		int iFirstPos = 0;
		if (mEditText.getLineCount() == 1) {
			iFirstPos = 0;
		} else if (iLine == -1) {
			iFirstPos = 0;
		} else if ((iLine + 1) < mEditText.getLineCount()) { // 마지막줄 아니고 한줄짜리가 아닌경우
			iFirstPos = (mEditText.getLineWordWap(iLine));
		} else {
			iFirstPos = (mEditText.getLineWordWap(iLine));
		}
		
		iCursorflag = removeArabicEnglishSignMain(sBraille, iFirstPos, iCursorflag, sNewBraille);
		
		return iCursorflag;
	}
	
	
	public boolean isArabicFunction() {
		// True when the system language is "ar" or the product region is "AR".
		if (sSystemLanguage.equals("ar") || sProductLanguage.equals("AR")) {
			return true;
		}
		return false;
	}
	
	public boolean checkEnglishStartSign(String sTemp, int nPos) {
		int nCount = 0;
		boolean isEnglish = false;
		while (nCount <= nPos && nCount != sTemp.length()) {
			if (isEnglish == false && sTemp.charAt(nCount) == ' ' &&  nCount + 1 < sTemp.length() &&
					sTemp.charAt(nCount + 1) == (char)0x7f) {
				isEnglish = true;
			} else if (isEnglish == true && sTemp.charAt(nCount) == (char)0x7f && nCount + 1 < sTemp.length() &&
					sTemp.charAt(nCount + 1) == ' ') {
				isEnglish = false;
			}
			nCount++;
		}
		
		return isEnglish;
	}
	
	/**
	 * 영어모드일때 언제나 영어가 시작할 수 있도록 하기위해 시작이면서 마지막 글자가 영어일경우는 배제해야함. 
	 * 그외는 모두 앞에 영어 on 붙여줌
	 * @param temp
	 * @param iLine
	 * @return
	 */
	public String insertEnglishStartInEnglish(String temp, int iLine) {
		// 줄 시작위치가 영어 첫글자인데 시작위치가 영어가 아닌경우는 영어onSign 붙이지 않도록 함.
		if (mEditText.getBrlDataOriginal().charAt(mEditText.getLineWordWap(iLine)) == (char)0x7f &&
				checkEnglishStartSign(mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine)), mEditText.getLineWordWap(iLine)) == false) {
			// When the line already begins with 0x7f outside an English run, a single space
			// completes the start pair with it; otherwise the full pair is added.
			temp = " " + temp;
		} else {
			temp = " \u007f" + temp;
		}
		return temp;
	}
	
	/**
	 * 기본 아랍모드일때 영어가 시작되는 시작 부분에만 onSign을 붙여줌.
	 * @param temp
	 * @param iLine
	 * @return
	 */
	public String insertEnglishStartInArabic(String temp, int iLine) {
		// 시작글자가 영어이면서 이전문장에서 영어가 계속 사용되고 있는 경우 english onSign 처리 안함.
		if (temp.length() > 0 && temp.charAt(0) == (char) 0x7f && iLine > 0) {
			String sPrevLineBrl = mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine))
					+ "\u007f";
			if (checkEnglishStartSign(sPrevLineBrl, sPrevLineBrl.length())) {
				temp = " " + temp;
			}
		}
		return temp;
	}
	
	/**
	 * 영어 모드인 경우, 아랍모드인 경우에 따라 각 기능 함수 호출.
	 * @param isEnglish
	 * @param temp
	 * @param iLine
	 * @return
	 */
	public String changeEnglishStart(boolean isEnglish, String temp, int iLine) {
		if (isEnglish) {
			return insertEnglishStartInEnglish(temp, iLine);
		} else {
			return insertEnglishStartInArabic(temp, iLine);
		}
	}
	
	private String changeEnglishStartBrl(boolean isEnglish, String temp, int iLine) {
		// The marked line is translated with the second brlToStr argument false.
		return mEditText.getEditTextTranslate().brlToStr(changeEnglishStart(isEnglish, temp, iLine), false);
	}
	
	/**
	 * 커서가 위치한 라인의 실제 문자열 스트링을 추출(word wrap 한 상황)
	 * 디스플레이에 보여주기 위한 상황에서는 몇번째 라인을 추출하던 영어문장 시작위치를 지정하여 display 처리함.(rtl 아랍어 때문에)
	 * 아랍어에서 디스플레이후 해당 라인(스크롤 상황)의 문자를 추출할때 모든 라인을 적용함. 커서 보다 작은(이전) 라인에도 적용해서 사용이 필요(현재 display 상태는 모든 라인의 아랍어 딸려오는 문제)  
	 * @return
	 */
	public String getArabicLineData(String sData) {
		// The line is found from cursor X.
		int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
		return getArabicLineInLast(iLine, sData);
	}
	
	/**
	 * 스크롤 형태의 아랍어 문자열 추출, 일반모드는 모두 ltr이기떄문에 모든 앞부분에 영어on 적용
	 * @param iLine
	 * @return
	 */
	public String getArabicLineInMiddle(int iLine) {
		// display 상태 ( 영어 on, off 설정 )
		String temp = "";
		boolean isEnglish = false;
		// isEnglish stays false when there are no lines or iLine is out of range. A display cursor
		// of -1 measures the prefix up to the line start only; any other value extends it by the
		// display cursor.
		if (mEditText.getLineCount() > 0 && (iLine) < mEditText.getLineCount()) {

			int nDispCursorPos = mEditText.getDisplayCursorPos();
			if (nDispCursorPos == -1) {
				isEnglish = HimsCommonFunc.isEnglish(
						mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine)),
						mEditText.getLineWordWap(iLine));
			} else {
				isEnglish = HimsCommonFunc.isEnglish(
						mEditText.getBrlDataOriginal()
								.substring(0, mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos()),
						mEditText.getLineWordWap(iLine));
			}
		}
		temp = mEditText.getWordWrapLineText(iLine, true);
		return changeEnglishStartBrl(isEnglish, temp, iLine);
	}
	
	
	/**
	 * 스크롤 형태가 아닌 경우의 아랍어 문자열 추출, 커서가 위치하고 있는 라인으로 판단
	 * @param iLine
	 * @return
	 */
	public String getArabicLineInLast(int iLine, String temp) {
		boolean isEnglish = false;
		// The prefix always extends by the display cursor, with no special case for -1.
		if (mEditText.getLineCount() > 0 && (iLine) < mEditText.getLineCount()) {
			isEnglish = HimsCommonFunc.isEnglish(
					mEditText.getBrlDataOriginal()
							.substring(0, mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos()),
					mEditText.getLineWordWap(iLine));
		}
		
		return changeEnglishStartBrl(isEnglish, temp, iLine);
	}
	
	/**
	 * 스펙상 항상 방향키로 이동시에 상위 커서가 위치한 아랍, 영문 여부를 반대로 해석하도록 처리.
	 * 영문에서 아랍으로 이동시 해당 아랍어 상태로 처리되어야함. 아랍어에서 영문으로 이동시 해당 영문 상태로 처리.
	 * @param iLine
	 * @return
	 */
	public boolean isArabEngMode(int iLine) {
		boolean isEnglish = false;
		if (mEditText.getLineCount() > 0 && (iLine) < mEditText.getLineCount()) {
			// When the line offset plus the display cursor reaches the buffer length, the result
			// is false. The character at that position is not part of the prefix checked.
			if (mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos() < mEditText.getBrlDataOriginal().length()) {
								
				isEnglish = HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos()),
															mEditText.getLineWordWap(iLine));
			}
		}
		return isEnglish;
	}
	
	/**
	 * 왼쪽, 오른쪽키로 이동시에 현재 커서 상황에 따른 아랍,영문 모드 처리를 위함. isArabEngMode(line)은 반대로 처리를 위해 함수를 분리시킴
	 * @return
	 */
	public boolean isArabEngMode() {

		int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
		// A negative line offset gives false. Unlike the overload taking a line, this passes the
		// cursor position itself as isEnglish's second argument and has no end-of-buffer check.
		if (iLine < 0) {
			return false;
		}
		return HimsCommonFunc.isEnglish(
				mEditText.getBrlDataOriginal()
						.substring(0, mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos()),
				mEditText.getLineWordWap(iLine) + mEditText.getDisplayCursorPos());
	}

}
