/*
 * Turns braille key codes from a braille keyboard into Japanese-mode and English-mode text,
 * sending each result to listener callbacks instead of returning it. japanIMEProcess is the entry
 * point: a stored option chooses the Japanese path or the English path. The Japanese path runs
 * foreignSign, then engInJpn, then funcJpnProcess. The English path runs funcEngProcess, which
 * uses engInputMode for grade 1 and a cell buffer retranslated by grade2ToEng against btoetable
 * for grade 2. Capital, number and prefix flags, and both cell buffers, are fields of one shared
 * instance, so a prefix key only sets state that later keys consume. japanIMEProcess refreshes
 * mJpnBrailleTable before foreignSign or engInJpn touch it.
 */
package com.calnevo.han.key.japankeytable;

import android.util.Log;

import com.calnevo.han.key.inputkeytable.HanJPKeyTable;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.Arrays;

public class JpnImeProcess {
    final private static String TAG = "";

    /**
     * Receives each finished character, one per call, from grade 1 English, foreign-sign and
     * English-in-Japanese input.
     */
    public interface OnAddStreamCharListener
    {
        public abstract void onAddStreamChar(char cData);
    };
    /**
     * Receives grade 2 updates: the length of the word text reported last time, the cell just
     * added or removed, and the whole retranslated word, so the receiver can replace that many
     * characters with sWord.
     */
    public interface OnDelStreamCharListener
    {
        public abstract void onDelStreamChar(int nGrade2Word, char cData, String sWord);
    };

    private OnAddStreamCharListener addStreamListener;
    private OnDelStreamCharListener delStreamListener;

    /**
     * One lazily created instance holds every mode flag and buffer, so all editors that use
     * getInstance share the same input state.
     */
    private static JpnImeProcess instance;
    public static JpnImeProcess getInstance()
    {
        if(instance == null)
            instance = new JpnImeProcess();
        return instance;
    }
    /**
     * Fields keep their defaults here, so mcEngGrade2 and mcForeignInput stay null until
     * clearEngGrade2 or clearForeignInput first runs (for example through initJpnInputMode).
     */
    private JpnImeProcess()
    {
    }
    /**
     * Replaced from the editor at the start of every four-argument japanIMEProcess call.
     * foreignSign and engInJpn send prefix and number-sign notices to it through matchingKey.
     */
    private JpnBrailleTable mJpnBrailleTable;

    /**
     * Ideographic comma and full stop code points; getNumMode skips them, like ASCII ',' and '.',
     * when it looks back for a digit.
     */
    private static final int JPN_CHAR_COMMA= 0x3001;
    private static final int JPN_CHAR_PERIOD= 0x3002;

    private static final String REQ_VALUE = " abcdefghijklmno";

    /**
     * Foreign-sign state: the prefix key 0x18000 moves OFF to WAIT, the next key moves WAIT to ON,
     * and leaving number mode, control keys or cancel keys return it to OFF.
     */
    private INPUT_MODE mbForeignSignFlag = INPUT_MODE.INPUT_MODE_OFF;
    /**
     * mnForeignIdx counts the cells held in mcForeignInput, which holds at most two cells plus a
     * '\0' terminator.
     */
    private int         mnForeignIdx;
    private char[]      mcForeignInput;

    /**
     * Number mode inside a foreign sign, entered with '#', in which A to J are read as digits.
     */
    private boolean             mbForeignSingNum;
    /**
     * Set back to false on each path that leaves foreign-sign or English-in-Japanese mode.
     */
    private boolean             mbReturnIME = false;
    private boolean             mbForeignSignAllCap, mbForeignSignCap;
    /**
     * English-in-Japanese mode: the flag is turned on by key 0x10c00, and the others track number
     * mode, a one-letter capital and all-caps within that mode.
     */
    private boolean             mbEngInJpnFlag, mbEngInJpnNum, mbEngInJpnCap, mbEngInJpnAllCap;
    /**
     * Grade 1 English state used by engInputMode. mbEngGrade1 is the '@' toggle that sends grade 2
     * input through grade 1 handling.
     */
    private boolean             mbEngNumMode, mbEngCap, mbEngAllCap, mbEngGrade1;
    /**
     * Grade 2 cells typed so far for the current word. mnEngGrade2Idx is how many are stored, and
     * mnEngGrade2Word is the length of the text last reported for them.
     */
    private char[]              mcEngGrade2;
    private int                 mnEngGrade2Word, mnEngGrade2Idx;

    /**
     * Allocates a new zero-filled array rather than reusing the old one, so a stale second cell or
     * terminator cannot survive a reset.
     */
    private void clearForeignInput()
    {
        mcForeignInput = new char[3];
    }
    /**
     * A new 64-slot array is all '\0', which grade2ToEng and the buffering code in funcEngProcess
     * rely on to find where the stored cells end.
     */
    private void clearEngGrade2()
    {
        mcEngGrade2 = new char[64];
    }
    /**
     * Resets foreign-sign state to OFF and clears the grade 2 buffer and grade 1 number and
     * capital flags. It does not touch the English-in-Japanese flags or mbEngGrade1.
     */
    public void initJpnInputMode()
    {
        this.mbForeignSingNum	    = false;
        this.mbReturnIME 			= false;
        this.mbForeignSignAllCap	= false;
        this.mbForeignSignCap		= false;
        this.mnForeignIdx = 0;

        this.mbForeignSignFlag = INPUT_MODE.INPUT_MODE_OFF;

        clearEngGrade2();
        this.mnEngGrade2Idx = 0;
        this.mnEngGrade2Word = 0;

        this.mbEngNumMode = false;
        this.mbEngCap = false;
        this.mbEngAllCap = false;
    }

    public INPUT_MODE getForeignSignFlag()
    {
        return mbForeignSignFlag;
    }

    /**
     * Accepts both ASCII and ideographic comma and full stop, so number detection can look past
     * digit separators.
     */
    private boolean isPeriodAndComma(int nKey)
    {
        if(nKey == JPN_CHAR_COMMA || nKey == ',' || nKey == JPN_CHAR_PERIOD || nKey == '.')
            return true;
        return false;
    }

    /**
     * Walks backward from the character just before the cursor. It returns JAPAN_LANG_NUM at the
     * first ASCII or full-width digit, skips commas and full stops, and stops at anything else.
     * Example: text "12," with the cursor at 3 checks index 2 (',', skipped), then index 1 ('2'),
     * and returns NUM.
     */
    private LANGUAGE getNumMode(final HanEditText editor)
    {
        int i, nNumVal;
        if((editor.getTextBraille().length() > 0) && (editor.getCursorPosX() > 0))
        {
            for(i = editor.getCursorPosX() - 1; i >= 0; i--)
            {
                // Skips the index equal to the text length, where charAt would throw.
                if(editor.getTextBraille().length() == i)
                    continue;
                nNumVal = editor.getTextBraille().charAt(i);
                if(HanEditTextUtil.isLowerNumber(nNumVal) || isJpnNumber(nNumVal))
                {
                    return LANGUAGE.JAPAN_LANG_NUM;
                }
                else if(isPeriodAndComma(nNumVal))
                {
                    continue;
                }
                else
                {
                    break;
                }
            }
        }
        // Empty text, cursor at 0, or a non-digit found first all end here.
        return LANGUAGE.JAPAN_LANG_ENG;
    }

    /**
     * Full-width digits U+FF10 to U+FF19.
     */
    private boolean isJpnNumber(int nVal)
    {
        if(nVal >= 0xff10 && nVal <= 0xff19)
            return true;
        else
            return false;
    }

    /**
     * Grade 1 English for one cell. It returns false only for 0x200, which leaves that key to the
     * caller. It returns true once the cell is used as a mode sign or emitted as a character.
     */
    private boolean engInputMode(int nVal)
    {
        if(nVal == 0x200)
        {
            return false;
        }
        // Folds the range '`' to '~' down by 0x20, so the lowercase and uppercase forms of a cell
        // are handled the same.
        if ('`' <= nVal && nVal <= '~')
            nVal -= 0x20;
        // The number sign starts number mode and cancels any pending capital.
        if (nVal == '#')
        {
            mbEngNumMode = true;
            mbEngCap = false;
            mbEngAllCap = false;
            return true;
        }
        if (mbEngNumMode)
        {
            if ('A' <= nVal && nVal <= 'J')
            {
                if (nVal == 'J')
                    nVal = '0';
                else
                    nVal -= 16;
            }
            else if (nVal == '1')
                nVal = ',';
            else if (nVal == ' ')
            {
                mbEngNumMode = false;
                nVal = ' ';
            }
            else if (nVal == ';')
            {
                mbEngNumMode = false;
                return true;
            }
            else
            {
                mbEngNumMode = false;
            }
        }

        if (!mbEngNumMode)
        {
            // One ',' capitalises the next letter, a second makes all caps, and further ones
            // change nothing. None of them emits a character.
            if (nVal == ',')
            {
                if (mbEngAllCap)	return true;
                else if (mbEngCap)	mbEngAllCap = true;
                else				mbEngCap = true;

                return true;
            }
            else if (nVal == ';')
            {
                mbEngCap = false;
                mbEngAllCap = false;
                return true;
            }

            // Looks the cell up in the grade 1 table. Capitalisation then applies only when the
            // result is a to z.
            nVal = brlEnglish((char)nVal);
            if (mbEngCap && ('a' <= nVal && nVal <= 'z'))
                nVal -= 0x20;

            // A single capital lasts for one character, while all-caps stays until ';' or a number
            // sign clears it.
            if (!mbEngAllCap)
            {
                mbEngCap = false;
                mbEngAllCap = false;
            }
        }

        if(addStreamListener != null)
            addStreamListener.onAddStreamChar((char)nVal);
        return true;
    }

