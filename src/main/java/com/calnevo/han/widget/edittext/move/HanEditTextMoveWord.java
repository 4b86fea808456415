/*
 * Moves the edit cursor one word forward or backward through the braille buffer and speaks the
 * word it lands on. onMoveWord is the entry point: checkDisplayMark may first stop on a note-pad
 * mark, then getMoveWordPos finds the space bounding the next or previous word using
 * findSpacePosFirst, findSpacePos and getMoveWordPosBackwardSpace. When no space is found,
 * onMoveWordNextPara or onMoveWordPrevPara moves to the paragraph end or start, or to another
 * block in multi-line mode. State is kept in the shared edit text rather than here: its cursor
 * positions, new-paragraph flag and note-pad mark flags are read and written across these calls,
 * so the order of the steps matters.
 */
package com.calnevo.han.widget.edittext.move;

import android.content.Context;

import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.edittext.HanEditTextInputType;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;

/**
 * Every method works through the inherited mEditText, and onMoveWord reads the inherited
 * sProductLanguage, so this class keeps no movement state of its own.
 */
public class HanEditTextMoveWord extends HanEditTextInputType {

    @SuppressWarnings("unused")
    private final static String TAG = "HanEditTextMoveWord";
    private final static PoLog.Logger LOGGER = new PoLog.Logger("HanEditTextMoveWord").setEnable(false);


    public HanEditTextMoveWord(Context context, HanEditText edit) {
        super(context, edit);
    }

