package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.widget.EditText;
import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextDel;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextMove;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextNumberOnly;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextRead;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTimeAndDate;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;

/**
 * Editable text field that forwards each feature area (math, note pad marks, reading, date and
 * time, output, blocks, translation, delete, move) to its own helper object and keeps the shared
 * editing state those helpers work with.
 */
public class HanEditText extends EditText implements HanWidget {
	/**
	 * Created disabled, so the d() calls in this class print nothing.
	 */
	private static final	PoLog.Logger LOGGER = new PoLog.Logger("HanEditText").setEnable(false);
	
    protected				Context mContext;
    /**
     * Passed to getMode when deciding whether a pasted leading '#' is dropped.
     */
    private 				MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
    /**
     * Compared with 5 in InsetPasteData to choose which '#'-stripping rule applies to pasted text.
     */
    private 				int mMask = 15;

    /**
     * There are three separate translators. Each one is exposed through its own getter below.
     */
    private					HanBrailleTranslator		mBrailleTranslator;
    private					HanBrailleTranslator		mBrailleTranslatorControl;
    private					HanBrailleTranslator		mBrailleTranslatorGUIEdit;

    /**
     * Braille form of the text. A snapshot of it is passed to getMode during paste.
     */
    protected				StringBuffer		msBrlData =	new StringBuffer();

    private 				HanEditTextMath 				mEditTextMath;
    private 				HanEditTextSentence 			mEditTextSentence;
    private 				HanEditTextNumberOnly 			mEditTextNumberOnly;
    private 				HanEditTextOption 				mEditTextOption;
    private 				HanEditTextTimeAndDate 			mEditTextTimeAndDate;
    private 				HanEditTextRead 				mEditTextRead;
    private 				HanEditTextNotePad 				mEditTextNotePad;
    private 				HanEditTextOutput 				mEditTextOutput;
    private 				HanEditTextBlock 				mEditTextBlock;
    private 				HanEditTextTranslate 			mEditTextTranslate;
    private 				HanEditTextDel 					mEditTextDel;
    private 				HanEditTextMove 				mEditTextMove;

    /**
     * Its x value is the column where pasted text starts and where the note pad mark range begins.
     */
    private					Point				mpFocusPos =	new Point(0, 0);

    public String getTextMath(int nMathType, String sMathString) {
    	return mEditTextMath.getTextMath(nMathType, sMathString);
    }
    
    public boolean isCheckMath() {
    	return mEditTextMath.isCheckMath();
    }
    
    public void setMathModeType(int a_iMathModeType) {
    	mEditTextMath.setMathModeType(a_iMathModeType);
    }
    
    public boolean DeleteMathSign(boolean a_bDirection) {
    	return mEditTextMath.deleteMathSign(a_bDirection);
    }
    
    public String strToBrlDirectMath(int nMathType, String sText) {
    	return mEditTextMath.strToBrlDirectMath(nMathType, sText);
    }
    
    public String getMathModeString() {
        return mEditTextMath.getMathModeString();
    }
    
    public String GetMathString(String sString, int start, int count) {
    	return mEditTextMath.getMathString(sString, start, count);
    }
    
    public void insertDesmosBrlData(boolean a_bCheckBrlMath, String a_sDesmosBrlData) {
    	mEditTextMath.insertDesmosBrlData(a_bCheckBrlMath, a_sDesmosBrlData);
    }
    
    public String makeBrlFromOmml(String omml) {
    	return mEditTextMath.makeBrlFromOmml(omml);
    }
    
    public void CheckNotePadMarkInfo() {
    	mEditTextNotePad.checkNotePadMarkInfo();
    }
    
    public void SetNotePadMarkInfo(char ch, int position) {
    	mEditTextNotePad.setNotePadMarkInfo(ch, position);
    }
    
    public Point getNotePadMarkPoint() {
    	return mEditTextNotePad.getNotePadMarkPoint();
    }
    
