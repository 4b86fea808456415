package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.edittext.move.HanEditTextMoveChar;
import com.calnevo.han.widget.edittext.move.HanEditTextMoveWord;

import java.util.ArrayList;

public class HanEditTextMove extends HanEditTextInputType {
    private final static String TAG = "HanEditTextMove";
    private final static PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    private HanEditTextMoveWord mMoveWord;
    private HanEditTextMoveChar mMoveChar;
    private boolean mbDaisyMode = false;

    public HanEditTextMove(Context context, HanEditText edit) {
        super(context, edit);

        mMoveWord = new HanEditTextMoveWord(context, edit);
        mMoveChar = new HanEditTextMoveChar(context, edit);
    }


    public boolean isEnterSign(char enterSign) {
        return enterSign == '\n' || enterSign == '\u000c' || enterSign == '\u000b';
    }

    public boolean isEndParaSing(char cBraille) {
        return cBraille == '\f' || cBraille == '\u000b';
    }

    public boolean isEnterSign(String enterSign) {
        return enterSign.equals("\n") || enterSign.equals("\u000c") || enterSign.equals("\u000b");
    }

    public boolean isSpecialCharacter(char inputChar) {
        return inputChar == '\u0009' || inputChar == '\u000c' || inputChar == '\u000b';
    }

    public String removeSpecialCharacter(String sBrailleData) {
        return sBrailleData.replace("\f", " ").replace("\u000b", " ").replace("\t", " ");
    }

    /**
     * 지정한 라인으로 이동하여 해당 라인의 첫 워드랩 라인을 출력한다.
     *
     * @param nCurrentPosY 이동할 라인
     */
    protected void displayDoubleEnterPos(int nCurrentPosY) {
        //Y 포지션 잡아주기 라인 설정
        mEditText.setCursorPosY(nCurrentPosY);
        //버퍼에서 해당 라인의 값을 얻어와서 점자 데이터를 만든다.
        mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
        //에디트 텍스트 센텐스에 파싱을 하고
        mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
        //현재의 커서 포지션을 0으로 잡아주고
        mEditText.setCursorPosX(0);
        //디스플레이의 커서 포지션도 0.
        mEditText.setDisplayCursorPos(0);
        //워드랩시킨다.
        mEditText.onWordWrap();
        int iLine = mEditText.onGetLineOffset( mEditText.getCursorPosX());
        String sLine = mEditText.getWordWrapLineText(iLine);
        sLine = mEditText.getEditTextTranslate().brlToStr(sLine);
        mEditText.getEditTextOutput().onOutputTTSChar(sLine);
    }

