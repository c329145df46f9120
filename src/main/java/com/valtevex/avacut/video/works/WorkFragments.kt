package com.valtevex.avacut.video.works

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.navigation.Navigator
import app.works.view.VideoWorkListBinding
import com.bumptech.glide.Glide
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import video.works.ui.EmptyWorksView
import app.video.api.VideoWorkInfo

/**
 * The works tab of the manager: my videos (uploads in progress first), refreshed by pulling and
 * paged by scrolling. A tap opens the vertical reader on that video, the delete button removes it.
 */
class WorkFragments : LazyFragment() {

    private val viewModel by viewModels<VideoWorkListViewModel>()
    private var binding: VideoWorkListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoWorkListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val works = viewModel.input
        val adapter = MultiTypeAdapter.create(requireContext())
            .register(WorkItem(::confirmDelete).setOnItemClickListener { work, position ->
                works.updateWorkProgress(work, position)
            })
        b.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        b.recyclerView.adapter = adapter
        b.refreshLayout.setRefreshListener { works.showLoading() }
        b.refreshLayout.setLoadMoreListener { works.hideLoading() }

        viewModel.output.loadWorks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY_VIEW))
            .subscribe { list ->
                adapter.contents.replaceAll(list as List<*>)
                adapter.notifyDataSetChanged()
                if (list.isEmpty()) b.statefulView.showStateful(EmptyWorksView()) else b.statefulView.showContent()
            }
        viewModel.output.deleteWorks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY_VIEW))
            .subscribe { status ->
                status as PageStatus<*>
                if (status.lastPageRequestStatus !is PageRequestStatus.Idle) {
                    b.refreshLayout.finishRefreshing()
                    b.refreshLayout.finishLoadMore()
                    b.refreshLayout.setEnableLoadMore(status.hasNextPage)
                }
            }
        viewModel.output.renameWorks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY_VIEW))
            .subscribe { entry ->
                entry as WorkEntry
                Navigator.get().openVideoReader(createContextProxy(), entry.info.videoId, listProvider = entry.factory)
            }
        viewModel.output.refreshWorks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY_VIEW))
            .subscribe { loading -> if (loading == true) showLoadingDialog(null, false) else dismissLoadingDialog() }
        works.showLoading()
    }

    private fun confirmDelete(work: VideoWorkInfo) {
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.video_works_msg_delete_work)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                viewModel.input.showWork(work)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** One work: its cover, and the upload state while it is being published. */
    private class WorkItem(private val onDelete: (VideoWorkInfo) -> Unit) : ItemViewDelegate<VideoWorkInfo>() {
        override fun getItemViewType(item: VideoWorkInfo) = R.layout.video_works_view_work_item

        override fun bind(helper: ViewHelper, item: VideoWorkInfo, position: Int) {
            val cover = helper.getView<ImageView>(R.id.iv_cover)
            Glide.with(cover).load(item.cover).centerCrop().into(cover)
            helper.getView<TextView>(R.id.tv_status).text = when (val status = item.status) {
                is VideoWorkInfo.TaskStatus.ProgressStatus -> "${(status.progress * 100).toInt()}%"
                is VideoWorkInfo.TaskStatus.FailedStatus -> status.msg
                else -> item.likeNum.toString()
            }
            helper.setOnClickListener(R.id.iv_delete) { onDelete(item) }
        }
    }

    companion object {
        fun newInstance(): Fragment = WorkFragments()
    }
}
