/*
 * Backs a comic editor screen. It holds one Project whose first MetaBlock is the page being
 * edited, and it exposes Rx streams for loading, selection, layer order and which block is on
 * screen. UI requests are pushed into private subjects, and the pipelines built in init pick them
 * up, do file work on the io scheduler and publish results back through behavior subjects. Edits
 * change the MetaData objects directly and then call requestSave, which queues a save on one
 * serialized stream shared with the auto-save timer and the exit save. While a storyboard is open,
 * blockData points at its nested block, so the same add, order and delete calls act there.
 */
package com.valtevex.avakuma.editor.comic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import app.util.AppContext
import errors.BillingErrorMessages
import exception.ResourceException
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import cn.sydelia.android.character.utils.ImageUtils
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.lib.luban.LubanCompressor
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.editor.comic.menu.DialogueInfo
import com.bumptech.glide.integration.webp.WebpHeaderParser
import com.google.gson.reflect.TypeToken
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.EventSubject
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.common.ZipUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.background.Background
import app.background.Dialogue
import app.background.MetaBlock
import app.background.Project
import app.background.Storyboard
import creation.meta.adapter.MetaDataCodec
import naming.NameGenerator
import media.ImageInfo2
import feedback.ToastEvent
import app.error.ErrorReportDispatcher
import app.oblavio.OblaVioFiles
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class OblaVioViewModel(
    private val savedStateHandle: SavedStateHandle
) : SubjectViewModel() {
    /**
     * Holds the running auto-save interval. startAutoSave disposes the old one before replacing
     * it, so at most one timer feeds saveActionSubject at a time.
     */
    private var autoSaveTimer: Disposable? = null
    /**
     * Carries loading and error toasts. Each pipeline posts Empty when it is subscribed, Dismissed
     * when it succeeds, and Error through postErrorState when it fails.
     */
    private val loadingStateSubject: BehaviorSubject<ToastEvent> = BehaviorSubject.create()
    private val initSubject: PublishSubject<Unit> = PublishSubject.create()
    private val saveDoneSubject: PublishSubject<Unit> = PublishSubject.create()
    // Saves are requested from the main, io and timer threads: serialized, none is lost.
    private val saveActionSubject: Subject<SaveAction> = PublishSubject.create<SaveAction>().toSerialized()
    /**
     * Receives false when no saved comic exists at startup, and when a restore yields no block.
     */
    private val hasTemplateSubject: EventSubject<Boolean> = EventSubject.create()
    private val templateSubject: PublishSubject<ImageInfo2> = PublishSubject.create()
    private val clearSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Fires when a saved comic exists but the screen was not opened with the recover extra, so the
     * UI can decide and answer through recoverComic.
     */
    private val recoverCheckSubject: EventSubject<Unit> = EventSubject.create()
    private val recoverSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Holds the page block from a restore or a template. blockData reads it while the screen is
     * Idle.
     */
    private val blockSubject: BehaviorSubject<MetaBlock> = BehaviorSubject.create()
    /**
     * The current selection, wrapped so that an empty NullableWrap can mean nothing is selected.
     * BehaviorSubject does not accept null values.
     */
    private val selectedMetaSubject: BehaviorSubject<NullableWrap<MetaData>> = BehaviorSubject.create()
    /**
     * Either Idle (editing the page) or StoryboardBlock (editing a storyboard's nested block).
     * blockData and handleBack branch on this value.
     */
    private val screenSubject: BehaviorSubject<ComicAction> = BehaviorSubject.createDefault(ComicAction.Idle)
    private val dataChangedSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Pair of (canOrderDown, canOrderUp) for the selected item. It is reset to (false, false)
     * whenever nothing is selected.
     */
    private val orderStateSubject: BehaviorSubject<Pair<Boolean, Boolean>> = BehaviorSubject.createDefault(false to false)
    /**
     * The single project that saves write and restores fill. A template replaces all of its blocks
     * with one.
     */
    private val comicData: Project = Project()
    /**
     * Dialogue edits that could not be applied at once. They are kept here until
     * finishDialogueEdit applies them to the selected Dialogue and clears them.
     */
    private var pendingText: String? = null
    private var pendingDialogue: DialogueInfo? = null
    private var pendingFontSize: Int? = null
    /**
     * Set only after a template file has been read successfully.
     */
    var currentTemplate: ImageInfo2? = null

    val loadingStateFlow: Observable<ToastEvent> = loadingStateSubject
    val dataChangedFlow: Observable<Unit> = dataChangedSubject
    val recoverCheckFlow: Observable<Unit> = recoverCheckSubject
    val hasTemplateFlow: Observable<Boolean> = hasTemplateSubject
    val blockFlow: Observable<MetaBlock> = blockSubject
    val selectedMetaFlow: Observable<NullableWrap<MetaData>> = selectedMetaSubject
    val screenFlow: Observable<ComicAction> = screenSubject
    val saveDoneFlow: Observable<Unit> = saveDoneSubject
    val orderState: Observable<Pair<Boolean, Boolean>> = orderStateSubject

    /**
     * Each request subject feeds a flatMap whose inner stream catches its own errors. A failure is
     * reported but does not end the outer subscription, so later requests still run.
     */
    init {
        initSubject
            .flatMap { initEditor(it) }
            .compose(untilCleared())
            .subscribe()

        recoverSubject
            .flatMap { restoreComic(it) }
            .compose(untilCleared())
            .subscribe()

        templateSubject
            .flatMap { loadTemplate(it) }
            .compose(untilCleared())
            .subscribe()

        // observeOn uses a single io worker and runSave's inner stream is synchronous. Saves
        // therefore run one at a time, in the order they were requested.
        saveActionSubject
            .observeOn(Schedulers.io())
            .flatMap { runSave(it) }
            .compose(untilCleared())
            .subscribe()

        clearSubject
            .flatMap { clearEntities(it) }
            .compose(untilCleared())
            .subscribe()

        // Starts resource setup as soon as the view model exists, after all the pipelines above
        // are subscribed.
        loadEditor()
    }

    private fun initEditor(it: Unit): ObservableSource<Unit> {
        // doOnSubscribe posts Empty before any work, then resources are unpacked and checked on
        // io. An error becomes an Error toast and a plain Unit, so the init pipeline stays alive.
        return Observable.just(it)
            .observeOn(Schedulers.io())
            .doOnNext { unzipEditorResources(it) }
            .doOnNext { checkResources(it) }
            .onErrorResumeNext { e: Throwable -> handleInitError(e) }
            .doOnSubscribe { onInitDone(it) }
    }

    private fun checkResources(unit: Unit) {
        // With a saved comic, the recover extra leads straight into restore. Without the extra,
        // the UI is asked first. With no saved comic, the user is sent to template choice.
        if (OblaVioFiles.hasSavedComic()) {
            if (checkRecoverExtra()) {
                recoverSubject.onNext(true)
            } else {
                recoverCheckSubject.onNext(Unit)
            }
        } else {
            hasTemplateSubject.onNext(false)
        }
        loadingStateSubject.onNext(ToastEvent.Dismissed)
    }

    private fun handleInitError(e: Throwable): ObservableSource<Unit> {
        postErrorState(e)
        return Observable.just(Unit)
    }

    private fun onInitDone(disposable: Disposable) {
        loadingStateSubject.onNext(ToastEvent.Empty)
    }

    /**
     * The restore pipeline. It posts Empty on subscribe, loads on io, and on error posts the error
     * and still emits the flag.
     */
    private fun restoreComic(isRecover: Boolean): ObservableSource<Boolean> {
        return Observable.just(isRecover)
            .observeOn(Schedulers.io())
            .doOnNext { loadSavedComic(it) }
            .onErrorResumeNext { e: Throwable -> handleRestoreError(isRecover, e) }
            .doOnSubscribe { onRestoreDone(it) }
    }

    private fun loadSavedComic(isRecover: Boolean) {
        // When isRecover is false, or the saved files are gone, nothing is loaded. The current
        // comicData is used as it stands, which gives no block for a fresh project and so leads to
        // template choice.
        if (isRecover && OblaVioFiles.hasSavedComic()) {
            OblaVioFiles.loadComic(comicData)
        }
        val block = comicData.getBlocks().firstOrNull()
        if (block != null) {
            blockSubject.onNext(block)
        } else {
            hasTemplateSubject.onNext(false)
        }
        loadingStateSubject.onNext(ToastEvent.Dismissed)
        // The flag is set true here and set false only after a successful exit save.
        OblaVioFiles.setUserDataFlag(true)
        // Auto-save only starts once a comic is on screen, either by restore here or by the normal
        // flow after it.
        startAutoSave()
    }

    private fun handleRestoreError(isRecover: Boolean, e: Throwable): ObservableSource<Boolean> {
        postErrorState(e)
        return Observable.just(isRecover)
    }

    private fun onRestoreDone(disposable: Disposable) {
        loadingStateSubject.onNext(ToastEvent.Empty)
    }

    private fun loadTemplate(templateInfo: ImageInfo2): ObservableSource<MetaBlock> {
        // Reads the template on io, makes it the project's only block and shows it. On error the
        // stream becomes empty, so blockSubject keeps its old value.
        return Observable.just(templateInfo)
            .observeOn(Schedulers.io())
            .map { readTemplateFile(it) }
            .doOnNext { blockData ->
                currentTemplate = templateInfo
                comicData.setBlocks(listOf(blockData))
                blockSubject.onNext(blockData)
                loadingStateSubject.onNext(ToastEvent.Dismissed)
            }
            .onErrorResumeNext { e: Throwable -> handleLoadError(e) }
            .doOnSubscribe { onClearDone(it) }
    }

    private fun readTemplateFile(templateInfo: ImageInfo2): MetaBlock {
        val templateFile = FileUtils.createChildFile(OblaVioFiles.oblaVioResDir, templateInfo.fileName)
        // A file that does not decode to a MetaBlock becomes a ResourceException carrying a string
        // resource, which postErrorState turns into a message.
        val blockData = MetaDataCodec.readFile(templateFile) as? MetaBlock
            ?: throw ResourceException(R.string.comic_template_data_error)
        blockData.invalidateChangedTime()
        return blockData
    }

    private fun handleLoadError(e: Throwable): ObservableSource<MetaBlock> {
        LogUtils.e(e)
        postErrorState(e)
        return Observable.empty()
    }

    private fun onClearDone(disposable: Disposable) {
        loadingStateSubject.onNext(ToastEvent.Empty)
    }

    /**
     * Every action writes comicData to disk. Only SaveToExit also shows a toast, clears the
     * user-data flag and emits saveDone. On subscribe, SaveToExit stops the auto-save timer so no
     * timed save follows the exit save.
     */
    private fun runSave(saveAction: SaveAction): ObservableSource<SaveAction> {
        return Observable.just(saveAction)
            .doOnNext { logSaveStart(it) }
            .doOnNext { autoSaveIfNeeded(it) }
            .onErrorResumeNext { e: Throwable -> handleSaveError(saveAction, e) }
            .doOnSubscribe { onSaveDone(saveAction, it) }
    }

    private fun logSaveStart(saveAction: SaveAction) {
        // The save happens here, before the log line, for every action.
        OblaVioFiles.saveComic(comicData)
        LogUtils.d("saveComic: ${saveAction.name}}")
    }

    private fun autoSaveIfNeeded(saveAction: SaveAction) {
        if (saveAction == SaveAction.SaveToExit) {
            ToastUtils.show(R.string.comic_editor_auto_save)
            loadingStateSubject.onNext(ToastEvent.Dismissed)
            OblaVioFiles.setUserDataFlag(false)
            saveDoneSubject.onNext(Unit)
        }
    }

    private fun handleSaveError(saveAction: SaveAction, e: Throwable): ObservableSource<SaveAction> {
        LogUtils.e(e)
        // A failed exit save restores auto-save, because the timer was stopped when this save
        // began. AutoSave and SaveOnce failures are only logged.
        when (saveAction) {
            SaveAction.SaveToExit -> {
                postErrorState(e)
                startAutoSave()
            }

            else -> {

            }
        }
        return Observable.empty()
    }

    private fun onSaveDone(saveAction: SaveAction, disposable: Disposable) {
        when (saveAction) {
            SaveAction.SaveToExit -> {
                loadingStateSubject.onNext(ToastEvent.Empty)
                stopAutoSave()
            }

            else -> {

            }
        }
    }

    private fun clearEntities(it: Unit): ObservableSource<Unit> {
        // Selection is cleared on the calling thread before the block work is moved to io.
        clearSelection()
        return Observable.just(it)
            .observeOn(Schedulers.io())
            .doOnNext { clearAllBlocks(it) }
    }

    private fun clearAllBlocks(unit: Unit) {
        // Storyboards stay in place but lose their nested block, and that block's local files are
        // deleted. Every other entity is removed from its block.
        comicData.getBlocks().forEach { block ->
            block.getAllEntities().forEach { entity ->
                if (entity is Storyboard) {
                    val localMetaBlock = entity.block
                    if (localMetaBlock != null) {
                        entity.block = null
                        FileUtils.deleteRecursively(localMetaBlock.localFile)
                    }
                } else {
                    block.removeMetaData(entity)
                }
            }
        }
        requestSave()
    }

    private fun unzipEditorResources(unit: Unit) {
        OblaVioFiles.also { comicFiles ->
            // Editor resources ship as a zip in assets and are unpacked on first use
            if (!comicFiles.templateIndexFile.exists() || comicFiles.templateIndexFile.length() == 0L) {
                val inputStream = AppContext.getApplication().assets.open("editor/res.zip")
                ZipUtils.unzip(inputStream, comicFiles.oblaVioResDir)
            }
        }
    }

    fun startAutoSave() {
        autoSaveTimer?.dispose()
        // First tick after one second, then every 15 seconds. Each tick only queues an AutoSave;
        // the save runs on the save pipeline.
        autoSaveTimer = Observable.interval(1, 15, TimeUnit.SECONDS)
            .doOnNext { saveActionSubject.onNext(SaveAction.AutoSave) }
            .compose(untilCleared())
            .subscribe()
    }

    fun stopAutoSave() {
        autoSaveTimer?.dispose()
        autoSaveTimer = null
    }

    /**
     * Every edit path ends here. Listeners of dataChangedFlow hear of the change before the save
     * is queued.
     */
    fun requestSave() {
        dataChangedSubject.onNext(Unit)
        saveActionSubject.onNext(SaveAction.SaveOnce)
    }

    private fun firstDialogue(list: List<DialogueInfo>): DialogueInfo {
        // first() throws on an empty list, so the dialogue index must hold at least one entry.
        return list.first()
    }

    private fun addDialogueBlock(info: DialogueInfo) {
        val defaultText = DisplayUtils.getStringById(R.string.comic_menu_input_hint)
        // The bubble takes its image, size, thumbnail and limit from info. Its text starts as the
        // input-hint string.
        val data = Dialogue(
            info.data,
            info.width,
            info.height,
            info.thumb,
            "",
            "0",
            "0",
            "0",
            "0",
            defaultText,
            "#000000",
            "default",
            10,
            "",
            info.limit
        )
        // Added to whichever block is on screen, then selected. It is a new object, so the toggle
        // in selectMeta always selects it.
        data.layer = 100
        blockData?.addMetaDataAndSetToDefault(data)
        selectMeta(data)
        requestSave()
    }

    fun selectMeta(data: MetaData?) {
        if (data == null) {
            clearSelection()
        } else {
            // Selecting the already selected item toggles the selection off
            if (currentMeta() === data) {
                clearSelection()
            } else {
                selectedMetaSubject.onNext(NullableWrap(data))
                updateOrderState()
            }
        }
    }

    fun updateOrderState() {
        val metaData = currentMeta()
        if (metaData == null) {
            orderStateSubject.onNext(false to false)
            return
        }
        val block = blockData
        // If no block is on screen, the previous order state is left unchanged.
        if (block != null) {
            val canOrderDown = block.canOrderDown(metaData)
            val canOrderUp = block.canOrderUp(metaData)
            orderStateSubject.onNext(canOrderDown to canOrderUp)
        }
    }

    /**
     * Returns true only when something was deselected. It also resets the order state so order
     * buttons cannot act on a stale item.
     */
    fun clearSelection(): Boolean {
        if (currentMeta() == null) {
            return false
        }
        selectedMetaSubject.onNext(NullableWrap())
        orderStateSubject.onNext(false to false)
        return true
    }

    private fun postErrorState(e: Throwable) {
        val message = BillingErrorMessages.getDescription(e)
        loadingStateSubject.onNext(ToastEvent.Error(message, e))
    }

    private fun onCharacterStart(disposable: Disposable) {
        loadingStateSubject.onNext(ToastEvent.Empty)
    }

    private fun loadSpineCharacter(character: CharacterInfo, it: CharacterInfo): ObservableSource<SpineCharacterNode> {
        // The first element of the download result is the character node. Its parts are then
        // downloaded concurrently and collected with toList, so the node is emitted only after
        // every part has finished, and any part failure fails the whole character.
        return SpineCharacterHelper
            .downloadSpineCharacter(character.characterId, character.jsonData, false)
            .map { pair -> pair.first }
            .flatMap { spineData ->
                // Every part has to be loaded before the character is handed on
                Observable.fromIterable(spineData.allParts)
                    .flatMap { part -> loadSpinePart(part) }
                    .toList()
                    .toObservable()
                    .map {
                        spineData
                    }
            }
    }

    private fun loadSpinePart(it: SpineCharacterPart) =
        SpineCharacterHelper.downloadPart(it.url ?: "", R.string.spdiy_spine_init_error_unsupported_rp_version)

    private fun addCharacterToBlock(spineData: SpineCharacterNode) {
        // The loading toast is dismissed even when no block is on screen and the character is
        // dropped.
        loadingStateSubject.onNext(ToastEvent.Dismissed)
        // New characters get a fixed 512 by 512 size and pose mode before being placed with the
        // block's defaults.
        spineData.width = 512f
        spineData.height = 512f
        spineData.isPose = true
        val block = blockData
        if (block != null) {
            block.addMetaDataAndSetToDefault(spineData)
            selectMeta(spineData)
            requestSave()
        }
    }

    fun addBackgroundImage(imgFile: File) {
        blockData?.also { blockData ->
            val oldPath = FileUtils.getBaseCacheDir().absolutePath + "/compress"
            FileUtils.getDir(oldPath)
            // The image is first compressed into a cache subfolder. The result file is then moved
            // into the background folder by compressAndAddImage.
            LubanCompressor.compressToDirObservable(imgFile, false, true, 0, oldPath)
                .doOnNext { file -> compressAndAddImage(imgFile, blockData, file) }
                .doOnError { logCompressError(it) }
                .compose(untilCleared())
                .subscribe()
        }
    }

    private fun compressAndAddImage(imgFile: File, blockData: MetaBlock, file: File) {
        // A generated name keeps the source image's extension, and that name is what the
        // Background stores.
        val fileName = NameGenerator.generate() + "." + imgFile.extension
        val localFile = FileUtils.createChildFile(OblaVioFiles.bgDir, fileName)
        // Twenty-one header bytes are read so the WebP header parser can tell WebP from other
        // formats and detect alpha.
        val bytes = ByteArray(21)
        FileInputStream(file).use { it.read(bytes) }
        val type = WebpHeaderParser.getType(bytes)
        // WebP images are re-encoded as PNG (with alpha) or JPEG
        val thumbFile: File = if (type != WebpHeaderParser.WebpImageType.NONE_WEBP) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val format = if (type.hasAlpha()) {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }
            localFile.also { FileOutputStream(it).use { stream -> bitmap.compress(format, 100, stream) } }
        } else {
            // When the compressor hands back the input file itself, it is copied so the user's
            // original stays in place. Otherwise the compressed file is moved, falling back to
            // copy and delete when renameTo leaves no file at the target.
            if (file == imgFile) {
                file.copyTo(localFile)
            } else {
                file.renameTo(localFile)
                if (!localFile.exists()) {
                    file.copyTo(localFile)
                    file.delete()
                }
            }
            localFile
        }
        val imageSize = ImageUtils.getImageSize(thumbFile.absolutePath)
        // Scales to cover the block by taking the larger of the two ratios, then centres it. For
        // example, a 1000 by 800 block with a 500 by 500 image gives ratio max(2, 1.6) = 2, so the
        // image is 1000 by 1000 at (0, -100).
        val ratio = (blockData.width / imageSize.width).coerceAtLeast(blockData.height / imageSize.height)
        val width = imageSize.width * ratio
        val height = imageSize.height * ratio
        val metaData = Background(width.toInt(), height.toInt(), fileName)

        metaData.setPosition(
            (blockData.width - width) / 2,
            (blockData.height - height) / 2
        )
        // Set to the largest Int, and added with addMetaData rather than the default placement
        // used for dialogues and characters.
        metaData.z = Int.MAX_VALUE
        blockData.addMetaData(metaData)
        selectMeta(metaData)
        requestSave()
    }

    private fun logCompressError(e: Throwable) {
        LogUtils.e(e)
        ErrorReportDispatcher.report(e)
    }

    fun addCharacter(character: CharacterInfo) {
        // Posts Empty on subscribe, downloads the character and all its parts, then places it. Any
        // failure posts an Error toast.
        Observable.just(character)
            .doOnSubscribe { onCharacterStart(it) }
            .flatMap { loadSpineCharacter(character, it) }
            .compose(untilCleared())
            .doOnNext { addCharacterToBlock(it) }
            .doOnError { postErrorState(it) }
            .subscribe()
    }

    fun clearComic() {
        clearSubject.onNext(Unit)
    }

    fun finishDialogueEdit() {
        // Applies any pending text, bubble data and font size to the selected Dialogue, clears all
        // pending values, redraws and saves. Selection is cleared whatever kind of item was
        // selected.
        when (val meta = currentMeta()) {
            is Dialogue -> {
                val localText = pendingText
                if (localText != null) {
                    meta.text = localText
                }
                val localDialogue = pendingDialogue
                if (localDialogue != null) {
                    localDialogue.data?.let { data ->
                        meta.data = data
                    }
                }
                pendingFontSize?.let { meta.fontSize = it }
                pendingText = null
                pendingDialogue = null
                pendingFontSize = null
                meta.invalidate()
                requestSave()
            }

            else -> {

            }
        }
        clearSelection()
    }

    fun updateDialogueText(text: String) {
        pendingText = text
    }

    /**
     * With a Dialogue selected, the size is applied at once and the pending value dropped.
     * Otherwise it waits for finishDialogueEdit. A save is queued only when save is true.
     */
    fun setFontSize(fontSize: Int, save: Boolean) {
        pendingFontSize = fontSize
        (currentMeta() as? Dialogue)?.also { dialogue ->
            dialogue.fontSize = fontSize
            dialogue.invalidate()
            pendingFontSize = null
            if (save) {
                requestSave()
            }
        }
    }

    fun orderDown(screenName: String) {
        val block = blockData ?: return
        val metaData = currentMeta() ?: return
        // Maps the item's type to the value sent with the tracking event. Unknown types send an
        // empty value.
        val type = when (metaData.type) {
            "bg" -> "background"
            "dialog" -> "dialog"
            "spine_character" -> "AVA"
            else -> ""
        }
        // The click is tracked before the check, so refused moves are tracked too.
        BiTracker.trackEventWithParams("CLICK", screenName, "TYPE" to "down", "VALUE" to type)
        if (!block.canOrderDown(metaData)) {
            ToastUtils.show(R.string.comic_editor_toast_cant_order_down)
            return
        }
        // After the move, the order state is recomputed so the buttons match the new position.
        block.pushMetaDataDownZ(metaData)
        requestSave()
        updateOrderState()
    }

    fun orderUp(screenName: String) {
        val block = blockData ?: return
        val metaData = currentMeta() ?: return
        val type = when (metaData.type) {
            "bg" -> "background"
            "dialog" -> "dialog"
            "spine_character" -> "AVA"
            else -> ""
        }
        // Tracked before the check, as in orderDown.
        BiTracker.trackEventWithParams("CLICK", screenName, "TYPE" to "up", "VALUE" to type)
        if (!block.canOrderUp(metaData)) {
            ToastUtils.show(R.string.comic_editor_toast_cant_order_up)
            return
        }
        block.pullMetaDataUpZ(metaData)
        requestSave()
        updateOrderState()
    }

    fun onEditorShown() {

    }

    fun onMetaDataChanged() {
        requestSave()
    }

    fun recoverComic(isRecover: Boolean) {
        recoverSubject.onNext(isRecover)
    }

    fun saveAndExit() {
        saveActionSubject.onNext(SaveAction.SaveToExit)
    }

    fun loadEditor() {
        initSubject.onNext(Unit)
    }

    fun selectTemplate(templateInfo: ImageInfo2) {
        templateSubject.onNext(templateInfo)
    }

    fun checkRecoverExtra(): Boolean {
        // The recover flag is consumed on first read
        var value = savedStateHandle.get<Boolean>("extra_is_recover") ?: false
        if (value) {
            savedStateHandle.remove<Boolean>("extra_is_recover")
        }
        return value

    }

    fun addDialogue() {
        OblaVioFiles.loadListAsync(
            OblaVioFiles.dialogueIndexFile,
            object : TypeToken<List<DialogueInfo>>() {})
            .map { firstDialogue(it as List<DialogueInfo>) }
            .subscribeOn(Schedulers.io())
            .doOnNext { addDialogueBlock(it) }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Returns true when back was consumed by leaving the storyboard editor. Selection is cleared
     * in both cases.
     */
    fun handleBack(): Boolean {
        clearSelection()
        val value = screenSubject.value
        if (value is ComicAction.StoryboardBlock) {
            screenSubject.onNext(ComicAction.Idle)
            return true
        }
        return false
    }

    fun deleteCurrentMetaData() {
        val block = blockData ?: return
        val metaData = currentMeta() ?: return
        block.removeMetaData(metaData)
        clearSelection()
        requestSave()
    }

    fun copyCurrentMetaData(screenName: String) {
        val block = blockData ?: return
        val metaData = currentMeta() ?: return
        val type = when (metaData.type) {
            "bg" -> "background"
            "dialog" -> "dialog"
            "spine_character" -> "AVA"
            else -> ""
        }
        // Tracked before the Storyboard check, so storyboards are tracked but never copied.
        BiTracker.trackEventWithParams("COPY", screenName, "VALUE" to type)
        if (metaData is Storyboard) {
            return
        }

        val newMetaData = MetaDataCodec.copy(metaData) ?: return
        // The copy is shifted 10 units right and down so it does not hide the original.
        newMetaData.x += 10f
        newMetaData.y += 10f
        block.addMetaData(newMetaData)
        selectMeta(newMetaData)
        requestSave()
    }

    fun editCurrentMetaData() {
        val metaData = currentMeta() ?: return
        LogUtils.d("editCurrentMetaData metaData=$metaData")
        if (metaData is Storyboard) {
            editStoryboard(metaData)
        }
    }

    fun editStoryboard(metaData: Storyboard) {
        clearSelection()
        // Uses the storyboard's own block, or a new block_storyboard component when it has none.
        // If neither exists, nothing opens, but selection has already been cleared.
        val blockData = metaData.block
            ?: OblaVioFiles.createComponent("block_storyboard")
            ?: return
        val maskImage = metaData.maskImage
        // From here on, blockData returns this nested block, so adding, ordering and deleting act
        // inside the storyboard.
        screenSubject.onNext(
            ComicAction.StoryboardBlock(
                metaData,
                blockData,
                maskImage ?: ""
            )
        )
    }

    fun flipCurrentMetaData() {
        val metaData = currentMeta() ?: return
        // Toggles between 1 and -1. Any value other than 1, including 0, becomes 1.
        metaData.flipped = if (metaData.flipped == 1) {
            -1
        } else {
            1
        }
        requestSave()
    }

    val blockData: MetaBlock?
        get() {
            // The null branch is only reached if the screen subject has no value. It is created
            // with Idle as its default.
            return when (val value = screenSubject.value) {
                is ComicAction.StoryboardBlock -> {
                    value.blockData
                }

                ComicAction.Idle -> {
                    blockSubject.value
                }

                null -> {
                    null
                }
            }
        }

    fun applyStoryboardBlock(blockData: MetaBlock) {
        clearSelection()
        val value = screenSubject.value
        // Only acts while a storyboard is open. The edited block is attached to it and redrawn
        // before returning to the page.
        if (value is ComicAction.StoryboardBlock) {
            value.storyboard.block = blockData
            value.storyboard.invalidate()
            screenSubject.onNext(ComicAction.Idle)
        }
    }

    fun changeDialogue(info: DialogueInfo) {
        // Stored first, so it stays pending when no Dialogue is selected or info has no data.
        pendingDialogue = info
        val metaData = currentMeta() as? Dialogue ?: return
        // Keep the bubble centred on its previous centre
        val centerX: Float = metaData.x + metaData.width / 2
        val centerY: Float = metaData.y + metaData.height / 2
        metaData.setPosition(
            centerX - info.width / 2,
            centerY - info.height / 2
        )
        // Without data, the position has already moved but size, limit and thumbnail stay as they
        // were.
        val data = info.data ?: return
        metaData.data = data
        metaData.width = info.width.toFloat()
        metaData.height = info.height.toFloat()
        metaData.limit = info.limit
        metaData.fileUrl = info.thumb
        metaData.invalidate()
        pendingDialogue = null
        requestSave()
    }

    fun updatePoseWhere(poseWhere: Float) {
        val metaData = currentMeta() as? SpineCharacterNode ?: return
        metaData.poseWhere = poseWhere
        requestSave()
    }

    fun currentMeta(): MetaData? {
        // Null both when the subject has no value yet and when it holds an empty wrap.
        return selectedMetaSubject.value?.value
    }

    /**
     * AutoSave comes from the timer, SaveOnce from requestSave and SaveToExit from saveAndExit.
     * Only SaveToExit changes the timer, the toast or the flag.
     */
    enum class SaveAction {
        AutoSave,
        SaveOnce,
        SaveToExit,
    }
}
