/*
 * Carries out the delete commands of a braille edit field: the previous character, the character
 * at the cursor, the word, display line or paragraph holding the cursor, and a selected block.
 * Each operation speaks what was removed. onBrailleKey maps a dot-key code to one of these
 * operations. Each operation edits the owning HanEditText's braille buffer, cursor and
 * sentence-line list, then rewraps and speaks the result. The spoken text for one cell is picked
 * by system language, braille grade and mask, either in getDeleteChar or inside
 * deletePreviousChar. Three pieces of state persist between calls: a number-sign flag read by
 * getDeleteChar, the last delete-mode code returned by getSpaceDel, and an optional listener told
 * about prompt results and forward deletions.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanPromptDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * mContext, mEditText and sSystemLanguage are not declared here, so they come from
 * HanEditTextInputType. Every method works on the one HanEditText passed to the constructor.
 */
public class HanEditTextDel extends	HanEditTextInputType {
	private static final String TAG = HanEditTextDel.class.getSimpleName();
	/**
	 * The logger is created with setEnable(false), so its d() calls here are diagnostic only.
	 */
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	/**
	 * When true, getDeleteChar reads a grade-1 non-symbol cell as a digit through charToNum.
	 * getDeleteChar clears the flag itself when the cell at the cursor translates to "#".
	 */
	private boolean mbNumberSign = false;		                                            // Number Sign Flag
	/**
	 * Holds the delete-mode code that getSpaceDel returns. deletePreviousChar sets 3 on entry,
	 * then 1 for a space at column 0 or after another space, 2 for a space after a non-space, and
	 * 0 otherwise. deleteCurrentCharacter sets 3 on entry, then 1 or 5 for a space, 4 for a
	 * newline, and 0 or 2 otherwise. The same number therefore means different things depending on
	 * which method ran last.
	 */
	private int miDeleteChar;

	/**
	 * Called with the dialog key after onDeletePrompt resolves. It is also called with 0 after
	 * deleteCurrentCharacter speaks a non-empty result.
	 */
	private OnPromptResultListener mPromptResultListener = null;
	
	public HanEditTextDel(Context context, HanEditText edit) {
		super(context, edit);
	}
	
	/**
	 * Return bNumberSign Value
	 * @return mbNumberSign value
	 */
	public boolean getNumberSignValue() {
		return mbNumberSign;
	}
	
	/**
	 * set bNumberSign Value
	 * @param value mbNumberSign value
	 */
	public void setNumberSignValue(boolean value)	{
		mbNumberSign = value;
	}
	
	/**
	 * Callback through which callers learn that a delete prompt or a forward character deletion
	 * has finished.
	 */
	public interface OnPromptResultListener {
		void onResult(int selectKey);
	}
	
	public void setOnPromptResultListener(OnPromptResultListener listener) {
		mPromptResultListener = listener;
	}
	
	public OnPromptResultListener getPromptResultListener() {
		return mPromptResultListener;
	}

	/**
	 * Ask whether the selected block should be deleted
	 */
	public void onDeletePrompt() {
		// Builds and shows the confirmation dialog and returns at once. The block is removed
		// later, inside the result callback, and not by this method.
		HanPromptDialog hanPromptDialog = new HanPromptDialog(mContext);
		hanPromptDialog.setPrompt(mContext.getString(R.string.COMMON_EDIT_BLOCK_DEL), 1, 0);
		hanPromptDialog.setSystemUI(mEditText.getSystemUI());
		hanPromptDialog.setOnPromptResultListener(new HanPromptDialog.HanPromptResultListener() {
			@Override
			public void onResult(int selectKey) {
				// Only key 119808 deletes the block and flags the data as changed. Key 54272 and
				// every other key just read the current line aloud.
				switch (selectKey) {
					case 54272:
						//read out informations on the current line
						mEditText.getEditTextRead().onReadLine();
						break;
					case 119808:
						//block-Delete
						mEditText.getEditTextBlock().onDeleteBlock();
						mEditText.setChangeDataCheck(true);
						break;
					default:
						//read out informations on the current line
						mEditText.getEditTextRead().onReadLine();
				}

				// The external listener is told the chosen key after the editor has already acted
				// on it, whichever key it was.
				if (mPromptResultListener != null) mPromptResultListener.onResult(selectKey);
			}
		});
		hanPromptDialog.show();
	}

