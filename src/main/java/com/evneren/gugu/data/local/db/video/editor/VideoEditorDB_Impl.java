/*
 * Room database implementation for the music tables of the video editor. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the schema for version 1, enables foreign keys on every
 * open, and checks the live schema table by table against the expected shape. The three DAO
 * getters each build their DAO lazily, once, under a lock on this database. clearAllTables empties
 * all six tables in one transaction and then compacts the file, and the invalidation tracker
 * watches the same six table names.
 */
package com.evneren.gugu.data.local.db.video.editor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VideoEditorDB_Impl extends VideoEditorDB {
  /**
   * Cached DAO instances. They are volatile so that the unlocked first read in each getter sees a
   * fully published DAO.
   */
  public volatile VideoEditorDao videoEditorDao;

  public volatile RecommendMusicDao recommendMusicDao;

  public volatile CategoryMusicDao categoryMusicDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. The hash strings passed after the delegate must
    // stay in step with the one written into room_master_table in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tb_short_music is the parent table, and the recommend, search and category link tables
        // all point at its id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_short_music` (`id` TEXT NOT NULL, `songName` TEXT NOT NULL, `songTime` INTEGER NOT NULL, `cover` TEXT NOT NULL, `songUrl` TEXT NOT NULL, `nickName` TEXT NOT NULL, `downloadState` INTEGER NOT NULL, `categoryId` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_recommend_music` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `music_id` TEXT NOT NULL, FOREIGN KEY(`music_id`) REFERENCES `tb_short_music`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index allows one recommend row per music_id, so a second insert of the same
        // id breaks the constraint unless the DAO picks a conflict strategy.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_recommend_music_music_id` ON `tb_recommend_music` (`music_id`)");
        // This table has no unique index on music_id, so one song can be stored under several
        // keywords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_search_music` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_word` TEXT NOT NULL, `music_id` TEXT NOT NULL, FOREIGN KEY(`music_id`) REFERENCES `tb_short_music`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_category_music` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` TEXT NOT NULL, `music_id` TEXT NOT NULL, FOREIGN KEY(`music_id`) REFERENCES `tb_short_music`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index is unique on music_id alone, not on category_id with music_id, so each song
        // can link to only one category row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_category_music_music_id` ON `tb_category_music` (`music_id`)");
        // id is a plain INTEGER primary key without AUTOINCREMENT, so rows keep whatever ids the
        // caller inserts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_music_category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_local_music` (`id` INTEGER NOT NULL, `songName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this identity hash on open to find out whether the stored schema matches this
        // code. The value has to equal the first hash argument passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8cf55001110606936509d2e2505e5100')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. Every table is dropped, and then each registered
        // callback is told about it.
        _db.execSQL("DROP TABLE IF EXISTS `tb_short_music`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_recommend_music`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_search_music`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_category_music`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_music_category`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_local_music`");
        // mCallbacks is null when no callbacks were registered, so each loop here checks for null
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a brand new database, after createAllTables has built the schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised so the tracker works on this
        // connection.
        mDatabase = _db;
        // SQLite keeps foreign key enforcement off by default on each connection, so it must be
        // switched on at every open. Without it the cascades declared above would never fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before a migration runs, this removes Room's FTS content sync triggers so they do not
        // interfere with the migration's table changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo for one table, reads the real table, and
        // compares the two. The first mismatch returns failure with both descriptions. Column
        // arguments are name, type, notNull, primary key position (1 for the first key column, 0
        // for none), default value, and where it came from.
        final HashMap<String, TableInfo.Column> _columnsTbShortMusic = new HashMap<String, TableInfo.Column>(9);
        _columnsTbShortMusic.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTbShortMusic.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
        _columnsTbShortMusic.put("songTime", new TableInfo.Column("songTime", "INTEGER", true, 0, null, 1));
        _columnsTbShortMusic.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        _columnsTbShortMusic.put("songUrl", new TableInfo.Column("songUrl", "TEXT", true, 0, null, 1));
        _columnsTbShortMusic.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, 1));
        _columnsTbShortMusic.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, 1));
        _columnsTbShortMusic.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
        _columnsTbShortMusic.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbShortMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbShortMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbShortMusic = new TableInfo("tb_short_music", _columnsTbShortMusic, _foreignKeysTbShortMusic, _indicesTbShortMusic);
        // TableInfo.read asks SQLite for the live columns, foreign keys and indices, so a column
        // added or retyped by hand shows up here as a mismatch.
        final TableInfo _existingTbShortMusic = TableInfo.read(_db, "tb_short_music");
        if (! _infoTbShortMusic.equals(_existingTbShortMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_short_music(com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic).\n"
                  + " Expected:\n" + _infoTbShortMusic + "\n"
                  + " Found:\n" + _existingTbShortMusic);
        }
        final HashMap<String, TableInfo.Column> _columnsTbRecommendMusic = new HashMap<String, TableInfo.Column>(2);
        _columnsTbRecommendMusic.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsTbRecommendMusic.put("music_id", new TableInfo.Column("music_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRecommendMusic = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns. They must match the DDL, with CASCADE on delete and NO ACTION on
        // update, or validation fails.
        _foreignKeysTbRecommendMusic.add(new TableInfo.ForeignKey("tb_short_music", "CASCADE", "NO ACTION",Arrays.asList("music_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTbRecommendMusic = new HashSet<TableInfo.Index>(1);
        // Expected unique index on music_id. Changing the CREATE INDEX statement without changing
        // this line makes every open fail validation.
        _indicesTbRecommendMusic.add(new TableInfo.Index("index_tb_recommend_music_music_id", true, Arrays.asList("music_id")));
        final TableInfo _infoTbRecommendMusic = new TableInfo("tb_recommend_music", _columnsTbRecommendMusic, _foreignKeysTbRecommendMusic, _indicesTbRecommendMusic);
        final TableInfo _existingTbRecommendMusic = TableInfo.read(_db, "tb_recommend_music");
        if (! _infoTbRecommendMusic.equals(_existingTbRecommendMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_recommend_music(com.evneren.gugu.data.model.short_video.editor.entry.RecommendMusicRef).\n"
                  + " Expected:\n" + _infoTbRecommendMusic + "\n"
                  + " Found:\n" + _existingTbRecommendMusic);
        }
        final HashMap<String, TableInfo.Column> _columnsTbSearchMusic = new HashMap<String, TableInfo.Column>(3);
        _columnsTbSearchMusic.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsTbSearchMusic.put("key_word", new TableInfo.Column("key_word", "TEXT", true, 0, null, 1));
        _columnsTbSearchMusic.put("music_id", new TableInfo.Column("music_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbSearchMusic = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTbSearchMusic.add(new TableInfo.ForeignKey("tb_short_music", "CASCADE", "NO ACTION",Arrays.asList("music_id"), Arrays.asList("id")));
        // The empty set matches the missing index on tb_search_music, so adding an index in the
        // DDL also means adding it here.
        final HashSet<TableInfo.Index> _indicesTbSearchMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbSearchMusic = new TableInfo("tb_search_music", _columnsTbSearchMusic, _foreignKeysTbSearchMusic, _indicesTbSearchMusic);
        final TableInfo _existingTbSearchMusic = TableInfo.read(_db, "tb_search_music");
        if (! _infoTbSearchMusic.equals(_existingTbSearchMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_search_music(com.evneren.gugu.data.model.short_video.editor.entry.SearchMusicRef).\n"
                  + " Expected:\n" + _infoTbSearchMusic + "\n"
                  + " Found:\n" + _existingTbSearchMusic);
        }
        final HashMap<String, TableInfo.Column> _columnsTbCategoryMusic = new HashMap<String, TableInfo.Column>(3);
        _columnsTbCategoryMusic.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsTbCategoryMusic.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, 1));
        _columnsTbCategoryMusic.put("music_id", new TableInfo.Column("music_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCategoryMusic = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTbCategoryMusic.add(new TableInfo.ForeignKey("tb_short_music", "CASCADE", "NO ACTION",Arrays.asList("music_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTbCategoryMusic = new HashSet<TableInfo.Index>(1);
        _indicesTbCategoryMusic.add(new TableInfo.Index("index_tb_category_music_music_id", true, Arrays.asList("music_id")));
        final TableInfo _infoTbCategoryMusic = new TableInfo("tb_category_music", _columnsTbCategoryMusic, _foreignKeysTbCategoryMusic, _indicesTbCategoryMusic);
        final TableInfo _existingTbCategoryMusic = TableInfo.read(_db, "tb_category_music");
        if (! _infoTbCategoryMusic.equals(_existingTbCategoryMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_category_music(com.evneren.gugu.data.model.short_video.editor.entry.CategoryMusicRef).\n"
                  + " Expected:\n" + _infoTbCategoryMusic + "\n"
                  + " Found:\n" + _existingTbCategoryMusic);
        }
        final HashMap<String, TableInfo.Column> _columnsTbMusicCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsTbMusicCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTbMusicCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTbMusicCategory.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMusicCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMusicCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbMusicCategory = new TableInfo("tb_music_category", _columnsTbMusicCategory, _foreignKeysTbMusicCategory, _indicesTbMusicCategory);
        final TableInfo _existingTbMusicCategory = TableInfo.read(_db, "tb_music_category");
        if (! _infoTbMusicCategory.equals(_existingTbMusicCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_music_category(com.evneren.gugu.data.model.short_video.editor.entry.MusicCategory).\n"
                  + " Expected:\n" + _infoTbMusicCategory + "\n"
                  + " Found:\n" + _existingTbMusicCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbLocalMusic = new HashMap<String, TableInfo.Column>(2);
        _columnsTbLocalMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTbLocalMusic.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbLocalMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbLocalMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbLocalMusic = new TableInfo("tb_local_music", _columnsTbLocalMusic, _foreignKeysTbLocalMusic, _indicesTbLocalMusic);
        final TableInfo _existingTbLocalMusic = TableInfo.read(_db, "tb_local_music");
        if (! _infoTbLocalMusic.equals(_existingTbLocalMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_local_music(com.evneren.gugu.data.model.short_video.editor.entry.LocalMusic).\n"
                  + " Expected:\n" + _infoTbLocalMusic + "\n"
                  + " Found:\n" + _existingTbLocalMusic);
        }
        // Success is reached only once all six tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8cf55001110606936509d2e2505e5100", "ef6d70f76950eee7fda8d37f4b28a6aa");
    // Builds the helper configuration from the database name and the callback above. The factory
    // supplied in the configuration decides which SQLite open helper is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // With defer_foreign_keys, foreign key checks wait until commit, so deleting the parent
      // table first does not fail partway through. By commit time the child tables are empty as
      // well.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `tb_short_music`");
      _db.execSQL("DELETE FROM `tb_recommend_music`");
      _db.execSQL("DELETE FROM `tb_search_music`");
      _db.execSQL("DELETE FROM `tb_category_music`");
      _db.execSQL("DELETE FROM `tb_music_category`");
      _db.execSQL("DELETE FROM `tb_local_music`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM shrink the file after the rows are gone. VACUUM cannot run
      // inside a transaction, so it is skipped when this call is nested in an outer transaction
      // that is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty, and the tracker observes
    // only the six listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_short_music","tb_recommend_music","tb_search_music","tb_category_music","tb_music_category","tb_local_music");
  }

  @Override
  public VideoEditorDao videoEditorDao() {
    // This is double-checked locking. The unlocked read returns an existing DAO cheaply, and the
    // recheck under the lock on this database ensures only one instance is ever created.
    if (videoEditorDao != null) {
      return videoEditorDao;
    } else {
      synchronized(this) {
        if(videoEditorDao == null) {
          videoEditorDao = new VideoEditorDao_Impl(this);
        }
        return videoEditorDao;
      }
    }
  }

  @Override
  public RecommendMusicDao recommendMusicDao() {
    if (recommendMusicDao != null) {
      return recommendMusicDao;
    } else {
      synchronized(this) {
        // Same lazy pattern as videoEditorDao, sharing the same lock, so the DAO getters never
        // build two DAOs at once.
        if(recommendMusicDao == null) {
          recommendMusicDao = new RecommendMusicDao_Impl(this);
        }
        return recommendMusicDao;
      }
    }
  }

  @Override
  public CategoryMusicDao categoryMusicDao() {
    if (categoryMusicDao != null) {
      return categoryMusicDao;
    } else {
      synchronized(this) {
        // Same lazy, locked, single-instance creation as the other two getters.
        if(categoryMusicDao == null) {
          categoryMusicDao = new CategoryMusicDao_Impl(this);
        }
        return categoryMusicDao;
      }
    }
  }
}
