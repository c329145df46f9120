/*
 * An abstract screen that hosts a SafeStage for editing one comic page: it builds the page's
 * entity group from pageData, keeps a selected element in step with selectedData, and moves,
 * rotates and scales that element from gestures forwarded by ForwardingListener. Each render
 * rebuilds the page view when pageData changes, resolves the selection, shows or hides the icon
 * group, and lays the selection frame and three icons over the selection while a refresh is
 * pending. touchDown snapshots the element's scale, rotation and size, and pan, pinch and zoom
 * apply their changes relative to that snapshot. attach creates the stage, so it must run before
 * show.
 */
package app.comic.capture

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import app.actor.BatchRenderer
import app.actor.CachedImageActor
import app.actor.ForwardingListener
import app.background.Background
import app.background.Dialogue
import app.background.MetaBlock
import app.background.Storyboard
import app.background.StoryboardBlock
import app.callback.UnaryFunction
import app.callback.VoidCallback
import app.comic.entity.DialogueEntity
import app.comic.entity.EntityGroup
import app.comic.entity.StoryboardBlock as StoryboardEntity
import app.oblavio.ContentTypeRegistry
import app.render.ShapeBatch
import app.scene.element.DataElement
import app.scene.element.DataHolder
import app.viewport.PageViewport
import cn.sydelia.android.creation.core.meta.MetaData
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.SafeStage
import kotlin.math.atan2

/**
 * 播页编辑场景，维护 SafeStage、选中对象、手势与事件分发。
 */
abstract class ComicEditStage : BaseScreen(), BatchRenderer {

    /**
     * Created in attach, so it is null before attach runs.
     */
    var stage: SafeStage? = null
        private set
    /**
     * The setter also picks which icons are visible from the data type. The icons are null until
     * setupControls runs, so an earlier assignment only stores the value.
     */
    var selected: DataElement<*>? = null
        set(value) {
            field = value
            val data = selected?.data
            when {
                data is Storyboard || data == null -> {
                    // 未选中或分镜块：全部按钮均隐藏
                    mirrorIcon?.isVisible = false
                    deleteIcon?.isVisible = false
                    rotateIcon?.isVisible = false
                }

                data is Dialogue || data is Background -> {
                    // 对白与背景：全部按钮均显示
                    mirrorIcon?.isVisible = true
                    deleteIcon?.isVisible = true
                    rotateIcon?.isVisible = true
                }

                else -> {
                    // 其他类型仅提供删除与旋转，镜像按钮隐藏
                    mirrorIcon?.isVisible = false
                    deleteIcon?.isVisible = true
                    rotateIcon?.isVisible = true
                }
            }
            LogUtils.d("selectedEntity:$value")
        }
    /**
     * Passed to both page-view constructors in createPageView.
     */
    var editable: Boolean = false
    var blockOption: Boolean = true
    var extraOption: Boolean = true
    /**
     * Default answer of isRootSelectable. Because it is true, resolveSelected falls back to the
     * page view when nothing transformable is selected.
     */
    private val smoothScale = true
    var onDataSelected: UnaryFunction<MetaData?, Unit>? = null
    var onMirrorClick: VoidCallback<Unit>? = null
    var onDeleteClick: VoidCallback<Unit>? = null
    var onEntityTap: VoidCallback<Unit>? = null
    var onEditingChanged: UnaryFunction<Boolean, Unit>? = null

    /**
     * The data the caller wants selected. syncSelection turns it into the selected element on the
     * next render, and the setter marks the frame for relayout.
     */
    var selectedData: MetaData? = null
        set(value) {
            field = value
            LogUtils.d("selectedEntityData:$value")
            markDirty()
        }
    /**
     * syncPageView compares this by identity with pageView.data, so assigning a different instance
     * rebuilds the page view on the next render.
     */
    var pageData: MetaBlock? = null
    var pageView: EntityGroup? = null
        set(value) {
            field = value
            onPageViewChanged(value)
        }

    open fun isRootSelectable(): Boolean = smoothScale

    open fun onPageViewChanged(pageView: EntityGroup?) {
        // no-op by default
    }


