package track

/**
 * Names of the scene script editor's events, as passed to [TrackManager].
 */
object ScriptEditTrackEvents {
    @JvmStatic fun confirmClick() = "short_video_script_edit_confirm_click"
    @JvmStatic fun backClick() = "short_video_script_edit_back_click"
    @JvmStatic fun saveClick() = "short_video_script_edit_save_click"
    @JvmStatic fun quitClick() = "short_video_script_edit_quit_click"
}
