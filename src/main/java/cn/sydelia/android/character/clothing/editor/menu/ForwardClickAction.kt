/*
 * Handles a tap on the highlighted shape by clearing the side guide key's shown state, dismissing
 * the overlay and then clicking the anchor view.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.view.View
import app.guide.GuideOverlay
import app.guide.GuideSettings

internal class ForwardClickAction(
    private val anchorView: View
) : (GuideOverlay, View) -> Unit {
    override fun invoke(guideOverlay: GuideOverlay, view: View) {
        GuideSettings.clearShown("side_guide_key_1")
        guideOverlay.dismiss()
        anchorView.performClick()
    }
}
