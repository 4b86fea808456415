package com.calnevo.han.util.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HanDateUtilTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void usDateAndTimeText() {
        HanDateUtil dates = HanDateUtil.getInstance(RuntimeEnvironment.getApplication());

        // US English: weekday, month, day, year; the short form month first.
        assertEquals("Tuesday, March 5, 2024", dates.getDate(true, 2024, 3, 5, false, false).getDateString());
        assertEquals("03/05/2024", dates.getDate(false, 2024, 3, 5, false, false).getDateString());
        // 12-hour time with its AM/PM mark, midnight as 12; 24-hour time without a mark.
        assertEquals("01:05 PM", dates.getTime(1, 5, false, false, true));
        assertEquals("12:07 AM", dates.getTime(0, 7, false, false, false));
        assertEquals("13:05", dates.getTime(13, 5, false, true, true));
    }
}
