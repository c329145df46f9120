/*
 * Presents a dialog listing three fixed accounts, each with a toggle, and follows the selected
 * ones in one batch. Each list item carries its own status field, which the row toggle flips.
 * refreshButtonState reads those same items, so the follow button is enabled only while at least
 * one is selected. Following runs each request on the io scheduler and gathers the results into
 * one list. On success it closes the loading dialog and this dialog and clears the account's
 * show-again flag. Closing, cancelling and a successful follow all clear that flag, and the
 * companion tracks attachment so canShow blocks a second copy.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings2
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.R
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import errors.ApiException
import errors.BillingErrorMessages
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import square.binding.RecommendFollowBinding

class RecommendFollowDialog : LoadingFragment() {

    /**
     * [onCreateView]时绑定，[onDestroyView]时解绑
     */
    private var binding: RecommendFollowBinding? = null

    /**
     * Every entry starts with status 1, so all rows show as selected and the follow button starts
     * enabled.
     */
    private val recommendUsers = listOf(
        RelationUserInfo("178647", R.drawable.official_tx_zero.toString(), DisplayUtils.getStringById(R.string.zero_desc), "Zero", 1),
        RelationUserInfo("211858", R.drawable.official_tx_kuma.toString(), DisplayUtils.getStringById(R.string.kuma_desc), "Kuma", 1),
        RelationUserInfo("257511", R.drawable.official_tx_wandy.toString(), DisplayUtils.getStringById(R.string.wandy_desc), "Wandy", 1)
    )

    private var disposable: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.let { window ->
                window.setBackgroundDrawableResource(R.color.trans)
                window.decorView.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecommendFollowBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Drops the binding so the view hierarchy is not held after the view is destroyed. Later
     * binding?.let calls then do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { viewBinding ->
            viewBinding.rvUsers.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val adapter = MultiTypeAdapter.create(requireContext())
            adapter.contents.addAll(recommendUsers)
            viewBinding.rvUsers.adapter = adapter.register(object : ItemViewDelegate<RelationUserInfo>() {
                override fun bind(helper: ViewHelper, item: RelationUserInfo, position: Int) {
                    // The row's selected state mirrors status each time the row is bound.
                    helper.itemView.isSelected = item.status == 1
                    helper.setText(R.id.tv_name, item.nickname)
                    helper.setText(R.id.tv_desc, item.desc)
                    // the avatar field holds a drawable resource id as text
                    helper.setImageResource(R.id.iv_avatar, item.avatar?.toIntOrNull() ?: 0)
                    helper.setOnClickListener(R.id.iv_select) {
                        // Flips between 1 and 0: status 1 becomes 0 and 0 becomes 1. The button
                        // state is then recomputed across all three items.
                        item.status = 1 - item.status
                        helper.itemView.isSelected = item.status == 1
                        refreshButtonState()
                    }
                }

                override fun getItemViewType(item: RelationUserInfo): Int {
                    return R.layout.square_item_recommond_follow
                }

            })

            viewBinding.btnFollow.setOnClickListener {
                followRecommended()
                BiTracker.trackEventWithParams("CLICK", "world",
                    "VALUE" to "recommended_attention",
                    "TYPE" to "follow")
            }
            viewBinding.ivClose.setOnClickListener {
                dismissAndSkip()
            }
            refreshButtonState()
        }
        BiTracker.trackEventWithParams("SCREEN_VIEW", "world",
            "VALUE" to "recommended_attention")
    }

    private fun refreshButtonState() {
        // Uses any over the three items. For example, statuses 1,0,0 give an enabled button, and
        // 0,0,0 give a disabled one.
        binding?.btnFollow?.isEnabled = recommendUsers.any { it.status == 1 }
    }

    /**
     * Collects the items with status 1 in list order; with none selected, nothing is sent.
     * Otherwise toList emits one list only after every follow finishes, so doOnNext runs once. Any
     * failure other than the tolerated code ends the chain through logError. doFinally closes the
     * loading dialog on success, error or disposal.
     */
    private fun followRecommended() {
        val list = mutableListOf<RelationUserInfo>()
        recommendUsers.forEach {
            if (it.status == 1) {
                list.add(it)
            }
        }
        if (list.isEmpty()) {
            return
        }
        disposable = Observable.just(list)
            .flatMap {
                fetchUsers(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                dismissLoadingDialog()
                dismissAndSkip()
            }
            .doOnError(::logError)
            .doFinally {
                dismissLoadingDialog()
            }
            .subscribe()
        // Cancelling the loading dialog disposes the subscription, which stops waiting for follow
        // requests still running.
        showLoadingDialog(DialogConfig(
            cancelable = true,
            canceledOnTouchOutside = false,
            cancelListener = DialogInterface.OnCancelListener {
                disposable?.dispose()
            }
        ))
    }

    private fun logError(e: Throwable) {
        LogUtils.e(e)
        ToastUtils.show(BillingErrorMessages.getErrorMessage(e))
    }

    /**
     * Clears the per-account flag before dismissing, so canShow stays false until the flag is set
     * again.
     */
    private fun dismissAndSkip() {
        AppSettings2.getCurrentAccount().setNeedShowRecommendFollow(false)
        dismissAllowingStateLoss()
    }

    /**
     * A cancel does not pass through dismissAndSkip, so the flag is cleared here too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AppSettings2.getCurrentAccount().setNeedShowRecommendFollow(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    companion object {

        /**
         * Shared by all instances. It is true from onAttach to onDetach of any instance, which
         * keeps canShow false while one is attached.
         */
        private var isAttached = false

        /**
         * 是否能显示
         */
        val canShow get() = !isAttached && AppSettings2.getCurrentAccount().needShowRecommendFollow()

        fun newInstance() = RecommendFollowDialog()

        /**
         * Runs one follow per user concurrently and collects the users into a single list. Because
         * of flatMap, the list order follows completion order, not input order.
         */
        private fun fetchUsers(users: List<RelationUserInfo>): ObservableSource<List<RelationUserInfo>> =
            Observable.fromIterable(users).flatMap(::fetchUserInfo).toList().toObservable()

        // an "already followed" error still counts as a successful follow
        private fun fetchUserInfo(user: RelationUserInfo): ObservableSource<RelationUserInfo> =
            RelationManager.followUser(user.userId ?: "", 1).subscribeOn(Schedulers.io())
                .map { user }
                .onErrorResumeNext { e: Throwable ->
                    if (e is ApiException && e.code == "error_11203") {
                        // The tolerated error resolves to the same user, so that user still lands
                        // in the collected list.
                        Observable.just(user)
                    } else Observable.error(e)
                }

    }

}
