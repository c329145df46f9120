package com.evneren.lib.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppContext;

/**
 * The API response cache used by Cacheable calls: one row per cache key with the JSON and the time it
 * was stored. A later put for the same key replaces the row.
 */
public final class CacheDao {
    private static final String TABLE = "t_api_cache";
    private static SQLiteOpenHelper helper;

    private CacheDao() {}

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppContext.getApplication(), "api_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, json TEXT, create_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static CacheInfo get(String key) {
        if (key == null) return null;
        try (Cursor c = db().rawQuery("SELECT json, create_time FROM " + TABLE + " WHERE cache_key = ?", new String[]{key})) {
            return c.moveToFirst() ? new CacheInfo(key, c.getString(0), c.getLong(1)) : null;
        }
    }

    public static void put(String key, String json) {
        if (key == null) return;
        db().execSQL("INSERT OR REPLACE INTO " + TABLE + " (cache_key, json, create_time) VALUES (?, ?, ?)",
                new Object[]{key, json, System.currentTimeMillis()});
    }
}
