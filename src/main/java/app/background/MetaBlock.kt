/*
 * Keeps the items of one block grouped by integer layer, where each layer's list order is its
 * stacking order and each item's z is kept equal to its list index. Adding, copying, replacing and
 * removing all run under a lock on the layer map and usually end by renumbering z and calling
 * requestChildrenLayout. Some operations only set a pending-sort flag, so readers and z-moving
 * methods first call sortEntitiesIfNeeded to put lists back in z order before using indexes.
 * Adding to layer 200 first clears what is already there, and removeMetaData resets color items to
 * white instead of removing them. The block also stores a background color, which it can parse
 * from a hex string and format back, and reports whether its file needs rewriting based on its
 * items' change times.
 */
package app.background

import androidx.collection.SparseArrayCompat
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.creation.core.meta.CharacterTypes
import cn.sydelia.android.creation.core.meta.ColorMetaData
import cn.sydelia.android.creation.core.meta.FileMetaData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import app.character.ObviVel
import app.graphics.PixelConverter
import app.oblavio.OblaVioFiles
import com.valtevex.avakuma.editor.comic.R
import com.badlogic.gdx.math.MathUtils
import com.evneren.lib.core.common.ToastUtils
import creation.meta.adapter.MetaDataCodec

import java.io.File

open class MetaBlock @JvmOverloads constructor(type: String = "block") :
    FileMetaData(type) {

    /**
     * Maps a layer number to that layer's items, lowest z first. Because SparseArrayCompat keeps
     * its keys sorted, walking it with valueAt visits layers in ascending order. Every method that
     * reads or changes it locks on this map, and the lock is reentrant, so methods such as
     * removeConflictingLayer and clear can be called from inside another locked method.
     */
    private val entities = SparseArrayCompat<MutableList<MetaData>>()

    /**
     * Each channel setter calls invalidate only when the value really changes, so setting the same
     * color again does not cause a redraw.
     */
    var bgR = 0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var bgG = 0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var bgB = 0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var bgA = 1.0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Only copyFrom reads or writes this value here.
     */
    var order: Int = 1

    /**
     * Set when items are added without putting them in z order, and cleared once
     * sortEntitiesIfNeeded has sorted them. Methods that add items at a known index renumber z
     * themselves and leave the flag alone.
     */
    private var isNeedSort = false
    private var blockID: String? = null
    /**
     * Writes straight to the origin's y, and only when the value differs from the current y.
     */
    override fun setY(y: Float) {
        if (y != this.y) getOrigin().y = y
    }

    /**
     * 添加一个MetaData到当前Block中
     *
     * @param data
     */
    fun addMetaData(data: MetaData): Boolean {
        // A duplicate is refused with false, so the same instance is never stored twice in one
        // layer.
        synchronized(entities) {
            if (hasMetaData(data)) {
                return false
            } else {
                // 如果画布上已经有这个层 则去除冲突的层
                removeConflictingLayer(data)
                var entityList: MutableList<MetaData>? = entities.get(data.layer)
                if (entityList == null) {
                    entityList = ArrayList()
                    entities.put(data.layer, entityList)
                }
                entityList.add(data)
                // The new item goes to the end of its list with whatever z it already has, so the
                // list is left unsorted until the next sortEntitiesIfNeeded puts it in place.
                isNeedSort = true
                requestChildrenLayout()
                return true
            }
        }
    }

    /**
     * 去除画布上的冲突的层 添加一个MetaData到当前Block中
     *
     * @param data
     */
    fun addMetaDataAndSetToDefault(data: MetaData): List<MetaData>? {
        synchronized(entities) {
            // Sorting first makes the indexes valid, so the new item can go at the top and z can
            // be renumbered at once, with no pending-sort flag needed.
            sortEntitiesIfNeeded()
            if (!hasMetaData(data)) {
                // 如果画布上已经有这个层 则去除冲突的层
                if (data !is ColorMetaData && data.layer != 0 && data is ResourceMetaData && "fg_filter" == data.type) data.layer = 200
                val removeMetaDataList = removeConflictingLayer(data)
                var entityList: MutableList<MetaData>? = entities.get(data.layer)
                if (entityList == null) {
                    entityList = ArrayList()
                    entities.put(data.layer, entityList)
                }
                entityList!!.add(data)
                // 已经排序
                for (i in 0 until entityList.size) {
                    entityList[i].z = i
                }
                setMetaDataDefaultProperties(data)
                requestChildrenLayout()
                // Returns the disposed items removed from layer 200, or null when the new item's
                // layer had no conflict. The method also returns null when the item was already
                // present.
                return removeMetaDataList
            }
        }
        return null
    }

    /**
     * 将New替掉this Meta
     *
     * @param data
     * @param removeData
     */
    fun addRemoveMetaData(data: MetaData?, removeData: MetaData) {
        // Replaces removeData with data. The old item is disposed and the new one is brought back
        // to life with unDispose. It does nothing if removeData is missing or data is null.
        synchronized(entities) {
            if (!hasMetaData(removeData) || data == null) {
                return
            }
            val list = entities.get(removeData.layer) ?: return

            list.remove(removeData)
            // 釋放掉被替換的資料
            removeData.dispose()
            // 改變新資料的生命週期
            data.unDispose()
            // 如果新舊資料處於同一個層級 那麼就不需要重新加到Block集合裡
            if (data.layer == removeData.layer) {
                // The new item is appended with its own z. The sort that follows moves it to the
                // place its z gives it and renumbers the layer.
                list.add(data)
            } else {
                var entityList = entities.get(data.layer)
                if (entityList == null) {
                    entityList = ArrayList()
                    entities.put(data.layer, entityList)
                }
                // 添加新資料到新的層級
                entityList.add(data)
            }
            isNeedSort = true
            // 排序後自動會進行層對Z的賦值操作 這裡不需要手動進行
            sortEntitiesIfNeeded()
            requestChildrenLayout()
            return
        }
    }

    /**
     * 能否對給定的 metaData 進行向下的Z軸操作
     *
     * @param metaData
     * @return
     */
    fun canOrderDown(metaData: MetaData?): Boolean {
        // True only when the item sits above the bottom of its layer, so there is a lower
        // neighbour to swap with.
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList =
                    entities.get(metaData.layer)
                if (entityList != null) {
                    val index = entityList.indexOf(metaData)
                    if (index > 0) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * 能否對給定的 metaData 進行向上的Z軸操作
     *
     * @param metaData
     * @return
     */
    fun canOrderUp(metaData: MetaData?): Boolean {
        // Compares the item's index with the list size after sorting. For example, in a list of
        // three, index 1 gives true and index 2 gives false.
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList =
                    entities.get(metaData.layer)
                if (entityList != null) {
                    val index = entityList.indexOf(metaData)
                    if (index + 1 < entityList.size) {
                        return true
                    }
                }
            }
            return false
        }
    }

    fun clear() {
        // Empties every layer but keeps the layer keys. It neither disposes the items nor requests
        // a layout.
        synchronized(entities) {
            val size = entities.size()
            for (i in 0 until size) {
                entities.valueAt(i)?.clear()
            }
            isNeedSort = false
        }
    }

    fun copyFrom(from: MetaBlock) {
        super.copyFrom(from)
        order = from.order
        // Takes the source's items in layer and z order. The same instances are then held by both
        // blocks, because replaceMetaDataList stores the given objects directly.
        replaceMetaDataList(from.getAllEntities())
    }

    /**
     * 复制一个素材实例 并添加到同一层级的最上方
     *
     * @param srcMetaData
     * @return 复制出的素材 复制失败时为null
     */
    fun copyMetaData(srcMetaData: MetaData?): MetaData? {
        synchronized(entities) {
            if (srcMetaData == null) {
                return null
            }

            sortEntitiesIfNeeded()
            val entityList = entities.get(srcMetaData.layer)

            // Only an item that really belongs to this block can be copied. Otherwise the copy
            // would land in a list it was never part of.
            if (entityList == null || !entityList.contains(srcMetaData)) {
                return null
            }
            // 需要重新创建一个新的实例
            val copyMetaData: MetaData? = MetaDataCodec.copy(srcMetaData)
            if (copyMetaData != null) {
                // Copies on layers 0 and 200 keep their exact position, since those items cover
                // the whole block. Other copies are moved by a random whole number from -20 to 20
                // on each axis, so they do not hide the original.
                if (copyMetaData.layer != 0 && copyMetaData.layer != 200) {
                    copyMetaData.x = copyMetaData.x + MathUtils.random(- DEFAULT_ENTITY_OFFSET,
                        DEFAULT_ENTITY_OFFSET)
                    copyMetaData.y = copyMetaData.y + MathUtils.random(- DEFAULT_ENTITY_OFFSET,
                        DEFAULT_ENTITY_OFFSET)
                }
                // 添加复制出的素材
                entityList.add(copyMetaData)
                // 重新为entity设置z属性
                for (i in 0 until entityList.size) {
                    entityList[i].z = i
                }
                requestChildrenLayout()
                ToastUtils.show(R.string.copy_success)
                return copyMetaData
            }

            return null
        }
    }

    /**
     * Matches are returned in ascending layer order, and in z order within each layer.
     */
    fun findEntitiesByType(type: String): List<MetaData> {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val metaDataList: MutableList<MetaData> = ArrayList()
            val size = entities.size()
            for (i in 0 until size) {
                val layer: MutableList<MetaData> = entities.valueAt(i)
                for (metaData in layer) {
                    if (type == metaData.type) {
                        metaDataList.add(metaData)
                    }
                }
            }
            return metaDataList
        }
    }

    /**
     * Because layers are visited in ascending order, the result is the lowest matching item: the
     * first match on the lowest layer.
     */
    fun findEntityByType(type: String): MetaData? {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val size = entities.size()
            for (i in 0 until size) {
                val layer: MutableList<MetaData> = entities.valueAt(i)
                for (metaData in layer) {
                    if (type == metaData.type) {
                        return metaData
                    }
                }
            }
            return null
        }
    }

    fun findRoleNum(): Int {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val size = entities.size()
            var roleNum = 0
            for (i in 0 until size) {
                val layer: MutableList<MetaData>? = entities.valueAt(i)
                if (layer.isNullOrEmpty()) {
                    continue
                }
                for (metaData in layer) {
                    // Only BaseCharacter and ObviVel instances are counted as roles.
                    if (metaData is BaseCharacter || metaData is ObviVel) {
                        roleNum++
                    }
                }
            }
            return roleNum
        }
    }

    /**
     * Returns a new flat list, lowest layer first and z order within each layer. Changing the
     * returned list does not change the block.
     */
    fun getAllEntities(): List<MetaData> {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val metaDataList: MutableList<MetaData> = ArrayList()
            val size = entities.size()
            for (i in 0 until size) {
                val entityList: MutableList<MetaData> = entities.valueAt(i)
                metaDataList.addAll(entityList)
            }
            return metaDataList
        }
    }

    fun getBackgroundColor(): String {
        // The conversion to text is done by PixelConverter from the four stored channels, each
        // kept as a float.
        return PixelConverter.toHexColorString(
            bgR,
            bgG,
            bgB,
            bgA
        )
    }

    fun getBlockID(): String? {
        return blockID
    }

    /**
     * Returns a copy of the layer's list, or an empty list for an unknown layer, so callers cannot
     * change the block through it.
     */
    fun getEntitiesByLayer(layer: Int): List<MetaData> {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val metaDataList:List<MetaData>? = entities.get(layer)
            return if (metaDataList != null) ArrayList(metaDataList)
            else emptyList()
        }
    }

    /**
     * Skips sorting, because order does not affect the count.
     */
    fun getLayerEntitySize(layer: Int): Int {
        synchronized(entities) {
            val metaDataList = entities.get(layer)
            return metaDataList?.size ?: 0
        }
    }

    override fun getLocalFileDir(): File {
        return OblaVioFiles.blockDir
    }

    override fun getPrefixUrl(): String {
        return ""
    }

    /**
     * Looks only in the list for the item's current layer. An item whose layer was changed after
     * it was added is therefore not found.
     */
    fun hasMetaData(metaData: MetaData?): Boolean {
        synchronized(entities) {
            if (metaData != null) {
                val metaDataList: MutableList<MetaData>? = entities.get(metaData.layer)
                if (metaDataList != null) {
                    return metaDataList.contains(metaData)
                }
            }
            return false
        }
    }

    /**
     * As a side effect, moves this block's own change time forward to the newest change time among
     * its items. Items that are file-backed count as changed if they report a pending update
     * themselves.
     */
    override fun isNeedUpdateFile(): Boolean {
        synchronized(entities) {
            var isChanged = false
            val size = entities.size()
            for (i in 0 until size) {
                val layer: MutableList<MetaData>? = entities.valueAt(i)
                if (layer.isNullOrEmpty()) {
                    continue
                }
                for (metaData in layer) {
                    if (metaData.lastChangedTime > getLastChangedTime()) {
                        setLastChangedTime(metaData.lastChangedTime)
                        isChanged = true
                    } else if (metaData is FileMetaData && metaData.isNeedUpdateFile()) {
                        isChanged = true
                    }
                }
            }
            if (super.isNeedUpdateFile() || isChanged) {
                // Marks the block with state flag 512 whenever an update is needed, whether the
                // change came from the parent check or from an item.
                addStateFlag(512)
                return true
            }
            return false
        }
    }

    /**
     * Once the lists are sorted by z, each item's z is rewritten as its index. For example, a
     * layer of three items ends up with z values 0, 1 and 2, with no gaps or repeats.
     */
    fun sortEntitiesIfNeeded() {
        synchronized(entities) {
            if (!isNeedSort) {
                return
            }
            val size = entities.size()
            for (i in 0 until size) {
                val entityList = entities.valueAt(i)
                if (entityList.isNullOrEmpty()) {
                    continue
                }
                MetaData.sortMetaDataByZ(entityList)
                for (j in entityList.indices) {
                    entityList[j].z = j
                }
            }
            isNeedSort = false
        }
    }

    /**
     * 添加metaData前需判断layer易冲突的layer是否已存在 若存在需移出
     */
    fun removeConflictingLayer(data: MetaData): List<MetaData>? {
        // Only layer 200 is treated as conflicting. Everything already on it is disposed and
        // returned, and every other layer returns null.
        if (data.layer == 200) {
            return removeMetaDataByLayer(200)
        }
        return null
    }
    /**
     * 移动所有元素
     */
    fun moveContentOffset(moveX: Float, moveY: Float) {
        // Moves every item on every layer by the same offset through setPosition. The z order does
        // not change.
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val size = entities.size()
            for (i in 0 until size) {
                val entityList: MutableList<MetaData> = entities.valueAt(i)
                for (metaData in entityList) {
                    metaData.setPosition(metaData.x + moveX, metaData.y + moveY)
                }
            }
        }
    }

    /**
     * 向上提升当前元素Z轴
     */
    fun pullMetaDataUpZ(metaData: MetaData?) {
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList = entities.get(metaData.layer)
                if (entityList != null) {
                    val oldIndex = entityList.indexOf(metaData)
                    if (oldIndex >= 0) {
                        // 交换 position
                        if (oldIndex + 1 < entityList.size) {
                            // Swaps the item with the one directly above it. For example, raising
                            // A in [A, B, C] removes B at index 1 and puts it back at index 0,
                            // giving [B, A, C].
                            entityList.add(oldIndex, entityList.removeAt(oldIndex + 1))
                            for (i in entityList.indices) {
                                entityList[i].z = i
                            }
                            requestChildrenLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * 向上提升当前元素Z轴 to top
     */
    fun pullMetaDataUpZToTop(metaData: MetaData?) {
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList = entities.get(metaData.layer)
                if (entityList != null) {
                    val oldIndex = entityList.indexOf(metaData)
                    // An item already on top returns here. An item that is not in the list fails
                    // the remove below, so nothing changes.
                    if (oldIndex + 1 == entityList.size) {
                        return
                    }
                    // 交换 position
                    if (entityList.remove(metaData)) {
                        entityList.add(metaData)
                        for (i in entityList.indices) {
                            entityList[i].z = i
                        }
                        requestChildrenLayout()
                    }
                }
            }
        }
    }

    /**
     * 向下降低当前元素Z轴
     */
    fun pushMetaDataDownZ(metaData: MetaData?) {
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList = entities.get(metaData.layer)
                if (entityList != null) {
                    // Lowers the item by one place. For example, in [A, B, C] pushing C removes it
                    // and puts it back at index 1, giving [A, C, B]. Index 0 and items not in the
                    // list are left as they are.
                    var oldIndex = entityList.indexOf(metaData)
                    // 交换 position
                    if (oldIndex > 0) {
                        entityList.remove(metaData)
                        oldIndex--
                        entityList.add(oldIndex, metaData)
                        for (i in entityList.indices) {
                            entityList[i].z = i
                        }
                        requestChildrenLayout()
                    }
                }
            }
        }
    }

    /**
     * 向下降低当前元素Z轴 to bottom
     */
    fun pushMetaDataDownZToBottom(metaData: MetaData?) {
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList = entities.get(metaData.layer)
                // The index check skips items already at the bottom and items not in this layer.
                if (entityList != null && entityList.indexOf(metaData) > 0) {
                    entityList.remove(metaData)
                    entityList.add(0, metaData)
                    for (i in entityList.indices) {
                        entityList[i].z = i
                    }
                    requestChildrenLayout()
                }
            }
        }
    }

    /**
     * 移除所有的隐藏Meta
     */
    fun removeHiddenEntities(executeDownForStoryboard: Boolean) {
        // Hidden items are dropped from the lists but not disposed, and no layout is requested.
        // When the flag is set, visible Storyboard items have their own blocks cleaned the same
        // way.
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val size = entities.size()
            for (i in 0 until size) {
                val entityList = entities.valueAt(i)
                if (entityList != null && entityList.isNotEmpty()) {
                    val iterator = entityList.iterator()
                    while (iterator.hasNext()) {
                        val metaData = iterator.next()
                        if (metaData.isHide) {
                            iterator.remove()
                        } else {
                            if (executeDownForStoryboard && metaData is Storyboard) {
                                metaData.block?.removeHiddenEntities(executeDownForStoryboard)
                            }
                        }
                    }
                    // Renumbers after removal so the z values of the remaining items close the
                    // gaps.
                    for (j in entityList.indices) {
                        entityList[j].z = j
                    }
                }
            }
        }
    }

    /**
     * 删掉一个Meta
     */
    fun removeMetaData(metaData: MetaData?) {
        synchronized(entities) {
            if (metaData != null) {
                sortEntitiesIfNeeded()
                val entityList = entities.get(metaData.layer)
                if (entityList != null && entityList.contains(metaData)) {
                    // A color item is never removed. It is reset to opaque white and keeps its
                    // place, so the block always keeps its color layer.
                    if (metaData is ColorMetaData) {
                        metaData.setColor(1.0f, 1.0f, 1.0f, 1.0f)
                    } else {
                        entityList.remove(metaData)
                        // 重新为entity设置z属性
                        for (i in entityList.indices) {
                            entityList[i].z = i
                        }
                        metaData.dispose()
                        requestChildrenLayout()
                    }
                }
            }
        }
    }

    /**
     * Every item on the layer is disposed and the list is emptied, but its key stays in the map.
     * The caller gets a separate list of the removed items, which is empty when the layer had
     * nothing on it.
     */
    fun removeMetaDataByLayer(layer: Int): List<MetaData> {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val targetList = entities.get(layer)
            val metaDataList: MutableList<MetaData> = ArrayList()
            if (targetList != null && targetList.size > 0) {
                metaDataList.addAll(targetList)
                for (d in metaDataList) {
                    d.dispose()
                }
                targetList.clear()
                requestChildrenLayout()
            }
            return metaDataList
        }
    }

    /**
     * Matching items are disposed before they are removed. Each layer is renumbered even when
     * nothing was removed from it, while a layout is requested only if something was removed.
     */
    fun removeMetaDataByType(type: String): List<MetaData> {
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val removeMetaDataList: MutableList<MetaData> = ArrayList()
            val size = entities.size()
            for (i in 0 until size) {
                val layer = entities.valueAt(i)
                val iterator = layer.iterator()
                while (iterator.hasNext()) {
                    val metaData = iterator.next()
                    if (type == metaData.type) {
                        metaData.dispose()
                        iterator.remove()
                        removeMetaDataList.add(metaData)
                    }
                }
                for (j in layer.indices) {
                    layer[j].z = j
                }
            }
            if (removeMetaDataList.size > 0) {
                requestChildrenLayout()
            }
            return removeMetaDataList
        }
    }

    @JvmOverloads
    fun replaceMetaData(
        srcData: MetaData,
        data: MetaData?,
        changeScale: Boolean = false
    ) {
        synchronized(entities) {
            if (!hasMetaData(srcData)) {
                return
            }
            if (data == null) {
                return
            }
            // A change of type is allowed only between two character types, between two layer-0
            // items, or between two layer-200 items. Any other change of type leaves the block as
            // it was.
            if (srcData.type != data.type) {
                if (!(CharacterTypes.characterTypes.contains(srcData.type) && CharacterTypes.characterTypes.contains(
                        data.type
                    )) && !(srcData.layer == 0 && data.layer == 0) && !(srcData.layer == 200 && data.layer == 200)
                ) {
                    return
                }
            }
            // 尽可能的归一化放大
            if (changeScale) {
                // Fits the new item inside the box the old one showed, keeping its proportions.
                // For example, an old item 100x50 at scale 2 shows as 200x100. A new item 400x100
                // gives width scale 0.5 and height scale 1, so it is scaled by 0.5. A zero width
                // or height gives scale 0.
                val oldWidth = srcData.width * srcData.scaleX
                val oldHeight = srcData.height * srcData.scaleY
                val widthScale = if (data.width == 0f) 0f else oldWidth / data.width
                val heightScale =
                    if (data.height == 0f) 0f else oldHeight / data.height
                val changeScale = widthScale.coerceAtMost(heightScale)
                data.setScale(changeScale)
            } else {
                data.scaleX = srcData.scaleX
                data.scaleY = srcData.scaleY
            }
            data.rotation = srcData.rotation
            data.layer = srcData.layer
            data.z = srcData.z
            // Centers the new item on the old one using the unscaled sizes. For example, an old
            // item at x 10 with width 100 and a new item with width 60 give x = 10 + 20 = 30.
            data.x = srcData.x + (srcData.width - data.width) / 2
            data.y = srcData.y + (srcData.height - data.height) / 2
            data.groupId = srcData.groupId
            data.isHide = srcData.isHide

            val entityList = entities.get(srcData.layer)
            if (entityList != null) {
                val index = entityList.indexOf(srcData)
                // 将替换进入当前的添加到节点
                entityList.add(index, data)
                entityList.remove(srcData)
            }
            requestChildrenLayout()
        }
    }

    fun replaceMetaDataList(dataList: List<MetaData>) {
        synchronized(entities) {
            // Regroups the given items by their current layer, keeping their z values. Sorting is
            // deferred with the flag, so each layer is ordered by those z values the next time it
            // is read.
            clear()
            for (metaData in dataList) {
                var entityList = entities.get(metaData.layer)
                if (entityList == null) {
                    entityList = ArrayList()
                    entities.put(metaData.layer, entityList)
                }
                entityList.add(metaData)
            }
            isNeedSort = true
            requestChildrenLayout()
        }
    }

    fun setBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float) {
        bgR = red
        bgG = green
        bgB = blue
        bgA = alpha
    }

    fun setBackgroundColor(value: String) {
        try {
            var originalColor = value
            // Accepts RRGGBB or RRGGBBAA, with or without a leading '#'. Alpha is 255 unless
            // exactly eight digits remain. For example, "#FF8000" gives red 1.0, green about
            // 0.502, blue 0 and alpha 1.0.
            if (originalColor[0] == '#') originalColor = originalColor.substring(1)
            val red = originalColor.substring(0, 2).toInt(16)
            val green = originalColor.substring(2, 4).toInt(16)
            val blue = originalColor.substring(4, 6).toInt(16)
            val alpha = if (originalColor.length == 8) originalColor.substring(6, 8)
                .toInt(16) else 255
            setBackgroundColor(
                red / 255f,
                green / 255f,
                blue / 255f,
                alpha / 255f
            )
        } catch (e: Exception) {
            // Input that is too short or not hex throws, and the color falls back to opaque black.
            setBackgroundColor(0f, 0f, 0f, 1f)
        }
    }

    fun setBlockID(id: String?) {
        blockID = id
    }

    override fun setFileUrl(fileUrl: String) {
        this.fileUrl = fileUrl
    }

    /**
     * Open, so subclasses can change how newly added items are placed and sized.
     */
    open fun setMetaDataDefaultProperties(data: MetaData) {
        if (data is ColorMetaData) {
            data.toBgColor(this)
        } else {
            if (data.layer == 0) {
                // Layer-0 items are stretched to fill the block and stay selectable.
                MetaData.toFillParent(this, data)
                data.isSelectable = true
            } else if ((data is ResourceMetaData) && ("fg_filter" == data.type)) {
                // A filter resource covers the whole block from the origin, is kept on layer 200
                // and cannot be selected.
                data.x = 0f
                data.y = 0f
                data.width = width
                data.height = height
                data.layer = 200
                data.isSelectable = false
            } else {
                // 宽度为0的素材或者 ITEM 素材 则不进行缩放
                if ("fg_item" != data.type
                    && (data.width != 0f)
                    && data.width * data.scaleX > width * 0.6f
                ) {
                    data.setScale(width * 0.6f / data.width)
                }
                // Centering uses the unscaled size plus a random offset from -20 to 20. In the
                // example above, x is (1000 - 800) / 2 = 100, give or take 20.
                data.x = (width - data.width) / 2 + MathUtils.random(
                    - DEFAULT_ENTITY_OFFSET,
                    DEFAULT_ENTITY_OFFSET
                )
                data.y = (height - data.height) / 2 + MathUtils.random(
                    - DEFAULT_ENTITY_OFFSET,
                    DEFAULT_ENTITY_OFFSET
                )
            }
        }
    }

    fun setMetaDataZOrder(metaData: MetaData?, z: Int) {
        var z = z
        if (metaData == null) {
            return
        }
        // This check runs before sorting, so it compares against the z stored on the item.
        if (metaData.z == z) {
            return
        }
        synchronized(entities) {
            sortEntitiesIfNeeded()
            val entityList = entities.get(metaData.layer)
            if (entityList != null) {
                entityList.remove(metaData)

                // The target index is clamped after the item has been removed, so it falls between
                // 0 and the remaining count. For example, in a layer of four, z = 10 becomes 3,
                // which puts the item on top.
                if (z < 0) {
                    z = 0
                } else if (z > entityList.size) {
                    z = entityList.size
                }

                entityList.add(z, metaData)
                for (i in entityList.indices) {
                    entityList[i].z = i
                }
                requestChildrenLayout()
            }
        }
    }

    companion object {
        /**
         * The largest random offset, in either direction, used when placing new or copied items.
         */
        const val DEFAULT_ENTITY_OFFSET = 20
        private const val serialVersionUID = -3195099847426743371L
    }
}
