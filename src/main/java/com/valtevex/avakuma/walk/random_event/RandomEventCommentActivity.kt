/*
 * Shows a paged list of random-event comments driven by RandomEventMockViewModel. onCreate
 * inflates the binding, then initView builds the adapter before initSubscribeViewModel starts
 * observing, so emissions find an adapter and views to update. The events stream replaces the
 * whole list, while the state stream picks the stateful view and turns load-more on or off.
 * Load-more and the failure view's retry both call back into the view model.
 */
package com.valtevex.avakuma.walk.random_event

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.random_event.data.RandomEventCommentInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.ui.binding.RandomEventCommentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class RandomEventCommentActivity : AppBaseActivity() {
    companion object
    private var binding: RandomEventCommentBinding? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Created lazily by the viewModels delegate and scoped to this activity.
     */
    private val viewModel by viewModels<RandomEventMockViewModel>()

    private fun initSubscribeViewModel() {
        // Both streams switch to the main thread before touching the adapter or views, and
        // bindToLifecycle ties each subscription to the activity's lifecycle.
        viewModel.events.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Each emission replaces the entire list, so it must carry every item and not just
                // a new page; notifyDataSetChanged then redraws all rows.
                adapter?.itemList?.replaceAll(it)
                adapter?.notifyDataSetChanged()
            }
            .subscribe()

        viewModel.state.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val statefulView = binding?.statefulView
                // Pick the stateful view matching the last page request
                when (it.lastPageRequestStatus) {
                    is PageRequestStatus.Idle,
                    is PageRequestStatus.Success -> {
                        statefulView?.showStateful(StatefulLayout2())
                    }
                    is PageRequestStatus.Loading -> {
                        // While loading, an empty page shows the empty-list message; otherwise the
                        // existing content stays visible.
                        if (it.pageEmpty) {
                            statefulView?.showStateful(
                                ButtonStyle.create(
                                    ButtonStyle.DEFAULT,
                                    DisplayUtils.getStringById(R.string.random_event_list_empty)
                                )
                            )
                        } else {
                            statefulView?.showContent()
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        // The method reference makes a tap on the failure view call
                        // viewModel.retry.
                        statefulView?.showStateful(FailureStateView(viewModel::retry))
                    }
                }
                // Applied after every state emission, whatever the status, so load-more follows
                // hasNextPage.
                adapter?.isLoadMoreEnabled = it.hasNextPage
            }
            .subscribe()
    }

    private fun initView() {
        adapter = MultiTypeAdapter.create(this)
        adapter?.register(CommentAdapter())
        binding?.rvContent?.adapter = adapter
        // Reaching the end of the list calls viewModel.refresh(), only while isLoadMoreEnabled is
        // true.
        adapter?.setOnLoadMore { viewModel.refresh() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, because the safe calls there would otherwise
        // leave the RecyclerView without an adapter.
        binding = RandomEventCommentBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initView()
        initSubscribeViewModel()
    }

    /**
     * Registers a single row type and uses the layout id itself as the view type.
     */
    class CommentAdapter : ItemViewDelegate<RandomEventCommentInfo>() {
        override fun getItemViewType(item: RandomEventCommentInfo): Int {
            return R.layout.item_random_event_comment
        }

        override fun bind(helper: ViewHelper, item: RandomEventCommentInfo, position: Int) {
            helper.getView<SimpleImageView>(R.id.iv_avatar)
                .setImageURI(ImageUrlProvider.DEFAULT.getCachePath(item.avatar))
            helper.getView<TextView>(R.id.tv_user_name).text = item.nickName
            helper.getView<TextView>(R.id.tv_content).text = item.content
            helper.getView<TextView>(R.id.tv_date).text = item.formattedDate
        }
    }
}
