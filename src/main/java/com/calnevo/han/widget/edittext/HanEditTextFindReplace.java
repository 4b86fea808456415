/*
 * Implements find and replace on the edit control's lines, driven by find/replace dialogs and by
 * braille key chords. The dialog callbacks refresh the text buffer and store the chosen options in
 * the mFind and mReplace fields, which prefill later dialogs and drive the repeat and reverse find
 * keys. A search converts the braille cursor column to a text index, searches the current line,
 * and in multi-line mode recurses to the next or previous line; a hit redraws that line and
 * converts the column back to braille cells. On failure the saved cursor is restored and the line
 * rebuilt. setCallback must run before a dialog opens, since mCallback is null until then.
 */
package com.calnevo.han.widget.edittext;

import java.util.Arrays;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.edit.Callback;
import com.calnevo.han.widget.edit.HanFindDialog;
import com.calnevo.han.widget.edit.HanReplaceDialog;

public class HanEditTextFindReplace extends HanEditTextInputType {

    private static final String TAG = "HanEditTextFind";
    private static final boolean DEBUG = false;

    /**
     * Shared by both dialogs; stays null until setCallback runs.
     */
    private Callback mCallback;

    /**
     * Last find options, reused by onFind() and onFindReverse(): direction true means forward,
     * mbFindMatch is passed on as the whole-word flag and mbFindCaps as the case-sensitive flag.
     */
    private String msFindText = "";
    private boolean mbFindDirection = true;
    private boolean mbFindMatch = false;
    private boolean mbFindCaps = false;

    /**
     * Last replace options; mbReplace true stops after one replacement, false replaces until no
     * match remains.
     */
    private String msReplaceFindText = "";
    private String msReplaceText = "";
    private boolean mbReplaceDirection = true;
    private boolean mbReplaceMatch = false;
    private boolean mbReplace = true;

    public HanEditTextFindReplace(Context context, HanEditText edit) {
        super(context, edit);

    }

    /**
     * Each callback calls updateTextBuffer first so the search reads the current line text, then
     * applies the dialog's values.
     */
    public void setCallback() {
        mCallback = new Callback() {

            @Override
            public void onFind(String sText, boolean bDirect, boolean bMatch, boolean bCaps) {
                mEditText.updateTextBuffer();

                onFIndOkButton(sText, bDirect, bMatch, bCaps);
            }

            @Override
            public void onReplace(String sFindText, String sReplaceText, boolean bDirect, boolean bMatch, boolean bRange) {
                mEditText.updateTextBuffer();

                onReplaceOkButton(sFindText, sReplaceText, bDirect, bMatch, bRange);
            }
        };
    }

    public String getFindText() {
        return msFindText;


    }

    /**
     * Searches in the opposite direction without changing the stored mbFindDirection, so the next
     * plain onFind goes the original way again.
     */
    public boolean onFindReverse() {
        return onFind(msFindText, !mbFindDirection, mbFindMatch, mbFindCaps);
    }

    public boolean onFind() {
        return onFind(msFindText, mbFindDirection, mbFindMatch, mbFindCaps);
    }

    /**
     * With bIsFirstTime true a forward search starts one column past the cursor, so a match
     * beginning under the cursor is skipped and repeating the search moves on.
     */
    public boolean onFind(String sFindText, boolean bFoward, boolean bMatch, boolean bCaps) {
        return onFind(sFindText,bFoward,bMatch,bCaps,true);
    }

