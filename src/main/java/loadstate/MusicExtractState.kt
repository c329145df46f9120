package loadstate

import com.evneren.gugu.modules.short_video.publish.select_tags.SelectTagsTabView

/** Where a page load of the tag picker stands: loading, reloading, loaded (for a tab), or failed. */
sealed class MusicExtractState {
    object Loading : MusicExtractState()
    object Refreshing : MusicExtractState()
    class Success(val tab: SelectTagsTabView.Tab) : MusicExtractState()
    class Error(val error: Throwable) : MusicExtractState()
}
