/*
 * Handles braille key input for a cell-style edit field. onBrailleKeyExcelCell screens the key and
 * either announces the focused item, deletes backward or passes it to inputKey. inputKey maps the
 * key to a character, rejects any outside an allowed set, then inserts it, advances the cursor and
 * speaks it. Successful paths return through onBrailleKey_MaskMode_Return.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.HanEditText;

public class HanEditTextExcelCell extends HanEditTextInputType {

	public HanEditTextExcelCell(Context context, HanEditText edit) {
		super(context, edit);
	}

	/**
	 * A rejected nonzero character redraws the original braille line with no extra speech and
	 * returns 2; a key that maps to character 0 returns 3 with no output.
	 */
	private int inputKeyError(char key) {
		if (key != 0) {

			mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");

			return 2;

		} else {
			return 3;
		}
	}	
	 private int inputKey(int keyValue) {
		boolean bTranslate = false;
		char key = mEditText.getEditTextInput().getInputKeyValue(keyValue);

		// With braille code value 1 and control type 4, only '#', ',', ';' and characters passing
		// isEnglish are accepted, and these are spoken through the translated TTS lookup;
		// otherwise digits and isEnglish characters are accepted and spoken as the raw character.
		if (mEditText.getBrailleCodeValue() == 1
				&& mEditText.GetControlType() == 4) {

			if (key != '#' && key != ',' && key != ';' && !HanEditTextUtil.isEnglish(key)) {
				return inputKeyError(key);
			} else {
				bTranslate = true;
				mEditText.clearCheck();
			}
		} else {

			if (!((key >= '0' && key <= '9') || HanEditTextUtil.isEnglish(key))) {
				return inputKeyError(key);
			} else {
				mEditText.clearCheck();
			}
		}
		 mEditText.getEditTextInput().inputData(key);

		mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
		mEditText.onWordWrap();

		String sTTS = String.valueOf(key);

		if (bTranslate == true) {
			int pPrevChar = 0;
			int nGradeMode = mEditText.getGrade();
			sTTS = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, key, pPrevChar, nGradeMode,
					mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(),
					mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
		}

		// With the voice option off, an empty string is still sent in place of the character.
		if (mEditText.getEditTextOption().isKeyBoardVoiceCharacterAndWord()) {
			mEditText.getEditTextOutput().onOutputTTSChar(sTTS);
		} else {
			mEditText.getEditTextOutput().onOutputTTSChar("");
		}

		mEditText.onBlockClear();
		return mEditText.onBrailleKey_MaskMode_Return(1);
	} 

	public int onBrailleKeyExcelCell(int keyValue) {
        if (keyValue == 0) {
            return 1;
        }

        if (mEditText.getReadOnlyMode()) {
            return 2;
        }

        if (keyValue == 0xBC00) {
            mEditText.getEditTextOutput().announceFocusedItem(true);

            return mEditText.onBrailleKey_MaskMode_Return(1);
        }

        if (keyValue == 0x7000) {
            mEditText.getEditTextOutput().announceFocusedItem(false);

            return mEditText.onBrailleKey_MaskMode_Return(1);
        }

        if (keyValue == 0x200) {
            return mEditText.onBrailleKey_MaskMode_Return(mEditText.getEditTextDel().deletePreviousChar());
        } else {
            return inputKey(keyValue);
        }
    }
}
