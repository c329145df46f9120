/*
 * Wraps one shared API instance into RxJava Observables for the spine character editor. Most
 * loaders move their request to the IO scheduler with subscribeOn, while some (such as the
 * template package, latest template and part info calls) leave the thread to the subscriber.
 * Several loaders rework the reply before emitting it. The bundle loader zips four requests and
 * attaches their results to matching package bodies, and the menu and action loaders stamp
 * template, version and package data onto each item. Face category ids are cached in the companion
 * object across instances, and actions keep their own cached relative parts.
 */
package cn.sydelia.android.character.editor.spine.api

import android.text.TextUtils
import app.api.ApiProvider
import cn.sydelia.android.character.api.SpCharacterRepository
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.editor.spine.data.SkinColorSetting
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpinePartCategory
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import repository.CharacterRepository
import json.util.JsonUtils
import java.util.Collections

/**
 * Data access for the spine character editor: wraps [SpineCharacterApi] calls
 * into RxJava streams. Every request targets the spine character service, so
 * `pt = 2` is passed inside and callers do not need to supply it.
 */
class SpineCharacterRepository {

    /**
     * Fetched once per repository instance and used by every request method; getApi hands out the
     * same instance for calls not wrapped here.
     */
    private val api: SpineCharacterApi = ApiProvider.getApi(SpineCharacterApi::class.java)

    fun getApi(): SpineCharacterApi = api

    /** Bundle loader: exclusion map + package bodies + skin color + part group exclusions. */
    fun loadPackageBundle(
            templateId: String?,
            templateVersion: Int
    ): Observable<List<SpineCharacterPackageBody>> {
        // zip emits only once all four sources have emitted. The exclusion and package body
        // streams have no error fallback, so a failure in either ends the bundle with that error,
        // while skin color and group exclusions fall back.
        return Observable.zip(
                loadExclusionData(templateId, templateVersion),
                loadPackageBodies(templateId),
                // 皮肤色调设置加载失败时返回默认值。
                loadSkinColorSetting(templateId).onErrorReturn { e ->
                    LogUtils.e(e)
                    SkinColorSetting.getDefault()
                },
                // 加载失败时回退为空列表。
                api.getEmojiExclusion(templateId, templateVersion, 2)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturnItem(emptyList())
        ) { spineExclusionData,
            spineCharacterPackageBodies,
            skinColorSetting,
            spinePartGroupExclusionList ->
            for (spineCharacterPackageBody in spineCharacterPackageBodies) {
                // Only bodies whose templateId equals the requested one get the extra data, and
                // the others pass through untouched. TextUtils.equals treats two nulls as equal,
                // so a null templateId matches bodies whose templateId is null.
                if (TextUtils.equals(spineCharacterPackageBody.templateId, templateId)) {
                    // The exclusion map goes into partsByCategory, the group exclusion list into
                    // partResInfos and the skin color setting into info.
                    spineCharacterPackageBody.partsByCategory =
                            spineExclusionData
                    spineCharacterPackageBody.partResInfos =
                            spinePartGroupExclusionList
                    spineCharacterPackageBody.info =
                            skinColorSetting
                }
            }
            // The emitted list is the one sorted by loadPackageBodies, with matching entries
            // changed in place.
            spineCharacterPackageBodies
        }
    }

    /**
     * Sends null as the second argument. The reply becomes a HashMap from blockKey to exclusion,
     * and a repeated blockKey keeps the later entry because associateTo overwrites, e.g.
     * [(a,x),(a,y)] gives {a=y}.
     */
    fun loadExclusionData(
            packageId: String?,
            templateVersion: Int
    ) = api.getExclusionBlock(packageId, null, 2, templateVersion)
            .map { spinePartCategoryExclusionList ->
                val data = spinePartCategoryExclusionList.associateTo(HashMap()) { it.blockKey to it.exclusion }
                data
            }
            .subscribeOn(Schedulers.io())

    /**
     * Collections.sort orders the reply in place by the body type's own compareTo, which needs the
     * reply list to be mutable; the sort runs on the thread the reply arrives on.
     */
    fun loadPackageBodies(packageId: String?) =
            api.getPackageBody(packageId, 2)
                    .subscribeOn(Schedulers.io())
                    .map { spineCharacterPackageBodies ->
                        Collections.sort(spineCharacterPackageBodies)
                        spineCharacterPackageBodies
                    }

