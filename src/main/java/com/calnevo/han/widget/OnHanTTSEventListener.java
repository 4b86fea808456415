/*
 * Declares a callback receiving a message id plus utterance number, positions and length.
 */
package com.calnevo.han.widget;

public interface OnHanTTSEventListener{
	
	public void onEventTTS(long messageId, long utteranceNumOnMessage,
			long startPositionOnUtterance, long endPositionOnUtterance,
			long lengthOnUtterance);

	
}