    /**
     * Returns the index of the first space at or after iPos, relative to iPos: 0 if brlData[iPos]
     * is itself a space, -1 if none is left. For example, "ab  cd" from iPos 2 gives 0, and from
     * iPos 4 gives -1.
     */
    private int findSpacePos(StringBuffer brlData, int iPos) {
        int iNextPos = 0;
        if (this.mEditText.getUseTabToSpaceCharacter()) {
            if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                // Each two-character pair of a space and DEL becomes two non-space characters, so
                // such spaces are not word breaks while every index still matches brlData.
                iNextPos = brlData.substring(iPos).replace("\t", " ").replace(" \u007f", "**").replace("\u007f ","^^").indexOf(' ');
            }else {
                iNextPos = brlData.substring(iPos).replace("\t", " ").indexOf(' ');
            }
        } else {
            if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iNextPos = brlData.substring(iPos).replace(" \u007f", "**").replace("\u007f ","^^").indexOf(' ');
            }else {
                iNextPos = brlData.substring(iPos).indexOf(' ');
            }
        }

        return iNextPos;
    }

    /**
     * Like findSpacePos but used for the first break after the cursor, with two extra cases: a
     * space that precedes the "@$u\"6" sequence is skipped for the following one, and in Japanese
     * mode a space that isJapanSameWordPos rejects is skipped too.
     */
    private int findSpacePosFirst(StringBuffer brlData, int iFocusPOS) {
        int iPos = 0;

        if (this.mEditText.getUseTabToSpaceCharacter()) {
            if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iPos = brlData.substring(iFocusPOS).replace("\t", " ").replace(" \u007f", "**").replace("\u007f ","^^").indexOf(' ');
            }else {
                iPos = brlData.substring(iFocusPOS).replace("\t", " ").indexOf(' ');
            }

            // Finds the space just before the one found; if the text after it begins with
            // "@$u\"6", that found space is not a word break and the search resumes one past it.
            int n2lineCheckpos = brlData.toString().replace("\t", " ").lastIndexOf(' ', iFocusPOS + iPos - 1);
            if (n2lineCheckpos > 0 && brlData.substring(n2lineCheckpos + 1).startsWith("@$u\"6")) {
                if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                    iPos = brlData.substring(iFocusPOS).replace("\t", " ").replace(" \u007f", "**").replace("\u007f ","^^").indexOf(' ', iPos + 1);
                }else {
                    iPos = brlData.substring(iFocusPOS).replace("\t", " ").indexOf(' ',iPos + 1);
                }
            }
        } else {
            if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                iPos = brlData.substring(iFocusPOS).replace(" \u007f", "**").replace("\u007f ","^^").indexOf(' ');
            }else {
                iPos = brlData.substring(iFocusPOS).indexOf(' ');
            }
        }

        // The rejected space is overwritten with '-' in a copy, so the recursive search cannot
        // stop there again; each level removes one space, so the recursion ends.
        if (this.mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            if (this.mEditText.getEditTextLangJapan().isJapanSameWordPos (brlData.toString(), iFocusPOS + iPos))
            {
                StringBuffer newBuffer = new StringBuffer(brlData);
                newBuffer.setCharAt(iFocusPOS + iPos, '-');
                iPos = findSpacePosFirst(newBuffer, iFocusPOS);
            }
        }

        return iPos;
    }

    /**
     * In mode after note information end is output, empty space between characters differently from other usual modes must be considered.
     * So, needs to change moving methods to suit for the situation
     *
     * @param bForward true for forwards, false for backwards
     * @return 1 if the word at the mark was output, 3 otherwise
     */
    private int checkDisplayMark(boolean bForward) {
        // Becomes true only when the cursor should stay put and the current word is spoken; 1 is
        // returned then, which makes onMoveWord return without moving.
        boolean bDisplayWord = false;
        //If in mode that displays mark before or after characters, execute the code below
        if (this.mEditText.getEditTextNotePad().getDisplayMark()) {
            //If moving forward, only stop at the start of a word
            if (bForward) {
                // Going forward while a mark is shown, the cursor stops only if it is already at a
                // word start (position 0 or right after a space); the mark flag is then cleared,
                // so the next move goes on normally.
                if (this.mEditText.getCursorPosX() == 0) {
                    bDisplayWord = true;
                } else if (this.mEditText.getCursorPosX() > 0 && this.mEditText.getBrlDataOriginal().charAt(this.mEditText.getCursorPosX() - 1) == ' ') {
                    bDisplayWord = true;
                }

                if (bDisplayWord) {
                    this.mEditText.getEditTextNotePad().setDisplayMark(false);
                }
            } else {
                // Going backward clears a shown mark without stopping, so the cursor moves on to
                // the previous word.
                this.mEditText.getEditTextNotePad().setDisplayMark(false);
            }
        } else {
            // With no mark shown, a backward move at a word start asks the note pad to recheck its
            // mark info; if a mark now shows, the cursor stays and that word is spoken instead of
            // moving.
            if (!bForward) {
                if (this.mEditText.getCursorPosX() > 0 && this.mEditText.getBrlDataOriginal().charAt(this.mEditText.getCursorPosX() - 1) == ' ') {
                    this.mEditText.getEditTextNotePad().checkNotePadMarkInfo();
                    if (this.mEditText.getEditTextNotePad().getDisplayMark()) {
                        bDisplayWord = true;
                    }
                }
                if (this.mEditText.getCursorPosX() == 0) {
                    this.mEditText.getEditTextNotePad().checkNotePadMarkInfo();
                    if (this.mEditText.getEditTextNotePad().getDisplayMark()) {
                        bDisplayWord = true;
                    }
                }


            }

        }



        //After moving to mark, end the information out
        if (bDisplayWord) {
            //In mode that markers are displayed before the character
            if (this.mEditText.getEditTextNotePad().getDisplayMark()) {
                // Only the backward case reaches here with the mark still set, because the forward
                // case cleared it above.
                this.mEditText.getEditTextNotePad().setMarkVoiceOutput(true);
            }
            String sWord = this.mEditText.getEditTextWord().getWord(this.mEditText.getCursorPosX());
            this.mEditText.setDisplayCursorPos(this.mEditText.fixedDisplayCursor());

            // When the Japanese reading changes the word, the converted text is shown and spoken
            // instead; otherwise the raw word is spoken unless the mask value is 19.
            String sChangeWord  = mEditText.getEditTextRead().onReadJapanChar(sWord);
            if (!sChangeWord.equals(sWord)) {
                mEditText.getEditTextOutput().displayAndPlayTTS(sChangeWord,false);
            }
            else
            {
                if (this.mEditText.getMask() != 19) {
                    mEditText.getEditTextOutput().onOutputTTSChar(sWord);
                }
            }
            return 1;
        }

        //In mode markers are displayed after the character
        return 3;
    }


    /**
     * Returns the offset, from iFocusPos, of the last space in the run that ends the current word,
     * so the caller adds one to land on the next word. Example: "ab  cd" from 0 finds 2, steps to
     * 3 and 4, sees no space at 4 and steps back to 3; the cursor then goes to 0+3+1=4.
     */
    private int getMoveWordPosForward(StringBuffer brlData, int iFocusPos) {
        int iPos = 0;

        iPos = findSpacePosFirst(brlData, iFocusPos);

        // if word position is located
        if (iPos != -1) {

            while (true) {
                //Check if exists an another space
                int iNextPos = findSpacePos( brlData,  iFocusPos + iPos);

                // A non-zero result means the character at iFocusPos+iPos is not a space (or the
                // end of the data was reached), so iPos is moved back onto the last space of the
                // run.
                if (iNextPos != 0) {
                    //Checking undefined character
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterFirst(brlData.toString(), iFocusPos + iPos))
                    {
                        iPos = iPos - 2;
                    }

                    iPos--;
                    //Checking undefined character
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterEnd(brlData.toString(), iFocusPos + iPos))
                    {
                        iPos = iPos - 4;
                    }
                    break;
                }
                else
                {
                    // Still inside a run of spaces; moves on one, plus two more for each Korean
                    // undefined-character check that matches.
                    iPos++;
                    //Checking undefined character
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterEndStart(brlData.toString(), iFocusPos + iPos))
                    {
                        iPos = iPos + 2;
                    }

                    //Checking undefined character
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterFirst(brlData.toString(), iFocusPos + iPos))
                    {
                        iPos = iPos +2;
                    }
                }
            }
        } else {
            // No space is left in the rest of the data, so the enter sign is used as the target;
            // finding one sets the new-paragraph flag, which makes onMoveWord add the offset
            // without the extra one.
            iPos = getEnterSignPos(brlData.substring(iFocusPos));

            // Already on the final character, so there is nowhere left to go and -1 passes control
            // to onMoveWordNextPara.
            if (iFocusPos == brlData.length() - 1)
                iPos = -1;
            else if (iPos != -1)
                mEditText.setNewPara(true);
        }

        return iPos;
    }


    /**
     * Takes iPos, a space found before the cursor, and while the character after it is another
     * space (or a tab, by the setting) keeps moving to the space before, so the result is the
     * space right before a real word. Returns 0 when position 0 is reached, or -1 when no earlier
     * space exists.
     */
    private int getMoveWordPosBackwardSpace(String sTempBrlData, int iPos) {
        int iNextPos = 0;


        while (true) {
            //Consider even tab as a space based on setting when searching a space
            boolean bStopSpace = false;

            if (this.mEditText.getUseTabToSpaceCharacter()) {
                if (!(sTempBrlData.charAt(iPos + 1) == ' ' || sTempBrlData.charAt(iPos + 1) == '\t')) {
                    bStopSpace = true;
                }
            } else {
                if (!(sTempBrlData.charAt(iPos + 1) == ' ')) {
                    bStopSpace = true;
                }
            }

            if (bStopSpace) {
                //Checking undefined character
                if (this.mEditText.getEditTextLangKorea().isUndefineCharacterFirst(sTempBrlData, iPos)) {
                    if (sTempBrlData.charAt(iPos + 5) != ' ') {
                        if (this.mEditText.getEditTextLangKorea().isUndefineCharacterNextChar(sTempBrlData, iPos) && sTempBrlData.charAt(iPos + 7) == ' ') {
                            bStopSpace = false;
                        }
                    } else {
                        bStopSpace = false;
                    }
                }

                if (bStopSpace)
                    break;
            }
            if (iPos == 0) {
                break;
            }

            if (this.mEditText.getUseTabToSpaceCharacter()) {
                // The range ends before iPos-1, so neither the current space nor the character
                // before it is found again.
                iNextPos = sTempBrlData.substring(0, iPos - 1).replace("\t", " ").lastIndexOf(' ');
            } else {
                iNextPos = sTempBrlData.substring(0, iPos - 1).lastIndexOf(' ');
            }

            //Checking undefined character
            iNextPos = this.mEditText.getEditTextLangKorea().moveUndefineCharacterMiddle(sTempBrlData, iNextPos);

            if (iNextPos == -1) {
                iPos = iNextPos;
                break;
            } else {
                iPos = iNextPos;
            }
        }

        return iPos;
    }


    /**
     * Forward results are offsets from iFocusPos; backward results are absolute positions of the
     * space before the target word. Both return -1 when no word is found.
     */
    private int getMoveWordPos(StringBuffer brlData, boolean bForward, int iFocusPos) {
        int iPos = -1;

        if (bForward) {
            iPos = getMoveWordPosForward(brlData, iFocusPos);
        } else {
            LOGGER.d("iFocusPos= "+iFocusPos);
            if (this.mEditText.getEditTextMath().getUseMathMode() && this.mEditText.getWordprocessor()) {
                this.mEditText.getEditTextMath().moveMathPosPrev();
            }
            // not moving when moving to high tier in initial position
            if (iFocusPos == 0) {
                return -1;
            }

            int nFindPos = iFocusPos;
            //Checking undefined character
            if (this.mEditText.getEditTextLangKorea().isUndefineCharacterPrevChar(brlData.toString(), iFocusPos)) {
                if (brlData.charAt(iFocusPos - 3) == ' ')
                    nFindPos = nFindPos - 5;
            }

            if (this.mEditText.getEditTextLangArabic().isArabicFunction()) {
                if (this.mEditText.getEditTextOption().getHideEnglishInArabic() == 1) {
                    // With English hidden in Arabic, a space followed by DEL just before the
                    // cursor is stepped over by one.
                    if (brlData.toString().startsWith(" \u007f",iFocusPos -2)){
                        nFindPos = nFindPos - 1;
                    }
                }
            }

            if (this.mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {

                String sDot = brlData.substring(nFindPos, Math.min(nFindPos + 1, brlData.length()));

                int iCharValue = sDot.length() > 0 ? sDot.charAt(0) : 0;

                // if Daesang
                if ((iCharValue >= 97) && (iCharValue <= 125))
                {
                    if (brlData.substring(nFindPos - 1, nFindPos).equals(",")
                            && brlData.substring(nFindPos - 2, nFindPos - 1).equals("8"))
                    {
                        if (nFindPos - 3 < 0) iPos = -1;
                        else iPos = brlData.substring(0, nFindPos - 3).lastIndexOf(' ');
                    }
                    else
                    {
                        if (nFindPos - 2 < 0) iPos = -1;
                        else iPos = brlData.substring(0, nFindPos - 2).lastIndexOf(' ');
                    }
                }
                else
                {
                    // Leaving out the character just before the cursor skips the space that begins
                    // the current word. Example: "ab cd ef" with the cursor at 6 searches "ab cd"
                    // and finds 2, so the cursor later goes to 3.
                    iPos = brlData.substring(0, nFindPos - 1).lastIndexOf(' ');
                }

                // move high tier
                if (iPos != -1) {
                    if (this.mEditText.getEditTextLangJapan().isJapanSameWordPos(brlData.toString(), iPos)) {
                        iPos = brlData.substring(0, iPos).lastIndexOf(' ');
                    }
                }

            } else {

                //Consider even tab as a space based on setting when searching a space
                if (this.mEditText.getUseTabToSpaceCharacter()) {
                    if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                        iPos = brlData.substring(0, nFindPos - 1).replace("\t", " ").replace(" \u007f", "**").replace("\u007f ","^^").lastIndexOf(' ');
                    }else {
                        iPos = brlData.substring(0, nFindPos - 1).replace("\t", " ").lastIndexOf(' ');
                    }
                } else {

                    if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                        iPos = brlData.substring(0, nFindPos - 1).replace(" \u007f", "**").replace("\u007f ","^^").lastIndexOf(' ');
                    }else {
                        iPos = brlData.substring(0, nFindPos - 1).lastIndexOf(' ');
                    }
                }
            }

            //Checking undefined character
            iPos = this.mEditText.getEditTextLangKorea().moveUndefineCharacterMiddle(brlData.toString(), iPos);

            if (iPos == -1) {
                return iPos;
            }

            String sTempBrlData = brlData.toString();

            if (this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                sTempBrlData = sTempBrlData.replace(" \u007f", "**").replace("\u007f ","^^");
            }

            //Checks whether it found a space character behind the two row
            if (brlData.length() > 0) {
                // If the space before the found one is followed by "@$u\"6", the target moves back
                // to that earlier space so both parts are treated as one word.
                if (brlData.charAt(iPos) == ' ') {
                    int n2lineCheckpos = -1;
                    if(this.mEditText.getEditTextLangArabic().isArabicEditTextMode()) {
                        n2lineCheckpos = brlData.toString().replace("\t", " ").replace(" \u007f", "**").replace("\u007f ", "^^").lastIndexOf(' ', iPos - 1);
                    }else {
                        n2lineCheckpos = brlData.toString().replace("\t", " ").lastIndexOf(' ',iPos - 1);
                    }
                    if (n2lineCheckpos > 0 && brlData.substring(n2lineCheckpos + 1).startsWith("@$u\"6")) {
                        iPos = n2lineCheckpos;
                    }
                }
            }

            //Consider even tab as a space based on setting when searching a space
            iPos = getMoveWordPosBackwardSpace(sTempBrlData,iPos);
        }

        return iPos;
    }

    /***
     * Handle movement when moving to next paragraph occurred.
     *
     * @param brlData Braille data information.
     * @return 3 : in case of moving on to the next block,
     * 2 : in case the cursor was placed at the end and the sound was played.
     */
    public int onMoveWordNextPara(StringBuffer brlData)
    {
        //If it is in multiline mode, go to the next section
        if (this.mEditText.getControlMultiLine())
        {
            // Moved to the next block. An empty buffer speaks nothing and returns 2; otherwise
            // both exits of the scan return 3, so a non-empty buffer always gives 3 and onMoveWord
            // goes on to speak the word at the cursor.
            if (this.mEditText.getEditTextMove().moveNextMEB())
            {
                if (brlData.length() == 0) {
                    this.mEditText.setDisplayCursorPos(0);

                    this.mEditText.getEditTextOutput().onOutputTTSChar("");

                    return 2;
                }
                int iPos = 0;


                while (true) {
                    boolean bStopSpace = false;
                    //Consider even tab as a space based on setting when searching a space
                    if (this.mEditText.getUseTabToSpaceCharacter()) {
                        if (!(brlData.charAt(iPos) == ' ' || brlData.charAt(iPos) == '\t')) {
                            bStopSpace = true;
                        }
                    } else {
                        if (!(brlData.charAt(iPos) == ' ')) {
                            bStopSpace = true;
                        }
                    }

                    if (bStopSpace)
                        return 3;

                    iPos++;

                    if (iPos == brlData.length())
                        return 3;
                }
            }
            else
            {
                // There is no next block, so the display cursor goes to the end of the last
                // wrapped line: the full length when there are no wrapped lines, otherwise the
                // length of the text from the last line's start.
                if (this.mEditText.getLineCount() == 0) {
                    if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                        this.mEditText.setDisplayCursorPos(this.mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().length());
                    } else {
                        this.mEditText.setDisplayCursorPos(this.mEditText.getBrlDataOriginal().length());
                    }
                } else {
                    if (this.mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                        this.mEditText.setDisplayCursorPos(this.mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().substring(this.mEditText.getLineWodWapJapan(this.mEditText.getLineCountJapan() - 1)).length());
                    } else {
                        this.mEditText.setDisplayCursorPos(brlData.substring(this.mEditText.getLineWordWap(this.mEditText.getLineCount() - 1)).length());
                    }
                }

                this.mEditText.setCursor(this.mEditText.getDisplayCursorPos());

                this.mEditText.getEditTextOutput().onOutputTTSChar("");

                return 2;
            }
        }
        else
        {
            // Single-line mode jumps straight to the end of the original data; an empty buffer
            // keeps the display cursor at 0.
            this.mEditText.setCursorPosX(this.mEditText.getBrlDataOriginal().length() );

            if (brlData.length() == 0) {
                this.mEditText.setDisplayCursorPos(0);
            } else {
                this.mEditText.setDisplayCursorPos(this.mEditText.fixedDisplayCursor());
            }
            this.mEditText.setCursor(this.mEditText.getDisplayCursorPos());

            this.mEditText.getEditTextOutput().onOutputTTSChar("");

            return 2;
        }
    }




    /**
     * Returns 1 when the cursor moves to the paragraph start or into the previous block, and 2
     * when it was already at position 0 with nowhere to go. onMoveWord still speaks the word at
     * the cursor in both cases, because only the forward path returns early on 2.
     */
    public int onMoveWordPrevPara()
    {
        //Handle when moving previous sentence
        if (this.mEditText.getCursorPosX() != 0)
        {
            this.mEditText.setCursorPosX(0);
        }
        else if (this.mEditText.getControlMultiLine())
        {
            //If in multi line mode
            if (!this.mEditText.getEditTextMove().movePreviousMEB())
            {
                this.mEditText.setCursorPosX(0);
                this.mEditText.setDisplayCursorPos(0);

                return 2;
            }
        }
        else
        {
            this.mEditText.setCursorPosX(0);
            this.mEditText.setDisplayCursorPos(0);

            return 2;
        }


        return 1;
    }


    /***
     * Move words
     *
     * @param bForward true for forwards, false for backwards
     * @return Returns 2 when the start or end of the paragraph was reached and the sound was played,
     *      otherwise returns 1.
     */
    public int onMoveWord(boolean bForward) {
        // Returns 1 after a normal move, or the value from onMoveWordPrevPara when going back past
        // the start; 2 is returned early only when a forward move hits the end and
        // onMoveWordNextPara has already spoken.
        int iRet = 0;

        iRet = checkDisplayMark(bForward);
        if (iRet == 1) {
            return iRet;
        }

        iRet = 1;

        //Pointer to the current focus
        int iPos = -1;
        StringBuffer brlData = this.mEditText.getBrlData();

        //In case of Japanese, it is assumed that position changes occurred from initial position or changes from letter position to Japanese Braille position
        int iFocusPos = this.mEditText.getEditTextLangJapan().changeBrailleIndexInMoveWord(this.mEditText.getCursorPosX());

        iPos = getMoveWordPos(brlData, bForward, iFocusPos);

        //If word was not found
        if (iPos == -1) {
            if (bForward) {
                if (onMoveWordNextPara(brlData) == 2)
                    return 2;
            } else {
                iRet = onMoveWordPrevPara();
            }
        }
        else {
            if (bForward) {
                if (!this.mEditText.getNewPara()) {
                    //Checking undefined character
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterFirst(brlData.toString(), iPos)) {
                        //Considering special case in which space follows after undefined character
                        this.mEditText.setCursorPosX(this.mEditText.getCursorPosX() + iPos + 5);
                    } else {
                        if (this.mEditText.getEditTextLangJapan().isJapanDefaultInputMode() ) {
                            this.mEditText.setCursorPosX(this.mEditText.getEditTextLangJapan().getLetterIndex(iFocusPos + iPos + 1));
                        } else {
                            // For the KR product, a DEL right after the word-ending space is
                            // skipped too, so the cursor lands on the next character.
                            if (sProductLanguage.equals("KR")) {
                                if (brlData.charAt(this.mEditText.getCursorPosX() + iPos + 1) == '\u007f') {
                                    iPos++;
                                }
                            }
                            this.mEditText.setCursorPosX(this.mEditText.getCursorPosX() + iPos + 1);
                        }
                    }
                } else {
                    // On a new paragraph the offset points at the enter sign itself, so it is
                    // added without the extra one.
                    if (this.mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                        this.mEditText.setCursorPosX(this.mEditText.getEditTextLangJapan().getLetterIndex(iFocusPos + iPos));
                    } else {
                        this.mEditText.setCursorPosX(this.mEditText.getCursorPosX() + iPos);
                    }
                }
            }
            else
            {
                //If not a newpara
                if (!this.mEditText.getNewPara())
                {
                    if (this.mEditText.getEditTextLangKorea().isUndefineCharacterFirst(brlData.toString(), iPos)) {
                        //Consider special case in which space follows after undefined character
                        this.mEditText.setCursorPosX(iPos + 5);
                    }
                    else
                    {  this.mEditText.setCursorPosX(this.mEditText.getEditTextLangJapan().getLetterIndex(iPos + 1));
                    }
                }
            }
        }

        if (this.mEditText.getEditTextMath().getUseMathMode() && this.mEditText.getWordprocessor()) {
            this.mEditText.getEditTextMath().moveMathPos();
        }

        String sWord = this.mEditText.getEditTextWord().getWord(this.mEditText.getCursorPosX());

        this.mEditText.setDisplayCursorPos(this.mEditText.fixedDisplayCursor());

        //If word is only a space followed by a line break, moves again
        if (sWord.equals(" \r\n")) {
            onMoveWord(bForward);
            return iRet;
        }

        if (bForward) {
            //Markers are displayed after characters
            this.mEditText.getEditTextNotePad().checkNotePadMarkInfo();
            if (this.mEditText.getEditTextNotePad().getDisplayMark()) {
                this.mEditText.getEditTextNotePad().setMarkVoiceOutput(true);
            }
        }

        String sChangeWord  = mEditText.getEditTextRead().onReadJapanChar(sWord);
        if (!sChangeWord.equals(sWord)) {
            mEditText.getEditTextOutput().displayAndPlayTTS(sChangeWord,false);
            return iRet;
        }

        // The compressed-mode direction is set only while the word is spoken and is reset to none
        // right after, so later output does not see a stale direction.
        if (bForward)
            this.mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_FORWARD);
        else
            this.mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_BACKWARD);

        if (this.mEditText.getMask() != 19) {
            this.mEditText.getEditTextOutput().onOutputTTSChar(sWord);
        }
        this.mEditText.getEditTextNotePad().setCompressedModeDirection(HanEditTextNotePad.MOVE_MODE.MOVE_NONE);

        return iRet;
    }



}
