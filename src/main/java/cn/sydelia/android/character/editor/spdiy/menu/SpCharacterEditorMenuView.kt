/*
 * A slide-out drawer that shows character resources in a four-column grid, driven by two tab rows:
 * category tabs carry SubTabClassifierBase objects and sub-tabs carry PagedMenuModel objects.
 * Selecting a category attaches its classifier, whose observer rebuilds the sub-tabs. Selecting a
 * sub-tab makes that model the content model, and the view then receives its refresh and load-more
 * callbacks, dropping any from a model that is no longer current. Clicking an item either opens a
 * child model, which onBackPressed leaves again through its parent link, or resolves part lists
 * through Rx calls and hands them, with a direction, to OnSelectedCharacterPartListener. Call
 * initCharacterLibStyle or initZoneStyle to set mode and tabs, then setCharacterEntityData, since
 * part resolution needs the character.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.api.SpCharacterRepository
import cn.sydelia.android.character.editor.spdiy.data.CharacterAtom
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData
import cn.sydelia.android.character.editor.spdiy.data.MySetData
import cn.sydelia.android.character.editor.spdiy.data.SetPackageData
import cn.sydelia.android.character.editor.spdiy.guide.NewUserPartMenuGuide
import cn.sydelia.android.character.editor.spdiy.guide.PartMenuGuide
import cn.sydelia.android.character.editor.spdiy.menu.classify.ActionClassifier
import cn.sydelia.android.character.editor.spdiy.menu.classify.CategoryClassifier
import cn.sydelia.android.character.editor.spdiy.menu.classify.ColumnClassifierBase
import cn.sydelia.android.character.editor.spdiy.menu.classify.HairstyleClassifier
import cn.sydelia.android.character.editor.spdiy.menu.classify.SetClassifier
import cn.sydelia.android.character.editor.spdiy.menu.classify.SubTabClassifierBase
import cn.sydelia.android.character.editor.spdiy.menu.classify.SuitClassifier
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.character.spdiy.data.CharacterPart
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.component.ui.layout.SlideDrawerLayout
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout
import com.evneren.lib.app.component.ui.tab.MPagerSlidingTabStrip
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.StringUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.provider.ProviderRegistry
import app.recyclerview.state.EmptyStateDelegate
import app.recyclerview.state.EmptyStateItem
import app.recyclerview.state.LoadMoreDelegate
import app.recyclerview.state.LoadMoreItem
import app.api.ApiProvider
import editor.api.SpdiyApi
import stateful.ButtonStyle
import errors.BillingErrorMessages

/**
 * 组装形象编辑菜单
 */
class SpCharacterEditorMenuView : SlideDrawerLayout, PagedMenuModel.PagedMenuListener {
    private val ivCloseMenu: ImageView
    private val ivShop: ImageView
    private val vCategoryTabBar: MPagerSlidingTabStrip
    private val vSubTabBar: MPagerSlidingTabStrip
    private val vPackageGroup: Group
    private val ivBack: ImageView
    private val tvPackageName: TextView
    private val crlRefresh: DPRefreshLayout
    private val rvResource: RecyclerView
    private val adapter: MultiTypeAdapter
    private val mLayoutManager: GridLayoutManager
    /**
     * Model whose items fill the grid; every PagedMenuListener callback compares against it by
     * identity, so late results from a model switched away from are ignored.
     */
    private var contentModel: PagedMenuModel<*>? = null
    /**
     * Classifier currently attached to subTabObserver; setCurrentClassifyTabModel keeps at most
     * one attached at a time.
     */
    private var classifyTabModel: SubTabClassifierBase<*>? = null
    /**
     * Single footer instance, always removed before being added, so the footer list never holds it
     * twice.
     */
    private val loadMoreHolderData = LoadMoreItem()
    private val spdiyCharacterApi: SpdiyApi = ApiProvider.getApi(SpdiyApi::class.java)
    /**
     * Stays null until setCharacterEntityData runs; every part-resolving click handler returns
     * early while it is null.
     */
    private var characterEntityData: BaseCharacter? = null

    /**
     * Used while the content model has no parent; isCurrentSelectedRes picks this slot or the
     * child slot from contentModel.parent.
     */
    private var currentSelectedRes: Any? = null//当前菜单选中按钮
    private var currentChildSelectedRes: Any? = null//当前菜单选中子按钮

