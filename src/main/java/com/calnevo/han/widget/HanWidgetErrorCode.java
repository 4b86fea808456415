/*
 * Holds error-code constants for widget exceptions; the class cannot be instantiated.
 */
package com.calnevo.han.widget;

public final class HanWidgetErrorCode {
    private HanWidgetErrorCode() { throw new IllegalStateException("HanWidgetErrorCode class"); }
    /**
     * 미정의
     */
    public static final int ERROR_NOT_DEFINED_HAN_WIDGET = 0x00;
}
