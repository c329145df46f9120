/*
 * Loads an editing session from an SpineEditSource, downloading every part resource first, then
 * seeds the subjects that screens observe for name, attribute, actions, parts, skin and event
 * title. Each edit method (part, suit, random parts, body, action, palette, collocation) changes
 * the session's SpineCharacterNode through SpineCharacterHelper, then writes the draft file
 * through saveDraftIfChanged or scheduleSave, marks the editor dirty and pushes the new parts or
 * actions to the subjects. Publishing runs through observeSettingClicks: a content filter check of
 * the nickname, checks on a copy of the character, a PNG capture, uploads of the images and a data
 * file, and finally applyEditSession. The flags dirty, needsAvatar and forceRefresh connect the
 * edit methods to that publish path, and saveDisposable is shared so a new draft write or clear
 * replaces the pending one. Until loading finishes, editSession is null and the edit methods
 * return false, an error or do nothing.
 */
package cn.sydelia.android.character.editor.spine

import android.graphics.Bitmap
import android.graphics.Rect
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import cn.sydelia.android.character.editor.spine.data.SkinColorSetting
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineEditViewModel
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.collocation.SpineCollocationData
import cn.sydelia.android.character.editor.spine.menu.setting.SettingMenuContract
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpineBackupActionData
import cn.sydelia.android.character.spine.data.SpineCharacterEvent
import cn.sydelia.android.character.spine.data.SpinePartCategory
import cn.sydelia.android.character.spine.data.SpinePartPaletteTarget
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.android.character.spine.utils.SpineDataLoader
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evneren.lib.app.component.rx.retryWithDelay
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import app.error.ErrorReportDispatcher
import app.provider.ProviderRegistry
import com.evneren.lib.app.utils.ThrowableUtils
import exception.UserMessageException
import cn.sydelia.android.character.editor.spine.ToastException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import json.util.JsonUtils
import resource.ResourceHelper
import app.upload.UploadTasks
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.roundToInt
import android.util.Pair as AndroidPair

/**
 * Holds one editing session of a spine character and publishes its state through subjects. Edits
 * change the session's character data at once, a local draft file is rewritten after edits unless
 * drafts are disabled, and observeSettingClicks() uploads the result.
 */
class SpineCharacterEditor(initializer: SpineEditSource) : SettingMenuContract {
    /**
     * Set only once, in initSession: true when the stored attribute already had a gender and the
     * session had a non-empty searchText. Later edits never update it, and isFullProgress returns
     * it as it was at load time.
     */
    private var hasNameAndGender = false
    /**
     * Null until initSession runs. Every public method checks it first and returns false, an
     * error, a default value or nothing when it is missing.
     */
    private var editSession: SpineEditViewModel? = null
    /**
     * Set by markDirty and cleared only after a successful upload in observeSettingClicks or
     * saveEventAction. While it is false, observeSettingClicks skips all uploads and returns the
     * current character id.
     */
    private var dirty = false
    /**
     * Set instead of dirty when an action changes while an event is being edited. Together with
     * dirty being false and a non-empty actionEvent, it routes observeSettingClicks to
     * saveEventAction.
     */
    private var needsAvatar = false
    /**
     * Set by markDirty(true). It makes captureCharacter render new images even when the session
     * already holds thumbnail and avatar names, and it is reset after a successful upload.
     */
    private var forceRefresh = false
    /**
     * The three file fields each hold at most one local cache file from the latest capture or data
     * write. Their setters delete the previous file when it is replaced, so these fields own those
     * files.
     */
    private var thumbFile: File? = null
    private var avatarFile: File? = null
    private var dataFile: File? = null
    /**
     * Subscription for the pending draft write or clear. scheduleSave and clearDraft replace it,
     * while saveDraftIfChanged only disposes it and hands its own write to the caller.
     */
    private var saveDisposable: Disposable? = null

    /**
     * Idle until loading finishes, Ready once initSession has filled the subjects, and Failed on a
     * load error. The edit and publish methods that check for Failed return its throwable as their
     * error.
     */
    sealed class InitState {
        object Idle : InitState()
        class Ready(val data: SpineEditViewModel) : InitState()
        class Failed(val e: Throwable) : InitState()
    }

    /**
     * A BehaviorSubject, so a late subscriber still receives the current state. It starts with
     * Idle, which the init block pushes.
     */
    private val initStateSubject = BehaviorSubject.create<InitState>()
    private val nameSubject = BehaviorSubject.create<String>()
    private val attributeSubject = BehaviorSubject.create<CharacterAttribute>()
    private val actionSubject = BehaviorSubject.create<Pair<String, String>>()
    private val partsSubject = BehaviorSubject.create<List<SpineCharacterPart>>()
    /**
     * A PublishSubject, unlike the others: subscribers get only base part ids emitted after they
     * subscribe, which changeBody does on each applied body change.
     */
    private val basePartIdSubject = PublishSubject.create<String>()
    private val spineRepo = SpineCharacterRepository()
    private val skinSubject = BehaviorSubject.create<SkinColorSetting>()
    private val titleSubject = BehaviorSubject.create<String>()

    /**
     * Loading starts in the constructor. The subscription is not kept, and its result reaches
     * callers only through the subjects and the Failed check.
     */
    init {
        initStateSubject.onNext(InitState.Idle)
        initializer.load()
            .flatMap { data ->
                val characterData = data.character
                // every part resource must be in a supported version before editing
                if (characterData != null) {
                    // flatMap starts every part download, and toList waits for all of them, then
                    // map hands on the original view model. A single failed download fails the
                    // whole chain, which ends in the Failed state. A part without a url is passed
                    // as an empty string.
                    Observable.fromIterable(characterData.allParts)
                        .flatMap {
                            SpineCharacterHelper.downloadPart(
                                it.url ?: "",
                                R.string.spdiy_spine_init_error_unsupported_rp_version
                            )
                        }
                        .toList()
                        .toObservable()
                        .map { data }
                } else {
                    Observable.just(data)
                }
            }
            .doOnNext {
                initSession(it)
            }
            .doOnError {
                onInitError(it)
            }
            .subscribe()
    }

