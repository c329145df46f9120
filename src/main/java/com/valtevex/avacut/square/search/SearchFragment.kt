/*
 * Shows one tab of search results on top of the shared post list fragment, with the tab picked by
 * the type integer in its arguments. The keyword lives in the activity-scoped SearchViewModel, so
 * every tab in that activity sees the same value, and each keyword it emits makes this tab call
 * refreshData. A per-fragment SearchUserListViewModel, built from the type and that shared model,
 * serves as the list view model and reports follow results through its status stream. Clicks on
 * users, topics, follow buttons and posts open screens or follow, and send analytics events tagged
 * with the current keyword.
 */
package com.valtevex.avacut.square.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import errors.BillingErrorMessages
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.list.PostListFragment2
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.valtevex.avacut.square.post.list.PostListContract
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import ui.state.StateItem

class SearchFragment : PostListFragment2<Int>() {

  companion object {
    /**
     * The type is stored under "extra_type" so fragmentType can read it back after the fragment is
     * recreated.
     */
    fun newInstance(type: Int): SearchFragment {
      return SearchFragment().apply {
        arguments = bundleOf("extra_type" to type)
      }
    }
  }

  /**
   * Read once on first use; 0 when arguments are absent, which matches none of the types 1 to 3
   * handled elsewhere in this class.
   */
  private val fragmentType by lazy {
    arguments?.getInt("extra_type", 0) ?: 0
  }

  /**
   * Scoped to the activity rather than the fragment, so the keyword is shared with everything else
   * in that activity that uses this model.
   */
  private val searchViewModel by activityViewModels<SearchViewModel>()

  /**
   * Scoped to this fragment and created by a factory that receives the tab type and the shared
   * search model.
   */
  private val resultViewModel by viewModels<SearchUserListViewModel> {
    SearchUserListViewModelFactory(
        fragmentType, searchViewModel
    )
  }

  override val listViewModel: PostListContract<Int>
    get() = resultViewModel

  override val analyticsPage: String?
    get() = "search"

  override fun onAdapterAttached(adapter: MultiTypeAdapter) {
    // The click event is sent before the login check, so it is logged even for users who are not
    // logged in; logged-in users follow directly, others get the login prompt instead.
    adapter.register(UserListAdapter {
      BiTracker.trackEventWithParams(
          event = "CLICK",
          page = "search",
          pairs = *arrayOf("TYPE" to "follow_people", "VALUE" to searchViewModel.keyword.orEmpty())
      )
      if (AccountProvider.isLoggedIn()) {
        resultViewModel.follow(it)
        return@UserListAdapter
      }
      Navigator.get().openLoginPrompt(createContextProxy(), false)
    }.setOnItemClickListener(::onUserClicked))

    adapter.register(TopicTagAdapter().setOnItemClickListener(::onTopicClicked))
  }

  /**
   * The empty state is shown in every case, but the screen-view event is sent only when a keyword
   * exists; its category turns type 1 into "2", 2 into "1", 3 into "3" and anything else into an
   * empty string.
   */
  override fun showEmpty() {
    statefulView?.apply {
      showStateful(StateItem.emptyState(getString(R.string.search_load_emtpy)).apply { background = ContextCompat.getDrawable(requireContext(), R.color.white) })
    }
    if (searchViewModel.keyword.isNullOrEmpty()) {
      return
    }
    BiTracker.trackEventWithParams(
        event = "SCREEN_VIEW",
        page = "search",
        pairs = *arrayOf(
            "TYPE" to "null",
            "VALUE" to searchViewModel.keyword.orEmpty(),
            "ITEM_CATEGORY" to when (fragmentType) {
                1 -> "2"
                2 -> "1"
                3 -> "3"
                else -> ""
            }
        )
    )
  }

  override fun showError(msg: String) {
    statefulView?.showStateful(StateItem.errorState(
        message = getString(R.string.search_load_failed),
        listener = ::onRetryClicked
    ).apply { background = ContextCompat.getDrawable(requireContext(), R.color.white) })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Only type 3 gets this background.
    if (fragmentType == 3) {
      view.setBackgroundResource(R.color.color_f8f8f8)
    }
    // Both streams are delivered on the main thread and disposed with the lifecycle;
    // keywordObservable is a BehaviorSubject, so subscribing replays the latest keyword and
    // refreshes at once if one was already submitted.
    resultViewModel.status.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
        .doOnNext(::onLoadStateChanged)
        .subscribe()
    searchViewModel.keywordObservable.observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .doOnNext(::onKeywordChanged)
        .subscribe()
  }

  private fun onLoadStateChanged(state: PageRequestStatus) {
    when (state) {
      is PageRequestStatus.Failure -> {
        dismissLoadingDialog()
        ToastUtils.show(BillingErrorMessages.getMessage(state.error))
      }
      is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
        showLoadingDialog("", false, false)
      }
      is PageRequestStatus.Loading -> {
        dismissLoadingDialog()
        // Only a Loading state carrying a RelationUserInfo is handled as a follow result; any
        // other value, or a missing adapter, stops here.
        val info = state.value as? RelationUserInfo ?: return
        val adapter = this.adapter ?: return
        LogUtils.d("index of follow user=${adapter.contents.indexOf(info)}, user=$info")
        // Copy the new follow state onto every listed entry of the same user
        for (i in 0 until adapter.contents.size()) {
          val item = adapter.contents.get(i) as? RelationUserInfo ?: continue
          LogUtils.d("item = $item")
          if (item.userId == info.userId) {
            item.status = info.status
            // Adapter positions count header views first, so the content index is shifted by the
            // header count; with one header, content index 2 is position 3.
            this.adapter?.notifyItemChanged(adapter.headers.size() + i)
          }
        }
      }
      else -> Unit
    }
  }

  private fun onKeywordChanged(key: String) {
    refreshData()
  }

  private fun onUserClicked(user: RelationUserInfo, pos: Int) {
    // A null userId returns before navigation and before tracking, so no click event is logged for
    // that user.
    Navigator.get().openUserSpace(
        owner = createContextProxy(),
        uid = user.userId ?: return
    )
    BiTracker.trackEventWithParams(
        event = "CLICK",
        page = "search",
        pairs = *arrayOf("TYPE" to "click_people", "VALUE" to searchViewModel.keyword.orEmpty())
    )
  }

  private fun onTopicClicked(tag: PostTag, pos: Int) {
    // A null tagId returns early, so neither the screen opens nor the click event is logged.
    Navigator.get().openRecommendation(
        owner = createContextProxy(),
        source = tag.tagId ?: return
    )
    BiTracker.trackEventWithParams(
        event = "CLICK",
        page = "search",
        pairs = *arrayOf("TYPE" to "click_topic", "VALUE" to searchViewModel.keyword.orEmpty())
    )
  }

  override fun onPostClick(view: View, data: PostInfo) {
    // Keeps the inherited click handling and adds a search click event.
    super.onPostClick(view, data)
    BiTracker.trackEventWithParams(
        event = "CLICK",
        page = "search",
        pairs = *arrayOf("TYPE" to "click_post", "VALUE" to searchViewModel.keyword.orEmpty())
    )
  }

  /**
   * Retry reloads the same way a new keyword does.
   */
  private fun onRetryClicked(view: View) {
    refreshData()
  }
}
