/*
 * Static key classifiers shared by the Han widgets, plus braille label composition.
 * isCheckNavigationKey backs dispatchNavigation and isRefreshKey matches hardware scan codes.
 * getOutputDataBraille builds type-2 braille text for HanCheckedTextView.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.view.KeyEvent;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;

public class HanKeyCheck {
    private HanKeyCheck()
    {
        // Throwing blocks instantiation, even through reflection.
        throw new IllegalStateException("HanKeyCheck class");
    }

    /**
     * True for exactly eight key codes: the four arrows, Home, End, Page Up and Page Down.
     */
    public static boolean isCheckNavigationKey(int keycode){
        boolean ret = false;
        switch(keycode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                ret = true;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Takes the hardware scan code rather than the key code; callers pass event.getScanCode().
     */
    public static boolean isRefreshKey(int scanCode) {
        boolean ret = (scanCode == 28672
                || scanCode == 48128);

        return ret;
    }

    /**
     * Compared with isCheckNavigationKey, this drops left and right and adds Tab, Space, Del and
     * F4, for ten codes in all.
     */
    public static boolean isNotWorkKey(int keycode){

        boolean ret = false;
        if(
        keycode == KeyEvent.KEYCODE_DPAD_UP
                || keycode == KeyEvent.KEYCODE_DPAD_DOWN
                || keycode == KeyEvent.KEYCODE_TAB
                || keycode == KeyEvent.KEYCODE_SPACE
                || keycode == KeyEvent.KEYCODE_DEL
                || keycode == KeyEvent.KEYCODE_F4
                || keycode == KeyEvent.KEYCODE_PAGE_UP
                || keycode == KeyEvent.KEYCODE_PAGE_DOWN
                || keycode == KeyEvent.KEYCODE_MOVE_HOME
                || keycode == KeyEvent.KEYCODE_MOVE_END)
            ret = true;

        return ret;
    }



    /**
     * Up, Down, Home and End only, a subset of both lists above.
     */
    public static boolean isMoveKey(int keycode){

        boolean ret = false;
        if( keycode == KeyEvent.KEYCODE_DPAD_UP
                || keycode == KeyEvent.KEYCODE_DPAD_DOWN
                || keycode == KeyEvent.KEYCODE_MOVE_HOME
                || keycode == KeyEvent.KEYCODE_MOVE_END )
            ret = true;

        return ret;
    }

    /**
     * Only the label goes through strToBrl; the resource text is appended as stored. With the
     * braille-display control type, info 2 gives name then role, 1 gives role then name, 0 gives
     * the label alone, and any other value gives "". Otherwise the role always comes first, e.g.
     * role + " " + strToBrl(input).
     */
    public static String getOutputDataBraille(Context pContext, HanBrailleTranslator pBrailleTranslator,
                                       String input, int resourceID )
    {
        String makeData = "";
        if(HimsCommonFunc.isUseBrailleDisplayControlType(pContext) ) {
            int info = HanOption.getControlInformation(pContext);
            switch (info) {
                case 2:
                    //이름 + 역할
                    makeData = pBrailleTranslator.strToBrl(input) + " " +
                            pContext.getResources().getString(resourceID);
                    break;
                case 1:
                    // 역할 + 이름
                    makeData = pContext.getResources().getString(resourceID) + " " +
                            pBrailleTranslator.strToBrl(input);
                    break;
                case 0:
                    makeData = pBrailleTranslator.strToBrl(input);
                    break;
            }
        } else {
            makeData = pContext.getResources().getString(resourceID) + " " +
                    pBrailleTranslator.strToBrl(input);
        }

        return makeData;
    }
}
