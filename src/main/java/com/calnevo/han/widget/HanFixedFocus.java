/*
 * Marks the currently focused dialog view so its next focus announcement is skipped, on API levels
 * above 22 only. Most supported widgets get their one-shot pass flag. HanEditText instead has
 * announcements switched off through setAnnounceEnable(false), which lasts until something
 * re-enables them. Null or any other view type is left unchanged.
 */
package com.calnevo.han.widget;

import android.os.Build;
import android.view.View;

public class HanFixedFocus {
    /**
     * Throwing here blocks instantiation, including through reflection.
     */
    private HanFixedFocus() {
        throw new IllegalStateException("HanFixedFocus class");
    }

    public static void setPassFocusedAnnounce(View dialogView) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if(dialogView != null) {

                // The first matching instanceof branch wins, so a view matching several of these
                // types gets only that branch's call.
                if(dialogView instanceof HanListView) {
                    HanListView Listview = (HanListView) dialogView;
                    Listview.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanEditText) {
                    HanEditText EditText = (HanEditText) dialogView;
                    // This is not one-shot: the edit text stays silent on focus, refresh and other
                    // announcements until setAnnounceEnable(true) is called.
                    EditText.setAnnounceEnable(false);
                }
                else if(dialogView instanceof HanListEmptyView) {
                    HanListEmptyView ListEmptyView = (HanListEmptyView) dialogView;
                    ListEmptyView.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanButton) {
                    HanButton Button = (HanButton) dialogView;
                    Button.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanCheckBox) {
                    HanCheckBox Checkbox = (HanCheckBox) dialogView;
                    Checkbox.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanSpinner) {
                    HanSpinner Spinner = (HanSpinner) dialogView;
                    Spinner.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanEditListView) {
                    HanEditListView EditListView = (HanEditListView) dialogView;
                    EditListView.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanTextView) {
                    HanTextView TextView = (HanTextView) dialogView;
                    TextView.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanTextListView) {
                    HanTextListView TextListView = (HanTextListView) dialogView;
                    TextListView.setPassFocusedAnnounce();
                }
                else if(dialogView instanceof HanRadioGroup) {
                    HanRadioGroup RadioGroup = (HanRadioGroup) dialogView;
                    RadioGroup.setPassFocusedAnnounce();
                }
        	}
    	}
    }	
}