    public int getNotePadMarkBrlLength(String sType) {
    	return mEditTextNotePad.getNotePadMarkBrlLength(sType);
    }
    
    public boolean getDisplayMark() {
    	return mEditTextNotePad.getDisplayMark();
    }
    
    public void SetNotePadMarkClear() {
    	mEditTextNotePad.setNotePadMarkClear();
    }
    
    public boolean setLstLine(int nThread, boolean bSelect) {
    	return mEditTextNotePad.setLstLine(nThread, bSelect);
    }
    
    public String getSubPara(int type) {
    	return mEditTextNotePad.getSubPara(type);
    }
    
    public void setNextParagraph(String text) {
    	mEditTextNotePad.setNextParagraph(text);
    }
    
    public int getNextParagraphPos() {
    	return mEditTextNotePad.getNextParagraphPos();
    }
    
    public void setCompressedMode(boolean TF) {
    	mEditTextNotePad.setCompressedMode(TF);
    }
    
    public void setCompressedOption(boolean TF) {
    	mEditTextNotePad.setCompressedOption(TF);
    }
    
    public boolean getCompressedMode() {
    	return mEditTextNotePad.getCompressedMode();
    }
    
    public void setNotePad(boolean TF) {
    	mEditTextNotePad.setNotePad(TF);
    }

    public void onReadWord() {
    	// The no-argument form always reads the word with the beep on.
    	mEditTextRead.onReadWord(true);
    }
    
    public void onReadWord(boolean bUseBeep) {
    	mEditTextRead.onReadWord(bUseBeep);
    }
    
    public void onReadChar() {
    	mEditTextRead.onReadChar();
    }
    
    public void onReadSentence() {
    	mEditTextRead.onReadSentence();
    }
    
    public void onReadLine() {
    	mEditTextRead.onReadLine();
    }
    
    public void onReadLine(boolean bNoTTS) {
    	mEditTextRead.onReadLine(bNoTTS);
    }
    
    public void onReadParagraph() {
    	mEditTextRead.onReadParagraph();
    }

    public int getCurrentSentenceStartIdx() {
    	return mEditTextSentence.getCurrentSentenceStartIdx();
	}     

    public String getReadLine() {
    	return mEditTextRead.getReadLine();
    }
    
    public void GetChangeReadWord() {
    	mEditTextRead.changeReadWord();
    }
    
    public void GetChangeReadChar() {
    	mEditTextRead.changeReadChar();
    }
    
    public void InitChangeReadChar() {
    	mEditTextRead.initReadCharMode();
    }
    
    public void setUseDot(boolean bMode) {
    	mEditTextNumberOnly.setUseDot(bMode);
    }
    
    /*_________________Date Edit______________________________*/
    public void setCalendarMode(boolean calendem) {
    	// This is the only date method that tolerates a null date helper. The other date and time
    	// methods call the helper directly.
    	if(mEditTextTimeAndDate != null) mEditTextTimeAndDate.setCalendarMode(calendem);
    }
    
    public void setDisposableMode(int mode) {
    	mEditTextTimeAndDate.setDisposableMode(mode);
    }
    
    public void setDisposableModeDate(int mode) {
    	mEditTextTimeAndDate.setDisposableModeDate(mode);
    }
    
    public int getCurMonth() {
    	return mEditTextTimeAndDate.getCurMonth();
    }
    
    public int getCurDay() {
    	return mEditTextTimeAndDate.getCurDay();
    }
    
    public int getCurYear() {
    	return mEditTextTimeAndDate.getCurYear();
    }
    
    public int getCurHour() {
    	return mEditTextTimeAndDate.getCurHour();
    }
    
    public int getCurHourAll() {
    	return mEditTextTimeAndDate.getCurHourAll();
    }
    
    public int getCurMinute() {
    	return mEditTextTimeAndDate.getCurMinute();
    }
    
