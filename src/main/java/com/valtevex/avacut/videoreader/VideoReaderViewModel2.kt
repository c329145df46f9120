/*
 * Pages video reader items from a list provider taken from saved state, and publishes growing
 * snapshots of them to observers. Page numbers go through pageRequestSubject, where switchMap
 * loads each page on the IO scheduler. Loaded items are appended to items and emitted on
 * itemsSubject, paired with a start index for the first page and with -1 for later pages. Position
 * updates from the input listener are republished and trigger a preload near the end of the list.
 * The loading and hasMore flags stop duplicate requests and requests past the last page.
 */
package com.valtevex.avacut.videoreader

import androidx.lifecycle.SavedStateHandle
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class VideoReaderViewModel2(
  val savedStateHandle: SavedStateHandle
) : SubjectViewModel(), InputOutput<VideoSeekListener, RecommendObservables> {

  private val listProvider: VideoReaderListProvider by lazy {
    // Without a saved factory, an Empty provider built from the saved videoId is used.
    savedStateHandle.get<VideoReaderListProvider.Factory>("listProvider")?.createProvider() ?: VideoReaderListProvider.Empty(
      savedStateHandle.get<String>("videoId") ?: ""
    )
  }
  private val pageRequestSubject = PublishSubject.create<Int>()
  private val itemsSubject = BehaviorSubject.create<Pair<Int, List<VideoReaderItem>>>()
  private val positionSubject = BehaviorSubject.create<Int>()
  private var currentPage = 0
  private var loading = false
  @Volatile
  private var hasMore = false
  /**
   * Holds every page loaded so far; each emission sends a copy of it.
   */
  private var items: MutableList<VideoReaderItem> = ArrayList()

  private fun createPageLoader(page: Int) =
    listProvider.loadPage(page)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .map { onPageLoaded(page, it) }
      .onErrorReturn { onPageError(it) }

  @Synchronized
  private fun onPageLoaded(page: Int, result: VideoReaderListProvider.VideoList) {
    val list = result.list
    currentPage = page
    hasMore = result.hasMore
    loading = false
    if (list.isNotEmpty()) {
      items.addAll(list)
      // Only the first page carries the provider's start page. For example, first page 0 with
      // start page 3 emits 3 with the items; every other page emits -1.
      if (listProvider.getFirstPage() == page && listProvider.getStartPage() > 0) {
        itemsSubject.onNext(listProvider.getStartPage() to items.toList())
      } else {
        itemsSubject.onNext(-1 to items.toList())
      }
    }
    // Keep loading until enough items are available
    if (items.size < 5) {
      loadNextPage()
    }
  }

  @Synchronized
  private fun onPageError(e: Throwable) {
    // currentPage is not advanced here, so the next loadNextPage asks for the failed page again.
    loading = false
    LogUtils.e(e)
    ToastUtils.show(BillingErrorMessages.getMessage(e))
  }

  override fun getInput() = pageChangeListener
  override fun getOutput() = eventSource

  val pageChangeListener = object : VideoSeekListener {
    override fun publish(position: Int) {
      positionSubject.onNext(position)
      LogUtils.i("handlePageChanged:position=$position")
      // Preload when the position comes within 10 items of the end
      if (hasMore && position > items.size - 10) {
        LogUtils.i("handlePageChanged: loadMore")
        loadNextPage()
      }
    }
  }

  val eventSource = object : RecommendObservables {
    override fun events(): Observable<Pair<Int, List<VideoReaderItem>>> {
      return itemsSubject
    }

    override fun getPositionChanges(): Observable<Int> {
      return positionSubject
    }
  }

  init {
    // switchMap drops a load still in flight when a newer page number arrives.
    pageRequestSubject.switchMap { page -> createPageLoader(page) }
      .compose(untilCleared())
      .subscribe()

    // This must follow the subscription, because a PublishSubject does not replay earlier values
    // and this first request would be lost. loading is not set for this request.
    pageRequestSubject.onNext(listProvider.getFirstPage())
  }

  @Synchronized
  private fun loadNextPage() {
    // loading is cleared only in onPageLoaded or onPageError, so at most one page request is
    // pending.
    if (loading) return
    if (!hasMore) return
    loading = true
    pageRequestSubject.onNext(currentPage + 1)
  }

}
