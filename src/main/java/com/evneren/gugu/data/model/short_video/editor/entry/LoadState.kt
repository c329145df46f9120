/*
 * Sealed set of load outcomes; only Error carries data, the thrown Throwable.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

/**
 * 加载状态
 */
sealed  class LoadState{
    object Loading:LoadState()
    object Success :LoadState()
    class Error(val e:Throwable):LoadState()
    object Empty:LoadState()
}
