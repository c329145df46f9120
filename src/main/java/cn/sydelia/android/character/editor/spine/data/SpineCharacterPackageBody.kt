/*
 * Describes one facing of a Spine character template as read from JSON, and lazily fetches and
 * caches three pieces of template data on the instance: the body template, bare parts keyed by
 * category, and part-exclusion rules. loadAll runs the three loaders together; each one returns
 * the cached field when it is set and otherwise calls the API and writes the result back before
 * the zip combines them. applyToCharacter reads partsByCategory and partResInfos, so it only has
 * data to work with after loadAll has emitted. facing turns direction and mirrorStatus into an
 * orientation, and instances sort by direction alone.
 */
package cn.sydelia.android.character.editor.spine.data

import cn.sydelia.android.character.editor.spine.api.SpineCharacterApi
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.api.ApiProvider

/**
 * Equality, hash and toString use only the constructor fields. body, partsByCategory, partResInfos
 * and info are left out, so loading them never changes equals or hashCode.
 */
data class SpineCharacterPackageBody(
        @SerializedName("direction")
        private val direction: Int = 1,
        @SerializedName("image")
        private val image: String? = null,
        // when direction is 2 or 3, this flag selects the mirrored (left) facing.
        @SerializedName("mirror_status")
        val mirrorStatus : Int = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("template_id")
        val templateId: String? = null,
        // used for query template detail
        @SerializedName("body_version")
        val templateVersion: Int = 1,
        // minimum supported runtime version
        @SerializedName("runtime_version")
        private val runtimeVersion: Int = 0
) : Comparable<SpineCharacterPackageBody> {
    /**
     * Null means not loaded yet; loadBody fetches it and storeBody fills it in, after which later
     * loadAll calls reuse it.
     */
    var body: SpineCharacterBodyTemplate? = null

    /**
     * Keyed by the blockKey of each exclusion entry, which applyToCharacter looks up with
     * category.part to find the bare parts shown when a part of that category is taken off; an
     * empty map counts as not loaded.
     */
    var partsByCategory: Map<Int, List<SpineCharacterPartResInfo>> = mapOf()
    /**
     * Each rule names a group of part categories; applyToCharacter treats a match on a new part's
     * type as an order to take off equipped parts in that group. An empty list counts as not
     * loaded.
     */
    var partResInfos: List<SpineCategoryRule> = listOf()

    var info: SkinColorSetting? = null

    /**
     * zip emits once all three loaders have each emitted, and the value it emits is this same
     * instance. An error from the body or parts request fails the whole stream, while the rules
     * request falls back to an empty list.
     */
    fun loadAll() : Observable<SpineCharacterPackageBody> {
        val api = ApiProvider.getApi(SpineCharacterApi::class.java)
        return Observable.zip(
                Observable.just(this).flatMap { loadBody(api, it) },
                Observable.just(this).flatMap { loadPartsByCategory(api, it) },
                Observable.just(this).flatMap { loadPartResInfos(api, it) },
        ) { body, partsByCategory, partResInfos -> mergeLoaded(this, body, partsByCategory, partResInfos) }
    }

    /**
     * Two bodies with the same direction compare as 0 even when their other fields differ.
     */
    override fun compareTo(other: SpineCharacterPackageBody): Int {
        return direction.compareTo(other.direction)
    }

    /**
     * Builds a pair of the parts to put on and the parts to take off, and calls no setter itself.
     * The removedParts argument is changed in place and is also the second item of the pair, so a
     * list passed in by the caller ends up holding the result.
     */
    fun applyToCharacter(character: SpineCharacter,
                         newResPartInfoList: List<SpineCharacterPartResInfo> = emptyList(),
                         removedParts: MutableList<SpineCharacterPart> = mutableListOf()
    ) = character.safeModify {
        // Holds the new parts and the bare parts that fill the slots left empty; it may contain
        // repeats, because the loops below add without checking.
        val resultParts = mutableListOf<SpineCharacterPart>()
        // Worked case: a new part's type matches a rule whose group lists category 7; the equipped
        // part whose category.part is 7 goes into removedParts once, even when several rules point
        // at it.
        newResPartInfoList.asSequence()
                // 根据新增部件找到需要排除的部件类型
                .flatMap { info ->
                    partResInfos.asSequence().filter { partGroupExclusion ->
                        partGroupExclusion.containsItem(info.partType)
                    }
                }
                // 根据排除部件类型找到需要排除的部件
                .flatMap { it.group?.asSequence() ?: emptySequence() }
                // 根据排除部件类型找到实际需要已选部件
                .map { p -> character.resParts.firstOrNull { it.category.part == p } }
                // 排除的部件加入到排除列表中
                .forEach { if (it != null && !removedParts.contains(it)) {
                    removedParts.add(it)
                }  }
        // 根据原有部件列表中需要替换的部件
        val addOrReplaceResPartList = newResPartInfoList.filter {
            // A new part counts as unchanged only when an equipped part has an equal category and
            // equalsToPart holds; a category with no equipped part always counts as a replacement.
            val c = it.spinePartCategory
            val part = character.resParts.firstOrNull { it.category == c }
            val needReplace = part == null || !it.equalsToPart(part)
            if (!needReplace) {
                // 不用替换的部件移除排除列表，如果已添加到排除列表的话
                for (ex in partResInfos) {
                    if (ex.isInGroup(it.partType)) {
                        // Takes an unchanged part back off the removal list, in case the exclusion
                        // pass above put it there because it shared a group with another new part.
                        removedParts.remove(part)
                    }
                }
            }
            needReplace
        }
        // 1排除需要移除的部件对应的裸部件
        // 1.1找到需要移除的部件分类对应的的裸部件列表
        removedParts.forEach {
                // A category with no entry in partsByCategory adds nothing, so the removed part
                // leaves no bare part behind.
                val list = partsByCategory[it.category.part]
                list?.asSequence()
                    ?.filter { p ->
                        // 如果被替换部件的分类和裸部件分类相同
                        // 则认为是和被替换部件匹配
                        // 如果匹配，则不需要被添加到排除列表
                        addOrReplaceResPartList.none {
                            it.isSameSpinePartCategory(
                                p
                            )
                        }
                    }
                    ?.map(SpineCharacterPartResInfo::toSpineCharacterPart)
                    ?.forEach(resultParts::add)
        }
            // 2排除与当前需要替换的部件共存的部件的裸部件
            // 2.1找到与准换部件共存的部件
        addOrReplaceResPartList.forEach { info ->
            val infoCategory = info.spinePartCategory
            // Each replacement goes into the result before its bare parts are worked out, so it
            // comes ahead of them.
            resultParts.add(info.toSpineCharacterPart())
            // Parts that clash with the new part's category are marked for removal, even when they
            // share that category, before the filter below.
            character.findRejectedResPartByCategory(infoCategory)
                .asSequence()
                .onEach { part ->
                    if (!removedParts.contains(part)) {
                        // The contains check keeps each clashing part in removedParts only once,
                        // even when several new parts reject it.
                        removedParts.add(part)
                    }
                }
                .filter { part ->
                    // 判断与需要替换部件是否相同类别
                    // 不添加与替换部件相同类别的部件
                    part.category != infoCategory
                }
                .flatMap { part ->
                    // 获取共存部件的裸部件列表
                    val resParts = partsByCategory[part.category.part]?.asSequence()
                    // A bare part is dropped when it has the new part's type or when any requested
                    // part already fills its category, so a bare part never covers a part that is
                    // being added.
                    resParts
                            // 与即将被替换的部件保持不相同类型的裸部件
                            // 不与新添加的部件分类相同的裸部件
                            ?.filter { resInfo ->
                                resInfo.partType != info.partType && !newResPartInfoList.any { p -> p.spinePartCategory == resInfo.spinePartCategory }
                            }
                            ?: emptySequence()
                }
                .forEach{
            // 添加共存的部件的裸露部件
            resultParts.add(it.toSpineCharacterPart())
        }
        }
        // The pair gives the combined parts list and the same removedParts instance that was
        // passed in.
        resultParts to removedParts
    }

    /**
     * Unknown stands for any direction other than 1, 2 or 3.
     */
    enum class Facing {
        Unknown,
        Front,
        FrontRight,
        BackRight,
        FrontLeft,
        BackLeft
    }

    /**
     * For example direction 2 with mirrorStatus 1 gives FrontLeft, direction 3 with mirrorStatus 0
     * gives BackRight, and direction 1 gives Front whatever mirrorStatus is.
     */
    val facing: Facing get() {
        return when(direction) {
            1 -> Facing.Front
            2 -> if (mirrorStatus == 1) Facing.FrontLeft else Facing.FrontRight
            3 -> if (mirrorStatus == 1) Facing.BackLeft else Facing.BackRight
            else -> Facing.Unknown
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpineCharacterPackageBody) return false

        if (direction != other.direction) return false
        if (image != other.image) return false
        if (mirrorStatus != other.mirrorStatus) return false
        if (name != other.name) return false
        if (templateId != other.templateId) return false
        if (templateVersion != other.templateVersion) return false
        if (runtimeVersion != other.runtimeVersion) return false

        return true
    }

    /**
     * Built from the same seven fields that equals checks, so equal instances always hash alike; a
     * null string adds 0.
     */
    override fun hashCode(): Int {
        var result = direction
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + mirrorStatus
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (templateId?.hashCode() ?: 0)
        result = 31 * result + templateVersion
        result = 31 * result + runtimeVersion
        return result
    }

    override fun toString(): String {
        // The runtime version is printed under the label minSupportRuntimeVersion, not under its
        // property name.
        return "SpineCharacterPackageBody(direction=$direction, image=$image, mirrorStatus=$mirrorStatus, name=$name, templateId=$templateId, templateVersion=$templateVersion, minSupportRuntimeVersion=$runtimeVersion)"
    }

    companion object {
        /**
         * On a fetch, doOnNext writes the template to the instance before zip receives it, so the
         * cache is filled before loadAll emits.
         */
        private fun loadBody(
                api: SpineCharacterApi,
                packageBody: SpineCharacterPackageBody
        ) : ObservableSource<SpineCharacterBodyTemplate> {
            val body = packageBody.body
            return if (body != null) {
                Observable.just(body)
            } else {
                api.getBodyTemplateNew(
                        packageBody.templateId,
                        2,
                        packageBody.templateVersion
                )
                        .doOnNext { storeBody(packageBody, it) }
            }
        }

        private fun storeBody(
                packageBody: SpineCharacterPackageBody,
                body: SpineCharacterBodyTemplate
        ) {
            packageBody.body = body
        }

        private fun loadPartsByCategory(
                api: SpineCharacterApi,
                packageBody: SpineCharacterPackageBody
        ) : ObservableSource<Map<Int, List<SpineCharacterPartResInfo>>> {
            // An empty map from the server is stored as is and is requested again on the next
            // loadAll.
            return if (packageBody.partsByCategory.isEmpty()) {
                api.getExclusionBlock(
                        packageBody.templateId,
                        null,
                        2,
                        packageBody.templateVersion
                )
                        .map(this::groupByCategory)
                        .doOnNext { storePartsByCategory(packageBody, it) }
            } else {
                Observable.just(packageBody.partsByCategory)
            }
        }

        /**
         * toMap keeps the last entry for a repeated key: two entries with blockKey 5 leave only
         * the second one's list.
         */
        private fun groupByCategory(exclusions: List<SpineExclusionData>): Map<Int, List<SpineCharacterPartResInfo>> {
            return exclusions.asSequence()
                    .map { data ->
                        data.blockKey to data.exclusion
                    }
                    .toMap()
        }

        private fun storePartsByCategory(packageBody: SpineCharacterPackageBody, partsByCategory: Map<Int, List<SpineCharacterPartResInfo>>) {
            packageBody.partsByCategory = partsByCategory
        }

        private fun loadPartResInfos(
                api: SpineCharacterApi,
                packageBody: SpineCharacterPackageBody
        ) : ObservableSource<List<SpineCategoryRule>> {
            // A failed request is turned into an empty list and stored, so the rules count as not
            // loaded and are requested again on the next loadAll.
            return if (packageBody.partResInfos.isEmpty()) {
                api.getEmojiExclusion(
                        packageBody.templateId,
                        packageBody.templateVersion,
                        2
                )
                        .onErrorReturnItem(emptyList())
                        .doOnNext { storePartResInfos(packageBody, it) }
            } else {
                Observable.just(packageBody.partResInfos)
            }
        }

        private fun storePartResInfos(packageBody: SpineCharacterPackageBody, partResInfos: List<SpineCategoryRule>) {
            packageBody.partResInfos = partResInfos
        }

        // the loaded values are already stored on the package body by the loaders
        private fun mergeLoaded(
                packageBody: SpineCharacterPackageBody,
                body: SpineCharacterBodyTemplate,
                partsByCategory: Map<Int, List<SpineCharacterPartResInfo>>,
                partResInfos: List<SpineCategoryRule>
        ): SpineCharacterPackageBody {
            // The arguments are only there to match the zip combiner's signature; the result is
            // the receiver, whose fields the loaders have already filled.
            return packageBody
        }
    }
}
