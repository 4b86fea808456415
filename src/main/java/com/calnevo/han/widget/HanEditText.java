/*
 * Edits text as braille cells on top of EditText: the focused paragraph lives in msBrlData, all
 * paragraphs as text in msTextBuffer indexed by mpFocusPos.y, and mLineOffset holds the start of
 * each wrapped line at the braille cell count. setText normalizes incoming text, loads it into
 * these buffers, wraps it and posts a refresh; SetGUIEdit later copies the focused wrapped line
 * back into the EditText, and getText rebuilds text from the braille model for the editable masks.
 * Hardware keys arrive through onKeyDown and dispatchHanKey as braille scan codes for
 * onBrailleKey, which dispatches by mask to date, time and number handlers or to
 * onBrailleKey_Text, a chain of feature helpers where 3 means "not handled" and the final 1 or 2
 * mean handled or rejected with a beep. onFinishInflate creates those helpers and must run before
 * key or text handling; attach and detach register and clear the external keyboard listener, and
 * detach and onFinalized release the spell checker session and alert player.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;
import com.calnevo.han.key.japankeytable.JpnBrailleTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.key.keyboard.usb.HanChangeChar;
import com.calnevo.han.key.keyboard.usb.HanExtKeyboardListener;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HanJapanEmComposingText;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.EditOutput;
import com.calnevo.han.widget.edittext.HanEditOutput;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextDel;
import com.calnevo.han.widget.edittext.HanEditTextECB;
import com.calnevo.han.widget.edittext.HanEditTextExcelCell;
import com.calnevo.han.widget.edittext.HanEditTextFindReplace;
import com.calnevo.han.widget.edittext.HanEditTextInput;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangHebrew;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextLangKorea;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextMove;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextNumberAndFunc;
import com.calnevo.han.widget.edittext.HanEditTextNumberOnly;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextRead;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTimeAndDate;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import com.calnevo.han.widget.interfaces.JapanEMCompleteListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Accessibility edittext
 * <p>
 * Editor widget that hands each feature area to its own helper object: input, find/replace,
 * reading, history, Korean, Japanese, French, words, math, translation and sentences. Apart from
 * the methods that check for null, a delegate is used without a null check, so it must be set
 * before its methods are called.
 */
public class HanEditText extends EditText implements HanWidget {
	private static final String TAG = "HanEditText"; //$NON-NLS-1$

	/** Constant **/
	private static final boolean DEBUG = false;
	/**
	 * Debug logger, enabled only by DEBUG, which is false, so its d() calls print nothing;
	 * LOGGER_ALWAYS is the one used for the HanDevice error paths that must always be logged.
	 */
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(DEBUG);
	private static final PoLog.Logger LOGGER_ALWAYS = new PoLog.Logger(TAG).setEnable(true);
	
	/**
	 * Input language of the editor. onFinishInflate sets KOREA for system language "ko", JAPAN for
	 * "ja" and ENGLISH otherwise, setControl(6) forces ENGLISH, and on a Korean system setLanguage
	 * redraws the braille cursor because its shape depends on this value.
	 */
	public enum MODE_LANGUAGE {
	    LANGUAGE_ENGLISH
	    , LANGUAGE_KOREA
	    , LANGUAGE_JAPAN
	    , LANGUAGE_EM_JAPAN
	}
	private MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;		// 입력 언어

	/**
	 * Language code read once in the constructor and compared by most language branches; Renew is
	 * the one place that re-reads the language on each call.
	 */
	private String sSystemLanguage = "";    //System Language
	/**
	 * Product region; setControl keeps the configured grade for the file manager when it is "JP".
	 */
	private String sProductLanguage = ""; //Product Language
	
	/**
	 * Cells per wrapped line used by onWordWrap and the translators: 32 by default and 20 on the
	 * mini product. setWordWrapCount changes it, while mCellCountProduct keeps the physical
	 * display width used by getWordWrapPos.
	 */
	private int mCellCount = 32;
	private int mCellCountProduct = 32;	
	
	// Attribute
	protected Context mContext;
	
    //handler message
    private final static int MESSAGE_SET_TEXT = 0;
    /**
     * Handled by postHandler to redraw the EditText through SetGUIEdit; Renew sends the literal
     * what = 1, which equals this value.
     */
    private final static int MESSAGE_CLEAR = 1;
    
    /**
     * Asked first by notifyBeep; when it returns true the default beep is skipped.
     */
    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
    
    /** option */
    private HanEditTextOption mEditTextOption;

    // Output
    private boolean mbTTS = true;                       //option 
    /**
     * Output channel flags: setOutputMode sets all three together and Empty turns them back on;
     * dispatchPopulateAccessibilityEventRead mutes them around setFocusedFirstTime for masks 16
     * and 18.
     */
    private boolean mbBraille = true;                   //option 
    private boolean mbLCD = true;                       //option 
    private boolean mbSystem = false;
    /**
     * Gate for every beep raised by notifyBeep and onKeyUp.
     */
    private boolean mbBeepMode = true;
	private boolean mIsAttatchedDialog = false;
	/**
	 * When false on API level 23 or later, the next TYPE_VIEW_FOCUSED event is consumed silently
	 * and turns this back on, so setAnnounceEnable(false) suppresses exactly one focus
	 * announcement.
	 */
	private boolean mIsAnnounceEnabled = true;

	/**
	 * Set by setText for control type 5 when no history item is selected, holding the text after
	 * checkSetTextContents; getSaveFirstValue returns it for later comparison.
	 */
	protected String sSaveFirstValue = ""; //입력 값 비교시 사용

	/**
	 * Lyric mode, set only by setLyricMode: the control becomes read-only type 31,
	 * updateTextBuffer stops writing back, and SetGUIEdit shows all paragraphs joined instead of
	 * one wrapped line.
	 */
	private boolean mbMultiLineEditBoxLyrics = false;	      //edit message 에서 멀티라인에식박스..

    /** read */
    private HanEditTextRead mEditTextRead;
    
    // 편집 종류.
    protected int mnCtlType = 4;                             //window control type    
    
    /** Reviewer Edit */
    private HanEditTextReading mEditTextReading;   
    
    /** Word Pro */
    private HanEditTextWord mEditTextWord;
    
    /** France Language */
    private HanEditTextLangFrance mEditTextLangFrance;      
    
    /** Korea Language */
    private HanEditTextLangKorea mEditTextLangKorea;
    
    /** Arabic Language */
    private HanEditTextLangArabic mEditTextLangArabic;

  	/** Hebrew Language */
    private HanEditTextLangHebrew mEditTextLangHebrew;
    
    /** Japan Language */
    private HanEditTextLangJapan mEditTextLangJapan;
    
    /** Math */
    private HanEditTextMath mEditTextMath;
    
    /** Excel Cell */
    private HanEditTextExcelCell mEditTextExcelCell;
    
    /** GUI Edit */
    private HanEditTextNotePad mEditTextNotePad;
    
    /** Block */
    private HanEditTextBlock mEditTextBlock;
    
    /** Move */
    private HanEditTextMove mEditTextMove;
    
    /**Input control*/
    private HanEditTextInput mEditTextInput;
    /**Output control*/
    private HanEditTextOutput mEditTextOutput;    
    
    /** ECB */
    private HanEditTextECB mEditTextECB;

    private HanEditTextDel mEditTextDel;
    private HanEditTextFindReplace mEditTextFindReplace;
    private HanEditTextNumberOnly mEditTextNumberOnly;
    private HanEditTextNumberAndFunc mEditTextNumberAndFunc;
    private HanEditTextTimeAndDate mEditTextTimeAndDate;
    private HanEditTextTranslate mEditTextTranslate;
    private HanEditTextSentence mEditTextSentence;
    
    // 컨트롤 구분 속성값 for Android
    private int mMask = 15;      // help mode    
    private boolean mbNoDisplayControl = false;                         // default speed or default display control    
   
    /** translator */
    private HanBrailleTranslator mBrailleTranslator;    
    /**
     * The three translators always receive the same cell count from checkSetTextContents and
     * setWordWrapCount; only mBrailleTranslator is used in this class for wrapping, Korean cursor
     * positions and grade-2 input conversion.
     */
    private HanBrailleTranslator mBrailleTranslatorControl;
    private HanBrailleTranslator mBrailleTranslatorGUIEdit;
    
