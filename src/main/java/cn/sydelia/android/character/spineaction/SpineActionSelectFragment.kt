/*
 * Hosts a libGDX game that renders a Spine character screen above a paged list of actions, and
 * lets the user pick groups, expressions, poses, facings and related props for that character.
 * Clicks go to the view model's actionListener and, where present, to
 * ProviderRegistry.dynamicResource; the many dataSource streams flow back to update tab selection,
 * list contents, loading overlays and the character preview. The action list's delegate holds the
 * selection state (tab, actionName, phizName), which the click handler and the stream subscribers
 * both read and write. Changes to spineModel are posted through game.dispatcher, while view
 * updates are observed on the Android main thread. Every subscription is tied to the view
 * lifecycle with bindToLifecycle.
 */
package cn.sydelia.android.character.spineaction

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditor
import cn.sydelia.android.character.editor.spine.SpineCharacterScreen
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction
import cn.sydelia.android.character.editor.spine.menu.action.RelativePartFragment
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.GameHost
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.badlogic.gdx.Game
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.DisplayUtils
import app.util.ResourceUtils
import app.provider.ProviderRegistry

/**
 * Acts as the GameProvider so the embedded libGDX fragment application gets its config and game
 * from here, and as ActionHost so a RelativePartFragment can report part choices and observe the
 * editor's action and part streams.
 */
class SpineActionSelectFragment : LazyFragment(), GuguAndroidFragmentApplication.GameProvider, RelativePartFragment.ActionHost {

    /**
     * Single game instance for this fragment; onViewCreated installs spineModel as its screen.
     */
    private val game = GameHost()
    /**
     * Spine preview screen; its setters are only called through game.dispatcher in this class.
     */
    private val spineModel = SpineCharacterScreen()
    /**
     * Scoped to this fragment, so the editor and data streams live as long as the fragment does.
     */
    private val viewModel: SpineActionViewModel by viewModels()

    /**
     * Turns off accelerometer and compass input, which the preview does not use, and requests 4
     * multisample anti-aliasing samples.
     */
    override fun getConfig(): AndroidApplicationConfiguration = AndroidApplicationConfiguration().apply {
        useAccelerometer = false
        useCompass = false
        numSamples = 4
    }

    override fun getGame(): Game {
        return game
    }

    /**
     * Called by RelativePartFragment when a part is picked; only forwards to the view model's
     * listener.
     */
    override fun onPartChanged(tab: SpineMenuTab, action: SpineCharacterActionResInfo, info: SpineCharacterPartResInfo?) {
        viewModel.actionListener.updatePart(tab, action, info)
    }

    /**
     * Exposes the editor's action stream so the hosted part fragment can react to sub-action
     * changes.
     */
    override fun getSubActionChanges(): Observable<Pair<String, String>> {
        return viewModel.editor.observeAction()
    }

    /**
     * Exposes the editor's parts subject so the hosted part fragment can list related parts.
     */
    override fun getRelatedParts(): Observable<List<SpineCharacterPart>> {
        return viewModel.editor.getPartsSubject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editor_script_fragment_spine_character_action_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backgroundColor = ResourceUtils.getColor2(R.color.color_11161f)
        // Posts the screen setup to the game's dispatcher because libGDX screen and clear-colour
        // state belong to the game thread.
        Observable.just(spineModel)
                .observeOn(game.dispatcher)
                .compose(bindToLifecycle())
                .doOnNext {
                    game.setScreen(it)
                    // Android packs colours as ARGB ints with 0..255 channels; dividing by 255
                    // gives the 0..1 floats libGDX expects, e.g. a channel of 17 becomes about
                    // 0.067.
                    val a = Color.alpha(backgroundColor).toFloat() / 255
                    val r = Color.red(backgroundColor).toFloat() / 255
                    val g = Color.green(backgroundColor).toFloat() / 255
                    val b = Color.blue(backgroundColor).toFloat() / 255
                    // The libGDX Color constructor takes r, g, b, a in that order, unlike the
                    // Android packing.
                    game.clearColor = com.badlogic.gdx.graphics.Color(r, g, b, a)
                }
                .subscribe()

        val titleBar = requireView().findViewById<TitleBar>(R.id.titleBar)

        // Done saves through the action listener first and then through dynamicResource if one is
        // registered. The activity is not finished here; it finishes when loadAnimations emits.
        titleBar.addRightAction(TitleBarTextItem("action_text", requireContext()).also {
            it.setTextRes(R.string.done)
            it.setTextColor(Color.WHITE)
            it.setOnClickListener {
                viewModel.actionListener.save()
                ProviderRegistry.dynamicResource?.save()
            }
        })

        // Back cancels the dynamic resource and finishes without calling setResult, so the caller
        // receives the default cancelled result.
        titleBar.findAction("action_back")?.setOnClickListener {
            ProviderRegistry.dynamicResource?.cancel()
            requireActivity().finish()
        }

        // Each top tab button drops repeat taps within 500 ms, resets dynamicResource under its
        // own key, and selects its tab with the Normal sub-action. The selected-state visuals
        // change only when loadCategories emits.
        RxView.clicks(requireView().findViewById(R.id.tv_group))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    ProviderRegistry.dynamicResource?.reset("preset")
                    viewModel.actionListener.selectActionTab(SpineMenuTab.Group, SpineSubAction.Normal)
                }
                .subscribe()

