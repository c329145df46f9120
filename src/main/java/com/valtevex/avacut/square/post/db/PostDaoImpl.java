/*
 * Implements a Room DAO that stores a fold flag for each post in the post_fold_state table and
 * reads back the ids whose flag is 1. Writes go through an insertion adapter inside a database
 * transaction. Reads acquire a pooled query, walk a cursor, then close the cursor and release the
 * query.
 */
package com.valtevex.avacut.square.post.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PostDaoImpl extends PostDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PostFoldEntity> insertionAdapter;

  public PostDaoImpl(final RoomDatabase database) {
    this.database = database;
    // The adapter compiles the INSERT OR REPLACE statement and binds each entity into it.
    // Inserting a post id that already exists therefore overwrites its earlier fold state instead
    // of failing.
    this.insertionAdapter = new EntityInsertionAdapter<PostFoldEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `post_fold_state` (`post_id`,`fold_state`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final PostFoldEntity entity) {
        // A null post id is bound as SQL NULL, but PostDb_Impl declares post_id NOT NULL with no
        // default, so SQLite rejects that row.
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPostId());
        }
        // The fold state is bound as a long to parameter 2, and getFoldedPostIds picks out only
        // rows where this value is exactly 1.
        statement.bindLong(2, entity.getFoldState());
      }
    };
  }

  @Override
  public void insertFoldState(final PostFoldEntity entity) {
    // setTransactionSuccessful() is reached only after a successful insert. endTransaction() runs in finally even when the insert
    // throws.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<String> getFoldedPostIds() {
    // The query takes zero bind arguments, and rows whose fold_state is anything other than 1 are
    // left out of the result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT post_id FROM post_fold_state WHERE fold_state=1", 0);
    database.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor into memory, and passing null supplies no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Sizing the list to the row count avoids regrowth. An empty table yields an empty list, not
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is post_id, the only column selected.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor close and the statement release sit in finally, so each runs even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
