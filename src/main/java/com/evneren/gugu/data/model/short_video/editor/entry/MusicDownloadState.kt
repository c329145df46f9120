/*
 * Lists four download states, whose declaration order fixes the ordinals the converter stores.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

enum class MusicDownloadState {
    INIT,
    DOWNLOADING,
    SUCCESS,
    FAIL
}
