/*
 * Drives edits to a Spine character as RxJava Observables. It downloads and upgrades the character
 * JSON, switches body and expression actions, swaps parts and templates, and applies preset
 * collocations. Most edits take one path: body.applyToCharacter works out which parts to add and
 * remove, downloadPart fetches and parses each added part's RP file, and then removals and
 * additions are applied to the SpineCharacter, with applyPartPalette reapplying stored colors.
 * changeParts is the shared sink for changePart, randomPart, randomParts, updateCharacterTemplate
 * and loadCollocation, and changeAction is reused by updateActionEvent. Group type 0 is the
 * expression (Phiz) side and type 1 the body-action side, and the character passed in is mutated
 * only when the returned Observable is subscribed.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.api.SpineCharacterApi
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.collocation.SpineCollocationData
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterEvent
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePalette
import cn.sydelia.android.character.spine.data.SpinePartPaletteTarget
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.lib.spine.runtime.libgdx.utils.RpSkeletonResolver
import cn.sydelia.lib.spine.standard.resourcepack.VersionMismatchException
import com.badlogic.gdx.files.FileHandle
import com.google.gson.JsonObject
import com.evneren.gugu.data.component.download.DownloadUtils
import com.evneren.gugu.data.local.db.DownloadDao
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import app.process.isNotBlankAndNotZero
import app.file.CacheConfig
import cn.sydelia.android.character.editor.spine.ToastException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import json.util.JsonUtils
import app.api.ApiProvider
import java.io.File
import java.security.MessageDigest

/**
 * Stateless singleton apart from the shared repository. Every method works on the character node
 * or body handed to it.
 */
object SpineCharacterHelper {

    @JvmStatic
    val apiRepo = SpineCharacterRepository()

    /**
     * 下载并解析角色数据
     * @param isUpgrade 是否检查并升级模板
     */
    @JvmStatic
    fun downloadSpineCharacter(
        characterId: String,
        jsonUrl: String,
        isUpgrade: Boolean = true
    ): Observable<Pair<SpineCharacterNode, Boolean>> {
        // The relative jsonUrl serves twice: it becomes the full download URL, and it is also used
        // as the child path under the server directory, so the local cache mirrors the URL path.
        val downloadUrl = ImageUrlProvider.DEFAULT.getFullPath(jsonUrl)
        val jsonFile = FileUtils.createChildFile(
            FileUtils.getServerDir(),
            jsonUrl
        )
        // Emits the downloaded local file, which the codec then parses into a SpineCharacter.
        return CacheConfig.repository.download(downloadUrl, jsonFile)
            .map {
                SpineCharacterJsonCodec.readSpineCharacter(it)
            }
            .flatMap { data ->
                if (isUpgrade && data.version < 2) {
                    // Characters below version 2 (for example version 1) are converted on the
                    // server into a template, and a new character is built from it. Only gender is
                    // carried over from the old data, and the flag is true.
                    apiRepo.upgradeOldCharacter(data)
                        .subscribeOn(Schedulers.io())
                        .map { template ->
                            val newCharacter = template.createCharacter()
                            newCharacter.gender = data.gender
                            newCharacter to true
                        }
                } else if (isUpgrade) {
                    // For version 2 or later with upgrading on, the template check decides whether
                    // the character is rebuilt (true) or returned unchanged (false).
                    checkTemplateUpdate(data)
                } else {
                    // Upgrading off: the parsed character passes through untouched, with the flag
                    // false.
                    Observable.just(data to false)
                }
            }
            .map { (newCharacter, isUpgraded) ->
                if (newCharacter.characterId != characterId) {
                    // A character rebuilt from a template may carry another id. Forcing it here
                    // means the caller always gets back the id it asked for.
                    newCharacter.characterId = characterId
                }
                // The Boolean is true only when one of the upgrade branches actually replaced the
                // character.
                SpineCharacterNode(newCharacter) to isUpgraded
            }
    }

    /**
     * Only parts of type 0 or 1 get a palette reapplied; other types, such as the action parts
     * (type 2) in changeParts, are skipped. Lookup is by package id when it is non-empty and not
     * "0", otherwise by part id, and both lookups also take customClothingId. When the manager has
     * no stored color, the part keeps whatever it has.
     */
    fun applyPartPalette(part: SpineCharacterPart, c: SpineCharacterNode) {
        if (part.type == 0 || part.type == 1) {
            val packageId = part.packageId
            // A package id of "0" is treated like a missing one, so such parts fall back to their
            // part id.
            val paletteValue = if (!packageId.isNullOrEmpty() && packageId != "0") {
                c.paletteColorManager.getPartPaletteColorByPackageId(packageId, part.customClothingId)
            } else {
                c.paletteColorManager.getPartPaletteColorByPartId(part.id, part.customClothingId)
            }
            if (paletteValue != null) {
                c.setPartPaletteColor(part.id, packageId, paletteValue)
            }
        }
    }

