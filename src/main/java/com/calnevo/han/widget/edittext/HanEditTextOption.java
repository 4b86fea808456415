/*
 * Holds the edit text's settings by reading named global options through the owning HanEditText.
 * loadOption copies most of them into int fields, which the getters and setters then read and
 * overwrite, so loadOption must run before those getters return loaded values. A few getters skip
 * the fields and read the global option on every call. The keyboard echo predicates all compare
 * the cached echo level against HanSettings constants to pick which echo modes apply.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.HanSettings;
import com.calnevo.han.widget.HanEditText;

/****************************************************************************
 * 
 * Module Name : HanEditTextOption.java
 * 
 * Description : Option setting related translator information, followed after each option setting Windows functions
 * 
 ****************************************************************************/
public class HanEditTextOption extends HanEditTextInputType {
	

	/**
	 * Snapshots filled by loadOption; a later change to a global option is not seen here until
	 * loadOption runs again, and a setter changes only this copy.
	 */
	@SuppressWarnings("unused")
	private int mSkipEmptyLine, mScrollVoice, mPunctuationLevel,
			mKoreaBrailleMode, mFranceComputerBraille, mKoreaWordWrap,
			mJapanLanguageMode, mAudioAlerts, mHidePasswords,
			mVoiceDisplayTime, mVoiceOptions,
			mHideEnglishInArabic;

	private final static boolean DEBUG = false;
	private final static String TAG = "HanEditTextOption";

	/**
	 * Echo level read by getKeyboardVoice, which every isKeyBoardVoice predicate below calls.
	 */
	protected int mKeyBoardEcho;
	
		
	public HanEditTextOption(Context context, HanEditText edit)
	{
		super(context, edit);
	}	

	//
	// edittext option process function
	//
	public void loadOption()
	{
	    // Each call overwrites every field below, including any value set earlier through a
	    // setter.
	    mKeyBoardEcho = mEditText.getHanGlobalOption("KeyboardEcho"); 
		mSkipEmptyLine 			= mEditText.getHanGlobalOption("SkipEmptyLines"); 
		mScrollVoice 			= mEditText.getHanGlobalOption("ScrollVoice"); 
		mHidePasswords 			= mEditText.getHanGlobalOption("HidePasswords"); 
		mPunctuationLevel 		= mEditText.getHanGlobalOption("PunctuationLevel"); 
		mAudioAlerts 			= mEditText.getHanGlobalOption("AudioAlerts"); 
		mHideEnglishInArabic 	= mEditText.getHanGlobalOption("HideEnglishSign"); 
		mVoiceOptions 			= mEditText.getHanGlobalOption("Voice"); 
		mVoiceDisplayTime 		= mEditText.getHanGlobalOption("MessageDisplayTime"); 
		mKoreaBrailleMode 		= mEditText.getHanGlobalOption("KoreaEnglishMode"); 
		mFranceComputerBraille 	= mEditText.getHanGlobalOption("InputGradeFranceComputer"); 
		mJapanLanguageMode 		= mEditText.getHanGlobalOption("JapanInputMode"); 
		mKoreaWordWrap 			= mEditText.getHanGlobalOption("KoreaWordWrapMode"); 

	}

	// option process
	public int getSkipEmptyLine() {
		return mSkipEmptyLine;
	}

	// option process
	public void setSkipEmptyLine(int nSkip) {
		mSkipEmptyLine = nSkip;
	}

	// option process
	public int getHideEnglishInArabic() {
		return mHideEnglishInArabic;
	}

	public void setHideEnglishInArabic(int mHideEnglishInArabic) {
		this.mHideEnglishInArabic = mHideEnglishInArabic;
	}

	public int getScrollVoice() {
		return this.mScrollVoice;
	}

	public void setScrollVoice(int mScrollVoice) {
		this.mScrollVoice = mScrollVoice;
	}

	public int getPunctuationLevel() {
		return mPunctuationLevel;
	}

	public void setPunctuationLevel(int mPunctuationLevel) {
		this.mPunctuationLevel = mPunctuationLevel;
	}

	public int getKoreaBrailleMode() {
		return mKoreaBrailleMode;
	}

	public void setKoreaBrailleMode(int mKoreaBrailleMode) {
		this.mKoreaBrailleMode = mKoreaBrailleMode;
	}

	public int getFranceComputerBraille() {
		return this.mFranceComputerBraille;
	}

	public void setFranceComputerBraille(int mFranceComputerBraille) {
		this.mFranceComputerBraille = mFranceComputerBraille;
	}

	public int getKoreanWordWrap() {
		return mKoreaWordWrap;
	}

	public void setKoreanWordWrap(int value) {
		mKoreaWordWrap = value;
	}

	public int getJapanLanguageMode() {
		return mJapanLanguageMode;
	}

	public void setJapanLanguageMode(int mJapanLanguageMode) {
		this.mJapanLanguageMode = mJapanLanguageMode;
	}

	public int getAudioAlerts() {
		return mAudioAlerts;
	}

	public void setAudioAlerts(int mAudioAlerts) {
		this.mAudioAlerts = mAudioAlerts;
	}

	/**
	 * Read live from the global option on each call, not taken from a snapshot.
	 */
	public int getControlInformation() {
		return mEditText.getHanGlobalOption("ControlInformation"); 
	}

	public int getPassword() {
		return mHidePasswords;
	}

	public void setPassword(int mPassword) {
		this.mHidePasswords = mPassword;
	}

	public int getVoiceOption() {
		return mVoiceOptions;
	}

	public void setVoiceOption(int mVoiceOptions) {
		this.mVoiceOptions = mVoiceOptions;
	}

	/**
	 * Also read live on each call, so it needs no loadOption first.
	 */
	public int geEightDotModeOption() {
		// is only use eight dot mode
		return mEditText.getHanGlobalOption("EightDotMode"); 
	}

	public int getVoiceDisplayTimeOption() {
		return mVoiceDisplayTime;
	}

	public void setVoiceDisplayTimeOption(int mVoiceDisplayTime) {
		this.mVoiceDisplayTime = mVoiceDisplayTime;
	}

	public int getKeyboardVoice() {
		return mKeyBoardEcho;
	}

	public void setKeyboardVoice(int mKeyboardVoice) {
		mKeyBoardEcho = mKeyboardVoice;
	}
	
	/**
	 * Zero maps to false; any other value, negative included, maps to true.
	 */
	public boolean getDateFormat() {
		if(mEditText.getHanGlobalOption("DateFormat") == 0)
			return false;
		else
			return true;
	}

	/**
	 * True only for 3. Keyboard echo 1 is in every set below, 2 means characters, and 3 means
	 * words. 0 or any other value matches none of them.
	 */
	public boolean isKeyBoardVoiceWord() {
		return getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_WORDS;
	}

	/**
	 * True when the echo level equals the characters, characters-and-words or words constant; any
	 * other level gives false.
	 */
	public boolean isKeyBoardVoiceAll() {
		return getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS
				|| getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS_AND_WORDS
				|| getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_WORDS;
	}

	/**
	 * True for the characters or characters-and-words level, and false for words alone.
	 */
	public boolean isKeyBoardVoiceCharacterAndWord() {
		return getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS
				|| getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS_AND_WORDS;
	}

	/**
	 * True for the words or characters-and-words level, and false for characters alone.
	 */
	public boolean isKeyBoardVoicedWordAndCharacters() {
		return getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_WORDS
				|| getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS_AND_WORDS;
	}

}
