/*
 * Implements block selection for a braille/text edit control: marking an anchor, selecting all,
 * then copying, cutting, pasting, appending, deleting and speaking the selected span. A selection
 * is the span between the saved anchor mpBlockPos and the control's live cursor, and
 * blockPositionCheck and getBlockPosition order the two so that start comes before end. Copy paths
 * turn the braille buffer into text or braille to suit the current mode and put it on the Android
 * clipboard under a label for that mode. Paste reads that label back into msClipboardDataType,
 * which changePasteData then uses, so clipboardToString must run before it. onBrailleKey maps
 * chord key codes to these operations.
 */
package com.calnevo.han.widget.edittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.io.File;
import java.util.ArrayList;

public class HanEditTextBlock extends HanEditTextInputType {
	private static final String TAG = "HanEditTextBlock";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	/**
	 * True once an anchor has been set or select-all is active; copy, cut, append and the read
	 * operations refuse to act while it is false.
	 */
	private boolean mbBlock;
	/**
	 * Select-all flag; when set, copy, cut, delete and getBlockText act on the whole content
	 * instead of the anchor-to-cursor span.
	 */
	private boolean mbBlockAll;

	/**
	 * Anchor of the block: x indexes the braille buffer and y is a line index, left at 0 by
	 * onBlockInsert for single-line controls. (-1, -1) means no anchor and is written by
	 * onBlockInit.
	 */
	private Point mpBlockPos = new Point(0, 0);
	/**
	 * Holding slot used by saveBlockPosition and setBlockPosition().
	 */
	private Point mpTempPos = new Point(0, 0);
	/**
	 * Label of the clip last read by clipboardToString, or empty when there was no clip or math
	 * mode was on; changePasteData branches on it.
	 */
	private String msClipboardDataType = "";
	
	public HanEditTextBlock(Context context, HanEditText edit) {
		super(context, edit);
	}
	
	///////////////////////////////////////////
	//. Setter
	///////////////////////////////////////////
	
	public void setBlock(boolean value) {
		this.mbBlock = value;
	}
	
	public boolean isSetBlock() {
		return this.mbBlock;
	}
	
	public void setBlockAll(boolean value) {
		this.mbBlockAll = value;
	}
	
	public boolean getBlockAll(){
		return this.mbBlockAll;
	}
	
	public void setBlockPos(int x, int y) {
		// Updates the existing Point in place, so any BlockPosition still holding this object sees
		// the change.
		if ( mpBlockPos != null ) {
			mpBlockPos.y = y;
			mpBlockPos.x = x;
		}
	}
	
	public int getBlockPosX() {
		return mpBlockPos.x;
	}
	
	public void saveBlockPosition() {
		// A new Point is made so later in-place edits of the anchor leave the saved copy
		// unchanged.
		mpTempPos = new Point(mpBlockPos.x, mpBlockPos.y);
	}
	
	public void setBlockPosition() {
		// Restores the saved anchor and resets the slot to (0, 0), so a restore with no earlier
		// save sets the anchor to (0, 0).
		mpBlockPos = new Point(mpTempPos.x, mpTempPos.y);
		mpTempPos = new Point(0, 0);
	}
	
	public void setBlockPosition(int nBlockPosX, int nBlockPosY){
		// Replaces the anchor outright and also discards any saved copy.
		mpBlockPos = new Point(nBlockPosX, nBlockPosY);
		mpTempPos = new Point(0, 0);

	}
	
	///////////////////////////////////////////
	//. Copy
	///////////////////////////////////////////
	
	public void onCopyBlockAll(StringBuilder sAllText) {
		// Multi-line controls copy getAllText, which is also left in the caller's builder;
		// single-line controls leave the builder empty and copy either the math text or the whole
		// braille buffer translated to text.
		if (mEditText.getControlMultiLine()) {
			sAllText.append(mEditText.getAllText());       // Make an all text

			onEmptyClipboard();

			stringToClipboard(sAllText.toString());

		} else {
			onEmptyClipboard();

			if (mEditText.getMathMode()) {
				stringToClipboard(mEditText.getEditTextMath().getTextMath());
			} else {
				stringToClipboard(mEditText.getEditTextTranslate().brlToStr(
						mEditText.getBrlDataOriginal().substring(0, mEditText.getBrlDataOriginal().length())));
			}
		}
	}
	
