/*
 * Shows the parts related to one action as a list with a leading "none" row, inside a parent
 * fragment that implements ActionHost. The adapter is built in onAttach, attached to the
 * RecyclerView in onViewCreated, and filled by loadParts, which also switches between empty,
 * loading, content and failure states. The highlighted row follows the host's related-parts stream
 * through selectedPart, while taps are only reported back through onPartChanged. The action is
 * kept in the arguments bundle, so setAction replaces it there and reloads only once a view
 * exists.
 */
package cn.sydelia.android.character.editor.spine.menu.action

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.binding2.ActionRelativePartsBinding

class RelativePartFragment : LazyFragment() {
    companion object {
        /**
         * The tab is stored by ordinal and mapped back through values() in the tab getter; dark
         * picks the dark row layouts and title colors.
         */
        fun newInstance(tab: SpineMenuTab, action: SpineCharacterActionResInfo, dark: Boolean = false): RelativePartFragment {
            val fragment = RelativePartFragment()
            fragment.arguments = bundleOf("action" to action, "tab" to tab.ordinal, "dark" to dark)
            return fragment
        }
    }

    /**
     * Falls back to Group only when arguments are null; a missing "tab" key reads as 0 through
     * getInt, which maps to the constant with ordinal 0.
     */
    private val tab: SpineMenuTab by lazy {
        arguments?.getInt("tab")?.let { SpineMenuTab.values()[it] } ?: SpineMenuTab.Group
    }

    private val isDark: Boolean by lazy {
        arguments?.getBoolean("dark") ?: false
    }

    /**
     * Read from the bundle on every access instead of being cached, so a value put by setAction is
     * seen by later loads and clicks.
     */
    private val actionInfo: SpineCharacterActionResInfo?
        get() = arguments?.getParcelable<SpineCharacterActionResInfo>("action")

    /**
     * Matched against a part's category.type when picking the selected part; -1 for Group turns
     * the category check off, so a Group tab accepts a type 1 part of any category whose
     * relativeAction equals the action name.
     */
    private val categoryType: Int
        get() = when (tab) {
            SpineMenuTab.Action -> 1
            SpineMenuTab.Phiz -> 0
            SpineMenuTab.Group -> -1
        }