    /**
     * Passes userId and complexity unchanged, with the fixed 2 between them.
     */
    fun loadCharacterBodies(
            userId: String?,
            complexity: Int
    ) = api.getBodyTemplateNew(userId, 2, complexity)
            .subscribeOn(Schedulers.io())

    /**
     * The reply's content is dropped and each emission becomes true; a failed delete reaches the
     * subscriber as an error, not as false.
     */
    fun removeSuit(suitId: String?) = api.deleteShareSuit(suitId)
            .subscribeOn(Schedulers.io())
            .map {
                true
            }

    /**
     * No scheduler is set, so the request runs on whichever thread subscribes.
     */
    fun createTemplatePackage(
        templatePackageId: String,
        jsonUrl: String,
        thumbUrl: String
    ) = api.addClothMatch(templatePackageId, jsonUrl, thumbUrl)

    /**
     * Joins the first component of each resParts entry into a comma list in iteration order, e.g.
     * ids a and b give "a,b". The comma goes only before non-first ids, so an empty resParts sends
     * an empty string.
     */
    fun upgradeOldCharacter(character: SpineCharacter) = character.run {
        val blocks = StringBuilder()
        resParts.forEach { (id, _) ->
            if (blocks.isNotEmpty()) {
                blocks.append(",")
            }
            blocks.append(id)
        }
        // The character's action and its base part's version go along with the joined ids.
        api.getSpineCompatibleBlockListByIds(
                blocks.toString(),
                action,
                2,
                character.basePart.version
        )
                .subscribeOn(Schedulers.io())
    }

    /**
     * Builds the same comma-joined id list as upgradeOldCharacter. It also sends the base part's
     * id and the phiz action, and sets no scheduler.
     */
    fun loadLatestTemplate(character: SpineCharacter) = character.run {
        val blocks = StringBuilder()
        resParts.forEach { (id) ->
            if (blocks.isNotEmpty()) blocks.append(",")
            blocks.append(id)
        }
        api.getSpineUpdateNewestData(
            basePart.id,
            blocks.toString(),
            action,
            phizAction,
            2
        )
    }

    /**
     * Emits true only when the server answers exactly 1; any other number means no newer version.
     */
    fun checkTemplateUpgrade(
        templateId: String?,
        templateVersion: Int,
        bodyVersion: Int
    ) = api.getTemplateNewestVersion(
        templateId, templateVersion, bodyVersion, 2
    ).map { it == 1 }.subscribeOn(Schedulers.io())

    /**
     * Saved through the character edit call, its fields taken in order (version goes to gender,
     * pt = 2 to status). The five fields in between are always sent blank.
     */
    fun createCharacterPackage(
        id: String?,
        name: String?,
        version: Int,
        modelStr: String?,
        skinColor: String?,
        category: String?,
        packZipUrl: String?,
        isPublic: Boolean,
        previewUrl: String?
    ) = SpCharacterRepository.updateSpCharacter(
        characterId = id,
        name = name,
        gender = version,
        head = modelStr,
        body = skinColor,
        face = category,
        hair = "",
        cloth = "",
        shoes = "",
        prop = "",
        data = "",
        status = 2,
        suitId = packZipUrl,
        isUpdate = isPublic,
        remark = previewUrl
    ).map { JsonUtils.fromJsonString(JsonUtils.toJson(it.data), SpDiyResult::class.java) }

