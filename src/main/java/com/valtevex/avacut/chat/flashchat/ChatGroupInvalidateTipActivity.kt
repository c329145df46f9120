/*
 * Shows the tip for a group that is no longer valid by reacting to FlashChatManager's status
 * stream while joined groups are refreshed. The stream is subscribed before
 * refreshJoinedGroups(true) is called, so statuses emitted during that refresh are observed. The
 * subscription is bound to the activity lifecycle.
 */
package com.valtevex.avacut.chat.flashchat

import android.os.Bundle
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import io.reactivex.android.schedulers.AndroidSchedulers

class ChatGroupInvalidateTipActivity : AppBaseActivity() {
    companion object {
        private const val GROUP_NAME = "group_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This may be null, and it is passed to GroupInvalidateDialog as is.
        val name = intent?.getStringExtra(GROUP_NAME)
        val instance = FlashChatManager.instance
        instance.statusStream
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is PageRequestStatus.Idle,
                    -> {
                        showLoadingDialog()
                    }

                    is PageRequestStatus.Loading,
                    -> {
                        dismissLoadingDialog()
                        GroupInvalidateDialog.show(getSafelyFragmentManager(), name)
                    }

                    is PageRequestStatus.Failure,
                    -> {
                        dismissLoadingDialog()
                        // A failed status closes the screen without showing the dialog.
                        finish()
                    }

                    else -> Unit
                }
            }
            .subscribe()
        instance.refreshJoinedGroups(true)
    }
}
