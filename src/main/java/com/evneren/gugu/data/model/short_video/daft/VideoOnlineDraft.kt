package com.evneren.gugu.data.model.short_video.daft

import com.google.gson.annotations.SerializedName

/**
 * 线上草稿
 */
data class VideoOnlineDraft constructor(
    @SerializedName("draft_id")
    var draftId: String?, //草稿id
    @SerializedName("gmt_modified")
    var modifyTime: String?, //修改时间
    @SerializedName("script_upload_json")
    var scriptJson: String?, //剧本json
    @SerializedName("story_id")
    var storyId: Int? = null, //故事id
    @SerializedName("author_id")
    var storyAuthorId: String? = null,
    @SerializedName("author_name")
    var storyAuthorName: String? = null,
    @SerializedName("male_name")
    var storyMaleName: String? = null,
    @SerializedName("female_name")
    var storyFemaleName: String? = null,
    @SerializedName("supporting_name")
    var storySupportingName: String? = null,
    @SerializedName("draft_type")
    var draftType: Int, //草稿类型
    @SerializedName("script_template_id")
    var scriptTemplateId: String? = null, //剧本模板id
    @SerializedName("script_template_json")
    var scriptTemplateJson: String? = null,
    @SerializedName("video_template_id")
    var videoTemplateId: String? = null,
    @SerializedName("video_template_json")
    var videoTemplateJson: String? = null,
    @SerializedName("video_upload_json")
    var videoJson: String? = null,
    @SerializedName("work_status")
    var workStatus: Int,
    @SerializedName("title")
    var title: String? = null, //动画名
    @SerializedName("cover_image")
    var coverImage: String? = null, //封面
    @SerializedName("animation_duration")
    var duration: Int,
    @SerializedName("shot_num")
    var shotNum: Int,
    @SerializedName("work_type")
    var workType: Int,
    @SerializedName("version")
    var version: Int,
    @SerializedName("extend_data")
    var extendData: String?
)
