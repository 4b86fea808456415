package com.calnevo.han.widget.edittext;

import static org.junit.Assert.assertEquals;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.HanGlobalOption;
import com.calnevo.han.R;
import com.calnevo.han.output.HanOutputService;
import com.calnevo.han.util.date.HanDateUtil;
import com.calnevo.han.widget.HanEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HanEditTextTimeAndDateTest {
    // The date field's keys to the next holiday or solar term.
    private static final int NEXT_HOLIDAY = 90112;

    private HanOutputService mOutput;
    private String mKind;

    /**
     * HanDateUtil keeps the context it was first given, Korean here, for the whole sandbox; the
     * test classes after this one start without it.
     */
    @After
    public void tearDown() throws Exception {
        Field instance = HanDateUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void press(HanEditText edit, int chord) {
        edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, chord, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, chord));
        edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, chord, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, chord));
        ShadowLooper.idleMainLooper();
    }

    private static void setDate(HanEditText edit, int year, int month, int day) {
        edit.setCurYear(year);
        edit.setCurMonth(month);
        edit.setCurDay(day);
    }

    /**
     * What the device speaks after the date: the day's names, then the kind of control.
     */
    private String spokenNames() {
        String spoken = mOutput.getSpoken();
        return spoken.substring(spoken.indexOf(", "), spoken.length() - mKind.length() - 1);
    }

    /**
     * Expected days are those of the Korean calendar published by KASI.
     */
    @Test
    @Config(qualifiers = "ko")
    public void koreanDateNamesItsHolidaysAndSolarTerm() throws Exception {
        mOutput = DeviceStandIn.install().getOutputService();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        // The date first, in numbers, as "2024/10/09": the names follow its first ", ".
        HanGlobalOption.setValue(activity, "DateFormat", 0);
        mKind = activity.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_TTS);
        activity.setContentView(R.layout.edit_list_item);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        HanEditText date = (HanEditText) row.getChildAt(1);
        date.setMask(16);
        date.initControl();
        date.requestFocus();

        // A solar holiday.
        setDate(date, 2024, 10, 8);
        press(date, NEXT_HOLIDAY);
        assertEquals(", 한글날", spokenNames());

        // Seollal 2024 fell on 10 February; the eve is the last day of the 12th lunar month.
        setDate(date, 2024, 2, 8);
        press(date, NEXT_HOLIDAY);
        assertEquals(", 설날 전날", spokenNames());
        press(date, NEXT_HOLIDAY);
        assertEquals(", 설날", spokenNames());
        assertEquals(10, date.getCurDay());

        // Daeseol 2024 came at 00:17 KST on 7 December, minutes after midnight: not on the 6th.
        setDate(date, 2024, 12, 5);
        press(date, NEXT_HOLIDAY);
        assertEquals(", 대설", spokenNames());
        assertEquals(7, date.getCurDay());
    }

    /**
     * A time field in entry mask with the given chords typed: digits 1 to 9 and 0 are cells a to j,
     * and the space key types the colon.
     */
    private static HanEditText typedTime(int mask, int... chords) {
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        activity.setContentView(R.layout.edit_list_item);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        HanEditText time = (HanEditText) row.getChildAt(1);
        time.setMask(mask);
        time.initControl();
        time.requestFocus();
        for (int chord : chords) {
            press(time, chord);
        }
        return time;
    }

    @Test
    public void timeWithSecondsReadsBackWithItsHour() {
        DeviceStandIn.install();
        // 12:30:45
        HanEditText time = typedTime(13, 0x1000, 0x1800, 0x2000, 0x5000, 0xC800, 0x2000, 0xD000, 0x9000);
        assertEquals("12:30:45", time.getInputData());
    }

    @Test
    public void minuteAbove59IsNoTime() {
        DeviceStandIn.install();
        // 12:75
        HanEditText time = typedTime(4, 0x1000, 0x1800, 0x2000, 0xD800, 0x9000);
        assertEquals("12:75", time.getText().toString());
        assertEquals("", time.getInputData());
    }
}
