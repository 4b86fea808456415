package com.calnevo.han;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.calnevo.han.brailleprinter.BraillePrinterConst;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the notetaker's settings provider (HanSettings.CONTENT_URI,
 * content://com.calnevo.han.settings/han_settings), which these machines lack: a plain name/value
 * table in memory that HanSettings reads and writes as on the device, and the one row of the
 * braille page layout (BraillePrinterConst.TABLE_URI) that BraillePrinterOption reads. install()
 * registers it under Robolectric for the start command and the tests.
 */
public class SettingsStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.calnevo.han.settings";

    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();
    /** The braille layout row: the columns written so far. */
    private final ContentValues mLayout = new ContentValues();

    public static SettingsStandIn install() {
        return Robolectric.setupContentProvider(SettingsStandIn.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The rows of the names in selectionArgs (HanSettings selects "name=?"), or every row; at the
     * layout URI, its row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (BraillePrinterConst.TABLE_URI.equals(uri)) {
            synchronized (mLayout) {
                String[] columns = mLayout.keySet().toArray(new String[0]);
                MatrixCursor layout = new MatrixCursor(columns);
                MatrixCursor.RowBuilder row = layout.newRow();
                for (String column : columns) {
                    row.add(mLayout.get(column));
                }
                return layout;
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {HanSettings.NAME, HanSettings.VALUE});
        if (selectionArgs == null) {
            for (Map.Entry<String, String> row : mValues.entrySet()) {
                cursor.addRow(new Object[] {row.getKey(), row.getValue()});
            }
        } else {
            for (String name : selectionArgs) {
                if (mValues.containsKey(name)) {
                    cursor.addRow(new Object[] {name, mValues.get(name)});
                }
            }
        }
        return cursor;
    }

    /**
     * Sets a row (a name already there takes the new value) and tells the observers of its URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (BraillePrinterConst.TABLE_URI.equals(uri)) {
            update(uri, values, null, null);
            return uri;
        }
        String name = values.getAsString(HanSettings.NAME);
        mValues.put(name, values.getAsString(HanSettings.VALUE));
        Uri row = Uri.withAppendedPath(HanSettings.CONTENT_URI, name);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!BraillePrinterConst.TABLE_URI.equals(uri)) {
            return 0;
        }
        synchronized (mLayout) {
            mLayout.putAll(values);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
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
