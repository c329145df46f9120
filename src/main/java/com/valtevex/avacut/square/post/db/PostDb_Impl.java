/*
 * Room database with a single table, post_fold_state, holding one fold flag per post id.
 * createOpenHelper builds the SQLite helper; its delegate creates, drops, validates and opens that
 * table and forwards lifecycle events to any registered callbacks. getPostFoldDao hands out one
 * shared PostDaoImpl bound to this database, and clearAllTables empties the table inside a
 * transaction.
 */
package com.valtevex.avacut.square.post.db;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PostDb_Impl extends PostDb {
  /**
   * Marked volatile so that a DAO published by one thread in getPostFoldDao is fully visible to
   * other threads that read it without taking the lock.
   */
  public volatile PostDao _postDao;

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries, so
    // callers normally clear tables from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs between beginTransaction and setTransactionSuccessful, so a failure leaves
      // the transaction unmarked and it rolls back. endTransaction in finally closes the
      // transaction either way.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `post_fold_state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only post_fold_state for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "post_fold_state");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _openHelperFactory) {
    // The delegate's 1 is the schema version. The two hash strings passed after the delegate are
    // matched against the hash stored in room_master_table to decide whether the schema on disk is
    // the expected one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_openHelperFactory, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // post_id is the primary key and both columns are NOT NULL. Each post therefore has at
        // most one row, and INSERT OR REPLACE in PostDaoImpl overwrites that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_fold_state` (`post_id` TEXT NOT NULL, `fold_state` INTEGER NOT NULL, PRIMARY KEY(`post_id`))");
        // room_master_table stores the identity hash that the open helper checks on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9117c7e79897c1e9f984431535cb27fd')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Dropping the table discards every stored fold state. mCallbacks may be null, and each loop over
        // it is skipped in that case.
        _db.execSQL("DROP TABLE IF EXISTS `post_fold_state`");
        if (PostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Tells each registered callback, in list order, that the database was just created.
        if (PostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker() and the mCallbacks loop run; keep that order.
        PostDb_Impl.this.mDatabase = _db;
        PostDb_Impl.this.internalInitInvalidationTracker(_db);
        if (PostDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Builds the expected layout: post_id TEXT NOT NULL at primary key position 1, and
        // fold_state INTEGER NOT NULL at position 0, meaning outside the key. The layout has no
        // foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsPostFoldState = new HashMap<String, TableInfo.Column>(2);
        _columnsPostFoldState.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
        _columnsPostFoldState.put("fold_state", new TableInfo.Column("fold_state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostFoldState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostFoldState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostFoldState = new TableInfo("post_fold_state", _columnsPostFoldState, _foreignKeysPostFoldState, _indicesPostFoldState);
        // Reads the layout of the live table so it can be compared with the expected one.
        final TableInfo _existingPostFoldState = TableInfo.read(_db, "post_fold_state");
        // Any difference in columns, key, foreign keys or indices fails validation, with a message
        // that prints both the expected and the found layout.
        if (!_infoPostFoldState.equals(_existingPostFoldState)) {
          return new RoomOpenHelper.ValidationResult(false, "post_fold_state(com.valtevex.avacut.square.post.db.PostFoldEntity).\n"
                  + " Expected:\n" + _infoPostFoldState + "\n"
                  + " Found:\n" + _existingPostFoldState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9117c7e79897c1e9f984431535cb27fd", "7f82c440d0eb64c7cdf21ed1e9e44e2a");
    // The helper configuration reuses the context and database name from the given configuration
    // and attaches the RoomOpenHelper callback. Create, open and migration events therefore reach
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqlite3Config = SupportSQLiteOpenHelper.Configuration.builder(_openHelperFactory.context)
        .name(_openHelperFactory.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration builds the actual SQLite open helper.
    final SupportSQLiteOpenHelper _helper = _openHelperFactory.sqliteOpenHelperFactory.create(_sqlite3Config);
    return _helper;
  }

  @Override
  public PostDao getPostFoldDao() {
    // Uses double-checked locking: the unlocked read serves the common case once the DAO exists.
    // The second null check inside the lock ensures only one PostDaoImpl is created even when
    // threads race here.
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDaoImpl(this);
        }
        return _postDao;
      }
    }
  }
}