    /**
     * Chooses the entity by data.type. "block_storyboard" also requires a StoryboardBlock
     * instance, and every other type throws.
     */
    open fun createPageView(data: MetaBlock): EntityGroup {
        return when (data.type) {
            "block_storyboard" -> {
                if (data !is StoryboardBlock) {
                    throw IllegalArgumentException("\u4e0d\u652f\u6301\u7684\u7c7b\u578b")
                }
                StoryboardEntity(assetManager, renderer, data, editable, false)
            }

            "block" -> EntityGroup(assetManager, renderer, data, editable, false, blockOption)

            else -> throw IllegalArgumentException("\u4e0d\u652f\u6301\u7684\u7c7b\u578b")
        }
    }

    /**
     * This and the fields below are snapshots taken at touchDown, or at the start of a rotate
     * drag. Gestures compute new values from them rather than from the live actor.
     */
    private var baseScale: Float = 0f
    private var baseRotation: Float = 0f
    private var startWidth: Float = 0f
    private var startHeight: Float = 0f
    /**
     * The previous pan point in page-local coordinates, used to turn absolute positions into
     * per-event deltas.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var startAngle: Float = 0f

    /**
     * False on the first pan event after touchDown, which only records a start point.
     */
    private var dragStarted: Boolean = false
    var listener: ProgressCallback? = null
    /**
     * Set by markDirty and cleared in render only when syncFrameToSelection reports success.
     */
    private var needsRefresh: Boolean = false
    /**
     * True from a pointer-0 touchDown until its touchUp. pan, pinch and zoom ignore events outside
     * that window, and render keeps the icons hidden while it is set.
     */
    private var touching: Boolean = false
    /**
     * The touchDown target, which tap and pan compare against the icons.
     */
    private var touchedActor: Actor? = null
    var frame: AlwaysReadyLayer? = null
        private set
    private var iconGroup: Group? = null
    private var deleteIcon: CachedImageActor? = null
    private var mirrorIcon: CachedImageActor? = null
    private var rotateIcon: CachedImageActor? = null
    private var startDistance: Float = 0f
    private var pinchStarted: Boolean = false
    private var lastCenterX: Float = 0f
    private var lastCenterY: Float = 0f
    /**
     * Scratch vector shared by pinch, tap and pan. Its contents do not carry over between calls.
     */
    private val tempPoint = Vector2(0f, 0f)

    /**
     * Adds the frame before the icon group, so the icons are drawn on top of it and receive hits
     * first.
     */
    open fun setupControls(assetManager: RxAssetManager, renderer: ShapeBatch) {
        iconGroup = Group().apply {
            setPosition(0f, 0f)
            touchable = Touchable.childrenOnly
            isVisible = false
        }

        // 1024 / 24 gives icons about 42.67 world units square.
        val size = (1024 / 24f) * 1f
        deleteIcon = CachedImageActor(assetManager, renderer, "comic/image/icon_delete_36_36.png", size, size)
        mirrorIcon = CachedImageActor(assetManager, renderer, "comic/image/icon_jingxiang_36_36.png", size, size)
        rotateIcon = CachedImageActor(assetManager, renderer, "comic/image/icon_rotate_36_36.png", size, size)

        iconGroup?.apply {
            addActor(deleteIcon)
            addActor(mirrorIcon)
            addActor(rotateIcon)
        }

        frame = AlwaysReadyLayer(assetManager, renderer).apply { isVisible = false }
        iconGroup?.isVisible = false

        (frame)?.let { stage?.addActor(it) }
        iconGroup?.let { stage?.addActor(it) }

        // The group covers the whole root so that its children-only touch area can reach icons
        // anywhere on the page.
        stage?.let { stage -> iconGroup?.setSize(stage.root.width, stage.root.height) }
    }


    fun markDirty() {
        needsRefresh = true
    }

