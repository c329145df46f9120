/*
 * Room database implementation for one table, tb_video_draft, holding video draft rows indexed by
 * user_id. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema at version 2, passing lifecycle events on to registered callbacks, and the
 * resulting helper comes from the configured SQLite open-helper factory. createInvalidationTracker
 * watches the same table so observers learn of changes. draftDao hands out one lazily built
 * VideoDraftDaoImpl per database instance, and clearAllTables empties the table off the main
 * thread.
 */
package com.evneren.gugu.data.local.db.video.draft;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VideoDraftDB_Impl extends VideoDraftDB {
    /**
     * Cached DAO; volatile so the unsynchronized read in draftDao sees a fully constructed
     * instance.
     */
    public volatile VideoDraftDao draftDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no view-to-table mappings, so the tracker watches only
        // tb_video_draft itself.
        HashMap<String, String> hashMap = new HashMap(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "tb_video_draft");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2 goes to the delegate; RoomOpenHelper calls createAllTables on a fresh
        // file and runs migrations or the destructive path when the stored version differs.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column except extend_data is NOT NULL and draft_id is the primary key;
                // onValidateSchema below must mirror this statement column for column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_video_draft` (`draft_id` TEXT NOT NULL, `online_draft_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `draft_name` TEXT NOT NULL, `cover` TEXT NOT NULL, `cover_file` TEXT NOT NULL, `duration` INTEGER NOT NULL, `shot_num` INTEGER NOT NULL, `copy_time` INTEGER NOT NULL, `draft_type` INTEGER NOT NULL, `script_json_file_path` TEXT NOT NULL, `video_json_file_path` TEXT NOT NULL, `modify_time` INTEGER NOT NULL, `story_id` INTEGER NOT NULL, `author_id` TEXT NOT NULL, `author_name` TEXT NOT NULL, `male_name` TEXT NOT NULL, `female_name` TEXT NOT NULL, `supporting_name` TEXT NOT NULL, `template_type` INTEGER NOT NULL, `template_id` TEXT NOT NULL, `template_video_json` TEXT NOT NULL, `template_script_id` TEXT NOT NULL, `template_script_json` TEXT NOT NULL, `work_status` INTEGER NOT NULL, `work_type` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, `is_editing` INTEGER NOT NULL, `editor_version` INTEGER NOT NULL, `extend_data` TEXT, PRIMARY KEY(`draft_id`))");
                // Non-unique index on user_id; validation expects it under exactly this name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_video_draft_user_id` ON `tb_video_draft` (`user_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in Room's master table; later opens compare it with the
                // hash given to RoomOpenHelper to detect a schema that no longer matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e59ea81bff344bdc0d816966a4d13cef')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tb_video_draft`");
                // mCallbacks is null when none were registered, so each callback loop is guarded;
                // here each callback is told of the destructive migration after the table is
                // dropped.
                if (VideoDraftDB_Impl.this.mCallbacks != null) {
                    int size = VideoDraftDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) VideoDraftDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (VideoDraftDB_Impl.this.mCallbacks != null) {
                    int size = VideoDraftDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) VideoDraftDB_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set and the invalidation tracker initialized before user
                // callbacks run, so any query they make from onOpen finds a ready database and
                // change tracking.
                VideoDraftDB_Impl.this.mDatabase = _db;
                VideoDraftDB_Impl.this.internalInitInvalidationTracker(_db);
                if (VideoDraftDB_Impl.this.mCallbacks != null) {
                    int size = VideoDraftDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) VideoDraftDB_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before any migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema built from scratch: 30 columns keyed by name, each as
                // Column(name, type, notNull, primaryKeyPosition, default, createdFrom); draft_id
                // alone has primary-key position 1, all others 0.
                HashMap hashMap = new HashMap(30);
                hashMap.put("draft_id", new TableInfo.Column("draft_id", "TEXT", true, 1, null, 1));
                hashMap.put("online_draft_id", new TableInfo.Column("online_draft_id", "TEXT", true, 0, null, 1));
                hashMap.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                hashMap.put("draft_name", new TableInfo.Column("draft_name", "TEXT", true, 0, null, 1));
                hashMap.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
                hashMap.put("cover_file", new TableInfo.Column("cover_file", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("shot_num", new TableInfo.Column("shot_num", "INTEGER", true, 0, null, 1));
                hashMap.put("copy_time", new TableInfo.Column("copy_time", "INTEGER", true, 0, null, 1));
                hashMap.put("draft_type", new TableInfo.Column("draft_type", "INTEGER", true, 0, null, 1));
                hashMap.put("script_json_file_path", new TableInfo.Column("script_json_file_path", "TEXT", true, 0, null, 1));
                hashMap.put("video_json_file_path", new TableInfo.Column("video_json_file_path", "TEXT", true, 0, null, 1));
                hashMap.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1));
                hashMap.put("story_id", new TableInfo.Column("story_id", "INTEGER", true, 0, null, 1));
                hashMap.put("author_id", new TableInfo.Column("author_id", "TEXT", true, 0, null, 1));
                hashMap.put("author_name", new TableInfo.Column("author_name", "TEXT", true, 0, null, 1));
                hashMap.put("male_name", new TableInfo.Column("male_name", "TEXT", true, 0, null, 1));
                hashMap.put("female_name", new TableInfo.Column("female_name", "TEXT", true, 0, null, 1));
                hashMap.put("supporting_name", new TableInfo.Column("supporting_name", "TEXT", true, 0, null, 1));
                hashMap.put("template_type", new TableInfo.Column("template_type", "INTEGER", true, 0, null, 1));
                hashMap.put("template_id", new TableInfo.Column("template_id", "TEXT", true, 0, null, 1));
                hashMap.put("template_video_json", new TableInfo.Column("template_video_json", "TEXT", true, 0, null, 1));
                hashMap.put("template_script_id", new TableInfo.Column("template_script_id", "TEXT", true, 0, null, 1));
                hashMap.put("template_script_json", new TableInfo.Column("template_script_json", "TEXT", true, 0, null, 1));
                hashMap.put("work_status", new TableInfo.Column("work_status", "INTEGER", true, 0, null, 1));
                hashMap.put("work_type", new TableInfo.Column("work_type", "INTEGER", true, 0, null, 1));
                hashMap.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, 1));
                hashMap.put("is_editing", new TableInfo.Column("is_editing", "INTEGER", true, 0, null, 1));
                hashMap.put("editor_version", new TableInfo.Column("editor_version", "INTEGER", true, 0, null, 1));
                // extend_data is the only nullable column, matching the CREATE statement where it
                // lacks NOT NULL.
                hashMap.put("extend_data", new TableInfo.Column("extend_data", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet(1);
                hashSet2.add(new TableInfo.Index("index_tb_video_draft_user_id", false, Arrays.asList(new String[]{"user_id"})));
                TableInfo info = new TableInfo("tb_video_draft", hashMap, hashSet, hashSet2);
                TableInfo existing = TableInfo.read(_db, "tb_video_draft");
                if (info.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On mismatch the message lists expected versus found table info; Room turns a
                // false result into an IllegalStateException when the database opens.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("tb_video_draft(com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo).\n Expected:\n");
                stringBuilder.append(info);
                stringBuilder.append("\n Found:\n");
                stringBuilder.append(existing);
                return new RoomOpenHelper.ValidationResult(false, stringBuilder.toString());
            }
        }, "e59ea81bff344bdc0d816966a4d13cef", "70620a50fb7ec2dee634d37c988a7e43");
        // The SQLite helper is built from the configuration's context and file name with the
        // RoomOpenHelper as its callback, so create, upgrade and open events flow through the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a Room transaction so it commits as one unit.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_video_draft`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file, and VACUUM, which SQLite refuses inside a transaction, then shrinks it; the
            // inTransaction check skips VACUUM while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoDraftDao draftDao() {
        VideoDraftDao videoDraftDao;
        // Lock-free fast path once the DAO exists; the synchronized block re-checks so concurrent
        // first calls still create only one VideoDraftDaoImpl.
        if (this.draftDao != null) {
            return this.draftDao;
        }
        synchronized (this) {
            if (this.draftDao == null) {
                this.draftDao = new VideoDraftDaoImpl(this);
            }
            videoDraftDao = this.draftDao;
        }
        return videoDraftDao;
    }
}
