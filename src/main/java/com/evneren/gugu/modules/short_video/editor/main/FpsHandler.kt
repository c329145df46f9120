/*
 * Records a chosen frame rate in the shared quality info and pushes the updated info to the camera
 * edit operator immediately.
 */
package com.evneren.gugu.modules.short_video.editor.main

import com.evneren.gugu.modules.short_video.data.VideoQualityInfo

class FpsHandler(
        private val videoQualityInfo: VideoQualityInfo,
        private val activity: VideoEditorActivity
) : (String) -> Unit {
    override fun invoke(fps: String) {
        videoQualityInfo.fps = fps
        activity.viewModel.getCameraEditOperator().updateVideoQuality(videoQualityInfo)
    }
}