    /**
     * Receives sub-tab events from the attached classifier and forwards them to the sub-tab bar.
     */
    private val subTabObserver = object : SubTabClassifierBase.SubTabListener<PagedMenuModel<*>> {
        override fun onSubTabSelected(defaultSubTabModel: PagedMenuModel<*>) {
            // Ignores the passed model and selects the first sub-tab; the sub-tab selected
            // listener then makes that tab's model current.
            vSubTabBar.setIndex(0)
        }

        override fun onSubTabsChanged(subTabs: List<PagedMenuModel<*>>) {
            setSubTabModelList(subTabs)
        }
    }

    /**
     * Models marked here have already been loaded, so setCurrentContentModel reuses their cached
     * items instead of reloading; refreshAll clears it.
     */
    private val notNeedRefreshModels = LinkedHashMap<PagedMenuModel<*>, Boolean>()

    /**
     * Shows the placeholder loader only for a first load, when the model has no items and the
     * pull-to-refresh spinner is not already running, so two loading indicators never appear
     * together.
     */
    override fun onStartRefresh(model: PagedMenuModel<*>) {
        if (contentModel === model) {
            if (contentModel?.items?.isEmpty() == true && !crlRefresh.isRefreshing)
            //展示第一次加载的loading
                EmptyStateDelegate.addDefaultEmptyState(adapter)
        }
    }

    /**
     * Replaces the grid contents with the fresh page rather than appending, then rebuilds the
     * footer from hasMore.
     */
    override fun onFinishRefresh(model: PagedMenuModel<*>, dataList: List<*>) {
        if (contentModel === model) {
            EmptyStateDelegate.removeEmptyState(adapter)
            adapter.getContents().clear()
            adapter.getContents().addAll(dataList)
            updateLoadMoreState()
            adapter.notifyDataSetChanged()
            crlRefresh.finishRefreshing()
            // A short first page immediately requests the next one; for example, 12 items triggers
            // loadMore right away, while 30 or more waits for the user to scroll.
            if (dataList.size < 30) {
                contentModel?.loadMore()
            }
        }
    }

    override fun onStartLoadMore(model: PagedMenuModel<*>) {
    }

