/*
 * Shows a user's video works as a paged grid inside a parent fragment, with block and report
 * actions on works that belong to other users. Pages come from a PagedData source backed by
 * VideoApi. Each emitted list is filtered through BlockedWorkStore, diffed against the adapter's
 * contents and then applied to the adapter. A separate pageState stream switches the stateful view
 * between loading, failure and content, and controls load-more. The profile view model is shared
 * with the parent fragment, and a successful relation change there refreshes the list. The binding
 * and action sheet are only valid between onCreateView and onDestroyView.
 */
package com.valtevex.avacut.account.mine.works

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.mine.AvaProfileViewModel
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.common.widget.ActionSheet
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.account.binding.UserWorksFragmentBinding
import app.birthday.UserSession
import app.api.ApiProvider
import app.login.AccountProxy
import app.navigation.Navigator
import app.recyclerview.decor.GridSpacingDecoration
import app.util.ResourceUtils
import com.evneren.lib.app.utils.DisplayUtils
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import ui.state.StateItem
import feedback.LoadingState
import app.video.api.VideoApi
import app.video.api.VideoWorkInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.trello.rxlifecycle3.android.FragmentEvent

class UserWorksFragment : LazyFragment() {

    /**
     * Read lazily from the arguments set by newInstance; it is null when the fragment was built
     * without them.
     */
    private val userId by lazy { arguments?.getString(EXTRA_USER_ID) }
    private var binding: UserWorksFragmentBinding? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Holds the last pageKey seen on pageState, defaulting to 1, and is handed to the character
     * picker together with the current works.
     */
    private var currentType = 0
    private var actionSheet: ActionSheet? = null
    /**
     * Scoped to the parent fragment so this fragment and its parent share one instance;
     * requireParentFragment throws if the fragment is not nested.
     */
    private val userViewModel by viewModels<AvaProfileViewModel>({ requireParentFragment() })
    /**
     * Created on first access; the factory receives the page number to fetch.
     */
    private val pagingViewModel by lazy {
        val api = ApiProvider.getApi(VideoApi::class.java)
        PagedData.create<VideoWorkInfo> { num ->
                if (userId.isNullOrEmpty() && !UserSession.isLoggedIn) {
                    Observable.just(emptyList())
                } else {
                    // Passes 1 for the viewer's own works and 2 otherwise, with a page size of 30;
                    // userId may still be null here when the viewer is logged in.
                    api.getUserVideoWorkList(if (isOwnWorks()) 1 else 2, 0, num, 30, userId)
                        .subscribeOn(Schedulers.io())
                }
            }
    }
    /**
     * Copy of the last list applied to the adapter, used when opening the picker.
     */
    private var works: List<VideoWorkInfo> = emptyList()

    private fun isOwnWorks(): Boolean {
        // Example: logged in as "a" with userId "b" gives false, while userId null or "a" gives
        // true; when logged out the result is always false.
        return UserSession.isLoggedIn && (userId.isNullOrEmpty() || userId == UserSession.userId)
    }

    private fun scheduleLoadMore() {
        // Posting defers loadMore until after the current emission has been handled; when the
        // binding is already null, nothing is scheduled.
        binding?.recyclerView?.post { pagingViewModel.loadMore() }
    }

    /**
     * Own works get a 200dp empty item, while another user's empty list gets a transparent button
     * style.
     */
    private fun showEmptyState(binding: UserWorksFragmentBinding) {
        if (isOwnWorks()) {
            binding.statefulView.showStateful(
                StateItem.emptyState().setSize(DisplayUtils.dpToPx(200), DisplayUtils.dpToPx(200))
            )
        } else {
            binding.statefulView.showStateful(
                ButtonStyle().apply {
                    setBackgroundRes(R.color.transparent)
                }
            )
        }
        binding.statefulView.setClickable(false)
    }

