/*
 * Hosts the short-video editor preview: it inflates a layout into itself, binds a PreviewRenderer
 * to the preview surface, and turns taps on its parts into PreviewCallback calls. Taps on the
 * root, the media controller, the edit mask and a DrawRect tap all end in onEditAreaClick. Play,
 * revert and resume clicks are throttled Rx streams built on attach and disposed on detach. The
 * caller drives the rest: undo/redo enablement, play state, controller and script visibility,
 * where the video frame is anchored, and the time labels, whose last inputs are cached in
 * currentTime, lastTime and totalTime so unchanged labels are not rewritten.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import be.TimeFormatter
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.DPPreviewSurfaceView
import com.jakewharton.rxbinding3.view.clicks
import preview.PreviewRenderer
import java.util.concurrent.TimeUnit
import com.trello.rxlifecycle3.android.RxLifecycleAndroid

class VideoEditorPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //edit state for material and so on.
    inner class EditState {

        /**
         * One flag drives both settings: true turns the edit animation on and, through
         * setMaterialLocked, calls setCanEditMaterial(false); false does the reverse.
         */
        fun setEditMode(isEdit: Boolean) {
            setEditAnimating(isEdit)
            setMaterialLocked(isEdit)
        }

        fun setEditAnimating(isEdit: Boolean) = findViewById<DrawRect>(R.id.draw_rect).setEditAnimation(isEdit)

        /**
         * The flag is inverted, so locked = true tells the DrawRect it cannot edit material.
         */
        fun setMaterialLocked(locked: Boolean) {
            findViewById<DrawRect>(R.id.draw_rect).setCanEditMaterial(!locked)
        }
    }

    /**
     * This initializer runs before init, but EditState resolves views only when its methods are
     * called, so creating it before the inflate does not fail.
     */
    val state = EditState()

    //event callback
    private var callback: PreviewCallback? = null
    /**
     * Only the scene script text routes here, with the clicked view passed through; it is separate
     * from callback.
     */
    var onSceneScriptEditClickListener: OnClickListener? = null

    /**
     * Last accepted non-negative play position; setDuration reuses it.
     */
    private var currentTime: Long = 0
    /**
     * Raw currentTime argument of the previous setPlayTime call, which may be negative; compared
     * with the next argument to decide whether the play label is rewritten.
     */
    private var lastTime: Long = 0
    /**
     * Duration from the previous setPlayTime call, compared to decide whether the total label is
     * rewritten.
     */
    private var totalTime: Long = 0

    init {
        // Must run first: every findViewById below and in EditState resolves against the children
        // this inflate adds to the view itself.
        ViewGroup.inflate(context, R.layout.v_video_editor_preview, this)

        // Starts with the edit animation off and material editing allowed.
        state.setEditMode(false)

        // These three listeners, plus the DrawRect tap below, go through callback, so they do
        // nothing until setCallback has run.
        findViewById<ConstraintLayout>(R.id.media_controller).setOnClickListener(::onMediaControllerClick)
        findViewById<View>(R.id.v_edit_mask).setOnClickListener(::onEditMaskClick)
        setOnClickListener(::onRootClick)
        findViewById<TextView>(R.id.tv_scene_script).setOnClickListener(::onSceneScriptClick)

        // Only onTap is forwarded; drag, scale, flip, delete and touch-phase events are received
        // and dropped here.
        findViewById<DrawRect>(R.id.draw_rect).apply {
            setOnTouchListener(object : DrawRect.OnDrawRectTouchListener {
                override fun onDown(curPoint: PointF) {}
                override fun onTouchBegin() {}
                override fun onDeleteClick() {}
                override fun onDrag(prePointF: PointF, nowPointF: PointF) {}
                override fun onFlipClick() {}
                override fun onScale(scale: Float, doublePoint: PointF?, rotation: Float) {}
                override fun onTouchEnd() {}
                override fun onTap() {
                    callback?.onEditAreaClick()
                }
            })
            setOnLongPressListener { onLongPress() }
            setOnStartZoomListener { onStartZoom() }
        }

    }

    /**
     * The click streams are rebuilt on every attach. throttleFirst passes the first click and
     * drops any others within 500 ms, and bindView ends each subscription when the view detaches,
     * so re-attaching does not stack subscribers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //playBtn
        findViewById<ImageView>(R.id.btn_play).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleAndroid.bindView<Unit>(this))
            .subscribe(::dispatchPlayClick)
        //revertBtn
        findViewById<ImageView>(R.id.btn_revert).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleAndroid.bindView<Unit>(this))
            .subscribe(::dispatchRevertClick)
        //resumeBtn
        findViewById<ImageView>(R.id.btn_resume).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleAndroid.bindView<Unit>(this))
            .subscribe(::dispatchResumeClick)
    }

    /**
     * Frees the DrawRect bitmaps on every detach, the same point at which the Rx click
     * subscriptions end.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<DrawRect>(R.id.draw_rect).releaseBitmaps()
    }

    private fun onMediaControllerClick(view: View) {
        callback?.onEditAreaClick()
    }

    private fun onEditMaskClick(view: View) {
        callback?.onEditAreaClick()
    }

    private fun onRootClick(view: View) {
        callback?.onEditAreaClick()
    }

    private fun onSceneScriptClick(view: View) {
        onSceneScriptEditClickListener?.onClick(view)
    }

    /**
     * The emitted value is ignored; the parameter only matches the subscriber signature.
     */
    private fun dispatchPlayClick(any: Any) {
        callback?.onPlayClick()
    }

    private fun dispatchRevertClick(aNull: Any?) {
        callback?.onRevertClick()
    }

    private fun dispatchResumeClick(aNull: Any?) {
        callback?.onResumeClick()
    }

    private fun onLongPress() {}

    private fun onStartZoom() {}

    /**
     * Each button gets a matching icon and enabled flag together; a disabled ImageView delivers no
     * clicks, so its throttled stream emits nothing.
     */
    fun updateUndoRedoButtons(canRevert: Boolean, canResume: Boolean) {
        if (canRevert) {
            findViewById<ImageView>(R.id.btn_revert).setImageResource(R.drawable.icon_revert_44)
            findViewById<ImageView>(R.id.btn_revert).isEnabled = true
        } else {
            findViewById<ImageView>(R.id.btn_revert).setImageResource(R.drawable.icon_revert_dis_44)
            findViewById<ImageView>(R.id.btn_revert).isEnabled = false
        }

        if (canResume) {
            findViewById<ImageView>(R.id.btn_resume).setImageResource(R.drawable.icon_resume_44)
            findViewById<ImageView>(R.id.btn_resume).isEnabled = true
        } else {
            findViewById<ImageView>(R.id.btn_resume).setImageResource(R.drawable.icon_resume_dis_44)
            findViewById<ImageView>(R.id.btn_resume).isEnabled = false
        }
    }

    /** set render to dppreviewsurfaceview */
    fun renderPreviewFrame(renderFrame: PreviewRenderer) {
        findViewById<DPPreviewSurfaceView>(R.id.previewSurfaceView).bindRenderer(renderFrame)
    }

    /**
     * hide the holder and move the video frame up above media-controller
     */
    fun alignFrameAboveController() {
        // Cloning the current constraints first keeps every other connection, so only the frame's
        // bottom moves to the controller's top with zero margin; the holder is hidden so it takes
        // no space.
        findViewById<View>(R.id.v_holder).visibility = View.GONE
        ConstraintSet().apply {
            clone(this@VideoEditorPreviewView)
            connect(
                findViewById<FrameLayout>(R.id.fl_video_frame).id,
                ConstraintSet.BOTTOM,
                findViewById<ConstraintLayout>(R.id.media_controller).id,
                ConstraintSet.TOP,
                0
            )
            applyTo(this@VideoEditorPreviewView)
        }
    }

    /**
     * make controller invisible and script gone
     */
    fun collapseControllerAndScript() {
        // INVISIBLE keeps the controller's space in the layout, so a frame anchored above it stays
        // where it is; hideControllerAndScript uses GONE instead.
        findViewById<ConstraintLayout>(R.id.media_controller).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_scene_script).visibility = View.GONE
    }

    /**
     * show the holder and move the video frame above it
     */
    fun alignFrameAboveHolder() {
        // Mirror of alignFrameAboveController: the holder is shown and the frame's bottom is
        // re-anchored to the holder's top.
        findViewById<View>(R.id.v_holder).visibility = View.VISIBLE
        ConstraintSet().apply {
            clone(this@VideoEditorPreviewView)
            connect(
                findViewById<FrameLayout>(R.id.fl_video_frame).id,
                ConstraintSet.BOTTOM,
                findViewById<View>(R.id.v_holder).id,
                ConstraintSet.TOP,
                0
            )
            applyTo(this@VideoEditorPreviewView)
        }
    }

    /**
     * set both script and controller visible
     */
    fun showControllerAndScript() {
        // Same end state as revealControllerAndScript; only the order of the two visibility
        // changes differs.
        findViewById<TextView>(R.id.tv_scene_script).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.media_controller).visibility = View.VISIBLE
    }

    fun revealControllerAndScript() {
        findViewById<ConstraintLayout>(R.id.media_controller).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_scene_script).visibility = View.VISIBLE
    }

    fun hideControllerAndScript() {
        // GONE takes both out of the layout, unlike collapseControllerAndScript, which keeps the
        // controller's space.
        findViewById<ConstraintLayout>(R.id.media_controller).visibility = View.GONE
        findViewById<TextView>(R.id.tv_scene_script).visibility = View.GONE
    }

    fun setCallback(callback: PreviewCallback) {
        this.callback = callback
    }

    /**
     * Reuses the stored position, so the play label is rewritten only if lastTime differs from it
     * or the label is still empty.
     */
    fun setDuration(duration: Long) {
        setPlayTime(currentTime, duration)
    }

    /**
     * A negative currentTime keeps the previous position but still updates the total. Example:
     * after setPlayTime(5000, 90000), setPlayTime(-1, 90000) keeps 5000, sees -1 ≠ lastTime 5000
     * and rewrites the play label from 5000 with the flag false (90000 is not under 60000), leaves
     * the total label since 90000 equals totalTime, then stores lastTime = -1.
     */
    fun setPlayTime(currentTime: Long, duration: Long) {
        if (currentTime > -1) {
            this.currentTime = currentTime
        }

        // Compares the raw argument, not the stored position; an unchanged value only fills an
        // empty label, as on a first call with 0. The second formatter argument is true for
        // durations under one minute.
        if (currentTime == lastTime) {
            val tv_player_time: TextView = findViewById<TextView>(R.id.tv_player_time)
            if (tv_player_time.text.isNullOrEmpty()) {
                tv_player_time.text =
                    TimeFormatter.formatPlayTime(this.currentTime, duration < 60 * 1000L)
            }
        } else {
            findViewById<TextView>(R.id.tv_player_time).text =
                TimeFormatter.formatPlayTime(this.currentTime, duration < 60 * 1000L)
        }

        if (duration == totalTime) {
            val tv_total_time = findViewById<TextView>(R.id.tv_total_time)
            if (tv_total_time.text.isNullOrEmpty()) {
                tv_total_time.text = TimeFormatter.formatTotalTime(duration)
            }
        } else {
            findViewById<TextView>(R.id.tv_total_time).text = TimeFormatter.formatTotalTime(duration)
        }
        // The argument is stored as passed, so after a -1 call any other value rewrites the play
        // label.
        lastTime = currentTime
        totalTime = duration
    }

    fun setPlayVideoBtnEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.btn_play).isEnabled = enable
    }

    /**
     * Hiding uses GONE, so the button gives up its space instead of leaving a gap.
     */
    fun setPlayVideoBtnVisible(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(R.id.btn_play).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btn_play).visibility = View.GONE
        }
    }

    fun setPlayingState(playing: Boolean) {
        // Only the selected flag changes; enabled state and visibility are set by their own
        // methods.
        findViewById<ImageView>(R.id.btn_play).setSelected(playing)
    }

    /**
     * GONE here too, so the time label gives up its space when hidden.
     */
    fun setShowTimeVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_player_time).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_player_time).visibility = View.GONE
        }
    }

    /**
     * Implemented by the owner of this view and registered through setCallback; every method is
     * reached from a tap or click on this view.
     */
    interface PreviewCallback {
        //edit area touch
        fun onEditAreaClick()

        //play btn ui clicks
        fun onPlayClick()

        fun onRevertClick()

        fun onResumeClick()
    }

}
