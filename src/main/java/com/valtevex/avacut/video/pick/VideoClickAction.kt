package com.valtevex.avacut.video.pick

import com.evneren.gugu.data.model.school.LocalVideoInfo

class VideoClickAction(private val fragment: VideoPickFragment, private val data: LocalVideoInfo) : (LocalVideoInfo) -> Unit {
    /**
     * The video passed in is ignored; the listener gets the item as bound.
     */
    override fun invoke(video: LocalVideoInfo) {
        fragment.listener?.onClickVideoItem(data)
    }
}
