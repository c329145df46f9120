/*
 * Shows a list of gradients for one character part and reports each choice back through
 * resultCallback. The fragment only forwards clicks to GradPickerViewModel's input and renders its
 * outputs. The refresh output replaces the adapter's items, and selectGrad redraws the selection
 * frame and reports the pick. The select-none and backup events report a final value and remove
 * this fragment. Page state drives the stateful layout and whether load-more is enabled.
 * resultCallback and destroyCallback are plain properties, so nothing is reported while they are
 * null.
 */
package cn.sydelia.android.character.editor.spine.menu.grad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import errors.BillingErrorMessages

import cn.sydelia.android.character.R
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.PaletteValue

import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ResourceUriUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class GradMenuFragment : LazyFragment() {
    /**
     * Arguments are the package id, the part id (empty when the view model has none), the chosen
     * palette value, and a flag that is true only for the select-none event.
     */
    var resultCallback: ((String?, String, PaletteValue?, Boolean) -> Unit)? = null
    /**
     * Invoked from onDestroyView, so it fires on every view teardown, not only when the fragment
     * is removed.
     */
    var destroyCallback: (() -> Unit)? = null

    companion object {
        private const val EXTRA_KEY = "extra_key"
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_PACKAGE_ID = "EXTRA_PACKAGE_ID"
        private const val EXTRA_BACKUP = "extra_backup"
        private const val EXTRA_NAME = "extra_name"

        /**
         * Stores the launch values in the arguments bundle under the keys above, which the system
         * restores when the fragment is recreated.
         */
        fun newInstance(
                key: Int,
                partId: String,
                packageId: String?,
                backup: PaletteValue?,
                name: String?
        ) =
                GradMenuFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_KEY, key)
                        putString(EXTRA_ID, partId)
                        putString(EXTRA_PACKAGE_ID, packageId)
                        putParcelable(EXTRA_BACKUP, backup)
                        putString(EXTRA_NAME, name)
                    }
                }
    }

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but not the
     * fragment's removal.
     */
    private val viewModel by viewModels<GradPickerViewModel>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spdiy_edit_spine_menu_fragment_gradient, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is off and load-more starts disabled. The pageState subscriber below
        // turns load-more on when more pages exist, and reaching the end then calls the view
        // model's refresh input.
        requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout).apply {
            setAutoLoadMore(true)
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setLoadMoreListener {
                viewModel.input.refresh()
            }
        }
        val adapter = MultiTypeAdapter.create(view.context)
        val imgLoader = ImageLoader.with(this)
        val gradDelegate = object : ItemViewDelegate<Grad>() {
            override fun getItemViewType(item: Grad): Int =
                    R.layout.spdiy_edit_spine_menu_item_gradient

            override fun bind(helper: ViewHelper, item: Grad, position: Int) {
                val ivFrame = helper.getView<ImageView>(R.id.iv_frame)
                val ivGrad = helper.getView<ImageView>(R.id.iv_grad)
                if (item.isNone) {
                    // 禁用
                    imgLoader.setModel(ResourceUriUtils.getResourceUri(R.drawable.icon_disable_72))
                            .setScaleType(ImageView.ScaleType.FIT_CENTER)
                            .into(ivGrad)
                } else {
                    // Requests a 40 by 40 thumbnail of the gradient's thumb, using the same
                    // drawable as both placeholder and error image.
                    imgLoader.setModel(
                            ImageUrlProvider.DEFAULT.getThumbnailUri(
                                    item.thumb,
                                    40,
                                    40
                            )
                    )
                            .setNoTransition()
                            .setScaleType(ImageView.ScaleType.FIT_CENTER)
                            .setPlaceholderResId(R.drawable.img_moren_sucai)
                            .setErrorResId(R.drawable.img_moren_sucai)
                            .into(ivGrad)
                }
                // The frame marks the current selection. With no current gradient, the none entry
                // is framed; otherwise an entry is framed when its id equals the current
                // gradient's id. This reads view model state at bind time, so the list must be
                // re-bound after the selection changes.
                val currGrad = viewModel.currentGrad
                if (currGrad == null && item.isNone) {
                    ivFrame.visibility = View.VISIBLE
                } else {
                    ivFrame.visibility =
                            if (currGrad?.id != item.id) View.INVISIBLE else View.VISIBLE
                }
            }
        }
        gradDelegate.setOnItemClickListener { item, position ->
            viewModel.input.select(if (item.isNone) null else item)
        }
        adapter.register(gradDelegate)
        requireView().findViewById<RecyclerView>(R.id.rv_grad).adapter = adapter

        // Both toolbar buttons drop repeat taps within 500 ms and stop with the lifecycle. Back
        // maps to the view model's back input and ok maps to its close input.
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_back))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe { viewModel.input.back() }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_ok))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe { viewModel.input.close() }

        // Ends the picker with the none choice by reporting the event's value with the flag set to
        // true and then removing this fragment. commitAllowingStateLoss lets the removal go
        // through even after state has been saved.
        viewModel.output.selectNoneEvent().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    resultCallback?.invoke(
                            viewModel.packageId,
                            viewModel.partId ?: "",
                            it.value,
                            true
                    )
                    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
        // Same as the select-none handler but with the flag false, so the backup event's value
        // reaches the host as an ordinary result before the fragment is removed.
        viewModel.output.backupEvent().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    resultCallback?.invoke(
                            viewModel.packageId,
                            viewModel.partId ?: "",
                            it.value,
                            false
                    )
                    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
        // A normal pick keeps the fragment open. The whole list is re-bound so the frames follow
        // the new current gradient, then the value is reported with the flag false.
        viewModel.output.selectGrad().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    adapter.notifyDataSetChanged()
                    resultCallback?.invoke(
                            viewModel.packageId,
                            viewModel.partId ?: "",
                            it.value,
                            false
                    )
                }
        // Each emission is treated as the full item list and replaces the adapter contents rather
        // than appending to them.
        viewModel.output.refresh().observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    adapter.contents.clear()
                    adapter.contents.addAll(it)
                    adapter.notifyDataSetChanged()
                }
        // Loading and Failure both call finishLoadMore so the load-more indicator stops. Load-more
        // is then enabled only while hasNextPage is true, and it is turned off when the page is
        // empty during loading.
        viewModel.output.pageState().observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe { state ->
                    when (val status = state.lastPageRequestStatus) {
                        is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                            // Idle and Success both show a medium StatefulLayout2 view in the
                            // state container.
                            requireView().findViewById<StatefulLayout>(R.id.v_state)
                                    .showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
                        }
                        is PageRequestStatus.Loading -> {
                            requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout)
                                    .finishLoadMore()
                            // With no items, the state container shows a default button-style view
                            // and load-more is disabled. Otherwise the list content is shown and
                            // load-more follows hasNextPage.
                            if (state.pageEmpty) {
                                requireView().findViewById<StatefulLayout>(R.id.v_state)
                                        .showStateful(
                                                ButtonStyle.create(
                                                        ButtonStyle.DEFAULT
                                                )
                                        )
                                requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout)
                                        .setEnableLoadMore(
                                                false
                                        )
                            } else {
                                requireView().findViewById<StatefulLayout>(R.id.v_state)
                                        .showContent()
                                requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout)
                                        .setEnableLoadMore(
                                                state.hasNextPage
                                        )
                            }
                        }
                        is PageRequestStatus.Failure -> {
                            requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout)
                                    .finishLoadMore()
                            // A failure with no items shows a failure view whose retry calls the
                            // view model's init input. With items already present, the list stays
                            // and only a toast with the error message appears.
                            if (state.pageEmpty) {
                                requireView().findViewById<StatefulLayout>(R.id.v_state)
                                        .showStateful(
                                                FailureStateView(
                                                        StatefulLayout2.Size.MEDIUM
                                                ) {
                                                    viewModel.input.init()
                                                }
                                        )
                            } else {
                                ToastUtils.show(
                                        BillingErrorMessages.getMessage(
                                                status.error
                                        )
                                )
                                requireView().findViewById<DPRefreshLayout>(R.id.v_refresh_layout)
                                        .setEnableLoadMore(
                                                state.hasNextPage
                                        )
                            }
                        }
                    }
                }
    }
}
