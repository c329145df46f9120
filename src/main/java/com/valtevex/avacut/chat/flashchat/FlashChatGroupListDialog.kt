package com.valtevex.avacut.chat.flashchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.chat.binding.FlashChatGroupListBinding
import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The flash-chat group list: every open group, with how many members it has; a tap opens the
 * group's preview, where it can be joined. Joined groups open their chat directly.
 */
class FlashChatGroupListDialog : LoadingFragment() {

    companion object {
        private const val TAG = "FlashChatGroupListDialogFragment"
        private const val EXTRA_FROM_LOGIN = "from_login"
        private const val EXTRA_FROM_FORCE = "from_force"

        /** The dialog currently attached, if any. */
        private var attached: FlashChatGroupListDialog? = null

        fun newInstance(fromLogin: Boolean = false, fromForce: Boolean = false) = FlashChatGroupListDialog().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_FROM_LOGIN, fromLogin)
                putBoolean(EXTRA_FROM_FORCE, fromForce)
            }
        }

        fun isAttachedNow(): Boolean = attached != null

        /** The list is for a signed-in flash-chat user who has not joined a group yet. */
        fun canShow(): Boolean = !isAttachedNow() && FlashChatManager.isCurrentUser && !FlashChatManager.hasJoinedGroups()

        fun show(fm: FragmentManager) {
            newInstance(fromLogin = true).show(fm, TAG)
        }
    }

    private var binding: FlashChatGroupListBinding? = null
    private val groups = ArrayList<FlashChatGroupInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FlashChatGroupListBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attached = this
        val viewBinding = binding ?: return
        viewBinding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        viewBinding.groupListView.layoutManager = LinearLayoutManager(view.context)
        viewBinding.groupListView.adapter = GroupAdapter()
        loadGroups()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (attached === this) attached = null
        binding = null
    }

    private fun loadGroups() {
        ApiProvider.getApi(FlashChatApi::class.java).getGroupList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindLoadingAndLife("", false))
            .subscribe({ list ->
                groups.clear()
                (list as FlashChatApi.FlashChatGroupList).groupList?.let { groups.addAll(it) }
                binding?.groupListView?.adapter?.notifyDataSetChanged()
            }, { LogUtils.e(it) })
    }

    private fun onGroupClick(group: FlashChatGroupInfo) {
        val context = context ?: return
        if (group.isMember()) {
            FlashChatManager.openGroupChat(context, group)
        } else {
            FlashChatPreviewActivity.start(ContextProxy(context), group)
        }
        dismissAllowingStateLoss()
    }

    private inner class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            (holder.itemView as TextView).text = "${group.name.orEmpty()} (${group.joinNum}/${group.fullNum})"
            holder.itemView.setOnClickListener { onGroupClick(group) }
        }

        override fun getItemCount() = groups.size
    }
}
