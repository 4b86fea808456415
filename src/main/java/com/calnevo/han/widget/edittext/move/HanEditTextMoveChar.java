/*
 * Moves a braille edit field's cursor one character forward or back and then speaks and shows the
 * character that ends up under it. moveCharNext and moveCharPrev change the raw cursor index,
 * apply Korean, Japanese or Arabic skip rules, and then hand the new index to onMoveChar.
 * onMoveChar sorts the index into three cases: past the end, before the start, or inside the text.
 * It fixes the display cursor, rewrites the character into speakable text and sends it to output.
 * Results are 1 for a normal move and 2 when the cursor stays stuck at an edge of the text; 3 is
 * used only internally.
 */
package com.calnevo.han.widget.edittext.move;

import android.content.Context;

import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.edittext.HanEditTextInputType;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

public class HanEditTextMoveChar extends HanEditTextInputType {
    private static final String TAG = "HanEditTextMoveChar";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    public HanEditTextMoveChar(Context context, HanEditText edittext) {
        super(context, edittext);
    }

    /**
     * Returns 3 only when a multi-line field moves to the next block, so onMoveChar goes on to
     * announce the new position. Otherwise it pins the cursor at the text length, says an empty
     * string and returns 2 to stop there.
     */
    private int onMoveCharNextPara() {
        int iRet = 3;
        int iLength = mEditText.getBrlDataOriginal().length();
        if (mEditText.getControlMultiLine()) {
            if (mEditText.getEditTextMove().moveNextMEB()) {
                LOGGER.d("mEditText.getBrlDataOriginal() = " + mEditText.getBrlDataOriginal().toString() + ", Length = " + mEditText.getBrlDataOriginal().toString().length());
                LOGGER.d("mEditText.getCursorPosX()= " + mEditText.getCursorPosX());
            } else {
                // The cursor is pinned at the length, one past the last character; for text of
                // length 12 it becomes 12.
                mEditText.setCursorPosX(iLength);
                iRet = 2;
                if (mEditText.getLineCount() == 0)
                    mEditText.setDisplayCursorPos(0);
                else
                    mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

                mEditText.setCursor(mEditText.getDisplayCursorPos());

                mEditText.getEditTextOutput().onOutputTTSChar("");
            }
        } else {
            mEditText.setCursorPosX(iLength);
            iRet = 2;
            if (iLength == 0)
                mEditText.setDisplayCursorPos(0);
            else
                mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

            mEditText.setCursor(mEditText.getDisplayCursorPos());
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }
        return iRet;
    }

    /**
     * Mirror of onMoveCharNextPara for moving back. It returns 3 after a successful move to the
     * previous block; otherwise it pins both cursors at 0 and returns 2.
     */
    private int onMoveCharPrevPara() {
        int iRet = 3;

        if (mEditText.getControlMultiLine()) {
            if (mEditText.getEditTextMove().movePreviousMEB()) {
                LOGGER.d("mEditText.getBrlDataOriginal() = " + mEditText.getBrlDataOriginal().toString() + ", Length = " + mEditText.getBrlDataOriginal().toString().length());
                LOGGER.d("mEditText.getCursorPosX()= " + mEditText.getCursorPosX());
            } else {
                mEditText.setDisplayCursorPos(0);
                mEditText.setCursorPosX(0);
                // In Japanese default input mode the display cursor is recomputed from braille
                // offset 0 instead of staying at the plain 0 set above.
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
                    mEditText.setDisplayCursorPos(mEditText.getEditTextLangJapan().getJapanBrailleCursor(0));

                iRet = 2;
                mEditText.getEditTextOutput().onOutputTTSChar("");
            }
        } else {
            mEditText.setDisplayCursorPos(0);
            mEditText.setCursorPosX(0);
            iRet = 2;
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }
        return iRet;
    }

