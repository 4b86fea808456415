package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.widget.EditText;
import com.calnevo.han.R;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextLangKorea;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;
import java.util.Locale;

public class HanEditText extends EditText implements HanWidget {

	private MediaPlayer mp;

	protected Context mContext;
	
	private HanEditTextNotePad mEditTextNotePad;
	private HanEditTextOutput mEditTextOutput;
	private HanEditTextTranslate mEditTextTranslate;
	private HanEditTextSentence mEditTextSentence;
	private HanEditTextOption mEditTextOption;
	private HanEditTextWord mEditTextWord;

	private HanEditTextLangKorea mEditTextLangKorea;
	private HanEditTextLangJapan mEditTextLangJapan;
	private HanEditTextLangArabic mEditTextLangArabic;


	private int mCellCount = 32;

	private boolean mbMultiLineEditBoxLyrics;
	
	private String sSystemLanguage = "";
	
	
	private HanBrailleTranslator mBrailleTranslator;
	
	protected int mnCtlType = 4;
	
	private boolean mbActivityOverWriteMode = false;
	protected boolean mbReadOnly;

	protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<StringBuffer>();
	
	protected StringBuffer msBrlData = new StringBuffer();
	protected StringBuffer msBrlDataFirst = new StringBuffer();
	protected ArrayList<Integer> mLineOffset = new ArrayList<Integer>();
	
	private int mDeleteCount = 0;
	
	private Point mpFocusPos = new Point(0,0);

	/**
	 * Converts the buffer cursor into a cell position on the displayed line, clamped to at least
	 * zero.
	 */
	public int fixedDisplayCursor() {
        int nCursor = 0;
        // The Korean branch returns at its own end, so the clamp to zero below never applies to
        // it.
        if (sSystemLanguage.equals("ko") && getGrade() != 2 && mnCtlType != 6 && !mEditTextWord.isOnlyBrlFileMode()) {

            if (mBrailleTranslator != null) {
                nCursor = mBrailleTranslator.brlToReadDisplayPos(msBrlData.toString(), getGrade(), mpFocusPos.x,
                        mLineOffset, mEditTextOption.getKoreaBrailleMode());
            }

            // x > 2 keeps x - 3 a valid index, and x < length keeps charAt(x) in range.
            if( getBufferLength() > 4 && mpFocusPos.x < getBufferLength() && mpFocusPos.x > 2 ) { // 한글 수만
                // ex) 둘, 셋
                if( msBrlData.charAt(mpFocusPos.x) == 0xea &&
                    msBrlData.charAt(mpFocusPos.x - 3) == 0xd6 &&
                    msBrlData.charAt(mpFocusPos.x - 2) == 0xa1 &&
                    (msBrlData.charAt(mpFocusPos.x - 1) == 0xa6 ) ) {
                    nCursor++;
                }
            }

            if(getBufferLength() > 1 &&
                    HanEditTextUtil.isSenseNumber(msBrlData.charAt(0)) ) {
                // With a number sign at buffer start and both values still zero, the display
                // cursor moves one cell right.
                if( nCursor == 0 && mpFocusPos.x == 0 ) {
                    nCursor++;
                } else if(mpFocusPos.x < getBufferLength() ) {
                    if( HanEditTextUtil.isSenseNumber
                            (msBrlData.charAt(mpFocusPos.x)) && mpFocusPos.x > 0) {
                        if(!HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 1))) {
                            // The empty block is deliberate: when a number sign sits two cells
                            // back, no cell is added.
                            if( mpFocusPos.x > 1 && HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 2))){}
                            else nCursor++;
                        }
                    }	