    /**
     * 更换形象组动作
     * @param c 角色数据
     * @param tab 动作信息类型
     * @param name 动作name
     * @param actionName 动作展示名
     * @param info 动作EntityData
     * @param body 部件数据
     * @param d 动作信息
     * @return boolean：是否成功；boolean：是否更换部件
     */
    fun changeAction(
        c: SpineCharacterNode,
        tab: SpineMenuTab,
        name: String,
        actionName: String?,
        info: SpineCharacterActionResInfo?,
        body: SpineCharacterPackageBody,
        d: SpineCharacterEvent?
    ): Observable<Pair<Boolean, Boolean>> {
        // categories collects only the groups whose action really changes, while partTypeGroups
        // holds every group the tab covers. Example: Group tab, where name equals phizAction but
        // not action, gives categories {1} and groups [0, 1].
        val categories = mutableSetOf<Int>()

        val partTypeGroups = when (tab) {
            SpineMenuTab.Group -> {
                // Selecting the action already shown does nothing and reports (false, false), so
                // no request is made.
                if (name == c.action && name == c.phizAction) {
                    return Observable.just(false to false)
                }
                if (name != c.action) {
                    categories.add(1)
                }
                if (name != c.phizAction) {
                    categories.add(0)
                }
                arrayOf(0, 1)
            }
            SpineMenuTab.Phiz -> {
                if (name == c.phizAction) {
                    return Observable.just(false to false)
                }
                categories.add(0)
                arrayOf(0)
            }
            SpineMenuTab.Action -> {
                if (name == c.action) {
                    return Observable.just(false to false)
                }
                categories.add(1)
                arrayOf(1)
            }
        }

        val character = c.character
        // Collects the parts bound to an action (non-empty relativeAction) inside the tab's
        // groups.
        val allParts = c.resParts.asSequence()
            .filter { !it.relativeAction.isNullOrEmpty() }
            .filter { it.category.type in partTypeGroups }
            .toMutableList()
        // Only the relative parts of groups whose action changes are scheduled for removal.
        val removeActionRelativeParts = allParts.asSequence()
            .filter { it.category.type in categories }
            .toMutableList()

        // Because the second list is filtered from the first in the same order, equality means
        // that no relative part belongs to an unchanged group. Example: a Group switch that keeps
        // the expression while an expression-relative part exists gives false, so no new relative
        // parts are fetched.
        val isAll = allParts == removeActionRelativeParts
        // Written in doOnNext and read later in the map step. This works only because the chain
        // runs these steps one after another for its single item.
        var newActionRelativePart: SpineCharacterPartResInfo? = null

        // Starting from just() delays all the work below until subscription.
        return Observable.just(partTypeGroups)
            .flatMap { groups ->
                if (info != null && info.hasRelativeParts(tab) && isAll) {
                    // New relative parts are fetched only when there is an action info that
                    // declares relative parts for this tab and every existing relative part is
                    // being replaced.
                    apiRepo.loadActionRelativeParts(info, tab)
                        .doOnNext { list ->
                            // 动作只会有一个新的关联部件
                            val newPart = list.firstOrNull()
                            newActionRelativePart = newPart
                            // If the new relative part has the same id as an outgoing one, that
                            // outgoing part is taken off the removal list and kept, with its
                            // relativeAction renamed to the new action.
                            if (newPart != null && removeActionRelativeParts.removeAll {
                                    if (it.id == newPart.id) {
                                        it.relativeAction = newPart.relativeActionName
                                        true
                                    } else {
                                        false
                                    }
                                }) {
                                LogUtils.d("为什么会这样？不同动作中要相同的部件")
                            }
                        }
                        .map { groups }
                } else {
                    Observable.just(groups)
                }
            }
            .map {
                // The add and remove lists are computed under the character's safeModify. The
                // resulting pair's first list is downloaded and added, and its second list is
                // removed.
                character.safeModify {
                    // A hand part from the action info is only considered when the body group (1)
                    // is in scope.
                    val handPartRes = if (1 in partTypeGroups) {
                        info?.handPartRes
                    } else {
                        null
                    }

                    val blockList = info?.blockList
                    // Without a block list, existing parts whose type is rejected by the body's
                    // exclusion rules for these groups go into the third argument of
                    // applyToCharacter, together with the outgoing relative parts. The hand part and
                    // the new relative part go into the second.
                    if (blockList.isNullOrEmpty()) {
                        val emptyParts = mutableListOf<SpineCharacterPartResInfo>()
                        val newParts = mutableListOf<SpineCharacterPart>()

                        body.partResInfos.asSequence()
                            .filter { it.categoryType in partTypeGroups }
                            .flatMap { it.exclusion?.asSequence() ?: emptySequence() }
                            .flatMap { type ->
                                character.resParts.asSequence().filter { part -> part.category.part == type }
                            }
                            .forEach {
                                newParts.add(it)
                            }

                        if (handPartRes != null) {
                            emptyParts.add(handPartRes)
                        }
                        newActionRelativePart?.let {
                            emptyParts.add(it)
                        }
                        newParts.addAll(removeActionRelativeParts)
                        body.applyToCharacter(character, emptyParts, newParts)
                    } else {
                        // With a block list, candidates for each excluded type come from the
                        // action's block list rather than from the current parts. Entries sharing
                        // the hand part's type are dropped so the hand part takes that slot. toSet
                        // then removes duplicates and keeps first-seen order.
                        val folkParts = body.partResInfos.asSequence()
                            .filter { it.categoryType in partTypeGroups }
                            .flatMap { it.exclusion?.asSequence() ?: emptySequence() }
                            .flatMap { type ->
                                blockList.asSequence().filter { part -> part.partType == type }
                            }
                            .filter { handPartRes == null || it.partType != handPartRes.partType }
                        val handParts = handPartRes?.let { sequenceOf(it) } ?: emptySequence()
                        val defaultParts = (folkParts + handParts).toSet().toMutableList()

                        newActionRelativePart?.let {
                            defaultParts.add(it)
                        }

                        // In this branch only the outgoing relative parts go into the third
                        // argument.
                        body.applyToCharacter(character, defaultParts, removeActionRelativeParts)
                    }
                }
            }
            .flatMap { pair ->
                Observable.fromIterable(pair.first)
                    .flatMap { part ->
                        downloadPart(part.url ?: "")
                    }
                    .toList()
                    .toObservable()
                    .map { pair }
            }
            .map { (addParts, rmParts) ->
                rmParts.forEach { rpart ->
                    character.removePartByCategory(rpart.category)
                }
                // Removals run before additions. An added action part (type 2) replaces the action
                // part of its category; any other part replaces the res part of its category.
                // Palettes are reapplied after each add.
                addParts.forEach { part ->
                    //因为只有动作部件有特殊处理
                    if (part.type == 2) {
                        character.removeActionPartByCategory(part.category)
                    } else {
                        character.removeResPartByCategory(part.category)
                    }
                    character.addPart(part)
                    applyPartPalette(part, c)
                }
            }
            .flatMap {
                // The server returns the part types that count as expression parts. phizPartFilter
                // is built from that list.
                ApiProvider.getApi(SpineCharacterApi::class.java).getExpressionBlockKey()
                    .subscribeOn(Schedulers.io())
                    .flatMap { partTypeList ->
                        val phizPartFilter: (SpineCharacterPart) -> Boolean = { part ->
                            partTypeList.contains(part.category.part)
                        }

                        // Chooses which part ids the action lookup uses. Example: res parts a (an
                        // expression type) and b give "a,b" for Group, "a" for Phiz and "b" for
                        // Action.
                        val paramsArray = when (tab) {
                            SpineMenuTab.Group -> {
                                c.resParts.joinToString(",") { it.id }
                            }
                            SpineMenuTab.Phiz -> {
                                c.resParts.filter(phizPartFilter).joinToString(",") { it.id }
                            }
                            SpineMenuTab.Action -> {
                                c.resParts.filter { !phizPartFilter(it) }.joinToString(",") { it.id }
                            }
                        }

                        // The callback can append to the loaded list. For Group and Action the
                        // body action info is appended and must be non-null; otherwise the thrown
                        // IllegalArgumentException reaches the subscriber as onError.
                        apiRepo.loadPartActions(paramsArray, name, c.basePart.version) { actionList ->
                            if (tab != SpineMenuTab.Phiz) {
                                actionList.add(
                                    info ?: throw IllegalArgumentException(
                                        "You should pass body action when changed no phiz action."
                                    )
                                )
                            }
                        }
                            .flatMap { list ->
                                Observable.fromIterable(list)
                                    .flatMap { actionInfo ->
                                        downloadPart(actionInfo.dataUrl ?: "").map {
                                            // Each action's RP data is downloaded and cached
                                            // before it is turned into a part, so the character
                                            // never holds an action part whose file is missing.
                                            actionInfo.toSpineCharacterPart()
                                        }
                                    }
                                    .toList()
                                    .toObservable()
                            }
                            .map { actions ->
                                when (tab) {
                                    // Group sets both action names and replaces the whole
                                    // action-part list. Phiz and Action only clear the action
                                    // parts on their own side of phizPartFilter before adding the
                                    // new ones.
                                    SpineMenuTab.Group -> {
                                        // Copies are stored so the event does not share the info
                                        // object that the caller holds.
                                        d?.actionInfo = info?.copy()
                                        d?.phizActionInfo = info?.copy()
                                        c.action = name
                                        c.phizAction = name
                                        // The display name is taken from actionName only when no
                                        // event is attached, and the Action tab never changes it.
                                        if (d == null) {
                                            c.actionShowName = actionName
                                        }
                                        c.actionParts = actions
                                    }
                                    SpineMenuTab.Phiz -> {
                                        d?.phizActionInfo = info?.copy()
                                        c.phizAction = name
                                        if (d == null) {
                                            c.actionShowName = actionName
                                        }
                                        c.removeActionPartByFilter(phizPartFilter)
                                        c.addActionParts(actions)
                                    }
                                    SpineMenuTab.Action -> {
                                        d?.actionInfo = info?.copy()
                                        c.action = name
                                        c.removeActionPartByFilter {
                                            !phizPartFilter(it)
                                        }
                                        c.addActionParts(actions)
                                    }
                                }
                                // The event's stored parts are refreshed from the character after
                                // the action parts have been replaced.
                                d?.updateParts(c.character)
                                // 形象分组更新relative ids
                                d?.updateRelativePartIds()
                                // The first value is always true on this path. The second is true
                                // when at least one action part was loaded.
                                true to (actions.size > 0)
                            }
                    }
            }
    }

