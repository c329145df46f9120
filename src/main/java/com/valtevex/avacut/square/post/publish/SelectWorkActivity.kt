/*
 * Lets the user pick one of their video works from a paged grid, or open the video editor to make
 * a new one, and hands the choice back to the caller. A caller launches the screen with start,
 * passing any earlier choice, and later passes its own onActivityResult arguments to handleResult
 * to get the chosen PublishVideoInfo. PublishVideoListViewModel streams the list and the page
 * state, and subscribeViewModel puts a create-work entry in front of the list before giving it to
 * the adapter. selectItem is state shared across the class: VideoWorkAdapter reads it when binding
 * rows, and setSelectItem writes it and switches the done action on or off. initView must run
 * before subscribeViewModel, because both observers use adapter.
 */
package com.valtevex.avacut.square.post.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import callback.ResultCallback
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.utils.ImageUrlProvider
import app.util.ResourceUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import square.binding.SelectWorkBinding
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import com.evneren.lib.app.utils.IntentUtils
import app.navigation.Navigator
import stateful.FailureStateView
import stateful.StatefulLayout2

class SelectWorkActivity : AppBaseActivity() {

    /**
     * The selected flag on this item's textView also serves as its enabled state, which the click
     * listener checks; setSelectItem keeps that flag in step with selectItem.
     */
    private var doneAction: TitleBarTextItem? = null
    /**
     * This is read lazily on first use in initView, and it is null when the caller passed no
     * earlier selection.
     */
    private val oldSelectItem by lazy {
        intent?.getParcelableExtra<PublishVideoInfo>(OLD_SELECT_WORK)
    }
    /**
     * VideoWorkAdapter compares this to rows by videoId, but onSelectVideo compares it to the new
     * item by equality.
     */
    private var selectItem: PublishVideoInfo? = null
    private val viewModel: PublishVideoListViewModel by viewModels()
    /**
     * This is assigned in initView, and the view model observers in subscribeViewModel touch it,
     * so that order must hold.
     */
    private lateinit var adapter: MultiTypeAdapter

    private var binding: SelectWorkBinding? = null

    private fun initView() {

        doneAction = TitleBarTextItem("action_text", this).apply {
            setTextSize(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_30))
        }.also {
            it.textView?.text =
                ResourceUtils.getStringById(R.string.publish_post_select_work_done)
        }
        // setSelectItem, called a few lines below, replaces this color at once based on
        // oldSelectItem.
        doneAction?.textView?.setTextColor(ResourceUtils.getColorById(R.color.color_7956d6))
        doneAction?.setOnClickListener {
            // the done action is only enabled (selected) while a work is chosen
            if (doneAction?.textView?.isSelected == true) {
                BiTracker.trackEventWithParams("CLICK", "work_list", "TYPE" to "submit")
                // The result carries the chosen work and whether a work was created during this
                // visit; handleResult reads only SELECT_WORK.
                setResult(
                    Activity.RESULT_OK,
                    IntentUtils.createIntent(
                        this,
                        SelectWorkActivity::class.java,
                        SELECT_WORK to selectItem,
                        HAS_CREATE_NEW_WORK to hasCreateNewWork
                    )
                )
                finish()
            }
        }

        binding?.titleBar?.addRightAction(doneAction)

        // This restores the caller's earlier choice, so done is enabled right away if one was
        // passed in.
        setSelectItem(oldSelectItem)

        adapter = MultiTypeAdapter.create(this)
        // VideoWorkAdapter draws PublishVideoInfo rows and CreateWorkAdapter draws the
        // ITEM_CREATE_WORK string entry. Tapping a row opens the video reader, and only its select
        // icon changes the selection. The create entry opens the editor for a result, which
        // onActivityResult handles.
        adapter.register(
            VideoWorkAdapter(::onSelectVideo).setOnItemClickListener { item, _ ->
                Navigator.get().openVideoReader(
                    contextProxy,
                    ResourceUtils.nullToEmpty(item.videoId)
                )
            }
        ).register(
            CreateWorkAdapter().setOnItemClickListener { _, _ ->
                Navigator.get().openVideoEditorFromEmpty(contextProxy, this, REQUEST_CODE_CREATE_WORK, true)
            }
        )

        binding?.contentList?.adapter = adapter
        binding?.contentList?.addItemDecoration(
            GridSpacingDecoration(
                DimenUtils.dp(30),
                DimenUtils.dp(16)
            )
        )