    private var binding: ActionRelativePartsBinding? = null
    private var adapter: MultiTypeAdapter? = null
    private var selectedPart: SpineCharacterPart? = null
    /**
     * Set only when the parent fragment implements ActionHost; without it there is no selection
     * stream, no reload on sub-action changes, and taps report nothing.
     */
    private var listener: ActionHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ActionHost)
            listener = parentFragment as ActionHost
        // Layout resource ids also serve as view type ids, so the part rows and the none row are
        // told apart by their layouts.
        val layoutRes = if (isDark)
            cn.sydelia.android.character.R.layout.spine_character_item_action_relative_part_dark
        else
            cn.sydelia.android.character.R.layout.spine_character_item_action_relative_part
        val defaultLayoutRes = if (isDark)
            cn.sydelia.android.character.R.layout.spine_character_item_action_relative_part_default_dark
        else
            cn.sydelia.android.character.R.layout.spine_character_item_action_relative_part_default
        adapter = MultiTypeAdapter.create(context)
            .register(object : ItemViewDelegate<SpineCharacterPartResInfo>() {
                override fun bind(helper: ViewHelper, item: SpineCharacterPartResInfo, position: Int) {
                    ImageLoader.with(this@RelativePartFragment)
                        .setDefaults()
                        .setScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setModel(ImageUrlProvider.DEFAULT.getCachePath(item.packageThumb))
                        .into(helper.getView<ImageView>(cn.sydelia.android.character.R.id.iv_thumb))

                    // Highlight compares against selectedPart from the host stream, not against
                    // the last tapped row.
                    helper.itemView.isSelected = item.equalsToPart(selectedPart)
                }

                override fun getItemViewType(item: SpineCharacterPartResInfo): Int {
                    return layoutRes
                }

                // Tapping the part that is already selected sends null to clear it, any other part
                // sends that part; selectedPart changes only when the host's related-parts stream
                // emits.
                override fun notifyItemEvent(data: SpineCharacterPartResInfo, position: Int) {
                    super.notifyItemEvent(data, position)
                    actionInfo?.let { actionRes ->
                        this@RelativePartFragment.listener?.onPartChanged(tab, actionRes, if (data.equalsToPart(selectedPart)) null else data)
                    }
                }
            })
            .register(object : ItemViewDelegate<NoneItem>() {
                override fun bind(helper: ViewHelper, item: NoneItem, position: Int) {
                    helper.itemView.isSelected = selectedPart == null
                }

                override fun getItemViewType(item: NoneItem): Int {
                    return defaultLayoutRes
                }

                override fun notifyItemEvent(data: NoneItem, position: Int) {
                    super.notifyItemEvent(data, position)
                    actionInfo?.let { actionRes ->
                        this@RelativePartFragment.listener?.onPartChanged(tab, actionRes, null)
                    }
                }
            })
        // The none row sits in headers, so it stays at the top when loadParts replaces contents.
        adapter?.headers?.add(NoneItem)
    }

    /**
     * Marker item for the none row, which is highlighted whenever selectedPart is null.
     */
    object NoneItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActionRelativePartsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks reach views through binding?., so they do nothing once the view is gone.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Both are set up again in onAttach, so a reattached fragment gets a fresh adapter and
        // rechecks the parent.
        adapter = null
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.adapter = this@RelativePartFragment.adapter
            ivBack.setOnClickListener { this@RelativePartFragment.dismiss() }
            if (isDark) {
                tvTitle.setTextColor(Color.WHITE)
                tvTitle.setBackgroundResource(cn.sydelia.android.character.R.color.color_1a212e)
                vContentBg.setBackgroundResource(cn.sydelia.android.character.R.color.color_141a24)
                ivBack.setImageResource(cn.sydelia.android.character.R.drawable.icon_nav_back_44_white)
            }
        }
        // Both host streams touch the adapter, so they are observed on the main thread and bound
        // to the lifecycle.
        listener?.let { listener ->
            // Unit stands in for "no matching part", as a stream item cannot be null
            listener.getRelatedParts().map { it.firstOrNull { it.type == 1 && (it.category.type == categoryType || categoryType == -1) && it.relativeAction == actionInfo?.name } ?: Unit }
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .doOnNext {
                    // as? turns the Unit emission into null, which highlights the none row.
                    selectedPart = it as? SpineCharacterPart
                    adapter?.notifyDataSetChanged()
                }.subscribe()

            // Any sub-action change reloads the part list; the emitted pair itself is not read.
            listener.getSubActionChanges().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .doOnNext {
                    loadParts()
                }.subscribe()
        }
        // The first load runs whether or not a host was found.
        loadParts()
    }

    fun setAction(actionResInfo: SpineCharacterActionResInfo) {
        arguments?.putParcelable("action", actionResInfo)
        // Before the view exists only the argument changes; onViewCreated loads it later.
        if (isAdded && view != null)
            loadParts()
    }

    private fun loadParts() {
        // A null action or an empty id list for this tab shows the empty state and returns, so
        // actionInfo is non-null when the request below is built.
        if (actionInfo?.getRelativePartIds(tab).isNullOrEmpty()) {
            binding?.statefulView?.showStateful(ButtonStyle.create(ButtonStyle.EMPTY))
            return
        }
        binding?.statefulView?.showStateful(StatefulLayout2())
        Observable.just(actionInfo!!).flatMap { action ->
            SpineCharacterRepository().loadActionRelativeParts(action, tab)
        }.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { list ->
                binding?.run {
                    // replaceAll swaps only contents, leaving the none header in place.
                    adapter?.contents?.replaceAll(list as List<Any>)
                    adapter?.notifyDataSetChanged()
                    statefulView.showContent()
                }
            }.doOnError { e ->
                binding?.run {
                    // Retry calls loadParts again, repeating the emptiness check and the whole
                    // request.
                    statefulView.showStateful(FailureStateView {
                        loadParts()
                    })
                }
            }.subscribe()
    }

    fun dismiss() {
        // Hides the parent container first so the slot disappears at once;
        // commitNowAllowingStateLoss removes this fragment synchronously, even after state has
        // been saved.
        binding?.root?.parent?.let {
            it as? View
        }?.visibility = View.GONE
        parentFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
    }

    /**
     * Implemented by the parent fragment: it supplies the two streams and receives part choices.
     */
    interface ActionHost {
        fun getSubActionChanges(): Observable<Pair<String, String>>
        fun getRelatedParts(): Observable<List<SpineCharacterPart>>
        fun onPartChanged(tab: SpineMenuTab, action: SpineCharacterActionResInfo, part: SpineCharacterPartResInfo?)
    }

    /**
     * Back press is always consumed by closing this panel.
     */
    override fun interceptBackPressed(): Boolean {
        dismiss()
        return true
    }
}
