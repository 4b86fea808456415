/*
 * Tracks editing-mode flags, a bullet prefix, a pending format command and a text alignment for
 * one HanEditText, and answers word, line and cursor questions about that edit's braille buffer.
 * Every position it reads or sets is an index into mEditText.getBrlDataOriginal() at
 * mEditText.getCursorPosX(). Text positions are mapped to and from those indices through the
 * edit's translate helper, and braille is turned back into text with brlToStr. Word boundaries are
 * found by searching for spaces, and tabs count as spaces when a tab-to-space setting is on. The
 * setLine family moves the cursor to a wrapped line and then sends that line either to speech or
 * to the display.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.util.HanCommandTable;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;

/**
 * mEditText, mContext, sProductLanguage and sSystemLanguage are not declared here, so they come
 * from HanEditTextInputType; every query in this class reads and writes the cursor and buffer of
 * that shared mEditText.
 */
public class HanEditTextWord extends HanEditTextInputType {
    private static final String TAG = "HanEditTextWord";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    /**
     * Only this flag, not the temporary one, selects the word-processor branches of setLine
     * output, the math move in setLine, tab handling in getWordFromText and the back-translate
     * guard in getGradeWord.
     */
    private boolean mbWordProcessorMode;

    private boolean mbNoisplayBraille = false;
    /**
     * Counts only in isWordProcessorMode and isNotWordProcessorMode; the other methods here read
     * mbWordProcessorMode alone.
     */
    private boolean mbWordProcessorModeTemp = false;
    /**
     * Together with mbBrailleInputMode this gives the four file-mode queries below; the HBL flag
     * is only ever tested in combination with the braille flag.
     */
    private boolean mbHBLInputMMode = false;
    private boolean mbBrailleInputMode = false;

    /**
     * msCmd acts as the "command pending" marker: cmdToString returns nothing while it is empty,
     * whatever miCmd holds.
     */
    private String msCmd = "";
    private int miCmd = -1 ;

    /**
     * Read by getUseTabToSpaceCharacter(); several methods read
     * mEditText.getUseTabToSpaceCharacter() instead, so word searches can treat tabs differently
     * depending on which of the two settings a method consults.
     */
    private boolean mbUseTabToSpaceCharacter = false;

    /**
     * msBullet is the bullet text; mnBulletCount is the number of braille cells the bullet prefix
     * takes at the start of the buffer, which setWordProcessorBullet derives as the bullet's
     * braille length plus one, and 0 means no bullet.
     */
    private String msBullet = "";
    private int mnBulletCount = 0;

    /**
     * While mbFormatView is false, getAlignment reports ALIGNMENT_NONE no matter what miAlignment
     * holds.
     */
    private boolean mbFormatView = false;
    private HanEditText.ALIGNMENT miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_NONE;

    public HanEditTextWord(Context context, HanEditText edit) {
        super(context, edit);
    }

    public void setWordProcessor(boolean bWord) {
        mbWordProcessorMode = bWord;
    }

    public boolean getWordProcessor() {
        return mbWordProcessorMode;
    }

    public boolean getWordProcessorTemp() {
        return mbWordProcessorModeTemp;
    }

    public void setWordProcessorTemp(boolean bWord) { mbWordProcessorModeTemp = bWord; }

    public boolean isWordProcessorMode() {
        return mbWordProcessorMode || mbWordProcessorModeTemp;
    }

    public boolean isNotWordProcessorMode() {
        return !(mbWordProcessorMode || mbWordProcessorModeTemp);
    }

    public String getBullet() {
        return msBullet;
    }

    public void setBullet(String value) {
        msBullet = value;
    }

    public void setBulletCount(int value) {
        mnBulletCount = value;
    }

    public void setUseTabToSpaceCharacter(boolean bUseTabToSpaceCharacter) {
        mbUseTabToSpaceCharacter = bUseTabToSpaceCharacter;
    }

    public boolean getUseTabToSpaceCharacter() {
        return mbUseTabToSpaceCharacter;
    }

    public void setBrailleMode(boolean bMode) {
        mbBrailleInputMode = bMode;
    }

    public boolean isBrailleMode() {
        return mbBrailleInputMode;
    }

    public void setHBLBrailleMode(boolean bMode) {
        mbHBLInputMMode = bMode;
    }

    public boolean getHBLBrailleMode() {
        return mbHBLInputMMode;
    }

    /**
     * True when either braille flag is set; getParaEnterBefore and getParaEnterAfter then return
     * raw cells instead of back-translated text.
     */
    public boolean isAllBrailleFileMode() {
        return (mbBrailleInputMode || mbHBLInputMMode);
    }

    /**
     * True only when both flags are set, so setting the HBL flag without the braille flag matches
     * none of the three "only" queries except that isOnlyTxtFileMode also becomes false.
     */
    public boolean isOnlyHblFileMode() {
        return (mbBrailleInputMode && mbHBLInputMMode);
    }

    /**
     * Braille flag on and HBL flag off.
     */
    public boolean isOnlyBrlFileMode() {
        return (mbBrailleInputMode && !mbHBLInputMMode);
    }

    /**
     * Neither flag set.
     */
    public boolean isOnlyTxtFileMode() {
        return (!mbBrailleInputMode && !mbHBLInputMMode);

    }

    public void setWordDisplayNo(boolean bMode) {
        mbNoisplayBraille = bMode;
    }

    public boolean getNoDisplayBraille() {
        return mbNoisplayBraille;
    }