    /**
     * Appends the new page to what is already shown, then recomputes the footer and empty state.
     */
    override fun onFinishLoadMore(model: PagedMenuModel<*>, dataList: List<*>) {
        if (contentModel === model) {
            adapter.getContents().addAll(dataList)
            updateLoadMoreState()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stops both the pull spinner and the load-more footer. Only an empty model gets the error
     * state, and its action retries through refreshCurrentModel.
     */
    override fun onFetchDataError(model: PagedMenuModel<*>) {
        if (contentModel === model) {
            crlRefresh.finishRefreshing()
            adapter.finishLoadMore()
            if (contentModel?.items?.isEmpty() == true)
                EmptyStateDelegate.addEmptyStateWithAction(adapter) {
                    refreshCurrentModel()
                }
        }
    }

    /**
     * 是否需要刷新数据
     */
    fun isNeedRefresh(model: PagedMenuModel<*>) = notNeedRefreshModels[model] != true

    /**
     * 不需要刷新数据
     */
    fun notNeedRefresh(model: PagedMenuModel<*>) {
        notNeedRefreshModels[model] = true
    }

    /**
     * Only the current model reloads now; the others reload the next time they are selected,
     * because their marks are gone.
     */
    fun refreshAll() {
        notNeedRefreshModels.clear()
        refreshCurrentModel()
    }

    /**
     * Removes the footer and disables load-more before refreshing so no load-more fires
     * mid-refresh. The pull spinner starts only when items are already shown; an empty model gets
     * the placeholder from onStartRefresh instead. Does nothing when there is no content model.
     */
    fun refreshCurrentModel() {
        contentModel?.let {
            adapter.getFooters().remove(loadMoreHolderData)
            adapter.setLoadMoreEnable(false)
            adapter.notifyDataSetChanged()
            if (it.items.size > 0)
                crlRefresh.startRefresh()
            it.refresh()
        }
    }

    /**
     * Defaults to the editor mode until an init method runs; passed to every editor provider call
     * and checked when choosing tab indexes.
     */
    private var mode = STYLE_MODE_CHARACTER_EDITOR
    /**
     * Taken from intGender in setCharacterEntityData; passed to the shop and to the package child
     * menus.
     */
    private var sex = 0
    /**
     * Seeded from the character, then overwritten by the second value of each part-resolution
     * result before the listener is called.
     */
    private var direction: Int = 0

    /**
     * 外部选择部件回调
     */
    private var onSelectedCharacterPartListener: OnSelectedCharacterPartListener? = null

    interface OnSelectedCharacterPartListener {
        /**
         * 选择部件回调
         */
        fun onCharacterPartSelected(direction: Int, parts: List<@JvmSuppressWildcards CharacterPart>)
    }

    fun getOnSelectedCharacterPartListener(): OnSelectedCharacterPartListener? {
        return onSelectedCharacterPartListener
    }

    fun setOnSelectedCharacterPartListener(onSelectedCharacterPartListener: OnSelectedCharacterPartListener?) {
        this.onSelectedCharacterPartListener = onSelectedCharacterPartListener
    }

    /**
     * Only stores the value; nothing is refreshed until a later click uses it.
     */
    fun setCharacterDirection(direction: Int) {
        this.direction = direction
    }

    private var isFirstCharacter = false//是否是第一个人物

    /**
     * Inside apply the receiver is the content model, so updateCharacter goes to that model; both
     * the update and the refresh are skipped when no model is current.
     */
    fun setFirstCharacter(firstCharacter: Boolean) {
        isFirstCharacter = firstCharacter
        contentModel?.apply {
            characterEntityData?.let { updateCharacter(it, firstCharacter) }
            refreshCurrentModel()
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates before any findViewById, since all of the views below come from that layout. The
     * header becomes the drag handle only when handleViewId is still -1.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.v_sp_character_editor_menu, this)
        if (handleViewId == -1) {
            handleViewId = R.id.fl_header
        }
        ivCloseMenu = findViewById(R.id.iv_close_menu)
        ivShop = findViewById(R.id.iv_shop)
        vCategoryTabBar = findViewById(R.id.v_tab)
        vSubTabBar = findViewById(R.id.v_sub_tab)
        vPackageGroup = findViewById(R.id.g_package)
        ivBack = findViewById(R.id.iv_package_back)
        tvPackageName = findViewById(R.id.tv_package_name)
        crlRefresh = findViewById(R.id.rl_refresh)
        rvResource = findViewById(R.id.rv_resource)

        ivCloseMenu.setOnClickListener { close() }
        // Opens the editor with the current mode and the character's sex.
        ivShop.setOnClickListener {
            ProviderRegistry.requireSpDiyEditor()
                    .openEditor(context, mode, sex)
        }
        ivBack.setOnClickListener { onBackPressed() }
        vCategoryTabBar.setOnItemClickListener { _, tabData ->
            val classifier = tabData.getData() as? SubTabClassifierBase<*>
            classifier?.let {
                if (mode == STYLE_MODE_CHARACTER_EDITOR) {
                    when (it) {
                        is ColumnClassifierBase<*> -> it.categoryId
                        is SuitClassifier -> {
                        }
                    }
                } else if (mode == STYLE_MODE_ZONE) {
                    when (it) {
                        is ActionClassifier -> {
                        }
                        is ColumnClassifierBase<*> -> when (it.categoryId) {
                            "1", "2", "3", "4" -> {
                            }
                        }
                    }
                }
            }
        }
        // Reports the chosen classifier to the editor provider, then attaches it; the sub-tabs
        // arrive later through subTabObserver rather than here.
        vCategoryTabBar.setOnItemSelectedListener { _, _, tabData ->
            val classifierTab = tabData.getData() as? SubTabClassifierBase<*>
            classifierTab?.apply {
                ProviderRegistry.requireSpDiyEditor().setClassifyItem(mode, this)
                setCurrentClassifyTabModel(this)
            }
        }
        // A click only reports the model to the provider; the grid is switched by the selected
        // listener below.
        vSubTabBar.setOnItemClickListener { _, tabData ->
            val pageMenuModel = tabData.getData() as? PagedMenuModel<*>
            pageMenuModel?.let {
                ProviderRegistry.requireSpDiyEditor().setMenuItem(mode, it)
            }
        }
        vSubTabBar.setOnItemSelectedListener { _, _, tabData ->
            val pagedMenuModel = tabData.getData() as? PagedMenuModel<*>
            pagedMenuModel?.let { setCurrentContentModel(it) }
        }
        // Pull-to-refresh calls refresh directly, so unlike refreshCurrentModel it leaves the
        // load-more footer in place.
        crlRefresh.setRefreshListener {
            contentModel?.apply {
                refresh()
            }
        }
        // Load-more is handled by the adapter footer and its listener, not by the refresh layout.
        crlRefresh.setEnableLoadMore(false)

        // Every resource type uses the same cell layout, and each delegate returns that layout id
        // as its view type; each delegate highlights its cell through isCurrentSelectedRes.
        adapter = MultiTypeAdapter.create(context)
                .register(object: ItemViewDelegate<CharacterAtom>() {
                    override fun bind(helper: ViewHelper, item: CharacterAtom, pos: Int) {
                        val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                        // Each delegate requests the thumbnail resized to 84 by 122 and fits it
                        // inside the view.
                        GlideWith.with(this@SpCharacterEditorMenuView).load(ImageUrlProvider.getResizedUri(item.thumbnail(), 84, 122))
                                .centerInside().into(ivThumb)
                        ivThumb.setSelected(isCurrentSelectedRes(item))
                        helper.setText(R.id.tv_name, item.name())
                        helper.setVisible(R.id.tv_tag, false)
                        helper.setVisible(R.id.tv_flag_number, false)
                        helper.setVisible(R.id.iv_flag_subscription_card, item.subscriptionFlag() == 1)
                        // Reports the slot to the provider and marks the item selected. An atom
                        // with a packageId opens a package child menu whose parent is the current
                        // model, so back returns here; without a packageId only the selection
                        // changes.
                        helper.itemView.setOnClickListener {
                            ProviderRegistry.requireSpDiyEditor().selectSlot(mode)
                            selectedRes(item)
                            item.packageId()?.let {
                                val setContentMenuModel = SpCharacterPackageMenu(it, item.name(), sex, item.itemType(), item.subscriptionFlag())
                                setContentMenuModel.parent = contentModel
                                setCurrentContentModel(setContentMenuModel)
                            }
                        }
                    }

                    override fun getItemViewType(item: CharacterAtom) = R.layout.item_character_part_menu
                })
                .register(object: ItemViewDelegate<CharacterSuitData>() {
                    override fun bind(helper: ViewHelper, item: CharacterSuitData, pos: Int) {
                        val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                        GlideWith.with(this@SpCharacterEditorMenuView).load(ImageUrlProvider.getResizedUri(item.thumbnail, 84, 122))
                                .centerInside().into(ivThumb)
                        ivThumb.setSelected(isCurrentSelectedRes(item))
                        helper.setText(R.id.tv_name, item.name)
                        // The new icon takes precedence over the tag; for example, newFlag 1 with
                        // ownedFlag 0 shows only the new icon, and the tag appears only for
                        // non-new items with ownedFlag 0.
                        when {
                            item.newFlag == 1 -> {
                                helper.setVisible(R.id.iv_new_tag, true)
                                helper.setVisible(R.id.tv_tag, false)
                            }
                            item.ownedFlag == 0 -> {
                                helper.setVisible(R.id.iv_new_tag, false)
                                helper.setVisible(R.id.tv_tag, true)
                            }
                            else -> {
                                helper.setVisible(R.id.iv_new_tag, false)
                                helper.setVisible(R.id.tv_tag, false)
                            }
                        }
                        helper.setVisible(R.id.tv_flag_number, false)
                        helper.itemView.setOnClickListener {
                            selectedRes(item)
                            clickSuit(item)
                        }
                    }

                    override fun getItemViewType(item: CharacterSuitData) = R.layout.item_character_part_menu
                })
                .register(object: ItemViewDelegate<MySetData>() {
                    override fun bind(helper: ViewHelper, item: MySetData, pos: Int) {
                        val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                        GlideWith.with(this@SpCharacterEditorMenuView).load(ImageUrlProvider.getResizedUri(item.thumbnail(), 84, 122))
                                .centerInside().into(ivThumb)
                        ivThumb.setSelected(isCurrentSelectedRes(item))
                        helper.setText(R.id.tv_name, item.name())
                        helper.setVisible(R.id.tv_tag, false)
                        helper.setVisible(R.id.iv_flag_subscription_card, item.subscriptionFlag() == 1)
                        if (item.newFlag() == 1) {//是否是新资源
                            helper.setVisible(R.id.iv_new_tag, true)
                            helper.setImageResource(R.id.iv_new_tag, R.drawable.xsyd_icon_tjdp)
                        } else {
                            helper.setVisible(R.id.iv_new_tag, false)
                        }
                        helper.setText(R.id.tv_flag_number, item.partCount().toString())
                        // The part-count badge is hidden at zero even though its text is still
                        // set.
                        helper.setVisible(R.id.tv_flag_number, item.partCount() > 0)
                        helper.itemView.setOnClickListener {
                            selectedRes(item)
                            // Only itemType "1" with packageType 2 opens a set child menu; a null
                            // or empty setId shows a parse-error toast instead, and every other
                            // combination is applied directly through clickPackage.
                            if ("1" == item.itemType() && item.packageType() == 2) {
                                val setId = item.setId()
                                if (setId.isNullOrEmpty()) {
                                    ToastUtils.showRes(R.string.data_parse_error)
                                } else {
                                    val packageContentMenu = SetPackageListMenu(setId, item.name(), sex)
                                    packageContentMenu.parent = contentModel
                                    setCurrentContentModel(packageContentMenu)
                                }
                            } else {
                                clickPackage(item)
                            }
                        }
                    }

                    override fun getItemViewType(item: MySetData) = R.layout.item_character_part_menu
                })
                .register(object : ItemViewDelegate<CharacterPackage>() {
                    override fun bind(helper: ViewHelper, item: CharacterPackage, pos: Int) {
                        val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                        GlideWith.with(this@SpCharacterEditorMenuView).load(ImageUrlProvider.getResizedUri(item.thumbnail, 84, 122))
                                .centerInside().into(ivThumb)
                        ivThumb.setSelected(isCurrentSelectedRes(item))
                        helper.setText(R.id.tv_name, item.name)
                        helper.setVisible(R.id.tv_tag, false)
                        helper.setVisible(R.id.tv_flag_number, false)
                        // Action packages are resolved by id through clickAction.
                        helper.itemView.setOnClickListener {
                            selectedRes(item)
                            clickAction(item)
                        }
                    }

                    override fun getItemViewType(item: CharacterPackage) = R.layout.item_character_part_menu
                })
                .register(object : ItemViewDelegate<SetPackageData>() {
                    override fun bind(helper: ViewHelper, item: SetPackageData, pos: Int) {
                        val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                        GlideWith.with(this@SpCharacterEditorMenuView).load(ImageUrlProvider.getResizedUri(item.thumbnail, 84, 122))
                                .centerInside().into(ivThumb)
                        ivThumb.setSelected(isCurrentSelectedRes(item))
                        helper.setText(R.id.tv_name, item.name)
                        helper.setVisible(R.id.tv_tag, false)
                        // Resource-library packages are resolved through clickResourcePackageInfo.
                        helper.itemView.setOnClickListener {
                            selectedRes(item)
                            clickResourcePackageInfo(item)
                        }
                    }

                    override fun getItemViewType(item: SetPackageData) = R.layout.item_character_part_menu
                })
                .register(LoadMoreDelegate())
                .register(EmptyStateDelegate())
        // Fires when the adapter reaches the footer; it has no effect when no model is current.
        adapter.setOnLoadMoreListener {
            contentModel?.loadMore()
        }

        // Four cells per row.
        mLayoutManager = GridLayoutManager(context, 4)
        mLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The empty-state and load-more rows span all 4 columns, resources take 1. Any
            // exception from getItem is logged and the cell falls back to span 1 instead of
            // crashing layout.
            override fun getSpanSize(position: Int): Int {
                return try {
                    val item = adapter.getItem(position)
                    if (item is EmptyStateItem || item is LoadMoreItem) {
                        return 4
                    }
                    return 1
                } catch (e: Exception) {
                    LogUtils.e(e)
                    1
                }
            }
        })
        rvResource.setLayoutManager(mLayoutManager)
        rvResource.setAdapter(adapter)
        // Saves the first fully visible position into the model whenever scrolling stops;
        // setCurrentContentModel restores it when the model is shown again.
        rvResource.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstCompletelyVisibleItemPosition can return -1, which the range check
                    // in setCurrentContentModel rejects.
                    contentModel?.scrollPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                }
            }
        })
    }

    /**
     * 点击动作
     */
    private fun clickAction(item: CharacterPackage) {
        // Fetches on the io scheduler with the request bound to this view, then maps on the main
        // thread using the direction as it stands now; that same direction is passed to the
        // listener, since this path never updates it. Errors are logged and shown as a toast.
        spdiyCharacterApi.getClothActionInfo(item.id)
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .map { SpCharacterRepository.toPartInfos(it, direction) }
                .subscribe({ parts -> onSelectedCharacterPartListener?.onCharacterPartSelected(direction, parts) }
                        , { error ->
                    LogUtils.e(error)
                    ToastUtils.show(BillingErrorMessages.getMessage(error))
                })
    }

    /**
     * 组装点击
     */
    private fun clickPackage(packageInfo: MySetData) {
        // The provider is told about the package before any guard, so showPartData runs even when
        // no parts are applied.
        ProviderRegistry.requireSpDiyEditor()
                .showPartData(mode, packageInfo)
        // Each guard returns silently: no listener, a null or empty resource list, or no character
        // all skip part resolution.
        val listener = onSelectedCharacterPartListener ?: return
        val data = packageInfo.resList() ?: return
        if (data.isEmpty())
            return
        val characterEntityData = characterEntityData ?: return
        // The result pair's first value is the part list and its second the new direction, which
        // is stored before the listener runs; this call passes true where clickSuit passes false.
        BaseCharacter.getTargetCharacterParts(characterEntityData, data, true)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    direction = result.second
                    listener.onCharacterPartSelected(direction, result.first)
                }, { error ->
                    ToastUtils.show(BillingErrorMessages.getMessage(error))
                    LogUtils.e(error)
                })
    }

    /**
     * 点击资源库组装点击
     */
    private fun clickResourcePackageInfo(setData: SetPackageData) {
        val characterEntityData = characterEntityData ?: return
        // Loads the package's parts, then resolves them against the character. The direction is
        // updated from the result even when no listener is set.
        SpCharacterRepository.getPackagePartInfo(setData.id)
                .flatMap { parts -> BaseCharacter.getTargetCharacterParts(characterEntityData, parts, true) }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.bindView(this))
                .subscribe({ result ->
                    direction = result.second
                    onSelectedCharacterPartListener?.apply {
                        onCharacterPartSelected(direction, result.first)
                    }
                }, { error ->
                    LogUtils.e(error)
                    ToastUtils.show(BillingErrorMessages.getMessage(error))
                })
    }

    /**
     * Rebuilds the sub-tabs from scratch. The index is restored only when the current content
     * model equals one of the new models; otherwise the bar's index is left unchanged.
     */
    private fun setSubTabModelList(subTabs: List<PagedMenuModel<*>>) {
        vSubTabBar.clearTab()
        var selectedModelIndex = -1
        subTabs.forEachIndexed { index, pagedMenuModel ->
            vSubTabBar.addTextTab(pagedMenuModel.title)
                    .setData(pagedMenuModel)
            if (contentModel == pagedMenuModel) {
                selectedModelIndex = index
            }
        }
        if (selectedModelIndex != -1) {
            vSubTabBar.setIndex(selectedModelIndex)
        }
    }

    /**
     * Compares with equals against the slot matching the current level; returns false when there
     * is no model or nothing is selected at that level.
     */
    private fun isCurrentSelectedRes(res: Any?): Boolean {
        val tempContentModel = contentModel ?: return false
        if (tempContentModel.parent != null) {
            val tempSelectedRes = currentChildSelectedRes ?: return false
            return tempSelectedRes == res
        } else {
            val tempSelectedRes = currentSelectedRes ?: return false
            return tempSelectedRes == res
        }
    }

    /**
     * Clicking the item already selected changes nothing and skips the redraw. A top-level
     * selection also clears the child selection, so a stale highlight cannot show inside the next
     * package opened.
     */
    private fun selectedRes(res: Any?) {
        if (contentModel != null && !isCurrentSelectedRes(res)) {
            if (contentModel!!.parent != null) {
                currentChildSelectedRes = res
            } else {
                currentSelectedRes = res
                currentChildSelectedRes = null
            }
            // A full redraw is used so the old and new highlights both update.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Each tab carries its classifier as data, which both category listeners read back.
     */
    private fun setClassifyTabModelList(tabModels: MutableList<SubTabClassifierBase<*>>) {
        vCategoryTabBar.clearTab()
        for (tabModel in tabModels)
            vCategoryTabBar.addTextTab(tabModel.title)
                    .setData(tabModel)
    }

    /**
     * Delegates entirely to the editor provider and returns its answer, passing
     * refreshCurrentModel as the callback to run after it.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return ProviderRegistry.requireSpDiyEditor().handleActivityResult(requestCode, resultCode, data)
        {
            refreshCurrentModel()
        }
    }

    /**
     * Steps up one level to the parent model; returns false at the top level so the caller handles
     * back itself.
     */
    fun onBackPressed(): Boolean {
        val parentContentMenuModel = contentModel?.parent
        if (parentContentMenuModel != null) {
            setCurrentContentModel(parentContentMenuModel)
            return true
        }
        return false
    }

    /**
     * The identity check avoids detaching and reattaching the same classifier; detaching the old
     * one stops its sub-tab events reaching this view.
     */
    private fun <T : PagedMenuModel<*>> setCurrentClassifyTabModel(classifierTabModel: SubTabClassifierBase<T>) {
        if (classifyTabModel !== classifierTabModel) {
            classifyTabModel?.detach()
            classifyTabModel = classifierTabModel
            classifyTabModel?.attach(subTabObserver)
            vSubTabBar.visibility = if (classifyTabModel?.isEnabled == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Order matters here: the old model is unregistered before the new one registers, so only one
     * model drives the adapter. Child models hide both tab bars and the shop and show the package
     * header with the title; top-level models restore them.
     */
    private fun setCurrentContentModel(pagedMenuModel: PagedMenuModel<*>) {
        if (contentModel !== pagedMenuModel) {
            contentModel?.unregisterListener()
            crlRefresh.finishRefreshing()
            adapter.finishLoadMore()
            contentModel = pagedMenuModel
            pagedMenuModel.registerListener(this)
            if (pagedMenuModel.hasParent()) {
                vCategoryTabBar.visibility = View.GONE
                vSubTabBar.visibility = View.GONE
                ivShop.visibility = View.GONE
                vPackageGroup.visibility = View.VISIBLE
                tvPackageName.text = contentModel?.title
            } else {
                if (mode == STYLE_MODE_CHARACTER_EDITOR && pagedMenuModel is CategoryContentMenuModel) {
                }
                vCategoryTabBar.visibility = View.VISIBLE
                vSubTabBar.visibility = if (classifyTabModel?.isEnabled == true) View.VISIBLE else View.GONE
                ivShop.visibility = View.VISIBLE
                vPackageGroup.visibility = View.GONE
            }
            // The character is pushed into the model before any refresh so the request uses
            // current character data.
            characterEntityData?.let {
                pagedMenuModel.updateCharacter(it, isFirstCharacter)
            }
            adapter.getContents().clear()
            // Cached items are dropped for any model not yet marked, forcing the reload branch
            // below.
            if (isNeedRefresh(pagedMenuModel)) {
                pagedMenuModel.items.clear()
            }
            // An empty model is refreshed and marked loaded as soon as the refresh starts, not
            // when it succeeds.
            if (pagedMenuModel.items.size == 0) {
                pagedMenuModel.items.clear()
                refreshCurrentModel()
                adapter.notifyDataSetChanged()
                notNeedRefresh(pagedMenuModel)
            } else {
                adapter.getContents().addAll(pagedMenuModel.items)
                updateLoadMoreState()
                adapter.notifyDataSetChanged()
                // Restores the saved scroll only when it is in range; for example, 40 with 24
                // items, or -1, leaves the list at the top.
                if (pagedMenuModel.scrollPosition in 0 until pagedMenuModel.items.size) {
                    rvResource.scrollToPosition(pagedMenuModel.scrollPosition)
                }
            }
        }
    }

    /**
     * The footer is removed first and re-added only when hasMore is set, so at most one footer
     * ever exists. Without more pages, load-more is disabled and an empty model gets the
     * empty-state view.
     */
    private fun updateLoadMoreState() {
        adapter.finishLoadMore()
        adapter.getFooters().remove(loadMoreHolderData)
        contentModel?.apply {
            when {
                hasMore -> {
                    adapter.getFooters().add(loadMoreHolderData)
                    adapter.setLoadMoreEnable(true)
                }
                else -> {
                    adapter.setLoadMoreEnable(false)
                    if (contentModel?.items?.size == 0) {
                        EmptyStateDelegate.addEmptyState(adapter, ButtonStyle.EMPTY)
                    }
                }
            }
        }
    }

    /**
     * 角色换装
     */
    private fun clickSuit(suitInfo: CharacterSuitData) {
        if (mode == STYLE_MODE_CHARACTER_EDITOR) {
            if (suitInfo.columnId.isNotEmpty() && suitInfo.columnId != "0") {
            }
        }
        // New or owned suits resolve their parts and are applied, passing false where the package
        // paths pass true. Other suits open the provider's part picker instead.
        if (suitInfo.newFlag == 1 || suitInfo.ownedFlag == 1) {
            val characterEntityData = characterEntityData ?: return
            SpCharacterRepository.getPackagePartInfo(suitInfo.id)
                    .flatMap { parts -> BaseCharacter.getTargetCharacterParts(characterEntityData, parts, false) }
                    .compose(RxHelper.bindView(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        direction = result.second
                        onSelectedCharacterPartListener?.apply {
                            onCharacterPartSelected(direction, result.first)
                        }
                    }, { throwable ->
                        ToastUtils.show(BillingErrorMessages.getMessage(throwable))
                        LogUtils.e(throwable)
                    })
        } else {
            // The first callback marks the suit owned and reloads the current model; the second
            // calls clickSuit again with the item the picker returns.
            ProviderRegistry.requireSpDiyEditor().startPartPicker(context, suitInfo, {
                suitInfo.ownedFlag = 1
                contentModel?.refresh()
            }, { clickSuit(it as CharacterSuitData) })
        }
    }

    /**
     * The listener is notified after the base class applies the change, and close and show both go
     * through here.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVisibleListener?.onVisibilityChanged(visibility)
    }

    fun close() {
        this.visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }

    /**
     * Editor mode uses five classifiers and selects the first; the tab selection then attaches
     * that classifier through the selected listener.
     */
    fun initCharacterLibStyle() {
        mode = STYLE_MODE_CHARACTER_EDITOR
        val models = mutableListOf<SubTabClassifierBase<*>>()
        models.add(SuitClassifier())
        models.add(CategoryClassifier("4"))
        models.add(HairstyleClassifier())
        models.add(SetClassifier("3"))
        models.add(CategoryClassifier("2"))
        setClassifyTabModelList(models)
        vCategoryTabBar.setIndex(0)
    }

    /**
     * Zone mode adds ActionClassifier in front of the same five, so index 1 here selects the same
     * suit classifier as index 0 in editor mode.
     */
    fun initZoneStyle() {
        mode = STYLE_MODE_ZONE
        val models = mutableListOf<SubTabClassifierBase<*>>()
        models.add(ActionClassifier())
        models.add(SuitClassifier())
        models.add(CategoryClassifier("4"))
        models.add(HairstyleClassifier())
        models.add(SetClassifier("3"))
        models.add(CategoryClassifier("2"))
        setClassifyTabModelList(models)
        vCategoryTabBar.setIndex(1)
    }

    /**
     * Reattaching on attach and detaching on detach keep the classifier from calling into a view
     * that is off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        classifyTabModel?.attach(subTabObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        classifyTabModel?.detach()
    }

    /**
     * Defaults to not being the first character.
     */
    fun setCharacterEntityData(characterEntityData: BaseCharacter) {
        setCharacterEntityData(characterEntityData, false)
    }

    /**
     * Stores the character, then pushes it to the current model and refreshes. The tab choice
     * below depends on mode, so an init method should run first.
     */
    fun setCharacterEntityData(characterEntityData: BaseCharacter, isFirstCharacter: Boolean) {
        this.isFirstCharacter = isFirstCharacter
        this.characterEntityData = characterEntityData
        direction = characterEntityData.direction
        sex = characterEntityData.intGender
        contentModel?.updateCharacter(characterEntityData, isFirstCharacter)
        refreshCurrentModel()
        // With an empty characterId the suit tab is selected (0 in editor mode, 1 in zone mode).
        // For the first character, the part-menu guide points at that tab and its callback shows
        // the new-user guide on the next tab.
        if (StringUtils.isEmpty(characterEntityData.characterId)) {
            val index = if (mode == STYLE_MODE_CHARACTER_EDITOR) 0 else 1
            vCategoryTabBar.setIndex(index)
            if (isFirstCharacter) {
                //初始化选中的部位提示框
                PartMenuGuide.isNeeded(vCategoryTabBar.getTabViewByIndex(index)) {
                    NewUserPartMenuGuide.isNeeded(vCategoryTabBar.getTabViewByIndex(index + 1))
                }
            }
        } else {
            // Otherwise CategoryClassifier("4") is selected, which sits at 1 in editor mode and 2
            // in zone mode.
            vCategoryTabBar.setIndex(if (mode == STYLE_MODE_CHARACTER_EDITOR) 1 else 2)
        }
    }

    /**
     * Notified from setVisibility on every visibility change.
     */
    private var onVisibleListener: OnVisibleListener? = null

    interface OnVisibleListener {
        fun onVisibilityChanged(visibility: Int)
    }

    fun getOnVisibleListener() = onVisibleListener

    fun setOnVisibleListener(onVisibleListener: OnVisibleListener?) {
        this.onVisibleListener = onVisibleListener
    }

    /**
     * Shows or hides only the close button; the drawer's own visibility is unchanged.
     */
    fun setShowCloseMenu(show: Boolean) {
        ivCloseMenu.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The mode values checked in click handling, tab indexes and provider calls.
     */
    companion object {
        //角色编辑器
        const val STYLE_MODE_CHARACTER_EDITOR = 1

        //空间换装
        const val STYLE_MODE_ZONE = 2
    }
}
