package com.ironsource.analyticssdkeventsmodule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The events table of ISAnalyticsDbHelper.
 */
public class ISAnalyticsEventsStorage implements IDataBaseStorage {
    private final ISAnalyticsDbHelper dbHelper;

    public ISAnalyticsEventsStorage(ISAnalyticsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public long insert(String data) {
        ContentValues values = new ContentValues();
        values.put(ISAnalyticsDbHelper.COLUMN_EVENT, data);
        return dbHelper.getWritableDatabase().insert(ISAnalyticsDbHelper.TABLE_EVENTS, null, values);
    }

    @Override
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), ISAnalyticsDbHelper.TABLE_EVENTS);
    }

    @Override
    public Map<Long, String> getAll() {
        Map<Long, String> rows = new LinkedHashMap<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query(ISAnalyticsDbHelper.TABLE_EVENTS, null, null, null,
                null, null, ISAnalyticsDbHelper.COLUMN_ID)) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getLong(0), cursor.getString(1));
            }
        }
        return rows;
    }

    @Override
    public void delete(Collection<Long> ids) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.delete(ISAnalyticsDbHelper.TABLE_EVENTS, ISAnalyticsDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
