/*
 * Room DAO over the blocked_post table. Inserts go through an EntityInsertionAdapter inside a
 * transaction and replace any row that clashes on a unique key. Counts run a parameterized select
 * and read the first column of the first row.
 */
package com.valtevex.avacut.square.post.list.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BlockPostDao_Impl extends BlockPostDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BlockedPost> __insertionAdapterOfBlockedPost;

  public BlockPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedPost = new EntityInsertionAdapter<BlockedPost>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite's autoincrement assigns a new id; OR
        // REPLACE makes a repeat block of the same user and post replace the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `blocked_post` (`id`,`user_id`,`post_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BlockedPost value) {
        // getId() is always bound as a long, so a new BlockedPost with id 0 depends on the nullif
        // above to get a fresh id.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostId());
        }
      }
    };
  }

  @Override
  public void insert(BlockedPost block) {
    // The assertion throws before any work starts when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert() throws, setTransactionSuccessful() is skipped; endTransaction() in finally always runs.
    try {
      __insertionAdapterOfBlockedPost.insert(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countBlockedPost(String userToken, String postId) {
    final String _sql = "select count(id) from blocked_post where user_id=? AND post_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null token binds SQL NULL, and user_id=NULL is never true, so a null argument always
    // counts 0.
    if (userToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userToken);
    }
    _argIndex = 2;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count() yields one row, so the else branch only covers an empty cursor and returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's shared pool even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
