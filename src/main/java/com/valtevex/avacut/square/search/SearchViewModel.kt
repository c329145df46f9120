/*
 * Holds the search keyword and a paged hot-keyword list. Keywords pushed through submitKeyword go
 * into a BehaviorSubject, so keyword returns the latest value and each new subscriber of
 * keywordObservable receives it immediately.
 */
package com.valtevex.avacut.square.search

import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.api.ApiProvider

class SearchViewModel : SubjectViewModel() {

  private object HotKeywordLoader : (Int) -> Observable<List<String>> {

    private fun List<HotKeyword>.toKeywordStrings(): List<String> {
      return mapNotNull {
        it.getContent()
      }
    }

    /**
     * Requests pages of 20 from offset on the io scheduler and drops entries whose content is
     * null.
     */
    override fun invoke(offset: Int): Observable<List<String>> {
      return ApiProvider.getApi(SearchService::class.java)
          .hotKeywords(offset, 20)
          .map { it.toKeywordStrings() }
          .subscribeOn(Schedulers.io())
    }

  }

  private val pager = PagedData.create(
      loader = HotKeywordLoader
  )

  private val keywordSubject = BehaviorSubject.create<String>()

  /**
   * Null until submitKeyword is first called.
   */
  val keyword: String?
    get() {
      return keywordSubject.value
    }

  val loadErrorObservable
    get() = pager.list

  val loadStatusObservable
    get() = pager.pageState

  val keywordObservable: Observable<String>
    get() = keywordSubject

  fun refresh() {
    pager.refresh()
  }

  fun submitKeyword(kw: String) {
    keywordSubject.onNext(kw)
  }

}
