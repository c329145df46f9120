/*
 * Declares the Room database holding six editor entity classes, reached through three DAOs.
 * Callers get one shared instance from getDatabase, which builds it on the first call using
 * double-checked locking and hands back the cached object afterwards.
 */
package com.evneren.gugu.data.local.db.video.editor

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evneren.gugu.data.model.short_video.editor.entry.CategoryMusicRef
import com.evneren.gugu.data.model.short_video.editor.entry.LocalMusic
import com.evneren.gugu.data.model.short_video.editor.entry.MusicCategory
import com.evneren.gugu.data.model.short_video.editor.entry.RecommendMusicRef
import com.evneren.gugu.data.model.short_video.editor.entry.SearchMusicRef
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic

/**
 * The version is 1; changing any listed entity's schema requires raising it and supplying a
 * migration.
 */
@Database(
    entities = [ShortMusic::class, RecommendMusicRef::class, SearchMusicRef::class, CategoryMusicRef::class,
        MusicCategory::class, LocalMusic::class],
    version = 1
)
abstract class VideoEditorDB : RoomDatabase() {
    abstract fun videoEditorDao(): VideoEditorDao
    abstract fun categoryMusicDao(): CategoryMusicDao
    abstract fun recommendMusicDao(): RecommendMusicDao

    companion object {
        /**
         * Volatile makes the instance assigned inside the lock visible to threads reading it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: VideoEditorDB? = null

        /**
         * When an instance already exists it returns without locking; only callers that see null
         * compete for the lock.
         */
        fun getDatabase(context: Context): VideoEditorDB {
            return instance ?: synchronized(this) {
                // Re-check under the lock so only one instance is ever built
                instance ?: run {
                    // Using applicationContext keeps the singleton from holding on to a
                    // short-lived Activity context.
                    val db = Room.databaseBuilder(
                        context.applicationContext,
                        VideoEditorDB::class.java,
                        "video_editor_db"
                    ).build()
                    // The assignment happens before returning, so threads waiting on the lock find
                    // it and reuse it.
                    instance = db
                    db
                }
            }
        }
    }
}
