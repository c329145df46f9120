package track

/**
 * Names of the editor screen's scene and exit events, as passed to [TrackManager].
 */
object TrackEvents {
    const val sceneTabClick = "short_video_scene_tab_click"
    const val sceneItemClick = "short_video_scene_item_click"
    const val closeEditDialogShow = "short_video_close_edit_dialog_show"
}
