package com.calnevo.han.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.key.keyboard.usb.HanChangeChar;
import com.calnevo.han.key.keyboard.usb.HanExtKeyboardListener;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanEnvironment;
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
import com.calnevo.han.widget.edittext.HanEditTextWord;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HanEditText extends EditText implements HanWidget {
	private static final String TAG = "HanEditText"; //$NON-NLS-1$

	/** Constant **/
	private static final boolean DEBUG = false;
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(DEBUG);
	private static final PoLog.Logger LOGGER_ALWAYS = new PoLog.Logger(TAG).setEnable(true);
	
	public enum MODE_LANGUAGE {
	    LANGUAGE_ENGLISH
	    , LANGUAGE_KOREA
	    , LANGUAGE_JAPAN
	    , LANGUAGE_EM_JAPAN
	}
	private MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;		// 입력 언어

	private String sSystemLanguage = "";    //System Language
	private String sProductLanguage = ""; //Product Language
	
	private int mCellCount = 32;
	private int mCellCountProduct = 32;	
	
	protected Context mContext;
	
    //handler message
    private final static int MESSAGE_SET_TEXT = 0;
    private final static int MESSAGE_CLEAR = 1;
    
    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
    
    /** option */
    private HanEditTextOption mEditTextOption;

    private boolean mbTTS = true;                       //option 
    private boolean mbBraille = true;                   //option 
    private boolean mbLCD = true;                       //option 
    private boolean mbSystem = false;
    private boolean mbBeepMode = true;
	private boolean mIsAttatchedDialog = false;
	private boolean mIsAnnounceEnabled = true;

	protected String sSaveFirstValue = ""; //입력 값 비교시 사용

	private boolean mbMultiLineEditBoxLyrics = false;	      //edit message 에서 멀티라인에식박스..

    /** read */
    private HanEditTextRead mEditTextRead;
    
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
    
    private int mMask = 15;      // help mode    
    private boolean mbNoDisplayControl = false;                         // default speed or default display control    
   
    /** translator */
    private HanBrailleTranslator mBrailleTranslator;    
    private HanBrailleTranslator mBrailleTranslatorControl;
    private HanBrailleTranslator mBrailleTranslatorGUIEdit;
    
    /** spell check */
    private String mchekSpell;
    private SpellCheckerSession mScs;
    private SpellCheckerSession.SpellCheckerSessionListener spellCheckerSessionListener
            = new SpellCheckerSession.SpellCheckerSessionListener() {
        @Override
        public void onGetSuggestions(SuggestionsInfo[] results) {
            LOGGER.d("onGetSuggestions");
        }

        // Optional sign, digits, optional dot and digits. "-3.5" and ".5" match; "1e5" and "1,000"
        // do not.
        private boolean isMathNumber(String str){
            boolean ns = false;
            if(str.matches("^[+-]?\\d*(\\.?\\d*)$")) {
                ns =  true;
            }
            return ns;
        }
        
        // Compares the trimmed word against each untrimmed line. A line with extra spaces never
        // matches, and any read failure, such as a missing file, yields false.
        public boolean checkDictionary(String sWord){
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
        
        // Alert level 1 plays the sound, 2 vibrates, and 3 does both. Any other value gives no
        // feedback.
        private void playRechargeSound() {
            LOGGER.d("playRechargeSound: ");
            initMediaPlayer();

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

        private static final String CUSTOM_DICTIONARY_TXT = "/storage/emulated/0/Download/CustomDictionary.txt";
        
        @Override
        public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        	
            LOGGER.d("onGetSentenceSuggestions: ");
            
            boolean spellCheck = true;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < results.length; ++i) {
                SentenceSuggestionsInfo ssi = results[i];
                String sItem = mchekSpell;
                
                //	두 글자 미만 또는 숫자 
                if(sItem.trim().length() < 2 || isMathNumber(sItem.trim())) {
                	break;
                }
                
                // A null entry or an empty sentence result counts as misspelled.
                if (ssi == null || ssi.getSuggestionsCount() == 0) {
                    spellCheck = false;
                }

                if(ssi != null){
                    for (int j = 0; j < ssi.getSuggestionsCount(); ++j) {
                        SuggestionsInfo si = ssi.getSuggestionsInfoAt(j);
                        int len = si.getSuggestionsCount();
                        // A word with no suggestions fails unless its attributes equal exactly
                        // RESULT_ATTR_IN_THE_DICTIONARY. Any extra flag alongside it still counts
                        // as a miss.
                        if(len == 0 && si.getSuggestionsAttributes() != SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY){
                            spellCheck = false;
                        }
                        for (int k = 0; k < len; ++k) {
                            sb.append(si.getSuggestionAt(k));
                            // The typo flag belongs to the whole SuggestionsInfo, so one flagged
                            // entry with any suggestion fails the check.
                            if((si.getSuggestionsAttributes()& SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO)
                                    == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
                                spellCheck = false;
                            }
                            sb.setLength(0);
                        }
                    }
                }
            }
            // The custom dictionary is read only when the checker reports a miss. A word listed
            // there silences the alert.
            if(!spellCheck && !(checkDictionary(mchekSpell))){
                playRechargeSound();
            }
            // Cleared after every callback so the next request starts from an empty word.
            mchekSpell = "";
        }
    };

    private HanExtKeyboardListener mExtKeyboardListener = new HanExtKeyboardListener() {
        @Override
        public void onExtKeyboardEventListener(int eventType, int key, int repeat, boolean readChar) {
            // A repeat of 2 processes the key twice: first silently, then it falls through as 1 so
            // the second pass may read the character. Any other repeat value is ignored.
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
			return mEditTextLangArabic.isArabEngMode();
		}
    };

    /**
     * MESSAGE_SET_TEXT expects a "SetText" string in the bundle and reuses the saved buffer type.
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LOGGER.d("handleMessage: ");
            if (msg.what == MESSAGE_SET_TEXT) {
                setText(msg.getData().getString("SetText"), mBufferType);
            } else if (msg.what == MESSAGE_CLEAR) {
                SetGUIEdit();
                if (mMask == 10 || mMask == 14 || mMask == 16 || mMask == 17 || mMask == 18) {
                    // The date/time announcement is a one-shot: the flag is reset right after
                    // speaking so the next clear message stays silent.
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
    protected boolean mbReadOnly;
    private boolean mbGetText = false;
    private boolean mbSetTextBrl = false;
    private boolean mbActivityOverWriteMode = false;
    protected boolean mbEditTextClearMode = true;
    private int miBrlCursor;
    private int miBrlCursorOver;
    
    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<StringBuffer>();    
    
    protected StringBuffer msBrlData = new StringBuffer();            //brl data
    protected StringBuffer msBrlDataFirst = new StringBuffer();    
    protected ArrayList<Integer> mLineOffset = new ArrayList<Integer>();
    private StringBuilder msPrevAllLine;
    private StringBuilder msNextAllLine;

    protected int mBrailleCode;
    private int mDisplayGradeOfBrl;
    private int mDisplayGradeOfBrlSave;
    private int mDeleteCount = 0;
    private int mInsertCount = 0;
    private int nSaveKeyResult = 1;    
    private Point mpFocusPos = new Point(0, 0);         
    private boolean mbNewPara = false;    
    
    private boolean mbDisplayCursor = true;	//2d key로 cursor 숨기기
    private boolean mbGetChangeData = false;     
    private boolean mbFileManager = false;
    protected boolean mbInputFilenameMode = false;
    private MediaPlayer mp;
    private boolean  mDesmos = false;

    private int mnSaveUSBKeyData = 0;

    private int mnCurrentLine = -1;
    private int mnTextBufferSize = -1;
    private EditOutput mEditOutput = new HanEditOutput();

    /**
     * Mini products show 20 braille cells instead of 32.
     */
    public HanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        if (HimsCommonFunc.isMiniProduct(context)){
        	mCellCount = 20;
        	mCellCountProduct = 20;
        }
        
        // Both languages are read once here. Every later language branch in this class relies on
        // these copies.
        sSystemLanguage = HimsCommonFunc.getLanguage(mContext);
        sProductLanguage = HanEnvironment.getProductRegion();
        
		// initialize
		mBrailleCode = getBrailleCode();
		mDisplayGradeOfBrlSave = getViewInputGrade();
     }    

    /**
     * check global option 
     * - this is usb keyboard mode
     * - ASCII Grade 모드 일때 한글/점자 그레이드 강제로 변경 
     */
	public void change2AsciiCuzQWERTY(){
		// The option is written first and the cached copy dropped afterwards, so the next read
		// sees grade 0 rather than the old cached value.
		if(HimsCommonFunc.isUseASCIIGrade1Grade2(mContext) ||
				HimsCommonFunc.isUseASCIIGrade1(mContext)){			
			if(getGrade() != 2){ //if this is not U.S ASCII grade2 mode
				String msg = mContext.getString(R.string.TSK_MSG_USBKEYBOARD_ASCII);
				HanApplication.getInstance(mContext).getHanDevice().displayAndPlayTTS(msg, true);

				try{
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
	 * Returns true only for Caps Lock and Num Lock, after announcing the new state. Focus is then
	 * re-announced: by broadcast in the word processor, or directly otherwise.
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
     * Only a "ja" system language does anything here. The Japanese helper is notified on both gain
     * and loss of focus. Input mode and braille table are reset only on gain, before the framework
     * handles the change.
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
	 * The order of creation matters. The Japanese helper must exist before the translator, whose
	 * table listener forwards into it. initEditText needs Word, Option, France and FindReplace
	 * already built. Every helper created after it is still null while it runs.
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
        // Table updates from this translator are forwarded to the Japanese helper. The other two
        // translators get no such listener.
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

		// The Word helper must exist before consumeLockKeyEvent, which asks it whether the word
		// processor is active.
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
	    
	    this.mEditTextWord.setWordProcessor(false);
	    mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
	    // The language is chosen once from the system language: "ko" gives Korea, "ja" gives
	    // Japan, and anything else stays English. LANGUAGE_EM_JAPAN is never chosen here.
	    if (sSystemLanguage.equals("ko")) {
	    	mEditLanguage = MODE_LANGUAGE.LANGUAGE_KOREA;
        } else if (sSystemLanguage.equals("ja")) {
        	mEditLanguage = MODE_LANGUAGE.LANGUAGE_JAPAN;
        }
	    	    
	    // Math mode is enabled only for "en", "ar" and "da".
	    mEditTextMath.setUseMathMode(sSystemLanguage.equals("en")||sSystemLanguage.equals("ar")||sSystemLanguage.equals("da")?true:false);
    } //end onFinishInflate

    /**
     * Grade 2 is forced when the French helper is in ASCII mode. Otherwise the display grade
     * applies. The saved view input grade is refreshed afterwards so it matches the current
     * setting.
     */
    private void initEditText() {
    	HimsEditSoundFunc.getInstance(mContext).initTable();
		// editText 설정
		if (mEditTextLangFrance != null && mEditTextLangFrance.isAsciiMode()) {
			SetReadingGrade(2);
		} else {
			SetReadingGrade(getDisplayGradeofBrl());
		}
		setCursorVisible(false);
		mDisplayGradeOfBrlSave = getViewInputGrade();

		setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditTextReading.makeTTSEventListener();
		if(null != mEditTextFindReplace)
			mEditTextFindReplace.setCallback();
		// option 설정 정보 읽기
		this.mEditTextOption.loadOption();

		// This also registers this view's key listener globally. The listener looks up the Korean
		// and Arabic helpers only when an event arrives.
		setPrivateImeOptions("HanEditText");
		// 물리키 입력 콜백 지정
		HanChangeChar.getInstance().setExtKeyboardListener(mExtKeyboardListener);
    }    

    /**
     * The session and player are released and nulled before super, so a later onFinalized skips
     * them. Only this path also destroys the full reading device.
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
    	
    	super.onDetachedFromWindow();
    }
    
    /**
     * Safe to call after detaching: both resources are null-checked and cleared, so nothing is
     * closed twice.
     */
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

	/**
	 * Branches are tried in priority order: control type 5 reads the ECB title, multi-line lyrics
	 * output the line, and non-clear mode reads the line. Only after those does the first-focus
	 * announcement run.
	 */
	private void dispatchPopulateAccessibilityEventRead() {

		if(mnCtlType == 5) {
			mEditTextECB.onFocusTitle();
		}else if(mbMultiLineEditBoxLyrics) {
			mEditTextOutput.outputLine(true);
		}else if ( !mbEditTextClearMode ) {
			getEditTextRead().onReadLine();
		}else {
			// For masks 16 and 18, output is disabled only around setFocusedFirstTime and restored
			// before the announcement.
			if ( mMask == 16 || mMask == 18 ) setOutputMode(false);
			mEditTextOutput.setFocusedFirstTime();
			if ( mMask == 16 || mMask == 18 ) setOutputMode(true);
			mEditTextOutput.announceFocusedItem(true);
		}
	}
}
