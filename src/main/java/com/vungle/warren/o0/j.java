package com.vungle.warren.o0;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vungle.warren.m0.k;

/**
 * The repository over database d.
 */
public class j {
    private final d database;

    public j(d database) {
        this.database = database;
    }

    /**
     * Saves a cookie, replacing one with the same id.
     */
    public void h0(k cookie) throws d.a_2 {
        ContentValues values = new ContentValues();
        values.put("item_id", cookie.d());
        values.put("data", cookie.c());
        try {
            database.getWritableDatabase().insertWithOnConflict(d.TABLE_COOKIE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new d.a_2("Cannot save cookie " + cookie.d(), e);
        }
    }
}
