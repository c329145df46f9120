/*
 * Previews a flash chat group before joining. It first shows details passed in as intent extras,
 * then replaces them with server details from getGroupDetail. Tapping enter runs the join chain in
 * FlashChatManager, adds the group's notification as notice when it can be fetched, opens the
 * group chat and closes this screen. groupInfo is the state shared across the page: onCreate sets
 * it, loadInfo overwrites it, and joinGroup and the tracking calls read it.
 */
package com.valtevex.avacut.chat.flashchat

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.api.ApiProvider
import app.chat.binding.FlashChatPreviewBinding
import app.permission.ContextProxy
import com.valtevex.avacut.chat.R
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FlashChatPreviewActivity : AppBaseActivity() {
    companion object {
        private const val SCREEN_NAME = "flash_club_preview"

        fun start(contextProxy: ContextProxy, groupInfo: FlashChatGroupInfo) {
            val intent = Intent(contextProxy.context, FlashChatPreviewActivity::class.java)
            // A group without an id returns before startActivity, so no screen opens; the other
            // extras may be null.
            intent.putExtra("extra_id", groupInfo.groupId ?: return)
            intent.putExtra("extra_title", groupInfo.name)
            intent.putExtra("extra_tag", groupInfo.tag)
            intent.putExtra("extra_img", groupInfo.preAvatar)
            intent.putExtra("extra_avatar", groupInfo.avatar)
            contextProxy.startActivity(intent)
        }
    }

    private lateinit var binding: FlashChatPreviewBinding
    private var groupInfo: FlashChatGroupInfo? = null
    /**
     * Read from the intent on each access rather than stored.
     */
    private val groupId: String? get() = intent.getStringExtra("extra_id")

    @SuppressLint("CheckResult")
    private fun joinGroup() {
        // With no groupInfo nothing happens, but onCreate sets one before the click listener is
        // attached.
        groupInfo
            ?.let {
                FlashChatManager.instance
                    .prepareGroupJoin(it)
                    .flatMap { model ->
                        FlashChatManager.instance
                            .fetchGroupInfo(model.groupId)
                            .map { group ->
                                val notice = group.notification
                                // Only a non-empty notification replaces the model's notice; a
                                // null or empty one leaves the notice as prepared.
                                if (notice.isNullOrEmpty().not()) {
                                    model.notice = notice.toString()
                                }
                                model
                            }
                            .onErrorReturn {
                                model
                            }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindLoadingAndLife("", false))
                    .doOnNext { model ->
                        val manager = FlashChatManager.instance
                        // Finishing after opening the chat keeps the preview off the back stack.
                        manager.openGroupChat(this, model)
                        finish()
                    }
                    .doOnError {
                        LogUtils.e(it)
                        ToastUtils.show(ThrowableUtils.getErrorDescription(it))
                    }
                    .subscribe()
            }
    }

    @SuppressLint("CheckResult")
    private fun loadInfo() {
        // Wrapping the call in just(Unit).flatMap builds the API request only once the chain is
        // subscribed. The network call runs on io and the result arrives on the main thread.
        Observable.just(Unit)
            .flatMap {
                ApiProvider.getApi(FlashChatApi::class.java)
                    .getGroupDetail(groupId)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { info ->
                this.groupInfo = info
                // The server copy replaces the one built from extras, so later joins and tracking
                // use its values.
                updateUI(info)
            }
            .subscribe()
    }

    private fun updateUI(info: FlashChatGroupInfo) {
        // The name is shown as the title.
        binding.groupNameText.text = info.name
        binding.groupDescText.text = info.desc
        // A null or empty avatar or preview URL leaves whatever image is already shown in place.
        info.avatar?.takeIf { it.isNotEmpty() }
            ?.let {
                val imagePath = ImageUrlProvider.DEFAULT.getCachePath(it)
                binding.groupIcon.setImageURI(imagePath)
            }
        info.preAvatar?.takeIf { it.isNotEmpty() }
            ?.let {
                // The preview uses the original-size path, while the icon uses the cache path.
                // flash_chat_bg_preview serves as both the placeholder and the error image, and
                // RGB_565 decodes without alpha at two bytes per pixel.
                val imagePath = ImageUrlProvider.DEFAULT.getOriginalPath(it)
                ImageLoader.with(this)
                    .setModel(imagePath)
                    .setPlaceholderResId(R.drawable.flash_chat_bg_preview)
                    .setErrorResId(R.drawable.flash_chat_bg_preview)
                    .setCrossFade(true)
                    .setPixelConfig(Bitmap.Config.RGB_565)
                    .into(binding.previewImage)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = FlashChatPreviewBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        val title = intent.getStringExtra("extra_title")
        val id = groupId
        val tag = intent.getStringExtra("extra_tag")
        val avatar = intent.getStringExtra("extra_avatar")
        val preAvatar = intent.getStringExtra("extra_img")
        // This provisional info from extras lets the page render and the enter button work before
        // loadInfo answers.
        groupInfo = FlashChatGroupInfo(
            groupId = id,
            avatar = avatar,
            name = title,
            tag = tag,
            preAvatar = preAvatar
        )
        binding.enterText.setOnClickListener {
            // Repeated taps within ClickUtils' fast-click window are dropped, so a burst of taps
            // starts one join.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            joinGroup()
            BiTracker.trackEventWithParams(
                "CLICK",
                SCREEN_NAME,
                "TYPE" to "enter",
                "ITEM_ID" to groupInfo?.groupId.toString(),
                "ITEM_NAME" to groupInfo?.name.toString()
            )
        }
        binding.goBackText.setOnClickListener {
            BiTracker.trackEventWithParams(
                "CLICK",
                SCREEN_NAME,
                "TYPE" to "go_back",
                "ITEM_ID" to groupInfo?.groupId.toString(),
                "ITEM_NAME" to groupInfo?.name.toString()
            )
            finish()
        }
        // This is non-null here, since it was set just above.
        groupInfo?.let {
            updateUI(it)
        }
        loadInfo()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // Tracks whichever groupInfo is current when the page is entered, which may still be the
        // one built from extras.
        groupInfo?.let {
            BiTracker.trackEventWithParams(
                "SCREEN_VIEW",
                SCREEN_NAME,
                "ITEM_ID" to it.groupId.toString(),
                "ITEM_NAME" to it.name.toString()
            )
        }
    }
}
