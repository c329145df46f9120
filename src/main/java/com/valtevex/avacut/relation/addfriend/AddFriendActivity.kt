/*
 * Shows a screen for finding users and following them. It uses one list with a text header row and
 * user rows, and the list is driven entirely by state streams from AddFriendViewModel. onCreate
 * inflates the layout and registers one row delegate per item type. It then subscribes, on the
 * main thread and tied to the activity lifecycle, to five streams: list contents, page state,
 * search loading, follow loading and input-dialog visibility. User actions never change the list
 * directly; they go back through viewModel.callbacks, and the list changes only when the view
 * model emits new state.
 */
package com.valtevex.avacut.relation.addfriend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.R
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import relation.view.RelationActivityAddFriendBinding
import stateful.FailureStateView
import stateful.StatefulLayout2

class AddFriendActivity : AppBaseActivity() {

    /**
     * NewInstanceFactory builds the view model by reflection, so AddFriendViewModel must keep a
     * public no-argument constructor.
     */
    private val viewModel: AddFriendViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    private lateinit var adapter: MultiTypeAdapter

    private lateinit var binding: RelationActivityAddFriendBinding

    /**
     * Created on first demand and then reused, so the confirm listener is attached only once
     * however often the dialog is reopened.
     */
    private var inputDialog: AvacutIdInputDialog? = null

