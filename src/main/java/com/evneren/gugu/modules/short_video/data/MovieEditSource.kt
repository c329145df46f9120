/*
 * Names the place an animation-video edit was started from.
 */
package com.evneren.gugu.modules.short_video.data

enum class MovieEditSource {
    FROM_CHARACTER_VIDEO, // 直接编辑动漫视频
    FROM_SCRIPT_EDITOR,   // 从脚本编辑器编辑动漫视频
    FROM_MAKE_SAME        // 创建同款
}
