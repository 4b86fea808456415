/*
 * Dialog that, on gaining window focus, hands its focused view to HanFixedFocus to skip that
 * view's next focus announcement. On losing focus it arms bShowDialog, and on API levels above 22
 * the next key with scan code 48128 (a refresh scan code in HanKeyCheck) is then swallowed before
 * any view sees it.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

public class HanFixedFocusDialog extends HanDialog {

	/**
	 * Set only by skipRefreshKey on focus loss. Cleared by that scan code's key-up or by any other
	 * key.
	 */
	private boolean bShowDialog = false;
		
	public HanFixedFocusDialog(Context context) {
		super(context);
	}

	public HanFixedFocusDialog(Context context, int theme) {
		super(context, theme);
	}

	public void skipRefreshKey(boolean hasFocus) {
		if (!hasFocus) 
			bShowDialog = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus){
			View currentFocus = getCurrentFocus();
			HanFixedFocus.setPassFocusedAnnounce(currentFocus);
		}

		skipRefreshKey(hasFocus);            
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Example: after focus returns, key-down 48128 is swallowed and the flag stays set;
            // key-up 48128 is swallowed and clears it. A different key first clears the flag and
            // is dispatched normally.
            if (bShowDialog) {
                if (event.getScanCode() == 48128) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        bShowDialog = false;
                    }
                    return true;
                } else
                    bShowDialog = false;
            }
        }
        return super.dispatchKeyEvent(event);
	}
}
