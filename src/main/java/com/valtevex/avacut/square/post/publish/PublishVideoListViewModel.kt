package com.valtevex.avacut.square.post.publish

import app.api.ApiProvider
import service.PostApi
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.schedulers.Schedulers

/**
 * Pages the user's video works and exposes the loaded items and the page state.
 */
class PublishVideoListViewModel : SubjectViewModel() {
  private val api = ApiProvider.getApi(PostApi::class.java)

  // Loads the user's video works, 30 per page
  private val pager = PagedData.create { page ->
    api.getUserVideoWorkList(1, 0, page, 30, null)
      .subscribeOn(Schedulers.io())
  }

  fun refresh() = pager.refresh()

  fun loadMore() = pager.loadMore()

  /**
   * getVideos gives the loaded items; getPageState gives the pager's page state.
   */
  fun getVideos() = pager.list

  fun getPageState()=pager.pageState
}
