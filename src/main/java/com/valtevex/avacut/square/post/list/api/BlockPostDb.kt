/*
 * Provides one Room database for the whole process, holding the blocked_post table and reached
 * through instance and its blockedPostDao.
 */
package com.valtevex.avacut.square.post.list.api

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.util.AppContext

@Database(entities = arrayOf(BlockedPost::class), version = 1)
abstract class BlockPostDb : RoomDatabase() {

    abstract fun blockedPostDao(): BlockPostDao

    companion object {

        /**
         * It is built on the first read of instance and reused after that. Kotlin's default lazy
         * mode synchronizes that first build across threads.
         */
        private val database = lazy {
            Room.databaseBuilder(AppContext.application,
                    BlockPostDb::class.java, "blocked_post").build()
        }

        val instance: BlockPostDb
            get() = database.value
    }

}
