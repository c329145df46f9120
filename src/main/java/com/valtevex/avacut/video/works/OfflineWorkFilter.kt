/*
 * Predicate for local works: keeps a work when no type filter is selected (0) or its videoType
 * equals the filter, and its id is not among the server ids.
 */
package com.valtevex.avacut.video.works

import app.video.api.VideoWorkInfo

internal class OfflineWorkFilter(
    private val viewModel: VideoWorkListViewModel,
    private val onlineWorkIds: HashSet<String>,
) : (VideoWorkInfo) -> Boolean {

    override fun invoke(work: VideoWorkInfo): Boolean {
        val typeMatches = if (viewModel.selectedFilter == 0) {
            true
        } else {
            viewModel.selectedFilter == work.videoType
        }
        return typeMatches && !onlineWorkIds.contains(work.videoId)
    }
}
