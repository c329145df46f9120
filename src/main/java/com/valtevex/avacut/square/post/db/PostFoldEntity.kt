/*
 * One row per post id, storing that post's fold state, which defaults to 1.
 */
package com.valtevex.avacut.square.post.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "post_fold")
data class PostFoldEntity(
        @PrimaryKey()
        var postId: String = "",
        var foldState: Int = 1,
) {
    companion object
}
