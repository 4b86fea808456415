package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.widget.EditText;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextWord;
import java.util.ArrayList;

public class HanEditText extends EditText implements HanWidget {
    private static final PoLog.Logger LOGGER = new PoLog.Logger(HanEditText.class.getSimpleName()).setEnable(false);

	private String sSystemLanguage = "";
	private int mCellCount = 32;
	private int mCellCountProduct = 32;

	private HanEditTextOption mEditTextOption;
	private HanEditTextWord mEditTextWord;
	private HanEditTextBlock mEditTextBlock;
	private HanEditTextTranslate mEditTextTranslate;
	private HanEditTextLangFrance mEditTextLangFrance;
	private HanEditTextLangJapan mEditTextLangJapan;
	private HanEditTextLangArabic mEditTextLangArabic;
	private HanEditTextMath mEditTextMath;

    protected int mnCtlType = 4;
    private boolean mbMultiLineEditBoxLyrics;
    protected boolean mbReadOnly;

    protected ArrayList<StringBuffer> msTextBuffer = new ArrayList<StringBuffer>();
    protected StringBuffer msBrlData = new StringBuffer();
    protected StringBuffer msBrlDataFirst = new StringBuffer();
    protected ArrayList<Integer> mLineOffset = new ArrayList<Integer>();
    private int miBrlCursor;	// braille
    private int miBrlCursorOver;
    private Point mpFocusPos = new Point(0, 0);
	private HanBrailleTranslator mBrailleTranslator;
	protected Context mContext;

	/* -------- declaration of inner class ---------- */
	public class GetWordWrapData
	{
		private int nLineCount;
		private int nCurrentLine;
		private int nEndGetPos;
		private int nStartGetPos;

		void clear()
		{
			nLineCount = 0;
			nCurrentLine = 0;
			nEndGetPos = 0;
			nStartGetPos = 0;
		}

		public int getStartGetPos()
		{
			return nStartGetPos;
		}
		public int getEndGetPos()
		{
			return nEndGetPos;
		}
		public int getCurrentLine()
		{
			return nCurrentLine;
		}
		public int getLineCount()
		{
			return nLineCount;
		}
	}

	public class CurrentLine
    {
        private String sTTS;
        private String sBraille;
        private int nLine;

        public String getTTS()
        {
            return sTTS;
        }
        public String getBraille()
        {
            return sBraille;
        }
        public int getLine()
        {
            return nLine;
        }
    }

	public enum ALIGNMENT
	{
		ALIGNMENT_NONE,
		ALIGNMENT_LEFT,
		ALIGNMENT_RIGHT,
		ALIGNMENT_CENTER,
		ALIGNMENT_JUST,
	}