    private fun showMoreActions(work: VideoWorkInfo) {
        val actions = intArrayOf(
            R.string.account_block_user,
            R.string.account_block_content,
            R.string.account_report_user,
            R.string.account_report_content
        )
        // Hides any sheet that is still open before replacing the reference, so only one sheet is
        // shown at a time.
        actionSheet?.hide()
        actionSheet = ActionSheet.Builder(requireContext())
            .addActionRes(*actions)
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onCancel(sheet: ActionSheet) {
                    actionSheet?.hide()
                }

                override fun onItemSelected(sheet: ActionSheet, index: Int) {
                    // getOrNull keeps an unexpected index from throwing; an unmatched index just
                    // falls through to hide.
                    when (actions.getOrNull(index)) {
                        R.string.account_block_user -> {
                            // The block result arrives through relationLoadingState, which
                            // refreshes the list (see the subscription at the end of
                            // onViewCreated).
                            userViewModel.getInput().clickAddRelation()
                        }
                        R.string.account_report_user -> {
                            // The elvis return exits onItemSelected entirely, so when userId is
                            // null the hide call below is skipped and the sheet stays open.
                            Navigator.get().openStickerPack(
                                createContextProxy(),
                                2,
                                userId ?: return
                            )
                        }
                        R.string.account_block_content -> {
                            // Blocking a work only records it in BlockedWorkStore; no API call is
                            // made.
                            requestDeleteWork(work.videoId ?: return)
                        }
                        R.string.account_report_content -> {
                            Navigator.get().openStickerPack(
                                createContextProxy(),
                                3,
                                work.videoId ?: return
                            )
                        }
                    }
                    actionSheet?.hide()
                }

            })
            .build()
        actionSheet?.show()
    }

    private fun requestDeleteWork(videoId: String) {
        showLoadingDialog()
        // doOnNext does not change the value, so the emitted item is the videoId itself, and
        // blockWork runs on the io thread.
        Observable.just(videoId)
            .doOnNext { BlockedWorkStore.blockWork(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { onDeleteResult(videoId, it) }
            .doOnError { onDeleteError(it) }
            .subscribe()
    }

    /**
     * result is the same string as videoId, because it comes from the stream started with that
     * value.
     */
    private fun onDeleteResult(videoId: String, result: String) {
        dismissLoadingDialog()
        val adapter = adapter ?: return
        // Linear search by videoId gives -1 when the work is no longer listed, for example after a
        // refresh replaced the contents.
        val pos = (0 until adapter.contents.size()).firstOrNull {
            val item = adapter.contents.get(it)
            (item as? VideoWorkInfo)?.videoId == videoId
        } ?: -1
        if (pos > -1) {
            adapter.contents.remove(pos)
            // Adapter positions count header rows first; with one header, content index 3 is
            // notified as position 4.
            adapter.notifyItemRemoved(pos + adapter.headers.size())
        }
        // Removing the last visible work triggers a reload, whose pages then pass through the
        // blocked-work filter.
        if (adapter.contents.isEmpty()) {
            pagingViewModel.refresh()
        }
    }

    private fun onDeleteError(throwable: Throwable) {
        LogUtils.e(throwable)
        dismissLoadingDialog()
    }

    private fun onRetry() {
        pagingViewModel.refresh()
    }

    private fun openCreateWork() {
        Navigator.get().openWorkManager(
            createContextProxy(),
            0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return UserWorksFragmentBinding.inflate(inflater, container, false).also {
            // The binding is kept until onDestroyView so that callbacks can reach the views.
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later scheduleLoadMore calls and binding lookups do nothing.
        binding = null
        actionSheet?.hide()
        actionSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only VideoWorkInfo is registered, so adapter contents hold only that type, which the
        // diff callback relies on when it casts.
        val adapter = MultiTypeAdapter.create(requireContext())
            .register(object : ItemViewDelegate<VideoWorkInfo>() {
                override fun bind(helper: ViewHelper, item: VideoWorkInfo, position: Int) {
                    val coverDraweeView: SimpleImageView =
                        helper.findViewById(R.id.siv_video_cover)
                    val cover = ImageUrlProvider.getFullPath(item.cover)
                    coverDraweeView.setImageURI(cover)
                    // The read count is formatted in compact form before being set as text.
                    val readNum = NumberFormatUtils.formatCompactCount(item.readNum)
                    helper.setText(R.id.tv_read_count, readNum)

                    coverDraweeView.setOnClickListener {
                        // A second tap within the fast-click window is ignored.
                        if (ClickUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        AccountProxy.holder.proxy.showCharacterPicker(
                            createContextProxy(), userId, item, it, position, currentType, works
                        )
                    }

                    // Visibility is set on both branches because item views are recycled between
                    // bindings.
                    if (isOwnWorks()) {
                        helper.setVisible(R.id.iv_more, false)
                    } else {
                        helper.setVisible(R.id.iv_more, true)
                        helper.setOnClickListener(R.id.iv_more) {
                            showMoreActions(item)
                        }
                    }
                }

                override fun getItemViewType(item: VideoWorkInfo): Int {
                    return R.layout.account_item_user_work
                }
            })
        // The adapter calls this when the list is scrolled near its end, while load-more is
        // enabled.
        adapter.setOnLoadMore { pagingViewModel.loadMore() }
        this.adapter = adapter

        binding?.apply {
            llManager.setOnClickListener {
                openCreateWork()
            }
            // The manager entry starts hidden, so its click listener only fires if something later
            // makes it visible.
            llManager.visibility = View.GONE
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    false,
                    ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_30),
                    ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_16)
                )
            )
            statefulView.setScrollY(DisplayUtils.dpToPx(268))

            // switchMap drops an unfinished filter pass when a newer list arrives, so a stale page
            // can never overwrite a fresher one.
            pagingViewModel.list
                .switchMap { list ->
                    val hadItems = list.isNotEmpty()
                    // A page whose items were all blocked is skipped by loading the next one
                    BlockedWorkStore.filterBlockedAsync(list).doOnNext { filtered ->
                        if (hadItems && filtered.isEmpty()) {
                            scheduleLoadMore()
                        }
                    }
                }
                .compose(DiffResultTransformer.create { newList: List<VideoWorkInfo> ->
                    val contents = adapter.contents
                    // The old list is snapshotted from the adapter before diffing, so the callback
                    // compares against what is currently displayed.
                    val size = contents.size()
                    val oldList = ArrayList<VideoWorkInfo>(size)
                    for (i in 0 until size) {
                        oldList.add(contents.get(i) as VideoWorkInfo)
                    }
                    object : DiffUtil.Callback() {
                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return oldList[oldItemPosition] == newList[newItemPosition]
                        }

                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            // Identity is decided by videoId, while content changes use equals on
                            // the whole item.
                            return oldList[oldItemPosition].videoId == newList[newItemPosition].videoId
                        }

                        override fun getNewListSize(): Int {
                            return newList.size
                        }

                        override fun getOldListSize(): Int {
                            return oldList.size
                        }
                    }
                })
                .compose(bindToLifecycle())
                .doOnNext {
                    // The triple's third element is the new list and its second is the diff
                    // result; contents are reset first so the adapter already holds the new items
                    // when the notifications fire.
                    adapter.contents.reset(it.third)
                    it.second.dispatchUpdatesTo(adapter)
                    works = it.third
                    if (it.third.isEmpty()) {
                        showEmptyState(this)
                    } else {
                        statefulView.showContent()
                    }
                }
                .subscribe()

            pagingViewModel.pageState
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { status ->
                    val isFirstPage = status.pageKey == null || status.pageKey == 1
                    currentType = status.pageKey ?: 1
                    when (status.lastPageRequestStatus) {
                        is PageRequestStatus.Success, is PageRequestStatus.Idle -> {
                            if (isFirstPage) {
                                statefulView.showStateful(StatefulLayout2())
                            }
                        }
                        is PageRequestStatus.Failure -> {
                            adapter.finishLoadMore()
                            if (isFirstPage) {
                                statefulView.showStateful(FailureStateView { onRetry() })
                            }
                        }
                        is PageRequestStatus.Loading -> {
                            adapter.finishLoadMore()
                            // When hasNextPage is false, load-more is switched off, so no further
                            // page is requested from scrolling.
                            adapter.setLoadMoreEnabled(status.hasNextPage)
                        }
                    }
                    statefulView.setClickable(false)
                }
                .subscribe()

            // Only Success states pass the filter, so a finished relation change reloads the works
            // from the first page.
            userViewModel.getOutput().relationLoadingState().filter { it == LoadingState.Success }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { pagingViewModel.refresh() }
                .subscribe()
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * The id is stored in arguments so that it survives fragment recreation and is read lazily
         * by userId.
         */
        fun newInstance(userId: String): UserWorksFragment {
            val args = Bundle()
            args.putString(EXTRA_USER_ID, userId)
            val fragment = UserWorksFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
