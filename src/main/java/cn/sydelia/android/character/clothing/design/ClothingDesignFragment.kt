/*
 * Shows a two-column grid with one full-width head row, followed by clothing templates or a
 * full-width empty item, all in one MultiTypeAdapter. The head row holds a horizontal list of the
 * user's works. The ViewModel's listData stream replaces the adapter contents, while errorEvent
 * and pageState drive the stateful view and the refresh layout's indicators. Tapping a template
 * checks a 50-work limit and then opens SpineClothingEditorActivity. A work with an empty id
 * scrolls the grid to the templates, and any other work opens ClothingWorkDialog. A RESULT_OK
 * result with request code 1005 refreshes the list. The binding exists only between onCreateView
 * and onDestroyView, so every use goes through a null-safe call.
 */
package cn.sydelia.android.character.clothing.design

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.data.ClothingWork
import cn.sydelia.android.character.clothing.design.dialog.ClothingWorkDialog
import cn.sydelia.android.character.clothing.editor.SpineClothingEditorActivity
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.evneren.lib.recyclerview.ItemViewHolder
import app.provider.ProviderRegistry
import ui.state.StateItem
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.binding2.ClothingDesignFragmentBinding
import app.spine.api.ClothingHead
import app.spine.api.ClothingTemplate
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class ClothingDesignFragment : LazyFragment() {
    /**
     * Cleared in onDestroyView so the fragment keeps no views after they are destroyed, which is
     * why every access is null-safe.
     */
    private var binding: ClothingDesignFragmentBinding? = null
    private val viewModel by viewModels<ClothingDesignViewModel>()
    /**
     * Lazy because requireContext only works once the fragment is attached; its contents are read
     * by the span lookup and the error checks as well as rendered.
     */
    private val adapter by lazy {
        MultiTypeAdapter.create(requireContext())
            .register(TemplateItemDelegate(TemplateClickHandler()))
            .register(WorkHeadDelegate(WorkClickHandler()))
            .register(EmptyItemDelegate())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ClothingDesignFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK matches the empty first branch and is ignored, so
        // request 1005 refreshes only on success.
        when {
            resultCode != Activity.RESULT_OK -> {
            }
            requestCode == 1005 -> {
                viewModel.triggerRefresh()
                binding?.rvContent?.scrollToPosition(0)
            }
        }
    }

    fun initView() {
        binding?.rvContent?.adapter = adapter
        binding?.rvContent?.run {
            // Two spans per row: a full-width item takes 2 and a template takes 1.
            val gridLayoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
            // Head item and the empty item take the full row, templates take half of it
            gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Worked example: contents [head, "x"] give spans 2 and 2, so the empty item
                    // fills its own row; contents [head, t1, t2] give 2, 1, 1, so t1 and t2 sit
                    // side by side.
                    if (position == 0) return 2
                    if (position == 1) {
                        // The adapter contents are read at layout time, so they must already hold
                        // the list that observeViewModel set.
                        val item = this@ClothingDesignFragment.adapter.contents[position]
                        if (item is String) return 2
                    }
                    return 1
                }
            })
            layoutManager = gridLayoutManager
        }

        // Pull-to-refresh and load-more both only forward to the ViewModel, and results come back
        // through the streams below.
        binding?.refreshLayout?.setRefreshListener { viewModel.refresh() }
        binding?.refreshLayout?.setLoadMoreListener { viewModel.loadMore() }
    }

    fun observeViewModel() {
        // Each emission replaces the whole list and rebinds every row, which also rebuilds the
        // head's nested work list.
        viewModel.listData()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding?.statefulView?.showContent()
                adapter.contents.setAll(it)
                adapter.notifyDataSetChanged()
            }
            .subscribe()

        viewModel.errorEvent()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The failure view replaces the screen only when nothing is shown yet; with
                // existing items an error leaves them visible.
                val templateSize = adapter.contents.size()
                if (templateSize == 0) {
                    // 空数据
                    binding?.statefulView?.showStateful(FailureStateView { viewModel.refresh() })
                }
            }
            .subscribe()

        viewModel.pageState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val requestStatus = it.lastPageRequestStatus
                when {
                    requestStatus is PageRequestStatus.Idle || requestStatus is PageRequestStatus.Success -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }
                    requestStatus is PageRequestStatus.Loading -> {
                        binding?.refreshLayout?.finishLoadMore()
                        binding?.refreshLayout?.finishRefreshing()
                    }
                    // 加载出错
                    requestStatus is PageRequestStatus.Failure -> {
                        binding?.refreshLayout?.finishLoadMore()
                        binding?.refreshLayout?.finishRefreshing()

                        // As in errorEvent, a failure covers the screen only when the list is
                        // empty.
                        if (adapter.contents.size() == 0) {
                            binding?.statefulView?.showStateful(FailureStateView { viewModel.refresh() })
                        }
                    }
                }
                // Runs for every status, so load-more and the no-more footer always follow the
                // latest hasNextPage.
                binding?.refreshLayout?.setEnableLoadMore(it.hasNextPage)
                binding?.refreshLayout?.setNoMore(it.hasNextPage.not())
            }
            .subscribe()
    }

    /**
     * The nested workAdapter is created once per delegate and shared by the head view holders, and
     * work clicks are passed to onWorkClick.
     */
    inner class WorkHeadDelegate(private val onWorkClick: (ClothingWork) -> Unit) : ItemViewDelegate<ClothingHead>() {
        private val workAdapter by lazy {
            MultiTypeAdapter.create(requireContext())
                .register(WorkItemDelegate().setOnItemClickListener { data, _ -> onWorkClick(data) })
        }

        override fun getItemViewType(item: ClothingHead): Int = R.layout.item_clothing_design_head

        override fun createViewHolder(itemView: View): ItemViewHolder<ClothingHead> {
            // The nested adapter and horizontal layout manager are attached once here, so bind
            // only swaps contents.
            val cellHolder = super.createViewHolder(itemView)
            val recyclerView = cellHolder.getView<RecyclerView>(R.id.rv_content)
            recyclerView.adapter = workAdapter
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            return cellHolder
        }

        override fun bind(helper: ViewHelper, item: ClothingHead, position: Int) {
            val works = item.works
            // Only works with a non-empty id are counted: three entries, one with a blank id, show
            // "2" next to "/50", the same limit that TemplateClickHandler enforces.
            helper.getView<TextView>(R.id.tv_count).text = (works?.count { !it.id.isNullOrEmpty() } ?: 0).toString()
            helper.getView<TextView>(R.id.tv_total).text = "/" + 50
            // When works is null the nested list keeps whatever it showed before.
            if (works != null) {
                workAdapter.contents.setAll(works)
                workAdapter.notifyDataSetChanged()
            }
        }
    }

    class WorkItemDelegate : ItemViewDelegate<ClothingWork>() {
        override fun getItemViewType(item: ClothingWork): Int = R.layout.item_clothing_work

        override fun bind(helper: ViewHelper, item: ClothingWork, position: Int) {
            val iv = helper.getView<ImageView>(R.id.iv_cover)
            // Loads a 160dp square thumbnail, using the hanger drawable both while loading and on
            // error.
            ImageLoader.with(iv).setModel(ImageUrlProvider.getThumbnailPath(item.cover, DimenUtils.dp2px(160), DimenUtils.dp2px(160)))
                .setPlaceholderResId(R.drawable.pic_hanger_160)
                .setErrorResId(R.drawable.pic_hanger_160)
                .into(iv)
        }
    }

    class TemplateItemDelegate(val onUseTemplate: (ClothingTemplate) -> Unit) : ItemViewDelegate<ClothingTemplate>() {
        override fun getItemViewType(item: ClothingTemplate): Int = R.layout.item_clothing_design_template

        override fun bind(helper: ViewHelper, item: ClothingTemplate, position: Int) {
            val ivCover = helper.getView<ImageView>(R.id.iv_cover)
            ImageLoader.with(ivCover).setModel(ImageUrlProvider.getThumbnailPath(item.coverUrl, DimenUtils.dp2px(300), DimenUtils.dp2px(300)))
                .into(ivCover)

            val containerView = helper.getView<View>(R.id.cl_container)
            val paddingLeft: Int
            val paddingRight: Int
            // Position 0 is the head, so positions 1, 3, 5… form the left column (32dp left, 15dp
            // right) and 2, 4, 6… the right column (15dp left, 30dp right).
            if (((position - 1) % 2) == 0) {
                paddingLeft = DimenUtils.dp2px(32)
                paddingRight = DimenUtils.dp2px(15)
            } else {
                paddingLeft = DimenUtils.dp2px(15)
                paddingRight = DimenUtils.dp2px(30)
            }
            val paddingTop = when (position) {
                // The first template row (positions 1 and 2) gets 24dp of top padding, and every
                // later row gets 28dp.
                1, 2 -> DimenUtils.dp2px(24)
                else -> DimenUtils.dp2px(28)
            }
            containerView.setPadding(paddingLeft, paddingTop, paddingRight, 0)

            helper.getView<TextView>(R.id.tv_name).text = item.name
            helper.getView<SimpleImageView>(R.id.iv_avatar)
                .setImageURI(ImageUrlProvider.getThumbnailPath(item.avatarUrl, DimenUtils.dp2px(60), DimenUtils.dp2px(60)))
            // Both the design button and notifyItemEvent end in onUseTemplate, so the two paths
            // behave the same.
            helper.getView<View>(R.id.btn_design).setOnClickListener { onUseTemplate.invoke(item) }
        }

        /**
         * Item events from the adapter go to the same template handler as the button.
         */
        override fun notifyItemEvent(data: ClothingTemplate, position: Int) {
            onUseTemplate.invoke(data)
        }
    }

    class EmptyItemDelegate : ItemViewDelegate<String>() {
        override fun getItemViewType(item: String): Int = R.layout.item_clothing_empty

        override fun bind(helper: ViewHelper, item: String, position: Int) {
            // A transparent background lets the empty state show over the grid's own background.
            helper.getView<StatefulView>(R.id.stateful_view)
                .showStateful(StateItem.emptyState().setBackgroundRes(R.color.transparent))
        }
    }

    private inner class TemplateClickHandler : (ClothingTemplate) -> Unit {
        override fun invoke(template: ClothingTemplate) {
            // Stops at 50 or more works: a message dialog is shown and the editor is not opened.
            if (viewModel.getWorkCount() >= 50) {
                CMMessageDialog.Builder(requireContext())
                    .setMessage(R.string.clothing_count_limit_tip)
                    .setPositiveButton(R.string.clothing_count_limit_ok, DismissDialogListener)
                    .show()
                return
            }

            // The provider callback runs before the id checks, so it is notified even when a
            // missing designId or clothId later stops the editor from opening.
            val clothingEditorCallback = ProviderRegistry.getSpineClothingEditor()
            clothingEditorCallback?.onClothingTemplateClick(template.clothId, template.name)
            val designId = template.designId ?: return
            val clothId = template.clothId ?: return

            // Opens the editor only when the template has both a designId and a clothId.
            SpineClothingEditorActivity.start(createContextProxy(), designId, clothId)
        }
    }

    private inner class WorkClickHandler : (ClothingWork) -> Unit {
        override fun invoke(work: ClothingWork) {
            if (work.id.isNullOrEmpty()) {
                // Scroll the template list up to the top of the head item
                val offset = binding?.rvContent?.getChildAt(1)?.top ?: 0
                // getChildAt(1) is the second attached child view, not adapter position 1; if no
                // such child exists the offset is 0 and nothing scrolls.
                binding?.rvContent?.scrollBy(0, offset)
                ToastUtils.show(R.string.clothing_choose_a_template)
            } else {
                // Whatever the dialog's callback does, it triggers a refresh so the head count and
                // the works come back up to date.
                ClothingWorkDialog.show(childFragmentManager, work, false) { viewModel.triggerRefresh() }
            }
        }
    }

    /**
     * One stateless listener is enough because it only dismisses whichever dialog called it.
     */
    private object DismissDialogListener : (DialogInterface, Int) -> Unit {
        override fun invoke(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
