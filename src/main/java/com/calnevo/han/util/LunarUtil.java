/*
 * Converts between Gregorian and lunar dates. It uses KoreanCalendar when the app language is "ko"
 * or "en" and ICU's ChineseCalendar otherwise. Each direction returns a LunarDate holder, and the
 * lunar-to-solar results leave its leap-month flag false. Months are 1-based at this API and are
 * shifted to ICU's 0-based months internally.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.ibm.icu.util.Calendar;
import com.calnevo.han.util.calendar.KoreanCalendar;

public class LunarUtil {

    public static final String TAG = "LunarUtil";
    private LunarUtil() {
        throw new IllegalStateException("LunarUtil class");
    }

    public static LunarDate getLunarDate(Context a_context, int a_year, int a_month, int a_day) {
        if(HimsCommonFunc.getLanguage(a_context).equals("ko") || HimsCommonFunc.getLanguage(a_context).equals("en")) {
            return getKoreaLunarDate(a_year, a_month, a_day);
        } else {
            return getDefaultLunarDate(a_year, a_month, a_day);
        }
    }

    /**
     * Sets the Gregorian fields on a calendar made for the current moment, so it keeps that time
     * of day, then reads the same instant in the Chinese calendar.
     */
    public static LunarUtil.LunarDate getDefaultLunarDate(int a_year, int a_month, int a_day) {
        LunarUtil.LunarDate mLunarDate = new LunarUtil.LunarDate();

        com.ibm.icu.util.Calendar cal = com.ibm.icu.util.Calendar.getInstance();
        com.ibm.icu.util.ChineseCalendar calendar_chinees = new com.ibm.icu.util.ChineseCalendar();
        int retYear;
        int retMonth;
        int retDay;
        boolean retLeapMonth;

        cal.set(Calendar.YEAR, a_year);
        // ICU months are 0-based, so March (3) is stored as 2.
        cal.set(Calendar.MONTH, a_month - 1);
        cal.set(Calendar.DAY_OF_MONTH, a_day);

        calendar_chinees.setTimeInMillis(cal.getTimeInMillis());

        // The returned year is the extended year minus 2637; getDefaultSolarDate adds the same
        // 2637 back, so the two conversions stay inverse.
        retYear = calendar_chinees.get(com.ibm.icu.util.ChineseCalendar.EXTENDED_YEAR) - 2637;
        // Adding 1 gives a 1-based month; a leap month has the same number as the month it repeats
        // and is marked only by IS_LEAP_MONTH.
        retMonth = calendar_chinees.get(com.ibm.icu.util.ChineseCalendar.MONTH)+1;
        retDay = calendar_chinees.get(com.ibm.icu.util.ChineseCalendar.DAY_OF_MONTH);
        retLeapMonth = calendar_chinees.get(com.ibm.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;

        mLunarDate.year = retYear;
        mLunarDate.month = retMonth;
        mLunarDate.day = retDay;
        mLunarDate.isLeapMonth = retLeapMonth;

        return mLunarDate;
    }

    /**
     * Passes the 1-based date to KoreanCalendar and copies its lunar fields, with the
     * intercalation flag used as the leap-month flag.
     */
    public static LunarUtil.LunarDate getKoreaLunarDate(int a_year, int a_month, int a_day) {
        com.ibm.icu.util.Calendar cal = com.ibm.icu.util.Calendar.getInstance();
        cal.set(a_year, (a_month - 1), a_day);

        LunarUtil.LunarDate mLunarDate = new LunarUtil.LunarDate();
        KoreanCalendar koreanCalendar = KoreanCalendar.getInstance();

        koreanCalendar.setSolarDate(a_year, a_month, a_day);

        mLunarDate.year = koreanCalendar.getLunarYear();
        mLunarDate.month = koreanCalendar.getLunarMonth();
        mLunarDate.day = koreanCalendar.getLunarDay();
        mLunarDate.isLeapMonth = koreanCalendar.isIntercalation();

        return mLunarDate;
    }

    /**
     * Takes a lunar date and returns the Gregorian date in a LunarDate, choosing the calendar by
     * language as getLunarDate does.
     */
    public static LunarDate getSolarDate(Context a_context, int a_year, int a_month, int a_day, boolean a_isLeapMonth) {
        if (HimsCommonFunc.getLanguage(a_context).equals("ko") || HimsCommonFunc.getLanguage(a_context).equals("en")) {
            return getKoreaSolarDate(a_year, a_month, a_day, a_isLeapMonth);
        } else {
            return getDefaultSolarDate(a_year, a_month, a_day, a_isLeapMonth);
        }
    }

    /**
     * Sets the fields on a ChineseCalendar created for now, so unset fields such as the time of
     * day come from the current moment; the instant is then read in the Gregorian calendar.
     */
    private static LunarDate getDefaultSolarDate(int a_year, int a_month, int a_day, boolean a_isLeapMonth) {
        LunarUtil.LunarDate mLunarDate = new LunarUtil.LunarDate();

        com.ibm.icu.util.Calendar cal = com.ibm.icu.util.Calendar.getInstance();
        com.ibm.icu.util.ChineseCalendar calendar_chinees = new com.ibm.icu.util.ChineseCalendar();

        calendar_chinees.set(com.ibm.icu.util.ChineseCalendar.EXTENDED_YEAR, a_year + 2637);
        calendar_chinees.set(com.ibm.icu.util.ChineseCalendar.MONTH, a_month -1);
        // 1 selects the leap month with that number and 0 selects the ordinary month.
        calendar_chinees.set(com.ibm.icu.util.ChineseCalendar.IS_LEAP_MONTH, a_isLeapMonth ? 1 : 0);
        calendar_chinees.set(com.ibm.icu.util.ChineseCalendar.DAY_OF_MONTH, a_day);

        cal.setTimeInMillis(calendar_chinees.getTimeInMillis());

        int retYear = cal.get(Calendar.YEAR);
        int retMonth = cal.get(Calendar.MONTH)+1;
        int retDay = cal.get(Calendar.DAY_OF_MONTH);

        mLunarDate.year = retYear;
        mLunarDate.month = retMonth;
        mLunarDate.day = retDay;

        return mLunarDate;
    }

    private static LunarDate getKoreaSolarDate(int a_year, int a_month, int a_day, boolean a_isLeapMonth) {
        LunarUtil.LunarDate mLunarDate = new LunarUtil.LunarDate();

        KoreanCalendar koreanCalendar = KoreanCalendar.getInstance();

        koreanCalendar.setLunarDate(a_year, a_month, a_day, a_isLeapMonth);

        mLunarDate.year = koreanCalendar.getSolarYear();
        mLunarDate.month = koreanCalendar.getSolarMonth();
        mLunarDate.day = koreanCalendar.getSolarDay();

        return mLunarDate;
    }

    /**
     * Plain result holder; its private fields are written only by LunarUtil, which can reach them
     * because it is the enclosing class.
     */
    public static class LunarDate {
        private int year;
        private int month;
        private int day;
        private boolean isLeapMonth;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public boolean getLeapMonth() {
            return isLeapMonth;
        }
    }
}
