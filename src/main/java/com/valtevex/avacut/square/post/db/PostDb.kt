/*
 * Room database stored as "square_post" that holds only the post_fold table. It is built on first
 * access, and database and instance both return that same object.
 */
package com.valtevex.avacut.square.post.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.util.AppContext

@Database(entities = [PostFoldEntity::class], version = 1, exportSchema = false)
abstract class PostDb : RoomDatabase() {

    companion object Companion {
        /**
         * Kotlin's default lazy is synchronized, so the builder runs at most once even across
         * threads.
         */
        private val dbLazy: Lazy<PostDb> = lazy(DatabaseFactory)

        val database: PostDb
            get() {
                return dbLazy.value
            }

        val instance: PostDb get() = database
    }

    private object DatabaseFactory : () -> PostDb {
        override fun invoke(): PostDb {
            return Room
                .databaseBuilder(AppContext.getApplication(), PostDb::class.java, "square_post")
                .build()
        }
    }

    abstract val postFoldDao: PostDao
}
