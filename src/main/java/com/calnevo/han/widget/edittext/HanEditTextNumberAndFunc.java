/*
 * Handles one braille key press in number-and-function input mode and returns a status code. The
 * zero key, read-only mode, two announce keys and backspace are dealt with first; any other key is
 * mapped to a character, turned into a dash where the language and grade rules say so, and then
 * checked against grade-, language- and braille-code-specific rules, with a rejected key returning
 * 2 or 3. An accepted character gets number signs inserted before it where needed, is written
 * through inputData, moves the cursor and triggers word wrap, and is then voiced according to the
 * keyboard voice option before the block is cleared.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.widget.HanEditText;

public class HanEditTextNumberAndFunc extends HanEditTextInputType{

    public HanEditTextNumberAndFunc(Context context, HanEditText owner)
    {
        super(context, owner);
    }

    public int onBrailleKeyNumberAndFunc(int keyCode)
    {
        // The zero key returns 1 and read-only mode returns 2 before anything else, without going
        // through onBrailleKey_MaskMode_Return.
        if (keyCode == 0x0) return 1;
        if ( mEditText.getReadOnlyMode()) return 2;

        if (keyCode == 0xBC00)	//space + 1234
        {
            mEditText.getEditTextOutput().announceFocusedItem(true);
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        else if (keyCode == 0x7000)
        {
            mEditText.getEditTextOutput().announceFocusedItem(false);
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        else if( keyCode == 0x200 )	//backspace
        {
            int ret = mEditText.getEditTextDel().deletePreviousChar();
            return mEditText.onBrailleKey_MaskMode_Return(ret);
        }
        else
        {
            char ch =  mEditText.getEditTextInput().getInputKeyValue(keyCode);
            if( HanEditTextUtil.isBrailleNumber(ch) )
            {
                // In Danish with the eight-dot option at 1, braille numbers are rejected.
                if( sSystemLanguage.equals("da") )
                {
                    if( mEditText.getEditTextOption().geEightDotModeOption() == 1 ) {
                        return mEditText.onBrailleKey_MaskMode_Return(2);
                    }
                }
            }

            // 숫자및 기호모드에서는 낮은숫자와 . 다음에 다른문장을 입력할때는 블록을 해지해야한다.
            if(     HanEditTextUtil.isLowerNumber(ch)
                    || ch == '-'
                    || ch == '+'
                    || ch == '.'
                    || HanEditTextUtil.isPunctuation(ch)
                    || ch == ' '
                    || ch == '#'
                    || HanEditTextUtil.isBrailleNumber(ch))
            {
                mEditText.clearCheck();
            }

            checkFirstNumber(keyCode);
            boolean bDash = false;

            // Key 0x10400 becomes a dash in English with the US/UEB code or in Korean, in both
            // cases only when the grade is not 2.
            if( sSystemLanguage.equals("en") )
            {
                if(mEditText.isBrailleCodeUSAndUEB())
                    if( keyCode == 0x10400 && mEditText.getGrade() != 2 )
                        bDash = true;
            }
            else if( sSystemLanguage.equals("ko") )
            {
                if( (keyCode == 0x10400) && (mEditText.getGrade() != 2) )
                {
                    bDash = true;
                }
            }

            // Key 0x2000 replaces the earlier decision: it is a dash only when the buffer is not
            // empty and its text translation ends in a digit 0 to 9.
            if( keyCode == 0x2000 )
            {
                if( mEditText.getBrlDataOriginal().length() == 0 )
                {
                    bDash = false;
                }
                else
                {
                    String sReversDataOriginal =  mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));

                    if( (sReversDataOriginal.length() > 0) && ('0' <= sReversDataOriginal.charAt(sReversDataOriginal.length()-1) && '9' >= sReversDataOriginal.charAt(sReversDataOriginal.length()-1)) )
                        bDash = true;
                }
            }
            else
            {
                if( !bDash )
                {
                    if( mEditText.getEditTextInput().getInputKeyValue(keyCode) == '-' )
                        bDash = true;
                }
            }

            if( bDash )
                ch = '-';
            else
                ch = mEditText.getEditTextInput().getInputKeyValue(keyCode);

            // In grade 2 only lower numbers, '-', '+', '.', punctuation and space pass; other
            // punctuation is rejected, and in UEB mode these also fail unless the view input grade
            // is 2.
            if ( mEditText.getGrade() == 2)
            {
                if(HanEditTextUtil.isLowerNumber(ch) || ch == '-' || ch == '+' || ch == '.' || HanEditTextUtil.isPunctuation(ch) || ch == ' ')
                {
                    if(HanEditTextUtil.isPunctuation(ch) && !(ch == '-' || ch == '+' || ch == '.' || ch == ','))
                    {
                        return 2;
                    }
                    else
                    {
                        if (mEditText.isEnglishUEBMode())
                        {
                            if(mEditText.getViewInputGrade() != 2)
                            {
                                return 2;
                            }
                        }
                    }
                }
                else
                {
                    // An unmapped key returns 3 without redrawing; other rejections redraw the
                    // original braille and return 2.
                    if (ch == 0)
                    {
                        return 3;
                    }
                    else
                    {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                        return 2;
                    }
                }
            }
            else if(HanEditTextUtil.isBrailleNumber(ch))
            {
                // 점자 숫자는 그대로 허용한다.
            }
            else
            {
                //- , 탭, 반점까지 허용
                if(ch == '#')
                {
                    // '#' is accepted only at the cursor start, except in Japanese where it passes
                    // anywhere.
                    if(mEditText.getCursorPosX() != 0)
                        if( !sSystemLanguage.equals("ja")) {
                            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                            return 2;
                        }
                }
                else if(ch == '-')
                {
                    // '-' 는 그대로 허용한다.
                }
                else if(HanEditTextUtil.isPunctuation(ch) || ch == '+' || ch == '.' || ch == ' ')
                {
                    // 한국어는 기호를 허용하지 않는다.
                    if( sSystemLanguage.equals("ko"))
                    {
                        return 2;
                    }
                    // In grades 0 and 1 with braille code value 1, symbols are rejected but a
                    // space still passes.
                    if( mEditText.getGrade() == 1 || mEditText.getGrade() == 0)
                    {
                        // 공백은 체크하지 않는다
                        if( mEditText.getBrailleCodeValue() == 1 && ch != ' ')
                        {
                            return 2;
                        }
                    }
                }
                else if(ch == '4')
                {
                    if( mEditText.getGrade() == 1 || mEditText.getGrade() == 0)
                    {
                        if( mEditText.getBrailleCodeValue() == 0 )
                        {
                            //0청록이면 MB와 EXC중 MB만 체크하면 된다
                        }
                    }
                }
                else if(ch == '1')
                {
                    // 일본어는 1이 첫글자로 올수 없다
                    if( sSystemLanguage.equals("ja")) {
                        if( mEditText.getBrlDataOriginal().length() == 0 )
                        {
                            return 2;
                        }
                    }
                    else if( mEditText.getBrailleCodeValue() != 0
                            || (mEditText.getGrade() != 1 && mEditText.getGrade() != 0))
                    {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                        return 2;
                    }
                }
                else if(ch== '"')
                {
                    // '"' passes only with braille code value 1 in grade 0 or 1.
                    if( mEditText.getBrailleCodeValue() != 1
                            || (mEditText.getGrade() != 1 && mEditText.getGrade() != 0))
                    {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                        return 2;
                    }
                }
                else
                {
                    if (ch == 0x0)
                    {
                        return 3;
                    }
                    else
                    {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                        return 2;
                    }
                }
            }


            // Outside grade 2 a braille number gets a number sign before it at the line's start or
            // after a space, and one more in UEB mode when the buffer ends in '-', so up to two
            // signs can be added for one key, each moving both cursors by one.
            if ( mEditText.getGrade() != 2)
            {
                if( HanEditTextUtil.isBrailleNumber(ch) )
                {
                    if( mEditText.getCursorPosX() == 0)
                    {
                        String sBrlNumber = String.valueOf(getNumberSign());
                        mEditText.insertBufferData(sBrlNumber);
                        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
                    }
                    else
                    {
                        //수표 앞에서 나래기호 삽입
                        if( mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1)  == ' ') //스페이스 뒤인 경우
                        {
                            String sBrlNumber = String.valueOf(getNumberSign());
                            mEditText.insertBufferData(sBrlNumber);
                            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
                        }
                        // This check reads the last character of the whole buffer, after any
                        // insertion just made.
                        if( mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1) == '-'
                                && mEditText.isEnglishUEBMode())
                        {
                            String sBrlNumber = String.valueOf(getNumberSign());
                            mEditText.insertBufferData(sBrlNumber);
                            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
                        }
                    }

                    if(sSystemLanguage.equals("ko"))
                        ch = (char) (ch + 0x5F);
                }
            }

            //한국어는 입력시작되는 기호숫자에 대한 처리를 하지 않는다.
            if( sSystemLanguage.equals("ko"))
            {
                if( mEditText.getBrlDataOriginal().length() > 0 )
                {
                    // Korean drops a leading '#' before each input, moving the cursor back one (not
                    // below 0) and the display cursor to 0.
                    if (mEditText.getBrlDataOriginal().charAt(0) == '#')
                    {
                        mEditText.getBrlDataOriginal().deleteCharAt(0);
                        if (mEditText.getCursorPosX() > 0)
                            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                        mEditText.setDisplayCursorPos(0);
                    }
                }
            }

            // Insertion comes before the cursor moves and word wrap runs, so wrap sees the new
            // character.
            mEditText.getEditTextInput().inputData(ch);//입력된 글자를 화면에 반영한다

            // A dash keeps its value so it is voiced as a dash, even when the key maps to
            // something else.
            if( ch != '-' )
                ch = mEditText.getEditTextInput().getInputKeyValue(keyCode);
            mEditText.setCursorPosX( mEditText.getCursorPosX() + 1 );
            mEditText.onWordWrap();

            String sTTS;
            // Speech remapping applies only to grades 0 and 1; grade 2 speaks the key's character
            // as is.
            if( mEditText.getGrade() == 1 || mEditText.getGrade() == 0)
            {
                // 미국 점자는 '4' 를 '.', '1' 을 ',' 로 읽는다
                if( mEditText.isBrailleCodeUSAndUEB() )
                {
                    if( ch == '4') ch = '.';
                    if( ch == '1') ch = ',';
                }
                // 일본어는 '1' 을 '.' 로 읽는다
                if( sSystemLanguage.equals("ja")  )
                {
                    if( ch == '1') ch = '.';
                }

                //컴퓨터 버퍼에 쌓여있는 Braill 숫자를 문자열로 치환한다.
                if (HanEditTextUtil.isBrailleNumber(ch))
                {
                    // Speaks the last character of the text translation of the braille before the
                    // cursor, so a number sequence is read as its text value; with an empty
                    // translation or cursor 0 the digit from charToNum is spoken instead.
                    if (mEditText.getCursorPosX() > 0) {
                        String sReversData = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()));

                        if (sReversData.isEmpty() || sReversData == null)
                            sTTS = String.valueOf(HanEditTextUtil.charToNum(ch));
                        else
                            sTTS = sReversData.substring(sReversData.length() - 1);
                    }
                    else {
                        sTTS = String.valueOf(HanEditTextUtil.charToNum(ch));
                    }
                }
                else
                    sTTS = String.valueOf(ch);
            }
            else
            {
                sTTS = String.valueOf(ch);
            }

            // Dash and period are spoken through string resources rather than as raw symbols.
            if( sTTS.equals("-") )
                sTTS = mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_DASH);
            else if(sTTS.equals("."))
                sTTS = mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_PERIOD);

            // 키보드 음성 출력 옵션에 따라 입력된 글자를 읽는다
            if (mEditText.getEditTextOption().isKeyBoardVoiceCharacterAndWord()) {
                // With keyboard voice on, '#' is silent in Japanese and read as the number-sign
                // label in Korean; with voice off an empty string is passed, so nothing is spoken.
                if (sSystemLanguage.equals("ja") && sTTS.equals("#")){
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                }
                else if( sSystemLanguage.equals("ko") && sTTS.equals("#")){
                    mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
                }
                else{
                    mEditText.getEditTextOutput().onOutputTTSChar(sTTS);
                }
            }
            else{
                mEditText.getEditTextOutput().onOutputTTSChar("");
            }

            mEditText.onBlockClear();
        }

        // Every accepted key, and the two announce keys and backspace, end through
        // onBrailleKey_MaskMode_Return.
        return mEditText.onBrailleKey_MaskMode_Return(1);

    }
}
