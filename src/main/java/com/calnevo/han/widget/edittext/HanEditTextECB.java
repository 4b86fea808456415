/*
 * Keeps a most-recent-first list of path strings for an edit control of control type 5 and lets
 * the user step through it, showing and announcing each entry. miCurPos runs from -1, meaning the
 * edit's own title text, to the last index. mbEditMode is true while editing and false while
 * browsing. The previous, next, first and last moves change miCurPos and display it through
 * onCurHistory, while onBrailleKey and onFocusTitle return to editing.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;

public class HanEditTextECB extends HanEditTextInputType {

    private static final String TAG = "HanEditTextECB";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    private static final int CTRL_TITLE_VALUE = -1;
    /**
     * Once setNewHistory brings the list to this size, it trims the list to one fewer entry.
     */
    private static final int FMS_REG_MAX = 20;

    private ArrayList<String> his = new ArrayList<>();

    private boolean mbEditMode = true;

    private int miCurPos = CTRL_TITLE_VALUE;

    public HanEditTextECB(Context context, HanEditText hanEdit){
        super(context, hanEdit);
    }

    public boolean getEditMode() {
        return mbEditMode;
    }

    public void setEditMode(boolean value) {
        mbEditMode = value;
    }

    public int getECBListPos() {
        return miCurPos;
    }

    public void setECBListPos(int value) {
        miCurPos = value;
    }

    public String getECBItem(int value) {
        return his.get(value);
    }

    public int getECBItemSize() {
        return his.size();
    }

    /**
     * Ignored unless the control type is 5; otherwise rebuilds the list in the given order,
     * applying the same label stripping as any added entry.
     */
    public void initHistory(String[] histories) {

        if (mEditText.GetControlType() != 5) {
            return;
        }

        mbEditMode = true;

        his.clear();

        int hisCount = histories.length;

        for (int i = 0; i < hisCount; i++) {
            addHistory(i, histories[i]);
        }
    }

    /**
     * A path starting with a backslash, other than a lone one, is cut just before its last
     * backslash. For "\a\b.txt", reversing puts that backslash at index 5 of 8, so lastindex is
     * 8-5-1 = 2 and "\a" is kept. An entry already present stays where it is. A new entry goes to
     * the front, and once the list reaches 20 the entries from index 19 on are removed.
     */
    public void setNewHistory(String strPath) {
        LOGGER.d("setNewHistory Path : " + strPath);

        if (strPath.charAt(0) == '\\' && !strPath.equals("\\")) {
            StringBuilder mString = new StringBuilder(strPath);
            String str;
            int index, lastindex;

            mString = mString.reverse();
            str = mString.toString();
            index = str.indexOf('\\');
            lastindex = str.length() - index - 1;

            strPath = strPath.substring(0, lastindex);
            LOGGER.d("setNewHistory Temp Path : " + strPath);
        }

        if (findHistory(strPath) >= 0  ) {
            LOGGER.d("setNewHistory return");
            return;
        }

        addHistory(0, strPath);

        if (his.size() >= FMS_REG_MAX) {
            for (int i = his.size() - 1; i >= (FMS_REG_MAX - 1); i--) {
                his.remove(i);
            }
        }
    }

    private int findHistory(String strPath) {
        LOGGER.d("His Size : " + his.size());

        int len = his.size();
        if (his.isEmpty()) {
            LOGGER.d("1. return");
            return -1;
        }
        for (int i = 0; i < len; i++) {
            if (his.get(i).equals(strPath)) {
                LOGGER.d(" his Str : " + his.get(i));
                LOGGER.d(" Str Path : " + strPath);
                LOGGER.d("4. return");
                return i;
            }
        }

        LOGGER.d("3. return");
        return -1;
    }

    /**
     * Under "ko", removes a fixed disk-label text from the part before the first '/', so
     * "X<label>/dir" is stored as "X/dir".
     */
    private void addHistory(int nPosition, String his) {
        LOGGER.d("addHistory: = " + his);

        if( sSystemLanguage.equals("ko") )  {
            int nPos = 0;
            nPos = his.indexOf('/');
            if(nPos != -1) {
                String sDiskName = his.substring(0,nPos);
                sDiskName = sDiskName.replace(" (플래시 디스크)","");
                his = sDiskName + his.substring(nPos);
            }
        }
        this.his.add(nPosition, his);
    }

    /**
     * list의 앞항목을 누르면 이전항목을 한폴더씩 읽어준다.
     *
     */
    public void onPrevHistory() {
        // An empty list beeps and stays on the title. Stepping back from index 0 lands on -1,
        // restores the saved first value, and then runs onFocusTitle.
        if (his.isEmpty()){
            mEditText.notifyBeep(null);
            onFocusTitle();
            return;
        }

        LOGGER.d("onPrevHistory()");
        mbEditMode = false;
        --miCurPos;

        if(miCurPos < 0) {
            miCurPos = CTRL_TITLE_VALUE;

            mEditText.setText(mEditText.getSaveFirstValue());
            onFocusTitle();
            return;
        }

        onCurHistory();

        mbEditMode = false;
    }

    /**
     * list의 뒷항목을 누르면 다음항목을 한폴더씩 읽어준다.
     *
     */
    public void onNextHistory() {
        if (his.isEmpty()){
            mEditText.notifyBeep(null);
            onFocusTitle();
            return;
        }

        LOGGER.d("onNextHistory()");
        mbEditMode = false;
        // Past the last entry, onCurHistory shows nothing and clamps back, so on a three-entry
        // list a step from 2 goes to 3 and returns to 2.
        ++miCurPos;

        onCurHistory();

        mbEditMode = false;
    }

    /**
     * ECB 입력이 아닐경우 처음으로 돌아간다.
     */
    public void onFocusTitle() {
        // The text is rebuilt from the original braille data unless the mask-number-and-time type
        // is set and the language is "ja".
        mbEditMode = true;

        if( !mEditText.getMaskNumberAndTimeType() || !sSystemLanguage.equals("ja")) {
            mEditText.setText(mEditText.getEditTextTranslate().brlToStr( mEditText.getBrlDataOriginal().toString()));
        }
        mEditText.getEditTextOutput().announceFocusedItem(true);
    }

    private boolean isDisplayPathMode(String historyStr) {
        // Each prefix test needs the string to be longer than the part compared, and the "sd" test
        // needs more than three characters.
        if ( (historyStr.length() > 10 && historyStr.substring(0, 10).equals("flashdisk/")) ||
                (historyStr.length() > 3  && (historyStr.substring(0, 3).equals("usb") || historyStr.substring(0, 3).equals("USB"))) ||
                (historyStr.length() > 12 && historyStr.substring(0, 12).equals("/storage/usb")) ||
                (historyStr.length() > 3  && historyStr.substring(0, 2).equals("sd")) ) {
            return true;
        }
        return false;
    }

    public void onCurHistory() {
        int     nCount;

        mbEditMode = false;

        // An index outside -1 and the list range shows nothing and is only clamped at the end.
        if(miCurPos == CTRL_TITLE_VALUE) {

            onFocusTitle();
        }
        else if(!his.isEmpty() && miCurPos >= CTRL_TITLE_VALUE && miCurPos < his.size()) {
            String historyStr = his.get(miCurPos);

            Boolean bMode = isDisplayPathMode(historyStr);
            if(bMode) {
            String sMoreTTS;
            nCount = historyStr.lastIndexOf('/');

            // Only the part after the last '/' is shown, and the folder part goes into the
            // announcement without "/storage/" or the SD label. For example,
            // "flashdisk/docs/a.txt" shows "a.txt" and announces the path label followed by
            // "flashdisk/docs/".
            mEditText.setText(historyStr.substring(nCount+1));
            sMoreTTS = mContext.getString(R.string.COMMON_SCANNED_FILE_PATH)
                     + " " + historyStr.substring(0,nCount+1).replace("/storage/","");
            sMoreTTS = sMoreTTS.replace(" " + mContext.getString(R.string.COMMON_CMD_EXTEND_SD),"");

            mEditText.getEditTextOutput().announceFocusedItem(true, sMoreTTS);
            } else {
              mEditText.setText(historyStr);
              mEditText.getEditTextOutput().announceFocusedItem(true);
            }
        }
        if ( miCurPos >= his.size() )
            miCurPos = his.size() -1;
        if ( miCurPos < CTRL_TITLE_VALUE )
            miCurPos = CTRL_TITLE_VALUE;
    }

    public void onBrailleKey(int keyCode) {

        if ( mEditText.GetControlType() == 5  )
        {
            // any other braille key leaves history browsing and returns to editing
            if( keyCode != 48128 &&
                    keyCode != 12288 &&
                    keyCode != 24576 &&
                    keyCode != 15360 &&
                    keyCode != 122880 &&
                    keyCode != 4194304 &&
                    keyCode != 8388608 &&
                    keyCode != 16777216 &&
                    keyCode != 33554432  )
            {
                if (getEditMode() == false)
                {
                    setEditMode(true);
                }
                // Only when browsing away from the title is the title restored and the position
                // reset to -1.
                if(getECBListPos() != CTRL_TITLE_VALUE) {
                    onFocusTitle();
                    setECBListPos(CTRL_TITLE_VALUE);
                }
            }
        }
    }

    /**
     * Returns 2 for an empty list and 1 otherwise. In edit mode it moves within the paragraph
     * instead of the list; moveLastItem mirrors this toward the end.
     */
    public int moveFirstItem() {
        int ret = 1;

        if (getECBItemSize() == 0) {
            return 2;
        }

        if (getEditMode()) {
            mEditText.getEditTextMove().onBrailleKeyMoveFirstLineInPara();
        } else {
            setECBListPos(0);
            onCurHistory();
            setEditMode(false);
        }
        return ret;
    }

    public int moveLastItem() {
        int ret = 1;

        if (getECBItemSize() == 0) {
            return 2;
        }

        if (getEditMode()) {
            mEditText.getEditTextMove().onBrailleKeyMoveLastLineInPara();
        } else {
            setECBListPos(getECBItemSize() - 1);
            onCurHistory();
            setEditMode(false);
        }

        return ret;
    }

}
