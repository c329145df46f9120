/*
 * Room migration that upgrades the draft database from schema version 1 to 2.
 */
package com.evneren.gugu.data.local.db.video.draft

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 视频草稿扩展字段内容迁移
 */
object ExtendDataMigration : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows read NULL for extend_data.
        database.execSQL("ALTER TABLE `tb_video_draft` ADD COLUMN extend_data TEXT DEFAULT NULL")
    }
}
