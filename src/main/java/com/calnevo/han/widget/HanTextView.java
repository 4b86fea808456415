/*
 * Makes a text label speak, beep and send braille through accessibility announcements. Focus
 * events and the refresh key both lead to announceFocusedItem. It asks makeHanOutputData to build
 * separate speech, LCD, braille and debug strings from the content description or the text, and
 * sends them as one announcement. makeOutputData adds or leaves out the localized kind marker on
 * each string, following the global control-information option and this view's own flags. Key-up
 * plays a beep through notifyBeep unless an optional listener suppresses it, and the key methods
 * consume space, Escape outside dialogs, keys HanKeyCheck treats as navigation keys, and the
 * refresh key.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;

public class HanTextView extends TextView implements HanWidget{
    private static final String TAG = "TextView";
    private static final boolean DEBUG = false;

    private Context mContext;
    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
    private HanBrailleTranslator mBrailleTranslator;
    /**
     * When false, makeOutputData returns its input unchanged for every type, the braille types
     * included.
     */
    private boolean mOutputLabel = true;
    /**
     * Per-view switch set through SetControlInformationOff: true lets makeOutputData add kind
     * markers, false keeps only the plain text or its braille translation.
     */
    private boolean mControlInformation = true;
    /**
     * True when the view sits in a dialog, in which case Escape is left to the dialog and plays no
     * beep.
     */
    private boolean mIsAttatchedDialog = false;
    /**
     * Checked by announceFocusedItem; false silences both focus and refresh announcements.
     */
    protected boolean mIsAnnounceEnabled = true;
    /**
     * One-shot flag: the next focus event on a view with text is swallowed and the flag cleared,
     * but only on API levels above LOLLIPOP_MR1.
     */
    private boolean mbPassFocusedAnnounce = false;

    public HanTextView(Context context) {
        super(context);
        initialize(context);
    }

    public HanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        // The background is chosen once, from the focusable state at construction; later changes
        // to focusability do not update it.
        if (isFocusable()) {
            setBackgroundResource(R.drawable.han_text_view_background);
        }

        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        // 10 dp converted to whole pixels, e.g. a density of 2.0 gives 20 px of padding at top and
        // bottom.
        final int padding = Math.round(10 * this.getResources().getDisplayMetrics().density);
        this.setPadding(0, padding, 0, padding);
    }

    public void setPassFocusedAnnounce() {
        setPassFocusedAnnounce(true);
    }

    public void setPassFocusedAnnounce(boolean bMode){
        mbPassFocusedAnnounce = bMode;
    }

    /**
     * 알림음 리스너 등록
     * @param listener 알림음 리스너
     */
    public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
        mOnHanNotifyBeepListener = listener;
    }

    public void SetControlInformationOff(boolean control) {
        mControlInformation = control;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // 초점인후 pass case때문에 이렇게 조정함.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED && !TextUtils.isEmpty(getText())) {
            // Returning true ends dispatch with no announcement and without the superclass filling
            // the event.
            if(mbPassFocusedAnnounce && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                mbPassFocusedAnnounce = false;
                return true;
            }
            // Runs before the superclass, so the custom announcement goes out on each focus event;
            // a view with empty text announces nothing here.
            announceFocusedItem();
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigation keys and widget keys are consumed so TextView's default handling never sees
        // them.
        if(dispatchNavigation(event) || dispatchHanKey(event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The beep comes first, so it plays even for keys that are then consumed below.
        notifyBeep(event);
        if(dispatchNavigation(event) || dispatchHanKey(event)){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 방향키 처리여부 판단
     *
     * @param event 키이벤트
     * @return 방향키 처리여부 반환
     */
    @Override
    public boolean dispatchNavigation(KeyEvent event) {
        return HanKeyCheck.isCheckNavigationKey(event.getKeyCode());
    }

    /**
     * 해당 Widget 입장에서 처리해야할 키인지 판단
     * @param event 키이벤트
     * @return 해당키를 처리할 것이면 True
     */
    @Override
    public boolean dispatchHanKey(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int scanCode = event.getScanCode();
        final int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            // 스페이스 키는 무음처리
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                return true;
            }
            // ESC 키는 다이얼로그에 붙어 있으면 넘기고, 아니면 여기서 처리
            else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // Returning false inside a dialog lets Escape propagate to the dialog; outside a
                // dialog it is swallowed here.
                return !mIsAttatchedDialog;
            }
            // KEY_REFRESH 키는 초점 항목을 다시 출력한다.
            else if (HanKeyCheck.isRefreshKey(scanCode)) {
                // Refresh re-announces only on key-up; its key-down falls through to false.
                announceFocusedItem();
                return true;
            }
        }else if (action == KeyEvent.ACTION_DOWN){
            // 스페이스 키는 무음처리
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                return true;
            }
            // ESC 키는 다이얼로그에 붙어 있으면 넘기고, 아니면 여기서 처리
            else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                return !mIsAttatchedDialog;
            }
        }
        return false;
    }

    /**
     * 특정 키에 대해 알림음을 재생할건지 판단
     *
     * @param event 키이벤트
     */
    @Override
    public void notifyBeep(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int scanCode = event.getScanCode();
        // A listener returning true takes over the beep decision and silences the default beep.
        if (mOnHanNotifyBeepListener != null && mOnHanNotifyBeepListener.onNotifyBeep(event)) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_F4:
                return;
            // When not attached to a dialog, Escape falls through to the default branch, fails the
            // refresh-key test and so beeps.
            case KeyEvent.KEYCODE_ESCAPE:
                // ESC 키는 다이얼로그에 붙어 있으면 알림음 없음
                if (mIsAttatchedDialog)
                    return;
            default:
                if (HanKeyCheck.isRefreshKey(scanCode))
                    return;
        }
        // Reached by every key not filtered out above, e.g. Enter.
        HanBeep.playBeep(mContext, 1); // 알림음 처리
    }

    @Override
    public void setAttachedToDialog(boolean attached) {
        mIsAttatchedDialog = attached;
    }

    @Override
    public boolean isAttachedToDialog() {
        return mIsAttatchedDialog;
    }

    @Override
    public void setAnnounceEnable(boolean enable) {
        mIsAnnounceEnabled = enable;
    }

    @Override
    public boolean isAnnounceEnabled() {
        return mIsAnnounceEnabled;
    }

    public void announceFocusedItem() {
        if (!mIsAnnounceEnabled) {
            return;
        }
        // A null result means neither a content description nor text exists, and nothing is sent.
        final HanOutputData data = makeHanOutputData();
        if(data != null){
            HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, data); // 음성&점자 출력 이벤트 전송
        }
    }

    public HanOutputData makeHanOutputData() {
        String strTTSBefore ="";
        String strBrailleBefore = "";
        String strLcdBefore = "";
        String strDebugBefore = "";
        // The content description takes priority over the visible text, so a description set on
        // the view is what gets spoken and brailled.
        CharSequence label = getContentDescription();
        if (label == null) {
            label = getText();
            if (label == null) {
                return null;
            }
        }
        final String strOrigin = label.toString();
        String strTTS = strOrigin;
        // Affects speech only: for language "pl", the part after the " Czas: " marker goes through
        // changePolandHour, while braille and LCD keep strOrigin. E.g. "Alarm Czas: 7:30" finds
        // the marker at 5 and keeps "Alarm Czas: " (5 + 8 - 1 = 12 chars) before converting
        // "7:30". A marker at index 0 is left alone.
        if (HimsCommonFunc.getLanguage(mContext).equals("pl")) {
            int nTimeIndex = strTTS.indexOf(" " + "Czas: ");
            if (nTimeIndex > 0)
                strTTS = strTTS.substring(0, nTimeIndex + 8 - 1) +
                        HimsEditSoundFunc.changePolandHour(mContext, strTTS.substring(nTimeIndex + 8 - 1));
        }
        // 설정에 따라 출력 정보 만들기
        switch (HanOption.getControlInformation(mContext)) {
            case 2:
                strTTSBefore = makeOutputData(CONTROL_OUTPUT_DATA_TTS_AFTER, strTTS);
                strBrailleBefore = makeOutputData(CONTROL_OUTPUT_DATA_BRAILLE, strOrigin);
                strLcdBefore = makeOutputData(CONTROL_OUTPUT_DATA_LCD_AFTER, strOrigin);
                strDebugBefore = makeOutputData(CONTROL_OUTPUT_DATA_LCD_AFTER, strOrigin);
                break;
            case 1:
                strTTSBefore = makeOutputData(CONTROL_OUTPUT_DATA_TTS_BEFORE, strTTS);
                strBrailleBefore = makeOutputData(CONTROL_OUTPUT_DATA_BRAILLE, strOrigin);
                strLcdBefore =makeOutputData(CONTROL_OUTPUT_DATA_LCD_BEFORE, strOrigin);
                strDebugBefore =makeOutputData(CONTROL_OUTPUT_DATA_LCD_BEFORE, strOrigin);
                break;
            case 0:
                strTTSBefore = strTTS;
                strBrailleBefore = makeOutputData(CONTROL_OUTPUT_DATA_NONE_BRAILLE, strOrigin);
                strLcdBefore = strOrigin;
                strDebugBefore = strOrigin;
                break;
        }
        return new HanOutputData(mContext, strLcdBefore, strTTSBefore, strBrailleBefore, strDebugBefore, true);
    }

    /**
     *  출력 정보 만들기
     *  CONTROL_OUTPUT_DATA_TTS_BEFORE : 음성 출력 데이터, kind 표시를 앞에 출력해주어야 할 경우
     *  CONTROL_OUTPUT_DATA_TTS_AFTER :음성 출력 데이터, kind 표시를 뒤에 출력해주어야 할 경우.
     *  CONTROL_OUTPUT_DATA_LCD_BEFORE : LCD - 한글 출력 데이터, kind 표시를 앞에 출력해주어야 할 경우.
     *  CONTROL_OUTPUT_DATA_LCD_AFTER :  LCD - 한글  출력 데이터, kind 표시를 뒤에 출력해주어야 할 경우.
     *  CONTROL_OUTPUT_DATA_BRAILLE : 점자 출력 데이터
     *  CONTROL_OUTPUT_DATA_NONE : TTS, LCD 출력 데이터
     *  CONTROL_OUTPUT_DATA_NONE_BRAILLE :  점자 출력 데이터
     */
    public String makeOutputData(int type, String str) {
        String outputData = "";
        // This is checked before the null test, so with labels off a null input is returned as
        // null.
        if (!mOutputLabel)
            return str;

        // With labels on, a null input yields an empty string.
        if (str == null) return outputData;

        // The translator is created lazily on the first call and reused by later calls.
        if(mBrailleTranslator == null)
            mBrailleTranslator = new HanBrailleTranslator(mContext);
        
        // Example with markers on: LCD_BEFORE and "OK" give the LCD box string, a space, then
        // "OK". A type not listed here returns the empty string.
        if (mControlInformation) {
            switch (type) {
                case CONTROL_OUTPUT_DATA_BRAILLE:
                    outputData = HanKeyCheck.getOutputDataBraille(mContext, mBrailleTranslator, str, R.string.COMMON_STATIC_BOX_BRL);
                    break;
                case CONTROL_OUTPUT_DATA_LCD_AFTER:
                    outputData = str + " " + getResources().getString(R.string.COMMON_STATIC_BOX_LCD);
                    break;
                case CONTROL_OUTPUT_DATA_LCD_BEFORE:
                    outputData = getResources().getString(R.string.COMMON_STATIC_BOX_LCD) + " " + str;
                    break;
                case CONTROL_OUTPUT_DATA_TTS_BEFORE:
                    outputData = getResources().getString(R.string.COMMON_STATIC_BOX_TTS) + " " + str;
                    break;
                case CONTROL_OUTPUT_DATA_NONE:
                    outputData = str;
                    break;
                case CONTROL_OUTPUT_DATA_TTS_AFTER:
                    outputData = str + " " + getResources().getString(R.string.COMMON_STATIC_BOX_TTS);
                    break;
                case CONTROL_OUTPUT_DATA_NONE_BRAILLE:
                    outputData = mBrailleTranslator.strToBrl(str);
                    break;
            }
        } else {
            // With markers off, braille types are still translated and every other type returns
            // the text unchanged.
            switch (type) {
                case CONTROL_OUTPUT_DATA_BRAILLE:
                case CONTROL_OUTPUT_DATA_NONE_BRAILLE:
                    outputData = mBrailleTranslator.strToBrl(str);
                    break;
                default:
                    outputData = str;
                    break;
            }
        }
        return outputData;
    }

    public void setOutputLabel(boolean output) {
        mOutputLabel = output;
    }
}
