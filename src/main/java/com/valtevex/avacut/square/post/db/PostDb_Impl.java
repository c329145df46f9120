package com.valtevex.avacut.square.post.db;

import androidx.room.e_2;
import androidx.room.j_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds a single table, post_fold_state, with at most one row per post id.
 */
public final class PostDb_Impl extends PostDb {
  public volatile PostDao _postDao;

  /**
   * There are no shadow or view tables, so post_fold_state is the only table tracked.
   */
  @Override
  public e_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new e_2(this, _shadowTablesMap, _viewTables, "post_fold_state");
  }

  @Override
  public r.c_2 f(final androidx.room.a_2 _openHelperFactory) {
    // The hash written into room_master_table must stay identical to the first string passed after
    // this callback. A schema change has to update both.
    final j_2 _openCallback = new j_2(_openHelperFactory, new j_2.a_2(1) {
      @Override
      public void a(final r.b_2 _db) {
        // post_id is the primary key, so a post can never have two fold state rows.
        _db.h("CREATE TABLE IF NOT EXISTS `post_fold_state` (`post_id` TEXT NOT NULL, `fold_state` INTEGER NOT NULL, PRIMARY KEY(`post_id`))");
        _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9117c7e79897c1e9f984431535cb27fd')");
      }

      @Override
      public void b(final r.b_2 _db) {
        // Dropping the table discards every stored fold state. h may be null, and each loop over
        // it is skipped in that case.
        _db.h("DROP TABLE IF EXISTS `post_fold_state`");
        if (PostDb_Impl.this.h != null) {
          for (int _i = 0, _size = PostDb_Impl.this.h.size(); _i < _size; _i++) {
            PostDb_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final r.b_2 _db) {
        if (PostDb_Impl.this.h != null) {
          for (int _i = 0, _size = PostDb_Impl.this.h.size(); _i < _size; _i++) {
            PostDb_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final r.b_2 _db) {
        // a_5 is set before o() and the h loop run; keep that order.
        PostDb_Impl.this.a_5 = _db;
        PostDb_Impl.this.o(_db);
        if (PostDb_Impl.this.h != null) {
          for (int _i = 0, _size = PostDb_Impl.this.h.size(); _i < _size; _i++) {
            PostDb_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final r.b_2 _db) {
      }

      @Override
      public void f(final r.b_2 _db) {
        androidx.room.util.c_2.a(_db);
      }

      // Compares the expected columns with the live table. Any difference returns false with both
      // descriptions, so these entries must mirror the CREATE TABLE statement above.
      @Override
      public j_2.b_2 g(final r.b_2 _db) {
        final HashMap<String, androidx.room.util.e_2.a_2> _columnsPostFoldState = new HashMap<String, androidx.room.util.e_2.a_2>(2);
        // post_id is TEXT, not null and the first primary key column. fold_state is INTEGER, not
        // null and not part of the key.
        _columnsPostFoldState.put("post_id", new androidx.room.util.e_2.a_2("post_id", "TEXT", true, 1, null, 1));
        _columnsPostFoldState.put("fold_state", new androidx.room.util.e_2.a_2("fold_state", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.e_2.b_2> _foreignKeysPostFoldState = new HashSet<androidx.room.util.e_2.b_2>(0);
        final HashSet<androidx.room.util.e_2.d_2> _indicesPostFoldState = new HashSet<androidx.room.util.e_2.d_2>(0);
        final androidx.room.util.e_2 _infoPostFoldState = new androidx.room.util.e_2("post_fold_state", _columnsPostFoldState, _foreignKeysPostFoldState, _indicesPostFoldState);
        final androidx.room.util.e_2 _existingPostFoldState = androidx.room.util.e_2.a(_db, "post_fold_state");
        if (!_infoPostFoldState.equals(_existingPostFoldState)) {
          return new j_2.b_2(false, "post_fold_state(com.valtevex.avacut.square.post.db.PostFoldEntity).\n"
                  + " Expected:\n" + _infoPostFoldState + "\n"
                  + " Found:\n" + _existingPostFoldState);
        }
        return new j_2.b_2(true, null);
      }
    }, "9117c7e79897c1e9f984431535cb27fd", "7f82c440d0eb64c7cdf21ed1e9e44e2a");
    final r.c_2.b_2 _sqlite3Config = r.c_2.b_2.a(_openHelperFactory.b)
        .c(_openHelperFactory.c)
        .b(_openCallback)
        .a();
    final r.c_2 _helper = _openHelperFactory.a.a(_sqlite3Config);
    return _helper;
  }

  @Override
  public PostDao postFoldDao() {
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
