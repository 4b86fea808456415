/*
 * Shows a focusable "no items" message for an empty list and announces it through the app's own
 * speech, braille and display output. Key events go from onKeyDown and onKeyUp into
 * dispatchNavigation and dispatchHanKey, and onKeyUp first runs notifyBeep to announce or beep.
 * Each announcement goes through announceFocusedItem, which builds its strings in
 * makeHanOutputData. Those strings depend on the ControlInformation option and on an optional
 * label taken from another view. Three flags, set from outside, control whether announcing
 * happens, how Escape behaves inside a dialog, and whether one focus announcement is skipped.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;

public class HanListEmptyView extends TextView implements HanWidget {

    private static final String TAG = "HanListEmptyView";
    private static final boolean DEBUG = false;
    /**
     * Optional hook that notifyBeep consults first; when it returns true, the view's own
     * announcement or beep is skipped.
     */
    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
    private HanBrailleTranslator mBrailleTranslator;
    private Context mContext;
    /**
     * True while the view sits in a dialog; Escape is then left unconsumed and is not announced on
     * key-up.
     */
    private boolean mIsAttatchedDialog = false;
    /**
     * When false, announceFocusedItem does nothing, which silences both focus and key
     * announcements.
     */
    private boolean mIsAnnounceEnabled = true;
    /**
     * One-shot flag: on API levels above 22, the next focus accessibility event is swallowed and
     * the flag is cleared.
     */
    private boolean mbPassFocusedAnnounce = false;

    public HanListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mBrailleTranslator = new HanBrailleTranslator(mContext);

        // Focusable so that the empty message itself can take focus and be announced.
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        // Padding is given in dp and converted with the display density: at density 2.0 this gives
        // 30 px on the left and 20 px at top and bottom, with no right padding.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int leftSize = Math.round(dm.density * 15f);
        int size = Math.round(dm.density * 10f);
        setPadding(leftSize, size, 0, size);

        // setContentDescription is overridden below to write the displayed text rather than the
        // description.
        String noItems = getResources().getString(R.string.COMMON_NOITEM);
        setText(noItems);
        setContentDescription(noItems);
    }

    @Override
    @RemotableViewMethod
    public void setContentDescription(CharSequence contentDescription) {
        // The argument must be non-null, since toString is called on it. A trailing "0/0" counter
        // is cut off and the rest is trimmed, so "Files 0/0" becomes "Files"; other strings pass
        // through unchanged.
        String description = contentDescription.toString();
        if (description.endsWith("0/0")) {
            description = description.substring(0, description.lastIndexOf("0/0")).trim();
        }
        // super.setText is called here, so the cleaned string replaces the shown text; the stored
        // content description is not changed by this method.
        super.setText(description);
    }

    /**
     * Shortcut that arms the one-shot focus skip checked in dispatchPopulateAccessibilityEvent.
     */
    public void setPassFocusedAnnounce() {
        setPassFocusedAnnounce(true);
    }

    public void setPassFocusedAnnounce(boolean bMode) {
        mbPassFocusedAnnounce = bMode;
    }

    public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener l) {
        mOnHanNotifyBeepListener = l;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // On focus, the view either skips once, where returning true bypasses the default
        // population for this event, or sends its own announcement before the framework populates
        // the event as usual.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // The skip applies only above API level 22; on older levels the flag stays set and the
            // announcement still happens.
            if (mbPassFocusedAnnounce && Build.VERSION.SDK_INT > 22) {
                mbPassFocusedAnnounce = false;
                return true;
            } else {
                announceFocusedItem();
            }
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigation keys are consumed on key-down; dispatchHanKey acts only on ACTION_UP, so here
        // it returns false.
        if (dispatchNavigation(event) == true || dispatchHanKey(event) == true) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The beep or announcement runs on every key-up before dispatch, whether or not the key is
        // then consumed.
        notifyBeep(event);
        if (dispatchNavigation(event) == true || dispatchHanKey(event) == true) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchNavigation(KeyEvent event) {
        // Consumes any key that HanKeyCheck counts as navigation, so those keys never reach
        // TextView's default handling.
        return HanKeyCheck.isCheckNavigationKey(event.getKeyCode());
    }

    @Override
    public boolean dispatchHanKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int scanCode = event.getScanCode();

        // Only key-up events are handled; key-down events of these keys fall through.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Both the key code and the scan code are checked
            if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // Outside a dialog Escape is consumed; inside one it is left unconsumed and passes
                // on to other handlers.
                return !mIsAttatchedDialog;
            }
            // Scan code 111 gets the same dialog-dependent result as the Escape key code.
            if (scanCode == 111) {
                return !mIsAttatchedDialog;
            } else if (scanCode == 28672 || scanCode == 48128) {
                announceFocusedItem();
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyBeep(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int scanCode = event.getScanCode();

        // A listener that returns true takes over the event entirely.
        if (mOnHanNotifyBeepListener != null && mOnHanNotifyBeepListener.onNotifyBeep(event)) {
            return;
        }

        // Navigation and cursor keys re-announce the message, and Tab, F4 and refresh keys stay
        // silent. Escape announces only outside a dialog, and any other key calls HanBeep.playBeep
        // with argument 1.
        if (HanKeyCheck.isCheckNavigationKey(keyCode)) {
            announceFocusedItem();
        } else {
            if (keyCode == KeyEvent.KEYCODE_TAB) {
                return;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (!mIsAttatchedDialog)
                    announceFocusedItem();
                return;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                return;
            } else if (HanKeyCheck.isRefreshKey(scanCode)) {
                return;
            } else if (HanKeyTable.isCursorKey(keyCode)) {
                announceFocusedItem();
            } else {
                HanBeep.playBeep(mContext, 1);
            }
        }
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
        // Announcements are dropped entirely while disabled through setAnnounceEnable(false).
        if (!mIsAnnounceEnabled) {
            return;
        }

        HanOutputData data = makeHanOutputData();
        // Nothing is sent when makeHanOutputData finds no text.
        if (data != null) {
            HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, data);
        }
    }

    public HanOutputData makeHanOutputData() {
        String tts = "", brl = "", lcd = "", debug = "";
        String str = null;

        // The content description is preferred and the shown text is the fallback; null is
        // returned only if both are null.
        CharSequence c = getContentDescription();
        if (c == null) {
            c = getText();
            if (c == null)
                return null;
        }
        str = c.toString();

        // add label
        if (hasLabel()) {
            String label = getLabelText();
            if (!label.isEmpty() && label.charAt(label.length() - 1) != ':') {
                label += ":";
            }
            str = label + " " + str;
        }

        // Option 0 outputs the bare text plus its braille translation, option 1 puts the list
        // wording before the text, and option 2 puts it after the text for speech and display. Any
        // other value leaves all four strings empty.
        int controlInformation = HanOption.getControlInformation(mContext);
        switch (controlInformation) {
            case 0:
                tts = str;
                brl = mBrailleTranslator.strToBrl(str);
                lcd = str;
                debug = str;
                break;
            case 1:
                tts = makeOutputData(4, str);
                brl = makeOutputData(2, str);
                lcd = makeOutputData(1, str);
                debug = makeOutputData(1, str);
                break;
            case 2:
                tts = makeOutputData(3, str);
                brl = makeOutputData(2, str);
                lcd = makeOutputData(0, str);
                debug = makeOutputData(0, str);
                break;
            default:
                break;
        }

        return new HanOutputData(mContext, lcd, tts, brl, debug, true);
    }

    /**
     * Returns an empty string for null text or an unknown type.
     */
    public String makeOutputData(int type, String str) {
        String ret = "";
        if (str == null)
            return ret;

        // Types 0 and 1 add the display list word after or before the text, and types 3 and 4 do
        // the same with the spoken list word. Type 2 builds braille with the braille list word
        // through HanKeyCheck, 5 returns the text, and 6 only translates it to braille. For
        // example, type 3 with "No items" returns "No items " followed by the COMMON_LIST_TTS
        // string.
        switch (type) {
            case 0:
                ret = str + " " + getResources().getString(R.string.COMMON_LIST_LCD);
                break;
            case 1:
                ret = getResources().getString(R.string.COMMON_LIST_LCD) + " " + str;
                break;
            case 2:
                ret = HanKeyCheck.getOutputDataBraille(mContext, mBrailleTranslator, str,
                        R.string.COMMON_LIST_BRL);
                break;
            case 3:
                ret = str + " " + getResources().getString(R.string.COMMON_LIST_TTS);
                break;
            case 4:
                ret = getResources().getString(R.string.COMMON_LIST_TTS) + " " + str;
                break;
            case 5:
                ret = str;
                break;
            case 6:
                ret = mBrailleTranslator.strToBrl(str);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Looks up, from the root view, the view whose id equals this view's getLabelFor() value. It
     * reports a label only if that view is a TextView with non-null text, and returns false while
     * the view has no parent.
     */
    public boolean hasLabel() {
        View parent = (View) getParent();
        if (parent == null)
            return false;

        View root = parent.getRootView();
        View v = root.findViewById(getLabelFor());
        if (v == null)
            return false;

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence c = tv.getText();
            if (c != null)
                return true;
        }
        return false;
    }

    /**
     * Repeats the lookup done by hasLabel and returns that TextView's text as a string, or null in
     * every case where hasLabel is false; makeHanOutputData calls it only after hasLabel succeeds.
     */
    public String getLabelText() {
        View parent = (View) getParent();
        if (parent == null)
            return null;

        View root = parent.getRootView();
        View v = root.findViewById(getLabelFor());
        if (v == null)
            return null;

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence c = tv.getText();
            if (c != null)
                return c.toString();
        }
        return null;
    }
}
