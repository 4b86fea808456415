/*
 * Speaks editor text through a HanDevice speech engine and keeps the braille cursor and display in
 * step with what is being spoken. Three listeners do this work: ttsEventListener serves onReading
 * through the shared application device, ttsEventListener2 serves top-to-cursor and
 * cursor-to-bottom reading on the separate mFullReadingDevice, and mBookReaderTtsEventListener
 * serves book reader mode using a TtsInfo. In each listener, event code 0 resets the position
 * state and event code 2 carries a spoken text offset in param1, which is turned into a cursor
 * position; codes 1, 7, 8 and 9 end or chain the reading. makeTTSEventListener,
 * makeTTSEventListener2 and makeFullReadingDevice have to run before reading starts, because the
 * device is given whatever listener field is set at that moment, and a null field attaches no
 * listener. Fields such as miLine, miRePostion, miTempPos and miHighLightPos are shared between
 * the calls that start reading and the speech callbacks that arrive later.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.BookReaderUtil;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.OnHanTTSEventListener;

import java.io.IOException;

public class HanEditTextReading extends HanEditTextInputType {

    private static final String TAG = "HanEditTextReading";
    /**
     * Debug output through LOGGER is switched off, while errors that must always appear go through
     * LOGGER_ALWAYS.
     */
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
    private static final PoLog.Logger LOGGER_ALWAYS = new PoLog.Logger(TAG).setEnable(true);

    /**
     * Set by setTtsInfo and cleared to null by the book reader listener on end events; the book
     * reader handlers do nothing while it is null.
     */
    private TtsInfo mTtsInfo; // tts
    /**
     * Index into mArrayTTS of the line now being spoken; -1 means the text is not being read line
     * by line.
     */
    private int mArrayReadingPos;
    /**
     * Cursor row captured when line-by-line reading begins; each spoken line's row is this value
     * plus its index in mArrayTTS.
     */
    private int mArrayReadingStartY;
    private OnHanTTSEventListener ttsEventListener;
    private OnHanTTSEventListener ttsEventListener2;
    private OnHanTTSEventListener mBookReaderTtsEventListener;
    /**
     * Text last handed to speech; the offsets reported by word position events are read against
     * this string.
     */
    private String msTTS = "";
    private String[] mArrayTTS = null; // 빈줄읽기때문에 되돌아 오는 위치 파악용
    private int miStopPos = 0; // 멈추는위치
    private int miRePostion = 0; // 정지후 이어읽기 위치
    private boolean mbTTSStop = false;
    private boolean isStoping = false;
    private boolean mbReadingProcess = false; // 읽고 있는지 여부
    private boolean mbReadingMode = false;
    private boolean mbReadingStopDisplay = false;
    /**
     * Wrapped line index last shown on the display; -1 forces the next position event to redraw.
     */
    private int miLine = -1;

    /**
     * Separate device used only for full reading, built by makeFullReadingDevice and set up with
     * ttsEventListener2 once it opens.
     */
    private HanDevice mFullReadingDevice = null;
    /**
     * Braille offset within msTTS where the current row starts; for example, after one 20-cell row
     * has been passed it is 20, and a braille offset of 27 puts the cursor at column 7.
     */
    private int miHighLightPos = 0; // 행 시작점이랑 음성 콜백 위치 차이를 공개시켜주기 위해.
    private int miTempPos = 0; // 한 줄을 브라일 데이터로 읽기정보를 보여줄 때 중간에 음성 콜백으로 라인이 바뀌는 것을 방지하는 목적으로 사용.
    /**
     * Last event code from the listener, exposed through getTTSEvent.
     */
    private long iTTSEvent = -1;  // 마지막으로 받은 TTS 이벤트 종류

    private boolean mbAutoScroll = false; // Auto Scroll

    public HanEditTextReading(Context context, HanEditText edit) {
        super(context, edit);
    }

    public HanDevice getFullReadingDevice() {
        return mFullReadingDevice;
    }

    public long getTTSEvent() {
        return iTTSEvent;
    }

    public TtsInfo getTtsInfo() {
        return mTtsInfo;
    }

    /**
     * Builds a TtsInfo whose spoken string is cut to the range from startIdx up to endIdx.
     */
    public void setTtsInfo(String text, int middleIdx, String[] markName, int[] markPos, int startIdx, int endIdx, int ttsMode) {
        mTtsInfo = new TtsInfo(text, middleIdx, markName, markPos, startIdx, endIdx, ttsMode);
    }

    /**
     * Builds a TtsInfo whose spoken string runs from startIdx to the end of the text.
     */
    public void setTtsInfo(String text, int middleIdx, String[] markName, int[] markPos, int startIdx, int ttsMode) {
        mTtsInfo = new TtsInfo(text, middleIdx, markName, markPos, startIdx, ttsMode);
    }

    public boolean getReadingProgress() {
        return mbReadingProcess;
    }

    public void setReadingProgress(boolean bProgress) {
        mbReadingProcess = bProgress;
    }

    public void setReadingMode(boolean bMode) {
        mbReadingMode = bMode;
    }

    public void setTTS(String sTTS) {
        msTTS = sTTS;
    }

    public void setRePosition(int iPos) {
        miRePostion = iPos;
    }

    /**
     * The -1 passed on means the whole text is spoken with no cut-off.
     */
    public String onReading(String readerText) {
        return onReading(readerText, -1);
    }

    // 현재 위치가 마크 위치이면 아직 재생하지 않은 마크 소리를 한 번 재생한다.
    private void checkMarkPos(int i) {
        int[] markPos = mTtsInfo.getMarkPos();
        if (markPos == null)
            return;

        for (int j = 0; j < markPos.length; j++) {
            if (i == markPos[j] && (!mTtsInfo.isPlayedBeep(j))) {
                mTtsInfo.playMarkSound();
                mTtsInfo.setPlayedBeep(j);
            }
        }
    }

    // 삽입된 마크 이름 길이만큼을 빼서 원래 텍스트 위치로 되돌린다.
    private int calculateMarkPosition(int i) {
        // Word events in message mode report offsets into text that has mark names inserted, so
        // the names inserted before i are subtracted; for example, markPos {4}, name "cm" and
        // startIdx 0 turn i = 10 into 8. Only marks at or after the start index count.
        int[] markPos = mTtsInfo.getMarkPos();
        if (markPos == null)
            return i;

        int nCalculateLength = 0;
        for (int j = 0; j < markPos.length; j++) {
            if (i > markPos[j] && mTtsInfo.getStartIndex() <= markPos[j]) { // 해당문장에 단위가 포함되어있는 경우에만 단위 길이를 가산한다.
                nCalculateLength += mTtsInfo.getMarkName(j).length(); // 단위 크기 더하기
            }
        }

        // If the corrected position lands on a wrapped line above the cursor's current line, i is
        // returned unchanged so the highlight does not jump backward.
        int nCurrLine = mEditText.onGetLineOffset(mEditText.getCursorPosX()); // 현재 라인
        // 현재 TTS로 읽으라고 옮기는 위치가 단위 때문에 길이가 늘어나서 넘어가는 라인보다 현재 라인이 작다면 길이를 빼주지 않는다.
        int nFindLine = mEditText.onGetLineOffset(mEditText.getEditTextTranslate().convertPosTxtToBrl(mTtsInfo.getText(), i - nCalculateLength));
        if (nFindLine < nCurrLine)
            return i;

        return i - nCalculateLength;
    }

    /**
     * Removing the listener from the shared device stops further speech events from moving the
     * cursor.
     */
    public void onReadingStop() {
        // 이벤트 리스너 해제
        HanApplication.getInstance(mContext).getHanDevice().setSpeakSyncListener(null);
    }

    /**
     * Returns "" without speaking if the shared device is missing or not set up yet. Outside book
     * reader mode it stores the text and attaches ttsEventListener; in book reader mode it
     * attaches the book reader listener instead, and then sends the text to one of three speech
     * paths.
     */
    public String playTTS(String sTTS, boolean bPlaySync, boolean bPlayIgnore) {

        String ret = "";
        HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();

        if (hanDevice == null) {
            LOGGER_ALWAYS.e("displayAndPlayTTS: HanDevice is null");
            return ret;
        }

        if (!hanDevice.isSetupDone()) {
            LOGGER_ALWAYS.e("displayAndPlayTTS: HanDevice is currently being setup..");
            return ret;
        }

        if (!BookReaderUtil.isReaderMode()) {
            msTTS = sTTS;
            hanDevice.setSpeakSyncListener(ttsEventListener);
        } else {
            setBookReaderTtsEventListener();
        }

        // In braille mode with Korean HBL braille, the call either goes to the edit text (when
        // braille display is suppressed) or shows the first wrapped line while speaking; other
        // braille modes only speak, and non-braille mode always goes to the edit text.
        if (mEditText.getEditTextWord().isBrailleMode()) {
            if ((sSystemLanguage.equals("ko")) && (mEditText.getEditTextWord().getHBLBrailleMode())) {
                if (mEditText.getEditTextWord().getNoDisplayBraille())
                    ret = mEditText.sendPlayTTS(sTTS, bPlaySync, bPlayIgnore);
                else
                    ret = hanDevice.displayAndPlayTTSIgnoreOption(sTTS, mEditText.getEditTextTranslate().getBrailleDisplayData(mEditText.getWordWrapLineText(0)), bPlaySync);
            } else {
                ret = hanDevice.playTTSIgnoreOption(sTTS, bPlaySync, false, bPlayIgnore, -1, -1, -1, -1);
            }
        } else {
            ret = mEditText.sendPlayTTS(sTTS, bPlaySync, bPlayIgnore);
        }

        return ret;
    }

    /**
     * Changes the text only when math mode can be used and the word processor is on. Text that
     * contains both MATH_XML_PART markers is replaced by the translation of the original braille
     * data, and then converted to Nemeth words if math mode or math checking is active.
     */
    private String getMathModeText(String sTTS) {
        if ((mEditText.getEditTextMath().getUseMathMode()) &&
            (mEditText.getEditTextWord().getWordProcessor())) {
            if ((mEditText.getMathMode()) && (sTTS.contains("<MATH_XML_PART>")) && (sTTS.contains("</MATH_XML_PART>"))) {
                sTTS = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
            }

            if ((mEditText.getMathMode()) || (mEditText.getEditTextMath().isCheckMath())) {
                sTTS = HimsEditSoundFunc.getInstance(mContext).getNemethWord(mContext, sTTS);
            }
        }
        return sTTS;
    }

    /**
     * Returns "" while a stop is in progress. Word display is suppressed for the length of the
     * call, and in braille mode the spoken text is the editor's first line after setText rather
     * than the argument.
     */
    public String onReading(String sText, int nPosToChar) {
        String sReturn;
        String sTTS = sText;

        if (isStoping) {
            return "";
        }

        miRePostion = 0;
        mEditText.getEditTextWord().setWordDisplayNo(true);
        mEditText.setText(sTTS);

        if (mEditText.getEditTextWord().isBrailleMode()) {
            sTTS = mEditText.getLineText(0).toString();
        }

        sTTS = getMathModeText(sTTS);
        // msTTS keeps the math-converted text with its newlines; only the copy that is spoken has
        // its newlines removed and its trailing whitespace trimmed.
        msTTS = sTTS;
        sTTS = HanStringUtil.rtrim(sTTS.replace("\n", ""));

        if (nPosToChar == -1) {
            sReturn = playTTS(sTTS, true, true);
        } else {
            // A cut-off past the end speaks the whole text; otherwise, for example, "hello" with 3
            // speaks "hel".
            if (nPosToChar > sTTS.length()) {
                sReturn = playTTS(sTTS, true, true);
            } else {
                sReturn = playTTS(sTTS.substring(0, nPosToChar), true, true);
            }
        }

        mEditText.getEditTextWord().setWordDisplayNo(false);
        return sReturn;
    }

    /**
     * Records a stop point: the word position handlers stop speech when the reported offset
     * reaches miStopPos, and then clear mbTTSStop. In braille mode iPos is a braille offset,
     * converted to a text offset in sText.
     */
    public void stopPos(String sText, int iPos) {
        if (mEditText.getEditTextWord().isBrailleMode()) {
            miStopPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(sText, iPos);
        } else {
            miStopPos = iPos;
        }
        mbTTSStop = true;
    }

    public void ttsStop(boolean bTTSStop) {
        ttsStop(bTTSStop, true);
    }

    /**
     * While isStoping is true, onReading returns "" at once; only a true argument stops speech.
     * bReadingStopDisplay decides whether onReadingEditStopDisplay outputs an empty TTS character.
     */
    public void ttsStop(boolean bTTSStop, boolean bReadingStopDisplay) {
        isStoping = bTTSStop;

        if (bTTSStop) {
            mEditText.stopTTS();
        }

        mbReadingStopDisplay = bReadingStopDisplay;
    }

    public boolean isStoping() {
        return isStoping;
    }

    /**
     * miRePostion holds a text offset, so in braille mode it is converted into a braille offset
     * within msTTS.
     */
    public int getStopPosition() {
        return mEditText.getEditTextWord().isBrailleMode() ?
                mEditText.getEditTextTranslate().convertPosTxtToBrl(msTTS, miRePostion) :
                miRePostion;
    }

    private boolean isAndroidTTSMode() {
        // The option counts as on only when its value is exactly 1.
        return HanOption.getOption(mContext, "AndroidTTSMode", 0) == 1;
    }

    private boolean isVoiceWareTTS() {
        return HanOption.getOption(mContext, "KorVoiceType", 0) == 1;
    }

    /**
     * True only when neither the AndroidTTSMode nor the KorVoiceType option is set, Japanese
     * default input mode is active and the word processor is off.
     */
    private boolean isDtakerTTSMode() {
        if (isAndroidTTSMode()) return false;

        if (isVoiceWareTTS()) return false;

        if ((mEditText.getEditTextLangJapan() != null) &&
            (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())) {
            if ((mEditText.getEditTextWord() != null) && (!mEditText.getEditTextWord().getWordProcessor())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * For the full reading device. In Android TTS mode or isDtakerTTSMode, the text is split on
     * newlines and only the first non-empty line is spoken here; checkEndPosInAndroidTTS chains
     * the later lines on event 7. Otherwise mArrayTTS is null and the whole text is spoken at
     * once.
     */
    private void onReadingTTS(String sText, boolean bPlaySync, boolean bPlayIgnore) {
        String sTTS = sText;

        if (mFullReadingDevice == null) {
            LOGGER_ALWAYS.e("displayAndPlayTTS: HanDevice is null");
            return;
        }

        if (!mFullReadingDevice.isSetupDone()) {
            LOGGER_ALWAYS.e("displayAndPlayTTS: HanDevice is currently being setup..");
            return;
        }

        LOGGER.d("onReadingTTS tts=" + sTTS);

        msTTS = sTTS;
        mArrayReadingPos = -1;
        mArrayReadingStartY = mEditText.getCurrSentenceLine();
        mArrayTTS = sTTS.split("\n");
        // "\n\n" splits to an empty array, so it takes the whole-text path. "" splits to one empty
        // line, and the loop below reaches the end, clears mbReadingProcess and returns without
        // speaking.
        if ((mArrayTTS.length == 0) || ((!isAndroidTTSMode()) && (!isDtakerTTSMode()))) {
            mArrayTTS = null;
        } else {
            mArrayReadingPos++;
            sTTS = mArrayTTS[mArrayReadingPos];
            while (sTTS.isEmpty()) {
                mArrayReadingPos++;
                if (mArrayReadingPos == mArrayTTS.length) {
                    mbReadingProcess = false;
                    return;
                }
                sTTS = mArrayTTS[mArrayReadingPos];
            }
        }

        onPlayTTS(sTTS, bPlaySync, bPlayIgnore);
    }

    /**
     * Each call starts a new thread, so synchronous playback never blocks the caller; in braille
     * mode the first wrapped line is shown while speaking.
     */
    private void onPlayTTS(final String sTTS, final boolean bPlaySync, final boolean bPlayIgnore) {
        LOGGER.d("onPlayTTS tts=" + sTTS);

        Thread tReadThread = new Thread() {

            @Override
            public void run() {
                if (mEditText.getEditTextWord().isBrailleMode()) {
                    mFullReadingDevice.displayAndPlayTTSIgnoreOption(sTTS, mEditText.getWordWrapLineText(0), bPlaySync);
                } else {
                    mFullReadingDevice.playTTSIgnoreOption(sTTS, bPlaySync, false, bPlayIgnore, -1, -1, -1, -1);
                }
            }
        };

        tReadThread.start();
    }

    /**
     * Puts the cursor where speech stopped. In cursor-to-bottom mode (mbReadingMode true), rows
     * are counted from the starting row or from the current sentence line. On the first row
     * (miLine <= 0), the spoken offset is added to the text offset of the old cursor X, because
     * reading began in the middle of that row. In top-to-cursor mode the row is miLine and the
     * column comes from miRePostion alone.
     */
    private void setReadingEditStopDisplayCursor() {
        int nFindPos;

        if (mbReadingMode) {
            if (mArrayTTS != null) {
                mEditText.setCursorPosY(mArrayReadingStartY + miLine);
            } else {
                mEditText.setCursorPosY(mEditText.getCurrSentenceLine() + miLine);
            }

            if (miLine <= 0) {
                nFindPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX());
                if (mEditText.getCurrSentenceLine() == -1) {
                    nFindPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), miRePostion + nFindPos);
                } else {
                    nFindPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), miRePostion + nFindPos);
                }

            } else {
                if (mEditText.getCurrSentenceLine() == -1) {
                    nFindPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), miRePostion);
                } else {
                    nFindPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), miRePostion);
                }
            }
            mEditText.setCursorPosX(nFindPos);
        } else {
            mEditText.setCursorPosY(miLine);
            mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), miRePostion));
        }
    }

    /**
     * With multi-line control, rebuilds the braille data and sentence parsing for the row now
     * under the cursor (row 0 when the current sentence line is -1) and rewraps it; a single-line
     * field only sets the word position. Clears mbReadingProcess at the end.
     */
    public void onReadingEditStopDisplay() {
        if (mEditText.getControlMultiLine()) {
            setReadingEditStopDisplayCursor();

            if (mEditText.getCurrSentenceLine() == -1) {
                mEditText.makeBrlData(mEditText.getLineText(0).toString(), true);
                mEditText.getEditTextSentence().parsingSentence(mEditText.getLineText(0).toString());
            } else {
                mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
                mEditText.getEditTextSentence().parsingSentence(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString());
            }
            mEditText.onWordWrap();
        } else {
            mEditText.getEditTextWord().setCurrentPos(miRePostion);
        }

        mEditText.Renew();

        if (mbReadingStopDisplay) {
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }
        mbReadingProcess = false;
    }

    /**
     * Entry point for full reading. mbReadingProcess is set before onReadingTTS so that, if
     * onReadingTTS clears it because every line was empty, the final check outputs the empty TTS
     * character at once.
     */
    public void onReadingEdit(String str, int nPosToChar) {
        mbReadingStopDisplay = false;
        mbReadingProcess = true;
        miRePostion = 0;
        mEditText.getEditTextWord().setWordDisplayNo(true);

        if (mEditText.getEditTextWord().isBrailleMode()) {
            str = mEditText.getLineText(0).toString();
        }

        msTTS = str;

        if (nPosToChar == -1) {
            onReadingTTS(str, true, true);
        } else {
            onReadingTTS(str.substring(0, nPosToChar), true, true);
        }

        mEditText.getEditTextWord().setWordDisplayNo(false);
        if (!mbReadingProcess)
            mEditText.getEditTextOutput().onOutputTTSChar("");
    }

    /**
     * Creates the separate device; when it opens, ttsEventListener2 is attached if it has already
     * been built, so makeTTSEventListener2 has to run first. A NullPointerException raised while
     * attaching is printed and ignored.
     */
    public void makeFullReadingDevice() {
        mFullReadingDevice = new HanDevice(mContext, new HanDevice.OnHanDeviceListener() {
            @Override
            public void onHanDeviceOpened(HanDevice hanDevice) {
                if (hanDevice == null) {
                    Log.e(TAG, "BRAILLESNV-15190 mFullReadingDevice onHanDeviceOpened hanDevice error");
                    return;
                }
                if (ttsEventListener2 != null) {
                    try {
                        mFullReadingDevice.setSpeakSyncListener(ttsEventListener2);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHanDeviceClosed(HanDevice hanDevice) {
                LOGGER.d("onHanDeviceClosed");
            }
        });
    }

    /**
     * stringBuilder already holds the spoken part of the line, and the loop appends msTTS from
     * nCount up to the next newline, so the whole line is shown; for example, with msTTS
     * "ab\ncd\nef", nCount 4 and a builder holding "c", the display shows "cd".
     */
    private void displayInListener2(long nCount, int nLine, StringBuilder stringBuilder) {
        miLine = nLine;

        for (int i = (int) nCount; i < msTTS.length(); i++) {
            if (msTTS.charAt(i) == '\n') {
                break;
            }
            stringBuilder.append(msTTS.substring(i, i + 1));
        }

        if (mEditText.getEditTextWord().isBrailleMode()) {
            mEditText.display(stringBuilder.toString(), stringBuilder.toString(), false);
        } else {
            mEditText.display(stringBuilder.toString(), stringBuilder.toString());
        }
    }

    private void onEventWordPosInListener2(long nCount) {
        if (!mbReadingProcess) {
            return;
        }

        miRePostion = (int) nCount;
        if (mbTTSStop && miStopPos <= miRePostion) {
            mEditText.stopTTS();
            mbTTSStop = false;
        }

        if (mArrayTTS != null) {
            mEditText.setCursorPosX(miRePostion);
            int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
            if (miLine != iLine) {
                onDisplayBrailleInListener1();
            }
        } else {
            int iLine;
            StringBuilder sCurrentLine = new StringBuilder();

            if (miTempPos == 0) {
                iLine = 0;
            } else {
                iLine = miLine;
            }

            for (int i = miTempPos; i < nCount; i++) {
                if (msTTS.length() > i && msTTS.charAt(i) == '\n') {
                    iLine++;
                    sCurrentLine.setLength(0);
                    miTempPos = i + 1;
                } else {
                    if (msTTS.length() > i) {
                        sCurrentLine.append(msTTS.substring(i, i + 1));
                    }
                }
            }
            // miRePostion becomes the column within the current line rather than an offset into
            // the whole text.
            miRePostion = sCurrentLine.length();
            LOGGER.d("ttsEventListener2 nLineCount = " + miLine);
            LOGGER.d("ttsEventListener2 iLine = " + iLine);
            LOGGER.d("ttsEventListener2 sCurrentLine = " + sCurrentLine);

            if (miLine != iLine) {
                displayInListener2(nCount, iLine, sCurrentLine);
            }
        }
    }

    /**
     * Moves to the next line that contains non-whitespace, updating the cursor row and rebuilding
     * braille for each row it passes. Returns true once past the last line; otherwise it shows and
     * speaks that line and returns false. For example, with ["a", " ", "b"] at position 0, the
     * blank line is skipped and "b" is spoken.
     */
    private boolean checkEndPosInAndroidTTS() {
        do {
            if (mArrayReadingPos >= mArrayTTS.length) {
                return true;
            }
            mArrayReadingPos++;
            if (mArrayReadingPos >= mArrayTTS.length) {
                return true;
            }
            mEditText.setCursorPosY(mArrayReadingStartY + mArrayReadingPos);
            mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
            mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
            mEditText.setCursorPosX(0);
            mEditText.onWordWrap();
            miLine = 0; // 마지막 줄에서 멈춰서 브라일이 남겨져 있어 다시 읽기했을 경우 초기화
        } while (mArrayTTS[mArrayReadingPos].trim().isEmpty());

        if (mEditText.getEditTextWord().isBrailleMode()) {
            mEditText.display(mArrayTTS[mArrayReadingPos], mArrayTTS[mArrayReadingPos], false);
        } else {
            mEditText.display(mArrayTTS[mArrayReadingPos], mArrayTTS[mArrayReadingPos]);
        }

        onPlayTTS(mArrayTTS[mArrayReadingPos], true, true);
        return false;
    }

    /**
     * Ignored unless reading is in progress. On code 7 in line-by-line mode it chains to the next
     * line and only falls through when no line is left; other codes keep the cursor on the line
     * being read. It then shows the stop position.
     */
    private void onEventStopInListener2(long nCount) {
        if (!mbReadingProcess) {
            return;
        }

        LOGGER.d("ttsEventListener2 비정상 정지 type=" + nCount);
        if (nCount == 7L) {
            if ((mArrayReadingPos != -1) && (mArrayTTS != null)) {
                if (!checkEndPosInAndroidTTS()) {
                    return;
                } else {
                    // Places the stop at the end of the last line; for example, ["ab", "cde"]
                    // gives miLine 1 and miRePostion 3.
                    miLine = mArrayTTS.length - 1; // 마지막 줄에서 멈춰서 브라일이 남겨져 있어 다시 읽기했을 경우 초기화
                    miRePostion = mArrayTTS[mArrayTTS.length - 1].length();
                }
            }
            // Only the code 7 path sets this, so only that path outputs an empty TTS character at
            // the stop.
            mbReadingStopDisplay = true;
        } else {
            if ((mArrayReadingPos != -1) && (mArrayTTS != null)) {
                miLine = mArrayReadingPos;
            }
        }

        onReadingEditStopDisplay();

        // 이벤트 리스너 해제
        HanApplication.getInstance(mContext).getHanDevice().setSpeakSyncListener(null);
    }

    /**
     * Builds the listener for the full reading device, which makeFullReadingDevice attaches when
     * the device opens. Code 0 resets the position state so that the next event redraws, code 2
     * moves the cursor, codes 7, 8 and 9 go to the stop handling, and code 1 ends the reading.
     */
    public void makeTTSEventListener2() {
        ttsEventListener2 = new OnHanTTSEventListener() {

            @Override
            public void onEventTTS(long nCount, long param1, long param2, long param3, long param4) {
                LOGGER.d("makeTTSEventListener2 onEventTTS: ");
                outputDebugMessage(nCount, param1, param2, param3, param4);
                if (nCount == 2L) {
                    onEventWordPosInListener2(param1);
                } else if (nCount == 0L) {
                    miLine = -1;
                    miRePostion = 0;
                    miHighLightPos = 0;
                    miTempPos = 0;
                } else if (nCount == 8L
                        || nCount == 9L
                        || nCount == 7L) {
                    onEventStopInListener2(nCount);
                } else if (nCount == 1L) {
                    LOGGER.d("ttsEventListener2 텍스트 끝");
                    mbReadingProcess = false;
                    HanApplication.getInstance(mContext).getHanDevice().setSpeakSyncListener(null);
                }
            }
        };
    }

    /**
     * Redraws only when the wrapped line under the cursor differs from miLine, so repeated word
     * events on the same line cost nothing. Korean converts braille into reading text. Newlines
     * become a space plus the enter sign in format view and are removed otherwise. Japanese mode
     * shows the Japanese line text, and French passes the text through its output conversion.
     */
    public void onDisplayBrailleInListener1() {

        int nLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        if (miLine != nLine) {
            miLine = nLine;
            String sBrailleText = mEditText.getWordWrapLineText(nLine);
            String sReadText = sBrailleText;
            if (sSystemLanguage.equals("ko")) {
                sReadText = mEditText.getBrailleTranslate().brlToReadDisplay(sReadText, mEditText.getGrade());
            }

            if (mEditText.getEditTextWord().getFormatView()) {
                String sEnter = mEditText.getEnterSign();
                sReadText = sReadText.replace("\n", " " + sEnter);
            } else
                sReadText = sReadText.replace("\n", "");

            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                String cellToJpnLineText = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(nLine);
                mEditText.display(sReadText, cellToJpnLineText, false);
            } else {
                if (sSystemLanguage.equals("fr"))
                    sReadText = mEditText.getEditTextLangFrance().getOutputDisplay(sReadText);

                mEditText.display(sReadText, mEditText.getEditTextTranslate().brlToStr(sBrailleText), false);
            }
            mEditText.Renew();
        }
    }

    /**
     * Handler for onReading. It stops speech once the stop point is reached. In math mode it shows
     * the whole original braille and returns without moving the cursor. Otherwise it converts the
     * spoken offset into a braille offset within msTTS.
     */
    private void onEventWordPosInListener1(long nCount) {
        miRePostion = (int) nCount;
        if (mbTTSStop && miStopPos <= miRePostion) {
            mEditText.stopTTS();
            mbTTSStop = false;
        }

        if (mEditText.getMathMode()) {
            mEditText.display(mEditText.getBrlDataOriginal().toString(), mEditText.getLineText(0).toString(), false);
            mEditText.Renew();
            return;
        }

        miTempPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(msTTS, (int) nCount); // 브레일위치 변환.
        if (mEditText.getControlMultiLine()) {
            // With multi-line control, a braille offset past the end of the current row moves to
            // the next row and adds the row's length to miHighLightPos; for example, a 20-cell
            // row, miHighLightPos 0 and offset 25 give miHighLightPos 20. An offset equal to the
            // row end stays on the row.
            if (miTempPos > miHighLightPos + mEditText.getBrlDataOriginal().toString().length()) { // 다음라인으로 이동
                miHighLightPos += mEditText.getBrlDataOriginal().toString().length();
                mEditText.setCursorPosY(mEditText.getCurrSentenceLine() + 1);

                // Stepping past the last row puts the cursor back on the last row without
                // rebuilding it.
                if (mEditText.getCurrSentenceLine() == mEditText.getLineSize()) {
                    mEditText.setCursorPosY(mEditText.getLineSize() - 1);
                } else {
                    mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
                    mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
                    mEditText.setCursorPosX(0);
                    miLine = -1; // 라인을 마지막줄에서 멈춰서 브라일이 남겨져 있어 다시 읽기했을 경우 처음줄이 겹치는 문제 발생.
                    mEditText.onWordWrap();
                }

            } else { // 현재라인 정상 이동
                mEditText.setCursorPosX(miTempPos - miHighLightPos);
            }
        } else {
            mEditText.setCursorPosX(miTempPos - miHighLightPos);
        }
        onDisplayBrailleInListener1();
    }

    private void outputDebugMessage(long nCount, long param1, long param2, long param3, long param4) {
        LOGGER.d("type = " + nCount + ", param1 = " + param1 + ", param2 = " +
                param2 + ", param3 = " + param3 + ", param4 = " + param4);
    }

    /**
     * Builds the listener attached by playTTS and records each event code in iTTSEvent. Code 0
     * resets the position state and, in Android TTS mode, redraws at once; code 2 moves the
     * cursor; the remaining codes are only logged.
     */
    public void makeTTSEventListener() {
        ttsEventListener = new OnHanTTSEventListener() {
            @Override
            public void onEventTTS(long nCount, long param1, long param2, long param3, long param4) {
                LOGGER.d("makeTTSEventListener onEventTTS: ");
                outputDebugMessage(nCount, param1, param2, param3, param4);
                iTTSEvent = nCount;  // 마지막으로 받은 TTS 이벤트 종류

                switch ((int) nCount) {
                    case 0: // 읽기 초기 설정
                        miLine = -1;
                        miRePostion = 0;
                        miHighLightPos = 0;
                        miTempPos = 0;
                        if (isAndroidTTSMode())
                            onDisplayBrailleInListener1();
                        break;
                    case 2:
                        onEventWordPosInListener1(param1);
                        break;
                    case 1:
                        LOGGER.e("텍스트 끝");
                        break;
                    case 7:
                        LOGGER.e("오디오 끝");
                        break;
                    case 8:
                    case 9:
                        LOGGER.e("비정상 정지");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Turns the wrapped braille line into text and back into braille for display; trailing blanks
     * are trimmed only when the result is longer than the product's cell count.
     */
    private void displayMessageInBookReader(int iLine) {
        miLine = iLine;
        String sTxt = mEditText.getEditTextTranslate().brlToStr(mEditText.getWordWrapLineText(iLine));
        String sBrl = mEditText.getBrailleTranslate().strToBrl(sTxt);
        if (sBrl.length() > mEditText.getCellCountProduct()) { // 행간쪽에서 찌꺼기가 생기는 것 방지
            sBrl = HanStringUtil.rtrim(sBrl);
        }
        mEditText.display(sBrl, sTxt, false);
    }

    /**
     * Puts the cursor at the braille offset of middleIdx and always shows that line, playing the
     * mark sound first if a beep mark sits exactly at middleIdx.
     */
    private void onEventStartInBookReader() {
        if (getTtsInfo() == null) {
            return;
        }

        // miTempPos: TTS 음성을 읽기 시작하는 위치(middleIdx)를 브레일 위치로 변환한 데이터.
        miTempPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(getTtsInfo().getText(), getTtsInfo().getMiddleIndex());
        if (getTtsInfo().getPlayType() == TtsInfo.TYPE_BEEP) {
            checkMarkPos(getTtsInfo().getMiddleIndex());
        }
        mEditText.setCursorPosX(miTempPos);
        displayMessageInBookReader(mEditText.onGetLineOffset(miTempPos));
    }

    /**
     * Event offsets are relative to middleIdx; for example, middleIdx 100 and event 7 give 107.
     * Beep mode plays any mark at that position, while the other modes remove the inserted mark
     * names (nothing is removed when markPos is null). The display is redrawn only when the line
     * changes.
     */
    private void onEventPosInBookReader(long nPos) {
        if (getTtsInfo() == null) {
            return;
        }

        miRePostion = (int) nPos + getTtsInfo().getMiddleIndex();
        if (getTtsInfo().getPlayType() == TtsInfo.TYPE_BEEP) {
            checkMarkPos(miRePostion);
        } else {
            miRePostion = calculateMarkPosition(miRePostion);
        }
        miTempPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(getTtsInfo().getText(), miRePostion);
        mEditText.setCursorPosX(miTempPos);

        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        if (miLine != iLine) {
            displayMessageInBookReader(iLine);
        }
    }

    /**
     * The listener is built once and reused, but it is attached to the shared device on every
     * call. Codes 1, 7, 8 and 9 drop mTtsInfo, so later position events are ignored, and set
     * miLine to 0.
     */
    public void setBookReaderTtsEventListener() {
        if (mBookReaderTtsEventListener == null) {
            mBookReaderTtsEventListener = new OnHanTTSEventListener() {
                @Override
                public void onEventTTS(long nCount, long param1, long param2, long param3, long param4) {
                    LOGGER.d("setBookReaderTtsEventListener onEventTTS: ");
                    outputDebugMessage(nCount, param1, param2, param3, param4);
                    iTTSEvent = (int) nCount;  // 마지막으로 받은 TTS 이벤트 종류

                    switch ((int) nCount) {
                        case 0: // 읽기 초기 설정
                            onEventStartInBookReader();
                            break;
                        case 2:
                            onEventPosInBookReader(param1);
                            break;
                        case 1:
                        case 7:
                        case 8:
                        case 9:
                            mTtsInfo = null;
                            miLine = 0;
                            break;

                    }
                }
            };
        }

        HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
        hanDevice.setSpeakSyncListener(mBookReaderTtsEventListener);
    }

    public void setAutoScroll(boolean autoScroll) {
        mbAutoScroll = autoScroll;
    }

    public boolean isAutoScroll() {
        return mbAutoScroll;
    }

    /**
     * With the voice option at 0, only an empty TTS character is output. Otherwise the text is
     * every buffer row before the cursor row plus the part of the cursor row before the cursor
     * column; reading mode false makes the stop cursor use miLine as an absolute row.
     */
    public void onReadTopToCurr() {
        if (mEditText.getEditTextOption().getVoiceOption() == 0) {
            mEditText.getEditTextOutput().onOutputTTSChar("");
            return;
        }
        setReadingMode(false);

        StringBuilder sb = new StringBuilder();
        if (mEditText.getControlMultiLine()) {
            for (int i = 0; i <= mEditText.getCurrSentenceLine(); i++) {
                if (i == mEditText.getCurrSentenceLine()) {
                    sb.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), 0, mEditText.getCursorPosX()));
                } else {
                    sb.append(mEditText.getTextBuffer().get(i).toString());
                }
            }
        } else {
            sb.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), 0, mEditText.getCursorPosX()));
        }
        onReadingEdit(sb.toString(), -1);
    }

    /**
     * Reads from the cursor column to the end of the cursor row, then every later buffer row;
     * reading mode true makes the stop cursor count rows from the starting row.
     */
    public void onReadCurrToBottom() {
        if (mEditText.getEditTextOption().getVoiceOption() == 0) {
            mEditText.getEditTextOutput().onOutputTTSChar("");
            return;
        }
        setReadingMode(true);

        StringBuilder sb = new StringBuilder();
        if (mEditText.getControlMultiLine()) {
            for (int i = mEditText.getCurrSentenceLine(); i < mEditText.getTextBuffer().size(); i++) {
                if (i == mEditText.getCurrSentenceLine()) {
                    sb.setLength(0);
                    sb.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().length()));
                } else {
                    sb.append(mEditText.getTextBuffer().get(i).toString());
                }
            }
        } else {
            sb.append(mEditText.substringBrl2Str(mEditText.getBrlDataOriginal(), mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().length()));
        }
        onReadingEdit(sb.toString(), -1);
    }

    /**
     * Holds a text and its mark positions and names for book reader speech. Type 0 (beep) keeps
     * the marks to be played as a sound, type 1 (message) inserts the mark names into ttsStr, and
     * type 2 drops the marks. In message mode a failed insert also clears markPos.
     */
    public class TtsInfo {

        private final static int TYPE_BEEP = 0;
        private final static int TYPE_MESSAGE = 1;
        private final static int TYPE_NONE = 2;

        private String textStr; // 가공되지 않는 text(마크 없음, 읽는 영역 구분이 필요한 경우 사용)
        private String ttsStr; // makeTtsStr()을 사용하는 경우 markName을 삽입한 text
        private String[] markName; // text의 marking위치에 들어갈 단위
        private int[] markPos; // text의 marking위치
        private int startIdx; // TtsInstance 생성에 사용된 시작 idx

        private int middleIdx; // 실제로 tts 읽기가 되는 index
        private int playType; // 0: beep, 1: message, 2: none
        /**
         * One flag per mark, allocated only in beep mode when both mark arrays are present.
         */
        private boolean[] isPlayed;

        /**
         * Uses a new MediaPlayer on each call to play the markalert.wav asset and releases it on
         * completion; if the asset cannot be opened, nothing plays. The descriptor is closed once
         * the data source has been set.
         */
        public void playMarkSound() {
            MediaPlayer mp = new MediaPlayer();
            AssetFileDescriptor mAssestFD = null;

            try {
                mAssestFD = mContext.getAssets().openFd("markalert.wav");
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mAssestFD != null) {
                try {
                    mp.reset();
                    mp.setDataSource(mAssestFD.getFileDescriptor(),
                            mAssestFD.getStartOffset(),
                            mAssestFD.getLength());
                    mAssestFD.close();
                    mp.prepare();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Beep mode needs both arrays; without them markPos is set to null, so checkMarkPos
         * returns at once.
         */
        private void setBeepMode() {
            if ((markName != null) && (markPos != null)) {
                isPlayed = new boolean[markPos.length];
            } else {
                markPos = null;
            }
        }

        /**
         * Has no start index, so ttsStr stays the whole text, with mark names inserted in message
         * mode.
         */
        public TtsInfo(String text, int middleIdx, String[] markName, int[] markPos, int playType) {
            this.textStr = text;
            this.markName = markName;
            this.markPos = markPos;
            this.playType = playType;
            this.ttsStr = text;

            switch (playType) {
                case TYPE_BEEP:
                    setBeepMode();
                    break;
                case TYPE_MESSAGE:
                    boolean ret = makeTtsStr();
                    if (!ret) {
                        this.markPos = null;
                    }
                    break;
                case TYPE_NONE:
                    this.markPos = null;
                    break;
            }
            this.middleIdx = middleIdx;
        }

        /**
         * In message mode, startIdx moves forward by the length of each name inserted before it so
         * that the cut starts at the same character; for example, text "abcdef", a mark at 1 named
         * "XY" and startIdx 3 give "aXYbcdef", startIdx 5 and ttsStr "def".
         */
        public TtsInfo(String text, int middleIdx, String[] markName, int[] markPos, int startIdx, int playType) {
            this.textStr = text;
            this.markName = markName;
            this.markPos = markPos;
            this.startIdx = startIdx;
            this.playType = playType;
            this.ttsStr = text;

            switch (playType) {
                case TYPE_BEEP:
                    setBeepMode();
                    break;
                case TYPE_MESSAGE:
                    boolean ret = makeTtsStr();
                    if (ret) {
                        for (int i = 0; i < markPos.length; i++) {
                            if (this.markPos[i] < this.startIdx) {
                                this.startIdx += markName[i].length();
                            }
                        }
                    } else this.markPos = null;
                    break;
                case TYPE_NONE:
                    this.markPos = null;
                    break;
            }
            this.ttsStr = this.ttsStr.substring(this.startIdx);
            this.middleIdx = middleIdx;
        }

        /**
         * Moves startIdx and endIdx past the names inserted before them and shifts later mark
         * positions, so markPos ends up as offsets into ttsStr; for example, "abcdef" with marks
         * {1,3} named "X" and "Y" gives "aXbcYdef", endIdx 8 and markPos {1,4}.
         */
        private int setMessageMode(int endIdx) {
            int ret_endIdx = endIdx;

            boolean ret = makeTtsStr();

            if (ret) { // true
                for (int i = 0; i < markPos.length; i++) {
                    if (this.markPos[i] < this.startIdx) {
                        this.startIdx += markName[i].length();
                    }

                    if (this.markPos[i] < ret_endIdx) {
                        ret_endIdx += markName[i].length();

                        for (int j = i + 1; j < this.markPos.length; j++) {
                            this.markPos[j] += markName[i].length();
                        }
                    }

                }
            } else { // false
                this.markPos = null;
            }

            return ret_endIdx;
        }

        /**
         * Used by the endIdx form of setTtsInfo; ttsStr is cut to the adjusted range from startIdx
         * up to endIdx.
         */
        public TtsInfo(String text, int middleIdx, String[] markName, int[] markPos, int startIdx, int endIdx, int playType) {
            this.textStr = text;
            this.markName = markName;
            this.markPos = markPos;
            this.startIdx = startIdx;
            this.playType = playType;
            this.ttsStr = text;

            switch (playType) {
                case TYPE_BEEP:
                    setBeepMode();
                    break;
                case TYPE_MESSAGE:
                    endIdx = setMessageMode(endIdx);
                    break;
                case TYPE_NONE:
                    this.markPos = null;
                    break;
            }
            this.ttsStr = this.ttsStr.substring(this.startIdx, endIdx);
            this.middleIdx = middleIdx;
        }

        /**
         * Inserts from the last mark to the first so that the earlier positions, given in
         * ascending order, stay valid; for example, "abcd" with marks {1,3} named "X" and "Y"
         * gives "abcYd" and then "aXbcYd". An out-of-range position is skipped with a stack trace,
         * and the method still returns true whenever both arrays are present.
         */
        private boolean makeTtsStr() {
            if ((markPos == null) || (markName == null)) {
                return false;
            } else {
                for (int i = markPos.length - 1; i >= 0; i--) {
                    try {
                        ttsStr = ttsStr.substring(0, markPos[i]) + markName[i] + ttsStr.substring(markPos[i]); // ttsStr에 마킹정보 넣기
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        public int[] getMarkPos() {
            return markPos;
        }

        /**
         * Valid only on a beep-mode TtsInfo with both mark arrays, since isPlayed is allocated
         * only there.
         */
        public boolean isPlayedBeep(int i) {
            return isPlayed[i];
        }

        public void setPlayedBeep(int i) {
            isPlayed[i] = true;
        }

        public String getMarkName(int i) {
            return markName[i];
        }

        public String getTtsStr() {
            return ttsStr;
        }

        public String getText() {
            return textStr;
        }

        public int getMiddleIndex() {
            return middleIdx;
        }

        public int getStartIndex() {
            return startIdx;
        }

        public int getPlayType() {
            return playType;
        }
    }

    /**
     * The enter key code, OR-ed with 0xd800, reads from the cursor to the bottom, and the
     * backspace code reads from the top to the cursor. Both reset Japanese input mode and update
     * the text buffer first, so the rows that are read include the latest edits.
     */
    public int onBrailleKey(int iBrkCode) {
        // 1: 처리됨, 3: 처리하지 않음
        int iKey = HanBrailleKey.GetEnterKey(mContext);
        int iBackSpaceKey = HanBrailleKey.GetBackSpaceKey(mContext);

        if (iBrkCode == (iKey | 0xd800)) {
            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                JpnImeProcess.getInstance().initJpnInputMode();
            }
            mEditText.updateTextBuffer();
            onReadCurrToBottom();
            return 1;
        } else {
            if (iBrkCode == (iBackSpaceKey | 0xd800)) {
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    JpnImeProcess.getInstance().initJpnInputMode();
                }
                mEditText.updateTextBuffer();
                onReadTopToCurr();
                return 1;
            }
        }

        return 3;
    }
}
