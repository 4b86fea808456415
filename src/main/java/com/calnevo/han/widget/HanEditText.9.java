package com.calnevo.han.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import com.calnevo.han.key.japankeytable.JpnBrailleTable;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanJapanEmComposingText;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.edittext.EditOutput;
import com.calnevo.han.widget.edittext.HanEditOutput;
import com.calnevo.han.widget.edittext.HanEditTextECB;
import com.calnevo.han.widget.edittext.HanEditTextFindReplace;
import com.calnevo.han.widget.edittext.HanEditTextInput;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextLangKorea;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import com.calnevo.han.widget.interfaces.JapanEMCompleteListener;

/**
 * Editor widget that hands each feature area to its own helper object: input, find/replace,
 * reading, history, Korean, Japanese, French, words, math, translation and sentences. Apart from
 * the methods that check for null, a delegate is used without a null check, so it must be set
 * before its methods are called.
 */
public class HanEditText extends EditText implements HanWidget {

    // Attribute
    protected Context mContext;
    /**
     * Starts true. setFileNameCursorPos needs this flag and mbInputFilenameMode both true before
     * it moves the cursor.
     */
    protected boolean mbEditTextClearMode = true;

    private boolean mbFileManager = false;
    protected boolean mbInputFilenameMode = false;

    private HanEditTextInput mEditTextInput;
    private HanEditTextFindReplace mEditTextFindReplace;
    private HanEditTextReading mEditTextReading;
    private HanEditTextECB mEditTextECB;
    private HanEditTextLangKorea mEditTextLangKorea;
    private HanEditTextLangJapan mEditTextLangJapan;
    private HanEditTextWord mEditTextWord;
    private HanEditTextLangFrance mEditTextLangFrance;
    private HanEditTextMath mEditTextMath;
    private HanEditTextTranslate mEditTextTranslate;
    private HanEditTextSentence mEditTextSentence;

    private boolean mDesmos = false;

    /**
     * Defaults to a HanEditOutput so display and TTS output work without any setup. setEditOutput
     * can replace it.
     */
    private EditOutput mEditOutput = new HanEditOutput();

    public String onChangeCaps(boolean bMathKey) {
        return mEditTextInput.onChangeCaps(bMathKey);
    }

    public boolean onFind(String sText, boolean bDirect, boolean bMatch, boolean bCaps) {
        return mEditTextFindReplace.onFind(sText, bDirect, bMatch, bCaps);
    }

    /**
     * This overload also passes whether this is the first search, so the helper can tell a new
     * search from a repeated one.
     */
    public boolean onFind(String sFindText, boolean bFoward, boolean bMatch, boolean bCaps, boolean bIsFirstTime) {
        return mEditTextFindReplace.onFind(sFindText, bFoward, bMatch, bCaps, bIsFirstTime);
    }

    /**
     * bRange and bTTS are passed through unchanged. Their meaning is defined by
     * HanEditTextFindReplace.onReplace.
     */
    public boolean onReplace(String sFindText, String sReplaceText, boolean bDirection, boolean bMatchCase,
            boolean bRange, boolean bTTS) {
        return mEditTextFindReplace.onReplace(sFindText, sReplaceText, bDirection, bMatchCase, bRange, bTTS);
    }

