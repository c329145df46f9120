/*
 * Hosts the square tabs fragment as the home screen, routes jump requests carried in the launch
 * intent to a tab or a push handler, and offers to resume unfinished drafts. onCreate installs the
 * fragment, routes the first intent, then subscribes to the view model's draft and recover
 * streams; onNewIntent replaces the intent and routes it again. A recover dialog is shown when the
 * view model emits a draft type, and the user's answer goes back through dialogListener. The
 * companion builds the intents, putting page codes and push extras under keys that handleIntent
 * reads.
 */
package com.valtevex.avacut.home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.navigation.Navigator
import app.permission.ContextProxy
import app.settings.ViewBindingFactory
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.message.PushNotificationRouter
import com.valtevex.avacut.common.utils.AppUpdateHelper
import com.valtevex.avacut.common.utils.FeedbackHelper
import com.valtevex.avacut.home.square.SquareTabsFragment
import com.valtevex.avacut.square.rec.RecommendViewModel
import com.valtevex.avakuma.editor.comic.OblaVioActivity
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.nullToEmpty
import com.evneren.lib.core.common.LogUtils
import ui.binding.RootFrameBinding
import io.reactivex.android.schedulers.AndroidSchedulers

class HomeActivity : AppBaseActivity() {

    /**
     * Supplies the draft streams observed in onCreate and the dialogListener that receives the
     * recover dialog's answers.
     */
    private val viewModel: HomeDraftRecoverViewModel by viewModels()
    private val squareRecSubInteractViewModel: RecommendViewModel by viewModels()
    private lateinit var binding: RootFrameBinding

    /**
     * At most one recover dialog is tracked: showRecoverDialog dismisses the previous one before
     * building another, and onPause dismisses and clears it.
     */
    private var recoverDialog: Dialog? = null
    private var fragments: List<Fragment> = emptyList()
    private val fragStateMap: MutableMap<Fragment, Boolean> = mutableMapOf()
    private var currentPage: Int = -1

