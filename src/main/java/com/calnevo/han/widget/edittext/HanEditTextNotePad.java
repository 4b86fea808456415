/*
 * Keeps the notepad state of a braille edit field: a list of mark keys with their positions, flags
 * for showing and voicing a mark or an auto word wrap sign, a compressed mode with its saved
 * cursor position and scroll direction, and the braille of the next paragraph.
 * checkNotePadMarkInfo and checkAutoWordWrap toggle the display flags from the cursor position,
 * and onBrailleKey clears both flags for all but four key codes. changeDisplayMark and
 * changeAutoWordWrap then splice the matching sign into the outgoing braille line, scroll it to
 * fit the cell product and return the result as an OutputValue. setNextParagraph must run before
 * getNextParagraph, which fixes the split point that getNextParagraphPos later moves past spaces.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;

public class HanEditTextNotePad extends HanEditTextInputType {

    // 노트패드 Mark 목록
    private ArrayList<MarkInformation> maMarkList = null;

    /**
     * One registered mark: a single key character and the cursor position it refers to;
     * setNotePadMarkInfo fills the fields directly rather than through the setters.
     */
    public class MarkInformation {

        private char key;// 마크이름
        private int point;// 마크위치

        public void setKey(char Key) {
            key = Key;
        }

        public void setPoint(int Point) {
            point = Point;
        }
    }

    // 메모장마크 위치
    private Point mNotePadMarkPos;
    // 메모장모드
    private boolean mbNotePad = false;
    // 메모장 마크
    private boolean mbDisplayMark = false;
    private boolean mbMarkVoiceOutput = false;

    private boolean mbDisplayAutoWordWrap = false;
    private boolean mbAutoWordWrapVoiceOutput = false;

    /**
     * Single-character string of the last matched mark key, set only by checkNotePadMarkInfo and
     * reset to empty by setNotePadMarkClear.
     */
    private String msMarkName = "";

    private boolean bCompressedModeOption;
    private String sNextParagraphBraille = "";
    /**
     * Split index into sNextParagraphBraille; 0 means no split is pending, and both
     * setNextParagraph and getNextParagraph reset it first.
     */
    private int sNextParagraphBraillePos = 0;

    private boolean bCompressedMode = false;
    /**
     * Cursor position saved when the compressed line is built; isCheckCompressMode treats 0 as no
     * saved position.
     */
    private int nCompressedModePos = 0;

    private MOVE_MODE bCompressModeDirection = MOVE_MODE.MOVE_NONE;

    public HanEditTextNotePad(Context context, HanEditText owner) {
        super(context, owner);
        mNotePadMarkPos = new Point(0, 0);
    }

    /**
     * Function : 노트패드 Mark 의 위치를 등록한다.
     */
    public void setNotePadMarkPoint(int x, int y) {
        // A new Point is stored each time, so a Point returned earlier by getNotePadMarkPoint
        // keeps its old values.
        mNotePadMarkPos = new Point(x, y);
    }

    /**
     * Function : 노트패드 Mark 의 위치를 반환한다.
     */
    public Point getNotePadMarkPoint() {
        return mNotePadMarkPos;
    }

    /**
     * Function : 노트패드 모드를 등록한다.
     */
    public void setNotePad(boolean bNotePad) {
        mbNotePad = bNotePad;
    }

    /**
     * Function : 노트패드 모드를 반환한다.
     */
    public boolean getNotePad() {
        return mbNotePad;
    }

    /**
     * Function : 노트패드 점역어 노트패드 Mark 부분의 Braille길이를 반환한다.
     */
    public int getNotePadMarkBrlLength(String sText) {
        // In braille mode with a language other than "ko" no translation is done, so the result
        // stays 0.
        String sBrl = "";

        if (mEditText.isBrailleMode()) {
            if (sSystemLanguage.equals("ko")) {
                if (mEditText.getHBLBrailleMode()) {
                    sBrl = mEditText.getBrailleTranslate().strToBrlGrade2EditMode(sText);
                } else {
                    sBrl = mEditText.getBrailleTranslate().strToBrlGrade2(sText);
                }
            }
        } else {
            sBrl = mEditText.getEditTextLangJapan().isJapanDefaultInputMode() ? sText :
                    mEditText.getEditTextTranslate().strToBrl(sText, true);
        }

        return sBrl.length();
    }

    /**
     * Function : 노트패드 Mark List 를 초기화 한다.
     */
    public void setNotePadMarkClear() {
        // Creating the list here lets clearing work before any mark was registered; it also hides
        // the mark, stops its voice output and forgets the mark name.
        if (maMarkList == null) {
            maMarkList = new ArrayList<>();
        }

        maMarkList.clear();
        mbDisplayMark = false;
        mbMarkVoiceOutput = false;
        msMarkName = "";
    }

    public void setDisplayMark(boolean value) {
        mbDisplayMark = value;
    }

    public boolean getDisplayMark() {
        return mbDisplayMark;
    }

    public void setMarkVoiceOutput(boolean value) {
        mbMarkVoiceOutput = value;
    }

    public boolean getMarkVoiceOutput() {
        return mbMarkVoiceOutput;
    }

    public String getMarkName() {
        return msMarkName;
    }

    public void setDisplayAutoWordWrap(boolean value) {
        mbDisplayAutoWordWrap = value;
    }

    public boolean getDisplayAutoWordWrap() {
        return mbDisplayAutoWordWrap;
    }

    public void setAutoWordWrapVoiceOutput(boolean value) {
        mbAutoWordWrapVoiceOutput = value;
    }

    public boolean getAutoWordWrapVoiceOutput() {
        return mbAutoWordWrapVoiceOutput;
    }

    /**
     * Function : 노트패드 Mark List 를 등록한다.
     */
    public void setNotePadMarkInfo(char key, int point) {
        MarkInformation temp;

        if (maMarkList == null) {
            maMarkList = new ArrayList<>();
        }

        // Duplicates are not checked; when two marks share a position, checkNotePadMarkInfo uses
        // the one added first.
        temp = new MarkInformation();
        temp.key = key;
        temp.point = point;
        maMarkList.add(temp);
    }

    /**
     * Function : 현재 커서 위치의 노트패드 Mark 를 확인한다.
     */
    public void checkNotePadMarkInfo() {
        int nCount;

        // Works as a toggle: if a mark is showing, the call only hides it; otherwise it shows the
        // first mark at the cursor X. With no match the mark stays hidden and msMarkName keeps its
        // previous value.
        if (!getDisplayMark()) {
            if (maMarkList == null) {
                setDisplayMark(false);
            } else {
                for (nCount = 0; nCount < maMarkList.size(); nCount++) {
                    if (maMarkList.get(nCount).point == mEditText.getCursorPosX()) {
                        setDisplayMark(true);
                        msMarkName = String.format("%c", maMarkList.get(nCount).key);
                        return;
                    }
                }
            }
        } else {
            setDisplayMark(false);
        }
    }

    /**
     * Function : 오토워드 랩을 체크한다.
     */
    public void checkAutoWordWrap() {
        // Only acts when the compressed option is on; then a showing wrap sign is hidden, and a
        // hidden one is shown only when the cursor X is a word wrap position.
        if (!getCompressedOption()) return;

        setDisplayAutoWordWrap(!getDisplayAutoWordWrap() && mEditText.isWordWraPos(mEditText.getCursorPosX()));
    }

    /**
     * Function : 노트패드 커서의 브레일 위치를 반환한다.
     */
    public int getCursorPosBrl(String sText, int pos) {
        return mEditText.getEditTextTranslate().convertPosTxtToBrl(sText, pos);
    }

    /**
     * Function : 노트패드 커서의 라인번호를 등록한다.
     */
    public boolean setLstLine(int iLine, boolean bOutput) {
        // 마지막 라인이면서 첫 라인이 아닐 때
        if (iLine + 1 == mEditText.getLineCount()) {
            if (iLine > 0) {
                if (TextUtils.isEmpty(mEditText.getBrlDataOriginal().substring(
                        mEditText.getLineWordWap(iLine)).replace("\n", ""))) {
                    // line data가 줄바꿈만 있으면
                    iLine--;// 위로 이동한다.
                }
            }
        }

        return mEditText.getEditTextWord().setLine(iLine, bOutput);
    }

    /**
     * Function : 지정된 위치의 단락을 반환한다.
     */
    public String getSubPara(int start, int end) {
        // The original braille must be strictly longer than end; a range ending exactly at the
        // buffer's end returns an empty string.
        if (mEditText.getBrlDataOriginal().length() > end) {
            return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().
                    substring(start, end));
        } else {
            return "";
        }
    }

    public String getSubPara(int end) {
        return getSubPara(0, end);
    }

    public void onBrailleKey(int keyCode) {
        // These four key codes leave the mark and wrap signs showing; any other key hides both.
        if (keyCode != 0x2400 && keyCode != 0x12000 && keyCode != 0x2800 && keyCode != 0xA000) {
            setDisplayMark(false);
            setDisplayAutoWordWrap(false);
        }
    }

    public void setCompressedMode(boolean value) {
        bCompressedMode = value;
        // Switching the mode either way drops the saved position.
        nCompressedModePos = 0;
    }

    public void setCompressedModePos(int value) {
        nCompressedModePos = value;
    }

    public int getCompressedModePos() {
        return nCompressedModePos;
    }

    public boolean getCompressedMode() {
        return bCompressedMode;
    }

    public void setCompressedOption(boolean value) {
        bCompressedModeOption = value;
    }

    public boolean getCompressedOption() {
        return bCompressedModeOption;
    }

    public void setCompressedModeDirection(MOVE_MODE value) {
        // With the compressed option off the call is ignored and the previous direction stays.
        if (bCompressedModeOption) bCompressModeDirection = value;
    }

    public MOVE_MODE getCompressedModeDirection() {
        return bCompressModeDirection;
    }

    /**
     * Translates the paragraph like getNotePadMarkBrlLength does, except that braille mode in a
     * language other than "ko" keeps the text unchanged instead of producing nothing.
     */
    public void setNextParagraph(String paragraph) {
        sNextParagraphBraillePos = 0;
        if (paragraph.isEmpty()) {
            sNextParagraphBraille = "";
            return;
        }

        if (mEditText.isBrailleMode()) {
            if (sSystemLanguage.equals("ko")) {
                if (mEditText.getHBLBrailleMode()) {
                    sNextParagraphBraille =
                            mEditText.getBrailleTranslate().strToBrlGrade2EditMode(paragraph);
                } else {
                    sNextParagraphBraille = mEditText.getBrailleTranslate().strToBrlGrade2(paragraph);
                }
            } else {
                sNextParagraphBraille = paragraph;
            }
        } else {
            sNextParagraphBraille = mEditText.getEditTextLangJapan().isJapanDefaultInputMode() ?
                    paragraph : mEditText.getEditTextTranslate().strToBrl(paragraph, true);
        }
    }

    public int getNextParagraphPos() {
        if (sNextParagraphBraille.isEmpty()) return 0;
        // Returns 0 until getNextParagraph has set a split; then it moves the split forward to the
        // first non-space character and stores it, leaving it unchanged if only spaces follow.
        if (sNextParagraphBraillePos == 0) return 0;

        for (int nJ = sNextParagraphBraillePos; nJ < sNextParagraphBraille.length(); nJ++) {
            if (sNextParagraphBraille.charAt(nJ) != ' ') {
                sNextParagraphBraillePos = nJ;
                break;
            }
        }

        return sNextParagraphBraillePos;
    }

    public String getNextParagraph(int nLineLength) {
        String sNextLine = "";
        sNextParagraphBraillePos = 0;

        // Korean HBL-only file mode never offers a next-paragraph preview.
        if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyHblFileMode()) {
            return "";
        }

        if (sNextParagraphBraille.length() > 0) {
            // A paragraph starting with a space or newline gives no preview and leaves the split
            // at 0.
            if (sNextParagraphBraille.charAt(0) != ' ' && sNextParagraphBraille.charAt(0) != '\n') {

                // Cells left after the current line minus one, clamped at 0. Example: 40 cells,
                // line length 30 gives 9; if index 9 is not a space and the last space before it
                // is at 5, the preview is the first 5 characters. With no space it cuts at 9,
                // inside a word.
                sNextParagraphBraillePos = Math.max(0, mEditText.getCellCount() - nLineLength - 1);
                int nOriginal = sNextParagraphBraillePos;

                // When the split lies past the paragraph's end the preview is empty but the split
                // index stays nonzero.
                if (sNextParagraphBraillePos < sNextParagraphBraille.length()) {
                    if (sNextParagraphBraille.charAt(sNextParagraphBraillePos) != ' ') {
                        sNextParagraphBraillePos = sNextParagraphBraille.lastIndexOf(' ', sNextParagraphBraillePos);
                        if (sNextParagraphBraillePos == -1) {
                            sNextParagraphBraillePos = nOriginal;
                        }
                    }
                    sNextLine = sNextParagraphBraille.substring(0, sNextParagraphBraillePos);
                }
            }
        }
        return sNextLine;
    }

    public enum MOVE_MODE {
        MOVE_FORWARD,
        MOVE_BACKWARD,
        MOVE_NONE
    }

    public boolean isLastLineWhenCompressedMode() {
        // True when the braille from the cursor to the end is shorter than one display. Example:
        // 32 cells, length 100, cursor 70 gives 30 < 32.
        return (mEditText.getBrlData().length() - mEditText.getCursorPosX() < mEditText.getCellCount());
    }

    public String getNotepadCompressedModeLine() {
        // Records the cursor as the compressed mode position before the line is built.
        nCompressedModePos = mEditText.getCursorPosX();

        StringBuffer brlData = mEditText.getBrlData();
        int nSpacePos = mEditText.getCellCount();

        String brlStr = brlData.substring(mEditText.getCursorPosX());

        // Cuts only when more than a display's worth remains. Example: 10 cells and "abc def ghij
        // kl": index 10 is 'i', the last space at or before it is 7, so "abc def" is returned;
        // without any space the cut is at 10.
        if ((brlData.length() - mEditText.getCursorPosX()) > nSpacePos) {
            if (brlStr.charAt(nSpacePos) != ' ') {
                nSpacePos = brlStr.lastIndexOf(' ', nSpacePos);
                if (nSpacePos == -1) nSpacePos = mEditText.getCellCount();
            }
            brlStr = brlStr.substring(0, nSpacePos);
        }

        return brlStr;
    }

    /**
     * Compress 모드를 체크한다
     */
    public boolean isCheckCompressMode() {
        if (!bCompressedMode)
            return false;

        // Needs the mode flag, original braille starting with a space and a saved position other
        // than 0.
        return (mEditText.getBrlDataOriginal().length() > 0
                && mEditText.getBrlDataOriginal().charAt(0) == ' '
                && nCompressedModePos != 0);
    }

    public OutputValue changeAutoWordWrap(int iCursorPos, int iCursorLen, String sBraille, String sTTS) {

        // With the sign not showing, the inputs pass through unchanged into the OutputValue.
        if (getDisplayAutoWordWrap()) {
            if (iCursorPos >= 0) {
                String sMarkData = mEditText.getFunctionSymbol() + "l " + sBraille.substring(iCursorPos);
                // The prefix's own space after "l" stays inside the trimmed string whenever
                // anything but whitespace follows the cursor, so this branch runs only when the
                // rest of the line is blank.
                if (!sMarkData.trim().contains(" ")) {
                    sBraille = sBraille.substring(0, iCursorPos) + sMarkData;

                    // Scrolls to the first space after which the line fits. Example: cell product
                    // 20, a 30-char line with spaces at 5 and 12: the remainder after 5 is 24,
                    // after 12 is 17, so 13 chars are dropped, the display start is 12 and the
                    // cursor moves back 13.
                    if (sMarkData.length() + iCursorPos > mEditText.getCellCountProduct()) {
                        // 화면에 표시가 가능한 글자수를 넘어가면 초과수 만큼 화면에서 숨김
                        int nPos = sBraille.indexOf(' ');
                        while (sBraille.substring(nPos + 1).length() > mEditText.getCellCountProduct()) {
                            nPos = sBraille.indexOf(' ', nPos + 1);
                        }

                        sBraille = sBraille.substring(nPos + 1);
                        mEditText.getEditTextInput().setDisplayStartPos(nPos);
                        iCursorPos = iCursorPos - nPos - 1;
                    }
                } else {
                    sBraille = sBraille.substring(0, iCursorPos) + sMarkData;
                }
            } else {
                // A negative cursor puts the sign at the line's start.
                sBraille = mEditText.getFunctionSymbol() + "l " + sBraille.substring(0);
            }
            iCursorLen = 3;

            if (getAutoWordWrapVoiceOutput()) {
                sTTS = mContext.getString(R.string.WRD_FMD_FORM_SOFTCR);
            }
            // Clears the mark's voice flag; the wrap voice flag is left as it was.
            setMarkVoiceOutput(false);
        }

        OutputValue value = new OutputValue();
        value.setCursorLen(iCursorLen);
        value.setTTS(sTTS);
        value.setBraille(sBraille);
        value.setCursorPos(iCursorPos);

        return value;
    }

    public OutputValue changeDisplayMark(int iCursorPos, int iCursorLen, String sBraille, String sTTS) {

        if (getDisplayMark()) {
            if (iCursorPos >= 0) {
                // Unlike the wrap sign, this prefix has no space, so the scrolling branch runs
                // whenever the text after the cursor has no inner space.
                String sMarkData = mEditText.getFunctionSymbol() + "pl" + getMarkName() + sBraille.substring(iCursorPos);

                if (!sMarkData.trim().contains(" ")) {
                    sBraille = sBraille.substring(0, iCursorPos) + sMarkData;

                    if (sMarkData.length() + iCursorPos > mEditText.getCellCountProduct()) {
                        // 화면에 표시가 가능한 글자수를 넘어가면 초과수 만큼 화면에서 숨김
                        int nPos = sBraille.indexOf(' ');
                        while (nPos != -1 && sBraille.substring(nPos + 1).length() > mEditText.getCellCountProduct()) {
                            nPos = sBraille.indexOf(' ', nPos + 1);
                        }
                        if (nPos == -1) {
                            // When no space allows a fit, keeps the last cell-product characters,
                            // or less if the cursor is nearer. Example: length 30, product 20,
                            // cursor 15: min(9, 14) = 9, so 10 chars are dropped and the cursor
                            // becomes 5.
                            nPos = Math.min(sBraille.length() - mEditText.getCellCountProduct() - 1, iCursorPos - 1);
                        }

                        sBraille = sBraille.substring(nPos + 1);
                        mEditText.getEditTextInput().setDisplayStartPos(nPos);
                        iCursorPos = iCursorPos - nPos - 1;
                    }
                } else {
                    sBraille = sBraille.substring(0, iCursorPos) + sMarkData;
                }
            } else {
                // A negative cursor prefixes only the mark name, without the function symbol and
                // "pl".
                sBraille = getMarkName() + sBraille.substring(0);
            }
            iCursorLen = 4;
            if (getMarkVoiceOutput()) {
                // Speaks a control-character label followed by the mark name; the voice flag is
                // then cleared, so each mark is voiced once.
                sTTS = mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR32) + " " + getMarkName();
            }
            setMarkVoiceOutput(false);
        }

        OutputValue value = new OutputValue();
        value.setCursorLen(iCursorLen);
        value.setTTS(sTTS);
        value.setBraille(sBraille);
        value.setCursorPos(iCursorPos);

        return value;
    }
}
