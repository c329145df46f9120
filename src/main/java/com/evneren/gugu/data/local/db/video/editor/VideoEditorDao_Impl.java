package com.evneren.gugu.data.local.db.video.editor;

import androidx.room.RoomDatabase;

/**
 * Room implementation of VideoEditorDao, bound to its database.
 */
public final class VideoEditorDao_Impl implements VideoEditorDao {
  private final RoomDatabase __db;

  public VideoEditorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
