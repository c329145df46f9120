/*
 * Describes a short-video editor template: its kind, script and video template ids and JSON, and
 * whether it was changed; getWorkState turns a template into an origin or copy work status.
 */
package com.evneren.gugu.modules.short_video.editor.main.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoTemplate(
    var type: Int = TYPE_UNKNOWN,
    var scriptTemplateId: String? = null,
    var videoTemplateId: String? = null,
    var scriptJson: String? = null,
    var videoJson: String? = null,
    var haveChangeTemplate: Boolean? = null
) : Parcelable {

    companion object {

        const val TYPE_UNKNOWN = 0

        /**
         * 一键模板
         */
        const val TYPE_MAKE_SAME = 1

        /**
         * 角色形象
         */
        const val TYPE_CHARACTER_VIDEO = 2

        const val WORK_STATUS_ORIGIN = 0

        const val WORK_STATUS_COPY = 1

        fun getWorkState(template: VideoTemplate?): Int {
            // A missing template counts as original work.
            if (template == null) return WORK_STATUS_ORIGIN
            // Only types 1 and 2 count as copies; for example, type 0 gives WORK_STATUS_ORIGIN.
            return if (template.type == TYPE_MAKE_SAME || template.type == TYPE_CHARACTER_VIDEO)
                WORK_STATUS_COPY
            else
                WORK_STATUS_ORIGIN
        }
    }
}