    /**
     * The page view is clamped so that part of it stays within the root. For width 640, scale 1:
     * minX = -(320 + 320) = -640 and maxX = root.width. At scale 2: minX = -960 and maxX =
     * root.width + 320. Other elements move without limits in their parent's coordinates.
     */
    fun moveActor(actor: Actor, dx: Float, dy: Float) {
        val root = resolveParent(actor) ?: return
        if (actor == pageView) {
            val actorWidthScaled = actor.width * actor.scaleX
            val actorHeightScaled = actor.height * actor.scaleY
            val fixedX = actor.x + dx
            val fixedY = actor.y + dy
            val minX = -(actor.width / 2f + actorWidthScaled / 2f)
            val maxX = root.width - (actor.width / 2f - actorWidthScaled / 2f)
            val minY = -(actor.height / 2f + actorHeightScaled / 2f)
            val maxY = root.height - (actor.height / 2f - actorHeightScaled / 2f)
            actor.setPosition(
                fixedX.coerceAtLeast(minX).coerceAtMost(maxX),
                fixedY.coerceAtLeast(minY).coerceAtMost(maxY)
            )
        } else {
            actor.moveBy(dx, dy)
        }
        markDirty()
    }

    /**
     * Resizes the dialogue from the touchDown size instead of scaling it. Unless the dialogue is
     * fixed size, it keeps at least 100 by 80. For example, startWidth 200 at scale 0.4 gives 80,
     * which is raised to 100. With an old width of 150, the dialogue then shifts by 25.
     */
    fun applyPageScale(pageView: EntityGroup,dialogue: DialogueEntity, scale: Float) {
        // These hold the width and height before setSize, so they must be read first.
        val oldWidth = dialogue.width
        val oldHeight = dialogue.height
        val newWidth = startWidth * scale
        val newHeight = startHeight * scale


        val safeWidth = if (dialogue.isFixedSize) newWidth else newWidth.coerceAtLeast(100f )
        val safeHeight = if (dialogue.isFixedSize) newHeight else newHeight.coerceAtLeast(80f )

        dialogue.setSize(safeWidth, safeHeight)
        // 以中心为锚点计算位移，保持中心不变
        val fixedX = oldWidth - safeWidth
        val fixedY = oldHeight - safeHeight
        pageView.moveChild(
            dialogue,
            fixedX / 2f,
            fixedY / 2f
        )
    }

    /**
     * The anchor is the fraction (ax, ay) of the selection's scaled size plus its offsets, passed
     * through sel.transformPoint. The icon is centred there and clamped to x between 0 and 640
     * minus its width, and y between 0 and stage height minus its height.
     */
    fun placeIconAt(actor: Actor?, anchor: Vector2, ax: Float, ay: Float) {
        val sel = selected ?: return
        val target = actor ?: return
        val stage = this.stage ?: return
        anchor.set(ax * sel.scaledWidth + sel.offsetX, ay * sel.scaledHeight + sel.offsetY)
        sel.transformPoint(anchor)

        val desiredX = anchor.x - target.width / 2f
        val desiredY = anchor.y - target.height / 2f
        val minX = 0f
        val maxX = 640f - target.width
        val minY = 0f
        val maxY = stage.height - target.height

        target.setPosition(
            desiredX.coerceAtLeast(minX).coerceAtMost(maxX),
            desiredY.coerceAtLeast(minY).coerceAtMost(maxY)
        )
    }

    /**
     * The old view is removed from the root and then activated. When pageData is null, no new view
     * is built. Otherwise the root's height follows the new view, and assigning pageView runs
     * onPageViewChanged.
     */
    fun syncPageView() {
        if (pageView?.data !== pageData) {
            pageView?.let {
                stage?.root?.removeActor(it)
                it.activate()
            }
            pageData?.let {
                val pageView = createPageView(it)
                this.stage?.apply {
                    val stage = this
                    dispatchDragEvent(stage.root.getChild(0), pageView)
                    stage.root.height = pageView.height
                }
                this.pageView = pageView
            }
        }
    }

    /**
     * Matches by equality against the current element's data. A newly found element has its frame
     * hidden for types listed in noFrameTypes. If findEntity finds nothing, selected becomes null.
     */
    fun syncSelection() {
        selectedData?.let { selectedData ->
            if (selected?.data != selectedData) {
                selected?.setSelected(false)
                selected = pageView?.findEntity(selectedData) as? DataElement<*>
                selected?.setSelected(true)
                frame?.isVisible = !ContentTypeRegistry.noFrameTypes().contains(selectedData.type)
                needsRefresh = true

                return
            }
        }

        if (selectedData == null && selected != null) {
            frame?.isVisible = false
            selected?.setSelected(false)
            selected = null
        }
    }