    public int getCurSecond() {
    	return mEditTextTimeAndDate.getCurSecond();
    }
    
    public int getCurDayOfWeek() {
    	return mEditTextTimeAndDate.getCurDayOfWeek();
    }
    
    public void setCurYear(int nKeyData) {
    	mEditTextTimeAndDate.setCurYear(nKeyData);
    }
    
    public void setCurMonth(int nKeyData) {
    	mEditTextTimeAndDate.setCurMonth(nKeyData);
    }
    
    public void setCurDay(int nKeyData) {
    	mEditTextTimeAndDate.setCurDay(nKeyData);
    }
    
    public void setTime(int nHour, int nMinute) {
    	mEditTextTimeAndDate.setTime(nHour, nMinute);
    }
    
    public void setTime(int nHour, int nMinute, int nSecond) {
    	mEditTextTimeAndDate.setTime(nHour, nMinute, nSecond);
    }
    
    public int isDayEvent() {
    	return mEditTextTimeAndDate.isDayEvent();
    }
    
    public boolean isModifiedDate() {
    	return mEditTextTimeAndDate.isModifiedDate();
    }
    
    public boolean getLunarMode() {
    	return mEditTextTimeAndDate.getLunarMode();
    }
    
    public void setLunarMode(boolean mode) {
    	mEditTextTimeAndDate.setLunarMode(mode);
    }
    
    public void set24HourMode(boolean mode) {
    	mEditTextTimeAndDate.set24HourMode(mode);
    }
    
    public void set24HourModeOnly(boolean mode) {
    	mEditTextTimeAndDate.set24HourModeOnly(mode);
    }
    
    public void displayMessage(boolean start) {
    	mEditTextTimeAndDate.displayMessage(start);
    }
    
    public void updateCurDateTime() {
    	mEditTextTimeAndDate.updateCurDateTime();
    }
    
    public String getInputData() {
    	return mEditTextTimeAndDate.getInputData();
    }
    
    public boolean getAmPm() {
    	return mEditTextTimeAndDate.getAmPm();
    }
    
    public void setOnDateChangeListener(HanEditTextTimeAndDate.HanDateChangeListener listener)
    {
    	mEditTextTimeAndDate.setOnDateChangeListener(listener);
    }
    
    public void setBeforeMode( boolean bInputTime ) {
    	mEditTextTimeAndDate.setBeforeMode(bInputTime);
    }
    
    public void setPlayDateTimeTTS( boolean bUsePlayForDateTime ) {
    	mEditTextTimeAndDate.setPlayDateTimeTTS(bUsePlayForDateTime);
    }
    
    /*_________________Output______________________________*/
    public String makeOutputData(int type, String rule) {
    	return mEditTextOutput.makeOutputData(type, rule);
    }
    
    public String makeOutputData(int type, String rule, String sLCD) {
    	return mEditTextOutput.makeOutputData(type, rule, sLCD);
    }
    
    /**
     * Voice output flag is passed through, with an empty second argument.
     */
    public HanOutputData makeHanOutputData(boolean bVoiceOutputText) {
    	return mEditTextOutput.makeHanOutputData(bVoiceOutputText, "");
    }
    
    public void onReadAllText() {
    	mEditTextOutput.onReadAllText();
    }
    
    public void OutputLine(boolean bForward) {
    	mEditTextOutput.outputLine(bForward);
    }
    
    public void OutputLine(boolean bForward, boolean bTTS_Cursor, String sSpeechString, String sBrailleString) {
    	mEditTextOutput.outputLine(bForward, bTTS_Cursor, sSpeechString, sBrailleString);
    }
    
    public void OutputLine(boolean bForward, boolean bTTS_Cursor, String sSpeechString, String sBrailleString, boolean bDisplayEnter) {
    	mEditTextOutput.outputLine(bForward, bTTS_Cursor, sSpeechString, sBrailleString, bDisplayEnter);
    }
    