    /**
     * 根据URL下载RP，创建SkeletalPart列表
     */
    fun downloadPart(
        url: String,
        res: Int = R.string.gdx_error_unsupported_rp_version
    ): Observable<RpSkeletonResolver.RpMetaDataInfo> {
        // The local RP file mirrors the relative url under the server directory, just as the
        // character JSON does.
        val rpFilePath = FileUtils.getChildPath(FileUtils.getServerDir(), url)
        val rpFileF = File(rpFilePath)
        val rpUrl = ImageUrlProvider.DEFAULT.getFullPath(url)
        // Starting from just(Unit) defers the file check to subscription, so the retry below
        // checks the file again and downloads it again.
        return Observable.just(Unit)
            .flatMap {
                // A file that exists and is non-empty is reused without a network request.
                // Otherwise it is downloaded, and in both cases the metadata is parsed through
                // RpSkeletonResolver using the RP directory.
                if (rpFileF.exists() && rpFileF.length() > 0L) {
                    Observable.just(rpFileF)
                } else {
                    CacheConfig.repository.download(rpUrl, rpFileF)
                }.map {
                    RpSkeletonResolver.loadRpMetaDataFromFiles(rpFilePath, rpFileF, FileUtils.getRpDir())
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                var error = throwable
                // A version mismatch, thrown directly or as the cause, becomes a ToastException
                // carrying the given string resource, so the user sees that the app needs
                // updating.
                if (error is VersionMismatchException || error.cause is VersionMismatchException) {
                    // 请更新 APP
                    error = ToastException(res)
                }
                // For any other error the cache is wiped so the retry starts clean: the rp-dir
                // entry named by the MD5 of the local path, the local file, and the file recorded
                // for this URL in the download table.
                if (error !is ToastException) {
                    // 清除已损坏的缓存后重试
                    FileUtils.deleteFile(FileHandle(FileUtils.getRpDir()).child(md5(rpFilePath)).file())
                    rpFileF.delete()
                    val entity = DownloadDao.findById(DownloadUtils.hashOf(rpUrl))
                    if (entity != null) {
                        DownloadUtils.getDownloadFile(entity.relativePath)?.delete()
                    }
                }
                // The error is emitted again. retry(1) resubscribes once, so a version mismatch,
                // whose file is not deleted, fails a second time and then reaches the subscriber
                // as the ToastException.
                Observable.error<RpSkeletonResolver.RpMetaDataInfo>(error)
            }
            .retry(1)
    }

    fun getTemplatePartResInfos(
        spineCharacter: SpineCharacterNode,
        body: SpineCharacterPackageBody
    ): Observable<List<SpineCharacterPartResInfo>> {
        return spineCharacter.safeModify {
            // The part list is snapshotted inside safeModify at call time, while the lookup
            // against partsByCategory runs on subscription. Parts without a default entry of the
            // same id are dropped.
            val parts = spineCharacter.resParts.toList()
            Observable.fromCallable {
                // Results keep the order of the character's current parts. A part matches only the
                // first entry of its category with the same id.
                parts.mapNotNull { part ->
                    body.partsByCategory[part.category.part]?.firstOrNull { it.id == part.id }
                }
            }
        }
    }

    /**
     * Returns the digest as 32 lowercase hex characters. downloadPart uses it to name a part's
     * entry in the RP directory.
     */
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val byteArray = digest.digest(text.toByteArray(Charsets.UTF_8))
        return with(StringBuilder()) {
            for (b in byteArray) {
                // Masking turns signed bytes into 0..255, for example -1 becomes 255 and prints as
                // "ff".
                val value = b.toInt() and 0xff
                val hex = Integer.toHexString(value)
                // Values below 16 give a single hex digit, so a leading zero keeps two characters
                // per byte. For example 10 becomes "0a".
                if (value < 16) {
                    append("0")
                    append(hex)
                } else {
                    append(hex)
                }
            }
            toString()
        }
    }

