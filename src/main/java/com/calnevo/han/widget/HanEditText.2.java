package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextECB;
import com.calnevo.han.widget.edittext.HanEditTextInput;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextLangKorea;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;

public class HanEditText extends EditText implements HanWidget {

    private static final PoLog.Logger LOGGER = new PoLog.Logger("HanEditText").setEnable(false);

	private HanBrailleTranslator mBrailleTranslator;
	private HanBrailleTranslator mBrailleTranslatorControl;
	private HanBrailleTranslator mBrailleTranslatorGUIEdit;

    private HanEditTextBlock mEditTextBlock = null;
    private HanEditTextECB mEditTextECB;
    private HanEditTextInput mEditTextInput;
    private HanEditTextLangFrance mEditTextLangFrance;
	private HanEditTextLangJapan mEditTextLangJapan = null;
    private HanEditTextLangKorea mEditTextLangKorea;
	private HanEditTextMath mEditTextMath = null;
    private HanEditTextNotePad mEditTextNotePad = null;
    private HanEditTextOption mEditTextOption;
    private HanEditTextOutput mEditTextOutput;
    private HanEditTextReading mEditTextReading;
    private HanEditTextSentence mEditTextSentence;
    private HanEditTextTranslate mEditTextTranslate;
	private HanEditTextWord mEditTextWord = null;

    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;

    private boolean mbMultiLineEditBoxLyrics;

    private StringBuilder msNextAllLine = null;
    private StringBuilder msPrevAllLine = null;

	private String sSystemLanguage = "";
	private int mCellCount = 32;
    private boolean mbBeepMode = true;

	private boolean mIsAttatchedDialog = false;
    private boolean mIsAnnounceEnabled = true;

    protected String sSaveFirstValue = "";
	protected int mnCtlType = 4;
    private int mMask = 15;

    private boolean mbSetTextBrl = false;

	protected boolean mbEditTextClearMode = true;

    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<>();
    protected StringBuffer msBrlData = new StringBuffer();

    private Point mpFocusPos = new Point(0, 0);

    private boolean mbGetChangeData = false;

	private int mnSaveUSBKeyData = 0;

    private int mnCurrentLine = -1;
    private int mnTextBufferSize = -1;

	protected Context mContext;

	private int mDisplayGradeOfBrlSave;

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        LOGGER.d(">>> dispatchPopulateAccessibilityEvent: mpFocusPos.x=" + mpFocusPos.x + "event="+event + " >>>> "+isAttachedToWindow());