    /**
     * Maps cells from ' ' up to '_' through brlEnglishTbl, indexed from the space character. It
     * returns 0 outside that range and for a cell whose table entry is a space, unless the cell
     * itself is a space.
     */
    private int brlEnglish(char nVal)
    {
        int nRet = 0;

        if (nVal >= '`')
            return 0;

        if (nVal < ' ')
            return 0;

        nRet = brlEnglishTbl.charAt(nVal - ' ');
        if (nRet == ' ' && nVal != ' ')
            return 0;

        return nRet;
    }

    /**
     * Reads the "JapanInputMode" option, defaulting to 0. Values 0 and 1 take the Japanese path, 2
     * consumes the key with no action, and any other value takes the English path.
     */
    public boolean japanIMEProcess(HanEditText hanEditText, int scanCode, boolean bCtrlKey)
    {
        Log.e(TAG, "Editor : " + hanEditText + ", scanCode : " + scanCode + "" + bCtrlKey);

        int nJapaneseState = HanOption.getOption(hanEditText.getContext(), "JapanInputMode", 0);
        if(nJapaneseState == 1 || nJapaneseState == 0)
        {
            return japanIMEProcess(hanEditText, scanCode, bCtrlKey, true);
        }
        else if(nJapaneseState == 2)
        {
            return true;
        }

        return japanIMEProcess(hanEditText, scanCode, bCtrlKey, false);
    }
    /**
     * In most branches, false means this class handled the key itself and reported any output
     * through the listeners, and true leaves the key to the caller.
     */
    public boolean japanIMEProcess(HanEditText hanEditText, int scanCode, boolean bCtrlKey, boolean bJapanese)
    {
        // Fetched on every call so foreignSign and engInJpn talk to the current editor's table.
        mJpnBrailleTable = hanEditText.getJapanBrlTable();
        int dwGradeOption = HanOption.getGradeOption(hanEditText.getContext());
        // A control key drops any foreign-sign, English capital and number state. If a foreign
        // sign was active and the key is 0x003e, it returns at once without the English resets
        // below.
        if(bCtrlKey == true)
        {
            mnForeignIdx = 0;
            clearForeignInput();

            if(mbForeignSignFlag != INPUT_MODE.INPUT_MODE_OFF)
            {
                if(mbReturnIME == true)
                    mbReturnIME = false;

                mbForeignSingNum	= false;
                mbForeignSignFlag	= INPUT_MODE.INPUT_MODE_OFF;
                mbForeignSignCap	= false;
                mbForeignSignAllCap	= false;

                if(scanCode == 0x003e)
                {
                    return true;
                }
            }

            mbEngInJpnCap = false;
            mbEngInJpnAllCap = false;

            mbEngNumMode = false;
            mbEngCap = false;
            mbEngAllCap = false;

            // The grade 2 buffer is reset only when it holds cells. This also turns off the '@'
            // grade 1 override, without notifying the delete listener.
            if(mnEngGrade2Idx > 0)
            {
                mbEngGrade1 = false;
                mnEngGrade2Idx = mnEngGrade2Word = 0;
                clearEngGrade2();
            }
        } else {
            if (bJapanese == true) {
                // foreignSign returns 0 when it is not active, 1 when it consumed the key, 2 when
                // number mode ended and the key should be handled as Japanese, 3 for 0x200 while
                // active, and 4 when the wait state was cancelled.
                int nRet = foreignSign(scanCode);
                if (nRet == 1) {
                    return false;
                } else if (nRet == 2) {
                    return funcJpnProcess(scanCode, hanEditText);
                } else if (nRet == 3) {
                    return true;
                } else if (nRet == 4 && scanCode == 0x2000) {
                    return funcJpnProcess(scanCode, hanEditText);
                }

                // engInJpn returns 1 when it consumed the key. Its 0 (mode off) and 2 (number mode
                // ended) both continue to funcJpnProcess.
                if (engInJpn(scanCode) == 1) {
                    return false;
                }

                // Both outcomes of funcJpnProcess return true here.
                if (!funcJpnProcess(scanCode, hanEditText)) {
                    return true;
                } else
                    return true;
            } else {
                // 0x200 is passed to funcEngProcess unchanged, and every other code is first
                // mapped to a braille character by HanJPKeyTable.
                int key = 0;
                if(scanCode != 0x200) {
                    key = HanJPKeyTable.findKeyValue(scanCode);
                } else {
                    key = 0x200;
                }
                if(!funcEngProcess(key, dwGradeOption, false))
                    return true;
                else
                    return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when the text before the cursor ends in a digit, possibly followed by
     * commas or full stops, and the key is 0x10400.
     */
    public boolean funcJpnProcess(int scanCode, HanEditText editor)
    {
        LANGUAGE nLangFlag = getNumMode(editor);

        if(nLangFlag == LANGUAGE.JAPAN_LANG_NUM && scanCode == 0x10400)
        {
            return true;
        }

        return false;
    }
    /**
     * Chooses the English grade: option 1 or a forced grade 1 uses engInputMode, option 2 buffers
     * cells for grade 2 translation, and any other option returns false.
     */
    public boolean funcEngProcess(int scanCode, int dwGradeOption, boolean bForeGradeOne)
    {
        if(dwGradeOption == 1 || bForeGradeOne == true)
        {
            if(engInputMode(scanCode))
                return true;
            else
                return false;
        }
        else if(dwGradeOption == 2)
        {
            // Same lower-to-upper folding as engInputMode, so buffered cells are uppercase-range
            // characters that match the btoetable patterns.
            if ('`' <= scanCode && scanCode <= '~')
                scanCode -= 0x20;

            // 0x200 removes the last buffered cell and retranslates what is left. With an empty
            // buffer it returns false, so the key goes back to the caller.
            if (scanCode == 0x200)
            {
                if (mnEngGrade2Idx > 0)
                {
                    char delCh = mcEngGrade2[mnEngGrade2Idx - 1];
                    mcEngGrade2[mnEngGrade2Idx - 1] = '\0';
                    --mnEngGrade2Idx;
                    String sData = grade2ToEng();

                    if(delStreamListener != null)
                        delStreamListener.onDelStreamChar(mnEngGrade2Word, delCh, sData);
                    // Keeps the length of the new text so the next callback can tell the listener
                    // how much to replace. Example: if the word had been reported as 5 characters
                    // and the shorter buffer now yields 3, the listener receives 5 and this
                    // becomes 3.
                    mnEngGrade2Word = sData.length();

                    return true;
                }
                return false;
            }
            else if(scanCode == '@')
            {
                if(mbEngGrade1)
                {
                    mbEngGrade1 = false;
                    mbEngNumMode = false;
                    mbEngCap = false;
                    mbEngAllCap = false;
                }
                else
                {
                    mbEngGrade1 = true;
                    mnEngGrade2Idx = mnEngGrade2Word = 0; clearEngGrade2();
                }
                return true;
            }

            // Recursion with bForeGradeOne set goes straight to engInputMode, skipping the grade 2
            // branch.
            if(mbEngGrade1)
            {
                return funcEngProcess(scanCode, dwGradeOption, true);
            }
            else
            {
                // With a 64-slot buffer this triggers once 63 cells are stored. The 64th is added,
                // the full word is translated and reported, and the buffer and word length reset
                // so the next cell starts a new word.
                if(mnEngGrade2Idx >= mcEngGrade2.length - 1)
                {
                    mcEngGrade2[mnEngGrade2Idx++] = (char) scanCode;
                    // At index 64 the buffer is full, so no terminator is written. grade2ToEng
                    // still stops because its copy is padded with '\0'.
                    if(mnEngGrade2Idx < mcEngGrade2.length)
                        mcEngGrade2[mnEngGrade2Idx] = '\0';
                    String sData = grade2ToEng();
                    if(delStreamListener != null)
                        delStreamListener.onDelStreamChar(mnEngGrade2Word, (char) scanCode, sData);
                    mnEngGrade2Idx = mnEngGrade2Word = 0; clearEngGrade2();
                }
                else
                {
                    // Normal append. The slot after it is still '\0' from clearEngGrade2, or from
                    // the deletion branch, so the word end stays marked.
                    mcEngGrade2[mnEngGrade2Idx++] = (char) scanCode;
                    String sData = grade2ToEng();
                    if(delStreamListener != null)
                        delStreamListener.onDelStreamChar(mnEngGrade2Word, (char) scanCode, sData);
                    mnEngGrade2Word = sData.length();
                }
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Foreign-sign state machine driven one key at a time. It returns 0 when the mode is OFF and
     * the key is not the 0x18000 prefix, so the caller moves on to English-in-Japanese handling.
     */
    private int foreignSign(int scanCode)
    {
        int nRet = 0;
        int iIMEmode = -1;
        char    cData;
        // The prefix key enters WAIT and stores ';' as a first cell. The next key discards that
        // cell before translating.
        if(mbForeignSignFlag == INPUT_MODE.INPUT_MODE_OFF && scanCode == 0x00018000)
        {
            mnForeignIdx    = 0;
            mbForeignSingNum = false;
            mbForeignSignFlag = INPUT_MODE.INPUT_MODE_WAIT;
            clearForeignInput();
            mcForeignInput[mnForeignIdx++] = ';';
            mJpnBrailleTable.matchingKey(0x00018000);
            return 1;
        }
        else if(mbForeignSignFlag == INPUT_MODE.INPUT_MODE_WAIT && (scanCode == 0x00002000 ||
                scanCode == 0x00010400 	||
                scanCode == 0x00018c00  ||
                scanCode == 0x00000400))
        {
            initJpnInputMode();

            clearForeignInput();
            return 4;
        }

        if(mbForeignSignFlag == INPUT_MODE.INPUT_MODE_WAIT)
        {
            if(iIMEmode == 1)
                mbReturnIME	= true;
            else
                mbReturnIME = false;
        }

        // Any other key in WAIT or ON switches to ON, and the table's selection is reset before
        // the key is translated.
        if(mbForeignSignFlag != INPUT_MODE.INPUT_MODE_OFF)
        {
            mJpnBrailleTable.initSelectedTable();
            mbForeignSignFlag = INPUT_MODE.INPUT_MODE_ON;
            cData = 0;

            // 0x200 returns 3 without touching the stored cells.
            if(scanCode == 0x200)
            {
                return 3;
            }
            else
            {
                scanCode = findKeyValue(scanCode);
                if ('`' <= scanCode && scanCode <= '~')
                    scanCode -= 0x20;

                // ',' works as in grade 1 English: the first sets a capital and the second sets
                // all caps. It also leaves number mode and drops any half-typed two-cell sign.
                if(scanCode == ',')
                {
                    if(mbForeignSignAllCap == false)
                    {
                        if(mbForeignSignCap == true)
                            mbForeignSignAllCap = true;
                    }
                    mbForeignSignCap = true;
                    mbForeignSingNum = false;
                    mnForeignIdx = 0;
                    clearForeignInput();
                    return 1;
                }
                else if(scanCode == ';')
                {
                    mbForeignSignCap = false;
                    mbForeignSignAllCap = false;
                    mnForeignIdx = 0;

                    clearForeignInput();
                }

                // Drops the ';' stored at the prefix, so the first real cell is not paired with it
                // as a two-cell sign.
                if(mnForeignIdx == 1 && mcForeignInput[0] == ';')
                {

                    mnForeignIdx = 0;

                    clearForeignInput();
                }

                // '#' enters number mode, cancels capitals and sends key 115712 to the table's
                // matchingKey.
                if(scanCode == '#')
                {
                    mbForeignSignCap = false;
                    mbForeignSignAllCap = false;
                    mbForeignSingNum = true;
                    mnForeignIdx = 0;

                    clearForeignInput();
                    mJpnBrailleTable.matchingKey(115712);
                    return 1;
                }

                // In number mode, A to J give digits as in engInputMode, but '1' gives '.' here
                // rather than ','.
                if(mbForeignSingNum)
                {
                    if ('A' <= scanCode && scanCode <= 'J')
                    {
                        if (scanCode == 'J')
                            scanCode = '0';
                        else
                            scanCode -= 16;
                        cData = changeWPARAM(scanCode);
                    }
                    else if (scanCode == '1')
                        cData = '.';
                    else if (scanCode == '-')
                    {
                        if(mbReturnIME)
                            mbReturnIME = false;

                        mbForeignSignFlag = INPUT_MODE.INPUT_MODE_OFF;
                        mbForeignSingNum = false;
                        mbForeignSignCap = false;
                        mbForeignSignAllCap = false;
                        mnForeignIdx = 0;

                        clearForeignInput();
                        return 1;
                    }
                    else
                    {
                        if(mbReturnIME)
                            mbReturnIME = false;

                        mbForeignSignFlag = INPUT_MODE.INPUT_MODE_OFF;
                        mbForeignSingNum = false;
                        mbForeignSignCap = false;
                        mbForeignSignAllCap = false;
                        mnForeignIdx = 0;

                        clearForeignInput();
                        return 2;
                    }
                }
                else
                {
                    // A cell with no single-cell translation, typed with nothing stored, is kept
                    // as the first half of a two-cell sign and nothing is emitted yet.
                    if(brlForeignSign((char)scanCode) == 0 && mnForeignIdx == 0)
                    {
                        mcForeignInput[mnForeignIdx++] = (char)scanCode;

                    }
                    else if(mnForeignIdx == 1)
                    {
                        mcForeignInput[mnForeignIdx++] = (char)scanCode;
                        mcForeignInput[mnForeignIdx] = '\0';
                        String sData = brlForeignSign(mcForeignInput);
                        if(sData.isEmpty() == false && sData.equals("") == false)
                            cData = sData.charAt(0);
                        mbForeignSingNum = false;
                        mbForeignSignCap = false;
                        mbForeignSignAllCap = false;
                        mnForeignIdx = 0;

                        clearForeignInput();
                    }
                    else
                    {
                        mnForeignIdx = 0;

                        clearForeignInput();
                        {
                            int temp = brlForeignSign((char)scanCode);

                            if(mbForeignSignCap && ('a' <= temp && temp <= 'z'))
                                temp -= 0x20;

                            if(mbForeignSignAllCap == false)
                                mbForeignSignCap = false;

                            cData = changeWPARAM(temp);
                        }
                    }
                }

                // A translation of 0 means there was no character, so the listener is not called.
                if(cData != 0)
                {
                    if(addStreamListener != null)
                        addStreamListener.onAddStreamChar(cData);
                }
            }
            // Every key that reaches this point in WAIT or ON mode counts as consumed.
            nRet = 1;
        }

        return nRet;
    }

    // Translates the buffered grade 2 braille cells into English text
    private String grade2ToEng()
    {
        int    i, j, k;
        char[] x, y;
        int cap = 0;
        boolean error = false;

        // The 64-cell buffer is copied into 1024-slot arrays padded with '\0', so the look-ahead
        // reads in comptbl and isnextsp, such as x[place+length] or x[2], land on padding rather
        // than past the end.
        x = new char[1024];
        y = new char[1024];
        System.arraycopy(mcEngGrade2, 0, x, 0, mcEngGrade2.length);
        Arrays.fill(y, '\0');

        // First pass: at each position the table is tried in order, and the first entry whose
        // cells match case-insensitively and whose mode rule in comptbl passes appends its
        // English. Order is significant: "&=!" (AND FOR THE) must come before "&" (AND) or the
        // shorter entry would win.
        for (i = 0; i < x.length; i++)
        {
            if (x[i] == '\0') break;

            for (j = 0; j < btoetable.length; j++)
            {
                if (comptbl(x, i, btoetable[j].brl, btoetable[j].brl.length, btoetable[j].mode) == 0)
                {
                    y = strcat(y, btoetable[j].eng);
                    // The match consumes brl.length cells. One less is added because the for loop
                    // adds the last one.
                    i += (btoetable[j].brl.length - 1);
                    break;
                }
            }

            // No entry matched, so k+1 cells starting at i are copied through unchanged (one cell
            // when k stays 0) and the loop skips the extra k.
            if (btoetable.length == j)
            {
                k = -1;
                if (x[i] == '#')
                    k = strspn(moveCharArray(x, i + 1), "");

                if (k == -1)    k = 0;

                char[] buf = copy(i+1, k+1, x);
                y = strcat(y, buf);
                i += k;
            }

        }

        // Second pass works on a copy of the English-like text and applies capitals and
        // punctuation signs.
        x = strcpy(y);

        for (i = 0; i < x.length; i++)
        {
            if (x[i] == '\0') break;

            // Uppercase letters come from the table's capitalised output. With cap 0 they are
            // lowered, cap 1 keeps this one letter upper and then resets, and cap 2 (all caps)
            // keeps every letter upper.
            if (Character.isUpperCase(x[i]))
            {
                if (cap == 0)
                    x[i] += 0x20;
                else if (cap == 1)
                    cap = 0;
            }
            else
            {
                // Any other character is given to workOtherSign with the rest of the text. Its
                // returned shift moves i, and x is rebuilt from the part before i followed by the
                // rewritten tail.
                int temp = i;
                OtherSign others = new OtherSign(moveCharArray(x, i), cap, error);
                k = workOtherSign(others);
                // A shift of -1 means the sign at i was removed. Example: ",A" removes ',' and
                // sets cap 1, i steps back, and the loop increment lands on the 'A' now at i,
                // which stays uppercase.
                i += k;
                char[] tempx = new char[x.length + k];
                System.arraycopy(x, 0, tempx, 0, temp);
                System.arraycopy(others.x, 0, tempx, temp, others.x.length);
                x = tempx;
                cap = others.cap;
            }
            if(x.length == i+1)
                break;
        }
        // Cuts the result at the first '\0' so only translated characters are returned.
        return new String(delNullValue(x));
    }

    /**
     * One grade 2 rule: the braille cells to match, the English to output, and the mode that picks
     * the context check in comptbl.
     */
    class EngTable
    {
        char[] brl, eng;
        int mode;
        public EngTable(String brl, String eng, int mode)
        {
            this.brl = brl.toCharArray();
            this.eng = eng.toCharArray();
            this.mode = mode;
        }
    };

    /**
     * Returns a copy cut at the first '\0', or the same array when there is none.
     */
    private char[] delNullValue(char[] x)
    {
        for(int i = 0; i < x.length; i++)
        {
            if(x[i] == '\0')
            {
                char[] temp = new char[i];
                System.arraycopy(x, 0, temp, 0, i);
                return temp;
            }
        }
        return x;
    }

    /**
     * C-style concatenation: x counts only up to its first '\0' (or its full length), and all of y
     * is appended with no terminator. The result is sized exactly to the text.
     */
    private char[] strcat(char[] x, char[] y)
    {
        int i = 0;
        for(i = 0; i < x.length; i++)
        {
            if (x[i] == '\0') break;
        }
        char[] temp = new char[y.length + i];
        System.arraycopy(x, 0, temp, 0, i);
        System.arraycopy(y, 0, temp, i, y.length);
        return temp;
    }
    /**
     * Carries the tail text, capital state and error flag into workOtherSign and back out. The
     * constructor works on its own copy of the tail.
     */
    class OtherSign
    {
        char []	x;
        int     cap;
        boolean error;

        public OtherSign(char[] x, int cap, boolean error)
        {
            this.x = new char[x.length];
            System.arraycopy(x, 0, this.x, 0, this.x.length);
            this.cap = cap;
            this.error = error;
        }
    }

    /**
     * Rewrites the sign at others.x[0] and returns how far the caller's index should move. For
     * example '1' becomes ',', '4' becomes '.', '6' becomes '!', and '7' becomes ')' before a
     * space or the end but '(' otherwise.
     */
    private int workOtherSign(OtherSign others)
    {
        int ret = 0;

        switch(others.x[0])
        {
            case 0x27:
                break;
            case 0x30:
                // '0' followed by an apostrophe is dropped, leaving the apostrophe. Otherwise '0'
                // becomes a double quote.
                if( others.x.length > 1 && others.x[1] == '\'')
                {
                    others.x = del(others.x, 1, 1);
                    ret = -1;

                }
                else
                    others.x[0] = (char)0x22;
                break;
            case 0x31:
                others.x[0] = (char)0x2c;
                break;
            case 0x32:
                others.x[0] = (char)0x3b;
                break;
            case 0x33:
                others.x[0] = (char)0x3a;
                break;
            case 0x34:
                others.x[0] = (char)0x2e;
                break;
            case 0x36:
                others.x[0] = (char)0x21;
                break;
            case 0x37:
                if( others.x.length > 1 && (others.x[1] == ' ' || others.x[1] == '\0'))
                    others.x[0] = (char)0x29;
                else
                    others.x[0] = (char)0x28;
                break;
            case 0x38:
                if( others.x.length > 1 && (others.x[1] == ' ' || others.x[1] == '\0'))
                    others.x[0] = (char)0x3f;
                else
                    others.x[0] = (char)0x22;
                break;
            case 0x20:
                break;
            case 0x2f:
                break;
            // ",," sets all caps and removes both commas. ",8" removes the comma and turns the '8'
            // into an apostrophe. A lone ',' is removed and capitalises the next letter.
            case 0x2c:
                if( others.x.length > 1 &&others.x[1] == ',')
                {
                    others.cap = 2;
                    others.x = del(others.x, 1, 2);
                    ret = -1;
                }
                else if( others.x.length > 1 && others.x[1] == '8')
                {
                    others.x = del(others.x, 1,1);
                    others.x[0] = '\'';
                    others.cap = 0;
                }
                else
                {
                    others.cap = 1;
                    others.x = del(others.x, 1, 1);
                    ret = -1;
                }
                break;
            case 0x2d:
                break;
            case 0x23:
                others.x = del(others.x, 1, 1);
                int j = 0;

                if( others.x.length > 0)
                {
                    for(j = 0; j < others.x.length && (isbsuji(others.x[j]) != 0 || others.x[j] == 0x31
                            || others.x[j] == 0x2d	|| others.x[j] == 0x2e
                            || others.x[j] == 0x34 || others.x[j] == 0x2f); j++)
                    {
                        if( 'A' <= others.x[j]&& others.x[j] <= 'I' )
                            others.x[j] -= 16;
                        else if( others.x[j] == 'J' )
                            others.x[j] = 0x30;
                        else if( others.x[j] == 0x31)
                            others.x[j] = 0x2c;
                        else if( others.x[j] == 0x34)
                            others.x[j] = 0x2e;
                    }
                    // When nothing numeric follows, a '#' is inserted after the first remaining
                    // character and j is set to 1, so the returned shift is 0.
                    if( j == 0 )
                    {
                        others.x = insert(others.x, 1, "#");
                        j = 1;
                    }
                }
                ret = j - 1;
                break;
            default:
                // Any other character becomes a space and the error flag is set.
                others.x[0] = (char)0x20;
                others.error = true;
                break;
        }

        return ret;
    }
    /**
     * Letters A to J are the braille digit cells that follow a number sign.
     */
    private int isbsuji(char sz)
    {
        if( 'A' <= sz && sz <= 'J' )
            return 1;
        return 0;
    }

    private char[] strcpy(char[] array)
    {
        char[] temp = new char[array.length];
        System.arraycopy(array, 0, temp, 0, temp.length);
        return temp;
    }

    /**
     * Copies the first size characters. The array must be at least that long, or arraycopy throws.
     */
    private char[] strncpy(char[] array, int size)
    {
        char[] temp = new char[size];
        System.arraycopy(array, 0, temp, 0, temp.length);
        return temp;
    }

    /**
     * index is 1-based, so the copy starts at y[index-1].
     */
    private char[] copy(int index, int i, char[] y)
    {
        int indexLength = (y.length+index-1)<i?(y.length+index-1):i;
        return strncpy(moveCharArray(y, index - 1), indexLength);
    }

    /**
     * Removes the 1-based, inclusive range from..to, with to clamped near the array end. Example:
     * del("abc", 1, 2) gives "c", and del(x, 1, 1) drops the first character.
     */
    private char[] del(char[] x, int from, int to)
    {
        int i, j;

        to =  (to > x.length - from+1)?(x.length - from + 1):to;

        int size = to - from + 1;

        char[] temp = new char[x.length - size];

        for( i = 0, j = 0 ; i < x.length; i++)
        {
            if( i < from - 1 || i > to - 1)
            {
                temp[j++] = x[i];
            }
        }
        return temp;
    }

    /**
     * Inserts src at 0-based position place, shifting the rest right.
     */
    private char[] insert(char[] x, int place, String src)
    {
        char[] temp = new char[x.length+src.length()];

        System.arraycopy(x, 0, temp, 0, place);
        System.arraycopy(src.toCharArray(), 0, temp, place, src.toCharArray().length);
        System.arraycopy(x, place, temp, place+src.toCharArray().length, x.length-place);

        return temp;
    }

    /**
     * Case-insensitive comparison of the first k characters. Returns 0 on a match, and both arrays
     * must hold at least k characters.
     */
    private int strncmpi(char[] s, char[] t, int k)
    {
        int i;

        for (i = 0; i < k; i++)
        {
            if (Character.toUpperCase(s[i]) > Character.toUpperCase(t[i])) return 1;
            if (Character.toUpperCase(s[i]) < Character.toUpperCase(t[i])) return -1;
        }

        return 0;
    }
    /**
     * Returns the tail from index. A negative index returns x itself, so a check of the cell
     * before position 0 ends up reading x[0].
     */
    private char[] moveCharArray(char[] x, int index)
    {
        char[] temp = new char[x.length-index];
        if(index < 0)
            return x;
        System.arraycopy(x, index, temp, 0, temp.length);
        return temp;
    }

    /**
     * Returns 1 when the first character is a space or one of , . - 6 7 8 0, the cells treated as
     * a word boundary before a contraction.
     */
    private int isbeforesp(char[] x)
    {
        if (strspn(x, " ,.-6780") != 0) return 1;
        return 0;
    }

    /**
     * Length of the leading run of s made only of characters in controls. Example: strspn(" ,a", "
     * ,") gives 2.
     */
    public int strspn(char[] s, String controls)
    {
        int ii;
        int j;
        int count;

        for (ii = 0; ii < s.length; ii++)
        {
            count = 0;
            for (j = 0; j < controls.length(); j++)
            {
                if (s[ii] == controls.charAt(j))
                    count++;
            }

            if (count != 0)
                continue;
            else
                break;
        }

        return ii;
    }


    /**
     * x[0] is the last matched cell. Returns 1 when the next one is a space, '\0' or another
     * control character, or one of ' - 0 8, or one of 1 2 3 4 6 7 followed by a space, a digit, a
     * quote or '-'. It reads x[1] and x[2], which the padded work array makes available.
     */
    private int isnextsp(char[] x)
    {
        if (x[1] <= ' ') return 1;

        switch (x[1])
        {
            case 0x27:
            case 0x2d:
            case 0x30:
            case 0x38:
                return 1;
            case 0x31: case 0x32: case 0x33: case 0x34:
            case 0x36: case 0x37:
                if (x[2] <= ' ' || lowersign(x[2]) != 0) return 1;
                break;
        }

        return 0;
    }

    /**
     * Characters that can follow trailing punctuation and still count as a word boundary.
     */
    private int lowersign(int c)
    {
        if (Character.isDigit(c) || c == '\'' || c == '"' || c == '-') return 1;
        else return 0;
    }

    // Returns 0 when the entry matches at the given place and the mode's context rule allows it
    private int comptbl(char[] x, int place, char[] t, int length, int mode)
    {
        // Any difference in the compared cells rejects the entry before its mode is checked.
        if (strncmpi(moveCharArray(x, place), t, length) != 0)
            return -1;

        switch (mode)
        {
        // Mode 0 matches anywhere, with no context check.
        case 0:
            return 	0;

        // Modes 1 and 8 are whole-word forms. The match must be followed by a boundary and start
        // the text, or sit after a space or leading punctuation. Punctuation that itself follows a
        // word, such as '7' or '6' after a non-boundary cell, is rejected.
        case 1: case 8:
            if (isnextsp(moveCharArray(x, place+length - 1)) != 0)
            {
                if (place == 0)	return	0;
                else
                {
                    if (place == 1)
                    {
                        if (strspn(moveCharArray(x, place-1), " ,.680") != 0)
                            return	0;
                    }
                    else
                    {
                        if ( x[place-1] == '7' && isbeforesp(moveCharArray(x, place - 2)) == 0 )
                            break;
                        else if (  x[place-1] == '6' && isbeforesp(moveCharArray(x, place - 2)) == 0 && x[place-2] != '9')
                            break;
                        else if ( length == 1 && x[place-1] == ',' && (x[place-2] == ';' || x[place-2] == '4') )
                            break;
                        else if  ( x[place-1] == '-' && x[place-2] != '-' && isbeforesp(moveCharArray(x, place-2)) != 0 )
                            break;
                        else if ( isbeforesp(moveCharArray(x, place - 1)) == 0)
                            break;
                        return 0;
                    }
                }
            }
            break;

        // Mode 2 accepts unless the match has a boundary both before and after it, so a standalone
        // cell is left to other rules.
        case 2:
            if (isbeforesp(moveCharArray(x, place - 1)) == 0 || isnextsp(moveCharArray(x, place+length - 1)) == 0)
                return  0;
                break;

        // Mode 3 needs the start, a space or a comma before the match, and a space or the end
        // right after it.
        case 3:
            if (place != 0 && x[place-1] != ' ' && x[place-1] != ',')
                break;

            if (x[place + length] > ' ')
                break;

            return	0;

        // Mode 4 is mid-word only: not at the start, with no boundary before or after.
        case 4:
            if (place != 0)
            {
                if (isbeforesp(moveCharArray(x, place - 1)) == 0 && isnextsp(moveCharArray(x, place+length - 1)) == 0)
                    return  0;
            }

            break;

        // Mode 5 needs a preceding cell that is not a space, '-', '.', ',', '6', '7', '8' or '0',
        // which keeps these endings inside a word.
        case 5:
            if (place != 0)
            {
                if (strspn(moveCharArray(x, place - 1), " -.,6780") == 0)
                    return 0;
            }

            break;

        // Mode 6 first requires the start or a boundary cell before the match.
        case 6:

            if (place != 0)
            {
                if (isbeforesp(moveCharArray(x, place - 1)) == 0)
                    break;
            }

            if (strspn(moveCharArray(x, place+length), "") == 0)
                break;
            return 0;

        // Mode 7 is word-final: not at the start, after a non-boundary cell and before a boundary.
        case 7:

            if (place != 0)
                if ((isbeforesp(moveCharArray(x,(place - 1))) == 0 && (isnextsp(moveCharArray(x,place + length - 1)) != 0)))
                    return  0;

            break;

        // Mode 9 is like mode 3: start, comma or space before, and a space or the end after.
        case 9:
            if (place != 0 && (x[place - 1] != ',' && x[place - 1] != ' '))
                break;

            if (x[place + length] > ' ')
                break;

            return	0;

        // Mode 10 is word-initial: at the start or after a boundary, and not followed by a
        // boundary.
        case 10:
            if (( place != 0 && isbeforesp(moveCharArray(x, place - 1)) == 0) || isnextsp(moveCharArray(x, place + length - 1)) != 0)
                break;

            return  0;

        // Mode 11 needs a boundary or the start before the match and a number sign right after it.
        case 11:
            if (place != 0 && isbeforesp(moveCharArray(x, place - 1)) == 0)
                break;

            if (x[place + length] != '#')
                break;
            return 0;

        // Mode 12 is like mode 10, except that a following '-' still allows the match.
        case 12:
            if ((place != 0 && isbeforesp(moveCharArray(x, place - 1)) == 0) || (isnextsp(moveCharArray(x, place + length - 1)) != 0 && x[place + length] != '-'))
                break;

            return 0;

        case 13:
            if (place != 0 && strspn(moveCharArray(x, place - 1), "") != 0)
                return 0;

                break;

        case 14:
            if (place != 0 && (x[place - 1] == 'A' || x[place - 1] == 'O' || x[place - 1] == 'U' || x[place - 1] == 'I'))
            {
                if (isnextsp(moveCharArray(x, place)) == 0 || x[place+1] == '5')
                    return 0;
            }
            break;
        }

        // Modes whose checks fail, and mode values with no case, reject the entry.
        return -1;
    }
    private char changeWPARAM(int scanCode)
    {
        return (char)scanCode;
    }

    /**
     * Maps a raw key code to its braille character through HanJPKeyTable.
     */
    private int findKeyValue(int scanCode) {
        return HanJPKeyTable.findKeyValue(scanCode);
    }


    /**
     * Two-cell foreign signs with their output. Rows sharing a first cell must stay next to each
     * other, because the lookup only scans the consecutive run after the first row that matches.
     * Rows with an empty key are skipped.
     */
    String[][] foreignSignTbl2 = {
            {""+"\"1"	, ":"},
            {""+"\"5"	, ">"},
            {""+"\"7"	, "("},
            {""+"\"8"	, "?"},
            {""+"\"9"	, "<"},
            {""			, "~"},
            {""			, "`"},
            {""+"\"-"	, "_"},
            {""+"33"		, "="},
            {""+"55"		, ">"},
            {""+"71"		, ")"},
            {""+"99"		, "<"}
    };
    String foreignSignTbl = "";

    /**
     * Finds the first row whose first cell matches, then scans the following rows with that first
     * cell for the second cell. Example: cells '"' and '1' give ":". No match gives an empty
     * string, which the caller treats as no output.
     */
    private String brlForeignSign(char[] pszInBrl)
    {
        for(int iCnt=0; iCnt<foreignSignTbl2.length; iCnt++)
        {
            if( !foreignSignTbl2[iCnt][0].isEmpty() && foreignSignTbl2[iCnt][0].charAt(0) == pszInBrl[0] )
            {
                while (iCnt < foreignSignTbl2.length && !foreignSignTbl2[iCnt][0].isEmpty() && foreignSignTbl2[iCnt][0].charAt(0) == mcForeignInput[0])
                {
                    if (foreignSignTbl2[iCnt][0].charAt(1) == pszInBrl[1])
                        return foreignSignTbl2[iCnt][1];
                    iCnt++;
                }
            }
        }
        return "";
    };

    /**
     * Single-cell foreign-sign lookup, indexed from the space character. Returns 0 for cells at
     * '`' or above, for '\0', and for cells that map to a space when they are not a space
     * themselves.
     */
    private char brlForeignSign(char nVal)
    {
        int nRet = 0;

        if (nVal >= '`')
            return 0;

        if (nVal == '\0')
            return 0;

        nRet = foreignSignTbl.charAt(nVal - ' ');
        if (nRet == ' ' && nVal != ' ')
            return 0;

        return (char)nRet;
    }

    /**
     * Resets English-in-Japanese capitals, number mode and the half-typed pair, but leaves the
     * mode on. Completed pairs and the mode switch use this.
     */
    private void initValue()
    {
        mbEngInJpnNum = false;
        mbEngInJpnCap = false;
        mbEngInJpnAllCap = false;

        mnForeignIdx = 0;
        clearForeignInput();
    }

    /**
     * Leaves English-in-Japanese mode completely and passes nRet back, so callers can end with
     * return initValue(1) or initValue(2).
     */
    private int initValue(int nRet)
    {

        if(mbReturnIME == true)
            mbReturnIME = false;

        mbEngInJpnFlag = false;
        initValue();

        return nRet;
    }

    /**
     * Number input inside English-in-Japanese mode, mapping A to J as in foreignSign. '-' exits
     * and consumes the key, while any other key exits and returns 2 so japanIMEProcess passes it
     * on to funcJpnProcess.
     */
    private int engInJapanInJapanNumber(int scanCode)
    {
        char cData = 0;
        if ('A' <= scanCode && scanCode <= 'J')
        {
            if (scanCode == 'J')
                scanCode = '0';
            else
                scanCode -= 16;

            cData = changeWPARAM(scanCode);
        }
        else if (scanCode == '1')
        {
            cData = '.';
        }
        else if (scanCode == '-')
        {
            return initValue(1);
        }
        else
        {
            return initValue(2);
        }

        if(cData != 0)
        {
            if(addStreamListener != null)
                addStreamListener.onAddStreamChar(cData);
        }
        return 1;
    }

    /**
     * Same half-pair, pair and single-cell logic as the non-number branch of foreignSign, but
     * using the English-in-Japanese tables and capital flags. Always returns 1.
     */
    private int engInJapanInJapan(int scanCode)
    {
        char cData = 0;
        if(brlEnglishInJapanese((char)scanCode) == 0 && mnForeignIdx == 0)
        {
            mcForeignInput[mnForeignIdx++] = (char)scanCode;

        }
        else if(mnForeignIdx == 1)
        {
            mcForeignInput[mnForeignIdx++] = (char)scanCode;
            mcForeignInput[mnForeignIdx] = '\0';
            String sData = brlEnglishInJapanese(mcForeignInput);
            if(sData.isEmpty() == false && sData.equals("") == false)
                cData = sData.charAt(0);

            initValue();
        }
        else
        {
            mnForeignIdx = 0;

            clearForeignInput();
            int temp = brlEnglishInJapanese((char)scanCode);

            if(mbEngInJpnCap && ('a' <= temp && temp <= 'z'))
                temp -= 0x20;

            if(mbEngInJpnAllCap == false)
                mbEngInJpnCap = false;

            cData = changeWPARAM(temp);
        }

        if(cData != 0)
        {
            if(addStreamListener != null)
                addStreamListener.onAddStreamChar(cData);
        }

        return 1;
    }
    /**
     * Key 0x10c00 turns the mode on, and also resets it if it was already on. This check comes
     * before the flag test so the key works whether or not the mode is active.
     */
    private int engInJpn(int scanCode)
    {
        if(scanCode == 0x00010c00)
        {
            mbReturnIME = false;
            mbEngInJpnFlag = true;

            {
                initValue();
                return 1;
            }
        }

        // Returns 0 when the mode is off, so japanIMEProcess continues to funcJpnProcess.
        if(mbEngInJpnFlag == false) return 0;

        scanCode = findKeyValue(scanCode);
        if ('`' <= scanCode && scanCode <= '~')
            scanCode -= 0x20;

        // ',' sets a capital, and a second one sets all caps. Either also leaves number mode and
        // drops a half-typed pair.
        if(scanCode == ',')
        {
            if(mbEngInJpnAllCap == false)
                if(mbEngInJpnCap == true)
                    mbEngInJpnAllCap = true;

            mbEngInJpnNum = false;
            mbEngInJpnCap = true;

            mnForeignIdx = 0;
            clearForeignInput();

            return 1;

        }
        else if(scanCode == '0')
        {
            return initValue(1);
        }

        // '#' starts number mode, cancels capitals and sends key 115712 to the table's
        // matchingKey, the same as in foreignSign.
        if(scanCode == '#')
        {
            mbEngInJpnNum = true;
            mbEngInJpnCap = false;
            mbEngInJpnAllCap = false;

            mnForeignIdx = 0;
            clearForeignInput();

            mJpnBrailleTable.matchingKey(115712);

            return 1;
        }

        if(mbEngInJpnNum)
        {
            return engInJapanInJapanNumber(scanCode);
        }
        else
        {
            return engInJapanInJapan(scanCode);
        }
    }

    String 		brlEnglishTbl = "";
    /**
     * Two-cell table for English-in-Japanese mode, grouped by first cell like foreignSignTbl2. It
     * differs from that table in a few rows: "\"8" gives a double quote rather than '?', and there
     * is no "33" row.
     */
    String[][] englishInJapaneseTbl2 = {
            {""+"\"1"	, ":"},
            {""+"\"5"	, ">"},
            {""+"\"7"	, "("},
            {""+"\"8"	, "\""},
            {""+"\"9"	, "<"},
            {""			, "~"},
            {""			, "`"},
            {""+"\"-"	, "_"},
            {""+"55"		, ">"},
            {""+"71"		, ")"},
            {""+"99"		, "<"}
    };
    String 		englishInJapaneseTbl = "";
    /**
     * Same consecutive-run lookup as the two-cell brlForeignSign, applied to the
     * English-in-Japanese pair table.
     */
    private String brlEnglishInJapanese(char[] pszInBrl)
    {
        for (int iCnt = 0; iCnt < englishInJapaneseTbl2.length; iCnt++)
        {
            if(!englishInJapaneseTbl2[iCnt][0].isEmpty() && englishInJapaneseTbl2[iCnt][0].charAt(0) == pszInBrl[0])
            {
                while (iCnt < englishInJapaneseTbl2.length && !englishInJapaneseTbl2[iCnt][0].isEmpty() && englishInJapaneseTbl2[iCnt][0].charAt(0) == mcForeignInput[0])
                {
                    if (englishInJapaneseTbl2[iCnt][0].charAt(1) == pszInBrl[1])
                        return englishInJapaneseTbl2[iCnt][1];
                    iCnt++;
                }
            }
        }
        return "";
    };
    /**
     * Unlike the foreign-sign version, the upper bound here is 'a', so '`' is looked up too, while
     * control characters below space return 0.
     */
    private char brlEnglishInJapanese(char nVal)
    {
        int nRet = 0;

        if (nVal >= 'a')
            return 0;

        if (nVal < ' ')
            return 0;

        nRet = englishInJapaneseTbl.charAt(nVal - ' ');
        if (nRet == ' ' && nVal != ' ')
            return 0;

        return (char)nRet;
    }

    public enum LANG_MODE
    {
        JAPAN_LANG_MODE_JAPANESE,
        JAPAN_LANG_MODE_ENGLISH
    }

    public enum INSERT_MODE
    {
        INSERT_MODE,
        OVERWRITE_MODE,
    }
    /**
     * The three foreign-sign states held in mbForeignSignFlag.
     */
    public enum INPUT_MODE
    {
        INPUT_MODE_OFF,
        INPUT_MODE_WAIT,
        INPUT_MODE_ON,
    }

    /**
     * getNumMode returns only JAPAN_LANG_NUM or JAPAN_LANG_ENG.
     */
    public enum LANGUAGE {
        JAPAN_LANG_KOR,
        JAPAN_LANG_ENG,
        JAPAN_LANG_NUM
    }

    /**
     * Grade 2 rules searched in order by grade2ToEng, where the first row whose cells and mode
     * check pass wins. A row with a longer cell sequence, such as "&)!" for AND WITH THE, must
     * stay above any shorter row sharing its start, such as "&". Rows with the same cells but
     * different modes, like "96" with mode 12 then 10, are tried in order.
     */
    EngTable[] btoetable = {
            new EngTable("", "WORLD"	, 0),
            new EngTable("", "SPIRIT"	, 0),
            new EngTable("", "MANY"	, 0),
            new EngTable("", "HAD"	, 0),
            new EngTable("", "CANNOT"	, 1),
            new EngTable(""+"_!", "THEIR"	, 0),
            new EngTable("", "WORD", 0),
            new EngTable("", "UPON", 0),
            new EngTable(""+"^?", "THOSE"	, 0),
            new EngTable(""+"^:", "WHOSE"	, 0),
            new EngTable(""+"^!", "THESE"	, 1),
            new EngTable(""+"]", ""	, 0),
            new EngTable("", "OURSELVES"	, 1),
            new EngTable("", "OUR"	, 1),
            new EngTable(""+"\\", "OUT"	, 1),
            new EngTable(""+"\\", ""	, 2),
            new EngTable(""+"[", ""	, 2),
            new EngTable("", ""	, 8),
            new EngTable("", "YOURSELVES"	, 1),
            new EngTable("", "YOURS"	, 1),
            new EngTable("", "YOURSELF"	, 1),
            new EngTable("", "YOUR"	, 1),
            new EngTable("", "YOU"	, 8),
            new EngTable("", "ITS"	, 1),
            new EngTable("", "ITSELF"	, 1),
            new EngTable("", ""	, 8),
            new EngTable("", "WOULDN"	, 1),
            new EngTable("", "WOULDST"	, 1),
            new EngTable("", "WOULD"	, 1),
            new EngTable(""+"WALKAB", "WALKABOUT"	, 1),
            new EngTable("", "WILL"	, 8),
            new EngTable("", "VERY"	, 8),
            new EngTable(""+"UNSD", "UNSAID", 1),
            new EngTable(""+"UNREPD", "UNREPAID"	, 1),
            new EngTable(""+"UNPD", "UNPAID", 1),
            new EngTable(""+"UNNEC", "UNNECESSARY"	, 1),
            new EngTable("", "", 0),
            new EngTable("", "", 0),
            new EngTable("", "", 8),
            new EngTable(""+"TURNAB", "TURNABOUT"	, 1),
            new EngTable("", "TONIGHT"	, 1),
            new EngTable("", "TOMORROW"	, 1),
            new EngTable("", "TOGETHER"	, 1),
            new EngTable("", "TODAY"	, 1),
            new EngTable("", "THAT"	, 8),
            new EngTable("", "SAID"	, 1),
            new EngTable("", "SUCH"	, 1),
            new EngTable("", ""	, 8),
            new EngTable("", "REJOICER"	, 1),
            new EngTable("", "REJOICING", 0),
            new EngTable("", "REJOICE", 0),
            new EngTable(""+"REPD", "REPAID", 1),
            new EngTable("", "RECEIVING"	, 0),
            new EngTable("", "RECEIVE"	, 0),
            new EngTable("", "ROUNDABOUT"	, 1),
            new EngTable("", "RATHER"	, 8),
            new EngTable("", "QUICKLY"	, 1),
            new EngTable("", "QUICKENED"	, 1),
            new EngTable("", "QUICK"	, 0),
            new EngTable("", "QUITE"	, 8),
            new EngTable("", "PERHAPS"	, 1),
            new EngTable("", "PERCEIVING"	, 0),
            new EngTable("", "PERCEIVE"	, 0),
            new EngTable(""+"PURBL", "PURBLIND"	, 1),
            new EngTable(""+"PREPD", "PREPAID"	, 1),
            new EngTable("", "PAID"	, 1),
            new EngTable("", "PEOPLE"	, 8),
            new EngTable("", ""			, 0),
            new EngTable("", "O'CLOCK"	, 1),
            new EngTable("", "NONESUCH"	, 1),
            new EngTable("", "NEITHER"	, 1),
            new EngTable("", "NECESSARY"	, 1),
            new EngTable("", "NOT"	, 8),
            new EngTable("", "MYSELF"	, 1),
            new EngTable("", "MUCHNESS", 1),
            new EngTable(""+"MIDAFN", "MIDAFTERNOON", 1),
            new EngTable("", "MUSTN"	, 0),
            new EngTable("", "MUST"	, 1),
            new EngTable("", "MUCH"	, 1),
            new EngTable("", "MORE"	, 8),
            new EngTable("", "LETTERER", 1),
            new EngTable("", "LETTERZINE"	, 1),
            new EngTable("", "LETTERWEIGHT"	, 1),
            new EngTable("", "LETTERWINNER"	, 1),
            new EngTable(""+"LRSPACE", "LETTERSPACE", 1),
            new EngTable("", "LETTERS", 1),
            new EngTable(""+"LRPRESS", "LETTERPRESS", 1),
            new EngTable(""+"LRMAN", "LETTERMAN", 1),
            new EngTable("", "LETTERHEAD"	, 1),
            new EngTable(""+"LRGRAM", "LETTERGRAM", 1),
            new EngTable("", "LETTERCARD"	, 1),
            new EngTable("", "LETTERBOX"	, 1),
            new EngTable("", "LETTERFORM"	, 1),
            new EngTable("", "LETTERLESS"	, 1),
            new EngTable("", "LETTERING"	, 1),
            new EngTable("", "LETTERSHOP", 	1),
            new EngTable("", "LETTERED"	, 1),
            new EngTable("", "LETTER"	, 7),
            new EngTable("", "LETTER"	, 1),
            new EngTable(""+"LL", "LITTLE"	, 1),
            new EngTable("", "LIKE"	, 8),
            new EngTable("", "KNOWLEDGE"	, 8),
            new EngTable("", "JUST"	, 8),
            new EngTable(""+"IMMLY", "IMMEDIATELY"	, 1),
            new EngTable("", "IMMEDIATE"	, 1),
            new EngTable("", "HERSELF"	, 1),
            new EngTable("", "HIMSELF"	, 1),
            new EngTable("", ""			, 1),
            new EngTable("", "HAVE"	, 8),
            new EngTable(""+"GRTSIE", "GREATSIE"	, 1),
            new EngTable("", "GREATEN"		, 1),
            new EngTable("", "GREAT"	, 0),
            new EngTable("", "GRANDCHILDREN"	, 1),
            new EngTable("", "GOOD" , 0),
            new EngTable("", "GAINSAID"	, 1),
            new EngTable(""+"GADAB", "GADABOUT"		, 1),
            new EngTable("", ""	, 8),
            new EngTable("", "FRIENDS", 1),
            new EngTable(""+"FRLY", "FRIENDLY"	, 0),
            new EngTable(""+"FRLI", "FRIENDLI"	, 0),
            new EngTable("", "FRIENDLESSNESS"	, 1),
            new EngTable("", "FRIENDLESS"	, 1),
            new EngTable("", "FRIENDSHIP"	, 0),
            new EngTable("", "FRIEND"	, 7),
            new EngTable("", "FRIEND"	, 1),
            new EngTable(""+"F/LUFF", "FIRSTLUFF"	, 1),
            new EngTable("", "FIRST"	, 0),
            new EngTable("", "FROM"	, 8),
            new EngTable("", "EITHER"	, 1),
            new EngTable("", "EVERY"	, 8),
            new EngTable("", "DECEIVING", 0),
            new EngTable("", "DECEIVE" , 0),
            new EngTable("", "DECLARING" , 0),
            new EngTable("", "DECLARE" , 0),
            new EngTable("", ""	, 8),
            new EngTable("", "COULDN"	, 1),
            new EngTable("", "COULDST"	, 1),
            new EngTable("", "COULD"	, 1),
            new EngTable("", "CAN"	, 8),
            new EngTable("", "BRAILLER", 1),
            new EngTable("", "BRAILLE"	, 1),
            new EngTable(""+"BLWORM", "BLINDWORM"	, 1),
            new EngTable(""+"BLSIDE", "BLINDSIDE"	, 1),
            new EngTable(""+"BLSID$", "BLINDSIDED"	, 1),
            new EngTable(""+"BLSI<T" , "BLINDSIGHT"		, 1),
            new EngTable("", "BLINDS"	, 1),
            new EngTable(""+"BLLY", "BLINDLY"	, 1),
            new EngTable(""+"BLHOLE" , "BLINDHOLE"		, 1),
            new EngTable(""+"BLFOLD" , "BLINDFOLD"		, 0),
            new EngTable(""+"BLFI%"  , "BLINDFISH"		, 1),
            new EngTable(""+"BLCAT"  , "BLINDCAT"		, 1),
            new EngTable("", "BLINDNESS"	, 1),
            new EngTable("", "BLIND", 7),
            new EngTable("", "BLIND", 1),
            new EngTable("", "BUT"	, 8),
            new EngTable("", "ALWAYS", 1),
            new EngTable("", "ALTOGETHER", 1),
            new EngTable("", "ALREADY"	, 1),
            new EngTable("", "ALMOST"		, 1),
            new EngTable("", "ALTHOUGH", 1),
            new EngTable("", "ALSO", 1),
            new EngTable("", "AGAINST", 1),
            new EngTable("", "AGAIN", 1),
            new EngTable("", "AFTERWORLD", 1),
            new EngTable("", "AFTERWORD", 1),
            new EngTable("", "AFTERTIME", 1),
            new EngTable("", "AFTERPART", 1),
            new EngTable(""+"AFYE>S", "AFTERYEARS"	, 1),
            new EngTable(""+"AFWS", "AFTERWARDS", 1),
            new EngTable(""+"AFWIT", "AFTERWIT"	, 1),
            new EngTable("", "AFTERWAR"	, 1),
            new EngTable("", "AFTERWARD"	, 1),
            new EngTable("", "AFTERTREATMENT"	, 1),
            new EngTable(""+"AFTAX", "AFTERTAX"	, 1),
            new EngTable(""+"AFTA/E", "AFTERTASTE", 1),
            new EngTable("", "AFTERSENSATION"	, 1),
            new EngTable(""+"AFRIP5+", "AFTERRIPENING",	1),
            new EngTable(""+"AFPIECE", "AFTERPIECE"	, 1),
            new EngTable("", "AFTERPAIN", 1),
            new EngTable("", "AFTERPEAK", 1),
            new EngTable("", "AFTERNOONER"	, 1),
            new EngTable(""+"AFNS", "AFTERNOONS"	, 1),
            new EngTable("", "AFTERNOON"	, 1),
            new EngTable(""+"AFMO/", "AFTERMOST"	, 1),
            new EngTable(""+"AFMA?", "AFTERMATH", 1),
            new EngTable(""+"AFMA/", "AFTERMAST"	, 1),
            new EngTable("", "AFTERMARKET"	, 1),
            new EngTable(""+"AFLIFE", "AFTERLIFE"	, 1),
            new EngTable(""+"AFLI<T", "AFTERLIGHT"	, 1),
            new EngTable("", "AFTERHEAT"	, 1),
            new EngTable(""+"AFGR[?", "AFTERGROWTH"	, 1),
            new EngTable(""+"AFGRASS", "AFTERGRASS"	, 1),
            new EngTable("", "AFTERGLOW"	, 1),
            new EngTable(""+"AFDECK", "AFTERDECK"	, 1),
            new EngTable(""+"AFDAMP", "AFTERDAMP"	, 1),
            new EngTable(""+"AFCROP", "AFTERCROP"	, 1),
            new EngTable(""+"AFCLAP", "AFTERCLAP"	, 1),
            new EngTable("", "AFTERCAST"	, 1),
            new EngTable("", "AFTERCARE"	, 1),
            new EngTable(""+"AFBURN]", "AFTERBURNER", 1),
            new EngTable(""+"AFBURN+", "AFTERBURNING", 1),
            new EngTable(""+"AFBUR/", "AFTERBURST"	, 1),
            new EngTable(""+"AFBRA9", "AFTERBRAIN"	, 1),
            new EngTable(""+"AFBODY", "AFTERBODY"	, 1),
            new EngTable(""+"AFBIR?", "AFTERBIRTH"	, 1),
            new EngTable("", "AFTERBEAT"	, 1),
            new EngTable("", "AFTERTHOUGHT", 1),
            new EngTable("", "AFTERWHILE"	, 1),
            new EngTable("", "AFTERSHOCK"	, 0),
            new EngTable("", "AFTERSHAVE"	, 1),
            new EngTable("", "AFTERSHAFTED"	, 1),
            new EngTable("", "AFTERSHAFT"	, 1),
            new EngTable("", "AFTER"		, 1),
            new EngTable("", "ACROSS"		, 1),
            new EngTable(""+"ACLY", "ACCORDINGLY"	, 1),
            new EngTable("", "ACCORDING"		, 1),
            new EngTable("", "ABOVEMENTIONED"	, 1),
            new EngTable("", "ABOVEGROUND"	, 1),
            new EngTable("", "ABOVEBOARD"	, 1),
            new EngTable("", "ABOVESTAIRS"	, 1),
            new EngTable("", "ABOVE"	, 1),
            new EngTable("", "ABOUT"	, 1),
            new EngTable("", "AFORESAID"		, 1),
            new EngTable("", "", 0),
            new EngTable("", "", 0),
            new EngTable(""+"?", "THIS"	, 1),
            new EngTable(""+"?", ""	, 2),
            new EngTable(""+">", ""	, 2),
            new EngTable("", "FOR AND A"	, 0),
            new EngTable(""+"=", "FOR "		, 6),
            new EngTable(""+"=", "FOR"		, 0),
            new EngTable(""+"<", ""	, 2),
            new EngTable("", ""		, 5),
            new EngTable("", "MENT"	, 5),
            new EngTable("", "NESS"	, 5),
            new EngTable("", "TION"	, 5),
            new EngTable("", ""	, 5),
            new EngTable("", ""		, 5),
            new EngTable("", "ENCE", 5),
            new EngTable("", "WHEREVER"	, 0),
            new EngTable(""+":IRLAB", "WHIRLABOUT"	, 1),
            new EngTable(""+":", "WHICH", 1),
            new EngTable(""+":", ""	, 2),
            new EngTable("", "INSOMUCH"	, 1),
            new EngTable(""+"99", "* "	, 1),
            new EngTable(""+"99", "* "	, 10),
            new EngTable(""+"96", "INTO "		, 12),
            new EngTable(""+"96", "INTO "			, 10),
            new EngTable(""+"9", ""	, 2),
            new EngTable(""+"9", ""	, 1),
            new EngTable(""+"8", "HIS"	, 9),
            new EngTable(""+"7>", "GGAR"	, 7),
            new EngTable(""+"7$", "GGED"	, 7),
            new EngTable(""+"7", "WERE"	, 3),
            new EngTable(""+"7", "GG"	, 4),
            new EngTable(""+"6", ""		, 12),
            new EngTable(""+"6", "FF"	, 4),
            new EngTable(""+"5\\<", "ENOUGH"	, 1),
            new EngTable(""+"55", "* "	, 1),
            new EngTable(""+"5", "ENOUGH"	, 1),
            new EngTable(""+"5", ""	, 2),
            new EngTable(""+"4#", "4#", 0),
            new EngTable(""+"4", ""		, 10),
            new EngTable(""+"4", "DD"	, 14),
            new EngTable(""+"4", "$", 3),
            new EngTable("", "CONCEIVER"	, 1),
            new EngTable("", "CONCEIVING"	, 1),
            new EngTable("", "CONCEIVED"	, 1),
            new EngTable("", "CONCEIVE"	, 1),
            new EngTable(""+"3", ""		, 10),
            new EngTable(""+"3", "CC"	, 4),
            new EngTable("", "BEYOND"	, 1),
            new EngTable("", "BETWEEN"	, 1),
            new EngTable("", "BESIDES"	, 1),
            new EngTable("", "BESIDE"	, 1),
            new EngTable("", "BENEATH"	, 1),
            new EngTable("", "BELITTLED"	, 1),
            new EngTable("", "BELITTLE"	, 1),
            new EngTable("", "BELOW"	, 1),
            new EngTable("", "BEHINDHAND"	, 1),
            new EngTable("", "BEHIND"	, 1),
            new EngTable("", "BEFORETIME"	, 1),
            new EngTable("", "BEFOREHAND", 1),
            new EngTable("", "BEFORE"	, 1),
            new EngTable("", "BECAUSE"	, 1),
            new EngTable(""+"2", ""		, 3),
            new EngTable(""+"2", ""		, 10),
            new EngTable(""+"2", "BB"	, 4),
            new EngTable(""+"1", ""		, 4),
            new EngTable(""+"0", "WAS"	, 9),
            new EngTable(""+"0", ""		, 12),
            new EngTable(""+"/", "STILL"	, 1),
            new EngTable(""+"/", ""	, 2),
            new EngTable("", "OUNT", 5),
            new EngTable("", "LESS"	, 5),
            new EngTable("", "SION"	, 5),
            new EngTable("", "ANCE"	, 5),
            new EngTable("", "OUND"	, 5),
            new EngTable(""+"..", "`"	, 10),
            new EngTable(""+".", "`"		, 10),
            new EngTable("", "COMMENT"	, 0),
            new EngTable(""+"--", "--"	, 0),
            new EngTable(""+"-", ""		, 10),
            new EngTable("", "ALLY", 5),
            new EngTable("", "ATION"	, 5),
            new EngTable(""+"+", ""	, 0),
            new EngTable(""+"*NESE", "CHILDRENESE"	, 1),
            new EngTable("", "CHILDREN"	, 1),
            new EngTable(""+"*", "CHILD"	, 1),
            new EngTable(""+"*", ""	, 2),
            new EngTable("", "WITH AND A"	, 0),
            new EngTable(""+")", "WITH "		, 6),
            new EngTable(""+")", "WITH"		, 0),
            new EngTable("", "OF AND A"	, 0),
            new EngTable(""+"(",  ""	, 6),
            new EngTable(""+"(", "",		0),
            new EngTable("", "AND FOR A"	, 1),
            new EngTable(""+"&=!", "AND FOR THE"	, 1),
            new EngTable("", "AND WITH A", 1),
            new EngTable(""+"&)!", "AND WITH THE"	, 1),
            new EngTable("", "AND OF A"	, 1),
            new EngTable(""+"&(!", "AND OF THE"	, 1),
            new EngTable(""+"&",	"AND "		, 6),
            new EngTable(""+"&", "AND"	, 0),
            new EngTable("", "SHOULDN\'T"	, 1),
            new EngTable("", "SHOULDST"	, 1),
            new EngTable("", "SHOULD"	, 1),
            new EngTable(""+"%", "SHALL"	, 1),
            new EngTable(""+"%", ""	, 2),
            new EngTable(""+"$", ""	, 2),
            new EngTable(""+"#", ""		, 13),
            new EngTable(""+"\"\\", "OUGHT"	, 0),
            new EngTable("", "YOUNG"	, 0),
            new EngTable("", "WORK"	, 0),
            new EngTable("", "UNDERPAID"	, 1),
            new EngTable("", "UNDER"	, 0),
            new EngTable("", "TIME"	, 0),
            new EngTable("", "SOME"	, 0),
            new EngTable("", "RIGHT"	, 0),
            new EngTable("", "QUESTION"	, 0),
            new EngTable("", "PART"	, 0),
            new EngTable("", "ONESELF"	, 1),
            new EngTable("", "ONE"	, 0),
            new EngTable("", "NAME"	, 0),
            new EngTable("", "MOTHER"	, 0),
            new EngTable("", "LORD"	, 0),
            new EngTable("", ""			, 0),
            new EngTable("", "HEREAFTER"	, 1),
            new EngTable("", "HEREABOUT"	, 1),
            new EngTable("", "HEREINBEFORE"	, 1),
            new EngTable("", "HERE"	, 0),
            new EngTable("", "FATHER"	, 0),
            new EngTable("", "EVER"	, 0),
            new EngTable("", "DAY"	, 0),
            new EngTable(""+"\"?", "THROUGH"	, 0),
            new EngTable("", "WHEREAFTER"	, 1),
            new EngTable(""+"\":ABS", "WHEREABOUTS"	, 1),
            new EngTable(""+"\":", "WHERE"	, 0),
            new EngTable(""+"\"*", "CHARACTER"	, 0),
            new EngTable("", "THEREAFTER"	, 1),
            new EngTable("", "THEREABOUT"	, 1),
            new EngTable("", "THEREINAFTER"	, 1),
            new EngTable("", "THEREINBEFORE"	, 1),
            new EngTable(""+"\"!", "THERE"	, 0),
            new EngTable("", "THEYSELF"	, 1),
            new EngTable("", "THEMSELVES"	, 1),
            new EngTable(""+"!",	"THE"			, 0),
            new EngTable("", "", 0)
    };
    /**
     * Replaces any earlier listener. With none set, added characters are produced but not
     * delivered.
     */
    public void setAddStreamCharListener(OnAddStreamCharListener onAddStreamCharListener)
    {
        addStreamListener = onAddStreamCharListener;
    }
    /**
     * Replaces any earlier listener. With none set, grade 2 updates are computed but not
     * delivered, though the stored word length is still updated.
     */
    public void setDelStreamCharListener(OnDelStreamCharListener onDelStreamCharListener)
    {
        delStreamListener = onDelStreamCharListener;
    }
    public boolean isSetAddStreamListener()
    {
        if(addStreamListener != null)
            return true;
        return false;
    }
    public boolean isSetDelStreamListener()
    {
        if(delStreamListener != null)
            return true;
        return false;
    }
}
