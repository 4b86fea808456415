/*
 * Extends the base activity so that, after its window loses focus, one key event sequence with a
 * fixed scan code is swallowed on API 23 and above; when the window regains focus, the focused
 * view is passed to HanFixedFocus.
 */
package com.calnevo.han;

import android.os.Build;
import android.view.KeyEvent;

import com.calnevo.han.widget.HanFixedFocus;

public class HanFixedFocusActivity extends HanActivity {
    /**
     * Set when the window loses focus and cleared by the next key event.
     */
    private boolean bShowDialog = false;

    public void skipRefreshKey(boolean hasFocus) {
        if (hasFocus == false) {
             bShowDialog = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            HanFixedFocus.setPassFocusedAnnounce(getCurrentFocus());
        }

        skipRefreshKey(hasFocus);
        // Called after the flag update, so the base class re-announcement logic still runs.
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (Build.VERSION.SDK_INT > 22) {
            if (bShowDialog && event.getScanCode() == 48128) { // 포커스를 잃은 뒤 들어온 이 스캔 코드는 한 번 무시
                // Both the down and up events are swallowed; the flag clears only on the up event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    bShowDialog = false;
                }
                return true;
            } else {
                // Any other key ends the skip, so a later event with the same scan code is
                // delivered normally.
                bShowDialog = false;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
