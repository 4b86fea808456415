/*
 * Extends the Android MenuItem with a braille hot key, set as key codes or text with a dialog
 * flag.
 */
package com.calnevo.han.widget.menu;

import android.view.MenuItem;

import com.calnevo.han.key.HanHotKey;

public interface HanMenuItem extends MenuItem{
	public HanMenuItem setHotKey(int brailleKey, int combineKey, boolean isCallDlg);
	public HanMenuItem setHotKeyText(String text, boolean isCallDlg);
	public HanMenuItem setHotKey(HanHotKey hotKey);
	public HanHotKey getHotKey();
}
