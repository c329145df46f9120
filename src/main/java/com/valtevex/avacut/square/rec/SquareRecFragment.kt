/*
 * Shows the follow feed as a RecommendBaseFragment page. Its list view model loads pages from the
 * square API's follow list through a loader passed to the factory. onResume reloads the feed when
 * the account token differs from the one last seen.
 */
package com.valtevex.avacut.square.rec

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.api.ApiProvider
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.account.AccountProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import api.square.SquareApi
import api.square.SquareRecTabData

class SquareRecFragment : RecommendBaseFragment<PostPageKey>() {

    companion object Factory {
        fun newInstance(): SquareRecFragment {
            return SquareRecFragment().apply {
                arguments = bundleOf()
            }
        }
    }

    /**
     * Token captured at creation. onResume compares against it to detect a login, logout or
     * account switch made while the fragment was away.
     */
    private var accountId = AccountProvider.getToken()

    /**
     * The factory runs lazily on first access. It gives the view model the loader and the
     * first-page rule for its initial key.
     */
    private val postListViewModel: PostListContract<PostPageKey> by viewModels<PostListViewModel<PostPageKey>> {
        PostListViewModel.PostListViewModelFactory(
            FollowPostListLoader(ApiProvider.getApi(SquareApi::class.java)),
            PostPageKey.firstPageRule()
        )
    }

    /**
     * Hands postListViewModel to the base fragment, which drives loading and refreshing through it.
     */
    override val listViewModel: PostListContract<PostPageKey>
        get() = postListViewModel

    override val contentType: String?
        get() = SquareRecTabData.FOLLOW.normalizedTitle

    override fun onResume() {
        super.onResume()
        if (accountId != AccountProvider.getToken()) {
            accountId = AccountProvider.getToken()
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private class FollowPostListLoader(private val api: SquareApi) :
        (PostPageKey?) -> Observable<List<Any>> {
        override fun invoke(input: PostPageKey?): Observable<List<Any>> {
            // Each page asks for 30 posts after the previous page's lastId and lastIsTop. A null
            // key sends null for both.
            return api.getFollowPostList(input?.lastId, input?.lastIsTop, 30, null)
                .subscribeOn(Schedulers.io())
                .map<List<Any>> {
                    it
                }
        }

    }
}