    // 选中对象尺寸与数据尺寸不一致时返回 false，等待下一帧再同步
    fun syncFrameToSelection(): Boolean {
        // This pooled vector carries the selection's transformed origin and is then reused as
        // scratch space by each placeIconAt call.
        val anchor = Pools.obtain(Vector2::class.java)
        frame?.let { frame ->
            val sel = selected ?: return@let
            if (sel.width != sel.data.width || sel.height != sel.data.height) {
                return false
            }
            val parent = resolveParent(sel) ?: return@let
            anchor.set(sel.originX, sel.originY)
            sel.transformPoint(anchor)
            // The frame size multiplies the element's scaled size by both its own scale and its
            // parent's scale, so it matches the element's size on screen.
            frame.setSize(sel.scaledWidth * sel.scaleX * parent.scaleX, sel.scaledHeight * sel.scaleY * parent.scaleY)
            frame.setPosition(anchor.x - frame.width / 2f, anchor.y - frame.height / 2f)
            frame.rotation = sel.rotation + parent.rotation
        }

        if (iconGroup?.isVisible == false) {
            Pools.free(anchor)
            return true
        }

        // Delete goes at the (0,0) corner, mirror at (1,0) and rotate at (1,1), each in the
        // selection's own coordinates.
        placeIconAt(deleteIcon, anchor, 0f, 0f)
        placeIconAt(mirrorIcon, anchor, 1f, 0f)
        placeIconAt(rotateIcon, anchor, 1f, 1f)

        Pools.free(anchor)
        return true
    }

    /**
     * Stretches the root to the viewport's world width and resets its y before relaying out the
     * icons and frame.
     */
    fun refreshFrame() {
        val stage = this.stage ?: return
        val viewport = stage.viewport ?: return
        stage.root.width = viewport.worldWidth
        stage.root.y = 0f

        iconGroup?.setSize(stage.root.width, stage.root.height)

        syncFrameToSelection()
    }

    /**
     * The page view is synced first so that syncSelection searches the current view. Icons
     * reappear only once no touch is active and a selection exists, which forces a frame relayout.
     */
    override fun render(delta: Float) {
        super.render(delta)
        syncPageView()
        syncSelection()
        iconGroup?.apply {
            if (!touching && !isVisible && selected != null) {
                isVisible = true
                needsRefresh = true
            } else if (selected == null && isVisible) {
                isVisible = false
            }
        }

        if (needsRefresh && syncFrameToSelection()) {
            needsRefresh = false
        }

        stage?.setScrollPosition(delta)
    }

    override fun resize(width: Int, height: Int) {
        // The true argument re-centres the camera on the new size.
        stage?.viewport?.update(width, height, true)
        refreshFrame()
    }

    override fun touchUp(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        // Only the first pointer ends the gesture. Lifting a second finger leaves touching set.
        if (pointer == 0) {
            listener?.onFinish()
            touching = false
            markDirty()
            onEditingChanged?.invoke(false)
        }
    }

    /**
     * Rotates by the change in the angle between the two fingers and moves by the change in their
     * midpoint. For example, a start angle of 30, a current angle of 75 and baseRotation 10 give
     * rotation 55. A null or locked selection returns early, because isTypeRestricted treats both
     * as restricted.
     */
    override fun pinch(proxy: ActorGestureListener, event: InputEvent, initialPointer1: Vector2, initialPointer2: Vector2, pointer1: Vector2, pointer2: Vector2) {
        if (!touching) return
        if (isTypeRestricted(selected)) return

        var x = (pointer1.x + pointer2.x) / 2f
        var y = (pointer1.y + pointer2.y) / 2f

        // When a selection is requested, the midpoint is converted into page-local coordinates to
        // match the space the selected child moves in.
        if (selectedData != null) {
            tempPoint.set(x, y)
            pageView?.stageToLocalCoordinates(tempPoint)
            x = tempPoint.x
            y = tempPoint.y
        }

        val angle = pointer2.sub(pointer1).angleDeg()

        if (!pinchStarted) {
            startAngle = angle
            lastCenterX = x
            lastCenterY = y
            pinchStarted = true
        } else {
            val deltaAngle = angle - startAngle
            val deltaX = x - lastCenterX
            val deltaY = y - lastCenterY

            lastCenterX = x
            lastCenterY = y

            val actor = selected ?: return
            actor.rotation = baseRotation + deltaAngle
            moveActor(actor, deltaX, deltaY)
            finishEditing()
        }
    }

