package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.Editable;
import android.widget.EditText;

import com.calnevo.han.HanSettings;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextECB;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;

/**
 * Accessibility edittext
 *
 */
public class HanEditText extends EditText implements HanWidget {

    private static final PoLog.Logger LOGGER = new PoLog.Logger("HanEditText").setEnable(false);
    private static final PoLog.Logger LOGGER_ALWAYS = new PoLog.Logger("HanEditText").setEnable(true);
	
    private HanEditTextReading mEditTextReading;
    private HanEditTextWord mEditTextWord;
    private HanEditTextOption mEditTextOption;
    private HanEditTextNotePad mEditTextNotePad;
    private HanEditTextBlock mEditTextBlock;
    private HanEditTextECB mEditTextECB;
    private HanEditTextTranslate mEditTextTranslate;
    private HanEditTextLangFrance mEditTextLangFrance;
    private HanEditTextLangArabic mEditTextLangArabic;
    private HanEditTextLangJapan mEditTextLangJapan;
    
    
    public enum MODE_LANGUAGE {        
        LANGUAGE_ENGLISH,
        LANGUAGE_KOREA,
        LANGUAGE_JAPAN,
        LANGUAGE_EM_JAPAN
    }
    
    private MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
    private boolean mbMultiLineEditBoxLyrics;
    private String sSystemLanguage = "";
    
    // 편집 종류.
    protected int mnCtlType = 4;
    
    private int miBrlCursor;         // 글자 커서를 기억하고 있다.
    
    // 컨트롤 구분 속성값 for Android
    private int mMask = 15;
    private boolean mbGetText = false;
    private boolean mbSetTextBrl = false;
	
    // *****************************************************************************************
    // WordWrap을 위한 데이터 변수들
    // *****************************************************************************************
    private boolean mbActivityOverWriteMode = false;

    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<StringBuffer>();  // 각줄별 데이터 저장 버퍼
    protected StringBuffer      msBrlData = new StringBuffer();              // 전체 데이터 버퍼
    protected ArrayList<Integer> mLineOffset = new ArrayList<Integer>();

    private Point               mpFocusPos = new Point(0, 0);              // 커서 위치, x:brl, y:줄번호
    private boolean 			mbGetChangeData = false;
    protected Context mContext;
    
    private int mDisplayGradeOfBrlSave;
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
					Editable sReturn = Editable.Factory.getInstance().newEditable("");
					return sReturn;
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
    
    
    
}
