package com.calnevo.han.widget;

import android.view.KeyEvent;

/**
 * Contract shared by the Han widgets for key handling, beeps, dialog attachment and announcements.
 */
public interface HanWidget {
    /**
     * Output channel ids. These are separate from the CONTROL_ values below, which select a format
     * in makeOutputData.
     */
    int OUTPUT_DATA_LCD = 0;
    int OUTPUT_DATA_TTS = 1;
    int OUTPUT_DATA_BRAILLE = 2;
    int OUTPUT_DATA_DEBUG = 3;

    /**
     * Used as switch cases in makeOutputData, so each value must stay distinct.
     */
    int CONTROL_OUTPUT_DATA_LCD_AFTER = 0;
    int CONTROL_OUTPUT_DATA_LCD_BEFORE = 1;
    int CONTROL_OUTPUT_DATA_BRAILLE = 2;
    int CONTROL_OUTPUT_DATA_TTS_AFTER = 3;
    int CONTROL_OUTPUT_DATA_TTS_BEFORE = 4;
    int CONTROL_OUTPUT_DATA_NONE = 5;
    int CONTROL_OUTPUT_DATA_NONE_BRAILLE = 6;

    /**
     * 방향키 처리여부 판단
     *
     * @param event 키이벤트
     * @return 방향키 처리여부 반환
     */
    boolean dispatchNavigation(KeyEvent event);

    /**
     * 해당 Widget 입장에서 처리해야할 키인지 판단
     * @param event 키이벤트
     * @return 해당키를 처리할 것이면 True
     */
    boolean dispatchHanKey(KeyEvent event);

    /**
     * 특정 키에 대해 알림음을 재생할건지 판단
     *
     * @param event 키이벤트
     */
    void notifyBeep(KeyEvent event);

    /**
     * When attached, implementations here leave ESC to the dialog and suppress its beep.
     */
    void setAttachedToDialog(boolean attached);

    boolean isAttachedToDialog();

    void setAnnounceEnable(boolean enable);

    boolean isAnnounceEnabled();

}