    override fun fling(proxy: ActorGestureListener, event: InputEvent, velocityX: Float, velocityY: Float, button: Int) {
    }

    /**
     * Icon taps are told apart by the touchDown target. Any other tap reports the tapped
     * DataHolder's data, which is null when the target holds none. Tapping inside the
     * already-selected storyboard calls onEntityTap instead.
     */
    override fun tap(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, count: Int, button: Int) {
        when (touchedActor) {
            mirrorIcon -> onMirrorClick?.invoke()
            deleteIcon -> onDeleteClick?.invoke()
            rotateIcon -> {
                // no-op
            }

            else -> {
                val actor = event.target
                val target = actor as? DataHolder<*>
                LogUtils.d("tap target:$target")
                val targetData = target?.data
                if (selectedData == targetData && targetData is Storyboard) {
                    tempPoint.set(x, y)
                    event.listenerActor.localToActorCoordinates(target as Actor, tempPoint)
                    if (target.containsPoint(tempPoint.x, tempPoint.y)) {
                        onEntityTap?.invoke()
                        return
                    }
                }

                onDataSelected?.invoke(targetData)
            }
        }
    }

    override fun touchDown(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        // Stops the event so that other listeners do not also handle this touch.
        event.stop()
        touchedActor = event.target
        // Taps on the mirror and delete icons do not start a drag or pinch. tap handles
        // them.
        if (touchedActor == mirrorIcon || touchedActor == deleteIcon) {
            touching = false
            return
        }

        pinchStarted = false
        dragStarted = false

        // Snapshots the element that gestures will change, which may be the page view fallback.
        resolveSelected()?.let {
            baseScale = it.scaleX
            baseRotation = it.rotation
            startWidth = it.width
            startHeight = it.height
        }

        if (pointer == 0) {
            touching = true
            listener?.onStart()
        }
    }

    /**
     * Dragging the rotate icon turns and scales the element about its origin. Otherwise the
     * element is moved by the drag.
     */
    override fun pan(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, deltaX: Float, deltaY: Float) {
        if (!touching) return
        val actor = resolveSelected() ?: return

        if (touchedActor == rotateIcon) {
            if (!dragStarted) {
                dragStarted = true
                baseRotation = actor.rotation
                baseScale = actor.scaleX
                tempPoint.set(actor.originX, actor.originY)
                actor.transformPoint(tempPoint)
                // The start angle is in radians and is converted to degrees only when applied.
                startAngle = atan2(y - tempPoint.y, x - tempPoint.x)
                startDistance = tempPoint.sub(x, y).len()
            } else {
                tempPoint.set(actor.originX, actor.originY)
                actor.transformPoint(tempPoint)
                val angle = atan2(y - tempPoint.y, x - tempPoint.x)
                val deltaDegrees = (angle - startAngle) * (180f / Math.PI.toFloat())
                actor.rotation = baseRotation + deltaDegrees
                tempPoint.sub(x, y)
                // The scale follows the distance ratio. For example, 150 / 100 with baseScale 1
                // gives 1.5, limited to between 0.1 and 8.
                val scale = (tempPoint.len() / startDistance * baseScale).coerceAtLeast(0.1f).coerceAtMost(8f)
                if (actor.data is Dialogue) {
                    applyPageScale(pageView ?: return, actor as DialogueEntity, scale)
                } else {
                    actor.setScale(scale)
                }
                finishEditing()

            }
            markDirty()

            return
        }

        var moveX = deltaX
        var moveY = deltaY
        // For the requested selection, deltas come from page-local finger positions so that
        // movement matches the page's scale. The first event moves nothing. In every other case
        // the gesture's own deltas are used.
        if (selectedData == actor.data) {
            tempPoint.set(x, y)
            pageView?.stageToLocalCoordinates(tempPoint)
            if (!dragStarted) {
                dragStarted = true
                moveX = 0f
                moveY = 0f
            } else {
                moveX = tempPoint.x - lastX
                moveY = tempPoint.y - lastY
                finishEditing()
            }
            lastX = tempPoint.x
            lastY = tempPoint.y
        }

        moveActor(actor, moveX, moveY)
    }

