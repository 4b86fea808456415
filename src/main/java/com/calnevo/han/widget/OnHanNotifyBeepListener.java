/*
 * Declares a callback that receives a KeyEvent and returns a boolean result.
 */
package com.calnevo.han.widget;

import android.view.KeyEvent;

public interface OnHanNotifyBeepListener{

	public boolean onNotifyBeep(KeyEvent event);
	
}
