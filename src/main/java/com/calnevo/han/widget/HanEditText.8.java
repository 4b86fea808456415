package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.EditText;
import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextDel;
import com.calnevo.han.widget.edittext.HanEditTextECB;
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
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextRead;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;
import java.util.Locale;

public class HanEditText extends EditText implements HanWidget {
    private static final PoLog.Logger LOGGER = new PoLog.Logger("HanEditText")
            .setEnable(false);
    
    protected Context mContext;
    protected int mnCtlType = 4;
    protected int mBrailleCode;

    private String sSystemLanguage = "";
    private boolean mbActivityOverWriteMode = false;
    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<>();
    protected StringBuffer msBrlData = new StringBuffer();
    protected ArrayList<Integer> mLineOffset = new ArrayList<>();
    private Point mpFocusPos = new Point(0, 0);


    /**
     * Does nothing when already on the last paragraph or the buffer is empty; otherwise rebuilds
     * braille for the last paragraph, reparses sentences and rewraps.
     */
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
        // Japanese default input puts the cursor at the end of the paragraph.
        if (mEditTextLangJapan.isJapanDefaultInputMode()) {
            setCursorPosX(getBufferLength());
        }

        mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
        onWordWrap(); // 워드랩을 다시 해야 한다.
    }

    /**
     * Resets cursor and display position before loading the first paragraph; an empty buffer loads
     * an empty line.
     */
    public void setFirstLine_MEB() {
        mpFocusPos.y = 0;
        setCursorPosX(0);
        setDisplayCursorPos(0);

        if (!msTextBuffer.isEmpty()) {
            // French computer braille loads the text as is instead of through braille conversion.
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

    /**
     * Returns 2 with an empty announcement when already at the start, else 1 after speaking the
     * first paragraph.
     */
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

    /**
     * Returns 2 when already at the end of the last paragraph or the buffer is empty, else 1.
     */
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

    /**
     * Lines are joined by "\n" with none after the last, for example two lines give "a\nb".
     */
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

    /**
     * Returns the stored buffer itself, so edits to it change the text; an index outside 0 to size
     * - 1 throws.
     */
    public StringBuffer getLineText(int nLine) {
        return msTextBuffer.get(nLine);
    }

    public int getLineSize() {
        return msTextBuffer.size();
    }

    public void removeTextBuffer(int value) {
        msTextBuffer.remove(value);
    }

    /**
     * Returns the live list, not a copy.
     */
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

    /**
     * True means overwrite mode, false insert mode.
     */
    public boolean getInputModiftyMode() {
        return mbActivityOverWriteMode;
    }

    public void setActivityOverWriteMode(boolean value) {
        mbActivityOverWriteMode = value;
    }

    /**
     * Toggles insert and overwrite, updates the cursor shape, and speaks the new mode unless
     * keyboard voice is 0.
     */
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
        // Bytes come from the platform default charset; bytes of multibyte characters are negative
        // in Java, so they never match the ASCII checks below and a non-ASCII last character is
        // never stripped.
        byte[] wordByte = word.getBytes();
        if (wordByte.length == 0)
            return word;
        if (wordByte[wordByte.length - 1] == '.'
                || wordByte[wordByte.length - 1] == '!'
                || wordByte[wordByte.length - 1] == '?'
                || wordByte[wordByte.length - 1] == ';') {
            // Only one trailing mark is removed, so "hello?!" becomes "hello!".
            if (word.length() > 0) {
                word = word.substring(0, word.length() - 1);
            }
        }
        if (mScs != null && mScs.getSpellChecker().getId()
                .equalsIgnoreCase(
                        "com.calnevo.han.launcher/.spellchecker.HunspellCheckerService")) {
            // 특수기호가 들어 있을 경우 전부 스페이스로 바꾼다.
            boolean isChange = false;
            // Replaces ASCII punctuation in the ranges 33-47, 58-64, 91-95 and 123-127 with a
            // space, for example "it's" becomes "it s". The rebuilt string comes from the original
            // bytes, so a trailing mark stripped above comes back as a trailing space.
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

    /**
     * Posts renew message 1 unless the word processor is on and the language is Korean; both must
     * hold to skip it.
     */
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

    /**
     * Only 1 triggers a renew; 2 and any other code return as is.
     */
    private int executeKeyResult(int ret) {
        if (ret == 2) {
            return ret;
        } else if (ret == 1) {
            return onBrailleKey_MaskMode_Return(ret);
        } else {
            return ret;
        }
    }

    /**
     * Offers the key to each handler in turn; a handler returns 3 when it leaves the key alone,
     * and the first other result ends the chain, so moving a handler changes which one wins a
     * shared key. Results 4 and 6 are reported as 1 and 2 without posting a renew.
     */
    public int onBrailleKey_Text(int keyCode) {
        LOGGER.d("onBrailleKey_Text: " + keyCode);

        int ret = 1;
        mEditTextRead.onBrailleKeyPrevious(keyCode);
        mEditTextNotePad.onBrailleKey(keyCode);

        // This key is still seen by the read and notepad handlers, then returns 1 without a renew.
        if (keyCode == 111616) {
            return ret;
        }

        // Returns 2 before the ECB or any language handler sees the key.
        if (keyCode == 524288) {
            return 2;
        }

        mEditTextECB.onBrailleKey(keyCode);

        int iEnter = HanBrailleKey.GetEnterKey(mContext);
        int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);

        // The Arabic handler only runs for braille code 7 and when its function is active.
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


        // Matches any key that holds all Enter bits; combinations not handled here still reach the
        // switch below.
        if ((iEnter & keyCode) == iEnter) {
            if (mEditTextLangJapan.isJapanDefaultInputMode()) {
                JpnImeProcess.getInstance().initJpnInputMode();
            }

            // Enter with 0x1400 only clears the mode and then falls to the default input case.
            if (keyCode == (iEnter | 0x1400)) {
                setClearModeValue(false);
            } else if (keyCode == (iEnter | 0x2000 | 0x8000 | 0x10000)) { // 다음 곳으로 이동.
                if (getControlMultiLine()) {
                    return onBrailleKey_MaskMode_Return(mEditTextMove.onMoveDoubleEnterNext());
                }
            }

        } else if ((iBackSpace & keyCode) == iBackSpace) {
            // Key 512 alone keeps the Japanese composition; other Backspace chords reset it.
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
                // For type 5 the plain key walks the history; the scroll keys move within the
                // wrapped lines and fall back to history on the first line or when the offset has
                // no line (-1).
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
                    // Remembers the paragraph so a move into another one can be rewrapped.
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

                // With the word processor on and Desmos mode off, a 2 is turned into 1 so the
                // renew still fires.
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
                        // Last wrapped line, or no line found, falls back to the next history
                        // item.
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
                    // Types 7 and 31 jump to the start of the whole text; others only to the start
                    // of the paragraph.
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
                // In type 5 the break leaves the switch, so the Japanese reset and renew below
                // still run.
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

                // Returns here skip the Japanese input reset below.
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



    /**
     * The session is made once and kept, so a later change of language keeps the first locale.
     * With no locale picked, the null locale and the settings flag let the spell checker settings
     * choose.
     */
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
        // The listener gets the suggestions asynchronously; mScs stays null if this returns null,
        // and later callers check for that.
        mScs = tsm.newSpellCheckerSession(null, locale, spellCheckerSessionListener,
                referToSpellCheckerLanguageSettings);
    }

    private SpellCheckerSession mScs;
    private String mchekSpell;

    /**
     * Checks the word that ends just before the cursor; skipped in math mode, for Korean, and
     * where spell checking is not supported.
     */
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

                // A word holding any character from U+0600-U+06FF is not sent, since removing them
                // changed its length.
                mchekSpell = mchekSpell.replaceAll("[\\u0600-\\u06ff]", "");

                if (nPreviousSize != mchekSpell.length()) {
                    return;
                }
            }

            mchekSpell = removeEndCharacter(mchekSpell);
            // Nothing is sent when stripping leaves the word empty; at most 5 suggestions are
            // asked for.
            if (mchekSpell.isEmpty() || mchekSpell.length() == 0)
                return;
            if (mScs != null)
                mScs.getSentenceSuggestions(new TextInfo[]{new TextInfo(mchekSpell)},
                        5);
        }
    }

    /**
     * Default is "$"; braille codes 3 and 6 give "6", 8 gives "ë", 10 gives "~".
     */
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
        // For example "$p" by default, or "6p" for braille code 3.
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

    private HanEditTextECB mEditTextECB;
    private HanEditTextNotePad mEditTextNotePad;
    private HanEditTextFindReplace mEditTextFindReplace;

    private HanEditTextBlock mEditTextBlock;
    private HanEditTextDel mEditTextDel;
    private HanEditTextInput mEditTextInput;
    private HanEditTextMove mEditTextMove;
    private HanEditTextRead mEditTextRead;
    private HanEditTextOutput mEditTextOutput;
    private HanEditTextOption mEditTextOption;
    private HanEditTextWord mEditTextWord;
    private HanEditTextSentence mEditTextSentence;
    private HanEditTextTranslate mEditTextTranslate;
    private HanEditTextReading mEditTextReading;
    private HanEditTextMath mEditTextMath;
    private HanEditTextLangKorea mEditTextLangKorea;
    private HanEditTextLangHebrew mEditTextLangHebrew;
    private HanEditTextLangArabic mEditTextLangArabic;
    private HanEditTextLangFrance mEditTextLangFrance;
    private HanEditTextLangJapan mEditTextLangJapan;

}
