/*
 * Builds the Room database for the nft_transition table and its data-access object.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, passing each lifecycle event to the registered RoomDatabase callbacks. The invalidation
 * tracker watches the same single table. clearAllTables empties that table in a transaction, then
 * compacts the file. getTransitionDao lazily builds one NftTransitionDao2 for later callers. The
 * schema text in createAllTables, the expected TableInfo in onValidateSchema and the identity hash
 * in room_master_table must stay in step, or opening fails validation.
 */
package com.valtevex.avakuma.web3.data.db;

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

public final class NftTransitionDb_Impl extends NftTransitionDb {
    /**
     * Cached DAO built on the first getTransitionDao call; volatile, so the unlocked null check
     * there sees a reference fully assigned by another thread.
     */
    public volatile NftTransitionDao daoInstance;

    /**
     * Registers only nft_transition for change tracking; the two empty maps mean no shadow tables
     * and no views map onto it.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "nft_transition");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version this delegate describes.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags must match the list built in onValidateSchema(), because
                // any drift makes onValidateSchema() report a mismatch. IF NOT EXISTS lets this run against an
                // existing table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nft_transition` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `hash` TEXT, `wallet` TEXT, `create_time` INTEGER NOT NULL, `_data` TEXT, `_type` TEXT, `title` TEXT, `thumb` TEXT)");
                // These three indices must match the three added in onValidateSchema() by name and by column.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_nft_transition_user_id` ON `nft_transition` (`user_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_nft_transition_hash` ON `nft_transition` (`hash`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_nft_transition_wallet` ON `nft_transition` (`wallet`)");
                // room_master_table holds the identity hash that RoomOpenHelper checks on later
                // opens against the identity hash given to its constructor below.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal must equal the first hash string passed after the delegate; INSERT
                // OR REPLACE keeps a single row under the fixed id however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3dac9f13c869c8158257a2cf8b84f13c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table and all its rows, then notifies each registered callback if the
                // list mCallbacks is non-null.
                db.execSQL("DROP TABLE IF EXISTS `nft_transition`");
                if (NftTransitionDb_Impl.this.mCallbacks != null) {
                    int i = 0;

                    // The size is read once before the loop, so callbacks added during the loop
                    // are not visited.
                    for (int size = NftTransitionDb_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.mCallbacks.get(i);
                        ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
                    }
                }

            }

            // Runs after the tables are first created and hands the new database to each
            // registered callback in list order; a null callback list means nothing is notified.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (NftTransitionDb_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = NftTransitionDb_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.mCallbacks.get(i);
                        ((RoomDatabase.Callback) callback).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before internalInitInvalidationTracker(db) and the callbacks run, so it already holds this db
                // when they do.
                NftTransitionDb_Impl.this.mDatabase = db;
                // Tracker setup comes before the callbacks below, so it is already in place when
                // they run.
                NftTransitionDb_Impl.this.internalInitInvalidationTracker(db);
                if (NftTransitionDb_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = NftTransitionDb_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Object callback = NftTransitionDb_Impl.this.mCallbacks.get(i);
                        ((RoomDatabase.Callback) callback).onOpen(db);
                    }
                }

            }

            // Left empty, so migrations start with no preparation step.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers after a migration; createAllTables
                // creates no triggers for this schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected shape of nft_transition with what the opened file holds; a
            // mismatch returns false with both descriptions in the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> _columnsNftTransitionInfo = new HashMap<>(9);
                // Column arguments are name, type, NOT NULL flag, primary-key position (1 for _id,
                // 0 elsewhere), default value (none) and a final flag set to 1 for every column.
                _columnsNftTransitionInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsNftTransitionInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsNftTransitionInfo.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("wallet", new TableInfo.Column("wallet", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                _columnsNftTransitionInfo.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("_type", new TableInfo.Column("_type", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNftTransitionInfo.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNftTransitionInfo = new HashSet<>(0);
                // Index arguments are name, a uniqueness flag set to false for all three, and the
                // indexed columns.
                HashSet<TableInfo.Index> _indicesNftTransitionInfo = new HashSet<>(3);
                _indicesNftTransitionInfo.add(new TableInfo.Index("index_nft_transition_user_id", false, Arrays.asList("user_id")));
                _indicesNftTransitionInfo.add(new TableInfo.Index("index_nft_transition_hash", false, Arrays.asList("hash")));
                _indicesNftTransitionInfo.add(new TableInfo.Index("index_nft_transition_wallet", false, Arrays.asList("wallet")));
                TableInfo _infoNftTransitionInfo = new TableInfo("nft_transition", _columnsNftTransitionInfo, _foreignKeysNftTransitionInfo, _indicesNftTransitionInfo);
                // Reads the live table's columns, foreign keys and indices for the equality check
                // below.
                TableInfo _existingNftTransitionInfo = TableInfo.read(db, "nft_transition");
                // Example: if a stored file lacked the thumb column, equals fails and the result
                // carries the Expected and Found dumps; a matching table returns true with a null
                // message.
                return !_infoNftTransitionInfo.equals(_existingNftTransitionInfo) ? new RoomOpenHelper.ValidationResult(false, "nft_transition(com.valtevex.avakuma.web3.data.db.NftTransitionInfo).\n Expected:\n" + _infoNftTransitionInfo + "\n Found:\n" + _existingNftTransitionInfo) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3dac9f13c869c8158257a2cf8b84f13c", "347066d8494d71e01fc3a25fb28c3ef6");
        // Builds the platform helper with the configured file name and the RoomOpenHelper above as
        // its callback, so open, create and migrate events reach the delegate.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    /**
     * Empties nft_transition but keeps the table and its indices; must run off the main thread, as
     * the first call enforces.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE commits only once setTransactionSuccessful is reached; an exception skips
            // that call, and endTransaction rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `nft_transition`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Being in the finally block, the checkpoint and VACUUM run whether or not the delete
            // succeeded; the FULL checkpoint writes the write-ahead log back into the main file
            // first.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, as when this call is nested in another one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the fast path returns the cached DAO without locking, and the
     * synchronized recheck makes concurrent first calls build only one NftTransitionDao2.
     */
    @Override
    public NftTransitionDao getTransitionDao() {
        if (this.daoInstance != null) {
            return this.daoInstance;
        } else {
            synchronized (this) {
                if (this.daoInstance == null) {
                    this.daoInstance = new NftTransitionDao2(this);
                }

                return this.daoInstance;
            }
        }
    }
}
