/*
 * Shows a user's posts as a tab embedded in a parent profile fragment. It pages through posts 30
 * at a time via PagedData, and the PagedData page state drives the stateful view. Reloads happen
 * when the parent's shared AvaProfileViewModel emits a refresh event. The binding and both
 * subscriptions live only from onCreateView/onViewCreated until DESTROY_VIEW, and the getters
 * handed to PostListFragment return null outside that span.
 */
package com.valtevex.avacut.init.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.birthday.UserSession
import ui.binding.ListStatefulBinding
import com.valtevex.avacut.R
import com.valtevex.avacut.account.mine.AvaProfileViewModel
import com.valtevex.avacut.account.mine.works.EmptyContentState
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.list.PostListFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.trello.rxlifecycle3.android.FragmentEvent
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.navigation.Navigator
import config.RefreshConfig
import io.reactivex.Observable
import stateful.ButtonStyle

class UserPostsFragment : PostListFragment() {
    /**
     * This is scoped to the parent fragment, so the fragment must be added as a child;
     * requireParentFragment() throws otherwise.
     */
    private val userViewModel: AvaProfileViewModel by viewModels({ requireParentFragment() })

    private val userIdArg: String? by lazy {
        arguments?.getString("extra_user_id")
    }

    /**
     * This is false whenever nobody is signed in. When signed in, a null or empty userIdArg counts
     * as the user's own profile.
     */
    private val isMyProfile: Boolean
        get() {
            val session = UserSession
            if (!session.isLoggedIn) return false
            return userIdArg.isNullOrEmpty() || userIdArg == session.userId
        }

    private val postListViewModel: PagedData<Int?, Any> by lazy {
        val api = ApiProvider.getApi(HomePostApi::class.java)
        PagedData.create<Any> { page ->
            if ((userIdArg?.isEmpty() != false) && !UserSession.isLoggedIn) {
                Observable.just(emptyList())
            } else api.getHomePostList(
                page,
                30,
                // 1 for the signed-in user's own posts, 2 for another user's
                if (!isMyProfile) 2 else 1,
                userIdArg
            ).map<List<Any>> { it }.subscribeOn(Schedulers.io())
        }
    }
    override val recyclerView: RecyclerView?
        get() = binding?.recyclerView
    /**
     * There is no pull-to-refresh here; reloads come from the parent's refresh event instead.
     */
    override val refreshLayout: DPRefreshLayout?
        get() = null
    override fun isPagingEnabled(): Boolean = false
    override val isEmbedded: Boolean
        get() = true
    override val shouldUseAdapterCallback: Boolean
        get() = false
    override val shouldShowPublishButton: Boolean
        get() = true
    override fun isSquareMenuEnabled(): Boolean = false
    override val analyticsPage: String
        get() = if (isMyProfile) "my_profile" else "personal_page"
    override val detailSource: String
        get() = if (isMyProfile) "my_profile" else "personal_page"
    val isLoadMoreFooterEnabled: Boolean
        get() = false
    val layoutId: Int
        get() = R.layout.list_stateful
    override val statefulView: StatefulView?
        get() = binding?.statefulView
    override val postsObservable: Observable<List<Any>>
        get() = postListViewModel.list

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: ListStatefulBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListStatefulBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPostClick(view: View, data: PostInfo) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both subscriptions end at DESTROY_VIEW and are made again on the next onViewCreated,
        // matching the binding's lifetime.
        postListViewModel.pageState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { onPostListState(it) }
            .subscribe()
        userViewModel.getOutput().refreshEvent()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { onRefreshRequested(it) }
            .subscribe()
        // 268 dp is converted to pixels for this initial scroll offset.
        binding?.statefulView?.scrollY = DimenUtils.dp(268)
    }

    override fun resumePendingRefresh() {
        // Reload unless the threshold is reached and the list already has content
        val needRefresh = lastRefreshTime < RefreshConfig.minRefreshTime() ||
            adapter?.getContents()?.isEmpty() == true
        if (needRefresh) {
            refreshData()
        } else {
            super.resumePendingRefresh()
        }
    }

    override fun loadMore() {
        postListViewModel.loadMore()
    }

    override fun refreshData() {
        postListViewModel.refresh()
    }

    override fun showError(text: String) {
        super.showError(text)
        statefulView?.isClickable = false
    }

    override fun showEmpty() {
        statefulView?.let { view ->
            if (isMyProfile) {
                view.showStateful(
                    EmptyContentState.create(R.string.account_post_empty_content) {
                        Navigator.get().openMyWorks(createContextProxy())
                    })
            } else {
                view.showStateful(
                    ButtonStyle(ButtonStyle.DEFAULT)
                        .setBackgroundRes(com.tencent.qcloud.tuikit.tuichat.R.color.transparent)
                )
            }
            // Clickability is cleared after showing either empty state, as showError also does.
            view.isClickable = false
        }
    }

    /**
     * Only the first page (key null or 1) may replace the whole view with loading, empty or error.
     * For example, a page-3 load never blanks the list, yet every state updates whether load-more
     * is allowed.
     */
    private fun onPostListState(state: PageStatus<*>) {
        // A page key that is not an Int throws ClassCastException here.
        val pageKey = state.pageKey as Int?
        if (pageKey == null || pageKey == 1) {
            handleViewState(state.lastPageRequestStatus, state.pageEmpty)
            if (state.lastPageRequestStatus is PageRequestStatus.Loading) {
                scrollToTop()
            }
        }
        setLoadMoreEnabled(state.hasNextPage)
    }

    /**
     * The event carries no data; each emission simply reloads from the first page.
     */
    private fun onRefreshRequested(@Suppress("UNUSED_PARAMETER") _result: Unit) {
        postListViewModel.refresh()
    }

    companion object {
        /**
         * The id is stored under "extra_user_id" and read lazily by userIdArg. An empty id while
         * signed in shows your own posts.
         */
        fun newInstance(userId: String): UserPostsFragment {
            return UserPostsFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_user_id", userId)
                }
            }
        }
    }
}
