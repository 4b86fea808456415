/*
 * Shows Japanese conversion candidates in a RecyclerView and marks one as selected by redrawing
 * its text background. Each move method goes through scrollToPosition, which clears the previous
 * highlight, scrolls, and highlights the new row from a queued message. currentPosition holds the
 * selection, with -1 meaning none. getCurrentCandidate turns the caller's text into speech text
 * with changeJpnReadTTS, which inserts marker words before runs of katakana, full-width digits and
 * lowercase, and full-width uppercase, and replaces any other character with its kanji
 * description.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.JapanCheckWord;
import com.calnevo.han.widget.adapter.HanJapanNewCandidateAdapter;

public class JapanNewCandidateListView extends RecyclerView {
    /**
     * -1 means no candidate is selected; any other value is an adapter position.
     */
    private int currentPosition = -1;
    /**
     * Used only by changeJpnReadTTS, for character descriptions.
     */
    private HanBrailleTranslator mBrailleTranslator = new HanBrailleTranslator(mContext);

    public JapanNewCandidateListView(Context context){
        super(context);
    }
    public JapanNewCandidateListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    @Override
    public void scrollToPosition(int position) {
        // Restores the plain white box with black stroke on the previously selected row, if its
        // holder can still be found.
        if (currentPosition != -1) {
            ViewHolder currentView = findViewHolderForPosition(currentPosition);
            if (currentView != null) {
                try {
                    ((HanJapanNewCandidateAdapter.CandidateViewHolder) currentView).getText()
                            .setBackground(getBackgoundDrawable(Color.WHITE, Color.BLACK));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        currentPosition = position;
        // Passing -1 clears the selection and scrolls to the top without highlighting anything.
        if (currentPosition == -1) {
            super.scrollToPosition(0);
            return;
        }
        super.scrollToPosition(position);
        // The highlight is queued as a message instead of being drawn now, so the holder lookup
        // runs after this call returns and the scroll has been requested.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ViewHolder newView = findViewHolderForPosition(position);
                try {
                    ((HanJapanNewCandidateAdapter.CandidateViewHolder) newView).getText()
                            .setBackground(getBackgoundDrawable(0xCDFF8800, Color.BLACK));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }.sendEmptyMessage(0);
    }

    private GradientDrawable getBackgoundDrawable(int color, int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(5);
        gd.setStroke(1, strokeColor);
        return gd;
    }

    public void moveNext() {
        final int cnt = getAdapter().getItemCount();
        // From -1 with a non-empty list this selects row 0; at the last row it does nothing.
        if (currentPosition + 1 < cnt) {
            scrollToPosition(currentPosition + 1);
        }
    }

    public void movePrev() {
        final int cnt = getAdapter().getItemCount();
        // At row 0, or with no selection, nothing moves.
        if (currentPosition > 0 && cnt > 0) {
            scrollToPosition(currentPosition - 1);
        }
    }

    public void moveFirst(){
        // An empty list leaves the selection as it is; the same holds for moveLast.
        final int cnt = getAdapter().getItemCount();
        if (cnt > 0) {
            scrollToPosition(0);
        }
    }

    public void moveLast() {
        final int cnt = getAdapter().getItemCount();
        if (cnt > 0) {
            scrollToPosition(cnt - 1);
        }
    }

    public String getCurrentCandidate(boolean attatchListInfo,String originStr){
        String tempCandidate;
        // Only the selection state comes from this view; the spoken text is built from originStr,
        // not from the adapter's item. With list info, row index 2 of 5 gives the converted text,
        // a space and "3/5".
        if(currentPosition > -1) {
            tempCandidate = changeJpnReadTTS(originStr);
            if(!attatchListInfo){
                return tempCandidate;
            }  else {
                return tempCandidate + " " + (currentPosition + 1) + "/" + getAdapter().getItemCount();
            }
        }else{
            return "";
        }
    }

    public int getCurrentPosition(){
        return currentPosition;
    }

    /**
     * 가타카나,숫자+영문(전각),대문자(전각),한자에 대한 음성출력을 정상적으로 하기 위해 붙인정보를 더함
     */
    public String changeJpnReadTTS(String sWord){

        boolean bFindKatakana = false;
        boolean bNumberAndLowerCase = false;
        boolean bUpperCase = false;

        StringBuilder buffer = new StringBuilder();

        // Each marker is emitted once at the start of a run, and switching to another marker type
        // clears the other flags, so coming back to a script repeats its marker. The last branch
        // clears no flag, so a katakana run broken by such a character carries on without a second
        // marker.
        for(int i = 0; i < sWord.length(); i++){
            if(JapanCheckWord.isCheckKataKana(sWord.charAt(i))){
                if(!bFindKatakana){
                    buffer.append("カタカナ ");
                    bFindKatakana = true;
                    bNumberAndLowerCase = false;
                    bUpperCase = false;
                }
                buffer.append(sWord.charAt(i));
            }else if(JapanCheckWord.isNumberAndLowerCaseJapan(sWord.charAt(i))){
                if(!bNumberAndLowerCase) {
                    buffer.append("全角 ");
                    bFindKatakana = false;
                    bNumberAndLowerCase = true;
                    bUpperCase = false;
                }
                buffer.append(sWord.charAt(i));
            }else if(JapanCheckWord.isUpperCaseJapan(sWord.charAt(i))){
                if(!bUpperCase) {
                    buffer.append("全角大文字 ");
                    bUpperCase = true;
                    bNumberAndLowerCase = false;
                    bFindKatakana = false;
                }
                buffer.append(sWord.charAt(i));
            }else{
                buffer.append(mBrailleTranslator.getKanjiCharDescription(sWord.charAt(i)+""));
            }
        }
        return buffer.toString();
    }
}