    /**
     * Finds the first space or tab at or after the cursor and counts how many space-like cells
     * follow in one unbroken run. For example, with buffer "ab\t  cd" and cursor 0, the first
     * space-like cell is at 2, and cells 2, 3 and 4 all qualify, so the result is 3.
     */
    private int getWordSpaceUseTab() {
        int iCount = 0;

        // Tabs are replaced by spaces before each search, so the indices still line up with the
        // original buffer because the replacement is one character for one.
        if(mEditText.getBrlDataOriginal().toString().replace("\t", " ").indexOf(' ', mEditText.getCursorPosX()) != -1) {
            int iPos = (mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()).replace("\t", " ").indexOf(' ') + mEditText.getCursorPosX());
            while(iPos < mEditText.getBrlDataOriginal().length()) {
                int iNextPos = mEditText.getBrlDataOriginal().substring(iPos).replace("\t", " ").indexOf(' ');
                // An indexOf of 0 on the substring starting at iPos means the cell at iPos itself
                // is space-like; any other result ends the run.
                if(iNextPos == 0) {
                    iCount++;
                    iPos++;
                }
                else
                    break;
            }
        }
        return iCount;
    }

    /**
     * Returns the length of the first run of spaces at or after the cursor, or 0 for an empty
     * buffer or when no space follows. The run need not touch the cursor: with "ab  cd" and cursor
     * 0, the run starts at 2 and the result is 2.
     */
    public int getWordSpace() {
        int iCount = 0;

        if(mEditText.getBrlDataOriginal().length() == 0)
            return iCount;

        // This switch reads the edit's tab setting, not this class's mbUseTabToSpaceCharacter.
        if(mEditText.getUseTabToSpaceCharacter())
            return getWordSpaceUseTab();

        if(mEditText.getBrlDataOriginal().indexOf(" ", mEditText.getCursorPosX()) != -1) {
            int iPos = (mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()).indexOf(' ') + mEditText.getCursorPosX());
            while(iPos < mEditText.getBrlDataOriginal().length()) {
                int iNextPos = mEditText.getBrlDataOriginal().substring(iPos).indexOf(' ');
                if(iNextPos == 0) {
                    iCount++;
                    iPos++;
                }
                else
                    break;
            }
        }
        return iCount;
    }

    /**
     * The end position is one past the last cell, where new input is appended.
     */
    public boolean isLastPosition() {
        return (mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length());
    }

    public boolean isLastPositionWhenMoveNextChar() {
        return ((mEditText.getCursorPosX() + 1) == mEditText.getBrlDataOriginal().length());
    }

    /**
     * The range checks come first so charAt is only reached with a valid index; an empty buffer, a
     * negative cursor or a cursor at the end all give false.
     */
    public boolean isCurrentEnterPosition() {
        return !(mEditText.getCursorPosX() < 0 ||
                mEditText.getBrlDataOriginal().length() <= 0 ||
                mEditText.getCursorPosX() >= mEditText.getBrlDataOriginal().length()) &&
                mEditText.getEditTextMove().isEnterSign(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
    }

    /**
     * Matches the position at the very end of the buffer just after a trailing enter sign, which
     * setLine and the cursor setters step back from.
     */
    public boolean isCurrentEndPositionAfterEnter() {
        return mEditText.getCursorPosX() > 0 && isLastPosition() &&
                mEditText.getEditTextMove().isEnterSign(mEditText.getBrlDataOriginal()
                        .charAt(mEditText.getCursorPosX() - 1));
    }

    /**
     * Only punctuation level 0 rewrites the word through HimsEditSoundFunc; any other level
     * returns it unchanged.
     */
    public String getChangeWord(String sWord) {
        if(mEditText.getEditTextOption().getPunctuationLevel() == 0) {
            return HimsEditSoundFunc.getInstance(mContext).changePunctuation(mContext, sWord);
        }
        return sWord;
    }

    public int getCurrentPos() {
        return getCurrentPos(false);
    }

    /**
     * Maps the braille cursor to a text position. With a bullet, the bullet cells are cut off, the
     * cursor is shifted left by the same count and clamped at 0, and the mapped result is shifted
     * right by the bullet text length plus one. For example, if mnBulletCount is 2 for a
     * one-letter bullet and the cursor is 5, position 3 of the stripped buffer is converted, and a
     * result of 3 becomes 3 + 1 + 1 = 5.
     */
    public int getCurrentPos(boolean bIgnoreEnter) {
        int nPos;
        if (mnBulletCount > 0) {
            int requestPos = mEditText.getCursorPosX() - mnBulletCount;
            if (requestPos < 0)
                requestPos = 0;
            nPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString()
                    .substring(mnBulletCount), requestPos, bIgnoreEnter);
            nPos += msBullet.length();
            // The extra one mirrors the extra cell that setWordProcessorBullet adds to
            // mnBulletCount.
            nPos += 1;
        } else {
            nPos = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString(),
                    mEditText.getCursorPosX(), bIgnoreEnter);
        }

        return nPos;
    }

    /**
     * Unlike getCurrentPos, this conversion ignores any bullet prefix and takes an explicit
     * braille index.
     */
    public int getCursorPosText(int nBraillePos) {
        return mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString(),
                nBraillePos);
    }

    /**
     * Places the cursor at a text position: with no buffer or no lines the cursor goes to 0;
     * otherwise the text position is converted to a braille index, the line holding it is selected
     * through setLine without speech, and then the exact index is restored.
     */
    public void setCurrentPos(int iPos) {
        int tempPos;
        if (mEditText.getTextBuffer() == null || mEditText.getLineSize() == 0) {
            mEditText.setCursorPosX(0);
            mEditText.setDisplayCursorPos(0);
            return;
        } else {
            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                // In the Japanese default input mode the incoming value is used directly as the
                // braille index, with no conversion.
                tempPos = iPos;
            } else {
                // changeTextBuffer is called before every getLineText(0) read in this class, so
                // the conversion source is refreshed first.
                mEditText.changeTextBuffer();
                tempPos = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), iPos);
            }
        }

        int iLine = mEditText.onGetLineOffset(tempPos);

        // setLine moves the cursor to the start of the line, so the exact position must be written
        // back after it.
        setLine(iLine, false);
        mEditText.setCursorPosX(tempPos);
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
    }

    /**
     * Puts the cursor on the last cell of the word at a text position. The position is converted,
     * a cursor sitting just after a trailing enter is stepped back, and then the trimmed braille
     * length of the word at the converted index is added minus one. For example, a word "cat"
     * starting at braille index 4 leaves the cursor at 4 + 3 - 1 = 6.
     */
    public void setCursorWordLastIndex(int pos) {
        if (mEditText.getTextBuffer() != null && mEditText.getLineSize() != 0) {
            mEditText.changeTextBuffer();
            mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), pos));
        }

        if (mEditText.getCursorPosX() > 0) {
            if (mEditText.getBrlDataOriginal().length() == mEditText.getCursorPosX() &&
                    mEditText.getEditTextMove().isEnterSign(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1))) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }
        }

        // focusIdx is converted again from pos, so the word lookup uses the position from before
        // the enter step-back; with no buffer it stays 0.
        int focusIdx = 0;
        if (mEditText.getTextBuffer() != null) {
            mEditText.changeTextBuffer();
            focusIdx = mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), pos);
        }
        // getWord(focusIdx, true) returns braille, so the length added is in cells, matching the
        // cursor's unit.
        mEditText.setCursorPosX(mEditText.getCursorPosX() + getWord(focusIdx, true).trim().length() - 1);
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        mEditText.setCursor(mEditText.getDisplayCursorPos());
    }

    /**
     * In braille mode iPos is already a braille index; otherwise it is converted from text, and
     * with no buffer or lines the cursor is left as it was.
     */
    public void setWordToEditCursor(int iPos) {
        if (isBrailleMode()) {
            mEditText.setCursorPosX(iPos);
        } else {
            if (mEditText.getTextBuffer() == null || mEditText.getLineSize() == 0) {
            } else {
                mEditText.changeTextBuffer();
                mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosTxtToBrl(mEditText.getLineText(0).toString(), iPos));
            }
        }

        // A cursor just past a trailing enter sign is pulled back onto the enter sign, so it never
        // rests on the empty position after it.
        if (mEditText.getCursorPosX() > 0) {
            if (mEditText.getBrlDataOriginal().length() == mEditText.getCursorPosX() &&
                    mEditText.getEditTextMove().isEnterSign(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1))) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }
        }
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        mEditText.setCursor(mEditText.getDisplayCursorPos());
    }


    // Returns the text of the first word-wrapped line of sText.
    public String setFirstLine(String sText) {
        // The buffer object is held here and handed back to setBrlData after wrapping sText's
        // braille, so the edit ends up with the same buffer object it had before.
        StringBuffer tempBrl = mEditText.getBrlDataOriginal();
        StringBuilder tempBrlData = new StringBuilder(mEditText.getEditTextTranslate().strToBrl(sText, true));
        String sStr = tempBrlData.toString();
        // The line offsets used below are taken from HimsCommonFunc right after this wrap of sStr
        // at the edit's cell count.
        HimsCommonFunc.onWordWrap(sStr, mEditText.getCellCount(), mContext);
        ArrayList<Integer> lineOffset = HimsCommonFunc.getLineOffsetList();

        String sResult;
        // With a single offset the whole text from it is one line; with several, the first line
        // ends one cell before the second line's start. For example, offsets [0, 10] give cells 0
        // to 8.
        if(lineOffset.size() == 1) {
            sResult = mEditText.getEditTextTranslate().brlToStr(tempBrlData.substring(lineOffset.get(0)));
        }
        else if(1 < lineOffset.size()) {
            sResult = mEditText.getEditTextTranslate().brlToStr(tempBrlData.substring(lineOffset.get(0), lineOffset.get(1) - 1));
        }
        else {
            sResult = mEditText.getEditTextTranslate().brlToStr(tempBrlData.substring(lineOffset.get(0)));
        }

        mEditText.setBrlData(tempBrl);

        return sResult;
    }

    /**
     * Speaks and shows the line holding the cursor, and does nothing unless the Japanese helper's
     * getClearComposingText is true. When bTTS is false, an empty string is passed to the cursor
     * display output.
     */
    public void refresh(boolean bTTS) {
        if(!mEditText.getEditTextLangJapan().getClearComposingText())
            return;
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        // A cursor that maps to no line blanks the display and stops there.
        if (iLine == -1) {
            mEditText.getEditTextOutput().onOutputDisplay("", "");
            return;
        } else {
            String sText = "";
            if (bTTS == true) {
                String sBraille = mEditText.getWordWrapLineText(iLine);
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    sText = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
                } else {
                    sText = mEditText.getEditTextTranslate().brlToStr(sBraille);
                }
                // An empty buffer is announced with the null-line string instead of the empty
                // translation.
                if (mEditText.getBrlDataOriginal().length() == 0)
                    sText = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);
            }
            mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor(sText);
        }
    }

    /**
     * True only when the cursor sits on the first cell of a word: a non-space cell at index 0 or
     * right after a space. With "ab cd", index 3 gives true, index 4 gives false, and index 2 (the
     * space) gives false; a negative cursor is read as 0.
     */
    public boolean getWordNext() {
        int nPos = mEditText.getCursorPosX();

        if(nPos < 0) {
            nPos = 0;
        }

        if(nPos >= mEditText.getBrlDataOriginal().length()) {
            return false;
        }

        if(mEditText.getBrlDataOriginal().charAt(nPos) == ' ') {
            return false;
        }

        if((nPos >= 1) && (mEditText.getBrlDataOriginal().charAt(nPos - 1) == ' ')) {
            return true;
        }

        if(nPos == 0) {
            return true;
        }

        return false;
    }

    /**
     * True at the end of the buffer or on the last cell of a word that is followed by a space.
     * With "ab cd", index 1 gives true, index 4 gives false because no cell follows it, and index
     * 5 (the end) gives true.
     */
    public boolean getWordPrev() {
        if(mEditText.getCursorPosX() < 0) {
            return false;
        }

        if(mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()) {
            return true;
        }

        if(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ') {
            return false;
        }

        if(mEditText.getBrlDataOriginal().length() > mEditText.getCursorPosX() + 1) {
            if(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == ' ') {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the cursor is on the last cell, or, for a cursor above 0, when it is on a space
     * that has any cell after it; a non-space cell gives false. At index 0 it is true only when
     * the first two cells are both spaces. With "ab cd", index 2 gives true, index 1 gives false
     * and index 4 gives true.
     */
    public boolean canMoveNextCharForGrade() {
        if(mEditText.getCursorPosX() < 0) {
            return false;
        }

        if(mEditText.getCursorPosX() + 1 == mEditText.getBrlDataOriginal().length()) {
            return true;
        }

        if(mEditText.getCursorPosX() > 0) {
            if((mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()) &&
                    (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) != ' ')) {
                return false;
            }

            if(((mEditText.getCursorPosX() + 1 < mEditText.getBrlDataOriginal().length()) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ')) &&
                    (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) != ' ')) {
                return true;
            }

            if(((mEditText.getCursorPosX() + 1 < mEditText.getBrlDataOriginal().length()) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ')) &&
                    (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == ' ')) {
                return true;
            }
        }
        else if(mEditText.getCursorPosX() == 0) {
            if(((mEditText.getCursorPosX() + 1 < mEditText.getBrlDataOriginal().length()) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ')) &&
                    (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == ' ')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both of these need a cursor above 0; the length check stops an empty buffer from reaching
     * charAt.
     */
    public boolean isNotPrevSpace() {
        return (mEditText.getCursorPosX() > 0 &&
                mEditText.getBrlDataOriginal().length() > 0 &&
                mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) != ' ');
    }

    public boolean isPreviousSpace() {
        return (mEditText.getCursorPosX() > 0 &&
                mEditText.getBrlDataOriginal().length() > 0 &&
                mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == ' ');
    }

    /**
     * Arabic-mode check for a space followed by the 0x7F character at iPos; getWord steps past it
     * and isPrevSpace does not count it as a word gap.
     */
    private boolean isArabicEnglishStartSign(String sText, int iPos) {
        return (mEditText.getEditTextLangArabic().isArabicEditTextMode() &&
                sText.length() > 1 &&
                iPos < sText.length() && iPos > 0 &&
                sText.charAt(iPos - 1) == ' ' && sText.charAt(iPos) == 0x7F);
    }

    /**
     * Arabic-mode check for the 0x7F character two cells back followed by a space just before
     * iPos.
     */
    private boolean isPreviousArabicEnglishEndSign(String sText, int iPos) {
        return (mEditText.getEditTextLangArabic().isArabicEditTextMode() &&
                sText.length() > 1 &&
                iPos < sText.length() && iPos > 1 &&
                sText.charAt(iPos - 2) == 0x7F && sText.charAt(iPos - 1) == ' ');
    }

    /**
     * Decides whether the cell before the cursor separates words. The Arabic sign pairs above are
     * excluded, and a tab counts only under the edit's tab setting. A cursor exactly at the end of
     * the bullet prefix also gives false, so the bullet's trailing cell is not treated as a gap
     * between words.
     */
    public boolean isPrevSpace() {
        if (isArabicEnglishStartSign(mEditText.getBrlDataOriginal().toString(),
                        mEditText.getCursorPosX())) {
            return false;
        }

        if (isPreviousArabicEnglishEndSign(mEditText.getBrlDataOriginal().toString(),
                        mEditText.getCursorPosX())) {
            return false;
        }

        if (isPreviousSpace()) {
            if ((mEditText.getCursorPosX() == mnBulletCount) && (mnBulletCount > 0)) {
                return false;
            }

            return true;
        }

        if(mEditText.getCursorPosX() > 0 &&
                mEditText.getBrlDataOriginal().length() > 0 &&
                mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\t' &&
                mEditText.getUseTabToSpaceCharacter()) {
            if((mEditText.getCursorPosX() == mnBulletCount) && (mnBulletCount > 0)) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Looks two cells back; it relies on the cursor being within the buffer for charAt to succeed.
     */
    public boolean isPrevSpace2() {
        if((mEditText.getCursorPosX() > 1) && (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == ' '))
            return true;

        if((mEditText.getCursorPosX() > 1) &&
                (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == '\t') &&
                mEditText.getUseTabToSpaceCharacter()) {
            return true;
        }

        return false;
    }

    /**
     * Looks one cell ahead, and only when that cell exists.
     */
    public boolean isNextSpace() {
        if((mEditText.getCursorPosX() + 1 < mEditText.getBrlDataOriginal().length()) &&
                (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == ' ')) {
            return true;
        }

        if((mEditText.getCursorPosX() + 1 < mEditText.getBrlDataOriginal().length()) &&
                (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == '\t') &&
                mEditText.getUseTabToSpaceCharacter()) {
            return true;
        }

        return false;
    }

    /**
     * True when the cursor cell is a space, or a tab under the edit's tab setting; the end
     * position gives false. In Arabic mode, a space next to a 0x7F character on either side gives
     * false, so the sign pair stays part of a word.
     */
    public boolean isCurrentSpace() {
        if(mEditText.getCursorPosX() < 0) {
            return false;
        }

        if(mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()) {
            return false;
        }

        if(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == ' ') {
            if(mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                if((mEditText.getBrlDataOriginal().length() > mEditText.getCursorPosX() + 1) &&
                        (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1) == 0x7F)) {
                    return false;
                }

                if(mEditText.getCursorPosX() > 0 &&
                        mEditText.getBrlDataOriginal().length() > 0 &&
                        mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == 0x7F) {
                    return false;
                }
            }
            return true;
        }

        return mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\t' &&
                mEditText.getUseTabToSpaceCharacter();

    }

    /**
     * Applies only when the product language is "KR"; any other product returns false without
     * reading the buffer.
     */
    public boolean isPreviousHardSpace() {
        if (!sProductLanguage.equals("KR"))
            return false;

        return (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == 0x7F);
    }

    /**
     * With a bullet, the first editable position is the one just after the bullet prefix, so index
     * 0 gives false; without a bullet, only index 0 qualifies.
     */
    public boolean isFirstPosition() {
        if(mEditText.getCursorPosX() == mnBulletCount && mnBulletCount > 0) {
            return true;
        }

        if((mEditText.getCursorPosX() == 0) && (mnBulletCount == 0)) {
            return true;
        }

        return false;
    }

    public void setWordPosition(int ipos, boolean output) {
        setWordPosition(ipos, output, false);
    }

    /**
     * Moves to a position and outputs its line. Index 0 is taken as is; with bBraille a braille
     * index is clamped to the buffer length; the Japanese mode takes ipos unchanged; otherwise a
     * text position is converted with the third conversion argument set to true.
     */
    public void setWordPosition(int ipos, boolean output, boolean bBraille) {
        if (ipos == 0) {
            mEditText.setCursorPosX(0);
        } else if (bBraille) {
            if (ipos > mEditText.getBrlDataOriginal().length()) {
                mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
            } else {
                mEditText.setCursorPosX(ipos);
            }
        } else {
            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                mEditText.setCursorPosX(ipos);
            } else {
                mEditText.changeTextBuffer();
                mEditText.setCursorPosX(mEditText.getEditTextTranslate().convertPosTxtToBrl(
                        mEditText.getLineText(0).toString(), ipos, true));
            }
        }

        int tempPos = mEditText.getCursorPosX();
        LOGGER.d("mEditText.getCursorPosX()= " + mEditText.getCursorPosX());
        int iLineOffset = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        LOGGER.d("iLineOffset = " + iLineOffset);

        // The target index is passed to setLine so the cursor is already on it when the line is
        // output, and it is written again below together with the display cursor.
        setLine(iLineOffset, output, true, tempPos);

        mEditText.setCursorPosX(tempPos);
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
    }

    /**
     * Computes the cursor column within its wrapped line, which is the cursor minus the line's
     * start offset, and returns getText() from that column to the end.
     */
    public String getCursorBefore() {
        String sText = mEditText.getText().toString();
        int iStart = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        iStart = mEditText.getLineWordWap(iStart);

        return sText.substring(mEditText.getCursorPosX() - iStart);
    }

    /**
     * Uses the same column as getCursorBefore but returns the part of getText() before it.
     */
    public String getCursorAfter() {
        String sText = mEditText.getText().toString();
        int iStart = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        iStart = mEditText.getLineWordWap(iStart);

        return sText.substring(0, mEditText.getCursorPosX() - iStart);
    }

    /**
     * Inserts input at the front of the buffer, not the end, and leaves the cursor just after the
     * inserted cells. Any bullet prefix cells are removed first. Without braille conversion the
     * changeSetText result is inserted as is; otherwise the input is translated, and the layout,
     * sentences and display are refreshed afterwards.
     */
    public void appendString(String sInput, boolean bChangeBraille) {
        if((sInput == null) || (TextUtils.isEmpty(sInput)))
            return;

        if(mnBulletCount > 0) {
            mEditText.getBrlDataOriginal().delete(0, mnBulletCount);
        }

        int nCursor;
        if(!bChangeBraille) {
            String sChanged = HimsCommonFunc.changeSetText(sSystemLanguage, sInput, getHBLBrailleMode(), isBrailleMode());
            mEditText.getBrlDataOriginal().insert(0, sChanged);
            nCursor = sChanged.length();
        }
        else {
            String sBrl = mEditText.getEditTextTranslate().strToBrl(sInput, true);
            // The cursor target is the length of the input's own braille, taken before any merge
            // with the following word.
            nCursor = sBrl.length();

            // When the buffer starts with a non-space and the input does not end in a space, the
            // buffer's first word is removed, back-translated, appended to the input, and the
            // joined text is translated again. For example, input "ab" before "cd ef" is
            // translated as "abcd", and " ef" stays behind it.
            if((mEditText.getBrlDataOriginal().length() > 0) &&
                    (mEditText.getBrlDataOriginal().charAt(0) != ' ') &&
                    (sInput.length() > 0) &&
                    (sInput.charAt(sInput.length() - 1) != ' ')) {
                int nPos = mEditText.getBrlDataOriginal().indexOf(" ");
                String sWord;
                if(nPos == -1) {
                    sWord = mEditText.getBrlDataOriginal().toString();
                    mEditText.getBrlDataOriginal().delete(0, mEditText.getBrlDataOriginal().length());

                }
                else {
                    sWord = mEditText.getBrlDataOriginal().substring(0, nPos);
                    mEditText.getBrlDataOriginal().delete(0, nPos);
                }

                sWord = mEditText.getEditTextTranslate().brlToStr(sWord);
                sWord = sInput + sWord;
                sBrl = mEditText.getEditTextTranslate().strToBrl(sWord, true);
            }

            mEditText.insertBrlIntoBrlData(0, sBrl);
        }

        mEditText.onWordWrap();

        mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().
                brlToStr(mEditText.getBrlDataOriginal().toString()));

        mEditText.setCursorPosX(nCursor);
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

        mEditText.Renew();
    }

    /**
     * True when no space remains from the cursor to the end of the buffer.
     */
    public boolean isLastWord() {
        return mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()).indexOf(' ') == -1;
    }

    public void setWordLine(String sWord) {
        setWordLine(sWord, true);
    }

    /**
     * Places the cursor on the first occurrence of the word's braille, searching from index 0; if
     * it is absent, indexOf returns -1 and the cursor becomes -1. This also turns word-processor
     * mode on.
     */
    public void setWordLine(String sWord, boolean bDisplay) {
        String s = mEditText.getEditTextTranslate().strToBrl(sWord, true);

        mEditText.setCursorPosX(mEditText.getBrlDataOriginal().indexOf(s, 0));
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

        setWordProcessor(true);

        if(bDisplay)
            mEditText.Renew();
    }

    public boolean setLine(int iLine, boolean bOutput) {
        return setLine(iLine, bOutput, true, -1, false);
    }

    public boolean setLine(int iLine, boolean bOutput, boolean bDisplayEnter) {
        return setLine(iLine, bOutput, bDisplayEnter, -1, false);
    }

    public boolean setLine(int iLine, boolean bOutput, boolean bDisplayEnter, int nCursorPos) {
        return setLine(iLine, bOutput, bDisplayEnter, nCursorPos, false);
    }

    /**
     * Moves the cursor to the start of wrapped line iLine and outputs that line, returning false
     * for -1 or an index past the line count. If the line start is the empty position after a
     * trailing enter, the cursor steps back onto the enter and the line is recomputed. nCursorPos
     * other than -1 overrides the cursor after the line text is read.
     */
    public boolean setLine(int iLine, boolean bOutput, boolean bDisplayEnter, int nCursorPos, boolean bLastLine) {
        LOGGER.d ("setLine mEditText.getLineCount() = " + mEditText.getLineCount());
        if (iLine == -1) {
            return false;
        }
        if (iLine >= mEditText.getLineCount()) {
            return false;
        }
        mEditText.setCursorPosX(mEditText.getLineWordWap(iLine));
        if (isCurrentEndPositionAfterEnter()) {
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        }
        // getLine reads the cursor in math mode, so it must run while the cursor is still at the
        // line start and before the nCursorPos override.
        String sLine = getLine(iLine);

        if (nCursorPos != -1) {
            mEditText.setCursorPosX(nCursorPos);
        }

        // When the product has fewer cells than the edit's cell count, bLastLine moves the cursor
        // to the start of the next sub-line of this line, using the offset list filled for
        // getWordWrapPos, which is relative to the line start.
        if (bLastLine && (mEditText.getCellCountProduct() < mEditText.getCellCount())) {
            HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);
            if ((pData.getLineCount() > 1) && ((pData.getCurrentLine() + 1) < pData.getLineCount())) {
                ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();

                mEditText.setCursorPosX(mEditText.getLineWordWap(iLine) + mTempOffset.get(pData.getCurrentLine() + 1));
            }
        }

        if (mEditText.getEditTextMath().getUseMathMode() && mbWordProcessorMode) {
            mEditText.getEditTextMath().moveMathPos();
        }

        mEditText.getEditTextNotePad().checkNotePadMarkInfo();
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());

        LOGGER.d ("setLine: str = " + sLine);

        if (bOutput == true) {
            setLineOutputTTS(sLine, bDisplayEnter);
        } else {
            // The speech branch always ends in true; the display branch returns
            // setLineOutputNoTTS, which also always returns true.
            return setLineOutputNoTTS(sLine, bDisplayEnter, iLine);
        }
        return true;
    }

    /**
     * In word-processor mode, the braille comes from the compressed notepad line or the wrapped
     * line. A line that is exactly "\n" with bDisplayEnter goes to the character output, as "\n"
     * while the display cursor is off or as an empty string otherwise. A cursor on an enter sign
     * shows only the cursor. Outside word-processor mode the wrapped line is shown beside sLine.
     * Every path ends with Renew.
     */
    private boolean setLineOutputNoTTS(String sLine, boolean bDisplayEnter, int iLine) {
        if (mbWordProcessorMode) {
            String brl;
            if (mEditText.getEditTextNotePad().getCompressedMode()) {
                brl = mEditText.getEditTextNotePad().getNotepadCompressedModeLine();
            } else {
                brl = mEditText.getWordWrapLineText(iLine);
            }

            if (bDisplayEnter && brl.equals("\n")) {
                if (!mEditText.getDisplayCursor()) {
                    mEditText.getEditTextOutput().onOutputTTSChar("\n", true, false);
                } else {
                    mEditText.getEditTextOutput().onOutputTTSChar("", true, bDisplayEnter);
                }
            } else if (bDisplayEnter && isCurrentEnterPosition()) {
                mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor("",true);
            } else {
                mEditText.getEditTextOutput().onOutputDisplay(sLine, brl);
            }
        } else {
            mEditText.getEditTextOutput().onOutputDisplay(sLine, mEditText.getWordWrapLineText(iLine));
        }
        mEditText.Renew();
        return true;
    }

    /**
     * In word-processor mode, an empty or "\n" line is spoken as the null-line string, and a
     * Korean system language also treats whitespace-only lines that way. Otherwise the whole line
     * goes to onOutputAll and the view is renewed; the word-processor branch recomputes the
     * display cursor instead.
     */
    private void setLineOutputTTS(String sLine, boolean bDisplayEnter) {
        if (mbWordProcessorMode) {
            if (sLine.isEmpty() || sLine.equals("\n")) {
                if (!bDisplayEnter) {
                    mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_NULL_LINE),
                            true, false, bDisplayEnter);
                } else {
                    mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_NULL_LINE));
                }
            } else {
                String s = (sSystemLanguage.equals("ko") && (sLine.trim().length() == 0)) ?
                        mContext.getString(R.string.COMMON_EDIT_NULL_LINE) : sLine;
                mEditText.getEditTextOutput().onOutputTTSChar(s);
            }
            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
            LOGGER.d ("setLine End 11");
        } else {
            mEditText.getEditTextOutput().onOutputAll(sLine);
            mEditText.Renew();
        }
    }

    /**
     * Returns the text of a wrapped line. In math mode the math string covers the buffer from the
     * cursor for the length of the wrapped braille line, so the cursor must be at the line start.
     * The Japanese mode uses its own wrapped text, and the rest back-translate the braille line.
     */
    private String getLine(int iLine) {
        String sLine;
        sLine = mEditText.getWordWrapLineText(iLine);

        if(mEditText.getMathMode()) {
            sLine = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(),
                    mEditText.getCursorPosX(),
                    mEditText.getCursorPosX() + sLine.length());
        } else if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            sLine = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
        } else {
            sLine = mEditText.getEditTextTranslate().brlToStr(sLine);
        }
        return sLine;
    }

    public String getStringOfficeCursorAfter(int iPos) {
        if(iPos == -1) {
            iPos = 0;
        }

        if(mEditText.getLineText(0).length() == 0) {
            return "";
        }

        if(iPos >= mEditText.getLineText(0).length()) {
            return "";
        }

        int iEndPos = mEditText.getLineText(0).indexOf(" ", iPos);
        if (mEditText.getUseTabToSpaceCharacter()) {
            iEndPos = mEditText.getLineText(0).toString().replace("\t", " ").indexOf(' ', iPos);
        }
        if (iEndPos == -1)
            iEndPos = mEditText.getLineText(0).length();

        return mEditText.getLineText(0).substring(iPos, iEndPos);
    }

    /**
     * Takes the braille from the last space before the cursor up to the cursor, with that space
     * included, then back-translates it. With "ab cd" and cursor 4, the space is at 2 and the
     * cells " c" are translated; with no space the slice starts at 0.
     */
    public String getWordEnterBefore() {
        if(mEditText.getCursorPosX() == -1) {
            return "";
        }

        String sText = mEditText.getBrlDataOriginal().toString();
        int iStart;
        if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
            iStart = mEditText.getEditTextLangArabic().changeTempSentence(sText).substring(0, mEditText.getCursorPosX()).lastIndexOf(' ');
            if (mEditText.getUseTabToSpaceCharacter()) {
                iStart = mEditText.getEditTextLangArabic().changeTempSentence(sText).substring(0, mEditText.getCursorPosX()).replace("\t", " ").lastIndexOf(' ');
            }
        } else {
            iStart = sText.substring(0, mEditText.getCursorPosX()).lastIndexOf(' ');
            if (mEditText.getUseTabToSpaceCharacter()){
                iStart = sText.substring(0, mEditText.getCursorPosX()).replace("\t", " ").lastIndexOf(' ');
            }
        }

        if(iStart == -1) {
            iStart = 0;
        }

        String sWord = sText.substring(iStart, mEditText.getCursorPosX());

        // The ",,," prefix is added when getUEBWord finds that marker in effect before the slice,
        // so the translation of the fragment keeps that context.
        if(getUEBWord(iStart, sWord)) {
            sWord = ",,," + sWord;
        }

        return mEditText.getEditTextTranslate().brlToStr(sWord);
    }

    /**
     * Returns the text from the cursor to the next space, or to the end. It gives "" at index 0 or
     * -1, or when the cell before the cursor is a space (or a tab under the edit's setting). With
     * "ab cd" and cursor 1, the result is "b".
     */
    public String getWordEnterAfter() {
        int iStart = mEditText.getCursorPosX();
        if(iStart == -1) {
            return "";
        }

        if(mEditText.getCursorPosX() == 0) {
            return "";
        }

        int iEnd;

        if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
            if (mEditText.getCursorPosX() > 0) {
                if (mEditText.getEditTextLangArabic().changeTempSentence(mEditText.getBrlDataOriginal().toString())
                        .charAt(mEditText.getCursorPosX() - 1) == ' ')
                    return "";
                else if (mEditText.getEditTextLangArabic().changeTempSentence(mEditText.getBrlDataOriginal().toString())
                            .charAt(mEditText.getCursorPosX() - 1) == '\t' &&
                            mEditText.getUseTabToSpaceCharacter()) {
                    return "";
                }
            }

            iEnd = mEditText.getEditTextLangArabic().changeTempSentence(mEditText.getBrlDataOriginal().toString()).substring(iStart).indexOf(' ');
            if (mEditText.getUseTabToSpaceCharacter()) {
                iEnd = mEditText.getEditTextLangArabic().changeTempSentence(mEditText.getBrlDataOriginal().toString()).substring(iStart).replace("\t", " ").indexOf(' ');
            }
        } else {
            if (mEditText.getCursorPosX() > 0 &&
                    mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == ' ')
                return "";
            else if (mEditText.getCursorPosX() > 0 &&
                    mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\t' &&
                    mEditText.getUseTabToSpaceCharacter()) {
                return "";
            }

            iEnd = mEditText.getBrlDataOriginal().substring(iStart).indexOf(' ');
            if (mEditText.getUseTabToSpaceCharacter()) {
                iEnd = mEditText.getBrlDataOriginal().substring(iStart).replace("\t", " ").indexOf(' ');
            }
        }
        String sArabicSign = "";

        // With braille code value 7 and the Arabic function on, English text at the cursor gets a
        // space and 0x7F prefix. If the space that ends the word follows a 0x7F cell, iEnd is
        // raised by one so that the space is kept in the slice.
        if (mEditText.getBrailleCodeValue() == 7 &&
                mEditText.getEditTextLangArabic().isArabicFunction()) {
            if (HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().toString(), iStart)) {
                int nPos = iStart + iEnd;
                if ((iEnd != -1) && ((nPos) > 0) &&
                        mEditText.getBrlDataOriginal().toString().startsWith((char)0x7F+" ", nPos-1)) {
                    iEnd++;
                }
                sArabicSign = " " + (char)0x7F;
            }
        }

        String sText;
        if (iEnd == -1) {
            sText = mEditText.getEditTextTranslate().brlToStr(sArabicSign + mEditText.getBrlDataOriginal().substring(iStart));
        } else {
            sText = mEditText.getEditTextTranslate().brlToStr(sArabicSign + mEditText.getBrlDataOriginal().substring(iStart, iStart + iEnd));
        }
        return sText;
    }

    /**
     * In either braille file mode the cells before the cursor are returned as they are; otherwise
     * they are back-translated.
     */
    public String getParaEnterBefore() {
        if(mEditText.getCursorPosX() == -1)
            return "";
        String sText;

        if(isAllBrailleFileMode())
            sText = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
        else
            sText = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()));

        return sText;
    }

    public String getParaEnterAfter() {
        if(mEditText.getCursorPosX() == -1)
            return "";

        // Clamp the cursor to the end of the data.
        if(mEditText.getBrlDataOriginal().length() < mEditText.getCursorPosX()) {
            // Writing the clamp back changes the shared cursor, not just the local slice.
            mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
        }

        String sText;
        if(isAllBrailleFileMode())
            sText = mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX());
        else {
            // The Arabic helper's English start sign is prefixed so that a slice starting inside
            // English text translates with that context.
            sText = mEditText.getEditTextTranslate().brlToStr(
                    mEditText.getEditTextLangArabic().getEnglishStartSign(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX()) +
                            mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()));
        }
        return sText;
    }

    /**
     * True when the cursor is inside a word but not on its first cell. A cursor between spaces, on
     * an enter, at the end or right after the bullet gives false. With "ab cd" and cursor 4, the
     * start found at the space (2) moves to 3 and the end is 5, so 3 < 4 <= 5 holds; cursor 3
     * gives false.
     */
    public boolean isSplitWord() {
        if(mEditText.getCursorPosX() < 0) {
            return false;
        }

        if(isPrevSpace() && isCurrentSpace()) {
            return false;
        }

        if(isCurrentEnterPosition()) {
            return false;
        }

        if(isLastPosition()) {
            return false;
        }

        if(mnBulletCount == mEditText.getCursorPosX()) {
            return false;
        }

        // getWordStartPos() returns the index of the space itself, which is why a leading space is
        // skipped below before comparing.
        int iStart = getWordStartPos();

        if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
            if (mEditText.getEditTextLangArabic().changeTempSentence(mEditText.getBrlDataOriginal().toString()).charAt(iStart) == ' ')
                ++iStart;
        } else {
            if(mEditText.getBrlDataOriginal().charAt(iStart) == ' ') {
                iStart++;
            }
        }

        int iEnd = getWordEndPos();
        return (mEditText.getCursorPosX() > iStart && mEditText.getCursorPosX() <= iEnd);
    }

    /**
     * Scans the braille before iPos from left to right: ",,," switches a flag on and ",'" or ",\""
     * switches it off, so the result reflects the last such marker. For example, with ",,,ab cd"
     * and iPos 6 the result is true. It applies only in the edit's English UEB mode, with a
     * non-empty word and iPos above 0.
     */
    public boolean getUEBWord(int iPos, String sWord) {
        boolean bUpperBlock = false;
        if(mEditText.isEnglishUEBMode() && !sWord.isEmpty() && (iPos > 0)) {
            String sLeftBraille = mEditText.getBrlDataOriginal().substring(0, iPos);

            for(int nFindPos=0; nFindPos < sLeftBraille.length(); nFindPos++ ) {
                if( sLeftBraille.startsWith(",,,",nFindPos) ) {
                    bUpperBlock = true;
                    // Together with the loop's own increment, these two steps move past all three
                    // cells of the marker.
                    nFindPos++; nFindPos++; // skip the rest of ",,,"
                }
                else if( sLeftBraille.startsWith(",'",nFindPos) || sLeftBraille.startsWith(",\"",nFindPos) ) {
                    bUpperBlock = false;
                    nFindPos++;
                }
            }
        }
        return bUpperBlock;
    }

    public String getEditingWord(boolean bGetBraille) {
        return getEditingWord(bGetBraille, -1, false);
    }

    public String getEditingWordNoBlullet(boolean bGetBraille) {
        return getEditingWord(bGetBraille, -1, false, true);
    }

    public String getEditingWord(boolean bGetBraille, int nPos, boolean bIncludeSpace) {
        return getEditingWord(bGetBraille, nPos, bIncludeSpace, false);
    }

    /**
     * Returns the word at nPos, or at the cursor when nPos is -1, taken from the buffer with "\n"
     * removed. bNoBullet drops the bullet cells when no space precedes nPos. bIncludeSpace appends
     * the run of spaces that follows the word in the buffer. Text results get the UEB check at the
     * cursor and are back-translated; braille results get the Arabic English sign when nPos is in
     * English.
     */
    public String getEditingWord(boolean bGetBraille, int nPos, boolean bIncludeSpace, boolean bNoBullet) {
        if(nPos == -1) {
            nPos = mEditText.getCursorPosX();
        }

        String sWord = getWord(mEditText.getBrlDataOriginal().toString().replace("\n", ""), nPos, bIncludeSpace);

        if(bNoBullet && mnBulletCount > 0) {
            if(!mEditText.getBrlDataOriginal().substring(0, nPos).contains(" ")) {
                sWord = sWord.substring(mnBulletCount);
            }
        }

        if(bIncludeSpace) {
            StringBuilder tempSpace = new StringBuilder();
            // The scan starts at the word's start (just after its leading space) plus the word's
            // length, which is the first cell after the word.
            for (int nCount = getWordStartPos(nPos) + sWord.length();
                 nCount < mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().charAt(nCount) == ' ';
                 nCount++) {
                tempSpace.append(" ");
            }

            sWord = sWord + tempSpace.toString();
        }


        if(!bGetBraille) {
            if(getUEBWord(mEditText.getCursorPosX(), sWord)) {
                sWord = ",,," + sWord;
            }
            return mEditText.getEditTextTranslate().brlToStr(sWord);
        }

        if(mEditText.getEditTextLangArabic().isArabicFunction()) {
            if(HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().toString(), nPos)) {
                sWord =  " " + (char)(0x7F) + sWord;
            }
        }

        return sWord;
    }

    //for delete
    public String getEditingWord2(boolean bGetBraille) {
        // The delete helper supplies the range. In the Japanese mode its end is an absolute index;
        // otherwise the end is added to the cursor. A start of -1 or an empty delete text gives
        // "".
        HanEditTextDel.DeleteWordData pData = mEditText.getEditTextDel().getDeleteWord();

        if(pData.getStartPos() == -1) {
            return "";
        }

        if(pData.getDelete().isEmpty()) {
            return "";
        }

        String sWord;

        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            sWord = mEditText.getBrlDataOriginal().substring(pData.getStartPos(), pData.getEndPos());
        } else {
            sWord = mEditText.getBrlDataOriginal().substring(pData.getStartPos(), mEditText.getCursorPosX() + pData.getEndPos());
        }

        if(!bGetBraille) {
            if(getUEBWord(mEditText.getCursorPosX(), sWord)) {
                sWord = ",,," + sWord;
            }
            sWord = mEditText.getEditTextTranslate().brlToStr(sWord);
        }

        return sWord;
    }

    /**
     * Both overloads back-translate a raw slice of the braille buffer, so the indices are braille
     * cells, not text characters.
     */
    public String substring(int iStart, int iEnd) {
        return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(iStart, iEnd));
    }

    public String substring(int iStart) {
        return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(iStart));
    }

    /**
     * Stores the command until initCommand clears it; cmdToString reads only miCmd once msCmd is
     * non-empty.
     */
    public void setFormatChar(String sCmd, int iCmd) {
        LOGGER.d("setFormatChar: ");
        msCmd = sCmd;
        miCmd = iCmd;
    }

    public String cmdToString() {
        if(TextUtils.isEmpty(msCmd)) {
            return "";
        }
        // A new HanCommandTable is built on every call to look up miCmd.
        HanCommandTable table = new HanCommandTable(mContext);
        return table.getValue(miCmd);
    }

    public void initCommand() {
        msCmd = "";
        miCmd = -1;
    }

    public String getCmd() {
        return msCmd;
    }

    /**
     * Appends only while the edit controls multiple lines. The current sentence line contributes
     * its back-translated braille from the cursor to the end of the buffer, and each later line
     * adds its stored text. strText is modified in place.
     */
    public void getAfterText(StringBuilder strText) {
        if(mEditText.getControlMultiLine()) {
            for(int i = mEditText.getCurrSentenceLine(); i < mEditText.getLineSize(); i++) {
                if(i == mEditText.getCurrSentenceLine())
                    strText.append(mEditText.getEditTextTranslate().brlToStr(
                            mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mEditText.getBrlDataOriginal().length())));
                else
                    strText.append(mEditText.getLineText(i).toString());
            }
        }
    }

    /**
     * The count is the bullet's braille length plus one, or 0 for an empty bullet; a bullet that
     * translates to 2 cells gives 3.
     */
    public void setWordProcessorBullet(String sBullet) {
        msBullet = sBullet;
        mnBulletCount = 0;

        if(!sBullet.isEmpty()) {
            mnBulletCount += mEditText.getEditTextTranslate().strToBrl(sBullet, true).length();
            mnBulletCount += 1;
        }
    }

    public int getWordprocessorBulletCount() {
        return mnBulletCount;
    }

    /**
     * Restores a saved bullet and count as they are, without recomputing the count from the
     * bullet.
     */
    public void setWordprocessorBulletBack(String sBullet, int nBulletCount) {
        msBullet = sBullet;
        mnBulletCount = nBulletCount;
    }

    /**
     * Acts only when there is at most one wrapped line, the buffer is not empty, and the cursor is
     * at the end or on the last cell. If the line's braille length reaches the cell count, the
     * cursor goes to 0 and the whole buffer is spoken. It returns true only when it moved.
     */
    public boolean moveFirstLine(boolean bVoice) {
        if((mEditText.getLineCount() <= 1) && (mEditText.getBrlDataOriginal().length() > 0) && ((mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()) ||
                (mEditText.getCursorPosX() == (mEditText.getBrlDataOriginal().length() - 1)))) {
            String sDisplay = mEditText.getWordWrapLineText(0);
            String sBraille = sDisplay;

            //display to braille.
            if (sSystemLanguage.equals("ko"))
                sBraille = mEditText.getBrailleTranslate().brlToReadDisplay(sBraille, mEditText.getGrade());

            if(sBraille.length() >= mEditText.getCellCount()) {
                mEditText.setCursorPosX(0);
                mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
                String str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
                // With bVoice false and the scroll voice option at 0, the output call still runs,
                // but with an empty string.
                if (!bVoice && mEditText.getEditTextOption().getScrollVoice() == 0)
                    str = "";
                mEditText.getEditTextOutput().onOutputTTSChar(str);
                return true;
            }
        }
        return false;
    }

    public void setOutputTTSCallByLine(boolean value) {
        mEditText.getEditTextOutput().setOutputTTSCallByLine(value);
    }

    /**
     * Returns the index of the last space before iPos (the space itself), or 0, using this class's
     * tab flag. The Korean adjustment is applied against the whole buffer rather than sText.
     */
    private int getWordStartPos(String sText, int iPos) {
        int iStart;
        if (getUseTabToSpaceCharacter()) {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iStart = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(0, iPos).replace("\t", " ")).lastIndexOf(' ');
            } else {
                iStart = sText.substring(0, iPos).replace("\t", " ").lastIndexOf(' ');
            }
        } else {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iStart = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(0, iPos)).lastIndexOf(' ');
            } else {
                iStart = sText.substring(0, iPos).lastIndexOf(' ');
            }
        }

        if(iStart == -1) {
            iStart = 0;
        }
        iStart = mEditText.getEditTextLangKorea().moveUndefineCharacterMiddle(mEditText.getBrlDataOriginal().toString(), iStart);

        return iStart;
    }

    /**
     * Returns the distance from iPos to the next space, not an absolute index; with no space it is
     * the rest of sText. With "ab cd" and iPos 1, the result is 1.
     */
    private int getWordEndPos(String sText, int iPos) {
        int iEnd;
        if (getUseTabToSpaceCharacter()) {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iEnd = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(iPos).replace("\t", " ")).indexOf(' ');
            } else {
                iEnd = sText.substring(iPos).replace("\t", " ").indexOf(' ');
            }
        } else {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iEnd = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(iPos)).indexOf(' ');
            } else {
                iEnd = sText.substring(iPos).indexOf(' ');
            }
        }

        if(iEnd == -1) {
            iEnd = sText.length() - iPos;
        }
        return iEnd;
    }

    /**
     * When bIncludeSpace is set and the found word is a single space following a non-space cell,
     * it returns the previous word with its trailing space instead. For example, with "ab  cd" and
     * iPos 3, the word is " " from 2 to 3, cell 1 is "b", and no earlier space exists, so the
     * result is "ab ". Word-processor mode also treats tabs as spaces here.
     */
    public String getWordFromText(String sWord, String sText, int iStart, int iEnd, int iPos, boolean bIncludeSpace ) {
        if (getWordProcessor()) {
            String sTempWord = sWord;
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode())
                sTempWord = mEditText.getEditTextLangArabic().changeTempSentence(sWord);
            // for words next space
            if (bIncludeSpace && sTempWord.replace("\t", " ").equals(" ") &&
                    (iStart > 1) && sText.charAt(iStart - 1) != ' ' && sText.charAt(iStart - 1) != '\t') {
                int lastIndexOf;
                if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                    lastIndexOf = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(0, iStart - 1)
                            .replace("\t", " ")).lastIndexOf(' ');
                } else {
                    lastIndexOf = sText.substring(0, iStart - 1).replace("\t", " ").lastIndexOf(' ');
                }
                // A missing earlier space (-1) is clamped to 0, so the result then starts at the
                // beginning of the text.
                sWord = sText.substring(lastIndexOf < 0 ? 0 : lastIndexOf, iPos + iEnd);
            }
        } else {
            if (bIncludeSpace && sWord.equals(" ") && (iStart > 1) && sText.charAt(iStart - 1) != ' ') {
                int lastIndexOf;
                if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                    lastIndexOf = mEditText.getEditTextLangArabic().changeTempSentence(sText.substring(0, iStart - 1)).lastIndexOf(' ');
                } else {
                    lastIndexOf = sText.substring(0, iStart - 1).lastIndexOf(' ');
                }
                sWord = sText.substring(lastIndexOf < 0 ? 0 : lastIndexOf, iPos + iEnd);
            }
        }

        return sWord;
    }

    /**
     * Cuts from the space before iPos, which is included, to the next space; with no earlier space
     * it starts at 0. With "ab cd", iPos 4 gives " cd" and iPos 1 gives "ab". A lone enter sign on
     * the last cell is returned by itself, and an empty text gives "".
     */
    public String getWord(String sText, int iPos, boolean bIncludeSpace) {
        if(iPos == -1) {
            iPos = 0;
        }

        if(sText.length() == 0) {
            return "";
        }

        if ((iPos == sText.length() - 1) &&
                mEditText.getEditTextMove().isEnterSign(sText.substring(iPos))) {
            return sText.substring(iPos);
        }

        if(iPos > sText.length()) {
            iPos = sText.length();
        }

        // In Arabic mode a cursor on the 0x7F cell after a space is moved one cell on, so the
        // search starts inside the word.
        if (isArabicEnglishStartSign(sText, iPos)) {
            iPos += 1;
        }

        int iStart = getWordStartPos(sText, iPos);
        int iEnd = getWordEndPos(sText, iPos);

        String sWord = sText.substring(iStart, iPos + iEnd);
        if(mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
            // Arabic tweaks: a word ending in 0x7F keeps the following space, and a leading space,
            // 0x7F, space group loses its first two cells unless isChangeEnglish holds just after
            // it.
            if( (iPos < sText.length()) && (iPos > 0) && (sText.charAt(iPos) == ' ') &&
                    (sText.charAt(iPos - 1) == 0x7F) && (sWord.length() > 0) &&
                    (sWord.charAt(sWord.length() - 1) == 0x7F) ) {
                sWord += " ";
            }

            if( sWord.startsWith(" " + (char)(0x7F) + " ") && !HimsCommonFunc.isChangeEnglish(sText, iStart + 3) ) {
                sWord = sWord.substring(2);
            }
        }

        sWord = getWordFromText(sWord, sText, iStart, iEnd, iPos, bIncludeSpace);

        return sWord;
    }

    public String getWord() {
        return getWord(mEditText.getCursorPosX());
    }

    public String getWord(int iPos) {
        return getWord(iPos, false);
    }

    public String getWord(int iPos, boolean bGetBraille) {
        return getWord(iPos, bGetBraille, false);
    }

    public String getWordNoBullet() {
        return getWord(mEditText.getCursorPosX(), false, true);
    }

    /**
     * If the trimmed word still contains a space, the word is right-trimmed and cut at its last
     * space, keeping the part before it; "ab cd " becomes "ab".
     */
    public String getWordJustOne() {
        String sWord = getWord(mEditText.getCursorPosX());
        if (sWord.trim().contains(" ")) {
            sWord = HanStringUtil.rtrim(sWord);
            sWord = sWord.substring(0, sWord.lastIndexOf(' '));
        }
        return sWord;
    }

    /**
     * The Japanese mode reads words from its own buffer. bNoBullet strips the bullet only from the
     * first word of the paragraph: by the bullet count when the word starts with the bullet
     * string, or by one cell when it starts with a tab. Unless bGetBraille is set, the result is
     * translated.
     */
    public String getWord(int iPos, boolean bGetBraille, boolean bNoBullet) {
        String sWord;

        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            sWord = mEditText.getEditTextLangJapan().getWordJapan(mEditText.getEditTextLangJapan()
                    .getBrlDataOriginalJapan().toString(), iPos, false);
        } else {
            sWord = getWord(mEditText.getBrlDataOriginal().toString(), iPos, false);
        }

        if (bNoBullet && getWordprocessorBulletCount() > 0) {
            if(!mEditText.getBrlDataOriginal().substring(0, iPos).contains(" ")) {
                if(sWord.length() >= getWordprocessorBulletCount()) {
                    if(sWord.startsWith(getBullet())) {
                        sWord = sWord.substring(getWordprocessorBulletCount());
                    }
                    else if(sWord.charAt(0) == '\t') {
                        sWord = sWord.substring(1);
                    }
                }
            }
        }

        if (!bGetBraille) {
            sWord = translateWord(iPos, sWord);
        }

        return sWord;
    }

    /**
     * Clamps iPos to the buffer, adds the Arabic English sign for English text when the word lacks
     * it, and adds the UEB prefix; the Japanese mode skips back-translation.
     */
    private String translateWord(int iPos, String sWord) {
        if(iPos == -1) {
            iPos = 0;
        }

        if(iPos > mEditText.getBrlDataOriginal().length()) {
            iPos = mEditText.getBrlDataOriginal().length();
        }

        if (mEditText.getEditTextLangArabic().isArabicFunction() && sWord.length() > 0 &&
                (sWord.indexOf(" " + (char)0x7F) == -1)) {
            if (HimsCommonFunc.isEnglish(mEditText.getBrlDataOriginal().toString(), iPos)) {
                // A word with leading spaces and other content has those spaces replaced by the
                // sign, unless it already ends with the 0x7F, space pair.
                if ( (sWord.length() > 0) && (sWord.charAt(0) == ' ') &&
                        (HanStringUtil.ltrim(sWord).length() != 0) && (!sWord.endsWith((char)0x7F + " ")) ) {
                    sWord = " " + (char)(0x7F) + HanStringUtil.ltrim(sWord);
                } else {
                    sWord = " " + (char)(0x7F) + sWord;
                }
            }
        }

        if(getUEBWord(iPos, sWord)) {
            sWord = ",,," + sWord;
        }

        if (!mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            sWord = mEditText.getEditTextTranslate().brlToStr(sWord);
        }
        return sWord;
    }

    /**
     * Adds "\n" when the cell just past the word, measured from the index after the last space
     * before the cursor, is a newline, so the spoken word carries its line break.
     */
    public String getWordIncludeEnter() {
        String sWord = getWord(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), false);

        int nPos = getWordStartPos(mEditText.getCursorPosX());

        if (sWord.length() + nPos < mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().charAt(sWord.length() + nPos) == '\n') {
            sWord += "\n";
        }

        if(getUEBWord(mEditText.getCursorPosX(), sWord)) {
            sWord = ",,," + sWord;
        }

        return mEditText.getEditTextTranslate().brlToStr(sWord);
    }

    /**
     * Uses the include-space form of getWord, so a cursor on a space between words returns the
     * previous word with its trailing space.
     */
    public String getLastWord() {
        String sWord = getWord(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), true);
        return mEditText.getEditTextTranslate().brlToStr(sWord);
    }

    /**
     * Returns the word one cell left of the cursor, or "" at index 0.
     */
    public String getPreviousWord() {
        if(mEditText.getCursorPosX() == 0) {
            return "";
        }

        return getWord(mEditText.getCursorPosX() - 1);
    }

    /**
     * Returns the word one cell right of the cursor; index 0 and the end both give "".
     */
    public String getNextWord() {
        if(mEditText.getCursorPosX() == 0) {
            return "";
        }

        if(mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()) {
            return "";
        }

        return getWord(mEditText.getCursorPosX() + 1);
    }

    public String getGradeWord(boolean bSpace) {
        return getGradeWord(bSpace, false);
    }

    /**
     * Returns the text of the word that ends at the cursor, starting just after the last space
     * before it. In braille-only, non-word-processor mode with bBackTranslate set, the raw cells
     * up to the word end are back-translated with the grade and code value. Otherwise the whole
     * buffer is translated and cut at the converted positions.
     */
    public String getGradeWord(boolean bSpace, boolean bBackTranslate) {
        int iEnd = mEditText.getCursorPosX();
        int iStart = getWordStartPos(iEnd);
        String sWord;

        if(bBackTranslate && !getWordProcessor() && isBrailleMode()) {
            iEnd = getWordEndPos();
            sWord = mEditText.getBrlDataOriginal().toString().substring(iStart, iEnd);
            return mEditText.getBrailleTranslate().brlToStr(sWord, mEditText.getGrade(),
                    isBrailleMode(), mEditText.getBrailleCodeValue());
        }

        // A cursor just after a space (start equal to end) with bSpace set steps back one cell to
        // the previous word. With "ab cd" and cursor 3, the end becomes 2 and the start becomes 0.
        if(bSpace && iStart == iEnd && iEnd != 0) {
            iEnd--;
            iStart = getWordStartPos(iEnd);
        }

        if(iStart == iEnd)
            return "";

        sWord = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
        iStart = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString(), iStart);
        iEnd = mEditText.getEditTextTranslate().convertPosBrlToTxt(mEditText.getBrlDataOriginal().toString(), iEnd);
        return sWord.substring(iStart, iEnd);
    }

    /**
     * True only for an index inside a non-empty buffer, so charAt calls guarded by it are in
     * range.
     */
    private boolean canCheckCursorPos(int startPos) {
        return startPos > -1 && startPos < mEditText.getBrlDataOriginal().length() &&
                mEditText.getBrlDataOriginal().length() > 0;
    }

    /**
     * Starts from the bullet-aware word start and skips one leading space, then one tab when this
     * class's tab flag is on.
     */
    public int getWordStartPosNotIncludeFirstSpace() {
        int nStartPos = getWordStartPos(true);

        if (canCheckCursorPos(nStartPos)) {
            if (mEditText.getBrlDataOriginal().charAt(nStartPos) == ' ') {
                nStartPos++;
            }
        }

        if (canCheckCursorPos(nStartPos)) {
            if (mEditText.getBrlDataOriginal().charAt(nStartPos) == '\t' &&
                    getUseTabToSpaceCharacter()) {
                nStartPos++;
            }
        }

        return nStartPos;
    }

    /**
     * Unlike the public overloads, this returns the index after the last space, not the space
     * itself. With "ab cd" and iEnd 4, the result is 3; with no space it is 0.
     */
    private int getWordStartPos(int iEnd) {
        int nStart = mEditText.getBrlDataOriginal().substring(0, iEnd).lastIndexOf(' ');

        if(this.getUseTabToSpaceCharacter()) {
            nStart = mEditText.getBrlDataOriginal().substring(0, iEnd).replace("\t", " ").lastIndexOf(' ');
        }

        if(nStart == -1) {
            nStart = 0;
        }
        else ++nStart;

        return nStart;
    }

    public int getWordStartPos() {
        return getWordStartPos(false);
    }

    /**
     * Returns the index of the last space before the cursor, or 0, after the Korean adjustment.
     * With bNoBullet, a bullet present and no space before the cursor, the bullet count is added,
     * so the start of the paragraph's first word lands after the bullet cells. For example, with a
     * count of 3 and no space, the result is 3.
     */
    public int getWordStartPos(boolean bNoBullet) {
        int iStart;

        String sParagraph = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
        if(getUseTabToSpaceCharacter()) {
            if(bNoBullet && getWordprocessorBulletCount() > 0) {
                sParagraph = mEditText.getBrlDataOriginal().substring(mnBulletCount, mEditText.getCursorPosX());
            }
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iStart = mEditText.getEditTextLangArabic().changeTempSentence(sParagraph).replace("\t", " ").lastIndexOf(' ');
            } else {
                iStart = sParagraph.replace("\t", " ").lastIndexOf(' ');
            }
        }
        else {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iStart = mEditText.getEditTextLangArabic().changeTempSentence(sParagraph).lastIndexOf(' ');
            } else {
                iStart = sParagraph.lastIndexOf(' ');
            }
        }

        if(iStart == -1) {
            iStart = 0;
        }

        iStart = mEditText.getEditTextLangKorea().moveUndefineCharacterMiddle(mEditText.getBrlDataOriginal().toString(), iStart);

        // The prefix is rebuilt from index 0 for the space test, because the tab branch above may
        // have cut the bullet cells off it.
        sParagraph = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
        if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
            sParagraph = mEditText.getEditTextLangArabic().changeTempSentence(sParagraph);
        }
        if(bNoBullet && (getWordprocessorBulletCount() > 0) &&
                !sParagraph.contains(" ")) {
            return getWordprocessorBulletCount() + iStart ;
        }
        return iStart;
    }

    public int getWordEndPos() {
        return getWordEndPos(mEditText.getCursorPosX());
    }

    /**
     * Returns the absolute index of the next space at or after nPos, or the buffer length. With
     * "ab cd", nPos 1 gives 2 and nPos 4 gives 5.
     */
    public int getWordEndPos(int nPos) {
        int iEnd;

        String sParagraph = mEditText.getBrlDataOriginal().substring(nPos);
        if(getUseTabToSpaceCharacter()) {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iEnd = mEditText.getEditTextLangArabic().changeTempSentence(sParagraph).replace("\t", " ").indexOf(' ');
            } else {
                iEnd = sParagraph.replace("\t", " ").indexOf(' ');
            }
        }
        else {
            if (mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iEnd = mEditText.getEditTextLangArabic().changeTempSentence(sParagraph).indexOf(' ');
            } else {
                iEnd = sParagraph.indexOf(' ');
            }
        }
        if(iEnd == -1) {
            iEnd = mEditText.getBrlDataOriginal().length();
        }
        else iEnd += nPos;

        return iEnd;
    }

    /**
     * Returns the buffer from the word start when at least two cells follow sData placed at that
     * start and all of them are whitespace; otherwise "". For example, with start 3, sData of
     * length 2 and buffer length 7, 7 <= 7 holds and cells 5 and 6 are tested.
     */
    public String getCheckEndEnter(String sData) {
        int nPos = getWordStartPos();

        if((sData.length() + nPos + 2) <= mEditText.getBrlDataOriginal().length() &&
                mEditText.getBrlDataOriginal().toString().substring(sData.length() + nPos).trim().length() == 0) {
            return mEditText.getBrlDataOriginal().toString().substring(nPos);
        }

        return "";
    }

    /**
     * Gives '\0' at or past the end, for an empty buffer, or for a cursor of -1, and otherwise
     * gives the cell under the cursor.
     */
    public char getCharAt() {
        if (mEditText.getBrlDataOriginal().length() <= mEditText.getCursorPosX())
            return '\0';
        if(mEditText.getBrlDataOriginal().length() == 0) {
            return '\0';
        }
        if(mEditText.getCursorPosX() == -1)
            return '\0';
        LOGGER.d("========== char "+mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
        return mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());
    }

    public void setFormatView(boolean bView) {
        mbFormatView = bView;
    }

    public boolean getFormatView() {
        return mbFormatView;
    }

    public HanEditText.ALIGNMENT getAlignment() {
        if(!mbFormatView) {
            return HanEditText.ALIGNMENT.ALIGNMENT_NONE;
        }
        return miAlignment;
    }

    /**
     * An "AR" product with left alignment gets the function symbol plus "l "; otherwise left and
     * none give "", and right, center and just give the symbol plus "r", "c" or "j" and a space.
     * Center, for example, yields the symbol followed by "c ".
     */
    public String getAlignmentSign() {
        String sFirst=null;

        if (sProductLanguage.equals("AR") && getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_LEFT) {
            return mEditText.getFunctionSymbol() + "l ";
        }

        if(getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_LEFT || getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_NONE) {
            return "";
        }
        else {
            sFirst = mEditText.getFunctionSymbol();
            if(getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_RIGHT) {
                sFirst += "r";
            }
            else if(getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_CENTER) {
                sFirst += "c";
            }
            else if(getAlignment() == HanEditText.ALIGNMENT.ALIGNMENT_JUST) {
                sFirst += "j";
            }
            sFirst += " ";
        }
        return sFirst;
    }

    /**
     * 0 maps to left, 1 to center, 2 to right and 3 to just; any other value gives none.
     */
    public void setTextAlignmentEdit(int nAlignment) {
        if(nAlignment == 1) {
            miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_CENTER;
        }
        else if(nAlignment == 2) {
            miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_RIGHT;
        }
        else if(nAlignment == 0) {
            miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_LEFT;
        }
        else if (nAlignment == 3) { //just align
            miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_JUST;
        }
        else {
            miAlignment = HanEditText.ALIGNMENT.ALIGNMENT_NONE;
        }
    }

    /**
     * Returns the image braille string plus a space only while the math helper's image contents
     * mode is on, and "" otherwise.
     */
    public String getImageSign() {
        if(!mEditText.getEditTextMath().getImageContentsMode()) {
            return "";
        }

        return mContext.getString(R.string.COMMON_IMAGE_BRL) + " ";
    }
}
