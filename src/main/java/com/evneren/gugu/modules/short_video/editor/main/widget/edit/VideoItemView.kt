/*
 * Shows one video clip in the editor track as a ConstraintLayout around a VideoDragLayout, whose
 * width is pixelPerSecond times the clip's length in seconds. Assigning info runs updateContent
 * again, which resizes the layout, sets the name, last-item flag and duration, and loads a
 * thumbnail through Glide. Only the most recent load may update the view. Clicking the item or its
 * mask toggles selection, clears the selection of sibling VideoItemViews, and reports the result
 * through onVideoSelectListener. User trims from the drag layout are turned into absolute out
 * points and passed to onVideoOutPointChangedListener.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.children
import cn.sydelia.video.editor.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.editor.main.data.VideoClipInfo
import java.text.DecimalFormat
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.short_video_editor_item_video_image.view.*
import resource.ResourceHelper

class VideoItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    videoClipInfo: VideoClipInfo
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * URI of the last thumbnail request; updateContent compares against it so the same image is
     * not loaded again unless the drag layout is in its failed state.
     */
    private var thumbUri: Uri? = null

    /** Target of the latest thumbnail load; results from older targets are ignored. */
    private var thumbTarget: CustomTarget<Bitmap>? = null

    /**
     * Every assignment, including one with the same clip, reruns updateContent, which may start a
     * new thumbnail load.
     */
    var info: VideoClipInfo = videoClipInfo
        set(value) {
            field = value
            updateContent(value, context)
        }

    /**
     * Clip time to pixels; the setter pushes the value into the drag layout and then recomputes
     * its width from the current info.
     */
    var pixelPerSecond: Float = VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat()
        set(value) {
            field = value
            vdl_drag_layout.pixelPerSecond = field
            updateDragWidth()
        }

    init {
        inflate(context, R.layout.short_video_editor_item_video_image, this)
        clipChildren = false
        clipToPadding = false
        v_mask.setOnClickListener(this::onMaskClick)
        setOnClickListener(this::onItemClick)
        v_mask.visibility = View.GONE
        // Property setters do not run for initial values, so the first content update has to be
        // called here.
        updateContent(info, context)
        vdl_drag_layout.setOnChangeListener(object : VideoDragLayout.TrimOutChangeListener {
            override fun onTrimOutChanged(offset: Long, fromUser: Boolean) {
                // Only user drags are reported; offset is measured from inPoint, e.g. inPoint 1000
                // and offset 3000 give out point 4000, and nothing is sent if that equals the
                // current out point.
                if (fromUser) {
                    val outPoint = info.inPoint + offset
                    if (outPoint != info.outPoint) {
                        onVideoOutPointChangedListener?.invoke(info, outPoint)
                    }
                }
            }
        })
        vdl_drag_layout.setOnTrimBeginListener(object : VideoDragLayout.TrimBeginListener {
            override fun onTrimBegin(videoDragLayout: VideoDragLayout, value: Int) {
                // The begin callback is forwarded only when the value equals 24.
                if (value == 24) {
                    onVideoOutBeginChangedListener?.invoke(videoDragLayout, info)
                }
            }
        })
    }

    private fun onMaskClick(maskView: View) {
        // A second click on a selected item deselects it; otherwise every sibling VideoItemView,
        // this one included, is deselected and masked before this one is selected.
        if (isItemSelected) {
            setHasSelected(false)
        } else {
            (parent as? ViewGroup)?.children?.forEach {
                if (it is VideoItemView) {
                    it.setHasSelected(false)
                    it.setMaskVisible(true)
                }
            }
            setHasSelected(true)
        }
        // The listener receives the clip while it is selected and null after a deselecting click.
        onVideoSelectListener?.invoke(if (isItemSelected) info else null)
    }

    private fun onItemClick(itemView: View) {
        // Routes item taps through the mask's listener so both paths share one toggle.
        v_mask.performClick()
    }

    fun setWidthByDuration(duration: Long) {
        // Milliseconds to pixels, e.g. 2500 ms at 100 px/s gives 250 px; toInt truncates, whereas
        // updateDragWidth rounds.
        val cellWidth = pixelPerSecond * (duration / 1000f)
        val videoDragLayoutLayoutParams = vdl_drag_layout?.layoutParams
        if (videoDragLayoutLayoutParams != null) {
            videoDragLayoutLayoutParams.width = cellWidth.toInt()
            vdl_drag_layout.layoutParams = videoDragLayoutLayoutParams
        }
    }

    /**
     * Changes the existing params in place and relies on requestLayout to apply them.
     */
    fun setDragWidth(width: Int) {
        val videoDragLayoutLayoutParams = vdl_drag_layout?.layoutParams
        if (videoDragLayoutLayoutParams != null) {
            videoDragLayoutLayoutParams.width = width
        }
        vdl_drag_layout.requestLayout()
    }

    val duration: Long
        get() = vdl_drag_layout.durationMs

    // 按 0.2 秒取整
    val durationForLayoutParams: Float
        get() = vdl_drag_layout?.layoutParams?.let {
            (it.width * 5F / pixelPerSecond).roundToInt() / 5F
        } ?: 0F

    val rightDragWidth: Int
        get() = vdl_drag_layout?.rightDragWidth ?: 0

    val rightDragWidthWhenVisible: Int
        get() = vdl_drag_layout?.getRightDragWidthWhenVisible() ?: 0

    /**
     * Selection state lives in the drag layout, not in this view.
     */
    val isItemSelected: Boolean
        get() = vdl_drag_layout?.hasSelected ?: false

    fun setDurationVisible(visible: Boolean) {
        tv_duration.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDurationText(visible: Boolean, duration: Float) {
        if (visible) {
            tv_duration.visibility = View.VISIBLE
            // Prints the float as Kotlin formats it plus "s", e.g. 2.4 becomes "2.4s".
            tv_duration.text = "${duration}s"
        } else {
            tv_duration.visibility = View.GONE
        }
    }

    fun setPlaceholderVisible(visible: Boolean) {
        v_placeholder?.visibility = if (visible) View.VISIBLE else View.GONE
        v_placeholder_stroke?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // While the placeholder is shown, the root takes the drag layout's real image width;
            // hidden, the width is 0.
            fl_drag_root.layoutParams.width = vdl_drag_layout?.getVideoImageRealWidth() ?: 0
        } else {
            fl_drag_root.layoutParams.width = 0
        }
    }

    private fun updateContent(info: VideoClipInfo, context: Context) {
        updateDragWidth()
        // The index is zero-padded to two digits, e.g. 3 becomes "03".
        vdl_drag_layout.setName(context.getString(
            R.string.short_video_track_scene_title,
            DecimalFormat("00").format(info.index)
        ))
        vdl_drag_layout.setIsLastItem(info.isLast)
        vdl_drag_layout.durationMs = info.duration
        // Clearing thumbUri and thumbTarget makes any load still in flight ignore its result, and
        // forces a fresh load if a background appears later.
        if (!info.hasBg) {
            thumbUri = null
            thumbTarget = null
            vdl_drag_layout.setFailed()
        } else {
            val width = ResourceHelper.dimenPixelSize(R.dimen.cm_px_76)
            val height = ResourceHelper.dimenPixelSize(R.dimen.cm_px_100)
            val target = object : CustomTarget<Bitmap>(width, height) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    vdl_drag_layout.setLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Identity check so a failure from an older request cannot overwrite the state
                    // of a newer one.
                    if (thumbTarget !== this) return
                    vdl_drag_layout.setFailed()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (thumbTarget !== this) return
                    vdl_drag_layout.setBitmap(resource)
                    // The mask becomes visible only after a thumbnail arrives.
                    v_mask.visibility = View.VISIBLE
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }
            val thumbFile = info.thumbFile
            val defaultBgFile = info.defaultBgFile
            // Preference order: an existing thumbFile, then an existing defaultBgFile, otherwise
            // the info.thumb string.
            val uri = when {
                thumbFile?.exists() == true -> thumbFile.toUri()
                defaultBgFile?.exists() == true -> defaultBgFile.toUri()
                else -> info.thumb.toUri()
            }

            // Loads only when the URI changed or the last attempt failed, so repeated updates for
            // the same clip do not restart the load.
            if (thumbUri != uri || vdl_drag_layout.isFailed()) {
                thumbUri = uri
                thumbTarget = target
                Glide.with(context)
                    .asBitmap()
                    .override(
                        ResourceHelper.dimenPixelSize(R.dimen.cm_px_76),
                        ResourceHelper.dimenPixelSize(R.dimen.cm_px_100)
                    )
                    .centerCrop()
                    .load(uri)
                    .into(target)
            }
        }
    }

    /**
     * 根据时间计算视图宽度
     */
    private fun updateDragWidth() {
        info?.let {
            // Width follows the trimmed span, e.g. outPoint 4000 and inPoint 1000 at 100 px/s give
            // 300 px.
            val cellWidth = pixelPerSecond * ((it.outPoint - it.inPoint) / 1000f)
            vdl_drag_layout.layoutParams.width = cellWidth.roundToInt()
            vdl_drag_layout.requestLayout()
        }
    }

    fun setDragging(value: Boolean) {
        dragging = value
        // The flag is mirrored into the drag layout, which holds the dragging state that matters.
        vdl_drag_layout?.isDragging = dragging
    }

    private var dragging: Boolean = false

    fun setHasSelected(hasSelected: Boolean) {
        vdl_drag_layout?.also {
            it.hasSelected = hasSelected
        }
    }

    fun setMaskVisible(visible: Boolean) {
        v_mask.visibility = if (visible) View.VISIBLE else View.GONE
        // The item only accepts clicks while its mask is shown.
        isClickable = visible
    }

    /**
     * Callbacks set by the owner: selection changes, new out points from user trims, and
     * trim-begin events.
     */
    var onVideoSelectListener: ((VideoClipInfo?) -> Unit)? = null
    var onVideoOutPointChangedListener: ((VideoClipInfo, Long) -> Unit)? = null
    var onVideoOutBeginChangedListener: ((VideoDragLayout, VideoClipInfo) -> Unit)? = null
}
