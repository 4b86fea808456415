package com.calnevo.han.key.keyboard.usb;

import android.content.Context;
import android.view.KeyEvent;

/**
 * USB Converter
 * USB Converter.
 *
 */
public class USB2BrailleConverter {
    private static USB2BrailleConverter mInstance;

    private USB2BrailleConverter() {
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static USB2BrailleConverter getInstance() {
        if (mInstance == null) {
            mInstance = new USB2BrailleConverter();
        }

        return mInstance;
    }

    /**
     * HW 스캔코드를 Braille 점으로 변환한다.
     *
     * @param context   Context 키 정보
     * @param event     HW 키 이벤트
     * @param converter USB2BrailleInterface
     * @return 자주식 키보드 스캔코드
     */
    public int convertUSBtoBraille(Context context, KeyEvent event, USB2BrailleInterface converter) {
        // The custom converter wins only if it changed the scan code. A null converter or an
        // unchanged result falls back to USB2Braille.
        if (converter != null) {
            int cv_key = converter.convertUSBtoBraille(context, event);
            if (cv_key != event.getScanCode()) {
                return cv_key;
            }
        }
        return USB2Braille.getInstance().convertUSBtoBraille(context, event);
    }

}
