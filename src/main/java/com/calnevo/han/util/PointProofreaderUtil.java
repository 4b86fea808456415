package com.calnevo.han.util;

import java.io.File;

/**
 * The braille proofreader mode is on while its marker file exists, as the examination mode is
 * (ExaminationModeUtil).
 */
public class PointProofreaderUtil {
    private static final String FILE_PATH = "/fat/pointproofreader";

    private PointProofreaderUtil() {
        throw new IllegalStateException("PointProofreaderUtil class");
    }

    public static boolean isPointProofreaderMode() {
        return new File(FILE_PATH).exists();
    }
}
