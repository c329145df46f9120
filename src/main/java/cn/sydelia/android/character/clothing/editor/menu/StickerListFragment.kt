/*
 * Fragment that shows one sticker category as a four-column grid and loads more stickers as the
 * list reaches its end. The category id is stored in the arguments bundle, read lazily and handed
 * to StickerListViewModel through its factory. The view model's list stream and page-state stream
 * are observed on the main thread and bound to the lifecycle; together they drive the adapter
 * contents, the stateful container and load-more. Tapping a sticker reports it to the editor
 * obtained from ProviderRegistry and selects it in the parent fragment's StickerPanelViewModel.
 * The binding exists only from onCreateView to onDestroyView, so every view access goes through
 * safe calls.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.data.StickerInfo
import app.binding2.StickerListFragmentBinding
import app.provider.ProviderRegistry
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import dimen.dp

class StickerListFragment : LazyFragment() {
    companion object {
        private const val KEY_STICKER_CATEGORY_ID = "sticker_category_id"

        /**
         * The id is kept in arguments, which the framework restores when it re-creates the
         * fragment; a null id is stored as null.
         */
        fun newInstance(stickerCategoryId: String?) = StickerListFragment().apply {
            arguments = bundleOf(KEY_STICKER_CATEGORY_ID to stickerCategoryId)
        }
    }

    private var binding: StickerListFragmentBinding? = null
    private val cache = mutableMapOf<Any, Any>()
    /**
     * Scoped to this fragment and created on first access from the category id; when arguments are
     * absent, the id is null.
     */
    private val viewModel: StickerListViewModel by viewModels({ this }, {
        StickerListViewModel.Factory(
                stickerCategoryId
        )
    })
    /**
     * Shared with the parent fragment, so this fragment must be hosted inside one, or
     * requireParentFragment throws.
     */
    private val parentViewModel: StickerPanelViewModel by viewModels({ requireParentFragment() })

    private val stickerCategoryId: String? by lazy { arguments?.getString(KEY_STICKER_CATEGORY_ID) }
    /**
     * Lives as long as the fragment rather than the binding, so it outlasts view re-creation.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter.create(requireContext())
    }

    private fun clearCache() {
        cache.clear()
    }

    private fun onStickerClick(item: StickerInfo, position: Int) {
        // The editor is told the sticker's id and title before the parent's selection changes.
        ProviderRegistry
                .requireSpineClothingEditor()
                .onOfficialStickerClick(
                        item.id,
                        item.title
                )
        parentViewModel.selectSticker(item)
    }

    private fun onLoadMore() {
        viewModel.loadNextPage()
    }

    private fun onStickersLoaded(list: List<StickerInfo>) {
        // Each emission replaces all contents and redraws the whole grid.
        adapter.getContents().setAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun onStateChanged(state: PageStatus<Int?>) {
        // Maps the last request status onto the container. Idle or Success shows StatefulLayout2.
        // Loading shows ButtonStyle when the page is empty and the content otherwise. Failure
        // shows a view whose retry calls refresh. Any other status leaves the container as it is.
        when (state.lastPageRequestStatus) {
            is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }
            is PageRequestStatus.Loading -> {
                if (state.pageEmpty) {
                    binding?.statefulView?.showStateful(ButtonStyle())
                } else {
                    binding?.statefulView?.showContent()
                }
            }
            is PageRequestStatus.Failure -> {
                binding?.statefulView?.showStateful(FailureStateView({ onRetry() }))
            }
            else -> {
            }
        }
        // Runs for every state, whatever its status, so load-more follows hasNextPage after each
        // update.
        adapter.setLoadMoreEnabled(state.hasNextPage)
    }

    private fun onRetry() {
        viewModel.refresh()
    }

    private fun initView() {
        binding?.rvContent?.adapter = adapter
        adapter.register(
                StickerAdapter().setOnItemClickListener { item, position -> onStickerClick(item, position) }
        )
        // Four columns per row, which is why StickerAdapter treats positions 0 to 3 as the first
        // row.
        binding?.rvContent?.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        adapter.setOnLoadMoreListener { onLoadMore() }
    }

    private fun observeViewModel() {
        // Views are touched only after observeOn has moved delivery to the main thread.
        // bindToLifecycle ends each subscription with the lifecycle, and the work itself happens
        // in doOnNext.
        viewModel.stickers
            .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { onStickersLoaded(it) }
                .subscribe()
        viewModel.states
            .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { state -> onStateChanged(state) }
                .subscribe()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the binding is held until onDestroyView.
        binding = StickerListFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        // With the binding cleared, any state update that still arrives skips its view changes
        // through the safe calls.
        binding = null
    }

    /**
     * Binds one sticker cell: padding depends on the cell's grid row, and the cover loads a
     * thumbnail of item.image.
     */
    class StickerAdapter : ItemViewDelegate<StickerInfo>() {
        override fun getItemViewType(item: StickerInfo) = R.layout.item_sticker_list
        override fun bind(
                helper: ViewHelper,
                item: StickerInfo,
                position: Int
        ) {
            val containerLayout = helper.getView<View>(R.id.cl_container)
            // the first grid row gets extra top padding
            if (position <= 3) {
                // Position 3 is the last cell of row one and gets 32dp top padding; position 4
                // starts row two and gets 13dp. Both branches set the padding, so a recycled view
                // never keeps the other row's value.
                containerLayout.setPadding(13.dp, 32.dp, 13.dp, 13.dp)
            } else {
                containerLayout.setPadding(13.dp, 13.dp, 13.dp, 13.dp)
            }
            val ivCover = helper.getView<SimpleImageView>(R.id.iv_cover)
            // Requests a thumbnail 152dp square, converted to pixels, from
            // ImageUrlProvider.DEFAULT.
            ivCover.setImageURI(
                    ImageUrlProvider.DEFAULT.getThumbnailPath(
                            item.image,
                            152.dp,
                            152.dp
                    )
            )
        }
    }
}
