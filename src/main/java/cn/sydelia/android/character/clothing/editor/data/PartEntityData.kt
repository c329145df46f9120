/*
 * Part metadata for one direction, holding the template ids, URLs and an ordered list of sticker
 * entities. Every change runs under the list's own lock, resets each entity's z to its list index
 * and then calls requestChildrenLayout, so after any edit z matches position. Readers get a
 * snapshot copy rather than the live list.
 */
package cn.sydelia.android.character.clothing.editor.data

import cn.sydelia.android.creation.core.meta.MetaData
import com.google.gson.annotations.SerializedName

class PartEntityData(
    @SerializedName("t_body_id")
    var tBodyId: String,
    @SerializedName("t_body_version")
    var tBodyVersion: Int,
    @SerializedName("t_part_id")
    var tPartId: String,
    //data
    @SerializedName("t_url")
    var tUrl: String? = null,
    @SerializedName("url")
    var url: String? = null,
    //entities
    entities: MutableList<ClothingItemData> = mutableListOf()
) : MetaData("part") {

    /**
     * Set to the list passed to the constructor after that list is sorted in place, so the
     * caller's list and this one are the same object.
     */
    private val _entities: MutableList<ClothingItemData>

    var tTextureFilePath: String? = null

    /**
     * Copied under the lock, so later adds or removes do not show up in a list already returned.
     */
    val entities: List<ClothingItemData> get() {
        return synchronized(_entities) {
            _entities.toList()
        }
    }

    /**
     * Orders the incoming list by its current z values, so entities with z 2 and 0 end up as 0
     * then 2. The z values are not renumbered until the first edit.
     */
    init {
        if (entities.size > 1) {
            entities.sortWith(ZOrderComparator())
        }
        _entities = entities
    }

    /**
     * Skips items already present by equals, and appends new ones in the collection's iteration
     * order.
     */
    fun addEntities(items: Collection<ClothingItemData>) {
        synchronized(_entities) {
            for (m in items) {
                if (!_entities.contains(m))
                    _entities.add(m)
            }
            _entities.forEachIndexed { index, m ->
                m.z = index
            }
            requestChildrenLayout()
        }
    }

    fun addEntity(entityData : ClothingItemData, index: Int = -1) {
        synchronized(_entities) {
            if (!_entities.contains(entityData)) {
                // An index of -1 (the default), one below 0, or one at or past size appends
                // instead. For example, with size 3, an index of 3 adds at the end.
                if (index >= 0 && index < _entities.size) {
                    _entities.add(index, entityData)
                }else {
                    _entities.add(entityData)
                }
                _entities.forEachIndexed { i, m ->
                    m.z = i
                }
                requestChildrenLayout()
            }
        }
    }

    fun indexOfEntity(entityData: ClothingItemData): Int {
        return synchronized(_entities){
            _entities.indexOf(entityData)
        }
    }

    /**
     * Renumbers and requests layout even when none of the items were present, unlike removeEntity.
     */
    fun removeEntities(items: Collection<ClothingItemData>) {
        synchronized(_entities){
            _entities.removeAll(items)
            _entities.forEachIndexed { index, m ->
                m.z = index
            }
            requestChildrenLayout()
        }
    }

    fun removeEntity(entityData: ClothingItemData) {
        synchronized(_entities){
            if(_entities.remove(entityData)) {
                _entities.forEachIndexed { index, m ->
                    m.z = index
                }
                requestChildrenLayout()
            }
        }
    }

    private class ZOrderComparator : Comparator<ClothingItemData> {
        override fun compare(o1: ClothingItemData, o2: ClothingItemData): Int {
            return o1.z.compareTo(o2.z)
        }
    }
}
