package com.calnevo.han;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's calendar provider (CalendarContract, authority com.android.calendar),
 * which these machines lack: one visible calendar and the events given to addEvent, in memory.
 * CalendarView reads the calendars and, like HanEditTextTimeAndDate, the event instances of a span
 * of Julian days. install() registers it under Robolectric for the start command and the tests.
 */
public class CalendarStandIn extends ContentProvider {
    private static final long CALENDAR_ID = 1;

    private final List<Instance> mEvents = new CopyOnWriteArrayList<Instance>();

    private static final class Instance {
        final String title;
        final long begin;
        final long end;
        final boolean allDay;

        Instance(String title, long begin, long end, boolean allDay) {
            this.title = title;
            this.begin = begin;
            this.end = end;
            this.allDay = allDay;
        }

        /** All-day events are kept in UTC, the others in the local time zone. */
        int julianDay(long millis) {
            long offset = allDay ? 0 : TimeZone.getDefault().getOffset(millis) / 1000;
            return Time.getJulianDay(millis, offset);
        }
    }

    public static CalendarStandIn install() {
        return Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
    }

    /**
     * An event from begin to end (milliseconds; end excluded), in the one calendar.
     */
    public void addEvent(String title, long begin, long end, boolean allDay) {
        mEvents.add(new Instance(title, begin, end, allDay));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * calendars: the one calendar, visible. instances/whenbyday/first/last: the events on any day
     * from first to last, ordered by begin, then end descending, then title, as the callers ask.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        MatrixCursor cursor = new MatrixCursor(projection);
        if ("calendars".equals(path.get(0))) {
            cursor.newRow().add(CalendarContract.Calendars._ID, CALENDAR_ID)
                    .add(CalendarContract.Calendars.VISIBLE, 1);
            return cursor;
        }

        int firstDay = Integer.parseInt(path.get(2));
        int lastDay = Integer.parseInt(path.get(3));
        List<Instance> found = new ArrayList<Instance>();
        for (Instance event : mEvents) {
            if (event.julianDay(event.begin) <= lastDay
                    && event.julianDay(Math.max(event.begin, event.end - 1)) >= firstDay) {
                found.add(event);
            }
        }
        Collections.sort(found, new Comparator<Instance>() {
            @Override
            public int compare(Instance a, Instance b) {
                if (a.begin != b.begin) {
                    return a.begin < b.begin ? -1 : 1;
                }
                if (a.end != b.end) {
                    return a.end > b.end ? -1 : 1;
                }
                return a.title.compareTo(b.title);
            }
        });
        for (Instance event : found) {
            cursor.newRow().add(CalendarContract.Instances.TITLE, event.title)
                    .add(CalendarContract.Instances.BEGIN, event.begin)
                    .add(CalendarContract.Instances.END, event.end)
                    .add(CalendarContract.Instances.ALL_DAY, event.allDay ? 1 : 0);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
