package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.widget.HanEditText;

/****************************************************************************
 * 
 * Module Name : HanEditTextNumberOnly.java
 * 
 * Description : # / / 4 1 key Special case implementation class for input
 * restrictions on numbers.
 * 
 ****************************************************************************/
public class HanEditTextNumberOnly extends HanEditTextInputType {

	// / true : Use all of the numeric function keys.
	// / false : Use only '#' key.
	protected boolean mbNumberOnlyUseDot = true;
	
	
	/**
	 * The edit text passed here is the widget that every key handler in this class reads and
	 * updates.
	 */
	public HanEditTextNumberOnly(Context context, HanEditText edit) {
		super(context, edit);
	}	
		
	public void setUseDot(boolean bMode) {
		mbNumberOnlyUseDot = bMode;
	}
	
	public boolean getUseDot() {
		return mbNumberOnlyUseDot;
	} 
	
	/*----------------------------------------------------------------------------
	/   Function : onBrailleKeyNumberOnly
	/   Desc     : Braille key application handle the input of number only grade.
	/    Parameter
	/		(I) int nKey 		   - Braille key input
	/    Return value
	/      	   1 : Normal processing
	/      	   2 : Processed in a function
	/      	   3 : Unsupported
	/----------------------------------------------------------------------------*/
	public int onBrailleKeyNumberOnly(int nKey)
	{
		// The early returns below (1, 2, 3) skip onBrailleKey_MaskMode_Return. The key-code
		// branches and the final path all pass through it.
		int nRet = 1;

		// A zero key counts as normal processing with no effect, and this check runs before the
		// read-only check.
		if (nKey == 0)
		{
			return 1;
		}

		// In read-only mode every nonzero key, including the announce and delete keys below, is
		// reported as handled without acting.
		if (mEditText.getReadOnlyMode() == true)
		{
			// If the keyboard input is impossible, it comes out.
			return 2;
		}

		if (nKey == 48128)
		{
			mEditText.getEditTextOutput().announceFocusedItem(true);
			nRet = 1;
			return mEditText.onBrailleKey_MaskMode_Return(nRet);
		}
		else if (nKey == 28672)
		{
			mEditText.getEditTextOutput().announceFocusedItem(false);
			return mEditText.onBrailleKey_MaskMode_Return(nRet);
		}
		else if (nKey == 512)
		{
			nRet = mEditText.getEditTextDel().deletePreviousChar();
			return mEditText.onBrailleKey_MaskMode_Return(nRet);

		}

		char cChat = mEditText.getEditTextInput().getInputKeyValue(nKey);

		// For Danish in 8-dot mode a braille digit is consumed here, before clearCheck and
		// checkFirstNumber, so the input level stays unchanged.
		if (HanEditTextUtil.isBrailleNumber(cChat) && sSystemLanguage.equals("da") && mEditText.getEditTextOption().geEightDotModeOption() == 1 )
		{
			//number key do nothing...level not change // Danish 8 dot : in num>Capital not change
		nRet = 2;
		return mEditText.onBrailleKey_MaskMode_Return(nRet);
		}

		if (HanEditTextUtil.isLowerNumber(cChat) || cChat == '.' || cChat == '#' || HanEditTextUtil.isBrailleNumber(cChat))
			mEditText.clearCheck();

		// This runs for every key that reaches this point, including keys that the grade checks
		// below then reject.
		checkFirstNumber(nKey);

		// Grade 2 accepts only lower numbers, '.' and ','. A '\0' key is unsupported (3), and
		// anything else is redisplayed unchanged and reported as handled.
		if (mEditText.getGrade() == 2)
		{
			// In 8 dot key interface, when the grade 1 or grade 2 input, but will not handle input from the normal dot numbers 1 through 0 in the 8-dot.
			if (getUseDot() == false && cChat == '.')
			{
				mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
				return 2;
			}
			
			// three click action into the character. 
			if (HanEditTextUtil.isLowerNumber(cChat) == true || cChat == '.' || cChat == ',') 
			{
				// ok
			}
			else if (cChat ==  '\0')
			{
				// No input, where they return unsupported
				return 3;
			}
			else
			{
				// The number 0 .. 9, 4, 3 character keys except that impossible input is output
				mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");

				return 2;
			}

		}
		else // grade 1, 2
		{
			if (HanEditTextUtil.isBrailleNumber(cChat))
			{
				// ok
			}
			// cChat equal '.' = 1
			else if (cChat ==  '.')
			{
				// In 8 dot key interface, when the grade 1 or grade 2 input, but will not handle input from the normal dot numbers 1.
				if (getUseDot() == false)
				{
					mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
					return 2;
				}

				// The Republic of Korea can not but handle numbers 1 in the normal 6 dots.
				if (sSystemLanguage.equals("ko") == true)
				{
					mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
					return 2;
				}
				else
				{
					// Outside Korean, '.' is refused at column 0.
					if(mEditText.getCursorPosX() == 0)
					{
						mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
						return 2;
					}
				}
			}
			else if (cChat == '#') // #
			{
				// '#' is only accepted at column 0, as the first cell.
				if(mEditText.getCursorPosX() != 0)
				{
					mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
					return 2;
				}
			}
			// Are tetrad. In normal 6 dots but ~ Can not be handled in a processing access.
			else if (cChat == '4') 
			{
				if (getUseDot() == false)
				{
					mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
					return 2;
				}

				// Is a Korean code, and the code can not % Unless according to the access process to the number start at the beginning...
				if (sSystemLanguage.equals("ko") == true)
				{
					if(mEditText.getCursorPosX() == 0)
					{
						mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
						return 2;
					}
				}
				else
				{
					// % The case of inputting code, the beginning3 Number sorting within a Braille
					if( mEditText.getBrailleCodeValue() != 1 )
					{
						// Outside Korean, '4' is only accepted while the braille code value is 1.
						mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
						return 2;
					}
				}
			}
			// And processed numbers four % At least, but in beginning3 This code can not be handled in a processing access.
			else if (cChat == '1') 
			{
				// 2-click actions for Japanese sound || grade 1 input
				if (sSystemLanguage.equals("ja") == true)
				{
					mEditText.clearCheck();
					// For Japanese, clearCheck has already run, so even a rejected '1' on an empty
					// buffer clears the check state.
					if (mEditText.getBrlDataOriginal().length() == 0)
					{
						mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
						return 2;
					}
				}
				else
				{
					// Separately in the start or grade. case 1:2 Numbers are grade handled in the launch point 
					// (1 don`t) / (1 not end)
					if ( ((mEditText.getBrailleCodeValue() == 0) &&
						(mEditText.getGrade() == 1 || mEditText.getGrade() == 0)) )
					{
						// ok
					}
					else 
					{
						mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
						return 2;
					}
				}
			}
			else if (cChat ==  '\0')
			{
				// No input, where they return unsupported
				return 3;
			}
			else
			{
				mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
				return 2;
			}
			
			if (HanEditTextUtil.isBrailleNumber(cChat))
			{
				if (mEditText.getCursorPosX() ==  0)
				{
					// At column 0 a digit is preceded by the number sign. Both the logical and
					// display cursors step past it so the digit lands after the sign.
					mEditText.insertBufferData(getNumberSign());
					mEditText.setCursorPosX(mEditText.getCursorPosX()+1); 
					mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos()+1);
				}

				// num.pre case of kor code set translator
				if (sSystemLanguage.equals("ko") == true)
				{
					// Only the stored character is shifted by 95. The spoken key is re-read from
					// nKey below, so speech still uses the unshifted value.
					cChat = ((char) (cChat + 95)); // Back to Braille # Numbers are also attached.
				}
			}
			else
			{
				if (cChat != '.')
				{
					// insert k code
					if (cChat == '4' && sSystemLanguage.equals("ko") == true)
					{
						// 141 is also the value that the speech mapping below reads as ".".
						cChat = ((char) (141)); // Number or symbol mode changed
					}
				}
			}
		} /* else */

