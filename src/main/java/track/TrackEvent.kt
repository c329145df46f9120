package track

/**
 * Names of the short-video editor's analytics events, as passed to [TrackManager].
 */
object TrackEvent {
    @JvmStatic
    val instance: TrackEvent get() = this

    @JvmStatic fun pageEnter() = "short_video_page_enter"
    @JvmStatic fun qualitySelectEvent() = "short_video_quality_select"
    fun qualitySelectShow() = "short_video_quality_select_show"
    fun sceneScriptEditPage() = "short_video_scene_script_edit_page"
    @JvmStatic fun clipSelect() = "short_video_clip_select"
    @JvmStatic fun clipDragStart() = "short_video_clip_drag_start"
    @JvmStatic fun selectActor() = "short_video_select_actor"
    @JvmStatic fun clearActorClick() = "short_video_clear_actor_click"
    @JvmStatic fun chooseVoice() = "short_video_choose_voice"
    @JvmStatic fun cancelRename() = "short_video_music_cancel_rename"
    @JvmStatic fun confirmRename() = "short_video_music_confirm_rename"
    @JvmStatic fun publishResultEventId() = "short_video_publish_result"
    @JvmStatic fun captionKeyboardShow() = "short_video_caption_keyboard_show"
    @JvmStatic fun captionEditConfirm() = "short_video_caption_edit_confirm"
    @JvmStatic fun captionFontStyleShow() = "short_video_caption_font_style_show"
    @JvmStatic fun captionFontApplyAll() = "short_video_caption_font_apply_all"
    @JvmStatic fun captionFontSizeChanged() = "short_video_caption_font_size_changed"
    @JvmStatic fun captionWordStyleShow() = "short_video_caption_word_style_show"
    @JvmStatic fun captionWordStyleSelect() = "short_video_caption_word_style_select"
    @JvmStatic fun captionWordStyleApplyAll() = "short_video_caption_word_style_apply_all"
    @JvmStatic fun captionVoiceShow() = "short_video_caption_voice_show"
    @JvmStatic fun captionVoiceSwitch() = "short_video_caption_voice_switch"
    @JvmStatic fun searchMusicSubmit() = "short_video_search_music_submit"
    @JvmStatic fun searchMusicResult() = "short_video_search_music_result"
    @JvmStatic fun searchMusicSelect() = "short_video_search_music_select"
    @JvmStatic fun searchMusicItemClick() = "short_video_search_music_item_click"
    @JvmStatic fun searchMusicItemAction() = "short_video_search_music_item_action"
    @JvmStatic fun searchMusicUse() = "short_video_search_music_use"
    @JvmStatic fun searchMusicBack() = "short_video_search_music_back"
    @JvmStatic fun getTrackSelectMusic() = "short_video_select_music"
    @JvmStatic fun getTrackEventSelectMusic() = "short_video_select_music_event"
    @JvmStatic fun firstCategoryPicked() = "short_video_publish_first_category_picked"
    @JvmStatic fun secondCategoryPicked() = "short_video_publish_second_category_picked"
    @JvmStatic fun tagPicked() = "short_video_publish_tag_picked"
    @JvmStatic fun submitTags() = "short_video_publish_submit_tags"

    /** Voice selection and the switch that closes an actor's voice. */
    object Events {
        @JvmStatic fun voiceSelectPageEnter() = "short_video_voice_select_page_enter"
        @JvmStatic fun voiceSelectTabClick() = "short_video_voice_select_tab_click"
        @JvmStatic fun voiceSelectBackClick() = "short_video_voice_select_back_click"
        @JvmStatic fun closeVoiceClick() = "short_video_close_voice_click"
        @JvmStatic fun closeVoiceDialogShow() = "short_video_close_voice_dialog_show"
        @JvmStatic fun closeVoiceConfirm() = "short_video_close_voice_confirm"
        @JvmStatic fun closeVoiceCancel() = "short_video_close_voice_cancel"
        @JvmStatic fun shortVideoCloseVoiceClick() = "short_video_scene_close_voice_click"
        @JvmStatic fun shortVideoCloseVoiceDialogShow() = "short_video_scene_close_voice_dialog_show"
        @JvmStatic fun shortVideoCloseVoiceConfirm() = "short_video_scene_close_voice_confirm"
    }
}
