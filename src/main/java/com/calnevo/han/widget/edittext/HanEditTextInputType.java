/*
 * Decides whether a HanEditText's reading grade should switch to 1 or 2, based on the first
 * braille key typed or the first stored braille character, and supplies the number sign and
 * line-break position helpers. The constructor caches the context, the edit text and two language
 * strings, and subclasses reuse them as protected fields. checkFirstNumber is the entry point: it
 * skips certain control and mask combinations, sends an empty buffer to
 * checkFirstNumberWhenFirstTime, and otherwise compares the buffer's first character with
 * getNumberSign or an address-field test. checkFirstNumberWhenFirstTime picks a key-code table
 * through isNumberKey using the edit text's braille code value.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanEditText;

public class HanEditTextInputType {
	
	protected Context mContext;
	protected HanEditText mEditText;
	protected String sSystemLanguage;
	protected String sProductLanguage;
	
	/**
	 * Both language strings are read once here, and every method below compares against these
	 * cached values instead of querying again.
	 */
	public HanEditTextInputType(Context context, HanEditText edit){
		this.mEditText = edit;
		this.mContext = context;
		this.sSystemLanguage = HimsCommonFunc.getLanguage(this.mContext); 
		this.sProductLanguage = HanEnvironment.getProductRegion();
	}
	
	/**
	 * nCode is the value callers take from getBrailleCodeValue, and it selects which ten-code
	 * table the key is matched against. Any nCode without its own branch, such as 0, 1, 6 or 7,
	 * falls through to the default set.
	 */
	private boolean isNumberKey(int nKeyCode, int nCode) {
		if (nCode == 5) {
			return isItGeBeNumberKey(nKeyCode);
		} else if (nCode == 4) {
			return isItGeBeNumberKey(nKeyCode);
		} else if (nCode == 14) {
			return isItGeBeNumberKey(nKeyCode);
		} else if (nCode == 8) {
			return isDaNumberKey(nKeyCode);
		} else if (nCode == 3) {
			return isFrNumberKey(nKeyCode);
		} else if (nCode == 12) {
			return isBrPrNumberKey(nKeyCode);
		} else if (nCode == 11) {
			return isBrPrNumberKey(nKeyCode);
		} else if (nCode == 10) {
			return isPlNumberKey(nKeyCode);
		} else if (nCode == 9) {
			return isSwNumberKey(nKeyCode);
		} else if (nCode == 13) {
			return isNeNumberKey(nKeyCode);
		} else if (nCode == 2) {
			return isSpNumberKey(nKeyCode);
		} else {
			// The default set holds the same ten codes as isNeNumberKey.
			return (nKeyCode == 99328 || 
					nKeyCode == 2048 || 
					nKeyCode == 3072 || 
					nKeyCode == 34816 || 
					nKeyCode == 100352 || 
					nKeyCode == 67584 || 
					nKeyCode == 35840 ||
					nKeyCode == 101376 ||
					nKeyCode == 68608 || 
					nKeyCode == 33792);
		}
	}
	/**
	 * Each table is a plain equality test against ten fixed codes, so the order of the comparisons
	 * does not matter.
	 */
	private boolean isItGeBeNumberKey(int nKeyCode) {
		return (nKeyCode == 82944 || 
				nKeyCode == 69632 || 
				nKeyCode == 71680 || 
				nKeyCode == 86016 || 
				nKeyCode == 118784 || 
				nKeyCode == 102400 || 
				nKeyCode == 88064 || 
				nKeyCode == 120832 || 
				nKeyCode == 104448 || 
				nKeyCode == 83968);
	}
	private boolean isFrNumberKey(int nKeyCode) {
		return (nKeyCode == 115712 || 
				nKeyCode == 69632 || 
				nKeyCode == 71680 || 
				nKeyCode == 86016 || 
				nKeyCode == 118784 || 
				nKeyCode == 102400 || 
				nKeyCode == 88064 || 
				nKeyCode == 120832 || 
				nKeyCode == 104448 || 
				nKeyCode == 83968);
	}
	private boolean isDaNumberKey(int nKeyCode) {
		return (nKeyCode == 182272 || 
				nKeyCode == 135168 || 
				nKeyCode == 137216 || 
				nKeyCode == 151552 || 
				nKeyCode == 184320 || 
				nKeyCode == 167936 || 
				nKeyCode == 153600 || 
				nKeyCode == 186368 || 
				nKeyCode == 169984 || 
				nKeyCode == 149504);
	}
	private boolean isBrPrNumberKey(int nKeyCode) {
		return (nKeyCode == 182272 || 
				nKeyCode == 135168 || 
				nKeyCode == 137216 || 
				nKeyCode == 151552 || 
				nKeyCode == 184320 || 
				nKeyCode == 167936 || 
				nKeyCode == 153600 || 
				nKeyCode == 186368 || 
				nKeyCode == 169984 || 
				nKeyCode == 149504);
	}
	private boolean isPlNumberKey(int nKeyCode) {
		return (nKeyCode == 182272 || 
				nKeyCode == 135168 || 
				nKeyCode == 137216 || 
				nKeyCode == 151552 || 
				nKeyCode == 184320 || 
				nKeyCode == 167936 || 
				nKeyCode == 153600 || 
				nKeyCode == 186368 || 
				nKeyCode == 169984 || 
				nKeyCode == 149504);
	}
	private boolean isSwNumberKey(int nKeyCode) {
		return (nKeyCode == 182272 || 
				nKeyCode == 135168 || 
				nKeyCode == 137216 || 
				nKeyCode == 151552 || 
				nKeyCode == 184320 || 
				nKeyCode == 167936 || 
				nKeyCode == 153600 || 
				nKeyCode == 186368 || 
				nKeyCode == 169984 || 
				nKeyCode == 149504);
	}
	private boolean isNeNumberKey(int nKeyCode) {
		return (nKeyCode == 99328 || 
				nKeyCode == 2048 || 
				nKeyCode == 3072 || 
				nKeyCode == 34816 || 
				nKeyCode == 100352 || 
				nKeyCode == 67584 || 
				nKeyCode == 35840 || 
				nKeyCode == 101376 || 
				nKeyCode == 68608 || 
				nKeyCode == 33792);
	}
	private boolean isSpNumberKey(int nKeyCode) {
		return (nKeyCode == 214528 ||
				nKeyCode == 69632 || 
				nKeyCode == 71680 || 
				nKeyCode == 86016 || 
				nKeyCode == 118784 || 
				nKeyCode == 102400 || 
				nKeyCode == 88064 || 
				nKeyCode == 120832 || 
				nKeyCode == 104448 || 
				nKeyCode == 83968);
	}
	
	/**
	 * At grade 2 the result is always '#'. Otherwise system language "ko" gives ü, "da" gives ¾,
	 * and every other language keeps '#'. checkFirstNumber compares the buffer's first character
	 * with this value.
	 */
	public char getNumberSign() {
		char result = '#';
		if (mEditText.getGrade() == 2) {
			return '#';
		}
		if (sSystemLanguage.equals("ko")) {
			result = '\u00fc'; // ü
		} else if (sSystemLanguage.equals("da")) {
			result = '\u00be'; // ¾
		} 
		return result;
	}
	
	public int getEnterSignPos(String sData) {
		int nEnterPos = sData.indexOf(10);
		if (nEnterPos != -1) {
			return nEnterPos;
		}
		nEnterPos = sData.indexOf(12);
		if (nEnterPos != -1) {
			return nEnterPos;
		}
		nEnterPos = sData.indexOf(11);
		if (nEnterPos != -1) {
			return nEnterPos;
		}
		return -1;
	}
	
	/**
	 * Called only when the buffer is empty. Number keys, and the two extra codes, raise the grade
	 * to 2 unless UEB mode is on. Other keys leave the grade alone if the view input grade is
	 * already 2. Otherwise the grade falls back to the view input grade in UEB mode, or to 1.
	 */
	private void checkFirstNumberWhenFirstTime(int nKeyCode) {
		
		// System language "ja" never changes the reading grade from here.
		if (sSystemLanguage.equals("ja")) {
			return;
		}
		
		if (isNumberKey(nKeyCode, mEditText.getBrailleCodeValue()) || nKeyCode == 66560 || nKeyCode == 82944) {
			if (mEditText.isEnglishUEBMode() == false) {
				mEditText.SetReadingGrade(2);
			}
			return;
		}
		
		if (mEditText.getViewInputGrade() == 2) {
			return;
		}
		
		// Mask 6 is the only case in which a punctuation first key raises the grade to 2 instead
		// of resetting it.
		if (mEditText.getMask() == 6) {
			if (HanEditTextUtil.isPunctuation(HanKeyTable.getCharValue(mContext, nKeyCode))) {
				if (mEditText.isEnglishUEBMode() == false) {
					mEditText.SetReadingGrade(2);
				}
				
			} else {
				if (mEditText.isEnglishUEBMode()) {
					mEditText.SetReadingGrade(mEditText.getViewInputGrade());
				} else {
					mEditText.SetReadingGrade(1);
				}
				
			}
		} else {
			if (mEditText.isEnglishUEBMode()) {
				mEditText.SetReadingGrade(mEditText.getViewInputGrade());
			} else {
				mEditText.SetReadingGrade(1);
			}
		}
	}

	/**
	 * 맨처음 숫자키 누르면 grade 2로 변경위하여 처리
	 * @param nKeyCode
	 */
	public void checkFirstNumber(int nKeyCode) {
		if (mEditText.getControl() == 6) { // readonly
			return;
		}
		
		// This combination of control 5 and mask 15 is skipped only when the edit text is not
		// acting as a file manager.
		if (mEditText.getControl() == 5 && mEditText.getMask() == 15 && mEditText.getFileManager() == false) {
			return;
		}
		
		if (mEditText.getBrlDataOriginal().length() == 0) {
			checkFirstNumberWhenFirstTime(nKeyCode);
			return;
		}
		
		// A buffer that starts with the current number sign drops back to grade 1, but only
		// outside UEB mode.
		if (mEditText.getBrlDataOriginal().charAt(0) == getNumberSign()) {
			if(mEditText.isEnglishUEBMode() == false) {
				mEditText.SetReadingGrade(1);
			}
			
		} else if (HanEditTextUtil.isAddressField(mEditText.getBrlDataOriginal().charAt(0))) {
			// A leading '-' is left alone when the buffer contains '#' anywhere. For example,
			// "-#ab" keeps its grade, while other address-field first characters switch to grade
			// 2.
			if(mEditText.isEnglishUEBMode() == false && !(mEditText.getBrlDataOriginal().charAt(0) == '-' && mEditText.getBrlDataOriginal().toString().contains("#"))) {
				mEditText.SetReadingGrade(2);
			}
			
		}
	}
	
	

}
