/*
 * Holds the metadata of one short-video draft, whether local or synced from an online draft, and
 * converts it to the forms the editor needs. The companion's from() builds an instance from a
 * VideoOnlineDraft, turning nulls into empty strings or zero. Instance methods then derive a cover
 * Uri, the local video JSON file and a VideoTemplate from the stored fields. extendData stays a
 * raw JSON string that parseExtendData and updateExtendData read and write.
 */
package com.evneren.gugu.data.model.short_video.daft

import android.net.Uri
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import json.util.JsonUtils
import naming.NameGenerator
import java.io.File

/**
 * 微视频草稿信息
 */
data class VideoDraftInfo(
    /**
     * 草稿 local_id
     */
    var id: String = "",
    /**
     * 草稿 id
     */
    var onlineDraftId: String = "",
    /**
     * 作者
     */
    var userId: String = "",
    /**
     * 草稿名称
     */
    var draftName: String = "",
    /**
     * 封面图片
     */
    var coverImage: String = "",
    /**
     * 封面路径
     */
    var coverFile: String = "",
    /**
     * 秒数
     */
    var duration: Int = 0,
    /**
     * 镜头数
     */
    var shotNum: Int = 0,
    /**
     * 共同创作此剧本人数
     */
    var copyTime: Int = 0,
    /**
     * 草稿类型 0：剧本编辑 1：做同款 2：角色导入
     */
    var draftType: Int = DRAFT_TYPE_SCRIPT_EDITOR,
    /**
     * 剧本数据 json 本地路径
     */
    var scriptJsonFilePath: String = "",
    /**
     * 视频数据 json 本地路径
     */
    var videoJsonFilePath: String = "",
    /**
     * 修改时间
     */
    var modifyTime: Long = 0,
    /**
     * 原故事 id
     */
    var storyId: Int = 0,
    /**
     * 原故事作者 id
     */
    var storyAuthorId: String = "",
    /**
     * 原故事作者
     */
    var storyAuthorName: String = "",
    /**
     * 原故事男主名称
     */
    var storyMaleName: String = "",
    /**
     * 原故事女主名称
     */
    var storyFemaleName: String = "",
    /**
     * 原故事配角名称
     */
    var storySupportingName: String = "",
    /**
     * 模板类型
     */
    var templateType: Int = 0,
    /**
     * 视频模板 ID
     */
    var videoTemplateId: String = "",
    var videoTemplateJson: String = "",
    var scriptTemplateId: String = "",
    var scriptTemplateJson: String = "",
    var workStatus: Int = 0,
    var workType: Int = 0,
    var isLocal: Boolean = false,// 是否是本地草稿
    var isEditing: Boolean = false,// 是否正在编辑
    var editorVersion: Int = 0,
    // 自定义内容存储
    var extendData: String? = null
) {
    /**
     * The DRAFT_TYPE constants are the values of draftType, which defaults to the script-editor
     * type.
     */
    companion object {
        /**
         * 剧本编辑
         */
        const val DRAFT_TYPE_SCRIPT_EDITOR = 0
        /**
         * 做同款
         */
        const val DRAFT_TYPE_MAKE_SAME = 1
        /**
         * 角色导入
         */
        const val DRAFT_TYPE_CHARACTER = 2

        /**
         * Values expected in workType, which from() copies unchanged from the online draft.
         */
        const val WORK_TYPE_SCRIPT = 1
        const val WORK_TYPE_VIDEO = 2
        /**
         * modifyTime is multiplied by 1000, so 12 becomes 12000, and a null becomes 0. coverFile,
         * copyTime, isLocal and isEditing keep their defaults.
         */
        fun from(script: VideoOnlineDraft, userId: String): VideoDraftInfo {
            // Each call draws a new random local id, so converting the same online draft twice
            // gives two ids; only onlineDraftId ties them back to the server draft.
            return VideoDraftInfo(
                id = NameGenerator.getRandomInt(),
                onlineDraftId = script.draftId ?: "",
                userId = userId,
                draftName = script.title ?: "",
                coverImage = script.coverImage ?: "",
                duration = script.duration,
                shotNum = script.shotNum,
                draftType = script.draftType,
                scriptJsonFilePath = script.scriptJson ?: "",
                videoJsonFilePath = script.videoJson ?: "",
                modifyTime = (script.modifyTime?.toLong() ?: 0) * 1000,
                storyId = script.storyId ?: 0,
                storyAuthorId = script.storyAuthorId ?: "",
                storyAuthorName = script.storyAuthorName ?: "",
                storyMaleName = script.storyMaleName ?: "",
                storyFemaleName = script.storyFemaleName ?: "",
                storySupportingName = script.storySupportingName ?: "",
                templateType = script.draftType,
                videoTemplateId = script.videoTemplateId ?: "",
                videoTemplateJson = script.videoTemplateJson ?: "",
                scriptTemplateId = script.scriptTemplateId ?: "",
                scriptTemplateJson = script.scriptTemplateJson ?: "",
                workStatus = script.workStatus,
                workType = script.workType,
                editorVersion = script.version,
                extendData = script.extendData
            )
        }
    }
    /**
     * A local cover file takes precedence over the remote coverImage, so a draft with both shows
     * the local file.
     */
    fun draftCover(): Uri = when {
        coverFile.isNotEmpty() -> Uri.fromFile(File(coverFile))
        // If the scaled lookup returns null, this falls back to the same parsed Uri as the else
        // branch.
        coverImage.isNotEmpty() -> ImageUrlProvider.getScaledUri(coverImage, 65, 87) ?: Uri.parse("")
        else -> Uri.parse("")
    }

    /**
     * 本地视频数据 json 文件
     */
    fun getLocalJsonFile(): File {
        // Resolves videoJsonFilePath relative to the server directory, so the stored path must be
        // relative to it.
        return FileUtils.getFile(FileUtils.getServerDir(), videoJsonFilePath)
    }

    /**
     * 获取在线草稿的额外参数数据
     */
    fun parseExtendData(): DraftExtendData? {
        // Returns null without parsing when extendData is null.
        return extendData?.let { JsonUtils.fromJsonString(it, DraftExtendData::class.java) }
    }

    /**
     * 获取视频模板
     */
    fun toVideoTemplate(): VideoTemplate {
        // takeIf turns false into null, so the last argument is either true or null, never false:
        // workStatus 0 with an empty videoTemplateId gives true, and workStatus 1 gives null.
        return VideoTemplate(
            draftType,
            scriptTemplateId,
            videoTemplateId,
            scriptTemplateJson,
            videoTemplateJson,
            (workStatus == 0 && videoTemplateId.isEmpty()).takeIf { it }
        )
    }

    /**
     * 更新在线草稿额外数据
     */
    fun updateExtendData(data: DraftExtendData) {
        // Replaces the whole stored JSON, so fields not in data are lost; parseExtendData reads
        // this back.
        extendData = JsonUtils.toJson(data)
    }

}
