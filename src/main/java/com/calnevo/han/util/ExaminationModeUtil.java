/*
 * Manages a marker file at /fat/examination; examination mode counts as on only while both that
 * file and /fat/ko.lang exist.
 */
package com.calnevo.han.util;

import java.io.File;
import java.io.IOException;

public class ExaminationModeUtil {
    private static final String FILE_PATH = "/fat/examination";
    private static final String LANG_PATH = "/fat/ko.lang";

    private ExaminationModeUtil() {
        throw new IllegalStateException("ExaminationModeUtil class");
    }

    /**
     * Returns true when the marker already exists or was just created; an IOException is printed
     * and gives false.
     */
    public static boolean createFile() {
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static void deleteFile() {
        File file = new File(FILE_PATH);
        if (file.exists()) {
            // The marker is first renamed to its path with the current time in milliseconds
            // appended, then that renamed file is deleted; neither result reaches the caller.
            File fileToDelete = new File(FILE_PATH + System.currentTimeMillis());
            file.renameTo(fileToDelete);
            //noinspection ResultOfMethodCallIgnored
            fileToDelete.delete();
        }
    }

    public static boolean isExaminationMode() {
        File examinationMode = new File(FILE_PATH);
        File koreanLang = new File(LANG_PATH);
        return examinationMode.exists() && koreanLang.exists();
    }
}
