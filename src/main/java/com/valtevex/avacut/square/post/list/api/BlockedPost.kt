/*
 * A Room row that records one blocked post. An id left at 0 is generated on insert, and userId
 * defaults to "0".
 */
package com.valtevex.avacut.square.post.list.api

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_post")
data class BlockedPost(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,
        var userId: String? = "0",
        val postId: String?
)
