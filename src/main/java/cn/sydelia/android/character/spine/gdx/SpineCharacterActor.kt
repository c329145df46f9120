/*
 * Drives a Spine character on a libGDX stage: it keeps one load task per body part, custom
 * clothing texture and gradient palette, and turns their loaded results into a single composite
 * skeleton. refreshLayout matches the node's current parts and palettes against the existing tasks
 * and records the differences in a pending UpdateSkeletonTask. Each draw call runs updateSkeleton,
 * which applies that pending task only once no task is still loading. After that it plays the
 * node's action and face tracks and renders with a mirrored world transform. The shared lock
 * guards the task map and the pending update, which are touched from both layout and loading
 * paths.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.android.character.spine.data.SpineAttachmentsPaletteTarget
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePalette
import cn.sydelia.android.character.spine.data.SpinePartPaletteTarget
import cn.sydelia.android.character.spine.data.SpineCharacterData
import cn.sydelia.android.creation.core.palette.Tex
import cn.sydelia.lib.spine.runtime.libgdx.AnimationState
import cn.sydelia.lib.spine.runtime.libgdx.Event
import cn.sydelia.lib.spine.runtime.libgdx.SpineSkeleton
import cn.sydelia.lib.spine.runtime.libgdx.TintRuleManager
import com.badlogic.gdx.math.Affine2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.scenes.scene2d.Group
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.RxAssetManager
import app.scene.element.DataElement
import app.render.MediaDrawer
import app.render.ShapeBatch
import model.Enableable

class SpineCharacterActor @JvmOverloads constructor(
    assetManager: RxAssetManager,
    renderer: ShapeBatch,
    data: SpineCharacterNode,
    private var loadListener: SkeletonLoadListener? = null
) : DataElement<SpineCharacterNode>(assetManager, renderer, data) {

    companion object {
        /**
         * Scales and places the skeleton inside the view, keeping 16% of the height free at the
         * top. The x position reduces to fitWidth / 2, so the skeleton's origin sits at the
         * horizontal centre. Example: view 1000x2000, skeleton 500x1000, skeletonScale 1, FitMin
         * gives min(1000/500, 1680/1000) = 1.68 and x = (1000 - 840) / 2 + 250 * 1.68 = 500. With
         * skeletonScale 2, s becomes 0.84 and x is still 500.
         */
        fun fit(skeleton: SpineSkeleton?, skeletonScale: Float, viewWidth: Float, viewHeight: Float, mode: FitMode = FitMode.FitMin) {
            skeleton ?: return

            val paddingY = viewHeight * 0.0f
            val paddingX = viewWidth * 0.0f
            val fitWidth = viewWidth - paddingX - paddingX
            val fitHeight = viewHeight - 0.16f * viewHeight - paddingY

            val skeletonWidth = skeleton.skeletonData.width
            val skeletonHeight = skeleton.skeletonData.height

            var s: Float = when (mode) {
                FitMode.FitWidth -> {
                    fitWidth / skeletonWidth
                }
                FitMode.FitHeight -> {
                    fitHeight / skeletonHeight
                }
                FitMode.FitMax -> {
                    Math.max(fitWidth / skeletonWidth, fitHeight / skeletonHeight)
                }
                FitMode.FitMin -> {
                    Math.min(fitWidth / skeletonWidth, fitHeight / skeletonHeight)
                }
            }

            // Dividing by the character scale cancels a scale applied elsewhere, so the final size
            // still fits. A zero or negative scale is ignored rather than dividing by it.
            if (skeletonScale > 0) {
                s /= skeletonScale
            }

            skeleton.setScale(s, s)

            // center horizontally around the skeleton's own origin
            skeleton.setPosition(
                (fitWidth - skeletonWidth * s) / 2.0f - (-skeletonWidth / 2) * s + paddingX * s,
                paddingY * s
            )
        }
    }

    /**
     * Stays null until the base part's skeleton data has loaded in updateSkeleton. It is reset to
     * null when the base part changes, and the thumbnail is drawn while it is null.
     */
    private var skeleton: SpineSkeleton? = null

    override fun getData() = super.getData() as SpineCharacterNode

    /** Set from the character's mirror flag when loading completes; -1 mirrors the skeleton. */
    private var localFlipped = 1

    /** With this set, loaded resources are left in place when the actor is torn down. */
    var isKeepResources = false

    /**
     * Both objects are reused on every computeTransform call to avoid per-frame allocation. The
     * returned matrix is therefore shared and overwritten on the next call.
     */
    private val worldTransform = Affine2()
    private val computedTransform = Matrix4()

    /** libGDX keeps Group's world transform private: rebuilt here the way Group.computeTransform does. */
    private fun worldTransformOf(group: Group): Affine2 {
        val transform = Affine2().setToTrnRotScl(group.x + group.originX, group.y + group.originY, group.rotation, group.scaleX, group.scaleY)
        if (group.originX != 0f || group.originY != 0f) {
            transform.translate(-group.originX, -group.originY)
        }
        var parent = group.parent
        while (parent != null && !parent.isTransform) {
            parent = parent.parent
        }
        if (parent != null) {
            // Recurses up through every transforming ancestor, so the result is the full world
            // transform and not just the parent's local one.
            transform.preMul(worldTransformOf(parent))
        }
        return transform
    }
    var actionListener: ((action: String?, startTime: Long) -> Unit)? = null

    var loop: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            skeleton?.setLoop(value)
        }

    /**
     * Sums the play length of the track-0 entry and every entry queued after it. It is 0 when
     * there is no skeleton or no current entry, and draw then skips pose seeking.
     */
    val poseLength: Float
        get() {
            var length = 0.0f
            var entry = skeleton?.animationState?.getCurrent(0)
            while (entry != null) {
                length += entry.animationEnd - entry.animationStart
                entry = entry.next
            }
            return length
        }

    val skeletonHeight: Float
        get() = skeleton?.skeletonData?.height ?: 0f

    val skeletonWidth: Float
        get() = skeleton?.skeletonData?.width ?: 0f

    fun getAnchorRatio(): Float {
        return 0.5f
    }

    fun getLayerIndex(): Int {
        return 0
    }

    /**
     * Refits on every resize so the skeleton follows the actor's new bounds.
     */
    override fun sizeChanged() {
        super.sizeChanged()
        fit(skeleton, data.character?.scale ?: 1f, width, height)
    }

    var animTime = 0f
        private set

    /**
     * Volatile because isReady reads it outside the lock. Every assignment, even true, also
     * rewinds animTime to 0.
     */
    @Volatile
    var ready = false
        set(value) {
            field = value
            animTime = 0f
        }

    override fun initState() {}

    private var pendingUpdate: UpdateSkeletonTask? = null

    private var basePart: SpineCharacterPart? = null

    var animating = false
    /**
     * Set when an auto-recovering action completes while animating. The next applyAction then
     * rebuilds the tracks and resumes animating.
     */
    private var restartPending = false

    /**
     * One listener per actor, attached to each skeleton created in updateSkeleton.
     */
    private val animationListener = AnimationStateListener(data, this)

    private fun onLoadComplete(hasSkeleton: Boolean) {
        LogUtils.i("onLoadComplete")
        // Mirroring is read only here, so a change to the mirror flag takes effect on the next
        // load completion.
        localFlipped = if (data.character.isMirror == 1) -1 else 1
        loadListener?.onLoadComplete(hasSkeleton)
        data.notifyRenderReady(true)
    }

    private fun onLoadError(hasSkeleton: Boolean, errorItems: List<SpineCharacterData>) {
        LogUtils.i("onLoadError")
        loadListener?.onLoadError(hasSkeleton, errorItems)
        data.notifyRenderReady(false)
    }

    private fun onLoadStart(hasSkeleton: Boolean) {
        LogUtils.i("onLoadStart")
        loadListener?.onLoadStart(hasSkeleton)
    }


    /**
     * Clearing the tracks first makes applyAction see a track-0 name different from data.action,
     * so the animation is always set again.
     */
    fun startLoop() {
        skeleton?.clearTracks()
        loop = true
        animating = true
        applyAction()
    }

    fun startOnce() {
        skeleton?.clearTracks()
        loop = false
        animating = true
        applyAction()
    }

    /**
     * Builds the same world transform as worldTransformOf, but with scaleX multiplied by
     * localFlipped and scaleY negated, which flips the skeleton vertically.
     */
    override fun computeTransform(): Matrix4 {
        val transformMat: Affine2 = worldTransform
        val posX = originX
        val posY = originY
        val scaleX = localFlipped * this.scaleX

        transformMat.setToTrnRotScl(x + posX, y + posY, rotation, scaleX, -scaleY)

        if (posX != 0f || posY != 0f) {
            transformMat.translate(-posX, -posY)
        }

        var parent = this.parent

        while (parent != null && !parent.isTransform) {
            parent = parent.parent
        }
        if (parent != null) {
            transformMat.preMul(worldTransformOf(parent))
        }

        computedTransform.set(transformMat)
        return computedTransform
    }

    private val lock = Any()

    /**
     * Restarts every task that failed and is not loading, then schedules a pending update over all
     * current tasks. It returns early while an update is pending for an existing skeleton.
     */
    fun updateResources() {
        synchronized(lock) {
            if (pendingUpdate != null && skeleton != null) {
                return
            }
            val getters = ArrayList<SpineLoadTask<*>>()
            for (getter in resourceGetters.values) {
                getters.add(getter)
                if (!getter.isLoading() && getter.hasError()) {
                    getter.start()
                }
            }
            if (getters.isEmpty()) {
                return
            }
            // Nothing is removed or added, so updateSkeleton only re-applies the palettes and
            // skeleton data of the tasks already held.
            pendingUpdate = UpdateSkeletonTask(emptyList(), emptyList(), getters)
            ready = false
            onLoadStart(skeleton != null)
        }
    }

    var forceUpdate: Boolean = true

    /**
     * Sets the tracks from data if needed, then stops time from advancing. The zero-length update
     * poses the skeleton at the start of those tracks.
     */
    fun clearAnimation() {
        applyAction()
        animating = false
        skeleton?.update(0f)
    }

    fun stopAndReset() {
        animating = false
        restartPending = false
        skeleton?.clearTracks()
    }

    /**
     * Rebuilds tracks only when something differs: applyAll, a pending restart, a forced one-shot,
     * track 0 not matching data.action, or track 1 not matching data.phizAction. Example: if track
     * 0 is "idle", data.action is "idle" and phizAction is "smile" while track 1 is null, the
     * track-1 check is true and both tracks are set again.
     */
    fun applyAction(applyAll: Boolean = false) {
        animTime = 0f
        val currentSkeleton = skeleton ?: return

        var track0 = currentSkeleton.getAnimationName(0)
        var track1 = currentSkeleton.getAnimationName(1)
        if (applyAll || restartPending || (forceUpdate && !loop) || track0 != data.action || (data.action != data.phizAction && track1 != data.phizAction || track1 != null && track1 != data.phizAction)) {
            currentSkeleton.clearTracks()
            try {
                if (!data.action.isNullOrEmpty()) {
                    currentSkeleton.setAnimation(data.action, loop)
                    // The face action goes on track 1 with no delay, and only when it is present
                    // and differs from the body action.
                    if (!data.phizAction.isNullOrEmpty() && data.phizAction != data.action) {
                        currentSkeleton.addAnimation(1, data.phizAction, loop, 0f)
                    }
                    if (forceUpdate || restartPending) {
                        animating = true
                        restartPending = false
                    }
                }

            } catch (e: Exception) {
                LogUtils.e(e)
            }

        }
    }

    /**
     * Returns whether a tint rule was stored. Part targets look up the load task whose part id
     * equals the target pid and tint that part's skeleton data. Attachment targets tint by
     * attachment keys. A null tint is passed when a palette task is being removed.
     */
    private fun applyPalette(ruleManager: TintRuleManager<Enableable>?, palette: SpinePalette, tint: Enableable?): Boolean {
        if (ruleManager == null) {
            return false
        }
        val target = palette.target

        if (target is SpinePartPaletteTarget) {
            val getterEntry = resourceGetters.entries.firstOrNull { entry ->
                entry.value.let { it is SkeletonPartLoadTask && it.data.id == target.pid }
            } ?: return false

            val loadTask = getterEntry.value as? SkeletonPartLoadTask
            val skeletonData = loadTask?.skeletonData ?: return false
            return ruleManager.putSlotRule(palette.order, skeletonData, tint)
        } else if (target is SpineAttachmentsPaletteTarget && ruleManager.putKeysRule(palette.order, target.attachments, tint)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Unloads the current tasks and those waiting for removal in the pending update, unless
     * isKeepResources is set.
     */
    override fun activate() {
        if (!isKeepResources) {
            for (getter in resourceGetters.values) {
                getter.unload()
            }
            pendingUpdate?.removedGetters?.forEach { it.unload() }
        }
        super.activate()
    }

    /**
     * Double-checked under the lock: once every task reports ready, or there are no tasks, ready
     * stays true until refreshLayout or updateResources clears it.
     */
    override fun isReady(): Boolean {
        if (!ready) {
            synchronized(lock) {
                if (!ready) {
                    ready = resourceGetters.isEmpty() || resourceGetters.values.all { it.isReady() }
                }
            }
        }
        return ready
    }

    /**
     * Keys come from each task's getKey(). Parts are looked up by the part object, custom clothing
     * by its palette name and gradient palettes by name. Insertion order is kept.
     */
    private val resourceGetters = LinkedHashMap<Any?, SpineLoadTask<*>>()

    override fun refreshLayout() {
        super.refreshLayout()

        synchronized(lock) {

            // A different base part means a new root skeleton, so the skeleton is dropped and
            // every task is unloaded and forgotten. All parts then reload as new tasks.
            if (basePart?.id != data.basePart.id && skeleton != null) {
                skeleton = null
                for (getter in resourceGetters.values) {
                    getter.unload()
                }
                resourceGetters.clear()
            }
            val currentResGetters = ArrayList<SpineLoadTask<*>>()
            val removedResGetter = ArrayList<SpineLoadTask<*>>()
            val newResGetters = ArrayList<SpineLoadTask<*>>()

            var hasNewSkeleton = false
            var hasNewColor = false

            data.safeModify {
                for (part in data.allParts) {
                    // Removing matched entries leaves only stale tasks in the map, which are then
                    // collected as removed.
                    val getter = resourceGetters.remove(part)
                    if (getter != null) {
                        currentResGetters.add(getter)
                    } else {
                        newResGetters.add(SkeletonPartLoadTask(assetManager, part))
                    }
                    if (!part.customClothingImg.isNullOrEmpty()) {
                        val paletteName = SpinePartPaletteTarget.createPaletteName(part)
                        val resGetter = resourceGetters.remove(paletteName)
                        val tex = (resGetter as? MinoLinLoadTask)?.data?.color as? Tex
                        // A clothing task is reused only if the texture id and URL are unchanged.
                        // Otherwise a new task is created and the old one falls into the removed
                        // list.
                        if (resGetter != null && tex != null && tex.customClothingId == part.customClothingId && tex.textureUrl == part.customClothingImg) {
                            currentResGetters.add(resGetter)
                        } else {
                            val target = SpinePartPaletteTarget(part.id, part.packageId)
                            val texture = Tex(part.customClothingId, part.customClothingImg)
                            val pt = SpinePalette(name = paletteName, target = target, color = texture)
                            newResGetters.add(MinoLinLoadTask(assetManager, pt))
                        }
                    }
                }
                for (pt in data.allPalettes) {
                    val resGetter = resourceGetters.remove(pt.name)
                    if (resGetter != null) {
                        currentResGetters.add(resGetter)
                    } else {
                        newResGetters.add(GradPaletteLoadTask(assetManager, pt))
                    }
                }
            }

            if (!resourceGetters.isEmpty()) {
                for (getter in resourceGetters.values) {
                    removedResGetter.add(getter)
                }
                resourceGetters.clear()
            }

            for (getter in currentResGetters) {
                resourceGetters[getter.getKey()] = getter
                // applyColorChange on a reused palette task reports a colour edit that needs no
                // reload. That still forces an update, so the new tint is applied.
                if (getter is GradPaletteLoadTask && getter.applyColorChange()) {
                    hasNewColor = true
                }
                if (getter is MinoLinLoadTask && getter.applyColorChange()) {
                    hasNewColor = true
                }
                // Reused tasks are restarted if idle, for example after a failure or an unload.
                if (!getter.isLoading()) {
                    getter.start()
                }
            }

            for (getter in newResGetters) {
                if (getter is SkeletonPartLoadTask) {
                    hasNewSkeleton = true
                }
                resourceGetters[getter.getKey()] = getter
            }


            // With nothing added, removed or recoloured, start and complete are reported at once
            // and no update is queued.
            if (removedResGetter.isEmpty() && newResGetters.isEmpty() && !hasNewColor) {
                onLoadStart(skeleton != null)
                onLoadComplete(skeleton != null)
            } else {
                val pu = pendingUpdate
                // Removed tasks of a pending update that was never applied are carried over,
                // unless the same task was re-added under its key, so they are still unloaded.
                if (pu != null) {
                    for (getter in pu.removedGetters) {
                        if (resourceGetters[getter.getKey()] != getter) {
                            removedResGetter.add(getter)
                        }
                    }
                }
                pendingUpdate = UpdateSkeletonTask(removedResGetter, newResGetters, currentResGetters)
                onLoadStart(skeleton != null)
            }

            // Only a new part skeleton invalidates readiness. New palettes alone keep the current
            // ready state.
            if (hasNewSkeleton) {
                ready = false
            }
        }
    }

    /**
     * Applies any finished update, then draws the skeleton with its alpha multiplied by alpha and
     * restored afterwards. The parentAlpha value serves as the time step for skeleton.update and
     * animTime.
     */
    override fun draw(renderer: ShapeBatch, delta: Float, alpha: Float, parentAlpha: Float, clip: Boolean) {
        var pAlpha = parentAlpha
        updateSkeleton()
        val skeleton = this.skeleton
        if (skeleton != null) {
            try {
                applyTransform(renderer, computeTransform())
                var shouldUpdate = animating
                // In pose mode, time jumps straight to poseWhere of the pose length and then
                // stops. Example: poseLength 2, poseWhere 0.5 and animTime 0 give a step of 1, and
                // on the next frame 1 % 2 equals 1, so no update happens.
                if (data.isPose) {
                    shouldUpdate = false
                    val poseLength = poseLength
                    if (poseLength != 0f && animTime % poseLength != data.poseWhere * poseLength) {
                        pAlpha = data.poseWhere * poseLength - animTime % poseLength
                        shouldUpdate = true
                    }
                }
                if (shouldUpdate) {
                    skeleton.update(pAlpha)
                    animTime += pAlpha
                }
                val color = skeleton.color
                val originAlpha = color.a
                color.a = originAlpha * alpha
                renderer.renderSkeleton(skeleton)
                color.a = originAlpha
            } finally {
                resetTransform(renderer)
            }
        }
        if (skeleton == null && !clip) {
            thumbnail?.draw(this, renderer, delta, alpha, parentAlpha, clip)
        }
    }

    /**
     * Returns at once while an update is pending and any task is still loading. After an update is
     * applied, pendingUpdate is cleared, and a load failure for a new base skeleton ends the
     * update with an error.
     */
    fun updateSkeleton() {
        if (!hasUnfinishedResources()) {
            return
        }
        val updateTask = pendingUpdate ?: return
        val hasError = updateTask.addGetters.any { it.hasError() } || updateTask.currentGetters.any { it.hasError() }
        val hadSkeleton = skeleton != null
        // The skeleton is built only from an error-free update. Its root is the base part's
        // skeleton data, fitted and set to the node skin or "default".
        if (skeleton == null && !hasError) {
            val newBasePart = data.basePart
            basePart = newBasePart
            val basePartTask = resourceGetters[newBasePart] as? SkeletonPartLoadTask
            val baseSkeletonData = basePartTask?.skeletonData
            if (baseSkeletonData == null) {
                LogUtils.e("the base skeleton is null, cannot create skeleton")
                onLoadError(false, listOf(newBasePart))
                pendingUpdate = null
                return
            }
            skeleton = SpineSkeleton(baseSkeletonData)
            fit(skeleton, data.character?.scale ?: 1f, width, height)
            skeleton?.setSkin(if (data.skin.isNullOrEmpty()) "default" else data.skin)
            skeleton?.setAnimationListener(animationListener)
        }

        var hasSkin = false
        var currentSkinChanged = false
        // Removed palette tasks have their rule reset with a null tint. Removed parts have their
        // skeleton data detached, and every removed task is unloaded.
        for (oldTask in updateTask.removedGetters) {
            if (oldTask is GradPaletteLoadTask) {
                currentSkinChanged = applyPalette(skeleton?.gradientTintRules, oldTask.data, null)
            } else if (oldTask is MinoLinLoadTask) {
                currentSkinChanged = applyPalette(skeleton?.textureTintRules, oldTask.data, null)
            } else if (oldTask is SkeletonPartLoadTask) {
                val skeletonData = oldTask.skeletonData
                skeleton?.removeSkeletonData(skeletonData)
                hasSkin = true
            }
            oldTask.unload()
        }

        var skeletonChanged = false
        for (oldTask in updateTask.addGetters.asSequence() + updateTask.currentGetters) {
            if (oldTask !is SkeletonPartLoadTask) continue
            val skeletonData = oldTask.skeletonData
            // The root data is skipped because the skeleton was built from it. Other parts are
            // merged in, and the flag records whether any merge changed the skeleton.
            if (skeletonData != null && skeletonData !== skeleton?.skeletonData) {
                val currentSkeletonChanged = skeleton?.addSkeletonData(skeletonData) ?: false
                if (currentSkeletonChanged || skeletonChanged) {
                    skeletonChanged = true
                }
            }
        }

        // Texture tints go before gradient tints, each sorted by palette order, so rules of the
        // same kind are stored lowest order first.
        for (oldTask in (updateTask.addGetters.asSequence() + updateTask.currentGetters).filterIsInstance<MinoLinLoadTask>().sortedBy { it.data.order }) {
            currentSkinChanged = applyPalette(skeleton?.textureTintRules, oldTask.data, oldTask.texture) || currentSkinChanged
        }

        for (oldTask in (updateTask.addGetters.asSequence() + updateTask.currentGetters).filterIsInstance<GradPaletteLoadTask>().sortedBy { it.data.order }) {
            currentSkinChanged = applyPalette(skeleton?.gradientTintRules, oldTask.data, oldTask.gradient) || currentSkinChanged
        }

        // A structural change (parts added or removed) makes applyAction rebuild the tracks even
        // if the names match.
        if (forceUpdate || animating || restartPending || data.isPose) {
            applyAction(hasSkin || skeletonChanged)
        }

        if (hasError) {
            // Reports the data of every added or current task that failed. Removed tasks are not
            // checked.
            onLoadError(hadSkeleton, (updateTask.addGetters.asSequence() + updateTask.currentGetters).filter { it.hasError() }.map { it.data }.toList())
        } else {
            onLoadComplete(hadSkeleton)
        }

        pendingUpdate = null
    }

    /**
     * True when no update is pending, or no task is still loading. updateSkeleton proceeds only
     * when this is true.
     */
    private fun hasUnfinishedResources(): Boolean {
        return pendingUpdate == null || resourceGetters.values.none { it.isLoading() }
    }

    /**
     * Created when the node has a thumbnail URL. It loads from the cache path with the full URL,
     * and draw shows it while no skeleton exists.
     */
    private val thumbnail: MediaDrawer? = data.thumbUrl?.let { thumbUrl ->
        MediaDrawer(assetManager).apply {
            load(FileUtils.getChildPath(FileUtils.getBaseCacheDir(), thumbUrl), ImageUrlProvider.DEFAULT.getFullPath(thumbUrl))
        }
    }

    init {
        super.initState()
    }

    class AnimationStateListener(private val data: SpineCharacterNode, private val actor: SpineCharacterActor) : AnimationState.Listener {

        /**
         * Wall-clock time of the last track start, passed to actionListener when an entry
         * completes.
         */
        private var lastStartTime: Long = 0

        override fun start(entry: AnimationState.TrackEntry?) {

            lastStartTime = System.currentTimeMillis()
        }

        /**
         * Interrupt, end and dispose all stop animating, but only for entries of the node's body
         * action, so face-track entries leave it running.
         */
        override fun interrupt(entry: AnimationState.TrackEntry?) {
            val action = entry?.animation?.name
            if (action == data.action) {
                actor.animating = false
            }
        }

        override fun end(entry: AnimationState.TrackEntry?) {
            val action = entry?.animation?.name
            if (action == data.action) {
                actor.animating = false
            }
        }

        override fun dispose(entry: AnimationState.TrackEntry?) {
            val action = entry?.animation?.name
            if (action == data.action) {
                actor.animating = false
            }
        }

        override fun event(entry: AnimationState.TrackEntry?, event: Event?) {}

        override fun complete(entry: AnimationState.TrackEntry?) {
            entry ?: return
            val animation = entry.animation
            val action = animation?.name

            actor.actionListener?.invoke(action, lastStartTime)

            // With auto-recover on, the completed entry is checked against whichever action
            // differs from the backup. A changed body action must finish on track 0, and a changed
            // face action must finish on track 1. If neither changed, any track-0 completion
            // counts.
            val backupActionData = data.backupActionData
            if (backupActionData != null && data.autoRecoverAction) {

                val isCurrentAnimation = if (!backupActionData.action.equals(data.action)) {
                    entry.trackIndex == 0 && action.equals(data.action)
                } else if (!backupActionData.phizAction.equals(data.phizAction)) {
                    entry.trackIndex == 1 && action.equals(data.phizAction)
                } else {
                    entry.trackIndex == 0
                }
                LogUtils.d("isCurrentAnimation:$isCurrentAnimation")
                if (isCurrentAnimation) {
                    // The animating flag is carried into restartPending, so the restored action
                    // resumes through applyAction only if one was playing.
                    actor.restartPending = actor.animating
                    actor.animating = false
                    data.restoreAction()
                }
            }

        }


    }

    /**
     * Holds one reconciliation step: tasks to unload, new tasks, and kept tasks. Equality compares
     * the three lists.
     */
    class UpdateSkeletonTask(
        val removedGetters: List<SpineLoadTask<*>>,
        val addGetters: List<SpineLoadTask<*>>,
        val currentGetters: List<SpineLoadTask<*>>
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateSkeletonTask) return false
            if (removedGetters != other.removedGetters) return false
            if (addGetters != other.addGetters) return false
            if (currentGetters != other.currentGetters) return false
            return true
        }

        override fun hashCode(): Int {
            var result = removedGetters.hashCode()
            result = 31 * result + addGetters.hashCode()
            result = 31 * result + currentGetters.hashCode()
            return result
        }

        override fun toString(): String {
            return "UpdateSkeletonTask(removedGetters=$removedGetters, addGetters=$addGetters, currentGetters=$currentGetters)"
        }
    }

    /**
     * Each callback gets whether a skeleton already existed before the load, which separates a
     * first load from a reload.
     */
    interface SkeletonLoadListener {
        fun onLoadComplete(hadSkeleton: Boolean)
        fun onLoadError(hadSkeleton: Boolean, errorItems: List<SpineCharacterData>)
        fun onLoadStart(hadSkeleton: Boolean)
    }

    /**
     * Chooses how fit derives the scale from the width and height ratios. FitMin keeps the whole
     * skeleton inside the fit area, and FitMax fills the larger dimension.
     */
    enum class FitMode {
        FitMin, FitWidth, FitHeight, FitMax
    }

}
