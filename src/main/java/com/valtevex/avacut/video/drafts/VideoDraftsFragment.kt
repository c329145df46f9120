/*
 * Shows the user's video drafts as a list filtered by type tabs, with a per-row menu for delete,
 * copy and rename. onViewCreated builds the tabs and adapter and then subscribes to five streams
 * from viewModel.dataSource. One opens the editor for an emitted draft. One diffs new draft lists
 * into the adapter. One maps PageStatus to refresh, empty and failure states. One shows or hides a
 * loading dialog. One marks the selected tab. User actions go back through
 * viewModel.actionListener. The binding lives only between onCreateView and onDestroyView, and
 * three of the streams are bound until DESTROY_VIEW so they stop with the view.
 */
package com.valtevex.avacut.video.drafts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.forEach
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sydelia.video.editor.VideoDraftManager
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.widget.PopupMenu
import com.valtevex.avacut.video.works.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import app.works.view.VideoDraftListBinding
import app.callback.VoidCallback
import video.works.ui.EmptyWorksView
import errors.BillingErrorMessages
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.DisplayUtils
import app.util.ResourceUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

class VideoDraftsFragment : LazyFragment() {

    /**
     * The viewModels delegate scopes the view model to this fragment, so it and its streams
     * outlive configuration changes while the view is rebuilt.
     */
    private val viewModel by viewModels<VideoDraftViewModel>()

    /**
     * Non-null only while the view exists; code that may run outside that window reads it with ?.
     * so it skips work instead of crashing.
     */
    private var binding: VideoDraftListBinding? = null