        RxView.clicks(requireView().findViewById(R.id.tv_phiz))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    ProviderRegistry.dynamicResource?.reset("face")
                    viewModel.actionListener.selectActionTab(SpineMenuTab.Phiz, SpineSubAction.Normal)
                }
                .subscribe()

        RxView.clicks(requireView().findViewById(R.id.tv_action))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    ProviderRegistry.dynamicResource?.reset("pose")
                    viewModel.actionListener.selectActionTab(SpineMenuTab.Action, SpineSubAction.Normal)
                }
                .subscribe()

        // The Normal and Emoji buttons record the sub-action in dynamicResource and switch only
        // the sub-action, keeping the current top tab.
        RxView.clicks(requireView().findViewById(R.id.tv_normal))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    ProviderRegistry.dynamicResource?.saveAction("face", "actions")
                    viewModel.actionListener.setActionTab(SpineSubAction.Normal)
                }
                .subscribe()

        RxView.clicks(requireView().findViewById(R.id.tv_emoji))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    ProviderRegistry.dynamicResource?.saveAction("face", "expressions")
                    viewModel.actionListener.setActionTab(SpineSubAction.Emoji)
                }
                .subscribe()

        // One adapter holds two item types: SpineCharacterActionResInfo rows and Int footer items.
        val adapter = MultiTypeAdapter.create(requireContext())
        val actionAdapter = ActionListAdapter(ImageRequest.ImageRequestBuilder(this))
        // The click loads the action in dynamicResource (a null id becomes 0), adds it to the
        // editor for the current tab, then updates the local selection names so only the affected
        // rows redraw.
        adapter.register(actionAdapter.setOnItemClickListener { item, position ->
            ProviderRegistry.dynamicResource?.loadAction("${item.id ?: 0}_${item.sentiment}")
            val tab = actionAdapter.tab
            viewModel.actionListener.addAction(tab, item)
            // Snapshot the previous selection before it is overwritten; both the change test and
            // the refresh loop need the old names.
            val group = actionAdapter.actionName
            val phiz = actionAdapter.phizName
            // Group selects both names at once. Example: if actionName is "a", phizName is "b" and
            // "a" is clicked on Group, both become "a". The check group == "a" && phiz == "a" is
            // false, so hasChange is true and the old row redraws.
            val hasChange = when (tab) {
                SpineMenuTab.Group -> {
                    actionAdapter.actionName = item.name
                    actionAdapter.phizName = item.name
                    !(group == item.name && phiz == item.name)
                }
                SpineMenuTab.Phiz -> {
                    actionAdapter.phizName = item.name
                    phiz != item.name
                }
                SpineMenuTab.Action -> {
                    actionAdapter.actionName = item.name
                    group != item.name
                }
            }
            // Only the first row matching the old selection is refreshed before the clicked
            // position. If the old selection is not in the list, only the clicked row redraws.
            if (hasChange) {
                // Refresh the previously selected item, then the clicked one
                val contents = adapter.contents
                for (index in 0 until contents.size()) {
                    // Footer Int items fail the cast and yield null here.
                    val action = contents.get(index) as? SpineCharacterActionResInfo
                    val isSelectedItem = when(tab) {
                        SpineMenuTab.Group -> action?.name == group && action?.name == phiz
                        SpineMenuTab.Phiz -> action?.name == phiz
                        SpineMenuTab.Action -> action?.name == group
                    }
                    if (isSelectedItem) {
                        adapter.notifyItemChanged(index)
                        break
                    }
                }
                adapter.notifyItemChanged(position)
            }
        })
        // Renders the Int footer items that loadFrames adds after a successful later page.
        adapter.register(IntegerPlaceholderAdapter())
        requireView().findViewById<RecyclerView>(R.id.rv_action_list).adapter = adapter

        // Plays the voice for the current expression's sentiment, using an empty string when there
        // is none, then asks the listener to refresh.
        requireView().findViewById<LinearLayout>(R.id.ll_play_voice).setOnClickListener {
            ProviderRegistry.dynamicResource?.playVoice(viewModel.phizActionInfo?.sentiment ?: "")
            viewModel.actionListener.refresh()
        }

        // Paging is driven by the adapter's load-more callback. Results arrive through
        // loadActionTabs and loadFrames.
        adapter.setOnLoadMoreListener {
            viewModel.actionListener.load()
        }

        val directionsView = requireView().findViewById<SpineDirectionsView>(R.id.spineDirectionsView)

        // Builds each direction icon view through the facing-to-drawable table below.
        directionsView.iconViewAdapter = DirectionIconFactory
        // A facing tap updates the character resource in the editor and applies the same facing to
        // dynamicResource.
        directionsView.onClickDirectionListener = {
            viewModel.actionListener.setCharacterRes(it)
            ProviderRegistry.dynamicResource?.applySpineDirection(it.facing)
        }

        // The props button reads the action stored in its tag by the loadPreviews subscriber. A
        // null tag means no related parts, so it shows a toast instead of opening the panel.
        requireView().findViewById<FrameLayout>(R.id.fl_props).setOnClickListener {
            if (ClickUtils.isQuickClick()) {
                return@setOnClickListener
            }
            val action = it.tag as? SpineCharacterActionResInfo
            if (action == null) {
                ToastUtils.show(R.string.spine_character_toast_no_replaceable_props)
                return@setOnClickListener
            }
            // The fragment is added under its class simple name, the same tag
            // updateRelativePartsFragment uses to find it later. commitNowAllowingStateLoss runs
            // the transaction synchronously before the container is shown.
            val relativeFragment = RelativePartFragment.newInstance(actionAdapter.tab, action, true)
            getSafeFragmentManager().beginTransaction()
                    .replace(R.id.fl_menu_container, relativeFragment, RelativePartFragment::class.java.simpleName)
                    .commitNowAllowingStateLoss()
            requireView().findViewById<FrameLayout>(R.id.fl_menu_container).visibility = View.VISIBLE
        }

        // Marks exactly one top tab button selected, then stores the tab on the delegate and
        // rebinds every row, because bind picks labels, thumbnails and selection by tab.
        viewModel.dataSource.loadCategories().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { tab ->
            when (tab) {
                SpineMenuTab.Group -> {
                    requireView().findViewById<TextView>(R.id.tv_group).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_phiz).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_action).isSelected = false
                }
                SpineMenuTab.Phiz -> {
                    requireView().findViewById<TextView>(R.id.tv_group).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_phiz).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_action).isSelected = false
                }
                SpineMenuTab.Action -> {
                    requireView().findViewById<TextView>(R.id.tv_group).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_phiz).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_action).isSelected = true
                }
            }
            actionAdapter.tab = tab
            adapter.notifyDataSetChanged()
        }.subscribe()

        // A second subscription to the same stream runs on the game thread and zooms the preview
        // only while the Phiz tab is active.
        viewModel.dataSource.loadCategories().observeOn(game.dispatcher).compose(bindToLifecycle()).doOnNext { tab ->
            spineModel.setZoomed(tab == SpineMenuTab.Phiz)
        }.subscribe()

        // Marks exactly one sub-action button selected and stores the sub-action on the delegate
        // before a full rebind.
        viewModel.dataSource.loadSounds().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { subTab ->
            when (subTab) {
                SpineSubAction.Normal -> {
                    requireView().findViewById<TextView>(R.id.tv_normal).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_emoji).isSelected = false
                }
                SpineSubAction.Emoji -> {
                    requireView().findViewById<TextView>(R.id.tv_normal).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_emoji).isSelected = true
                }
            }
            actionAdapter.expressionType = subTab
            adapter.notifyDataSetChanged()
        }.subscribe()

        // The sub-action button row is shown only when the emitted value's emoji field is exactly
        // 1.
        viewModel.dataSource.loadSkins().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { subTab ->
            requireView().findViewById<LinearLayout>(R.id.ll_sub_action_tab).visibility = if (subTab.emoji == 1) View.VISIBLE else View.GONE
        }.subscribe()

        // Each emission replaces the whole list rather than appending.
        viewModel.dataSource.loadActionTabs().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { tabList ->
            adapter.contents.clear()
            adapter.contents.addAll(tabList)
            adapter.notifyDataSetChanged()
        }.subscribe()

        viewModel.dataSource.loadFrames().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            // Later pages only update the footer; the first page drives the stateful layout
            if (it.pageKey != 1 && it.pageKey != null) {
                // A successful later page shows a single footer item (value 1); any other status
                // clears the footer.
                if (it.lastPageRequestStatus is PageRequestStatus.Success) {
                    adapter.footers.clear()
                    adapter.footers.add(1)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.footers.clear()
                    adapter.notifyDataSetChanged()
                }
            } else {
                renderState(it)
            }
        }.subscribe()

        // Failure also finishes the activity, but without setting a result.
        viewModel.dataSource.loadAnimations().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { (success, sentiment, character) ->
            val activity = requireActivity()
            // Hand the chosen sentiment and character back to the caller
            if (success) {
                val intent = Intent()
                if (sentiment != null) {
                    intent.putExtra("sentiment", sentiment)
                }
                if (character != null) {
                    intent.putExtra("character", character)
                }
                activity.setResult(Activity.RESULT_OK, intent)
            }
            activity.finish()
        }.subscribe()

        // Emits a loading flag that drives the same overlay as the init and preview-status
        // streams; whichever emits last wins.
        viewModel.dataSource.loadEffects().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            showLoading(it)
        }.subscribe()

        // Tracks editor initialisation: Failed shows an error and closes the screen, Idle shows
        // the overlay, and Ready seeds the selection and loads the character into the preview.
        viewModel.dataSource.loadParts().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            when(it) {
                is SpineCharacterEditor.InitState.Failed -> {
                    LogUtils.e("数据异常！！")
                    ToastUtils.show(R.string.gugu_data_init_error)
                    showLoading(false)
                    requireActivity().finish()
                }
                SpineCharacterEditor.InitState.Idle -> {
                    showLoading(true)
                }
                is SpineCharacterEditor.InitState.Ready -> {
                    showLoading(false)
                    // A Ready state without a character node only hides the overlay and leaves the
                    // list and preview untouched.
                    val node = it.data.character ?: return@doOnNext
                    // Characters with a version below 2 get no top tab row.
                    if (node.character.version < 2) {
                        requireView().findViewById<LinearLayout>(R.id.ll_action_tab).visibility = View.GONE
                    }
                    // Seeding the names before any rebind lets the saved group and expression show
                    // as selected.
                    actionAdapter.actionName = node.action
                    actionAdapter.phizName = node.phizAction
                    // Character data is handed to the preview on the game thread, like all other
                    // spineModel changes here.
                    Observable.just(spineModel)
                            .observeOn(game.dispatcher)
                            .compose(bindToLifecycle())
                            .doOnNext { spineView ->
                                spineView.setCharacterData(node)
                            }
                            .subscribe()
                }
            }
        }.subscribe()

        // The direction picker is hidden when the character has one or no facings.
        viewModel.dataSource.loadActions().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            directionsView.update(it)
            directionsView.visibility = if (it.size <= 1) View.GONE else View.VISIBLE
        }.subscribe()

        // Keeps the highlighted facing in sync with the editor's current template.
        viewModel.dataSource.loadTemplates().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            directionsView.selectedDirection = it.facing
        }.subscribe()

        // The preview's own loading status also toggles the overlay, so a load started here shows
        // it until success or error.
        spineModel.statusObservable().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            when (it) {
                is SpineCharacterScreen.DataLoadStatus.LoadError -> {
                    showLoading(false)
                }
                is SpineCharacterScreen.DataLoadStatus.LoadStart-> {
                    showLoading(true)
                }
                is SpineCharacterScreen.DataLoadStatus.LoadSuccess -> {
                    showLoading(false)
                }
            }
        }.subscribe()

        // Each emission carries the action whose related parts apply (possibly null) and the count
        // of those parts. The open part panel is updated or removed first, then the props button
        // is restyled.
        viewModel.dataSource.loadPreviews().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext { pair ->
            val action = pair.first
            val count = pair.second
            updateRelativePartsFragment(action, count)

            requireView().findViewById<FrameLayout>(R.id.fl_props).also {
                it.visibility = if (action != null )View.VISIBLE else View.GONE
            }

            // With no parts, the tag is cleared so a tap shows the toast. Otherwise the tag holds
            // the action that the click handler opens, and the label shows the count.
            if (count < 1) {
                requireView().findViewById<FrameLayout>(R.id.fl_props).also {
                    it.isSelected = false
                    it.tag = null
                    it.setBackgroundResource(R.drawable.img_color_bg_240_116_dark)
                }
                requireView().findViewById<TextView>(R.id.tv_props).also {
                    it.setText(R.string.spine_character_text_action_relative_parts_btn)
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_props).also {
                    it.isSelected = true
                    it.tag = action
                    it.setBackgroundResource(R.drawable.img_color_bg_324_116_dark)
                }
                requireView().findViewById<TextView>(R.id.tv_props).also {
                    it.text = resources.getString(R.string.spine_character_text_action_relative_parts_btn_num, count)
                }
            }
        }.subscribe()
    }

    /**
     * Drives the stateful layout from the first page only. Idle and Success show a StatefulLayout2
     * view. Loading shows a transparent ButtonStyle view while the page is empty, or the content
     * otherwise. Failure shows a retry view that resets the listener.
     */
    private fun renderState(status: PageStatus<Int>) {
        when(status.lastPageRequestStatus) {
            is PageRequestStatus.Idle,
            is PageRequestStatus.Success -> {
                requireView().findViewById<StatefulLayout>(R.id.stateful_layout).showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
            }
            is PageRequestStatus.Loading -> {
                if (status.pageEmpty) {
                    requireView().findViewById<StatefulLayout>(R.id.stateful_layout).showStateful(ButtonStyle.create(ButtonStyle.DEFAULT).also {
                        it.setBackgroundRes(R.color.transparent)
                    })
                } else {
                    requireView().findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
                }
            }
            is PageRequestStatus.Failure -> {
                requireView().findViewById<StatefulLayout>(R.id.stateful_layout).showStateful(FailureStateView(StatefulLayout2.Size.MEDIUM) {
                    viewModel.actionListener.reset()
                })
            }
        }
    }

    /**
     * Uses the nullable view, so calls that arrive after the view is destroyed do nothing.
     */
    private fun showLoading(loading: Boolean) {
        view?.findViewById<ProgressBar>(R.id.pb_loading)?.also {
            it.visibility = if (loading) View.VISIBLE else View.GONE
        }

        view?.findViewById<View>(R.id.v_loading_mask)?.also {
            it.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Finds the panel by the tag used when it was added. It re-targets the panel while an action
     * with at least one part exists, and otherwise removes it if attached. When no panel exists,
     * nothing happens.
     */
    private fun updateRelativePartsFragment(relatedAction: SpineCharacterActionResInfo?, count: Int) {
        val tag = RelativePartFragment::class.java.simpleName
        val fragment = fragmentManager?.let {
            it.findFragmentByTag(tag) as? RelativePartFragment
        }

        if (relatedAction != null && count > 0) {
            fragment?.setAction(relatedAction)
        } else {
            if (fragment != null && fragment.isAdded) {
                fragmentManager?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Row delegate for actions; its mutable fields are written by the fragment and read on every
     * bind, so changes need a notify call to show.
     */
    private class ActionListAdapter(private val imageLoader: ImageRequest.ImageRequestBuilder) : ItemViewDelegate<SpineCharacterActionResInfo>() {
        companion object {
            /**
             * Computed once when the companion is initialised: one fifth of the screen width in
             * dp, e.g. 360 dp gives 72, used as both thumbnail dimensions.
             */
            private val thumbSize = DisplayUtils.getScreenWidthDp().run {
                this / 5
            }
        }

        /**
         * Current top tab; it selects which name, thumbnail and selection rule bind uses.
         */
        var tab: SpineMenuTab = SpineMenuTab.Group
        /**
         * Set from the loadSounds stream.
         */
        var expressionType = SpineSubAction.Normal
        /**
         * Name of the selected action, also set on Group clicks; it drives the Action-tab
         * selection.
         */
        var actionName: String? = null
        /**
         * Name of the selected expression, also set on Group clicks; it drives the Phiz-tab
         * selection.
         */
        var phizName: String? = null

        /**
         * For Phiz and Action, an empty tab-specific name or thumbnail falls back to the group's
         * value.
         */
        override fun bind(helper: ViewHelper, item: SpineCharacterActionResInfo, position: Int) {
            val iv = helper.getView(R.id.iv_action_thumb) as ImageView
            val url = when(tab) {
                SpineMenuTab.Group -> {
                    helper.setText(R.id.tv_action_name, item.groupShowName)
                    // On Group, a row shows as selected only when action and expression both equal
                    // its name.
                    iv.isSelected = (actionName == phizName && actionName == item.name)
                    item.groupThumb
                }
                SpineMenuTab.Phiz -> {
                    helper.setText(R.id.tv_action_name, if (item.phizShowName.isNullOrEmpty()) item.groupShowName else item.phizShowName)
                    iv.isSelected = (phizName == item.name)
                    if (item.phizThumb.isNullOrEmpty()) item.groupThumb else item.phizThumb
                }
                SpineMenuTab.Action -> {
                    helper.setText(R.id.tv_action_name, if (item.actionShowName.isNullOrEmpty()) item.groupShowName else item.actionShowName)
                    iv.isSelected = (actionName == item.name)
                    if (item.actionThumb.isNullOrEmpty()) item.groupThumb else item.actionThumb
                }
            }

            // The name label is shown only when the Spine editor's extra flag is set; the props
            // badge shows when the item has related parts for the current tab.
            helper.setVisible(R.id.tv_action_name, ProviderRegistry.requireSpineEditor().hasExtraFlag())
            helper.setVisible(R.id.iv_daoju, item.hasRelativeParts(tab))
            // Requests a square thumbnail of thumbSize per side and shows a centred default image
            // while loading or on error.
            imageLoader.setModel(ImageUrlProvider.getSizedPath(ImageUrlProvider.getFullPath(url), thumbSize, thumbSize))
                    .setPlaceholderResId(R.drawable.img_moren_sucai_40_dark)
                    .setErrorResId(R.drawable.img_moren_sucai_40_dark)
                    .setErrorScaleType(ImageView.ScaleType.CENTER)
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER)
                    .setScaleType(ImageView.ScaleType.FIT_CENTER)
                    .into(iv)
        }

        /**
         * All action rows share one layout.
         */
        override fun getItemViewType(item: SpineCharacterActionResInfo): Int {
            return R.layout.editor_script_item_spine_character_action_select
        }
    }

    /**
     * Delegate for the Int footer item; it inflates a fixed layout and binds nothing.
     */
    private class IntegerPlaceholderAdapter : ItemViewDelegate<Int>() {

        override fun bind(helper: ViewHelper, item: Int, position: Int) {
            bindIntItem(helper, item, position)
        }

        override fun getItemViewType(item: Int): Int {
            return getItemLayoutRes(item)
        }

        open fun getItemLayoutRes(item: Int): Int {
            return R.layout.editor_script_item_dynamic_character_action_list
        }

        open fun bindIntItem(helper: ViewHelper, item: Int, position: Int) {
        }
    }

    /**
     * Used as the direction view's icon factory: it inflates one icon view per facing.
     */
    private object DirectionIconFactory : Function3<SpineDirectionsView, LayoutInflater, SpineCharacterPackageBody.Facing, View> {

        /**
         * Maps the five facings to their icon drawables.
         */
        private val directionIcons = mapOf(
            SpineCharacterPackageBody.Facing.BackRight to R.drawable.spine_action_select_icon_face_left_back_64,
            SpineCharacterPackageBody.Facing.FrontRight to R.drawable.spine_action_select_icon_face_left_side_64,
            SpineCharacterPackageBody.Facing.Front to R.drawable.spine_action_select_icon_face_front_64,
            SpineCharacterPackageBody.Facing.FrontLeft to R.drawable.spine_action_select_icon_right_right_side_64,
            SpineCharacterPackageBody.Facing.BackLeft to R.drawable.spine_action_select_icon_face_right_back_64
        )

        override fun invoke(parent: SpineDirectionsView, inflater: LayoutInflater, direction: SpineCharacterPackageBody.Facing): View {
            val view = inflater.inflate(R.layout.spine_character_action_select_view_spine_direction, parent, false)
            val icon = view.findViewById<ImageView>(R.id.iv_icon)
            // Facings not in the map fall back to resource id 0.
            val iconRes = directionIcons.getOrElse(direction) { 0 }
            icon.setImageResource(iconRes)
            return view
        }
    }
}
