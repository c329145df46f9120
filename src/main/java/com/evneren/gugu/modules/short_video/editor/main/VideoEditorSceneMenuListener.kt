/*
 * Handles the scene edit menu: each button logs a click by name through the activity, then either
 * opens background selection or forwards to the camera edit operator.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.editor.bg.ShortVideoBgSelectActivity
import com.evneren.gugu.modules.short_video.editor.main.menu.SceneEditMenuView

class VideoEditorSceneMenuListener(
        private val activity: VideoEditorActivity,
) : SceneEditMenuView.SceneEditCallback {

    override fun onReplaceBg() {
        activity.trackClick("background")
        // Background replacement is the only action here that goes to another screen; it passes
        // request code 6001 and the replace-background title string.
        ShortVideoBgSelectActivity.start(
                activity.contextProxy,
                6001,
                R.string.short_video_text_replace_bg
        )
    }

    override fun onChangeStyle() {
        activity.trackClick("camera_style")
        activity.viewModel.getCameraEditOperator().editCameraStyle()
    }

    override fun onCopyScene() {
        activity.trackClick("copy")
        activity.viewModel.getCameraEditOperator().copyScene()
    }

    override fun onDeleteScene() {
        activity.trackClick("delete")
        activity.viewModel.getCameraEditOperator().deleteScene()
    }
}
