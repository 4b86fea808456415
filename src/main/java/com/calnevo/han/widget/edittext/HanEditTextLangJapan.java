/*
 * Japanese input and braille position mapping for a braille edit text, working on the shared
 * HanEditText it wraps. Two short tables relate the two texts: mrTable[i] holds the print letter
 * index of braille cell i-1, miTable[k+1] holds the braille index of letter k, and slot 0 of each
 * holds the entry count. The cursor, word and line helpers convert through these tables, so they
 * must be refreshed by japanStrToBrl or setJapanTable after each translation. Key input builds a
 * composing span [miJapanEmStartIndex, miJapanEmEndIndex) in the buffer, which workJapanEmDialog1
 * replaces with the dialog's confirmed text once setJapanNewIMEDialog has created the dialog.
 */
package com.calnevo.han.widget.edittext;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calnevo.han.HanSettings;
import com.calnevo.han.HanSystem;
import com.calnevo.han.key.japankeytable.JpnBrailleTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.util.HanJapanEmComposingText;
import com.calnevo.han.util.HanJapanInputUtil;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.JapanNewEmDialog;
import com.calnevo.han.widget.interfaces.JapanEMCompleteListener;

import java.util.ArrayList;
import java.util.Locale;

public class HanEditTextLangJapan extends HanEditTextInputType {
    private static final String TAG = "HanEditTextLangJapan";
    private static final PoLog.Logger LOGGER = (new PoLog.Logger(TAG)).setEnable(false);

    public HanEditTextLangJapan(Context context, HanEditText edit) {
        super(context, edit);
    }

    private boolean mbJapanEMFocus = false;
    /**
     * When false, this lets the next onWindowFocusChanged skip clearing the composing text once.
     */
    private boolean mbClearComposingText = true;
    /**
     * Width in braille cells of the cell group under the cursor; setCursorLength keeps it at least
     * 1.
     */
    private int miCursorLength = 1;
    private boolean mbJapanImeDismiss = false;

    public ArrayList<Integer> getLineOffsetJapan() {
        return this.mLineOffsetJapan;
    }

    /**
     * Only the last wrap offset is adjusted, and only when it sits on the last index of sStr and
     * that character is '0'. The letter of that braille cell is looked up, and the offset moves
     * back to the first cell mapped to the same letter. Example: if cells 7, 8 and 9 all map to
     * letter 4 and the offset is 9, it becomes 7.
     */
    public void setLineOffsetJapan(ArrayList<Integer> value, String sStr) {
        if (value.size() > 1) {
            if (value.get(value.size() - 1) == sStr.length() - 1) {
                if (sStr.charAt(sStr.length() - 1) == '0') {
                    int nFindValue = this.getJapanRTable()[value.get(value.size() - 1) + 1];

                    // The scan starts at 1 because slot 0 holds the count, and nCount - 1 turns
                    // the slot back into a braille index.
                    for (int nCount = 1; nCount < this.getJapanRTable().length; ++nCount) {
                        if (nFindValue == this.getJapanRTable()[nCount]) {
                            value.set(value.size() - 1, nCount - 1);
                            break;
                        }
                    }
                }
            }
        }

        this.mLineOffsetJapan = value;
    }

    protected StringBuffer msBrlDataJapan = new StringBuffer();

    public StringBuffer getBrlDataOriginalJapan() {
        return this.msBrlDataJapan;
    }

    public void setBrlDataOriginalJapan(StringBuffer value) {
        this.msBrlDataJapan = value;
    }

    protected ArrayList<Integer> mLineOffsetJapan = new ArrayList<>();