        // While the Japanese EM focus flag is set, every event is swallowed. Only a focus event
        // clears the flag and reads the current line.
        if(mEditTextLangJapan.getJapanEMFocus()) {


            if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {

                mEditTextLangJapan.setJapanEMFocus(false);

                getEditTextRead().onReadLine(true);


            }

            return true;
        }


        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {

            // On API levels above 22, when announcing is disabled, one focus event is skipped and
            // announcing is turned back on for the next one.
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

        // Tab stops any reading in progress and returns false, so the key is left unconsumed.
        if(keyCode == KeyEvent.KEYCODE_TAB) {
            if(mEditTextReading.getReadingProgress()) {
                mEditTextReading.ttsStop(true, false);
                mEditTextReading.setReadingProgress(false);
            }
            mbEditTextClearMode = true;
            return false;
        }


        // The previous USB key must be saved before the current event is converted, because the
        // double-character check below compares against it.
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

                // With double-character input, a key that converts to scan code 0 is consumed here
                // rather than passed to onBrailleKey.
                if (nScanCode == 0) {
                    return true;
                }
            }
        }
        // onBrailleKey 반환값이 1 또는 2이면 키가 처리된 것으로 봄
        final int ret = onBrailleKey(nScanCode, event.getDeviceId());
        // Any other onBrailleKey result lets onKeyDown fall back to the platform handling.
        return ret == 1 || ret == 2;
    }

	@Override
	public void notifyBeep(KeyEvent event) {
		LOGGER.d("notifyBeep: ");

        if (!mbBeepMode) {
			return;
        }

        // The listener can suppress the beep by returning true. A null event skips the listener
        // and always beeps.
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
            // The left Alt beep sounds only when the event flags equal exactly 8.
            if(keyCode == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() == 8 && mbBeepMode)
            {
                HanBeep.playBeep(mContext, 1);
            }

            if ((keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) && mbBeepMode)
        		HanBeep.playBeep(mContext, 1);
        }


        // Every key up is reported as handled, including ones that made no beep.
        return true;
    }

	private String checkSetTextContents(CharSequence text) {

        String strText = "";


        if (text != null) {
            strText = text.toString();
        }

        if (mEditTextWord != null && mEditTextWord.getWordProcessor() == true) {
            // In word processor mode, text with a math XML part is converted only when math mode
            // is in use. Otherwise the whole text is dropped and set as empty.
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
            // Empty text still leaves exactly one buffer entry. It is the msBrlData object itself,
            // not a copy.
            msTextBuffer.add(msBrlData);
        } else {
            do {
                // Each piece keeps its '\n' except the last. "ab\ncd" gives ["ab\n", "cd"], and
                // "ab\n" gives ["ab\n", ""], so a trailing newline always leaves an empty last
                // line.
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

            // mpFocusPos.y was set to 0 above, so the display braille is built from the first
            // line.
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
            // In word processor mode the cursor starts just after any bullet characters.
            if (mEditTextWord.getWordprocessorBulletCount() > 0)
                setCursorPosX(mEditTextWord.getWordprocessorBulletCount());
            else
                setCursorPosX(0);
        }
        else {
            // Masks 15, 5, 6 and 22 put the cursor after the text. Every other mask puts it at
            // column 0.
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
            // These modifiers from a real device are consumed here, so dispatchHanKey never sees
            // their key down.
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

        // Both keys are invalidated so the next getAllText rebuilds its cached lines from the new
        // buffer.
        mnCurrentLine = -1;
        mnTextBufferSize = -1;


		LOGGER.d("setText: ");

		// Without a context only the platform text is set. None of the braille buffers or helpers
		// are touched.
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

		// The grade is read back after SetReadingGrade, so the saved value reflects the grade just
		// applied.
		mDisplayGradeOfBrlSave = getViewInputGrade();

        if (mEditTextMath != null) {
            if(!mEditTextMath.getImageContentsMode())
                mEditTextMath.setActivityMathMode(false);

            mEditTextMath.setMathString(""); // Math 관련 objects 삭제
        }

		// 외부에서 문자열 입력 시 데이터 처리 부분
        String strText = checkSetTextContents(text);

		// A pending Japanese IME dismiss skips the clear once and resets its flag. The new lines
		// are then added on top of whatever the buffer holds.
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

		// Cursor positions are set only after the buffer is rebuilt, because they depend on its
		// contents.
		setFileNameCursorPos();

		setDisplayCursorPos(fixedDisplayCursor());

		// 문장 단위 파싱
		if (mEditTextSentence != null) {
            // The sentence parser gets raw braille in France computer braille or Japanese default
            // input. In every other case it gets the translated text.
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

		// The first value is kept only for control type 5 while no ECB list entry is selected.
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

            // With an empty buffer the whole text comes from msBrlData. The cache keys are already
            // set, so the next call takes the cached branch, which falls back to msBrlData in the
            // same way.
            if(msTextBuffer.isEmpty())
            {
                sAll.append(mEditTextTranslate.brlToStrControl(msBrlData.toString(), false));

                return sAll.toString();
            }

            for (int i = 0; i < msTextBuffer.size(); i++) {

                LOGGER.d("onCopyBlock [" + i + "] = " + msTextBuffer.get(i).length());

                // A non-empty sCurrentLine replaces the stored focus line. The newline test below
                // still looks at the stored line.
                String sLineData = (i == mpFocusPos.y && !sCurrentLine.isEmpty()) ? sCurrentLine : msTextBuffer.get(i).toString();

                // The last line never gets a trailing newline, and a line already ending in '\n'
                // is taken as is. Every other line gets one added, so ["ab\n", "cd"] and ["ab",
                // "cd"] both give "ab\ncd".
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
}
