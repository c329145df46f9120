/*
 * Applies a selected quality preset: reports the choice, stores the type, lets the quality info
 * recompute itself, and refreshes the activity's label.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.VideoQualityInfo
import com.evneren.gugu.modules.short_video.editor.main.widget.VideoQualitySelectView
import track.TrackEvent
import track.TrackManager

class QualityTypeHandler(
        private val videoQualityInfo: VideoQualityInfo,
        private val activity: VideoEditorActivity
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // The reported value is one-based, so type 0 is sent as "1" and type 3 as "4".
        TrackManager.reportEvent(TrackEvent.qualitySelectEvent(), (type + 1).toString())
        videoQualityInfo.qualityType = type
        // Runs after qualityType is set, so the recompute sees the new type; the label and the
        // selectors below then show its result.
        videoQualityInfo.updateQualityInfo()
        activity.updateVideoQualityTextView(videoQualityInfo)
        // Type 3 is the custom quality, which shows the detailed selectors
        if (type == 3) {
            activity.findViewById<VideoQualitySelectView>(R.id.vq_select).selectQualities(
                    videoQualityInfo.pixRate,
                    videoQualityInfo.bitRate,
                    videoQualityInfo.fps
            )
        }
    }
}
