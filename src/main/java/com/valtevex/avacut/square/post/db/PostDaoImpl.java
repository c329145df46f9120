package com.valtevex.avacut.square.post.db;

import android.database.Cursor;

import androidx.room.h_2;
import androidx.room.k_2;

import java.util.ArrayList;
import java.util.List;

public final class PostDaoImpl extends PostDao {
  public final h_2 database;

  public final androidx.room.c_2<PostFoldEntity> insertionAdapter;

  public PostDaoImpl(final h_2 database) {
    this.database = database;
    this.insertionAdapter = new androidx.room.c_2<PostFoldEntity>(database) {
      @Override
      public String d() {
        // OR REPLACE means a second entry for the same post id overwrites the earlier fold state.
        return "INSERT OR REPLACE INTO `post_fold_state` (`post_id`,`fold_state`) VALUES (?,?)";
      }

      @Override
      public void g(final r.f_2 statement, final PostFoldEntity entity) {
        // A null post id is bound as SQL NULL, which the NOT NULL post_id column rejects.
        if (entity.getPostId() == null) {
          statement.d0(1);
        } else {
          statement.O(1, entity.getPostId());
        }
        statement.W(2, entity.getFoldState());
      }
    };
  }

  @Override
  public void insertFoldState(final PostFoldEntity entity) {
    // t() is reached only after a successful insert. g() runs in finally even when the insert
    // throws.
    database.b();
    database.c();
    try {
      insertionAdapter.h(entity);
      database.t();
    } finally {
      database.g();
    }
  }

  @Override
  public List<String> getFoldedPostIds() {
    // There is no ORDER BY, so the id order is unspecified. An empty table yields an empty list.
    final k_2 _statement = k_2.g("SELECT post_id FROM post_fold_state WHERE fold_state=1", 0);
    database.b();
    final Cursor _cursor = androidx.room.util.c_2.b(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
