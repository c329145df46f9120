package com.valtevex.avacut.square.post.list.api;

import androidx.room.h_2;
import androidx.room.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BlockPostDb_Impl extends BlockPostDb {
  /**
   * volatile lets blockedPostDao() read this field outside the lock and still see a fully built
   * DAO.
   */
  public volatile BlockPostDao _blockPostDao;

  @Override
  public androidx.room.e_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // blocked_post is the only table listed; there are no shadow or view tables.
    return new androidx.room.e_2(this, _shadowTablesMap, _viewTables, "blocked_post");
  }

  @Override
  public r.c_2 f(androidx.room.a_2 config) {
    final j_2 _openCallback = new j_2(config, new j_2.a_2(1) {
      @Override
      public void a(r.b_2 _db) {
        // Table and unique index are created together. The index on (user_id, post_id) is what
        // makes INSERT OR REPLACE replace a repeated block instead of adding a second row.
        _db.h("CREATE TABLE IF NOT EXISTS `blocked_post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `post_id` TEXT)");
        _db.h("CREATE UNIQUE INDEX IF NOT EXISTS `uni_key` ON `blocked_post` (`user_id`, `post_id`)");
        _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first string passed with this callback, or the
        // stored schema will not match.
        _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99a4f30767fc5b10a01f90140f3bfde9')");
      }

      @Override
      public void b(r.b_2 _db) {
        // Callbacks in h run only after the table is dropped; h may be null, so it is checked
        // first.
        _db.h("DROP TABLE IF EXISTS `blocked_post`");
        if (BlockPostDb_Impl.this.h != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.h.size(); _i < _size; _i++) {
            ((h_2.b_2) BlockPostDb_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(r.b_2 _db) {
        if (BlockPostDb_Impl.this.h != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.h.size(); _i < _size; _i++) {
            ((h_2.b_2) BlockPostDb_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(r.b_2 _db) {
        // a_5 is assigned before o() and the callbacks run, so all of them see the open database.
        BlockPostDb_Impl.this.a_5 = _db;
        BlockPostDb_Impl.this.o(_db);
        if (BlockPostDb_Impl.this.h != null) {
          for (int _i = 0, _size = BlockPostDb_Impl.this.h.size(); _i < _size; _i++) {
            ((h_2.b_2) BlockPostDb_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(r.b_2 _db) {
      }

      @Override
      public void f(r.b_2 _db) {
        androidx.room.util.c_2.a(_db);
      }

      @Override
      public j_2.b_2 g(r.b_2 _db) {
        // Describes the expected table: id is the not-null primary key, and both text columns are
        // nullable.
        final HashMap<String, androidx.room.util.e_2.a_2> _columnsBlockedPost = new HashMap<String, androidx.room.util.e_2.a_2>(3);
        _columnsBlockedPost.put("id", new androidx.room.util.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsBlockedPost.put("user_id", new androidx.room.util.e_2.a_2("user_id", "TEXT", false, 0, null, 1));
        _columnsBlockedPost.put("post_id", new androidx.room.util.e_2.a_2("post_id", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.e_2.b_2> _foreignKeysBlockedPost = new HashSet<androidx.room.util.e_2.b_2>(0);
        final HashSet<androidx.room.util.e_2.d_2> _indicesBlockedPost = new HashSet<androidx.room.util.e_2.d_2>(1);
        _indicesBlockedPost.add(new androidx.room.util.e_2.d_2("uni_key", true, Arrays.asList("user_id", "post_id")));
        final androidx.room.util.e_2 _infoBlockedPost = new androidx.room.util.e_2("blocked_post", _columnsBlockedPost, _foreignKeysBlockedPost, _indicesBlockedPost);
        final androidx.room.util.e_2 _existingBlockedPost = androidx.room.util.e_2.a(_db, "blocked_post");
        // On any difference in columns, index or keys, a failed result carries both descriptions
        // instead of throwing here.
        if (!_infoBlockedPost.equals(_existingBlockedPost)) {
          return new j_2.b_2(false, "blocked_post(com.valtevex.avacut.square.post.list.api.BlockedPost).\n"
                  + " Expected:\n" + _infoBlockedPost + "\n"
                  + " Found:\n" + _existingBlockedPost);
        }
        return new j_2.b_2(true, null);
      }
    }, "99a4f30767fc5b10a01f90140f3bfde9", "b3f224875e528c495ed87c0fd9ef9e09");
    final r.c_2.b_2 _sqliteConfig = r.c_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final r.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public BlockPostDao blockedPostDao() {
    // Double-checked creation: the lock is taken only on first use, and the second null check
    // stops two threads from each building a DAO.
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