    /**
     * 加载预设合集数据
     */
    fun parseCollocationData(
        a: SpineCollocationData
    ): Observable<SpineCollocationData> {
        // Parts that are already present mean the data was parsed before, so the same object is
        // returned without any download.
        if (a.parts != null) return Observable.just(a)

        val rpUrl = a.jsonUrl
        // Without a JSON url there is nothing to load, and the user-visible parse error is
        // emitted.
        if (rpUrl.isNullOrEmpty()) {
            return Observable.error(ToastException(R.string.data_parse_error))
        }
        return Observable.just(Unit)
            .flatMap {
                val newRpUrl = ImageUrlProvider.DEFAULT.getFullPath(rpUrl)
                val rpFileF = FileUtils.createChildFile(
                    FileUtils.getServerDir(),
                    rpUrl
                )
                // Downloads the preset JSON into the server-directory mirror of its url and reads
                // it as a JsonObject.
                CacheConfig.repository.download(newRpUrl, rpFileF)
                    .map { fl ->
                        JsonUtils.fromJsonFile(fl, JsonObject::class.java) as JsonObject
                    }
                    .map { json ->
                        val version = JsonUtils.getInt(json, "version")
                        val partList = mutableListOf<SpineCharacterPart>()
                        // The list is assigned first and then filled in place, so a.parts and
                        // partList are the same object.
                        a.parts = partList
                        JsonUtils.getJsonArray(json, "parts")?.forEach {
                            // Null or non-object entries in "parts" are skipped silently.
                            if (it != null && it.isJsonObject) {
                                partList.add(SpineCharacterJsonCodec.parsePart(version, it.asJsonObject))
                            }
                        }
                        val jsonPaletteArray = JsonUtils.getJsonArray(json, "palettes")
                        val paletteMap = mutableMapOf<String, SpinePalette>()
                        // Palettes are parsed into a map keyed by string, and only its values are
                        // kept on the data.
                        SpineCharacterJsonCodec.parsePalettes(jsonPaletteArray, paletteMap)
                        a.palettes = paletteMap.values.toList()

                        val faceCategorySet = mutableSetOf<Int>()
                        // Face category types are collected as a set of ints. Non-primitive
                        // entries are ignored.
                        JsonUtils.getJsonArray(json, "face_categorys")?.forEach {
                            if (it != null && it.isJsonPrimitive) {
                                faceCategorySet.add(it.asInt)
                            }
                        }
                        a.faceTypes = faceCategorySet
                        a
                    }
            }
    }

    /**
     * 更换动作的关联部件
     * @param c 角色数据
     * @param tab 动作信息类型
     * @param body 部件数据
     * @param action 动作EntityData
     * @param info 关联部件，为空时查找旧的关联部件
     * @param d 动作信息
     */
    fun changeActionRelativePart(
        c: SpineCharacterNode,
        tab: SpineMenuTab,
        body: SpineCharacterPackageBody,
        action: SpineCharacterActionResInfo,
        info: SpineCharacterPartResInfo?,
        d: SpineCharacterEvent?
    ): Observable<Boolean> {
        // Group covers both groups, Phiz only group 0 and Action only group 1, the same mapping
        // that changeAction uses.
        val items = when (tab) {
            SpineMenuTab.Group -> intArrayOf(0, 1)
            SpineMenuTab.Phiz -> intArrayOf(0)
            SpineMenuTab.Action -> intArrayOf(1)
        }
        // Without an explicit part, the part currently bound to this action is looked up in the
        // tab's groups, and its type is reset to the template's base part through randomPart. If
        // there is none, a warning is logged and false is emitted.
        if (info == null) {
            //查找是否有关联部件
            val part = c.resParts.firstOrNull {
                !it.relativeAction.isNullOrEmpty()
                        && it.relativeAction == action.name
                        && it.category.type in items
            }
            return if (part != null) {
                randomPart(c, part.category.part, body)
                    .doOnNext {
                        d?.updateParts(c.character)
                        d?.updateRelativePartIds()
                    }
            } else {
                LogUtils.w("没有找到旧的关联部件:" + action.name)
                Observable.just(false)
            }
        }
        // A usable package id (not blank and not zero) takes priority for matching an existing
        // part. Otherwise the part id is used.
        val findPart = if (info.packageId.isNotBlankAndNotZero()) {
            c.character.findResPartByPackageId(info.packageId ?: "")
        } else {
            c.character.findResPartById(info.id ?: "")
        }
        // If the character already wears the chosen part, its category is reset to the template's
        // base part instead of being applied again. Otherwise the chosen part is applied through
        // changePart with a layout refresh.
        return if (findPart != null) {
            randomPart(c, findPart.category.part, body)
        } else {
            changePart(c, info, body, true)
        }.doOnNext {
            // The event's parts and relative ids are resynced whichever path ran.
            d?.updateParts(c.character)
            d?.updateRelativePartIds()
        }
    }

    fun checkTemplateUpdate(data: SpineCharacter): Observable<Pair<SpineCharacter, Boolean>> {
        // Asks the server with the template id, template version and character version whether a
        // newer template should replace this one.
        return apiRepo.checkTemplateUpgrade(data.basePart.id, data.basePart.version, data.version)
            .flatMap { shouldUpdate ->
                if (shouldUpdate) {
                    apiRepo.loadLatestTemplate(data)
                        .subscribeOn(Schedulers.io())
                        .map { template ->
                            val spine = template.createCharacter(data.action, data.phizAction)
                            spine.gender = data.gender
                            spine.isMirror = data.isMirror
                            spine.name = data.name
                            spine.eventActions = data.eventActions
                            spine.characterId = data.characterId
                            // 保留自定义服装
                            data.safeModify {
                                // Custom clothing is carried over by category. Every new part with
                                // the same category as an old customized part gets that part's
                                // clothing id and image.
                                data.resParts.asSequence()
                                    .filter { !it.customClothingId.isNullOrEmpty() }
                                    .flatMap { part ->
                                        spine.resParts.asSequence()
                                            .filter { it.category == part.category }
                                            .map { part to it }
                                    }
                                    .forEach { (oldPart, newPart) ->
                                        newPart.customClothingId = oldPart.customClothingId
                                        newPart.customClothingImg = oldPart.customClothingImg
                                    }
                            }
                            // Palettes are carried over, and the flag true tells the caller the
                            // character was rebuilt.
                            spine.updateAllPalettes(data.allPalettes)
                            spine to true
                        }
                } else {
                    // No update is needed, so the original data is returned with false.
                    Observable.just(data to false)
                }
            }
    }

    /**
     * 更换形象组面向
     * @param spineCharacter 角色数据
     * @param body 待更换的数据EntityData
     */
    fun changeBody(
        spineCharacter: SpineCharacterNode,
        body: SpineCharacterPackageBody
    ): Observable<Pair<Boolean, SpineCharacterPackageBody>> {
        // observeOn(io) moves the work below onto the IO scheduler.
        return Observable.just(body)
            .observeOn(Schedulers.io())
            .flatMap { template ->
                val isMirror = template.mirrorStatus == 1
                // The skin setting is fetched only when the body does not have one yet, and it is
                // then cached on the body.
                val updateSkinSetting = if (body.info != null) {
                    Observable.just(Unit)
                } else {
                    apiRepo.loadSkinColorSetting(body.templateId)
                        .map {
                            body.info = it
                            Unit
                        }
                }
                // The zip waits for both the matched parts and the skin setting before the
                // template is rebuilt. The parts are the character's current ones matched against
                // the new body.
                getTemplatePartResInfos(spineCharacter, template)
                    .zipWith(updateSkinSetting) { parts: List<SpineCharacterPartResInfo>, _: Unit ->
                        parts
                    }
                    .flatMap { parts ->
                        updateCharacterTemplate(spineCharacter, template, parts)
                            .doOnNext {
                                if (it) {
                                    spineCharacter.character.isMirror = if (isMirror) 1 else 0
                                }
                            }
                            .map { it to body }
                    }
            }
    }

