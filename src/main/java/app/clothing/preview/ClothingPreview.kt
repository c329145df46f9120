/*
 * Shows one clothing part view on a libGDX stage and lets the user move, rotate and scale either
 * that whole view or one selected element inside it by touch. Gesture callbacks reach this screen
 * through a ForwardingListener on the stage. touchDown records the pressed actor and the starting
 * scale and rotation, and pan, pinch and zoom apply their changes on top of those values. render
 * matches the element whose data equals the current MetaData and uses a dirty flag to reposition
 * the border frame and four corner icons at most once per frame. loadParts renders part views and
 * saves each one as a PNG file keyed by direction; attach must run first because it creates the
 * stage, the batch and the controls.
 */
package app.clothing.preview

import android.graphics.Bitmap
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.BatchRenderer
import app.actor.CachedImageActor
import app.actor.ForwardingListener
import app.render.ShapeBatch
import app.callback.UnaryFunction
import app.callback.VoidCallback
import app.scene.element.DataElement
import app.viewport.PageViewport
import app.comic.capture.AlwaysReadyLayer
import cn.sydelia.android.character.clothing.editor.ScaleConfig
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection.Direction
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.palette.PaletteValue
import cn.sydelia.android.creation.core.palette.RGBA
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.SafeStage
import com.badlogic.gdx.Gdx
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import kotlin.math.atan2

