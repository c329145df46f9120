/*
 * Room database for video drafts that hands out its DAO through one lazily built instance shared
 * by the process. Version 2 is reached from 1 by the registered migration.
 */
package com.evneren.gugu.data.local.db.video.draft

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo

/**
 * 视频草稿存储
 */
@Database(entities = [VideoDraftInfo::class], version = 2)
abstract class VideoDraftDB : RoomDatabase() {
    abstract fun draftDao(): VideoDraftDao

    companion object {
        @Volatile
        private var instance: VideoDraftDB? = null

        fun getDatabase(context: Context): VideoDraftDB {
            // Fast path that skips locking once the volatile instance is set.
            if (instance != null) return instance!!
            return synchronized(this) {
                // Rechecked under the lock so racing threads build only one database.
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    val db = Room.databaseBuilder(
                        context.applicationContext,
                        VideoDraftDB::class.java,
                        "video_draft_db"
                    )
                        .addMigrations(ExtendDataMigration)
                        .build()
                    instance = db
                    return db
                }
                return instance!!
            }
        }
    }
}
