package com.evneren.gugu.data.local.db;

import android.text.TextUtils;

import com.evneren.gugu.data.model.download.DownloadEntity;
import com.evneren.lib.core.common.NumberUtils;
import com.evneren.lib.data.db.SqlDatabase;

import java.util.Map;

public class DownloadDao {
    public static volatile SqlDatabase database;

    private DownloadDao() {
    }

    public static SqlDatabase getDatabase() {
        // Double-checked locking: the volatile field lets the unlocked check skip synchronization
        // once the database is set, and the second check inside the lock stops two threads from
        // each building one.
        if (database == null) {
            synchronized (DownloadDao.class) {
                if (database == null) {
                    database = new SqlDatabase("download", 4, new SqlDatabase.DatabaseCallback() {
                        @Override
                        public void onCreate(SqlDatabase sqlDatabase) {
                            sqlDatabase.execute("CREATE TABLE IF NOT EXISTS t_download(" +
                                    "id TEXT PRIMARY KEY NOT NULL UNIQUE, " +
                                    "output TEXT NOT NULL, " +
                                    "etag TEXT DEFAULT \"\", " +
                                    "length INTEGER DEFAULT 0, " +
                                    "create_time INTEGER DEFAULT 0)");
                        }

                        @Override
                        public void onUpgrade(SqlDatabase sqlDatabase, int oldVersion, int newVersion) {

                        }
                    });
                }
            }
        }
        return database;
    }

    public static DownloadEntity findById(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return null;
        }
        Map map = getDatabase().queryFirst("SELECT * FROM t_download WHERE id = ?", downloadId);
        return toDownloadEntity(map);
    }

    /**
     * INSERT OR REPLACE makes this an upsert, so a second save with the same downloadId overwrites
     * the earlier row; a null entity returns false without touching the database.
     */
    public static boolean save(DownloadEntity entity) {
        if (entity == null) {
            return false;
        }
        return getDatabase().execute("INSERT OR REPLACE INTO t_download(" +
                        "id, output, etag, length, create_time) " +
                        "VALUES(?, ?, ?, ?, ?)"
                , entity.downloadId, entity.relativePath, entity.etag, entity.totalBytes, entity.createTime);
    }


    public static DownloadEntity toDownloadEntity(Map map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.downloadId = (String) map.get("id");
        downloadEntity.relativePath = (String) map.get("output");
        downloadEntity.etag = (String) map.get("etag");
        // Column values are cast to String before NumberUtils parses them to long, so each value
        // must come back from queryFirst as a String or the cast throws.
        downloadEntity.totalBytes = NumberUtils.parseLong((String) map.get("length"));
        downloadEntity.createTime = NumberUtils.parseLong((String) map.get("create_time"));
        return downloadEntity;
    }
}
