/*
 * Shows a paged list of relation users in one of two list modes, chosen by a boolean argument, and
 * lets the user follow or unfollow from each row. The fragment subscribes on the main thread to
 * three streams of FollowViewModel: the follow-request status, the paged list and the page state,
 * each bound to the fragment lifecycle. Row binding reads each user's status code to style the
 * follow button. A click hands the item to the view model, whose result rewrites that item in
 * place, redraws the list and adjusts the total text. The adapter's load-more callback, the
 * failure retry and later resumes all call back into the view model's paging methods.
 */
package com.valtevex.avacut.relation.follow

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.valtevex.avacut.relation.R
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Failure
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Idle
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Loading
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Success
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import relation.view.FragmentFollowBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import app.permission.ContextProxy
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class FollowFragment : LazyFragment() {

    companion object FollowFragmentFactory {
        /**
         * Both values go into the argument bundle, and viewModel and unreadNum read them back
         * under the same keys, so the key strings must match exactly.
         */
        fun newInstance(isFollower: Boolean, unreadNum: Int) = FollowFragment().apply {
            arguments = bundleOf(
                "is_follower" to isFollower,
                "unread_num" to unreadNum
            )
        }
    }

    /**
     * The factory carries the boolean into the view model constructor; true is used only when
     * there is no argument bundle at all, while a bundle without the key gives false from
     * getBoolean.
     */
    private val viewModel: FollowViewModel by viewModels {
        FollowViewModel.FollowViewModelFactory(
            arguments?.getBoolean("is_follower") ?: true
        )
    }

    /**
     * Count of rows from the top that bind draws with the highlight background; 0 when arguments
     * are absent, so no row is highlighted.
     */
    private val unreadNum by lazy { arguments?.getInt("unread_num") ?: 0 }
    private var binding: FragmentFollowBinding? = null

    private lateinit var adapter: MultiTypeAdapter

    /**
     * True until the first onResume, so the first resume loads nothing; every later resume calls
     * viewModel.loadMore, which resets the pager.
     */
    private var skipNextReload = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding stays nullable, so every later view access goes through safe calls and does
        // nothing when it is null.
        binding = FragmentFollowBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onResume() {
        super.onResume()
        if (skipNextReload.not()) {
            viewModel.loadMore()
        } else {
            skipNextReload = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs first because the stream handlers use the lateinit adapter, which would
        // throw if it were not yet set.
        initView()
        observeViewModel()
    }

    private fun initView() {
        adapter = MultiTypeAdapter.create(requireContext())
        // The delegate gets viewModel::follow for its follow button, and a row tap opens that
        // user's space.
        adapter.register(FollowAdapter(viewModel::follow).setOnItemClickListener(this::openUserProfile))
        binding?.recyclerView?.adapter = adapter
        // Reaching the list end calls onRefreshRequested, which reaches the pager's loadMore
        // through the view model.
        adapter.setOnLoadMoreListener { onRefreshRequested() }
    }

    private fun openUserProfile(userInfo: RelationUserInfo, i: Int) {
        // A null userId is passed on as an empty string rather than skipping navigation.
        Navigator.get().openUserSpace(createContextProxy(), userInfo.userId ?: "")
    }

    private fun observeViewModel() {
        viewModel.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext(this::handleLoadingState)
            .subscribe()

        viewModel.pagedList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext(this::renderList)
            .subscribe()

        viewModel.loadState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext(this::renderState)
            .subscribe()
    }

    /**
     * Fed by statusSubject from follow: Idle is published before the request starts and shows the
     * dialog, Loading carries the result and Failure carries the error, and both of those dismiss
     * it.
     */
    private fun handleLoadingState(requestStatus: PageRequestStatus) {
        when {
            requestStatus is Idle || requestStatus is Success -> {
                showLoadingDialog()
            }
            requestStatus is Loading -> {
                dismissLoadingDialog()

                adapter.notifyDataSetChanged()

                // The Loading value is true when the change added a follow, and the total shown is
                // moved by one locally instead of being reloaded.
                val isFollow = requestStatus.value == true

                // The whole total text is parsed as an integer, so "12" becomes 13 after a follow;
                // if parsing gives null, the text is set to 1 after a follow or 0 after an
                // unfollow.
                val totalNum = binding?.totalView?.text?.toString()?.toIntOrNull()
                if (isFollow) {
                    binding?.totalView?.text = getString(R.string.follow_total, totalNum?.plus(1) ?: 1)
                } else {
                    binding?.totalView?.text = getString(R.string.follow_total, totalNum?.minus(1) ?: 0)
                }
            }
            requestStatus is Failure -> {
                dismissLoadingDialog()

                ToastUtils.show(ThrowableUtils.getErrorDescription(requestStatus.error))
            }
        }
    }

    /**
     * Each emission replaces all adapter contents and redraws every row; the total comes from the
     * last page result stored by the view model, which is null before the first response.
     */
    private fun renderList(pagedList: List<RelationUserInfo>) {
        adapter.getContents().setAll(pagedList)
        adapter.notifyDataSetChanged()

        binding?.totalView?.text = getString(R.string.follow_total, viewModel.getPageResult()?.total)
    }

    /**
     * Loading with an empty page shows ButtonStyle and Loading with items shows the list; Failure
     * replaces only an empty page with a retry view, so rows already shown stay visible.
     */
    private fun renderState(pageStatus: PageStatus<*>) {
        when (val requestStatus = pageStatus.lastPageRequestStatus) {
            is Idle,
            is Success -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }
            is Loading -> {
                if (pageStatus.pageEmpty) {
                    binding?.statefulView?.showStateful(ButtonStyle())
                } else {
                    binding?.statefulView?.showContent()
                }
            }
            is Failure -> {
                if (pageStatus.pageEmpty) {
                    binding?.statefulView?.showStateful(FailureStateView { retryLoadMore() })
                }
            }
        }

        // Load more stays enabled only while the pager reports a further page.
        adapter.setLoadMoreEnabled(pageStatus.hasNextPage)
    }

    private fun retryLoadMore() {
        viewModel.loadMore()
    }

    private fun onRefreshRequested() {
        viewModel.refresh()
    }

    inner class FollowAdapter(private val onFollowClick: (RelationUserInfo) -> Unit) :
        ItemViewDelegate<RelationUserInfo>() {

        override fun getItemViewType(item: RelationUserInfo): Int = R.layout.item_follow

        override fun bind(helper: ViewHelper, item: RelationUserInfo, position: Int) {
            val clContent = helper.getView<View>(R.id.cl_content)
            // position is zero-based, so with unreadNum 3 rows 0, 1 and 2 get the highlight; every
            // other row is set to white explicitly because row views are recycled.
            if (position + 1 <= unreadNum) {
                clContent.setBackgroundColor(Color.parseColor("#EBE6F9"))
            } else {
                clContent.setBackgroundColor(DisplayUtils.getColorById(R.color.white))
            }

            val ivAvatar = helper.getView(R.id.iv_avatar) as SimpleImageView
            ivAvatar.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(item.avatar))

            val ivMedal = helper.getView(R.id.iv_medal) as ImageView
            // Visibility is set again on every bind so a recycled row does not keep the previous
            // item's medal; only the first medal's icon is loaded.
            ivMedal.visibility = if (item.medalList?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (ivMedal.visibility == View.VISIBLE) {
                ImageLoader.with(ivMedal)
                    .setModel(ImageUrlProvider.DEFAULT.getCachePath(item.medalList?.firstOrNull()?.icon))
                    .into(ivMedal)

                ivMedal.setOnClickListener {
                    onAvatarClick(item, it)
                }
            }

            val tvUserName = helper.getView(R.id.tv_user_name) as TextView
            tvUserName.text = item.nickname

            val tvDesc = helper.getView(R.id.tv_desc) as TextView
            tvDesc.text = item.desc

            val tvFollow = helper.getView(R.id.tv_follow) as TextView
            val ivFollow = helper.getView(R.id.iv_follow) as ImageView

            // Statuses 1 and 4 show the follow button, 2 the following label, 3 only the icon
            when (item.status) {
                1,
                4 -> {
                    tvFollow.text = DisplayUtils.getStringById(R.string.follow_follow_other)
                    tvFollow.setBackgroundResource(R.drawable.common_btn_round)
                    tvFollow.setTextColor(DisplayUtils.getColorById(R.color.white))

                    ivFollow.visibility = View.GONE
                }
                2 -> {
                    tvFollow.text = DisplayUtils.getStringById(R.string.follow_following)
                    tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)
                    tvFollow.setTextColor(DisplayUtils.getColorById(R.color.color_999999))

                    ivFollow.visibility = View.GONE
                }
                3 -> {
                    tvFollow.text = ""
                    tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)

                    ivFollow.visibility = View.VISIBLE
                }
            }

            // The click passes the bound item itself; follow rewrites that item's status, so the
            // redraw on Loading shows the new button state.
            tvFollow.setOnClickListener {
                onFollowButtonClick(item, it)
            }
        }

        private fun onFollowButtonClick(item: RelationUserInfo, view: View) {
            onFollowClick.invoke(item)
        }

        private fun onAvatarClick(item: RelationUserInfo, view: View) {
            // The proxy is built from the clicked view's context, not the fragment's.
            Navigator.get().openMedalList(ContextProxy(view.context), item.nickname, item.userId)
        }
    }
}
