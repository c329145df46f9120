/*
 * Shows one tab of spine character part resources as a paged list, backed by a fragment-scoped
 * SpinePartSelectViewModel built from the template, version, type and lock flag stored in the
 * arguments. onViewCreated builds a MultiTypeAdapter with resource, default and placeholder
 * delegates, then subscribes to four streams. The list stream rebuilds the rows, page status
 * drives the stateful layout for the first page and the footer for later pages, value emissions go
 * to onValue, and the activity-wide part stream decides which row is highlighted. The adapter is
 * attached to the RecyclerView only while the fragment is visible, and the host wires the callback
 * properties and reads loaded and isStateShowing.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.provider.ProviderRegistry
import errors.BillingErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.spdiy_fragment_spine_character_mene_res_list.*
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import dimen.DimenUtils

/**
 * Instances are meant to come from Factory.create, because every configuration getter reads the
 * arguments bundle that create fills.
 */
class SpineCharacterResListFragment : LazyFragment() {

    /**
     * Receives the tapped part, or the default part for this type when the default row or the
     * currently selected resource row is tapped.
     */
    var onPartSelected: ((SpineCharacterPartResInfo) -> Unit)? = null
    var onValue: ((SpineCharacterPartResInfo?) -> Unit)? = null
    /**
     * Consulted per resource item through the delegate's palette provider; while this is null the
     * delegate gets a null palette.
     */
    var paletteProvider: ((SpineCharacterPartResInfo) -> PaletteValue?)? = null
    /**
     * Invoked with the new value of loaded after a first-page Loading or Failure status; Idle and
     * Success do not call it.
     */
    var onLoadingChanged: ((Boolean) -> Unit)? = null
    /**
     * These getters re-read the arguments on every access; a missing bundle or key falls back to
     * the same defaults that create uses.
     */
    private val showDefaultResource: Boolean
        get() = arguments?.getBoolean(KEY_SHOW_DEFAULT_RESOURCE, false) ?: false
    private val showPrice: Boolean
        get() = arguments?.getBoolean(KEY_SHOW_PRICE, false) ?: false
    private val showItemName: Boolean
        get() = arguments?.getBoolean(KEY_SHOW_ITEM_NAME, true) ?: true
    private val showLockResource: Boolean
        get() = arguments?.getBoolean(KEY_SHOW_LOCK_RESOURCE, true) ?: true
    private val tabName: String
        get() = arguments?.getString(KEY_TAB_NAME, "") ?: ""
    /**
     * Kept so onVisible can reattach the adapter after onInvisible cleared it from the
     * RecyclerView; stays null until onViewCreated runs.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Added at the head of every list emission, but only when showDefaultResource is set.
     */
    private val defaultItem = DefaultItem()

    // true while the list is empty or failed to load
    var loaded = false
        private set
    /**
     * Scoped to the activity, so every tab fragment observes the same current-part stream.
     */
    private val partViewModel by activityViewModels<SpinePartViewModel>()
    /**
     * Scoped to this fragment; the factory lambda reads template, version, type and lock flag on
     * first access, so arguments must already be set.
     */
    private val selectViewModel by viewModels<SpinePartSelectViewModel>({ this }) {
        SpinePartSelectViewModel.PartSelectViewModelFactory(template, templateVersion, type, showLockResource)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.spdiy_fragment_spine_character_mene_res_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The trailing lambda hands whatever part the delegate passes to the spine editor's
        // replacePart under this tab's name.
        val resourceDelegate = SpineResourceAdapter2(ImageLoader.with(this), showPrice, showItemName) {
            ProviderRegistry.requireSpineEditor().replacePart(tabName, it)
        }
        resourceDelegate.setPaletteProvider {
            paletteProvider?.invoke(it)
        }
        val defaultResourceDelegate = DefaultResourceDelegate()
        val listAdapter = MultiTypeAdapter.create(requireContext())
        adapter = listAdapter
        listAdapter.apply {
            register(resourceDelegate.setOnItemClickListener { t, i ->
                val selectionHost = resourceDelegate.biHost
                // A tap on the item matching the current selection host by id, package id and
                // custom part id reports the default part instead, so tapping the selected item
                // clears it; a non-numeric type such as "abc" becomes 0.
                if (selectionHost != null && selectionHost.matches(t.id, t.packageId, t.customPartId)) {
                    onPartSelected?.invoke(SpineCharacterPartResInfo.createDefault(type.toIntOrNull() ?: 0))
                } else {
                    onPartSelected?.invoke(t)
                }

            })
            register(defaultResourceDelegate.setOnItemClickListener { t, i ->
                onPartSelected?.invoke(SpineCharacterPartResInfo.createDefault(type.toIntOrNull() ?: 0))
            })
            register(PlaceholderDelegate())
            // Paging is driven by the view model; the adapter only signals that the end was
            // reached.
            setOnLoadMoreListener {
                selectViewModel.dialogCallbacks.loadMore()
            }
        }
        // An invisible fragment leaves the RecyclerView without an adapter here; onVisible
        // attaches it later.
        if (isVisibleToUser()) {
            rv_res_list.adapter = listAdapter
        }
        // Each emission replaces the whole list: contents are cleared, the shared default row goes
        // first if enabled, then the received items.
        selectViewModel.viewEvents.observeList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { list ->
                listAdapter.contents.clear()
                if (showDefaultResource) {
                    listAdapter.contents.add(defaultItem)
                }
                listAdapter.contents.addAll(list)
                listAdapter.notifyDataSetChanged()
            }
            .subscribe()

        // Page status controls both the has-more flag and which state or footer is shown.
        selectViewModel.viewEvents.observePageStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { pageStatus ->
                if (pageStatus.lastPageRequestStatus is PageRequestStatus.Loading) {
                    // The has-more flag is updated only from Loading statuses, using that status's
                    // hasNextPage.
                    listAdapter.setHasMore(pageStatus.hasNextPage)
                }
                when (pageStatus.pageKey) {
                    // Page key 1 or null counts as the first page and switches the whole-page
                    // state; every other key only changes the footer.
                    1, null -> showState(pageStatus.lastPageRequestStatus, pageStatus.pageEmpty)
                    else -> {
                        val status = pageStatus.lastPageRequestStatus
                        when {
                            // After a later page settles, a single placeholder footer row is
                            // appended; clearing first prevents duplicates across repeated
                            // emissions.
                            status is PageRequestStatus.Idle || status is PageRequestStatus.Success -> {
                                listAdapter.footers.clear()
                                listAdapter.footers.add(PlaceholderItem)
                                listAdapter.notifyDataSetChanged()
                            }
                            status is PageRequestStatus.Loading -> {
                                listAdapter.footers.clear()
                                listAdapter.notifyDataSetChanged()
                            }
                            // A later-page failure drops the footer and shows the error as a
                            // toast, leaving the page state untouched.
                            status is PageRequestStatus.Failure -> {
                                listAdapter.footers.clear()
                                listAdapter.notifyDataSetChanged()
                                ToastUtils.show(BillingErrorMessages.getMessage(status.error))
                            }
                        }
                    }

                }
            }.subscribe()

        selectViewModel.viewEvents.observeValue()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The emitted value may be null and is forwarded as is.
                onValue?.invoke(it.value)
            }.subscribe()