    /**
     * editSession is assigned first because getGender, called below, reads its tabIndex. The Ready
     * state is emitted after the name, attribute, action and parts subjects already hold values.
     */
    private fun initSession(data: SpineEditViewModel) {
        editSession = data
        // This reads as: new or restored, or drafts enabled with no server id yet (empty or "0").
        // Such sessions start dirty, so observeSettingClicks() uploads them even without an edit.
        if (data.dirty || data.editing ||
            !data.locked && (data.currentCategoryId.isEmpty() || data.currentCategoryId == "0")
        ) {
            markDirty(true)
        }
        nameSubject.onNext(data.searchText)
        titleSubject.onNext(data.actionEvent ?: "")
        // lockTip holds the CharacterAttribute JSON that setCharacterAttribute writes. An empty
        // value gives the default. Malformed JSON is logged, shown as a toast and also replaced by
        // the default, so loading continues.
        val attribute = if (data.lockTip.isEmpty()) {
            CharacterAttribute.createDefault()
        } else {
            try {
                JsonUtils.fromJson(data.lockTip, CharacterAttribute::class.java)
            } catch (e: Exception) {
                LogUtils.e(e)
                ToastUtils.show(ThrowableUtils.getMessage(e))
                CharacterAttribute.createDefault()
            }
        }
        // Computed before the gender fallback below, so a gender filled in from tabIndex does not
        // count as one the user already chose.
        hasNameAndGender = attribute.gender.isNotEmpty() && data.searchText.isNotEmpty()
        if (attribute.gender.isEmpty()) {
            // Maps tabIndex 0 to female and 1 to male. Any other value, including -1 when there is
            // no session, leaves the gender as an empty string.
            attribute.gender = when (getGender()) {
                0 -> ResourceHelper.getString(R.string.gender_female)
                1 -> ResourceHelper.getString(R.string.gender_male)
                else -> ""
            }
        }
        attributeSubject.onNext(attribute)
        // Null action names become empty strings, so the pair in actionSubject never holds null.
        actionSubject.onNext(
            (data.character?.action ?: "") to (data.character?.phizAction ?: "")
        )
        partsSubject.onNext(data.character?.resParts ?: emptyList())
        initStateSubject.onNext(InitState.Ready(data))
        // Falls back to the default skin setting when there is no body or the body has no skin
        // info loaded.
        skinSubject.onNext(data.currentBody?.info ?: SkinColorSetting.getDefault())
    }

    private fun onInitError(e: Throwable) {
        initStateSubject.onNext(InitState.Failed(e))
    }

    /**
     * True when the session's filterText is non-empty. observeSettingClicks stores the uploaded
     * thumbnail name there, and captureCharacter uses this check with hasSkinImage to decide
     * whether it can skip rendering.
     */
    fun hasAvatarFile(): Boolean {
        return !editSession?.filterText.isNullOrEmpty()
    }

    /**
     * A default info picks a random part of its partType, and any other info applies that part,
     * with replace passed on. The Boolean from the helper tells whether anything changed. Only on
     * a change is the draft written, the editor marked dirty, the parts emitted and the action
     * pair re-emitted, because changing a part can change the character's action.
     */
    fun applyPartSelection(info: SpineCharacterPartResInfo, replace: Boolean): Observable<Boolean> {
        val errorState = initStateSubject.value
        if (errorState is InitState.Failed) {
            return Observable.error(errorState.e)
        }
        val editSession = editSession ?: return Observable.just(false)
        val characterData = editSession.character ?: return Observable.just(false)
        val assetsManager = editSession.currentBody ?: return Observable.just(false)
        return if (info.isDefault()) {
            SpineCharacterHelper
                .randomPart(characterData, info.partType, assetsManager, isChildren = replace)
        } else {
            SpineCharacterHelper
                .changePart(characterData, info, assetsManager, replace)
        }
            .flatMap {
                saveDraftIfChanged(it)
            }
            .doOnNext { changed ->
                if (changed) {
                    markDirty(true)
                    partsSubject.onNext(characterData.resParts)
                    val current = actionSubject.value
                    // Re-emits the action pair only when it differs from the character's current
                    // action and phizAction, so observers are not called for a part change that
                    // left the action as it was.
                    if (current?.first != characterData.action || current?.second != characterData.phizAction) {
                        actionSubject.onNext((characterData.action ?: "") to (characterData.phizAction ?: ""))
                    }
                }
            }
    }

    /**
     * True only in mode 2 with the session's changed flag set. It returns false when there is no
     * session.
     */
    fun isEditableAction(): Boolean {
        return editSession?.mode == 2
                && editSession?.changed == true
    }

    /**
     * With dirty false the palette is still stored on the character, so it is kept in any later
     * draft or upload, but nothing is saved or emitted now. That suits a live preview while a
     * color is being dragged.
     */
    fun setPartPalette(
        itemId: String?,
        partId: String,
        palette: PaletteValue?,
        dirty: Boolean
    ) {
        val editSession = editSession ?: return
        val characterData = editSession.character ?: return
        characterData.setPartPaletteColor(partId, itemId, palette)
        if (dirty) {
            markDirty(true)
            scheduleSave()
            partsSubject.onNext(characterData.resParts)
        }
    }

    /**
     * Every edit calls this. immediate also forces the next capture to render again. The name and
     * attribute setters pass false, so images already uploaded can be reused for them.
     */
    fun markDirty(immediate: Boolean = false) {
        this.dirty = true
        if (immediate) {
            forceRefresh = true
        }
    }

    /**
     * Same flow as applyPartSelection for several parts at once. merge is passed to the helper as
     * isChildren.
     */
    fun applyPartsChange(parts: List<SpineCharacterPartResInfo>, merge: Boolean): Observable<Boolean> {
        val errorState = initStateSubject.value
        if (errorState is InitState.Failed) {
            return Observable.error(errorState.e)
        }
        val editSession = editSession ?: return Observable.just(false)
        val characterData = editSession.character ?: return Observable.just(false)
        val assetsManager = editSession.currentBody ?: return Observable.just(false)
        return SpineCharacterHelper.changeParts(
            characterData,
            parts,
            body = assetsManager,
            isChildren = merge
        )
            .flatMap {
                saveDraftIfChanged(it)
            }
            .doOnNext { changed ->
                if (changed) {
                    markDirty(true)
                    partsSubject.onNext(characterData.character.resParts)
                    val current = actionSubject.value
                    if (current?.first != characterData.action || current?.second != characterData.phizAction) {
                        actionSubject.onNext((characterData.action ?: "") to (characterData.phizAction ?: ""))
                    }
                }
            }
    }