        // The new page arrives through getVideos, and the page state observer calls loadFinished
        // and setHasMore.
        adapter.setLoadMoreListener {
            viewModel.loadMore()
        }
    }

    /**
     * The guard skips a rebind when the selection has not changed; otherwise every row is redrawn,
     * since each row's check icon depends on selectItem.
     */
    private fun onSelectVideo(item: PublishVideoInfo?) {
        if (selectItem != item) {
            setSelectItem(item)
            adapter.notifyDataSetChanged()
        }
    }

    private fun setSelectItem(item: PublishVideoInfo?) {
        // A null item clears the choice, leaving done disabled and gray, while a non-null item
        // enables it in purple.
        doneAction?.textView?.isSelected = item != null
        doneAction?.textView?.setTextColor(
            ResourceUtils.getColorById(
                if (item == null) {
                    R.color.color_333333
                } else {
                    R.color.color_7956d6
                }
            )
        )

        selectItem = item
    }

    private fun subscribeViewModel() {

        // Each emission replaces the adapter's whole contents rather than appending to them.
        viewModel.getVideos().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { data ->
                // the create-work entry always comes first
                val items = ArrayList<Any>()
                items.add(ITEM_CREATE_WORK)
                items.addAll(data)
                adapter.contents.setItems(items)
                adapter.notifyDataSetChanged()
            }
            .subscribe()

        viewModel.getPageState().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext {
                // On Failure the error view is shown only when the page is empty, so a failed
                // load-more keeps the items already shown, and the view's retry calls refresh.
                when (it.lastPageRequestStatus) {
                    is PageRequestStatus.Success ->
                        binding?.stateView?.showStateful(StatefulLayout2())
                    is PageRequestStatus.Loading ->
                        binding?.stateView?.showContent()
                    is PageRequestStatus.Failure -> if (it.pageEmpty) {
                        binding?.stateView?.showStateful(FailureStateView { viewModel.refresh() })
                    }
                    else -> Unit
                }
                // This runs for every state, so the load-more footer is reset whatever the
                // outcome.
                adapter.loadFinished()
                adapter.setHasMore(it.hasNextPage)
            }
            .subscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the editor launched by the create entry is handled here.
        if (requestCode == REQUEST_CODE_CREATE_WORK && resultCode == Activity.RESULT_OK) {
            val publishVideoId = data?.getStringExtra("publish_video_id")
            val publishVideoCover = data?.getStringExtra("publish_video_cover")

            // The new work becomes the selection at once, and the flag means a back press still
            // reports RESULT_OK.
            if (!publishVideoId.isNullOrEmpty()) {
                hasCreateNewWork = true
                setSelectItem(PublishVideoInfo(publishVideoCover, publishVideoId))
            }

            // This reloads the list so the new work shows up in the grid.
            viewModel.refresh()
        }

    }

    /**
     * This is set only after a work is created; both the done click and the back press read it.
     */
    private var hasCreateNewWork = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SelectWorkBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        StatusBarHelper.applyStatusBarStyle(this, true, false)

        initView()
        subscribeViewModel()

    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "work_list")
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including after returning from the reader or the
        // editor.
        viewModel.refresh()
    }

    override fun safeOnBackPressed(forceable: Boolean) {
        // Leaving by back reports RESULT_OK without a SELECT_WORK extra, so handleResult then
        // passes null to its callback.
        if (hasCreateNewWork) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(HAS_CREATE_NEW_WORK, true)
            })
        }
        super.safeOnBackPressed(forceable)
    }

    /**
     * This is an inner class so that bind can read the activity's selectItem.
     */
    inner class VideoWorkAdapter(
        private val onSelect: (PublishVideoInfo?) -> Unit
    ) : ItemViewDelegate<PublishVideoInfo>() {

        override fun bind(helper: ViewHelper, item: PublishVideoInfo, position: Int) {
            (helper.getView(R.id.siv_cover) as SimpleImageView)
                .setImageURI(ImageUrlProvider.getCachePath(item.cover))
            val ivSelect = helper.getView(R.id.iv_select) as ImageView
            ivSelect.setImageResource(
                if (selectItem?.videoId == item.videoId) {
                    R.drawable.icon_choose_48_s
                } else {
                    R.drawable.icon_choose_48_n
                }
            )
            // For example, if the work with videoId "a" is selected, tapping row "a" passes null
            // and clears the choice, while tapping row "b" passes b.
            ivSelect.setOnClickListener {
                // tapping the selected work again clears the selection
                onSelect(if (selectItem?.videoId == item.videoId) null else item)
            }
        }

        override fun getItemViewType(item: PublishVideoInfo): Int = R.layout.item_select_work
    }

    /**
     * The create entry has no data of its own to bind, so bind is empty.
     */
    class CreateWorkAdapter : ItemViewDelegate<String>() {

        override fun bind(helper: ViewHelper, item: String, position: Int) {
        }

        override fun getItemViewType(item: String): Int = R.layout.item_select_work_create_work
    }

    companion object {

        private const val OLD_SELECT_WORK = "old_select_work"
        private const val SELECT_WORK = "select_work"
        private const val HAS_CREATE_NEW_WORK = "has_create_new_work"
        private const val ITEM_CREATE_WORK = "item_create_work"
        /**
         * Callers use REQUEST_CODE through start and handleResult, while REQUEST_CODE_CREATE_WORK
         * is used only for the editor launched from this screen.
         */
        private const val REQUEST_CODE = 6001
        private const val REQUEST_CODE_CREATE_WORK = 6002

        /**
         * This returns true and calls the callback only for REQUEST_CODE with RESULT_OK; otherwise
         * it returns false, so the caller can try other handlers.
         */
        fun handleResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            callback: ResultCallback<PublishVideoInfo?>
        ): Boolean {
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                val item = data?.getParcelableExtra<PublishVideoInfo>(SELECT_WORK)
                callback.onResult(item)
                return true
            }
            return false
        }

        /**
         * item may be null when nothing was chosen before.
         */
        fun start(contextProxy: ContextProxy, item: PublishVideoInfo?) {
            contextProxy.startActivityForResult(
                Intent(contextProxy.context, SelectWorkActivity::class.java).apply {
                    putExtra(OLD_SELECT_WORK, item)
                }, REQUEST_CODE
            )
        }
    }

}