        // Watches the current part for this tab's type; type "3" observes part type 3, and an
        // unparsable type observes 0.
        partViewModel.observePart(type.toIntOrNull() ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // A default or empty part highlights the default row's cover frame and clears the
                // resource highlight; any other part becomes the selection host used both for
                // highlighting and for the tap toggle.
                if (it.isDefaultOrEmpty()) {
                    defaultResourceDelegate.showCoverFrame = true
                    resourceDelegate.setSelectionHost(null)
                } else {
                    defaultResourceDelegate.showCoverFrame = false
                    resourceDelegate.setSelectionHost(it)
                }
                // Rebinds every row with a Unit payload so the cover frame and selection highlight
                // reflect the new part.
                listAdapter.notifyItemRangeChanged(0, listAdapter.itemCount, Unit)
                // The view model is told about the current part after the rows have been
                // refreshed.
                selectViewModel.dialogCallbacks.onTabChanged(it)
            }.subscribe()
        LogUtils.d("$tabName: ${isVisibleToUser()}")
    }


    /**
     * Used only for first-page statuses. Idle and Success show a medium StatefulLayout2 state;
     * Loading shows a ButtonStyle state on the f6f8fc background when the page is empty, otherwise
     * the content, and sets loaded to the empty flag; Failure sets loaded and shows a retry view
     * that asks the view model to retry.
     */
    private fun showState(pageRequestStatus: PageRequestStatus, empty: Boolean) {
        if (pageRequestStatus is PageRequestStatus.Idle || pageRequestStatus is PageRequestStatus.Success) {
            stateful_layout.showStateful(
                StatefulLayout2(
                    StatefulLayout2.Size.MEDIUM
                )
            )
        } else if (pageRequestStatus is PageRequestStatus.Loading) {
            if (empty) {
                stateful_layout.showStateful(
                    ButtonStyle.create(ButtonStyle.DEFAULT).apply {
                        setBackgroundRes(R.color.color_f6f8fc)
                    }
                )
            } else {
                stateful_layout.showContent()
            }
            loaded = empty
            onLoadingChanged?.invoke(loaded)
        } else if (pageRequestStatus is PageRequestStatus.Failure) {
            loaded = true
            stateful_layout.showStateful(
                FailureStateView(StatefulLayout2.Size.MEDIUM) {
                    selectViewModel.dialogCallbacks.retry()
                })
            onLoadingChanged?.invoke(loaded)
        }
    }

    /**
     * Sets bottom padding to 154dp when large and 10dp otherwise, keeping the other sides; does
     * nothing while the view is not created.
     */
    fun updateListPadding(large: Boolean) {
        rv_res_list?.let {
            val bottom = DimenUtils.dp2px(if (large) 154 else 10)
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bottom)
        }
    }

    companion object Factory {
        private const val KEY_TEMPLATE = "KEY_TEMPLATE"
        private const val KEY_TEMPLATE_VERSION = "KEY_TEMPLATE_VERSION"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_SHOW_DEFAULT_RESOURCE = "KEY_SHOW_DEFAULT_RESOURCE"
        private const val KEY_SHOW_PRICE = "KEY_SHOW_PRICE"
        private const val KEY_SHOW_ITEM_NAME = "KEY_SHOW_ITEM_NAME"
        private const val KEY_TAB_NAME = "KEY_TAB_NAME"
        private const val KEY_SHOW_LOCK_RESOURCE = "KEY_SHOW_LOCK_RESOURCE"

        /**
         * A null tab is stored as an empty string, and boolean defaults here match the getters'
         * fallbacks.
         */
        fun create(
            templateId: String,
            version: Int,
            typeId: String,
            tab: String?,
            showDefaultResource: Boolean = false,
            showPrice: Boolean = false,
            showItemName: Boolean = true,
            showLockResource: Boolean = true
        ): SpineCharacterResListFragment {
            return SpineCharacterResListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TEMPLATE, templateId)
                    putInt(KEY_TEMPLATE_VERSION, version)
                    putString(KEY_TYPE, typeId)
                    putBoolean(KEY_SHOW_DEFAULT_RESOURCE, showDefaultResource)
                    putBoolean(KEY_SHOW_PRICE, showPrice)
                    putBoolean(KEY_SHOW_ITEM_NAME, showItemName)
                    putBoolean(KEY_SHOW_ITEM_NAME, showItemName)
                    putString(KEY_TAB_NAME, tab ?: "")
                    putBoolean(KEY_SHOW_LOCK_RESOURCE, showLockResource)
                }
            }
        }
    }

    /**
     * The view model is notified on every show; the adapter is reattached only when the view
     * exists and currently has none.
     */
    override fun onVisible() {
        super.onVisible()
        selectViewModel.dialogCallbacks.onShow()
        val recyclerView = rv_res_list ?: return
        LogUtils.d(tabName)
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Only detaches the adapter; it stays in the adapter field with its contents for the next
        // onVisible.
        rv_res_list?.adapter = null
    }

    private val template: String
        get() = arguments?.getString(KEY_TEMPLATE, "") ?: ""
    private val templateVersion: Int
        get() = arguments?.getInt(KEY_TEMPLATE_VERSION, 1) ?: 1
    private val type: String
        get() = arguments?.getString(KEY_TYPE, "") ?: ""

    /**
     * False before the view exists or after it is destroyed; otherwise true when the stateful
     * layout currently holds a state.
     */
    val isStateShowing: Boolean
        get() = view?.let { stateful_layout.state != null } ?: false

    /**
     * Inner class because binding reads the fragment's showItemName, tabName and type.
     */
    inner class DefaultResourceDelegate : ItemViewDelegate<DefaultItem>() {

        /**
         * Set from the part stream and applied on the next bind, which the range-changed notify
         * triggers.
         */
        var showCoverFrame = false
        override fun getItemViewType(item: DefaultItem): Int {
            return R.layout.spine_item_spine_default_resource
        }

        override fun bind(helper: ViewHelper, item: DefaultItem, position: Int) {
            helper.setVisible(R.id.iv_cover_frame, showCoverFrame)
            val view = helper.getView(R.id.v_bg) as Space
            // The background space gets a 128:168 ratio when names are shown and 1:1 otherwise;
            // non-constraint layout params leave the ratio unchanged.
            val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                if (showItemName) {
                    layoutParams.dimensionRatio = "128:168"
                } else {
                    layoutParams.dimensionRatio = "1:1"
                }
            }

            // Binding the default item applies the default part to the editor once. The selected
            // flag stops later rebinds of the same item from calling replacePart again, and every
            // list emission reuses the same DefaultItem, so this does not run again after a refresh.
            if (isUnselected(item)) {
                selectDefault(item)
            }
        }


        fun isUnselected(itemData: DefaultItem): Boolean {
            return !itemData.selected
        }

        /**
         * Marks the item first, then applies the default part for this type to the editor under
         * this tab's name.
         */
        fun selectDefault(itemData: DefaultItem) {
            itemData.selected = true
            ProviderRegistry.requireSpineEditor().replacePart(tabName, SpineCharacterPartResInfo.createDefault(type.toIntOrNull() ?: 0))
        }

    }

    /**
     * Single shared footer marker appended after later pages load.
     */
    object PlaceholderItem

    /**
     * Only supplies the footer layout; bind leaves the row as inflated.
     */
    inner class PlaceholderDelegate : ItemViewDelegate<PlaceholderItem>() {
        override fun getItemViewType(item: PlaceholderItem): Int {
            return R.layout.editor_script_item_dynamic_character_action_list
        }

        override fun bind(helper: ViewHelper, item: PlaceholderItem, position: Int) {

        }
    }

    /**
     * Carries only the selected flag that selectDefault sets and isUnselected reads.
     */
    class DefaultItem {
        var selected: Boolean = false
    }
}
