/*
 * Gson-mapped rule that holds a category's group and exclusion type arrays; both membership checks
 * treat a missing array as no match.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

class SpineCategoryRule(
    @SerializedName("category_type")
    val categoryType: Int,
    @SerializedName("group")
    val group: IntArray? = null,
    @SerializedName("exclusion")
    val exclusion: IntArray? = null
) {
    fun isInGroup(type: Int) = group?.contains(type) == true

    fun containsItem(type: Int) = group?.contains(type) == true || exclusion?.contains(type) == true
}
