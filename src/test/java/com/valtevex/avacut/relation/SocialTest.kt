package com.valtevex.avacut.relation

import backend.LocalApi.waitFor
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.birthday.UserSession
import app.character.like.UserToken
import app.message.NormalMessageInfo
import backend.AccountRoutes
import backend.BackendServer
import backend.Routes
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import refresh.RefreshViewFactory
import stateful.StatefulConfig
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.init.base.GuidePrefs
import app.guide.GuideSettings
import com.valtevex.avacut.account.medal.MedalActivity
import com.valtevex.avacut.account.medal.MedalListActivity
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.valtevex.avacut.account.data.MyMedalInfo
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.chat.flashchat.FlashChatPreviewActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import backend.SocialRoutes
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.relation.addfriend.AddFriendViewModel
import com.valtevex.avacut.relation.block.BlockListActivity
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.report.ReportActivity
import com.valtevex.avakuma.message.reply.ReplyViewModel
import com.valtevex.avacut.square.post.detail.api.PostDetailRepository
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import app.api.ApiProvider
import report.ReportRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.evneren.lib.app.utils.ClickUtils
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Following, blocks, reports, the inbox, medals and flash chat through the app's screens and view models, against the backend replacement. Its own
 * instrumentedPackages give it a sandbox of its own: it registers the app's account service (set once per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.relation"])
class SocialTest {
    companion object {
        /** One server for the class: the app's API singletons keep the first base URL. */
        private val server = BackendServer().also { Routes.registerAll(it) }
        private val baseUrl by lazy { server.start() }
    }
    private lateinit var me: AccountRoutes.User
    private lateinit var other: AccountRoutes.User

