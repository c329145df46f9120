/*
 * Horizontal toggle between a whole-body mode and a head mode, with one icon at each end. The head
 * icon's selected flag alone decides the current mode. changeEditMode sets both icons' selected
 * flags and images together, then notifies onEditModeChanged. A click on the icon of the mode
 * already active does nothing. The view always measures itself to a fixed size.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.sydelia.android.character.R
import dimen.DimenUtils

class EditModeToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var onEditModeChanged: ((EditMode) -> Unit)? = null

    private val ivToggleBodyMode: ImageView
    private val ivToggleHeadMode: ImageView

    enum class EditMode {
        Body, Head;
    }

    /**
     * Any state where the head icon is not selected reads as Body.
     */
    val editMode: EditMode
        get() = if (ivToggleHeadMode.isSelected) EditMode.Head else EditMode.Body


    init {
        // isInEditMode is true in the layout editor preview, where fixed pixel values replace
        // DimenUtils sizes.
        val padding = if (isInEditMode) 8 else DimenUtils.dp(4)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_transparent30_corner_36px)

        val iconSize = if (isInEditMode) 128 else DimenUtils.dp(64)
        ivToggleBodyMode = ImageView(context)
        ivToggleBodyMode.layoutParams = LayoutParams(iconSize, iconSize)
        ivToggleBodyMode.setScaleType(ImageView.ScaleType.FIT_CENTER)
        ivToggleBodyMode.setImageResource(R.drawable.spdiy_edit_spine_icon_whole_body_64_n)
        ivToggleBodyMode.setOnClickListener {
            if (editMode != EditMode.Body) {
                changeEditMode(EditMode.Body)
            }
        }
        addView(ivToggleBodyMode)

        val viewFillBetween = View(context)
        // Weight 1 lets the spacer take all the leftover width, which pushes the two icons to
        // opposite ends.
        viewFillBetween.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f)
        addView(viewFillBetween)

        ivToggleHeadMode = ImageView(context)
        ivToggleHeadMode.layoutParams = LayoutParams(iconSize, iconSize)
        ivToggleHeadMode.setScaleType(ImageView.ScaleType.FIT_CENTER)
        ivToggleHeadMode.setImageResource(R.drawable.spdiy_edit_spine_icon_bust_64_n)
        ivToggleHeadMode.setOnClickListener {
            if (editMode != EditMode.Head) {
                changeEditMode(EditMode.Head)
            }
        }
        addView(ivToggleHeadMode)

        // No icon is selected yet, so editMode reads Body and the body icon becomes selected.
        // onEditModeChanged is still null here, so no one is notified of this initial mode.
        changeEditMode(editMode)
    }

    fun changeEditMode(mode: EditMode) {
        when (mode) {
            EditMode.Body -> {
                ivToggleBodyMode.isSelected = true
                ivToggleBodyMode.setImageResource(R.drawable.spdiy_edit_spine_icon_whole_body_64_s)
                ivToggleHeadMode.isSelected = false
                ivToggleHeadMode.setImageResource(R.drawable.spdiy_edit_spine_icon_bust_64_n)
            }
            EditMode.Head -> {
                ivToggleBodyMode.isSelected = false
                ivToggleBodyMode.setImageResource(R.drawable.spdiy_edit_spine_icon_whole_body_64_n)
                ivToggleHeadMode.isSelected = true
                ivToggleHeadMode.setImageResource(R.drawable.spdiy_edit_spine_icon_bust_64_s)
            }
            else -> {
            }
        }
        // Calls from outside reach this line even for the current mode and notify again; only the
        // click handlers skip an unchanged mode.
        onEditModeChanged?.invoke(mode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored. The size is always exactly 152 by 72 dp, or 304 by 148
        // px in the preview.
        super.onMeasure(MeasureSpec.makeMeasureSpec(if (isInEditMode) 304 else DimenUtils.dp(152), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(if (isInEditMode) 148 else DimenUtils.dp(72), MeasureSpec.EXACTLY))
    }

}
