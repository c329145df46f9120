/*
 * Shared limits and sizes for the short-video editor: output frame size and rate, duration and
 * scene-count bounds, edit and caption mode codes, audio track count, and timeline pixel widths
 * read from dimension resources.
 */
package com.evneren.gugu.modules.short_video.data

import cn.sydelia.video.editor.R
import resource.ResourceHelper

object VideoConstants {
    /* editor */
    const val VIDEO_FPS = 25
    const val VIDEO_WIDTH = 720
    const val VIDEO_HEIGHT = 1280


    /**
     * 15 * 10 * 1000 gives 150 000 ms, so 150 seconds.
     */
    const val MAX_VIDEO_DURATION_MS = 15 * 10 * 1000
    const val MIN_VIDEO_DURATION_MS = 6 * 1000
    const val MAX_SCENE_DURATION_MS = 15 * 1000
    const val MIN_SCENE_DURATION_MS = 200
    const val MIN_ADD_TRANSITION_SCENE_DURATION = 300
    const val MAX_SCENE_NUMBER = 50

    const val EDIT_MODE_ADVANCE = 0
    const val EDIT_MODE_BASIC = 1

    // 主字幕编辑
    const val IN_CAPTION_EDIT = 0

    // 贴纸字幕编辑
    const val OUT_CAPTION_EDIT = 1


    const val VIDEO_AUDIO_TRACK_NUM = 3 //目前 背景音，录音机音频，文本转语音

    // 录音上限是 1.5min
    const val VIDEO_AUDIO_RECORD_DURATION = 90 * 1000

    const val MIN_AUDIO_SPACE = 50L

    /**
     * The resource-backed widths are looked up once, when this object is first accessed.
     */
    @JvmStatic
    val IMAGE_SPACE_WIDTH = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_6)

    @JvmStatic
    val ITEM_WIDTH = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_100)

    val DEFAULT_PER_SECOND_WIDTH
        get() = ITEM_WIDTH

    /**
     * Eight times ITEM_WIDTH, which is the value DEFAULT_PER_SECOND_WIDTH returns.
     */
    val MAX_PER_SECOND_WIDTH = ITEM_WIDTH * 8

    const val AUDIO_BUTTON_CAN_NOT_CLICK_ALPHA = 0.5F


    const val CHARACTER_PLACEHOLDER_ASSET = "sticker/character_placeholder.caf"
}