                    if( mEditTextWord.isCurrentEnterPosition() ) {
                        if( nCursor == mCellCount) {
                            int iLine = onGetLineOffset(mpFocusPos.x);

                            // A cursor equal to the cell count at an enter position on the last
                            // wrapped line goes back to cell 0.
                            if( iLine == mLineOffset.size() -1 ) {
                                nCursor =  0;
                            }
                        }
                    }
                }

            } else if( getBufferLength() > 1 && mpFocusPos.x < getBufferLength() && mpFocusPos.x > -1 ) { // 영어
                if( HanEditTextUtil.isSenseNumber
                        (msBrlData.charAt(mpFocusPos.x))) {
                    if( mpFocusPos.x > 0 ) {

                        if(!HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 1)) &&
                                msBrlData.charAt(mpFocusPos.x - 1) != 0x8f) {
                            if( mpFocusPos.x > 1 && HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 2))){
                                if( mpFocusPos.x > 1) {
                                    if( msBrlData.charAt(mpFocusPos.x -1 ) == 0x8A) {
                                        nCursor++;
                                    }
                                }
                            } else {
                                if( mpFocusPos.x > 0 ) {
                                    if( msBrlData.charAt(mpFocusPos.x -1 ) == 0x20) {
                                    } else {
                                        nCursor++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return nCursor;
        } else {
            // At x = 0 with no bullets the result is 0, or the Japanese cursor for 0; with bullets
            // the buffer cursor moves past them.
            if(mpFocusPos.x == 0) {
                if (mEditTextWord != null) {
                    if(mEditTextWord.getWordprocessorBulletCount() == 0 )  {
                        if( mEditTextLangJapan.isJapanDefaultInputMode()) return mEditTextLangJapan.getJapanBrailleCursor(0);
                        else  return 0;
                    } else {
                        setCursorPosX(mEditTextWord.getWordprocessorBulletCount());
                    }
                }
            }

            // startsWith returns false for a negative offset, so x = 0 cannot throw here.
            if( mEditTextLangArabic!= null && mEditTextLangArabic.isArabicFunction() && mEditTextOption.getHideEnglishInArabic() == 1 && msBrlData.toString().startsWith(" \u007f", mpFocusPos.x -1) ) {
                setCursorPosX(getCursorPosX() + 1);
            }

            // Result is relative to the start of the wrapped line: if x = 40 falls on the line
            // starting at offset 32, the cursor is 8.
            int iLine = onGetLineOffset(mpFocusPos.x);

            if( mLineOffset.size() != 1 && iLine != -1){
                if( iLine + 1 < mLineOffset.size()) {
                    if (mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
                        nCursor = mEditTextLangJapan.getJapanBrailleCursor(mpFocusPos.x) - mEditTextLangJapan.getLineOffsetJapan().get(iLine);
                    } else {
                        nCursor = mpFocusPos.x - mLineOffset.get(iLine);
                    }
                } else if (!mLineOffset.isEmpty()){
                    if (mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
                        nCursor = mEditTextLangJapan.getJapanBrailleCursor(mpFocusPos.x) - mEditTextLangJapan.getLineOffsetJapan().get(iLine);
                    } else {
                        nCursor = mpFocusPos.x - mLineOffset.get(iLine);
                    }
                }
            } else {
                // One line or no line found: the buffer cursor is already the display cursor.
                if (mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
                    nCursor = mEditTextLangJapan.getJapanBrailleCursor(mpFocusPos.x);
                } else
                    nCursor = mpFocusPos.x;
            }

            // Moves the buffer cursor and the display cursor back by one together, so they stay in
            // step.
            if(mEditTextWord.isCurrentEndPositionAfterEnter()) {
                setCursorPosX(getCursorPosX() -1);
                nCursor--;
            }

            // In compressed mode the visible window ends at the next space after the cursor, or at
            // the buffer end.
            if (mEditTextNotePad != null && (mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE. MOVE_FORWARD
                    ||  mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE. MOVE_BACKWARD)
                    && mEditTextNotePad.getCompressedOption() && iLine > 0) {

                int nCurrentPos = getCursorPosX();
                if(msBrlData.charAt(nCurrentPos) != ' ') {
                    nCurrentPos = msBrlData.indexOf(' ' + "", getCursorPosX());
                    if(nCurrentPos == -1 ) nCurrentPos = msBrlData.length();
                }

                // Example: cell count 32, window end 50, so the window starts at 18. If cell 17 is
                // a space, cursor = x - 18; otherwise the window starts after the next space at or
                // after 18.
                if( nCurrentPos >= getCellCount()) { // 정확한값을 구한다.
                    int nFirstPosition = nCurrentPos - getCellCount();

                    if( nFirstPosition > 0 && msBrlData.charAt(nFirstPosition - 1) == ' ') {
                        nCursor = getCursorPosX() - nFirstPosition;
                    } else {
                        nFirstPosition = msBrlData.indexOf(' ' + "", nFirstPosition);
                        nCursor = getCursorPosX() - nFirstPosition - 1;
                    }
                }
            }
        }

        if( nCursor <0) nCursor = 0;
        return nCursor;
    }
	
	/**
	 * Multi-line controls add the lengths of all earlier sentence lines before adding the position
	 * within the current line.
	 */
	public int getCurrPos() {
		int pos = 0;
		if( getControlMultiLine() ) { //Multi Line
			if( mpFocusPos.y != 0 ) for( int nCount = 0 ; nCount < mpFocusPos.y ; nCount++ ) pos += msTextBuffer.get(nCount).length();
		}

        if( mEditTextWord.isBrailleMode()) { // 점자모드 
        	pos += fixedDisplayCursor();
        } else { // 한글 모드 
        	// In text mode the position is the text length of the braille up to the cursor, not
        	// the cell count.
        	if( getBufferLength() == 0) return pos;
        	else pos += mEditTextTranslate.brlToStr(msBrlData.substring(0, mpFocusPos.x)).length();
        	
        }
        
        return pos;
	}
	
	public void setPoint(int pointX, int pointY) {
		setPoint(pointX, pointY, false, false);
	}

	/**
	 * The line index is capped at the last line. The braille data is rebuilt from that line before
	 * x is set, so x indexes the new data.
	 */
	public void setPoint( int pointX, int pointY , boolean bOutput, boolean bTxtCursor) {

        int i = pointY;

        if( pointY >= msTextBuffer.size() ) i =  msTextBuffer.size() -1;

        mpFocusPos.y = i;

        if( mEditTextWord.isBrailleMode() ) makeBufferData( msTextBuffer.get(mpFocusPos.y) );
        else  makeBrlData(msTextBuffer.get(mpFocusPos.y).toString(), true);

        // Here pointX counts text characters and is converted to a braille index.
        if(bTxtCursor) {
            changeTextBuffer();
            setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(msTextBuffer.get(mpFocusPos.y).toString(), pointX));
        } else {
            setCursorPosX(pointX);
        }

        mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));

        // Runs after data and cursor are set and before the output step, which reads the line
        // offsets.
        onWordWrap();

        if (bOutput) {
            int iLine = onGetLineOffset(mpFocusPos.x);

            mEditTextWord.setLine(iLine, true, true, mpFocusPos.x);
            setDisplayCursorPos(fixedDisplayCursor());
        }
	}

	public int getCurrSentenceLine() {
		return mpFocusPos.y;
	}
	
	public void insertBufferData(char[] chars) {
		// A cursor of -1 is reset to 0 before inserting.
		if( mpFocusPos.x == -1 ) setCursorPosX(0);
		insertBrlIntoBrlData(mpFocusPos.x, chars);
	}

	public void insertBufferData(char chars) {
		if( mpFocusPos.x == -1 ) setCursorPosX(0);

		// OverWrite 일때 자음이 있을때는 자음 지우기
		if( mbActivityOverWriteMode && mpFocusPos.x != getBufferLength() && !mEditTextWord.isCurrentEnterPosition() ){
			// x + 1 < length keeps the cell after the cursor readable.
			if( getBufferLength() > 0 && mpFocusPos.x + 1 < getBufferLength() && msBrlData.charAt(mpFocusPos.x) == 0xdd ){
				if( HimsEditSoundFunc.isChoSung(msBrlData.charAt(mpFocusPos.x + 1)) || HimsEditSoundFunc.isJongSung(msBrlData.charAt(mpFocusPos.x + 1)) ) {
					 msBrlData.deleteCharAt(mpFocusPos.x);
					 mDeleteCount++;
				}
			}

			// Remove the two-cell sequence starting with 0xD6 before overwriting
			if( sSystemLanguage.equals("ko") && getBufferLength() > 0 && mpFocusPos.x < getBufferLength() &&  msBrlData.charAt(mpFocusPos.x) == 0xD6) {
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
			}

			// Remove the undefined-character markers before overwriting
			if(mEditTextLangKorea.isUndefineCharacterFirst(msBrlData.toString(), mpFocusPos.x)) {
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
				msBrlData.deleteCharAt(mpFocusPos.x);
				mDeleteCount++;
			}
			// The cell being overwritten is always removed, after any marker cells above.
			msBrlData.deleteCharAt(mpFocusPos.x);
			mDeleteCount++;
		}

		// In undefined-character mode the cell is wrapped in a two-cell opening and a two-cell
		// closing sequence, five cells in all.
		if(mEditTextLangKorea.getUndefineMode() != HanEditTextLangKorea.UNDEFINE_TYPE.NONE) {
			msBrlData.insert(mpFocusPos.x, String.format(Locale.US,"%c%c%c%c%c", 
				216, 132, chars, 216, 0x85 ));

		} else insertBrlIntoBrlData(mpFocusPos.x, chars);
	}

    public void insertBufferData(String chars) {
        if( mpFocusPos.x == -1 ) setCursorPosX(0);
        insertBrlIntoBrlData(mpFocusPos.x, chars);
    }

	public void replaceBufferData(int start , int end, String string) {
		if( mpFocusPos.x == -1 ) setCursorPosX(0);
		msBrlData.replace(start, end, string);
	}

	public int getBufferLength() {
		return msBrlData.length();
	}

	public void InputString(String sText) {

		String sBrl;
		
		if( mEditTextWord.isBrailleMode() ) {
            if( sSystemLanguage.equals("ko") && mEditTextWord.getHBLBrailleMode() ) {
                sBrl = mBrailleTranslator.strToBrlGrade2EditMode(sText);
            } else if( sSystemLanguage.equals("fr")){
                sBrl = mEditTextTranslate.strToBrl(sText, true);
            } else {
                sBrl = mBrailleTranslator.strToBrlGrade2(sText);
            }

		} else {
            if( mEditTextLangJapan.isJapanDefaultInputMode()) {
                sBrl = sText;
            } else sBrl = mEditTextTranslate.strToBrl(sText, true);
        }
		// The inserted range is marked from the old cursor, then the cursor moves past it.
		// Example: 3 cells at x = 5 mark 5 to 8 and leave x = 8.
		insertBufferData(sBrl);	
		mEditTextNotePad.setNotePadMarkPoint(mpFocusPos.x, mpFocusPos.x + sBrl.length());
		setCursorPosX(getCursorPosX() + sBrl.length());
		
		onWordWrap();
		
		mEditTextOutput.onOutputTTSChar(sText);
		Renew();

	}

	/**
	 * The sign from getEnglishStartSign for sIdx is prefixed, so the substring translates in the
	 * same mode as the full buffer.
	 */
	public String substringBrl2Str(StringBuffer strBuff , int sIdx) {
		
		if( mEditTextLangJapan.isJapanDefaultInputMode()) {
            return mEditTextLangJapan.substringBrl2StrJapan(strBuff , sIdx);
        } else
		return mEditTextTranslate.brlToStr(mEditTextLangArabic.getEnglishStartSign(strBuff.toString() , sIdx) + strBuff.substring(sIdx));
	}

	public String substringBrl2Str(StringBuffer strBuff , int sIdx, int eIdx ) {

        if( mEditTextLangJapan.isJapanDefaultInputMode()) {
            return mEditTextLangJapan.substringBrl2StrJapan(strBuff , sIdx , eIdx);
        } else {
            int i = eIdx;

            if( mEditTextLangArabic.isArabicEditTextMode() && HimsCommonFunc.isEnglish(strBuff.toString(), eIdx)) {
                // Extends the end by one so the space after a 0x7F cell stays with it.
                if( i > 0 && strBuff.charAt(i) == ' ' && strBuff.charAt(i - 1) == 0x7F) i++;
            }

            return mEditTextTranslate.brlToStr(mEditTextLangArabic.getEnglishStartSign(strBuff.toString() , sIdx) + strBuff.substring(sIdx, i ));
        }
	}

	public ArrayList<Integer> getLineOffsetOriginal() {
		return mLineOffset;
	}

    /**
     * Japanese input mode keeps its own offsets and braille copy, so these accessors switch on
     * that mode.
     */
    public ArrayList<Integer> getLineOffset() {
        if( mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
            return mEditTextLangJapan.getLineOffsetJapan();
        } else return getLineOffsetOriginal();
    }

    public StringBuffer getBrlData() {
        if( mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
            return mEditTextLangJapan.getBrlDataOriginalJapan();
        }
        else return getBrlDataOriginal();
    }

    public StringBuffer getBrlDataOriginal() { return msBrlData; }

	public void deleteBrlCharAt(int nValue) {
		msBrlData.deleteCharAt(nValue);
	}
	public void insertBrl(int nValue, String value) {
		msBrlData.insert(nValue, value);
	}
    /**
     * Each insert path also sets the Japanese braille-data flag.
     */
    public void appendBrlData(StringBuffer brlStr)  {
        msBrlData.append(brlStr);
        mEditTextLangJapan.setBrailleData(true);
    }

	public void insertBrlIntoBrlData(int index, String brlStr) {
        msBrlData.insert(index, brlStr);
        mEditTextLangJapan.setBrailleData(true);
    }

    private void insertBrlIntoBrlData(int index, char []  chars) {
		msBrlData.insert(index, chars);
		mEditTextLangJapan.setBrailleData(true);
	}

	private void insertBrlIntoBrlData(int index, char ch) {
		msBrlData.insert(index, ch);
		mEditTextLangJapan.setBrailleData(true);
	}
	
	public void insertStrIntoBrlData(int index, String str , boolean editMode) {
        if( mEditTextLangJapan.isJapanDefaultInputMode()) {
		    msBrlData.insert(index, str);
            mEditTextLangJapan.setBrailleData(editMode);
        } else {
            msBrlData.insert(index, mEditTextTranslate.strToBrl(str, editMode));
        }
	}
	
	public StringBuffer makeTempBrlData(String str, boolean editMode) {
		StringBuffer brlBuffer ;
		if( mEditTextLangJapan.isJapanDefaultInputMode()) {
			brlBuffer = new StringBuffer(str);
		} else {
		    brlBuffer = new StringBuffer(mEditTextTranslate.strToBrl(str, editMode));
		}
		return brlBuffer;
	}

	/**
	 * In Japanese mode msBrlData keeps the raw string, the translated copy is stored separately,
	 * and the Japanese table is reset.
	 */
	public void makeBrlData(String str, boolean bEditMode) {
        if( mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
			// 일본어 모드에선 점자 데이터 원본 유지
			msBrlData = new StringBuffer(str);
            mEditTextLangJapan.setBrlDataOriginalJapan(new StringBuffer(mEditTextTranslate.strToBrl(str, bEditMode)));
			mEditTextLangJapan.setJapanTable(null, null);
		} else if( mEditTextTranslate != null ) msBrlData = new StringBuffer(mEditTextTranslate.strToBrl(str, bEditMode));
		else msBrlData = new StringBuffer(str);

		// msBrlDataFirst is a separate copy taken at load time, so later edits to msBrlData do not
		// change it.
		msBrlDataFirst = new StringBuffer(msBrlData);
	}
	
	public void setBrlData(String brlData) {
		mpFocusPos = new Point(brlData.length(), 0);
		makeBufferData(brlData);
		onWordWrap();
	}

	/**
	 * Stores the given buffer itself, without copying, and leaves msBrlDataFirst unchanged.
	 */
	public void setBrlData(StringBuffer brlData) {
		msBrlData = brlData;
	}	
	
	protected void makeBufferData(StringBuffer buffer) {
		msBrlData = new StringBuffer(buffer);
		msBrlDataFirst = new StringBuffer(msBrlData);
	}	
	
	public void makeBufferData(String buffer) {
		msBrlData = new StringBuffer(buffer);
		msBrlDataFirst = new StringBuffer(msBrlData);
	}
	
	public StringBuffer makeTextBufferToBrlData(String str, boolean bEditMode) {
        if( mEditTextLangJapan.isJapanDefaultInputMode()) {
            return new StringBuffer(str);
        } else return new StringBuffer(mEditTextTranslate.strToBrl(str, true));
	}


	@SuppressWarnings("unused")
	private void initMediaPlayer() {
		// Only one player is created. Later calls keep the existing one.
		if (mp != null)
			return;
		mp = MediaPlayer.create(mContext, R.raw.critical);
	}

	public void setLyricMode() {

		// The box is cleared before it becomes read-only and switches to control type 31.
		Empty();
		mbMultiLineEditBoxLyrics = true;
		mbReadOnly = true;
		if( mBrailleTranslator != null ) mBrailleTranslator.setReadOnly(true);
		setControl(31);

	}

	public boolean getLyricMode() {
		return mbMultiLineEditBoxLyrics;
	}

	public int getCurrentPosTotal() {
		int nCurrentLine = getCurrentPos(false);

		// Types 7 and 31 count from the start of all lines, so the lengths of earlier lines are
		// added.
		if( GetControlType() == 7 || GetControlType() == 31 ){
			for(int nCount = 0; nCount < getCurrSentenceLine(); nCount++ )
				nCurrentLine += getLineText(nCount).length();
		}
		return nCurrentLine;
	}
}