    /**
     * Lazy, so onCreate's replace and every later handleIntent call reach the same fragment
     * instance.
     */
    private val squareWrapFragment by lazy { SquareTabsFragment.newInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = RootFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FeedbackHelper.recordFirstUse()
        // Deferred one second through the root view's queue, so the update check runs after the
        // first layout has been posted.
        binding.root.postDelayed({ AppUpdateHelper.checkForUpdate(this) }, 1000)

        ViewBindingFactory.create().showNewbieGuide = false

        //顺便在这里设置首次进入的时间
        if (ViewBindingFactory.create().firstLaunchTime == 0L) {
            // A stored 0 means never set, so only the first launch writes the current time in
            // milliseconds and later launches keep it.
            ViewBindingFactory.create().firstLaunchTime = System.currentTimeMillis()
        }

        LogUtils.d("onCreate")
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        getSafelyFragmentManager().beginTransaction()
            .replace(R.id.frame_layout_content, squareWrapFragment, "square_wrap")
            .commitAllowingStateLoss()

        // Called only after the fragment transaction is committed, so the routed tab calls go to
        // the same lazily created fragment.
        handleIntent(intent)

        // Each emitted video draft opens the editor; bindToLifecycle ends the subscription with
        // the activity. No observeOn is applied here, so navigation runs on the thread the stream
        // emits on.
        viewModel.subjectProvider.videoDraft()
            .compose(bindToLifecycle())
            .doOnNext {
                Navigator.get().openVideoEditorFromDraft(contextProxy, this, it)
            }.subscribe()
        // Moved to the main thread because the handler builds and shows a dialog. None emissions
        // show nothing.
        viewModel.subjectProvider.recoverType()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it != HomeFilterType.None) {
                    showRecoverDialog(it)
                }
            }.subscribe()
        viewModel.subjectProvider.spineDraft()
            .compose(bindToLifecycle())
            .doOnNext {
                EditSpineCharacterActivity.startDraft(contextProxy, it, 0)
            }.subscribe()
        viewModel.subjectProvider.comicDraft()
            .compose(bindToLifecycle())
            .doOnNext {
                OblaVioActivity.start(contextProxy, true)
            }.subscribe()
    }

    private fun handleIntent(intent: Intent) {
        // A missing extra yields -1, which matches no branch, so a plain start does no routing.
        // For example, startSquareFeatured stores 2, which calls jumpToFeatured and then
        // showTabThree.
        when (intent.getIntExtra(JUMP_PAGE, -1)) {
            JUMP_PAGE_AVA_HOME -> squareWrapFragment.showFirstSquarePage()
            JUMP_PAGE_SQUARE_FOR_YOU_OF_FOLLOW -> jumpToFollow()
            JUMP_PAGE_SQUARE_FOR_YOU_OF_FEATURED -> jumpToFeatured()
            JUMP_PAGE_SQUARE_FOR_YOU_OF_NEW -> squareWrapFragment.showTabFour()
            JUMP_PAGE_PUSH -> {
                // The flash chat push opens its dialog here. Any other type, including null (sent
                // as an empty string), is passed to the router with the story id and jump data.
                if (pushType == "@flash_chat") {
                    FlashChatGroupListDialog.newInstance().show(getSafelyFragmentManager(), FlashChatGroupListDialog::class.java.simpleName)
                } else {
                    PushNotificationRouter.dispatchClick(
                        contextProxy, pushType.nullToEmpty(), pushStoryId, pushJumpData
                    )
                }
            }
        }
    }

    /**
     * These extras are read from the current intent, which onNewIntent replaces, so each push is
     * routed with its own values.
     */
    private val pushType: String? get() = intent?.getStringExtra(PUSH_TYPE)
    private val pushStoryId: String? get() = intent?.getStringExtra(PUSH_STORY_ID)
    private val pushJumpData: String? get() = intent?.getStringExtra(PUSH_JUMP_DATA)

    private fun jumpToFollow() {
        squareWrapFragment.showTabZero()
    }

    private fun jumpToFeatured() {
        squareWrapFragment.showTabThree()
    }

    private fun showPageIndex(index: Int) {
        // Only index 2 reacts, and only while logged out, by opening the login prompt. Other
        // indices do nothing.
        if (index == 2 && !AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(contextProxy, false)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the update helper can handle results from flows it started.
        AppUpdateHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "homepage", "VALUE" to "ABTest230_B")
    }

    override fun onUserChanged(isLogin: Boolean) {
        super.onUserChanged(isLogin)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("onNewIntent")
        // A null intent is ignored. setIntent must run before handleIntent, because the push
        // getters read getIntent rather than the parameter.
        intent ?: return
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Dismissed when leaving the screen; the field is cleared so a later emission builds a new
        // dialog.
        recoverDialog?.dismiss()
        recoverDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, before the account check and update registration.
        viewModel.dialogListener.clearAlerts()
        accountChangedUtil?.checkUserChanged()
        AppUpdateHelper.registerUpdateChecks(this)
    }

    private fun showRecoverDialog(type: HomeFilterType) {
        recoverDialog?.dismiss()
        // None returns before a new dialog is built, leaving only the earlier dismissal. Each
        // other type picks string resource ids for the title, message and confirm label.
        val (title, message, confirm) = when (type) {
            HomeFilterType.None -> return
            HomeFilterType.Video -> Triple(2131886854, 2131886853, 2131886855)
            HomeFilterType.Spine -> Triple(2131886469, 2131886468, 2131886467)
            HomeFilterType.Comic -> Triple(2131886469, 2131886710, 2131888184)
        }
        // Cancel and the cancel listener both report switchType, while confirm reports
        // selectFilter. The dialog cannot be dismissed by back or by an outside touch.
        recoverDialog = CMMessageDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(com.tencent.qcloud.tuikit.tuichat.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                viewModel.dialogListener.switchType(type)
            }
            .setOnCancelListener {
                viewModel.dialogListener.switchType(type)
            }
            .setPositiveButton(confirm) { dialog, _ ->
                dialog.dismiss()
                viewModel.dialogListener.selectFilter(type)
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .create()
        recoverDialog?.show()
    }

    companion object {
        private const val EXTRA_INDEX = "index"

        /**
         * Values of the JUMP_PAGE extra that handleIntent switches on. 4 is taken by
         * JUMP_PAGE_PUSH below, so new codes must avoid it.
         */
        private const val JUMP_PAGE_SQUARE_FOR_YOU_OF_FOLLOW = 1
        private const val JUMP_PAGE_AVA_HOME = 3
        private const val JUMP_PAGE_SQUARE_FOR_YOU_OF_FEATURED = 2
        private const val JUMP_PAGE_SQUARE_FOR_YOU_OF_NEW = 5

        private const val JUMP_PAGE = "jump_page"

//        以下为 PushNotificationRouter#dispatchClick 中使用的参数
        private const val JUMP_PAGE_PUSH = 4
        private const val PUSH_TYPE = "type"
        private const val PUSH_STORY_ID = "story_id"
        private const val PUSH_JUMP_DATA = "jump_data"

        /**
         * @param type 取值见 [PushNotificationRouter#dispatchClick]
         */
        fun startPush(context: ContextProxy, type: String?, storyId: String?, jumpData: String?) {
            // All three push extras are stored even when null, and JUMP_PAGE is set to 4 so
            // handleIntent takes the push branch.
            context.startActivity(Intent(context.context, HomeActivity::class.java).apply {
                putExtra(PUSH_TYPE, type)
                putExtra(PUSH_STORY_ID, storyId)
                putExtra(PUSH_JUMP_DATA, jumpData)
                putExtra(JUMP_PAGE, JUMP_PAGE_PUSH)
            })
        }

        fun start(context: ContextProxy) {
            // Carries no JUMP_PAGE, so handleIntent reads -1 and leaves the default tab.
            context.startActivity(Intent(context.context, HomeActivity::class.java))
        }

        fun startSquareFollow(context: ContextProxy) {
            startWithJumpPage(context, JUMP_PAGE_SQUARE_FOR_YOU_OF_FOLLOW)
        }

        fun startSquareFeatured(context: ContextProxy) {
            startWithJumpPage(context, JUMP_PAGE_SQUARE_FOR_YOU_OF_FEATURED)
        }

        fun startSquareNew(context: ContextProxy) {
            startWithJumpPage(context, JUMP_PAGE_SQUARE_FOR_YOU_OF_NEW)
        }

        fun startAvaHome(context: ContextProxy) {
            startWithJumpPage(context, JUMP_PAGE_AVA_HOME)
        }

        private fun startWithJumpPage(context: ContextProxy, page: Int) {
            // Only the page code is stored. The push getters therefore read null, which is fine
            // because only the push branch uses them.
            context.startActivity(Intent(context.context, HomeActivity::class.java).apply {
                putExtra(JUMP_PAGE, page)
            })
        }
    }
}
