/*
 * Implements EditOutput by sending display data as an accessibility announcement and passing
 * speech to the application's HanDevice.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.view.View;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.widget.HanAccessibilityUtil;
import com.calnevo.han.widget.HanApplication;

public class HanEditOutput implements EditOutput {


    public HanEditOutput() {
    }

    @Override
    public void sendDisplayData(Context context, View view, HanOutputData data) {
        HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(context, view,data);
    }

    @Override
    public String sendPlayTTS(Context context, String playText, boolean isClear, boolean isNotify) {
        HanDevice hd = HanApplication.getInstance(context).getHanDevice();
        // Returns whatever playTTSIgnoreOption returns; the third argument is fixed at false and
        // the last four at -1.
        return hd.playTTSIgnoreOption(playText, isClear, false, isNotify,-1, -1, -1, -1);
    }



}
