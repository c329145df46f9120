/*
 * Builds one list for the UI from a paged post list plus a separately fetched list of home
 * banners, with all banners wrapped in a single BannerItem placed before the posts. Banners are
 * fetched on the io scheduler once at construction and again after each refresh. A failed fetch is
 * logged and counts as no banners. The latest banner result is kept in a BehaviorSubject, and
 * combineLatest pairs it with the paging list, so a change on either side emits a new merged list.
 */
package com.valtevex.avacut.square.rec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valtevex.avacut.common.banner.HomeBannerInfo
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

open class BannerListViewModel<PAGE_KEY>(
    private val bannerRequest: () -> Observable<List<HomeBannerInfo>>,
    listRequest: (PAGE_KEY?) -> Observable<List<Any>>,
    keyGenerator: PageKeyGenerator<PAGE_KEY, Any>
) : PostListViewModel<PAGE_KEY>(
    listRequest,
    keyGenerator,
) {
    /**
     * Seeded with an empty list so combineLatest can emit posts before the first banner response
     * arrives; without a seed nothing would show until banners load.
     */
    private val bannerSubject = BehaviorSubject.createDefault<List<HomeBannerInfo>>(emptyList())
    private val refreshSignal = PublishSubject.create<Unit>()

    /**
     * Built on the first getPagingData call and then reused, so every caller gets the same
     * combined stream.
     */
    private val pageListObservable: Observable<List<Any>> by lazy {
        Observable.combineLatest(
            pageListing.list,
            bannerSubject,
            ::mergeBannersAndPosts
        )
    }

    init {
        // startWith makes the first fetch happen at construction; switchMap drops an in-flight
        // banner request when a newer refresh arrives, so a late old response cannot overwrite
        // newer banners.
        refreshSignal
            .startWith(Unit)
            .switchMap(::fetchBanners)
            .compose(untilCleared())
            .doOnNext(::publishPage)
            .subscribe()
    }

    /**
     * The Unit parameter exists only to fit switchMap's function type.
     */
    private fun fetchBanners(unit: Unit): Observable<List<HomeBannerInfo>> {
        return bannerRequest.invoke()
            .onErrorReturn(::emptyOnError)
            .subscribeOn(Schedulers.io())
    }

    private fun publishPage(list: List<HomeBannerInfo>): Unit {
        bannerSubject.onNext(list)
    }

    override fun getPagingData(): Observable<List<Any>> {
        return pageListObservable
    }

    override fun refresh() {
        // The parent class reloads the posts, then the signal starts a new banner fetch.
        super.refresh()
        refreshSignal.onNext(Unit)
    }

    class Factory<PAGE_KEY : Any>(
        private val bannerRequest: () -> Observable<List<HomeBannerInfo>>,
        private val pageRule: PostListViewModel.PostListRule<PAGE_KEY>,
    ) : ViewModelProvider.Factory {
        /**
         * Takes the list request and key generator from the rule and the banner request from the
         * factory.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BannerListViewModel(
                bannerRequest = bannerRequest,
                listRequest = pageRule.listRequest,
                keyGenerator = pageRule.keyGenerator,
            ) as T
        }
    }

    companion object {
        fun emptyOnError(it: Throwable): List<HomeBannerInfo> {
            LogUtils.e(it)
            return emptyList()
        }

        /**
         * Example: 2 banners and 10 posts give 11 items, with one BannerItem first. With
         * no banners, the result is the 10 posts alone.
         */
        private fun mergeBannersAndPosts(
            postList: List<Any>,
            bannerList: List<HomeBannerInfo>
        ): List<Any> {
            return ArrayList<Any>().apply {
                if (bannerList.isNotEmpty()) {
                    add(BannerItem(bannerList))
                }
                addAll(postList)
            }
        }
    }
}
