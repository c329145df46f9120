package com.valtevex.avacut.square.post.list.api;

import android.database.Cursor;

import androidx.room.c_2;
import androidx.room.h_2;
import androidx.room.k_2;

public final class BlockPostDao_Impl extends BlockPostDao {
  public final h_2 __db;

  public final c_2<BlockedPost> __insertionAdapterOfBlockedPost;

  public BlockPostDao_Impl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedPost = new c_2<BlockedPost>(__db) {
      @Override
      public String d() {
        // nullif turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id. SQLite treats
        // NULLs in a unique index as distinct, so rows with a null user_id or post_id are never
        // replaced.
        return "INSERT OR REPLACE INTO `blocked_post` (`id`,`user_id`,`post_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void g(r.f_2 stmt, BlockedPost value) {
        stmt.W(1, value.getId());
        if (value.getUserId() == null) {
          stmt.d0(2);
        } else {
          stmt.O(2, value.getUserId());
        }
        if (value.getPostId() == null) {
          stmt.d0(3);
        } else {
          stmt.O(3, value.getPostId());
        }
      }
    };
  }

  @Override
  public void insert(BlockedPost block) {
    __db.b();
    __db.c();
    // If h() throws, t() is skipped; g() in finally always runs.
    try {
      __insertionAdapterOfBlockedPost.h(block);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public int countBlockedPost(String userToken, String postId) {
    // user_id=? never matches a NULL binding, so a null argument always counts 0.
    final String _sql = "select count(id) from blocked_post where user_id=? AND post_id=?";
    final k_2 _statement = k_2.g(_sql, 2);
    int _argIndex = 1;
    if (userToken == null) {
      _statement.d0(_argIndex);
    } else {
      _statement.O(_argIndex, userToken);
    }
    _argIndex = 2;
    if (postId == null) {
      _statement.d0(_argIndex);
    } else {
      _statement.O(_argIndex, postId);
    }
    __db.b();
    final Cursor _cursor = androidx.room.util.c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      // An empty cursor yields 0 instead of an error.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and statement are released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
