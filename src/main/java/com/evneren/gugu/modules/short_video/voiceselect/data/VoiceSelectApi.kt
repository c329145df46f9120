package com.evneren.gugu.modules.short_video.voiceselect.data

import com.evneren.gugu.data.model.short_video.editor.entry.VoiceParamData
import ij.f_2
import ij.t
import network.ResponseField
import tf.i_2

interface VoiceSelectApi {
    @ResponseField
    @f_2("?m=Api&c=Animation&a=get_character_voice_list")
    fun getVideoVoiceList(): i_2<VoiceParamData>

    /**
     * @param type 类型
     * @param page 页数
     * @param pageSize 每页的条数
     */
    @ResponseField("list")
    @f_2("?m=Api&c=Animation&a=get_voice_list_from_type")
    fun getVoiceList(
        @t("type") type: String,
        @t("page") page: Int,
        @t("pagesize") pageSize: Int
    ): i_2<List<VoiceInfo>>

    /**
     * Unlike getVoiceList, this takes no paging parameters.
     */
    @ResponseField("list")
    @f_2("?m=Api&c=Animation&a=get_voice_category_list")
    fun getVoiceCategoryList(): i_2<List<VoiceCategory>>

    /**
     * The result is taken from the "info" field. getVoiceUrl below relies on this call.
     */
    @ResponseField("info")
    @f_2("?m=Api&c=Animation&a=get_character_audition_url")
    fun getVoiceInfo(@t("voice_id") voiceId: String): i_2<VoiceInfo>

    /**
     * 检查音色是否无效
     *
     * @param ids 音色id
     * @return invalid_ids 返回无效音色id
     */
    @ResponseField("invalid_ids")
    @f_2("?m=Api&c=Animation&a=check_voice_is_invalid")
    fun checkVoicesIsInvalid(@t("ids") ids: String): i_2<String>

    companion object {
        // A null voiceUrl is replaced with "" before the value is handed to UrlUtil.convert.
        fun VoiceSelectApi.getVoiceUrl(voiceId: String): i_2<String> {
            return getVoiceInfo(voiceId).Z { it.voiceUrl ?: "" }.Z { util.UrlUtil.Companion.convert(it) }
        }
    }
}
