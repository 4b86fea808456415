package com.calnevo.han.key.keyboard.usb;

import android.content.Context;
import android.view.KeyEvent;

public interface USB2BrailleInterface {
    /**
     * HW 스캔코드를 Braille 점으로 변환한다.
     *
     * @param context Context 키 정보
     * @param evt     HW 키 이벤트
     * @return 자주식 키보드 스캔코드
     */
    int convertUSBtoBraille(Context context, KeyEvent evt);

}