    public void OutputLine(boolean bForward, boolean bTTS_Cursor, String sSpeechString, String sBrailleString, boolean bDisplayEnter, boolean updateBrailleDisplay) {
    	mEditTextOutput.outputLine(bForward, bTTS_Cursor, sSpeechString, sBrailleString, bDisplayEnter, updateBrailleDisplay);
    }
    
    public void onOutputTTS_Char(String sChar) {
    	mEditTextOutput.onOutputTTSChar(sChar);
    }
    
    public void onOutputTTS_Char(String sChar, boolean bForward) {
    	mEditTextOutput.onOutputTTSChar(sChar, bForward);
    }
    
    public void onOutputTTS_Char(String sChar, boolean bForward, boolean bVoiceSTT, boolean bDisplayEnter) {
    	mEditTextOutput.onOutputTTSChar(sChar, bForward, bDisplayEnter);   
    }
    
    public void onOutputTTS_Char(String sChar, boolean bForward, boolean bDotNum, boolean bDisplayEnter, boolean bUpdateBrailleDisplay) {
    	mEditTextOutput.onOutputTTSChar(sChar, bForward, bDisplayEnter, bUpdateBrailleDisplay);    	
    }
    
    public void onOutputTTS_Char_DisplayCursor(String sChar) {
    	mEditTextOutput.onOutputTTSCharDisplayCursor(sChar);
    }
    
    public void onOutputTTS_Char_DisplayCursor(String sChar, boolean bUsePassword) {
    	mEditTextOutput.onOutputTTSCharDisplayCursor(sChar, bUsePassword);
    }
    
    public String GetEnterString() {
    	return mEditTextOutput.getEnterString();
    }
    
    public HanBrailleKeyTable getDisplayBriDotTable() {
    	return mEditTextOutput.getDisplayBrailleDotTable();
    }
    
    public void OutputParagraph() {
    	mEditTextOutput.outputParagraph();
    }
    
    public void OutputWord(boolean bForward) {
    	mEditTextOutput.outputWord(bForward);
    }
    
    public void OutputSentence(boolean bForward) {
    	mEditTextOutput.outputSentence(bForward);
    }
    
    public void OutputChar(boolean bForward) {
    	mEditTextOutput.outputChar(bForward);
    }
    
    public String getCurrentCharWordEnter() {
    	return mEditTextOutput.getCurrentCharWordEnter();
    }
    
    public String getCurrentCharWordSpace(boolean type) {
    	return mEditTextOutput.getCurrentCharWordSpace(type);
    }
    
    public void setFocusedFirstTime() {
    	mEditTextOutput.setFocusedFirstTime();
    }
    
    public void announceFocusedItem(boolean bAnnounce) {
    	mEditTextOutput.announceFocusedItem(bAnnounce);
    }
    
    public void setsJumzaGameLCD(String sJumzaGameLCD) {
    	mEditTextOutput.setBrailleGameLCD(sJumzaGameLCD);
    }
    
    /*********** PASTE ***********************/
    public void InsetPasteData(String msInsetData) {
    	// Default paste leaves the cursor where it is.
    	InsetPasteData(msInsetData, false);
	}
    