    // ******************************************************************************
    // reading
    // ******************************************************************************
    public boolean IsReadingMode() {
        // Reports whether the reading helper has a reading in progress.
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

    /**
     * Unlike most Japan delegates in this class, this call tolerates a null mEditTextLangJapan and
     * reports false instead of calling through.
     */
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

    /**
     * The steps run in this order: create the dialog, start the service, then attach the listener.
     * The listener goes on whatever getJapanNewEmDialog returns after setJapanNewIMEDialog, so it
     * is attached to the newly created dialog. Every dismiss, with its status and key event, is
     * passed to workJapanEmDialog1.
     */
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

    /**
     * The flag is stored first because setFileNameCursorPos reads mbInputFilenameMode to decide
     * whether to move the cursor.
     */
    public void setClearModeFileName(boolean flag) {

        mbInputFilenameMode = flag;
        setFileNameCursorPos();
    }

    /**
     * Only stores the flag. It does not affect clear mode or cursor placement here.
     */
    public void setFileManager(boolean bClear) {
        mbFileManager = bClear;
    }

    public boolean getFileManager() {
        return mbFileManager;
    }

    /**
     * Moves the cursor to just before the file extension, but only while both clear mode and
     * file-name input mode are on; otherwise it does nothing. The name is cut at the last '.', so
     * "my.report.txt" keeps "my.report". A name with no '.' leaves the cursor where it is. A
     * leading-dot name such as ".cfg" cuts to "" and puts the cursor at 0.
     */
    public void setFileNameCursorPos() {

        if (mbEditTextClearMode && mbInputFilenameMode) {
            String strName = getText().toString();
            if (strName.lastIndexOf('.') > -1) {
                strName = strName.substring(0, strName.lastIndexOf('.'));

                // In Japan default input mode the cursor offset is the character count:
                // "report.txt" gives 6. Otherwise the offset is the length of the string strToBrl
                // returns for the cut name, so the count can differ from 6.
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

    /**
     * Only stores the flag. Nothing in this class reads it except isDesmosMode.
     */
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

    /**
     * Uses the shared HanEditTextUtil check, so it does not depend on any helper of this instance.
     */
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

    /**
     * A null mEditTextWord is reported as not braille mode. The other word delegates call through
     * without this check.
     */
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
        // The braille pattern goes to the Korean punctuation handler. bEngAllow is passed through
        // unchanged, and the return value is whatever that handler reports.
        return mEditTextLangKorea.koreaPunctuationKeyProcess(nBrlPattern, bEngAllow);
    }

    public HanEditTextLangKorea.UNDEFINE_TYPE getUndefineMode() {
        return mEditTextLangKorea.getUndefineMode();
    }

    public void setEnglishOnlyMode(boolean flag) {
        mEditTextLangKorea.setEnglishOnlyMode(flag);
    }

    /**
     * True only when the punctuation setting is 0 and the save-last-value option is on. Any other
     * punctuation value, or the option being off, gives false.
     */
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

    /**
     * This reads activity math mode, which setImageContents can change. getBrailleMathMode reads
     * the separate isCheckMath state instead.
     */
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

        // While image contents mode is on, the word-processor bullet is reset to an empty string
        // with a count of 0.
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

    /**
     * Before the data is forwarded, it is stored on the device as the last outputs. That step is
     * skipped when there is no context or no device. The data is still always forwarded to
     * mEditOutput.
     */
    public void sendDisplayData(HanOutputData data) {
        if (mContext != null) {
            HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
            if (hanDevice != null) {
                hanDevice.setLastHanOutputs(data.toArray());
            }
        }
        mEditOutput.sendDisplayData(mContext, this, data);
    }

    /**
     * The spoken string is also recorded on the device as the last output, using the same text for
     * the first three fields and an empty fourth. As in sendDisplayData, a missing context or
     * device skips only the recording, never the playback.
     */
    public String sendPlayTTS(String str, boolean clearMessage, boolean bNameTTS) {
        if (mContext != null) {
            HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
            if (hanDevice != null) {
                hanDevice.setLastHanOutput(new HanOutput(str, str, str, ""));
            }
        }
        return mEditOutput.sendPlayTTS(mContext, str, clearMessage, bNameTTS);
    }

    /**
     * Returns "" without touching any reading state while a stop is in progress. Otherwise the
     * restart position is set to pos, the TTS info is built (pos is passed twice), its text is
     * loaded, and its TTS string is played. The result of playTTS is returned.
     */
    public String onReadingBookReader(String txt, int pos, int size, String[] path, int[] played_size, int flag) {
        if (mEditTextReading.isStoping())
            return "";
        mEditTextReading.setRePosition(pos);
        mEditTextReading.setTtsInfo(txt, pos, path, played_size, pos, size, flag);
        mEditTextReading.setTTS(mEditTextReading.getTtsInfo().getText());
        return mEditTextReading.playTTS(mEditTextReading.getTtsInfo().getTtsStr(), true, true);
    }

    /**
     * Same flow as the overload above, but the restart position is always 0 and state_braille
     * fills both of the slots that pos fills there.
     */
    public String onReadingBookReader(String txt, int state_braille, String[] path, int[] played_size, int flag) {
        if (mEditTextReading.isStoping())
            return "";
        mEditTextReading.setRePosition(0);
        mEditTextReading.setTtsInfo(txt, state_braille, path, played_size, state_braille, flag);
        mEditTextReading.setTTS(mEditTextReading.getTtsInfo().getText());
        return mEditTextReading.playTTS(mEditTextReading.getTtsInfo().getTtsStr(), true, true);
    }
}