    override fun zoom(proxy: ActorGestureListener, event: InputEvent, initialDistance: Float, distance: Float) {
        if (!touching) return
        val target = resolveSelected() ?: return
        if (initialDistance == 0f) return
        // The zoom factor is distance / initialDistance; a zero initialDistance is ignored. For
        // example, baseScale 1.5 with 300 / 200 gives 2.25.
        val zoomDelta = distance / initialDistance
        LogUtils.d("zoomDelta:$zoomDelta")
        val newScale = baseScale * zoomDelta
        // The page view is limited to scales from 1 to 3, and that scale is reported as progress.
        // Other elements are limited to scales from 0.1 to 8.
        val scale = if (target == pageView) {
            val adaptedScale = newScale.coerceAtMost(3f).coerceAtLeast(1f)
            listener?.onProgress(adaptedScale)
            adaptedScale
        } else {
            newScale.coerceAtMost(8f).coerceAtLeast(0.1f)
        }

        if (target.data !is Dialogue) {
            target.setScale(scale)
        } else {
            applyPageScale(pageView ?: return, target as DialogueEntity, scale)
        }
        markDirty()
        finishEditing()
    }

    override fun longPress(proxy: ActorGestureListener, actor: Actor, x: Float, y: Float): Boolean = false

    override fun attach(assetManager: RxAssetManager, renderer: ShapeBatch) {
        val cam = OrthographicCamera()

        // Sets up a y-down orthographic camera for a page 640 units wide.
        cam.setToOrtho(true)
        val config = PageViewport(640f, 0f, cam)

        val localStage = SafeStage(config, renderer)
        localStage.setActionsRequestRendering(false)
        // Routes the stage's input into this object's gesture methods.
        localStage.addListener(ForwardingListener(this))

        refreshFrame()
        // The stage is assigned before setupControls so that the frame and icons are added to it.
        stage = localStage
        setupControls(assetManager, renderer)
        super.attach(assetManager, renderer)
    }

    override fun show() {
        super.show()

        // Makes the stage the input processor so that the gesture listener receives touches.
        Gdx.input.setInputProcessor(stage)
    }

    override fun dispose() {
        super.dispose()
        stage?.dispose()
    }

    /**
     * Hides the icons while an edit is in progress and reports that editing is active. render
     * shows the icons again once the touch ends.
     */
    fun finishEditing() {
        val icons = iconGroup ?: return
        if (icons.isVisible) {
            icons.isVisible = false
        }

        onEditingChanged?.invoke(true)
    }

    /**
     * The page view is placed in the stage root, and every other element is placed in the page
     * view. This choice sets the clamping bounds and the parent scale used for the frame.
     */
    fun resolveParent(actor: Actor): Actor? {
        return if (actor is EntityGroup) {
            actor.stage?.root
        } else {
            pageView
        }
    }

    /**
     * A null or locked selection falls back to the page view when the root is selectable, and to
     * null otherwise.
     */
    fun resolveSelected(): DataElement<*>? {
        val actor = selected

        if (actor == null || isTypeRestricted(actor)) {
            return if (isRootSelectable()) {
                pageView
            } else {
                null
            }
        }

        return selected
    }

    // 无数据或类型受限时均视为不可变换
    fun isTypeRestricted(target: DataHolder<*>?): Boolean {
        // The locked types come from ContentTypeRegistry and are checked against the target's data
        // type.
        val lockedTypes = ContentTypeRegistry.lockedTypes()
        val type = target?.data?.type ?: return true
        return lockedTypes.contains(type)
    }

    companion object
}
