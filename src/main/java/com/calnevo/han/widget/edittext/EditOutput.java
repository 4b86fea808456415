/*
 * Declares the two output hooks an edit text uses: sending display data for a view, and playing
 * text as speech.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.view.View;

import com.calnevo.han.output.HanOutputData;

public interface EditOutput {
    void sendDisplayData(Context context,View view,HanOutputData data);
    String sendPlayTTS(Context context, String playText, boolean isClear, boolean isNotify);
}