    /**
     * The passed iTable is stored as is, so the reset below also changes the caller's array.
     */
    public void setJapanTable(short[] iTable, short[] rTable) {
        this.miTable = iTable;

        if (iTable != null && iTable.length > 0) {
            if (iTable[1] < 0) {
                iTable[0] = 0;
                iTable[1] = 0;
            }
        }

        // When the print text ends in a newline, one more entry is added so the newline gets its
        // own mapping. An empty table is replaced by 10-slot tables holding the single entry 0.
        // Otherwise an entry is appended unless the count already equals the print length.
        if (mEditText.getBrlDataOriginal().length() > 0) {
            if (mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1) == '\n') {
                if (this.miTable != null) {
                    if (this.miTable.length == 0) {
                        this.miTable = new short[10];
                        this.miTable[0] = 1;
                        this.miTable[1] = 0;

                        rTable = new short[10];
                        rTable[0] = 1;
                        rTable[1] = 0;
                    } else if (this.miTable[0] != mEditText.getBrlDataOriginal().length()) {
                        // The count is raised first, so the new entry lands in the slot just past
                        // the previous last entry.
                        this.miTable[0] = (short) (this.miTable[0] + 1);
                        this.miTable[this.miTable[0]] = (short) (mEditText.getBrlData().length() - 1);

                        rTable[0] = (short) (rTable[0] + 1);
                        rTable[rTable[0]] = (short) (mEditText.getBrlDataOriginal().length() - 1);
                    }
                }
            }
        }

