/*
 * Writes a chosen bit rate string into the shared quality info, triggering no refresh.
 */
package com.evneren.gugu.modules.short_video.editor.main

import com.evneren.gugu.modules.short_video.data.VideoQualityInfo

class BitRateHandler(
        private val videoQualityInfo: VideoQualityInfo
) : (String) -> Unit {
    override fun invoke(bitRate: String) {
        videoQualityInfo.bitRate = bitRate
    }
}
