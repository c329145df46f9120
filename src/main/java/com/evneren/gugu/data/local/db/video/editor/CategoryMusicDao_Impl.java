package com.evneren.gugu.data.local.db.video.editor;

import androidx.room.RoomDatabase;

/**
 * Room implementation of CategoryMusicDao, bound to its database.
 */
public final class CategoryMusicDao_Impl implements CategoryMusicDao {
  private final RoomDatabase __db;

  public CategoryMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