    /**
     * Empty text fails at once. The cursor is copied first because the line walk moves it; on
     * failure it is restored and, in multi-line mode, braille data and the sentence parse are
     * rebuilt for the restored line, since the walk may have left them built for another line.
     */
    public boolean onFind(String sFindText, boolean bFoward, boolean bMatch, boolean bCaps, boolean bIsFirstTime) {
        boolean bReturn = false;
        if (sFindText.isEmpty()) {
            return bReturn;
        }

        // 찾기시작위치를 현재 커서의 위치로 한다.
        Point tempPos = new Point(mEditText.getCursorPos());

        if (bFoward) {
            bReturn = onFindText(sFindText, bMatch, bCaps, !bIsFirstTime);
        } else {
            bReturn = onFindTextReverse(sFindText, bMatch, bCaps);
        }

        if (bReturn == false) {


            mEditText.setCursorPos(tempPos);

            if (mEditText.getControlMultiLine()) {
                mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
                mEditText.getEditTextSentence().parsingSentence(
                        mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
            }
        }
        return bReturn;
    }

    /**
     * With bCaps some whitespace-separated word in the rest of the line from the search start must
     * equal sText exactly. Without it, some whitespace-separated word there must equal sText
     * ignoring case. This only decides whether the indexOf search runs.
     */
    private boolean findWordMatch(int iNext, String temp, String sText, boolean bCaps) {
        if (mEditText.getCursorPosX() + iNext >= temp.length()) {
            return false;
        }


        if (bCaps) {
            if (mEditText.getCursorPosX() + iNext >= temp.length()) {
                return false;
            }
            return Arrays.asList(temp.substring(mEditText.getCursorPosX() + iNext).split("\\s")).contains(sText);
        } else {
            String[] word = temp.substring(mEditText.getCursorPosX() + iNext).toLowerCase().split("\\s");
            for (int i = 0; i < word.length; i++) {
                if (word[i].equalsIgnoreCase(sText)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Returns the match index relative to cursorX + iNext, not to the line start, or -1. Example:
     * line "a b cab", cursorX 2, iNext 1, "ab" ignoring case: the substring from 3 is " cab",
     * indexOf gives 2, and the caller adds 3 to reach column 5.
     */
    private int findWord(int iNext, String temp, String sText, boolean bMatch, boolean bCaps) {
        // The later >= check also catches a start past the line end, where substring would throw.
        if (mEditText.getCursorPosX() + iNext == temp.length()) {
            return -1;
        }

        boolean bFind = true;

        if (bMatch) {
            bFind = findWordMatch(iNext,temp,sText,bCaps);
        }

        if (bFind) {
            if (mEditText.getCursorPosX() + iNext >= temp.length()) {
                return -1;
            }
            if (bCaps) {
                return temp.substring(mEditText.getCursorPosX() + iNext).indexOf(sText);
            } else {
                return temp.substring(mEditText.getCursorPosX() + iNext).toLowerCase().indexOf(sText.toLowerCase());
            }
        } else {
            return -1;
        }
    }

    private boolean onFindText(String sText, boolean bMatch, boolean bCaps, boolean bRet) {
        int iNext = 0;

        // bRet false marks the first line of a search and skips one column; the recursive calls
        // for following lines pass true and start at column 0.
        if (bRet == false)
            iNext = 1;

        // An empty buffer has no current line to read.
        if (mEditText.getLineSize() == 0) {
            return false;
        }
        String temp = mEditText.getLineText(mEditText.getCurrSentenceLine()).toString();

        // 점자 커서 위치를 텍스트 위치로 변환한다.
        if (mEditText.getCursorPosX() != 0 && !mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            // The cursor column counts braille cells and is converted to a text index so substring
            // offsets match the text; column 0 needs no conversion and Japanese default input mode
            // skips it.
            mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosBrlToTxt(
                    mEditText.getEditTextTranslate().strToBrl(temp, true), mEditText.getCursorPosX(), false, temp));
        }

        int iPos = findWord(iNext, temp, sText, bMatch, bCaps);

        if (iPos == -1) {

            if (mEditText.getControlMultiLine()) {

                // Moves to the next line; if that passes the last line, the row is pinned to the
                // last line and the search fails, leaving onFind to restore the saved cursor.
                mEditText.setCursorPosY(mEditText.getCurrSentenceLine() + 1);

                if (mEditText.getCurrSentenceLine() == mEditText.getLineSize()) {

                    mEditText.setCursorPosY(mEditText.getLineSize() - 1);

                    return false;
                } else {
                    mEditText.setCursorPosX(0);
                }
                // Recursion depth grows by one for each following line without a match.
                return onFindText(sText, bMatch, bCaps, true);


            } else {
                return false;
            }
        }


        // iPos is relative to the search start, so the text column is cursorX + iNext + iPos.
        return displayCurrentLine(temp, mEditText.getCursorPosX() + (iPos + iNext));
    }

    /**
     * Places the cursor at the text column, rebuilds braille data, sentence parse and wrapping for
     * the current line, converts the column back to braille cells except in Japanese default input
     * mode, then fixes the display cursor. Always returns true, so callers return it directly as a
     * hit.
     */
    private boolean displayCurrentLine(String temp, int cursorPos) {
        // 현재 줄내용을 표시하고 커서를 위치 시킨다.
        mEditText.setCursorPosX(cursorPos);
        mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
        mEditText.getEditTextSentence().parsingSentence(
                mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
        mEditText.onWordWrap();
        
        if (!mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            mEditText.setCursorPosX(
                    mEditText.getEditTextTranslate().convertPosTxtToBrl(temp, mEditText.getCursorPosX()));
        }

        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

        return true;
    }

    /**
     * Reverse whole-word check over the text before the cursor; without bCaps both sides are
     * lowercased before equals, and the lowercased sText is local to this method.
     */
    private boolean findReverseWordMatch(String temp, String sText, boolean bCaps) {
        String sCurrentLine;
        if (bCaps) {
            sCurrentLine = temp.substring(0, mEditText.getCursorPosX());
        } else {
            sText = sText.toLowerCase();
            sCurrentLine = temp.substring(0, mEditText.getCursorPosX()).toLowerCase();
        }
        String[] word = sCurrentLine.split("\\s");
        for (int i = 0; i < word.length; i++) {
            if (word[i].equals(sText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The searched prefix starts at column 0, so the result is already a line column, or -1. A
     * match must end at or before the cursor: line "abab", cursor 3, prefix "aba",
     * lastIndexOf("ab") gives 0, not 2.
     */
    private int findReverseWord(String temp, String sText, boolean bMatch, boolean bCaps) {
        boolean bFind = true;

        if (bMatch) {
            bFind = findReverseWordMatch(temp,sText,bCaps);
        }

        if (bFind) {
            if (bCaps) {
                return temp.substring(0, mEditText.getCursorPosX()).lastIndexOf(sText);
            } else {
                return temp.substring(0, mEditText.getCursorPosX()).toLowerCase().lastIndexOf(sText.toLowerCase());
            }
        } else {
            return -1;
        }
    }

    /**
     * Turns the braille cursor into a text index for a backward search. A cursor at the braille
     * line end maps straight to the text end; other positive columns are converted and clamped to
     * the text length. -1, set when stepping to a previous line, means the whole line, even in
     * Japanese mode. Column 0 is kept, leaving an empty prefix.
     */
    private void onFindTextReverseCursor(String temp) {
        if (mEditText.getCursorPosX() > 0) {
            // 점자 커서 위치를 텍스트 위치로 변환한다.
            if (!mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                String sBrl = mEditText.getEditTextTranslate().strToBrl(temp, true);
                if (sBrl.length() > 0 && sBrl.length() == mEditText.getCursorPosX()) {
                    mEditText.setCursorPosX(temp.length());
                } else {
                    mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosBrlToTxt(sBrl,
                            mEditText.getCursorPosX(), false, temp));
                }

                if (temp.length() < mEditText.getCursorPosX()) {
                    mEditText.setCursorPosX(temp.length());
                }
            }
        } else if (mEditText.getCursorPosX() == -1) {
            mEditText.setCursorPosX(temp.length());
        }
    }

    private boolean onFindTextReverse(String sText, boolean bMatch, boolean bCaps) {
        String temp = mEditText.getLineText(mEditText.getCurrSentenceLine()).toString();

        onFindTextReverseCursor(temp);

        int iPos = findReverseWord(temp, sText, bMatch, bCaps);

        if (iPos == -1) {

            if (mEditText.getControlMultiLine()) {

                // Steps to the previous line; going above the first line pins row 0 and fails.
                // Otherwise X is set to -1 so the recursive call searches that whole line from its
                // end.
                mEditText.setCursorPosY(mEditText.getCurrSentenceLine() - 1);

                if (mEditText.getCurrSentenceLine() == -1) {

                    mEditText.setCursorPosY(0);

                    return false;
                } else {
                    mEditText.setCursorPosX(-1);
                }
                return onFindTextReverse(sText, bMatch, bCaps);

            } else {
                return false;
            }
        }

        return displayCurrentLine(temp, iPos);
    }

    /**
     * Snapshot of braille column and sentence line, used to put the cursor back when a search
     * fails.
     */
    private Point getCurrentCursor() {
        Point pLastPos = new Point(-1, -1);

        pLastPos.x = mEditText.getCursorPosX();
        pLastPos.y = mEditText.getCurrSentenceLine();
        return pLastPos;
    }

    /**
     * Returns the current line text with the match at the cursor replaced by msReplaceText; the
     * cursor must be at the start of a match of sFindText's length, as after a successful onFind.
     * Example: text "one two", cursor at text 4, find "two", replace "six": "one " + "six" + ""
     * gives "one six".
     */
    private String getCurrentText(String sFindText) {
        int nPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(
                mEditText.getBrlDataOriginal().substring(0), mEditText.getCursorPosX());
        String sBaseText = mEditText.getEditTextTranslate().brlToStr(
                mEditText.getBrlDataOriginal().substring(0));
        if (nPos == 0) {
            sBaseText = msReplaceText + sBaseText.substring(sFindText.length() + nPos);
        } else {
            sBaseText = sBaseText.substring(0, nPos) + msReplaceText
                    + sBaseText.substring(sFindText.length() + nPos);
        }
        return sBaseText;
    }

    ///////////////////////////////////////////////////////////////////////
    // 찾기 및 바꾸기 핵심 코드 시작

    public boolean onReplace(String sFindText, String sReplaceText, boolean bDirection, boolean bMatchCase, boolean bRange, boolean bTTS) {
        // Options are stored before the empty checks, so the next replace dialog shows them even
        // when nothing runs.
        msReplaceFindText = sFindText;
        msReplaceText = sReplaceText;
        mbReplaceMatch = bMatchCase;
        mbReplaceDirection = bDirection;
        mbReplace = bRange;

        int nCount = 0;

        boolean bFound = false;

        if (sFindText.isEmpty() || msReplaceText.isEmpty()) {
            return false;
        }
        // pLastPos starts at the original cursor and follows each replacement, so a finished
        // replace-all leaves the cursor on the last replacement.
        Point pLastPos = getCurrentCursor();

        while (true) {
            // bCaps false makes matching ignore case, and the four-argument onFind starts a
            // forward search one past the cursor. When nothing more is found, the cursor returns
            // to pLastPos and the not-found message plays only if no replacement was made and bTTS
            // is set.
            if (!onFind(msReplaceFindText, mbReplaceDirection, mbReplaceMatch, false)) {
                // 찾으려던 문자열이 더 이상 없어서 기존 위치로 이동한다.
                outputNotFound(pLastPos, (nCount <= 0 && bTTS));
                break;
            }

            // onFind left the cursor on the match, which getCurrentText relies on.
            String sBaseText = getCurrentText(sFindText);

            mEditText.makeBrlData(sBaseText, true);
            mEditText.getEditTextSentence().parsingSentence(
                    mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
            mEditText.onWordWrap();

            // 텍스트 버퍼의 현재 줄을 수정한다.
            StringBuffer sb = new StringBuffer();
            sb.append(sBaseText);
            // Writes the edited line back to the text buffer, so later searches and the rebuilt
            // braille data agree.
            mEditText.getTextBuffer().set(mEditText.getCurrSentenceLine(), sb);

            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

            nCount++;

            // bRange true ends after the first replacement.
            if (mbReplace) {
                break;
            }
            pLastPos.x = mEditText.getCursorPosX();
            pLastPos.y = mEditText.getCurrSentenceLine();

            // Forward replace-all moves the cursor to the last character of the replacement before
            // searching again.
            if (mbReplaceDirection) {
                // nEnd becomes the text index of the replacement's last character, so the next
                // search, starting one past it, never re-finds text inside the replacement.
                // Example: "six" at text column 4 gives nEnd 2 + 4 = 6, converted to braille cells
                // of the rebuilt line. Backward replace needs no move, as the reverse search looks
                // only before the cursor.
                int nEnd = msReplaceText.length() - 1;
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    mEditText.setCursorPosX(mEditText.getCursorPosX() + nEnd);
                } else {
                    nEnd += mEditText.getEditTextTranslate().convertPosBrlToTxt(
                            mEditText.getBrlDataOriginal().substring(0), mEditText.getCursorPosX());
                    mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosTxtToBrl(sBaseText, nEnd));
                }
            }
        }

        if (bTTS) {
            mEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // True when at least one replacement was made.
        return (nCount > 0) ? true : bFound;
    }

    // 찾기 및 바꾸기 핵심 코드 끝
    ///////////////////////////////////////////////////////////////////////

    private void onFIndOkButton(String sFindText, boolean direction, boolean matchCase,
                                boolean ignoreSpace) {

        // The dialog's fourth value is stored as mbFindCaps and used as the case-sensitive flag.
        msFindText = sFindText;
        mbFindMatch = matchCase;
        mbFindCaps = ignoreSpace;
        mbFindDirection = direction;

        if (!sFindText.isEmpty()) {
            Point pLastPos = getCurrentCursor();

            // On failure outputNotFound puts the cursor back at the pre-search position, announces
            // the message and rebuilds the line.
            if (!onFind(msFindText, mbFindDirection, mbFindMatch, mbFindCaps)) {
                // 찾으려던 문자열이 더 이상 없어서 기존 위치로 이동한다.
                outputNotFound(pLastPos, true);
            }
            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
            mEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);            
        }
    }

    private void onReplaceOkButton(String sFindText, String sReplaceText,
                                   boolean bDirection, boolean bMatchCase, boolean bRange) {
        onReplace(sFindText, sReplaceText, bDirection, bMatchCase, bRange, true);
    }

    /**
     * Opens only outside word processor mode and for control type 7; the dialog is prefilled from
     * the last find options and reports back through mCallback.
     */
    public boolean onFindDialog() {
        if (mEditText.getEditTextWord().getWordProcessor()) {
            return false;
        }
        if (mEditText.GetControlType() != 7) {
            return false;
        }
        HanFindDialog mFindDialog = new HanFindDialog(mContext);
        mFindDialog.init(msFindText, mbFindDirection, mbFindMatch, mbFindCaps);
        mFindDialog.setCallback(mCallback);

        setDialogAttr(mFindDialog).show();

        return true;
    }

    public boolean onReplaceDialog() {
        if (mEditText.getEditTextWord().getWordProcessor()) {
            return false;
        }

        if (mEditText.GetControlType() != 7) {
            return false;
        }

        // Prefilled from the last replace options, including the single-or-all choice.
        HanReplaceDialog mReplaceDialog = new HanReplaceDialog(mContext);
        mReplaceDialog.init(msReplaceFindText, msReplaceText, mbReplaceDirection, mbReplaceMatch,
                mbReplace);
        mReplaceDialog.setCallback(mCallback);
        setDialogAttr(mReplaceDialog).show();

        return true;
    }

    /**
     * With getSystemUI true the window gets wrap-content size and translucent format; the type set
     * in the params is then replaced by setType, leaving TYPE_SYSTEM_ALERT.
     */
    public HanDialog setDialogAttr(HanDialog dialog) {
        if (mEditText.getSystemUI()) {

            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            dialog.getWindow().setAttributes(mParams);

            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        return dialog;
    }

    /**
     * Chords are built from the configured enter and backspace keys: enter with 0x9c00 opens
     * replace, enter with 0x5800 repeats the find, backspace with 0x5800 searches backward, and
     * 0x7800 opens find. Any other key returns 3.
     */
    public int onBrailleKey(int keyValue) {
        int iEnter = HanBrailleKey.GetEnterKey(mContext);
        int iBackSpace = HanBrailleKey.GetBackSpaceKey(mContext);

        // Enter and backspace together with 0x5800 are folded into the enter chord before
        // dispatch, so that press repeats the find forward.
        if (keyValue == (iEnter | 0x5800 | iBackSpace)) {
            keyValue = iEnter | 0x5800;
        }

        if (keyValue == (0x9c00 | iEnter)) {
            return brailleKeyReplace();
        } else if (keyValue == (iEnter | 0x5800)) {
            return brailleKeyAgainFind();
        } else if (keyValue == (iBackSpace | 0x5800)) {
            return brailleKeyReversFind();
        } else if (keyValue == 0x7800) {
            return brailleKeyFind();
        } else {
            return 3;
        }
    }

    /**
     * Returns 2 for read-only controls and when the dialog declines to open, 1 only if it opened.
     */
    private int brailleKeyReplace() {

        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            JpnImeProcess.getInstance().initJpnInputMode();
        }

        if (mEditText.getReadOnlyMode()) {
            return 2;
        }

        mEditText.setClearModeValue(false);
        if (onReplaceDialog()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Unlike replace, returns 1 even when onFindDialog declines in word processor mode; only a
     * control type other than 7 gives 2.
     */
    private int brailleKeyFind() {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            JpnImeProcess.getInstance().initJpnInputMode();
        }

        if (mEditText.GetControlType() != 7) {
            return 2;
        }
        mEditText.setClearModeValue(false);
        onFindDialog();
        return 1;
    }

    /**
     * Restores the cursor and rebuilds braille data, sentence parse and wrapping for that line;
     * the message is optional so replace-all can stay silent after successful replacements.
     */
    private void outputNotFound(Point pLastPos, boolean bOutput) {
        if (bOutput) {
            mEditText.getEditTextOutput().displayAndPlayTTS(mContext.getString(
                    R.string.COMMON_MSG_FIND_NO_MORE_MAIL), true);
        }
        mEditText.setCursorPos(pLastPos);
        mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
        mEditText.getEditTextSentence()
                .parsingSentence(mEditText.getEditTextTranslate()
                        .brlToStr(mEditText.getBrlDataOriginal().toString()));
        mEditText.onWordWrap();
    }

    /**
     * Outside word processor mode, an empty stored find text only beeps; a failed search restores
     * the saved cursor with a message, then the line is read aloud. Returns 1 in every case.
     */
    private int executeFindResult(Point pLastPos, boolean bFoundResult) {
        if (!mEditText.getEditTextWord().getWordProcessor()) {
            if (getFindText().isEmpty()) {
                HanBeep.playBeep(mContext, 1);
                return 1;
            }
            if (!bFoundResult) {
                // 찾으려던 문자열이 더 이상 없어서 기존 위치로 이동한다.
                outputNotFound(pLastPos, true);
            }

            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
            mEditText.getEditTextRead().onReadLine();
        }

        return 1;
    }

    private int brailleKeyAgainFind() {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            JpnImeProcess.getInstance().initJpnInputMode();
        }

        // Arguments are evaluated left to right, so the cursor snapshot is taken before onFind
        // moves it.
        return executeFindResult(getCurrentCursor(), onFind());
    }

    private int brailleKeyReversFind() {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            JpnImeProcess.getInstance().initJpnInputMode();
        }

        return executeFindResult(getCurrentCursor(), onFindReverse());
    }
}
