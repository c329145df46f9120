/*
 * Holds one caption row of the simple editor list, with its scene id, text, image file, scene
 * index and name index. The companion builds a DiffUtil.Callback that compares the adapter's
 * current ItemSections.ItemList against a new caption list. Item identity comes from sceneId
 * alone, and content equality from text, imageFile and nameIndex.
 */
package com.evneren.gugu.modules.short_video.editor.simple.data

import androidx.recyclerview.widget.DiffUtil

import com.evneren.lib.recyclerview.ItemSections

data class SimpleCaptionItem(
        var sceneId: String,
        var text: String,
        var imageFile: String,
        var sceneIndex: Int,
        /**
         * 名称索引
         */
        var nameIndex: Int
) {
    companion object {
        /**
         * Compares the adapter's current items with the new caption list.
         */
        fun diffCallBack(oldData: ItemSections.ItemList, newList: List<SimpleCaptionItem>): DiffUtil.Callback {
            return object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // An old entry that is not a SimpleCaptionItem, or a new position past the
                    // list end, never matches, so DiffUtil treats it as removed or inserted.
                    val old = oldData.get(oldItemPosition) as? SimpleCaptionItem ?: return false
                    val new = newList.getOrNull(newItemPosition) ?: return false
                    // Because only sceneId is compared, a row whose text changed keeps its
                    // position and is reported as a content change.
                    return old.sceneId == new.sceneId
                }

                override fun getOldListSize(): Int {
                    return oldData.size()
                }

                override fun getNewListSize(): Int {
                    return newList.size
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val old = oldData.get(oldItemPosition) as? SimpleCaptionItem ?: return false
                    val new = newList.getOrNull(newItemPosition) ?: return false
                    // sceneIndex is not compared, so a change in it alone causes no rebind.
                    return old.text == new.text
                            && old.imageFile == new.imageFile
                            && old.nameIndex == new.nameIndex
                }
            }
        }
    }
}
