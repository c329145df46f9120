/*
 * Room-style data access for the nft_transition table, implementing the abstract NftTransitionDao
 * on one shared RoomDatabase. Writes go through three adapters built once in the constructor. Each
 * adapter binds an NftTransitionInfo's fields to the positional placeholders of its SQL, and each
 * write runs in its own transaction that commits only if the adapter call returns. Reads acquire a
 * pooled RoomSQLiteQuery, bind arguments, map every cursor row to a new NftTransitionInfo by
 * column name, and release cursor and statement in finally blocks. observeByUserId instead hands
 * its query to RxRoom, which reruns it whenever the table changes.
 */
package com.valtevex.avakuma.web3.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NftTransitionDao2 extends NftTransitionDao {
  /**
   * Shared by all adapters and queries; the blocking methods check assertNotSuspendingTransaction
   * before touching it, so they must not be called inside a suspending transaction.
   */
  public final RoomDatabase database;

  /**
   * Inserts one row and returns its row id; built against the same database so its statement is
   * compiled there.
   */
  public final EntityInsertionAdapter<NftTransitionInfo> insertionAdapter;

  /**
   * Deletes by _id only; every other field of the passed entity is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<NftTransitionInfo> deletionAdapter;

  /**
   * Overwrites every column of the row whose _id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<NftTransitionInfo> updateAdapter;

  public NftTransitionDao2(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NftTransitionInfo>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which for an integer primary key lets the database
        // choose the key, while a nonzero id is stored as given. OR ABORT makes a key clash throw
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `nft_transition` (`_id`,`user_id`,`hash`,`wallet`,`create_time`,`_data`,`_type`,`title`,`thumb`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NftTransitionInfo entity) {
        // Placeholder order must match the column list in createQuery: 1 _id, 2 user_id, 3 hash, 4
        // wallet, 5 create_time, 6 _data, 7 _type, 8 title, 9 thumb. A null string is bound as SQL
        // NULL instead of going to bindString, which is why each string field has its own branch.
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getHash() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHash());
        }
        if (entity.getWalletAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getWalletAddress());
        }
        // create_time is a primitive long, so it is bound directly with no null check.
        statement.bindLong(5, entity.getCreateTime());
        if (entity.getData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getData());
        }
        if (entity.getDataType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDataType());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTitle());
        }
        if (entity.getThumb() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getThumb());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NftTransitionInfo>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `nft_transition` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NftTransitionInfo entity) {
        // Only one placeholder exists, the key in the WHERE clause.
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NftTransitionInfo>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `nft_transition` SET `_id` = ?,`user_id` = ?,`hash` = ?,`wallet` = ?,`create_time` = ?,`_data` = ?,`_type` = ?,`title` = ?,`thumb` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NftTransitionInfo entity) {
        // Placeholders 1 to 9 follow the same order as the insert binding, and 10 is the WHERE
        // key. Both 1 and 10 take getId(), so the key itself never changes.
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getHash() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHash());
        }
        if (entity.getWalletAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getWalletAddress());
        }
        statement.bindLong(5, entity.getCreateTime());
        if (entity.getData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getData());
        }
        if (entity.getDataType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDataType());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTitle());
        }
        if (entity.getThumb() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getThumb());
        }
        // Because the WHERE key is the entity's own id, an entity whose id matches no row updates
        // nothing and raises no error.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  /**
   * Returns every row whose user_id, _data and _type equal the given values. Placeholder 2 (_data)
   * takes dataHash and placeholder 3 (_type) takes dataType, which is not the signature order. A
   * null argument binds NULL, and since NULL = NULL is not true in SQL, such a call matches no
   * rows.
   */
  @Override
  public List<NftTransitionInfo> queryByFilter(String userId, String dataType,
      String dataHash) {
    final String _sql = "SELECT * FROM nft_transition WHERE user_id=? AND _data=? AND _type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (dataHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataHash);
    }
    _argIndex = 3;
    if (dataType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataType);
    }
    // Runs the query on the calling thread, blocking it, and fails if called from within a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the mapping does not depend
      // on the order SELECT * returns them in; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfWalletAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      // Pre-sized to the row count; no matching rows gives an empty list, never null.
      final List<NftTransitionInfo> _result = new ArrayList<NftTransitionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NftTransitionInfo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        final String _tmpWalletAddress;
        _tmpWalletAddress = _cursor.getString(_cursorIndexOfWalletAddress);
        final long _tmpCreateTime;
        // For a NULL create_time the cursor yields 0 rather than failing, while the string columns
        // yield null.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final String _tmpDataType;
        _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item = new NftTransitionInfo(_tmpId,_tmpUserId,_tmpHash,_tmpWalletAddress,_tmpCreateTime,_tmpData,_tmpDataType,_tmpTitle,_tmpThumb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertTransition(NftTransitionInfo transitionInfo) {
    // Insert, update and delete each wrap one adapter call in a transaction.
    // setTransactionSuccessful is reached only if that call returns, so an ABORT conflict throws
    // and endTransaction rolls back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id of the inserted row; for an entity with id 0 this is the key the
      // database picked.
      long _result = insertionAdapter.insertAndReturnId(transitionInfo);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateTransition(NftTransitionInfo transitionInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the UPDATE for this one entity; a matching row is not required for the commit.
      updateAdapter.handle(transitionInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Counts the rows whose wallet column equals the argument and returns that count; no row is
   * removed. A COUNT query yields one row, so the fallback of 0 only covers an empty cursor.
   */
  @Override
  public int deleteByUserId(String walletAddress) {
    final String _sql = "SELECT COUNT(_id) FROM nft_transition WHERE wallet=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (walletAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, walletAddress);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the rows whose wallet equals the argument once on subscription, and again each time
   * RxRoom sees the nft_transition table invalidated. That includes writes made through this DAO's
   * adapters.
   */
  @Override
  public Observable<List<NftTransitionInfo>> observeByUserId(
      String walletAddress) {
    final String _sql = "SELECT * FROM nft_transition WHERE wallet=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (walletAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, walletAddress);
    }
    // The bound statement is captured and reused by every rerun of call(), so call() closes only
    // its own cursor and leaves the statement alone.
    return RxRoom.createObservable(database, false, new String[]{"nft_transition"}, new Callable<List<NftTransitionInfo>>() {
      @Override
      public List<NftTransitionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfWalletAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final List<NftTransitionInfo> _result = new ArrayList<NftTransitionInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NftTransitionInfo _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            final String _tmpWalletAddress;
            _tmpWalletAddress = _cursor.getString(_cursorIndexOfWalletAddress);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final String _tmpDataType;
            _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumb;
            _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
            _item = new NftTransitionInfo(_tmpId,_tmpUserId,_tmpHash,_tmpWalletAddress,_tmpCreateTime,_tmpData,_tmpDataType,_tmpTitle,_tmpThumb);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement only once the callable is garbage collected, since each
      // emission needs it until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query as observeByUserId, but run once and blocking, returning a snapshot list.
   */
  @Override
  public List<NftTransitionInfo> findAllByUserId(String walletAddress) {
    final String _sql = "SELECT * FROM nft_transition WHERE wallet=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (walletAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, walletAddress);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfWalletAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final List<NftTransitionInfo> _result = new ArrayList<NftTransitionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NftTransitionInfo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        final String _tmpWalletAddress;
        _tmpWalletAddress = _cursor.getString(_cursorIndexOfWalletAddress);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final String _tmpDataType;
        _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item = new NftTransitionInfo(_tmpId,_tmpUserId,_tmpHash,_tmpWalletAddress,_tmpCreateTime,_tmpData,_tmpDataType,_tmpTitle,_tmpThumb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteTransition(NftTransitionInfo transitionInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Deletes the row whose _id equals the entity's id; if none matches, nothing is removed and
      // the transaction still commits.
      deletionAdapter.handle(transitionInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