    /**
     * With false, an existing dialog is dismissed, and nothing happens if none was built yet. With
     * true, the dialog is built on the first call and shown on every call.
     */
    private fun showInputDialog(event: Boolean) {
        if (!event) {
            inputDialog?.dismiss()
            return
        }
        if (inputDialog == null) {
            inputDialog =
                AvacutIdInputDialog(this).apply {
                    // The confirm callback receives the entered text; the click is tracked before
                    // the text is handed to the view model as a search.
                    setOnConfirmListener {
                        BiTracker.trackEventWithParams("CLICK","add_friend",Pair("TYPE","id_confirm"))
                        viewModel.callbacks.searchById(it)
                    }
                }
        }
        inputDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        binding = RelationActivityAddFriendBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        adapter = MultiTypeAdapter.with(this).apply {
            // Header row. An empty item still shows the id text, but the type label switches to
            // the "for your" string; any non-empty item selects the search-result label instead.
            register(object : ItemViewDelegate<String>() {
                override fun getItemViewType(item: String): Int =
                    R.layout.relation_item_add_friend_head

                override fun bind(helper: ViewHelper, item: String, i: Int) {
                    helper.setText(R.id.tv_avacut_id, item)
                    helper.setOnClickListener(R.id.tv_avacut_id) {
                        viewModel.callbacks.clickAvacutId()
                    }
                    if (item.isEmpty()) {
                        helper.setTextRes(R.id.tv_type, R.string.relation_add_friend_for_your)
                    } else {
                        helper.setTextRes(R.id.tv_type, R.string.relation_search_result)
                    }
                }
            })
            // User row. Every bind resets visibility, text and listeners because views are
            // recycled between different users.
            register(object : ItemViewDelegate<RelationUserInfo>() {
                override fun getItemViewType(item: RelationUserInfo): Int {
                    return R.layout.item_follow
                }

                override fun bind(
                    helper: ViewHelper,
                    item: RelationUserInfo,
                    i: Int
                ) {
                    val userId = item.userId
                    LogUtils.d("${item.hashCode()}  userId=$userId, name=${item.nickname}")
                    helper.setOnClickListener(R.id.iv_avatar) {
                        LogUtils.d("click ${item.hashCode()}  userId=$userId, name=${item.nickname}")
                        // A user without an id is not navigable; the listener returns without
                        // opening anything.
                        Navigator.get().openUserSpace(contextProxy, userId ?: return@setOnClickListener)
                    }
                    helper.setText(R.id.tv_user_name, item.nickname)
                    helper.setText(R.id.tv_desc, item.desc)
                    (helper.getView(R.id.iv_avatar) as SimpleImageView).setImageURI(
                        ImageUrlProvider.DEFAULT.getOriginalPath(
                            item.avatar
                        )
                    )
                    // The followed icon is hidden first, and only status 3 below turns it back on.
                    helper.setVisible(R.id.iv_follow, false)
                    val tvFollow = helper.getView(R.id.tv_follow) as TextView
                    val ivFollowed = helper.getView(R.id.iv_follow) as ImageView
                    if (item.userId == AccountProvider.getToken()) {
                        // The current user's own entry gets no follow button and no follow click
                        tvFollow.visibility = View.GONE
                        return
                    } else {
                        tvFollow.visibility = View.VISIBLE
                        // Status picks the follow control's look. Status 1 or 4 gives a rounded
                        // button with white follow-other text. Status 2 gives a grey "following"
                        // button. Status 3 clears the text and shows the followed icon instead.
                        // For example, an item with status 3 ends with an empty text and the icon
                        // visible.
                        when (item.status) {
                            1, 4 -> {
                                tvFollow.text = DisplayUtils.getStringById(R.string.follow_follow_other)
                                tvFollow.setBackgroundResource(R.drawable.common_btn_round)
                                tvFollow.setTextColor(DisplayUtils.getColorById(R.color.white))
                                ivFollowed.visibility = View.GONE
                            }
                            2 -> {
                                tvFollow.text = DisplayUtils.getStringById(R.string.follow_following)
                                tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)
                                ivFollowed.visibility = View.GONE
                                tvFollow.setTextColor(DisplayUtils.getColorById(R.color.color_999999))
                            }
                            3 -> {
                                tvFollow.text = ""
                                tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)
                                ivFollowed.visibility = View.VISIBLE
                            }
                        }
                    }
                    // The whole item is passed, so the view model can read the user and current
                    // status when deciding what to send.
                    helper.setOnClickListener(R.id.tv_follow) {
                        viewModel.callbacks.follow(item)
                    }
                }
            })
        }
        binding.recyclerView.apply {
            adapter = this@AddFriendActivity.adapter
        }
        // Each emission replaces the adapter's contents wholesale and refreshes every row, rather
        // than diffing against the previous list.
        viewModel.stateSource
            .listData()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                this.adapter.getContents().replaceAll(it)
                this.adapter.notifyDataSetChanged()
            }.subscribe()

        // Page state covers the whole list area. An error shows a failure view whose retry calls
        // refresh, an empty state shows StatefulLayout2, and Dismissed reveals the list.
        viewModel.stateSource
            .pageState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is ToastEvent.Error -> {
                        binding.statefulView.showStateful(FailureStateView {
                            viewModel.callbacks.refresh()
                        })
                    }
                    is ToastEvent.Empty -> {
                        binding.statefulView.showStateful(StatefulLayout2())
                    }
                    ToastEvent.Dismissed -> {
                        binding.statefulView.showContent()
                    }
                }
            }
            .subscribe()

        // Empty means a search is running: the loading dialog opens, and cancelling it calls
        // cancelSearch. An error closes the dialog and toasts the message, and Dismissed just
        // closes it.
        viewModel
            .stateSource
            .searchLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is ToastEvent.Error -> {
                        dismissLoadingDialog()
                        ToastUtils.show(it.message)
                    }
                    is ToastEvent.Empty -> {
                        showLoadingDialog { viewModel.callbacks.cancelSearch() }
                    }
                    ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                    }
                }
            }
            .subscribe()

        // Follow requests use the same loading dialog as search, with cancellation routed to
        // cancelFollow. Overlapping search and follow events therefore open and close one shared
        // dialog.
        viewModel
            .stateSource
            .followLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is ToastEvent.Error -> {
                        dismissLoadingDialog()
                        ToastUtils.show(it.message)
                    }
                    is ToastEvent.Empty -> {
                        showLoadingDialog { viewModel.callbacks.cancelFollow() }
                    }
                    ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                    }
                }
            }
            .subscribe()

        // The view model decides when the id input dialog opens or closes, typically after
        // clickAvacutId on the header.
        viewModel
            .stateSource
            .inputDialogVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                showInputDialog(it)
            }
            .subscribe()
    }

    /**
     * Reports a screen view each time the page is entered, not only on creation.
     */
    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW","add_friend")
    }

    companion object {
        /**
         * Builds an explicit intent from the proxy's context and launches through the proxy, so
         * callers need not hold an Activity.
         */
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(
                Intent(
                    contextProxy.getContext(),
                    AddFriendActivity::class.java
                )
            )
        }
    }

}
