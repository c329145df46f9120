/*
 * Wraps the character service calls as Observables subscribed on the IO scheduler, most of them
 * unwrapping the response body with map, and turns part records into CharacterPart objects for
 * preview. toPartInfos first scans the whole list for a category "4" part with a right-side turn,
 * then builds each part through buildPartInfo, which picks one direction's size, offset, data and
 * turn by the given index. toPartInfo does the same for a single PartDirection, taking its index
 * from toDirectionType. Both methods take the z order from resolveZIndex.
 */
package cn.sydelia.android.character.api

import android.text.TextUtils
import cn.sydelia.android.character.editor.spdiy.data.ActionItem
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean
import cn.sydelia.android.character.editor.spdiy.data.EditorCharacterData
import cn.sydelia.android.character.editor.spdiy.data.PartDirection
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.spdiy.data.CharacterPart
import com.evneren.lib.core.common.NumberUtils
import com.evneren.lib.data.response.AutoResponseWrapper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider

object SpCharacterRepository {

    /**
     * Created on first access, so the service is only requested from ApiProvider when a method
     * here first uses it.
     */
    val api: SpCharacterService by lazy { ApiProvider.getApi(SpCharacterService::class.java) }

    /**
     * 保存角色
     */
    @JvmStatic
    fun editSpCharacter(characterId: String?, name: String?, gender: Int, head: String?, body: String?, face: String?, hair: String?, cloth: String?, shoes: String?, prop: String?, data: String?, status: Int): Observable<SpDiyResult> {
        // The response body is unwrapped, so subscribers receive the SpDiyResult itself rather
        // than the wrapper.
        return api.editSpCharacter(characterId, name, gender, head, body, face, hair, cloth, shoes, prop, data, status)
                .map { it.data }
                .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun updateSpCharacter(characterId: String?, name: String?, gender: Int, head: String?, body: String?, face: String?, hair: String?, cloth: String?, shoes: String?, prop: String?, data: String?, status: Int, suitId: String?, isUpdate: Boolean, remark: String?): Observable<AutoResponseWrapper<Any>> {
        // Uses the longer service overload, which adds the suit id, isUpdate sent as 1 or 0, and
        // the remark, and returns the whole response wrapper without unwrapping it.
        return api.editSpCharacter(characterId, name, gender, head, body, face, hair, cloth, shoes, prop, data, status, suitId, if (isUpdate) 1 else 0, remark)
                .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun getAllSpCharacterDirs(resType: String?, orderBy: String?, sort: String?, pageNo: String?): Observable<List<CharacterPartBean>?> {
        return api.getAllSpCharacterDirs(resType, orderBy, sort, pageNo)
                .map { it.data }
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取所有背景
     */
    @JvmStatic
    fun getCreateCharacterBackground(categoryId: Int): Observable<EditorCharacterData> {
        return api.getCreateCharacterBackground(categoryId)
                .subscribeOn(Schedulers.io())
    }


    /**
     * 获取服装 资源包下部件信息
     */
    @JvmStatic
    fun getPackagePartInfo(packageId: String?): Observable<List<CharacterPartBean>> {
        return api.getPackagePartInfo(packageId)
                .map { it.data }
                .subscribeOn(Schedulers.io())
    }


    @JvmStatic
    fun getSpCharacterActions(resId: String): Observable<List<ActionItem>> {
        // Passes the fixed values 1 and 100 before the resource id, and a null body becomes an
        // empty list, so subscribers never get null.
        return api.getSpCharacterActions(1, 100, resId)
                .map { it.data ?: emptyList() }
                .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun suitSpCharacter(suitId: String?, status: Int): Observable<AutoResponseWrapper<Any>> {
        // The response wrapper is passed on as it is.
        return api.suitSpCharacter(suitId, status).subscribeOn(Schedulers.io())
    }


    /**
     * 转换数据整理为预览需要的格式
     */
    @JvmStatic
    fun toPartInfos(beans: List<CharacterPartBean>, resType: Int): List<CharacterPart> {
        val resultList = ArrayList<CharacterPart>()
        // Set when any category "4" part in the list has a non-empty right-side turn, and once
        // true it stays true. It is computed over all parts before any part is built, because the
        // index 6 and 7 choice for category "4" parts depends on it.
        var hasRightSide = false
        beans.forEach { item ->
            if ("4" == item.category) {
                if (hasRightSide || !TextUtils.isEmpty(item.turnRightSide)) {
                    hasRightSide = true
                }
            }
        }

        beans.forEach {
            // resType is passed as the direction index, so every part in the list is built for the
            // same direction.
            resultList.add(buildPartInfo(it, resType, hasRightSide))
        }
        return resultList
    }

    /**
     * 构建一个展示部件
     */
    fun buildPartInfo(bean: CharacterPartBean, index: Int, hasRightSide: Boolean): CharacterPart {
        // For an index outside 1 to 7 these stay at their defaults. When the chosen direction's
        // data is null, only the turn is still taken from the bean.
        var height = 0
        var width = 0
        var x = 0
        var y = 0
        var data = ""
        var turn = ""
        when (index) {
            1 -> {
                if (null != bean.dataFront) {
                    width = bean.dataFront!!.width
                    height = bean.dataFront!!.height
                    x = bean.dataFront!!.x
                    y = bean.dataFront!!.y
                    data = bean.dataFront!!.data
                }
                turn = bean.turnFront
            }
            // Index 4 shares the right-front data with 2, and index 5 shares the right-back data
            // with 3.
            2, 4 -> {
                if (null != bean.dataRightFront) {
                    width = bean.dataRightFront!!.width
                    height = bean.dataRightFront!!.height
                    x = bean.dataRightFront!!.x
                    y = bean.dataRightFront!!.y
                    data = bean.dataRightFront!!.data
                }
                turn = bean.turnRightFront
            }
            3, 5 -> {
                if (null != bean.dataRightBack) {
                    width = bean.dataRightBack!!.width
                    height = bean.dataRightBack!!.height
                    x = bean.dataRightBack!!.x
                    y = bean.dataRightBack!!.y
                    data = bean.dataRightBack!!.data
                }
                turn = bean.turnRightBack
            }
            6, 7 -> {
                // A category "4" part falls back to its right-front data when no category "4" part
                // in the list has a right-side turn. For example, index 6 with hasRightSide false
                // uses dataRightFront and turnRightFront.
                if ("4" == bean.category && !hasRightSide) {
                    if (null != bean.dataRightFront) {
                        width = bean.dataRightFront!!.width
                        height = bean.dataRightFront!!.height
                        x = bean.dataRightFront!!.x
                        y = bean.dataRightFront!!.y
                        data = bean.dataRightFront!!.data
                    }
                    turn = bean.turnRightFront
                } else {
                    if (null != bean.dataRightSide) {
                        width = bean.dataRightSide!!.width
                        height = bean.dataRightSide!!.height
                        x = bean.dataRightSide!!.x
                        y = bean.dataRightSide!!.y
                        data = bean.dataRightSide!!.data
                    }
                    turn = bean.turnRightSide
                }
            }
        }
        // The index is stored on the part as its direction. Position is set afterwards as floats,
        // and z comes from the category and spType.
        val part = CharacterPart(data, width, height, turn, bean.title, bean.category, bean.packageID, bean.resID, "", index)
        part.x = x.toFloat()
        part.y = y.toFloat()
        part.z = resolveZIndex(bean.category ?: "", bean.spType)
        return part
    }


    /**
     * 转换数据整理为预览需要的格式
     */
    @JvmStatic
    fun toPartInfo(partDirection: PartDirection): CharacterPart {
        var height = 0
        var width = 0
        var x = 0
        var y = 0
        var data: String? = ""
        val turn = partDirection.turn
        if (partDirection.directionData != null) {
            width = partDirection.directionData!!.width
            height = partDirection.directionData!!.height
            x = partDirection.directionData!!.x
            y = partDirection.directionData!!.y
            data = partDirection.directionData!!.data
        }
        // Unlike buildPartInfo, the index comes from the PartDirection's own direction code.
        // Missing directionData leaves size and offset at zero and data empty, but the turn is
        // still kept.
        val part = CharacterPart(data, width, height, turn, partDirection.title, partDirection.category, partDirection.packageID, partDirection.resID, "", toDirectionType(partDirection.direction))
        part.x = x.toFloat()
        part.y = y.toFloat()
        part.z = resolveZIndex(partDirection.category ?: "", partDirection.spType)
        return part
    }

    @JvmStatic
    fun toDirectionType(direction: String): Int {
        // Several codes map to each of 1, 2 and 3, "4" and "5" are parsed to 4 and 5, and any
        // other code falls back to 2. For example, "b013" gives 2 and "9" also gives 2.
        return when (direction) {
            "1", "b012", "turn_front", "b011" -> 1
            "2", "b013", "turn_right_front" -> 2
            "3", "b015", "turn_right_back" -> 3
            "5", "4" -> {
                NumberUtils.parseInt(direction)
            }
            else -> 2
        }
    }

    @JvmStatic
    fun resolveZIndex(category: String, spType: Int): Int {
        // Category "4" gives 99 when spType is 1 and 58 otherwise, and category "1" gives 92 or 56
        // in the same way. Categories "3" and "2" ignore spType. An unknown or empty category
        // gives 0, which is also what callers get for a null category.
        when (category) {
            "4" -> {
                return if (spType == 1) 99 else 58
            }
            "3" -> {
                return 91
            }
            "2" -> {
                return 60
            }
            "1" -> {
                return if (spType == 1) 92 else 56
            }
        }
        return 0
    }
}