	public CurrentLine getCurrentLineAndBraille()
	{
		String sData = "";
		int iLine = onGetLineOffset(mpFocusPos.x);

		String sBraille = "";

		if(mLineOffset.size() == 1)
		{
			// Japanese mode takes the braille from the original Japanese data and uses msBrlData
			// unconverted as the spoken text.
			if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				if(!mEditTextLangJapan.getLineOffsetJapan().isEmpty())
					sBraille = mEditTextLangJapan.getBrlDataOriginalJapan().substring(mEditTextLangJapan.getLineOffsetJapan().get(0));
				sData = msBrlData.substring(mLineOffset.get(0));
			}
			else
			{
				sBraille = msBrlData.substring(mLineOffset.get(0));
				sData = mEditTextTranslate.brlToStr(sBraille, false);
			}
		}
		else if(iLine == -1)
		{
			sData = "";
		}
		else if(iLine + 1 < mLineOffset.size())
		{
			sBraille = getWordWrapLineText(iLine);
			// Math mode
			if(getMathMode())
			{
				int iFirstPos = (mLineOffset.get(iLine));
				String sBufferTemp = getWordWrapLineText(iLine, true);
				sData = mEditTextMath.getMathString(msBrlData.toString(), iFirstPos, sBufferTemp.length() + iFirstPos);
			}
			// Arabic Mode
			else if(mEditTextLangArabic.isArabicFunction())
			{
				sData = mEditTextLangArabic.getArabicLineInMiddle(iLine);
			}
			// Japanese Mode
			else if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sData = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(iLine), mLineOffset.get(iLine + 1));
			}
			else
			{
				sData = mEditTextTranslate.brlToStr(getWordWrapLineText(iLine, true), false);
			}
		}
		else if(mLineOffset.isEmpty())
		{
			sData = "";
		}
		else
		{
			sBraille = getWordWrapLineText(iLine);
			String sBufferTemp = getWordWrapLineText(iLine, true);

			// Math mode
			if(getMathMode())
			{
				// Here mLineOffset has more than one entry, iLine is not -1 and iLine is the last
				// line, so every branch yields mLineOffset.get(iLine).
				int iFirstPos = 0;
				if(mLineOffset.size() == 1)
					iFirstPos = 0;
				else if(iLine == -1)
					iFirstPos = 0;
				else if(iLine + 1 < mLineOffset.size())
					iFirstPos = mLineOffset.get(iLine);
				else
					iFirstPos = mLineOffset.get(iLine);

				sData = mEditTextMath.getMathString(msBrlData.toString(), iFirstPos, sBufferTemp.length() + iFirstPos);
			}
			// Arabic Mode
			else if(mEditTextLangArabic.isArabicFunction())
			{
				sData = mEditTextLangArabic.getArabicLineInLast(iLine, sBufferTemp);
			}
			// Japanese Mode
			else if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sData = mEditTextLangJapan.substringBrl2StrJapan(msBrlData, mLineOffset.get(iLine));
			}
			else
			{
				sData = mEditTextTranslate.brlToStr(sBufferTemp);
			}
		}

        CurrentLine stLine = new CurrentLine();
        stLine.sTTS = sData;
        stLine.sBraille = sBraille;
        stLine.nLine = iLine;

        return stLine;
	}

	public GetWordWrapData getWordWrapPos(int iLine)
	{
        GetWordWrapData pData = new GetWordWrapData();

		int nFirstPos = mLineOffset.get(iLine);
        int nEndPos = getBufferLength();
		if(iLine + 1 < mLineOffset.size())
			nEndPos = mLineOffset.get(iLine + 1);

		int nCurrentLine = 0;

        String sData = msBrlData.substring(nFirstPos, nEndPos);
		// Rewraps only this line's braille, at mCellCountProduct rather than mCellCount. The
		// translator is then set to mCellCount whatever the wrap did.
		HimsCommonFunc.onWordWrap(sData, mCellCountProduct, mContext);
		mBrailleTranslator.setCellCount(mCellCount);
		ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();

		// With a single sub-line, every field of pData stays 0.
		if(mTempOffset.size() > 1)
		{
            for(int i = 0; i < mTempOffset.size(); ++i)
			{
				// Finds the sub-line holding the cursor. With sub-line offsets [0, 32, 64],
				// nFirstPos 100 and cursor 140: 132 <= 140 but 164 > 140, so the current sub-line
				// is 1.
				if((int)mTempOffset.get(i) + nFirstPos > mpFocusPos.x)
				{
					nCurrentLine = i - 1;
                    break;
				}
				else if((int)mTempOffset.get(i) + nFirstPos == mpFocusPos.x)
				{
					nCurrentLine = i;
                    break;
				}
			}

			// If no offset was reached, nCurrentLine is still 0 while the cursor lies past the
			// last offset, so the cursor is on the last sub-line.
			if(nCurrentLine == 0 && (int)mTempOffset.get(mTempOffset.size() - 1) + nFirstPos < mpFocusPos.x)
			{
				nCurrentLine = mTempOffset.size() - 1;
			}

			pData.nCurrentLine = nCurrentLine;
			pData.nLineCount = mTempOffset.size();

			// The returned range is the sub-line before the current one, as absolute positions. It
			// is 0..0 when the cursor is on the first sub-line.
			if(nCurrentLine != 0)
			{
				pData.nStartGetPos = mTempOffset.get(nCurrentLine - 1) + nFirstPos;
				pData.nEndGetPos = mTempOffset.get(nCurrentLine) + nFirstPos;
			}
			else
			{
				pData.nStartGetPos = 0;
				pData.nEndGetPos = 0;
			}
		}

		return pData;
	}

	/***
	 * Execute word wrap with current contents.
	 */
	public void onWordWrap()
	{
		String sStr = msBrlData.toString();

		if(sSystemLanguage.equals("ko"))
		{
			HimsCommonFunc.onWordWrap(sStr, mCellCount, mContext, mEditTextWord.isOnlyBrlFileMode(), getGrade(), mBrailleTranslator, false, mEditTextOption.getKoreanWordWrap(), mEditTextOption.getKoreaBrailleMode());
		}
		else
		{
			if(mEditTextLangJapan.isJapanDefaultInputMode())
			{
				sStr = mEditTextLangJapan.japanStrToBrl(sStr);
				// The untouched braille is stored before repeated-word marks are replaced, so
				// BrlDataOriginalJapan keeps those marks.
				mEditTextLangJapan.getBrlDataOriginalJapan().setLength(0);
				mEditTextLangJapan.getBrlDataOriginalJapan().append(sStr);

				// replace repeated-word marks with a hyphen
				for(int nCount = 0; nCount < sStr.length(); nCount++)
				{
					if(mEditTextLangJapan.isJapanSameWordPos(sStr, nCount))
					{
						// The one-character hyphen keeps sStr's length unchanged, so nCount and
						// the offsets found by the wrap still match the copy stored in
						// BrlDataOriginalJapan above.
						sStr = sStr.substring(0, nCount) + "-" + sStr.substring(nCount + 1);
					}
				}
            }

			if(mEditTextWord.getFormatView())
			{
				// Alignment is used only for right, center and justified text. Both flags are set
				// in each branch before the wrap below.
				HimsCommonFunc.setUseAlignment(!(mEditTextWord.getAlignment() == ALIGNMENT.ALIGNMENT_NONE ||
						mEditTextWord.getAlignment() == ALIGNMENT.ALIGNMENT_LEFT));
				HimsCommonFunc.setUseImageContents(mEditTextMath.getImageContentsMode());
			} else {
				HimsCommonFunc.setUseAlignment(false);
				HimsCommonFunc.setUseImageContents(false);
			}

			HimsCommonFunc.onWordWrap(sStr, mCellCount, mContext, mEditTextWord.isBrailleMode(), -1, mBrailleTranslator, false);
		}
		// In Japanese mode the line offsets are mapped through the Japanese R table instead of
		// being taken directly.
		if(mEditTextLangJapan.isJapanDefaultInputMode())
		{
			mEditTextLangJapan.setLineOffsetJapan(HimsCommonFunc.getLineOffsetList(), sStr);

			mLineOffset = HimsCommonFunc.getJapanStrLineOffsetList(mEditTextLangJapan.getJapanRTable());
		}
		else
		{
			mLineOffset = HimsCommonFunc.getLineOffsetList();
		}
		// Line offsets have just been replaced, so the display cursor is recomputed from them.
		setDisplayCursorPos(fixedDisplayCursor());
	}

	/***
	 * Remove lines from the current position.
	 */
	public void onCurrentLineDel(int idx)
	{
		int iLineOffset = onGetLineOffset(mpFocusPos.x);
		if(iLineOffset != -1)
		{
			int iSize = mLineOffset.size();
			// iSize is taken before the loop because each remove shrinks the list. Removing at one
			// index drops every offset from iLineOffset + idx onward.
			for(int i = iLineOffset + idx; i < iSize; ++i)
				mLineOffset.remove(iLineOffset + idx);
		}
		onWordWrap();
	}

	public void changeTextBuffer()
    {
        if(!msBrlDataFirst.toString().equals(msBrlData.toString()))
        {
            updateTextBuffer();

            // A copy, so later edits to msBrlData do not change the snapshot compared above.
            msBrlDataFirst = new StringBuffer(msBrlData);
		}
	}

    public void updateTextBuffer()
    {
        // Keeps msTextBuffer in sync with the latest text.
        if(mbMultiLineEditBoxLyrics || mnCtlType == 31 || mbReadOnly)
            return;

        if((getMaskDateAndTimeType() || getMaskNumberAndTimeType()) && sSystemLanguage.equals("ja"))
            return;

        StringBuffer sb = new StringBuffer();
        String sStr;

        if(mEditTextLangFrance.isAsciiMode())
            sStr = msBrlData.toString();
        else if(mEditTextLangJapan.isJapanDefaultInputMode())
            sStr = msBrlData.toString();
        else
            sStr = mEditTextTranslate.brlToStr(msBrlData.toString());

        sb.append(sStr);

        LOGGER.d("updateTextBuffer::mpFocusPos.y = " + mpFocusPos.y + ", sStr = " + sStr);

        // Otherwise the entry at mpFocusPos.y is replaced, so y must be a valid index into
        // msTextBuffer.
        if(msTextBuffer.isEmpty())
            msTextBuffer.add(sb);
        else
            msTextBuffer.set(mpFocusPos.y, sb);
    }

	/***
	 * Returns the index of the wrapped line that holds the given position, or -1 when there is no text.
	 */
	public int onGetLineOffset(int iPos)
	{
		int iLineOffset = -1;
		LOGGER.d("onGetLineOffset: ** mLineOffset.size() = " + mLineOffset.size());
		ArrayList<Integer> lineOffset = getLineOffset();
		StringBuffer brlData = getBrlData();

		if(mEditTextLangJapan != null && mEditTextLangJapan.isJapanDefaultInputMode())
		{
			// map the position through the Japanese index table
			if(mEditTextLangJapan.getJapanITable() != null && iPos != 0)
			{
				// Position 0 is never remapped through the Japanese index table.
				if(mEditTextLangJapan.getJapanITable()[0] == iPos)
					iPos = mEditTextLangJapan.getJapanITable()[iPos];
				else
					iPos = mEditTextLangJapan.getJapanITable()[iPos + 1];
			}

			if(mpFocusPos.x < getBufferLength() && mpFocusPos.x > 0 && msBrlData.charAt(mpFocusPos.x) == '\u2026'
					&& iPos < brlData.length() && iPos > 0 && brlData.charAt(iPos) == ' ')
				iPos++;
		}

		// Picks the last offset not greater than iPos. With offsets [0, 32, 64] and iPos 40 the
		// result is 1.
		for(int i = 0; i < lineOffset.size(); ++i)
		{
			if(lineOffset.get(i) > iPos)
			{
				iLineOffset = i - 1;
				break;
			}
		}

		LOGGER.d("onGetLineOffset: ** iLineOffset = " + iLineOffset);

		// If no offset exceeds iPos, the last line is used. Offsets empty but text present gives
		// 0. Both empty gives -1.
		if(iLineOffset == -1)
		{
			if(brlData.length() == 0 && lineOffset.isEmpty())
				iLineOffset = -1;
			else if(lineOffset.isEmpty())
				iLineOffset = 0;
			else
				iLineOffset = lineOffset.size() - 1;
		}

		LOGGER.d("onGetLineOffset: Return = " + iLineOffset);
		return iLineOffset;
	}

    /***
     * Check whether the current cursor position is the last
     */
	public boolean IsLastLine()
	{
		int iLine = getLine();

		// No text or no line counts as both the first and the last line.
		if(mLineOffset.isEmpty() || iLine == -1)
			return true;

		return mLineOffset.size() == iLine + 1;
	}

	/***
	 * It confirms whether the current cursor is the first line.
	 */
	public boolean IsFirstLine()
	{
		int iLine = getLine();

		if(mLineOffset.isEmpty() || iLine == -1)
			return true;

		return iLine == 0;
	}

	public int getLineStartPos()
    {
        return getLineStartPos(false);
    }

	public int getLineStartPos(boolean bBraillePos)
	{
		int nLine = getLine();
		if(!mLineOffset.isEmpty() && nLine != -1)
		{
			int nStartPos = mLineOffset.get(nLine);

			if(bBraillePos)
				return nStartPos;
			else
				return mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), nStartPos);
		}
		else
		{
			return 0;
		}
	}

	public int getLineEndPos()
    {
        return getLineEndPos(false);
    }

	public int getLineEndPos(boolean bIngoreEnter)
    {
        // Always returns a text position, never a braille position.
        return getLineEndPos(false, bIngoreEnter);
    }

	public int getLineEndPos(boolean bBraillePos, boolean bIngoreEnter)
	{
		int nLine = getLine();
		if(!mLineOffset.isEmpty() && nLine != -1)
		{
			int nEndPos;
			if(mLineOffset.size() == nLine + 1)
			{
				// For the last line this is the length of the whole text with newlines removed.
				// For "ab\ncd" it is 4.
				nEndPos = msBrlData.toString().replace("\n", "").length();
			}
			else
			{
				nEndPos = mLineOffset.get(nLine + 1);
			}

			if(bBraillePos)
				return nEndPos;
			else
				return mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), nEndPos, bIngoreEnter);
		}
		else
		{
			return 0;
		}
	}

	/***
	 * Move the cursor to the specified position. Diplay moves the cursor to fit the location of the cursor.
	 */
	public void setCursorPos(int nPos)
	{
		setCursorPosX(nPos);

		// After Enter at the end the cursor steps back one, and past the end it goes to length -
		// 1. With an empty buffer that is -1, which the check below raises to 0.
		if(mEditTextWord.isCurrentEndPositionAfterEnter())
			setCursorPosX(getCursorPosX() - 1);
		else if(mpFocusPos.x > getBufferLength())
			setCursorPosX(getBufferLength() - 1);

		if(mpFocusPos.x < 0)
			setCursorPosX(0);

		setDisplayCursorPos(fixedDisplayCursor());
	}

	public int getCursorPosXNoBulle()
	{
		// 리스트 ID + 공백 만큼 커서 보정을 해준다.
		if(mEditTextWord.getWordprocessorBulletCount() > 0)
		{
			return mpFocusPos.x - mEditTextWord.getWordprocessorBulletCount();
		}
		else
		{
			return mpFocusPos.x;
		}
	}

	public int getCursorPosX()
	{
		return mpFocusPos.x;
	}

	public void setCursorPosX(int nPos)
	{
		mpFocusPos.x = nPos;
	}

	public void setCursorPosY(int nPos)
	{
		mpFocusPos.y = nPos;
	}

	public Point getCursorPos()
	{
		return mpFocusPos;
	}

	public void setCursorPos(Point value)
	{
		mpFocusPos = value;
	}

	public int getDisplayCursorPos()
	{
		return miBrlCursor;
	}

	public void setDisplayCursorPosOver(int value)
	{
		miBrlCursorOver = value;
	}

	public int getDisplayCursorPosOver()
	{
		return miBrlCursorOver;
	}

	public void setDisplayCursorPos(int nValue)
	{
		miBrlCursor = nValue;
	}

	/***
	 * Relocate command cursor position and display cursor.
	 */
	public void setCursor(final int iCurPos)
	{
		if(mbMultiLineEditBoxLyrics)
        {
			// In a lyrics box the braille cursor moves only while a block is set.
			if(mEditTextBlock.isSetBlock())
				brailleCursorPos(iCurPos);
        }
        else
        {
			brailleCursorPos(iCurPos);
        }
    }
}
