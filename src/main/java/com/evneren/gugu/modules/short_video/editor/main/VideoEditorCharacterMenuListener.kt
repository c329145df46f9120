/*
 * Handles the character edit menu's buttons by logging an avatar click with a per-button type and
 * forwarding the action to the camera edit operator.
 */
package com.evneren.gugu.modules.short_video.editor.main

import com.evneren.gugu.modules.short_video.editor.main.menu.CharacterEditMenuView
import track.TrackManager

class VideoEditorCharacterMenuListener(private val activity: VideoEditorActivity) : CharacterEditMenuView.CallBack {

    override fun onReplaceCharacter() {
        trackAvatarClick("replace")
        activity.viewModel.getCameraEditOperator().replaceCharacter()
    }

    override fun onDeleteCharacter() {
        trackAvatarClick("delete_ava")
        activity.viewModel.getCameraEditOperator().deleteCharacter()
    }

    override fun onReplaceAction() {
        trackAvatarClick("pose")
        activity.viewModel.getCameraEditOperator().editPose()
        // Pose edits also send a separate raw event string in addition to the shared avatar click.
        TrackManager.reportEvent("1,click,scriptcomic_animationpage_edit_pose,click,3518")
    }

    override fun onAvatarSetting() {
        // Unlike the other handlers, this one opens the setting before logging the click.
        activity.viewModel.getCameraEditOperator().openCharacterSetting()
        trackAvatarClick("ava_setting")
    }

    fun trackAvatarClick(type: String) {
        TrackManager.reportAction(
            "CLICK",
            "ani_edit",
            "VALUE" to "ava_button",
            "TYPE" to type
        )
    }
}
