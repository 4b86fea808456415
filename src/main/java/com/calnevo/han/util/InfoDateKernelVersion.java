/*
 * Reads single-line text files and turns the kernel's /proc/version line into a compact "
 * YYYYMMDD, version" string. getFormattedKernelVersion reads the line, cuts it at "#1", appends a
 * system property and passes the result to formatKernelVersion. That method's regex pulls out the
 * version token and the trailing weekday-and-date text for formattedDateAndKernelVersion. A read
 * failure, a missing "#1" or a regex mismatch yields "Unavailable".
 */
package com.calnevo.han.util;

import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InfoDateKernelVersion {
    private static final int BUFFER_SIZE = 256;
    private static final String LOG_TAG = "InfoDateKernelVersion";
    private static final String UNAVAILABLE = "Unavailable";

    /**
     * Month abbreviations in calendar order, so a month's index plus one is its month number.
     */
    protected static final List<String> MONTHLIST;


    static {
        MONTHLIST = new ArrayList<>();
        MONTHLIST.add("Jan");
        MONTHLIST.add("Feb");
        MONTHLIST.add("Mar");
        MONTHLIST.add("Apr");
        MONTHLIST.add("May");
        MONTHLIST.add("Jun");
        MONTHLIST.add("Jul");
        MONTHLIST.add("Aug");
        MONTHLIST.add("Sep");
        MONTHLIST.add("Oct");
        MONTHLIST.add("Nov");
        MONTHLIST.add("Dec");
    }

    private InfoDateKernelVersion() {

    }

    /**
     * Returns only the first line, or null for an empty file. A missing file throws from the
     * FileReader constructor before the try block, so in that case there is nothing to close.
     */
    public static String readLine(String folder, String filename) throws IOException {
        File file = new File(folder, filename);
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader, BUFFER_SIZE);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * Splits on single spaces and expects the month name at index 1, the day at 2 and the year at
     * 5, so a double space would shift these positions. The day is zero-padded, so "7" becomes
     * "07", and an unknown month leaves nMonth at 0 and writes "00". A non-numeric day throws
     * NumberFormatException, and fewer than six tokens throws ArrayIndexOutOfBoundsException.
     */
    public static String formattedDateAndKernelVersion(String sKernelVersion, String sKernelDate) {
        String sYear = "", sDay = "", sDate = "";
        int nMonth = 0;
        String[] sArrDate = sKernelDate.split(" ");
        sYear = sArrDate[5];
        sDay = String.format("%02d", Integer.parseInt(sArrDate[2]));
        for (int nCount = 0; nCount < 12; nCount++) {
            if (MONTHLIST.get(nCount).equals(sArrDate[1])) {
                nMonth = nCount + 1;
                break;
            }
        }
        sDate = sYear + String.format("%02d", nMonth) + sDay;
        sDate = " " + sDate + ", " + sKernelVersion;

        return sDate;
    }

    public static  String formatKernelVersion(String rawKernelVersion) {
        // Example:
        // Linux version 3.0.31-g6fb96c9 (android-build@xxx.xxx.xxx.xxx.com) \
        //     (gcc version 4.6.x-xxx 20120106 (prerelease) (GCC) ) #1 SMP PREEMPT \
        //     Thu Jun 28 11:02:39 PDT 2012
        final String PROC_VERSION_REGEX =
                "Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) " +
                        "(?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";

        // matches() requires the whole string to fit the pattern, including the parenthesized gcc
        // section. Group 1 is the version token, and group 4 runs from the weekday name to the
        // end.
        Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion);
        if (!m.matches()) {
            Log.e(LOG_TAG, "Regex did not match on /proc/version: " + rawKernelVersion);
            return UNAVAILABLE;
        } else if (m.groupCount() < 4) {
            Log.e(LOG_TAG, "Regex match on /proc/version only returned " + m.groupCount() + " groups");
            return UNAVAILABLE;
        } else  {
            return formattedDateAndKernelVersion(m.group(1), m.group(4));
        }
    }

    public static String getFormattedKernelVersion() {
        String sKernelVersion = "";
        try {
            sKernelVersion = InfoDateKernelVersion.readLine("/proc/", "version");
            if (sKernelVersion == null || sKernelVersion.indexOf("#1") < 0) {
                return UNAVAILABLE;
            }
            // The first line must contain "#1", or the result is "Unavailable". The appended
            // property must supply the "#N ... weekday date" part the pattern needs.
            sKernelVersion = sKernelVersion.substring(0, sKernelVersion.indexOf("#1"));
            sKernelVersion += SystemProperties.get("h532b.kernelversion");
        } catch (IOException e) {
            Log.e(LOG_TAG,
                    "IO Exception when getting kernel version for Device Info screen",
                    e);

            return UNAVAILABLE;
        }

        return formatKernelVersion(sKernelVersion);
    }
}
