package com.evneren.lib.data.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppContext;

import com.evneren.lib.core.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SQLite database of the app, opened on first use, with its schema set up by the callback.
 * Statements take their values as bound arguments.
 */
public class SqlDatabase {
    private final SQLiteOpenHelper helper;
    /** Set only for the instance handed to the callback while the helper is opening the database. */
    private final SQLiteDatabase opening;

    public SqlDatabase(String name, int version, final DatabaseCallback callback) {
        opening = null;
        helper = new SQLiteOpenHelper(AppContext.getApplication(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new SqlDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new SqlDatabase(db), oldVersion, newVersion);
            }
        };
    }

    private SqlDatabase(SQLiteDatabase opening) {
        this.helper = null;
        this.opening = opening;
    }

    private SQLiteDatabase db() {
        return opening != null ? opening : helper.getWritableDatabase();
    }

    /**
     * Runs one statement; false when it fails.
     */
    public boolean execute(String sql, Object... args) {
        try {
            db().execSQL(sql, args);
            return true;
        } catch (SQLException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * The first row of the query as column name -> text value; an empty map when there is none.
     */
    public Map<String, String> queryFirst(String sql, String... args) {
        Map<String, String> row = new HashMap<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        return row;
    }

    public interface DatabaseCallback {
        void onCreate(SqlDatabase sqlDatabase);

        void onUpgrade(SqlDatabase sqlDatabase, int oldVersion, int newVersion);
    }
}