    /** spell check */
    private String mchekSpell;
    /**
     * Spell checker session opened lazily by initSpellChecker, then closed and nulled on detach
     * and in onFinalized.
     */
    private SpellCheckerSession mScs;
    /**
     * Receives the asynchronous answer to the sentence-suggestion request made in
     * executeSpellCheck; the word under test is kept in mchekSpell, not taken from the result
     * objects.
     */
    private SpellCheckerSession.SpellCheckerSessionListener spellCheckerSessionListener
            = new SpellCheckerSession.SpellCheckerSessionListener() {
        @Override
        public void onGetSuggestions(SuggestionsInfo[] results) {
            // executeSpellCheck only asks for sentence suggestions, so this callback just logs.
            LOGGER.d("onGetSuggestions");
        }

        // Numeric test on the whole string: optional sign, digits, optional point and more digits;
        // e.g. "-12.5" and "3." match, while "1a" and "1.2.3" do not.
        private boolean isMathNumber(String str){
            boolean ns = false;
            if(str.matches("^[+-]?\\d*(\\.?\\d*)$")) {
                ns =  true;
            }
            return ns;
        }
        
        // Returns true when a line of the custom dictionary file equals the trimmed word exactly;
        // lines are not trimmed and the match is case-sensitive. A missing or unreadable file is
        // logged and treated as not found, so the alert still plays.
        public boolean checkDictionary(String sWord){
        	// try-with-resources closes the reader even when a match returns from inside the loop.
        	try (BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(new FileInputStream(CUSTOM_DICTIONARY_TXT)))) {
        		String sLine = null; 
        		while ((sLine = bufferedReader.readLine()) != null) {
        			if(sWord.trim().equals(sLine)){
		        		return true;
        			}
        		}                
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	return false;
        }
        
        // Plays the misspelling alert chosen by the AudioAlerts option: 1 sound, 2 vibration, 3
        // both, and any other value nothing.
        private void playRechargeSound() {
            LOGGER.d("playRechargeSound: ");
            initMediaPlayer();

            // initMediaPlayer above has created mp on demand before the option is read.
            int audioAlerts = mEditTextOption.getAudioAlerts();
            switch (audioAlerts) {
            case 1: {
                mp.start();
                break;
            }
            case 2: {
                HanBeep.alertVibrator(mContext);
                break;
            }
            case 3: {
                mp.start();
                HanBeep.alertVibrator(mContext);
                break;
            }
            }
        }

        // Absolute path of the user word list on shared storage; checkDictionary reads it for
        // every word the checker rejects.
        private static final String CUSTOM_DICTIONARY_TXT = "/storage/emulated/0/Download/CustomDictionary.txt";
        
        // Decides whether mchekSpell is misspelled. spellCheck starts true and is cleared by a
        // null or empty sentence result, by a word result with no suggestions that is not marked
        // in-dictionary, or by any suggestion flagged as a likely typo. The alert plays only when
        // the word was rejected and is also absent from the custom dictionary, and mchekSpell is
        // reset in every case.
        @Override
        public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        	
            LOGGER.d("onGetSentenceSuggestions: ");
            
            boolean spellCheck = true;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < results.length; ++i) {
                SentenceSuggestionsInfo ssi = results[i];
                // Every result is judged against the same word, mchekSpell, because
                // executeSpellCheck sends one word per request.
                String sItem = mchekSpell;
                
                //	두 글자 미만 또는 숫자 
                if(sItem.trim().length() < 2 || isMathNumber(sItem.trim())) {
                	// Words shorter than two characters or numeric leave spellCheck true, e.g. "a"
                	// or "42" never raise an alert.
                	break;
                }
                
                // A null or empty sentence result counts as not found.
                if (ssi == null || ssi.getSuggestionsCount() == 0) {
                    spellCheck = false;
                }

                if(ssi != null){
                    for (int j = 0; j < ssi.getSuggestionsCount(); ++j) {
                        SuggestionsInfo si = ssi.getSuggestionsInfoAt(j);
                        int len = si.getSuggestionsCount();
                        // No suggestions is an error unless the attributes equal
                        // RESULT_ATTR_IN_THE_DICTIONARY exactly; any extra flag bit alongside it
                        // makes this comparison fail.
                        if(len == 0 && si.getSuggestionsAttributes() != SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY){
                            spellCheck = false;
                        }
                        for (int k = 0; k < len; ++k) {
                            sb.append(si.getSuggestionAt(k));
                            // Any suggestion arriving with the typo bit set marks the word as
                            // misspelled.
                            if((si.getSuggestionsAttributes()& SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO)
                                    == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
                                spellCheck = false;
                            }
                            sb.setLength(0);
                        }
                    }
                }
            }
            // The dictionary file is read only for words the checker rejected.
            if(!spellCheck && !(checkDictionary(mchekSpell))){
                playRechargeSound();
            }
            // Cleared after each answer; the next executeSpellCheck sets it again.
            mchekSpell = "";
        }
    };

    /**
     * Bridge from the external keyboard converter singleton to the Korean punctuation handler;
     * registered in initEditText, onAttachedToWindow and before each QWERTY conversion in
     * onBrailleKey, and cleared on detach so the singleton stops calling this view.
     */
    private HanExtKeyboardListener mExtKeyboardListener = new HanExtKeyboardListener() {
        @Override
        public void onExtKeyboardEventListener(int eventType, int key, int repeat, boolean readChar) {
            // repeat 2 processes the key twice, first silently and then with readChar, e.g. repeat
            // 2 and readChar true gives (key, false) then (key, true); repeat 1 processes it once;
            // any other value is ignored.
            if (repeat == 2) {
                mEditTextLangKorea.koreaPunctuationKeyProcess(key, false);
                repeat = 1;
            }
            if (repeat == 1) {
                mEditTextLangKorea.koreaPunctuationKeyProcess(key, readChar);
            }
        }

		@Override
		public boolean isEditArabEngMode() {
			// Lets the converter ask the Arabic helper whether it is in its English sub-mode; the
			// helper exists only after onFinishInflate.
			return mEditTextLangArabic.isArabEngMode();
		}
    };

    /**
     * Work sent here runs later on the looper of the thread that created the view, so Renew never
     * redraws the EditText inside the key handling that requested it.
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LOGGER.d("handleMessage: ");
            // Sets text carried in the message bundle under "SetText", using the last saved buffer
            // type.
            if (msg.what == MESSAGE_SET_TEXT) {
                setText(msg.getData().getString("SetText"), mBufferType);
            } else if (msg.what == MESSAGE_CLEAR) {
                SetGUIEdit();
                // After a redraw, date and time masks 10, 14, 16, 17 and 18 announce the focused
                // item when a date/time announcement was requested, then clear the request so it
                // is spoken once.
                if (mMask == 10 || mMask == 14 || mMask == 16 || mMask == 17 || mMask == 18) {
                    if (mEditTextTimeAndDate.getPlayDateTimeTTS()) {
                        mEditTextOutput.announceFocusedItem(false);
                        mEditTextTimeAndDate.setPlayDateTimeTTS(false);
                    }
                }
            }
        }
    };

    //save value
    private TextView.BufferType mBufferType;
    // ReadOnly
    protected boolean mbReadOnly;
    /**
     * True only while SetGUIEdit clears and appends; getTextCheck then returns the real Editable,
     * so getText().clear() empties the field itself rather than a copy rebuilt from braille.
     */
    private boolean mbGetText = false;
    /**
     * Set by setTextBraille so the next single-line setText stores its input as raw braille and
     * SetReadingGrade uses getBrailleGradeMode; setSingleLineData clears it after one load.
     */
    private boolean mbSetTextBrl = false;
    // *****************************************************************************************
    // WordWrap을 위한 데이터 변수들
    // *****************************************************************************************
    private boolean mbActivityOverWriteMode = false;
    // Clear
    protected boolean mbEditTextClearMode = true;
    /**
     * Cursor cell within the current wrapped line on the braille display, as computed by
     * fixedDisplayCursor.
     */
    private int miBrlCursor;
    private int miBrlCursorOver;
    
    /**
     * One text entry per paragraph, indexed by mpFocusPos.y; multi-line entries keep their
     * trailing '\n', and a single-line control holds one entry. Only the focused paragraph also
     * exists as braille in msBrlData.
     */
    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<StringBuffer>();    
    
    // CursorPos
    protected StringBuffer msBrlData = new StringBuffer();            //brl data
    /**
     * Copy of msBrlData taken whenever a buffer is loaded; changeTextBuffer writes the paragraph
     * back only when the two differ.
     */
    protected StringBuffer msBrlDataFirst = new StringBuffer();    
    /**
     * Start index of each wrapped line within the braille buffer; init leaves the single entry 0,
     * and onWordWrap replaces the whole list.
     */
    protected ArrayList<Integer> mLineOffset = new ArrayList<Integer>();
    /**
     * Cached text of the paragraphs before and after the focused one, used by getAllText while
     * mnCurrentLine and mnTextBufferSize still match.
     */
    private StringBuilder msPrevAllLine;
    private StringBuilder msNextAllLine;

    // Common variables
    protected int mBrailleCode;
    /**
     * Grade computed by SetReadingGrade and returned by getGrade; many branches treat the value 2
     * specially.
     */
    private int mDisplayGradeOfBrl;
    /**
     * Option grade captured at setup and after ViewInputGrade changes; getBrailleGradeMode returns
     * it for braille codes 3 and 7.
     */
    private int mDisplayGradeOfBrlSave;
    /**
     * Cells removed and added by editing; insertBufferData counts overwrite deletions here and
     * initDeleteInsertCount resets both.
     */
    private int mDeleteCount = 0;
    private int mInsertCount = 0;
    /**
     * Result of the last onBrailleKey call for getKeyResult; 1 until a key is processed.
     */
    private int nSaveKeyResult = 1;    
    /**
     * x is the cursor index into msBrlData and y the paragraph index into msTextBuffer.
     * getCursorPos hands out this same object, while setCursorPos(Point) and the QWERTY path in
     * onBrailleKey replace it, after which older references no longer follow the cursor.
     */
    private Point mpFocusPos = new Point(0, 0);         
    private boolean mbNewPara = false;    
    
    private boolean mbDisplayCursor = true;	//2d key로 cursor 숨기기
    /**
     * Cleared by setText and getChangeData, set by callers through setChangeDataCheck.
     */
    private boolean mbGetChangeData = false;     
    /**
     * For control type 5 with mask 15 this flag keeps the configured grade instead of forcing
     * grade 2.
     */
    private boolean mbFileManager = false;
    protected boolean mbInputFilenameMode = false;
    /**
     * Alert player created once by initMediaPlayer and released on detach or in onFinalized.
     */
    private MediaPlayer mp;
    private boolean  mDesmos = false;

    /**
     * Raw key remembered from the previous dispatchHanKey call for double-character handling.
     */
    private int mnSaveUSBKeyData = 0;

    /**
     * Paragraph index and paragraph count the getAllText cache was built for; -1 forces a rebuild.
     */
    private int mnCurrentLine = -1;
    private int mnTextBufferSize = -1;
    /**
     * Sink for display data and speech from sendDisplayData and sendPlayTTS; setEditOutput can
     * replace it.
     */
    private EditOutput mEditOutput = new HanEditOutput();

    /**
     * Reads settings only; the helpers are built in onFinishInflate, so delegate methods cannot be
     * used until inflation has finished.
     */
    public HanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // The mini product shows 20 cells, so both the wrap width and the product width start at
        // 20.
        if (HimsCommonFunc.isMiniProduct(context)){
        	mCellCount = 20;
        	mCellCountProduct = 20;
        }
        
        // Cached language code; later changes of the system language are not seen by the branches
        // that compare it.
        sSystemLanguage = HimsCommonFunc.getLanguage(mContext);
        sProductLanguage = HanEnvironment.getProductRegion();
        
		// initialize
		mBrailleCode = getBrailleCode();
		// Snapshot of the option grade, mapped as described at getViewInputGrade.
		mDisplayGradeOfBrlSave = getViewInputGrade();
     }    

    /**
     * check global option 
     * - this is usb keyboard mode
     * - ASCII Grade 모드 일때 한글/점자 그레이드 강제로 변경 
     */
	public void change2AsciiCuzQWERTY(){
		// Acts only with an ASCII-grade option on and a grade other than 2: announces the USB
		// keyboard ASCII message, writes ViewInputGrade 0, which getViewInputGrade maps to grade
		// 2, and drops the application's cached copy of the option. The grade field itself is not
		// changed here.
		if(HimsCommonFunc.isUseASCIIGrade1Grade2(mContext) ||
				HimsCommonFunc.isUseASCIIGrade1(mContext)){			
			if(getGrade() != 2){ //if this is not U.S ASCII grade2 mode
				String msg = mContext.getString(R.string.TSK_MSG_USBKEYBOARD_ASCII);
				HanApplication.getInstance(mContext).getHanDevice().displayAndPlayTTS(msg, true);

				try{
					// A missing settings entry is logged and leaves the option unchanged.
					HanSettings.GlobalOptions.putInt(mContext.getContentResolver(),
							"ViewInputGrade"
							, 0);
					HanApplication.getInstance(mContext).removeCachedGlobalOption(
							"ViewInputGrade");
				}catch(HanSettings.hanSettingNotFoundException e) {					
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Handles Caps Lock and Num Lock: speaks and displays the on or off message read from the
	 * event's meta state, re-announces focus (by broadcast in word-processor mode, through the
	 * output helper otherwise) and returns true. Any other key returns false so dispatchHanKey
	 * continues.
	 */
	public boolean consumeLockKeyEvent(KeyEvent event) {
		String str = null;
		if (event.getKeyCode() == KeyEvent.KEYCODE_CAPS_LOCK) {
			if ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) == KeyEvent.META_CAPS_LOCK_ON) {
				str = mContext.getString(R.string.COMMON_MSG_CAPS_LOCK_ON);
			} else {
				str = mContext.getString(R.string.COMMON_MSG_CAPS_LOCK_OFF);
			}

			mEditTextOutput.displayAndPlayTTS(str, true);
			// The word processor is told of the focus by a broadcast intent instead of a spoken
			// announcement.
			if (mEditTextWord.getWordProcessor()) { //워드일때
				mContext.sendBroadcast(new Intent("com.infraware.polarisoffice.calnevo.ACTION_WORD_FOCUSED"));
			} else {
				mEditTextOutput.announceFocusedItem(false);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_NUM_LOCK) {
			if ((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) {
				str = mContext.getString(R.string.COMMON_MSG_NUM_LOCK_ON);
			} else {
				str = mContext.getString(R.string.COMMON_MSG_NUM_LOCK_OFF);
			}

			mEditTextOutput.displayAndPlayTTS(str, true);
			if (mEditTextWord.getWordProcessor()) {
				mContext.sendBroadcast(new Intent("com.infraware.polarisoffice.calnevo.ACTION_WORD_FOCUSED"));
			} else {
				mEditTextOutput.announceFocusedItem(false);
			}
		} else {
			return false;
		}
		return true;
	}

    /**
     * Japanese system language only: the helper is refreshed on every focus change, and on gaining
     * focus the Japanese input mode is reset and the braille table re-initialized when the helper
     * reports it is needed. The framework call comes last.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

		// 일본어 점자 테이블 다시 설정
		if (sSystemLanguage.equals("ja")) {
			boolean initJpnBrailleTable = mEditTextLangJapan.onWindowFocusChanged();
			if (hasWindowFocus) {
				// 일본어 모드 초기화
				JpnImeProcess jpnIme = JpnImeProcess.getInstance();
				jpnIme.initJpnInputMode();
				// 일본어 점자 테이블 설정
				if (initJpnBrailleTable) {
					mEditTextLangJapan.getJapanBrlTable().initSelectedTable();	
				}
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Creates every helper. The Japanese and reading helpers, the three translators and the word,
	 * option, French and find/replace helpers exist before initEditText, which uses them; the
	 * helpers created after that call are still null while it runs, so initEditText must not reach
	 * them.
	 */
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();  
        
        // 일본어 관련 변수 생성을 위해 필요
		mEditTextLangJapan = new HanEditTextLangJapan(mContext, this);
        // 편집기 삭제/복사/잘라내기 focus 변경시 Ss {} 처리 때문에 필요
        mEditTextReading = new HanEditTextReading(mContext, this);
        // 일본어 추가로 인한 변경
        mBrailleTranslator = new HanBrailleTranslator(mContext);
        // The translator pushes each Japanese braille table pair it loads into the Japanese
        // helper.
        mBrailleTranslator.setJapanBrlTableListener( new HanBrailleTranslator.JapanBrlTableListener(){
			@Override
			public void onBrlTableEvent(short[] iTable, short[] rTable) {
				mEditTextLangJapan.setJapanTable(iTable, rTable);
			}});
        mBrailleTranslatorControl = new HanBrailleTranslator(mContext);
        mBrailleTranslatorGUIEdit = new HanBrailleTranslator(mContext);

        // make handler initialize
        mEditTextReading.makeTTSEventListener2();
        mEditTextReading.makeFullReadingDevice();

		this.mEditTextWord = new HanEditTextWord(mContext, this);
		this.mEditTextOption = new HanEditTextOption(mContext, this);
		this.mEditTextLangFrance = new HanEditTextLangFrance(mContext, this);
		this.mEditTextFindReplace =  new HanEditTextFindReplace(mContext, this);
		
    	initEditText();

		this.mEditTextNumberOnly = new HanEditTextNumberOnly(mContext, this);
		this.mEditTextNumberAndFunc = new HanEditTextNumberAndFunc(mContext, this);
		this.mEditTextExcelCell = new HanEditTextExcelCell(mContext, this);
		this.mEditTextTimeAndDate = new HanEditTextTimeAndDate(mContext, this);
		this.mEditTextBlock = new HanEditTextBlock(mContext, this);
		this.mEditTextMove = new HanEditTextMove(mContext, this);
		this.mEditTextLangKorea = new HanEditTextLangKorea(mContext, this);
		this.mEditTextLangArabic = new HanEditTextLangArabic(mContext, this);
		this.mEditTextLangHebrew = new HanEditTextLangHebrew(mContext, this); 
		this.mEditTextMath = new HanEditTextMath(mContext, this);
		this.mEditTextTranslate = new HanEditTextTranslate(mContext, this);
		this.mEditTextDel = new HanEditTextDel(mContext, this);
		this.mEditTextNotePad = new HanEditTextNotePad(mContext, this);
		this.mEditTextRead = new HanEditTextRead(mContext, this);
		this.mEditTextOutput = new HanEditTextOutput(mContext, this);
	    this.mEditTextECB = new HanEditTextECB(mContext, this);
	    this.mEditTextSentence = new HanEditTextSentence(mContext, this);
	    this.mEditTextInput = new HanEditTextInput(mContext, this);
	    
	    // The word processor starts off; callers switch it on after inflation through
	    // setWordprocessor.
	    this.mEditTextWord.setWordProcessor(false);
	    mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
	    if (sSystemLanguage.equals("ko")) {
	    	mEditLanguage = MODE_LANGUAGE.LANGUAGE_KOREA;
        } else if (sSystemLanguage.equals("ja")) {
        	mEditLanguage = MODE_LANGUAGE.LANGUAGE_JAPAN;
        }
	    	    
	    // Math mode is available only for the "en", "ar" and "da" system languages.
	    mEditTextMath.setUseMathMode(sSystemLanguage.equals("en")||sSystemLanguage.equals("ar")||sSystemLanguage.equals("da")?true:false);
    } //end onFinishInflate

    private void initEditText() {
    	// The shared edit-sound table is initialized before the grade and options are set up.
    	HimsEditSoundFunc.getInstance(mContext).initTable();
		// editText 설정
		if (mEditTextLangFrance != null && mEditTextLangFrance.isAsciiMode()) {
			SetReadingGrade(2);
		} else {
			SetReadingGrade(getDisplayGradeofBrl());
		}
		// The EditText cursor stays hidden; the cursor that matters is the braille one placed
		// through HanDevice.
		setCursorVisible(false);
		mDisplayGradeOfBrlSave = getViewInputGrade();

		// Only the no-suggestions flag is set, with no input class.
		setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditTextReading.makeTTSEventListener();
		if(null != mEditTextFindReplace)
			mEditTextFindReplace.setCallback();
		// option 설정 정보 읽기
		this.mEditTextOption.loadOption();

		// Passed to input methods in EditorInfo.privateImeOptions, so an IME can recognize this
		// field.
		setPrivateImeOptions("HanEditText");
		// 물리키 입력 콜백 지정
		HanChangeChar.getInstance().setExtKeyboardListener(mExtKeyboardListener);
    }    

    /**
     * Releases the spell checker session and alert player, destroys the full reading device and
     * unregisters the external keyboard listener. onAttachedToWindow re-registers the listener;
     * session and player are recreated lazily on the next spell check.
     */
    @Override
    protected void onDetachedFromWindow() {
    	LOGGER.d("onDetachedFromWindow: ");

		if(mScs != null) {
			mScs.close();
			mScs = null;
		}
		if(mp != null) {
			mp.release();
			mp = null;
		}
		
    	if(mEditTextReading.getFullReadingDevice() != null)
    		mEditTextReading.getFullReadingDevice().destroy();
    	
		// Cleared so the singleton converter no longer calls back into a detached view.
		HanChangeChar.getInstance().setExtKeyboardListener(null);

    	super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
		// Re-registers the listener that a previous detach removed.
		HanChangeChar.getInstance().setExtKeyboardListener(mExtKeyboardListener);
    }
    
    public void onFinalized() {
    	LOGGER.d("onFinalized: ");

		if(mScs != null) {
			mScs.close();
			mScs = null;
		}
		if(mp != null) {
			mp.release();
			mp = null;
		}
    }
    
    public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
    	LOGGER.d("setOnHanNotifyBeepListener: ");
        mOnHanNotifyBeepListener = listener;
    }

	private void dispatchPopulateAccessibilityEventRead() {

		if(mnCtlType == 5) {
			mEditTextECB.onFocusTitle();
		}else if(mbMultiLineEditBoxLyrics) {
			mEditTextOutput.outputLine(true);
		}else if ( !mbEditTextClearMode ) {
			getEditTextRead().onReadLine();
		}else {
			if ( mMask == 16 || mMask == 18 ) setOutputMode(false);
			mEditTextOutput.setFocusedFirstTime();
			if ( mMask == 16 || mMask == 18 ) setOutputMode(true);
			mEditTextOutput.announceFocusedItem(true);
		}
	}

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        LOGGER.d(">>> dispatchPopulateAccessibilityEvent: mpFocusPos.x=" + mpFocusPos.x + "event="+event + " >>>> "+isAttachedToWindow());


        if(mEditTextLangJapan.getJapanEMFocus()) {


            if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {

                mEditTextLangJapan.setJapanEMFocus(false);

                getEditTextRead().onReadLine(true);


            }

            return true;
        }


        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {

            if(Build.VERSION.SDK_INT > 22 && !isAnnounceEnabled())
            {
                setAnnounceEnable(true);
                return true;
            }

            dispatchPopulateAccessibilityEventRead();
            return true;
        }
        else if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED)
        {
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    private int checkScanCode(KeyEvent event) {
        // Time 마스크 모드에서는 Ctrl+Shift+X 조합을 별도의 스캔 코드로 치환함
        if( getMaskTimeType() == true &&
                event.isCtrlPressed() && !event.isAltPressed() && event.isShiftPressed() &&
                event.getKeyCode() == KeyEvent.KEYCODE_X )
            return 0x17400;

        return HimsCommonFunc.convertUSBtoBraille(mContext,event);
    }

    @Override
    public boolean dispatchHanKey(KeyEvent event) {

        final int keyCode = event.getKeyCode();

        LOGGER.d("dispatchHanKey: " + event);

        if (consumeLockKeyEvent(event)) {
            return true;
        }

        if(keyCode == KeyEvent.KEYCODE_TAB) {
            if(mEditTextReading.getReadingProgress()) {
                mEditTextReading.ttsStop(true, false);
                mEditTextReading.setReadingProgress(false);
            }
            mbEditTextClearMode = true;
            return false;
        }


        HimsCommonFunc.setSavePreviousKey(mnSaveUSBKeyData);
        final int nPreviousScanCode = HimsCommonFunc.getSavePreviousKey(mContext);
        mnSaveUSBKeyData = HimsCommonFunc.getSavePreviousKeyOriginal();

        //scan 코드로 변환
        final int nScanCode = checkScanCode(event);

        if(HimsCommonFunc.isSupportDoubleChar(mContext)) {
            if (event.getDeviceId() != -1) {
                if(nPreviousScanCode != 0) {
                    final int nCurrentScanCode = HimsCommonFunc.getSavePreviousKey(mContext);
                    if (nCurrentScanCode != 0) {
                        if (nScanCode != 0) {
                            onBrailleKey(nCurrentScanCode, event.getDeviceId());
                            HimsCommonFunc.initSavePreviousKey();
                        }
                    }
                    mnSaveUSBKeyData = HimsCommonFunc.getSavePreviousKeyOriginal();
                }

                if (nScanCode == 0) {
                    return true;
                }
            }
        }
        // onBrailleKey 반환값이 1 또는 2이면 키가 처리된 것으로 봄
        final int ret = onBrailleKey(nScanCode, event.getDeviceId());
        return ret == 1 || ret == 2;
    }

	@Override
	public void notifyBeep(KeyEvent event) {
		LOGGER.d("notifyBeep: ");

        if (!mbBeepMode) {
			return;
        }

        if (event != null && mOnHanNotifyBeepListener != null) {
            if (mOnHanNotifyBeepListener.onNotifyBeep(event)) {
                return;
            }
        }

        HanBeep.playBeep(mContext, 1);
	}

    @Override
    public void setAttachedToDialog(boolean attached) {
		mIsAttatchedDialog = attached;
	}

    @Override
    public boolean isAttachedToDialog() {
        return mIsAttatchedDialog;
    }

    @Override
    public void setAnnounceEnable(boolean enable) {
        mIsAnnounceEnabled = enable;
    }

    @Override
    public boolean isAnnounceEnabled() {
        return mIsAnnounceEnabled;
    }

    // 아래 키들의 비프는 onKeyDown이 아니라 onKeyUp에서 처리함

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LOGGER.d("onKeyUp: ");

        if(event.getDeviceId() != -1)
        {
            if(keyCode == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() == 8 && mbBeepMode)
            {
                HanBeep.playBeep(mContext, 1);
            }

            if ((keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) && mbBeepMode)
        		HanBeep.playBeep(mContext, 1);
        }


        return true;
    }

	private String checkSetTextContents(CharSequence text) {

        String strText = "";


        if (text != null) {
            strText = text.toString();
        }

        if (mEditTextWord != null && mEditTextWord.getWordProcessor() == true) {
            if(strText.contains("<MATH_XML_PART>") && strText.contains("</MATH_XML_PART>"))
            {
                if (mEditTextMath.getUseMathMode())
                    strText = mEditTextMath.setMathText(strText);
                else
                    strText = "";
            }
        }
        else {
            if (mBrailleTranslator != null)
                mBrailleTranslator.setCellCount(mCellCount);
            if (mBrailleTranslatorControl != null)
                mBrailleTranslatorControl.setCellCount(mCellCount);
            if (mBrailleTranslatorGUIEdit != null)
                mBrailleTranslatorGUIEdit.setCellCount(mCellCount);
        }

        if (mEditTextWord != null)
            strText = HimsCommonFunc.changeSetText(sSystemLanguage, strText, mEditTextWord.getHBLBrailleMode(), mEditTextWord.isBrailleMode());


        // 멀티라인일 때 줄바꿈 문자를 '\n'으로 통일함
        if (mbMultiLineEditBoxLyrics || getControlMultiLine() == true)
            strText = strText.replace("\r\n", "\n").replace("\r", "\n");

        return strText;
    }

	private void setMultiLineData(String strText) {

        int iStart = 0;
        int iEnd;

        setCursorPosX(0);
        mpFocusPos.y = 0;

        if (strText.isEmpty()) {
            makeBrlData("", true);
            msTextBuffer.add(msBrlData);
        } else {
            do {
                iEnd = strText.substring(iStart).indexOf('\n');
                StringBuffer temp = new StringBuffer();
                String sLast = "";

                final String sBraille = (iEnd == -1) ?
                        strText.substring(iStart)
                        :
                        strText.substring(iStart, iStart + iEnd);

                if (iEnd != -1) {
                    iStart = iStart + iEnd + 1;
                    sLast = "\n";
                }

                if(mEditTextWord.isBrailleMode())
                    temp.append(mEditTextTranslate.brlToStr(sBraille) + sLast);
                else
                    temp.append(sBraille + sLast);

                msTextBuffer.add(temp);
            }
            while (iEnd != -1);

            makeBrlData(msTextBuffer.get(mpFocusPos.y).toString(), true);
        }

        // 멀티라인 EditBox 를 위한 WordWrap
        onWordWrap();
    }

    private void setSingleLineData(String strText) {

        if (!strText.isEmpty()) {
            if (mEditTextWord.isBrailleMode())
                makeBufferData(strText);
            else if (mnCtlType == 6)
                makeBrlData(strText, true);
            else if (!mbSetTextBrl && !mEditTextMath.getActivityMathMode()) {
                if (mEditTextLangFrance.isFranceComputerBraille())
                    makeBufferData(strText);
                else
                    makeBrlData(strText, true);
            }
            else
                makeBufferData(strText);

            onWordWrap();
        }
        else
            makeBrlData("", true);

        mbSetTextBrl = false;

        if (mEditTextWord != null && mEditTextWord.getWordProcessor()) {
            if (mEditTextWord.getWordprocessorBulletCount() > 0)
                setCursorPosX(mEditTextWord.getWordprocessorBulletCount());
            else
                setCursorPosX(0);
        }
        else {
            if (mMask != 15 && mMask != 5 && mMask != 6 && mMask != 22)
                setCursorPosX(0);
            else
                setCursorPosX(getBufferLength());
        }

        StringBuffer sb = new StringBuffer();

        if (mEditTextWord != null && mEditTextWord.getWordProcessor() && getMathMode())
            sb.append(mEditTextMath.getMathString(strText, -1, -1, false));
        else if (mEditTextWord != null && mEditTextWord.isBrailleMode())
            sb.append(mEditTextTranslate.brlToStr(msBrlData.toString()));
        else
            sb.append(strText);

        msTextBuffer.add(sb);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOGGER.d("onKeyDown: ");

        // 이 키들의 비프는 onKeyUp에서 처리함
        if(event.getDeviceId() != -1) {
            if (keyCode == KeyEvent.KEYCODE_ALT_LEFT ||
                    keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                return true;
            }
        }

		if (dispatchHanKey(event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchNavigation(KeyEvent event) {
		return false;
	}

    @Override
    public Editable getText() {
        return getTextCheck(false);
    }

    @Override
	public void setText(CharSequence text, TextView.BufferType type) {

	    if(mEditTextInput != null)
	        mEditTextInput.setBottom(false);

		mbGetChangeData = false;

		if (mEditTextNotePad != null) {
		    mEditTextNotePad.setDisplayMark(false);
            mEditTextNotePad.setDisplayAutoWordWrap(false);
        }

        if(msPrevAllLine != null)
        {
            msPrevAllLine.setLength(0);
        }
        else
        {
            msPrevAllLine = new StringBuilder();
        }

        if(msNextAllLine != null)
        {
            msNextAllLine.setLength(0);
        }
        else
        {
            msNextAllLine = new StringBuilder();
        }

        mnCurrentLine = -1;
        mnTextBufferSize = -1;


		LOGGER.d("setText: ");

		if (mContext == null) {
			super.setText(text, type);
            LOGGER.d("setText ==== END 11");
			return;
		}

		if(mMask == 19) {
            if(mEditTextOption != null)
                mEditTextOption.loadOption();
        }

		if (mEditTextBlock != null) {
            mEditTextBlock.onBlockInit();
        }

		if (mEditTextLangKorea != null) {
		    mEditTextLangKorea.setUndefineMode(HanEditTextLangKorea.UNDEFINE_TYPE.NONE);
		}

		if (mEditTextInput != null) {
		    mEditTextInput.setControlCharMode(HanEditTextInput.CONTROL_CHAR_TYPE.NONE);
		}

        if((mEditTextLangFrance != null) && mEditTextLangFrance.isAsciiMode())
            SetReadingGrade(2);
        else
		    SetReadingGrade(getDisplayGradeofBrl());

		mDisplayGradeOfBrlSave = getViewInputGrade();

        if (mEditTextMath != null) {
            if(!mEditTextMath.getImageContentsMode())
                mEditTextMath.setActivityMathMode(false);

            mEditTextMath.setMathString(""); // Math 관련 objects 삭제
        }

		// 외부에서 문자열 입력 시 데이터 처리 부분
        String strText = checkSetTextContents(text);

		if (mEditTextLangJapan != null && mEditTextLangJapan.getJapanIMEDismiss()) {
			mEditTextLangJapan.setJapanIMEDismiss(false);
		} else {
			mbEditTextClearMode = true;
			clear(false);
		}

		if (getControlMultiLine()) {
            setMultiLineData(strText);
		} else {
            setSingleLineData(strText);
		}

        if( mEditTextMath != null )
        {
            if(mEditTextMath.getUseMathMode() && mEditTextWord != null && mEditTextWord.getWordProcessor() )
                mEditTextMath.moveMathPos();
        }

		setFileNameCursorPos();

		setDisplayCursorPos(fixedDisplayCursor());

		// 문장 단위 파싱
		if (mEditTextSentence != null) {
            if(mEditTextLangFrance == null || !mEditTextLangFrance.isFranceComputerBraille()){
                if(mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode())
                    mEditTextSentence.parsingSentence(msBrlData.toString());
                else
                    mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
            }
            else
		        mEditTextSentence.parsingSentence(msBrlData.toString());
        }

        if( mEditTextWord != null && mEditTextWord.getNoDisplayBraille() == false ) {
            if (mEditTextWord.getWordProcessor()) {
                mEditTextNotePad.checkNotePadMarkInfo();

                String sBraille = getWordWrapLineText(0);
                String str = mEditTextLangJapan.isJapanDefaultInputMode() ? mEditTextLangJapan.getWordWrapLineTextJapan(0) : mEditTextTranslate.brlToStr(sBraille);

                mEditTextOutput.onOutputDisplay(str, sBraille);
            }
            Renew();
        }

		if(mnCtlType == 5 && mEditTextECB != null && mEditTextECB.getECBListPos() == -1)
			sSaveFirstValue = strText;

        LOGGER.d("setText ==== END 2222");
	}

	public String getAllText() {
        return getAllText("");
    }

    public String getAllText(String sCurrentLine) {

		StringBuilder sAll = new StringBuilder();

        // 현재 줄과 버퍼 크기가 그대로이면 저장해 둔 앞뒤 줄을 다시 사용함
        if(mnCurrentLine == mpFocusPos.y && mnTextBufferSize == msTextBuffer.size())
        {
            sAll.append(msPrevAllLine);

            if(sCurrentLine.isEmpty()) {
                if(msTextBuffer.isEmpty()) {
                    String sBraille = mEditTextTranslate.brlToStrControl(msBrlData.toString(), false);

                    sAll.append(sBraille);
                }
                else
                    sAll.append(msTextBuffer.get(mpFocusPos.y).toString());
            }
            else
                sAll.append(sCurrentLine);

            sAll.append(msNextAllLine);
        }
        else
        {
            if(msPrevAllLine != null)
            {
                msPrevAllLine.setLength(0);
            }
            else
            {
                msPrevAllLine = new StringBuilder();
            }

            if(msNextAllLine != null)
            {
                msNextAllLine.setLength(0);
            }
            else
            {
                msNextAllLine = new StringBuilder();
            }

            mnCurrentLine = mpFocusPos.y;
            mnTextBufferSize = msTextBuffer.size();

            if(msTextBuffer.isEmpty())
            {
                sAll.append(mEditTextTranslate.brlToStrControl(msBrlData.toString(), false));

                return sAll.toString();
            }

            for (int i = 0; i < msTextBuffer.size(); i++) {

                LOGGER.d("onCopyBlock [" + i + "] = " + msTextBuffer.get(i).length());

                String sLineData = (i == mpFocusPos.y && !sCurrentLine.isEmpty()) ? sCurrentLine : msTextBuffer.get(i).toString();

                if (i == msTextBuffer.size() - 1) {
                    sAll.append(sLineData);

                    if(i < mpFocusPos.y)
                        msPrevAllLine.append(sLineData);
                    else if(i > mpFocusPos.y)
                        msNextAllLine.append(sLineData);

                }
                else if (
                        msTextBuffer.get(i).length() > 0 &&
                                msTextBuffer.get(i).charAt(msTextBuffer.get(i).length()-1) == '\n') {

                    sAll.append(sLineData);

                    if(i < mpFocusPos.y)
                        msPrevAllLine.append(sLineData);
                    else if(i > mpFocusPos.y)
                        msNextAllLine.append(sLineData);
                } else {
                    sAll.append(sLineData);
                    sAll.append("\n");

                    if(i < mpFocusPos.y) {
                        msPrevAllLine.append(sLineData);
                        msPrevAllLine.append("\n");
                    }
                    else if(i > mpFocusPos.y) {
                        msNextAllLine.append(sLineData);
                        msNextAllLine.append("\n");
                    }

                }
            }
        }

       return sAll.toString();
	}

    public String getSaveFirstValue() {
        return sSaveFirstValue;
    }

    /**
     * setText 내용을 얻어오기 위함
     * @return Text 내용
     */
    public Editable getTextCheck(boolean bStringCompare) {
    	LOGGER.d("getText: ");
		if(mMask == 19 || mMask == 15 || mMask == 5 
				|| mMask == 6 || mMask == 22)
		{
			if (!mbGetText){
				if (msTextBuffer.isEmpty() && getBufferLength() == 0)
				{
					return Editable.Factory.getInstance().newEditable("");
				} else 
				{
					Editable sReturn;
					if (msTextBuffer.isEmpty()){
						if (bStringCompare && mEditTextWord.getWordprocessorBulletCount() > 0)
						{
							sReturn = Editable.Factory.getInstance().newEditable(mEditTextTranslate.brlToStrControl(msBrlData.substring(mEditTextWord.getWordprocessorBulletCount()), false));
						}else
							sReturn = Editable.Factory.getInstance().newEditable(mEditTextTranslate.brlToStrControl(msBrlData.toString(), false));
						LOGGER.d("getText: Return 33=" + sReturn);
						return sReturn;
					}
					if (mEditTextWord.getWordProcessor()){
						if (bStringCompare && mEditTextWord.getWordprocessorBulletCount() > 0)
						{
							sReturn = Editable.Factory.getInstance().newEditable(mEditTextTranslate.brlToStrControl(msBrlData.substring(mEditTextWord.getWordprocessorBulletCount()), false));
						}else
							sReturn = Editable.Factory.getInstance().newEditable(mEditTextTranslate.brlToStrControl(msBrlData.toString(), false));
						
						LOGGER.d("getText: Return 44=" + sReturn);
						return sReturn;
					} else{
						if (mnCtlType == 5 && !mEditTextECB.getEditMode()){
							sReturn = Editable.Factory.getInstance().newEditable(mEditTextECB.getECBItem(mEditTextECB.getECBListPos()));
							LOGGER.d("getText: Return 66=" + sReturn);
							return sReturn;
						}
						String sTemp = mEditTextTranslate.brlToStrControl(msBrlData.toString(), false);

						if (getControlMultiLine()){
							sTemp = getAllText(sTemp);
						}
						sReturn = Editable.Factory.getInstance().newEditable(sTemp);
						LOGGER.d("getText: Return 55=" + sReturn);
						return sReturn;
					}
				}
			} else{
				Editable sReturn =super.getText();
				LOGGER.d("getText: Return 22=" + sReturn);
				return sReturn;
			}
		}
		Editable sReturn = super.getText();
		if (mMask == 17 && sReturn.length() ==0)
		{
			sReturn = Editable.Factory.getInstance().newEditable(mEditTextTranslate.brlToStrControl(msBrlData.toString(), false));
		}
		
		LOGGER.d("getText: Return 11=" + sReturn);
		return sReturn;
    }

    public boolean getChangeDataCheck(){
    	return mbGetChangeData;
    }

    public void setChangeDataCheck(boolean bGet){
    	mbGetChangeData = bGet;
    }

    public String getTextInBuffer() {
    	LOGGER.d("getTextInBuffer: ");
        return mEditTextTranslate.brlToStr(msBrlData.toString());
       
    }

    public String getTextBraille() {
    	LOGGER.d("getTextBraille: ");
    	if(mEditTextLangJapan.isJapanDefaultInputMode()){
    		return mEditTextLangJapan.getBrlDataOriginalJapan().toString();
    	}
    	
        return msBrlData.toString();
    }

    public String getChangeData(){
    	mbGetChangeData = false;
    	return getTextInBuffer();
    }

    public void setTextBraille(){
    	mbSetTextBrl = true;
    	SetReadingGrade(getDisplayGradeofBrl());
    }

    public boolean getTextBrlValue(){	
    	return mbSetTextBrl;
    }

    /**
     * Focus 변경 리스너를 제거한다.
     */
    public void removeFocusChangeListener(){
    	LOGGER.d("removeFocusChangeListener: ");
    	if (this.getOnFocusChangeListener() != null)
    	{
    		this.setOnFocusChangeListener(null);
    	}
    }

    public String onNoSetTextReading(String sReading)
    {
        if (mEditTextReading.isStoping())
        {
        	return "";
        }
        mEditTextReading.setRePosition(0); // 처음부터 읽음.
        mEditTextWord.setWordDisplayNo(true);
        
        if (mEditTextWord.isBrailleMode()) 
        	sReading = mEditTextTranslate.brlToStr(sReading);
        mEditTextReading.setTTS(sReading);
        String sReturn = mEditTextReading.playTTS(sReading, true, true);       
        mEditTextWord.setWordDisplayNo(false);
        
        return sReturn;
    }

    // 워드 프로세서, 브라이 데이터 원본 모드의 데이터 추가하기 위한 기능
    private boolean isNotePadBrailleDocumentMode(){
    	if (mEditTextWord.getWordProcessor() && mEditTextWord.isBrailleMode() && mEditTextNotePad.getNotePad())
    		return true;
    	return false;
    }

    /** 
     * 한글 텍스트 입력창에 내용을 출력한다.입력 내용에 따라 음성 출력 및 점자 표시 
     */
	public void SetGUIEdit() {
        if ( !mEditTextLangFrance.getBrailleInputModeInEditBox() && mEditTextWord.getWordProcessor() && (!sSystemLanguage.equals("") && !sSystemLanguage.equals("") ? true : !mEditTextWord.isBrailleMode())){
            return;
        }

        LOGGER.d("SetGUIEdit: ");
        // 글자 보여주기
        int iLine;

        mbGetText = true;
        if(!isNotePadBrailleDocumentMode())
        	getText().clear();
        mbGetText = false;
        String sAllText = "";
        if (mpFocusPos.y < 0)
        	mpFocusPos.y = 0;
        if (msTextBuffer.isEmpty()) {            
        	sAllText = mEditTextTranslate.brlToStrControl(msBrlData.substring(0), true);
        }
        else {
        	if (getControlMultiLine())
        		sAllText = msTextBuffer.get(mpFocusPos.y).toString();
        	else
        		sAllText = mEditTextTranslate.brlToStrControl(msBrlData.substring(0), true);
        }

        iLine = onGetLineOffset(mpFocusPos.x);
        LOGGER.d("SetGUIEdit: iLine=[" + iLine + "]");
        
        if (iLine != -1) {
        	if (mLineOffset.size() == 1){
	            if (mEditTextLangJapan.isJapanDefaultInputMode())
	            {
	                sAllText = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(0));
	            }
	            else
	                sAllText = mEditTextTranslate.brlToStrControl(msBrlData.substring(mLineOffset.get(0)), true);
        	}else{
	            if (iLine + 1 < mLineOffset.size()) {
	                if (getBufferLength() == 0)
	                	sAllText = "";
	                else{
	                	if (mEditTextLangJapan.isJapanDefaultInputMode())
	                    {
	                        sAllText = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(iLine), mLineOffset.get(iLine + 1));
	                    }
	                    else
	                    	if (mEditTextWord.isNotWordProcessorMode() && mEditTextWord.isBrailleMode()){
	                        	sAllText = getWordWrapLineText(iLine);
	                    	}
	                        else
	                        	sAllText = mEditTextTranslate.brlToStrControl(getWordWrapLineText(iLine), true);
	                	}
	                
	            } else {
	                String sNumber = "";
	                String sEnglishSign= "";
	                int nCurrentPos= mLineOffset.get(iLine);
	                
	                if( getDisplayGradeofBrl() != 2 
	                		&& ((nCurrentPos < getBufferLength()) && ( nCurrentPos > -1 )) && (HanEditTextUtil.isBrailleNumber(msBrlData.charAt(nCurrentPos)) && !sSystemLanguage.equals("") 
	                		|| HanEditTextUtil.isLowerNumber(msBrlData.charAt(nCurrentPos)) && sSystemLanguage.equals(""))){ // 숫자가 있으면, ' 60' 현재 줄이 수표 구역에서 시작
	                    for (int i = nCurrentPos-1; i > -1; i--) {
	                        if ((msBrlData.charAt(i) == ' ') || (msBrlData.charAt(i) == ';') || (msBrlData.charAt(i) == ',') ) {
	                            break;
	                            
	                        } else {
	                            if (HanEditTextUtil.isBrailleNumber(msBrlData.charAt(i)) && !sSystemLanguage.equals("") 
	                            		|| HanEditTextUtil.isLowerNumber(msBrlData.charAt(i)) && sSystemLanguage.equals("")) {
	                                continue;
	                            } else if (msBrlData.charAt(i) == '#') {
	                                sNumber = "#";
	                                break;
	                            } else {
	                                break;
	                            }
	                        } 
	                    } 
	                } 
	                
	                // 0 문자가 화면 전체에서도 없을 경우
	                if(getBufferLength() == 0){
	                	sAllText = "";
	                }else{
	                	
		                if (nCurrentPos > -1 ){                    
		                    if( mEditTextLangArabic.isArabicFunction()){                    	
		                    	String tempStr = msBrlData.substring(0, miBrlCursor + nCurrentPos);
							
							boolean isEnglish = HimsCommonFunc.isEnglish(tempStr, nCurrentPos);
							if(isEnglish){
								if(getBufferLength() > nCurrentPos  && msBrlData.charAt(nCurrentPos) == '\u007f' && msBrlData.charAt(nCurrentPos-1) == ' '){
									sEnglishSign=" ";		
								}else
									sEnglishSign="";
							}
		                    }
		                    if (!mEditTextLangJapan.isJapanDefaultInputMode())
		                        sAllText = mEditTextTranslate.brlToStrControl(sEnglishSign+sNumber + msBrlData.substring(nCurrentPos), true);
		                    else
		                    	sAllText = sEnglishSign+ sNumber + msBrlData.substring(nCurrentPos);
		                }
	                }
	            }
        	}
        }
		
		if ((mMask == 16) && HimsCommonFunc.isMiniProduct(mContext)){
			sAllText = mEditTextTranslate.brlToStrControl(msBrlData.substring(0), true);
		}
		
        if ((getMaskDateAndTimeType() || getMaskNumberAndTimeType()) && sSystemLanguage.equals("") && !msTextBuffer.isEmpty()){
        	sAllText = msTextBuffer.get(mpFocusPos.y).toString();
        }
        
        sAllText = sAllText.replaceAll("", "").replaceAll("", "");

        if (mbMultiLineEditBoxLyrics){ //멀티 라인 적용해서 보이기.
        	sAllText = getMultiEditText();
        }
                
        // *****************************************************************************************
        // 패스워드 모드 체크, 모두 "*"으로 표시..
        // *****************************************************************************************
        if (mMask == 19)
        {
        	if (mEditTextOption.getPassword() == 1){
                StringBuilder sPass = new StringBuilder();
                 
                for (int i = 0; i < sAllText.length(); i++)
                    sPass.append("*");
                 
                sAllText = sPass.toString();
        	}
        }
        
        if (getMaskDateType() && sSystemLanguage.equals("")){ //날짜 형태에서는 '-' 안보이게끔 처리해서 보여주도록
        	sAllText = sAllText.replace("", "/");
        	sAllText = sAllText.replace("", "August");
        	sAllText = sAllText.replace("", "august");
        	sAllText = sAllText.replace("", "/");
        }
        
        switch (mMask) {
		case 2:
		case 4:
		case 10:
		case 13:
		case 14:
        	sAllText = sAllText.replace("#", "");
        	break;
		case 16:
		case 17:
		case 18:
        	sAllText = sAllText.replace("#", "");
		default:
			break;
		}

  
        LOGGER.d("SetGUIEdit: #1");
        mbGetText = true;
        try{
        	super.append(sAllText); 
        }catch(IllegalArgumentException e){
        	e.printStackTrace();
        	LOGGER.d("SetGUIEdit: Error");
        }
        LOGGER.d("SetGUIEdit: End");
        mbGetText = false;

    }

    /**
     * 한국어 시스템에서 커서 모양을 설정한다.
     */
    public void setCursorShapeKorea(){
    	
    	if (mbActivityOverWriteMode){
    		if (getLanguage() == MODE_LANGUAGE.LANGUAGE_ENGLISH){
    		    brailleCursorType(1);                     // underline
    		    brailleCursorBlinkOn(true);           
    		} else{
    		    brailleCursorType(1);                     // underline
    		    brailleCursorBlinkOn(false);
    		}
    	} else {
    		if (mEditLanguage == MODE_LANGUAGE.LANGUAGE_ENGLISH)
    		{
    		    brailleCursorType(0);                      // cell
    		    brailleCursorBlinkOn(mEditTextWord.isOnlyBrlFileMode() ? false : true);
    		}
    		else
    		{
    		    brailleCursorType(0);                      // cell
    		    brailleCursorBlinkOn(false);
    		}
    	}
    }

    /**
     * 커서 모양을 설정한다.
     */
    public void setCursorShape(){
    	
    	if (sSystemLanguage.equals(""))
    	{
    		setCursorShapeKorea();
    		return;
    	}
    	if (mbActivityOverWriteMode){
		    brailleCursorType(0);                     // cell
		    brailleCursorBlinkOn(true);           
    	} else{
		    brailleCursorType(0);                     // cell
		    brailleCursorBlinkOn(false);
    	}
    }

    /**
     * 디스플레이 한다.
     */   
	public void display(String brl, String lcd)
	{
    	display(brl, lcd, true);
	}

    public void display(String brl, String lcd, boolean replace_speical_code)
    {
        HanDevice hd = HanApplication.getInstance(mContext).getHanDevice();
        if (hd == null) {
            LOGGER_ALWAYS.e("display: HanDevice is null");
            return;
        }
        if (!hd.isSetupDone()) {
            LOGGER_ALWAYS.e("display: HanDevice is currently being setup..");
            return;
        }

        hd.display(brl, lcd, replace_speical_code);
    }

    public void stopTTS()
    {
        HanDevice hd = HanApplication.getInstance(mContext).getHanDevice();
        if (hd == null) {
            LOGGER_ALWAYS.e("stopTTS: HanDevice is null");
            return;
        }
        if (!hd.isSetupDone()) {
            LOGGER_ALWAYS.e("stopTTS: HanDevice is currently being setup..");
            return;
        }

        hd.stopTTS();
    }

    public boolean brailleCursorType(int cursorType)
    {
        HanDevice hd = HanApplication.getInstance(mContext).getHanDevice();
        if (hd == null) {
            LOGGER_ALWAYS.e("brailleCursorType: HanDevice is null");
            return false;
        }
        if (!hd.isSetupDone()) {
            LOGGER_ALWAYS.e("brailleCursorType: HanDevice is currently being setup..");
            return false;
        }

        return hd.brailleCursorType(cursorType);
    }

    public void brailleCursorBlinkOn(boolean blink)
    {
        HanDevice hd = HanApplication.getInstance(mContext).getHanDevice();
        if (hd == null) {
            LOGGER_ALWAYS.e("brailleCursorBlinkOn: HanDevice is null");
            return;
        }
        if (!hd.isSetupDone()) {
            LOGGER_ALWAYS.e("brailleCursorBlinkOn: HanDevice is currently being setup..");
            return;
        }

        hd.brailleCursorBlinkOn(blink);
    }

    /**
	 * 블록 on & off 시킬때 모든 커서 깜빡임 처리.
	 */
	public void setAllCursorBlink(boolean bOn) {
		mEditTextBlock.setBlock(bOn);
		brailleCursorType(2);
		brailleCursorBlinkOn(bOn);
	}

	public void setBlockModeCheck(){
		if (mEditTextBlock.isSetBlock()){
			brailleCursorType(2);
			brailleCursorBlinkOn(true);
		}
	}

    private boolean brailleCursorPos(int iPos) {
        HanDevice hd = HanApplication.getInstance(mContext).getHanDevice();
        if (hd == null) {
            LOGGER_ALWAYS.e("brailleCursorPos: HanDevice is null");
            return false;
        }
        if (!hd.isSetupDone()) {
            LOGGER_ALWAYS.e("brailleCursorPos: HanDevice is currently being setup..");
            return false;
        }

        return hd.brailleCursorPos(iPos);
    }

    void invalidateHanGlobalOption(String name)
    {
        try {
            HanApplication app = HanApplication.getInstance(mContext);
            if (app != null)
                app.removeCachedGlobalOption(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getHanGlobalOption(String name)
    {
        return getHanGlobalOption(name, 0);
    }

    public int getHanGlobalOption(String name, int defValue)
    {
        return HanOption.getOption(mContext, name , defValue);
    }

    public void ChangeContentObserver(Uri uri) {

    	LOGGER.d("ChangeContentObserver: URI" + uri);
    	
        if (uri == null) {
            return;
        }
        
        String sUri = uri.toString();
        LOGGER.d("-- callstack:", new Throwable());
        
        String sHisMS = HanSettings.CONTENT_URI + "/";
        
        if (sUri.indexOf(sHisMS) != 0) {
            return;
        }
        
        String name = sUri.substring(sHisMS.length());
        invalidateHanGlobalOption(name);
        
        if (name.equals("KeyboardEcho")) {
        	
        	mEditTextOption.setKeyboardVoice(getHanGlobalOption(name));
        	
        } else if (name.equals("SkipEmptyLines")) {
        	
        	mEditTextOption.setSkipEmptyLine(getHanGlobalOption(name));
        	
        } else if (name.equals("ScrollVoice")) {
        	
        	mEditTextOption.setScrollVoice(getHanGlobalOption(name));
        	
        } else if (name.equals("ViewInputGrade")) {
        	
            callChangeGradeMode();
            mDisplayGradeOfBrlSave = getViewInputGrade();
            
        } else if (name.equals("BrailleCode")) {
        	
            callChangeGradeMode();
            
        } else if (name.equals("HidePasswords")) {
        	
        	mEditTextOption.setPassword(getHanGlobalOption(name));
        	SetGUIEdit();
            
        } else if (name.equals("PunctuationLevel")) {
        	
        	mEditTextOption.setPunctuationLevel(getHanGlobalOption(name));
        	
        } else if (name.equals("AudioAlerts")) {
        	
            mEditTextOption.setAudioAlerts(getHanGlobalOption(name));
            
        } else if (name.equals("Voice")) {
        	
        	mEditTextOption.setVoiceOption(getHanGlobalOption(name));
        	
        }else if (name.equals("HideEnglishSign")) {
        	
        	mEditTextOption.setHideEnglishInArabic(getHanGlobalOption(name));
        	
        }else if (name.equals("JapanInputMode")) {
        	
        	if(mnCtlType != 6)
        		if (mEditTextLangJapan.checkingComposingText()){
        			mEditTextLangJapan.getJapanComposingText().setComposingTextClear();	
        		}
        	mEditTextOption.setJapanLanguageMode(getHanGlobalOption(name));
        	
        }else if (name.equals("MessageDisplayTime")) {
        	
        	mEditTextOption.setVoiceDisplayTimeOption(getHanGlobalOption(name));
        	
        }else if (name.equals("JapanComputerInput")) {
        	mEditTextLangJapan.changeJapanComputerOutMode();
        	
        } else if (name.equals("KoreaEnglishMode")){
			callChangeGradeModeKoreaBraille();
			
        } else if (name.equals("InputGradeFranceComputer")){
			mEditTextOption.setFranceComputerBraille(getHanGlobalOption(name));
        } else if (name.equals("KoreaWordWrapMode")){
			mEditTextOption.setKoreanWordWrap(getHanGlobalOption(name));
			onWordWrap();
			
		}
    }

    //For Grade Change
    public void callChangeGradeMode() {
        LOGGER.d("callChangeGradeMode() getGrade()=" + getGrade() + " mBrailleCode=" + mBrailleCode + " mpFocusPos.x=" + mpFocusPos.x);

        if (mEditTextWord.isBrailleMode() ||
                getMathMode() ||
                getBufferLength() == 0 ||
                msBrlData.toString().equals("\n")) {
            SetReadingGrade(getDisplayGradeofBrl());
            mBrailleCode = getBrailleCode();
            return;
        }

        if (!mEditTextWord.getBullet().isEmpty()) {
            mEditTextWord.setBulletCount(mEditTextTranslate.strToBrl(mEditTextWord.getBullet(), true).length());
            mEditTextWord.setBulletCount(mEditTextWord.getWordprocessorBulletCount() + 1);
        }

        if (sSystemLanguage.equals("en") &&
                mEditTextWord.getWordProcessor()) {
            String sTotalBrl = mEditTextMath.changeMathGradeMode();
            makeBufferData(sTotalBrl);

            onWordWrap();
            setCursorPosX(0);
            if (sSystemLanguage.equals("fr") && getGrade() == 2) {
                mEditTextSentence.parsingSentence(msBrlData.toString());
            } else {
                mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
            }
        } else {

            String strText = "";

            if (mEditTextLangFrance.isAsciiMode()) {
                strText = msBrlData.toString();
            } else {
                strText = mEditTextTranslate.brlToStr(msBrlData.toString());
            }
            int iPreviousBrailleCursor = mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), mpFocusPos.x);

            SetReadingGrade(getDisplayGradeofBrl());
            mBrailleCode = getBrailleCode();

            if (mEditTextLangFrance.isAsciiMode()) {
                makeBufferData(strText);
            } else {
                makeBrlData(strText, true);
            }

            onWordWrap();

            //大入力モードの時だけ、変換後のカーソル位置の補正をしない
            if (mEditTextLangJapan.isJapanDefaultInputMode()) {
                setCursorPosX(iPreviousBrailleCursor);
            } else {
                setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(strText, iPreviousBrailleCursor));
            }

            if (mEditTextLangFrance.isAsciiMode()) {
                mEditTextSentence.parsingSentence(msBrlData.toString());
            } else {
                mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
            }
        }
    }

    //Korea Braille
    public void callChangeGradeModeKoreaBraille() {
        LOGGER.d("callChangeGradeModeKoreaBraille() getGrade()=" + getGrade() + " mBrailleCode=" + mBrailleCode + " mpFocusPos.x=" + mpFocusPos.x);

        if (mEditTextWord.isBrailleMode() ||
                mEditTextWord.getHBLBrailleMode() ||
                getMathMode() ||
                getBufferLength() == 0 ||
                msBrlData.toString().equals("\n")) {
            mEditTextOption.setKoreaBrailleMode(getHanGlobalOption("KoreaEnglishMode"));
            return;
        }

        if (!mEditTextWord.getBullet().isEmpty()) {
            mEditTextWord.setBulletCount(mEditTextTranslate.strToBrl(mEditTextWord.getBullet(), true).length());
            mEditTextWord.setBulletCount(mEditTextWord.getWordprocessorBulletCount() + 1);
        }

        String strText = "";
        strText = mEditTextTranslate.brlToStr(msBrlData.toString());
        int iPreviousBrailleCursor = mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), mpFocusPos.x);

        mEditTextOption.setKoreaBrailleMode(getHanGlobalOption("KoreaEnglishMode"));
        makeBrlData(strText, true);

        onWordWrap();
        setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(strText, iPreviousBrailleCursor));

        if (mEditTextLangFrance.isAsciiMode()) {
            mEditTextSentence.parsingSentence(msBrlData.toString());
        } else {
            mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));

        }
    }

    public int getDisplayGradeOfBrlSave() {
        return mDisplayGradeOfBrlSave;
    }

    public int getViewInputGrade() {
        LOGGER.d("getViewInputGrade:");
        if (sSystemLanguage.equals("iw")) {
            return 2;
        }

        int displayBrl = getHanGlobalOption("ViewInputGrade");
        if (displayBrl == 0) {
            return 2;
        } else if (displayBrl == 2) {
            return 1;
        } else if (displayBrl == 1) {
            return 0;
        }
        return 2;
    }

    public int getBrailleCodeValue() {
        return mBrailleCode;
    }

    public void setBrailleCodeValue(int value) {
        mBrailleCode = value;
    }

    public int getBrailleCode() {
        LOGGER.d("getBrailleCode:");
        if (sSystemLanguage.equals("iw") || sSystemLanguage.equals("ko") || sSystemLanguage.equals("ja")) {
            return 0;
        }
        return mBrailleCode = getHanGlobalOption("BrailleCode");
    }

    public int getDisplayGradeofBrl() {
        if (mnCtlType == 6) {
            return 2;
        }

        if (mnCtlType == 5 &&
                mMask == 15) {
            if (!mbFileManager && !isEnglishUEBMode()) {
                return 2;
            }
        }
        return getViewInputGrade();
    }

    /**
     * Set the braille cell count and refresh braille buffer
     */
    public void setWordWrapCount(int nCount) {
        mCellCount = nCount;
        mBrailleTranslator.setCellCount(nCount);
        mBrailleTranslatorControl.setCellCount(nCount);
        mBrailleTranslatorGUIEdit.setCellCount(nCount);
        onWordWrap();
    }

    /**
     * Get current braille cell count
     *
     * @return braille cell count
     */
    public int getCellCount() {
        return mCellCount;
    }

    /**
     * This function return an actual display braille cell count of product.
     * So, it can be different to the cell count when the cell count is changed by user.
     * If you want to get the cell count of braille buffer, you have to use getCellCount function.
     *
     * @return actual display braille cell count of product
     */
    public int getCellCountProduct() {
        return mCellCountProduct;
    }

    /// Output
    public void setOutputTTS(boolean output) {
        mbTTS = output;
    }

    public boolean getOutputTTS() {
        return mbTTS;
    }

    public void setOutputBraille(boolean output) {
        mbBraille = output;
    }

    public boolean getOutputBraille() {
        return mbBraille;
    }

    public void setOutputLcd(boolean output) {
        mbLCD = output;
    }

    public boolean getOutputLCD() {
        return mbLCD;
    }

    public void setOutputMode(boolean value) {
        setOutputTTS(value);
        setOutputLcd(value);
        setOutputBraille(value);
    }

    public void setBeepMode(boolean beep) {
        mbBeepMode = beep;
    }

    public boolean getBeepMode() {
        return mbBeepMode;
    }

    /**
     * Cursor Modes
     */
    public void setDisplayCursor(boolean bCursor) {
        mbDisplayCursor = bCursor;
    }

    public boolean getDisplayCursor() {
        return mbDisplayCursor;
    }

    public void setMask(int nMask) {
        setMask(nMask, false);
    }

    /**
     * Set the mask value only without change Input Type.
     */
    public void setMaskOnly(int nMask) {
        mMask = nMask;
    }

    public void setMask(int nMask, boolean passInputType) {
        mMask = nMask;

        if (getMaskTimeType() ||
                getMaskDateType()) {
            setInputType(0);
        } else if (mMask == 14 ||
                mMask == 10 ||
                mMask == 6) {
            setInputType(0);
        } else if (mMask == 19 ||
                mMask == 21) {
            setInputType(0);
        } else if (mMask == 5) {
            if ( ! passInputType )
                setInputType(0);
        } else if (mMask == 22) {
            setInputType(0);
        }
        if (mMask == 19 || mMask == 21 || mMask == 22) {
            setControl(6);
        }

        if (mEditTextTimeAndDate != null) {
            if (getMaskDateType()) {
                mEditTextTimeAndDate.setDateMode(mEditTextOption.getDateFormat());
            }

            if (getMaskTimeType()) {
                String value = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
                if (TextUtils.isEmpty(value)) {
                    mEditTextTimeAndDate.set24HourMode(false);
                } else {
                    mEditTextTimeAndDate.set24HourMode(!value.equals("12"));
                }
            }
            setOnFocusChangeListener(mEditTextTimeAndDate.getOnFocusChangeListener());
        }
    }

    public int getMask() {
        return mMask;
    }

    public String getLabelText() {
        LOGGER.d("getLabelText: ");

        View parent = (View) this.getParent();
        if (parent == null) {
            return null;
        }

        View v = parent.getRootView().findViewById(this.getLabelFor());
        if (v == null) {
            return null;
        }

        if (v instanceof android.widget.TextView) {
            TextView tv = (TextView) v;
            CharSequence c = tv.getText();
            if (c == null) {
                return null;
            }
            return c.toString();
        }
        return null;
    }

    public HanEditTextTimeAndDate getEditTextTimeAndDate() {
        return mEditTextTimeAndDate;
    }

    public HanEditTextLangKorea getEditTextLangKorea() {
        return mEditTextLangKorea;
    }

    public HanEditTextLangHebrew getEditTextLangHebrew() {
        return mEditTextLangHebrew;
    }

    public HanEditTextLangJapan getEditTextLangJapan() {
        return mEditTextLangJapan;
    }

    public HanEditTextLangArabic getEditTextLangArabic() {
        return mEditTextLangArabic;
    }

    public HanEditTextLangFrance getEditTextLangFrance() {
        return mEditTextLangFrance;
    }

    public HanEditTextMath getEditTextMath() {
        return mEditTextMath;
    }

    public HanEditTextReading getEditTextReading() {
        return mEditTextReading;
    }

    public HanEditTextSentence getEditTextSentence() {
        return mEditTextSentence;
    }

    public HanEditTextOption getEditTextOption() {
        return mEditTextOption;
    }

    public HanEditTextMove getEditTextMove() {
        return mEditTextMove;
    }

    public HanEditTextTranslate getEditTextTranslate() {
        return mEditTextTranslate;
    }

    public HanEditTextBlock getEditTextBlock() {
        return mEditTextBlock;
    }

    public HanEditTextDel getEditTextDel() {
        return mEditTextDel;
    }

    public HanEditTextNotePad getEditTextNotePad() {
        return mEditTextNotePad;
    }

    public HanEditTextRead getEditTextRead() {
        return mEditTextRead;
    }

    public HanEditTextOutput getEditTextOutput() {
        return mEditTextOutput;
    }

    public HanEditTextWord getEditTextWord() {
        return mEditTextWord;
    }

    public HanEditTextECB getEditTextECB() {
        return mEditTextECB;
    }

    public HanEditTextInput getEditTextInput() {
        return mEditTextInput;
    }

    public int GetControlType() {
        return mnCtlType;
    }

    public int getControl() {
        return mnCtlType;
    }

    public boolean getControlCE() {
        return mnCtlType == 5 ||
                mnCtlType == 6;
    }

    public boolean getControlMultiLine() {
        return mnCtlType == 7 ||
                mnCtlType == 31;
    }

    public boolean getMaskNumberType() {
        return mMask == 6 ||
                mMask == 5 ||
                mMask == 10 ||
                mMask == 14 ||
                getMaskDateType() ||
                getMaskTimeType();
    }

    public boolean getMaskTimeType() {
        return mMask == 17 ||
                mMask == 18 ||
                mMask == 4 ||
                mMask == 13;
    }

    public boolean getMaskDateType() {
        return mMask == 16 ||
                mMask == 2;
    }

    public boolean getMaskDateAndTimeType() {
        return mMask == 17 ||
                mMask == 16;
    }

    public boolean getMaskNumberAndTimeType() {
        return (mMask == 10) &&
                (mnCtlType == 5);
    }

    public void setControl(int iConType) {
        mnCtlType = iConType;
        if (iConType == 6) {
            setLanguage(MODE_LANGUAGE.LANGUAGE_ENGLISH);
            if (mMask == 19) {
                HanKeyTable.setHebrewInputLanguage(0);
            }

            if (mMask == 17) {
                mnCtlType = 5;
            } else {
                if (isUEBMode()) {
                    if (getViewInputGrade() == 2) {
                        mnCtlType = 6;
                    } else {
                        mnCtlType = 4;
                    }
                } else {
                    SetReadingGrade(2);
                }
            }
        } else if (iConType == 5 &&
                mMask == 15) {
            if (mbFileManager) {
                if (sSystemLanguage.equals("ko") ||
                        mEditTextLangArabic.isArabicFunction() ||
                        sProductLanguage.equals("JP")) {
                    SetReadingGrade(getDisplayGradeofBrl());
                } else {
                    mbFileManager = false;
                    if (!isUEBMode()) {
                        SetReadingGrade(2);
                    }
                }
            } else if (!isUEBMode()) {
                SetReadingGrade(2);
            }
        }
    }

    public void setReadOnlyMode(boolean bReadOnly) {
        mbReadOnly = bReadOnly;
        if (mBrailleTranslator != null) {
            mBrailleTranslator.setReadOnly(bReadOnly);
        }
    }

    public boolean getReadOnlyMode() {
        return mbReadOnly;
    }

    public int getBrailleGradeMode() {
        int iGrade;
        switch (mBrailleCode) {
            case 3:
                iGrade = mDisplayGradeOfBrlSave;
                break;
            case 7:
                iGrade = mDisplayGradeOfBrlSave;
                break;
            default:
                iGrade = HimsCommonFunc.getBrailleGradeMode(mBrailleCode);
                break;
        }
        return iGrade;
    }

    public void SetReadingGrade(int iMode) {
        mBrailleCode = getBrailleCode();

        if (mnCtlType == 6) {
            iMode = 2;
        } else if (mnCtlType == 5 &&
                mMask == 15) {
            if (!mbFileManager && !isEnglishUEBMode()) {
                iMode = 2;
            }
        }

        if (sSystemLanguage.equals("en") &&
                mBrailleCode != 0 &&
                mBrailleCode != 1 &&
                mBrailleCode != 6 &&
                mBrailleCode != 7 &&
                mBrailleCode != 2 &&
                mBrailleCode != 5 &&
                mBrailleCode != 9 &&
                mBrailleCode != 10 &&
                mBrailleCode != 13 &&
                mBrailleCode != 14 &&
                mBrailleCode != 15 &&
                mBrailleCode != 3) {
            iMode = 2;
        }

        mDisplayGradeOfBrl = isBrailleMode() ||
                mbSetTextBrl ? getBrailleGradeMode() : iMode;
    }

    public int getGrade() {
        return mDisplayGradeOfBrl;
    }

    /**
     * Clear Braille
     */
    public void setClearMode(boolean bClearMode) {
        setClearModeValue(bClearMode);
        setFileNameCursorPos();
    }

    public void setClearModeValue(boolean bClearMode) {
        mbEditTextClearMode = bClearMode;
    }

    public boolean getClearModeValue() {
        return mbEditTextClearMode;
    }

    public void setClearMode() {
        setClearMode(true);
    }

    /**
     * System UI
     */
    public void setSystemUI(boolean bSystem) {
        mbSystem = bSystem;
    }

    public boolean getSystemUI() {
        return mbSystem;
    }

    public MODE_LANGUAGE getLanguage() {
        return mEditLanguage;
    }

    public void setLanguage(MODE_LANGUAGE language) {
        mEditLanguage = language;
        if (sSystemLanguage.equals("ko"))
            setCursorShape();
    }

    public void setNoDisplayControl(boolean bNoDisplayControl) {
        mbNoDisplayControl = bNoDisplayControl;
    }

    public boolean getNoDisplayControl() {
        return mbNoDisplayControl;
    }

    public void initDeleteInsertCount() {
        mInsertCount = 0;
        mDeleteCount = 0;
    }

    public int getInsertCount() {
        return mInsertCount;
    }

    public void setInsertCount(int value) {
        mInsertCount = value;
    }

    public int getDeleteCount() {
        return mDeleteCount;
    }

    public void setDeleteCount(int value) {
        mDeleteCount = value;
    }

    public boolean getNewPara() {
        return mbNewPara;
    }

    public void setNewPara(boolean value) {
        mbNewPara = value;
    }

    public boolean isEnglishUEBMode() {
        return sSystemLanguage.equals("en") &&
                getBrailleCodeValue() == 1;
    }

    private boolean isUEBMode() {
        return sSystemLanguage.equals("en") &&
                getBrailleCode() == 1;
    }

    public boolean isBrailleCodeUSAndUEB() {
        return getBrailleCodeValue() == 0 ||
                getBrailleCodeValue() == 1;
    }

	public void init() {
		msBrlData.delete(0, getBufferLength());
		if (mEditTextLangJapan != null)
			mEditTextLangJapan.getBrlDataOriginalJapan().delete(0, mEditTextLangJapan.getBrlDataOriginalJapan().length());
		msTextBuffer.clear();
		mLineOffset.clear();
		mLineOffset.add(0);
		if (mEditTextLangJapan != null) {
			mEditTextLangJapan.getLineOffsetJapan().clear();
			mEditTextLangJapan.getLineOffsetJapan().add(0);
		}

		setDisplayCursorPos(0);
		setCursorPosX(0);

		mpFocusPos.y = 0;

		if (msPrevAllLine != null) {
			msPrevAllLine.setLength(0);
		} else {
			msPrevAllLine = new StringBuilder();
		}

		if (msNextAllLine != null) {
			msNextAllLine.setLength(0);
		} else {
			msNextAllLine = new StringBuilder();
		}
		mnCurrentLine = -1;
		mnTextBufferSize = -1;
	}

	public void Empty() {
		setDisplayCursorPos(0);

		if (mEditTextTimeAndDate != null)
			mEditTextTimeAndDate.setInitValue();
		if (mEditTextBlock != null)
			mEditTextBlock.setBlock(false);

		mbReadOnly = false;
		if (mBrailleTranslator != null)
			mBrailleTranslator.setReadOnly(false);
		if (mEditTextDel != null)
			mEditTextDel.setNumberSignValue(false);
		mbTTS = true;
		mbLCD = true;
		mbBraille = true;
		mBufferType = TextView.BufferType.EDITABLE;
	}

	public void clear(boolean bClear) {
		init();
		if (bClear) super.setText("");
	}

	public void initControl() {
		Empty();
		if (mEditTextTimeAndDate != null) mEditTextTimeAndDate.updateCurDateTime();
		if ((mEditTextLangFrance != null) && (mEditTextLangFrance.isFranceComputerBraille())) {
			SetReadingGrade(2);
		}

		// 시간/날짜 마스크를 대응하는 마스크로 변경
		if (mMask == 2) mMask = 16;
		else if (mMask == 4) mMask = 17;
		else if (mMask == 13) mMask = 18;
		brailleCursorType(0);

		if (sSystemLanguage.equals("ko")) {
			setCursorShape();
		}
	}

	public void clearCheck() {
		if (!mEditTextWord.getWordProcessor() || mEditTextLangFrance.getBrailleInputModeInEditBox()) {
			if (mbEditTextClearMode) {
				String sName = "";
				if (mbInputFilenameMode) {
					sName = getText().toString();
					if (sName.lastIndexOf('.') > -1) {
						sName = sName.substring(sName.lastIndexOf('.'));
					} else {
						sName = "";
					}
				}

				init();

				if (mBrailleCode == 7 && mEditTextLangArabic.isArabicFunction()) {
					int iLanguageMode = getHanGlobalOption("DefaultInputLanguageAR");
					if (iLanguageMode != 0
							&& mMask == 15 && mnCtlType != 6) {
						InsetPasteData(" \u007f", true);
					}
				}

				if (mbInputFilenameMode && !sName.isEmpty()) {
					makeBrlData(sName, true);
				}

				setClearModeValue(false);
			}
		}
	}

	public int getKeyResult() {
		return nSaveKeyResult;
	}

	public int onBrailleKey(int keyCode) {
		return onBrailleKey(keyCode, -1);
	}

	public int onBrailleKey(int keyCode, int deviceId) {
		return onBrailleKey(keyCode, deviceId, false);
	}

	public int onBrailleKey(int keyCode, KeyEvent keyEvent) {
		return onBrailleKey(keyCode, keyEvent.getDeviceId(), keyEvent.isCapsLockOn());
	}

	public int onBrailleKey(int keyCode, int deviceId, boolean bCapsLockOn) {
		int nTotlaPage = msTextBuffer.size();
		int nRetVal = 1;

		if (keyCode == -1) {
			return 1;
		}

		/* qwerty 키보드 입력 처리 */
		if (deviceId != -1 && HimsCommonFunc.isNotSupportDoubleChar(mContext)) {
			change2AsciiCuzQWERTY();        //먼저 문자 상태 갖추고.
			boolean isASCIIMode = false;
			if (GetControlType() == 6) isASCIIMode = true;
			HanChangeChar.getInstance().setExtKeyboardListener(mExtKeyboardListener);
			HanChangeChar.HanKeyBuffer keyBuffer = HanChangeChar.getInstance()
					.init(mContext, mEditLanguage, mpFocusPos, msBrlData.toString())
					.change(keyCode, getBrailleCodeValue(), bCapsLockOn, isASCIIMode);

			if (keyBuffer != null) {
				if (keyBuffer.getKeyCode() == -1) {
					return 1;
				} else {
					if (!msBrlData.toString().equals(keyBuffer.getBuffer())) {
						makeBufferData(keyBuffer.getBuffer());
						mpFocusPos = keyBuffer.getCursor();
					}
					keyCode = keyBuffer.getKeyCode();
				}
			}
		}

		LOGGER.d("QWEASDZXC 키 들어옴 = " + keyCode + " getGrade()=" + getGrade());

		nSaveKeyResult = 1;
		/*특정 키 무시처리*/
		if ((keyCode == 321) ||
				(keyCode == 322) ||
				(keyCode == 324) ||
				(keyCode == 336) ||
				(keyCode == 328)) {
			notifyBeep(null);
			nSaveKeyResult = 2;
			return 2;
		}

		if ((msBrlData != null) && (getBufferLength() == 0)) {
			SetReadingGrade(getDisplayGradeofBrl());
		}

		if (mEditTextReading.getReadingProgress() == true) {
			if ((keyCode != 2097152) && (keyCode != 45056)
					&& (keyCode != 111616)) {
				notifyBeep(null);
			} else {
				mEditTextReading.ttsStop(true, true);
				mEditTextReading.setReadingProgress(false);
			}

			return 1;
		}

		if (HanKeyTable.isCursorKey(keyCode)) {
			// 커서 이동 시 일본어 입력 모드 초기화
			if (mEditTextLangJapan.isJapanDefaultInputMode() == true) JpnImeProcess.getInstance().initJpnInputMode();

			if (mMask == 15 || mMask == 19 || mMask == 21
					|| mMask == 5 || mMask == 6
					|| mMask == 22) {
				nRetVal = mEditTextInput.onBrailleKeyCursor(keyCode);
			} else {
				nRetVal = 2;
			}
			if (nRetVal == 2) {
				notifyBeep(null);
			}
			nSaveKeyResult = nRetVal;
			return nRetVal;
		}

		if (keyCode == 76800) {
			keyCode = 44032;
		} else if (keyCode == 107520) {
			keyCode = 108544;
		}

		if (mMask == 2 || mMask == 10 || mMask == 4 || mMask == 5 || mMask == 6 || mMask == 13 || mMask == 14
				|| mMask == 21 || mMask == 22 || mMask == 16 || mMask == 17 || mMask == 18 || mMask == 19) {
			if (keyCode == 131072 || (HimsCommonFunc.isExitKey(keyCode))) {
				return 1;
			}
		}

		switch (mMask) {
			case 2:
			case 16: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyDate(keyCode);
				break;
			}
			case 10:
			case 14: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyNumberTime(keyCode);
				break;
			}
			case 4:
			case 13:
			case 17:
			case 18: {
				nRetVal = mEditTextTimeAndDate.onBrailleKeyTime(keyCode);
				break;
			}
			case 15:
				nRetVal = onBrailleKey_Text(keyCode);
				break;
			case 5:
			case 6:
			case 19:
			case 21:
			case 22: {
				// 입력할 수 없는 엔터/백스페이스 조합키와 기능키는 거부
				int iEnter = HanBrailleKey.GetEnterKey(mContext);
				int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);
				if ((iEnter & keyCode) == iEnter) {
					if (keyCode == (0x9c00 | iEnter) || keyCode == (iEnter | 0x5800)
							|| keyCode == (iEnter | 0xd800)
							|| keyCode == (iEnter | 0x1000 | 0x400 | 0x10000)) {
						nRetVal = 2;
						break;
					}
				} else if ((iBackSpace & keyCode) == iBackSpace) {
					if (keyCode == (iBackSpace | 0x5800) || keyCode == (iBackSpace | 0xd800)
							|| keyCode == (iBackSpace | 0x1800)) {
						nRetVal = 2;
						break;
					}
				} else if (keyCode == 44032 || keyCode == 108544 || keyCode == 4194304
						|| keyCode == 8388608 || keyCode == 12288 || keyCode == 16777216
						|| keyCode == 33554432 || keyCode == 24576 || keyCode == 30720) {
					nRetVal = 2;
					break;
				}

				if (mMask == 5 || mMask == 21) {
					nRetVal = mEditTextNumberOnly.onBrailleKeyNumberOnly(keyCode);
					if (nRetVal != 3) break;
				}
				if (mMask == 6) {
					nRetVal = mEditTextNumberAndFunc.onBrailleKeyNumberAndFunc(keyCode);
					if (nRetVal != 3) break;
				}
				if (mMask == 22) {
					nRetVal = mEditTextExcelCell.onBrailleKeyExcelCell(keyCode);
					if (nRetVal != 3) break;
				}
				nRetVal = onBrailleKey_Text(keyCode);
				break;
			}
		}

		if (nRetVal == 2) {
			notifyBeep(null);
		}
		nSaveKeyResult = nRetVal;
		return nRetVal;
	}

	@Override
	public int getLineCount() {
		return mLineOffset.size();
	}

	public int getLineCountJapan() {
		return mEditTextLangJapan.getLineOffsetJapan().size();
	}

	public int getLine() {
		return onGetLineOffset(mpFocusPos.x);
	}

	public int getLineWordWap(int nPos) {
		if (nPos == -1) return 0;
		return mLineOffset.get(nPos);
	}

	public int getLineWodWapJapan(int nPos) {
		return mEditTextLangJapan.getLineOffsetJapan().get(nPos);
	}

	public boolean isWordWraPos(int nPos) {
		for (int nCount = 1; nCount < mLineOffset.size(); nCount++) {
			if (mLineOffset.get(nCount).equals(nPos)) return true;
		}
		return false;
	}

	public String getWordWrapLineWebText(int iLine, boolean bCheckLCD) {
		return getWordWrapLineText(iLine, bCheckLCD);
	}

	public String getWordWrapLineText(int iLine) {
		return getWordWrapLineText(iLine, false);
	}

	public String getWordWrapLineTextChange(boolean bCheckLCD, int iLine, String sText, StringBuffer tempBrlData, ArrayList<Integer> lineOffset) {
		if (bCheckLCD && !(getGrade() == 2)) {
			if (iLine != 0) {
				if ((sText.length() > 0) && sText.charAt(0) != '#') {
					for (int nCount = lineOffset.get(iLine) - 1; nCount > -1; nCount--) {
						if (tempBrlData.charAt(nCount) == '#') {
							sText = "#" + sText;
						} else if ((tempBrlData.charAt(nCount) >= 'a' && tempBrlData.charAt(nCount) <= 'j') || (tempBrlData.charAt(nCount) == '1') || (tempBrlData.charAt(nCount) == '4')) {

						} else break;
					}
				}
			}
		}
		return sText;
	}

	public String getWordWrapLineText(int iLine, boolean bCheckLCD) {
		String sText = "";
		int nStartPos;

		LOGGER.d("getWordWrapLineText: ");

		StringBuffer tempBrlData = getBrlData();
		ArrayList<Integer> lineOffset = getLineOffset();

		if (iLine < 0) return "";

		if (tempBrlData.length() == 0) return "";

		// 컴프레싱시에 마지막라인이 아닌 라인들을 부분출력
		if ((mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE.MOVE_FORWARD)) {
			if (mEditTextNotePad.getCompressedOption()) {
				if (iLine > 0) {
					int nCurrentPos = getCursorPosX();
					if (tempBrlData.charAt(nCurrentPos) != ' ') {
						nCurrentPos = tempBrlData.indexOf(" ", getCursorPosX());
						if (nCurrentPos == -1) nCurrentPos = tempBrlData.length();
					}

					if (nCurrentPos < getCellCount()) {
						sText = tempBrlData.substring(0, nCurrentPos);
					} else {
						int nFirstPosition = nCurrentPos - getCellCount();
						if ((nFirstPosition > 0) && (tempBrlData.charAt(nFirstPosition - 1) == ' ')) {//이전 문자가 스페이스면 패스
							mEditTextNotePad.setCompressedModePos(nFirstPosition);
							sText = tempBrlData.substring(nFirstPosition, nCurrentPos);
						} else {
							nFirstPosition = tempBrlData.indexOf(" ", nFirstPosition);
							mEditTextNotePad.setCompressedModePos(nFirstPosition);
							sText = tempBrlData.substring(nFirstPosition + 1, nCurrentPos);
						}
					}
					return sText;
				}
			}
		} else if ((mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE.MOVE_BACKWARD)) {
			if (mEditTextNotePad.getCompressedOption()) {
				if ((iLine > 0) && (getCursorPosX() > mEditTextNotePad.getCompressedModePos())) {
					int nCurrentPos = getCursorPosX();
					if (tempBrlData.charAt(nCurrentPos) != ' ') {
						nCurrentPos = tempBrlData.indexOf(" ", getCursorPosX());
						if (nCurrentPos == -1) nCurrentPos = tempBrlData.length();
					}
					return tempBrlData.substring(mEditTextNotePad.getCompressedModePos(), nCurrentPos);
				}
			}
		}
		mEditTextNotePad.setCompressedModePos(0);

		if ((lineOffset.size() - 1) == iLine) {
			nStartPos = lineOffset.get(iLine);
			sText = tempBrlData.substring(nStartPos);
			sText = getWordWrapLineTextChange(bCheckLCD, iLine, sText, tempBrlData, lineOffset);
		} else if (1 < lineOffset.size()) {
			nStartPos = lineOffset.get(iLine);
			try {
				sText = tempBrlData.substring(nStartPos, lineOffset.get(iLine + 1));
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			sText = getWordWrapLineTextChange(bCheckLCD, iLine, sText, tempBrlData, lineOffset);
		}
		return sText;
	}

	/* -------- declaration of inner class ---------- */
	public class GetWordWrapData
	{
		private int nLineCount;
		private int nCurrentLine;
		private int nEndGetPos;
		private int nStartGetPos;

		void clear()
		{
			nLineCount = 0;
			nCurrentLine = 0;
			nEndGetPos = 0;
			nStartGetPos = 0;
		}

		public int getStartGetPos()
		{
			return nStartGetPos;
		}
		public int getEndGetPos()
		{
			return nEndGetPos;
		}
		public int getCurrentLine()
		{
			return nCurrentLine;
		}
		public int getLineCount()
		{
			return nLineCount;
		}
	}

	public class CurrentLine
    {
        private String sTTS;
        private String sBraille;
        private int nLine;

        public String getTTS()
        {
            return sTTS;
        }
        public String getBraille()
        {
            return sBraille;
        }
        public int getLine()
        {
            return nLine;
        }
    }

	public enum ALIGNMENT
	{
		ALIGNMENT_NONE,
		ALIGNMENT_LEFT,
		ALIGNMENT_RIGHT,
		ALIGNMENT_CENTER,
		ALIGNMENT_JUST,
	}

	public CurrentLine getCurrentLineAndBraille()
	{
		String sData = "";
		int iLine = onGetLineOffset(mpFocusPos.x);

		String sBraille = "";

		if(mLineOffset.size() == 1)
		{
			if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				if(!mEditTextLangJapan.getLineOffsetJapan().isEmpty())
					sBraille = mEditTextLangJapan.getBrlDataOriginalJapan().substring(mEditTextLangJapan.getLineOffsetJapan().get(0));
				sData = msBrlData.substring(mLineOffset.get(0));
			}
			else
			{
				sBraille = msBrlData.substring(mLineOffset.get(0));
				sData = mEditTextTranslate.brlToStr(sBraille, false);
			}
		}
		else if(iLine == -1)
		{
			sData = "";
		}
		else if(iLine + 1 < mLineOffset.size())
		{
			sBraille = getWordWrapLineText(iLine);
			// Math mode
			if(getMathMode())
			{
				int iFirstPos = (mLineOffset.get(iLine));
				String sBufferTemp = getWordWrapLineText(iLine, true);
				sData = mEditTextMath.getMathString(msBrlData.toString(), iFirstPos, sBufferTemp.length() + iFirstPos);
			}
			// Arabic Mode
			else if(mEditTextLangArabic.isArabicFunction())
			{
				sData = mEditTextLangArabic.getArabicLineInMiddle(iLine);
			}
			// Japanese Mode
			else if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sData = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(iLine), mLineOffset.get(iLine + 1));
			}
			else
			{
				sData = mEditTextTranslate.brlToStr(getWordWrapLineText(iLine, true), false);
			}
		}
		else if(mLineOffset.isEmpty())
		{
			sData = "";
		}
		else
		{
			sBraille = getWordWrapLineText(iLine);
			String sBufferTemp = getWordWrapLineText(iLine, true);

			// Math mode
			if(getMathMode())
			{
				int iFirstPos = 0;
				if(mLineOffset.size() == 1)
					iFirstPos = 0;
				else if(iLine == -1)
					iFirstPos = 0;
				else if(iLine + 1 < mLineOffset.size())
					iFirstPos = mLineOffset.get(iLine);
				else
					iFirstPos = mLineOffset.get(iLine);

				sData = mEditTextMath.getMathString(msBrlData.toString(), iFirstPos, sBufferTemp.length() + iFirstPos);
			}
			// Arabic Mode
			else if(mEditTextLangArabic.isArabicFunction())
			{
				sData = mEditTextLangArabic.getArabicLineInLast(iLine, sBufferTemp);
			}
			// Japanese Mode
			else if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sData = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(iLine));
			}
			else
			{
				sData = mEditTextTranslate.brlToStr(sBufferTemp);
			}
		}

        CurrentLine stLine = new CurrentLine();
        stLine.sTTS = sData;
        stLine.sBraille = sBraille;
        stLine.nLine = iLine;

        return stLine;
	}

	public GetWordWrapData getWordWrapPos(int iLine)
	{
        GetWordWrapData pData = new GetWordWrapData();

		int nFirstPos = mLineOffset.get(iLine);
        int nEndPos = getBufferLength();
		if(iLine + 1 < mLineOffset.size())
			nEndPos = mLineOffset.get(iLine + 1);

		int nCurrentLine = 0;

        String sData = msBrlData.substring(nFirstPos, nEndPos);
		HimsCommonFunc.onWordWrap(sData, mCellCountProduct, mContext);
		mBrailleTranslator.setCellCount(mCellCount);
		ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();

		if(mTempOffset.size() > 1)
		{
            for(int i = 0; i < mTempOffset.size(); ++i)
			{
				if((int)mTempOffset.get(i) + nFirstPos > mpFocusPos.x)
				{
					nCurrentLine = i - 1;
                    break;
				}
				else if((int)mTempOffset.get(i) + nFirstPos == mpFocusPos.x)
				{
					nCurrentLine = i;
                    break;
				}
			}

			if(nCurrentLine == 0 && (int)mTempOffset.get(mTempOffset.size() - 1) + nFirstPos < mpFocusPos.x)
			{
				nCurrentLine = mTempOffset.size() - 1;
			}

			pData.nCurrentLine = nCurrentLine;
			pData.nLineCount = mTempOffset.size();

			if(nCurrentLine != 0)
			{
				pData.nStartGetPos = mTempOffset.get(nCurrentLine - 1) + nFirstPos;
				pData.nEndGetPos = mTempOffset.get(nCurrentLine) + nFirstPos;
			}
			else
			{
				pData.nStartGetPos = 0;
				pData.nEndGetPos = 0;
			}
		}

		return pData;
	}

	/***
	 * Execute word wrap with current contents.
	 */
	public void onWordWrap()
	{
		String sStr = msBrlData.toString();

		if(sSystemLanguage.equals("ko"))
		{
			HimsCommonFunc.onWordWrap(sStr, mCellCount, mContext, mEditTextWord.isOnlyBrlFileMode(), getGrade(), mBrailleTranslator, false, mEditTextOption.getKoreanWordWrap(), mEditTextOption.getKoreaBrailleMode());
		}
		else
		{
			if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sStr = mEditTextLangJapan.japanStrToBrl(sStr);
				mEditTextLangJapan.getBrlDataOriginalJapan().setLength(0);
				mEditTextLangJapan.getBrlDataOriginalJapan().append(sStr);

				// replace repeated-word marks with a hyphen
				for(int nCount = 0; nCount < sStr.length(); nCount++)
				{
					if(mEditTextLangJapan.isJapanSameWordPos(sStr, nCount))
					{
						sStr = sStr.substring(0, nCount) + "-" + sStr.substring(nCount + 1);
					}
				}
            }

			if(mEditTextWord.getFormatView())
			{
				HimsCommonFunc.setUseAlignment(!(mEditTextWord.getAlignment() == ALIGNMENT.ALIGNMENT_NONE ||
						mEditTextWord.getAlignment() == ALIGNMENT.ALIGNMENT_LEFT));
				HimsCommonFunc.setUseImageContents(mEditTextMath.getImageContentsMode());
			} else {
				HimsCommonFunc.setUseAlignment(false);
				HimsCommonFunc.setUseImageContents(false);
			}

			HimsCommonFunc.onWordWrap(sStr, mCellCount, mContext, mEditTextWord.isBrailleMode(), -1, mBrailleTranslator, false);
		}
		if(mEditTextLangJapan.isJapanDefaultInputMode())
		{
			mEditTextLangJapan.setLineOffsetJapan(HimsCommonFunc.getLineOffsetList(), sStr);

			mLineOffset = HimsCommonFunc.getJapanStrLineOffsetList(mEditTextLangJapan.getJapanRTable());
		}
		else
		{
			mLineOffset = HimsCommonFunc.getLineOffsetList();
		}
		setDisplayCursorPos(fixedDisplayCursor());
	}

	/***
	 * Remove lines from the current position.
	 */
	public void onCurrentLineDel(int idx)
	{
		int iLineOffset = onGetLineOffset(mpFocusPos.x);
		if(iLineOffset != -1)
		{
			int iSize = mLineOffset.size();
			for(int i = iLineOffset + idx; i < iSize; ++i)
				mLineOffset.remove(iLineOffset + idx);
		}
		onWordWrap();
	}

	public void changeTextBuffer()
    {
        if(!msBrlDataFirst.toString().equals(msBrlData.toString()))
        {
            updateTextBuffer();

            msBrlDataFirst = new StringBuffer(msBrlData);
		}
	}

    public void updateTextBuffer()
    {
        // Keeps msTextBuffer in sync with the latest text.
        if(mbMultiLineEditBoxLyrics || mnCtlType == 31 || mbReadOnly)
            return;

        if((getMaskDateAndTimeType() || getMaskNumberAndTimeType()) && sSystemLanguage.equals("ja"))
            return;

        StringBuffer sb = new StringBuffer();
        String sStr;

        if(mEditTextLangFrance.isAsciiMode())
            sStr = msBrlData.toString();
        else if(mEditTextLangJapan.isJapanDefaultInputMode())
            sStr = msBrlData.toString();
        else
            sStr = mEditTextTranslate.brlToStr(msBrlData.toString());

        sb.append(sStr);

        LOGGER.d("updateTextBuffer::mpFocusPos.y = " + mpFocusPos.y + ", sStr = " + sStr);

        if(msTextBuffer.isEmpty())
            msTextBuffer.add(sb);
        else
            msTextBuffer.set(mpFocusPos.y, sb);
    }

	/***
	 * Returns the index of the wrapped line that holds the given position, or -1 when there is no text.
	 */
	public int onGetLineOffset(int iPos)
	{
		int iLineOffset = -1;
		LOGGER.d("onGetLineOffset: ** mLineOffset.size() = " + mLineOffset.size());
		ArrayList<Integer> lineOffset = getLineOffset();
		StringBuffer brlData = getBrlData();

		if(mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode())
		{
			// map the position through the Japanese index table
			if(mEditTextLangJapan.getJapanITable() != null && iPos != 0)
			{
				if(mEditTextLangJapan.getJapanITable()[0] == iPos)
					iPos = mEditTextLangJapan.getJapanITable()[iPos];
				else
					iPos = mEditTextLangJapan.getJapanITable()[iPos + 1];
			}

			if(mpFocusPos.x < getBufferLength() && mpFocusPos.x > 0 && msBrlData.charAt(mpFocusPos.x) == '\u2026'
					&& iPos < brlData.length() && iPos > 0 && brlData.charAt(iPos) == ' ')
				iPos++;
		}

		for(int i = 0; i < lineOffset.size(); ++i)
		{
			if(lineOffset.get(i) > iPos)
			{
				iLineOffset = i - 1;
				break;
			}
		}

		LOGGER.d("onGetLineOffset: ** iLineOffset = " + iLineOffset);

		if(iLineOffset == -1)
		{
			if(brlData.length() == 0 && lineOffset.isEmpty())
				iLineOffset = -1;
			else if(lineOffset.isEmpty())
				iLineOffset = 0;
			else
				iLineOffset = lineOffset.size() - 1;
		}

		LOGGER.d("onGetLineOffset: Return = " + iLineOffset);
		return iLineOffset;
	}

    /***
     * Check whether the current cursor position is the last
     */
	public boolean IsLastLine()
	{
		int iLine = getLine();

		if(mLineOffset.isEmpty() || iLine == -1)
			return true;

		return mLineOffset.size() == iLine + 1;
	}

	/***
	 * It confirms whether the current cursor is the first line.
	 */
	public boolean IsFirstLine()
	{
		int iLine = getLine();

		if(mLineOffset.isEmpty() || iLine == -1)
			return true;

		return iLine == 0;
	}

	public int getLineStartPos()
    {
        return getLineStartPos(false);
    }

	public int getLineStartPos(boolean bBraillePos)
	{
		int nLine = getLine();
		if(!mLineOffset.isEmpty() && nLine != -1)
		{
			int nStartPos = mLineOffset.get(nLine);

			if(bBraillePos)
				return nStartPos;
			else
				return mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), nStartPos);
		}
		else
		{
			return 0;
		}
	}

	public int getLineEndPos()
    {
        return getLineEndPos(false);
    }

	public int getLineEndPos(boolean bIngoreEnter)
    {
        return getLineEndPos(false, bIngoreEnter);
    }

	public int getLineEndPos(boolean bBraillePos, boolean bIngoreEnter)
	{
		int nLine = getLine();
		if(!mLineOffset.isEmpty() && nLine != -1)
		{
			int nEndPos;
			if(mLineOffset.size() == nLine + 1)
			{
				nEndPos = msBrlData.toString().replace("\n", "").length();
			}
			else
			{
				nEndPos = mLineOffset.get(nLine + 1);
			}

			if(bBraillePos)
				return nEndPos;
			else
				return mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), nEndPos, bIngoreEnter);
		}
		else
		{
			return 0;
		}
	}

	/***
	 * Move the cursor to the specified position. Diplay moves the cursor to fit the location of the cursor.
	 */
	public void setCursorPos(int nPos)
	{
		setCursorPosX(nPos);

		if(mEditTextWord.isCurrentEndPositionAfterEnter())
			setCursorPosX(getCursorPosX() - 1);
		else if(mpFocusPos.x > getBufferLength())
			setCursorPosX(getBufferLength() - 1);

		if(mpFocusPos.x < 0)
			setCursorPosX(0);

		setDisplayCursorPos(fixedDisplayCursor());
	}

	public int getCursorPosXNoBulle()
	{
		// 리스트 ID + 공백 만큼 커서 보정을 해준다.
		if(mEditTextWord.getWordprocessorBulletCount() > 0)
		{
			return mpFocusPos.x - mEditTextWord.getWordprocessorBulletCount();
		}
		else
		{
			return mpFocusPos.x;
		}
	}

	public int getCursorPosX()
	{
		return mpFocusPos.x;
	}

	public void setCursorPosX(int nPos)
	{
		mpFocusPos.x = nPos;
	}

	public void setCursorPosY(int nPos)
	{
		mpFocusPos.y = nPos;
	}

	public Point getCursorPos()
	{
		return mpFocusPos;
	}

	public void setCursorPos(Point value)
	{
		mpFocusPos = value;
	}

	public int getDisplayCursorPos()
	{
		return miBrlCursor;
	}

	public void setDisplayCursorPosOver(int value)
	{
		miBrlCursorOver = value;
	}

	public int getDisplayCursorPosOver()
	{
		return miBrlCursorOver;
	}

	public void setDisplayCursorPos(int nValue)
	{
		miBrlCursor = nValue;
	}

	/***
	 * Relocate command cursor position and display cursor.
	 */
	public void setCursor(final int iCurPos)
	{
		if(mbMultiLineEditBoxLyrics)
        {
			if(mEditTextBlock.isSetBlock())
				brailleCursorPos(iCurPos);
        }
        else
        {
			brailleCursorPos(iCurPos);
        }
    }

	public int fixedDisplayCursor() {
        int nCursor = 0;
        if (sSystemLanguage.equals("ko") && getGrade() != 2 && mnCtlType != 6 && !mEditTextWord.isOnlyBrlFileMode()) {

            if (mBrailleTranslator != null) {
                nCursor = mBrailleTranslator.brlToReadDisplayPos(msBrlData.toString(), getGrade(), mpFocusPos.x,
                        mLineOffset, mEditTextOption.getKoreaBrailleMode());
            }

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
                if( nCursor == 0 && mpFocusPos.x == 0 ) {
                    nCursor++;
                } else if(mpFocusPos.x < getBufferLength() ) {
                    if( HanEditTextUtil.isSenseNumber
                            (msBrlData.charAt(mpFocusPos.x)) && mpFocusPos.x > 0) {
                        if(!HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 1))) {
                            if( mpFocusPos.x > 1 && HanEditTextUtil.isSenseNumber(msBrlData.charAt(mpFocusPos.x - 2))){}
                            else nCursor++;
                        }
                    }	

                    if( mEditTextWord.isCurrentEnterPosition() ) {
                        if( nCursor == mCellCount) {
                            int iLine = onGetLineOffset(mpFocusPos.x);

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

            if( mEditTextLangArabic!= null && mEditTextLangArabic.isArabicFunction() && mEditTextOption.getHideEnglishInArabic() == 1 && msBrlData.toString().startsWith(" \u007f", mpFocusPos.x -1) ) {
                setCursorPosX(getCursorPosX() + 1);
            }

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
                if (mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
                    nCursor = mEditTextLangJapan.getJapanBrailleCursor(mpFocusPos.x);
                } else
                    nCursor = mpFocusPos.x;
            }

            if(mEditTextWord.isCurrentEndPositionAfterEnter()) {
                setCursorPosX(getCursorPosX() -1);
                nCursor--;
            }

            if (mEditTextNotePad != null && (mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE. MOVE_FORWARD
                    ||  mEditTextNotePad.getCompressedModeDirection() == HanEditTextNotePad.MOVE_MODE. MOVE_BACKWARD)
                    && mEditTextNotePad.getCompressedOption() && iLine > 0) {

                int nCurrentPos = getCursorPosX();
                if(msBrlData.charAt(nCurrentPos) != ' ') {
                    nCurrentPos = msBrlData.indexOf(' ' + "", getCursorPosX());
                    if(nCurrentPos == -1 ) nCurrentPos = msBrlData.length();
                }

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

	public int getCurrPos() {
		int pos = 0;
		if( getControlMultiLine() ) { //Multi Line
			if( mpFocusPos.y != 0 ) for( int nCount = 0 ; nCount < mpFocusPos.y ; nCount++ ) pos += msTextBuffer.get(nCount).length();
		}

        if( mEditTextWord.isBrailleMode()) { // 점자모드 
        	pos += fixedDisplayCursor();
        } else { // 한글 모드 
        	if( getBufferLength() == 0) return pos;
        	else pos += mEditTextTranslate.brlToStr(msBrlData.substring(0, mpFocusPos.x)).length();
        	
        }
        
        return pos;
	}

	public void setPoint(int pointX, int pointY) {
		setPoint(pointX, pointY, false, false);
	}

	public void setPoint( int pointX, int pointY , boolean bOutput, boolean bTxtCursor) {

        int i = pointY;

        if( pointY >= msTextBuffer.size() ) i =  msTextBuffer.size() -1;

        mpFocusPos.y = i;

        if( mEditTextWord.isBrailleMode() ) makeBufferData( msTextBuffer.get(mpFocusPos.y) );
        else  makeBrlData(msTextBuffer.get(mpFocusPos.y).toString(), true);

        if(bTxtCursor) {
            changeTextBuffer();
            setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(msTextBuffer.get(mpFocusPos.y).toString(), pointX));
        } else {
            setCursorPosX(pointX);
        }

        mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));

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
		if( mpFocusPos.x == -1 ) setCursorPosX(0);
		insertBrlIntoBrlData(mpFocusPos.x, chars);
	}

	public void insertBufferData(char chars) {
		if( mpFocusPos.x == -1 ) setCursorPosX(0);

		// OverWrite 일때 자음이 있을때는 자음 지우기
		if( mbActivityOverWriteMode && mpFocusPos.x != getBufferLength() && !mEditTextWord.isCurrentEnterPosition() ){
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
			msBrlData.deleteCharAt(mpFocusPos.x);
			mDeleteCount++;
		}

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
		insertBufferData(sBrl);	
		mEditTextNotePad.setNotePadMarkPoint(mpFocusPos.x, mpFocusPos.x + sBrl.length());
		setCursorPosX(getCursorPosX() + sBrl.length());
		
		onWordWrap();
		
		mEditTextOutput.onOutputTTSChar(sText);
		Renew();

	}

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
                if( i > 0 && strBuff.charAt(i) == ' ' && strBuff.charAt(i - 1) == 0x7F) i++;
            }

            return mEditTextTranslate.brlToStr(mEditTextLangArabic.getEnglishStartSign(strBuff.toString() , sIdx) + strBuff.substring(sIdx, i ));
        }
	}

	public ArrayList<Integer> getLineOffsetOriginal() {
		return mLineOffset;
	}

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

	public void makeBrlData(String str, boolean bEditMode) {
        if( mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode()) {
			// 일본어 모드에선 점자 데이터 원본 유지
			msBrlData = new StringBuffer(str);
            mEditTextLangJapan.setBrlDataOriginalJapan(new StringBuffer(mEditTextTranslate.strToBrl(str, bEditMode)));
			mEditTextLangJapan.setJapanTable(null, null);
		} else if( mEditTextTranslate != null ) msBrlData = new StringBuffer(mEditTextTranslate.strToBrl(str, bEditMode));
		else msBrlData = new StringBuffer(str);

		msBrlDataFirst = new StringBuffer(msBrlData);
	}

	public void setBrlData(String brlData) {
		mpFocusPos = new Point(brlData.length(), 0);
		makeBufferData(brlData);
		onWordWrap();
	}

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
		if (mp != null)
			return;
		mp = MediaPlayer.create(mContext, R.raw.critical);
	}

	public void setLyricMode() {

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

		if( GetControlType() == 7 || GetControlType() == 31 ){
			for(int nCount = 0; nCount < getCurrSentenceLine(); nCount++ )
				nCurrentLine += getLineText(nCount).length();
		}
		return nCurrentLine;
	}

    public void setLastLine_MEB() {
        if (mpFocusPos.y == msTextBuffer.size() - 1){
            return;
        }

        if (msTextBuffer.isEmpty()) {
            return;
        }

        mpFocusPos.y = msTextBuffer.size() - 1;

        if (mpFocusPos.y == -1){
            return;
        }


        makeBrlData(msTextBuffer.get(mpFocusPos.y).toString(), true);
        if (mEditTextLangJapan.isJapanDefaultInputMode()) {
            setCursorPosX(getBufferLength());
        }

        mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
        onWordWrap(); // 워드랩을 다시 해야 한다.
    }

    public void setFirstLine_MEB() {
        mpFocusPos.y = 0;
        setCursorPosX(0);
        setDisplayCursorPos(0);

        if (!msTextBuffer.isEmpty()) {
            if (mEditTextLangFrance.isFranceComputerBraille()) {
                makeBufferData(msTextBuffer.get(mpFocusPos.y));
            } else {
                makeBrlData(msTextBuffer.get(mpFocusPos.y).toString(), true);
            }
        }

        else {
            makeBufferData("");
        }
        mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
        onWordWrap(); // 워드랩을 다시 해야 한다.
    }

    public int moveTop() {
        int ret = 1;
        setClearModeValue(false);
        updateTextBuffer();
        if (mpFocusPos.x == 0 && mpFocusPos.y == 0) {
            mEditTextOutput.onOutputTTSChar("");
            ret = 2;
        } else {
            setFirstLine_MEB();
            setDisplayCursorPos(0);
            setCursorPosX(0);
            mEditTextOutput.onOutputTTSChar(msTextBuffer.get(mpFocusPos.y).toString());
        }

        return ret;
    }

    public int moveEnd() {
        int ret = 1;
        setClearModeValue(false);
        updateTextBuffer();
        if ((mpFocusPos.x == getBufferLength() && mpFocusPos.y == msTextBuffer
                .size() - 1) || msTextBuffer.isEmpty()) {
            mEditTextOutput.onOutputTTSChar("");
            ret = 2;
        } else {
            setLastLine_MEB();
            mEditTextMove.onBrailleKeyMoveLastLineInPara();
        }

        return ret;
    }

    public String getMultiEditText() {
        updateTextBuffer();

        return getAllText();
    }

    public String getMultiEditTextBraille() {
        updateTextBuffer();

        StringBuilder sAllText = new StringBuilder();

        for (int i = 0; i < msTextBuffer.size(); i++) {
            sAllText.append(mEditTextTranslate.strToBrl(msTextBuffer.get(i).toString(), false));
            if (i + 1 < msTextBuffer.size()) {
                sAllText.append("\n");
            }
        }

        return sAllText.toString();
    }

    public String getLineText() {
        return getLineText(mpFocusPos.y).toString();
    }

    public StringBuffer getLineText(int nLine) {
        return msTextBuffer.get(nLine);
    }

    public int getLineSize() {
        return msTextBuffer.size();
    }

    public void removeTextBuffer(int value) {
        msTextBuffer.remove(value);
    }

    public ArrayList<StringBuffer> getTextBuffer() {
        if (msTextBuffer != null) {
            return msTextBuffer;
        }
        return null;
    }

    protected void Print() {
    }

    public void init_Attr() {
        mEditTextDel.setNumberSignValue(false);
        mEditTextInput.onChangeCaps(true);
    }

    public boolean getInputModiftyMode() {
        return mbActivityOverWriteMode;
    }

    public void setActivityOverWriteMode(boolean value) {
        mbActivityOverWriteMode = value;
    }

    public void ChangeWriteMode() {
        String str = "";

        if (!mbActivityOverWriteMode) {
            mbActivityOverWriteMode = true;
            str = mContext.getString(R.string.COMMON_WRITEMODE_OVERWRITE);
        } else {
            mbActivityOverWriteMode = false;
            str = mContext.getString(R.string.COMMON_WRITEMODE_INSERT);
        }

        setCursorShape();

        if (mEditTextOption.getKeyboardVoice() == 0) {
            mEditTextOutput.onOutputTTSChar("", false, true, true);
        } else {
            mEditTextOutput.onOutputTTSChar(str, false);
        }
    }

    // 끝의 마침표(.), 느낌표(!), 물음표(?), 세미콜론(;)을 지운다.
    // 예를들어 hello? -> hello
    private String removeEndCharacter(String word) {
        byte[] wordByte = word.getBytes();
        if (wordByte.length == 0)
            return word;
        if (wordByte[wordByte.length - 1] == '.'
                || wordByte[wordByte.length - 1] == '!'
                || wordByte[wordByte.length - 1] == '?'
                || wordByte[wordByte.length - 1] == ';') {
            if (word.length() > 0) {
                word = word.substring(0, word.length() - 1);
            }
        }
        if (mScs != null && mScs.getSpellChecker().getId()
                .equalsIgnoreCase(
                        "com.calnevo.han.launcher/.spellchecker.HunspellCheckerService")) {
            // 특수기호가 들어 있을 경우 전부 스페이스로 바꾼다.
            boolean isChange = false;
            for (int i = 0; i < wordByte.length; ++i) {
                if ((wordByte[i] > 32 && wordByte[i] < 48) ||
                        (wordByte[i] > 57 && wordByte[i] < 65) ||
                        (wordByte[i] > 90 && wordByte[i] < 96) ||
                        (wordByte[i] > 122 && wordByte[i] < 128)) {
                    wordByte[i] = 32;
                    isChange = true;
                }
            }

            if (isChange) {
                word = new String(wordByte);
            }

        }

        return word;
    }

    public void Renew() {
        String sLanguage =
                HimsCommonFunc.getLanguage(mContext);
        if (!mEditTextWord.getWordProcessor()
                || !sLanguage.equals("ko")) {
            Message msg = new Message();
            msg.what = 1; // renew
            postHandler.sendMessage(msg);
        }
    }

    public int onBrailleKey_MaskMode_Return(int ret) {
        Renew();
        return ret;
    }

    private int executeKeyResult(int ret) {
        if (ret == 2) {
            return ret;
        } else if (ret == 1) {
            return onBrailleKey_MaskMode_Return(ret);
        } else {
            return ret;
        }
    }

    public int onBrailleKey_Text(int keyCode) {
        LOGGER.d("onBrailleKey_Text: " + keyCode);

        int ret = 1;
        mEditTextRead.onBrailleKeyPrevious(keyCode);
        mEditTextNotePad.onBrailleKey(keyCode);

        if (keyCode == 111616) {
            return ret;
        }

        if (keyCode == 524288) {
            return 2;
        }

        mEditTextECB.onBrailleKey(keyCode);

        int iEnter = HanBrailleKey.GetEnterKey(mContext);
        int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);

        if (mBrailleCode == 7) {
            if (mEditTextLangArabic.isArabicFunction()) {
                int nReturn = mEditTextLangArabic.onBrailleKey(keyCode);

                if (nReturn != 3) {
                    return nReturn;
                }
            }
        }

        if (sSystemLanguage.equals("ko")) {
            // 한국어 처리 시작.
            int nReturn = mEditTextLangKorea.onBrailleKeyPrevious(keyCode);

            if (nReturn != 3) {
                return onBrailleKey_MaskMode_Return(nReturn);
            }
        }

        if (mEditTextLangHebrew.isHebrewLanguage()) {
            int nReturn = mEditTextLangHebrew.onBrailleKey(keyCode);

            if (nReturn != 3) {
                return nReturn;
            }
        }

        //불어 시스템 언어일 경우는 건너뛴다.
        if (!(sSystemLanguage.equals("fr"))) {
            int nReturn = mEditTextLangFrance.onBrailleKey(keyCode);

            if (nReturn != 3) {
                return nReturn;
            }
        }

        // 검색/바꾸기
        int nReturn = mEditTextFindReplace.onBrailleKey(keyCode);

        if (nReturn != 3) {
            return executeKeyResult(nReturn);
        }


        nReturn = mEditTextReading.onBrailleKey(keyCode);

        if (nReturn != 3) {
            return executeKeyResult(nReturn);
        }

        // Block Mode 처리
        nReturn = mEditTextBlock.onBrailleKey(keyCode);

        if (nReturn != 3) {
            return executeKeyResult(nReturn);
        }  // Block Mode. 끝.

        // Delete key
        nReturn = mEditTextDel.onBrailleKey(keyCode);

        if (nReturn != 3) {
            if (nReturn == 4) {
                return 1;
            } else if (nReturn == 6) {
                return 2;
            }

            return onBrailleKey_MaskMode_Return(nReturn);
        } // Delete Key. 끝

        // Input 처리 시작
        nReturn = mEditTextInput.onBrailleKey(keyCode);

        if (nReturn != 3) {
            if (nReturn == 4) {
                return 1;
            } else if (nReturn == 6) {
                return 2;
            }

            return onBrailleKey_MaskMode_Return(nReturn);
        } // Input 끝.

        // 읽기 처리 시작
        nReturn = mEditTextRead.onBrailleKey(keyCode);

        if (nReturn != 3) {
            return onBrailleKey_MaskMode_Return(nReturn);
        } // 읽기. 끝.

        // 한국어 관련 처리
        nReturn = mEditTextLangKorea.onBrailleKey(keyCode);

        if (nReturn != 3) {
            return onBrailleKey_MaskMode_Return(nReturn);
        } // 한국어 관련처리 끝.

        // Move 처리
        nReturn = mEditTextMove.onBrailleKey(keyCode);

        if (nReturn != 3) {
            if (mEditTextLangJapan.isJapanDefaultInputMode()){
                JpnImeProcess.getInstance().initJpnInputMode();
            }

            return onBrailleKey_MaskMode_Return(nReturn);
        } // Move. 끝.


        if ((iEnter & keyCode) == iEnter) {
            if (mEditTextLangJapan.isJapanDefaultInputMode()) {
                JpnImeProcess.getInstance().initJpnInputMode();
            }

            if (keyCode == (iEnter | 0x1400)) {
                setClearModeValue(false);
            } else if (keyCode == (iEnter | 0x2000 | 0x8000 | 0x10000)) { // 다음 곳으로 이동.
                if (getControlMultiLine()) {
                    return onBrailleKey_MaskMode_Return(mEditTextMove.onMoveDoubleEnterNext());
                }
            }

        } else if ((iBackSpace & keyCode) == iBackSpace) {
            if (mEditTextLangJapan.isJapanDefaultInputMode() && (keyCode != 512)) {
                JpnImeProcess.getInstance().initJpnInputMode();
            }

            if (keyCode == (iBackSpace | 0x2000 | 0x800 | 0x400)) { // 이전 곳으로 이동.
                if (getControlMultiLine()) {
                    return onBrailleKey_MaskMode_Return(mEditTextMove.onMoveDoubleEnterPrev());
                }
            }
        }

        switch (keyCode) {
            // 위로 이동
            case 12288:
            case 4194304:
            case 8388608: {
                if (keyCode == 12288) {
                    setClearModeValue(false);
                }
                if (mnCtlType == 5) {
                    if (keyCode != 4194304 && keyCode != 8388608) {
                        mEditTextECB.onPrevHistory();
                        return ret;
                    } else {
                        int iLine = onGetLineOffset(mpFocusPos.x);
                        if (iLine == -1 || iLine == 0) {
                            mEditTextECB.onPrevHistory();
                            return ret;
                        }

                        if (mEditTextOption.getScrollVoice() == 1) {
                            ret = mEditTextMove.onMoveLine(false, true);
                        } else {
                            ret = mEditTextMove.onMoveLine(false, false);
                        }
                    }
                } else {
                    int nPrevPara = mpFocusPos.y;

                    if (keyCode == 12288) {
                        ret = mEditTextMove.onMoveLine(false, true);
                    } else {
                        if (mEditTextOption.getScrollVoice() == 1) {
                            ret = mEditTextMove.onMoveLine(false, true, true);
                        } else {
                            ret = mEditTextMove.onMoveLine(false, false, true);
                        }
                    }


                    if (ret == 2 && !mEditTextWord.getWordProcessor()
                            && nPrevPara != mpFocusPos.y) {
                        onWordWrap(); // 워드랩을 다시 해야 한다.
                        mEditTextOutput.onOutputTTSChar("");
                    }
                }

                if (!isDesmosMode() && ret == 2 && mEditTextWord.getWordProcessor()) {
                    ret = 1;
                }
            }
            break;
            // 아래로 이동
            case 24576:
            case 16777216:
            case 33554432: {
                if (keyCode == 24576) {
                    setClearModeValue(false);
                }

                if (mnCtlType == 5) {
                    if (keyCode != 16777216 && keyCode != 33554432) {
                        mEditTextECB.onNextHistory();
                        return ret;
                    } else {
                        int iLine = onGetLineOffset(mpFocusPos.x);
                        if (iLine == -1 || iLine + 1 == mLineOffset.size()) {
                            mEditTextECB.onNextHistory();
                            return ret;
                        }

                        if (mEditTextOption.getScrollVoice() == 1) {
                            ret = mEditTextMove.onMoveLine(true, true);
                        } else {
                            ret = mEditTextMove.onMoveLine(true, false);
                        }
                    }
                } else {
                    if (keyCode == 24576) {
                        ret = mEditTextMove.onMoveLine(true, true);
                    } else {
                        if (mEditTextOption.getScrollVoice() == 1) {
                            ret = mEditTextMove.onMoveLine(true, true, true);
                        } else {
                            ret = mEditTextMove.onMoveLine(true, false, true);
                        }
                    }
                }
            }
            break;
            // 처음으로 이동
            case 15360: {
                if (mnCtlType == 5) {
                    ret = mEditTextECB.moveFirstItem();
                } else {
                    if (mnCtlType == 7 || mnCtlType == 31) {
                        ret = moveTop();
                    } else {
                        setClearModeValue(false);
                        mEditTextMove.onBrailleKeyMoveFirstLineInPara();
                    }
                }
            }
            break;
            // 끝으로 이동
            case 122880: {
                if (mnCtlType == 5) {
                    ret = mEditTextECB.moveLastItem();
                } else {
                    if (mnCtlType == 7 || mnCtlType == 31) {
                        ret = moveEnd();
                    } else {
                        setClearModeValue(false);
                        mEditTextMove.onBrailleKeyMoveLastLineInPara();
                    }
                }
            }
            break;
            // Input 모드 변환
            case 26624: {
                if (HimsCommonFunc.isSupportOverWriteMode()) {
                    ChangeWriteMode();
                } else {
                    ret = 2;
                }
            }
            break;
            case 45056:
            case 2097152: {
                if (sSystemLanguage.equals("ja")) {
                    if (mEditTextLangJapan.checkingComposingText()) {
                        mEditTextLangJapan.clearComposingStr();
                        getEditTextRead().onReadLine(true);
                    } else {
                        mEditTextBlock.onBlockCancel();
                    }
                } else {
                    mEditTextBlock.onBlockCancel();
                }
            }
            break;
            case 48128: {
                if (mnCtlType == 5) {
                    if (!mEditTextECB.getEditMode()) {
                        if (mEditTextECB.getECBItemSize() <= 0) {
                            mEditTextECB.onFocusTitle();
                            break;
                        }
                        mEditTextECB.onCurHistory();
                    } else {
                        mEditTextECB.onFocusTitle();
                    }
                    break;
                } else if (getControlMultiLine()) {
                    getEditTextRead().onReadLine();
                } else {
                    mEditTextOutput.announceFocusedItem(true);
                }
            }
            break;
            default: {
                // 기본 입력처리
                ret = mEditTextInput.onInputDefaultKey(keyCode);

                if (ret == 4) {
                    return 1;
                } else if (ret == 6) {
                    return 2;
                }
            }
            break;
        }


        if (mEditTextLangJapan.isJapanDefaultInputMode()) {
            JpnImeProcess.getInstance().initJpnInputMode();
        }

        LOGGER.d("onBrailleKey_Text End");
        return onBrailleKey_MaskMode_Return(ret);
    }

    private void initSpellChecker() {
        if (mScs != null) {
            return;
        }
        // Get a spell checker session for the specified locale
        // If locale is null, the locale of the current active subtype will
        // be used.
        boolean referToSpellCheckerLanguageSettings = false;
        Locale locale = null;
        String lang = HimsCommonFunc.getLanguage(mContext);
        if ("fr".equals(lang)) {
            locale = Locale.FRANCE;
        } else if ("it".equals(lang)) {
            locale = Locale.ITALY;
        } else if ("de".equals(lang)) {
            locale = Locale.GERMAN;
        } else if ("es".equals(lang)) {
            locale = new Locale("es", "es-ES");
        } else if ("br".equals(lang)) {
            locale = new Locale("br", "pt-BR");
        } else if ("en".equals(lang)) {
            if (mContext.getResources().getConfiguration().locale.getCountry().equals("GB")) {
                locale = new Locale("en", "en-GB");
            } else {
                locale = new Locale("en", "en-US");
            }
        } else {
            referToSpellCheckerLanguageSettings = true;
        }
        TextServicesManager tsm = (TextServicesManager) mContext
                .getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        mScs = tsm.newSpellCheckerSession(null, locale, spellCheckerSessionListener,
                referToSpellCheckerLanguageSettings);
    }

    public void executeSpellCheck() {
        if (mEditTextMath.getActivityMathMode()) {
            return;
        }

        if (sSystemLanguage.equals("ko")) {
            return;
        }

        if(!HimsCommonFunc.isSupportSpellChecker(mContext)){
            return;
        }

        String sWord = mEditTextWord.getWord(mpFocusPos.x - 1);

        int autoSpell = getHanGlobalOption("AutomaticSpellCheck");
        int enableSpell = getHanGlobalOption("EnableSpellCheck");

        initSpellChecker();
        initMediaPlayer();
        if (autoSpell == 1 && enableSpell == 1) {
            mchekSpell = sWord.trim();

            if (sSystemLanguage.equals("ar")) {
                int nPreviousSize = mchekSpell.length();

                mchekSpell = mchekSpell.replaceAll("[\\u0600-\\u06ff]", "");

                if (nPreviousSize != mchekSpell.length()) {
                    return;
                }
            }

            mchekSpell = removeEndCharacter(mchekSpell);
            if (mchekSpell.isEmpty() || mchekSpell.length() == 0)
                return;
            if (mScs != null)
                mScs.getSentenceSuggestions(new TextInfo[]{new TextInfo(mchekSpell)},
                        5);
        }
    }

    public String getFunctionSymbol() {
        String sFunction = "$";
        int brailleCodeValue = getBrailleCodeValue();

        if (brailleCodeValue == 3 || brailleCodeValue == 6) {
            sFunction = "6";
        } else if (brailleCodeValue == 8) {
            sFunction = "ë";
        } else if (brailleCodeValue == 10) {
            sFunction = "~";
        }

        return sFunction;
    }

    public String getEnterSign() {
        return getFunctionSymbol() + "p";
    }

    public void setSupportInputControlChar(boolean bControlChar) {
        mEditTextInput.setSupportInputControlChar(bControlChar);
    }

    public boolean isActivityInputControlChar() {
        return mEditTextInput.isActivityInputControlChar();
    }

    public char GetInputChar(char ch, boolean bUpper) {
        return mEditTextInput.getInputChar(ch, bUpper);
    }

    public HanEditTextInput.CAPITAL_TYPE getCapMode() {
        return mEditTextInput.getCapMode();
    }

    public boolean IsUpperCaseMode() {
        return mEditTextInput.isUpperCaseMode();
    }

    public String onChangeCaps(boolean bMathKey) {
        return mEditTextInput.onChangeCaps(bMathKey);
    }

    public boolean onFind(String sText, boolean bDirect, boolean bMatch, boolean bCaps) {
        return mEditTextFindReplace.onFind(sText, bDirect, bMatch, bCaps);
    }

    public boolean onFind(String sFindText, boolean bFoward, boolean bMatch, boolean bCaps, boolean bIsFirstTime) {
        return mEditTextFindReplace.onFind(sFindText, bFoward, bMatch, bCaps, bIsFirstTime);
    }

    public boolean onReplace(String sFindText, String sReplaceText, boolean bDirection, boolean bMatchCase,
            boolean bRange, boolean bTTS) {
        return mEditTextFindReplace.onReplace(sFindText, sReplaceText, bDirection, bMatchCase, bRange, bTTS);
    }

    // ******************************************************************************
    // reading
    // ******************************************************************************
    public boolean IsReadingMode() {
        return mEditTextReading.getReadingProgress();
    }

    public void TTS_Stop(boolean clearMessage) {
        mEditTextReading.ttsStop(clearMessage);
    }

    public void TTS_Stop(boolean clearMessage, boolean onlyTTS) {
        mEditTextReading.ttsStop(clearMessage, onlyTTS);
    }

    public int getStopPosition() {
        return mEditTextReading.getStopPosition();
    }

    public boolean IsStoping() {
        return mEditTextReading.isStoping();
    }

    public boolean IsAutoScroll(){
        return mEditTextReading.isAutoScroll();
    }

    public void OnReadingStop() {
        mEditTextReading.onReadingStop();
    }

    public void setAutoScroll(boolean bAuto){
        mEditTextReading.setAutoScroll(bAuto);
    }

    public String onReading(String sText) {
        return mEditTextReading.onReading(sText);
    }

    public String onReading(String sText, int Tag) {
        return mEditTextReading.onReading(sText, Tag);
    }

    public long getTTSEvent() {
        return mEditTextReading.getTTSEvent();
    }

    public void stopPos(String string, int i) {
        mEditTextReading.stopPos(string, i);
    }

    // ******************************************************************************
    // End Reading
    // ******************************************************************************

    // ******************************************************************************
    // Japan Mode
    // ******************************************************************************

    public boolean isSetJapanEmDialogDismissListener() {
        return mEditTextLangJapan.isSetJapanEmDialogDismissListener();
    }

    public void setJapanEMCompleteListener(JapanEMCompleteListener listener) {
        mEditTextLangJapan.setJapanEMCompleteListener(listener);
    }

    // ******************************************************************************
    // Japan BUHO Mode
    // ******************************************************************************

    public JpnBrailleTable getJapanBrlTable() {
        return mEditTextLangJapan.getJapanBrlTable();
    }

    public boolean cleanComposingText() {
        if (mEditTextLangJapan == null) {
            return false;
        }
        return mEditTextLangJapan.cleanComposingText();
    }

    public void setJapanEmDialogDismissListener(HanEditTextLangJapan.JapanEmDialogDismissListener value) {
        mEditTextLangJapan.setJapanEmDialogDismissListener(value);
    }

    public boolean getInsertEmStr() {
        return mEditTextLangJapan.getInsertEmStr();
    }

    public boolean checkingComposingText() {
        return mEditTextLangJapan.checkingComposingText();
    }

    public boolean isJapanDefaultInputMode() {
        return mEditTextLangJapan.isJapanDefaultInputMode();
    }

    public HanJapanEmComposingText getHanComposingText() {
        return mEditTextLangJapan.getJapanComposingText();
    }

    public int getJapanEmEndindex() {
        return mEditTextLangJapan.getJapanEmEndIndex();
    }

    public int getJapanEmStartindex() {
        return mEditTextLangJapan.getJapanEmStartIndex();
    }

    public void setJapanDismiss() {

        mEditTextLangJapan.setJapanNewIMEDialog();
        mEditTextLangJapan.startMozcService();
        mEditTextLangJapan.getJapanNewEmDialog().setOnDismissListener(
                new JapanNewEmDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(int dismissStatus, KeyEvent event) {
                        mEditTextLangJapan.workJapanEmDialog1(dismissStatus, event);
                    }
                });
    }

    public void setClearModeFileName(boolean flag) {

        mbInputFilenameMode = flag;
        setFileNameCursorPos();
    }

    public void setFileManager(boolean bClear) {
        mbFileManager = bClear;
    }

    public boolean getFileManager() {
        return mbFileManager;
    }

    public void setFileNameCursorPos() {

        if (mbEditTextClearMode && mbInputFilenameMode) {
            String strName = getText().toString();
            if (strName.lastIndexOf('.') > -1) {
                strName = strName.substring(0, strName.lastIndexOf('.'));

                if (mEditTextLangJapan.isJapanDefaultInputMode()) {
                    setCursorPosX(strName.length());
                } else {
                    setCursorPosX(mEditTextTranslate.strToBrl(strName, true).length());
                }
            }
        }
    }

    /**
     * 히스토리 모두 저장하기
     * 
     * @param strings
     */
    public void initHistory(String[] strings) {
        mEditTextECB.initHistory(strings);
    }

    public void setNewHistory(String path) {
        mEditTextECB.setNewHistory(path);
    }

    public boolean isDesmosMode() {
        return mDesmos;
    }

    public void setDesmosMode(boolean desmos) {
        mDesmos = desmos;
    }

    // ********************* Sentence ***********************

    public void CheckCurrentSentencePos() {
        mEditTextSentence.checkCurrentSentencePos();
    }

    public String getSentenceStr(int i) {
        return mEditTextSentence.getSentenceStr(i);
    }

    public int getCurrSentenceIdx() {
        return mEditTextSentence.getCurrSentenceIdx();
    }

    public int getSentenceCount() {
        return mEditTextSentence.getSentenceCount();
    }

    public boolean setSentence(int pos) {
        return mEditTextSentence.setSentence(pos);
    }

    // ********************* Sentence ***********************

    // ********************* Word ***********************

    public String getWord() {
        return mEditTextWord.getWord();
    }

    public String getWord(int pos) {
        return mEditTextWord.getWord(pos);
    }

    public String getWord(int pos, boolean bChange) {
        return mEditTextWord.getWord(pos, bChange);
    }

    public String getWord(int pos, boolean bChange, boolean bBlackDotBullet) {
        return mEditTextWord.getWord(pos, bChange, bBlackDotBullet);
    }

    public String getWord(String sWord, int pos, boolean bBraille) {
        return mEditTextWord.getWord(sWord, pos, bBraille);
    }

    public String getEditingWord2(boolean bChangeString) {
        return mEditTextWord.getEditingWord2(bChangeString);
    }

    public String getString_OfficeCursorAfter(int i) {
        return mEditTextWord.getStringOfficeCursorAfter(i);
    }

    public String getLastWord() {
        return mEditTextWord.getLastWord();
    }

    public String getEditingWordNoBlullet(boolean bChangeString) {
        return mEditTextWord.getEditingWordNoBlullet(bChangeString);
    }

    public String getPara_EnterBefore() {
        return mEditTextWord.getParaEnterBefore();
    }

    public String getPara_EnterAfter() {
        return mEditTextWord.getParaEnterAfter();
    }

    public String getPreviousWord() {
        return mEditTextWord.getPreviousWord();
    }

    public String getWord_EnterBefore() {
        return mEditTextWord.getWordEnterBefore();
    }

    public String getWord_EnterAfter() {
        return mEditTextWord.getWordEnterAfter();
    }

    public String getWordNoBullet() {
        return mEditTextWord.getWordNoBullet();
    }

    public String getEditingWord(boolean bChangeString) {
        return mEditTextWord.getEditingWord(bChangeString);
    }

    public String getWordIncludeEnter() {
        return mEditTextWord.getWordIncludeEnter();
    }

    public String IsCheckEndEnter(String strWord) {
        return mEditTextWord.getCheckEndEnter(strWord);
    }

    public String Substring(int nStart) {
        return mEditTextWord.substring(nStart);
    }

    public String Substring(int nStart, int nEnd) {
        return mEditTextWord.substring(nStart, nEnd);
    }

    public String getChangeWord(String brlWordName) {
        return mEditTextWord.getChangeWord(brlWordName);
    }

    public String getNextWord() {
        return mEditTextWord.getNextWord();
    }

    public char getCharAt() {
        return mEditTextWord.getCharAt();
    }

    public int getWordStartPos() {
        return mEditTextWord.getWordStartPos();
    }

    public int getWordStartPos(boolean bNoBullet) {
        return mEditTextWord.getWordStartPos(bNoBullet);
    }

    public int getCursorPosText(int nBraillePos) {
        return mEditTextWord.getCursorPosText(nBraillePos);
    }

    public int getWordEndPos() {
        return mEditTextWord.getWordEndPos();
    }

    public int getCurrentPos() {
        return mEditTextWord.getCurrentPos();
    }

    public int getCurrentPos(boolean bIgnoreEnterPosition) {
        return mEditTextWord.getCurrentPos(bIgnoreEnterPosition);
    }

    public int getWordStartPosNotIncludeFirstSpace() {
        return mEditTextWord.getWordStartPosNotIncludeFirstSpace();
    }

    public int getWordSpace() {
        return mEditTextWord.getWordSpace();
    }

    public boolean isCurrentSpace() {
        return mEditTextWord.isCurrentSpace();
    }

    public boolean IsCurrentEnterPosition() {
        return mEditTextWord.isCurrentEnterPosition();
    }

    public boolean isPreviousHardSpace() {
        return mEditTextWord.isPreviousHardSpace();
    }

    public boolean isNotPrevSpace() {
        return mEditTextWord.isNotPrevSpace();
    }

    public boolean isPrevSpace() {
        return mEditTextWord.isPrevSpace();
    }

    public boolean isPrevSpace2() {
        return mEditTextWord.isPrevSpace2();
    }

    public boolean IsLastPosition() {
        return mEditTextWord.isLastPosition();
    }

    public boolean isLastPositionWhenMoveNextChar() {
        return mEditTextWord.isLastPositionWhenMoveNextChar();
    }

    public boolean MoveFirstLine(boolean bTTS) {
        return mEditTextWord.moveFirstLine(bTTS);
    }

    public boolean canMoveNextCharForGrade() {
        return mEditTextWord.canMoveNextCharForGrade();
    }

    public boolean getWordNext() {
        return mEditTextWord.getWordNext();
    }

    public boolean IsLastWord() {
        return mEditTextWord.isLastWord();
    }

    public boolean IsFirstPosition() {
        return mEditTextWord.isFirstPosition();
    }

    public boolean getWordPrev() {
        return mEditTextWord.getWordPrev();
    }

    public boolean isNextSpace() {
        return mEditTextWord.isNextSpace();
    }

    public boolean IsSplitWord() {
        return mEditTextWord.isSplitWord();
    }

    public void InitCommand() {
        mEditTextWord.initCommand();
    }

    public boolean isSymbol(char ch) {
        return HanEditTextUtil.isSymbol(ch);
    }

    public void setCurrentPos(int nPos) {
        mEditTextWord.setCurrentPos(nPos);
    }

    public void setWordPosition(int nPos, boolean bNowLine) {
        mEditTextWord.setWordPosition(nPos, bNowLine);
    }

    public void setWordPosition(int nPos, boolean bNowLine, boolean bWordBack) {
        mEditTextWord.setWordPosition(nPos, bNowLine, bWordBack);
    }

    public void setWordToEditCursor(int pos) {
        mEditTextWord.setWordToEditCursor(pos);
    }

    public void setWordLine(String strLine) {
        mEditTextWord.setWordLine(strLine);
    }

    public void setWordLine(String strLine, boolean bBackToFile) {
        mEditTextWord.setWordLine(strLine, bBackToFile);
    }

    public boolean setLine(int pos, boolean bLastLine) {
        return mEditTextWord.setLine(pos, bLastLine);
    }

    public boolean setLine(int pos, boolean bLastLine, boolean bReadingMode) {
        return mEditTextWord.setLine(pos, bLastLine, bReadingMode);
    }

    public boolean setLine(int pos, boolean bLastLine, boolean bReadingMode, int modeReading, boolean bEnterPA) {
        return mEditTextWord.setLine(pos, bLastLine, bReadingMode, modeReading, bEnterPA);
    }

    public void getAfterText(StringBuilder sb) {
        mEditTextWord.getAfterText(sb);
    }

    public void AppendString(String str, boolean bAuto) {
        mEditTextWord.appendString(str, bAuto);
    }

    public void Reflash(boolean bTTS) {
        mEditTextWord.refresh(bTTS);
    }

    // Word Processor

    public void setFormatChar(String formatSign, int cmd) {
        mEditTextWord.setFormatChar(formatSign, cmd);
    }

    public void setWordprocessorBulletBack(String mWProBullet, int mWordprocessorBulletCount) {
        mEditTextWord.setWordprocessorBulletBack(mWProBullet, mWordprocessorBulletCount);
    }

    public String getWordprocessorBullet() {
        return mEditTextWord.getBullet();
    }

    public void setWordprocessorBullet(String value) {
        mEditTextWord.setWordProcessorBullet(value);
    }

    public int getWordprocessorBulletCount() {
        return mEditTextWord.getWordprocessorBulletCount();
    }

    public void setWordprocessor(boolean mbWordProcessor) {
        mEditTextWord.setWordProcessor(mbWordProcessor);
    }

    public boolean getWordprocessor() {
        return mEditTextWord.getWordProcessor();
    }

    public boolean getWordprocessorTemp() {
        return mEditTextWord.getWordProcessorTemp();
    }

    public void setWordprocessorTemp(boolean mbWordProcessorTemp) {
        mEditTextWord.setWordProcessorTemp(mbWordProcessorTemp);
    }

    public void setUseTabToSpaceCharacter(boolean mUseTabToSpaceCharacter) {
        mEditTextWord.setUseTabToSpaceCharacter(mUseTabToSpaceCharacter);
    }

    public boolean getUseTabToSpaceCharacter() {
        return mEditTextWord.getUseTabToSpaceCharacter();
    }

    public void setBrailleMode(boolean bBrl) {
        mEditTextWord.setBrailleMode(bBrl);
    }

    public boolean isBrailleMode() {
        if (mEditTextWord == null) {
            return false;
        }
        return mEditTextWord.isBrailleMode();
    }

    public void setHBLBrailleMode(boolean bBraille) {
        mEditTextWord.setHBLBrailleMode(bBraille);
    }

    public boolean getHBLBrailleMode() {
        return mEditTextWord.getHBLBrailleMode();
    }

    public void setWordDisplayNo(boolean bNumber) {
        mEditTextWord.setWordDisplayNo(bNumber);
    }

    public void setFormatView(boolean frmtView) {
        mEditTextWord.setFormatView(frmtView);
    }

    public void setTextAlignmentEdit(int alignment) {
        mEditTextWord.setTextAlignmentEdit(alignment);
    }

    // ********************* Word ***********************

    // ********************* LangKorea ***********************

    public boolean BuhoKeyProcess(int nBrlPattern, boolean bEngAllow) {
        return mEditTextLangKorea.koreaPunctuationKeyProcess(nBrlPattern, bEngAllow);
    }

    public HanEditTextLangKorea.UNDEFINE_TYPE getUndefineMode() {
        return mEditTextLangKorea.getUndefineMode();
    }

    public void setEnglishOnlyMode(boolean flag) {
        mEditTextLangKorea.setEnglishOnlyMode(flag);
    }

    public boolean isInputKoreaPunctuationKey() {
        if ((HimsEditSoundFunc.getInstance(mContext).getPunctuation() != 0)
                || !HimsEditSoundFunc.getInstance(mContext).isSaveLastValue()) {
            return false;
        }
        return true;
    }

    // ********************* LangKorea ***********************

    // ********************* LangFrance ***********************
    public void setBrailleInputModeInEditBox() {
        mEditTextLangFrance.setBrailleInputModeInEditBox();
    }

    public void setBrailleCode(int iBrailleMode) {
        mEditTextLangFrance.setBrailleCode(iBrailleMode);
    }

    public void setSaveBrlCursor(int value) {
        mEditTextLangFrance.setSaveBrlCursor(value);
    }

    public void setScrollForFrench(boolean scrollForFrench) {
        mEditTextLangFrance.setScrollForFrench(scrollForFrench);
    }

    public boolean isFranceComputerBraille() {
        return mEditTextLangFrance.isFranceComputerBraille();
    }

    public String convertBrailleFR(String brlStr) {
        return mEditTextLangFrance.convertBrailleFR(brlStr);
    }

    // ********************* LangFrance ***********************

    // ********************* Math ***********************

    public boolean setMathModeInput(int code2) {
        return mEditTextMath.setMathModeInput(code2);
    }

    public void setMathMode(boolean bScriptTTS, int mode) {
        mEditTextMath.setMathMode(bScriptTTS, mode);
    }

    public void setMathModeEnd(boolean bScriptTTS) {
        mEditTextMath.setMathModeEnd(bScriptTTS);
    }

    public boolean getBrailleMathMode() {
        return mEditTextMath.isCheckMath();
    }

    public boolean getMathMode() {
        return mEditTextMath.getActivityMathMode();
    }

    public void setImageContents(boolean flag) {
        if(flag) {
            mEditTextMath.setActivityMathMode(flag);
        } else {
            if(mEditTextMath.getImageContentsMode())
                mEditTextMath.setActivityMathMode(flag);
        }
        mEditTextMath.setImageContentsMode(flag);

        if(mEditTextMath.getImageContentsMode()) {
            mEditTextWord.setBullet("");
            mEditTextWord.setBulletCount(0);
        }
    }

    public boolean getImageContentsMode() {
        return mEditTextMath.getImageContentsMode();
    }

    public String getOmmlMathXml() {
        return mEditTextMath.getOmmlMathXml();
    }

    public String getOmmlMathXml(String sBrl) {
        return mEditTextMath.getOmmlMathXml(sBrl);
    }

    public String getTextMath() {
            return mEditTextMath.getTextMath();
    }

    // ********************* Math ***********************

    public void setEditOutput(EditOutput editoutput) {
        mEditOutput = editoutput;
    }

    public void sendDisplayData(HanOutputData data) {
        if (mContext != null) {
            HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
            if (hanDevice != null) {
                hanDevice.setLastHanOutputs(data.toArray());
            }
        }
        mEditOutput.sendDisplayData(mContext, this, data);
    }

    public String sendPlayTTS(String str, boolean clearMessage, boolean bNameTTS) {
        if (mContext != null) {
            HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
            if (hanDevice != null) {
                hanDevice.setLastHanOutput(new HanOutput(str, str, str, ""));
            }
        }
        return mEditOutput.sendPlayTTS(mContext, str, clearMessage, bNameTTS);
    }

    public String onReadingBookReader(String txt, int pos, int size, String[] path, int[] played_size, int flag) {
        if (mEditTextReading.isStoping())
            return "";
        mEditTextReading.setRePosition(pos);
        mEditTextReading.setTtsInfo(txt, pos, path, played_size, pos, size, flag);
        mEditTextReading.setTTS(mEditTextReading.getTtsInfo().getText());
        return mEditTextReading.playTTS(mEditTextReading.getTtsInfo().getTtsStr(), true, true);
    }

    public String onReadingBookReader(String txt, int state_braille, String[] path, int[] played_size, int flag) {
        if (mEditTextReading.isStoping())
            return "";
        mEditTextReading.setRePosition(0);
        mEditTextReading.setTtsInfo(txt, state_braille, path, played_size, state_braille, flag);
        mEditTextReading.setTTS(mEditTextReading.getTtsInfo().getText());
        return mEditTextReading.playTTS(mEditTextReading.getTtsInfo().getTtsStr(), true, true);
    }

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
    	InsetPasteData(msInsetData, false);
	}

    public void InsetPasteData(String msInsetData, boolean bMoveCursor) {
    	// Outside grade 2, a leading '#' mode sign may be dropped before inserting
    	if (getGrade() != 2) {
	    	if (mMask == 5) {
	    		if (msInsetData.length() > 0 && getBufferLength() > 0 && msInsetData.charAt(0) == '#') msInsetData = msInsetData.substring(1); 
			} else {
				if (msInsetData.length() > 1 && msInsetData.charAt(0) == '#') {
					boolean bChange = HimsEditSoundFunc.getInstance(mContext).getMode(mContext, msInsetData.charAt(1), mEditLanguage, mpFocusPos.x, msBrlData.toString(), getBrailleCodeValue());
					if(bChange) msInsetData = msInsetData.substring(1);
				}
			}
    	}
    	
    	insertBufferData(msInsetData.toCharArray());
    	mEditTextNotePad.setNotePadMarkPoint(mpFocusPos.x, mpFocusPos.x + msInsetData.length());
    	if(bMoveCursor) setCursorPosX( getCursorPosX() + msInsetData.length() );
       	
    	setDisplayCursorPos(fixedDisplayCursor());
	}

	public static enum MOVE_TYPE {
		MOVE_SENT,
		MOVE_LINE,
		MOVE_LINE_BY_SCROLL,
    	MOVE_WORD,
    	MOVE_CHAR
	}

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

    public void setBlockAll() {
    	mEditTextBlock.setBlock(true);
    	mEditTextBlock.setBlockAll(true);
    }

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
        return mEditTextTranslate.convertPosBrlToTxt(sTxt, pCaretPos, false);
    }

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
    	LOGGER.d("m_iDeleteChar = " + mEditTextDel.getSpaceDel());
    	return mEditTextDel.getSpaceDel();
    }

    public int getKeyboardVoice() {
    	return mEditTextOption.getKeyboardVoice();
    }

    public int onMove_Line_Bottom(boolean bOutput) {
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

    public boolean IsMoveAble(MOVE_TYPE moveType, boolean bDirection) {
    	return mEditTextMove.isMoveAble(moveType, bDirection);
    }

    public boolean IsMoveAble(MOVE_TYPE moveType, boolean bDirection, boolean bTypeCheck) {
    	return mEditTextMove.isMoveAble(moveType, bDirection, bTypeCheck);
    }
}
