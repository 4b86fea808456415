package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevo.han.CalendarStandIn;
import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.HanGlobalOption;
import com.calnevo.han.R;
import com.calnevo.han.SettingsStandIn;
import com.calnevo.han.util.date.HanDateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void calendarFollowsItsDateFieldAndMarksEventDays() throws Exception {
        DeviceStandIn device = DeviceStandIn.install();
        SettingsStandIn.install();
        CalendarStandIn calendar = CalendarStandIn.install();
        Calendar meeting = Calendar.getInstance();
        meeting.clear();
        meeting.set(2024, Calendar.MARCH, 5, 10, 0);
        calendar.addEvent("Meeting", meeting.getTimeInMillis(), meeting.getTimeInMillis() + 3600000L, false);

        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        HanGlobalOption.setValue(activity, "DateFormat", 1);
        CalendarView view = new CalendarView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);

        // A date in the field is shown in the long US form, and the calendar takes it.
        HanEditText field = view.getDateEdit();
        field.setCurYear(2024);
        field.setCurMonth(3);
        field.setCurDay(5);
        view.updateCalendarEdit();
        // The field sets its text through its handler.
        ShadowLooper.idleMainLooper();
        assertEquals("Tuesday, March 5, 2024", field.getText().toString());
        assertEquals(Calendar.MARCH, view.getMonth());

        // Six weeks from the Sunday before Friday 1 March: 25 February to 6 April. The day of the
        // date is bold, the meeting's day marked, days of other months greyed.
        view.updateCalendar();
        GridView grid = view.findViewById(R.id.calendar_grid);
        assertEquals(42, grid.getCount());
        TextView fifth = cell(grid, 9).findViewById(R.id.dayText);
        assertEquals("5", fifth.getText().toString());
        assertEquals(Typeface.BOLD, fifth.getTypeface().getStyle());
        assertNotNull(((ImageView) cell(grid, 9).findViewById(R.id.dayImage)).getDrawable());
        assertNull(((ImageView) cell(grid, 8).findViewById(R.id.dayImage)).getDrawable());
        TextView first = cell(grid, 0).findViewById(R.id.dayText);
        assertEquals("25", first.getText().toString());
        assertEquals(activity.getColor(R.color.greyed_out), first.getCurrentTextColor());

        // Refreshing the field speaks the day's events and the date.
        view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, 0, 0, 0, 1, 48128));
        assertEquals("1 events Tuesday, March 5, 2024 edit combo box", device.getOutputService().getSpoken());

        // Short dates and times of day.
        HanDateUtil dates = HanDateUtil.getInstance(activity);
        assertEquals("03/05/2024", dates.getDate(false, 2024, 3, 5, false, false).getDateString());
        assertEquals("01:05 PM", dates.getTime(1, 5, false, false, true));
        assertEquals("12:07 AM", dates.getTime(0, 7, false, false, false));
        assertEquals("13:05", dates.getTime(13, 5, false, true, true));

        // A lunar date shows its own day with the weekday of the solar date: Monday 8 April 2024
        // is the 30th day of the 2nd lunar month.
        assertEquals("Monday, February 30, 2024", dates.getDate(true, 2024, 4, 8, true, false).getDateString());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void allDayEventMarksOnlyItsOwnDay() {
        DeviceStandIn.install();
        SettingsStandIn.install();
        CalendarStandIn calendar = CalendarStandIn.install();
        // A one-day all-day event is stored from midnight UTC to the next midnight UTC, end excluded.
        Calendar holiday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        holiday.clear();
        holiday.set(2024, Calendar.MARCH, 5);
        calendar.addEvent("Holiday", holiday.getTimeInMillis(), holiday.getTimeInMillis() + 86400000L, true);

        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        CalendarView view = new CalendarView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        HanEditText field = view.getDateEdit();
        field.setCurYear(2024);
        field.setCurMonth(3);
        field.setCurDay(6);
        view.updateCalendarEdit();
        ShadowLooper.idleMainLooper();

        // 5 March is cell 9 and marked, 6 March is not, and its date field counts no event.
        view.updateCalendar();
        GridView grid = view.findViewById(R.id.calendar_grid);
        assertNotNull(((ImageView) cell(grid, 9).findViewById(R.id.dayImage)).getDrawable());
        assertNull(((ImageView) cell(grid, 10).findViewById(R.id.dayImage)).getDrawable());
        assertEquals(0, view.getEventCount());
    }
}
