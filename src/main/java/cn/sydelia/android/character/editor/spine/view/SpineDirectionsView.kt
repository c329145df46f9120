/*
 * Shows a horizontal row of facing icons, one per character package body, and reports which one
 * the user taps. Callers set iconViewAdapter first, because update builds each child through it,
 * and then call update with the bodies. Each child keeps its body in its tag, which both the
 * shared click listener and the selectedDirection setter read back. Changing selectedDirection
 * re-marks the existing children without rebuilding them.
 */
package cn.sydelia.android.character.editor.spine.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody.Facing

class SpineDirectionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Icon for each facing; within this view only the layout-editor preview in init reads it.
         */
        val DIR_ICONS = mapOf(
            Facing.BackRight to R.drawable.icon_face_left_back_72,
            Facing.FrontRight to R.drawable.icon_face_left_side_72,
            Facing.Front to R.drawable.icon_face_front_72,
            Facing.FrontLeft to R.drawable.icon_right_right_side_72,
            Facing.BackLeft to R.drawable.icon_face_right_back_72
        )
    }

    private val inflater by lazy { LayoutInflater.from(context) }
    var onClickDirectionListener: ((SpineCharacterPackageBody) -> Unit)? = null
    /**
     * Builds the view for one facing; update does nothing while this is unset.
     */
    var iconViewAdapter: ((SpineDirectionsView, LayoutInflater, Facing) -> View)? =
        null

    /**
     * Rebuilds every child from scratch, so a second call replaces the previous row rather than
     * appending to it. With no adapter set it logs and returns, leaving the old children in place.
     */
    fun update(bodies: List<SpineCharacterPackageBody>) {
        val adapter = iconViewAdapter
        if (adapter == null) {
            Log.e("SpineDirectionsView", "iconViewAdapter is null")
            return
        }
        removeAllViews()
        bodies.forEach { body ->
            val direction = body.facing
            val iconView = adapter.invoke(this, inflater, direction)
            iconView.setOnClickListener(iconClickListener)
            iconView.tag = body
            // A body whose facing equals the current selection starts selected, so setting
            // selectedDirection before update also works.
            iconView.isSelected = selectedDirection == direction
            addView(iconView)
        }
    }

    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        // Preview every direction icon in the layout editor.
        if (isInEditMode) {
            DIR_ICONS.forEach { entry ->
                addView(ImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setImageResource(entry.value)
                })
            }
        }
    }

    var selectedDirection: Facing = Facing.Unknown
        set(value) {
            field = value
            // Every child whose body has this facing is selected and the rest are cleared; with
            // bodies facing Front, Front and BackLeft, choosing Front selects the first two.
            for (i in 0 until childCount) {
                val icon = getChildAt(i)
                val body = icon.tag as SpineCharacterPackageBody
                icon.isSelected = body.facing == value
            }
        }

    private val iconClickListener = OnClickListener {
        onClickDirectionListener?.invoke(it.tag as SpineCharacterPackageBody)
    }
}
