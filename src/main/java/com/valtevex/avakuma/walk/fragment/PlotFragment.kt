/*
 * Shows a scene's plot fragments as a refreshable list and opens an event dialog when an unlocked
 * fragment is tapped. Arguments from newInstance reach PlotFragmentViewModel through its Factory,
 * and onViewCreated wires the adapter before subscribing to four view-model streams on the main
 * thread. Page state drives the stateful container, list emissions replace the adapter contents,
 * status emissions toggle a loading dialog or a toast, and loaded event info chooses the dialog.
 * The binding exists only between onCreateView and onDestroyView, so every view access goes
 * through the nullable binding.
 */
package com.valtevex.avakuma.walk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.model.plot.PlotFragmentInfo
import app.ui.binding.FragmentPlotBinding
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.valtevex.avakuma.walk.game.dialog.WalkEventDialog
import com.valtevex.avakuma.walk.game.dialog.WalkEventDialog2
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers

class PlotFragment : LazyFragment() {

    /**
     * Created on first use and kept for the fragment's whole lifetime, so it outlives each view;
     * onDestroyView only detaches it from the RecyclerView.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter.create(requireContext()) }

    private val bigSceneId: String by lazy {
        DisplayUtils.nullToEmpty(arguments?.getString(EXTRA_SCENE_ID))
    }

    private val avaId: String? by lazy { arguments?.getString(EXTRA_AVA_ID) }

    /**
     * The Factory is needed because the view model takes the scene id and ava id as constructor
     * arguments, and reading them here triggers the lazy argument lookups above.
     */
    private val viewModel: PlotFragmentViewModel by viewModels {
        PlotFragmentViewModel.Factory(bigSceneId, avaId)
    }

    private var binding: FragmentPlotBinding? = null

    private fun onPlotItemClick(data: PlotFragmentInfo, position: Int) {
        // Locked fragments ignore taps; only obtained ones request their event, and the result
        // arrives later through eventSubject.
        if (data.isObtained()) {
            viewModel.loadEvent(data.getEventId())
        }
    }

    private fun refreshPlots() {
        viewModel.refresh()
    }

    private fun loadNextPlots() {
        viewModel.loadNextPage()
    }

