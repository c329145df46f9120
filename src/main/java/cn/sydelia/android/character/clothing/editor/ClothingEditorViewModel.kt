/*
 * Holds the state of a clothing editor screen, turns view actions into edit operations and
 * publishes the results as Rx streams. On creation it fetches the part package through the
 * template API on an IO thread, builds a ClothingEditorPresenter, lists the front, side and back
 * directions that have a texture, lays out each part and selects the first direction. View calls
 * arrive through actionHandler, and edits are pushed as EditOp values into opSubject.
 * createOpObservable runs those ops against the presenter and republishes them on opResultSubject,
 * and undo and redo replay ops from the current direction's UndoManager through the same path.
 * Selection, menu state, zoom and per-direction validity live in subjects that the view reads
 * through streams.
 */
package cn.sydelia.android.character.clothing.editor

import androidx.lifecycle.SavedStateHandle
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.ClothingEditorEvent
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection.Direction
import cn.sydelia.android.character.clothing.editor.data.Blend
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider
import app.editor.ops.EditOp
import app.editor.ops.ChangeColor
import app.editor.ops.ClothingEditorSource
import app.editor.ops.StickerOp
import app.editor.ops.UndoManager
import app.error.ErrorReportDispatcher
import app.spine.api.SpineTemplateApi
import java.io.File
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

/**
 * Serves as both sides of InputOutput: getInput returns actionHandler and getOutput returns
 * streams.
 */
class ClothingEditorViewModel(private val savedState: SavedStateHandle) : SubjectViewModel(), InputOutput<ClothingEditorView, ClothingEditorStreams> {

    companion object

