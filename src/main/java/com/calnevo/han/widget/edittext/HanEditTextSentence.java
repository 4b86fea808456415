/*
 * Splits a paragraph into sentences and moves the edit cursor between them. parsingSentence fills
 * the shared mSentence list and remembers the last text it parsed, so calling it again with the
 * same paragraph keeps both the list and the current index. checkCurrentSentencePos and
 * getCurrentSentenceStartIdx map the cursor's X position to a sentence index by summing sentence
 * lengths. setSentence works the other way: it puts the cursor at a sentence's start and speaks
 * that sentence. In Japanese default input mode a length is the raw text length; otherwise it is
 * the length of the sentence's braille translation.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HanEditTextSentence extends HanEditTextInputType {
    private static final String TAG = HanEditTextSentence.class.getSimpleName();
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    /**
     * Sentences in text order, each keeping its trailing punctuation and spaces. Joined together
     * they give back the parsed paragraph without newlines, except that a whitespace-only tail is
     * dropped.
     */
    protected ArrayList<String> mSentence = new ArrayList<>();
    /**
     * Index of the current sentence; reset to 0 every time a new paragraph is parsed.
     */
    private int miSentence = 0;
    /**
     * Newline-stripped text of the last parse, used to skip reparsing identical input.
     */
    private String sLastSentencePara = "";

    public HanEditTextSentence(Context context, HanEditText hanEditText) {
        super(context, hanEditText);
    }

    /**
     * 문장을 나눈다.
     */
    public synchronized void parsingSentence(String sParagraph) {
        String sTemp = "";
        String s = sParagraph.replace("\n", ""); // line feed를 없앤다.

        // Same text as last time, so the list and the current index are left untouched. The cache
        // is updated before the empty check, so an empty paragraph is also cached after the list
        // is cleared.
        if (sLastSentencePara.equals(s)) return;
        sLastSentencePara = s;
        mSentence.clear();
        if (s.equals("")) return;

        Pattern p = Pattern.compile(getPatterns());
        Matcher m = p.matcher(s);

        int nBegin, nEnd, iPos = 0;

        // For "Hi. Bye." the first match is ". " ending at 4, which gives "Hi. ". The final "."
        // has no space or quote after it, so it does not match, and "Bye." is added below as the
        // remainder.
        while (m.find()) {
            if (m.group().length() != 0) {
                nEnd = m.end();
                if (s.substring(iPos, nEnd).trim().length() != 0) {
                    nBegin = nEnd;
                    // Stretches the sentence over any extra spaces after the match, so the next
                    // sentence starts at a non-space: "A.   B" yields "A.   " then "B". If only
                    // spaces remain, the loop ends without a break and nEnd stays at the match
                    // end.
                    for (; nBegin < s.length(); nBegin++) {
                        if (s.charAt(nBegin) != ' ') {
                            nEnd = nBegin;
                            break;
                        }
                    }
                    mSentence.add(s.substring(iPos, nEnd));
                }
                iPos = nEnd;
            }
        }

        // With no boundary found, the whole text becomes one sentence unless it is blank.
        // Otherwise the text after the last boundary is kept if it is not blank.
        if (iPos == 0) {
            if (s.trim().length() != 0) {
                mSentence.add(s);
            }
        } else {
            String sSentence = s.substring(iPos, s.length());
            if (sSentence.trim().length() != 0) {
                mSentence.add(sSentence);
            }
        }

        if (!sTemp.equals("")) {
            mSentence.add(sTemp);
        }
        miSentence = 0;
    }

    private String getPatterns() {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
            // The empty alternative in the trailing group lets a Japanese sentence end at
            // punctuation followed by anything. The other pattern needs a space, newline or double
            // quote after the punctuation, and since parsingSentence strips newlines first, only a
            // space or a quote can follow there.
            return "(\\.|\\?|!|;|。|？)+( ||\")";
        } else {
            return "(\\.|\\?|!|;)+( |\n|\")";
        }
    }

    public void setSentenceValue(int value) {
        miSentence = value;
    }

    public int getSentenceSize() {
        return mSentence.size();
    }

    /**
     * Picks the first sentence whose running length total exceeds the cursor X. With two sentences
     * of length 4: cursor 3 gives 0, cursor 4 or 5 gives 1, and cursor 8 equals the total, which
     * gives the last index, 1. A cursor past the total leaves the index unchanged.
     */
    public void checkCurrentSentencePos() {
        if (!mSentence.isEmpty()) {
            String tempSentence = "";
            int nLineLength = 0;

            for (int nCount = 0; nCount < mSentence.size(); nCount++) {
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    nLineLength += mSentence.get(nCount).length();
                } else {
                    tempSentence = mEditText.getEditTextTranslate().strToBrl(mSentence.get(nCount), true);
                    nLineLength += tempSentence.length();
                }

                if (nLineLength > mEditText.getCursorPosX()) {
                    miSentence = nCount;
                    break;
                }
            }

            if (nLineLength == mEditText.getCursorPosX()) {
                miSentence = mSentence.size() - 1;
            }
        } else {
            miSentence = 0;
        }
    }

    /**
     * 줄 앞의 스페이스를 건너뛴 다음 자리를 반환한다
     */
    private int moveNextSpace(int iPos) {
        // Only position 0 is adjusted. When the original braille data starts with spaces and is
        // not all spaces, the first non-space index is returned; any other position comes back
        // unchanged.
        int nCount = 0;
        if (iPos == 0 && mEditText.getBrlDataOriginal().length() > 0 && mEditText.getBrlDataOriginal().charAt(iPos) == ' ' && mEditText.getBrlDataOriginal().toString().trim().length() != 0) {
            for (nCount = 0; nCount < mEditText.getBrlDataOriginal().length(); nCount++) {
                if (mEditText.getBrlDataOriginal().charAt(nCount) != ' ') {
                    iPos = nCount;
                    break;
                }
            }
        }
        return iPos;
    }

    /**
     * Moves the cursor to the start of sentence idx, found by summing the lengths of the sentences
     * before it, then speaks that sentence. A negative idx puts the cursor at 0 with an empty
     * sentence, and an idx at or past the list size throws from get. The cursor moves before the
     * empty-line check, so it changes even when false is returned.
     */
    public boolean setSentence(int idx) {
        int iPos = 0;
        String sTemp = "";

        miSentence = idx;

        if (idx >= 0) {
            sTemp = mSentence.get(idx);

            for (int nCount = 0; nCount < miSentence; nCount++) {
                if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                    iPos += (mSentence.get(nCount).length());
                } else {
                    String sBraille = mEditText.getEditTextTranslate().strToBrl(mSentence.get(nCount), true);
                    iPos += sBraille.length();
                    LOGGER.d("sBraille=" + sBraille);
                }
            }
            mEditText.setCursorPosX(moveNextSpace(iPos));
            LOGGER.d("이동할 getCursorPosX()= " + mEditText.getCursorPosX());
        } else {
            mEditText.setCursorPosX(0);
        }

        if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()) {
            mEditText.getEditTextMath().moveMathPos();
        }

        // 줄넘김 건너 뛰기 일 경우 하나씩 읽기 패스
        if (mEditText.getEditTextOption().getSkipEmptyLine() == 1 && sTemp.isEmpty()) {
            return false;
        }

        // The display cursor and speech output are updated only on the path that returns true.
        mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
        mEditText.getEditTextOutput().onOutputTTSChar(sTemp);

        return true;
    }

    public int getSentenceCount() {
        return mSentence == null ? 0 : getSentenceSize();
    }

    public int getCurrSentenceIdx() {
        return miSentence;
    }

    public String getSentence(int idx) {
        return mSentence.get(idx);
    }

    /**
     * Returns an empty string for an index at or past the end instead of throwing; a negative
     * index still throws.
     */
    public String getSentenceStr(int idx) {
        return getSentenceCount() > idx ? getSentence(idx) : "";
    }

    /**
     * Recomputes the current sentence from the cursor first, then sums the lengths of the
     * sentences before it. Here strToBrl gets false as its second argument, where
     * checkCurrentSentencePos and setSentence pass true.
     */
    public int getCurrentSentenceStartIdx() {
        if (getSentenceSize() == 0) return 0;
        int index = 0;
        checkCurrentSentencePos();
        if (getCurrSentenceIdx() == 0) return 0;
        for (int i = 0; i < getCurrSentenceIdx(); i++) {
            if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                index += getSentence(i).length();
            } else {
                index += mEditText.getEditTextTranslate().strToBrl(getSentence(i), false).length();
            }
        }
        return index;
    }
}
