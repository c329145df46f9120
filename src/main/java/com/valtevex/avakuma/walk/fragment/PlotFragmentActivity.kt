/*
 * Shows a row of three category icons above a ViewPager of plot fragments, plus a count of ready
 * versus total plot fragments for one avaId. The category row and the pager are built from the
 * same list, so a tab index is also a page index. Tapping a tab records it in selectCategory,
 * redraws the row and moves the pager. PlotCountViewModel supplies a request status that picks the
 * stateful view and a count that fills the header text. The count is loaded only after both
 * streams are subscribed.
 */
package com.valtevex.avakuma.walk.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.plot.BigSceneInfo
import app.permission.ContextProxy
import app.ui.binding.PlotFragmentBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

class PlotFragmentActivity : AppBaseActivity() {
    /**
     * Read lazily from the launch extras and null if the activity was started without it; internal
     * so PlotPagerAdapter can pass it to each page.
     */
    internal val avaId by lazy { intent?.getStringExtra(AVA_ID) }
    private var binding: PlotFragmentBinding? = null
    private var selectCategory = 0 //选中分类
    private val viewModel by viewModels<PlotCountViewModel>()

    companion object {
        private const val AVA_ID = "ava_id"
        private const val AVA_NAME = "ava_name"
        private const val AVA_IMG = "ava_Img"
        fun launch(contextProxy: ContextProxy, avaId: String) {
            val intent = Intent(contextProxy.getContext(), PlotFragmentActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString(AVA_ID, avaId)
            })
            contextProxy.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlotFragmentBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
        // Requested last, after both subscriptions exist, and requested again from the failure
        // view's retry.
        viewModel.loadPlotCount()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW",
            "plot_details_page")
    }

    private var categoryAdapter: MultiTypeAdapter? = null
    private fun initView() {
        binding?.rvCategory?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        categoryAdapter = MultiTypeAdapter.create(this)
        categoryAdapter?.register(CategoryAdapter().setOnItemClickListener { _, position ->
            if (selectCategory == position) return@setOnItemClickListener
            selectCategory = position
            categoryAdapter?.notifyDataSetChanged()
            binding?.vpContent?.currentItem = position
        })

        binding?.rvCategory?.adapter = categoryAdapter

        // The order here fixes both the tab order and the page order, since the pager adapter
        // receives this same list.
        val list = ArrayList<BigSceneInfo>()
        list.add(BigSceneInfo("0", R.drawable.btn_all_nor, R.drawable.btn_all_pre))
        list.add(BigSceneInfo("1", R.drawable.btn_new_nor, R.drawable.btn_new_pre))
        list.add(BigSceneInfo("999", R.drawable.btn_pristrura, R.drawable.btn_pristrura_pre))
        categoryAdapter?.getItemList()?.setItems(list)
        categoryAdapter?.notifyDataSetChanged()
        binding?.vpContent?.adapter = PlotPagerAdapter(list, this, getSafelyFragmentManager())
    }

    private fun subscribeViewModel() {
        viewModel.statusSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { status ->
                when (status) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }
                    is PageRequestStatus.Loading -> {
                        binding?.statefulView?.showContent()
                    }
                    is PageRequestStatus.Failure -> {
                        // Unlike the loading state, any failure replaces the content with a retry
                        // view that calls loadPlotCount again.
                        binding?.statefulView?.showStateful(FailureStateView {
                            viewModel.loadPlotCount()
                        })
                    }
                }
            }.subscribe()

        viewModel.plotCountSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { plotCountData ->
                binding?.tvFragmentCount?.text = getString(R.string.plot_fragment_count, plotCountData.getReadyCount(), plotCountData.getTotal())
            }.subscribe()
    }


    inner class CategoryAdapter : ItemViewDelegate<BigSceneInfo>() {
        override fun bind(helper: ViewHelper, item: BigSceneInfo, position: Int) {
            // Only the tab whose position equals selectCategory shows its selected drawable; every
            // other tab shows its normal one.
            helper.getView<ImageView>(R.id.iv_img).setImageResource(if (selectCategory == position) item.getSelectRes() else item.getNormalRes())
        }

        override fun getItemViewType(item: BigSceneInfo): Int {
            return R.layout.item_plot_fragment_category
        }
    }

}
