package com.calnevo.han.util.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Calendar event instances, read from the calendar provider by Julian day.
 */
public class Event {

    private static final String[] PROJECTION = {
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
    };

    private Event() {
        throw new IllegalStateException("Event class");
    }

    public static String[] getProjection() {
        return PROJECTION.clone();
    }

    /**
     * The instances from startDay to endDay, both Julian days. Never null: with no calendar
     * provider the cursor is empty.
     */
    public static Cursor instancesQuery(ContentResolver cr, String[] projection, int startDay, int endDay,
                                       String selection, String[] selectionArgs, String orderBy) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
        ContentUris.appendId(builder, startDay);
        ContentUris.appendId(builder, endDay);
        Cursor cursor = cr.query(builder.build(), projection, selection, selectionArgs, orderBy);
        return (cursor != null) ? cursor : new MatrixCursor(projection);
    }
}
