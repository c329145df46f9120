/*
 * Shows one page of Spine character actions, expressions or action groups, chosen by a
 * SpineMenuTab argument, in a paged RecyclerView. Reports the current pick to an
 * OnActionSelectedListener. An activity-scoped edit view model is shared with the rest of the
 * editor, and a per-fragment SpineActionViewModel pushes streams for selection, list contents,
 * paging status, sub-tab visibility and sub-action mode. The fragment renders each stream on the
 * main thread. Selection names are cached in fields so that updateSelection can match them against
 * the latest list once the page is both visible and resumed. Clicks flow back either as menu
 * callbacks on the view models or as playAction calls on the editor provider.
 */
package cn.sydelia.android.character.editor.spine.menu.action

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.provider.ProviderRegistry
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabSwitch
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import stateful.ButtonStyle
import stateful.FailureStateView
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import stateful.StatefulLayout2
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import errors.BillingErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ActionListFragment : LazyFragment() {

    /**
     * Rebuilds the tab from the ordinal stored by newInstance, so it relies on the enum order
     * being the same when written and read. With no arguments it falls back to Group.
     */
    private val tab by lazy {
        arguments?.let { SpineMenuTab.values()[it.getInt(KEY_TAB)] } ?: SpineMenuTab.Group
    }

    /**
     * Scoped to the activity, so every fragment in the same activity gets the same instance, and
     * through it the same editModel.
     */
    private val spineViewModel by viewModels<SpineCharacterEditViewModel>(ownerProducer = { requireActivity() })

    /**
     * Scoped to this fragment. The factory needs spineViewModel to exist first, and it passes the
     * shared editModel plus this fragment's tab.
     */
    private val actionViewModel by viewModels<SpineActionViewModel>(factoryProducer = {
        SpineActionViewModel.ViewModelFactory(spineViewModel.editModel, tab)
    })

    interface OnActionSelectedListener {
        fun onActionSelected(action: SpineCharacterActionResInfo?, menuTab: SpineMenuTab)
    }

    /**
     * Names from the latest selection pair: the first element is kept here, the second in
     * selectedPhiz. updateSelection compares them with item names.
     */
    private var selectedAction: String? = null
    private var selectedPhiz: String? = null

    /**
     * Last list pushed by the view model. It is kept so that updateSelection can look up the
     * selected item without going through the adapter.
     */
    private var items: List<SpineCharacterActionResInfo> = listOf()

    private var listener: OnActionSelectedListener? = null

    /**
     * The emoji flag comes from the selected state of tv_emoji, which onTabModeChanged keeps in
     * step with the sub-action stream.
     */
    private fun onActionItemClicked(item: SpineCharacterActionResInfo, position: Int) {
        spineViewModel.menuCallback.selectAction(tab, item)
        ProviderRegistry.requireSpineEditor().playAction(
            tab,
            item,
            requireView().findViewById<TextView>(R.id.tv_emoji).isSelected
        )
    }

    private fun onReloadClicked() {
        actionViewModel.menuCallbacks.loadNextPage()
    }

    private fun onNormalTabClicked(click: Any) {
        actionViewModel.menuCallbacks.switchSubAction(SpineSubAction.Normal)
    }

    private fun onEmojiTabClicked(click: Any) {
        actionViewModel.menuCallbacks.switchSubAction(SpineSubAction.Emoji)
    }

    /**
     * The adapter's selection fields must be set before the notify call, because the rebind reads
     * them. The "SELECT" payload sends each row to the partial path in bindWithPayloads, which
     * updates the highlight without reloading thumbnails.
     */
    private fun onSelectionPicked(
        adapter: ActionListAdapter,
        multiAdapter: MultiTypeAdapter,
        selection: Pair<String?, String?>
    ) {
        adapter.setSelectedGroup(selection.first)
        adapter.setSelectedPhiz(selection.second)
        multiAdapter.notifyItemRangeChanged(
            0,
            multiAdapter.itemCount, "SELECT"
        )
        selectedAction = selection.first
        selectedPhiz = selection.second
        updateSelection()
    }

    /**
     * Replaces the whole content list instead of merging it. updateSelection then runs again,
     * because a selected name may only now match an item.
     */
    private fun onItemsLoaded(
        multiAdapter: MultiTypeAdapter,
        items: List<SpineCharacterActionResInfo>
    ) {
        this.items = items
        multiAdapter.contentData.clear()
        multiAdapter.contentData.addAll(items)
        multiAdapter.notifyDataSetChanged()
        updateSelection()
    }

    /**
     * Pages with a null key or key 1 drive the full-page stateful layout. Later pages only change
     * the footer, and a failure on a later page also shows a toast with the error message.
     */
    private fun onLoadStateChanged(
        multiAdapter: MultiTypeAdapter,
        pageState: PageStatus<Int?>
    ) {
        // The has-more flag is only refreshed while a request is loading; other statuses leave the
        // previous value.
        if (pageState.lastPageRequestStatus is PageRequestStatus.Loading) {
            multiAdapter.setHasMore(pageState.hasNextPage)
        }
        if (pageState.pageKey == null || pageState.pageKey == 1) {
            renderState(pageState.lastPageRequestStatus, pageState.pageEmpty)
        } else {
            when (val status = pageState.lastPageRequestStatus) {
                is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                    // Idle or success leaves exactly one footer entry, cleared first so that
                    // repeated updates never stack duplicates.
                    multiAdapter.footerData().clear()
                    multiAdapter.footerData().add(1)
                    multiAdapter.notifyDataSetChanged()
                }
                is PageRequestStatus.Loading -> {
                    multiAdapter.footerData().clear()
                    multiAdapter.notifyDataSetChanged()
                }
                is PageRequestStatus.Failure -> {
                    multiAdapter.footerData().clear()
                    multiAdapter.notifyDataSetChanged()
                    val message = BillingErrorMessages.getMessage(status.error)
                    ToastUtils.show(message)
                }
            }
        }
    }

    private fun onSubTabChanged(item: SpineCharacterActionSubTabSwitch) {
        val view = requireView().findViewById<LinearLayout>(R.id.ll_sub_tab)
        // The sub-tab row is shown only when emoji equals 1. Any other value, including 0, hides
        // it.
        view.visibility = if (item.emoji == 1) View.VISIBLE else View.GONE
    }

    private fun onTabModeChanged(action: SpineSubAction) {
        val tvNormal = requireView().findViewById<TextView>(R.id.tv_normal)
        val tvEmoji = requireView().findViewById<TextView>(R.id.tv_emoji)
        when (action) {
            SpineSubAction.Emoji -> {
                tvNormal.isSelected = false
                tvEmoji.isSelected = true
            }
            SpineSubAction.Normal -> {
                tvNormal.isSelected = true
                tvEmoji.isSelected = false
            }
        }
    }

    /**
     * Takes the listener from the parent fragment if it implements the interface. Otherwise
     * updateSelection searches the view hierarchy later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        if (parentFragment is OnActionSelectedListener) {
            listener = parentFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spine_character_fragment_action_list, container, false)
    }

    /**
     * Drops the listener so a detached fragment does not keep calling into it.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * updateSelection needs both visibility and the resumed state. It is called here and from
     * setUserVisibleHint so that whichever of the two arrives last sends the notification.
     */
    override fun onResume() {
        super.onResume()
        updateSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two delegates are registered: action rows, and placeholder rows for PlaceholderItem.
        // Load-more requests the next page through the view model.
        val multiAdapter = MultiTypeAdapter.create(requireContext())

        val adapter = ActionListAdapter(ImageLoader.with(this), tab)
        adapter.setOnItemClickListener(this::onActionItemClicked)
        multiAdapter.register(adapter)
        multiAdapter.register(PlaceholderAdapter())

        multiAdapter.setOnLoadMoreListener { onReloadClicked() }

        val rvActionList = requireView().findViewById<RecyclerView>(R.id.rv_action_list)

        rvActionList.adapter = multiAdapter

        // throttleFirst lets the first click through and drops the rest within 500 ms.
        // bindToLifecycle ends each subscription with the lifecycle, so handlers never run after
        // teardown.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_normal))
            .compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(this::onNormalTabClicked)

        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_emoji))
            .compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(this::onEmojiTabClicked)

        // Every state stream is switched to the main thread because its handler touches views and
        // adapters.
        actionViewModel.actionState.selection()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onSelectionPicked(adapter, multiAdapter, it)
            }.subscribe()

        actionViewModel.actionState.list()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onItemsLoaded(multiAdapter, it)
            }.subscribe()

        actionViewModel.actionState.pageStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onLoadStateChanged(multiAdapter, it)
            }.subscribe()

        actionViewModel.actionState.subTabSwitch()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe {
                onSubTabChanged(it)
            }

        actionViewModel.actionState.subAction()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe {
                onTabModeChanged(it)
            }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateSelection()
        }
    }

    /**
     * Maps first-page status to the stateful layout. Idle and Success show a small
     * StatefulLayout2. Loading shows the transparent empty style when pageEmpty is true and the
     * content otherwise. Failure shows a small failure view whose retry calls reload.
     */
    private fun renderState(requestStatus: PageRequestStatus, pageEmpty: Boolean) {
        val statefulLayout = requireView().findViewById<StatefulLayout>(R.id.stateful_layout)
        when (requestStatus) {
            is PageRequestStatus.Idle,
            is PageRequestStatus.Success -> {
                statefulLayout.showStateful(
                    StatefulLayout2(
                        StatefulLayout2.Size.SMALL
                    )
                )
            }
            is PageRequestStatus.Loading -> {
                if (pageEmpty) {
                    statefulLayout.showStateful(
                        ButtonStyle.create(ButtonStyle.EMPTY)
                            .setBackgroundRes(R.color.transparent)
                    )
                } else {
                    statefulLayout.showContent()
                }
            }
            is PageRequestStatus.Failure -> {
                statefulLayout.showStateful(
                    FailureStateView(
                        StatefulLayout2.Size.SMALL,
                        this::onErrorRetry
                    )
                )
            }
        }
    }

    /**
     * Retry from the full-page failure view calls reload, while the load-more listener calls
     * loadNextPage.
     */
    private fun onErrorRetry() {
        actionViewModel.menuCallbacks.reload()
    }

    /**
     * Works out the selected item for this tab and passes it, or null when nothing matches, to the
     * listener.
     */
    private fun updateSelection() {
        if (isVisibleToUser()) {
            if (isResumed) {
                val selectedItem: SpineCharacterActionResInfo? = when (tab) {
                    SpineMenuTab.Group -> {
                        // Group needs both names to be equal and to match the item. For example,
                        // ("wave", "wave") selects the item named "wave", but ("wave", "smile")
                        // gives null.
                        items.firstOrNull { selectedAction == selectedPhiz && selectedAction == it.name }
                    }
                    SpineMenuTab.Phiz -> {
                        items.firstOrNull { selectedPhiz == it.name }
                    }
                    SpineMenuTab.Action -> {
                        items.firstOrNull { selectedAction == it.name }
                    }
                }
                if (listener == null) {
                    // Look up the listener among the view's ancestors
                    var parent = view?.parent
                    while (parent != null) {
                        if (parent is OnActionSelectedListener) {
                            listener = parent
                            break
                        }
                        parent = parent.parent
                    }
                }
                if (listener == null) {
                    LogUtils.e("no callbacks")
                }
                // Called even when selectedItem is null, so the listener also learns when the
                // selection is cleared.
                listener?.onActionSelected(selectedItem, tab)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rows of this type draw a fixed layout and bind no data.
     */
    object PlaceholderItem

    class PlaceholderAdapter : ItemViewDelegate<PlaceholderItem>() {

        override fun bind(helper: ViewHelper, item: PlaceholderItem, position: Int) {
        }

        @LayoutRes
        override fun getItemViewType(item: PlaceholderItem): Int {
            return R.layout.editor_script_item_dynamic_character_action_list
        }

    }

    /**
     * Holds its own copy of the selection names, set through the setters, and applies the same tab
     * rules as updateSelection to highlight a row.
     */
    class ActionListAdapter(
        private val imageLoader: ImageRequest.ImageRequestBuilder,
        private val tab: SpineMenuTab
    ) : ItemViewDelegate<SpineCharacterActionResInfo>() {
        private var selectedGroup: String? = null
        private var selectedPhiz: String? = null

        override fun bind(helper: ViewHelper, item: SpineCharacterActionResInfo, position: Int) {
            // For each tab the label and thumbnail fall back to the group's values when the
            // tab-specific ones are null or empty. For example, a Phiz item with an empty
            // phizThumb loads groupThumb.
            val picUrl: String? = when (tab) {
                SpineMenuTab.Group -> {
                    helper.setText(R.id.tv_res_name, item.groupShowName)
                    helper.itemView.isSelected =
                        selectedGroup == selectedPhiz && selectedGroup == item.name
                    item.groupThumb
                }
                SpineMenuTab.Phiz -> {
                    helper.setText(
                        R.id.tv_res_name,
                        if (item.phizShowName.isNullOrEmpty()) item.groupShowName
                        else item.phizShowName
                    )
                    helper.itemView.isSelected = selectedPhiz == item.name
                    if (item.phizThumb.isNullOrEmpty()) item.groupThumb else item.phizThumb
                }
                SpineMenuTab.Action -> {
                    helper.setText(
                        R.id.tv_res_name,
                        if (item.actionShowName.isNullOrEmpty()) item.groupShowName
                        else item.actionShowName
                    )
                    // The Action tab compares only selectedGroup, the first element of the
                    // selection pair, with the item name.
                    helper.itemView.isSelected = selectedGroup == item.name
                    if (item.actionThumb.isNullOrEmpty()) item.groupThumb else item.actionThumb
                }
            }
            // The iv_daoju marker shows or hides according to hasRelativeParts for this tab.
            helper.setVisible(R.id.iv_daoju, item.hasRelativeParts(tab))
            val tvResName = helper.getView(R.id.tv_res_name) as TextView
            // A TextView marquee scrolls only while the view is selected, so a selected row
            // scrolls its full name and other rows end in an ellipsis.
            if (helper.itemView.isSelected) {
                tvResName.isSelected = true
                tvResName.ellipsize = TextUtils.TruncateAt.MARQUEE
            } else {
                tvResName.isSelected = false
                tvResName.ellipsize = TextUtils.TruncateAt.END
            }
            val imageView = helper.getView(R.id.iv_res_thumb) as ImageView
            val layoutParams = imageView.layoutParams
            // Resolves the full URL first, then asks for a thumbnail sized to the image view's
            // layout parameters.
            val imageUrl = ImageUrlProvider.DEFAULT
                .getThumbnailPath(
                    ImageUrlProvider.DEFAULT.getFullPath(picUrl),
                    layoutParams.width,
                    layoutParams.height
                )
            imageLoader.setModel(imageUrl).setDefaults().into(imageView)
        }

        /**
         * A null or empty payload list goes to the superclass. Otherwise only "SELECT" payloads
         * are acted on, and they recompute the highlight and label state without touching the
         * thumbnail.
         */
        override fun bindWithPayloads(
            helper: ViewHelper,
            item: SpineCharacterActionResInfo,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            if (payloads.isNullOrEmpty()) {
                super.bindWithPayloads(helper, item, position, payloads)
            } else {
                payloads.forEach {
                    if (it == "SELECT") {
                        when (tab) {
                            SpineMenuTab.Group -> {
                                helper.itemView.isSelected =
                                    selectedGroup == selectedPhiz && selectedGroup == item.name
                            }
                            SpineMenuTab.Phiz -> {
                                helper.itemView.isSelected = selectedPhiz == item.name
                            }
                            SpineMenuTab.Action -> {
                                helper.itemView.isSelected = selectedGroup == item.name
                            }
                        }
                        val tvResName = helper.getView(R.id.tv_res_name) as TextView
                        if (helper.itemView.isSelected) {
                            tvResName.isSelected = true
                            tvResName.ellipsize = TextUtils.TruncateAt.MARQUEE
                        } else {
                            tvResName.isSelected = false
                            tvResName.ellipsize = TextUtils.TruncateAt.END
                        }
                    }
                }
                // Runs only on the payload path, once per partial rebind, and only while isBiShown
                // is false.
                if (!item.isBiShown) {
                    // Report the item as shown
                    ProviderRegistry.requireSpineEditor().previewAction(tab, item)
                }
            }
        }

        @LayoutRes
        override fun getItemViewType(item: SpineCharacterActionResInfo): Int {
            return R.layout.spine_character_editor_menu_action_list_item
        }

        /**
         * Callers must notify the adapter afterwards, because setting the value alone does not
         * rebind any rows.
         */
        fun setSelectedGroup(selectedGroup: String?) {
            this.selectedGroup = selectedGroup
        }

        fun setSelectedPhiz(selectedPhiz: String?) {
            this.selectedPhiz = selectedPhiz
        }

        companion object {
        }
    }

    companion object {
        /**
         * Stores the tab's ordinal under KEY_TAB, which the lazy tab property decodes.
         */
        fun newInstance(tab: SpineMenuTab): ActionListFragment {
            val args = Bundle()
            args.putInt(KEY_TAB, tab.ordinal)
            val fragment = ActionListFragment()
            fragment.arguments = args
            return fragment
        }

        private const val KEY_TAB = "tab"
    }
}
