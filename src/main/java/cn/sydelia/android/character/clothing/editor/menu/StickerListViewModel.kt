/*
 * View model that pages through one sticker category from the API and exposes the pager's list and
 * page-state streams to StickerListFragment. Requests are subscribed on the io scheduler, so
 * observers switch threads themselves.
 */
package cn.sydelia.android.character.clothing.editor.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import api.ApiService

class StickerListViewModel(
        private val categoryId: String?
) : SubjectViewModel() {

    class Factory(
            private val categoryId: String?
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a StickerListViewModel is always returned, so the factory
         * suits only that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StickerListViewModel(
                    categoryId
            ) as T
        }
    }

    private val stickerApi = ApiProvider.getApi(ApiService::class.java)
    /**
     * The pager supplies page numbers; each request asks for 30 stickers in categoryId, which may
     * be null.
     */
    private val stickerPager = PagedData
            .create { page: Int -> stickerApi.getStickerList(page, 30, categoryId).subscribeOn(Schedulers.io()) }

    val stickers get() = stickerPager.list

    val states get() = stickerPager.pageState

    fun loadNextPage() {
        stickerPager.loadMore.invoke()
    }

    fun refresh() {
        stickerPager.refresh.invoke()
    }
}
