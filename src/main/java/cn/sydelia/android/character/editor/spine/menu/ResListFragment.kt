/*
 * Shows a paged list of character suits for one template, with optional "add" and "default"
 * entries in front, and reports taps and the current suit to the host through two callbacks.
 * Display flags come from the arguments Bundle written by newInstance. ResListViewModel supplies a
 * list stream, which rebuilds the adapter contents, and a page-state stream, which drives the
 * stateful layout for the first page and the footer for later pages. The activity-scoped
 * SpinePartViewModel streams the current suit, which sets the selection marks and then either
 * fires onResourceUpdated or queues an auto-select that a later list emission completes.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.menu.shared_suit.GetSharedSuitDialog
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import errors.ErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import app.provider.ProviderRegistry
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class ResListFragment : LazyFragment() {

    companion object Factory {
        private const val KEY_TEMPLATE = "KEY_TEMPLATE"
        private const val KEY_SHOW_DEFAULT_RESOURCE = "KEY_SHOW_DEFAULT_RESOURCE"
        private const val KEY_SHOW_ADD_RESOURCE = "KEY_SHOW_ADD_RESOURCE"
        private const val KEY_SHOW_PRICE = "KEY_SHOW_PRICE"
        private const val KEY_SHOW_ITEM_NAME = "KEY_SHOW_ITEM_NAME"
        private const val KEY_IMPORT_SUIT_ID = "KEY_IMPORT_SUIT_ID"
        private const val KEY_SHOW_LOCK_RESOURCE = "KEY_SHOW_LOCK_RESOURCE"

        /**
         * Writes every flag under its own key; importSuitId may be null. The readers below fall
         * back when a key is missing: lock and item name default to true, the rest to false.
         */
        fun newInstance(
                templateId: String,
                showDefaultResource: Boolean,
                addRes: Boolean,
                showPrice: Boolean,
                showItemName: Boolean,
                importSuitId: String?,
                showLock: Boolean
                        ): ResListFragment {
            val fragment = ResListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TEMPLATE, templateId)
            bundle.putBoolean(KEY_SHOW_DEFAULT_RESOURCE, showDefaultResource)
            bundle.putBoolean(KEY_SHOW_ADD_RESOURCE, addRes)
            bundle.putBoolean(KEY_SHOW_PRICE, showPrice)
            bundle.putBoolean(KEY_SHOW_ITEM_NAME, showItemName)
            bundle.putString(KEY_IMPORT_SUIT_ID, importSuitId)
            bundle.putBoolean(KEY_SHOW_LOCK_RESOURCE, showLock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shared with the activity and its other fragments, while suitViewModel belongs to this
     * fragment alone and is built lazily from the arguments, so the arguments must be set before
     * it is first touched.
     */
    private val viewModel by activityViewModels<SpinePartViewModel>()
    private val suitViewModel: ResListViewModel by viewModels {
        ResListViewModel.ResListViewModelFactory(
            templateId = readTemplateId(),
            filterEnabled = shouldShowLockResource()
        )
    }
    /**
     * Created in onViewCreated and kept here so onVisible can reattach it; detaching the
     * RecyclerView in onInvisible leaves its contents intact.
     */
    private var resAdapter: MultiTypeAdapter? = null
    private var onResourceSelected: ((SpineCharacterSuitInfo) -> Unit)? = null

    fun setOnResourceSelected(listener: ((SpineCharacterSuitInfo) -> Unit)?) {
        onResourceSelected = listener
    }
    /**
     * Invoked from the suit observer for every emission except an imported suit that has no detail
     * yet.
     */
    private var onResourceUpdated: ((SpineCharacterSuitInfo?) -> Unit)? = null


    private fun shouldShowLockResource(): Boolean {
        // Used only as the view model's filterEnabled flag.
        return arguments?.getBoolean(KEY_SHOW_LOCK_RESOURCE, true) ?: true
    }

    override fun onVisible() {
        super.onVisible()
        viewModel.reemitLastSuit()
        val list = view?.findViewById<RecyclerView>(R.id.rv_res_list) ?: return
        // Attaches only when no adapter is set, so becoming visible again does not swap the
        // adapter and rebind every row.
        if (list.adapter == null) {
            list.adapter = resAdapter
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Detaching while hidden lets the RecyclerView drop its views; onVisible restores
        // resAdapter.
        view?.findViewById<RecyclerView>(R.id.rv_res_list)?.adapter = null
    }

    private fun shouldShowAddResource(): Boolean {
        return arguments?.getBoolean(KEY_SHOW_ADD_RESOURCE, false) ?: false
    }

    private fun shouldShowDefaultResource(): Boolean {
        return arguments?.getBoolean(KEY_SHOW_DEFAULT_RESOURCE, false) ?: false
    }

    private fun shouldShowItemName(): Boolean {
        return arguments?.getBoolean(KEY_SHOW_ITEM_NAME, true) ?: true
    }

    private fun shouldShowPrice(): Boolean {
        return arguments?.getBoolean(KEY_SHOW_PRICE, false) ?: false
    }

    private fun readTemplateId(): String {
        return arguments?.getString(KEY_TEMPLATE, "").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                            R.layout.spdiy_fragment_spine_character_mene_res_list,
                            container,
                            false
                        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh adapter is built on each view creation and replaces the one in resAdapter.
        val adapter = MultiTypeAdapter.create(requireContext())
        resAdapter = adapter
        // Seeds the auto-select target from the arguments; the suit observer may overwrite it
        // later.
        importSuitId = arguments?.getString(KEY_IMPORT_SUIT_ID)
        val resItemAdapter = SpineResourceAdapter(
                                ImageLoader.with(this),
                                shouldShowPrice(),
                                shouldShowItemName(),
                                SelectResourceAction
                            )

        val defaultDeletegate = DefaultResourceAdapter()
        val addResDelegate = AddResourceAdapter()
        // Tapping the already selected suit reports the default suit instead, acting as a
        // deselect: with selectedId "a", tapping "a" sends createDefault() and tapping "b" sends
        // "b".
        adapter.register(resItemAdapter.setOnItemClickListener { item, _ ->
            when (item.id) {
                resItemAdapter.selectedId -> onResourceSelected?.invoke(SpineCharacterSuitInfo.createDefault())
                else -> onResourceSelected?.invoke(item)
            }
        })
        adapter.register(defaultDeletegate.setOnItemClickListener { _, _ ->
            onResourceSelected?.invoke(SpineCharacterSuitInfo.createDefault())
        })

        // Calls reloadData on the editor first, then opens the shared-suit dialog through the
        // parent's fragment manager.
        adapter.register(addResDelegate.setOnItemClickListener { _, _ ->
            ProviderRegistry.requireSpineEditor().reloadData()
            (parentFragment as? LazyFragment)?.let {
                // The dialog opens only when the parent is a LazyFragment; otherwise only
                // reloadData runs.
                GetSharedSuitDialog().show(
                    it.getSafeFragmentManager(),
                    GetSharedSuitDialog::class.java.name
                )
            }
        })
        // Renders PlaceholderItem, which is added only as a footer once a later page is idle or
        // successful.
        adapter.register(PlaceholderAdapter())

        adapter.setOnLoadMoreListener {
            suitViewModel.actions.loadMore()
        }
        // If hidden at this point, onVisible attaches the adapter later.
        if (isVisibleToUser()) {
            requireView().findViewById<RecyclerView>(R.id.rv_res_list).adapter = adapter
        }

        suitViewModel.states.list().observeOn(AndroidSchedulers.mainThread())
                                .compose(bindToLifecycle())
                                .doOnNext { list ->
            adapter.contents.clear()
            // Order is fixed: add entry, default entry, then suits. With both flags set, the first
            // suit sits at position 2.
            if (shouldShowAddResource()) {
                adapter.contents.add(AddResourceItem)
            }
            if (shouldShowDefaultResource()) {
                adapter.contents.add(DefaultResourceItem)
            }
            adapter.contents.addAll(list)
            adapter.notifyDataSetChanged()

            // Select the pending suit once, as soon as it appears in the list
            if (pendingAutoSelect && !importSuitId.isNullOrEmpty()) {
                list.firstOrNull { it.id == importSuitId }?.let {
                    pendingAutoSelect = false
                    onResourceSelected?.invoke(it)
                }
            }
        }.subscribe()

        suitViewModel.states.pageStates().observeOn(AndroidSchedulers.mainThread())
                                             .compose(bindToLifecycle())
                                             .doOnNext {
            // hasMore is updated only while a page is loading; other statuses leave the load-more
            // state as it was.
            if (it.lastPageRequestStatus is PageRequestStatus.Loading) {
                adapter.setHasMore(it.hasNextPage)
            }
            // A null or 1 page key counts as the first page and uses the full-screen state; later
            // pages only change the footer.
            if (it.pageKey == null || it.pageKey == 1) {
                showLoadState(it.lastPageRequestStatus, it.pageEmpty)
            } else {
                when (val status = it.lastPageRequestStatus) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        adapter.footers.clear()
                        adapter.footers.add(PlaceholderItem)
                        adapter.notifyDataSetChanged()
                    }
                    is PageRequestStatus.Loading -> {
                        adapter.footers.clear()
                        adapter.notifyDataSetChanged()
                    }
                    is PageRequestStatus.Failure -> {
                        adapter.footers.clear()
                        adapter.notifyDataSetChanged()
                        // A failed later page keeps the rows already shown and only shows a toast.
                        ToastUtils.show(ErrorMessages.getMessage(status.error))
                    }
                }
            }
        }.subscribe()
        viewModel.observeSuit().observeOn(AndroidSchedulers.mainThread())
                                  .compose(bindToLifecycle())
                                  .doOnNext {
            // Exactly one of the two marks is set: the default entry or the matching suit id.
            if (it.isDefault) {
                defaultDeletegate.selected = true
                resItemAdapter.selectedId = null
            } else {
                defaultDeletegate.selected = false
                resItemAdapter.selectedId = it.suitInfoItem?.id
            }
            // Passing a payload rebinds every row in place, including the add and default entries,
            // rather than as a full data change.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, Unit)
            // A newly added suit (the import's placeholder: marked selected, no detail yet) is not
            // reported as updated here. Instead it is queued to be selected on the next list
            // emission that contains it.
            if (it.suitInfoItem?.selected == true && it.suit == null) {
                pendingAutoSelect = true
                importSuitId = it.suitInfoItem.id
            } else {
                onResourceUpdated?.invoke(it.suitInfoItem)
            }
        }.subscribe()
    }

    fun setOnResourceUpdated(listener: ((SpineCharacterSuitInfo?) -> Unit)?) {
        onResourceUpdated = listener
    }

    object DefaultResourceItem

    class DefaultResourceAdapter : ItemViewDelegate<DefaultResourceItem>() {

        /**
         * Set by the suit observer; bind only shows or hides the cover frame from it.
         */
        var selected: Boolean = false

        override fun bind(helper: ViewHelper, item: DefaultResourceItem, position: Int) {
            helper.setVisible(R.id.iv_cover_frame, selected)
        }

        override fun getItemViewType(item: DefaultResourceItem): Int {
            return R.layout.spine_item_spine_default_resource
        }
    }

    object AddResourceItem

    class AddResourceAdapter : ItemViewDelegate<AddResourceItem>() {

        /**
         * The layout is static, so there is nothing to bind.
         */
        override fun bind(helper: ViewHelper, item: AddResourceItem, position: Int) {

        }

        override fun getItemViewType(item: AddResourceItem): Int {
            return R.layout.spine_item_spine_add_suit_resource
        }
    }

    /**
     * Passed to SpineResourceAdapter as its action and calls hideSuit on the editor with the suit
     * it receives.
     */
    object SelectResourceAction : (SpineCharacterSuitInfo) -> Unit {
        override fun invoke(suit: SpineCharacterSuitInfo) {
            ProviderRegistry.requireSpineEditor().hideSuit(suit)
        }
    }

    object PlaceholderItem

    class PlaceholderAdapter : ItemViewDelegate<PlaceholderItem>() {
        override fun bind(helper: ViewHelper, item: PlaceholderItem, position: Int) {

        }

        override fun getItemViewType(item: PlaceholderItem): Int {
            return R.layout.editor_script_item_dynamic_character_action_list
        }
    }

    /**
     * Maps a first-page status to the stateful layout: idle or success shows a medium
     * StatefulLayout2, loading shows the retry button style when the page is empty and the content
     * otherwise, and failure shows a view whose tap calls retry.
     */
    private fun showLoadState(state: PageRequestStatus, first: Boolean) {
        if (state is PageRequestStatus.Idle || state is PageRequestStatus.Success) {
            requireView().findViewById<StatefulLayout>(R.id.stateful_layout)
                .showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
        } else if (state is PageRequestStatus.Loading) {
            if (first) {
                requireView().findViewById<StatefulLayout>(R.id.stateful_layout)
                    .showStateful(ButtonStyle.of(ButtonStyle.RETRY))
            } else {
                requireView().findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
            }
        } else if (state is PageRequestStatus.Failure) {
            requireView().findViewById<StatefulLayout>(R.id.stateful_layout)
                .showStateful(FailureStateView(StatefulLayout2.Size.MEDIUM) {
                    suitViewModel.actions.retry()
                })
        }
    }

    /**
     * Starts true so the import suit id from the arguments is matched against list emissions
     * until it appears.
     */
    private var pendingAutoSelect: Boolean = true
    /**
     * Starts from the arguments in onViewCreated and is replaced whenever a suit without detail is
     * reported selected.
     */
    private var importSuitId: String? = null
}
