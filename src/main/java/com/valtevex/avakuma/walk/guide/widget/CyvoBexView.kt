/*
 * Shows one line of a scripted dialogue. setData reads the flags of a CyvoBexInfo to choose which
 * text pane, avatar slot and name label are visible, then hands the text to the chosen
 * PrinterTextView to be typed out. Either pane's finish signal is passed on through
 * onDialogueFinish, so a host sets that callback and feeds the next line when it fires. fadeIn and
 * fadeOutAndDismiss frame the view around the dialogue.
 */
package com.valtevex.avakuma.walk.guide.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DisplayUtils
import com.valtevex.avakuma.walk.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.gugu.common.imageloader.glide.transform.CropTransformation
import com.evneren.lib.app.utils.ImageUrlProvider
import cyvobex.CyvoBexInfo

class CyvoBexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var centerContentView: PrinterTextView?
    private var rightContentView: PrinterTextView?
    private var leftAvaMask: View?
    private var leftAvatar: ImageView?
    private var rightAvatar: ImageView?

    private var name1: TextView?
    private var name2: TextView?
    private var nameBackground: View?
    private var userAvatar: SimpleImageView?
    var onDialogueFinish: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_plot_dialogue, this)
        centerContentView = findViewById(R.id.tv_content_center)
        rightContentView = findViewById(R.id.tv_content_right)
        leftAvaMask = findViewById(R.id.v_left_ava_mask)
        leftAvatar = findViewById(R.id.iv_ava_left)
        rightAvatar = findViewById(R.id.iv_ava_right)

        name1 = findViewById(R.id.tv_name_1)
        name2 = findViewById(R.id.tv_name_2)
        nameBackground = findViewById(R.id.v_name_bg)
        userAvatar = findViewById(R.id.iv_user_avatar)

        // Only one pane is visible for a given line, but both forward their finish, so the
        // callback fires whichever pane setData used.
        centerContentView?.onTextShowFinish = {
            onDialogueFinish?.invoke()
        }
        rightContentView?.onTextShowFinish = {
            onDialogueFinish?.invoke()
        }
    }

    /**
     * Starts at 0.6 rather than 0, so the view appears at once and brightens to full opacity over
     * 200 ms.
     */
    fun fadeIn() {
        alpha = 0.6f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(200).start()
    }

    /**
     * onDismiss runs in the end action, after the fade and after the view is GONE, so the caller
     * can rely on it being hidden.
     */
    fun fadeOutAndDismiss(onDismiss: () -> Unit) {
        alpha = 1f
        animate().alpha(0.6f).setDuration(200).withEndAction {
            visibility = View.GONE
            onDismiss.invoke()
        }.start()
    }

    fun setData(data: CyvoBexInfo) {
        // A preset avatar puts the text in the right pane beside the left avatar; every other line
        // uses the centre pane, and the unused pane is hidden.
        val contentView = if (data.isPresetAvatar()) rightContentView else centerContentView
        rightContentView?.visibility = if (data.isPresetAvatar()) View.VISIBLE else View.GONE
        centerContentView?.visibility = if (!data.isPresetAvatar()) View.VISIBLE else View.GONE
        contentView?.setPrintText(data.text, data.specialText)

        leftAvatar?.visibility = if (data.isPresetAvatar()) View.VISIBLE else View.GONE
        rightAvatar?.visibility = if (data.isCustomAvatar()) View.VISIBLE else View.GONE
        leftAvaMask?.visibility = if (data.isPresetAvatar()) View.VISIBLE else View.GONE
        // If both flags are true, the preset (left) slot wins. With neither flag set, both slots
        // stay hidden and no image is loaded.
        val avaView = when {
            data.isPresetAvatar() -> leftAvatar
            data.isCustomAvatar() -> rightAvatar
            else -> null
        }
        avaView?.let {
            // A null or empty avaImg falls back to the resource in avaRes. Otherwise the cached
            // remote image is cropped to a target size: on a 360 dp wide screen that is 120 dp by
            // 120 * 288 / 216 = 160 dp, converted to pixels. Int.MIN_VALUE in override is Glide's
            // original-size value.
            if (data.avaImg.isNullOrEmpty()) {
                ImageLoader.with(this)
                    .setModel(data.avaRes)
                    .into(avaView)
            } else {
                // Size is derived from a third of the screen width (integer division), at a 216:288 ratio
                GlideWith.with(this)
                    .load(ImageUrlProvider.DEFAULT.getCachePath(data.avaImg))
                    .override(Int.MIN_VALUE, Int.MIN_VALUE)
                    .transform(CropTransformation(
                        0.5f,
                        0.32f,
                        0f,
                        0f,
                        0.42f,
                        DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat()),
                        DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat() * 288 / 216)
                    )).into(avaView)
            }
        }

        // Other speakers use name1, the user's own lines use name2 plus the user avatar, and
        // narrator lines show no name or background.
        name1?.visibility = if (!data.isSelfAvatar() && !data.isNarrator()) View.VISIBLE else View.GONE
        name2?.visibility = if (data.isSelfAvatar()) View.VISIBLE else View.GONE
        userAvatar?.visibility = if (data.isSelfAvatar()) View.VISIBLE else View.GONE
        nameBackground?.visibility = if (!data.isNarrator()) View.VISIBLE else View.GONE

        val nameView = if (data.isSelfAvatar()) name2 else name1
        nameView?.text = data.avaName
        // The URL is loaded only when the step above made the avatar visible, that is, only for
        // self lines.
        userAvatar?.let {
            if (it.visibility == View.VISIBLE) {
                it.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(data.userAvatar))
            }
        }
    }
}