class ClothingPreview(
) : BaseScreen(), BatchRenderer {
    /**
     * Scale and rotation captured at touchDown or at the start of a rotate drag. Zoom, pinch and
     * rotate apply their changes to these base values rather than to the current ones, so the
     * changes do not build up from one event to the next.
     */
    private var startScale: Float = 0.toFloat()
    private var startRotation: Float = 0.toFloat()
    private var dragStarted = false
    private var pinchStarted = false
    /**
     * Shared by two gestures in different units: pinch stores degrees from angleDeg, while a
     * rotate-icon drag stores radians from atan2. Each gesture overwrites it on its own first
     * event.
     */
    private var startAngle: Float = 0.toFloat()
    private var pressedActor: Actor? = null
    /**
     * True from a pointer-0 touchDown that is not on edit, copy or close until the matching
     * touchUp. pan, pinch and zoom do nothing while it is false, and render shows the controls
     * again only while it is false.
     */
    private var touchPressed: Boolean = false
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var rotateRadius: Float = 0.toFloat()
    private var lastPinchX: Float = 0.toFloat()
    private var lastPinchY: Float = 0.toFloat()
    private var selectedPart: ClothingPreview2? = null
    private var listener: ProgressListener? = null
    private var onPartPicked: UnaryFunction<ClothingItemData?, Unit>? = null
    private var onEditClick: VoidCallback<Unit>? = null
    private var onCloseClick: VoidCallback<Unit>? = null
    private var onCopyClick: VoidCallback<Unit>? = null

    /**
     * Creates at most one view for each PartEntityData and caches it in partViews, so
     * setPartPicked and loadParts get the same actor for equal keys. It reads the lateinit
     * clothingBatch, so it must not be called before attach.
     */
    fun getPartView(partEntityData: PartEntityData): ClothingPreview2 {
        return partViews.getOrPut(partEntityData) {
            ClothingPreview2(
                assetManager,
                renderer,
                clothingBatch,
                partEntityData
            ).apply { setBackgroundColor(tintColor) }
        }
    }

    private var selectedEntity: DataElement<*>? = null
    private var metaData: MetaData? = null
    /**
     * Set by any change that moves or reshapes the selection; render calls updateControls once and
     * then clears it.
     */
    private var dirty = false

    private var controlGroup: Group? = null
    private var closeIcon: CachedImageActor? = null
    private var copyIcon: CachedImageActor? = null
    private var editIcon: CachedImageActor? = null
    private var rotateIcon: CachedImageActor? = null
    private var borderFrame: AlwaysReadyLayer? = null
    private var stage: SafeStage? = null


    /**
     * The group covers the whole stage but takes touches only on its children, so touches that
     * miss an icon reach the part view below. It starts hidden. The border frame is added before
     * the group, so the icons draw above it. This needs the stage, which is why attach calls it
     * only after creating the stage.
     */
    private fun initControls(loader: RxAssetManager, batch: ShapeBatch) {

        controlGroup = Group().apply {
            setPosition(0F, 0F)
            touchable = Touchable.childrenOnly
            isVisible = false
        }
        val closeIcon = CachedImageActor(loader, batch, "clothing/image/character_icon_close_76.png", 76F, 76F)
        val copyIcon = CachedImageActor(loader, batch, "clothing/image/character_icon_copy_76.png", 76F, 76F)
        val editIcon = CachedImageActor(loader, batch, "clothing/image/character_icon_edit_52.png", 76F, 76F)
        val rotateIcon = CachedImageActor(loader, batch, "clothing/image/character_icon_rotate_76.png", 76F, 76F)
        this.closeIcon = closeIcon
        this.copyIcon = copyIcon
        this.editIcon = editIcon
        this.rotateIcon = rotateIcon


        controlGroup?.addActor(closeIcon)
        controlGroup?.addActor(copyIcon)
        controlGroup?.addActor(editIcon)
        controlGroup?.addActor(rotateIcon)

        borderFrame = AlwaysReadyLayer(loader, batch)
        stage?.addActor(borderFrame)
        stage?.addActor(controlGroup)
        stage?.let { controlGroup?.setSize(it.root.width, it.root.height) }
    }

    fun markDirty() {
        this.dirty = true
    }

    /**
     * Centres a handle on a point of the selected element, given as fractions of its data width
     * and height. For example, (1,1) with data 200×100 gives local (200,100), which goes through
     * the element's transformPoint before the handle is moved back by half its own size. Does
     * nothing when there is no selection or no handle.
     */
    private fun positionHandle(
        handle: Actor?,
        tmpVector: Vector2,
        originX: Float,
        originY: Float
    ) {
        val selected = this.selectedEntity ?: return
        val de = selected.data
        val handle = handle ?: return
        tmpVector.set(originX * de.width, originY * de.height)
        selected.transformPoint(tmpVector)
        handle.setPosition(
            tmpVector.x - handle.width / 2F,
            tmpVector.y - handle.height / 2F
        )
    }

    private var editEnabled = true

    fun setEditEnabled(enabled: Boolean) {
        this.editEnabled = enabled
    }

    fun setListener(l: ProgressListener?) {
        listener = l
    }

    fun setOnCloseClick(l: VoidCallback<Unit>?) {
        onCloseClick = l
    }

    fun setOnCopyClick(l: VoidCallback<Unit>?) {
        onCopyClick = l
    }

    fun setOnEditClick(l: VoidCallback<Unit>?) {
        onEditClick = l
    }

    fun setOnPartPicked(l: UnaryFunction<ClothingItemData?, Unit>?) {
        onPartPicked = l
    }


    private val tintColor: Color = Color(1F, 1F, 1F, 1F)

    /**
     * An RGBA value sets the tint, and null resets it to opaque white. Any other PaletteValue
     * leaves the tint as it was. Only views created afterwards by getPartView are given this
     * colour.
     */
    fun applyTint(value: PaletteValue?) {
        if (value is RGBA) {
            tintColor.set(value.red, value.green, value.blue, value.alpha)
        } else if (value == null) {
            tintColor.set(1F, 1F, 1F, 1F)
        }
    }


    /**
     * The matching element is not looked up here; the next render finds the child whose data
     * equals this value.
     */
    fun setMetaData(metaData: MetaData?) {
        this.metaData = metaData
        this.markDirty()
    }

    fun hideControls() {
        controlGroup?.takeIf { it.isVisible }?.isVisible = false
    }

    private val tmpVector = Vector2(0F, 0F)

    /**
     * Sizes the border frame to the element's width and height times its own scale and its
     * parent's scale. It centres the frame on the element's transformed origin and rotates it by
     * the sum of the element's and the parent's rotation. For example, width 100, scaleX 1.5 and
     * parent scaleX 2 give a frame 300 wide.
     */
    fun updateControls() {
        val tmpVector = Pools.obtain(Vector2::class.java)
        borderFrame?.apply {
            val selected = selectedEntity
            if (selected != null) {
                // return@apply leaves only this block; the handles are still placed and the pooled
                // vector is still freed below.
                val parent = selected.parent ?: return@apply
                val sx = parent.scaleX
                val sy = parent.scaleY
                tmpVector.set(selected.originX, selected.originY)
                selected.transformPoint(tmpVector)
                setSize(selected.width * selected.scaleX * sx, selected.height * selected.scaleY * sy)
                setPosition(tmpVector.x - width / 2F, tmpVector.y - height / 2F)
                rotation = selected.rotation + parent.rotation
            }
        }

        // Also true when there is no control group; in that case positionHandle finds null handles
        // and returns at once.
        if (controlGroup?.isVisible != false) {
            positionHandle(this.closeIcon, tmpVector, 0F, 0F)
            positionHandle(this.copyIcon, tmpVector, 0F, 1F)
            positionHandle(this.editIcon, tmpVector, 1F, 0F)
            positionHandle(this.rotateIcon, tmpVector, 1F, 1F)
        }
        Pools.free(tmpVector)
    }

    /**
     * Fits the stage root to the viewport's world width, moves it by ScaleConfig.topOffset and
     * clears its rotation. It then resizes the control group and recomputes the controls. attach
     * calls it before the controls exist, so the null-safe calls simply skip them there.
     */
    fun refreshSelection() {
        stage?.apply {
            val viewport = this.viewport ?: return@apply
            root.width = viewport.worldWidth
            root.y = ScaleConfig.topOffset
            root.rotation = 0F
            this@ClothingPreview.controlGroup?.setSize(root.width, root.height)
            updateControls()
        }
    }

    /**
     * Clamps the position so the actor can go no further left or down than its own size past the
     * parent's edge and no further than the parent's far edge. For example, with width 100 and
     * parent width 750, x -60 moved by -90 gives -150, which clamps to -100, and x 700 moved by
     * 100 clamps to 750. An actor with no parent does not move.
     */
    private fun moveActor(actor: Actor, offsetX: Float, offsetY: Float) {
        val parent = actor.parent ?: return
        actor.setPosition(
            (actor.x + offsetX).coerceAtLeast(-actor.width).coerceAtMost(parent.width),
            (actor.y + offsetY).coerceAtLeast(-actor.height).coerceAtMost(parent.height)
        )
        markDirty()
    }

    override fun render(delta: Float) {
        super.render(delta)

        val clothing = metaData
        if (clothing != null) {
            // Compares data, not the element itself. While metaData is set but no child matches
            // yet, selectedEntity stays null, so this lookup runs again every frame. It searches
            // only direct DataElement children of selectedPart.
            if (selectedEntity?.data != clothing) {
                selectedEntity?.setSelected(false)
                selectedEntity = selectedPart
                    ?.children?.filterIsInstance<DataElement<*>>()
                    ?.firstOrNull { it.data == clothing }
                selectedEntity?.setSelected(true)
                borderFrame?.isVisible = true
                markDirty()
            }
        } else {
            borderFrame?.isVisible = false
            selectedEntity?.setSelected(false)
            selectedEntity = null

        }
        editIcon?.takeIf {
            this.editEnabled != it.isVisible
        }?.setVisible(editEnabled)
        stage?.setScrollPosition(delta)
        // Controls come back only once no touch is in progress; gestures hide them through
        // hideControls while the fingers are down.
        controlGroup?.apply {
            when {
                !touchPressed && !isVisible && selectedEntity != null -> {
                    isVisible = true
                }
                selectedEntity == null && isVisible -> isVisible = false
            }
        }
        if (dirty) {
            updateControls()
            dirty = false
        }
    }

    /**
     * Swapping in another view clears the selection, and the z indexes put the border frame and
     * the controls above the newly added part view. Picking the view that is already shown changes
     * nothing.
     */
    fun setPartPicked(partEntityData: PartEntityData) {
        val clothingPreview2 = getPartView(partEntityData)
        if (selectedPart !== clothingPreview2) {
            if (selectedPart != null) {
                stage?.root?.removeActor(selectedPart)
            }
            stage?.addActor(clothingPreview2)
            selectedPart = clothingPreview2
            selectedEntity?.setSelected(false)
            selectedEntity = null
            borderFrame?.zIndex = 99
            controlGroup?.zIndex = 100

        }
    }


    override fun resize(width: Int, height: Int) {
        stage?.apply {
            viewport?.update(width, height, true)
        }
        refreshSelection()

    }


    /**
     * Only the first pointer ends the gesture, so lifting a second finger keeps touchPressed true.
     */
    override fun touchUp(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        if (pointer == 0) {
            listener?.onFinish()
            touchPressed = false
        }
    }

    override fun dispose() {
        super.dispose()

        stage?.dispose()
    }


    /**
     * The pinch centre is the midpoint of the two pointers. When metaData is set, it is converted
     * into selectedPart's local space so that its changes match element positions. The first call
     * after touchDown only records the base values. Later calls set rotation to startRotation plus
     * the angle change since the pinch began and move the target by how far the centre moved since
     * the previous call. For example, pointers at (100,100) and (300,100) that move to (100,100)
     * and (100,300) give an angle change of 90.
     */
    override fun pinch(
        proxy: ActorGestureListener,
        event: InputEvent,
        initialPointer1: Vector2,
        initialPointer2: Vector2,
        pointer1: Vector2,
        pointer2: Vector2
    ) {
        if (!touchPressed) {
            return
        }
        var cx: Float
        var cy: Float
        (pointer1.x + pointer2.x).div(2).also { cx = it }
        (pointer1.y + pointer2.y).div(2).also { cy = it }
        if (metaData != null) {
            tmpVector.set(cx, cy)
            selectedPart?.stageToLocalCoordinates(tmpVector)
            cx = tmpVector.x
            cy = tmpVector.y
        }
        val currentAngle = pointer2.sub(pointer1).angleDeg()
        if (!pinchStarted) {
            pinchStarted = true
            startAngle = currentAngle
            lastPinchX = cx
            lastPinchY = cy
            return
        }
        val deltaAngle = currentAngle - startAngle
        val deltaX = cx - lastPinchX
        val deltaY = cy - lastPinchY
        lastPinchX = cx
        lastPinchY = cy


        val target = selectedEntity ?: selectedPart ?: return

        target.setRotation(startRotation + deltaAngle)
        moveActor(target, deltaX, deltaY)
        hideControls()

    }

    override fun fling(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, button: Int) {

    }

    /**
     * Chooses the action by the actor recorded in touchDown, not by the tap position. A tap on the
     * rotate icon does nothing. Any other tap reports the target's data when the target is a
     * ClothingLayer holding ClothingItemData, and null otherwise.
     */
    override fun tap(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, count: Int, button: Int) {
        when (pressedActor) {
            editIcon -> onEditClick?.invoke()
            copyIcon -> onCopyClick?.invoke()
            closeIcon -> onCloseClick?.invoke()
            rotateIcon -> {

            }
            else -> {
                val target = event.target
                onPartPicked?.invoke((target as? ClothingLayer)?.data as? ClothingItemData)
            }
        }
    }

    /**
     * stop() keeps this touch from propagating further once this screen has handled it.
     */
    override fun touchDown(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        event.stop()
        val target = event.target
        pressedActor = target
        // Taps on edit, copy or close do not start a drag or pinch, because touchPressed stays
        // false; the click is sent later by tap through pressedActor. The rotate icon is not
        // listed, so it goes on into the drag path.
        if (target == editIcon
            || target == copyIcon
            || target == closeIcon) {
            touchPressed = false
            return
        }


        // Resetting these flags makes the first pan or pinch of each new touch record its own base
        // values. A second finger's touchDown also resets them.
        pinchStarted = false
        dragStarted = false
        val selected = selectedEntity ?: selectedPart
        if (selected != null) {
            startScale = selected.scaleX
            startRotation = selected.rotation
        }
        // Only the first pointer starts a gesture and notifies the listener.
        if (pointer == 0) {
            touchPressed = true
            listener?.onStart()
        }
    }


    override fun pan(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, deltaX: Float, deltaY: Float) {
        if (!touchPressed) {
            return
        }

        var dx = deltaX
        var dy = deltaY
        val selected = selectedEntity ?: selectedPart ?: return
        val partView = selectedPart

        // Dragging the rotate icon uses the angle and distance from the element's transformed
        // origin to the touch point. Rotation follows the change in angle, and scale follows the
        // ratio of distances. For example, a radius of 100 growing to 150 with startScale 2 gives
        // 3, clamped to 0.1 to 8.
        if (pressedActor == rotateIcon) {
            if (!dragStarted) {
                dragStarted = true
                startRotation = selected.rotation
                startScale = selected.scaleX
                tmpVector.set(selected.originX, selected.originY)
                selected.transformPoint(tmpVector)
                startAngle = atan2(y - tmpVector.y, x - tmpVector.x)
                rotateRadius = tmpVector.sub(x, y).len()
            } else {
                tmpVector.set(selected.originX, selected.originY)
                selected.transformPoint(tmpVector)

                val currentAngle = atan2(y - tmpVector.y, x - tmpVector.x)
                // radians to degrees
                val angleDelta = (currentAngle - startAngle) * 57.295776F
                selected.rotation = (startRotation + angleDelta)

                tmpVector.sub(x, y)
                val currentRadius = tmpVector.len()
                selected.setScale((currentRadius / rotateRadius * startScale).coerceAtLeast(0.1F).coerceAtMost(8F))
                hideControls()
            }
            markDirty()
            return
        } else {

            // With metaData set, the touch is read in the part view's local space and the change
            // is measured from lastX and lastY instead of the stage deltas. The first event moves
            // by zero so that it only records the base point. Without metaData, the part view
            // moves by the raw deltaX and deltaY.
            if (metaData != null) {
                tmpVector.set(x, y)
                partView?.stageToLocalCoordinates(tmpVector)
                if (!dragStarted) {
                    dragStarted = true
                    dx = 0F
                    dy = 0F
                } else {
                    dx = tmpVector.x - lastX
                    dy = tmpVector.y - lastY
                    hideControls()
                }
                lastX = tmpVector.x
                lastY = tmpVector.y
            }
            moveActor(selected, dx, dy)
        }
    }

    /**
     * The new scale is startScale times distance divided by initialDistance; for example,
     * startScale 1.2 with 200 growing to 300 gives 1.8. The part view is clamped to 0.3 to 4 and
     * its scale is reported through onProgress, while an element is clamped to 0.1 to 8. A zero
     * initial distance is skipped to avoid dividing by zero.
     */
    override fun zoom(proxy: ActorGestureListener, event: InputEvent, initialDistance: Float, distance: Float) {
        if (!touchPressed) {
            return
        }
        if (initialDistance == 0F) {
            return
        }
        val zoomDelta = distance / initialDistance
        LogUtils.d("zoomDelta:$zoomDelta")
        val target = selectedEntity ?: selectedPart ?: return
        val scale: Float
        if (target == selectedPart) {
            scale = (startScale * zoomDelta).coerceAtMost(4F).coerceAtLeast(0.3F)
            listener?.onProgress(scale)
        } else {
            scale = (startScale * zoomDelta).coerceAtMost(8F).coerceAtLeast(0.1F)
        }
        target.setScale(scale)
        markDirty()
        hideControls()
    }

    override fun longPress(proxy: ActorGestureListener, actor: Actor, x: Float, y: Float): Boolean {
        return false
    }


    /**
     * The camera is set up with y pointing down. ForwardingListener sends the stage's input to the
     * gesture overrides here. The order matters: the stage must exist before initControls uses it,
     * and clothingBatch must be set before any getPartView.
     */
    override fun attach(assetManager: RxAssetManager, renderer: ShapeBatch) {


        val cam = OrthographicCamera()
        cam.setToOrtho(true)
        stage = SafeStage(
            PageViewport(
                750F,
                0F,
                cam
            ), renderer
        ).apply {
            setDebugAll(false)
            addListener(ForwardingListener(this@ClothingPreview))
            this@ClothingPreview.refreshSelection()
        }

        clothingBatch = ClothingBatch()
        initControls(assetManager, renderer)
        super.attach(assetManager, renderer)
    }

    override fun show() {
        super.show()
        // Makes the stage receive input, which is how gestures reach the ForwardingListener.
        Gdx.input.inputProcessor = stage
    }

    private lateinit var clothingBatch: ClothingBatch

    private val partViews: MutableMap<PartEntityData, ClothingPreview2> = mutableMapOf()

    /**
     * Each pair is handled on the rxHelper scheduler, and flatMap lets the saves finish in any
     * order. toList waits for all of them, and toMap keeps the last entry received for a repeated
     * direction. Any failed part fails the whole result.
     */
    fun loadParts(parts: List<Pair<Direction, PartEntityData>>): Observable<Map<Direction, File>> {
        return Observable.fromIterable(parts)
            .subscribeOn(rxHelper)
            .flatMap {
              loadPartAndSave(this, it)
            }
            .toList()
            .toObservable()
            .map { list -> list.toMap() }
    }

 companion object {
     private fun loadPartAndSave(screen: ClothingPreview, pair: Pair<Direction, PartEntityData>,
     ): Observable<Pair<Direction, File>> {
         val direction = pair.first
         val partEntityData = pair.second
         val partView = screen.getPartView(partEntityData)
         // The name is built from body id, body version and part id, so saving the same part again
         // overwrites the same temp file.
         val file = FileUtils.createChildFile(
             FileUtils.getTempDir(),
             "clothing/${partEntityData.tBodyId}-${partEntityData.tBodyVersion}-${partEntityData.tPartId}.png"
         )
         return partView.loadPreviewBitmap(screen.rxHelper)
             .map { bitmap ->
                 FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                 file
             }
             .map { direction to it }
     }
 }
}
