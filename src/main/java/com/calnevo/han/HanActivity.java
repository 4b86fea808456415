/*
 * Base activity that, each time content is set, hides the title and action bar on API 22 and
 * below, keeps the soft keyboard hidden and attaches a key listener across the view tree. It also
 * swallows hardware modifier keys, closes the task's activities on Alt+F4 unless the launcher
 * package is on top, re-announces the focused view when the window regains focus, and resets
 * Japanese braille input on each resume.
 */
package com.calnevo.han;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;

import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanSpinner;

import java.util.List;

public class HanActivity extends Activity {
    private View mPreviousFocus;
    /**
     * Gates the repeat focus announcement in onWindowFocusChanged; setNoWorkWindowFocus(false)
     * turns it off.
     */
    private boolean mbWorkWindowsFocus = true;

    /**
     * Must run before super.setContentView, because the window rejects feature requests once
     * content has been added.
     */
    private void setNoTitle() {
        if (Build.VERSION.SDK_INT <= 22) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    private void setDefaultSettings() {
        if (Build.VERSION.SDK_INT <= 22) {
            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // Applied on every setContentView overload, so the on-screen keyboard stays hidden
        // whichever overload a subclass uses.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        setNoTitle();

        super.setContentView(layoutResID);
        // Searching from the decor view covers the whole window, not just the inflated layout.
        searchLayout((ViewGroup)getWindow().getDecorView());
        setDefaultSettings();
    }

    @Override
    public void setContentView(View view) {
        setNoTitle();

        super.setContentView(view);
        searchLayout(view);
        setDefaultSettings();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setNoTitle();

        // This overload does not call searchLayout, so views set this way get no key listener from
        // this class.
        super.setContentView(view, params);
        setDefaultSettings();
    }

    private void searchLayout(View view) {
        try {
            // A view that is not a ViewGroup throws here, and the catch below treats it as a leaf.
            ViewGroup viewGroup = (ViewGroup)view;
            View nextChild;

            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    nextChild = viewGroup.getChildAt(i);

                    // These widget types get the listener directly and their children are not
                    // searched, so leaves inside them are left alone.
                    if ((nextChild instanceof HanListView)
                            || (nextChild instanceof HanSpinner)
                            || (nextChild instanceof WebView)) {
                        attachListener(nextChild);
                    } else {
                        searchLayout(nextChild);
                    }
                }
            }
        } catch (ClassCastException e) {
            // Reached for every leaf view, so each non-group view in the tree ends up with the
            // shared listener.
            attachListener(view);
        }
    }

    private void attachListener(View view) {
        view.setOnKeyListener(this.mOnKeyListener);
    }

    /**
     * Returning false leaves every key to the view's own handling and the normal dispatch chain.
     */
    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };

    public void setNoWorkWindowFocus(boolean bFocus) {
        this.mbWorkWindowsFocus = bFocus;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View v = getCurrentFocus();

        // The event fires only when focus returns to the same view it was on before, because the
        // window does not send a new focus event in that case.
        if (v != null && mPreviousFocus != null && hasFocus) {
            if (mPreviousFocus.equals(v)) {
                if (mbWorkWindowsFocus) {
                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }

        }
        // Stored even when null, so a window that had no focused view does not announce on its
        // next regain.
        mPreviousFocus = v;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Only keys from physical devices are filtered; modifier events from the virtual keyboard
        // pass through.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                    Log.d("HanActivity", "dispatchKeyEvent: -- skip meta key");
                    return true;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    Log.d("HanActivity", "dispatchKeyEvent: -- skip meta key");
                    return true;
            }
        }

        if (action == KeyEvent.ACTION_UP) {
            if (!isTopActivity("com.calnevo.han.launcher")) {
                int keyCode = event.getKeyCode();
                int metaState = event.getMetaState();

                // Only Alt may be set among Shift, Alt, Ctrl and Meta: Alt+F4 closes the
                // activities, while Alt+Shift+F4 masks to ALT|SHIFT, which does not equal
                // META_ALT_ON, so nothing closes.
                if (keyCode == KeyEvent.KEYCODE_F4 && (metaState & (KeyEvent.META_SHIFT_ON | KeyEvent.META_ALT_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_META_ON)) == KeyEvent.META_ALT_ON) {
                    finishAffinity();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isTopActivity(String process) { // 최상위 activity 의 패키지가 process 와 같으면 true
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // The list is ordered most recent first, so index 0 is the foreground task.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(Integer.MAX_VALUE);
        String sTopActivityPackageName = info.get(0).topActivity.getPackageName();
        return sTopActivityPackageName.equals(process);
    }

    private void resetJpnComposingText() {
        if (HimsCommonFunc.getLanguage(this).equals("ja")) {
            HimsCommonFunc.sendBroadcastDismissJapanEmDialog(this);

            IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService)getSystemService("han_brailleinput");
            if (mIHanBrailleInputService != null) {
                try {
                    mIHanBrailleInputService.setJpnInputMode(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so input mode is reset before the activity becomes
        // interactive again.
        resetJpnComposingText();
        super.onResume();
    }
}