    /**
     * An HSL value whose isNone is set clears the skin palette by storing null. Any other value is
     * stored as it is. The draft is then scheduled with force true, which saveDraintInternal
     * receives as immediate.
     */
    fun setSkinColor(value: PaletteValue) {
        if (value is HSL && value.isNone) {
            this.editSession?.character?.setSkinPaletteColor(null)
        } else {
            this.editSession?.character?.setSkinPaletteColor(value)
        }
        markDirty(true)
        scheduleSave(true)
    }

    /**
     * Parts the character already wears are removed from the suit list first, matched by comparing
     * SpineCharacterPartResInfo values built from them. The character is then reset to default
     * parts without the base part, and the remaining suit parts are applied over the result. On an
     * error, the part list and actionParts read before the change are put back.
     */
    fun applySuit(
        suit: SpineCharacterSuitDetail,
        replace: Boolean = true
    ): Observable<Boolean> {

        val parts = suit.list?.toMutableList() ?: return Observable.just(false)
        val editSession = editSession ?: return Observable.just(false)
        val characterData = editSession.character ?: return Observable.just(false)
        val originParts = characterData.character.parts
        val actionParts = characterData.character.actionParts
        parts.removeAll(
            originParts.asSequence()
                .map { SpineCharacterPartResInfo.createFromPart(it) }
        )
        // The Boolean from the reset is ignored: the suit is applied whether or not the reset
        // changed anything.
        return changeToDefaultParts(false)
            .flatMap {
                // 将套装的部位覆盖到默认部位
                applyPartsChange(parts, replace)
            }
            .doOnError {
                LogUtils.e(it)
                characterData.updateAllParts(originParts)
                characterData.actionParts = actionParts
            }
    }

    /**
     * Gives a new random part to each listed part category. includeBase is passed as isForce. The
     * package id map is cleared before randomizing, so no earlier package choice carries over into
     * the new parts.
     */
    fun updateParts(partCategories: Collection<Int>, includeBase: Boolean): Observable<Boolean> {
        val editSession = editSession ?: return Observable.just(false)
        val characterData = editSession.character ?: return Observable.just(false)
        val assetsManager = editSession.currentBody ?: return Observable.just(false)
        characterData.character.partsPackageIdMap.clear()
        return SpineCharacterHelper
            .randomParts(
                characterData,
                partCategories,
                assetsManager,
                isForce = includeBase
            )
            .flatMap {
                saveDraftIfChanged(it)
            }
            .doOnNext { changed ->
                if (changed) {
                    markDirty(true)
                    partsSubject.onNext(characterData.character.resParts)
                    val current = actionSubject.value
                    if (current?.first != characterData.action || current?.second != characterData.phizAction) {
                        actionSubject.onNext((characterData.action ?: "") to (characterData.phizAction ?: ""))
                    }
                }
            }
    }

    /**
     * Collects the categories of the current parts, then adds the part types of the template's
     * base. For example, current categories 1 and 2 with base types 2 and 3 give the set 1, 2, 3
     * in that order, since LinkedHashSet drops duplicates and keeps insertion order. Without a
     * template this returns false.
     */
    fun changeToDefaultParts(includeBase: Boolean = true): Observable<Boolean> {
        val editSession = editSession ?: return Observable.just(false)
        val characterData = editSession.character ?: return Observable.just(false)
        val baseParts = editSession.template ?: return Observable.just(false)

        val partSet = LinkedHashSet<Int>()
        partSet.addAll(characterData.character.resParts.map { it.category.part })
        baseParts.base
            ?.resParts
            ?.let { defaultParts -> partSet.addAll(defaultParts.map { it.partType }) }
        // part type 10019 keeps its current part
        partSet.remove(10019)
        return updateParts(partSet, includeBase)
    }