		// If a number sign is at the front, delete it
		if (sSystemLanguage.equals("ko") == true)
		{
			// This runs after the number sign insert above. The cursor steps back one cell (not
			// below 0) to stay after the last character, and the display cursor resets to 0.
			if (mEditText.getBrlDataOriginal().length() > 0 && mEditText.getBrlDataOriginal().charAt(0) == '#')
			{
				mEditText.deleteBrlCharAt(0);
				if (mEditText.getCursorPosX() > 0)
					mEditText.setCursorPosX(mEditText.getCursorPosX()-1);
				mEditText.setDisplayCursorPos(0);
			}
		}

		// Store input
		mEditText.getEditTextInput().inputData(cChat);

		// Key value for TTS output
		char cTempKey = mEditText.getEditTextInput().getInputKeyValue(nKey);

		// cursor position move
		mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

		// wordwrap 
		mEditText.onWordWrap();

		// TTS output
	
		String xTTSString;

		if (mEditText.getGrade() != 1 && mEditText.getGrade() != 0)
		{
			xTTSString = String.valueOf(cTempKey);
		}
		else
		{
			// UEB remapping runs before the Japanese check, and the Japanese check only remaps a
			// key still equal to '1'.
			if (mEditText.isBrailleCodeUSAndUEB())
			{
				// UEB grade 1
				if (cTempKey == '4') 
					cTempKey = '.'; 
				if (cTempKey == '1') 
					cTempKey = ',';
					
			} // end if USUEB

			if (sSystemLanguage.equals("ja") == true)
			{
				if (cTempKey == '1')		cTempKey = '.';
			}

			if (HanEditTextUtil.isBrailleNumber(cTempKey))
			{
				xTTSString = String.valueOf(HanEditTextUtil.charToNum(cTempKey));
			}
			else if (cTempKey == ((char) (141)) ) { // num. pre but, cTempKey : 6 dot
				xTTSString = ".";
			}				
			else if (cTempKey == '4') { 
				xTTSString = ".";
			} else 
			{
				xTTSString = String.valueOf(cTempKey);
			}
		} 

		// Only keyboard echo values 1 and 2 speak the character. Other values still send an empty
		// string.
		if (mEditText.getEditTextOption().isKeyBoardVoiceCharacterAndWord()) // voice seperator
		{
			// TTS Korean, Japanese separate processing output
			// Japanese separators are not output in Alt + AD mode. (Korea accept).
			if (sSystemLanguage.equals("ja") == true && xTTSString.equals("#") == true) {
				// A Japanese '#' is silent, while a Korean '#' is spoken as the number-sign
				// resource so it is not confused with a spoken digit.
				mEditText.getEditTextOutput().onOutputTTSChar("");
			// In Korea separator when outputting to be distinguished from the same label in the numbers voice
			} else if (sSystemLanguage.equals("ko") == true && xTTSString.equals("#") == true) { 
				mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
			} else {
				mEditText.getEditTextOutput().onOutputTTSChar(xTTSString);
			}
		} else {
			mEditText.getEditTextOutput().onOutputTTSChar("");
		}

		// block variable initialization
		mEditText.onBlockClear();

		nRet = 1;

		return mEditText.onBrailleKey_MaskMode_Return(nRet);
	}
	
}
