package com.valtevex.avacut.video.pick

import com.evneren.gugu.data.model.school.LocalVideoInfo

class VideoClickAction(private val fragment: VideoPickFragment, private val data: LocalVideoInfo) : (LocalVideoInfo) -> Unit {
    /**
     * The prepared value p1 is ignored; the listener gets the item as bound.
     */
    override fun invoke(p1: LocalVideoInfo) {
        fragment.listener?.onClickVideoItem(data)
    }
}