	/**
	 * Single-line copy orders the ends by x alone, since there is no line index; with anchor 7 and
	 * cursor 3 the range [3, 7) is copied. Math mode converts the braille span, braille mode
	 * copies the raw braille, and text mode translates it.
	 */
	public void onCopyBlockSinglePara() {
		onEmptyClipboard();

		if (mpBlockPos.x < mEditText.getCursorPosX()) {
			if (mEditText.getMathMode()) {
				stringToClipboard(mEditText.getEditTextMath().getTextMath(mEditText.getEditTextMath().getMathModeType(),
						mEditText.getBrlDataOriginal().substring(mpBlockPos.x, mEditText.getCursorPosX())));
			} else if (mEditText.isBrailleMode()) {
				stringToClipboard(
						mEditText.getBrlDataOriginal().substring(mpBlockPos.x, mEditText.getCursorPosX()));
			} else {
				stringToClipboard(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), mpBlockPos.x,
						mEditText.getCursorPosX()));
			}
		} else {
			if (mEditText.getMathMode()) {
				stringToClipboard(mEditText.getEditTextMath().getTextMath(mEditText.getEditTextMath().getMathModeType(),
						mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mpBlockPos.x)));
			} else if (mEditText.isBrailleMode()) {
				stringToClipboard(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mpBlockPos.x));
			} else {
				stringToClipboard(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(),
						mEditText.getCursorPosX(), mpBlockPos.x));
			}
		}
	}
	
	public void onCopyBlockMultiPara(StringBuilder sAllText) {
		Point pStart;
		Point pEnd;
		
		// true means the anchor is at or before the cursor, so the anchor becomes the start.
		if (blockPositionCheck() == true) {
			pStart = mpBlockPos;
			pEnd = mEditText.getCursorPos();
		} else {
			pStart = mEditText.getCursorPos();
			pEnd = mpBlockPos;
		}

		// When both ends share a line the loop runs once and takes [start.x, end.x) from the
		// current braille buffer.
		for (int i = pStart.y; i <= pEnd.y; i++) {
			if (pStart.y == pEnd.y) {
				sAllText.append(
						mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), pStart.x, pEnd.x));
			} else if (i == pStart.y) {
				StringBuffer temp = mEditText.makeTextBufferToBrlData(mEditText.getLineText(i).toString(), true);
				sAllText.append(mEditText.substringBrl2Str(temp, pStart.x));
			} else if (i == pEnd.y) {
				StringBuffer temp = mEditText.makeTextBufferToBrlData(mEditText.getLineText(i).toString(), true);
				sAllText.append(mEditText.getEditTextTranslate().brlToStr(temp.substring(0, pEnd.x)));
			} else {
				sAllText.append(mEditText.getLineText(i));
			}
		}

		onEmptyClipboard();
		stringToClipboard(sAllText.toString());
	}
	
	

	public void onCopyBlock(boolean bTTS) {
		// Block is not set
		if (isSetBlock() == false) {
			mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_ERR_BLOCK_NOT), false);
			return;
		}

		// Filled only by the select-all and multi-line paths; it is kept for logging.
		StringBuilder sAllText = new StringBuilder();

		if (mbBlockAll) {
			onCopyBlockAll(sAllText);
		} else if (mEditText.getControlMultiLine()) {
			onCopyBlockMultiPara(sAllText);
		} else {
			onCopyBlockSinglePara();
		}	

		// The block is cleared only when bTTS is true; onCutBlock passes false because it still
		// needs the anchor after the copy.
		if (bTTS == true) {
			onBlockClear();
			LOGGER.d("sAllText = " + sAllText);
			mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_COPY_COMPLETE), false);
		}
	}
	
	///////////////////////////////////////////
	//. Paste
	///////////////////////////////////////////
	
	public String changePasteDataBraille(String sData, boolean bEditMode) {
		// For system language "fr" or "ar" the plain strToBrl conversion is used whatever the
		// grade settings are; otherwise the settings are checked in order and the first one that
		// matches picks grade 2 or grade 1, and if none matches the text is returned unchanged.
		if (sSystemLanguage.equals("fr") || sSystemLanguage.equals("ar")) {
			return mEditText.getBrailleTranslate().strToBrl(sData, bEditMode);
		} else {
			if (HimsCommonFunc.isUseASCIIGrade1Grade2(mContext)) {
				return mEditText.getBrailleTranslate().strToGrade2Brl(sData, bEditMode);
			} else if (HimsCommonFunc.isUseASCIIGrade1(mContext)) {
				return mEditText.getBrailleTranslate().strToGrade1Brl(sData, bEditMode);
			} else if (HimsCommonFunc.isUseGrade1Grade2(mContext)) {
				return mEditText.getBrailleTranslate().strToGrade2Brl(sData, bEditMode);
			}

			return sData;
		}
	}
	
	public String changePasteData(String sData) {
		// Converts the clip by its label and the current mode: for example a BRLDATA clip pasted
		// in text mode is translated back to text with the current grade and braille code, except
		// under system language "ko", where it is kept as is.
		if (msClipboardDataType.equals("HBLDATA")) { 	// HBL BrailleData
			// HBL data
			if (mEditText.getHBLBrailleMode()) {
				return sData;
			} else if (mEditText.isBrailleMode()) { // Word braille data
				return mEditText.getBrailleTranslate().brlToReadDisplay(sData, mEditText.getBrailleGradeMode());
			} else { // Text
				return mEditText.getEditTextTranslate().brlToStr(sData);
			}
		} else if (msClipboardDataType.equals("BRLDATA")) { // Braille Data
			// HBL data
			if (mEditText.getHBLBrailleMode()) {
				return sData;
			} else if (mEditText.isBrailleMode()) { // Word braille data
				return sData;
			} else { // Text

				if (sSystemLanguage.equals("ko")) {
					return sData;
				} else {
					return mEditText.getBrailleTranslate().brlToStr(sData, mEditText.getBrailleGradeMode(),
							mEditText.isBrailleMode(), mEditText.getBrailleCodeValue());
				}
			}
		} else { // Text
			// HBL data
			if (mEditText.getHBLBrailleMode()) {
				// A text clip becomes braille: HBL mode converts with bEditMode true, word braille
				// mode with false.
				return changePasteDataBraille(sData, true);
			} else if (mEditText.isBrailleMode()) { 	// Word braille
				return changePasteDataBraille(sData, false);
			} else { // Text
				return sData; 
			}
		}
	}
	
	public String changeBrailleData(String sData) {
		// Second conversion after changePasteData: the data is left alone in French computer
		// braille, Japanese default input, all-braille file mode, math mode, or when getControlCE
		// is true and getFileManager is false; otherwise it goes through strToBrl.
		if(mEditText.getEditTextLangFrance().isFranceComputerBraille() || mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			return sData;
		} else {
			if (mEditText.getEditTextWord().isAllBrailleFileMode() || mEditText.getMathMode()) {
				return sData;
			} else if(mEditText.getControlCE() && mEditText.getFileManager() == false) {
				return sData;
			} else {
				return mEditText.getBrailleTranslate().strToBrl(sData, true);
			}
		}
	}

	private void onPasteBlockMultiLine(String str ) {
		if( mEditText.getGrade() !=2 ) {
			if(mEditText.getBrlDataOriginal().toString().contains("#")) {
				// This prefix is added before copyData is split, so the first pasted piece and
				// the str.length() used for nRemain both see it.
				str = ";" + str;
			}
		}
		// String.split drops trailing empty pieces, so newlines at the end of str leave no piece
		// in copyData; nRemain below recovers them.
		String[] copyData = str.split("\n");

		if(str.contains("\n") == false)
		{
			// With no newline the text is inserted into the current line at the cursor.
			mEditText.insertBufferData(str.toCharArray());
		}
		else
		{			
			// The current braille line is split at the cursor; pasted pieces go between sStartStr
			// and sEndStr.
			String sStartStr = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
			String sEndStr = mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().length());		
			StringBuffer temp = new  StringBuffer();
			String sStr = mEditText.getEditTextTranslate().brlToStr(sStartStr + copyData[0]);
			int nSplitLength = copyData[0].length();
			temp.append(sStr + "\n");
			
			//textBuffer Insert Data
			mEditText.insertBufferData(copyData[0] + "\n");		
			
			if(mEditText.getLineSize() == 0) {
				mEditText.getTextBuffer().add(0, temp);
			} else {
				mEditText.getTextBuffer().set(mEditText.getCursorPos().y, temp);
			}					
			
			// Middle pieces each become a new translated line after the previous one, with the
			// cursor's y advanced for each insertion.
			for (int i = 1; i < copyData.length - 1; i++) {
				mEditText.getCursorPos().y	= mEditText.getCursorPos().y + 1;				
				temp = new StringBuffer();				
				nSplitLength += copyData[i].length();
				sStr = mEditText.getEditTextTranslate().brlToStr(copyData[i]);
				temp.append(sStr + "\n");
				mEditText.getTextBuffer().add(mEditText.getCursorPos().y, temp);
			}
			
			String sLastLine = "";
			if(copyData.length != 1) {
				nSplitLength += copyData[copyData.length - 1].length(); 
				sLastLine = copyData[copyData.length - 1];
			}

			// nRemain is non-negative only when str ends in a newline: for "a\nb\n" (length 4, two
			// pieces of total length 2) it is 4 - 2 - 2 = 0, and for "a\nb\n\n" it is 1, one empty
			// line per extra trailing newline. For "a\nb" it is -1.
			int nRemain = str.length() - nSplitLength - (copyData.length);
			if(nRemain >= 0 && copyData.length != 1)   {

				mEditText.getCursorPos().y	= mEditText.getCursorPos().y + 1;
				temp = new StringBuffer();			
				// When str ends with a newline the last piece gets a line of its own, nRemain
				// empty lines follow, and sLastLine is cleared so the final line holds only
				// sEndStr.
				if(copyData.length > 1) {
					sStr = mEditText.getEditTextTranslate().brlToStr(copyData[copyData.length - 1]);
				}else {
					sStr = "";
				}
				temp.append(sStr + "\n");				
				mEditText.getTextBuffer().add(mEditText.getCursorPos().y, temp);

				for(int i =0; i<nRemain; i++) {
					mEditText.getCursorPos().y	= mEditText.getCursorPos().y + 1;
					temp = new StringBuffer();				

					mEditText.getTextBuffer().add(mEditText.getCursorPos().y, temp);				
				}
				sLastLine="";
			}
			// The final line is the last piece (if not already placed) followed by the text that
			// was after the cursor; the braille buffer is rebuilt from it before the Japanese data
			// and sentences are refreshed.
			mEditText.getCursorPos().y	= mEditText.getCursorPos().y + 1;
			StringBuffer temp1 = new  StringBuffer();
			String sStr1 = mEditText.getEditTextTranslate().brlToStr(sLastLine + sEndStr);
			temp1.append(sStr1);		
			mEditText.makeBufferData(sLastLine + sEndStr);	
			
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				mEditText.getEditTextLangJapan()
						.setJapanBrailleData(mEditText.getEditTextLangJapan()
								.japanStrToBrl(mEditText.getBrlDataOriginal().toString()));
			}
			mEditText.getEditTextSentence().parsingSentence(
					mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
			mEditText.getTextBuffer().add(mEditText.getCursorPos().y, temp1);	
			// Leaves the cursor right after the pasted text, before sEndStr.
			mEditText.setCursorPosX(sLastLine.length());
		}
	}


	// for block paste
	public void onPasteBlock() {
		// A pending clear mode wipes the content before the paste and is switched off.
		if (mEditText.getClearModeValue()) {	// select all paste -> delete all
			mEditText.init();
			mEditText.setClearModeValue(false);
		}

		onBlockClear();

		// Reads the clip and sets msClipboardDataType, which changePasteData needs.
		String str = clipboardToString().toString();
		str = mEditText.getEditTextMath().makeBrlFromOmml(str);
		// An empty clip only beeps.
		if(str.length() == 0 )
		{
			mEditText.notifyBeep(null);
			return;
		}
		str = changePasteData(str);
		str = changeBrailleData(str);

		if (mbBlockAll) {	// select all paste -> add
			mEditText.InsetPasteData(str);
		} else if (mEditText.GetControlType() ==4) {
			mEditText.InsetPasteData(str);
		} else if (mEditText.getControlMultiLine()) {
			onPasteBlockMultiLine(str);
		} else {
			// Single-line controls accept a paste only when getControlCE is true and the mask is
			// 15 or 19; otherwise they beep and nothing is inserted.
			if (!mEditText.getControlCE()) {
				mEditText.notifyBeep(null);
				return;
			}
			if ((mEditText.getMask() == 15) || (mEditText.getMask() == 19)) {
				mEditText.InsetPasteData(str);
			} else {
				mEditText.notifyBeep(null);
				return;
			}
		}
		// After any successful insertion the text buffer, current line and display cursor are
		// refreshed before the spoken confirmation.
		mEditText.updateTextBuffer();
		mEditText.onCurrentLineDel(0);
		mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_PASTE));
	}


	
	///////////////////////////////////////////
	//. Cut
	///////////////////////////////////////////
	public void onCutBlock() {
		onCutBlock(true);
	}
		
	
	/**
	 * Ordered pair of block ends; it holds the given Point objects themselves, so clamping in
	 * setStartEnd changes the anchor in place when mpBlockPos is one of them.
	 */
	private class BlockPosition {
		private Point pStart;
		private Point pEnd;
		
		public void setStartEnd(Point start, Point end) {
			pStart = start;
			pEnd = end;
			
			// A (-1, -1) start becomes (0, 0), and any negative x is raised to 0.
			if(pStart.x == -1 && pStart.y == -1) {
				pStart.x = 0;
				pStart.y = 0;
			}
			
			if(pStart.x < 0) {
				pStart.x = 0;
			}
			if(pEnd.x < 0) {
				pEnd.x = 0;
			}
		}
		
		public Point getStart() {
			return pStart;
		}
		
		public Point getEnd() {
			return pEnd;
		}
	}
	
	private BlockPosition getBlockPosition() {
		BlockPosition position = new BlockPosition();
		if (blockPositionCheck()) {
			position.setStartEnd( mpBlockPos, mEditText.getCursorPos());
		} else {
			position.setStartEnd(mEditText.getCursorPos(), mpBlockPos);
		}
		return position;
	}
	
	
	// Block cut
	public void onCutBlock(boolean bTTS) {
		// if block is not set
		if (isSetBlock() == false) {
			mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_ERR_BLOCK_NOT), false);
			return;
		}
		
		// Copies without clearing so the anchor is still available for the removal below.
		onCopyBlock(false);

		if (mbBlockAll) {
			mEditText.clear(true);
		} else {
			BlockPosition position = getBlockPosition();
			Point pStart = position.getStart();
			Point pEnd = position.getEnd();
			
			if (mEditText.getControlMultiLine()) {
				String sTemp = "";
				if (pStart.y != pEnd.y) {
					// Reference identity tells which end is the anchor. The braille buffer at
					// entry belongs to the cursor's line, so that end's part is read before
					// makeBrlData loads the other end's line; the result is the text before
					// start.x plus the text after end.x.
					if (pStart == mpBlockPos) {
						StringBuffer temp = new StringBuffer(mEditText.getLineText(pStart.y).toString());
						String sAfter = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(pEnd.x));
						mEditText.makeBrlData(temp.toString(), true);
						String sBefore = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0,  pStart.x));
						sTemp = sBefore + sAfter;
					} else {
						StringBuffer temp = new StringBuffer(mEditText.getLineText(pEnd.y).toString());
						String sBefore = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0, pStart.x));
						mEditText.makeBrlData(temp.toString(), true);
						String sAfter = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(pEnd.x));
						sTemp = sBefore + sAfter;
					}
				} else if (pStart.y == pEnd.y) {
					// On one line the span is deleted from the braille buffer and the whole line
					// is translated back to text.
					mEditText.getBrlDataOriginal().delete(pStart.x, pEnd.x);
					sTemp = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
				}
				
				for (int i = pStart.y; i <= pEnd.y; i++) {
					mEditText.getTextBuffer().remove(pStart.y);
				}
				
				if (pStart.y != pEnd.y) {
					mEditText.makeBrlData(sTemp, true);
				}
				
				// set a cursor
				mEditText.getCursorPos().y = pStart.y;
				mEditText.setCursorPosX(pStart.x);
				StringBuffer sb = new StringBuffer();
				sb.append(sTemp);
				mEditText.getTextBuffer().add(mEditText.getCursorPos().y, sb);
				mEditText.getEditTextSentence().parsingSentence(sTemp);
				
			} else {
				// Single-line cut deletes [start.x, end.x) and moves the cursor to start.x.
				mEditText.getBrlDataOriginal().delete(pStart.x, pEnd.x);
				mEditText.setCursorPosX(pStart.x);
				mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
			}
		}

		LOGGER.d("Block cut");

		mEditText.onCurrentLineDel(0);
		mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

		if (bTTS == true) {
			mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_SELECT_CUT), false);
		}
	}
	
	public void onAppendBlock() {
		if (isSetBlock() == false) {
			mEditText.notifyBeep(null);
			return;
		}

		StringBuilder str = new StringBuilder();

		// A newline separates the block from existing clipboard text; nothing is added when the
		// clipboard is empty.
		if (clipboardToString().length() > 0 && !clipboardToString().toString().equals("")) {
			str.append("\n");
		}
		str.append(getBlockText());
		onAppendBlock(str.toString());
	}
	
	public void onAppendBlock(String sNew) {
		String str = clipboardToString().toString();
		// The combined text is stored under the label for the current mode, replacing the old
		// clip's label.
		stringToClipboard(str + sNew);
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_CLIBORD_APPEND));
	}
	
	public void stringToClipboard(String str) {
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		LOGGER.d("***** stringToClipboard = " + str);
		// The label records the mode at copy time and is what changePasteData later reads; HBL
		// mode is checked before math, braille and text.
		if (mEditText.getHBLBrailleMode()) {
			ClipData clipData = ClipData.newPlainText("HBLDATA", str);
			cm.setPrimaryClip(clipData);
		} else if (mEditText.getMathMode()) {
			// Math mode stores str as the first item, then two more items: type 0 puts str in the
			// second and an empty string in the third, type 1 the reverse, and other types add
			// none.
			ClipData clipData = ClipData.newPlainText("CopyToClipboard", str);
			if(mEditText.getEditTextMath().getMathModeType() == 0) { 
				ClipData.Item item = new ClipData.Item(str);
				clipData.addItem(item);
				ClipData.Item item2 = new ClipData.Item("");
				clipData.addItem(item2);
			} else if(mEditText.getEditTextMath().getMathModeType() == 1){
				ClipData.Item item = new ClipData.Item("");
				clipData.addItem(item);
				ClipData.Item item2 = new ClipData.Item(str);
				clipData.addItem(item2);
			}
			cm.setPrimaryClip(clipData);
		} else if (mEditText.isBrailleMode()) {
			ClipData clipData = ClipData.newPlainText("BRLDATA", str);
			cm.setPrimaryClip(clipData);
		} else {
			ClipData clipData = ClipData.newPlainText("TXTDATA", str);
			cm.setPrimaryClip(clipData);
		}
	}

	public StringBuffer clipboardToString() {
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		StringBuffer str = new StringBuffer();
		// Reset on every read so a missing clip or a math-mode read leaves no stale label.
		msClipboardDataType = "";
		
		if (cm.getPrimaryClip() != null) {
			ClipData data = cm.getPrimaryClip();

			// Math mode reads only the first item and records no label, so changePasteData then
			// treats the data as text.
			if (mEditText.getMathMode()) { 	// word(equation/chemical editor)  - not set data type
				if (data.getItemAt(0).getText() != null) {
					str.append(data.getItemAt(0).getText().toString());
				}
			} else {
				int dataCount = data.getItemCount();
			
				// The text of every item is concatenated, skipping items with no text.
				for (int i = 0; i < dataCount; i++) {
					CharSequence itemText = data.getItemAt(i).getText();
					if (itemText != null) {
						str.append(itemText.toString());
					}
				}
				if (data.getDescription() != null && data.getDescription().getLabel() != null) {
					msClipboardDataType = data.getDescription().getLabel().toString();
				}
			}
		}
		
		LOGGER.d("***** clipboardToString str= " + str);
		LOGGER.d("***** clipboardToString msClipboardDataType= " + msClipboardDataType);
		
		return str;
	}

	public void onEmptyClipboard() {
		// Deletes a fixed clipboard file on external storage and then sets the system clipboard to
		// empty text; a missing file is not an error, as the result of delete is ignored.
		String sWordClipboard = Environment.getExternalStorageDirectory() + File.separator + ".polarisOffice"
				+ File.separator + "clipboard" + File.separator + "_brclipboard.dat";
		File mFile = new File(sWordClipboard);

		// word clip file delete	
		mFile.delete(); 
		
		// clip delete			
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("");
	}
	
	public void onClipboardClear() {
		onEmptyClipboard();
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_EMPTY_CLIP), false);
	}
	
	///////////////////////////////////////////
	//. Read
	///////////////////////////////////////////
	public void onReadBlock() {
		if(isSetBlock() == false) {
			mEditText.notifyBeep(null);
			mEditText.getEditTextOutput().onOutputTTSChar("");
			return;
		}

		String str;
		// Speaks the selected text and then the empty character output.
		str = getBlockText();
		LOGGER.d("선택 블럭 읽기 = " + str);
		mEditText.getEditTextOutput().displayAndPlayTTS(str, true);
		mEditText.getEditTextOutput().onOutputTTSChar("");

	}
	
	public String getBlockText() {
		if (isSetBlock() == false)
			return "";
		
		StringBuilder str = new StringBuilder();

		// Select-all returns the whole content as text.
		if (mbBlockAll) {
			if (mEditText.getControlMultiLine()) {
				str.append(mEditText.getAllText());
			} else {
				str.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), 0, mEditText.getBrlDataOriginal().length()));
			}
			return str.toString();
		} else {
			// An anchor of (-1, -1) means no selection, so the text is empty.
			if (mpBlockPos != null && mpBlockPos.x == -1 && mpBlockPos.y == -1) {
				return "";
			}

			BlockPosition position = getBlockPosition();
			Point pStart = position.getStart();
			Point pEnd = position.getEnd();

			if (mEditText.getControlMultiLine() == false) {
				str.append(
						mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), pStart.x, pEnd.x));
				return str.toString();
			}
			
			for (int i = pStart.y; i <= pEnd.y; i++) {
				if (pStart.y == pEnd.y) {
					str.append(
							mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), pStart.x, pEnd.x));
				} else if (i == pStart.y) {
					// When the start is the cursor point its text comes from the current braille
					// buffer; otherwise the line's braille is rebuilt from its stored text. The
					// end line below is handled the same way.
					if (pStart == mEditText.getCursorPos()) {
						str.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), pStart.x));
					} else {
						StringBuffer temp = mEditText.makeTextBufferToBrlData(mEditText.getLineText(i).toString(), true);						
						str.append(mEditText.getEditTextTranslate().brlToStr(temp.substring(pStart.x)));
					}
					
					
				} else if (i == pEnd.y) {
					if (pEnd == mEditText.getCursorPos()) {
						str.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), 0, pEnd.x));
					} else {
						StringBuffer temp = mEditText.makeTextBufferToBrlData(mEditText.getLineText(i).toString(), true);						
						str.append(mEditText.getEditTextTranslate().brlToStr(temp.substring(0,pEnd.x)));
					}
				} else {
					str.append(mEditText.getLineText(i).toString());
				}
			}
		}
		return str.toString();
	}

	/**
	 * Returns the wrapped display row of the start line that begins at pStart.x, translated to
	 * text.
	 */
	private String getBlockStartReadLine(Point pStart) {
		StringBuffer temp = mEditText.makeTextBufferToBrlData(mEditText.getLineText(pStart.y).toString(), true);
		
		String str;
		if (pStart.y == mEditText.getCursorPos().y) {
			// On the cursor's line the control's own wrap offsets are used: the row holding
			// pStart.x runs to the next row's offset, or to the line end for the last row.
			int iLineOffset = mEditText.onGetLineOffset(pStart.x);
			if (iLineOffset == mEditText.getLineCount() - 1) {
				str = mEditText.getEditTextTranslate().brlToStr(temp.substring(pStart.x));				
			} else {
				str = mEditText.getEditTextTranslate().brlToStr(temp.substring(pStart.x, mEditText.getLineWordWap(iLineOffset + 1)));
			}
			
		} else {
			// Japanese braille data is switched to the start line for the wrap and set back to the
			// cursor's line afterwards.
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				String sStr = mEditText.getEditTextLangJapan().japanStrToBrl(temp.toString());
				mEditText.getEditTextLangJapan().initJapanBrailleData(sStr);
			}

			HimsCommonFunc.onWordWrap(temp.toString(), mEditText.getCellCount(), mContext);

			ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();

			int nCurrentLine = 0;

			if (mTempOffset.size() > 1) {
				// Scans from the last row down for the first offset not past pStart.x; with
				// offsets [0, 20, 40] and x = 25 the row is 1 and the range is [25, 40).
				for (int i = (mTempOffset.size() - 1); i > -1; i--) {
					if (mTempOffset.get(i) <= pStart.x) {
						nCurrentLine = i;
						break;
					}
				}
			}

			if(nCurrentLine == (mTempOffset.size()) - 1) {
				str = mEditText.getEditTextTranslate().brlToStr(temp.substring(pStart.x));				
			} else {
				str = mEditText.getEditTextTranslate().brlToStr(temp.substring(pStart.x, mTempOffset.get(nCurrentLine + 1)));
			}
			
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				String sStr = mEditText.getEditTextLangJapan().japanStrToBrl(mEditText.getLineText(mEditText.getCursorPos().y).toString());
				mEditText.getEditTextLangJapan().initJapanBrailleData(sStr);
			}
		}
		return str;
	}
	
	public void onBlockStartRead() {
		if (isSetBlock() == false) {
			mEditText.notifyBeep(null);
			mEditText.getEditTextOutput().onOutputTTSChar("");
			return;
		}
		
		// Select-all has no start point to read, so nothing is spoken.
		if (mbBlockAll) {
			return;
		}
		
		BlockPosition position = getBlockPosition();
		Point pStart = position.getStart();
		Point pEnd = position.getEnd();
		
		String str;
		// On one line the whole span is read; across lines only the start's display row is read.
		if (pStart.y == pEnd.y) {
			str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(pStart.x, pEnd.x));
		} else {
			str = getBlockStartReadLine(pStart);
		}

		mEditText.getEditTextOutput().displayAndPlayTTS(str, true);		
		mEditText.getEditTextOutput().onOutputTTSChar("");
		LOGGER.d("onBlockStartRead = " + str);
	}
			
	///////////////////////////////////////////
	//. Insert
	///////////////////////////////////////////
	public void onBlockInsert() {
		// Outside the word processor, an empty single-line buffer cannot take an anchor and only
		// beeps.
		if (!mEditText.getWordprocessor() && mEditText.getBrlDataOriginal().length() == 0 && mEditText.getLineSize() == 1) {
			mEditText.notifyBeep(null);
			return;
		}

		// A fresh Point is made so BlockPositions built earlier no longer share the anchor.
		mpBlockPos = new Point(0, 0);

		if (mEditText.getControlMultiLine()) {
			mpBlockPos.y = mEditText.getCursorPos().y;
		}

		mpBlockPos.x = mEditText.getCursorPosX();
		mbBlock = true;

		LOGGER.d("Block Start");
		
		if (mEditText.getOutputTTS() == true) {
			mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_SELECT_CONTINUE), false);
		}

		// Cursor type 2 with blinking marks that a selection is in progress.
		mEditText.brailleCursorType(2);
		mEditText.brailleCursorBlinkOn(true);
	}


	///////////////////////////////////////////
	//. Etc
	///////////////////////////////////////////	
	
	public void onBlockCancel() {
		if (!isSetBlock())
			return;
		onBlockClear();
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_SELECT_CANCEL), false);
	}
	
	public void onBlockAll() {
		// Nothing to select when the buffer is empty and there is at most one line.
		if (mEditText.getBrlDataOriginal().length() == 0 && mEditText.getLineSize() <= 1) {
			mEditText.notifyBeep(null);
			return;
		}

		mbBlock = true;
		mbBlockAll = true;

		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_SELECT_ALL), false);
		
		mEditText.brailleCursorType(2);
		mEditText.brailleCursorBlinkOn(true);
	}
	

	public void onBlockInit() {
		mbBlock = false;
		mbBlockAll = false;

		// The anchor is set to (-1, -1) in place, which getBlockText and onDeleteBlock read as no
		// selection.
		if (mpBlockPos != null) {
			mpBlockPos.y = -1;
			mpBlockPos.x = -1;
		}
		mEditText.setCursorShape();
	}
	
	public void onBlockClear()
	{
		// Every branch calls onBlockInit, so the outcome does not depend on the anchor.
		if (mpBlockPos.x == -1 && mpBlockPos.y == -1) {
			onBlockInit();
		}
		else if(mpBlockPos.x == 0 && mpBlockPos.y == 0 && mbBlock == false && mbBlockAll == false) {
			onBlockInit();
		}
		else {
			onBlockInit();
		}
	}
	
	public void onDeleteBlock() {
		if (mbBlockAll) {		//all select delete
			mEditText.clear(true);
		} else {
			// With no anchor nothing is deleted and no message is spoken.
			if ((mpBlockPos.x == -1) && (mpBlockPos.y == -1)) {
				return;
			}
			
			BlockPosition position = getBlockPosition();
			Point pStart = position.getStart();
			Point pEnd = position.getEnd();
			
			if (mEditText.getControlMultiLine()) {
				if (pStart.y != pEnd.y) {
					// Line text is stored as print text, so each braille offset is mapped to a
					// text offset on its own line before the two lines are joined.
					int nStartPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getEditTextTranslate().strToBrl(mEditText.getLineText(pStart.y).toString(), true).toString(), pStart.x);
					int nEndPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getEditTextTranslate().strToBrl(mEditText.getLineText(pEnd.y).toString(), true).toString(), pEnd.x);
					String sTemp = mEditText.getLineText(pStart.y).substring(0, nStartPos) + mEditText.getLineText(pEnd.y).substring(nEndPos);
						
					// Removes lines start through end at the same index, then inserts the merged
					// line there and rebuilds its braille.
					for (int phase = pStart.y; phase <= pEnd.y; phase++) {
						mEditText.getTextBuffer().remove(pStart.y);
					}
						
					mEditText.getCursorPos().y = pStart.y;
					mEditText.setCursorPosX(pStart.x);
					StringBuffer sb = new StringBuffer();
					sb.append(sTemp);
					mEditText.getTextBuffer().add(mEditText.getCursorPos().y, sb);
					mEditText.makeBrlData(sb.toString(), true);
					
				} else if (pStart.y == pEnd.y) {
					mEditText.getBrlDataOriginal().delete(pStart.x, pEnd.x);
					mEditText.setCursorPosX(pStart.x);
				}

				mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));

			} 
			else {
				mEditText.getBrlDataOriginal().delete(pStart.x, pEnd.x);
				// If the deletion reached the end of the buffer the cursor goes one before start;
				// for length 10 and span [6, 10), length becomes 6 and the cursor 5.
				if (mEditText.getBrlDataOriginal().length() == pStart.x) {
					mEditText.setCursorPosX(pStart.x - 1);
				} else {
					mEditText.setCursorPosX(pStart.x);
				}
			}
			mEditText.updateTextBuffer();
			mEditText.onWordWrap();
		}
		// Resets the selection after every delete, select-all included.
		onBlockInit();
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_DELETE_COMPLTE), false);
		mEditText.Renew();
	}
	
	private boolean blockPositionCheck() {
		boolean bReturn = false;
		// Returns true when the anchor is at or before the cursor: anchor (5, 2) with cursor (1,
		// 3) gives true, anchor (5, 2) with cursor (3, 2) gives false.
		if(mpBlockPos.y > mEditText.getCursorPos().y) {
			bReturn = false;
		} else if (mpBlockPos.y == mEditText.getCursorPos().y) {
			if (mpBlockPos.x > mEditText.getCursorPosX()) {
				bReturn = false;
			} else {
				bReturn = true;
			}
		} else {
			bReturn = true;
		}
		
		return bReturn;
	}
	
	///////////////////////////////////////////
	//. Braille Key
	///////////////////////////////////////////
	// return 1: completed, return 2: readonly mode, return 3:not supported key
	public int onBrailleKey(int keyCode) {
		// Each command code is the enter or backspace key combined with a fixed bit pattern; codes
		// are tested in order and the first match wins.
		int iEnter = HanBrailleKey.GetEnterKey(mContext);
		int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);
		
		if (keyCode == (iEnter | 0x1000)) {	// select all
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();		
			}					
			onBlockAll();
			return 1;
		} else if (keyCode == (iEnter | 0x5000)) {	// copy
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			mEditText.setClearModeValue(false);
			onCopyBlock(true);
			onBlockClear();
			return 1;
		} else if (keyCode == (0x11c00 | iEnter)) {	// paste
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			// Paste and cut do nothing and return 2 in read-only mode.
			if (mEditText.getReadOnlyMode())
				return 2;
			onPasteBlock();
			// Clear mode is reset only after the paste, since onPasteBlock reads it first.
			mEditText.setClearModeValue(false);
			return 1;
		} else if (keyCode == (0x15400 | iEnter)) {		// cut
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			if (mEditText.getReadOnlyMode())
				return 2;
			mEditText.setClearModeValue(false);
			onCutBlock();
			onBlockClear();
			return 1;
		} else if (keyCode == (iEnter | 0x1800)) {		// block start
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			mEditText.setClearModeValue(false);
			onBlockInsert();
			return 1;
		} else if (keyCode == (iEnter | 0x5c00)) {  	// append to clipboard
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			mEditText.setClearModeValue(false);
			onAppendBlock();
			onBlockClear();
			return 1;
		} else if (keyCode == (0x11400 | iEnter)) {	 // read block start
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();		
			}		
			onBlockStartRead();
			return 1;
		} else if (keyCode == (0xd000 | iEnter)) { // clear clipboard
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			onClipboardClear();			
			return 1;
		} else if (keyCode == (iBackSpace | 0x1800)) {		// read block
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			onReadBlock();
			return 1;
		}
		
		// 3 means the key is not a block command.
		return 3;
	}

}