    /**
     * Outside grade 2, a leading '#' may be stripped before insertion. Under mask 5 it is always
     * dropped, but only when the buffer already holds text. Under other masks the data needs at
     * least two characters, and the '#' is dropped only when getMode approves the character after
     * it. In grade 2 the data goes in unchanged.
     */
    public void InsetPasteData(String msInsetData, boolean bMoveCursor) {
    	// Outside grade 2, a leading '#' mode sign may be dropped before inserting
    	if (getGrade() != 2) {
	    	// Example: with mask 5 and a non-empty buffer, "#12" is inserted as "12". With an
	    	// empty buffer the '#' is kept.
	    	if (mMask == 5) {
	    		if (msInsetData.length() > 0 && getBufferLength() > 0 && msInsetData.charAt(0) == '#') msInsetData = msInsetData.substring(1); 
			} else {
				// A lone "#" is never stripped here, because the check needs a following character
				// to pass to getMode.
				if (msInsetData.length() > 1 && msInsetData.charAt(0) == '#') {
					// getMode sees the current language, the focus column and a snapshot of the
					// braille buffer as it was before this insert.
					boolean bChange = HimsEditSoundFunc.getInstance(mContext).getMode(mContext, msInsetData.charAt(1), mEditLanguage, mpFocusPos.x, msBrlData.toString(), getBrailleCodeValue());
					if(bChange) msInsetData = msInsetData.substring(1);
				}
			}
    	}
    	
    	// The insert goes in first. Both the mark range and the cursor move below use the length
    	// after any '#' was removed.
    	insertBufferData(msInsetData.toCharArray());
    	// Marks exactly the inserted span from the focus column. Example: x = 10 and "#12"
    	// stripped to "12" gives the range 10..12.
    	mEditTextNotePad.setNotePadMarkPoint(mpFocusPos.x, mpFocusPos.x + msInsetData.length());
    	// The cursor advances past the pasted text only when asked. Otherwise it stays where it
    	// was.
    	if(bMoveCursor) setCursorPosX( getCursorPosX() + msInsetData.length() );
       	
    	// Recomputed last, so the display cursor reflects both the new text and any cursor move.
    	setDisplayCursorPos(fixedDisplayCursor());
	}
 
    /**
     * Holds line-wrap positions and line counts. clear() sets all four back to zero. This is an
     * inner class, so instances need an enclosing HanEditText.
     */
    public class GetWordWrapData {
    	private int nLineCount;
    	private int nCurrentLine;
    	private int nEndGetPos;
    	private int nStartGetPos;
    	
    	void clear() {
    		nLineCount = 0;
    		nCurrentLine = 0;
    		nEndGetPos = 0;
    		nStartGetPos = 0;
    	}
    	
    	public int getStartGetPos() {
    		return nStartGetPos;
    	}
    	
    	public int getEndGetPos() {
    		return nEndGetPos;
    	}
    	
    	public int getCurrentLine() {
    		return nCurrentLine;
    	}
    	
    	public int getLineCount() {
    		return nLineCount;
    	}
    };
    
    /**
     * Read-only view of one line: its number, its braille text and its speech text.
     */
    public class CurrentLine {
    	private int nLine;
		private String sBraille;
		private String sTTS;
  
    	
		public String getTTS() {
			return sTTS;
		}
		
		public String getBraille() {
			return sBraille;
		}
		
		public int getLine() {
			return nLine;
		}
    };
    
	/**
	 * The editing language. LANGUAGE_ENGLISH is the default held in mEditLanguage.
	 */
	public static enum MODE_LANGUAGE {
		LANGUAGE_ENGLISH,
		LANGUAGE_KOREA,
		LANGUAGE_JAPAN,
		LANGUAGE_EM_JAPAN,
	}

	/**
	 * Unit of movement checked by IsMoveAble.
	 */
	public static enum MOVE_TYPE {
		MOVE_SENT,
		MOVE_LINE,
		MOVE_LINE_BY_SCROLL,
    	MOVE_WORD,
    	MOVE_CHAR
	};
	
	/**
	 * Text alignment choices. ALIGNMENT_NONE stands for no alignment set.
	 */
	public enum ALIGNMENT {
		ALIGNMENT_NONE,
		ALIGNMENT_LEFT,
		ALIGNMENT_RIGHT,
		ALIGNMENT_CENTER,
		ALIGNMENT_JUST
		
	};

    public void onBlockClear() {
    	mEditTextBlock.onBlockClear();
    }
    
    public void onBlockCancel() {
    	mEditTextBlock.onBlockCancel();
    }
    