    /**
     * Publishes the current character as a template package, not as a character. It needs the
     * template's packageId. It writes a JSON file of the non-face parts and of their palettes,
     * renders a 256-pixel thumbnail without an avatar, uploads both files, and then calls
     * createTemplatePackage with the two upload names. The whole chain subscribes on the IO
     * scheduler.
     */
    fun uploadCharacter(): Observable<*> {
        val editSession = editSession
            ?: return Observable.error<Any>(ToastException(R.string.gugu_data_init_error))
        val requestCode = editSession.template?.packageId
        if (requestCode.isNullOrEmpty()) {
            return Observable.error<Any>(ToastException(R.string.gugu_data_init_error))
        }
        val originCharacterData = editSession.character
            ?: return Observable.error<Any>(ToastException(R.string.gugu_data_init_error))
        // Shared between the steps so that the error handler can delete every local file created
        // before the failure.
        val uploadFiles = mutableListOf<Pair<String, File>>()
        return Observable.just(Unit)
            .flatMap {
                spineRepo.loadFaceCateIds()
            }
            .flatMap { facePartTypes ->
                // face parts are left out of the uploaded resource json
                val parts = originCharacterData.resParts.filter {
                    !facePartTypes.contains(it.category.part)
                }
                // Keeps only the palettes that a kept part uses. For example, kept parts whose
                // palette names are a and b, with allPalettes named a and c, give the palette a,
                // and the palettes key is left out entirely when none match.
                val paletteNameSet = parts.map { SpinePartPaletteTarget.paletteNameOf(it) }
                val palettes = originCharacterData.allPalettes.asSequence()
                    .filter { paletteNameSet.contains(it.name) }
                    .toList()
                val partsJson = SpineCharacterJsonCodec.partsToJson(parts)
                val json = JsonObject()
                json.addProperty("version", 6)
                json.add("parts", partsJson)
                if (palettes.isNotEmpty()) {
                    json.add("palettes", SpineCharacterJsonCodec.palettesToJson(palettes))
                }
                val faceCategories = JsonArray(facePartTypes.size)
                for (partType in facePartTypes) {
                    faceCategories.add(partType)
                }
                json.add("face_categorys", faceCategories)
                val jsonFile = File(
                    FileUtils.getBaseCacheDir(),
                    ProviderRegistry.requireTextProvider().capitalizeText(UUID.randomUUID().toString())
                )
                FileUtils.writeJson(json, jsonFile)
                val jsonUrl = ProviderRegistry.requireTextProvider().unescapeText(jsonFile.name)
                uploadFiles.add(jsonUrl to jsonFile)
                // force is true, so a new render happens even when the session already has images.
                // The second file is ignored here. The upload step below continues once for each
                // progress emission that reaches 1.0, then passes on the thumbnail name.
                captureCharacter(originCharacterData, 0f, 256f, false, true)
                    .map { (thumbFile, _) ->
                        if (thumbFile == null) {
                            throw ToastException("Capture failure")
                        }
                        val titleImageUrl = ProviderRegistry.requireTextProvider().normalizeText(thumbFile.name)
                        LogUtils.d(thumbFile)
                        uploadFiles.add(titleImageUrl to thumbFile)
                        titleImageUrl
                    }
                    .flatMap { titleImageUrl ->
                        UploadTasks.fromList(uploadFiles.map { AndroidPair(it.first, it.second) })
                            .filter { it.progress == 1.0 }
                            .map { titleImageUrl }
                    }
                    .flatMap { titleImageUrl ->
                        spineRepo.createTemplatePackage(requestCode, jsonUrl, titleImageUrl)
                    }
            }
            .doOnError {
                // Deletes the JSON and thumbnail files already collected. The upload names
                // themselves are not cleaned up.
                for (uploadFile in uploadFiles) {
                    FileUtils.deleteFile(uploadFile.second)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Deletes the draft's spine JSON files, detaches the draft from the session and removes the
     * draft file. With no scheduler given, this runs on the caller's thread during subscribe.
     */
    fun clearDraft() {
        saveDisposable?.dispose()
        saveDisposable = Observable.just(Unit)
            .doOnNext {
                editSession?.draftData?.deleteSpineJsonFiles()
                editSession?.draftData = null
                if (getDraftFile().exists()) {
                    // The file is emptied before it is deleted, so a failed delete leaves an empty
                    // draft. The failure is reported through ErrorReportDispatcher and not thrown.
                    getDraftFile().writeText("")
                    if (!getDraftFile().delete()) {
                        ErrorReportDispatcher.report(IOException("Unable to delete file " + getDraftFile()))
                    }
                }
            }
            .subscribe()
    }

    /**
     * Read live from the character on each call, unlike actionSubject, which only changes when an
     * edit method emits to it.
     */
    val action: String?
        get() {
            return editSession?.character?.action
        }

    val phizAction: String?
        get() {
            return editSession?.character?.phizAction
        }

    fun observeAction(): Observable<Pair<String, String>> {
        return actionSubject
    }

    /**
     * Returns the default attribute before initSession has pushed one.
     */
    val characterAttribute: CharacterAttribute
        get() {
            return attributeSubject.value
                ?: CharacterAttribute.createDefault()
        }

    fun observeCharacterAttribute(): Observable<CharacterAttribute> {
        return attributeSubject
    }

    /**
     * Reuses the local avatar file when it still exists. Otherwise it captures again and returns
     * the new avatar path. If the capture is skipped or gives no avatar, it falls back to the
     * local path for the session's hint, then to an empty string. It errors when there is no
     * character.
     */
    fun getTitleImagePath(): Observable<String> {
        val targetFile = avatarFile
        if (targetFile == null || !targetFile.exists()) {
            val characterData = editSession?.character
            if (characterData != null) {
                val observable = Observable.just(Unit)
                    .flatMap {
                        captureCharacter(characterData, 0f)
                            .map { (_, avatarImageFile) ->
                                avatarImageFile?.absolutePath
                                    ?: ImageUrlProvider.DEFAULT.getLocalPath(editSession?.hint)
                                    ?: ""
                            }
                    }
                // The capture is wrapped in Observable.just(Unit).flatMap so that each retry calls
                // captureCharacter again and creates new files.
                return observable.retryWithDelay(500, 2, 1L)
            }
            return Observable.error(IllegalStateException("数据未初始化"))
        }
        return Observable.just(targetFile.absolutePath)
    }

    /**
     * Sends the session's stored fields to the server, together with the ids of all parts in
     * category 10019, joined by commas. That value is null when the session has no character.
     */
    fun applyEditSession(session: SpineEditViewModel): Observable<SpDiyResult> {
        val hideParts = session.character?.allParts
            ?.asSequence()
            ?.filter { part -> part.category.part == 10019 }
            ?.joinToString(",") { part -> part.id }
        return spineRepo.editSpineCharacter(
            session.currentCategoryId,
            session.searchText,
            session.tabIndex,
            session.filterText,
            session.templateId,
            session.hint,
            session.lockTip,
            session.changed,
            hideParts
        ).doOnNext {
            // The returned id is written to both the session and the character, so later calls
            // update the same character instead of creating another one.
            session.currentCategoryId = it.characterId
            session.character?.characterId = it.characterId
        }
    }

    /**
     * Locked sessions never write drafts. The write runs on the caller's thread, because
     * saveDraftInternal uses no scheduler.
     */
    fun scheduleSave(force: Boolean = false) {
        val session = editSession ?: return
        if (session.locked) return
        saveDisposable?.dispose()
        saveDisposable = saveDraftInternal(session, force).subscribe()
    }

    /**
     * Checked in order: a failed init, a missing session, the event-only path, an empty nickname,
     * the not-dirty shortcut, and then the full publish.
     */
    override fun observeSettingClicks(): Observable<SpDiyResult> {
        val errorState = initStateSubject.value
        if (errorState is InitState.Failed) {
            return Observable.error(errorState.e)
        }
        val data = editSession ?: return Observable.error(IllegalStateException("数据未初始化"))
        val title = data.actionEvent

        // An event was edited but nothing else changed, so only the character data is uploaded,
        // with no new images.
        if (!this.dirty && this.needsAvatar && !title.isNullOrEmpty()) {
            return saveEventAction(title)
        }
        val characterType: String = getNickname()
        // An empty nickname is accepted only while an event title is set.
        if (characterType.isEmpty() && title.isNullOrEmpty()) {
            return Observable.error(ToastException(R.string.spdiy_edit_spine_nickname_empty))
        }
        val originCharacterData = data.character
            ?: return Observable.error(IllegalStateException("数据未初始化"))
        // Nothing changed, so the draft is discarded and the current server id is returned without
        // any request.
        if (!this.dirty) {
            clearDraft()
            val result = SpDiyResult()
            result.characterId = data.currentCategoryId
            return Observable.just(result)
        }
        // The nickname goes through the content filter first. A false result ends the chain with a
        // UserMessageException carrying the illegal-name message.
        return (ProviderRegistry.requireContentFilter().queryFilters(characterType, 1) as Observable<Boolean>)
            .map { filterResult ->
                if (!filterResult) {
                    throw UserMessageException(ResourceHelper.getString(R.string.character_name_illegal))
                }
                // The checks and the event backup below work on a shallowCopy, not on the
                // SpineCharacter object held by the session.
                SpineCharacterNode(SpineCharacter.shallowCopy(originCharacterData.character))
            }
            .flatMap { tmpEntityData ->
                if (!title.isNullOrEmpty()) {
                    // With an event title, the snapshot taken before the event is put back on the
                    // copy before the copy is checked.
                    data.backupActionData?.applyTo(tmpEntityData.character)
                }
                // checkCharacter may return another SpineCharacter, so it is wrapped in a new node
                // before capture.
                checkCharacter(tmpEntityData.character)
                    .map { character -> SpineCharacterNode(character) }
            }
            .flatMap { entityData ->
                captureCharacter(entityData, 0f)
                    .map { (thumbFile, avatarFile) ->
                        val uploadTasks = mutableListOf<Pair<String, File>>()
                        // Both files are null when captureCharacter skipped rendering. The names
                        // of earlier uploads then stay in filterText and hint, and only the data
                        // file is uploaded.
                        if (thumbFile != null) {
                            setThumbFile(thumbFile)
                            // The thumbnail name goes into filterText, the avatar name into hint
                            // and the data name into templateId. applyEditSession then sends these
                            // fields to the server.
                            val thumbUrl = ProviderRegistry.requireTextProvider().normalizeText(thumbFile.name)
                            data.filterText = thumbUrl
                            uploadTasks.add(thumbUrl to thumbFile)
                        }
                        if (avatarFile != null) {
                            setAvatarFile(avatarFile)
                            val avatarUrl = ProviderRegistry.requireTextProvider().formatName(avatarFile.name)
                            data.hint = avatarUrl
                            uploadTasks.add(avatarUrl to avatarFile)
                        }
                        // The data file is written from the checked copy, not from the session's
                        // character.
                        val characterDataFile = writeCharacterDataFile(entityData.character)
                        setDataFile(characterDataFile)
                        val dataUrl = ProviderRegistry.requireTextProvider().unescapeText(characterDataFile.name)
                        data.templateId = dataUrl
                        uploadTasks.add(dataUrl to characterDataFile)
                        uploadTasks
                    }
                    .flatMap { uploadTasks ->
                        UploadTasks.fromList(uploadTasks.map { AndroidPair(it.first, it.second) })
                            .filter { it.progress == 1.0 }
                    }
                    .flatMap {
                        applyEditSession(data)
                    }
                    .doOnNext {
                        // Runs only after the server call succeeds. Setting the files to null
                        // deletes the local copies, and the flags return to their clean state.
                        clearDraft()
                        dirty = false
                        forceRefresh = false
                        setThumbFile(null)
                        setAvatarFile(null)
                        setDataFile(null)
                        needsAvatar = false
                    }
            }
    }

    fun observeNameChanges(): Observable<String> {
        return nameSubject
    }

    /**
     * The same name is ignored, so it never marks the editor dirty. markDirty(false) keeps the
     * existing images reusable for the next upload.
     */
    override fun onSettingChanged(nickname: String) {
        if (nickname == editSession?.searchText) return
        editSession?.searchText = nickname
        val characterData = editSession?.character
        characterData?.name = nickname
        nameSubject.onNext(nickname)
        markDirty(false)
        scheduleSave()
    }

    fun getGender(): Int {
        return editSession?.tabIndex ?: -1
    }

    /**
     * createDraftFromData may return null, and then nothing is written. The draft file holds the
     * whole draft as JSON, and the session keeps the new draft object.
     */
    fun saveDraftInternal(
        session: SpineEditViewModel,
        immediate: Boolean
    ): Observable<Unit> {
        return Observable.just(Unit)
            .doOnNext {
                val draftData = EditSpineDraftData.createDraftFromData(session, immediate) ?: return@doOnNext
                val json = JsonUtils.toJson(draftData)
                getDraftFile().writeText(json)
                // the previous draft's files belong to another draft key
                if (draftData.spineJsonFile != session.draftData?.spineJsonFile) {
                    // Only called when the new draft points to another spine JSON file, so the
                    // current draft's files are never deleted.
                    session.draftData?.deleteSpineJsonFiles()
                }
                session.draftData = draftData
            }
    }

    fun getEditSession(): SpineEditViewModel? {
        return editSession
    }

    fun isDirty(): Boolean {
        return dirty
    }

    fun isFullProgress(): Boolean {
        return hasNameAndGender
    }

    fun getInitState(): Observable<InitState> {
        return initStateSubject
    }

    fun getNickname(): String {
        return editSession?.searchText ?: ""
    }

    fun getBasePartIdSubject(): Observable<String> {
        return basePartIdSubject
    }

    /**
     * observeSettingClicks() calls this with the event name. It uploads only the character data file, with no
     * images, after compressing the matching event action on a copy.
     */
    fun saveEventAction(nickName: String): Observable<SpDiyResult> {
        val state = initStateSubject.value
        if (state is InitState.Failed) {
            return Observable.error(state.e)
        }
        // Unlike observeSettingClicks, this skips the content filter and checkCharacter and
        // uploads no images.
        val session = editSession ?: return Observable.error(IllegalStateException("数据未初始化"))
        val characterData = session.character ?: return Observable.error(IllegalStateException("数据未初始化"))
        return Observable.just(characterData)
            .map {
                // The backup is put back on a copy, and then the event action that matches
                // nickName compresses its parts against that copy's parts. The session's own
                // character is not touched.
                val character = SpineCharacter.shallowCopy(it.character)
                session.backupActionData?.applyTo(character)
                findEventAction(character, nickName)
                character
            }
            .flatMap {
                val characterDataFile = writeCharacterDataFile(it)
                setDataFile(characterDataFile)
                val dataUrl = ProviderRegistry.requireTextProvider().unescapeText(characterDataFile.name)
                session.templateId = dataUrl
                // The next step runs for each progress emission at or above 1.0.
                UploadTasks.fromList(listOf(AndroidPair(dataUrl, characterDataFile)))
                    .filter { progress -> progress.progress >= 1.0 }
            }
            .flatMap {
                applyEditSession(session)
            }
            .doOnNext {
                // Clears the same state as the full upload, except for the thumbnail and avatar
                // files, which this path never creates.
                clearDraft()
                dirty = false
                forceRefresh = false
                needsAvatar = false
                setDataFile(null)
            }
    }

    /**
     * Passing the file already held does nothing, so the current file is not deleted. Any other
     * value first deletes the previous file, and null only deletes it.
     */
    fun setThumbFile(file: File?) {
        if (this.thumbFile == file) return
        this.thumbFile?.delete()
        this.thumbFile = file
    }

    fun setAvatarFile(file: File?) {
        if (this.avatarFile == file) return
        this.avatarFile?.delete()
        this.avatarFile = file
    }

    fun getDraftFile(): File {
        return EditSpineDraftData.getDraftFile()
    }

    fun setDataFile(file: File?) {
        if (this.dataFile == file) return
        this.dataFile?.delete()
        this.dataFile = file
    }

    /**
     * Each call makes a new file in the base cache directory under a name built from a random
     * UUID. The caller owns the file and normally hands it to setDataFile.
     */
    fun writeCharacterDataFile(character: SpineCharacter): File {
        val dir = FileUtils.getBaseCacheDir()
        val fileName = ProviderRegistry.requireTextProvider().capitalizeText(UUID.randomUUID().toString())
        val file = File(dir, fileName)
        SpineCharacterJsonCodec.saveToFile(character, file)
        return file
    }

    /**
     * Unlike the other edit methods, a missing session, character or body gives a ToastException
     * instead of false. A change marks the editor dirty and emits the parts, but it writes no
     * draft.
     */
    fun applyCollocation(info: SpineCollocationData): Observable<Boolean> {
        val session = editSession ?: return Observable.error(ToastException(R.string.gugu_data_init_error))
        val characterData = session.character ?: return Observable.error(ToastException(R.string.gugu_data_init_error))
        val assetsManager = session.currentBody ?: return Observable.error(ToastException(R.string.gugu_data_init_error))
        return SpineCharacterHelper.loadCollocation(info, characterData, assetsManager)
            .doOnNext { changed ->
                if (changed) {
                    markDirty(true)
                    partsSubject.onNext(characterData.character.resParts)
                }
            }
    }

    fun getPartsSubject(): Observable<List<SpineCharacterPart>> {
        return partsSubject
    }

    /**
     * Compresses, in place, the parts of the first event action whose event equals eventName. It
     * returns null when the character has no event list or no match, and saveEventAction does not
     * use the returned value.
     */
    fun findEventAction(character: SpineCharacter, eventName: String): SpineCharacterEvent? {
        val eventActions = character.eventActions ?: return null
        val eventAction = eventActions.firstOrNull { it.event == eventName } ?: return null
        eventAction.compressParts(character.parts)
        return eventAction
    }

    /**
     * After a body change, the skin colors for the new body are loaded if it has none. A failed
     * skin load is logged, and the body is still applied with the default skin. Only when the body
     * changed and came back non-null is it stored in the session and emitted on the subjects, and
     * then the draft is written.
     */
    fun changeBody(body: SpineCharacterPackageBody): Observable<Boolean> {
        val session = editSession ?: return Observable.just(false)
        val characterData = session.character ?: return Observable.just(false)
        return SpineCharacterHelper.changeBody(characterData, body)
            .flatMap { (changed, bodyAssets) ->
                // a newly chosen body without skin colors loads them before it is applied
                if (changed && bodyAssets != null && bodyAssets.info == null) {
                    spineRepo.loadSkinColorSetting(bodyAssets.templateId)
                        .doOnNext { bodyAssets.info = it }
                        .map<Pair<Boolean, SpineCharacterPackageBody?>> { changed to bodyAssets }
                        .onErrorResumeNext(Function<Throwable, Observable<Pair<Boolean, SpineCharacterPackageBody?>>> {
                            LogUtils.e(it)
                            Observable.just<Pair<Boolean, SpineCharacterPackageBody?>>(changed to bodyAssets)
                        })
                } else {
                    Observable.just<Pair<Boolean, SpineCharacterPackageBody?>>(changed to bodyAssets)
                }
            }
            .map { (changed, bodyAssets) ->
                if (changed && bodyAssets != null) {
                    // The base part id is stored as selectedPartId and sent to basePartIdSubject,
                    // which getCharacterDesc also reads.
                    session.selectedPartId = characterData.basePart.id
                    session.currentBody = bodyAssets
                    basePartIdSubject.onNext(session.selectedPartId)
                    skinSubject.onNext(bodyAssets.info ?: SkinColorSetting.getDefault())
                    markDirty(true)
                }
                changed
            }
            .flatMap { success ->
                saveDraftIfChanged(success)
            }
            .doOnNext {
                // Parts are emitted even when nothing changed.
                partsSubject.onNext(characterData.resParts)
            }
    }

    /**
     * Returns the thumbnail file first and the avatar file second. Both are null when rendering
     * was skipped. The render is scaled by scale at size by size pixels, and the avatar is cut
     * from the rendered bitmap when captureAvatar is set.
     */
    fun captureCharacter(
        characterData: SpineCharacterNode,
        scale: Float,
        size: Float = 1024f,
        captureAvatar: Boolean = true,
        force: Boolean = false
    ): Observable<Pair<File?, File?>> {
        // both images already exist and nothing forces a new capture
        if (!force && !forceRefresh && hasAvatarFile() && hasSkinImage()) {
            return Observable.just<Pair<File?, File?>>(null to null)
        }
        // Each capture gets new file names from random UUIDs, so earlier files are never
        // overwritten. Ownership passes to the caller, mostly through the set file methods.
        val naming = ProviderRegistry.requireTextProvider()
        val titleImageName = naming.mergeText(UUID.randomUUID().toString(), ".png")
        val titleImageFile = FileUtils.createFile(
            FileUtils.getBaseCacheDir(),
            ProviderRegistry.requireTextProvider().normalizeText(titleImageName)
        )
        val avatarNaming = ProviderRegistry.requireTextProvider()
        val avatarImageName = avatarNaming.joinPaths(UUID.randomUUID().toString(), ".png")
        val avatarImageFile = FileUtils.createFile(
            FileUtils.getBaseCacheDir(),
            ProviderRegistry.requireTextProvider().formatName(avatarImageName)
        )
        return SpineDataLoader.getCurrent().load(characterData)
            .flatMap { capturer ->
                capturer.setSize(size, size)
                // The bounds come from the capturer's width after setSize, not from size. For
                // example, a width of 1024 gives center 512, 256 and a half side of 1024 / 12 = 85
                // by integer division, so the rectangle runs from 427, 171 to 597, 341 and is 170
                // pixels square.
                val captureSize = capturer.width.toInt()
                val sizeF = captureSize.toFloat()
                val centerY = 0.25f * sizeF
                val centerX = sizeF * 0.5f
                val half = (captureSize / 12).toFloat()
                // the avatar is cut from the upper middle of the full capture
                val avatarBounds = Rect(
                    (centerX - half).roundToInt(),
                    (centerY - half).roundToInt(),
                    (centerX + half).roundToInt(),
                    (centerY + half).roundToInt()
                )
                // The render and both file writes happen inside this map, so an IOException here
                // ends the returned Observable with an error.
                capturer.renderWithDelay(scale)
                    .map { thumbBitmap ->
                        val titleSaved = FileOutputStream(titleImageFile).use {
                            // For PNG, Android ignores the quality value, because the format is
                            // lossless. compress returns false on failure, and that becomes the
                            // IOException below.
                            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 80, it)
                        }
                        if (!titleSaved) {
                            throw IOException("save title image failed")
                        }
                        if (captureAvatar) {
                            val avatarBitmap = Bitmap.createBitmap(
                                thumbBitmap,
                                avatarBounds.left,
                                avatarBounds.top,
                                avatarBounds.width(),
                                avatarBounds.height()
                            )
                            val avatarSaved = FileOutputStream(avatarImageFile).use {
                                avatarBitmap.compress(Bitmap.CompressFormat.PNG, 80, it)
                            }
                            if (!avatarSaved) {
                                throw IOException("save avatar image failed")
                            }
                        }
                        // The avatar file is returned even when captureAvatar is false. The
                        // callers shown that pass false ignore the second value.
                        Pair<File?, File?>(titleImageFile, avatarImageFile)
                    }
            }
    }

    /**
     * Returns the first current part whose category equals the given one, or null.
     */
    fun findResPart(category: SpinePartCategory): SpineCharacterPart? {
        return editSession?.character?.resParts?.firstOrNull { it.category == category }
    }

    fun getSkinSubject(): BehaviorSubject<SkinColorSetting> {
        return skinSubject
    }

    /**
     * Returns the session's selectedPartId, which changeBody sets to the base part id. It is empty
     * without a session.
     */
    fun getCharacterDesc(): String {
        return editSession?.selectedPartId ?: ""
    }

    /**
     * Defaults to 1 when there is no session, no character or no base part version.
     */
    fun getBaseVersion(): Int {
        return editSession?.character?.basePart?.version ?: 1
    }

    /**
     * Returns whether anything changed, with the helper's second flag. Group and Phiz both prefer
     * phizShowName and fall back to groupShowName, and Action passes no show name. While an event
     * is being edited, its action entry is found or created and given to the helper, so the change
     * applies to that event.
     */
    fun applyAction(
        tab: SpineMenuTab,
        info: SpineCharacterActionResInfo,
        saveAction: Boolean = true
    ): Observable<Pair<Boolean, Boolean>> {
        val errorState = initStateSubject.value
        if (errorState is InitState.Failed) {
            return Observable.error(errorState.e)
        }
        val session = editSession ?: return Observable.just(false to false)
        val actor = session.character ?: return Observable.just(false to false)
        val assetsManager = session.currentBody ?: return Observable.just(false to false)
        val actionName = info.name ?: ""
        val showName = when (tab) {
            SpineMenuTab.Group ->
                if (info.phizShowName.isNullOrEmpty()) info.groupShowName else info.phizShowName
            SpineMenuTab.Phiz ->
                if (info.phizShowName.isNullOrEmpty()) info.groupShowName else info.phizShowName
            SpineMenuTab.Action -> null
        }
        val eventName = session.actionEvent
        // 设置EventAction
        val eventAction: SpineCharacterEvent? = if (eventName != null) {
            // A missing list is created, so the event action created below can be added to the
            // character.
            if (actor.character.eventActions == null) {
                actor.character.eventActions = ArrayList()
            }
            actor.character.eventActions?.firstOrNull {
                eventName == it.event
            } ?: run {
                val newEventAction = SpineCharacterEvent(eventName, actor.character.basePart.id)
                actor.character.eventActions?.add(newEventAction)
                newEventAction
            }
        } else null
        // keep a snapshot of the character before the event action is first changed
        if (eventAction != null && session.backupActionData == null) {
            // The snapshot is skipped only when the event action already has both the character's
            // current action and phizAction. For example, the same action with a different phiz
            // takes a snapshot, and a different action always takes one. The first snapshot is
            // kept until the session clears backupActionData.
            if (eventAction.actionInfo?.name == action) {
                if (eventAction.phizActionInfo?.name != phizAction) {
                    session.backupActionData = SpineBackupActionData.fromCharacter(actor.character)
                }
            } else {
                session.backupActionData = SpineBackupActionData.fromCharacter(actor.character)
            }
        }
        // With saveAction false, saveDraftIfChanged gets false and writes nothing, but the changed
        // flag still reaches doOnNext.
        return SpineCharacterHelper
            .changeAction(actor, tab, actionName, showName, info, assetsManager, eventAction)
            .flatMap { (changed, second) ->
                saveDraftIfChanged(changed && saveAction)
                    .map { changed to second }
            }
            .doOnNext { (changed, _) ->
                if (changed) {
                    // While an event is being edited, a change sets needsAvatar instead of dirty,
                    // so observeSettingClicks() can take the event-only path.
                    if (session.actionEvent.isNullOrEmpty()) {
                        markDirty(true)
                    } else {
                        needsAvatar = true
                    }
                    // With saveAction false the change is applied and flagged, but actionSubject
                    // keeps its old pair.
                    if (saveAction) {
                        actionSubject.onNext((action ?: "") to (phizAction ?: ""))
                    }
                }
            }
    }

    /**
     * Builds a CharacterInfo from the session for preview. A new full thumbnail is always
     * rendered, without an avatar. When no file comes back, the path falls back to the local path
     * for filterText, then to an empty string.
     */
    fun createCharacterPreview(scale: Float): Observable<CharacterInfo> {
        val session = editSession ?: return Observable.error(IllegalStateException("error"))
        val characterData = session.character ?: return Observable.error(IllegalStateException("error"))
        val observable = Observable.just(Unit)
            .flatMap {
                captureCharacter(characterData, scale, captureAvatar = false, force = true)
                    .map { (thumbFile, _) ->
                        val titleThumb = thumbFile?.absolutePath
                            ?: ImageUrlProvider.DEFAULT.getLocalPath(editSession?.filterText)
                            ?: ""
                        val item = CharacterInfo()
                        item.setTitleThumb(titleThumb)
                        item.setCharacterId(session.currentCategoryId)
                        item.setName(session.searchText)
                        item.setAvatar(session.hint)
                        // The session's changed flag becomes isAVA as 1 or 0.
                        item.setIsAVA(if (session.changed) 1 else 0)
                        item.setSex(session.tabIndex)
                        item.setCharacterData(session.character)
                        item
                    }
            }
        return observable.retryWithDelay(500, 2, 1L)
    }

    /**
     * An unchanged edit returns false without writing. A missing or locked session still reports
     * true, so the caller's change handling runs without a draft write.
     */
    fun saveDraftIfChanged(changed: Boolean): Observable<Boolean> {
        if (!changed) {
            return Observable.just(false)
        }
        val session = editSession ?: return Observable.just(true)
        if (session.locked) {
            return Observable.just(true)
        }
        // The scheduled write is disposed and replaced by this write on the IO scheduler. A failed
        // write is logged and still gives true, so a draft error never undoes an edit.
        saveDisposable?.dispose()
        return saveDraftInternal(session, true)
            .onErrorReturn {
                LogUtils.e(it)
                Unit
            }
            .map { true }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The attribute JSON goes into lockTip, the field initSession parses when a session is loaded.
     */
    fun setCharacterAttribute(characterAttribute: CharacterAttribute) {
        editSession?.lockTip = JsonUtils.toJson(characterAttribute)
        attributeSubject.onNext(characterAttribute)
        markDirty(false)
        scheduleSave()
    }

    /**
     * Without a session or body, the character is returned unchanged. Otherwise the session's
     * dirty flag is passed to updateEventActions.
     */
    fun checkCharacter(character: SpineCharacter): Observable<SpineCharacter> {
        val session = editSession ?: return Observable.just(character)
        val assetsManager = session.currentBody ?: return Observable.just(character)
        return SpineCharacterHelper.updateEventActions(assetsManager, character, session.dirty)
    }

    fun getTitleSubject(): BehaviorSubject<String> {
        return titleSubject
    }

    fun getBasePackageId(): String? {
        return editSession?.character?.basePart?.packageId
    }

    /**
     * True when the session's hint is non-empty. observeSettingClicks stores the uploaded avatar
     * name there.
     */
    fun hasSkinImage(): Boolean {
        return !editSession?.hint.isNullOrEmpty()
    }

    /**
     * Returns the session mode, or 0 without a session.
     */
    fun getEditState(): Int {
        return editSession?.mode ?: 0
    }

    /**
     * Uses the same event lookup and snapshot rule as applyAction. While an event is being edited,
     * it also stores the action info on that event before the helper runs.
     */
    fun applyActionPartResult(
        presetType: SpineMenuTab,
        actionResInfo: SpineCharacterActionResInfo,
        partResInfo: SpineCharacterPartResInfo?
    ): Observable<Boolean> {
        val errorState = initStateSubject.value
        if (errorState is InitState.Failed) {
            return Observable.error(errorState.e)
        }
        val session = editSession ?: return Observable.just(false)
        val actor = session.character ?: return Observable.just(false)
        val assetsManager = session.currentBody ?: return Observable.just(false)
        val eventName = session.actionEvent
        // 设置EventAction
        val eventAction: SpineCharacterEvent? = if (eventName != null) {
            if (actor.character.eventActions == null) {
                actor.character.eventActions = ArrayList()
            }
            actor.character.eventActions?.firstOrNull {
                eventName == it.event
            } ?: run {
                val newEventAction = SpineCharacterEvent(eventName, actor.character.basePart.id)
                actor.character.eventActions?.add(newEventAction)
                newEventAction
            }
        } else null
        // keep a snapshot of the character before the event action is first changed
        if (eventAction != null && session.backupActionData == null) {
            if (eventAction.actionInfo?.name == action) {
                if (eventAction.phizActionInfo?.name != phizAction) {
                    session.backupActionData = SpineBackupActionData.fromCharacter(actor.character)
                }
            } else {
                session.backupActionData = SpineBackupActionData.fromCharacter(actor.character)
            }
        }
        // Group sets both the body action and the face action of the event, Phiz sets only the
        // face action and Action sets only the body action. Each gets its own copy of
        // actionResInfo, so the event and the menu do not share one object.
        if (eventAction != null) {
            when (presetType) {
                SpineMenuTab.Group -> {
                    eventAction.actionInfo = actionResInfo.copy()
                    eventAction.phizActionInfo = actionResInfo.copy()
                }
                SpineMenuTab.Phiz -> {
                    eventAction.phizActionInfo = actionResInfo.copy()
                }
                SpineMenuTab.Action -> {
                    eventAction.actionInfo = actionResInfo.copy()
                }
            }
        }
        return SpineCharacterHelper
            .changeActionRelativePart(
                actor,
                presetType,
                assetsManager,
                actionResInfo,
                partResInfo,
                eventAction
            )
            .flatMap {
                saveDraftIfChanged(it)
            }
            .doOnNext { changed ->
                if (changed) {
                    if (session.actionEvent.isNullOrEmpty()) {
                        markDirty(true)
                    } else {
                        needsAvatar = true
                    }
                    // Parts are emitted here because the change can also replace a part tied to
                    // the action.
                    partsSubject.onNext(actor.resParts)
                    val current = actionSubject.value
                    if (current?.first != actor.action || current?.second != actor.phizAction) {
                        actionSubject.onNext((actor.action ?: "") to (actor.phizAction ?: ""))
                    }
                }
            }
    }
}