        this.mrTable = rTable;
    }

    private short[] miTable;   //-------> 일본어  입력펜입력정보 테이블
    private short[] mrTable;        //------->화면출력용으로바꾼 입력내용 테이블

    public short[] getJapanRTable() {
        return this.mrTable;
    }

    public int getJapanRTable(int value) {
        return this.mrTable[value];
    }

    public short[] getJapanITable() {
        return this.miTable;
    }

    public boolean getJapanEMFocus() {
        return this.mbJapanEMFocus;
    }

    public void setJapanEMFocus(boolean value) {
        this.mbJapanEMFocus = value;
    }

    public boolean getJapanIMEDismiss() {
        return this.mbJapanImeDismiss;
    }

    public void setJapanIMEDismiss(boolean value) {
        this.mbJapanImeDismiss = value;
    }

    /**
     * Only for the Japanese system language, with text other than a lone newline, and at display
     * grade 2. The text is then rewrapped and the cursor column is reset to 0.
     */
    public void changeJapanComputerOutMode() {
        if (sSystemLanguage.equals("ja") == false) {
            return;
        }

        if (mEditText.getBufferLength() == 0 || mEditText.getBrlDataOriginal().toString().equals("\n")) {
            return;
        }

        if (mEditText.getDisplayGradeofBrl() == 2) {
            mEditText.onWordWrap();
            mEditText.setCursorPosX(0);
        }
    }

    /**
     * The buffer is refreshed and rewrapped before speaking, so the cursor output sees the new
     * text. Echo off silences every key. Word echo speaks only a space. The output call is still
     * made with an empty string when full voice is off.
     */
    public void onBrailleKeyInputJapan(String str) {
        mEditText.updateTextBuffer();
        mEditText.onWordWrap();
        final boolean bKeyVoiceAll = mEditText.getEditTextOption().isKeyBoardVoiceAll();
        String sTTS = str;
        final boolean bKeyVoiceWord = mEditText.getEditTextOption().isKeyBoardVoiceWord();

        if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {
            sTTS = "";
        } else {
            if (bKeyVoiceWord == true) {
                if (!sTTS.equals(" ")) {
                    sTTS = "";
                }
            }
        }

        LOGGER.d("onBrailleKeyInput 5");

        if (bKeyVoiceAll == true) {
            mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(sTTS);
        } else {
            mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("");
        }

        LOGGER.d("onBrailleKeyInput 6");
        // Any block selection is dropped after typing.
        mEditText.getEditTextBlock().onBlockClear();
    }

    /**
     * Returns 1 when the key has no character, 2 when the composing text already holds 50
     * characters or more, and 5 after inserting.
     */
    public int insertMatchingJapaneseChar(int keyCode) {
        String japaneseChar = mJpnBrailleTable.matchingKey(keyCode);
        if (japaneseChar.isEmpty()) {
            return 1;
        }

        mEditText.clearCheck();

        // Language mode 0 is the composing mode: the first character fixes the span start at the
        // cursor. The size limit is checked before inserting, so a multi-character match can take
        // the size past 50.
        if (mEditText.getEditTextOption().getJapanLanguageMode() == 0) {
            if (mHanJapanEmComposingText.getSize() == 0) {
                miJapanEmStartIndex = mEditText.getCursorPosX();
            } else if (mHanJapanEmComposingText.getSize() >= 50) {
                // composing text is full
                return 2;
            }
        }

        for (int i = 0; i < japaneseChar.length(); i++) {
            mEditText.insertBufferData(japaneseChar.charAt(i));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            // The end index is recomputed after every character. Example: start 10 and two
            // inserted characters give end 12.
            if (mEditText.getEditTextOption().getJapanLanguageMode() == 0) {
                mHanJapanEmComposingText.insertComposingChar(japaneseChar.charAt(i));
                miJapanEmEndIndex = miJapanEmStartIndex + mHanJapanEmComposingText.getSize();
                mHanJapanEmComposingText.notifyChangeComposingText(mContext);
            }
        }

        onBrailleKeyInputJapan(japaneseChar);

        return 5;
    }

    /**
     * Field initializers run after the superclass constructor returns, so this one sees whatever
     * value the superclass left in mContext.
     */
    private HanJapanEmComposingText mHanJapanEmComposingText = new HanJapanEmComposingText(mContext);

    public HanJapanEmComposingText getJapanComposingText() {
        return mHanJapanEmComposingText;
    }

    public boolean getClearComposingText() {
        return mbClearComposingText;
    }

    /**
     * Outside the "ja" system language this always reports false, even if composing characters are
     * held.
     */
    public boolean checkingComposingText() {
        if (sSystemLanguage.equals("ja") == false) {
            return false;
        }

        if (mHanJapanEmComposingText.getSize() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Acts only when the dialog exists and is hidden; otherwise the result is true. It returns the
     * current flag, then clears the composing text if the flag is set. A false flag is only reset
     * to true here, so it suppresses one clearing.
     */
    public boolean onWindowFocusChanged() {
        boolean result = true;

        if (mJapanNewEmDialog != null && mJapanNewEmDialog.isShowing() == false) {
            result = mbClearComposingText;

            if (checkingComposingText() && mbClearComposingText) {
                mHanJapanEmComposingText.setComposingTextClear();
            } else {
                mbClearComposingText = true;
            }
        }

        return result;
    }

    /**
     * Commits the composing text: the characters stay in the buffer, only the tracker is emptied,
     * and the committed string is spoken. Returns whether there was anything to commit.
     */
    public boolean cleanComposingText() {
        if (checkingComposingText()) {
            String confirmText = mHanJapanEmComposingText.getComposingTextStr();
            mHanJapanEmComposingText.setComposingTextClear();
            mEditText.onOutputTTS_Char(confirmText);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike cleanComposingText, this removes the span from the buffer and puts the cursor back at
     * its start.
     */
    public void clearComposingStr() {
        mHanJapanEmComposingText.setComposingTextClear();
        mEditText.replaceBufferData(miJapanEmStartIndex, miJapanEmEndIndex, "");
        mEditText.updateTextBuffer();
        mEditText.setCursorPosX(miJapanEmStartIndex);
        mEditText.onWordWrap();
        mEditText.Renew();
    }

    private int miJapanEmStartIndex;
    private int miJapanEmEndIndex;
    /**
     * Despite its prefix, this holds the cell span minus one from the last getJapanBrailleCursor
     * call, or 0.
     */
    private int mbJpanOutputBrlCursor;

    private HanJapanInputUtil mHanJapanInputUtil = new HanJapanInputUtil();

    private JapanNewEmDialog mJapanNewEmDialog;

    public JapanNewEmDialog getJapanNewEmDialog() {
        return mJapanNewEmDialog;
    }

    public interface JapanEmDialogDismissListener {
        void onDismiss(int status, KeyEvent event, String str);
    }

    private JapanEmDialogDismissListener mJapanEmDialogDismissListener;

    public void setJapanEmDialogDismissListener(JapanEmDialogDismissListener listener) {
        mJapanEmDialogDismissListener = listener;
    }

    public boolean isSetJapanEmDialogDismissListener() {
        return mJapanEmDialogDismissListener != null;
    }

    public int getJapanEmStartIndex() {
        return miJapanEmStartIndex;
    }

    public int getJapanEmEndIndex() {
        return miJapanEmEndIndex;
    }

    private JapanEMCompleteListener mJapanEMCompleteListener;

    public void setJapanEMCompleteListener(JapanEMCompleteListener listener) {
        mJapanEMCompleteListener = listener;
    }

    /**
     * Plain substring helpers; in the three-argument form eIdx is exclusive.
     */
    public String substringBrl2StrJapan(StringBuffer strBuff, int brlStartIdx) {
        return strBuff.substring(brlStartIdx);
    }

    public String substringBrl2StrJapan(StringBuffer strBuff, int sIdx, int eIdx) {
        return strBuff.substring(sIdx, eIdx);
    }

    /**
     * Control CE selects the computer braille translation. Both tables are then taken from the
     * translator, so every position helper here uses the tables of the last translation.
     */
    public String japanStrToBrl(String sStr) {
        String sBraille;

        if (mEditText.getControlCE() == true) {
            sBraille = mEditText.getBrailleTranslate().strToJapanComputerBrl(sStr, true);
        } else {
            sBraille = mEditText.getBrailleTranslate().strToBrl(sStr, true);
        }

        this.miTable = mEditText.getBrailleTranslate().getLJapanTable();
        this.mrTable = mEditText.getBrailleTranslate().getRJapanTable();

        return sBraille;
    }

    /**
     * True only outside braille mode, under the Japanese system language, and when the number mask
     * is off; the index converters below return positions unchanged otherwise.
     */
    public boolean isJapanDefaultInputMode() {
        if (mEditText.getEditTextWord().isBrailleMode() == false
                && sSystemLanguage.equals(Locale.JAPANESE.getLanguage())
                && mEditText.getMaskNumberType() == false) {
            return true;
        }

        return false;
    }

    /**
     * Maps print index strIndex to a braille cursor. If strIndex equals the letter count (end of
     * text), the braille count is used. Otherwise the first braille cell mapped to strIndex gives
     * the start and the last one gives the end. Example: cells 5, 6 and 7 mapping to letter 3
     * return 7, with cursor length 3 and output cursor 2.
     */
    public int getJapanBrailleCursor(int strIndex) {
        int i, iSartIndex = -1, iEndIndex = 0;
        mbJpanOutputBrlCursor = 0;

        if (miTable == null || miTable.length <= 0) {
            setCursorLength(1);
            return strIndex;
        }

        if (this.miTable[0] != strIndex) {
            boolean bFirst = true;

            for (i = 1; i < mrTable.length; i++) {
                if (i >= mrTable[0] + 1) {
                    break;
                }

                if (strIndex == mrTable[i]) {
                    if (bFirst) {
                        iSartIndex = i - 1;
                        bFirst = false;
                    } else {
                        iEndIndex = i - 1;
                    }
                }
            }
        } else {
            iSartIndex = mrTable[0];
        }

        // No cell matched, so the letter-to-braille table is used instead.
        if (iSartIndex == -1) {
            iSartIndex = miTable[strIndex + 1];
        }

        // A single matching cell leaves the end at 0 and gives a one-cell cursor.
        if (iEndIndex == 0) {
            setCursorLength(1);
            return iSartIndex;
        } else {
            mbJpanOutputBrlCursor = iEndIndex - iSartIndex;
            setCursorLength(iEndIndex - iSartIndex + 1);
            return iEndIndex;
        }
    }

    public int getJapanOutputBrlCursor() {
        return mbJpanOutputBrlCursor;
    }

    public void setCursorLength(int iLengthCount) {
        if (iLengthCount <= 0) {
            miCursorLength = 1;
        } else {
            miCursorLength = iLengthCount;
        }
    }

    public int getCursorLength() {
        return miCursorLength;
    }

    /**
     * Letter to braille index. At the end position (iPos equal to the count), the last entry is
     * returned instead of reading past the table.
     */
    public int changeBrailleIndex(int iPos) {
        if (isJapanDefaultInputMode() == false) {
            return iPos;
        }

        if (miTable == null || miTable.length <= 0) {
            return iPos;
        }

        if (iPos < 0) {
            return 0;
        }

        if (miTable[0] == iPos) {
            return miTable[iPos];
        } else {
            return miTable[iPos + 1];
        }
    }

    /**
     * Returns the first braille cell mapped to letter iPos, or iPos itself when none matches.
     */
    public int changeBrailleIndexInMoveWord(int iPos) {
        if (isJapanDefaultInputMode() == false) {
            return iPos;
        }

        if (miTable == null || mrTable == null || miTable.length <= 0) {
            return iPos;
        }

        if (iPos < 0) {
            return 0;
        }

        if (miTable[0] == iPos) {
            return miTable[iPos];
        } else {
            for (int i = 1; i < mrTable[0] + 1; i++) {
                if (iPos == mrTable[i]) {
                    return i - 1;
                }
            }
        }

        return iPos;
    }

    /**
     * Braille to letter index, the reverse of changeBrailleIndex, with the same end-position rule.
     */
    public int getLetterIndex(int iPos) {
        if (isJapanDefaultInputMode() == false) {
            return iPos;
        }

        if (mrTable == null || mrTable.length <= 0) {
            return iPos;
        }

        if (mrTable[0] == iPos) {
            return mrTable[iPos];
        } else {
            return mrTable[iPos + 1];
        }
    }

    /**
     * Lines are cut from the print text by wrap offsets. The last line runs to the end, and each
     * other line runs up to the next line's offset.
     */
    public String getWordWrapLineTextJapan(int iLine) {
        if (iLine < 0 || mEditText.getLineCount() == 0) {
            return "";
        }

        if (mEditText.getLineCount() == iLine + 1) {
            return substringBrl2StrJapan(
                    mEditText.getBrlDataOriginal(), mEditText.getLineWordWap(iLine));
        } else {
            if (mEditText.getBrlDataOriginal().toString().equals("")) {
                return "";
            }

            return substringBrl2StrJapan(
                    mEditText.getBrlDataOriginal(), mEditText.getLineWordWap(iLine), mEditText.getLineWordWap(iLine + 1));
        }
    }

    /**
     * Replaces the buffer object, while initJapanBrailleData refills the existing one, so holders
     * of an earlier getBrlDataOriginalJapan reference see only the refill.
     */
    public void setJapanBrailleData(String sData) {
        this.msBrlDataJapan = new StringBuffer(sData);
    }

    public void initJapanBrailleData(String sData) {
        this.msBrlDataJapan.setLength(0);
        this.msBrlDataJapan.append(sData);
    }

    /**
     * Called by the IME process for each committed character. It inserts the character at the
     * cursor, advances, echoes it and redraws.
     */
    JpnImeProcess.OnAddStreamCharListener mJapanImeAddStreamListener = new JpnImeProcess.OnAddStreamCharListener() {
        @Override
        public void onAddStreamChar(char charCode) {
            mEditText.setClearModeValue(false);
            mEditText.insertBufferData(charCode);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            onBrailleKeyInputJapan(String.format("%c", charCode));
            mEditText.Renew();
        }
    };

    /**
     * Replaces the delSize characters before the cursor with composingStr and leaves the cursor
     * after it. Example: cursor 5, delSize 2 and "ab" delete indices 3 to 5, then insert at 3,
     * giving cursor 5. Only keyCode is echoed.
     */
    JpnImeProcess.OnDelStreamCharListener mJapanImeDelStreamListener = new JpnImeProcess.OnDelStreamCharListener() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public void onDelStreamChar(int delSize, char keyCode, String composingStr) {
            LOGGER.d("Delete Size : " + delSize + " , Insert String : " + composingStr);
            mEditText.setClearModeValue(false);

            if (delSize > 0) {

                mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX() - delSize, mEditText.getCursorPosX());

                mEditText.setCursorPosX(mEditText.getCursorPosX() - delSize);
            }
            mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX(), composingStr);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + composingStr.length());
            onBrailleKeyInputJapan(String.format("%c", keyCode));
            mEditText.Renew();
        }
    };

    /**
     * Both callbacks must be registered on the shared IME process before its stream events reach
     * this editor.
     */
    public void setJpnImeCallbackListener() {
        JpnImeProcess.getInstance().setAddStreamCharListener(mJapanImeAddStreamListener);
        JpnImeProcess.getInstance().setDelStreamCharListener(mJapanImeDelStreamListener);
    }

    private boolean mbInsertEmStr = false;

    /**
     * Read-once flag: it is set by a status 3 dialog result and reset by the first read.
     */
    public boolean getInsertEmStr() {
        boolean temp = mbInsertEmStr;

        if (mbInsertEmStr) {
            mbInsertEmStr = false;
        }

        return temp;
    }

    private JpnBrailleTable mJpnBrailleTable = new JpnBrailleTable(mContext);

    public JpnBrailleTable getJapanBrlTable() {
        return this.mJpnBrailleTable;
    }

    /**
     * Returns the first character of the lookup, or 0 when the key has none.
     */
    public char getJpnComputerBrl(int keycode) {
        String sAscii = mHanJapanInputUtil.jpnComputerBrl(mContext, keycode);
        return (sAscii.length() == 0) ? 0 : sAscii.charAt(0);
    }

    /**
     * Handles the dialog result. Statuses 1 and 3 replace the composing span with the confirmed
     * text, place the cursor after it and redraw. A non-null event is then forwarded as a key,
     * with the focus-change clear suppressed once. Status 2 keeps the composing text and
     * renotifies it. Both listeners run for every status, including unknown ones.
     */
    public void workJapanEmDialog1(int status, KeyEvent event) {
        this.mbJapanEMFocus = true;

        if (mEditText.getFileManager() == true) {
            mbJapanImeDismiss = true;
        }

        switch (status) {
            case 1:
            case 3:
                if (status == 3) {
                    mbInsertEmStr = true;
                }
                mEditText.replaceBufferData(
                        this.miJapanEmStartIndex, this.miJapanEmEndIndex, this.mJapanNewEmDialog.getConfirmText());

                mEditText.setCursorPosX(
                        this.miJapanEmStartIndex + this.mJapanNewEmDialog.getConfirmText().length());  //마지막 키 확인

                mEditText.updateTextBuffer();
                mEditText.onWordWrap();
                mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
                mEditText.Renew();

                if (event != null) {
                    mbClearComposingText = false;
                    mEditText.dispatchHanKey(event);
                }
                break;
            case 2:
                this.mbClearComposingText = false;
                mHanJapanEmComposingText.notifyChangeComposingText(mContext);
                break;
            default:
                break;
        }

        if (this.mJapanEmDialogDismissListener != null) {
            this.mJapanEmDialogDismissListener.onDismiss(status, event, this.mJapanNewEmDialog.getConfirmText());
        }

        if (this.mJapanEMCompleteListener != null) {
            this.mJapanEMCompleteListener.onComplete(mEditText.getText().toString());
        }
    }

    /**
     * Rebuilds the Japanese braille copy from the print text, only in default input mode.
     */
    public void setBrailleData(boolean editMode) {
        if (isJapanDefaultInputMode() == true) {
            setBrlDataOriginalJapan(new StringBuffer(mEditText.getEditTextTranslate().strToBrl(mEditText.getBrlDataOriginal().toString(), editMode)));
        }
    }

    /**
     * sText is the braille text and iPos a print index. The word's braille bounds are the nearest
     * spaces around the converted position. These are mapped back to letters, and the print text
     * between them is returned.
     */
    public String getWordJapan(String sText, int iPos, boolean bIncludeSpace) {
        String sWord = "";
        int iStartPos = 0;
        int iEndPos = 0;
        int brlPos = changeBrailleIndex(iPos);

        if (brlPos == -1) {
            brlPos = 0;
        }

        if (sText.length() == 0) {
            return "";
        } else if (brlPos == sText.length() - 1 && sText.substring(brlPos).equals("\n")) {
            return "\n";
        }

        if (brlPos > sText.length()) {
            brlPos = sText.length();
        }

        int brlStart = sText.substring(0, brlPos).lastIndexOf((int) ' ');

        if (brlStart == -1) {
            brlStart = 0;
            iStartPos = 0;
        } else {
            // The letter after the space begins the word.
            iStartPos = getLetterIndex(brlStart) + 1;
        }

        int brlEnd = sText.substring(brlPos).indexOf((int) ' ');

        if (brlEnd == -1) {
            iEndPos = mEditText.getBrlDataOriginal().length();
        } else {
            iEndPos = getLetterIndex(brlPos + brlEnd + 1);
            // At the braille end, getLetterIndex gives the last letter itself, so the end is
            // widened by one to keep that letter in the exclusive substring.
            if (getJapanRTable(0) == (brlPos + brlEnd + 1) && mEditText.getBrlDataOriginal().length() > iEndPos) {
                iEndPos++;
            }
        }

        sWord = mEditText.getBrlDataOriginal().substring(iStartPos, iEndPos);

        if (bIncludeSpace) {
            if (sWord.equals(" ")) {
                if (brlStart > 1 && sText.charAt(brlStart - 1) != ' ') {
                    sWord = mEditText.getBrlDataOriginal().substring(iStartPos, iEndPos);
                }
            }
        }

        return sWord;
    }

    /**
     * A new dialog is created on each call and shares this composing text object. The system alert
     * window type lets it appear over other windows.
     */
    public void setJapanNewIMEDialog() {
        this.mJapanNewEmDialog = null;
        this.mJapanNewEmDialog = new JapanNewEmDialog(mContext);
        this.mJapanNewEmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        this.mJapanNewEmDialog.setHanJapanInputModule(mHanJapanEmComposingText);
    }

    public void startMozcService() {
        // The input method is restarted on the editor before the broadcast so it attaches to it.
        InputMethodManager imeManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.restartInput(mEditText);

        Intent intent = new Intent();
        // The action depends on whether the named service class is already running. The composing
        // text travels in the "data" extra.
        if (isServiceRunning("com.selvashc.han.mozc.MozcService")) {
            intent.setAction("editToMozc");
        } else {
            intent.setAction("mozc_start");
        }
        intent.setPackage(HanSystem.Intent.MOZC_PACKAGE);

        String sComposingText = mHanJapanEmComposingText.getComposingTextStr();
        intent.putExtra("data", sComposingText);
        intent.putExtra("show", true);
        mContext.sendBroadcast(intent);
    }

    /**
     * Compares the class name of each running service reported by ActivityManager, ignoring case.
     */
    private boolean isServiceRunning(String SERVICE) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE.equalsIgnoreCase(service.service.getClassName())) {
                LOGGER.d("Mozc started");
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the listed character codes; a char argument widens to its code point here.
     */
    public boolean isJapanFunction(int charCode) {
        switch (charCode) {
            case 8213:
            case 8216:
            case 8217:
            case 8220:
            case 8221:
            case 8230:
            case 8251:
            case 9632:
            case 9633:
            case 9650:
            case 9651:
            case 9660:
            case 9661:
            case 9670:
            case 9671:
            case 9675:
            case 9678:
            case 9733:
            case 9734:
            case 12288:
            case 12289:
            case 12290:
            case 12296:
            case 12297:
            case 12298:
            case 12299:
            case 12300:
            case 12301:
            case 12302:
            case 12303:
            case 12304:
            case 12305:
            case 12308:
            case 12309:
            case 12443:
            case 12444:
            case 12539:
            case 12540:
            case 65295:
            case 65296:
            case 65306:
            case 65311:
            case 65382:
                return true;
        }

        return false;
    }

    /**
     * True when the character at a_currentPos is a space not preceded by '0', and the mrTable
     * entries at a_currentPos + 1 and + 2 equal the one at a_currentPos. The space and its
     * neighbouring cells then map to one print letter. Only the table length is checked, not its
     * count.
     */
    public boolean isJapanSameWordPos(String a_brlData, int a_currentPos) {
        if (a_currentPos > 0) {
            if (a_brlData.charAt(a_currentPos) == ' ' && a_brlData.charAt(a_currentPos - 1) != '0') {
                if ((a_currentPos + 1) < this.getJapanRTable().length && this.getJapanRTable()[a_currentPos + 1] == this.getJapanRTable()[a_currentPos]) {
                    if ((a_currentPos + 2) < this.getJapanRTable().length && this.getJapanRTable()[a_currentPos + 2] == this.getJapanRTable()[a_currentPos]) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
