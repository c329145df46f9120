/*
 * Shows the paged post list for the NEW recommend tab. A fragment-scoped view model is built from
 * a factory that pairs a banner loader with a post data source. Each page request sends the
 * previous page key's last id and pinned flag and asks for 30 posts. Fold states are applied to
 * every emitted list before it reaches the view model, and the request runs on the io scheduler.
 */
package com.valtevex.avacut.square.rec

import androidx.fragment.app.viewModels
import app.api.ApiProvider
import api.square.SquareApi
import api.square.SquareRecTabData
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RecommendFragment : RecommendBaseFragment<PostPageKey>() {

  private val api: SquareApi by lazy { ApiProvider.getApi(SquareApi::class.java) }

  /**
   * The factory runs only when the view model is first created, so the banner lambda and data
   * source from that creation are kept for the view model's whole life. The banner lambda looks up
   * its own api instance rather than using the lazy field.
   */
  private val postListViewModel: PostListViewModel<PostPageKey> by viewModels {
    BannerListViewModel.Factory(
      { ApiProvider.getApi(SquareApi::class.java).getSubjectBanners("0") },
      PostListDataSource(api)
    )
  }

  override val listViewModel: PostListContract<PostPageKey> get() = postListViewModel

  override val contentType: String? get() = SquareRecTabData.NEW.normalizedTitle

  override fun isSquareMenuEnabled(): Boolean = true

  /**
   * Keeps only the api, not the fragment, so the retained view model holds no destroyed view.
   */
  private class PostListDataSource(private val api: SquareApi) :
    PostListViewModel.PostListRule<PostPageKey>() {
    override val keyGenerator: PageKeyGenerator<PostPageKey, Any> = PostPageKey.firstPageRule()
    /**
     * On the first page the key is null, so both lastId and lastIsTop go out as null. Later pages
     * send the last id and pinned flag of the page before, always with a size of 30. Errors are
     * logged here and still reach the subscriber.
     */
    override val listRequest: (PostPageKey?) -> Observable<List<Any>> =
      { pageKey: PostPageKey? ->
        api.getSquareRecPostList(pageKey?.lastId, pageKey?.lastIsTop, 30, null)
          .doOnNext(PostFoldRepository::applyFoldStates)
          .doOnError { e -> LogUtils.e(e) }
          .subscribeOn(Schedulers.io())
          // widens the element type of the emitted list
          .map { it }
      }
  }

  companion object {
    fun create() = RecommendFragment()
  }
}