    /**
     * Set to true whenever the editor is opened from a draft. Nothing shown here sets it back, so
     * every later onResume asks for a reload.
     */
    private var shouldRefresh = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        this.binding = VideoDraftListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after super.onDestroyView keeps the fragment, which can outlive its
        // view, from holding a destroyed view hierarchy.
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            // Returning from the editor triggers showLoading, so edits made there show up in the
            // list.
            viewModel.actionListener.showLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the binding exists. Its final performClick already reports the first
        // tab's type to the view model.
        addTypeTabs()
        // The delegate gets showPopupMenu for the row's more button. A tap on the row itself calls
        // onShare with that draft.
        val adapter = MultiTypeAdapter.create(requireContext())
            .register(
                DraftListAdapter(::showPopupMenu).setOnItemClickListener { data, _ ->
                    viewModel.actionListener.onShare(data)
                }
            )
        binding?.let {
            it.recyclerView.adapter = adapter
            // A normal-size stateful placeholder covers the list until a status or list emission
            // swaps in content, empty or failure views.
            it.statefulView.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
        }
        // Each VideoDraftInfo emitted here opens the editor for that draft. bindToLifecycle ends
        // the subscription at the lifecycle event matching the point of subscription.
        viewModel.dataSource.fetchDraftCount()
            .observeOn(AndroidSchedulers.mainThread())
            .compose<VideoDraftInfo>(bindToLifecycle())
            .doOnNext {
                val navigator = Navigator.get()
                navigator.openVideoEditorFromDraft(createContextProxy(), this, it)
                shouldRefresh = true
            }
            .subscribe()
        // DiffResultTransformer computes a DiffUtil result from each new list. Downstream reads
        // the diff as second and the list as third.
        viewModel.dataSource.syncDrafts()
            .compose<List<VideoDraftInfo>>(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .compose(
                DiffResultTransformer.create<List<VideoDraftInfo>, DiffUtil.Callback> {
                    // The callback compares this snapshot of the adapter contents, taken when it
                    // is built, with the new list it.
                    val old = adapter.contents
                    object : DiffUtil.Callback() {
                        override fun areItemsTheSame(
                            oldItemPosition: Int, newItemPosition: Int
                        ): Boolean {
                            // Out-of-range positions count as different items instead of throwing.
                            if (oldItemPosition < 0 || oldItemPosition >= old.size() || newItemPosition < 0 || newItemPosition >= it.size) return false
                            val oldItem = old[oldItemPosition] as? VideoDraftInfo ?: return false
                            val newItem = it[newItemPosition] as? VideoDraftInfo ?: return false
                            // Identity is the id alone. A draft with the same id but changed
                            // fields is treated as a change, not as a remove plus insert.
                            return oldItem.id == newItem.id
                        }

                        override fun areContentsTheSame(
                            oldItemPosition: Int,
                            newItemPosition: Int
                        ): Boolean {
                            val oldItem = old[oldItemPosition] as? VideoDraftInfo ?: return false
                            val newItem = it[newItemPosition] as? VideoDraftInfo ?: return false
                            // All eleven listed fields must match. For example, if only modifyTime
                            // differs, the items are the same but the contents are not, so the row
                            // is rebound in place.
                            return oldItem.id == newItem.id && oldItem.videoJsonFilePath == newItem.videoJsonFilePath && oldItem.isLocal == newItem.isLocal && oldItem.modifyTime == newItem.modifyTime && oldItem.draftName == newItem.draftName && oldItem.draftType == newItem.draftType && oldItem.workType == newItem.workType && oldItem.workStatus == newItem.workStatus && oldItem.coverImage == newItem.coverImage && oldItem.shotNum == newItem.shotNum && oldItem.duration == newItem.duration
                        }

                        override fun getOldListSize(): Int = old.size()

                        override fun getNewListSize(): Int = it.size
                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Contents are replaced before the diff is dispatched, so the adapter already
                // reflects the new list when DiffUtil sends its notifications.
                adapter.contents.replaceAll(it.third)
                it.second.dispatchUpdatesTo(adapter)
                // Only the empty case changes the stateful view here. For a non-empty list, the
                // content view is shown by the page-status stream's Loading branch.
                if (it.third.isNullOrEmpty()) {
                    binding?.let { binding ->
                        showEmptyState(binding)
                    }
                }
            }
            .subscribe()

        // The !! assumes the binding set in onCreateView is still present, which holds during
        // onViewCreated.
        val statefulView = binding?.statefulView!!
        val refreshLayout = binding?.refreshLayout!!
        val recyclerView = binding?.recyclerView
        // Refresh and load-more both start disabled and are enabled only by the page-status stream
        // once a page with data arrives.
        refreshLayout.setAutoLoadMore(true)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setRefreshListener {
            // Pull-to-refresh reloads through showLoading.
            viewModel.actionListener.showLoading()
        }
        refreshLayout.setLoadMoreListener {
            // Reaching the end of the list calls hideLoading on the action listener.
            viewModel.actionListener.hideLoading()
        }
        // PageStatus emissions drive the refresh layout and stateful view. After a 500 ms
        // debounce, a second stage handles scrolling for the settled status.
        viewModel.dataSource.deleteDrafts()
            .compose<PageStatus<Int?>>(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pageStatus ->
                val reqStatus = pageStatus.lastPageRequestStatus
                when (reqStatus) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        // Idle and Success both fall back to the normal placeholder.
                        statefulView.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
                    }

                    is PageRequestStatus.Loading -> {
                        // Page key 1 or a null key counts as the first page, so the list is
                        // scrolled to the top.
                        val reqPageKey = pageStatus.pageKey as Int?
                        val toTop = reqPageKey == 1 || pageStatus.pageKey == null
                        refreshLayout.finishRefreshing()
                        // An empty page shows the empty state and turns off both gestures, so
                        // there is nothing to pull on.
                        if (pageStatus.pageEmpty) {
                            binding?.let {
                                showEmptyState(it)
                            }
                            refreshLayout.setEnableRefresh(false)
                            refreshLayout.setEnableLoadMore(false)
                        } else {
                            statefulView.showContent()
                            refreshLayout.finishLoadMore()
                            refreshLayout.setEnableRefresh(true)
                            // Load-more stays enabled only while the status reports another page.
                            refreshLayout.setEnableLoadMore(pageStatus.hasNextPage)
                            if (toTop) {
                                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                    0, 0
                                )
                            }
                        }
                    }

                    is PageRequestStatus.Failure -> {
                        // The error is logged, and both refresh indicators are stopped, before
                        // choosing how to surface it.
                        LogUtils.e(reqStatus.error)
                        refreshLayout.finishRefreshing()
                        refreshLayout.finishLoadMore()
                        if (pageStatus.pageEmpty) {
                            // With no data on screen, a full failure view appears whose retry
                            // button calls showLoading.
                            statefulView.showStateful(
                                FailureStateView(
                                    R.color.color_f6f8fc,
                                    StatefulLayout2.Size.NORMAL
                                ) { viewModel.actionListener.showLoading() }
                            )
                        } else {
                            // With data already shown, only a toast appears and the list stays.
                            // Gestures are re-enabled so the user can retry.
                            ToastUtils.show(BillingErrorMessages.toMessage(reqStatus.error))
                            refreshLayout.setEnableRefresh(true)
                            refreshLayout.setEnableLoadMore(pageStatus.hasNextPage)
                        }
                    }
                }
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose<PageStatus<Int?>>(bindToLifecycle())
            .doOnNext {
                // Because of the debounce, only a status followed by 500 ms of quiet reaches here.
                // Page key 1 scrolls to the top, while a null key becomes 0 and does not.
                val pageKey = it.pageKey as Int?
                if ((pageKey ?: 0) == 1) recyclerView?.scrollToPosition(0)
            }
            .subscribe()

        // ToastEvent controls a blocking loading dialog. Empty shows it, Dismissed hides it, and
        // Error hides it, then toasts the message and logs the error.
        viewModel.dataSource.loadDrafts()
            .compose<ToastEvent>(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when (it) {
                    ToastEvent.Empty -> {
                        showLoadingDialog(null, false)
                    }

                    ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                    }

                    is ToastEvent.Error -> {
                        dismissLoadingDialog()
                        ToastUtils.show(it.message)
                        LogUtils.e(it.error)
                    }
                }
            }
            .subscribe()
        // The emitted Int is compared with each tab's tag (-1, 0 or 1, set in addTypeTabs), and
        // only the tab with the matching tag is marked selected.
        viewModel.dataSource.uploadDrafts()
            .compose<Int>(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { selectedType ->
                binding?.llVideoTypes?.forEach {
                    val itemType = it.tag
                    it.isSelected = itemType == selectedType
                }
            }
            .subscribe()
    }

