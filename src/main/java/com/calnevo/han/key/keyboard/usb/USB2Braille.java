package com.calnevo.han.key.keyboard.usb;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.calnevo.han.util.HimsCommonFunc;

/**
 * USB Converter
 * USB Converter.
 *
 */
public class USB2Braille implements USB2BrailleInterface {
    private static USB2Braille instance;

    private USB2Braille() {
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static USB2Braille getInstance(){
        if(instance == null){
            instance = new USB2Braille();
        }
        return instance;
    }

    /**
     * HW 스캔코드를 Braille 점으로 변환한다.
     *
     * @param context Context 키 정보
     * @param evt     HW 키 이벤트
     * @return 자주식 키보드 스캔코드
     */
    @Override
    public int convertUSBtoBraille(Context context, KeyEvent evt) {
        int BrailleScanCode = evt.getScanCode();
        // Only virtual keyboard events get the bit swap below; other devices go through
        // HimsCommonFunc.
        if (evt.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD) {
            /* Alt: bit 0x20000 -> bit 0x200 */
            if (evt.getMetaState() == KeyEvent.META_ALT_ON &&
                    (BrailleScanCode & 0x20000) == 0x20000) {
                BrailleScanCode &= ~0x20000;
                BrailleScanCode |= 0x200;
            }

            /* Ctrl: bit 0x200 -> bit 0x20000 */
            if (evt.getMetaState() == KeyEvent.META_CTRL_ON && (BrailleScanCode & 0x200) == 0x200) {
                BrailleScanCode &= ~0x200;
                BrailleScanCode |= 0x20000;
            }
        } else {
            BrailleScanCode = HimsCommonFunc.convertUSBtoBraille(context, evt);
        }
        return BrailleScanCode;
    }

}
