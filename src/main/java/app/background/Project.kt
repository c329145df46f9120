/*
 * Holds project metadata that Gson maps to snake_case JSON keys, plus a list of blocks guarded by
 * that list's own lock. setBlocks replaces the list, sorts it by order and renumbers the blocks
 * from 1.
 */
package app.background

import app.util.AppInfo
import com.google.gson.annotations.SerializedName
import com.evneren.lib.app.component.account.AccountProvider
import java.util.ArrayList

/**
 * Project data holding its blocks, kept sorted by order.
 */
class Project(
    @SerializedName("editor_version")
    var editorVersion: Int = 1,

    @SerializedName("last_support_editor_version")
    var lastSupportEditorVersion: Int = 1,

    @SerializedName("device")
    var device: String = "android",

    @SerializedName("app_version")
    var appVersion: String = "avakuma_" + AppInfo.getAppName(),

    @SerializedName("author_id")
    var authorId: String = AccountProvider.getToken(),

    @SerializedName("create_time")
    var createTime: String = "",

    @SerializedName("last_update_time")
    var lastUpdateTime: String = ""
) {
    private val blocks: MutableList<MetaBlock> = ArrayList()

    /**
     * Returns a copy taken under the lock, so callers can iterate it while another thread calls
     * setBlocks.
     */
    fun getBlocks(): List<MetaBlock> {
        synchronized(blocks) {
            return blocks.toList()
        }
    }

    fun setBlocks(blocks: List<MetaBlock>?) {
        synchronized(this.blocks) {
            // Orders are renumbered when the old or new list is non-empty, e.g. orders 5, 2, 2
            // sort stably to 2, 2, 5 and become 1, 2, 3 on the same block objects; null or empty
            // input only clears the list.
            val isNeedUpdateOrder = this.blocks.isNotEmpty()
            if (isNeedUpdateOrder) {
                this.blocks.clear()
            }
            var modified = isNeedUpdateOrder
            if (blocks?.isNotEmpty() == true) {
                this.blocks.addAll(blocks)
                if (this.blocks.size > 1) {
                    this.blocks.sortWith(OrderComparator())
                }
                modified = true
            }
            if (modified) {
                updateOrder()
            }
        }
    }

    fun updateOrder() {
        synchronized(blocks) {
            blocks.forEachIndexed { index, block ->
                block.order = (index + 1)
            }
        }
    }

    class OrderComparator : Comparator<MetaBlock> {
        override fun compare(o1: MetaBlock, o2: MetaBlock): Int {
            return o1.order.compareTo(o2.order)
        }
    }
}
