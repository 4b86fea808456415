package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.JapanCheckWord;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.Locale;

public class HanEditTextRead extends HanEditTextInputType {
    private static final String TAG = "HanEditTextRead";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);


    // ===========================================================
    // Constants
    // ===========================================================
    public enum READ_CHAR_TYPE{
        NONE,
        ONE_TYPE,
        CHAR_PONETHIC,
    }

    // ===========================================================
    // Fields
    // ===========================================================
    private READ_CHAR_TYPE mCharMode = READ_CHAR_TYPE.NONE;
    private READ_CHAR_TYPE mWordMode = READ_CHAR_TYPE.NONE;

    // ===========================================================
    // Constructors
    // ===========================================================
    public HanEditTextRead(Context context, HanEditText editText) {
        super(context, editText);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public void initReadCharMode() {
        mCharMode = READ_CHAR_TYPE.NONE;
    }

    public void changeReadChar(){
        if(mCharMode == READ_CHAR_TYPE.NONE){
            mCharMode = READ_CHAR_TYPE.ONE_TYPE;
        }else if(mCharMode == READ_CHAR_TYPE.ONE_TYPE){
            mCharMode = READ_CHAR_TYPE.CHAR_PONETHIC;
        }else if(mCharMode == READ_CHAR_TYPE.CHAR_PONETHIC){
            mCharMode = READ_CHAR_TYPE.ONE_TYPE;
        }
    }

    public READ_CHAR_TYPE getCharMode() {
        return mCharMode;
    }

    public void setCharMode(READ_CHAR_TYPE mCharMode) {
        this.mCharMode = mCharMode;
    }

    public void initChangeReadWord(){
        mWordMode = READ_CHAR_TYPE.NONE;
    }

    public void changeReadWord(){
        if(mWordMode == READ_CHAR_TYPE.NONE){
            mWordMode = READ_CHAR_TYPE.ONE_TYPE;
        }else if(mWordMode == READ_CHAR_TYPE.ONE_TYPE){
            mWordMode = READ_CHAR_TYPE.CHAR_PONETHIC;
        }else if(mWordMode == READ_CHAR_TYPE.CHAR_PONETHIC){
            mWordMode = READ_CHAR_TYPE.ONE_TYPE;
        }
    }

    public READ_CHAR_TYPE getWordMode() {
        return mWordMode;
    }

    public void setWordMode(READ_CHAR_TYPE mWordRead) {
        this.mWordMode = mWordRead;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void onReadParagraph(){
        String sParagraph = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
        mEditText.getEditTextOutput().onOutputTTSChar(sParagraph);
    }

    public void onReadSentence(){
        if (mEditText.getEditTextLangFrance().isFranceComputerBraille() || mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            //프랑스/일본어 경우에는 원본 데이터를 그대로 사용한다.
            mEditText.getEditTextSentence().parsingSentence(mEditText.getBrlDataOriginal().toString());
        } else{
            mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
        }

        if(mEditText.getEditTextSentence().getSentenceSize() == 0){
            onReadParagraph();
            return;
        }

        mEditText.getEditTextSentence().checkCurrentSentencePos();
        String sSentence = mEditText.getEditTextSentence().getSentence(mEditText.getEditTextSentence().getCurrSentenceIdx());
        mEditText.getEditTextOutput().onOutputTTSChar(sSentence);
    }

    public void onReadLine() {
        mEditText.getEditTextOutput().onOutputTTSChar(getReadLine());
    }

    /**
     * 줄정보 음성출력.
     * @param bNoTTS 음성출력여부를 나타낸다.
     */
    public void onReadLine(boolean bNoTTS) {
        if(bNoTTS){
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }else {
            mEditText.getEditTextOutput().onOutputTTSChar(getReadLine());
        }
    }

    /**
     * 현재 커서 위치의 라인 정보를 읽어온다.
     * @return
     */
    public String getCurrentLine() {
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        String sLine;
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {            //일본어일 경우 처리
            sLine = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
        } else {
            sLine = mEditText.getWordWrapLineText(iLine);
            sLine = mEditText.getEditTextTranslate().brlToStr(sLine);
        }
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        return sLine;
    }

    /**
     * 음성위해 리턴값을 별도 분리함
     * @return
     */
    public String getReadLine() {
        LOGGER.d("onReadLine() mEditText.getCursorPosX()=" + mEditText.getCursorPosX());
        String sLine = getCurrentLine();
        if (mEditText.getMask() == 19 && mEditText.getEditTextOption().getPassword() == 1) {
            StringBuilder sPass = new StringBuilder();
            for (int i = 0; i < sLine.length(); i++) {
                sPass.append("*");
            }
            sLine = sPass.toString();
        }

        if (mEditText.getBrlDataOriginal().length() == 0) {
            sLine = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);
        }
        return sLine;
    }

    /**
     * 문자 데이터가 히라가나나 가타가나 일경우 문자읽기, 음성일때 해석함
     * @param sBuffer
     * @param bAlways 무조건 읽기여부.
     * @return
     */
    private String changeJapanCharacter(String sBuffer, boolean bAlways){
        String sData;
        if (JapanCheckWord.is30C3(sBuffer)) {
            sData = JapanCheckWord.translateSmallKatakana(sBuffer);
        } else if (JapanCheckWord.is03063(sBuffer)) {
            sData = JapanCheckWord.translateSmallHiragana(sBuffer);
        } else if (JapanCheckWord.isSmallHiragana(sBuffer)) {
            sData = "小さい " + JapanCheckWord.translateSmallHiragana(sBuffer);
        } else if (JapanCheckWord.isSmallKatakana(sBuffer)) {
            sData = "カタカナ小さい " + JapanCheckWord.translateSmallKatakana(sBuffer);
        } else if (JapanCheckWord.isSmallKatakanaDarkSpot(sBuffer)) {
            sData = "ウに濁点の " + sBuffer;
        } else if (JapanCheckWord.isKatakana(sBuffer)) {
            sData = "カタカナ " + sBuffer;
        } else if (JapanCheckWord.isNumberAndLowerCase(sBuffer)) {
            sData = "全角 " + sBuffer;
        } else if (sBuffer.length() == 1 && JapanCheckWord.isSingleByteKatakana(sBuffer.charAt(0))) {
            sData = "半角 " + sBuffer;
        } else if(bAlways){
            sData = mEditText.getBrailleTranslate().getKanjiCharDescription(sBuffer);
        } else {
            boolean bJapanWord = false;
            for (int nCount = 0; nCount < sBuffer.length(); nCount++) {
                if (!mEditText.getEditTextLangJapan().isJapanFunction(sBuffer.charAt(nCount))) {
                    bJapanWord = true;
                } else {
                    break;
                }
            }
            if (bJapanWord) {
                sData = mEditText.getBrailleTranslate().getKanjiCharDescription(sBuffer);
            } else{
                sData = sBuffer;
            }
        }
        return sData;
    }

    /**
     * 일본어일 경우 단어 읽기 설명 변환 함.
     * @param sWord
     * @return 일본어 음성 읽기 모드일 경우 설명 문자열을 리턴해줌.
     */
    public String onReadJapanChar(String sWord) {
        if (sSystemLanguage.equals("ja") && getCharMode() == READ_CHAR_TYPE.CHAR_PONETHIC) {
            sWord = changeJapanCharacter(sWord, false);
            if (mEditText.getEditTextOption().getVoiceOption() == 0) {
                mEditText.getEditTextOutput().voiceOffSyncDisplay(sWord);
            }
        }
        return sWord;
    }

    /**
     * 입력된 정보중 1단어 읽기.
     */
    public void onReadWord() {
        onReadWord(true);
    }

    /**
     * 입력된 정보중 1단어 읽기.
     * @param bUseBeep 경고음 사용여부.
     */
    public void onReadWord(boolean bUseBeep) {
        String sWord;
        sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX());        //단어 정보 가져오기
        if (bUseBeep && sWord.isEmpty()) {
            mEditText.notifyBeep(null);
        }

        if (sSystemLanguage.equals("ja")) {
            String sChangeWord = onReadJapanChar(sWord);
            if (!sChangeWord.equals(sWord)) {
                mEditText.getEditTextOutput().displayAndPlayTTS(sChangeWord, false);
                return;
            }
        } else if (getWordMode() == READ_CHAR_TYPE.CHAR_PONETHIC) {
            StringBuffer sCurrentWord = new StringBuffer();
            for (int nCount = 0; nCount < sWord.length(); nCount++) {
                sCurrentWord.append(sWord.charAt(nCount));
                sCurrentWord.append(" ");
            }
            sWord = sCurrentWord.toString();
        }
        mEditText.getEditTextOutput().onOutputTTSChar(sWord);
    }

    /**
     * 문자 읽기 키를 누루면 문자정보 음성출력.
     */
    public void onReadChar() {
        LOGGER.d("onReadChar(): msBrlData = " + mEditText.getBrlDataOriginal());
        String sBuffer = mEditText.getBrlDataOriginal().toString();
        String sWord = "";

        if (!sSystemLanguage.equals("ja")) {
            sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX());        //단어 정보 가져오기
            if (sWord.length() == 0) {
                if (mEditText.getCursorPosX() > -1 && mEditText.getBrlDataOriginal().length() > 0 &&
                        mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ') {
                    sWord = " ";
                } else {
                    mEditText.notifyBeep(null);
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                    return;
                }
            }
        }

        //라인 마지막일경우.
        if (mEditText.getCursorPosX() == sBuffer.length()) {
            mEditText.notifyBeep(null);
            if(mEditText.getImageContentsMode()){
                mEditText.getEditTextOutput().onOutputTTSChar(getReadLine());  //해당 라인 돈보이기 데이터 음성출력.
            }else {
                mEditText.getEditTextOutput().onOutputTTSChar("");
            }

            return;
        }

        boolean bPuncuation = false;
        boolean bUndifine = false;
        if (sSystemLanguage.equals("ko")) {
            if ((mEditText.getBrlDataOriginal().length() > 0) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6')) {
                sBuffer = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mEditText.getCursorPosX() + 3));
            } else if (mEditText.getWordprocessor() && (mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()) && (mEditText.getBrlDataOriginal().length() > 0) && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d8') {
                bUndifine = true;
                sBuffer = HimsEditSoundFunc.getUndefineString(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 2));
            } else if ((mEditText.getBrlDataOriginal().length() > 0) && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00af') {
                sBuffer = "삼 사";
            } else{
                sBuffer = mEditText.getEditTextOutput().getCurrentChar();
                String ch = String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
                if (sBuffer.trim().isEmpty() && !ch.trim().isEmpty()) {
                    sBuffer = ch;
                }

                if (HanEditTextUtil.isSensePunctuation(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()))) {
                    bPuncuation = true;
                }
            }
        } else if (mEditText.getEditTextLangArabic().isArabicFunction()) {      // 아랍 언어일 경우
            boolean isEnglish = HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
            sBuffer = mEditText.getBrailleTranslate().outputArabCharTTS(String.valueOf(sBuffer.charAt(mEditText.getCursorPosX())), mEditText.getGrade(), mEditText.getBrailleCodeValue(), isEnglish);
        } else if (sSystemLanguage.equals("ja")) {                        // 일본어 언어일 경우
            sBuffer = String.valueOf(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
        } else {
            String ch = String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
            if (sWord.indexOf('#') != -1) {
                if (ch.charAt(0) == mEditText.getEditTextTimeAndDate().getNumberSign()) {
                    sBuffer = "#";
                } else {
                    sBuffer = mEditText.getEditTextTranslate().brlToStr("#" + ch);
                }
            } else if (sWord.trim().length() == 1) {
                if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '.') {
                    sBuffer = HimsEditSoundFunc.getInstance(mContext).getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 0, mEditText.getGrade(), mEditText.getBrailleCodeValue(), mEditText.getLanguage(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().toString(), mEditText.getMask());
                } else {
                    sBuffer = mEditText.getEditTextTranslate().brlToStr(ch);
                }
            } else if (HanEditTextUtil.isLowerEnglish(ch.charAt(0))) {
                sBuffer = ch;
            } else {
                sBuffer = mEditText.getEditTextOutput().getCurrentChar();
                if (sBuffer.trim().isEmpty() && !ch.trim().isEmpty()) {
                    sBuffer = ch;
                }
            }
        }

        // 양식문자(FF) 읽기 처리
        if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\f') {
            bUndifine = true;
        }

        // 빈 문자일 때 음성 출력 해 주도록 함.
        if (!sBuffer.equals("\n") && sBuffer.trim().isEmpty()) {
            // 빈 문자 시 문자열로 출력 해 주도록 함.
            if (sBuffer.equals("\t")) {            // Tab Character
                sBuffer = mContext.getString(R.string.COMMON_FMD_FORM_TAB);
                bUndifine = true;
            } else if (sBuffer.equals("\f")) {      // FF_Character
                sBuffer = (mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR12));
                bUndifine = true;
            } else if (sBuffer.equals("\u000b")) {      // VT_Character
                sBuffer = (mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR11));
                bUndifine = true;
            } else {
                sBuffer = mContext.getString(R.string.COMMON_EDIT_SPACE);
            }
        }

        if (getCharMode() == READ_CHAR_TYPE.CHAR_PONETHIC &&(!sBuffer.equals(" ")) && sBuffer.trim().length() == 1 && !bPuncuation && !bUndifine) {
            String sData = sBuffer;
            sData = sData.toLowerCase();           //영문 대문자 체크하여 소문자로 변경
            if (HanEditTextUtil.isLowerEnglish(sData.charAt(0))) {
                sData = HimsEditSoundFunc.getInstance(mContext).getStringEnglish(mContext, sData.charAt(0) - 'a');
            } else if (sSystemLanguage.equals("ko")) {
                if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6') {
                    sData = mEditText.getEditTextLangKorea().getChinaStrokeCountData(sBuffer);
                } else {
                    sData = HimsEditSoundFunc.getInstance(mContext).getKoreaPhonetic(sBuffer);
                }
            } else if (sSystemLanguage.equals("ja")) {
                if (!mEditText.getEditTextLangJapan().isJapanFunction(sData.charAt(0))) {
                    String sData1 = changeJapanCharacter(sBuffer, true);
                    mEditText.getEditTextOutput().displayAndPlayTTS(sData1, false);
                    return;
                }
            } else if (sSystemLanguage.equals("hr") || sSystemLanguage.equals("en")) {
                switch (sData) {
                    case "č":
                        sData = mContext.getString(R.string.WRD_MSG_EXTBUHO_ASC_200);
                        break;
                    case "ć":
                        sData = mContext.getString(R.string.WRD_MSG_EXTBUHO_ASC_198);
                        break;
                    case "đ":
                        sData = mContext.getString(R.string.WRD_MSG_EXTBUHO_ASC_208);
                        break;
                    case "š":
                        sData = mContext.getString(R.string.WRD_MSG_EXTBUHO_ASC_138);
                        break;
                    case "ž":
                        sData = mContext.getString(R.string.WRD_MSG_EXTBUHO_ASC_142);
                        break;
                }
            }

            if(!sData.isEmpty()){
                sBuffer = sData;
            }

            if (mEditText.getEditTextOption().getVoiceOption() == 0) {
                mEditText.getEditTextOutput().voiceOffSyncDisplay(sBuffer);
            }
        }

        if (sSystemLanguage.equals("ko") && (getCharMode() != READ_CHAR_TYPE.CHAR_PONETHIC) && (sBuffer.trim().length() == 1) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6')) {
            String sData = mEditText.getEditTextLangKorea().getChinaMeanData(sBuffer);
            if (!sData.isEmpty()) {
                sBuffer = sData;
                if (mEditText.getEditTextOption().getVoiceOption() == 0) {
                    mEditText.getEditTextOutput().voiceOffSyncDisplay(sBuffer);
                }
            }
        }

        if((bPuncuation || bUndifine) && mEditText.getEditTextOption().getVoiceOption() == 0 ){// 음성끄기일경우 닷크 설명을 음성출력
            mEditText.getEditTextOutput().voiceOffSyncDisplay(sBuffer);
        }

        mEditText.getEditTextOutput().onOutputTTSChar(sBuffer);
    }

    /**
     * 문자/단어 읽기 모드 초기화, 변경처리,
     * @param keyCode
     */
    public void onBrailleKeyPrevious(int keyCode){
        if (sSystemLanguage.equals("ja")) {
            if (keyCode == 43008 || keyCode == 74752) {
                changeReadChar();
            }
        } else {
            if (keyCode == 74752) {
                changeReadChar();
            } else if (keyCode == 43008) {
                changeReadWord();
            } else {
                setCharMode(HanEditTextRead.READ_CHAR_TYPE.NONE);
                setWordMode(HanEditTextRead.READ_CHAR_TYPE.NONE);
            }
        }
    }

    /**
     * 일본어 입력 모드일 경우 일본어 입력기 초기화해줌.
     */
    private void initJapanIME(){
        if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode()){//일본어일 경우만 처리한다.
            JpnImeProcess.getInstance().initJpnInputMode();
        }
    }

    /**
     * 읽기 키 처리 수행함.
     * @param keyCode
     * @return 처리결과 1:정상처리 , 3:기능동작안함
     */
    public int onBrailleKey(int keyCode){
        switch (keyCode){
            case 28672:              //커서가 위치한 줄 읽기 다시 읽기 키
                if(mEditText.getControlMultiLine()){
                    onReadLine();                   //현재 줄 읽기.
                } else{
                    int mask = mEditText.getMask();
                    if(mask == 5 || mask == 15 || mask == 19 ||
                            mask == 21 || mask == 22){
                        onReadLine();                   //현재 줄 읽기.
                    }else {
                        mEditText.getEditTextOutput().announceFocusedItem(false);
                    }
                }

                initJapanIME();
                break;
            case 43008:                 // 단어 다시읽기
                onReadWord();
                initJapanIME();
                break;
            case 74752:                 // 문자 다시 읽기
                onReadChar();
                initJapanIME();
                break;
            case 109568:
                onReadParagraph();
                initJapanIME();
                break;
            case 126976:
                onReadSentence();
                initJapanIME();
                break;
            default:
                return 3;
        }
        return 1;
    }
}
