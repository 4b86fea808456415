package com.calnevo.han.util.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.DangiCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * Korean lunisolar calendar: a solar (Gregorian) date to its Korean lunar date and back. icu4j's
 * DangiCalendar does the astronomy, on Korean time. Months and days count from 1.
 */
public class KoreanCalendar {
    /**
     * DangiCalendar's extended year is the Dangi year, the Gregorian year plus 2333.
     */
    private static final int DANGI_YEAR_OFFSET = 2333;
    private static final TimeZone KOREA = TimeZone.getFrozenTimeZone("Asia/Seoul");

    private final GregorianCalendar mSolar = new GregorianCalendar(KOREA);
    private final DangiCalendar mLunar = new DangiCalendar(KOREA, ULocale.KOREA);

    /**
     * A new calendar each call, so callers never share the date they set.
     */
    public static KoreanCalendar getInstance() {
        return new KoreanCalendar();
    }

    public void setSolarDate(int year, int month, int day) {
        mSolar.clear();
        // Noon keeps the day clear of any offset change at midnight.
        mSolar.set(year, month - 1, day, 12, 0);
        mLunar.setTimeInMillis(mSolar.getTimeInMillis());
    }

    /**
     * intercalation selects the leap month that follows the month of the same number.
     */
    public void setLunarDate(int year, int month, int day, boolean intercalation) {
        mLunar.clear();
        mLunar.set(Calendar.EXTENDED_YEAR, year + DANGI_YEAR_OFFSET);
        mLunar.set(Calendar.MONTH, month - 1);
        mLunar.set(ChineseCalendar.IS_LEAP_MONTH, intercalation ? 1 : 0);
        mLunar.set(Calendar.DAY_OF_MONTH, day);
        mLunar.set(Calendar.HOUR_OF_DAY, 12);
        mSolar.setTimeInMillis(mLunar.getTimeInMillis());
    }

    public int getLunarYear() {
        return mLunar.get(Calendar.EXTENDED_YEAR) - DANGI_YEAR_OFFSET;
    }

    public int getLunarMonth() {
        return mLunar.get(Calendar.MONTH) + 1;
    }

    public int getLunarDay() {
        return mLunar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the lunar date lies in a leap month (yundal).
     */
    public boolean isIntercalation() {
        return mLunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public int getSolarYear() {
        return mSolar.get(Calendar.YEAR);
    }

    public int getSolarMonth() {
        return mSolar.get(Calendar.MONTH) + 1;
    }

    public int getSolarDay() {
        return mSolar.get(Calendar.DAY_OF_MONTH);
    }
}
