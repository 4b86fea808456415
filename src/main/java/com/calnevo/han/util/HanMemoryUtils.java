/*
 * Provides static, C-style helpers for byte arrays: comparing, filling, copying, and measuring
 * length up to a zero byte. The class cannot be instantiated, since its constructor throws.
 */
package com.calnevo.han.util;

import java.util.Arrays;

public class HanMemoryUtils {

    private HanMemoryUtils() {
        throw new IllegalStateException("HanMemoryUtils class");
    }

    /**
     * Copies the tail of each array from its offset, then compares nIndex bytes. If nIndex runs
     * past either tail, the exception path applies and the result is -1.
     */
    public static int memcmp(byte[] psRes, int nRespos, byte[] psSrc, int nSrcpos, int nIndex) {

        byte[] mPsRes = Arrays.copyOfRange(psRes, nRespos, psRes.length);
        byte[] mPsSrc = Arrays.copyOfRange(psSrc, nSrcpos, psSrc.length);

        return memcmp(mPsRes, mPsSrc, nIndex);
    }

    public static int memcmp(byte[] psRes, byte[] psSrc, int nIndex) {
        try {
            for (int i = 0; i < nIndex; i++) {
                if (psRes[i] != psSrc[i]) {
                    // Bytes with the same sign return their difference. With mixed signs the
                    // negative byte counts as larger, so the sign of the result follows an
                    // unsigned comparison: 0x80 against 0x01 returns 1, and 0xFF (-1) against 0x80
                    // (-128) returns 127.
                    if ((psRes[i] >= 0 && psSrc[i] >= 0) || (psRes[i] < 0 && psSrc[i] < 0)) {
                        return (psRes[i] - psSrc[i]);
                    } else if (psRes[i] < 0 && psSrc[i] >= 0) {
                        return 1;       // psRes is large
                    } else if (psSrc[i] < 0 && psRes[i] >= 0) {
                        return -1;      //  psSrc is large
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, for example an index past the end of an array, is printed and
            // reported as -1.
            ex.printStackTrace();

            return -1;
        }

        return 0;
    }

    /**
     * Fills the range from nStartpos up to, but not including, nEndpos.
     */
    public static void memset(byte[] psRes, int nStartpos, int nEndpos, byte value) {

        Arrays.fill(psRes, nStartpos, nEndpos, value);
    }

    /**
     * Copies from psSrc at nSrcpos into psDest at nDestpos.
     */
    public static void memcpy(byte[] psSrc, int nSrcpos, byte[] psDest, int nDestpos, int nIndex) {

        System.arraycopy(psSrc, nSrcpos, psDest, nDestpos, nIndex);
    }

    /**
     * Counts bytes up to the first zero byte. If there is no zero byte, it returns the array
     * length.
     */
    public static int memlen(byte[] psRes) {
        int len = 0;

        for (int i = 0; i < psRes.length; i++) {
            if (psRes[i] == 0) return len;
            else len++;
        }

        return len;
    }
}