    @Before
    fun setUp() {
        backend.LocalApi.installSignedIn(baseUrl, RuntimeEnvironment.getApplication())
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(RefreshViewFactory())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        GuideSettings.setProvider(GuidePrefs())
        synchronized(AccountRoutes) {
            me = AccountRoutes.createUser("me")
            other = AccountRoutes.createUser("friend")
        }
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    @Test
    fun addFriendFindsAUserByIdAndFollowsThem() {
        val viewModel = AddFriendViewModel()
        val lists = ArrayList<List<Any>>()
        viewModel.stateSource.listData().subscribe { lists.add(it) }
        viewModel.callbacks.searchById(other.avacutId)
        waitFor { lists.lastOrNull()?.size == 2 && lists.last()[0] == other.avacutId }
        val found = lists.last()[1] as RelationUserInfo
        assertEquals(other.userId, found.userId)
        viewModel.callbacks.follow(found)
        // The routes change their state under this lock (on the server's threads): read it under the lock too.
        waitFor { synchronized(AccountRoutes) { SocialRoutes.followingOf(me.userId).contains(other.userId) } }
        waitFor { found.status == 2 }
    }

    @Test
    fun unblockingFromTheBlockListRemovesTheRow() {
        RelationManager.blockUser(other.userId, 1).blockingFirst()
        val activity = Robolectric.buildActivity(BlockListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(other.nickname, list.getChildAt(0).findViewById<TextView>(R.id.tv_nickname).text.toString())
        list.getChildAt(0).findViewById<android.view.View>(R.id.btn_remove).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.evneren.gugu.app.base.R.id.tv_cancel).performClick()
        waitFor { SocialRoutes.blocked(me.userId).isEmpty() && list.adapter!!.itemCount == 0 }
    }

    @Test
    fun aReportNeedsAReasonAndThenReachesTheBackend() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra(ReportActivity.REPORT_TYPE, 2).putExtra(ReportActivity.REPORT_ID, other.userId)
        val activity = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<TextView>(R.id.tv_submit)
        submit.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(com.valtevex.avacut.report.R.string.report_reason_type_not_select), ShadowToast.getTextOfLatestToast())
        val types = activity.findViewById<RecyclerView>(R.id.rv_type)
        waitFor { types.childCount > 0 }
        types.getChildAt(0).performClick()
        // The submit button ignores clicks until a 200 ms timer on a computation thread ends, late on a loaded machine.
        Thread.sleep(1000)
        submit.performClick()
        waitFor { synchronized(AccountRoutes) { SocialRoutes.reports.any { it["target"] == other.userId && it["type"] == "report_user" } } }
        waitFor { activity.isFinishing }
    }

    /** The messages of inbox [category] (1 replies, 2 likes, 3 system) as its page's view model lists them. */
    private fun inbox(category: Int, size: Int): List<NormalMessageInfo> {
        val viewModel = ReplyViewModel(category)
        val pages = ArrayList<List<NormalMessageInfo>>()
        viewModel.pagedData.subscribe { pages.add(it) }
        viewModel.loadState.subscribe()
        viewModel.loadNextPage()
        waitFor { pages.lastOrNull()?.size == size }
        return pages.last()
    }

    @Test
    fun likesAndRepliesOnMyPostAndMyReportsNoticeReachMyInbox() {
        val post = backend.SquareRoutes.addPost(me.userId, "my AVA")["post_id"] as String
        UserSession.saveLoginResult(UserToken(other.userId, 1, other.userId, 0))
        PostDetailRepository.likePost(post, 1).blockingFirst()
        ApiProvider.getApi(PostDetailApi::class.java).publishComment(post, "nice AVA", null, null, null).blockingFirst()
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
        ApiProvider.getApi(ReportRepository::class.java).submitType2(other.userId, 1, "spam", null).blockingFirst()

        val reply = inbox(1, 1).single()
        assertEquals(listOf("nice AVA", other.userId, "friend", post), listOf(reply.content, reply.senderId, reply.nickName, reply.jumpId))
        assertTrue(reply.isNotiType4())
        val like = inbox(2, 1).single()
        assertTrue(like.isNotiType2() && like.objInfo?.objId == post && like.nickName == "friend")
        assertEquals("Report received", inbox(3, 1).single().title)
    }

    @Test
    fun wearingAnOwnedMedalFromItsPage() {
        me.ownedMedals.add("2")
        // The medal wall shows its medals once they have loaded.
        val wall = Robolectric.buildActivity(MedalListActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), MedalListActivity::class.java)).setup().get()
        val wallState = wall.findViewById<StatefulView>(com.valtevex.avacut.account.R.id.stateful_view)
        waitFor { wallState.state == null }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MedalActivity::class.java)
            .putExtra("medal_item_data", MyMedalInfo(medalId = "2", hasOwn = 1, isWear = 0))
            .putExtra("extra_is_mine", true)
        val page = Robolectric.buildActivity(MedalActivity::class.java, intent).create()
        // The intro animation plays the first time the medal's page opens, and not when it opens again.
        assertTrue(page.get().findViewById<org.libpag.PAGView>(R.id.iv_pag).isPlaying)
        val activity = page.start().postCreate(null).resume().visible().get()
        activity.findViewById<android.view.View>(R.id.v_btn).performClick()
        waitFor { me.wornMedal == "2" }
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(com.valtevex.avacut.account.R.string.medal_wear_success) }
        val again = Robolectric.buildActivity(MedalActivity::class.java, intent).create().get()
        assertFalse(again.findViewById<org.libpag.PAGView>(R.id.iv_pag).isPlaying)
    }

    @Test
    fun joiningAFlashChatGroupFromItsPreview() {
        FlashChatManager.ensureLoginWithLoading(true)
        waitFor { FlashChatManager.runReadyStatus().blockingFirst() is PageRequestStatus.Success }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), FlashChatPreviewActivity::class.java)
            .putExtra("extra_id", "1")
        val activity = Robolectric.buildActivity(FlashChatPreviewActivity::class.java, intent).setup().get()
        Thread.sleep(ClickUtils.interval.toLong()) // the button ignores a click within this interval of any earlier one
        activity.findViewById<TextView>(R.id.tv_enter).performClick()
        waitFor { SocialRoutes.groups["1"]!!.members.containsKey(me.userId) }
        waitFor { activity.isFinishing }
        assertTrue(FlashChatManager.hasJoinedGroups())
    }
}