    /**
     * ex) (이전 라인)
     * (라인단액)
     * (현재  라인)
     * (라인단액)
     * (라인단액) <- 타겟커서
     */
    public int onMoveThreeEnterPrev() {
        //동기화 작업을 해준다.
        mEditText.updateTextBuffer();
        //현재 라인
        int  nCurrentPosY = mEditText.getCurrSentenceLine();
        //라인 사이즈가 1보다 크고 현재 라인이 첫 라인이 아닐 때
        if (mEditText.getLineSize() > 1
                 && mEditText.getCurrSentenceLine() != 0) {
             while (true) {
                 boolean bEmpty = false;
                 //현재 라인에서 글머리 기호, 엔터, 탭, 스페이스를 모두 제거하고 비었는지 여부를 체크한다.
                 if (mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "").replace("\n", "").replace("\t", "").replace(" ", "").isEmpty()) {
                     bEmpty = true;
                 }
                 //현재 라인의 빈 라인 여부를 저장한다.
                 boolean bSaveEmpty =bEmpty;
                 boolean bFindNext = true;
                 int iCnt = 0;

                 while( true )
                 {
                     //첫 라인에 도달하면 빈 라인/텍스트 라인 전환 횟수로 이동 가능 여부를 정한다.
                     if( nCurrentPosY == 0 )
                     {
                         if( bSaveEmpty )
                         {
                             if( iCnt != 1 )
                             {
                                 bFindNext = false;
                             }
                         }
                         else
                         {
                             if( iCnt != 2 )
                             {
                                 bFindNext = false;
                             }
                         }
                         break;
                     }
                     //이전 라인으로 이동한다.
                     nCurrentPosY--;
                     String sCurrentText = mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "");

                     //빈 라인과 텍스트 라인이 바뀔 때마다 iCnt를 센다.
                     if (bEmpty) {
                         if( !TextUtils.isEmpty(sCurrentText) && !TextUtils.isEmpty(sCurrentText.replace(" ", "").replace("\n", "").replace("\t", "")))
                         {
                             bEmpty = false ;
                             iCnt++;
                         }

                     } else {
                         if( TextUtils.isEmpty(sCurrentText)
                                 || TextUtils.isEmpty(sCurrentText.replace(" ", "").replace("\n", "").replace("\t", "")) )
                         {
                             bEmpty =  true ;
                             iCnt++;
                             if( bSaveEmpty )
                             {
                                 if( iCnt == 2 )
                                 {
                                     //빈 라인의 다음 라인으로 되돌린다.
                                     nCurrentPosY = nCurrentPosY+1;
                                     break ;
                                 }
                             }
                             else
                             {
                                 if( iCnt == 3 )
                                 {
                                     //빈 라인의 다음 라인으로 되돌린다.
                                     nCurrentPosY = nCurrentPosY+1;
                                     break;
                                 }
                             }
                         }
                     }

                 }
                 if( !bFindNext ) {
                     return 2 ;
                 }
                 //찾은 위치의 두 줄 위가 빈 라인이면 그 위치로 이동한다.
                 if (nCurrentPosY >= 3) {
                     nCurrentPosY--;
                     nCurrentPosY--;
                     if (!mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "").replace(" ", "").replace("\n", "").replace("\t", "").isEmpty()) {
                         nCurrentPosY++;
                         nCurrentPosY++;
                     } else {
                         displayDoubleEnterPos(nCurrentPosY);
                         return 1;
                     }
                 }
             }
        }
        //이동할 수 없는 경우
        return 2;
    }

    /**
     *  ex) (현재 라인단액)+(라인단액)+ 라인단액 + (타켓커서)+(라인단액)+라인단액
     */
    public int onMoveThreeEnterNext() {
        //현재 라인
        int bReturn = 1 ;
        int  nCurrentPosY = mEditText.getCurrSentenceLine();

        if( mEditText.getLineSize()-1 != nCurrentPosY && mEditText.getLineSize() != 0 ) {
            mEditText.updateTextBuffer();
            while( true )
            {
                boolean bEmpty = false ;
                if(  mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "").replace( " " , "" ).replace( "\n" , "" ).replace("\t", "").isEmpty() )
                {
                    bEmpty = true ;
                }

                boolean bFindNext = false ;

                while( true)
                {
                    if( nCurrentPosY >= mEditText.getLineSize()-1 ) break ;
                    nCurrentPosY++ ;
                    String sCurrent = mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "");
                    if( !bEmpty )
                    {
                        if( sCurrent.replace( " " , "" ).replace( "\n" , "" ).replace("\t", "").isEmpty() )
                        {
                            bEmpty = true ;
                        }
                    }
                    else
                    {
                        if( !sCurrent.replace( " " , "" ).replace( "\n" , "" ).replace("\t", "").isEmpty() )
                        {
                            bFindNext = true ;
                            break ;
                        }
                    }
                    if( nCurrentPosY >= mEditText.getLineSize()-1 ) break ;
                }
                if( !bFindNext ) return 2 ;
                if (nCurrentPosY >= 3)
                {
                    nCurrentPosY--;
                    nCurrentPosY--;
                    if( !mEditText.getLineText(nCurrentPosY).toString().replace("\u2022", "").replace( " " , "" ).replace( "\n" , "" ).replace("\t", "").isEmpty() )
                    {
                        nCurrentPosY++;
                        nCurrentPosY++;
                    }
                    else
                    {
                        displayDoubleEnterPos(nCurrentPosY);
                        return bReturn ;
                    }
                }
            }
        }
        return 2;
    }

    /**
     * ex)
     *   text
     *   empty
     *   empty <- 타켓커서
     *   text <- 현재 커서위치
     *   text
     */

    public int onMoveDoubleEnterPrev() {
        //현재 라인
        int bReturn = 1 ;
        int  nCurrentPosY = mEditText.getCurrSentenceLine();
        //라인 사이즈가 1보다 크고 현재 라인이 첫 라인이 아닐 때
        if( mEditText.getLineSize() > 1 && mEditText.getCurrSentenceLine() != 0 )
        {
            boolean bEmpty = false ;
            mEditText.updateTextBuffer();
            //현재 라인이 모두 공백인지를 체크한다.
            if( mEditText.getLineText(mEditText.getCurrSentenceLine()).toString().replace("\u2022", "").replace( "\n" , "" ).replace( " " , "" ).replace("\t", "").isEmpty() )
            {
                bEmpty = true ;
            }

            //현재 라인이 텍스트일 때와 빈 라인일 때를 구분 처리하기 위해 저장한다.
            boolean bSaveEmpty =bEmpty;
            boolean bFindNext = true;
            int iCnt = 0;
            while( true )
            {
                //현재 라인이 0 이면
                if( nCurrentPosY == 0 )
                {
                    if( bSaveEmpty )
                    {
                        if( iCnt != 1 )
                        {
                            bFindNext = false;
                        }
                    }
                    else
                    {
                        if( iCnt != 2 )
                        {
                            if( iCnt != 1 )
                                bFindNext = false ;
                        }
                        else
                        {
                            //버퍼에서 선택한 라인 텍스트를 얻어온다.
                            String sCurrentText = mEditText.getLineText(nCurrentPosY).toString();
                            //글머리 기호 제거
                            sCurrentText = sCurrentText.replace("\u2022", "");

                            if( bEmpty )
                            {
                                if( TextUtils.isEmpty(sCurrentText) || TextUtils.isEmpty(sCurrentText.replace(" ", "").replace("\n", "").replace("\t", "")))
                                {
                                    nCurrentPosY++;
                                }
                            }
                        }

                    }
                    break ;
                }

                nCurrentPosY--;
                String sCurrentText = mEditText.getLineText(nCurrentPosY).toString();
                //글머리 기호 제거
                sCurrentText = sCurrentText.replace("\u2022", "");

                if( bEmpty )
                {
                    if( !TextUtils.isEmpty(sCurrentText) && !TextUtils.isEmpty(sCurrentText.replace(" ", "").replace("\n", "").replace("\t", "")) )
                    {
                        bEmpty = false;
                        iCnt++ ;
                    }
                }
                else
                {
                    if( TextUtils.isEmpty(sCurrentText) || TextUtils.isEmpty(sCurrentText.replace(" ", "").replace("\n", "").replace("\t", "")))
                    {
                        bEmpty =  true ;
                        iCnt++;

                        if( bSaveEmpty )
                        {
                            if( iCnt == 2 )
                            {
                                nCurrentPosY = nCurrentPosY+1;
                                break ;
                            }
                        }
                        else
                        {
                            if( iCnt == 3 )
                            {
                                nCurrentPosY = nCurrentPosY+1;
                                break;
                            }
                        }
                    }
                }
            }
            if( !bFindNext ) return 2 ;
            displayDoubleEnterPos(nCurrentPosY);
        }
        else
        {
            //더 이상 이동할 라인이 없을 때,
            return 2 ;
        }
        return bReturn ;
    }

    /**
     * 빈 라인 다음에 오는 텍스트 라인으로 이동한다.
     */
    public int onMoveDoubleEnterNext()
    {
        int bReturn = 1 ;
        int  nCurrentPosY = mEditText.getCurrSentenceLine();
        if( mEditText.getLineSize()-1 != nCurrentPosY && mEditText.getLineSize() != 0 ) {

            mEditText.updateTextBuffer();
            String sPara = mEditText.getLineText(mEditText.getCurrSentenceLine()).toString().replace("\u2022", "");
            boolean bEmpty = false;

            if( sPara.replace("\n", "").replace( " " , "" ).replace("\t", "").isEmpty() )
            {
                bEmpty = true ;
            }

            boolean bFindNext = false ;

            while( true )
            {
                nCurrentPosY++ ;

                if(mEditText.getLineSize() == nCurrentPosY || mEditText.getLineSize() == 0 )
                {
                    return 2 ;
                }

                String sCurrent = mEditText.getLineText(nCurrentPosY).toString();
                sCurrent = sCurrent.replace("\u2022" ,"");

                if( !bEmpty )
                {
                    if( sCurrent.trim().isEmpty() )
                    {
                        bEmpty = true ;
                    }
                }
                else
                {
                    if( !sCurrent.trim().isEmpty() )
                    {
                        bFindNext = true;
                        break ;
                    }
                }

                if( mEditText.getLineSize()-1==nCurrentPosY )
                {
                    break ;
                }
            }

            if( !bFindNext ) return 2;
            displayDoubleEnterPos(nCurrentPosY);
        }
        else
        {
            return 2 ;
        }
        return bReturn ;
    }

    public int onMoveSentence(boolean bFoward) {
        LOGGER.d("onMoveSentence");
        //프랑스어 컴퓨터 점자, 일본어인 경우에는 Translate 하지 않고 문장을 파싱한다.
        if (mEditText.getEditTextLangFrance().isFranceComputerBraille() || mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            mEditText.getEditTextSentence().parsingSentence(mEditText.getBrlDataOriginal().toString());
        } else {
            mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
        }

        mEditText.getEditTextSentence().checkCurrentSentencePos();
        if(bFoward)
        {
            // 다음 문장일 경우 Index 1을 더해 준 후 해당 index의 문장을 가져온다.
            mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getCurrSentenceIdx() + 1);

            // 모든 문장을 이동한 경우
            if (mEditText.getEditTextSentence().getCurrSentenceIdx()  >= mEditText.getEditTextSentence().getSentenceSize()) {
                //이동 할 수 있는 문단이 있는경우 문단 이동 (Edit만 적용)
                if (mEditText.getControlMultiLine() &&
                        mEditText.getCurrSentenceLine()+1 < mEditText.getLineSize()) {
                    mEditText.setClearModeValue(false);
                    if (moveNextMEB()) {
                        mEditText.getEditTextOutput().outputSentence(true);
                        return 1;
                    } else {
                        return onMoveParagraph(true, true);
                    }
                } else {
                    //문장이동을 모두 끝낸 경우 Index를 마지막 문장 위치로 수정하고 TTS출력
                    mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getCurrSentenceIdx() -1);
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                    return 2;
                }
            }
        } else
            {
            //이전 문장일 경우 index를 1개 감소 시키며 해당 문장을 불러옴
            mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getCurrSentenceIdx() -1);

            if (mEditText.getEditTextSentence().getCurrSentenceIdx() < 0) {
                if (!mEditText.getControlMultiLine()) {
                    mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getCurrSentenceIdx() +1);
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                    return 2;
                }

                if (mEditText.getCurrSentenceLine() -1 < 0) {
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                    return 2;
                }

                mEditText.setClearModeValue(false);
                //문단 이동
                onMoveParagraph(false, false);
                //현재 문단의 마지막 문장으로 이동
                mEditText.getEditTextSentence().checkCurrentSentencePos();

                mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getSentenceSize() -1);
                if (mEditText.getEditTextSentence().getCurrSentenceIdx() < 0) {
                    mEditText.getEditTextSentence().setSentenceValue(0);
                }

                if(mEditText.getEditTextSentence().getSentenceSize() == 0 ) {
                    mEditText.getEditTextRead().onReadLine();
                    return 1;
                }

            }

        }

        boolean ret = mEditText.getEditTextSentence().setSentence(mEditText.getEditTextSentence().getCurrSentenceIdx());
        if(!ret) {
            return onMoveSentence(bFoward);
        }
        return 1;
    }

    /**
     * 문단이동
     *
     * @param bForward
     */
    public int onMoveParagraph(boolean bForward, boolean bTTS) {
        if (mEditText.onGetLineOffset(mEditText.getCursorPosX()) == -1 && (mEditText.getMask() == 5 || mEditText.getMask() == 6 || mEditText.getMask() == 22)) {
            return 2;
        }
        String str = "";
        if (bForward) {
            if (!moveNextMEB()) {
                mEditText.setCursor(mEditText.getDisplayCursorPos());
                return 2;
            }
            str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
        }
        else
        {
            if(!movePreviousMEB())
            {
                return 2;
            }
            str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
        }

        mEditText.setCursorPosX(0);
        mEditText.setDisplayCursorPos(0);

        if(str.isEmpty())
        {
            if(mEditText.getEditTextOption().getSkipEmptyLine() == 1)
                return onMoveParagraph(bForward, bTTS);
            mEditText.setDisplayCursorPos(0);
            if(mEditText.getBrlDataOriginal().length() == 0 && mEditText.getLineSize() == 1)
            {
                mEditText.getEditTextOutput().onOutputTTSChar("");
                return 2;
            }

            if (bTTS) {
                str = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);
            }
        }
        else
        {
            if(str.equals("\n"))
            {
                if (mEditText.getEditTextOption().getSkipEmptyLine() == 1)
                {
                    return onMoveParagraph(bForward, bTTS);
                }
                mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
            }
            else
            {
                mEditText.setDisplayCursorPos(0);
            }
        }

        if (bTTS == false) {
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }
        else {
            mEditText.getEditTextOutput().onOutputTTSChar(str);
        }
        return 1;
    }

    public int onMoveLine(boolean bFoward, boolean bTTS) {
        return onMoveLine(bFoward,bTTS,false);
    }

    public int onMoveLine( boolean bFoward , boolean bTTS, boolean bScroll )
    {

        String str = "";
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());

        if( iLine == -1 && ( mEditText.getMask() == 5
                || mEditText.getMask() == 6 || mEditText.getMask() == 22))
        {
            return 2;
        }

        if(bFoward)
        {
            boolean bMoveNextLine = true ;
            if( bScroll )
            {
                if( mEditText.getCellCountProduct() < mEditText.getCellCount() )
                {
                    HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);

                    if( pData.getLineCount() > 1 )
                    {
                        if( pData.getCurrentLine() + 1 < pData.getLineCount() )
                        {
                            ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();
                            mEditText.setCursorPosX(mEditText.getLineWordWap(iLine) + mTempOffset.get(pData.getCurrentLine() + 1));
                            bMoveNextLine = false;
                        }
                    }
                }
            }

            if( bMoveNextLine )
            {
                //마지막 라인인 경우
                if(iLine + 1 == mEditText.getLineCount())
                {
                    if(!mEditText.getControlMultiLine())
                    {
                        mEditText.getEditTextOutput().onOutputTTSChar("");
                        return 2;
                    }

                    //문단 이동.
                    if(!moveNextMEB())
                    {
                        mEditText.setCursor(mEditText.getDisplayCursorPos());
                        mEditText.getEditTextOutput().onOutputTTSChar("");
                        return 2;
                    }
                    if( mEditText.getLineCount() > 1 )
                        str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0, mEditText.getLineWordWap(1)));
                    else
                        str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
                }
                else
                {
                    //다음 워드랩 라인으로 이동 -> cursor position 지정.
                    mEditText.setCursorPosX(mEditText.getLineWordWap(iLine + 1));
                    if (mEditText.getEditTextWord().isCurrentEndPositionAfterEnter()) {
                        mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                    }

                    mEditText.setDisplayCursorPos(0);
                    String sData = mEditText.getWordWrapLineText(iLine + 1, true);

                    if( mEditText.getMathMode() )
                    {
                        str = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), mEditText.getCursorPosX() +sData.length());
                    }
                    else
                    {
                        if(mEditText.getEditTextLangArabic().isArabicFunction())
                        {
                            str = mEditText.getEditTextLangArabic().getArabicLineData(sData);
                        }
                        else if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
                        {
                            str = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine + 1);
                        }
                        else
                        {
                            str = mEditText.getEditTextTranslate().brlToStr(sData);
                        }
                    }
                }
            }
            else
            {
                mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor() );
                String sData = mEditText.getWordWrapLineText( iLine, true);

                if( mEditText.getMathMode() )
                {
                    str = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), mEditText.getCursorPosX() +sData.length());
                }
                else
                {
                    str = mEditText.getEditTextTranslate().brlToStr(sData);
                }
            }
        }
        else
        {
            if(iLine <= 0)
            {
                if(mEditText.getControlMultiLine())
                {
                    if(!movePreviousMEB())
                        return 2;
                    if(mEditText.getLineCount() == 0)
                    {
                        str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
                    }
                    else
                    {
                        mEditText.setCursorPosX(mEditText.getLineWordWap(mEditText.getLineCount() -1));
                        if (mEditText.getEditTextWord().isCurrentEndPositionAfterEnter()) {
                            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
                        }

                        mEditText.setDisplayCursorPos(0);
                        str = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()));
                    }
                }
                else
                {

                    boolean bError = true ;

                    if( bScroll )
                    {
                        if (mEditText.getCellCountProduct() < mEditText.getCellCount()) {
                            //워드랩 위치 정보를 얻는다.
                            HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);

                            if (pData.getCurrentLine() != 0 ) {
                                bError = false ;
                                mEditText.setCursorPosX(pData.getStartGetPos());
                                String sData = mEditText.getBrlDataOriginal().substring(pData.getStartGetPos(), pData.getEndGetPos());

                                if (mEditText.getMathMode()) {
                                    str = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), mEditText.getCursorPosX() + sData.length());
                                } else {
                                    str = mEditText.getEditTextTranslate().brlToStr(sData);
                                }
                            }
                        }
                    }

                    if( bError && mEditText.getBrlDataOriginal().length() == mEditText.getCellCount() && mEditText.getCursorPosX() >= mEditText.getBrlDataOriginal().length() )
                    {
                        mEditText.setCursorPosX(0);
                        bError = false ;
                    }

                    if(bError)
                    {
                        mEditText.getEditTextOutput().onOutputTTSChar("");
                        return 2;
                    }

                }
            }
            else
            {
                boolean  bMoveLine = true ;

                int nStartGetPos = mEditText.getLineWordWap(iLine -1);
                int nEndGetPos = mEditText.getLineWordWap(iLine);

                if( bScroll )
                {
                    if( mEditText.getCellCountProduct() < mEditText.getCellCount() )
                    {
                        HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);
                        if (pData.getCurrentLine() != 0) {
                            bMoveLine = false;
                            nStartGetPos = pData.getStartGetPos();
                            nEndGetPos = pData.getEndGetPos();
                            mEditText.setCursorPosX(nStartGetPos);
                        }
                    }
                }

                if( bMoveLine )
                {
                    mEditText.setCursorPosX(mEditText.getLineWordWap(iLine -1));
                    mEditText.setDisplayCursorPos(0);
                }

                String sData = "" ;
                if( mEditText.getBrlDataOriginal().length() > nEndGetPos )
                {
                    sData = mEditText.getBrlDataOriginal().substring(nStartGetPos, nEndGetPos);
                }

                if( bScroll )
                {
                    if (bMoveLine) {
                        if (mEditText.getCellCountProduct() < mEditText.getCellCount()) {
                            int nFirstPos = nStartGetPos;
                            HimsCommonFunc.onWordWrap(sData, mEditText.getCellCountProduct(), mContext);

                            mEditText.getBrailleTranslate().setCellCount(mEditText.getCellCount());
                            ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();
                            if (mTempOffset.size() > 1) {
                                mEditText.setCursorPosX(mTempOffset.get(mTempOffset.size() - 1) + nFirstPos);
                                sData =mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), nEndGetPos);
                            }
                        }
                    }
                }

                if( mEditText.getMathMode() )
                {
                	str = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX(), mEditText.getCursorPosX() +sData.length());
                }
                else
                {
                    if(mEditText.getEditTextLangArabic().isArabicFunction())
                    {
                        str = mEditText.getEditTextLangArabic().getArabicLineData(sData);
                    }
                    else
                    {
                        str = mEditText.getEditTextTranslate().brlToStr(sData);
                    }
                }
            }
        }

        if(str.isEmpty())
        {
            if(mEditText.getEditTextOption().getSkipEmptyLine() == 1)
                return onMoveLine(bFoward, bTTS);
            mEditText.setCursorPosX(0);
            mEditText.setDisplayCursorPos(0);

            mEditText.getEditTextNotePad().checkNotePadMarkInfo();

            if(mEditText.getBrlDataOriginal().length() == 0 && mEditText.getLineSize() == 1)
            {
                mEditText.getEditTextOutput().onOutputTTSChar("");
                return 2;
            }

            if( bTTS )
            {
                mEditText.getEditTextOutput().onOutputTTSChar(mContext.getString(R.string.COMMON_EDIT_NULL_LINE));
            }
            else
            {
                mEditText.getEditTextOutput().onOutputTTSChar("", true, true, true);
            }
        }
        else
        {
            if(str.equals("\n"))
            {
                if (mEditText.getEditTextOption().getSkipEmptyLine() == 1)
                {
                    return onMoveLine(bFoward, bTTS);
                }

                mEditText.getEditTextNotePad().checkNotePadMarkInfo();
                mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor() );

                if( bTTS )
                {
                    mEditText.getEditTextOutput().onOutputTTSChar(str, true, false);
                }
                else
                {
                    mEditText.getEditTextOutput().onOutputTTSChar("", true, false, true);
                }
            }
            else
            {

                mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor() );
                mEditText.getEditTextNotePad().checkNotePadMarkInfo();

                mEditText.getEditTextWord().setOutputTTSCallByLine(true);

                if( bTTS )
                {
                    if(mEditText.getLyricMode())
                    {
                        mEditText.getEditTextOutput().onOutputTTSChar(str);
                    }
                    else
                    {
                        if(mEditText.getControlMultiLine())
                        {
                            mEditText.getEditTextOutput().onOutputTTSChar(str);
                        }
                        else
                        {
                            int nSaveCursor = mEditText.getDisplayCursorPos();
                            if(bScroll)
                            {
                                mEditText.setDisplayCursorPos(-1);
                            }
                            mEditText.getEditTextOutput().onOutputTTSChar(str);
                            mEditText.setDisplayCursorPos(nSaveCursor);
                        }
                    }

                }
                else
                {
                    mEditText.getEditTextLangFrance().setScrollForFrench( bScroll );

                    int nSaveCursor = mEditText.getDisplayCursorPos();
                    if(bScroll)
                    {
                        mEditText.setDisplayCursorPos(-1);
                    }
                    mEditText.getEditTextOutput().onOutputTTSChar("", true, true, true);

                    mEditText.setDisplayCursorPos(nSaveCursor);
                }
                mEditText.getEditTextWord().setOutputTTSCallByLine(false);
            }
        }
        return 1;
    }

    /**
     * 라인 첫번째 커서의 위치로
     */
    public int onMoveLineTop() {
        int nPrevFocus = mEditText.getCursorPosX();
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());

        if(iLine == -1)
        {
            return 2;
        }

        if(iLine == 0 && mEditText.getLineCount() == 0)
        {
            return 2;
        }

        mEditText.setCursorPosX(mEditText.getLineWordWap(iLine));
        mEditText.setDisplayCursorPos(0);
        if( mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor())
        {
            mEditText.getEditTextMath().moveMathPos();
            mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor());
        }
        else
        {
            mEditText.fixedDisplayCursor();
        }

        mEditText.getEditTextNotePad().checkNotePadMarkInfo();
        if( nPrevFocus == mEditText.getCursorPosX() ) {
            return 2;
        }

        if(mEditText.getMask() == 19)
        {
            mEditText.setCursor(mEditText.getDisplayCursorPos());
        }
        else
        {
            String sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX());
            mEditText.getEditTextOutput().onOutputTTSChar( sWord );
        }
        return 1;
    }

    /**
     * 라인 끝 커서의 위치로
     *
     * @param bOutput
     */
    public int onMoveLineBottom(boolean bOutput) {
        return onMoveLineBottom(bOutput, true);
    }
    public int onMoveLineBottom( boolean bOutput, boolean bOutputBeep ){
        int iLine;

        if(mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length())
            return 2;

        iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        int nPrevFocus = mEditText.getCursorPosX();

        if(iLine +1 == mEditText.getLineCount())
        {
            // Move at Last Char.
            mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
            if (mEditText.getCursorPosX() != 0 && isEnterSign(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX() - 1))) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }
            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        }
        else if(mEditText.getCursorPosX() != mEditText.getLineWordWap(iLine + 1) - 1)
        {
            //라인 이동
            mEditText.setCursorPosX(mEditText.getLineWordWap(iLine +1) -1);

            int nSavePos = mEditText.getLineWordWap(iLine);
            int nFirstCount = mEditText.getCursorPosX();

            if(mEditText.getBrlDataOriginal().charAt(nFirstCount) != ' ')
            {
                if (nSavePos != nFirstCount) {
                    if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                        mEditText.setCursorPosX(nFirstCount);
                    } else {
                        mEditText.setCursorPosX(nFirstCount + 1);
                    }
                }
            }

            if (mEditText.getEditTextWord().isCurrentEndPositionAfterEnter()) {
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }

            mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        }
        else
        {
            if( bOutput && bOutputBeep )
            {
                bOutput = false;
                if( mEditText.getBeepMode() )
                {
                    HanBeep.playBeep(mContext, 1);
                }
            }
        }
        if( nPrevFocus == mEditText.getCursorPosX() && bOutputBeep){
            return 2;
        }

        if (mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()
                || (
                mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length() -1
                        && ( 0 < mEditText.getBrlDataOriginal().length() )
                        && ( mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1) == '\n')
        ) ) {
            mEditText.getEditTextInput().setBottom(true);
        }

        if( bOutput )
        {
            mEditText.getEditTextNotePad().checkNotePadMarkInfo();
            String sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX());
            mEditText.getEditTextOutput().onOutputTTSCharDisplayCursor( sWord );
        }
        return 1;
    }

    /**
     * 이전 단락 이동 (문단 이동)
     */
    public boolean movePreviousMEB() {
        mEditText.updateTextBuffer();
        mEditText.setCursorPosY(mEditText.getCurrSentenceLine() - 1);

        if (mEditText.getCurrSentenceLine() == -1) {
            mEditText.setCursorPosY(0);
            return false;
        }

        mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);

        //일본어가 아닐때만 brlToStr 변환 후 문장 처리
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            mEditText.getEditTextSentence().parsingSentence(mEditText.getBrlDataOriginal().toString());
        } else {
            mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
        }

        if(mEditText.getEditTextOption().getSkipEmptyLine() == 1 &&
                (
                        mEditText.getBrlDataOriginal().toString().isEmpty() ||
                                mEditText.getBrlDataOriginal().toString().equals("\n")
                ) )
        {
            return movePreviousMEB();
        }

        mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length() -1);

        if(mEditText.getCursorPosX() < 0) {
            mEditText.setCursorPosX(0);
        }

        mEditText.onWordWrap();
        if(mEditText.getLineCount() == 0)
            mEditText.setDisplayCursorPos(0);
        else
            mEditText.setDisplayCursorPos(mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(mEditText.getLineCount() -1)).length());

        return true;
    }

    public boolean moveNextMEB() {
        mEditText.updateTextBuffer();

        if (mEditText.getLineSize() == 0) {
            return false;
        }

        mEditText.setCursorPosY(mEditText.getCurrSentenceLine() + 1);

        if (mEditText.getCurrSentenceLine() == mEditText.getLineSize()) {
            mEditText.setCursorPosY(mEditText.getLineSize() - 1);
            return false;
        }

        mEditText.makeBrlData(mEditText.getLineText(mEditText.getCurrSentenceLine()).toString(), true);
        mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));

        if(mEditText.getEditTextOption().getSkipEmptyLine() == 1 &&
                (
                        mEditText.getBrlDataOriginal().toString().isEmpty() ||
                        isEnterSign(mEditText.getBrlDataOriginal().toString())
                ))
        {
            return moveNextMEB();
        }

        mEditText.setCursorPosX(0);
        mEditText.setDisplayCursorPos(0);
        mEditText.onWordWrap();

        return true;
    }

    public void onBrailleKeyMoveFirstLineInPara(){
        mEditText.setCursorPosX(0);
        mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor() );
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        String sLine;
        if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
        {
            sLine = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
        }
        else
        {
            sLine = mEditText.getWordWrapLineText(iLine);
            sLine = mEditText.getEditTextTranslate().brlToStr(sLine);
        }
        mEditText.getEditTextOutput().onOutputTTSChar(sLine);

        if(sSystemLanguage.equals("ja"))
        {
            JpnImeProcess.getInstance().initJpnInputMode();
            mEditText.getEditTextLangJapan().getJapanBrlTable().initSelectedTable();
        }

    }

    public void onBrailleKeyMoveLastLineInPara(){
        mEditText.setClearModeValue(false);
        mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
        if(mEditText.getBrlDataOriginal().length() > 0 && mEditText.getBrlDataOriginal().charAt( mEditText.getBrlDataOriginal().length()-1)  == '\n' )
        {
            mEditText.setCursorPosX(mEditText.getCursorPosX()-1);
        }
        mEditText.setDisplayCursorPos( mEditText.fixedDisplayCursor());
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
        String sLine;
        if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
        {
            sLine = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
        }
        else
        {
            sLine = mEditText.getWordWrapLineText(iLine);
            sLine = mEditText.getEditTextTranslate().brlToStr(sLine);
        }
        mEditText.getEditTextOutput().onOutputTTSChar(sLine);
        if(sSystemLanguage.equals("ja"))
        {
            JpnImeProcess.getInstance().initJpnInputMode();
            mEditText.getEditTextLangJapan().getJapanBrlTable().initSelectedTable();
        }

    }

    public boolean isMoveAble(HanEditText.MOVE_TYPE type, boolean bDirection) {
        return isMoveAble(type,bDirection, false);
    }


    /**
     * 이동 할 수 있는지 여부를 확인한다.
     * - true (이동 할 수 있음), false (이동할수 없음)
     * @param type 이동 단위 (문장, 라인, 단어, 글자)
     * @param bDirection 이동 방향 (true: 다음, false: 이전)
     * @param bScrollKey
     */
    public boolean isMoveAble( HanEditText.MOVE_TYPE type, boolean bDirection, boolean bScrollKey ) {
        boolean bReturn = true ;

        /* 수학 수식 보기에서 점자 위치 이동 */
        if( mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor() ) {
            if( !bDirection ){
                mEditText.getEditTextMath().moveMathPosPrev();
            }
            else{
                mEditText.getEditTextMath().moveMathPosNext(0);
            }
        }

        // 커서가 위치한 워드랩 라인
        int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());

        if( type == HanEditText.MOVE_TYPE.MOVE_SENT ) {
            if(mEditText.getEditTextLangFrance().isFranceComputerBraille() || mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                mEditText.getEditTextSentence().parsingSentence(mEditText.getBrlDataOriginal().toString());
            }
            else
            {
                mEditText.getEditTextSentence().parsingSentence(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString()));
            }

            mEditText.getEditTextSentence().checkCurrentSentencePos();

            if( mEditText.getControlMultiLine() ) {
                if( bDirection ) {
                    // 마지막 문장인 경우 다음 문단이 있는지 확인
                    if( mEditText.getEditTextSentence().getCurrSentenceIdx() + 1 >= mEditText.getEditTextSentence().getSentenceSize() ) {
                        int iMultiLineIndex = mEditText.getCurrSentenceLine() + 1 ;
                        if( iMultiLineIndex >= mEditText.getLineSize() ) {
                            bReturn = false ;
                        }
                    }
                }
                else {
                    // 첫 문장인 경우 이전 문단이 있는지 확인
                    if( mEditText.getEditTextSentence().getCurrSentenceIdx() - 1 < 0 ) {
                        int iMultiLineIndex = mEditText.getCurrSentenceLine() - 1 ;
                        if( iMultiLineIndex == -1 ) {
                            bReturn = false ;
                        }
                    }
                }
            }
            else
            {
                if( bDirection ) {
                    if( mEditText.getEditTextSentence().getCurrSentenceIdx() + 1 >= mEditText.getEditTextSentence().getSentenceSize() ) {
                        bReturn = false;
                    }
                }
                else
                {
                    if( mEditText.getEditTextSentence().getCurrSentenceIdx() - 1 < 0 ) {
                        bReturn = false;
                    }
                }
            }
        }
        else if( type == HanEditText.MOVE_TYPE.MOVE_LINE) {
            if( mEditText.getControlMultiLine() ) {
                if( bDirection ) {
                    // 마지막 워드랩 라인이면 다음 문단이 있을 때만 이동할 수 있다.
                    if( iLine + 1 == mEditText.getLineCount() ){
                        bReturn = mEditText.getCurrSentenceLine() +1 < mEditText.getLineSize() ;
                    }else bReturn = true ;
                }else {
                    // 첫 워드랩 라인이면 이전 문단이 있을 때만 이동할 수 있다.
                    if( iLine <= 0 ) {
                        bReturn = mEditText.getCurrSentenceLine() -1 != -1 ;
                    }else bReturn = true ;
                }
            }
            else
            {
                if (bDirection) {

                    if (iLine != -1 && iLine + 1 != mEditText.getLineCount()) {
                        bReturn = true;

                        if (iLine + 2 == mEditText.getLineCount()) {
                            String sTemp = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine + 1));
                            if (TextUtils.isEmpty(sTemp)) {
                                bReturn = false;
                            }

                            if (mEditText.getEditTextNotePad().getCompressedMode() && mEditText.getEditTextNotePad().isLastLineWhenCompressedMode()) {
                                bReturn = false;
                            }
                        }
                    } else {
                        if (bScrollKey
                                && mEditText.getCellCount() > mEditText.getCellCountProduct()) {
                            HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);
                            if (pData.getLineCount() == 0) {
                                bReturn = false;
                            } else if (pData.getCurrentLine() + 1 >= pData.getLineCount()) {
                                bReturn = false;
                            }
                        } else {
                            bReturn = false;
                        }
                    }
                } else {
                    // 커서가 위치한 Line이 첫 번째 Line 일 경우 이동 할 수 없다.
                    if (iLine <= 0)
                    {
                        if (bScrollKey && (mEditText.getCellCount() > mEditText.getCellCountProduct() )) {
                            HanEditText.GetWordWrapData pData = mEditText.getWordWrapPos(iLine);
                            if (pData.getCurrentLine() == 0) {
                                bReturn = false;
                            }
                        } else if (mEditText.getEditTextNotePad().isCheckCompressMode()) {
                            mEditText.setCursorPosX(0);
                            bReturn = true;
                        } else {
                            bReturn = false;
                        }
                    }
                }
            }
        } else if( type == HanEditText.MOVE_TYPE.MOVE_WORD) {
            bReturn =  true ;

            int iPos = -1;
            if (bDirection) {
                if (mEditText.getEditTextNotePad().getDisplayMark()) {
                    boolean bDisplayWord = false ;

                    if( mEditText.getCursorPosX() == 0 ) {
                        bDisplayWord = true ;
                    }
                    else if( mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()-1) == ' ' ){
                        bDisplayWord = true ;
                    }

                    if( bDisplayWord ) {
                        return true ;
                    }
                }

                iPos = mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()).indexOf(' ');
                if(iPos == -1) {
                    iPos = getEnterSignPos(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()));
                    if( mEditText.getEditTextWord().getWordProcessor() ) {
                        if( iPos == -1 && mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX() <  mEditText.getBrlDataOriginal().length() -1 ){
                            return true ;
                        }
                        else if( mEditText.getCursorPosX() >= 0 && (mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX() ==  mEditText.getBrlDataOriginal().length() -1) && isEnterSign(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())) ) {
                            iPos = -1 ;
                        }
                    }
                    if (iPos != -1 && mEditText.getCurrSentenceLine() + 1 != mEditText.getLineSize()) {
                        return true;
                    }
                }
            }
            else {
                //airCommand에서 단어이동시 line의 단어이동 처리.
                if (!mEditText.getEditTextNotePad().getDisplayMark()) {
                    //현재 textEdit에 NotePad Data를 type하고 있는지 판단
                    mEditText.getEditTextNotePad().checkNotePadMarkInfo();

                    if (mEditText.getEditTextNotePad().getDisplayMark()) {
                        mEditText.getEditTextNotePad().setDisplayMark(false);
                        return true;
                    }
                }

                if(mEditText.getCursorPosX() == mEditText.getEditTextWord().getWordprocessorBulletCount() && mEditText.getEditTextWord().getWordprocessorBulletCount() >  0 )
                {
                    mEditText.getEditTextWord().initCommand();
                    return false;
                }

                if (mEditText.getCursorPosX() > 0) {
                    String tempStr  = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
                    if( TextUtils.isEmpty(tempStr.replace(" ","")) )
                    {
                        return false ;
                    }

                    iPos = tempStr.lastIndexOf(' ');
                    if (iPos == -1) {
                        iPos = 0;
                    }
                } else {
                    if (mEditText.getCurrSentenceLine() - 1 != -1) {
                        return true;
                    }
                }
            }
            if(iPos == -1)
            {
                bReturn = false ;
            }
        }
        else if( type == HanEditText.MOVE_TYPE.MOVE_CHAR ) {
            int iLength = mEditText.getBrlDataOriginal().length();


            if (bDirection) {
                //커서가 현재 input 된 마지막 글자의 위치인 경우.
                if (iLength - 1 == mEditText.getCursorPosX()) {
                    //input 된 마지막글자가 엔터인 경우.
                    if (isEnterSign(mEditText.getBrlDataOriginal().charAt(iLength - 1))) {
                        //다음 라인이 존재하는지 체크
                        if (mEditText.getCurrSentenceLine() + 1 >= mEditText.getLineSize()) {
                            bReturn = false;
                        }
                    } else { // input 된 마지막 글자가 엔터가 아닌 경우
                        if (mbDaisyMode) {
                            bReturn = false;
                        } else {
                            bReturn = true;
                        }
                    }
                }
                else if( iLength > 0 && (iLength == mEditText.getCursorPosX()) && !isEnterSign( mEditText.getBrlDataOriginal().charAt(iLength-1) ) ) {
                    bReturn = false ;
                }
                else if(  mEditText.getCursorPosX() >iLength-1 || mEditText.getBrlDataOriginal().charAt( mEditText.getCursorPosX()) == ' ' ) {

                    if (sSystemLanguage.equals("ko") && ( mEditText.getCursorPosX() >= 0 && mEditText.getCursorPosX()  < mEditText.getBrlDataOriginal().length() )
                            && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00d6')
                    {
                        //이전체크로 더이상 이동할 수 없으면 다음 이동체크 부분 에러처리 - 강제적으로.
                        if (mEditText.getCursorPosX() + 2 <= iLength - 1) {
                            if( mEditText.getBrlDataOriginal().charAt( mEditText.getCursorPosX() + 2 ) != ' ' ){
                                if (mEditText.getCurrSentenceLine() + 1 >= mEditText.getLineSize()) {
                                    bReturn = false;
                                }
                            }
                        }
                    } else {
                        //정의되지 않은 글자를 가장 먼저 찾는 루틴.
                        if( mEditText.getEditTextLangKorea().isUndefineCharacterFirst( mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX() ) ) {
                            //이전체크로 더이상 이동할 수 없으면 다음 이동체크 부분 에러처리 - 강제적으로.
                            if ((mEditText.getCursorPosX() + 5) <= iLength - 1) {
                                if( mEditText.getBrlDataOriginal().charAt( mEditText.getCursorPosX() + 5 ) != ' ' ){
                                    if (mEditText.getCurrSentenceLine() + 1  >= mEditText.getLineSize()) {
                                        bReturn = false;
                                    }
                                }
                            }
                        } else {
                            if (iLength == 0) {
                                bReturn = false ;
                            }
                        }
                    }
                }
            }else {

                if (mEditText.getEditTextNotePad().getDisplayMark()) {
                    boolean bDisplayWord = false;

                    if (mEditText.getCursorPosX() == 0) {
                        return false;
                    }

                    if (bDisplayWord) {
                        return true;
                    }
                }
                //airCommand에서 단어이동시 line의 단어이동 처리.
                else if(mEditText.getCursorPosX() == 0){
                    mEditText.getEditTextNotePad().checkNotePadMarkInfo();
                    if (mEditText.getEditTextNotePad().getDisplayMark()) {
                        mEditText.getEditTextNotePad().setDisplayMark(false);
                        return true;
                    }
                }

                if (mEditText.getCursorPosX() == 0 && mEditText.getCurrSentenceLine() == 0) {
                    bReturn = false;
                }

                if(mEditText.getCursorPosX() == mEditText.getEditTextWord().getWordprocessorBulletCount() ){
                    bReturn = false;
                }

            }
        }

        //진행 중인 커맨드 초기화
        mEditText.getEditTextWord().initCommand();
        return bReturn;
    }


    public int onBrailleKey( int keyCode ) {
        int ret;

        switch( keyCode )
        {
            case 73728 :
                ret = mMoveChar.moveCharNext();
                break;
            case 9216 :
                ret = mMoveChar.moveCharPrev();
                break;
            case 40960 :
                mEditText.setClearModeValue(false);
                ret = mMoveWord.onMoveWord(true);
                break;
            case 10240 :
                mEditText.setClearModeValue(false);
                ret = mMoveWord.onMoveWord(false);
                if( ( ret == 2 ) && mEditText.getEditTextWord().getWordProcessor() )
                {
                    ret = 1;
                }
                break;
            case 13312 :
                mEditText.setClearModeValue(false);
                ret = onMoveLineTop();
                break;
            case 90112 :
                mEditText.setClearModeValue(false);
                ret = onMoveLineBottom(true);
                break;
            case 44032 :
                mEditText.setClearModeValue(false);
                ret = onMoveSentence(false);

                if( ( ret == 2 ) && mEditText.getEditTextWord().getWordProcessor() ) {
                    ret = 1;
                }

                break;
            case 108544 :
                mEditText.setClearModeValue(false);
                ret = onMoveSentence(true);
                break;

            case 11264 :
                if (mEditText.getControlMultiLine()) {
                    mEditText.setClearModeValue(false);
                    int nPrevPara = mEditText.getCurrSentenceLine();
                    ret = onMoveParagraph(false,true);
                    if(ret == 2 && !mEditText.getEditTextWord().getWordProcessor() ) {
                        if( nPrevPara != mEditText.getCurrSentenceLine() ) {
                            mEditText.onWordWrap();
                            mEditText.getEditTextOutput().onOutputTTSChar("");
                        }
                    }
                    return ret;
                }else {
                    ret = 2;
                }
                break;
            case 106496 :
                if (mEditText.getControlMultiLine()) {
                    mEditText.setClearModeValue(false);
                    int nPrevPara = mEditText.getCurrSentenceLine();
                    ret = onMoveParagraph(true,true);
                    if(ret == 2 && !mEditText.getEditTextWord().getWordProcessor()) {
                        if( nPrevPara != mEditText.getCurrSentenceLine() ) {
                            mEditText.onWordWrap();
                            mEditText.getEditTextOutput().onOutputTTSChar("");
                        }
                    }
                    return ret;
                }else {
                    ret = 2;
                }
                break;
            default :
                ret = 3;
                break;
        }
        return ret;
    }

    public void setDaisyMode(boolean bDaisy) {
        mbDaisyMode = bDaisy;
    }


}
