package com.calnevo.han.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.date.HanDateUtil;

/**
 * AccessibilityEvent 전송시 공통으로 사용하는 메소드를 포함하고 있다.
 * 아랍어 출력 데이터에서는 DEL 문자를 제거한다.
 */
public class HanAccessibilityUtil {
    private static final String TAG = "HanAccessibilityUtil";
    private static final boolean DEBUG = false;

    /**
     * 생성자: 호출시 항상 {@code IllegalStateException} 발생
     */
    private HanAccessibilityUtil() {
        throw new IllegalStateException("HanAccessibilityUtil class");
    }

    /**
     * AccessibilityEvent 출력시 Wrapper 메쏘드.
     * @param context Context
     * @param v View
     * @param data TTS & LCD data for Announcement
     */
    public static void sendAccessibilityAnnouncementEvent(Context context, View v, HanOutputData data) {
        // With no view, nothing is sent.
        if (v == null)
            return;

        HanApplication hanAppContext = HanApplication.getInstance(context);
        HanDevice hanDevice = hanAppContext.getHanDevice();

        // While output is off, the announcement is dropped.
        if (HanApplication.getOutDataStatus() != true) {
            Log.e(TAG, "sendAnnouncementEvent: SCREEN_OFF");
            return;
        }

        if(hanDevice == null){
            Log.e(TAG, "sendAnnouncementEvent: HanDevice is null");
            return;
        } else if(!hanDevice.isSetupDone()){
            Log.e(TAG, "sendAnnouncementEvent: HanDevice is currently being setup..");
            return;
        }

        /** 아랍어 출력 데이터에서 DEL 문자와 인접한 공백을 제거한다. */
        if (HimsCommonFunc.getLanguage(context).equals("ar") || HanEnvironment.getProductRegion().equals("AR")) {
            int i = 0;
            for (HanOutput o : data.getOutputData()) {
                if (o.getLCD() != null) {
                    o.setLCD(o.getLCD().replace(" \u007F", ""));
                    o.setLCD(o.getLCD().replace("\u007F ", ""));

                    o.setTTS(o.getTTS().replace(" \u007F", ""));
                    o.setTTS(o.getTTS().replace("\u007F ", ""));
                    /** Replace Output data for Arabic */
                    data.setOutputData(i, o);
                }
                // i counts every item, including skipped ones, so setOutputData writes back to the
                // same position.
                i++;
            }
        } else if (HimsCommonFunc.getLanguage(context).equals("da")) {
            /** Convert time format for Danish */
            data = HanDateUtil.changeTimeFormat(data);
        }
        hanDevice.displayOutputArray(data.toArray());

    }

}