    public void onBlockInit() {
    	mEditTextBlock.onBlockInit();
    }
    
    public void onCutBlock() {
    	mEditTextBlock.onCutBlock();
    }
    
    public void onCutBlock(boolean bTTS) {
    	mEditTextBlock.onCutBlock(bTTS);
    }
    
    public void onDeleteBlock() {
    	mEditTextBlock.onDeleteBlock();
    }
    
    public void onPasteBlock() {
    	mEditTextBlock.onPasteBlock();
    }
    
    public void onAppendBlock() {
    	mEditTextBlock.onAppendBlock();
    }
    
    public void onCopyBlock(boolean bTTS) {
    	mEditTextBlock.onCopyBlock(bTTS);
    }
    
    public void onBlockInsert() {
    	mEditTextBlock.onBlockInsert();
    }
    
    public void saveBlockPosition() {
    	mEditTextBlock.saveBlockPosition();
    }
    
    public String getBlockText() {
    	return mEditTextBlock.getBlockText();
    }
    
    public boolean isSetBlock() {
    	return mEditTextBlock.isSetBlock();
    }

    public void setBlockPosition() {
    	mEditTextBlock.setBlockPosition();
    }
    
    public void setBlockPosition(int nBlockPosX, int nBlockPosY) {
    	mEditTextBlock.setBlockPosition(nBlockPosX, nBlockPosY);
    }
    
    public void onReadBlock() {
    	mEditTextBlock.onReadBlock();
    }
    
    public void onBlockStartRead() {
    	mEditTextBlock.onBlockStartRead();
    }
    
    public void onClipboardClear() {
    	mEditTextBlock.onClipboardClear();
    }
    
    public void stringToClipboard( String sTmpString ) {
    	mEditTextBlock.stringToClipboard( sTmpString );
    }
    
    public StringBuffer clipboardToString() {
    	return mEditTextBlock.clipboardToString();
    }
    
    public void onEmptyClipboard() {
    	mEditTextBlock.onEmptyClipboard();
    }
    
    public boolean getBlockAll() {
    	return mEditTextBlock.getBlockAll();
    }
    
    /**
     * The block flag is set together with the select-all flag, so the whole text counts as an
     * active block.
     */
    public void setBlockAll() {
    	// Order matters here: the block flag is set before the select-all flag.
    	mEditTextBlock.setBlock(true);
    	mEditTextBlock.setBlockAll(true);
    }

    /**
     * True when the block anchor is at or before the cursor, so equal positions count as forward.
     * Example: anchor 5 with cursor 5 gives true; anchor 8 with cursor 3 gives false.
     */
    public boolean GetBlockDirection() {
    	return mEditTextBlock.getBlockPosX() <= getCursorPosX();
    }
    public HanBrailleTranslator getBrailleTranslate() {
    	return mBrailleTranslator;
    }

   
    public HanBrailleTranslator getBrailleTranslatorGUIEdit() {
    	return mBrailleTranslatorGUIEdit;
    }

    public HanBrailleTranslator getBrailleTranslatorControl() {
    	return mBrailleTranslatorControl;
    }
   
    public String sttBrlDirect(String sBrl) {
    	return mEditTextTranslate.strToBrlDirect(sBrl);
    }
    
    public String brlToStr( String sTTSBrailleData ) {
    	return mEditTextTranslate.brlToStr(sTTSBrailleData);
    }

    public String brlToStrForDisplay( String sTTSBrailleData ) {
    	// For French computer braille outside braille mode, the input is returned untranslated.
    	// Otherwise it is translated with both extra flags on.
    	if (getEditTextLangFrance().isFranceComputerBraille() && !isBrailleMode())
    		return sTTSBrailleData;
    	else
    		return mEditTextTranslate.brlToStr(sTTSBrailleData, true, true);
    }
    
    public int convertPosTxtToBrl(String sTxt, int pCaretPos) {
    	return mEditTextTranslate.convertPosTxtToBrl(sTxt, pCaretPos);
    }

