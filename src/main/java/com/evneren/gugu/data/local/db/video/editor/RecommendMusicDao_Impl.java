package com.evneren.gugu.data.local.db.video.editor;

import androidx.room.RoomDatabase;

/**
 * Room implementation of RecommendMusicDao, bound to its database.
 */
public final class RecommendMusicDao_Impl implements RecommendMusicDao {
  private final RoomDatabase __db;

  public RecommendMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
