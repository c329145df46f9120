/*
 * Declares a Room database with the single nft_transition entity at schema version 1, built once
 * from the application context under the file name db_nft_transition. Callers reach it through
 * getDatabase, and reach its DAO through transitionDao.
 */
package com.valtevex.avakuma.web3.data.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.util.AppContext

@Database(
    entities = [NftTransitionInfo::class],
    version = 1,
)
abstract class NftTransitionDb : RoomDatabase() {
    companion object {
        fun getDatabase(): NftTransitionDb {
            return instance.value
        }

        // The database is built on first access
        private val instance: Lazy<NftTransitionDb> = lazy(DatabaseFactory())

        private fun buildDatabase(): NftTransitionDb {
            return Room.databaseBuilder(AppContext.application, NftTransitionDb::class.java, "db_nft_transition")
                .build()
        }

        /**
         * This function object is handed to lazy, whose default synchronized mode builds the
         * database only once, even when the first calls come from several threads at the same
         * time.
         */
        private class DatabaseFactory : () -> NftTransitionDb {
            override fun invoke(): NftTransitionDb {
                return buildDatabase()
            }
        }
    }

    abstract val transitionDao: NftTransitionDao
}