    /**
     * 拉取编辑页左侧菜单树：首项为穿搭 (`-201`)，开启套装时附带套装 (`-200`)。
     * 第一页时先把表情分类标记出来并排到前面。
     */
    fun loadEditMenuTabs(
            templateId: String,
            templateVersion: Int,
            sortOrder: Int,
            isSuitEnabled: Boolean,
            isMenuEnabled: Boolean
    ): Observable<MutableList<SpineEditMenuClassify>> {
        // For sort order 0 the face ids are fetched with the cache bypassed, which also refreshes
        // the shared cache. Any other sort order gets an empty set, so marking and reordering are
        // skipped.
        val faceCateIdsFlow = if (sortOrder == 0) {
            loadFaceCateIds(false).subscribeOn(Schedulers.io())
        } else {
            Observable.just(emptySet<Int>())
        }
        // zipWith pairs the category reply with the face id set, so both requests must emit before
        // the menu is built.
        return api.getSpineBlockPackageCategory(templateId, sortOrder)
                .zipWith(faceCateIdsFlow) { wrapper, faceCates ->
                    if (faceCates.isNotEmpty()) {
                        // blockKey is parsed with toIntOrNull; a non-numeric key gives null, which
                        // is never in the set, so that entry is marked 0.
                        wrapper.list.forEach { classify ->
                            classify.isExpress = if (faceCates.contains(classify.blockKey.toIntOrNull()))
                                1
                            else {
                                0
                            }
                        }
                        // sortedByDescending is stable, so marked entries move ahead and both
                        // groups keep server order, e.g. [A0,B1,C0,D1] becomes [B1,D1,A0,C0].
                        wrapper.list = wrapper.list.sortedByDescending { classify ->
                            classify.isExpress
                        }
                    }
                    wrapper
                }
                .subscribeOn(Schedulers.io())
                .map { wrapper ->
                    val tabList = mutableListOf<SpineEditMenuClassify>()
                    // 穿搭入口
                    tabList.add(
                            SpineEditMenuClassify(
                                    "",
                                    -201,
                                    "",
                                    "outfit",
                                    ""
                            )
                    )

                    // The suit entry needs both the caller's flag and showSuitTab equal to 1; a
                    // null showSuitTab leaves it out.
                    if (isSuitEnabled) {
                        wrapper.showSuitTab?.let { showSuitTab ->
                            if (showSuitTab == 1) {
                                // 套装入口
                                tabList.add(
                                        SpineEditMenuClassify(
                                                "",
                                                -200,
                                                "",
                                                "suit",
                                                ""
                                        )
                                )
                            }
                        }
                    }
                    // Server categories always follow the one or two fixed entries.
                    tabList.addAll(wrapper.list)
                    // Every entry, fixed ones included, gets templateId in tip, templateVersion
                    // (not the sortOrder argument) in sortOrder, and the menu flag in enabled.
                    tabList.forEach {
                        it.tip = templateId
                        it.sortOrder = templateVersion
                        it.enabled = isMenuEnabled
                    }
                    tabList
                }
    }

    /**
     * Asks for a fixed page size of 100; page and sortOrder are forwarded unchanged.
     */
    fun loadPartsByType(
            templateId: String,
            type: String,
            sortOrder: Int,
            page: Int
        ) = api.getCharacterCreateBlockList(
        templateId,
        type,
        page,
        100,
        2,
        sortOrder
    ).subscribeOn(Schedulers.io())

    /**
     * Suits also come 100 per page.
     */
    fun loadSuits(
            templateId: String,
            page: Int
    ) = api.getSuitList(templateId, page, 100)
            .subscribeOn(Schedulers.io())

    /**
     * Unlike getPartResInfos, no package id is sent; neither method sets a scheduler.
     */
    fun getPartResInfosByPackage(
            templateId: String?,
            sortOrder: Int,
            currentItemId: String?,
            subId: String?,
            extraCondition: String?
    ) = api.getCustomizeBlockInfo(
            templateId,
            currentItemId,
            2,
            sortOrder,
            subId,
            extraCondition
    )

    /**
     * The package id goes between the template id and the current item id.
     */
    fun getPartResInfos(
            templateId: String?,
            sortOrder: Int,
            packageId: String?,
            currentItemId: String?,
            subId: String?,
            extraCondition: String?
    ) = api.getBodyBlocks(
            templateId,
            packageId,
            currentItemId,
            2,
            sortOrder,
            subId,
            extraCondition
    )

