/*
 * Keeps reader-mode flags in static fields shared across the process; continuous mode depends on
 * reader mode, so it reads false while reader mode is off.
 */
package com.calnevo.han.util;

/**
 * Settings > Reader Mode(책읽기 용) 에 대한 설정값 저장
 */
public class BookReaderUtil {
    private static boolean bReaderMode = false;
    /**
     * Starts true but is reported only once reader mode is on; a value passed to setContinuousMode
     * while reader mode is off is dropped, not stored.
     */
    private static boolean bContinuousMode = true;
    private static boolean isFileOpened = false;

    private BookReaderUtil() {
        throw new IllegalStateException("BookReaderUtil class");
    }

    public static void setReaderMode(boolean isReaderMode) {
        bReaderMode = isReaderMode;
    }

    public static boolean isReaderMode() {
        return bReaderMode;
    }

    public static boolean isContinuousMode() {
        if (!isReaderMode()) {
            return false;
        }
        return bContinuousMode;
    }

    public static void setContinuousMode(boolean continuousMode) {
        if (!isReaderMode()) {
            return;
        }
        bContinuousMode = continuousMode;
    }

    public static void setIsFileOpened(boolean fileOpened) {
        isFileOpened = fileOpened;
    }

    public static boolean isFileOpened() {
        return isFileOpened;
    }
}