	/**
	 * Get the text spoken for the character at the cursor position
	 * @return spoken text of the character to be deleted
	 */
	public String getDeleteChar() {
		// The two early returns guarantee that every later charAt(getCursorPosX()) is inside the
		// buffer. The one exception is the cell after the cursor, which is bounds-checked
		// separately.
		if (mEditText.getBufferLength() == 0) {
			return "";
		}
		
		if (mEditText.getCursorPosX() >= mEditText.getBufferLength()) {
			return "";
		}

		String delete;
		
		// operation in MathMode
		if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor()) {
			if (mEditText.getEditTextMath().getActivityMathMode() || mEditText.getEditTextMath().isCheckMath()) {
				delete = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), 
						mEditText.getCursorPosX(), mEditText.getCursorPosX() + 1);
				if (!delete.isEmpty()) {
					return delete;
				}
			}
		}

		// operation with BrlFileOnly
		if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {
			return String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
		}

		// French, Danish and Hebrew
		if (sSystemLanguage.equals("fr") || sSystemLanguage.equals("da") || sSystemLanguage.equals("iw")) {
			int ch = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());

			if (mEditText.getEditTextLangFrance().isBrailleDocumentMode((char) ch)) {
				ch = mEditText.getEditTextLangFrance().getCurrentChar(ch);
			}

			String brailleData = mEditText.getBrlDataOriginal().toString();
			if (mEditText.getEditTextLangFrance().isBrailleDocumentMode() && (mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0))
				brailleData = mEditText.getEditTextLangFrance().convertBrailleFR(brailleData);

			return HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, 0, mEditText.getGrade(), mEditText.getBrailleCodeValue(),
					mEditText.getLanguage(), mEditText.getCursorPosX(), brailleData, mEditText.getMask());
		} else if (mEditText.getGrade() == 1) {
			//Check if it is Symbol
			if (HanEditTextUtil.isSymbol(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()))) {
				delete = mEditText.getEditTextTranslate().brlToStr(String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
				if (delete.equals("#"))	{
					// Translating to "#" clears the number-sign flag before the wording is picked.
					mbNumberSign = false;
				}
				// A symbol followed by a non-space cell is spoken by name. For example, buffer
				// ",a" with cursor 0 has 'a' next, so "," becomes the COMMON_EDIT_DOT text plus "
				// 6", and "#" becomes the number-sign message.
				if (mEditText.getBufferLength() > mEditText.getCursorPosX() && mEditText.getCursorPosX() + 1 < mEditText.getBufferLength() 
						&&  mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) != 32)	{ 
					if (delete.equals(","))	{
						delete = mContext.getString(R.string.COMMON_EDIT_DOT) + " " + "6";
					} else if (delete.equals("#")) { 
						delete = mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
					}
				}
				// When translation yields nothing, an English comma is still spoken as the dot-6
				// text. Any other cell is read as a digit with charToNum.
				if ((delete.isEmpty()) && mEditText.getCursorPosX() < mEditText.getBufferLength()) {
					if (sSystemLanguage.equals("en") && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ',')) {		
						delete = mContext.getString(R.string.COMMON_EDIT_DOT) + " " + "6";
					} else {
						delete = String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
					}
				}
				/*> 기호전환 */
				if (delete.equals("_")) {
					HimsEditSoundFunc editSoundFunc = HimsEditSoundFunc.getInstance(mContext);
					delete = editSoundFunc.getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 0, mEditText.getGrade(), mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
				}
			} else {
				//Number Sign
				if (mbNumberSign) {
					delete = String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
				} else if (mEditText.getCursorPosX() == 0 && mEditText.getBufferLength() == 1) {
					delete = mEditText.getEditTextTranslate().brlToStr(String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
				} else if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == ' ' 
					&& (mEditText.getBufferLength() - 1 == mEditText.getCursorPosX())) {
					delete = mEditText.getEditTextTranslate().brlToStr(String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
				} else if (sSystemLanguage.equals("ko")) {
					//Check if it is one cell symbol and words
					boolean bAbbr = HimsEditSoundFunc.getInstance(mContext ).isOneCharAbbr(true, mEditText.getBrailleCodeValue(), mEditText.getGrade(), mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
					if (bAbbr) {
						delete = mEditText.getEditTextTranslate().brlToStr(String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
					} else if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 32) {
						delete = ( " " );
					} else {
						int pPrevChar = 0;
						
						// A cell of value 214 is spoken together with the two cells after it. The
						// check on cursor + 2 ensures all three exist before they are formatted
						// into one string.
						if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 214 && mEditText.getCursorPosX() + 2 < mEditText.getBufferLength()) {
							delete = mEditText.getEditTextTranslate().brlToStr(String.format(Locale.US, "%c%c%c", 
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()),
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1),
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 2)));
						} else if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 221 && (mEditText.getCursorPosX() + 1 < mEditText.getBufferLength()
							&& (HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1)) || HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1))))) {
							delete = mEditText.getEditTextTranslate().brlToStr(String.format(Locale.US, "%c%c", 
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()),
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1)));
						} else if (mEditText.getEditTextLangKorea().isUndefineCharacterFirst(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
							// For an undefined-character sequence, the spoken text comes from the
							// cell two places after the cursor.
							delete = HimsEditSoundFunc.getUndefineString(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 2));
						} else {
							delete = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext,
									mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), pPrevChar, mEditText.getGrade(),
									mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(),
									mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
							}  
						}
					} else if (sSystemLanguage.equals("en")) {
						// English takes its wording from the output helper's current character,
						// not from this buffer.
						delete = mEditText.getEditTextOutput().getCurrentChar();
					} else {
						delete = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
					}
			}
			} else {
				delete = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
				/*> 기호전환 */  	
				boolean bMode = HimsEditSoundFunc.getInstance(mContext).isOneCharAbbr(true, mEditText.getBrailleCodeValue(), mEditText.getGrade(), mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
				if (bMode) {
					delete = mEditText.getEditTextTranslate().brlToStr(delete);
				}
			}
		
		return delete;
	}
	
	/**
	 * Delete Previous Char
	 * @return 1: Handled, 2: Nothing deleted
	 */
	public int deletePreviousChar()	{
		// ************************************************************************ 
		// Return value
		// 1 : Normal
		// 2 : Read-only or Empty
		// ************************************************************************
		int nPrevPos = 0;
		// Returns 1 when the key was handled and 2 when nothing could be deleted. A selected block
		// still returns 1, even in word-processor mode where no block action is taken.
		boolean bAbbr;
		// The delete count starts at 0 and is raised once per removed cell, so it shows how many
		// braille cells this call took out.
		mEditText.setDeleteCount(0);
		//Read Only
		if (mEditText.getReadOnlyMode()) {
			return 2;
		}
		
		// Mode 3 stays in place only on the early-return paths. Every path that actually deletes
		// overwrites it later.
		setDeleteCharMode(3);
		mEditText.setClearModeValue(false);
		// With a block selected, an input-method context deletes it at once and any other context
		// asks first through onDeletePrompt. The word processor does neither, and the character at
		// the cursor is left alone in every case.
		if (mEditText.getEditTextBlock().isSetBlock()) {
			if (!mEditText.getWordprocessor()) {
				if (mContext instanceof InputMethodService) {
					mEditText.getEditTextBlock().onDeleteBlock();
					mEditText.setChangeDataCheck(true);
				} else {
					onDeletePrompt();
				}
			}

			return 1;
		}
		
		// MathMode -- Cursor
		if (mEditText.getEditTextMath().getUseMathMode()) {
			if (mEditText.getWordprocessor()) {
				nPrevPos = mEditText.getCursorPosX();
				// deleteMathSign can move the cursor. The buffer is rebuilt and rewrapped only
				// when it did, before the math position steps back.
				mEditText.getEditTextMath().deleteMathSign(false);
				if (nPrevPos != mEditText.getCursorPosX()) {
					mEditText.updateTextBuffer();
					mEditText.onWordWrap();
				}
				mEditText.getEditTextMath().moveMathPosPrev();
			}
		}
		
		LOGGER.d("deletePreviousChar(): ** mEditText.getCursorPosX()= " + mEditText.getCursorPosX());
		// In the word processor, column 0 ends the call with 1 and no line join.
		if (mEditText.getCursorPosX() == 0 && mEditText.getWordprocessor()) {
			return 1;
		}
		
		// The read-only check is repeated here, together with the start of the first sentence
		// line, control type 31 and lyric mode. Each of these speaks an empty string and reports
		// 2.
		if (mEditText.getReadOnlyMode() || (mEditText.getCursorPosX() == 0 && mEditText.getCurrSentenceLine() == 0)) {
			mEditText.getEditTextOutput().onOutputTTSChar("", false);
			return 2;
		} else if (mEditText.GetControlType() == 31) {
			mEditText.getEditTextOutput().onOutputTTSChar("", false);
			return 2;
		} else if (mEditText.getLyricMode()) {
			mEditText.getEditTextOutput().onOutputTTSChar("", false);
			return 2;
		} 

		bAbbr = false;
		if (mEditText.getCursorPosX() != 0) {
			// The abbreviation check needs a preceding cell, so it runs only away from column 0.
			// After a line join, bAbbr stays false.
			bAbbr = HimsEditSoundFunc.getInstance(mContext ).isOneCharAbbr(false, mEditText.getBrailleCodeValue(), mEditText.getGrade(), mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
		} else {
			/// 이전 라인에 데이타가 있고, 캕셔 위치가 0이면 이전라인으로 커셔를 이동  
			mEditText.setCursorPosY(mEditText.getCurrSentenceLine() - 1);
			
			String sData;
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				sData = mEditText.getLineText(mEditText.getCurrSentenceLine()).toString();
			} else {
				sData = mEditText.getEditTextTranslate().strToBrl(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
			}

			// add length
			mEditText.setCursorPosX(sData.length());

			// make previous data
			sData += mEditText.getBrlDataOriginal();

			// remove current line
			mEditText.getTextBuffer().remove(mEditText.getCurrSentenceLine() + 1);

			mEditText.makeBufferData(sData);

			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				// In Japanese default mode the merged raw text is converted again so the Japanese
				// braille data matches the rebuilt buffer.
				mEditText.getEditTextLangJapan().setJapanBrailleData(mEditText.getEditTextTranslate().strToBrl(sData, true));
			}
			// Sentences are parsed again from the print text of the merged buffer, because the
			// sentence boundaries changed.
			mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
		}

		// The cursor now sits on the cell that will be removed. Everything below reads and deletes
		// at this index.
		mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
		if (sSystemLanguage.equals("ja")) {
			// The Japanese composing text drops its character as well and is notified, so it stays
			// in step with the braille buffer.
			mEditText.getEditTextLangJapan().getJapanComposingText().delete(false);
			mEditText.getEditTextLangJapan().getJapanComposingText().notifyChangeComposingText(mContext);
		}

		// A negative cursor means there was no cell before it. The cursor and display are reset,
		// and the call reports 2 without deleting anything.
		if (mEditText.getCursorPosX() < 0) {
			mEditText.setCursorPosX(0);
			mEditText.setDisplayCursorPos(0);
			mEditText.getEditTextOutput().onOutputTTSChar("", false);
			return 2;
		}

		String delete = "";
		// Grades 0 and 1 use the detailed wording rules. Any other grade takes the raw cell, or
		// TTS in French, Danish and Hebrew.
		if (mEditText.getGrade() == 1 || mEditText.getGrade() == 0) {
			// Operation in MathMode
			if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor()) {
				if (mEditText.getEditTextMath().getActivityMathMode() || mEditText.getEditTextMath().isCheckMath()) {
					delete = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), 
							mEditText.getCursorPosX(), mEditText.getCursorPosX() + 1);
				}
			}

			if (sSystemLanguage.equals("fr") || sSystemLanguage.equals("da") || sSystemLanguage.equals("iw")) {
				int pPrevChar = 0;
				
				int ch = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());
				// Only French maps the cell through getCurrentChar here. Danish and Hebrew pass
				// the raw cell.
				if (sSystemLanguage.equals("fr")) {
					ch = mEditText.getEditTextLangFrance().getCurrentChar(ch);
				}

				delete = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, ch, pPrevChar, mEditText.getGrade(),
						mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(),
						mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
			}

			if (delete.isEmpty()) {
				if (bAbbr) {
					// Arabic wording applies only when the control type is not 6. A cell that
					// isArabNumberCharTTS marks is read as a digit instead.
					if (mEditText.getEditTextLangArabic().isArabicFunction() && mEditText.GetControlType() != 6) {
						boolean arab = HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
						delete = mEditText.getBrailleTranslate().outputArabCharTTS(String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())), 
								mEditText.getGrade(), mEditText.getBrailleCodeValue(), arab);
						
						if (mEditText.getEditTextLangArabic().isArabNumberCharTTS(mEditText.getCursorPosX())) {
							delete = String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
						}					
					} else if (sSystemLanguage.equals("en")) {
						delete = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 0, mEditText.getGrade(), mEditText.getBrailleCodeValue(), mEditText.getLanguage(),
								mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
					} else {
						delete = mEditText.getEditTextTranslate().brlToStr(String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
					}	
				} else if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 32) {
					delete = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
				} else if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\n') {
					delete = mContext.getString(R.string.COMMON_CMD_MSG_PREVLINE);
				} else {
					int pPrevChar = 0;
					// pPrevChar holds the cell two places back, or 0 when the cursor is at 0 or 1.
					if (mEditText.getCursorPosX() > 1) {
						pPrevChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2);
					}

					// In Korean, a 214 cell two places back means the last three cells are spoken
					// together. Those two earlier cells are removed further down.
					if (sSystemLanguage.equals("ko") && pPrevChar == 214) {
						delete = mEditText.getEditTextTranslate().brlToStr(String.format(Locale.US, "%c%c%c", pPrevChar,
							mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1), mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
					} else if (mEditText.getEditTextLangKorea().isUndefineCharacterPrevCharInEnd(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() - 3)
								|| mEditText.getEditTextLangKorea().isUndefineCharacterPrevCharInEnd(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
						delete = HimsEditSoundFunc.getUndefineString(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2));
					} else if (!sSystemLanguage.equals("ko") || !mEditText.getEditTextWord().isOnlyBrlFileMode()) {
						if (mEditText.getEditTextLangArabic().isArabicFunction() && mEditText.GetControlType() != 6) {
							boolean arab = HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
							delete = mEditText.getBrailleTranslate().outputArabCharTTS(String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())), mEditText.getGrade(),
									mEditText.getBrailleCodeValue(), arab);
							
							if (mEditText.getEditTextLangArabic().isArabNumberCharTTS(mEditText.getCursorPosX())) {
								delete = String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
							}
						} else {
							delete = HimsEditSoundFunc.getInstance(mContext ).getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 
								pPrevChar, mEditText.getGrade(), mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(),
								mEditText.getBrlDataOriginal().toString(), mEditText.getMask() );
						}
					}	
				}
			}

			if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {
				delete = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
			}
		} else {
			if (!sSystemLanguage.equals("fr") && !sSystemLanguage.equals("da") && !sSystemLanguage.equals("iw")) {
				delete = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
			} else {
				int pPrevChar = 0;
				delete = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()),
						pPrevChar, mEditText.getGrade(), mEditText.getBrailleCodeValue(), mEditText.getLanguage(),
						mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
			}
		}

		// Masks 5 and 6 read a lone braille digit as a number (lower-cell digits for Danish). They
		// turn a '4' cell into "." and a '#' at column 0 into "#", or into the number-sign message
		// in Korean.
		if (mEditText.getMask() == 5 || mEditText.getMask() == 6) {
			if (delete.length() == 1 && ((HanEditTextUtil.isBrailleNumber(delete.charAt(0)) && !sSystemLanguage.equals("da")) || (HanEditTextUtil.isLowerNumber(delete.charAt(0)) && sSystemLanguage.equals("da")))) {
				delete = String.valueOf(HanEditTextUtil.charToNum(delete.charAt(0)));
			}

			if (delete.isEmpty() && mEditText.getCursorPosX() > 0 && mEditText.getCursorPosX() < mEditText.getBufferLength()) {
				if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '4')  {
					delete = ".";
				} 
			}

			if (delete.isEmpty() && mEditText.getCursorPosX() == 0 && mEditText.getBufferLength() > 0) {
				if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '#') {
					delete = "#";
					if (sSystemLanguage.equals("ko")) {
						delete = mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
					}
				}
			}
		}

		// Only a space changes the mode. It is 1 at column 0 or after another space, and 2 after a
		// non-space. Every other deletion sets 0.
		if (delete.equals(" "))	{
			delete = mContext.getString(R.string.COMMON_EDIT_SPACE);
			if (mEditText.getCursorPosX() != 0)	{
				if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) ==	' ') {
					setDeleteCharMode(1);
				} else {
					setDeleteCharMode(2);
				}
			} else {
                setDeleteCharMode(1);
            }
		} else {
			setDeleteCharMode(0);
        }

		// Under mask 2, a "#" with at least two cells before it also removes those two cells. For
		// example, "ab#" with cursor 2 becomes "#" with cursor 0, and the shared delete below then
		// removes the '#'.
		if (mEditText.getMask() == 2) {
			if (delete.equals("#") && mEditText.getCursorPosX() > 1) {
				mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX() - 2, mEditText.getCursorPosX());
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 2);
				mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 2);
			}
		}

		if (sSystemLanguage.equals("ko")) {
			// In Korean, the extra cells of a multi-cell group are removed before the cursor cell.
			// For cells [214, x, y] with the cursor on y at 2, indices 1 and 0 go first, then y.
			// That leaves a delete count of 3.
			if (mEditText.getCursorPosX() - 2 >= 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == 214) {
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
			} 
			// A 221 cell just before the cursor is removed with it and counted.
			if (mEditText.getCursorPosX() - 1 >= 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == 221) {
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
			}
			// An undefined-character sequence ending at the cursor loses the four cells before it,
			// each counted, before the shared delete removes the fifth.
			if (mEditText.getEditTextLangKorea().isUndefineCharacterFirst(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX()) 
				|| mEditText.getEditTextLangKorea().isUndefineCharacterPrevCharInEnd(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
				
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX() - 1);
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
				mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
			}
		}

		if (mEditText.getEditTextLangArabic().isArabicFunction() && mEditText.GetControlType() != 6) {
			// For Arabic, a cell of 127 preceded by a space is removed first and the cursor moves
			// back, so the shared delete then takes the space. For example, "a" + space + 127 with
			// cursor 2 becomes "a".
			if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().toString().charAt(mEditText.getCursorPosX()) == 127 && mEditText.getBrlDataOriginal().toString().charAt(mEditText.getCursorPosX() - 1) == 32) {
				mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
				mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
			}
		}

		// This is the one deletion every path reaches. updateTextBuffer then copies the changed
		// braille back into the sentence-line list.
		mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
		mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
		mEditText.updateTextBuffer();

		/* Also remove a lone number sign left in the buffer */
		if (mEditText.getMask() != 15) {
			if (mEditText.getMask() == 5 || mEditText.getMask() == 6) {
				if (mEditText.getBufferLength() == 1) {
					if (mEditText.getBrlDataOriginal().charAt(0) == mEditText.getEditTextTimeAndDate().getNumberSign()) {
						mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
						mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
						mEditText.setDeleteCount(mEditText.getDeleteCount() + 1);
					}
				}
			}
		}

		// The text is rewrapped before speaking. In math mode the math position and the display
		// cursor are recomputed from the new layout.
		mEditText.onWordWrap();
		if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor()) {
			mEditText.getEditTextMath().moveMathPos();
			mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
		}

		if (sSystemLanguage.equals("ko")) {
			delete = HimsEditSoundFunc.getInstance(mContext ).changePunctuation(mContext, delete, false);
		}
		
		// The collected wording is converted by getChangeToMessage, then spoken at the display
		// cursor. The method then reports 1.
		delete = HanEditTextUtil.getChangeToMessage(mContext, delete);
		mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(delete);
		return 1;
	}

	/**
	 * Range and text of the word to delete
	 */
	public class DeleteWordData {
		private int nStartPos;
		private int nEndPos;
		private String sDelete;

		/**
		 * Start and end are set to 0 and the text to "". getDeleteWord relies on this before any
		 * of its early returns.
		 */
		void clear() {
			nStartPos = nEndPos = 0;
			sDelete = "";
		}

		public int getStartPos() {
			return nStartPos;
		}

		public int getEndPos() {
			return nEndPos;
		}

		public String getDelete() {
			return sDelete;
		}
	}
	
	/**
	 * Return delete word
	 * @return delete word
	 */
	public DeleteWordData getDeleteWord() {
		int nCount;
		DeleteWordData pData = new DeleteWordData();
		pData.clear();
		
		int iStartPos, iEndPos, iFocusPos;	
		
		// In Korean, a KR_UNDEF_SPACE sequence at the cursor is returned as the word. This happens
		// when it fills the buffer, starts it before a newline, or is not preceded by another such
		// sequence and is at the end, before a newline, or before a different cell. Its end is the
		// fixed length 5.
		if (sSystemLanguage.equals("ko") && mEditText.getCursorPosX() < mEditText.getBufferLength() && mEditText.getBufferLength() > 0 && mEditText.getBrlDataOriginal().toString().startsWith(HanEditTextLangKorea.KR_UNDEF_SPACE, mEditText.getCursorPosX())) {
			if (mEditText.getCursorPosX() == 0 && mEditText.getCursorPosX() + 5 == mEditText.getBufferLength()) {// ...	1-1-2-3-4
				pData.nStartPos = mEditText.getCursorPosX();
				pData.nEndPos = 5;
				pData.sDelete= HanEditTextLangKorea.KR_UNDEF_SPACE; 
				return pData;	
			} else if (mEditText.getCursorPosX() == 0 && (mEditText.getCursorPosX() + 5) < mEditText.getBufferLength() && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 5) == '\n') {// ...	1-1-2-3-4\n
				pData.nStartPos = mEditText.getCursorPosX();
				pData.nEndPos = 5;
				pData.sDelete= HanEditTextLangKorea.KR_UNDEF_SPACE; 
				return pData;
			} else if ( (mEditText.getCursorPosX() - 5) > -1 &&  !mEditText.getBrlDataOriginal().toString().startsWith(HanEditTextLangKorea.KR_UNDEF_SPACE, mEditText.getCursorPosX() - 5) && mEditText.getCursorPosX() + 5 == mEditText.getBufferLength()) {// ..., 1-1-2-3-4	l, 　, n, 　, r
				pData.nStartPos = mEditText.getCursorPosX();
				pData.nEndPos = 5;
				pData.sDelete= HanEditTextLangKorea.KR_UNDEF_SPACE; 
				return pData;
			} else if ( (mEditText.getCursorPosX() - 5) > -1 && !mEditText.getBrlDataOriginal().toString().startsWith(HanEditTextLangKorea.KR_UNDEF_SPACE, mEditText.getCursorPosX() - 5) && (mEditText.getCursorPosX() + 5)  < mEditText.getBufferLength() && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 5) == '\n') {// ..., 1-1-2-3-4	l, 　, n, 　, r\n
				pData.nStartPos = mEditText.getCursorPosX();
				pData.nEndPos = 5;
				pData.sDelete= HanEditTextLangKorea.KR_UNDEF_SPACE; 
				return pData;
			}  else if ( (mEditText.getCursorPosX() - 5) > -1 && !mEditText.getBrlDataOriginal().toString().startsWith(HanEditTextLangKorea.KR_UNDEF_SPACE, mEditText.getCursorPosX() - 5) && (mEditText.getCursorPosX() + 5)  < mEditText.getBufferLength() && !mEditText.getBrlDataOriginal().toString().startsWith(HanEditTextLangKorea.KR_UNDEF_SPACE, mEditText.getCursorPosX() + 5)) {// copy aaa 1-1-2-3-4 l 　'	   copy aaa\n
				pData.nStartPos = mEditText.getCursorPosX();
				pData.nEndPos = 5;
				pData.sDelete= HanEditTextLangKorea.KR_UNDEF_SPACE; 
				return pData;
			}
		}
		
		StringBuffer brlData = mEditText.getBrlData();
		// Tabs become spaces only for boundary scanning. Replacing one character with one
		// character keeps every index aligned with the unconverted buffer.
		if (mEditText.getUseTabToSpaceCharacter()) {
			brlData = new StringBuffer(brlData.toString().replace("\t", " "));
		}

		// cursor position as braille index (Japanese input)
		iFocusPos = mEditText.getEditTextLangJapan().changeBrailleIndex(mEditText.getCursorPosX());
		if (iFocusPos < brlData.length()) {
			// A space under the cursor counts as a one-cell word in five layouts: alone in the
			// buffer, at index 0 before a newline, after a non-space at the end, after a non-space
			// before a newline, or between two non-spaces. For example, "ab c" with focus 2 gives
			// start 2, end 1, text " ".
			if ((brlData.length() > 0) && (brlData.charAt(iFocusPos) == 32)) {
				if (iFocusPos == 0 && iFocusPos + 1 == brlData.length()) {// ...		1-1-2-3-4				  
					pData.nStartPos = iFocusPos;
					pData.nEndPos = 1;
					pData.sDelete = " ";
					return pData;
				} else if (iFocusPos == 0 && iFocusPos + 1 < brlData.length() && brlData.charAt(iFocusPos + 1) == '\n') {// ...		1-1-2-3-4\n
					pData.nStartPos = iFocusPos;
					pData.nEndPos = 1;
					pData.sDelete = " ";
					return pData;
				} else if (iFocusPos - 1 > -1 && brlData.charAt(iFocusPos - 1) != ' ' && iFocusPos + 1 == brlData.length()) {// ..., 1-1-2-3-4	l, blank, n, blan, r
					pData.nStartPos = iFocusPos;
					pData.nEndPos = 1;
					pData.sDelete = " ";
					return pData;
				} else if (iFocusPos - 1 > -1 && brlData.charAt(iFocusPos - 1) != ' ' && iFocusPos + 1 < brlData.length() && brlData.charAt(iFocusPos + 1) == '\n') {// ..., 1-1-2-3-4	l, blank, n, blan, r\n
					pData.nStartPos = iFocusPos;
					pData.nEndPos = 1;
					pData.sDelete = " ";
					return pData;
				} else if (iFocusPos - 1 > -1 && brlData.charAt(iFocusPos - 1) != ' ' && iFocusPos + 1 < brlData.length() && brlData.charAt(iFocusPos + 1) != ' ') {// copy aaa blank blank l blank come
					pData.nStartPos = iFocusPos;
					pData.nEndPos = 1;
					pData.sDelete = " ";
					return pData;
				}
			}
		}
		
		// At the end of the buffer the scan starts from the last cell. An empty buffer gives 0 - 1
		// = -1 and the loop does not run.
		iStartPos = iFocusPos;
		if (iStartPos == brlData.length()) {
			--iStartPos;
		}

		nCount = iStartPos;
		// The loop walks left over spaces while moving iStartPos with it, then steps forward once
		// if it passed more than one cell. For example, "ab   cd" with focus 4 walks to 'b' at 1,
		// giving start 2, the first of the spaces.
		while (nCount >= 0) {
			if (brlData.charAt(nCount) == ' ') {
				iStartPos--;
				if (nCount == 0) {
					iStartPos = 0;
				}
				--nCount;
			}
			else {
				if (iFocusPos - iStartPos > 1) { //[blank] [focus] self가 blank임으로.
					iStartPos++;
				}
				break;
			}
		} 

		// Reaching -1 means there is nothing to scan. The user hears a beep, and deleteWord
		// answers 2.
		if (iStartPos == -1) {
			mEditText.notifyBeep(null);
			pData.nStartPos = -1;
			return pData;
		}
		
		// With the focus on a space, a start sitting on a non-space jumps to the next space.
		// Otherwise the start becomes one past the last space before it. For example, "ab cd" with
		// focus 4 gives lastIndexOf 2, so start 3.
		if (iFocusPos < brlData.length() && brlData.charAt(iFocusPos) == ' ') {
			if ((iStartPos > -1 && brlData.charAt(iStartPos) != ' '))
			{ //[blank] [blank] 1-1-2-3-4 [blank]
				iStartPos = brlData.indexOf(" ", iStartPos);
		   }
		} else {
			int iStartPos1 = brlData.substring(0, iStartPos).lastIndexOf(32);
			iStartPos = iStartPos1 + 1;
		}

		// A start that falls on an undefined-character sequence is moved past its first two cells.
		if( mEditText.getEditTextLangKorea().isUndefineCharacterEndStart(mEditText.getBrlDataOriginal().toString(), iStartPos) ) {
			iStartPos += 2;
		}

		// The end is relative to the focus. It runs to the first space inclusive, plus any spaces
		// that follow. For example, "ab cd  ef" with focus 3 gives 3, then 4 after the loop, so
		// the slice is "cd  ".
		iEndPos = brlData.substring(iFocusPos).indexOf(32);
		iEndPos++;
		for (nCount = iFocusPos + iEndPos; nCount < brlData.length(); nCount++) { // 중간에 이상한 공백이 있는 예 : bcd	[blank][blank] ghi
			int pChar = brlData.charAt(nCount);
			if (pChar == ' ') { 
				iEndPos++;
				continue;
			} else {
				break;
			}
		}
		
		// With no space after the focus, the end is the rest of the text with newlines removed.
		// For example, "ab cd" with focus 3 gives 2.
		if (iEndPos == 0) {
			String str = brlData.substring(iFocusPos).replace("\n", "");
			iEndPos = str.length();
		}

		// This check offsets from the raw cursor, not from iFocusPos.
		if ( mEditText.getEditTextLangKorea().isUndefineCharacterEndStart(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() + iEndPos ) ) {
			iEndPos += 2;
		}
		
		String sDelete = brlData.substring(iStartPos, iFocusPos + iEndPos);
		// With the tab option on, the text is cut from the unconverted buffer, so the returned
		// word keeps its tabs.
		if (mEditText.getUseTabToSpaceCharacter()) {
			sDelete = mEditText.getBrlData().substring(iStartPos, iFocusPos + iEndPos);
		}

		if (brlData.length() > 0) {
			// A lone trailing newline under the focus yields empty text. deleteWord handles that
			// as a paragraph mark.
			if ((brlData.length() - 1 == iFocusPos) && (brlData.charAt(iFocusPos) == '\n')) {
			   sDelete = "";	
			}
		}

		if (brlData.length() > 0) {
			// At the very end of the buffer after a space, the word becomes that single space,
			// starting one cell back.
			if (brlData.length() == iFocusPos && iFocusPos > 0) {
				if (brlData.charAt(iFocusPos - 1) == ' '){
					sDelete = " ";
					iStartPos = iFocusPos - 1;
				}
			}
		}

		// In Japanese default mode both bounds become absolute letter indices. The end is extended
		// by one when the slice reaches the buffer end, and the text is re-cut from the original
		// buffer.
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			iStartPos = mEditText.getEditTextLangJapan().getLetterIndex(iStartPos);
			
			if (iFocusPos + iEndPos == brlData.length()) {
				iEndPos = mEditText.getEditTextLangJapan().getLetterIndex(iFocusPos + iEndPos);
				iEndPos++;
			} else {
				iEndPos = mEditText.getEditTextLangJapan().getLetterIndex(iFocusPos + iEndPos);
			}
		
			sDelete = mEditText.getBrlDataOriginal().substring(iStartPos, iEndPos);
		}

		pData.nStartPos = iStartPos;
		pData.nEndPos = iEndPos;
		pData.sDelete = sDelete;
		return pData;
	} 
	
	/**
	 * Delete a word including cursor position
	 * @return result of delete word
	 */
	public int deleteWord() {
		// Every refusal here beeps and still returns 1. Only an empty scan from getDeleteWord
		// returns 2.
		if (mEditText.getBufferLength() == 0) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.getReadOnlyMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.GetControlType() == 31) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.getLyricMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} 
		
		DeleteWordData pData = getDeleteWord();	
		if (pData.nStartPos == -1) {
			return 2;
		}

		// Empty text removes something only when the cursor is on a final newline. The buffer is
		// then rebuilt without that cell and the paragraph message is spoken.
		if (pData.sDelete.isEmpty()) {
			if (mEditText.getBufferLength() - 1 == mEditText.getCursorPosX() && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\n') {
				pData.sDelete = mContext.getString(R.string.COMMON_EDIT_PARAG);			
				mEditText.makeBufferData(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()));	
				pData.nStartPos = mEditText.getCursorPosX();
			}
		} else {
			if (!pData.sDelete.equals(" ")) {
				// Words are trimmed and translated to print for speech. A lone space is kept as
				// is.
				pData.sDelete = mEditText.getEditTextTranslate().brlToStr(pData.sDelete.trim());
			}
			
			// The Japanese end is already absolute. Elsewhere the end is added to the cursor, so
			// the range is start to cursor + length.
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(pData.nStartPos, pData.nEndPos));
			} else {
				mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(pData.nStartPos, mEditText.getCursorPosX() + pData.nEndPos));
			}
		}

		// The mark uses the cursor from before it moves to the start of the deleted word.
		mEditText.getEditTextNotePad().setNotePadMarkPoint(pData.nStartPos, mEditText.getCursorPosX() + pData.nEndPos);
		mEditText.getEditTextBlock().onBlockInit();
		mEditText.setCursorPosX(pData.nStartPos);
		mEditText.onWordWrap();
		mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(pData.sDelete);
		return 1;
	}
	
	/**
	 * Delete a line including cursor position
	 * @return result of delete line
	 */
	public int deleteLine()	{
		// Each refusal beeps and returns 1. deleteLine never returns another value.
		if (mEditText.getReadOnlyMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.GetControlType() == 31) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.getLyricMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} 

		// Control type 7 refuses an empty buffer only when it is the sole line. Other controls
		// refuse any empty buffer.
		if (mEditText.GetControlType() == 7) {
			if (mEditText.getBufferLength() == 0 && mEditText.getLineSize() == 1) {
				mEditText.notifyBeep( null );
				return 1;
			}
		} else if (mEditText.getBufferLength() == 0) {
			mEditText.notifyBeep( null );
			return 1;
		}
		
		StringBuffer brlData = mEditText.getBrlData();
		ArrayList<Integer> lineOffSet;
		lineOffSet = mEditText.getLineOffset();
		int iStartPos = 0;
		int nCurLine;
		int iEndPos;
		
		if (brlData.length() != 0) {
			nCurLine = mEditText.getLine();
			// The range is the current display line, from its offset to the next offset, or to the
			// buffer end on the last display line.
			iStartPos = lineOffSet.get(nCurLine);
			
			if (lineOffSet.size() == nCurLine + 1) {
				iEndPos = brlData.length();
			} else {
				iEndPos = lineOffSet.get(nCurLine + 1);
			}
			
			// 마지막 라인은 개행데이타를 포함하므로 마지막에 개행데이타하나를 삭제하도록 함. 첫번째 라인이나 중간라인은 개행데이타가 포함안되어 있음
			if (mEditText.getWordprocessor() && nCurLine > 0 && lineOffSet.size() == nCurLine + 1 && brlData.length() == iEndPos) {
				if (brlData.charAt(iEndPos - 1) == '\n') 
					iEndPos--;
			}

			// Offsets are converted to letter indices. In Japanese default mode an end one short
			// of the buffer length is extended to cover the last letter.
			iStartPos = mEditText.getEditTextLangJapan().getLetterIndex(iStartPos);
			iEndPos = mEditText.getEditTextLangJapan().getLetterIndex(iEndPos);			
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {	
				if (mEditText.getBufferLength() - 1 == iEndPos) {
					iEndPos++;
				}
			}

			mEditText.getEditTextNotePad().setNotePadMarkPoint(iStartPos, iEndPos);
			mEditText.setBrlData( mEditText.getBrlDataOriginal().delete(iStartPos, iEndPos));
		}

		boolean bLastLine = false;
		
		// In multi-line controls, a buffer emptied by the delete is refilled. On the last sentence
		// line, that line is removed and the previous one loaded (newline stripped if it is now
		// last), with bLastLine set. Otherwise the next line is appended here and removed from the
		// list.
		if (mEditText.getControlMultiLine()) {
			if (mEditText.getBufferLength() == 0) {
				if (mEditText.getCurrSentenceLine() + 1 == mEditText.getLineSize()) {
					mEditText.getTextBuffer().remove(mEditText.getCurrSentenceLine());
					if (mEditText.getLineSize() == 0) {
						mEditText.setCursorPosY( 0 );
					} else {
						mEditText.setCursorPosY( mEditText.getCurrSentenceLine() - 1 );
						String sCurrentBuffer = mEditText.getLineText(mEditText.getCurrSentenceLine()).toString();
						if (mEditText.getCurrSentenceLine() == mEditText.getLineSize() - 1) {
							sCurrentBuffer = sCurrentBuffer.replace("\n", ""); 
						}

						StringBuffer sBrlData = mEditText.makeTempBrlData(sCurrentBuffer, true);
						mEditText.appendBrlData(sBrlData);
						bLastLine = true;
					}
				} else {
					StringBuffer sBrlData = mEditText.makeTextBufferToBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine() + 1).toString(), true);
					mEditText.appendBrlData(sBrlData);
					mEditText.getTextBuffer().remove(mEditText.getCurrSentenceLine() + 1);
				}
				
				iStartPos = 0;
			}

			mEditText.updateTextBuffer();
		}
		
		mEditText.setCursorPosX(iStartPos);
		mEditText.onWordWrap();

		if (bLastLine) {
			// The cursor is moved only when the last wrapped line of the reloaded text has a
			// positive offset.
			int iLineOffset = mEditText.onGetLineOffset(mEditText.getBufferLength());
			if (iLineOffset > 0) {

				// 라인의 마지막 빈공간 위치에 커서를 위치시킴
				mEditText.setCursorPosX(mEditText.getLineWordWap(iLineOffset));
				mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
			}
		}
		
		// The block selection is reset and completion is announced, on every path that reaches
		// this point.
		mEditText.getEditTextBlock().onBlockInit();
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_DELETE_COMPLTE), false);
		return 1;
	}
	
	/**
	 * Delete a paragraph including cursor position
	 * @return result of delete paragraph
	 */
	public int deleteParagraph()	{
		// A single empty line is refused before the read-only, control-type-31 and lyric checks.
		if (mEditText.getBufferLength() == 0 && mEditText.getLineSize() == 1) {
			mEditText.notifyBeep( null );
			return 1;
		}
		if (mEditText.getReadOnlyMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.GetControlType() == 31) {
			mEditText.notifyBeep( null );
			return 1;
		} else if (mEditText.getLyricMode()) {
			mEditText.notifyBeep( null );
			return 1;
		} 
		
		// A lone line is emptied in place, so at least one line remains. Otherwise the line is
		// removed, the line index is clamped when it pointed past the new end, and the line now at
		// that index is loaded.
		if (mEditText.getLineSize() == 1) {
			mEditText.makeBufferData("");
			mEditText.setCursorPosY( 0 );
			mEditText.getTextBuffer().set(mEditText.getCurrSentenceLine(), mEditText.getBrlDataOriginal());
		} else {
			mEditText.getTextBuffer().remove(mEditText.getCurrSentenceLine());
			
			if (mEditText.getCurrSentenceLine() >= mEditText.getLineSize()) {
				mEditText.setCursorPosY((mEditText.getLineSize() - 1));
			}
			
			mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
		}
		
		// Sentences are parsed again from the new buffer, and the cursor returns to its start.
		mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
		mEditText.setCursorPosX(0);
		mEditText.onWordWrap();
		mEditText.getEditTextBlock().onBlockInit();
		mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_MSG_DELETE_COMPLTE), false );
		return 1;
	}
	
	/**
	 * Return miDeleteChar value
	 * @return miDeleteChar
	 */
	public int getSpaceDel() {
		// Returns the mode set by the most recent deletePreviousChar or deleteCurrentCharacter.
		LOGGER.d("miDeleteChar = " + miDeleteChar);
		return miDeleteChar;
	}
	
	/** Set miDeleteChar value
	 * @param value selective mode value
	 */
	private void setDeleteCharMode(int value)	{
		miDeleteChar = value;
	}
	
	/**
	 * Deletes the cell at the cursor. It is reached from onBrailleKey with code 61440. It returns
	 * 6 when nothing can be deleted, 4 when a selected block was handled, and 1 after a deletion.
	 */
	private int deleteCurrentCharacter() {
		miDeleteChar = 3;
		
		// Read Only
		if (mEditText.getReadOnlyMode()) {
			return 6;
		} else if (mEditText.getBrlDataOriginal() == null) {
			return 6;
		}
		
		if (mEditText.GetControlType() == 31) {
			return 6;
		} else if (mEditText.getLyricMode()) {
			return 6;
		}

		if (mEditText.getBufferLength() == 0 && mEditText.getLineSize() <= 1) {
			return 6;
		}
		
		if (mEditText.getEditTextBlock().isSetBlock()) {
			if (mContext instanceof InputMethodService) {
				mEditText.getEditTextBlock().onDeleteBlock();
				mEditText.setChangeDataCheck(true);
			} else {
				mEditText.getEditTextDel().onDeletePrompt();
			}

			return 4;
		}
		
		if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
			// In math word-processor mode the math position is advanced first. At the buffer end
			// it is stepped back again and the call returns 6.
			mEditText.getEditTextMath().moveMathPosNext(0);
		}
			
		if (mEditText.getCursorPosX() == mEditText.getBufferLength()) {
			if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
				mEditText.getEditTextMath().moveMathPosPrev();
			}

			return 6;
		}

		// The wording is computed before any cell is removed, because getDeleteChar reads the cell
		// at the cursor and may clear the number-sign flag.
		String delete = mEditText.getEditTextDel().getDeleteChar();
		if (sSystemLanguage.equals("ja")) {
			mEditText.getEditTextLangJapan().getJapanComposingText().delete(true);
			mEditText.getEditTextLangJapan().getJapanComposingText().notifyChangeComposingText(mContext);
		}

		// A space gets mode 5 after another space and 1 otherwise. A newline gets 4. A cell before
		// a space or newline gets 0 after a non-space and 2 at column 0 or after a space. Any
		// other cell gets 0.
		if (delete.equals(" ")) {
			delete = mContext.getString(R.string.COMMON_EDIT_SPACE);
			if (mEditText.getCursorPosX() != 0)	{
				if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) ==	' ') {
					miDeleteChar = 5;
				} else {
					miDeleteChar = 1;
				}
			} else {
				miDeleteChar = 1;
			}
		} else if (delete.equals("\n"))	{ /// 다음 라인과 결합
			miDeleteChar = 4;
		} else if (mEditText.getBufferLength() > mEditText.getCursorPosX()) {
			if (mEditText.getBufferLength() > mEditText.getCursorPosX() + 1 && 
				(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == ' ' || mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == '\n')) {
				if (mEditText.getCursorPosX() > 0 && mEditText.getBufferLength() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) != 32) {
					miDeleteChar = 0;
				} else {
					miDeleteChar = 2;
				}
			} else {
				miDeleteChar = 0;
			}
		}

		// 꼬리를 지운다.
		if (mEditText.getBufferLength() > 0 && mEditText.getCursorPosX() + 1 < mEditText.getBufferLength() &&
			mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 221 && (HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1))
				|| HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1)))) {
			mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
		}

		
		if (sSystemLanguage.equals("ko")) {
			if (mEditText.getBufferLength() > 0 && mEditText.getCursorPosX() < mEditText.getBufferLength()) {
				// In Korean, a 214 cell with two cells after it loses itself and the next one
				// here. The shared delete below then removes the third.
				if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 214 && mEditText.getCursorPosX() + 2 < mEditText.getBufferLength()) {
					mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
					mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
				}				
			}
		}

		// An undefined-character sequence at the cursor loses four cells here and its fifth in the
		// shared delete.
		if (mEditText.getEditTextLangKorea().isUndefineCharacterFirst(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
			mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
			mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
			mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
			mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
		}			

		mEditText.deleteBrlCharAt(mEditText.getCursorPosX());
		if (mEditText.getControlMultiLine()) {
			// Deleting a newline in a multi-line control pulls the next sentence line into this
			// buffer and removes it from the list.
			if (delete.equals("\n"))	{ /// 다음 라인과 결합
				StringBuffer sBrlData = mEditText.makeTextBufferToBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine() + 1).toString(), true);
				mEditText.appendBrlData(sBrlData);
				mEditText.removeTextBuffer(mEditText.getCurrSentenceLine() + 1);
			}

			mEditText.updateTextBuffer();
		}
		
		if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
			// In math word-processor mode, the math signs are updated after the delete and the
			// math position is advanced again.
			mEditText.getEditTextMath().deleteMathSign(true);
			mEditText.getEditTextMath().moveMathPosNext(0);
		}
			
		delete = HanEditTextUtil.getChangeToMessage(mContext, delete);	
		mEditText.onWordWrap();
		mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(delete);

		// The editor's delete-handler listener is told with key 0, but only when there was
		// something to speak.
		if (mEditText.getEditTextDel().getPromptResultListener() != null &&
				!TextUtils.isEmpty(delete))
			mEditText.getEditTextDel().getPromptResultListener().onResult(0);

		// In Japanese default mode the Japanese input state is reset after the deletion.
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			JpnImeProcess.getInstance().initJpnInputMode();
		}
		return 1;
	}

	/**
	 * Executes action according to pressed braille key at display
	 * @param keyCode Dot key input
	 * @return result of delete braille key
	 */
	public int onBrailleKey(int keyCode) {
		// The backspace key code depends on the context. The combined command codes below are
		// formed by OR-ing it with fixed bits.
		int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext); 
		if (keyCode == 512 ) {
			// In Japanese default mode the IME sees the key first. If japanIMEProcess returns
			// false, the call answers 4 and deletes nothing.
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				if (!JpnImeProcess.getInstance().japanIMEProcess(mEditText, keyCode, false)) {
					return 4;
				}
			}
			return deletePreviousChar();
		} 
		else if (keyCode == (iBackSpace | 0x5000)) {
			//after clearing current line, stay at same lines
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			// The result of deleteLine is ignored and 1 is returned.
			deleteLine();
			return 1;
		} else if  (keyCode == (iBackSpace | 0x800 | 0x8000)) {
			// current word deletion
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			return deleteWord();
		} else if  (keyCode == 61440)
			return deleteCurrentCharacter();
		else {
			boolean bDeleteParag = false;
			// Paragraph deletion uses 0x15400 | backspace for Korean, and backspace | 0x18C00 (the
			// OR of the four bits shown) for other languages. Any unmatched code returns 3.
			if (sSystemLanguage.equals("ko")) {
				if ( keyCode == (0x15400 | iBackSpace)) {
					bDeleteParag = true;
				} 
			} else {
				if (keyCode == (0x8000 | (iBackSpace | 0x800 | 0x400) | 0x10000)) {
					bDeleteParag = true;
				}
			}

			if (bDeleteParag) {
				if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
					JpnImeProcess.getInstance().initJpnInputMode();
				}
				return deleteParagraph();
			} else {
				return 3;
			}
		}
	}
}
