package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Korean lunar dates, as KASI's calendar gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class LunarUtilTest {

    @Test
    public void solarToKoreanLunarAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Seollal 2024: 10 February is the 1st day of the 1st lunar month.
        LunarUtil.LunarDate lunar = LunarUtil.getLunarDate(context, 2024, 2, 10);
        assertEquals(2024, lunar.getYear());
        assertEquals(1, lunar.getMonth());
        assertEquals(1, lunar.getDay());
        assertFalse(lunar.getLeapMonth());
        LunarUtil.LunarDate solar = LunarUtil.getSolarDate(context, 2024, 1, 1, false);
        assertEquals(2024, solar.getYear());
        assertEquals(2, solar.getMonth());
        assertEquals(10, solar.getDay());

        // 2023 had a leap 2nd month, from 22 March.
        lunar = LunarUtil.getLunarDate(context, 2023, 3, 22);
        assertEquals(2, lunar.getMonth());
        assertEquals(1, lunar.getDay());
        assertTrue(lunar.getLeapMonth());
        solar = LunarUtil.getSolarDate(context, 2023, 2, 1, true);
        assertEquals(3, solar.getMonth());
        assertEquals(22, solar.getDay());
    }

    @Test
    @Config(qualifiers = "ja")
    public void chineseLeapMonthToSolar() {
        Context context = RuntimeEnvironment.getApplication();
        // The Chinese calendar of 2023 also had a leap 2nd month: the 2nd month began on
        // 20 February, the leap one on 22 March.
        LunarUtil.LunarDate solar = LunarUtil.getSolarDate(context, 2023, 2, 1, false);
        assertEquals(2, solar.getMonth());
        assertEquals(20, solar.getDay());
        solar = LunarUtil.getSolarDate(context, 2023, 2, 1, true);
        assertEquals(3, solar.getMonth());
        assertEquals(22, solar.getDay());
    }
}
