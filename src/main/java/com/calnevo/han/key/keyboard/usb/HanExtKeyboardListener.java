/*
 * Callback interface that receives external keyboard events with codes and alt state.
 */
package com.calnevo.han.key.keyboard.usb;

public interface HanExtKeyboardListener {
	
	public boolean isEditArabEngMode();
	public void onExtKeyboardEventListener(int api, int overChar, int keyCode, boolean alt);

}
