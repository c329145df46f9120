/*
 * Room database holding the single blocked_post table at schema version 1. createOpenHelper wires
 * a RoomOpenHelper whose delegate creates, drops, validates and opens the schema, passing
 * lifecycle events on to any registered RoomDatabase callbacks. The helper itself comes from the
 * configured factory. blockedPostDao lazily builds one BlockPostDao_Impl that all callers share,
 * and clearAllTables empties the table inside a transaction.
 */
package com.valtevex.avacut.square.post.list.api;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BlockPostDb_Impl extends BlockPostDb {
  /**
   * volatile so the unsynchronized first check in blockedPostDao sees a fully built DAO.
   */
  public volatile BlockPostDao _blockPostDao;

  @Override
  public void clearAllTables() {
    // Bulk deletion must not run on the main thread; this throws there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted but the table is not dropped, so the schema and unique index stay in
      // place.
      _db.execSQL("DELETE FROM `blocked_post`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow or view tables, blocked_post is the only table that observers can watch.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blocked_post");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries the schema version that Room compares with the stored one when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `post_id` TEXT)");
        // This unique index over (user_id, post_id) is what lets the DAO's INSERT OR REPLACE
        // overwrite a repeat block; SQLite treats NULLs in a unique index as distinct, so rows
        // with a NULL column never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uni_key` ON `blocked_post` (`user_id`, `post_id`)");
        // room_master_table stores the identity hash Room checks on later opens against the one
        // passed to RoomOpenHelper below; the two must stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99a4f30767fc5b10a01f90140f3bfde9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks in mCallbacks run only after the table is dropped; mCallbacks may be null, so it is checked
        // first.
        _db.execSQL("DROP TABLE IF EXISTS `blocked_post`");
        if (BlockPostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) BlockPostDb_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created database, after createAllTables; each callback gets the
        // same database handle.
        if (BlockPostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) BlockPostDb_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker() and the callbacks run, so all of them see the open database.
        BlockPostDb_Impl.this.mDatabase = _db;
        BlockPostDb_Impl.this.internalInitInvalidationTracker(_db);
        if (BlockPostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) BlockPostDb_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: id as a non-null INTEGER primary key at position 1, user_id and post_id
        // as nullable TEXT, no foreign keys, and one unique index.
        final HashMap<String, TableInfo.Column> _columnsBlockedPost = new HashMap<String, TableInfo.Column>(3);
        _columnsBlockedPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBlockedPost.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsBlockedPost.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedPost = new HashSet<TableInfo.Index>(1);
        _indicesBlockedPost.add(new TableInfo.Index("uni_key", true, Arrays.asList("user_id", "post_id")));
        final TableInfo _infoBlockedPost = new TableInfo("blocked_post", _columnsBlockedPost, _foreignKeysBlockedPost, _indicesBlockedPost);
        final TableInfo _existingBlockedPost = TableInfo.read(_db, "blocked_post");
        // Any mismatch with the table on disk fails validation with a message giving the expected
        // and found schemas, and Room then raises an error when opening.
        if (!_infoBlockedPost.equals(_existingBlockedPost)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_post(com.valtevex.avacut.square.post.list.api.BlockedPost).\n"
                  + " Expected:\n" + _infoBlockedPost + "\n"
                  + " Found:\n" + _existingBlockedPost);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "99a4f30767fc5b10a01f90140f3bfde9", "b3f224875e528c495ed87c0fd9ef9e09");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The SQLite helper comes from the factory in the configuration, so the underlying storage
    // depends on how the database was built.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public BlockPostDao blockedPostDao() {
    // Double-checked locking: the fast path skips the lock once the DAO is set, and the second
    // check under the lock stops two threads from each building a DAO.
    if (_blockPostDao != null) {
      return _blockPostDao;
    } else {
      synchronized(this) {
        if(_blockPostDao == null) {
          _blockPostDao = new BlockPostDao_Impl(this);
        }
        return _blockPostDao;
      }
    }
  }
}
