/*
 * Shows a paged list of random events, drawing each one as a text card or a video card.
 * RandomEventListViewModel supplies two streams. The event list replaces the adapter contents on
 * each emission. The page state picks what statefulView shows and turns load-more on or off.
 * Reaching the end of the list loads the next page, and the failure view's retry reloads through
 * the pager. initView must run before subscribeViewModel so that the adapter exists when the first
 * emissions arrive.
 */
package com.valtevex.avakuma.walk.random_event

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.random_event.data.RandomEventInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.DelegatePool
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.ui.binding.RandomEventListBinding
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class RandomEventListActivity : AppBaseActivity() {
    companion object {
        /**
         * Builds an explicit Intent for this activity from the proxy's context and starts it
         * through the proxy.
         */
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), RandomEventListActivity::class.java))
        }
    }

    /**
     * The androidx viewModels delegate creates this lazily on first access and keeps it across
     * configuration changes, so the pager's pages and state survive a rotation.
     */
    private val viewModel by viewModels<RandomEventListViewModel>()

    private var binding: RandomEventListBinding? = null
    private var adapter: MultiTypeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RandomEventListBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initView()
        subscribeViewModel()
    }

    private fun initView() {
        adapter = MultiTypeAdapter.create(this)
        adapter?.register(RandomEventAdapter())
        binding?.rvContent?.adapter = adapter
        binding?.rvContent?.addItemDecoration(GridSpacingDecoration(false, DimenUtils.dp(30), 0))
        // Reaching the end of the list calls viewModel.refresh, which in turn invokes the pager's
        // loadMore to fetch the next page.
        adapter?.setOnLoadMoreListener {
            viewModel.refresh()
        }
    }

    private fun subscribeViewModel() {
        // Both streams are moved to the main thread because their handlers change the adapter and
        // the views.
        viewModel.events.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Each emission replaces the whole adapter list and redraws every row, so only the
                // items in the latest emitted list are shown.
                adapter?.contents?.replaceAll(it)
                adapter?.notifyDataSetChanged()
            }.subscribe()
        viewModel.state.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // During Loading, an empty page shows the empty-list text with the default button
                // style and a non-empty page shows the content. Failure shows a view whose
                // callback calls viewModel.retry.
                when (it.lastPageRequestStatus) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }

                    is PageRequestStatus.Loading -> {
                        if (it.pageEmpty) {
                            binding?.statefulView?.showStateful(ButtonStyle.create(ButtonStyle.DEFAULT, DisplayUtils.getStringById(R.string.random_event_list_empty)))
                        } else {
                            binding?.statefulView?.showContent()
                        }
                    }

                    is PageRequestStatus.Failure -> {
                        binding?.statefulView?.showStateful(FailureStateView {
                            viewModel.retry()
                        })
                    }
                }
                // This runs after every state of any kind, so load-more follows hasNextPage and
                // stops once no further page is reported.
                adapter?.setLoadMoreEnabled(it.hasNextPage)
            }.subscribe()
    }

    inner class RandomEventAdapter : DelegatePool<RandomEventInfo>() {
        /**
         * Example: an item with isTypeOne true gets type 1 and createDelegate gives it a
         * TextItemHolder; any other item gets type 2 and a VideoItemHolder.
         */
        override fun getItemType(item: RandomEventInfo): Int {
            return if (item.isTypeOne) {
                1
            } else {
                2
            }
        }

        override fun createDelegate(viewType: Int): ItemViewDelegate<RandomEventInfo> {
            return if (viewType == 1) {
                TextItemHolder()
            } else {
                VideoItemHolder()
            }
        }
    }

    inner class VideoItemHolder : ItemViewDelegate<RandomEventInfo>() {
        override fun getItemViewType(item: RandomEventInfo): Int {
            return R.layout.item_random_event_video
        }

        override fun bind(helper: ViewHelper, item: RandomEventInfo, position: Int) {
            // The date is formatted the same way as on the text card, but the description uses
            // combinedText and the cover is loaded from the cache path of
            // ImageUrlProvider.DEFAULT.
            helper.getView<TextView>(R.id.tv_date).text = item.formatCollectTime()
            helper.getView<TextView>(R.id.tv_desc).text = item.combinedText
            helper.getView<SimpleImageView>(R.id.iv_cover).setImageURI(ImageUrlProvider.DEFAULT.getCachePath(item.videoInfo?.videoCover))
            helper.getView<TextView>(R.id.tv_like_count).text = item.videoInfo?.likeCount.toString()
        }
    }

    class TextItemHolder : ItemViewDelegate<RandomEventInfo>() {
        override fun getItemViewType(item: RandomEventInfo): Int {
            return R.layout.item_random_event_text
        }

        override fun bind(helper: ViewHelper, item: RandomEventInfo, position: Int) {
            helper.getView<TextView>(R.id.tv_date).text = item.formatCollectTime()
            helper.getView<TextView>(R.id.tv_desc).text = item.eventText
        }
    }
}