    /**
     * Re-resolves a saved action event against the character's current template and returns the
     * event with its parts rebuilt.
     */
    fun updateActionEvent(
        body: SpineCharacterPackageBody,
        character: SpineCharacter,
        eventAction: SpineCharacterEvent,
        isForce: Boolean
    ): Observable<SpineCharacterEvent> {
        val templateId = character.basePart.id
        val version = character.basePart.version
        val packageId = character.basePart.packageId

        // All action changes below run on this copy through a separate node, so the character
        // passed in is not modified by changeAction.
        val tempCharacter = SpineCharacter.shallowCopy(character)
        //不应该有默认动作
        tempCharacter.action = ""
        tempCharacter.phizAction = ""

        // An event already tied to this template is reused unless forced. Otherwise its action
        // infos and relative parts are reloaded for the current template id, version and package.
        val updateEventObs = if (eventAction.templateId == templateId && !isForce) {
            Observable.just(eventAction)
        } else {
            val actionName = eventAction.actionInfo?.name
            val phizActionName = eventAction.phizActionInfo?.name
            val relativeParts = eventAction.relativeParts

            val relativePartsObs = if (relativeParts.isEmpty()) {
                Observable.just(emptyList<SpineCharacterPartResInfo>())
            } else {
                //对下载动作中关联部件，更新动作关联
                apiRepo.getPartResInfos(
                    templateId,
                    version,
                    relativeParts.joinToString(",") { it.id },
                    relativeParts.asSequence().mapNotNull { it.packageId }.joinToString(","),
                    actionName,
                    phizActionName
                )
                    .doOnNext { list ->
                        for (part in list) {
                            // Relative parts in group 0 (expression) bind to the phiz action name
                            // first, and all other parts to the body action first. Each falls back
                            // to the other name when its own is null.
                            if (part.categoryType == 0) {
                                part.relativeActionName = phizActionName ?: actionName
                            } else {
                                part.relativeActionName = actionName ?: phizActionName
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
            }

            apiRepo.loadActionsByNames(actionName, phizActionName, templateId, version, packageId)
                .map { (action, phizAction) ->
                    if (action == null && phizAction == null) {
                        LogUtils.e("新面向动作未找到")
                    }
                    eventAction.actionInfo = action
                    eventAction.phizActionInfo = phizAction
                    eventAction.templateId = templateId
                    eventAction
                }
                .zipWith(relativePartsObs) { _: SpineCharacterEvent, relParts: List<SpineCharacterPartResInfo> ->
                    if (relParts.isNotEmpty()) {
                        eventAction.updateRelativePartIds(
                            relParts.asSequence()
                                .map { it.toSpineCharacterPart() }
                                .onEach {
                                    //添加缺失动作部件
                                    tempCharacter.addPart(it)
                                }
                        )
                    }
                    eventAction
                }
        }

        return updateEventObs
            .flatMap { event ->
                val actionInfo = event.actionInfo
                val phizActionInfo = event.phizActionInfo
                val spineCharacter = SpineCharacterNode(tempCharacter)

                // The action infos take the base part's category so changeAction applies them
                // within the current template.
                actionInfo?.category = character.basePart.category
                phizActionInfo?.category = character.basePart.category

                // A single Group change is used when both infos share one name and the group has
                // fewer than two relative parts. Otherwise the body action and then the expression
                // run as separate changes.
                val changedObs = if (actionInfo != null
                    && actionInfo.name == phizActionInfo?.name
                    && actionInfo.getRelativePartSize(SpineMenuTab.Group) < 2
                ) {
                    changeAction(
                        spineCharacter,
                        SpineMenuTab.Group,
                        actionInfo.name ?: "",
                        actionInfo.actionShowName,
                        actionInfo,
                        body,
                        event
                    )
                } else {
                    val updateActionObs = if (actionInfo != null) {
                        changeAction(
                            spineCharacter,
                            SpineMenuTab.Action,
                            actionInfo.name ?: "",
                            actionInfo.actionShowName,
                            actionInfo,
                            body,
                            event
                        )
                    } else {
                        Observable.just(false to false)
                    }

                    val updatePhizActionObs = if (phizActionInfo != null) {
                        changeAction(
                            spineCharacter,
                            SpineMenuTab.Phiz,
                            phizActionInfo.name ?: "",
                            phizActionInfo.actionShowName,
                            phizActionInfo,
                            body,
                            event
                        )
                    } else {
                        Observable.just(false to false)
                    }

                    // The expression change is subscribed only after the body change emits, so
                    // both modify the temporary character in turn. The flags are OR-combined, for
                    // example (true, false) and (false, true) give (true, true).
                    updateActionObs.flatMap { actionChanged ->
                        updatePhizActionObs.map {
                            (actionChanged.first || it.first) to (actionChanged.second || it.second)
                        }
                    }
                }

                // If nothing changed, the event takes its parts from the original character.
                // Either way the parts are then compressed against the character's full part list.
                changedObs.map { (isChanged, _) ->
                    if (!isChanged) {
                        //更新动作事件
                        event.updateParts(character)
                    }
                    event.compressParts(character.parts)
                    event
                }
            }
    }

    /**
     *添加部件
     * @param characterEntityData
     * @param info 新部件（族）
     */
    fun changePart(
        characterEntityData: SpineCharacterNode,
        info: SpineCharacterPartResInfo,
        body: SpineCharacterPackageBody,
        isChildren: Boolean
    ): Observable<Boolean> {
        // Single-part form of changeParts with no extra removals.
        return changeParts(
            characterEntityData,
            listOf(info),
            body = body,
            isChildren = isChildren
        )
    }

    /**
     * 根据预设数据进行部件更换
     * @param characterEntityData
     * @param newPartInfoList 支持多个部件（族）
     * @param removePartList 需要额外移除的部件
     * @param isChildren 是否刷新界面
     */
    fun changeParts(
        characterEntityData: SpineCharacterNode,
        newPartInfoList: List<SpineCharacterPartResInfo>,
        removePartList: List<SpineCharacterPart>? = null,
        body: SpineCharacterPackageBody,
        isChildren: Boolean = true
    ): Observable<Boolean> {
        // Everything below runs on the IO scheduler (subscribeOn at the end of the chain), so
        // layout requests and character changes happen off the main thread.
        val characterData = characterEntityData.character
        return Observable.just(newPartInfoList)
            .map {
                // applyToCharacter returns mutable add and remove lists, which the next steps
                // extend with extra removals and action parts.
                body.applyToCharacter(characterData, it)
            }
            .flatMap { (newParts, rmParts) ->
                removePartList?.forEach { pt ->
                    if (!rmParts.contains(pt)) {
                        // Caller-supplied removals are added only when they are not already in the
                        // list.
                        rmParts.add(pt)
                    }
                }

                // Maps each added part to the group types (categoryType) of body part infos whose
                // group contains its type. oldFolkCategories does the same for removed parts.
                val folkCategories = newParts.asSequence().flatMap { pt ->
                    body.partResInfos.asSequence()
                        .filter { it.isInGroup(pt.category.part) }
                        .map { it.categoryType }
                }.toSet()

                val oldFolkCategories = rmParts.asSequence().flatMap { pt ->
                    body.partResInfos.asSequence()
                        .filter { it.isInGroup(pt.category.part) }
                        .map { it.categoryType }
                }.toSet()

                val baseAction = body.body?.base?.actions?.firstOrNull()
                // An action resets to the template's base action when removed parts covered a
                // group that no added part covers. Example: removing a group-0 part while adding
                // only group-1 parts resets only the expression.
                val shouldChangePhizAction = !folkCategories.contains(0) && oldFolkCategories.contains(0)
                val shouldChangeBodyAction = !folkCategories.contains(1) && oldFolkCategories.contains(1)

                // Nothing to add and no action reset means no request is sent. The update step is
                // null.
                if (newParts.isEmpty() && !shouldChangePhizAction && !shouldChangeBodyAction) {
                    Observable.just(
                        Triple<MutableList<SpineCharacterPart>, MutableList<SpineCharacterPart>, (() -> Unit)?>(
                            newParts,
                            rmParts,
                            null
                        )
                    )
                } else {
                    ApiProvider.getApi(SpineCharacterApi::class.java).getExpressionBlockKey()
                        .flatMap { partTypeList ->
                            val phizPartFilter: (SpineCharacterPart) -> Boolean = { part ->
                                partTypeList.contains(part.category.part)
                            }
                            // Start from the current action names. Each is swapped for the base
                            // action name only on the side that resets.
                            var bodyAction = characterData.action
                            var phizAction = characterData.phizAction

                            // On a body reset, every remaining non-expression part plus the new
                            // ones need actions for the base action. Otherwise only the new
                            // non-expression parts are checked against the current action.
                            val bodyParts = if (baseAction != null && shouldChangeBodyAction) {
                                bodyAction = baseAction.name
                                characterData.safeModify {
                                    (characterData.resParts.asSequence()
                                        .filter { it !in rmParts && !phizPartFilter(it) } +
                                            newParts.asSequence().filter { !phizPartFilter(it) })
                                        .toList()
                                }
                            } else {
                                newParts.filter { !phizPartFilter(it) }
                            }

                            val phizParts = if (baseAction != null && shouldChangePhizAction) {
                                phizAction = baseAction.name
                                characterData.safeModify {
                                    (characterData.resParts.asSequence()
                                        .filter { it !in rmParts && phizPartFilter(it) } +
                                            newParts.asSequence().filter(phizPartFilter))
                                        .toList()
                                }
                            } else {
                                newParts.filter(phizPartFilter)
                            }

                            // Empty part lists skip the request and contribute no actions.
                            val bodyActionsObs = if (bodyParts.isNotEmpty()) {
                                apiRepo.loadPartActions(
                                    bodyParts.joinToString(",") { it.id },
                                    bodyAction,
                                    characterData.basePart.version
                                ) { actions ->
                                    if (baseAction != null && shouldChangeBodyAction
                                        && actions.none { it.id == baseAction.id }
                                    ) {
                                        // On a body reset the base action is put first when the
                                        // server list lacks it, so the base body action part is
                                        // always included.
                                        actions.add(0, baseAction)
                                    }
                                }
                            } else {
                                Observable.just(emptyList<SpineCharacterActionResInfo>())
                            }

                            val phizActionsObs = if (phizParts.isNotEmpty()) {
                                apiRepo.loadPartActions(
                                    phizParts.joinToString(",") { it.id },
                                    phizAction,
                                    characterData.basePart.version
                                )
                            } else {
                                Observable.just(emptyList<SpineCharacterActionResInfo>())
                            }

                            // The action parts from both sides are appended to newParts, so they
                            // are downloaded and added with the other parts in the steps below.
                            Observable.zip(
                                bodyActionsObs,
                                phizActionsObs
                            ) { t1: List<SpineCharacterActionResInfo>, t2: List<SpineCharacterActionResInfo> ->
                                // 支持一个动作下的多个动作部件
                                (t1.asSequence() + t2.asSequence()).forEach { resInfo ->
                                    newParts.add(resInfo.toSpineCharacterPart())
                                }
                                // Deferred so it runs after removals and before additions. It
                                // clears the old action parts of the reset side before the new
                                // action parts are added.
                                val updateAction: () -> Unit = {
                                    if (baseAction != null) {
                                        if (shouldChangeBodyAction) {
                                            characterData.action = bodyAction
                                            characterData.removeActionPartByFilter({
                                                !phizPartFilter(it)
                                            })
                                        }
                                        if (shouldChangePhizAction) {
                                            characterData.phizAction = phizAction
                                            characterData.removeActionPartByFilter(phizPartFilter)
                                        }
                                        // The show name becomes the group name when both sides
                                        // reset and the expression name when only the expression
                                        // resets. A body-only reset leaves it unchanged.
                                        if (shouldChangeBodyAction && shouldChangePhizAction) {
                                            characterData.actionShowName = baseAction.groupShowName
                                        } else if (shouldChangePhizAction) {
                                            characterData.actionShowName = baseAction.phizShowName
                                        }
                                    }
                                }
                                Triple<MutableList<SpineCharacterPart>, MutableList<SpineCharacterPart>, (() -> Unit)?>(
                                    newParts,
                                    rmParts,
                                    updateAction
                                )
                            }
                        }
                }
            }
            .flatMap { triple ->
                Observable.fromIterable(triple.first)
                    .flatMap { part ->
                        downloadPart(part.url ?: "")
                    }
                    .toList()
                    .toObservable()
                    .map { triple }
            }
            .map { (addParts, rmParts, updateAction) ->
                rmParts.forEach { part ->
                    characterData.removePartByCategory(part.category)
                }
                // Order matters: removals, then the action update, then additions. Otherwise the
                // action-part clearing would also drop the parts just added.
                updateAction?.invoke()

                //添加新增部件
                addParts.forEach { part ->
                    if (part.type == 2) {
                        //动作部件特殊处理
                        characterData.removeActionPartByCategory(part.category)
                    } else {
                        characterData.removeResPartByCategory(part.category)
                    }
                    characterEntityData.character.addPart(part)
                    applyPartPalette(part, characterEntityData)
                }
                // Only callers that want an immediate refresh lay out here. Batch callers pass
                // false and refresh once themselves.
                if (isChildren) {
                    characterEntityData.requestChildrenLayout()
                }
                // True when anything was added or removed, including action parts.
                addParts.isNotEmpty() || rmParts.isNotEmpty()
            }
            .subscribeOn(Schedulers.io())
    }

    fun updateEventActions(
        body: SpineCharacterPackageBody,
        character: SpineCharacter,
        isForce: Boolean
    ): Observable<SpineCharacter> {
        // A character without event actions is returned as is.
        val eventActions = character.eventActions ?: return Observable.just(character)
        // Events with a null or empty event name are filtered out and so do not appear in the
        // rebuilt list. The list follows the order in which the updated events are emitted.
        return Observable.fromIterable(eventActions)
            .filter { !it.event.isNullOrEmpty() }
            .flatMap { updateActionEvent(body, character, it, isForce) }
            .toList()
            .toObservable()
            .map {
                character.eventActions = it.toMutableList()
                character
            }
    }

    fun updateCharacterTemplate(
        spineCharacter: SpineCharacterNode,
        body: SpineCharacterPackageBody,
        parts: List<SpineCharacterPartResInfo>
    ): Observable<Boolean> {
        // The old names, palettes and attachments are captured up front. They are copied onto the
        // rebuilt character, and attachments are also restored on failure.
        val oldActionShowName = spineCharacter.actionShowName
        val oldAction = spineCharacter.action
        val oldPhizAction = spineCharacter.phizAction
        val oldPalettes = spineCharacter.allPalettes
        val oldSkinAttachments = spineCharacter.skinAttachments
        // Loads the body data. A missing template makes the chain fail with
        // IllegalArgumentException.
        return body.loadAll()
            .map { loaded ->
                val template = loaded.body
                    ?: throw IllegalArgumentException("Body template is not found")
                template.createCharacter() to body
            }
            .flatMap { (newCharacter, newBody) ->
                apiRepo.loadActionList(
                    newCharacter.basePart.id,
                    newCharacter.basePart.packageId,
                    newCharacter.basePart.version,
                    1,
                    oldAction ?: ""
                ).map {
                    Triple(newCharacter, newBody, it)
                }
            }
            .flatMap { (newCharacter, newBody, baseActionInfoList) ->
                val partsPackageIdMap = spineCharacter.character.mixNewBackupPartPackageIdMap()
                newCharacter.isMirror = spineCharacter.character.isMirror
                newCharacter.partsPackageIdMap = partsPackageIdMap
                newCharacter.actionShowName = oldActionShowName
                newCharacter.action = oldAction
                newCharacter.phizAction = oldPhizAction
                newCharacter.characterId = spineCharacter.characterId
                newCharacter.gender = spineCharacter.gender
                newCharacter.name = spineCharacter.name
                newCharacter.updateAllPalettes(oldPalettes)
                newCharacter.eventActions = spineCharacter.character.eventActions?.toMutableList()

                // 替换部件
                val newPartMap = newCharacter.resParts.asSequence()
                    .map { SpineCharacterPartResInfo.createFromPart(it) }
                    .map { it.partType to it }
                    .toMap()
                    .toMutableMap()
                // For each supplied part, every type in its rejectType list is removed and then
                // the part is stored under its own type, with later parts winning. Example:
                // defaults of types 3 and 5 plus a type-5 part rejecting 3 leave only that part.
                parts.forEach { info ->
                    info.rejectType?.forEach {
                        // 移除黑名单部件
                        newPartMap.remove(it.toInt())
                    }
                    newPartMap[info.partType] = info
                }

                // Both part lists are emptied so changeParts rebuilds the character from
                // newPartMap alone.
                newCharacter.setResParts(emptyList())
                newCharacter.setActionParts(emptyList())

                // Example: three base actions add only the second and third as action parts.
                if (baseActionInfoList.isNotEmpty()) {
                    //不更新第一个动作部件
                    newCharacter.addActionParts(baseActionInfoList.drop(1).map { it.toSpineCharacterPart() })
                }

                val oldCharacter = spineCharacter.character
                // The node must already point at the new character, because changeParts reads and
                // writes through the node. The old character is kept for rollback.
                spineCharacter.character = newCharacter
                val skinSetting = newBody.info
                // Skin attachments are replaced, trimmed, only when the setting lists some.
                // Otherwise the previous set stays.
                if (skinSetting != null && !skinSetting.attachments.isNullOrEmpty()) {
                    skinSetting.attachments?.let { attachments ->
                        spineCharacter.skinAttachments = attachments.map { it.trim() }.toHashSet()
                    }
                }
                changeParts(
                    spineCharacter,
                    newPartMap.values.toList(),
                    body = newBody
                )
                    .map {
                        spineCharacter.requestChildrenLayout()
                        true
                    }
                    .doOnError {
                        LogUtils.e(it)
                        spineCharacter.character = oldCharacter
                        spineCharacter.skinAttachments = oldSkinAttachments
                    }
            }
    }

    fun loadCollocation(
        info: SpineCollocationData,
        spine: SpineCharacterNode,
        template: SpineCharacterPackageBody
    ): Observable<Boolean> {
        // The current parts and palettes are snapshotted so the doOnError below can restore them.
        val oldParts = spine.safeModify {
            spine.resParts.toList()
        }
        val oldPalettes = spine.allPalettes.toList()

        return parseCollocationData(info)
            .flatMap {
                // 脸部类别
                val faceTypes = info.faceTypes

                // A copy holding the collocation parts and palettes is used only to match those
                // parts against the template. The live character is untouched at this point.
                val newCharacter = SpineCharacter.shallowCopy(spine.character)
                val collocationParts = info.parts ?: emptyList()
                val collocationPalettes = info.palettes?.toMutableList() ?: mutableListOf()

                newCharacter.setResParts(collocationParts)
                newCharacter.updateAllPalettes(collocationPalettes)

                getTemplatePartResInfos(SpineCharacterNode(newCharacter), template)
                    .subscribeOn(Schedulers.io())
                    // 模版部件
                    .zipWith(
                        template.loadAll()
                            .subscribeOn(Schedulers.io())
                            .map { loaded ->
                                loaded.body?.createCharacter()?.resParts
                                    ?: throw IllegalArgumentException("Body template is not found")
                            }
                    ) { partInfos: List<SpineCharacterPartResInfo>, defParts: List<SpineCharacterPart> ->
                        partInfos to defParts
                    }
                    .flatMap { (newParts, defParts) ->
                        val defPartMap = defParts.asSequence().map { it.category to it }.toMap()

                        // 将脸部部件重置为模板默认部件
                        spine.safeModify {
                            // Each old part whose type is one of the collocation's face types
                            // loses its palette and stored color, is removed from both res and
                            // action parts, and is replaced by the template default of that
                            // category when there is one.
                            oldParts.asSequence()
                                .filter { it.category.part in faceTypes }
                                .forEach { oPat ->
                                    spine.character.setPaletteOfPart(oPat, null)
                                    spine.paletteColorManager.addPartPaletteColor(
                                        oPat.id,
                                        oPat.packageId,
                                        oPat.customClothingId,
                                        null
                                    )
                                    spine.character.removeResPartByCategory(oPat.category)
                                    spine.character.removeActionPartByCategory(oPat.category)
                                    defPartMap[oPat.category]?.let {
                                        spine.character.addPart(it)
                                    }
                                }
                        }

                        // Applies the matched collocation parts without a layout refresh. The
                        // doOnNext below refreshes once after palettes are set.
                        changeParts(
                            spine,
                            newParts,
                            body = template,
                            isChildren = false
                        )
                    }
                    .doOnNext {
                        // Lookup maps are built from the parts after the change, and later parts
                        // win for duplicate keys.
                        val packageIdMap = spine.character.resParts.asSequence()
                            .map { it.packageId to it }
                            .toMap()
                        val partIdMap = spine.character.resParts.asSequence()
                            .map { it.id to it }
                            .toMap()
                        for (palette in collocationPalettes) {
                            val target = palette.target
                            if (target is SpinePartPaletteTarget) {
                                // Each part-palette target is resolved by package id first and
                                // then by part id. Targets matching no part are logged and
                                // skipped.
                                val p = packageIdMap[target.packageId] ?: partIdMap[target.pid]
                                if (p != null) {
                                    spine.setPartPaletteColor(p.id, p.packageId, palette.color, false)
                                    continue
                                }
                                LogUtils.e("没有找到调色target:" + target.pid + ", " + target.packageId)
                            }
                        }
                        spine.requestChildrenLayout()
                    }
            }
            .doOnError {
                // Any failure restores the snapshotted parts and palettes and refreshes the
                // layout, and the error still propagates.
                LogUtils.e(it)
                spine.character.updateAllPart(oldParts)
                spine.character.updateAllPalettes(oldPalettes)
                spine.requestChildrenLayout()
            }
            .map {
                true
            }
    }

    /**
     * 执行部件随机
     * @param characterEntityData
     * @param partType
     * @param isForce 模板中没有该类型部件时，是否替换为默认部件
     * @param isChildren 是否刷新界面
     */
    fun randomPart(
        characterEntityData: SpineCharacterNode,
        partType: Int,
        body: SpineCharacterPackageBody,
        isForce: Boolean = true,
        isChildren: Boolean = true
    ): Observable<Boolean> {
        // Without a loaded body template nothing can be reset, so false is emitted.
        val template = body.body ?: return Observable.just(false)
        // The template's base part for this type is the target the part is reset to.
        val info = template.base?.resParts?.firstOrNull {
            it.partType == partType
        }

        return if (info == null) {
            Observable.just(isForce)
                .flatMap {
                    // With no base part for the type, isForce removes the character's part of that
                    // type. It is replaced by the body's infos for that category, and its
                    // package-id map entry is cleared. Without isForce, or without such a part,
                    // false is emitted.
                    if (isForce) {
                        val part = characterEntityData.character.resParts.firstOrNull {
                            it.category.part == partType
                        }
                        if (part != null) {
                            characterEntityData.character.partsPackageIdMap.remove(part.category.part)
                            val infoList = body.partsByCategory[part.category.part] ?: emptyList()
                            return@flatMap changeParts(
                                characterEntityData,
                                infoList,
                                listOf(part),
                                body,
                                isChildren
                            )
                        }
                    }
                    Observable.just(false)
                }
        } else {
            // The base part is applied, and the type's package-id map entry is cleared only when
            // something actually changed.
            changePart(characterEntityData, info, body, isChildren)
                .doOnNext {
                    if (it) {
                        characterEntityData.character.partsPackageIdMap.remove(partType)
                    }
                }
        }
    }

    /**
     * 随机多个类型的部件
     * @param partTypes 需要随机的部件类型
     * @param isForce 模板中没有该类型部件时，是否替换为默认部件
     * @param isChildren 是否刷新界面
     */
    fun randomParts(
        characterEntityData: SpineCharacterNode,
        partTypes: Collection<Int>,
        body: SpineCharacterPackageBody,
        isForce: Boolean = true,
        isChildren: Boolean = true
    ): Observable<Boolean> {
        val template = body.body ?: return Observable.just(false)
        // Base parts are keyed by type, with later duplicates winning. A template without base
        // parts emits false.
        val resPartsMap = template.base?.resParts?.asSequence()
            ?.map { it.partType to it }
            ?.toMap()
            ?: return Observable.just(false)

        var hasRemovedPart = false
        val partInfoList = ArrayList<SpineCharacterPartResInfo>()
        val removedParts = mutableListOf<SpineCharacterPart>()

        // Types with a base part are reset to it. With isForce, a type lacking one has the current
        // part removed and is filled from the body's infos for that category.
        for (partType in partTypes) {
            val info = resPartsMap[partType]
            if (info != null) {
                partInfoList.add(info)
                continue
            }
            if (isForce) {
                val part = characterEntityData.character.resParts.firstOrNull {
                    it.category.part == partType
                }
                if (part != null) {
                    hasRemovedPart = true
                    removedParts.add(part)
                    characterEntityData.character.partsPackageIdMap.remove(part.category.part)
                    // Category infos are added only when no entry with the same category and id is
                    // already queued.
                    body.partsByCategory[part.category.part]?.forEach { pt ->
                        if (partInfoList.none { info ->
                                info.spinePartCategory == pt.spinePartCategory && info.id == pt.id
                            }) {
                            partInfoList.add(pt)
                        }
                    }
                }
            }
        }
        // All types are applied in a single changeParts call, so actions are resolved and files
        // downloaded in one pass.
        return changeParts(
            characterEntityData,
            partInfoList,
            removedParts,
            body,
            isChildren
        )
            .map {
                // Removing a part counts as a change even when changeParts reports none.
                it || hasRemovedPart
            }
            .doOnNext {
                // When there was a change and a refresh was requested, the layout is requested
                // here as well.
                if (it && isChildren) {
                    characterEntityData.requestChildrenLayout()
                }
            }
    }
}
