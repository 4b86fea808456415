package com.calnevo.han.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The holiday and solar-term lookups as HanEditTextTimeAndDate makes them: keys "%4d%02d%02d" of
 * the solar date. Expected days are those of the Korean calendar published by KASI.
 */
public class HolidayUtilTest {

    @Test
    public void koreanHolidaysAndSolarTerms() {
        assertEquals("한글날", HolidayUtil.isHolidaySolarName("20241009"));
        // Seollal 2024 fell on 10 February; the eve is the last day of the 12th lunar month.
        assertEquals("설날", HolidayUtil.isHolidayLunarName("20240210"));
        assertEquals("설날 전날", HolidayUtil.isHolidayLunarName("20240209"));
        assertEquals("", HolidayUtil.isHolidayLunarName("20240212"));
        assertTrue(HolidayUtil.isHoliday("20230929"));

        // A solar term falls on its Korean day.
        HolidayUtil holidayUtil = new HolidayUtil();
        assertEquals("입춘", holidayUtil.getSolarTerms(2024, 2, 4));
        assertEquals("", holidayUtil.getSolarTerms(2024, 2, 5));
        // Daeseol 2024 came at 00:17 KST on 7 December, minutes after midnight.
        assertEquals("", holidayUtil.getSolarTerms(2024, 12, 6));
        assertEquals("대설", holidayUtil.getSolarTerms(2024, 12, 7));
    }
}
