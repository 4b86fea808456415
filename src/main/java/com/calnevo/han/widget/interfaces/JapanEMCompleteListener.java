/*
 * Callback that receives a single result string through onComplete.
 */
package com.calnevo.han.widget.interfaces;

public interface JapanEMCompleteListener {
	void onComplete(String result);
}
