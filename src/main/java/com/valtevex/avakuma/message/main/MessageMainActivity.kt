package com.valtevex.avakuma.message.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiProvider
import app.message.NotificationApi
import app.permission.ContextProxy
import api.misc.FeedbackApi
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.LogUtils
import com.valtevex.avakuma.message.like.MessageLikeActivity
import com.valtevex.avakuma.message.reply.MessageReplyActivity
import com.valtevex.avakuma.message.system.MessageSystemActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import message.binding.MessageMainNewBinding

/**
 * The inbox: entries for likes, replies and system messages with their unread counts, and a
 * preview of the latest system message. Each entry opens its own list.
 */
class MessageMainActivity : AppBaseActivity() {

    companion object {
        /** red_point_type of the like and reply lists (the same values their lists load with). */
        const val TYPE_LIKE = 2
        const val TYPE_REPLY = 1

        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), MessageMainActivity::class.java))
        }
    }

    private var binding: MessageMainNewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = MessageMainNewBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)
        viewBinding.head.ivLike.setOnClickListener { MessageLikeActivity.start(contextProxy) }
        viewBinding.head.ivReply.setOnClickListener { MessageReplyActivity.start(contextProxy) }
        viewBinding.head.ivSystem.setOnClickListener { MessageSystemActivity.launch(contextProxy) }
        viewBinding.head.vBgOfficial.setOnClickListener { MessageSystemActivity.launch(contextProxy) }
    }

    override fun onResume() {
        super.onResume()
        loadUnreadCounts()
        loadLatestSystemMessage()
    }

    private fun loadUnreadCounts() {
        ApiProvider.getApi(FeedbackApi::class.java).getRedPoints(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ list ->
                val head = binding?.head ?: return@subscribe
                fun show(count: Int?, view: android.widget.TextView) {
                    view.visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
                    view.text = (count ?: 0).toString()
                }
                show(list.firstOrNull { it.type == TYPE_LIKE }?.count, head.tvUnReadLike)
                show(list.firstOrNull { it.type == TYPE_REPLY }?.count, head.tvUnReadReply)
            }, { LogUtils.e(it) })
    }

    private fun loadLatestSystemMessage() {
        ApiProvider.getApi(NotificationApi::class.java).getOfficialMessageList("", 1, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ list ->
                val head = binding?.head ?: return@subscribe
                val latest = list.firstOrNull()
                head.tvZeroLastMessage.text = latest?.content.orEmpty()
            }, { LogUtils.e(it) })
    }
}
