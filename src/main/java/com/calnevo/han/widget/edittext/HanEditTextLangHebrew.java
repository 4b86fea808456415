/*
 * Handles Hebrew-specific braille keys. Three key codes set HanKeyTable's Hebrew input language
 * (to 2, 0 or 3) and announce the language name on the display and by speech. isHebrewLanguage
 * checks the system language or the braille code.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.widget.HanEditText;

public class HanEditTextLangHebrew extends HanEditTextInputType{

	public HanEditTextLangHebrew(Context context, HanEditText editText) {
		super(context, editText);
	}

	/**
	 * A switch returns 1. Under control type 6 the key returns 2 without switching, and other
	 * codes return 3.
	 */
	public int onBrailleKey(int keyCode) {
		switch (keyCode) {
		case 8704:
			if(mEditText.GetControlType() == 6)
				return 2;
			String strHebrew = mContext.getString(R.string.COMMON_MSG_HEBREW);
			HanKeyTable.setHebrewInputLanguage(2);
			outputModeDisplay(strHebrew);
			return 1;
		case 139264:
			if(mEditText.GetControlType() == 6)
				return 2;
			String strEnglish = mContext.getString(R.string.COMMON_MSG_ENGLISH);
			HanKeyTable.setHebrewInputLanguage(0);
			outputModeDisplay(strEnglish);
			return 1;
		case 139776:
			if(mEditText.GetControlType() == 6)
				return 2;
			String strArab = mContext.getString(R.string.COMMON_MSG_ARAB);
			HanKeyTable.setHebrewInputLanguage(3);
			outputModeDisplay(strArab);
			return 1;
		}
		return 3;
	}
	
	private void outputModeDisplay(String modeName){
		mEditText.getEditTextOutput().displayAndPlayTTS(modeName, true);
		mEditText.getEditTextOutput().onOutputTTSChar("");
	}
	
	public boolean isHebrewLanguage() {
		return sSystemLanguage.equals("iw") || mEditText.getBrailleCodeValue() == 16;
	}

}
