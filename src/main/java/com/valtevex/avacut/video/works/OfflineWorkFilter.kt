package com.valtevex.avacut.video.works

import app.video.api.VideoWorkInfo as VideoWork

internal class OfflineWorkFilter(
    private val viewModel: VideoWorkListViewModel,
    private val onlineWorkIds: HashSet<String>,
) : (VideoWork) -> Boolean {

    override fun invoke(work: VideoWork): Boolean {
        // Filter 0 keeps every type. Otherwise videoType must equal the filter, and works the
        // server already lists are dropped.
        val typeMatches = if (viewModel.selectedFilter == 0) {
            true
        } else {
            viewModel.selectedFilter == work.videoType
        }
        return typeMatches && !onlineWorkIds.contains(work.videoId)
    }
}
