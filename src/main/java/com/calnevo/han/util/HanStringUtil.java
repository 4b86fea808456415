package com.calnevo.han.util;

/**
 * String helpers for code ported from C: bytes read as C strings, and trimming of the blanks and
 * control chars (everything up to ' ').
 */
public class HanStringUtil {

    private HanStringUtil() {
        throw new IllegalStateException("HanStringUtil class");
    }

    /**
     * The one-char string of a single byte.
     */
    public static String byteToString(byte b) {
        return bytesToString(new byte[]{b});
    }

    /**
     * The one-char string of a char (the math converters' insertChar passes chars).
     */
    public static String byteToString(char c) {
        return String.valueOf(c);
    }

    /**
     * The bytes up to the first zero (or all of them), as a string: strlen and the C string.
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, 0, HanMemoryUtils.memlen(bytes));
    }

    public static String rtrim(String str) {
        return HimsCommonFunc.rtrim(str);
    }

    /**
     * Strips leading chars up to ' ', as rtrim does at the end.
     */
    public static String ltrim(String str) {
        int start = 0;
        while (start < str.length() && str.charAt(start) <= ' ')
            start++;
        return str.substring(start);
    }

    public static String trim(String str) {
        return ltrim(rtrim(str));
    }
}
