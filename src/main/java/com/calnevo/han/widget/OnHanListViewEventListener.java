/*
 * Declares two callbacks: one for the activity finishing, one for delete pressed on the first
 * item.
 */
package com.calnevo.han.widget;

public interface OnHanListViewEventListener {
	
	public void onActivityFinish();
	public void onPressedDelKeyCodeOnSelectedFirstItem();

}
