/*
 * Translates French braille text for a braille display with a limited cell count, and keeps the
 * display cursor (over translated cells) in step with the X cursor (over the original line).
 * convertBrailleToFrance, reached through getOutputTTSBraille, grades each word except the one
 * under the cursor, saves the result and may shift the view. changeFranceCursor then reads the
 * shift fields and the saved cursor to map a moved display cursor back onto the original text. The
 * other methods test language, table and mode settings, and convert characters between key tables.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;

public class HanEditTextLangFrance extends HanEditTextInputType{
	private boolean mbBrailleInputModeInEditBox = false;
	/**
	 * Holds the display cursor recorded after output. changeFranceCursor compares it with the
	 * current display cursor to tell whether the cursor has left its word.
	 */
	private int	miSaveBrlCursor;
	/**
	 * While this is true, convertBrailleToFrance keeps no word ungraded, and getOutputTTSBraille
	 * grades the whole string at once.
	 */
	private boolean mbScrollForFrench  = false;
	/**
	 * Holds the number of leading cells dropped by the last shift. It is read only while mbShift
	 * is true, and each convertBrailleToFrance call that gets past its early returns rewrites
	 * mbShift.
	 */
	private int miShiftNumber = -1;
	private boolean mbShift = false;
	private static final String TAG = "HanEditTextLangFrance";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	private int miFranceBrailleTable = 0; // 0: 미국 1: 프랑스
	public HanEditTextLangFrance(Context context, HanEditText editText) {
		super(context, editText);
	}
	
	public boolean isFranceComputerBraille(){
		return sProductLanguage.equals("FR") && 
			mEditText.getBrailleCodeValue() == 3 && 
			mEditText.getEditTextOption().getFranceComputerBraille() == 1;
	}
	
	/**
	 * This is not the negation of isFranceComputerBraille: both return false unless the product
	 * language is FR and the braille code is 3, and this one needs option value 0 where the other
	 * needs 1.
	 */
	public boolean isNotFranceComputerBraille() {
		return sProductLanguage.equals("FR") && 
				mEditText.getBrailleCodeValue() == 3 && 
				mEditText.getEditTextOption().getFranceComputerBraille() == 0;
	}
	
	public void setSaveBrlCursor(int saveBrlCursor) {
		this.miSaveBrlCursor = saveBrlCursor;
	}
	
	public boolean isUSTableMode(){
		return !mEditText.getEditTextWord().isBrailleMode() && mEditText.getEditTextLangFrance().isNotFranceComputerBraille()
				&& mEditText.getViewInputGrade() != 2;
	}

	public boolean isWordProcessorInputMode() {		
		return (
			mEditText.getEditTextWord().isBrailleMode() ||
				!mEditText.getEditTextLangFrance().isFranceComputerBraille()
		) && mEditText.getEditTextWord().getWordProcessor();
	}

	public boolean isBrailleDocumentMode() {		
		return (sSystemLanguage.equals("fr") && mEditText.getEditTextWord().isBrailleMode()
				&& mEditText.getEditTextWord().getWordProcessor());
	}
	
	public boolean isBrailleDocumentMode(char SpeakText) {		
		return isBrailleDocumentMode() &&	!HanEditTextUtil.isEnglish(SpeakText);
	}
	
	/**
	 * Grades every word except the one holding the display cursor and returns the visible slice;
	 * grade option 2 and empty input return the text as it is. The full graded text is saved as
	 * the save braille, the display cursor is moved into it, and mbShift and miShiftNumber record
	 * any shift.
	 */
	public String convertBrailleToFrance(String sBraille)
	{
		
		int iGradeOption = mEditText.getDisplayGradeOfBrlSave();
		if(iGradeOption == 2)
			return sBraille;
		
		if (sBraille.length() == 0)
			return sBraille;

		int iCurrentIndex = mEditText.fixedDisplayCursor();
		int iCellCount = HimsCommonFunc.getCellCount(mContext);

		// Rebuilds the text as alternating word and single-space tokens, so that token lengths add
		// up to string offsets. String.split drops trailing empty strings, so a trailing space is
		// added back below.
		String[] sBrailles = sBraille.split(" ");
		ArrayList<String> sOrgWordArrayList = new ArrayList<String>();
		for (int i = 0; i < sBrailles.length; i++) {
			sOrgWordArrayList.add(sBrailles[i]);
			if (i != sBrailles.length - 1)
				sOrgWordArrayList.add(" ");
		}

		if (sBraille.charAt(sBraille.length() - 1) == ' ')
			sOrgWordArrayList.add(" ");
		
		//영문모드에서 끝에서 커서로 왔을경우 translation 안함
		boolean bLastCursorASCII = false;
		// When the cursor is at the very end of text that ends in a non-space, this flag makes the
		// test below true for every token, so nothing is graded.
		if (sBraille.length() == iCurrentIndex && sBraille.charAt(sBraille.length() - 1) != ' ')
			bLastCursorASCII = true;
		
		int iStartindex = 0;
		int iEndindex = 0;
		int iChangeIndexCount = 0;
		String sGradeData = "";
		int iWordIndex = 0;
		int iLastWordIndex = 0;
		boolean bFindWord = false;
 		StringBuilder sChangeBraille = new StringBuilder();
		for (int i = 0; i < sOrgWordArrayList.size(); i++) {
			// iEndindex is the inclusive end offset of token i. For "ab cd" the tokens span 0-1,
			// 2-2 and 3-4, so a cursor at offset 2 matches only the space token.
			iEndindex += sOrgWordArrayList.get(i).length();
			if (i == 0)
				iEndindex--;
			LOGGER.d("convertBrailleToFrance: iStartindex="+iStartindex);
			LOGGER.d("convertBrailleToFrance: iEndindex="+iEndindex);
			LOGGER.d("convertBrailleToFrance: iCurrentIndex="+iCurrentIndex);
			// Operator precedence makes this (cursor inside the token and not scrolling) or
			// bLastCursorASCII.
			if (iStartindex <= iCurrentIndex && iEndindex >= iCurrentIndex && !isScrollForFrench() || bLastCursorASCII) {
				LOGGER.d("convertBrailleToFrance: new Find Word="+sOrgWordArrayList.get(i));
				sChangeBraille.append(sOrgWordArrayList.get(i));
				iWordIndex=i;
				// iLastWordIndex ends as the graded offset just past the first kept token.
				if (!bFindWord)
					iLastWordIndex = sChangeBraille.length();
				bFindWord = true;
			} else {
				if (iGradeOption == 1)
					sGradeData = mEditText.getBrailleTranslate().strToGrade2Brl(sOrgWordArrayList.get(i),false); 				
				else if (iGradeOption == 0)
					sGradeData = mEditText.getBrailleTranslate().strToGrade1Brl(sOrgWordArrayList.get(i),false); 
				if (!bFindWord)
					iLastWordIndex += sGradeData.length();
				sChangeBraille.append(sGradeData);
				// Only tokens that end at or before the cursor move it. If a five-character word
				// before the cursor grades to 3 cells, the display cursor is set 2 lower.
				if (iEndindex <= iCurrentIndex)
					iChangeIndexCount += sOrgWordArrayList.get(i).length()-sGradeData.length();
			}
			iStartindex = iEndindex + 1;
		}
		
		mEditText.getEditTextOutput().setSaveBraille(sChangeBraille.toString());
		mEditText.setDisplayCursorPos(iCurrentIndex - iChangeIndexCount);
		
		String sChangeBralData = sChangeBraille.toString();
		boolean bCurrentShift=false;
		// When the output is longer than the cell count, leading words are dropped so that the end
		// of the cursor word shows. If that end already fits, the text is cut at its last space
		// instead.
		if (sChangeBralData.length() > iCellCount){
			LOGGER.d("convertBrailleToFrance: new Find Word="+sOrgWordArrayList.get(iWordIndex));
			
			//길이 오버될때 현재 라인에에 보여야할 단어길이가 한줄이 넘는경우 한줄 오버되게해 준다.
			if(iLastWordIndex > iCellCount){
				String sFindStr = null;
				LOGGER.d("convertBrailleToFrance: LastFocus");
				int iFindIndex = 0;
				// Looks for the first space whose tail fits: with 40 cells and 100 graded cells,
				// that is the first space at offset 59 or later. If there is no such space,
				// iFindIndex ends at -1 and the data stays whole.
				while(true){
					iFindIndex = sChangeBralData.indexOf(' ', iFindIndex);
					if(iFindIndex == -1)
						break;
					
					sFindStr = sChangeBralData.substring(iFindIndex+1, sChangeBralData.length());
					if(sFindStr.length() <= iCellCount)
						break;
					else
						iFindIndex++;
				}
				
				// no space left to shift at: keep the data as it is
				if(iFindIndex != -1) {
					int nDisplayCursor = mEditText.getDisplayCursorPos() - (iFindIndex+1); 
					LOGGER.d("convertBrailleToFrance: sFindStr="+sFindStr);
					LOGGER.d("convertBrailleToFrance: mEditText.getDisplayCursorPos()="+mEditText.getDisplayCursorPos());
					LOGGER.d("convertBrailleToFrance: mEditText.getDisplayCursorPos()-(iFindIndex+1)="+nDisplayCursor);
					// A shift that would put the cursor before the slice is dropped; the whole
					// text is shown with the display cursor at 0, and mbShift stays false.
					if(nDisplayCursor < 0) {
						sFindStr = sChangeBralData;
						nDisplayCursor = 0;
					} else {
						miShiftNumber = iFindIndex+1;
						bCurrentShift=true;
					}
					mEditText.setDisplayCursorPos(nDisplayCursor);
					sChangeBralData = sFindStr;
				}
			} else{
				LOGGER.d("convertBrailleToFrance: not LastFocus");
				int iFindIndex = sChangeBralData.lastIndexOf(' ');
				
				if(iFindIndex != -1)
					sChangeBralData = sChangeBralData.substring(0, iFindIndex);
			}
		}
		mbShift = bCurrentShift;
		LOGGER.d("convertBrailleToFrance: iCurrentIndex-iChangeIndexCount="+(iCurrentIndex-iChangeIndexCount));
 		LOGGER.d("convertBrailleToFrance: sChangeBralData="+sChangeBralData);
		return sChangeBralData;		
	}
	
	/**
	 * Undoes the view shift, then maps the display cursor in the saved graded text onto the X
	 * cursor in the original line. It expects convertBrailleToFrance and the saved cursor to match
	 * the current output.
	 */
	public void changeFranceCursor() {
		int iGradeOption = mEditText.getDisplayGradeOfBrlSave();
		if(iGradeOption == 2)
			return;
		
		if(mbShift)
			mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + miShiftNumber);

		miSaveBrlCursor += mbShift ? miShiftNumber : 0;
		
		LOGGER.d("changeFranceCursor: miSaveBrlCursor="+miSaveBrlCursor);
		LOGGER.d("changeFranceCursor: m_sSaveBraille="+mEditText.getEditTextOutput().getSaveBraille());
		LOGGER.d("changeFranceCursor: mEditText.getDisplayCursorPos()="+mEditText.getDisplayCursorPos());
		
		if (mEditText.getEditTextOutput().getSaveBraille().indexOf(' ') == -1)
			return; // 단어가 존재하지 않으면...
		
		int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());

		String sOrgBraille;

		// Takes the original text of the cursor's line: with one line, everything after the first
		// wrap offset; with no line found, an empty string; otherwise the word-wrapped text of
		// that line.
		if (mEditText.getLineCount() == 1)
			sOrgBraille = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(0));

		else if (iLine == -1)
			sOrgBraille = "";

		else if (iLine + 1 < mEditText.getLineCount()) 
			sOrgBraille = mEditText.getWordWrapLineText(iLine);
	
		else if (mEditText.getLineCount() == 0)
			sOrgBraille = "";

		else 
			sOrgBraille = mEditText.getWordWrapLineText(iLine);
				
		if(mEditText.getEditTextOutput().getSaveBraille().length() <= mEditText.getDisplayCursorPos()){
			mEditText.setCursorPosX(mEditText.getLineWordWap(iLine) + sOrgBraille.length());
			mEditText.setDisplayCursorPos(mEditText.getEditTextOutput().getSaveBraille().length());
		}

		String[] sBrailles = mEditText.getEditTextOutput().getSaveBraille().split(" ");
		ArrayList<String> sWordArrayList = new ArrayList<String>();
		for (int i = 0; i < sBrailles.length; i++) {
			sWordArrayList.add(sBrailles[i]);
			if (i != sBrailles.length - 1)
				sWordArrayList.add(" ");
		}

		if (mEditText.getEditTextOutput().getSaveBraille().charAt(mEditText.getEditTextOutput().getSaveBraille().length() - 1) == ' ')
			sWordArrayList.add(" ");
				
		int iStartindex = 0;
		int iEndindex = 0;
		int iNewCursorWordIndex = -1;
		int iOrgCursorWordIndex = -1;
		// Finds the token holding the display cursor and the token holding the saved cursor, using
		// the same inclusive offsets as before. If a cursor matches two tokens, the later one
		// wins.
		for (int i = 0; i < sWordArrayList.size(); i++) {
			iEndindex += sWordArrayList.get(i).length();
			if (i == 0)
				iEndindex--;
			
			if (iStartindex <= mEditText.getDisplayCursorPos() && iEndindex >= mEditText.getDisplayCursorPos()) {
				LOGGER.d("changeFranceCursor: new Find Word="+sWordArrayList.get(i));
				iNewCursorWordIndex = i;
			}
			
			if (iStartindex <= miSaveBrlCursor && iEndindex >= miSaveBrlCursor){
				LOGGER.d("changeFranceCursor: org Find Word="+sWordArrayList.get(i));
				iOrgCursorWordIndex = i;
			}
			
			iStartindex = iEndindex + 1;
		}

		String[] sBrailles1 = sOrgBraille.split(" ");
		ArrayList<String> sOrgWordArrayList = new ArrayList<String>();
		for (int i = 0; i < sBrailles1.length; i++) {
			sOrgWordArrayList.add(sBrailles1[i]);
			if (i != sBrailles1.length - 1)
				sOrgWordArrayList.add(" ");
		}
	
		if (!sOrgBraille.isEmpty() && sOrgBraille.charAt(sOrgBraille.length() - 1) == ' ')
			sOrgWordArrayList.add(" ");
		
		boolean bFind = false;
		int iNewCursor = 0;
		int iOrgCursor = 0;
		// Adds each earlier token's original length and graded length. At the cursor word, the +1
		// cancels the first token's -1, so both counts hold that word's start. If no index
		// matches, no cursor moves.
		for (int i = 0; i < sOrgWordArrayList.size(); i++) {
			if (i == iNewCursorWordIndex){
				iNewCursor++;
				iOrgCursor++;
				bFind = true;
			} else {
				iOrgCursor += sOrgWordArrayList.get(i).length();
				if (iGradeOption == 1)
					iNewCursor += mEditText.getBrailleTranslate().strToGrade2Brl(sOrgWordArrayList.get(i),false).length(); 
				else if (iGradeOption == 0)
					iNewCursor += mEditText.getBrailleTranslate().strToGrade1Brl(sOrgWordArrayList.get(i),false).length(); 
			}
			
			if (i == 0){
				iNewCursor--;
				iOrgCursor--;
			}

			// A cursor that moved to another word lands at that word's start in both texts. Within
			// the same ungraded word, its offset carries over one for one.
			if (bFind) {
				if(iNewCursorWordIndex != iOrgCursorWordIndex){
					mEditText.setCursorPosX(mEditText.getLineWordWap(iLine) + iOrgCursor);
					mEditText.setDisplayCursorPos(iNewCursor);
				} else{
					mEditText.setCursorPosX(mEditText.getLineWordWap(iLine) + (mEditText.getDisplayCursorPos()-iNewCursor) +iOrgCursor);
				}
				break;
			}				
		}		
	}

	public void setBrailleCode(int brailleCode) {
		miFranceBrailleTable = brailleCode;
	}

	public int getFranceBrailleTable() {
		return miFranceBrailleTable;
	}
	
	/**
	 * Maps each character through HanKeyTable key codes, skipping Enter signs, tabs and English
	 * characters. The string length never changes.
	 */
	public String convertBraille(String sBraille) {
		sBraille = HanEditTextUtil.changeEnglishGradeCharacter(sBraille);
		
		StringBuffer sData = new StringBuffer(sBraille);
		
		int keyCode = 0;
		char charVal;
		for (int i = 0; i < sData.length(); i++) {
			if(mEditText.getEditTextMove().isEnterSign(sData.substring(i,i+1)))
				continue;
			if(sData.substring(i, i+1).equals("\t"))   
				continue;
			
			if(HanEditTextUtil.isEnglish(sData.substring(i, i+1).charAt(0))){
				continue;
			}
			
			keyCode = HanKeyTable.getKeyCode(sData.substring(i, i+1));

			if (sSystemLanguage.equals("fr")) {
				// The 0x2000 bit is cleared only when other bits are also set.
				if (keyCode != 0x2000 && (keyCode & 0x2000) == 0x2000) {
					keyCode = keyCode ^ 0x2000;
				} 
					charVal = HanKeyTable.getCharValue(mContext, keyCode, 3);
			} else {
				charVal = HanKeyTable.getCharValue(mContext,keyCode);
			}
			
			sData.setCharAt(i, charVal);
		}
		return sData.toString();
	}
	
	public String convertBrailleFR(String sBraille) {
		StringBuffer sData = new StringBuffer(sBraille);
		
		int keyCode = 0;
		char charVal =0;
		for (int i = 0; i < sData.length(); i++) {
			if(mEditText.getEditTextMove().isEnterSign(sData.substring(i,i+1)))
				continue;
			
			if(sData.substring(i, i+1).equals("\t"))   
				continue;
			
			keyCode = HanKeyTable.getKeyCodeFR(sData.substring(i, i+1));
 
			charVal = HanKeyTable.getCharValueUS(keyCode);
			
			sData.setCharAt(i, charVal);
		}
		return sData.toString();
	}
	
	public void setBrailleInputModeInEditBox() {
		mbBrailleInputModeInEditBox = true;
	}

	public boolean getBrailleInputModeInEditBox() {
		return mbBrailleInputModeInEditBox;
	}

	public boolean isScrollForFrench() {
		return mbScrollForFrench;
	}

	public void setScrollForFrench(boolean bScrollForFrench) {
		mbScrollForFrench = bScrollForFrench;
	}

	public boolean isAsciiMode(){
		return sSystemLanguage.equals("fr") && ((mEditText.getEditTextTimeAndDate() != null && mEditText.getEditTextTimeAndDate().getCalendarMode())
				|| mEditText.getMaskNumberType());
	}
	
	public String getOutputTTSBraille(String sBraille)
	{
		if (mEditText.getControlCE())
			return sBraille;	
		
		// Grades the whole text when scrolling, with the display cursor at 0; otherwise it goes
		// through convertBrailleToFrance. Either way, the resulting display cursor is stored as
		// the saved braille cursor.
		if (!mEditText.isBrailleMode() && isFranceComputerBraille()) {
			if (isScrollForFrench()) {
				if(mEditText.getDisplayGradeOfBrlSave() == 1)
					sBraille = mEditText.getBrailleTranslate().strToGrade2Brl(sBraille,false); 				
				else if(mEditText.getDisplayGradeOfBrlSave() == 0)
					sBraille = mEditText.getBrailleTranslate().strToGrade1Brl(sBraille,false); 

				mEditText.setDisplayCursorPos(0);
				mEditText.getEditTextOutput().setSaveBraille(sBraille);
			} else
				sBraille = convertBrailleToFrance(sBraille);		

			mEditText.setSaveBrlCursor(mEditText.getDisplayCursorPos());
		} else 
			sBraille = getOutputDisplay(sBraille);

		return sBraille;
	}
	
	/**
	 * The scroll flag is reset to false in every case, so a forced call uses the value left before
	 * it.
	 */
	public String getOutputAllBraille(String sBraille, boolean forceOutput) {
		if (!forceOutput)
			setScrollForFrench(true);
		String ret = getOutputTTSBraille(sBraille);
		setScrollForFrench(false);
		
		return ret;
	}
	
	public int onBrailleKey(int keyCode) {
		switch (keyCode) {
		case 8704:
		case 139264:
			mEditText.getEditTextOutput().onOutputTTSChar("");
			return 2;
		}
		return 3;
	}
	
	public String getOutputDisplay(String sBraille){
		// The two tests need table 1 and table 0, so convertBraille runs at most once.
		if((mEditText.isBrailleMode() || isNotFranceComputerBraille()) && getFranceBrailleTable() == 1
				&& mEditText.getEditTextWord().isWordProcessorMode())
			sBraille = convertBraille(sBraille);
		
		if(getFranceBrailleTable() == 0 && mEditText.getEditTextWord().isWordProcessorMode()
				&& isNotFranceComputerBraille() && mEditText.getEditTextWord().isOnlyTxtFileMode())
			sBraille = convertBraille(sBraille);
		
		return sBraille;
	}
	
	public String changeBrailleData(String sBraille) {
		// Nothing changes outside the fr system language or at input grade 2. Option 0 uses
		// convertBraille; other values use strToBrl.
		if (sSystemLanguage.equals("fr") && mEditText.getViewInputGrade() != 2){
			if (mEditText.getEditTextWord().isNotWordProcessorMode()){ // 일상 생활 모드
				if (isNotFranceComputerBraille()) // 영문표
					sBraille = convertBraille(sBraille);
				else // 수미
					sBraille = mEditText.getBrailleTranslate().strToBrl(sBraille);				
			} else {
				if(getFranceBrailleTable() == 0 && 
						mEditText.getEditTextWord().isOnlyTxtFileMode()){ // txt 포멧의 워드
					if (isNotFranceComputerBraille()) // 영문표
						sBraille = convertBraille(sBraille);
					else // 수미
						sBraille = mEditText.getBrailleTranslate().strToBrl(sBraille);
				} 
				
			}
		}
		return sBraille;
	}
	
	/**
	 * Only braille mode in the word processor with table 0 changes the character, mapping it from
	 * the FR key table to the US one.
	 */
	public int getCurrentChar(int currentChar) {
		if(mEditText.getEditTextWord().isWordProcessorMode()){
			if(mEditText.isBrailleMode() && mEditText.getEditTextLangFrance().getFranceBrailleTable() == 1)
				return currentChar;
			else if(mEditText.isBrailleMode() && mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0){
				return  HanKeyTable.getCharValueUS(HanKeyTable.getKeyCodeFR(String.format("%c", currentChar)));
			}
		} else if(isNotFranceComputerBraille()&& mEditText.getViewInputGrade() != 2) // 일상 생활 모드
			return currentChar;
		
		return currentChar; // 수미
		
	}
	
	public boolean isCheckFranceBrailleMode(){
		// Precedence makes this: fr, code 3, and either braille mode or (option 0 and grade other
		// than 2).
		return sSystemLanguage.equals("fr") && mEditText.getBrailleCodeValue() == 3 ? 
				(mEditText.getEditTextWord().isBrailleMode() ? true : false || mEditText.getEditTextOption().getFranceComputerBraille() == 0
						&& mEditText.getViewInputGrade() != 2 ? true : false) : false;
	}
	
}