    /**
     * 按名字拉取动作和表情动作，并补齐返回数据中的 `bodyVersion / category / packageId`，
     * 结果为 (动作, 表情动作)。
     */
    fun loadActionsByNames(
            action: String?,
            phizAction: String?,
            templateId: String?,
            templateVersion: Int,
            packageId: String?
    ): Observable<Pair<SpineCharacterActionResInfo?, SpineCharacterActionResInfo?>> {
        // Only non-empty names are collected, one request per name; equal names are requested
        // twice.
        val actions = ArrayList<String>()
        if (!action.isNullOrEmpty()) {
            actions.add(action)
        }
        if (!phizAction.isNullOrEmpty()) {
            actions.add(phizAction)
        }
        // With neither name given, (null, null) is emitted at once with no request.
        if (actions.isEmpty()) {
            return Observable.just(null to null)
        }

        // flatMap runs the requests at the same time, each on IO, so replies arrive in any order.
        // Each asks page 1 with up to 30 items filtered by the name, and toList waits for all, so
        // one failure fails the whole result.
        return Observable.fromIterable(actions)
                .flatMap { item ->
                    api.getSpineCharacterActionList(templateId, 1, 30, 2, templateVersion, item, null, null)
                            .subscribeOn(Schedulers.io())
                }
                .toList()
                .toObservable()
                .map {
                    // Every returned item is stamped in place with templateVersion, a category
                    // built from -1 values and null, and packageId, then keyed by name. With a
                    // repeated name, toMap keeps the last one, which depends on arrival order.
                    val actionsMap = it.asSequence().flatMap { it }.map {
                        it.apply {
                            this.bodyVersion = templateVersion
                            this.category = SpinePartCategory(-1, -1, -1, null)
                            this.packageId = packageId
                        }
                        it.name to it
                    }.toMap()

                    // Looks up the exact name; a null name looks up "", and a name with no match
                    // leaves null in that slot.
                    val matchedAction = actionsMap[action ?: ""]
                    val matchedPhizAction = actionsMap[phizAction ?: ""]
                    (matchedAction to matchedPhizAction)
                }
    }

    /** 拉取部件挂载的动作列表，并把部件的分类和 packageId 带到每个动作上。 */
    fun loadPartActions(
            partIds: String?,
            templateId: String?,
            templateVersion: Int,
            actionResInfos: ((ArrayList<SpineCharacterActionResInfo>) -> Unit)? = null
    ): Observable<List<SpineCharacterActionResInfo>> {
        // With no part ids no request is made: the callback gets an empty list and that same list
        // is emitted.
        return if (TextUtils.isEmpty(partIds)) {
            val list = arrayListOf<SpineCharacterActionResInfo>()
            actionResInfos?.invoke(list)
            Observable.just(list)
        } else {
            api.getSpineBlockListByIds(
                            partIds,
                            templateId,
                            2,
                            templateVersion
                    )
                    .subscribeOn(Schedulers.io())
                    .map { response: List<SpineCharacterPartResInfo> ->
                        val list = arrayListOf<SpineCharacterActionResInfo>()
                        // Each part's actions take that part's category and package id, then all
                        // actions are appended in reply order.
                        response.forEach { spineCharacterPartResInfo ->
                            val actions = spineCharacterPartResInfo.actions
                            for (spineCharacterActionResInfo in actions) {
                                spineCharacterActionResInfo.category =
                                        spineCharacterPartResInfo.spinePartCategory
                                spineCharacterActionResInfo.packageId = spineCharacterPartResInfo.packageId
                            }

                            list.addAll(actions)
                        }
                        // The callback runs inside map, on the thread the reply came on, before
                        // the list goes downstream.
                        actionResInfos?.invoke(list)
                        list
                    }
        }
    }

    /** 拉取动作列表，按 tab 过滤可见项（tab 为 null 时不过滤）。 */
    fun loadActionList(
            templateId: String,
            packageId: String?,
            templateVersion: Int,
            page: Int,
            currentItemId: String?,
            queryStr: String? = null,
            selectedTab: SpineMenuTab? = null,
            actionHasBind: Boolean? = null
    ) = api.getSpineCharacterActionList(
            templateId,
            page,
            30,
            2,
            templateVersion,
            currentItemId,
            queryStr,
            actionHasBind?.let { if (it) 1 else 0 }
    )
            .map { spineCharacterActionResInfoList: List<SpineCharacterActionResInfo> ->
                val items = spineCharacterActionResInfoList.asSequence().filter { spineBlock ->
                    when (selectedTab) {
                        // Action keeps items with actionStatus 1, Phiz those with expressionStatus
                        // 1, and Group those with status 1. The when covers every tab and null, so
                        // a new SpineMenuTab value needs a branch here.
                        SpineMenuTab.Action -> {
                            spineBlock.actionStatus == 1
                        }
                        SpineMenuTab.Phiz -> {
                            spineBlock.expressionStatus == 1
                        }
                        SpineMenuTab.Group -> {
                            spineBlock.status == 1
                        }
                        null -> {
                            true
                        }
                    }
                }.onEach {
                    // Kept items are stamped in place as in loadActionsByNames. Pages hold 30
                    // items, and actionHasBind is sent as 1, 0 or null.
                    it.category = SpinePartCategory(-1, -1, -1, null)
                    it.bodyVersion = templateVersion
                    it.packageId = packageId
                }.toList()
                items
            }.subscribeOn(Schedulers.io())

