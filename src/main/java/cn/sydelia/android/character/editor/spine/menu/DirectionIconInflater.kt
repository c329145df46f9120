/*
 * Builds one item view for the direction picker: inflates the direction layout and sets its icon
 * from the per-facing icon map.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView

internal object DirectionIconInflater : (SpineDirectionsView, LayoutInflater, SpineCharacterPackageBody.Facing) -> View {
    override fun invoke(parent: SpineDirectionsView, inflater: LayoutInflater, spineDirection: SpineCharacterPackageBody.Facing): View {
        // attachToRoot is false, so the caller must add the returned view itself; the parent only
        // supplies layout parameters.
        val view = inflater.inflate(R.layout.spine_character_view_spine_direction, parent, false)
        view.findViewById<ImageView>(R.id.iv_icon)
                .setImageResource(SpineDirectionsView.DIR_ICONS[spineDirection] ?: 0)
        return view
    }
}