    private fun showEmptyState(b: VideoDraftListBinding) {
        // The empty view is built for the current draft type index. Its two callbacks open the
        // profile editor or start a new video in the editor.
        val emptyWorksView = EmptyWorksView(viewModel.getDraftTypeIndex())
        emptyWorksView.templateListener = VoidCallback {
            val navigator = Navigator.get()
            navigator.openProfileEditor(createContextProxy())
        }
        emptyWorksView.startFreshListener = VoidCallback {
            val navigator = Navigator.get()
            navigator.openVideoEditorFromEmpty(createContextProxy(), this@VideoDraftsFragment)
        }
        b.statefulView.showStateful(emptyWorksView)
    }

    private fun showPopupMenu(view: View, videoDraftInfo: VideoDraftInfo) {
        val popupMenuItems = PopupMenu.MenuItem.createList(
            requireContext(), R.string.draft_menu_delete, R.string.draft_menu_copy,
            R.string.draft_menu_rename
        )
        // Fills location with the anchor's window coordinates, and location[1] is its top edge.
        val location = IntArray(2)
        view.getLocationInWindow(location)

        // shift the menu up when it would run past the bottom of the screen
        val offsetY = run {
            // Suppose the screen height is 2000, the navigation bar is 100, location[1] is 1900
            // and the menu height is 300. Then bottom is 2200, which exceeds 2100, and the offset
            // is 2000 - 100 - 2200 - the cm_px_34 size, so the menu is lifted above the bottom
            // edge. Otherwise the offset is 0.
            val navigationBarHeight = DisplayUtils.getNavigationBarHeight()
            val yOffset = 0
            val menuViewHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_272) + yOffset
            val bottom = location[1] + menuViewHeight
            if (bottom > DisplayUtils.getScreenHeight() + navigationBarHeight) {
                DisplayUtils.getScreenHeight() - navigationBarHeight - bottom - ResourceUtils.getDimensionPixelSize2(
                    R.dimen.cm_px_34
                )
            } else {
                0
            }
        }
        val popupMenu = PopupMenu(requireContext(), popupMenuItems)
        // A negative x offset moves the dropdown left of the anchor's left edge.
        val offsetX = -ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_242)
        popupMenu.listener = object : PopupMenu.OnMenuClickListener {
            override fun onClick(type: Int) {
                // The clicked type is the string resource id the menu item was created from, so it
                // is matched against those same ids.
                if (type == R.string.draft_menu_delete) {
                    // delete this
                    showDeleteConfirm(videoDraftInfo)
                } else if (type == R.string.draft_menu_copy) {
                    BiTracker.trackEventWithParams("COPY", "draft")
                    // Worked case: copyTime 3 gives 2, and a 26-character name gives 26 + 2 + 3 =
                    // 31, which is over 30, so the user must pick a name. A 25-character name
                    // gives 30, which is not over 30, so the copy proceeds directly. A copyTime of
                    // 10 or more is used as is.
                    val minNumCount =
                        if (videoDraftInfo.copyTime < 10) 2 else videoDraftInfo.copyTime
                    val lengthOfDraftNameAfterCopy =
                        videoDraftInfo.draftName.length + minNumCount + 3
                    if (lengthOfDraftNameAfterCopy > 30) {
                        showChangeNameDialog(
                            popupMenu.context,
                            videoDraftInfo,
                            CopyDraftCallback(this@VideoDraftsFragment, videoDraftInfo)
                        )
                    } else {
                        // The short-name path passes an empty name, while the dialog path passes
                        // the chosen one through CopyDraftCallback.
                        viewModel.actionListener.onRenamed(videoDraftInfo, "")
                    }
                } else if (type == R.string.draft_menu_rename) {
                    showChangeNameDialog(
                        popupMenu.context,
                        videoDraftInfo,
                        RenameDraftCallback(this@VideoDraftsFragment, videoDraftInfo)
                    )
                }
            }
        }
        popupMenu.showAsDropDown(view, offsetX, offsetY)
    }

    private fun showChangeNameDialog(
        context: Context,
        videoDraftInfo: VideoDraftInfo,
        changeNameCallback: VideoDraftChangeNamePopup.Listener
    ) {
        // The dialog starts with the draft's current name. The passed listener alone decides what
        // confirming does.
        val p = VideoDraftChangeNamePopup.Builder(
            context, videoDraftInfo.draftName, changeNameCallback
        )
            .build()
        p.show()
    }

    private fun showDeleteConfirm(videoDraftInfo: VideoDraftInfo) {
        val context = requireContext()
        // Yes calls onEdit with the draft and then dismisses. No only dismisses.
        CMMessageDialog.Builder(context)
            .setMessage(R.string.video_works_msg_delete_draft)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                viewModel.actionListener.onEdit(videoDraftInfo)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Binds one VideoDraftInfo per row. The layout id doubles as the view type.
     */
    class DraftListAdapter(
        private val onMoreClick: (view: View, item: VideoDraftInfo) -> Unit
    ) : ItemViewDelegate<VideoDraftInfo>() {

        override fun getItemViewType(item: VideoDraftInfo) =
            R.layout.video_works_view_video_draft_list_item

        override fun bind(helper: ViewHelper, item: VideoDraftInfo, position: Int) {
            val ivCover = helper.getView<SimpleImageView>(R.id.iv_draft_thumb)
            val localView = helper.getView<View>(R.id.tv_local)
            // The local badge is shown only for drafts flagged isLocal.
            if (item.isLocal) {
                localView.visibility = View.VISIBLE
            } else {
                localView.visibility = View.GONE
            }
            // Cover source order is the local coverFile first, then the remote coverImage scaled
            // through ImageUrlProvider to 65 by 87, then the fallback branch.
            if (item.coverFile.isNotEmpty()) {
                ivCover.setImageURI(item.coverFile)
            } else if (item.coverImage.isNotEmpty()) {
                val uri = ImageUrlProvider.DEFAULT.getScaledUri(item.coverImage, 65, 87)
                ivCover.setImageURI(uri)
            } else {
                ivCover.setImageURI("")
            }
            // All rows share the companion's dateFormat to render modifyTime.
            val modifyText = ResourceUtils.getFormattedString(
                R.string.draft_modify_time, dateFormat.format(item.modifyTime)
            )
            val shotNumText =
                ResourceUtils.getFormattedString(R.string.draft_shot_num_desc, item.shotNum)
            helper.getView<TextView>(R.id.tv_name).text = item.draftName
            helper.getView<TextView>(R.id.tv_time).text = modifyText
            helper.getView<TextView>(R.id.tv_shot_num).text = shotNumText
            helper.getView<TextView>(R.id.tv_duration).text = formatDuration(item.duration)
            // draftType 0 gets the start-fresh tag and any other value gets the template-used tag.
            // Both branches set text, color, background and visibility, so recycled rows never
            // keep the other style.
            val isStartFreshVideo = item.draftType == 0
            val videoTypeTag = helper.getView<TextView>(R.id.iv_script_movie_flag)
            if (isStartFreshVideo) {
                videoTypeTag.text =
                    ResourceUtils.getString2(R.string.video_works_video_type_start_fresh)
                videoTypeTag.setTextColor(ResourceUtils.getColor2(R.color.color_c26b0e))
                videoTypeTag.background =
                    ResourceUtils.getDrawable2(R.drawable.video_works_bg_draft_flag_start_fresh)
                videoTypeTag.visibility = View.VISIBLE
            } else {
                videoTypeTag.text =
                    ResourceUtils.getString2(R.string.video_works_video_type_template_used)
                videoTypeTag.setTextColor(ResourceUtils.getColor2(R.color.color_d16908))
                videoTypeTag.background =
                    ResourceUtils.getDrawable2(R.drawable.video_works_bg_draft_flag_template_used)
                videoTypeTag.visibility = View.VISIBLE
            }
            // The clicked view is passed along so the popup menu anchors to this row's more
            // button.
            helper.getView<ImageView>(R.id.iv_more).setOnClickListener {
                onMoreClick.invoke(it, item)
            }
        }

    }

    /**
     * On confirm, passes a copy of the draft with the new name and the current time as modifyTime
     * to onDelete. The draft held by the adapter is not modified.
     */
    private class RenameDraftCallback(
        private val fragment: VideoDraftsFragment,
        private val videoDraftInfo: VideoDraftInfo
    ) :
        VideoDraftChangeNamePopup.Listener {
        override fun onConfirm(draftName: String) {
            fragment.viewModel.actionListener.onDelete(
                videoDraftInfo.copy(
                    draftName = draftName, modifyTime = System.currentTimeMillis()
                )
            )
        }

        /**
         * Cancelling leaves the draft untouched.
         */
        override fun onClickCancel() {}
    }

    /**
     * On confirm, hands the chosen name to onRenamed, the same call the short-name copy path makes
     * with an empty name.
     */
    private class CopyDraftCallback(
        private val fragment: VideoDraftsFragment,
        private val videoDraftInfo: VideoDraftInfo
    ) :
        VideoDraftChangeNamePopup.Listener {
        override fun onConfirm(draftName: String) {
            fragment.viewModel.actionListener.onRenamed(videoDraftInfo, draftName)
        }

        override fun onClickCancel() {}
    }

    /**
     * The tabs are inflated from a fixed list. Each tab's tag carries its type, which the click
     * listener and the uploadDrafts stream both read.
     */
    private fun addTypeTabs() {
        val b = binding ?: return
        // A click reports the tab's type to the view model and selects only the clicked child.
        val onTypeTabClick = View.OnClickListener { v ->
            val type = v.tag as Int
            viewModel.actionListener.onPageSelected(type)
            val tabLayout = b.llVideoTypes
            tabLayout.forEach { child ->
                child.isSelected = child == v
            }
        }
        val inflater = LayoutInflater.from(context)
        // tab title to draft type filter, -1 shows all types
        sequenceOf(
            R.string.video_works_video_type_all to -1,
            R.string.video_works_video_type_start_fresh to 0,
            R.string.video_works_video_type_template_used to 1
        ).forEach { (tabTitle, tabType) ->
            val tab = inflater.inflate(
                R.layout.video_works_view_video_type_btn, b.llVideoTypes, false
            )
            // The tag must be an Int because the click listener casts it with as Int.
            tab.tag = tabType
            val txtTitle = tab.findViewById<TextView>(R.id.tv_type)
            txtTitle.setText(tabTitle)
            tab.setOnClickListener(onTypeTabClick)
            b.llVideoTypes.addView(tab)
        }
        // Clicking the first tab selects the all-types filter (-1) at startup and reports it
        // through onPageSelected.
        b.llVideoTypes.getChildAt(0).performClick()
    }

    companion object {

        /**
         * One formatter is created for the class and shared by every row.
         */
        private val dateFormat = VideoDraftManager.getDateFormat()

        fun createFragment(): VideoDraftsFragment {
            return VideoDraftsFragment()
        }

        /**
         * Splits seconds into parts. For example, 3725 gives h=1, m=2, s=5, which becomes
         * 01:02:05, and 125 gives 02:05. Hours do not wrap, so 90000 gives 25:00:00. Locale.US
         * keeps the digits ASCII whatever the device locale.
         */
        fun formatDuration(seconds: Int): String {
            val s = seconds % 60
            val m = (seconds / 60) % 60
            val h = seconds / 3600
            return if (h > 0) {
                String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
            } else {
                String.format(Locale.US, "%02d:%02d", m, s)
            }
        }

    }

}
