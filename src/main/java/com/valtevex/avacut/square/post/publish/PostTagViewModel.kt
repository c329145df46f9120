/*
 * Searches post tags by keyword on an IO thread and pushes each result list into a behavior
 * subject, which replays the latest list to new subscribers. Only one search subscription is held
 * at a time, so starting a search or clearing the keyword disposes the one before it.
 */
package com.valtevex.avacut.square.post.publish

import app.api.ApiProvider
import service.PostApi
import app.model.post.PostTagInfo
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class PostTagViewModel : SubjectViewModel() {
  private val api = ApiProvider.getApi(PostApi::class.java)

  private val tagsSubject = BehaviorSubject.create<List<PostTagInfo>>()

  private var disposable: Disposable? = null
  private var keyword: String? = null

  /**
   * Sends the keyword stored by search; errors are logged only, so subscribers of getTags never
   * receive an error.
   */
  fun searchTags() {
    setDisposable(api.searchTags(keyword)
      .subscribeOn(Schedulers.io())
      .doOnNext { pushTags(it) }
      .doOnError { logError(it) }
      .compose(untilCleared())
      .subscribe())
  }

  private fun pushTags(tags: List<PostTagInfo>) {
    tagsSubject.onNext(tags)
  }

  private fun logError(e: Throwable) {
    LogUtils.e(e)
  }

  fun search(keyword: String?) {
    // A null or empty keyword cancels the pending search. The stored keyword and the last
    // published tags are left as they were.
    if (keyword.isNullOrEmpty()) {
      setDisposable(null)
      return
    }
    this.keyword = keyword
    searchTags()
  }

  fun getTags(): BehaviorSubject<List<PostTagInfo>> {
    return tagsSubject
  }

  // Disposes the running search before keeping the new one
  fun setDisposable(disposable: Disposable?) {
    if (this.disposable != null && this.disposable?.isDisposed == false) {
      this.disposable?.dispose()
    }
    this.disposable = disposable
  }
}
