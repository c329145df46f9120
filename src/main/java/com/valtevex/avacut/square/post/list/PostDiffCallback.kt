/*
 * Tells DiffUtil how two snapshots of a mixed list of posts and other entries line up, so the
 * adapter can apply moves, inserts and in-place rebinds instead of a full reload. Identity is
 * settled first by areItemsTheSame, and only pairs that pass it are checked again for visible
 * changes by areContentsTheSame.
 */
package com.valtevex.avacut.square.post.list

import androidx.recyclerview.widget.DiffUtil
import com.valtevex.avacut.square.post.PostInfo

/**
 * The new list comes before the old one in the constructor, so callers must pass them in that
 * order.
 */
class PostDiffCallback(
    private val newList: List<Any>,
    private val oldList: List<Any>
) : DiffUtil.Callback() {
    // Equal entries whose shown title and content also match
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val new = newList.getOrNull(newItemPosition) ?: return false
        val old = oldList.getOrNull(oldItemPosition) ?: return false
        if (new is PostInfo && old is PostInfo) {
            return new == old && new.spannedTitle == old.spannedTitle &&
                    new.spannedContent == old.spannedContent
        }
        return new == old
    }

    // Posts match by id, block type and banner; other entries by reference
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val new = newList.getOrNull(newItemPosition) ?: return false
        val old = oldList.getOrNull(oldItemPosition) ?: return false
        if (new is PostInfo && old is PostInfo) {
            return new.postId == old.postId && new.blockType == old.blockType
                    && new.bannerInfo?.bannerId == old.bannerInfo?.bannerId
        }
        // A non-post entry rebuilt as a new but equal object counts as a different item, so
        // DiffUtil removes and inserts it rather than rebinding it.
        return new === old
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

}
