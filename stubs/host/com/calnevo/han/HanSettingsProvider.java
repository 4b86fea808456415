package com.calnevo.han;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for the device's settings provider, authority com.calnevo.han.settings, which these
 * machines lack: its han_settings table of name/value rows, the one HanSettings reads and writes
 * (content://com.calnevo.han.settings/han_settings, or .../han_settings/<name> for one row;
 * columns name and value). An insert stores or replaces the row of that name and notifies
 * .../han_settings/<name>, as the device does, so observers learn which option changed. The
 * provider's other tables are not kept here: a query on them gives no cursor. Registered by
 * DeviceStandIn.install().
 */
public class HanSettingsProvider extends ContentProvider {
    private static final String TABLE = "han_settings";
    private static final String SELECTION_BY_NAME = HanSettings.NAME + "=?";

    private final Map<String, String> mRows = new ConcurrentSkipListMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static boolean isSettingsTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return !segments.isEmpty() && segments.get(0).equals(TABLE) && segments.size() <= 2;
    }

    /** The row a URI names (.../han_settings/<name>), or null for the whole table. */
    private static String nameOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 ? segments.get(1) : null;
    }

    /** Selects all rows, or one by name: "name=?" with its argument, or the name in the URI. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isSettingsTable(uri)) {
            return null;
        }
        String name = nameOf(uri);
        if (selection != null) {
            if (!selection.equals(SELECTION_BY_NAME) || selectionArgs == null || selectionArgs.length != 1) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            name = selectionArgs[0];
        }

        String[] columns = columns(projection);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map.Entry<String, String> row : mRows.entrySet()) {
            if (name == null || name.equals(row.getKey())) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = valueOf(columns[i], row);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private static String[] columns(String[] projection) {
        return projection != null ? projection : new String[] { HanSettings.NAME, HanSettings.VALUE };
    }

    private static String valueOf(String column, Map.Entry<String, String> row) {
        if (column.equals(HanSettings.NAME)) {
            return row.getKey();
        }
        if (column.equals(HanSettings.VALUE)) {
            return row.getValue();
        }
        throw new IllegalArgumentException("No column " + column);
    }

    /** Stores or replaces the row named by the values' name and notifies .../han_settings/<name>. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isSettingsTable(uri)) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        String name = values.getAsString(HanSettings.NAME);
        if (name == null) {
            throw new IllegalArgumentException("No name in " + values);
        }
        mRows.put(name, values.getAsString(HanSettings.VALUE));
        Uri rowUri = Uri.withAppendedPath(HanSettings.CONTENT_URI, name);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The framework writes settings by insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The framework never deletes settings");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