    /**
     * Maps the last page request status onto the stateful container. Idle or Success shows a
     * StatefulLayout2. Loading shows the empty-text state when the page has no items and shows the
     * content otherwise. Failure shows a retry view only when nothing is loaded yet, so items
     * already on screen stay visible. The adapter's has-more flag is updated on every emission,
     * whatever the status.
     */
    private fun renderViewState(state: PageStatus<Int?>) {
        when {
            state.lastPageRequestStatus is PageRequestStatus.Idle
                    || state.lastPageRequestStatus is PageRequestStatus.Success -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }
            state.lastPageRequestStatus is PageRequestStatus.Loading -> {
                if (state.pageEmpty) {
                    binding?.statefulView?.showStateful(
                        ButtonStyle.create(
                            ButtonStyle.TEXT_ONLY,
                            DisplayUtils.getStringById(R.string.plot_fragment_empty)
                        ).setBackgroundRes(R.drawable.gugu_transparent)
                    )
                } else {
                    binding?.statefulView?.showContent()
                }
            }
            state.lastPageRequestStatus is PageRequestStatus.Failure -> {
                if (state.pageEmpty) {
                    binding?.statefulView?.showStateful(FailureStateView {
                        refreshPlots()
                    })
                }
            }
        }
        adapter.setHasMore(state.hasNextPage)
    }

    private fun renderPlots(list: List<PlotFragmentInfo>) {
        // Each emission replaces the entire adapter list and redraws every row, without comparing
        // against the previous items.
        adapter.itemList.replaceAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Follows the order in which loadEvent emits statuses: the dialog appears on Idle, which is
     * sent as the request starts, and closes on Loading, which is sent once the event arrives.
     * Failure shows a toast with a readable error description before closing the dialog.
     */
    private fun renderLoadState(status: PageRequestStatus) {
        when {
            status is PageRequestStatus.Idle || status is PageRequestStatus.Success -> {
                showLoadingDialog()
            }
            status is PageRequestStatus.Loading -> {
                dismissLoadingDialog()
            }
            status is PageRequestStatus.Failure -> {
                ToastUtils.show(ThrowableUtils.getErrorDescription(status.error))
                dismissLoadingDialog()
            }
        }
    }

    private fun showEventDialog(info: WalkEventInfo) {
        // Plot-only events use WalkEventDialog, which also receives whether the before-text is
        // empty; every other event uses WalkEventDialog2.
        if (info.isPlotOnly) {
            WalkEventDialog.show(
                getSafeFragmentManager(),
                info,
                null,
                info.isBeforeTextEmpty
            )
        } else {
            WalkEventDialog2.show(
                getSafeFragmentManager(),
                info,
                null
            )
        }
    }

    fun initView() {
        adapter.register(
            PlotItemDelegate().setOnItemClickListener { data, position ->
                onPlotItemClick(
                    data,
                    position
                )
            }
        )

        binding?.rvContent?.adapter = adapter

        // The adapter's refresh callback reloads the plots through the view model's pager.
        adapter.setOnRefreshListener(object : MultiTypeAdapter.OnRefreshListener {
            override fun onRefresh() {
                refreshPlots()
            }
        });
    }

    /**
     * statusSubject and eventSubject are PublishSubjects, so anything they emit while this
     * fragment is not subscribed is never delivered to it. Each chain switches to the main thread
     * before touching views and is composed with bindToLifecycle().
     */
    fun observeViewModel() {
        viewModel.pageFlowable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { renderViewState(it) }
            .subscribe()

        viewModel.refreshFlowable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { renderPlots(it) }
            .subscribe()

        viewModel.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { renderLoadState(it) }
            .subscribe()

        viewModel.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { showEventDialog(it) }
            .subscribe()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlotBinding.inflate(inflater)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun onDestroyView() {
        // Detaching the adapter and dropping the binding releases references to the destroyed
        // view, because the adapter and the view model outlive it.
        binding?.rvContent?.adapter = null
        binding = null
        super.onDestroyView()
    }

    inner class PlotItemDelegate : ItemViewDelegate<PlotFragmentInfo>() {
        override fun getItemViewType(data: PlotFragmentInfo): Int {
            return R.layout.item_plot_fragment
        }

        override fun bind(itemHelper: ViewHelper, data: PlotFragmentInfo, position: Int) {
            itemHelper.getView<SimpleImageView>(R.id.iv_cover)
                .setImageURI(ImageUrlProvider.DEFAULT.getCachePath(data.getCover()))
            itemHelper.getView<TextView>(R.id.tv_fragment_tag).text =
                getString(R.string.plot_fragment_number, data.getFragmentTag())
            itemHelper.getView<TextView>(R.id.tv_name).text =
                data.getName()
            // The lock mask and lock icon are visible exactly when the fragment is not obtained,
            // which matches the tap rule in onPlotItemClick.
            itemHelper.getView<View>(R.id.v_lock_mask).visibility =
                if (data.isObtained()) View.GONE else View.VISIBLE
            itemHelper.getView<View>(R.id.iv_lock).visibility =
                if (data.isObtained()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val EXTRA_SCENE_ID = "big_scene_id"
        private const val EXTRA_AVA_ID = "ava_id"

        /**
         * Either id may be null. A null scene id goes through DisplayUtils.nullToEmpty when it is
         * read, while a null ava id is passed on to getEventInfo as null.
         */
        fun newInstance(bigSceneId: String?, avaId: String?): PlotFragment {
            val fragment = PlotFragment()
            fragment.arguments = bundleOf(
                EXTRA_SCENE_ID to bigSceneId,
                EXTRA_AVA_ID to avaId
            )
            return fragment

        }
    }
}
