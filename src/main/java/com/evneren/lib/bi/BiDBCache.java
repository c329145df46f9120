/*
 * Keeps analytics events in a local SQLite file until they are handled, with one table for the
 * older event record and one for the V2 record. A single lazily built SQLiteOpenHelper, shared by
 * every static method, creates both tables on first open and adds columns step by step when an
 * older file is upgraded. Each add method binds an event's getters to an insert; the select
 * methods return rows oldest first by event_time; the delete methods remove rows matching an
 * event's key fields. Two cursor parsers map rows back to event objects, filling 0 or "" wherever
 * a column is missing or NULL.
 */
package com.evneren.lib.bi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.reflect.TypeToken;
import com.evneren.lib.core.common.AppLogger;

import app.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BiDBCache {
    private static final String DB_NAME = "bi_cache.db";
    /**
     * Raising this triggers onUpgrade on existing installs, so any schema change needs a matching
     * updateDbFromVersionN step chained into every older branch.
     */
    private static final int DB_VERSION = 6;

    /**
     * Columns of the older event table.
     */
    private static final String TABLE_EVENT = "tb_event";
    private static final String COL_CHANNEL = "channel";
    private static final String COL_DEVICE_ID = "device_id";
    private static final String COL_SYSTEM = "system";
    private static final String COL_APP_VERSION = "app_version";
    private static final String COL_APP_SUB_VERSION = "app_sub_version";
    private static final String COL_TOKEN = "token";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_TYPE = "event_type";
    private static final String COL_ID = "event_id";
    private static final String COL_TIME = "event_time";
    private static final String COL_EXT = "event_ext";

    /**
     * Columns of the V2 event table; several were added by later upgrade steps.
     */
    private static final String TABLE_EVENT_V2 = "tb_event_v2";
    private static final String COL_UNION_ID = "union_id";
    private static final String COL_ABI = "abi";
    private static final String COL_SYDELIA_DEVICE_ID = "sydelia_device_id";
    private static final String COL_APP_DEVICE_ID = "app_device_id";
    private static final String COL_DEVICE_MODEL = "device_model";
    private static final String COL_DEVICE_BRAND = "device_brand";
    private static final String COL_APP_KEY = "app_key";
    private static final String COL_NET_TYPE = "net_type";
    private static final String COL_USER_SEX = "user_sex";
    private static final String COL_USER_AGE = "user_age";
    private static final String COL_SESSION_ID = "session_id";
    private static final String COL_PREVIOUS_EVENT_ID = "previous_event_id";
    private static final String COL_SYNC_TIME = "sync_time";
    private static final String COL_ELAPSED_TIME = "elapsed_time";

    private static final String COL_OAID = "oaid";

    /**
     * Neither table declares a primary key or unique constraint, so rows are identified only by
     * the column values the delete statements match on.
     */
    private static final String SQL_CREATE_TABLE_EVENT = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + "(" +
            COL_CHANNEL + " TEXT, " +
            COL_DEVICE_ID + " TEXT, " +
            COL_SYSTEM + " TEXT, " +
            COL_APP_VERSION + " TEXT, " +
            COL_APP_SUB_VERSION + " INTEGER, " +
            COL_TOKEN + " TEXT, " +
            COL_USER_ID + " TEXT, " +
            COL_TYPE + " INTEGER, " +
            COL_ID + " TEXT, " +
            COL_TIME + " INTEGER, " +
            COL_EXT + " TEXT" +
            ")";
    /**
     * Already contains every column the ALTER statements add, so a fresh install at the current
     * version needs no upgrade steps.
     */
    private static final String SQL_CREATE_TABLE_EVENT_V2 = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_V2 + "(" +
            COL_UNION_ID + " TEXT, " +
            COL_SYSTEM + " TEXT, " +
            COL_ABI + " TEXT, " +
            COL_SYDELIA_DEVICE_ID + " TEXT, " +
            COL_APP_DEVICE_ID + " TEXT, " +
            COL_DEVICE_ID + " TEXT, " +
            COL_DEVICE_MODEL + " TEXT, " +
            COL_DEVICE_BRAND + " TEXT, " +
            COL_APP_KEY + " TEXT, " +
            COL_CHANNEL + " TEXT, " +
            COL_APP_VERSION + " TEXT, " +
            COL_APP_SUB_VERSION + " INTEGER, " +
            COL_NET_TYPE + " INTEGER, " +
            COL_TOKEN + " TEXT, " +
            COL_USER_ID + " TEXT, " +
            COL_USER_SEX + " INTEGER, " +
            COL_USER_AGE + " INTEGER, " +
            COL_ID + " TEXT, " +
            COL_TIME + " INTEGER, " +
            COL_EXT + " TEXT, " +
            COL_SESSION_ID + " TEXT, " +
            COL_PREVIOUS_EVENT_ID + " TEXT, " +
            COL_SYNC_TIME + " INTEGER, " +
            COL_ELAPSED_TIME + " INTEGER, " +
            COL_OAID + " TEXT" +
            ")";
    /**
     * Each ALTER adds one column; SQLite fails if the column already exists, so each may run only
     * once against a given file.
     */
    private static final String SQL_TABLE_EVENT_V2_ADD_SYDELIA_DEVICE_ID_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_SYDELIA_DEVICE_ID + " TEXT";
    private static final String SQL_TABLE_EVENT_V2_ADD_ABI_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_ABI + " TEXT";
    private static final String SQL_TABLE_EVENT_V2_ADD_APP_DEVICE_ID_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_APP_DEVICE_ID + " TEXT";
    private static final String SQL_TABLE_EVENT_V2_ADD_SESSION_ID_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_SESSION_ID + " TEXT";
    private static final String SQL_TABLE_EVENT_V2_ADD_PREVIOUS_EVENT_ID_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_PREVIOUS_EVENT_ID + " TEXT";
    private static final String SQL_TABLE_EVENT_V2_ADD_SYNC_TIME_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_SYNC_TIME + " INTEGER";
    private static final String SQL_TABLE_EVENT_V2_ADD_ELAPSED_TIME_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_ELAPSED_TIME + " INTEGER";
    private static final String SQL_TABLE_EVENT_V2_ADD_OAID_COL = "ALTER TABLE " + TABLE_EVENT_V2 + " ADD " + COL_OAID + " TEXT";

    /**
     * With no unique constraint to conflict on, OR REPLACE never replaces anything here and each
     * call adds a row.
     */
    private static final String SQL_ADD_EVENT = "INSERT OR REPLACE INTO " + TABLE_EVENT + "(" +
            COL_CHANNEL + ", " +
            COL_DEVICE_ID + ", " +
            COL_SYSTEM + ", " +
            COL_APP_VERSION + ", " +
            COL_APP_SUB_VERSION + ", " +
            COL_TOKEN + ", " +
            COL_USER_ID + ", " +
            COL_TYPE + ", " +
            COL_ID + ", " +
            COL_TIME + ", " +
            COL_EXT +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Twenty-five columns and twenty-five placeholders; addEventV2 must supply its arguments in
     * exactly this order.
     */
    private static final String SQL_ADD_EVENT_V2 = "INSERT OR REPLACE INTO " + TABLE_EVENT_V2 + "(" +
            COL_UNION_ID + ", " +
            COL_SYSTEM + ", " +
            COL_ABI + ", " +
            COL_SYDELIA_DEVICE_ID + ", " +
            COL_APP_DEVICE_ID + ", " +
            COL_DEVICE_ID + ", " +
            COL_DEVICE_MODEL + ", " +
            COL_DEVICE_BRAND + ", " +
            COL_APP_KEY + ", " +
            COL_CHANNEL + ", " +
            COL_APP_VERSION + ", " +
            COL_APP_SUB_VERSION + ", " +
            COL_NET_TYPE + ", " +
            COL_TOKEN + ", " +
            COL_USER_ID + ", " +
            COL_USER_SEX + ", " +
            COL_USER_AGE + ", " +
            COL_ID + ", " +
            COL_TIME + ", " +
            COL_EXT + ", " +
            COL_SESSION_ID + ", " +
            COL_PREVIOUS_EVENT_ID + ", " +
            COL_SYNC_TIME + ", " +
            COL_ELAPSED_TIME + ", " +
            COL_OAID +
            ") VALUES (?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?)";

    /**
     * Ascending event_time puts the oldest events first, so a LIMIT query returns the earliest N.
     */
    private static final String SQL_SELECT_ALL_EVENT = "SELECT * FROM " + TABLE_EVENT + " ORDER BY " + COL_TIME + " ASC";
    private static final String SQL_SELECT_OLDEST_EVENT_WITH_LIMIT = "SELECT * FROM " + TABLE_EVENT + " ORDER BY " + COL_TIME + " ASC LIMIT ?";
    /**
     * Removes every row sharing this type, id and time, so identical duplicates disappear
     * together.
     */
    private static final String SQL_DELETE_EVENT = "DELETE FROM " + TABLE_EVENT + " WHERE " + COL_TYPE + " = ? AND " + COL_ID + " = ? AND " + COL_TIME + " = ? ";
    private static final String SQL_SELECT_ALL_EVENT_V2 = "SELECT * FROM " + TABLE_EVENT_V2 + " ORDER BY " + COL_TIME + " ASC";
    private static final String SQL_SELECT_OLDEST_EVENT_V2_WITH_LIMIT = "SELECT * FROM " + TABLE_EVENT_V2 + " ORDER BY " + COL_TIME + " ASC LIMIT ?";
    /**
     * V2 rows are matched by union_id and event_time only.
     */
    private static final String SQL_DELETE_EVENT_V2 = "DELETE FROM " + TABLE_EVENT_V2 + " WHERE " + COL_UNION_ID + " = ? AND " + COL_TIME + " = ? ";

    /**
     * Volatile is what makes the double-checked locking in getDb see a fully built helper from
     * other threads.
     */
    private static volatile SQLiteOpenHelper dbHelper;

    /**
     * The helper is built once, under the class lock, with the application context; later calls
     * skip the lock when the field is already set.
     */
    private static SQLiteDatabase getDb() {
        if (dbHelper == null) {
            synchronized (BiDBCache.class) {
                if (dbHelper == null) {
                    dbHelper = new SQLiteOpenHelper(AppContext.getApplication(), DB_NAME, null, DB_VERSION) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL(SQL_CREATE_TABLE_EVENT);
                            db.execSQL(SQL_CREATE_TABLE_EVENT_V2);
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                            // Each branch runs every step after the stored version up to 6.
                            // Example: a file at version 4 runs updateDbFromVersion5 (session_id,
                            // previous_event_id, sync_time, elapsed_time) then
                            // updateDbFromVersion6 (oaid). A version 1 file had no V2 table, so
                            // creating it with the full current schema makes the ALTER steps
                            // unnecessary.
                            if (newVersion > oldVersion) {
                                if (oldVersion == 1) {
                                    db.execSQL(SQL_CREATE_TABLE_EVENT_V2);
                                } else if (oldVersion == 2) {
                                    updateDbFromVersion3(db);
                                    updateDbFromVersion4(db);
                                    updateDbFromVersion5(db);
                                    updateDbFromVersion6(db);
                                } else if (oldVersion == 3) {
                                    updateDbFromVersion4(db);
                                    updateDbFromVersion5(db);
                                    updateDbFromVersion6(db);
                                } else if (oldVersion == 4) {
                                    updateDbFromVersion5(db);
                                    updateDbFromVersion6(db);
                                } else if (oldVersion == 5) {
                                    updateDbFromVersion6(db);
                                }
                            }
                        }
                    };
                }
            }
        }
        // Called on every operation; the first call is what triggers onCreate or onUpgrade, and
        // the helper returns its already open database afterwards.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Brings the V2 table to version 3 by adding sydelia_device_id and abi.
     */
    private static void updateDbFromVersion3(SQLiteDatabase db) {
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_SYDELIA_DEVICE_ID_COL);
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_ABI_COL);
    }

    /**
     * Version 4 step: adds app_device_id.
     */
    private static void updateDbFromVersion4(SQLiteDatabase db) {
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_APP_DEVICE_ID_COL);
    }

    /**
     * Version 5 step: adds the four session and timing columns.
     */
    private static void updateDbFromVersion5(SQLiteDatabase db) {
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_SESSION_ID_COL);
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_PREVIOUS_EVENT_ID_COL);
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_SYNC_TIME_COL);
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_ELAPSED_TIME_COL);
    }

    /**
     * Version 6 step: adds oaid.
     */
    private static void updateDbFromVersion6(SQLiteDatabase db) {
        db.execSQL(SQL_TABLE_EVENT_V2_ADD_OAID_COL);
    }

    /**
     * Arguments follow the column order of SQL_ADD_EVENT; ext is stored as JSON text and parsed
     * back in parseEventCursor.
     */
    public static void addEvent(BiEventV1 event) {
        getDb().execSQL(SQL_ADD_EVENT, new Object[]{event.getChannel(),
                event.getDeviceId(),
                event.getSystem(),
                event.getAppVersion(),
                event.getAppSubVersion(),
                event.getToken(),
                event.getUserId(),
                event.getType(),
                event.getId(),
                event.getTime(),
                JsonHelper.toJson(event.getExt())});
    }

    /**
     * Argument order must track SQL_ADD_EVENT_V2 one for one; a shift would store each later value
     * in the wrong column without any error.
     */
    public static void addEventV2(BiEventV2 event) {
        getDb().execSQL(SQL_ADD_EVENT_V2, new Object[]{
                event.getUnionId(),
                event.getSystem(),
                event.getAbi(),
                event.getSydeliaDeviceId(),
                event.getAppDeviceId(),
                event.getDeviceId(),
                event.getDeviceModel(),
                event.getDeviceBrand(),
                event.getAppKey(),
                event.getChannel(),
                event.getAppVersion(),
                event.getAppSubVersion(),
                event.getNetType(),
                event.getToken(),
                event.getUserId(),
                event.getSex(),
                event.getAge(),
                event.getEventId(),
                event.getTime(),
                JsonHelper.toJson(event.getExt()),
                event.getSessionId(),
                event.getPreviousEventId(),
                event.getSyncTime(),
                event.getElapsedTime(),
                event.getOaid()
        });
    }

    /**
     * Uses the event's type, id and time, which must equal the stored values exactly for the row
     * to be found.
     */
    public static void deleteEvent(BiEventV1 event) {
        getDb().execSQL(SQL_DELETE_EVENT, new Object[]{event.getType(), event.getId(), event.getTime()});
    }

    /**
     * Removes the V2 rows whose union_id and time equal this event's.
     */
    public static void deleteEventV2(BiEventV2 event) {
        getDb().execSQL(SQL_DELETE_EVENT_V2, new Object[]{event.getUnionId(), event.getTime()});
    }

    /**
     * Reads the whole table, oldest first; the parser closes the cursor.
     */
    public static List<BiEventV1> getAllEvent() {
        return parseEventCursor(getDb().rawQuery(SQL_SELECT_ALL_EVENT, new String[0]));
    }

    public static List<BiEventV2> getAllEventV2() {
        return parseEventV2Cursor(getDb().rawQuery(SQL_SELECT_ALL_EVENT_V2, new String[0]));
    }

    /**
     * rawQuery takes only string arguments, so the limit is bound as text.
     */
    public static List<BiEventV1> getOldestEvent(int limit) {
        return parseEventCursor(getDb().rawQuery(SQL_SELECT_OLDEST_EVENT_WITH_LIMIT, new String[]{String.valueOf(limit)}));
    }

    public static List<BiEventV2> getOldestEventV2(int limit) {
        return parseEventV2Cursor(getDb().rawQuery(SQL_SELECT_OLDEST_EVENT_V2_WITH_LIMIT, new String[]{String.valueOf(limit)}));
    }

    /**
     * Returns an empty list for a null, closed or empty cursor. If mapping a row throws, the
     * exception is logged and the events already mapped are returned, so callers can get a partial
     * list. The finally block always closes the cursor.
     */
    private static List<BiEventV1> parseEventCursor(Cursor cursor) {
        List<BiEventV1> eventList = new ArrayList<>();
        try {
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BiEventV1 event = new BiEventV1();
                    event.setChannel(getColumnString(cursor, COL_CHANNEL));
                    event.setDeviceId(getColumnString(cursor, COL_DEVICE_ID));
                    event.setSystem(getColumnString(cursor, COL_SYSTEM));
                    event.setAppVersion(getColumnString(cursor, COL_APP_VERSION));
                    event.setAppSubVersion(getColumnInt(cursor, COL_APP_SUB_VERSION));
                    event.setToken(getColumnString(cursor, COL_TOKEN));
                    event.setUserId(getColumnString(cursor, COL_USER_ID));
                    event.setType(getColumnInt(cursor, COL_TYPE));
                    event.setId(getColumnString(cursor, COL_ID));
                    event.setTime(getColumnLong(cursor, COL_TIME));
                    // Old-table ext is parsed into a String-to-String map through a Gson
                    // TypeToken.
                    event.setExt(JsonHelper.fromJson(getColumnString(cursor, COL_EXT), new TypeToken<HashMap<String, String>>() {
                    }));
                    eventList.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLogger.d(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return eventList;
    }

    /**
     * Same loop, error handling and cursor closing as parseEventCursor, for V2 rows.
     */
    private static List<BiEventV2> parseEventV2Cursor(Cursor cursor) {
        List<BiEventV2> eventList = new ArrayList<>();
        try {
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BiEventV2 event = new BiEventV2();
                    event.setUnionId(getColumnString(cursor, COL_UNION_ID));
                    event.setSystem(getColumnString(cursor, COL_SYSTEM));
                    event.setAbi(getColumnString(cursor, COL_ABI));
                    event.setSydeliaDeviceId(getColumnString(cursor, COL_SYDELIA_DEVICE_ID));
                    event.setAppDeviceId(getColumnString(cursor, COL_APP_DEVICE_ID));
                    event.setDeviceId(getColumnString(cursor, COL_DEVICE_ID));
                    event.setDeviceModel(getColumnString(cursor, COL_DEVICE_MODEL));
                    event.setDeviceBrand(getColumnString(cursor, COL_DEVICE_BRAND));
                    event.setAppKey(getColumnString(cursor, COL_APP_KEY));
                    event.setChannel(getColumnString(cursor, COL_CHANNEL));
                    event.setAppVersion(getColumnString(cursor, COL_APP_VERSION));
                    event.setAppSubVersion(getColumnInt(cursor, COL_APP_SUB_VERSION));
                    event.setNetType(getColumnInt(cursor, COL_NET_TYPE));
                    event.setToken(getColumnString(cursor, COL_TOKEN));
                    event.setUserId(getColumnString(cursor, COL_USER_ID));
                    event.setSex(getColumnInt(cursor, COL_USER_SEX));
                    event.setAge(getColumnInt(cursor, COL_USER_AGE));
                    event.setEventId(getColumnString(cursor, COL_ID));
                    event.setTime(getColumnLong(cursor, COL_TIME));
                    // V2 ext uses the single-argument fromJson, which parses to the JSON form
                    // setExt receives.
                    event.setExt(JsonHelper.fromJson(getColumnString(cursor, COL_EXT)));
                    event.setSessionId(getColumnString(cursor, COL_SESSION_ID));
                    event.setPreviousEventId(getColumnString(cursor, COL_PREVIOUS_EVENT_ID));
                    event.setSyncTime(getColumnLong(cursor, COL_SYNC_TIME));
                    event.setElapsedTime(getColumnLong(cursor, COL_ELAPSED_TIME));
                    // Rows that existed before an ALTER added a column hold NULL there, so an old
                    // row's oaid comes back as "".
                    event.setOaid(getColumnString(cursor, COL_OAID));
                    eventList.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLogger.d(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return eventList;
    }

    /**
     * Defaults to 0 when the column is absent from the cursor or NULL in the row.
     */
    public static int getColumnInt(Cursor cursor, String columnName) {
        return getColumnInt(cursor, columnName, 0);
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, which falls back to defValue
     * instead of throwing.
     */
    public static int getColumnInt(Cursor cursor, String columnName, int defValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        int value = defValue;
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            value = cursor.getInt(columnIndex);
        }
        return value;
    }

    /**
     * Defaults to 0L; used for event_time, sync_time and elapsed_time.
     */
    public static long getColumnLong(Cursor cursor, String columnName) {
        return getColumnLong(cursor, columnName, 0);
    }

    /**
     * Same absent-or-NULL fallback as getColumnInt, reading a 64-bit value.
     */
    public static long getColumnLong(Cursor cursor, String columnName, long defValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        long value = defValue;
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            value = cursor.getLong(columnIndex);
        }
        return value;
    }

    /**
     * Defaults to the empty string, so parsed events hold "" rather than null for missing text.
     */
    public static String getColumnString(Cursor cursor, String columnName) {
        return getColumnString(cursor, columnName, "");
    }

    /**
     * Returns defValue both when the column is absent and when the stored value is SQL NULL.
     */
    public static String getColumnString(Cursor cursor, String columnName, String defValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        String value = defValue;
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            value = cursor.getString(columnIndex);
        }
        return value;
    }


}
