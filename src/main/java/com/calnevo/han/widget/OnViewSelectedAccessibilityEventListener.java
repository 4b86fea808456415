/*
 * Declares a callback that receives the View of a selected-view accessibility event.
 */
package com.calnevo.han.widget;

import android.view.View;

public interface OnViewSelectedAccessibilityEventListener {
    
    public void onPopulateViewSelectedAccessibilityEvent(View view);

}
