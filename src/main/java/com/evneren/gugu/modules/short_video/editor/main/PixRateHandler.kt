/*
 * Stores a chosen pix rate in the shared quality info, then refreshes the activity's quality label
 * from that info.
 */
package com.evneren.gugu.modules.short_video.editor.main

import com.evneren.gugu.modules.short_video.data.VideoQualityInfo

class PixRateHandler(
        private val videoQualityInfo: VideoQualityInfo,
        private val activity: VideoEditorActivity
) : (String) -> Unit {
    override fun invoke(pixRate: String) {
        videoQualityInfo.pixRate = pixRate
        activity.updateVideoQualityTextView(videoQualityInfo)
    }
}