    public String brlToStrDirect(String brl) {
    	return mEditTextTranslate.brlToStrDirect(brl);
    }
    
    public String strToBrlDirect(String text, int mode) {
    	return mEditTextTranslate.strToBrlDirect(text, mode);
    }

    public int convertPosBrlToTxt( String sTxt, int pCaretPos )
    {
        // Braille-to-text position conversion, always called with the trailing flag off.
        return mEditTextTranslate.convertPosBrlToTxt(sTxt, pCaretPos, false);
    }
    
    /**
     * Performs the same conversion as convertPosTxtToBrl. The braille string is passed in the text
     * position.
     */
    public int getCursorPosBrl( String sTTSBrailleData, int pCaretPos )
    {
        return mEditTextTranslate.convertPosTxtToBrl( sTTSBrailleData, pCaretPos );
    }

    public String getDelete_Char() {
    	return mEditTextDel.getDeleteChar();
    }
  
    public HanEditTextDel.DeleteWordData getDeleteWord() {
    	return mEditTextDel.getDeleteWord();
    }
       
    public void setOnPromptResultListener(HanEditTextDel.OnPromptResultListener listener) {
        mEditTextDel.setOnPromptResultListener(listener);
    }
   
    public int getSpaceDel() {
    	// The log message is built even though LOGGER is disabled, so getSpaceDel() runs twice on
    	// every call.
    	LOGGER.d("m_iDeleteChar = " + mEditTextDel.getSpaceDel());
    	return mEditTextDel.getSpaceDel();
    }
    
    public int getKeyboardVoice() {
    	return mEditTextOption.getKeyboardVoice();
    }

    public int onMove_Line_Bottom(boolean bOutput) {
    	// The single-argument form always allows the beep.
    	return mEditTextMove.onMoveLineBottom(bOutput, true);
    }
    
    public int onMove_Line_Bottom(boolean bOutput, boolean bOutputBeep) {
    	return mEditTextMove.onMoveLineBottom(bOutput, bOutputBeep);
    }
    	
    public boolean Move_Previous_MEB() {
    	return mEditTextMove.movePreviousMEB();
    }
    
	public boolean Move_Next_MEB() {
		return mEditTextMove.moveNextMEB();
	}
	
	public void onBrailleKey_MoveLastLineInPara( ) { mEditTextMove.onBrailleKeyMoveLastLineInPara(); }   
    public void onBrailleKey_MoveFirstLineInPara() { mEditTextMove.onBrailleKeyMoveFirstLineInPara(); }   
    
 	public int onMove_DobuleEnterPrev() { return mEditTextMove.onMoveDoubleEnterPrev(); }
	
    public int onMove_DoubleEnterNext() { return mEditTextMove.onMoveDoubleEnterNext(); }
	
    public int onMove_ThreeEnterNext() { return mEditTextMove.onMoveThreeEnterNext(); }

    public int onMove_ThreeEnterPrev() { return mEditTextMove.onMoveThreeEnterPrev(); }

	public int onMove_Paragraph(boolean bForward, boolean bOutput) {
		return mEditTextMove.onMoveParagraph(bForward, bOutput);
	}
	
	public void setDaisyMode(boolean bDaisyMode) { mEditTextMove.setDaisyMode(bDaisyMode); }

    /**
     * Forwards to the two-flag check in the helper.
     */
    public boolean IsMoveAble(MOVE_TYPE moveType, boolean bDirection) {
    	return mEditTextMove.isMoveAble(moveType, bDirection);
    }
    
    /**
     * Same check as above, with an extra type-check flag passed through.
     */
    public boolean IsMoveAble(MOVE_TYPE moveType, boolean bDirection, boolean bTypeCheck) {
    	return mEditTextMove.isMoveAble(moveType, bDirection, bTypeCheck);
    }
	
}