    /**
     * Emits Empty when the load subscribes, Dismissed once the presenter is ready, and Error with
     * a message if loading fails.
     */
    private val loadingStateSubject = BehaviorSubject.create<LoadingState>()
    /**
     * A BehaviorSubject, so dispatch, requestExit and onProgressFinish can read the current menu
     * state synchronously through value.
     */
    private val menuSubject = BehaviorSubject.create<ClothingEditorEvent>()
    /**
     * Only requestExit emits here, with true, when the menu is already in Reset; the view treats
     * it as the exit confirmation.
     */
    private val menuVisibleSubject = PublishSubject.create<Boolean>()
    private val directionSubject = BehaviorSubject.create<ClothingDirection>()
    /**
     * Starts at 1.0. Each value is applied to the current part, and zoomState derives the zoom
     * button states from it.
     */
    private val zoomRatioSubject = BehaviorSubject.createDefault(1.0f)
    private val directionsSubject = BehaviorSubject.create<List<ClothingDirection>>()
    private val partEntitySubject = BehaviorSubject.create<PartEntityData>()
    /**
     * The API instance is created on first use, under a lock, so concurrent first calls share one
     * instance.
     */
    private val lazyService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ApiProvider.getApi(SpineTemplateApi::class.java)
    }
    private val selectedMetaSubject = BehaviorSubject.create<NullableWrap<MetaData>>()
    /**
     * switchMap drops the previous selection's change stream whenever the selection changes. A
     * null selection maps to an empty stream, so nothing is emitted until something is selected
     * again.
     */
    private val selectedElementPropsObservable: Observable<MetaData> = selectedMetaSubject
        .switchMap { wrap ->
            val data = wrap.value ?: return@switchMap Observable.empty<MetaData>()
            data.selfChangedObservable
                .map {
                    data
                }
        }
    /**
     * One UndoManager per direction, created the first time that direction is selected and reused
     * afterwards, so each direction keeps its own history.
     */
    private val managerCache = mutableMapOf<Direction, UndoManager>()
    private val undoRedoStateSubject = BehaviorSubject.create<Pair<Boolean, Boolean>>()
    private val hasValidEntitySubject = BehaviorSubject.create<Boolean>()
    /**
     * Any change in a manager's history republishes its canUndo and canRedo pair.
     */
    private val managerListener = object : UndoManager.OnChangeListener {
        override fun onChanged(manager: UndoManager) {
            emitTransform(manager)
        }
    }
    /**
     * opSubject carries new edits and pendingChangeSubject carries undo (true) or redo (false)
     * requests. Both feed createOpObservable, which reports finished ops on opResultSubject.
     */
    private val opSubject = PublishSubject.create<EditOp>()
    private val pendingChangeSubject = PublishSubject.create<Boolean>()
    private val opResultSubject = PublishSubject.create<EditOp>()
    private val paletteSubject = PublishSubject.create<NullableWrap<PaletteValue>>()
    private val toggleSubject = PublishSubject.create<Boolean>()
    private val selectedEntitiesSubject = PublishSubject.create<List<Pair<Direction, PartEntityData>>>()
    private val editingSubject = PublishSubject.create<Boolean>()

    /**
     * Null until the load in the second init block completes. Until then, most actions return
     * early or produce no op.
     */
    var currentModel: ClothingEditorPresenter? = null
        private set
    private var selectedMeta: MetaData? = null
    private var currentPart: PartEntityData? = null
    private var currentManager: UndoManager? = null

    /**
     * Snapshots taken when a gesture or slider begins, so that a single op can span the whole
     * gesture.
     */
    private var pendingMeta: MetaData? = null
    private var startTransform: StickerOp.TransformInfo? = null
    private var startColor: PaletteValue? = null
    private var startAlpha : Float = 0f

    init {
        // Switching direction clears the selection (which also resets the menu) and makes that
        // direction's UndoManager current, publishing its undo/redo state.
        directionSubject
            .compose(untilCleared())
            .doOnNext { clothes ->
                setMetaAndNotify(null)
                val parent = clothes.direction
                val manager = managerCache[parent]
                    ?: UndoManager().also {
                        it.listener = managerListener
                        managerCache[parent] = it
                    }
                currentManager = manager
                emitTransform(manager)
            }
            .subscribe()
        // The zoom value is applied directly to the current part. Because the subject replays 1.0
        // at once while currentPart is still null, nothing happens here until a direction is
        // chosen.
        zoomRatioSubject
            .compose(untilCleared())
            .doOnNext { scale ->
                currentPart?.let {
                    it.setScale(scale)
                    it.invalidate()
                }
            }
            .subscribe()
        // NO_OP values are dropped before execution. Errors are caught inside flatMap and replaced
        // by the op itself, so a single failed op is logged, toasted and reported while the outer
        // subscription stays alive.
        opSubject
            .compose(untilCleared())
            .filter { it != EditOp.NO_OP }
            .flatMap { op ->
                createOpObservable(op)
                    .doOnNext {
                        if (op.isNoOpValue()) {
                            currentManager?.record(op)
                        }
                    }
                    .onErrorReturn { error ->
                        LogUtils.e(error)
                        ToastUtils.showText(BillingErrorMessages.getDescription(error))
                        ErrorReportDispatcher.report(error)
                        op
                    }
            }
            .subscribe()
        // An empty history makes undo or redo return null, which becomes an empty stream, so
        // nothing runs. The replayed op uses the same error handling as new ops.
        pendingChangeSubject
            .compose(untilCleared())
            .flatMap { isUndo ->
                val op = if (isUndo) currentManager?.undo() else currentManager?.redo()
                if (op == null) Observable.empty<EditOp>() else Observable.just(op)
            }
            .filter { it != EditOp.NO_OP }
            .flatMap { op ->
                createOpObservable(op).onErrorReturn { error ->
                    LogUtils.e(error)
                    ToastUtils.showText(BillingErrorMessages.getDescription(error))
                    ErrorReportDispatcher.report(error)
                    op
                }
            }
            .subscribe()
    }

    /**
     * Always false while no presenter is loaded.
     */
    fun isEntityValid(b: ClothingDirection): Boolean = currentModel?.hasEntities(b.direction) ?: false

    /**
     * Every stream is backed directly by a subject field, except zoomState, which is derived, and
     * observeMetaData, which is the switchMap on the selection.
     */
    val streams = object : ClothingEditorStreams {
        override fun exitConfirm() = menuVisibleSubject
        override fun loadingState() = loadingStateSubject
        override fun publishVisible() = editingSubject
        override fun menuState() = menuSubject
        override fun editOperation() = opResultSubject
        override fun generateEnabled() = hasValidEntitySubject
        override fun renderRequest() = selectedEntitiesSubject
        override fun undoRedoState() = undoRedoStateSubject
        override fun paletteValue() = paletteSubject
        override fun selectedDirection() = directionSubject
        override fun selectedMetaData() = selectedMetaSubject
        override fun missingFaceWarning() = toggleSubject
        override fun observeMetaData() = selectedElementPropsObservable
        override fun clothingData() = partEntitySubject
        override fun scaleChanged() = zoomRatioSubject
        override fun directionList() = directionsSubject
        // Pair of (zoom-in allowed, zoom-out allowed). For example, at 4.0 this gives (false,
        // true), and at 0.3 it gives (true, false).
        override fun zoomState() = zoomRatioSubject.map { v -> (v < 4f) to (v > 0.3f) }
    }

    val actionHandler = object : ClothingEditorView {
        // Only applies when the selection is a ClothingItemData. Otherwise it does nothing.
        override fun selectBlend(blend: Blend) {
            val metaData = selectedMeta as? ClothingItemData ?: return
            emitOp(StickerOp.StickerBlend(metaData, newBlend = blend.id))
        }

        // Repeating the current event is ignored. Exit while something is selected also clears the
        // selection.
        override fun dispatch(event: ClothingEditorEvent) {
            if (menuSubject.value == event) return
            menuSubject.onNext(event)
            if (event is ClothingEditorEvent.Exit && selectedMeta != null) {
                setSelectedMeta(null)
            }
        }

        // Caps a part at 30 entities in total. For example, 28 existing plus 3 new is 31, so the
        // toast is shown and none of the stickers are added.
        override fun addStickers(stickers: Collection<ClothingItemData>) {
            if (stickers.isEmpty()) return
            val part = currentPart ?: return
            if (stickers.size + part.entities.size > 30) {
                ToastUtils.showRes(R.string.clothing_editor_toast_sticker_max_size)
                return
            }
            // Each sticker is fitted to the part before the AddStickers op is emitted.
            stickers.forEach { currentModel?.fitStickerToPart(it, part) }
            emitOp(StickerOp.AddStickers(stickers, part))
        }

        override fun handleBack() {
            editingSubject.onNext(false)
        }

        // Requires both a selected ClothingItemData and a current part.
        override fun onStickerDelete() {
            val stick = selectedMeta ?: return
            val part = currentPart ?: return
            if (stick !is ClothingItemData) return
            emitOp(StickerOp.DetachPart(stick, part))
        }

        // Undo and redo only queue a request here; the init pipeline resolves it against
        // currentManager.
        override fun undo() {
            pendingChangeSubject.onNext(true)
        }

        override fun flip() {
            val stick = selectedMeta
            if (stick is ClothingItemData) {
                emitOp(StickerOp.StickerFlip.create(stick))
            }
        }

        // Ends a gesture begun in onProgressStart(). A part gesture is only logged. A sticker gesture
        // records one transform op, and only if the transform changed.
        override fun onProgressFinish() {
            // A gesture that ends while the menu is in Save returns the menu to Reset.
            val menu = menuSubject.value
            if (menu is ClothingEditorEvent.Save) {
                dispatch(ClothingEditorEvent.Reset)
            }
            val metaData = pendingMeta
            if (metaData is PartEntityData) {
                LogUtils.d("x=${metaData.x},y=${metaData.y}, scale = ${metaData.scaleX}," +
                        " width=${metaData.width},height=${metaData.height}")
                pendingMeta = null
                return
            }
            val sticker = metaData as? ClothingItemData ?: return
            val start = startTransform
            if (start != null) {
                val end = StickerOp.TransformInfo(sticker.x, sticker.y, sticker.scaleX, sticker.rotation)
                if (end != start) {
                    emitOp(StickerOp.StickerTransform(sticker, start, end))
                }
            }
        }

        override fun redo() {
            pendingChangeSubject.onNext(false)
        }

        // Directions with no part data in the presenter are logged and ignored, so the current
        // direction, part and subjects stay unchanged.
        override fun selectDirection(direction: ClothingDirection) {
            val p = currentModel?.getPartData(direction.direction)
            if (p != null) {
                directionSubject.onNext(direction)
                partEntitySubject.onNext(p)
                currentPart = p
            } else {
                LogUtils.d("Not found direction:${direction.direction}")
            }
        }

        // The rendered files are handed to the presenter, and then publishVisible is set to true.
        // handleBack sets it to false again.
        override fun onRendered(files: Map<Direction, File>) {
            currentModel?.setCaptures(files)
            editingSubject.onNext(true)
        }

        // Steps back through the menu states: Reset asks for exit confirmation, Save goes to
        // Reset, Toggle clears the selection (which dispatches Reset), and Exit goes to Toggle
        // when something is selected or to Reset otherwise. When there is no state yet, it does
        // nothing.
        override fun requestExit() {
            val next: ClothingEditorEvent = when (menuSubject.value) {
                ClothingEditorEvent.Reset -> {
                    menuVisibleSubject.onNext(true)
                    return
                }
                ClothingEditorEvent.Save -> ClothingEditorEvent.Reset
                is ClothingEditorEvent.Toggle -> {
                    setMetaAndNotify(null, false)
                    return
                }
                ClothingEditorEvent.Exit -> if (selectedMeta != null) ClothingEditorEvent.Toggle() else ClothingEditorEvent.Reset
                null -> return
            }
            menuSubject.onNext(next)
        }

        // Begin stores the presenter's current editor color, Progress applies each color live
        // without recording it, and End emits a single ChangeColor from the stored color to the
        // final one.
        override fun dispatch(color: PaletteValue?, step: EditorStep) {
            val part = currentPart ?: return
            when (step) {
                EditorStep.Begin -> {
                    startColor = currentModel?.getEditorData()?.color
                }
                EditorStep.Progress -> {
                    currentModel?.setPaletteColor(part, color)
                    paletteSubject.onNext(NullableWrap(color))
                }
                EditorStep.End -> {
                    emitOp(ChangeColor(part, startColor, color))
                }
            }
        }

        // Snaps up to the next multiple of 0.5 above the part's scale, capped at 4. For example, a
        // scale of 1.2 gives floor(2.4) = 2, then 3 × 0.5 = 1.5, and a scale of 1.0 also gives
        // 1.5.
        override fun zoomIn() {
            val part = currentPart
            val scale = part?.scaleX ?: 1f
            val steps = floor(scale / 0.5f)
            val final = ((steps.toInt() + 1) * 0.5f).coerceAtMost(4f)
            zoomRatioSubject.onNext(final)
        }

        // The entity limit is checked before the selection's type, so the toast can appear even
        // when there is nothing to copy.
        override fun copy() {
            val sticker = selectedMeta
            val part = currentPart ?: return
            if (part.entities.size + 1 > 30) {
                ToastUtils.showRes(R.string.clothing_editor_toast_sticker_max_size)
                return
            }
            if (sticker is ClothingItemData) {
                // The copy is placed slightly offset from the original
                val newSticker = ClothingItemData().apply {
                    copyFrom(sticker)
                    // The new sticker is shifted by +10 on x and -20 on y from the source
                    // position.
                    setPosition(x + 10f, y + -20f)
                }
                emitOp(StickerOp.AttachPart(newSticker, part))
            }
        }

        override fun setZoom(zoom: Float) {
            zoomRatioSubject.onNext(zoom)
        }

        // The slider value is divided by 100, so 75 becomes 0.75. Progress changes the sticker's
        // alpha directly, and End emits an op only if the final value differs from the one stored
        // at Begin.
        override fun updateAlpha(alpha: Int, step: EditorStep) {
            val meta = selectedMeta
            val sticker = meta as? ClothingItemData ?: return
            val newAlpha = alpha / 100f
            when (step) {
                EditorStep.Begin -> {
                    startAlpha = sticker.alpha
                }
                EditorStep.Progress -> {
                    sticker.alpha = newAlpha
                }
                EditorStep.End -> {
                    if (newAlpha != startAlpha) {
                        emitOp(StickerOp.StickerAlpha(sticker, startAlpha, newAlpha))
                    }
                }
            }
        }

        // Snaps down to the next multiple of 0.5 below the part's scale, clamped to the range 0.3
        // to 4. For example, 1.2 gives ceil(2.4) = 3, then 2 × 0.5 = 1.0, and 0.5 gives 0, which
        // is raised to 0.3.
        override fun zoomOut() {
            val part = currentPart
            val scale = part?.scaleX ?: 1f
            val steps = ceil(scale / 0.5f)
            val final = ((steps.toInt() - 1) * 0.5f).coerceAtMost(4f).coerceAtLeast(0.3f)
            zoomRatioSubject.onNext(final)
        }

        // All directions must be valid before rendering. Otherwise the missing-face warning is
        // emitted, and confirmGenerate can then render only the valid ones.
        override fun generate() {
            if (areAllEntitiesVisible()) {
                selectedEntitiesSubject.onNext(getAvailableDirections())
            } else {
                toggleSubject.onNext(true)
            }
        }

        override fun onStickerClick() {
            if (selectedMeta != null) {
                dispatch(ClothingEditorEvent.Toggle())
            }
        }

        // Selecting the item that is already selected deselects it.
        override fun onMetaDataSelected(data: MetaData?) {
            if (selectedMeta == data) {
                setMetaAndNotify(null, false)
            } else {
                setMetaAndNotify(data, false)
            }
        }

        override fun confirmGenerate() {
            selectedEntitiesSubject.onNext(getAvailableDirections())
        }

        // Takes the selected item or, if nothing is selected, the current part, and records its
        // position, scale and rotation for onProgressFinish to compare.
        override fun onProgressStart() {
            val meta = selectedMeta ?: currentPart ?: return
            pendingMeta = meta
            startTransform = StickerOp.TransformInfo(meta.x, meta.y, meta.scaleX, meta.rotation)
        }

        // Every edit from the handler goes through this method into the op pipeline.
        fun emitOp(op: EditOp) {
            opSubject.onNext(op)
        }
    }

    /**
     * This block is declared after actionHandler because the load callback calls
     * actionHandler.selectDirection, and Kotlin runs initializers in declaration order.
     */
    init {
        // The package ids are read from the saved state when this runs. They are computed getters,
        // so their later declaration order does not matter.
        getApiService().getBlockAllInfo(partPkgId, bodyPkgId, 2)
            .map { info ->
                val entity = info.createPartSource(bodyPkgId, partPkgId)
                ClothingEditorPresenter(entity, entity.toEditorData())
            }
            .flatMap { it.loadAllParts() }
            .doOnNext { model ->
                currentModel = model
                loadingStateSubject.onNext(LoadingState.Dismissed)
                menuSubject.onNext(ClothingEditorEvent.Reset)
                // Directions are added in front, side, back order, and only when their texture
                // path is non-null.
                val list = ArrayList<ClothingDirection>()
                model.getEditorData().front?.tTextureFilePath?.let { value ->
                    list.add(ClothingDirection(value, "Front", Direction.FRONT))
                }
                model.getEditorData().side?.tTextureFilePath?.let { value ->
                    list.add(ClothingDirection(value, "Side", Direction.SIDE))
                }
                model.getEditorData().back?.tTextureFilePath?.let { value ->
                    list.add(ClothingDirection(value, "Back", Direction.BACK))
                }
                directionsSubject.onNext(list)
                // The first listed direction becomes the current one. If no direction has a
                // texture, first() throws, and the resulting error reaches doOnError as an Error
                // loading state.
                actionHandler.selectDirection(list.first())
                // Each direction's part gets the default layout, including the one just selected.
                for (anyData in list) {
                    val p = currentModel?.getPartData(anyData.direction)
                    if (p != null) {
                        applyDefaultLayout(p)
                    }
                }
                updateAnyVisible()
            }
            .doOnSubscribe { d ->
                if (!d.isDisposed) {
                    loadingStateSubject.onNext(LoadingState.Empty)
                }
            }
            .doOnError { t ->
                val msg = BillingErrorMessages.getDescription(t)
                loadingStateSubject.onNext(LoadingState.Error(msg, t))
            }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Read from the saved state on every access, with an empty string when the key is absent.
     */
    val partPkgId: String
        get() = savedState.get<String>("EXTRA_PART_PKG_ID") ?: ""

    val bodyPkgId: String
        get() = savedState.get<String>("EXTRA_BODY_PKG_ID") ?: ""

    /**
     * No selection maps to Reset; a selection maps to Toggle carrying the justAdded flag.
     */
    fun updateMenuForSelection(data: MetaData?, justAdded: Boolean) {
        actionHandler.dispatch(if (data == null) ClothingEditorEvent.Reset else ClothingEditorEvent.Toggle(justAdded))
    }

    /**
     * Fits the part into a canvas 750 wide, using ScaleConfig.topOffset as its height. With a
     * width of 500, a height of 600 and a canvas height of 1000, the scale is min(1.5, 1.667) ×
     * 0.8 = 1.2, and the position is (125, 200), computed from the unscaled size.
     */
    fun applyDefaultLayout(part: PartEntityData) {
        val canvasHeight = ScaleConfig.topOffset
        val width = part.width
        val height = part.height
        val scale = (min(750f / width, canvasHeight / height) * 0.8f).coerceAtMost(4f).coerceAtLeast(0.3f)
        // Center the part inside the 750-wide canvas
        part.setPosition((750f - width) / 2, (canvasHeight - height) / 2)
        part.setScale(scale)
        part.setRotation(0f)
    }

    /**
     * Every selection change made through this method also updates the menu, even when the
     * selection itself is unchanged.
     */
    fun setMetaAndNotify(data: MetaData?, justAdded: Boolean = false) {
        setSelectedMeta(data)
        updateMenuForSelection(data, justAdded)
    }

    /**
     * Repeated selection of the same item is ignored, so observers only see actual changes.
     */
    fun setSelectedMeta(meta: MetaData?) {
        if (selectedMeta == meta) return
        selectedMeta = meta
        selectedMetaSubject.onNext(NullableWrap(meta))
    }

    /**
     * Only sets edited to true, and only for a valid direction; a direction that becomes invalid
     * keeps its flag. The whole list is re-emitted so observers redraw it.
     */
    fun updateEntityVisibility(item: ClothingDirection?) {
        if (item == null) return
        val list = directionsSubject.value ?: return
        val valid = isEntityValid(item)
        if (valid) {
            item.edited = valid
            list.firstOrNull { it == item }?.edited = valid
            directionsSubject.onNext(list)
        }
    }

    /**
     * Publishes (canUndo, canRedo) for the given manager.
     */
    fun emitTransform(manager: UndoManager) {
        undoRedoStateSubject.onNext(manager.canUndo() to manager.canRedo())
    }

    // Refreshes the flag of every direction and reports whether all of them are valid
    fun areAllEntitiesVisible(): Boolean {
        val list = directionsSubject.value ?: return false
        var allValid = true
        for (item in list) {
            val valid = isEntityValid(item)
            item.edited = valid
            allValid = allValid && valid
        }
        directionsSubject.onNext(list)
        return allValid
    }

    /**
     * Feeds generateEnabled: true as soon as any direction is valid.
     */
    fun updateAnyVisible() {
        val list = directionsSubject.value ?: return
        var anyValid = false
        for (item in list) {
            val valid = isEntityValid(item)
            anyValid = anyValid || valid
        }
        hasValidEntitySubject.onNext(anyValid)
    }

    /**
     * If no presenter is loaded, the op is dropped without effect.
     */
    fun createOpObservable(op: EditOp): Observable<EditOp> {
        val model = currentModel ?: return Observable.empty()
        return Observable.just(op)
            .flatMap<EditOp> { _ ->
                if (op is ClothingEditorSource) {
                    op.createEditorObservable(model).map<EditOp> { op }
                } else {
                    Observable.just(op)
                }
            }
            .doOnNext { currentOp ->
                when (currentOp) {
                    is StickerOp -> {
                        // Newly added stickers become selected with justAdded, unless the op is
                        // being replayed by undo or redo.
                        if (currentOp is StickerOp.AttachPart || currentOp is StickerOp.AddStickers) {
                            if (!currentOp.isRedoValue() && !currentOp.isUndoValue()) {
                                setMetaAndNotify(currentOp.sticker, true)
                            }
                        } else if (
                            (currentOp is StickerOp.DetachPart || currentOp is StickerOp.RemoveStickers)
                            && selectedMeta == currentOp.sticker) {
                            setMetaAndNotify(null)
                        }
                    }
                    is ChangeColor -> {
                        // The palette stream follows the color an op applies, including during
                        // undo and redo.
                        paletteSubject.onNext(NullableWrap(currentOp.newColor))
                    }
                    else -> {
                    }
                }
            }
            .doOnNext { currentOp ->
                updateEntityVisibility(directionSubject.value)
                updateAnyVisible()
                opResultSubject.onNext(currentOp)
            }
    }

    /**
     * Keeps only valid directions, in list order, and skips any direction for which the presenter
     * has no part data.
     */
    fun getAvailableDirections(): List<Pair<Direction, PartEntityData>> {
        val list = directionsSubject.value ?: return emptyList()
        return list.asSequence()
            .filter { isEntityValid(it) }
            .map { it.direction }
            .mapNotNull { dir ->
                val part = currentModel?.getPartData(dir)
                if (part != null) dir to part else null
            }
            .toList()
    }

    /**
     * Returns the lazily created API; the first call creates it.
     */
    fun getApiService(): SpineTemplateApi = lazyService.value

    override fun getInput(): ClothingEditorView = actionHandler

    override fun getOutput(): ClothingEditorStreams = streams
}