    /**
     * Korean-only adjustment of the announced text. The word-processor Ø case only updates the
     * display and leaves sBuffer as it is. The Ö case may replace a single character with its
     * meaning from getChinaMeanData. Both cases apply only when the voice option is 0.
     */
    private String checkVoiceOffSyncDisplay(String sBuffer) {
        // 워드프로세서에서 커서 위치가 한자 시스템 문자(Ø)이고 음성이 꺼져 있으면 해당 내용을 화면에 출력한다.
        if (mEditText.getWordprocessor() &&
                mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().length() > 0 &&
                mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d8' && mEditText.getEditTextOption().getVoiceOption() == 0)
            mEditText.getEditTextOutput().voiceOffSyncDisplay(sBuffer);

        // Ö 기호 위치의 글자 하나에 대해 해당하는 중국어 뜻을 표시해준다.
        if (sBuffer.trim().length() == 1 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6'
                && mEditText.getEditTextOption().getVoiceOption() == 0) {
            String sData = mEditText.getEditTextLangKorea().getChinaMeanData(sBuffer);
            // An empty lookup result leaves the original character in sBuffer.
            if (!sData.isEmpty()) {
                sBuffer = sData;
                mEditText.getEditTextOutput().voiceOffSyncDisplay(sBuffer);
            }
        }

        return sBuffer;
    }

    /**
     * Sets the display cursor when the raw cursor sits at a line boundary of the wrapped text. At
     * the offset getLineWordWap gives for its own line, it uses 1, or fixedDisplayCursor in
     * Japanese mode. On the last character before the next line's offset, it uses that line's
     * length. For example, with line offsets 0 and 10 and the cursor at 9, the display cursor
     * becomes 10.
     */
    private void onMoveCharSetPos() {
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        LOGGER.d("iLine = " + iLine);
        if (mEditText.getCursorPosX() == mEditText.getLineWordWap(iLine)) {
            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
            } else {
                mEditText.setDisplayCursorPos(1);
            }
        } else if (iLine + 1 < mEditText.getLineCount()) {
            if (mEditText.getCursorPosX() == mEditText.getLineWordWap(iLine + 1) - 1) {
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    mEditText.setDisplayCursorPos(mEditText.getEditTextLangJapan().getBrlDataOriginalJapan()
                            .substring(mEditText.getLineWodWapJapan(iLine), mEditText.getLineWodWapJapan(iLine + 1)).length());
                } else {
                    mEditText.setDisplayCursorPos(mEditText.getBrlDataOriginal()
                            .substring(mEditText.getLineWordWap(iLine), mEditText.getLineWordWap(iLine + 1)).length());
                }
            }
        }
    }

    /**
     * iPos is the raw cursor index after the caller's move. When bCheckMark is true, the notepad
     * mark and auto-word-wrap state are checked again before output. The result is 2 if a
     * paragraph helper stopped at an edge, otherwise 1.
     */
    public int onMoveChar(int iPos, boolean bCheckMark) {
        int iRet;
        int iLength = mEditText.getBrlDataOriginal().length();
        if (iPos >= iLength) {
            iRet = onMoveCharNextPara();
            // A result of 3 means a new paragraph was entered, so the code falls through and
            // announces it the same way as an in-range move.
            if (iRet != 3) {
                return iRet;
            }
        } else if (iPos < 0) {
            iRet = onMoveCharPrevPara();
            if (iRet != 3) {
                return iRet;
            }
        } else {
            onMoveCharSetPos();
        }
        iRet = 1;

        LOGGER.d("msBrlData = " + mEditText.getBrlDataOriginal());

        String sBuffer = mEditText.getEditTextOutput().getCurrentChar();
        // The display cursor is set again here on every path that gets past the paragraph checks,
        // including after a paragraph change.
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

        if (sSystemLanguage.equals("ko")) {
            sBuffer = checkVoiceOffSyncDisplay(sBuffer);
        }

        if (mEditText.getEditTextLangArabic().isArabicFunction()) {
            // A single Arabic digit character is spoken as its numeric value from charToNum
            // instead of as the braille character.
            if (sBuffer.length() == 1 && mEditText.getEditTextLangArabic().isArabNumberCharTTS(mEditText.getCursorPosX())) {
                sBuffer = String.valueOf(HanEditTextUtil.charToNum(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
            }
        }

        if (sSystemLanguage.equals("ja")) {
            String sChangeWord = mEditText.getEditTextRead().onReadJapanChar(sBuffer);
            // When the Japanese reading differs, it is shown and spoken directly. The message
            // conversion and the notepad mark and word-wrap steps below are then skipped for this
            // move.
            if (!sChangeWord.equals(sBuffer)) {
                mEditText.getEditTextOutput().displayAndPlayTTS(sChangeWord, false);
                return iRet;
            }
        }

        sBuffer = HanEditTextUtil.getChangeToMessage(mContext, sBuffer);

        // moveCharNext passes true through displayChar, while moveCharPrev passes false. On the
        // backward path, moveCharPrev has already run these checks itself.
        if (bCheckMark) {
            mEditText.getEditTextNotePad().checkNotePadMarkInfo();
            mEditText.getEditTextNotePad().checkAutoWordWrap();
        }

        // An active mark or auto-word-wrap display flags its own voice output, so that output goes
        // along with the character output below.
        if (mEditText.getEditTextNotePad().getDisplayMark()) {
            mEditText.getEditTextNotePad().setMarkVoiceOutput(true);
        }

        if (mEditText.getEditTextNotePad().getDisplayAutoWordWrap()) {
            mEditText.getEditTextNotePad().setAutoWordWrapVoiceOutput(true);
        }

        mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(sBuffer);
        return iRet;
    }

    /**
     * Announces the character at the current cursor with the forward compressed-mode direction
     * set. The direction is reset to MOVE_NONE afterwards so later calls don't keep it.
     */
    private int displayChar() {
        mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_FORWARD);
        int ret = onMoveChar(mEditText.getCursorPosX(), true);
        mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_NONE);
        return ret;
    }

    /**
     * Korean skip rules, run before moveCharNext adds its own +1. An Ö marker makes the cursor
     * jump 2 and then 1 more, so Ö at index 5 leaves the cursor at 8. The start of an undefined
     * character jumps 4 more. A Ý followed by an initial or final jamo jumps 1 more.
     */
    private void moveCharNextKorea() {
        // 커서 위치의 한자 기호를 건너 뜀
        if (mEditText.getBufferLength() > 0 && mEditText.getCursorPosX() < mEditText.getBufferLength()
                && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6') {
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }
        // 정의되지 않은 문자의 시작이면 네 칸을 건너 뜀
        if (mEditText.getEditTextLangKorea().isUndefineCharacterFirst(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }

        // 커서 위치가 Ý 기호이고 다음 자소가 초성 또는 종성이면 커서를 한 칸 더 이동 한다.
        if (mEditText.getBufferLength() > 0 && mEditText.getCursorPosX() + 1 < mEditText.getBufferLength()) {
            if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00dd'
                    && (HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1))
                    || HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt((mEditText.getCursorPosX() + 1))))) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            }
        }
    }

    /**
     * Korean skip rules, run after moveCharPrev has already stepped back 1. An Ö two places behind
     * the new cursor moves it back 2 more. The end of an undefined character moves it back 4. A Ý
     * just before an initial or final jamo moves it back 1, so the Ý and the jamo are crossed in
     * one step.
     */
    private void moveCharPrevKorea() {
        // 문자 앞의 한자 기호 건너 뜀
        if ((mEditText.getCursorPosX() - 2) >= 0) {
            if (mEditText.getBufferLength() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == '\u00d6') {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }

            if (mEditText.getEditTextLangKorea().isUndefineCharacterEnd(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }
        }

        // 앞 문자가 Ý 기호이고 현재 자소가 초성 또는 종성이면 커서를 한 칸 더 앞으로 이동
        if ((mEditText.getCursorPosX() - 1) >= 0) {
            if (mEditText.getBufferLength() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\u00dd'
                    && (HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()))
                    || HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())))) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }
        }
    }

    private void moveCharNextArabic() {
        if (mEditText.getEditTextOption().getHideEnglishInArabic() == 1 && mEditText.getCursorPosX() > 0) {
            if (mEditText.getBrlDataOriginal().toString().startsWith(" \u007f", mEditText.getCursorPosX())) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            } else if (mEditText.getBrlDataOriginal().toString().startsWith("\u007f ", mEditText.getCursorPosX())) {
                // 앞부분이 영문이면 \u007f 기호와 공백을 함께 건너 뜀
                boolean isEnglish = HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getCursorPosX());
                if (isEnglish) {
                    mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                    mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                }
            }
        }
    }

    /**
     * Backward counterpart of moveCharNextArabic, testing the same two-character patterns one
     * position behind the cursor.
     */
    private void moveCharPrevArabic() {
        if (mEditText.getEditTextOption().getHideEnglishInArabic() == 1 && mEditText.getCursorPosX() > 0) {
            if (mEditText.getBrlDataOriginal().toString().startsWith(" \u007f", mEditText.getCursorPosX() - 1)) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            } else if (mEditText.getBrlDataOriginal().toString().startsWith("\u007f ", mEditText.getCursorPosX() - 1)) {
                // 앞부분이 영문이면 \u007f 기호와 공백을 함께 건너 뜀
                boolean isEnglish = HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX() - 1), mEditText.getCursorPosX() - 1);
                if (isEnglish) {
                    mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                    mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                }
            }
        }
    }

    /**
     * If a notepad mark or auto-word-wrap display is showing, the current character is announced
     * again without moving the cursor.
     */
    public int moveCharNext() {
        if (mEditText.getEditTextNotePad().getDisplayMark()) {
            return displayChar();
        }

        if (mEditText.getEditTextNotePad().getDisplayAutoWordWrap()) {
            return displayChar();
        }

        mEditText.setClearModeValue(false);
        // The display cursor moves by 1 even when the language rules below move the raw cursor
        // further; displayChar later recomputes the display cursor.
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);

        if (sSystemLanguage.equals("ko")) {
            moveCharNextKorea();
        }

        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

        if (sSystemLanguage.equals("ja")) {
            mEditText.getEditTextLangJapan().getJapanComposingText().rightMoveCursor();
            if (mEditText.getEditTextLangJapan().checkingComposingText()) {
                // While Japanese composing text is active, the cursor is held at the last index of
                // the composing span, getJapanEmEndIndex() - 1. This applies unless the span ends
                // at the buffer length.
                if (mEditText.getEditTextLangJapan().getJapanEmEndIndex() != mEditText.getBufferLength() && mEditText.getCursorPosX() > (mEditText.getEditTextLangJapan().getJapanEmEndIndex() - 1)) {
                    mEditText.setCursorPosX(mEditText.getEditTextLangJapan().getJapanEmEndIndex() - 1);
                }
            }
        } else if (mEditText.getEditTextLangArabic().isArabicFunction()) {
            moveCharNextArabic();
        }

        if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
            mEditText.getEditTextMath().moveMathPosNext(0);
        }
        return displayChar();
    }

    /**
     * The first press back onto a position with a notepad mark or auto-word-wrap notice announces
     * it without moving and returns. If the mark or notice was already showing, its flag is
     * cleared and the cursor moves normally.
     */
    public int moveCharPrev() {
        if (!mEditText.getEditTextNotePad().getDisplayMark()) {
            mEditText.getEditTextNotePad().checkNotePadMarkInfo();
            if (mEditText.getEditTextNotePad().getDisplayMark()) {
                return onMoveChar(mEditText.getCursorPosX(), false);
            }
        } else {
            mEditText.getEditTextNotePad().setDisplayMark(false);
        }

        if (!mEditText.getEditTextNotePad().getDisplayAutoWordWrap()) {
            mEditText.getEditTextNotePad().checkAutoWordWrap();
            if (mEditText.getEditTextNotePad().getDisplayAutoWordWrap()) {
                return onMoveChar(mEditText.getCursorPosX(), false);
            }
        } else {
            mEditText.getEditTextNotePad().setDisplayAutoWordWrap(false);
        }

        // The math position is moved back before the cursor changes, while moveCharNext updates it
        // after the cursor has moved.
        if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
            mEditText.getEditTextMath().moveMathPosPrev();
        }

        mEditText.setClearModeValue(false);
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
        mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);

        if (sSystemLanguage.equals("ko")) {
            moveCharPrevKorea();
        } else if (sSystemLanguage.equals("ja")) {
            mEditText.getEditTextLangJapan().getJapanComposingText().leftMoveCursor();
            if (mEditText.getEditTextLangJapan().checkingComposingText()) {
                // In Japanese composing mode the cursor can't go below the start index of the
                // composing span.
                if (mEditText.getCursorPosX() <= mEditText.getEditTextLangJapan().getJapanEmStartIndex()) {
                    mEditText.setCursorPosX(mEditText.getEditTextLangJapan().getJapanEmStartIndex());
                }
            }
        } else if (mEditText.getEditTextLangArabic().isArabicFunction()) {
            moveCharPrevArabic();
        }

        mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_BACKWARD);
        int ret = onMoveChar(mEditText.getCursorPosX(), false);
        mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_NONE);

        // In the word processor, being stuck at the start of the text is reported as a normal move
        // (1) instead of the edge result 2.
        if (ret == 2 && mEditText.getEditTextWord().getWordProcessor()) {
            ret = 1;
        }

        return ret;
    }
}