    fun loadActionRelativeParts(
            action: SpineCharacterActionResInfo,
            tab: SpineMenuTab
    ): Observable<List<SpineCharacterPartResInfo>> {
        // The cache lookup uses the requested tab. On a miss, the part ids are always taken from
        // the Group tab, and the whole reply is cached but handed on filtered to the tab.
        val relativePartInfos = action.getRelativePartInfos(tab)
        // A non-null answer for the requested tab counts as a cache hit and skips the request.
        return if (relativePartInfos == null) {
            // Group ids are stripped of nulls and duplicates before joining, e.g. [a,null,a,b]
            // gives "a,b"; the action's name and bodyVersion are sent with them.
            val relativePartIds = action.getRelativePartIds(SpineMenuTab.Group)
            LogUtils.d("getActionRelativeParts:$relativePartIds")

            api.getSpineBlockListByIds(
                            relativePartIds.asSequence().filterNotNull().distinct().joinToString(","),
                            action.name,
                            2,
                            action.bodyVersion
                    )
                    .subscribeOn(Schedulers.io())
                    .doOnNext { response: List<SpineCharacterPartResInfo> ->
                        response.forEach {
                            // Each part records which action it was loaded for.
                            it.relativeActionName = action.name
                        }
                        // The cache is filled in doOnNext before map, so getRelativePartInfos(tab)
                        // below can read it; if that still gives null, the full reply is emitted.
                        action.cachedRelativeParts = response
                    }
                    .map { action.getRelativePartInfos(tab) ?: it }
        } else {
            LogUtils.d("getActionRelativeParts from cache:${relativePartInfos.size}")
            Observable.just(relativePartInfos)
        }
    }

    companion object {
        /**
         * Null until the first fetch emits; because it lives in the companion object, it is shared
         * by every repository instance.
         */
        private var faceCateIds: Set<Int>? = null
    }

    /**
     * Saves a spine character's card through the character edit call. A null field is left out, so
     * the server keeps that value; the answer carries the character's id.
     */
    fun editSpineCharacter(
        characterId: String?,
        name: String?,
        sex: Int,
        titleThumb: String?,
        jsonData: String?,
        avatar: String?,
        attribute: String?,
        isAva: Boolean,
        blockId: String?
    ): Observable<SpDiyResult> = ApiProvider.getApi(CharacterRepository::class.java)
        .updateCharacter(characterId, name, sex, titleThumb, jsonData, avatar, attribute, null, if (isAva) 1 else 0, blockId, null, null)
        .map { JsonUtils.fromJsonString(JsonUtils.toJson(it), SpDiyResult::class.java) }

    /**
     * role and encoding are forwarded unchanged.
     */
    fun loadRandomSetting(
        role: Int,
        encoding: Int
    ) = api.rollCharacterName(role, encoding)
            .subscribeOn(Schedulers.io())

    /**
     * Every fetch writes the shared cache when it emits.
     */
    fun loadFaceCateIds(useCache: Boolean = true): Observable<Set<Int>> {
        val faceCateIdsFlow =
                api.getFaceBlockKey()
                        .subscribeOn(Schedulers.io())
                        .doOnNext { faceCateIds = it }
        // With useCache false a request is always made.
        if (!useCache) {
            return faceCateIdsFlow
        }
        // The cache is read when this method is called, not on subscribe, so a flow built before
        // the cache fills still fetches.
        val cached = faceCateIds
        val cacheFlow = if (cached != null) Observable.just(cached) else null
        return cacheFlow ?: faceCateIdsFlow
    }

    /**
     * A failure here ends this stream, but loadPackageBundle replaces it with
     * SkinColorSetting.getDefault().
     */
    fun loadSkinColorSetting(templateId: String?) = api.getSpineSkinColorSetting(templateId, 2)
            .subscribeOn(Schedulers.io())

}
