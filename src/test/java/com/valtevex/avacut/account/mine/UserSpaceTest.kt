package com.valtevex.avacut.account.mine

import backend.LocalApi.tap
import backend.LocalApi.waitFor
import app.birthday.UserSession
import app.character.like.LikedCharacter
import app.character.like.UserToken
import app.login.AccountProxy
import backend.AccountRoutes
import backend.BackendServer
import backend.CharacterRoutes
import backend.VideoRoutes
import backend.DownloadRoutes
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import backend.Routes
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.init.account.ProfileEntryProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import backend.SquareRoutes
import com.valtevex.avacut.init.account.UserPostsFragment
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import com.valtevex.avacut.init.base.LoadingConfig
import refresh.RefreshViewFactory
import stateful.StatefulConfig
import org.junit.After
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import android.content.Intent
import com.valtevex.avacut.account.R
import com.tencent.qcloud.tuikit.tuiconversation.minimalistui.util.TUIConversationUtils
import com.valtevex.avacut.chat.PrivateChatDialog
import com.valtevex.avacut.relation.block.BlockListActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.evneren.lib.app.component.account.AccountProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Another user's space (the router's openUserSpace) through the view model its screen runs on: that user's
 * profile and main AVA from the backend replacement, and a like of the AVA; and its posts page (the fragment App's
 * ProfileEntryProvider hands the screen), and its Works tab with the works' covers from the file host. Signing out of one's own space. My space's more sheet opens the block list.
 * Another user's space offers private chat (the libGDX surface stays blank: Robolectric has no EGL). Its own instrumentedPackages give it
 * a sandbox of its own: it registers the app's account service (set once per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.account.mine"])
class UserSpaceTest {
    companion object {
        /** One server for the class: the app's API singletons keep the first base URL. */
        private val server = BackendServer().also { Routes.registerAll(it) }
        private val baseUrl by lazy { server.start() }
        /** The file host (CDN), as the start command points the app's URL provider at it. */
        private val fileHost by lazy { baseUrl; server.startFileHost() }
    }

    @Before
    fun setUp() {
        backend.LocalApi.installSignedIn(baseUrl, RuntimeEnvironment.getApplication())
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(RefreshViewFactory())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        // as App's ProxyModule(ProfileEntryProvider()) does
        AccountProxy.holder.install(ProfileEntryProvider())
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    @Test
    fun anotherUsersSpaceShowsTheirProfileAndAvaAndTakesALike() {
        val me: AccountRoutes.User
        val other: AccountRoutes.User
        synchronized(AccountRoutes) {
            me = AccountRoutes.createUser("me")
            other = AccountRoutes.createUser("painter")
        }
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
        CharacterRoutes.characters[other.userId] = mutableListOf(
            mutableMapOf<String, Any?>("character_id" to "c9", "name" to "Rosy", "is_main" to 1, "json_data" to "ava/c9.json")
        )

        val viewModel = AvaProfileViewModel(other.userId)
        // filled on io threads while the test reads them
        val profiles = java.util.concurrent.CopyOnWriteArrayList<UserProfile>()
        val shown = java.util.concurrent.CopyOnWriteArrayList<LikedCharacter>()
        viewModel.getOutput().profile().subscribe { profiles.add(it) }
        viewModel.getOutput().talviRix().subscribe { shown.add(it) }
        viewModel.getInput().refreshProfile()
        waitFor { profiles.lastOrNull()?.nickname == "painter" }
        waitFor { shown.lastOrNull()?.name == "Rosy" }

        // a like within 10 s of the last one is refused; the clock starts near 0 here
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
        viewModel.getInput().clickLike()
        waitFor { AccountRoutes.likesCharacter(me.userId, "c9") }
        waitFor { profiles.last().likes == 1 && shown.last().isLike() == 1 }
    }

    @Test
    fun thePostsPageListsThatUsersPosts() {
        val me: AccountRoutes.User
        val other: AccountRoutes.User
        synchronized(AccountRoutes) {
            me = AccountRoutes.createUser("me")
            other = AccountRoutes.createUser("writer")
        }
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
        SquareRoutes.addPost(other.userId, "hello from writer")
        SquareRoutes.addPost(me.userId, "not on their page")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = PostsHost().apply { arguments = Bundle().apply { putString("uid", other.userId) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.viewModel.getInput().refresh()
        val posts = host.childFragmentManager.fragments.filterIsInstance<UserPostsFragment>().first()
        waitFor { posts.view?.findViewById<RecyclerView>(ui.binding.R.id.recyclerView)?.adapter?.itemCount == 1 }
        // the post is shown as a row (its delegate is registered)
        waitFor { posts.view!!.findViewById<RecyclerView>(ui.binding.R.id.recyclerView).childCount == 1 }
    }

    @Test
    fun signingOutFromTheSpaceClearsTheSession() {
        UserSession.saveLoginResult(UserToken("9", 1, "9", 0))
        assertTrue(AccountProvider.isLoggedIn())
        val viewModel = AvaProfileViewModel("9")
        val loginResults = viewModel.getOutput().loginResult().test()
        viewModel.getInput().logout() // as UserSpaceFragment's sign-out dialog does; the screen opens Home on loginResult
        loginResults.assertValue(false)
        assertNull(UserSession.token)
        assertFalse(AccountProvider.isLoggedIn())
    }

    /** The space of [userId] as UserSpaceActivity.launch opens it, for the signed-in [me]. */
    private fun space(me: AccountRoutes.User, userId: String): UserSpaceActivity {
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
        val type = if (userId == me.userId) MySpaceActivity::class.java else UserSpaceActivity::class.java
        return Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("extra_user_id", userId)).setup().get()
    }

    @Test
    fun myMoreSheetsBlockListOpensTheBlockList() {
        val me = synchronized(AccountRoutes) { AccountRoutes.createUser("me") }
        val space = space(me, me.userId)
        tap(space.findViewById(R.id.iv_more))
        // The sheet opens once the feedback state is in.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_block_list)?.isShown == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_block_list))
        assertEquals(BlockListActivity::class.java.name, shadowOf(space).nextStartedActivity?.component?.className)
    }

    @Test
    fun anotherUsersChatButtonOpensAPrivateChatOnceChatIsAgreedTo() {
        val me: AccountRoutes.User
        val other: AccountRoutes.User
        synchronized(AccountRoutes) {
            me = AccountRoutes.createUser("me")
            other = AccountRoutes.createUser("chatty")
        }
        val space = space(me, other.userId)
        val chat = space.findViewById<View>(R.id.btn_chat)
        waitFor { chat.isShown && space.findViewById<android.widget.TextView>(R.id.tv_nick_name).text == "chatty" }
        tap(chat)
        // The first time, the chat statement asks; once agreed to, the button opens the chat.
        val statement = { space.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PrivateChatDialog>().firstOrNull() }
        waitFor { statement()?.dialog?.findViewById<View>(com.valtevex.avacut.chat.R.id.btn_agree)?.isShown == true }
        tap(statement()!!.dialog!!.findViewById(com.valtevex.avacut.chat.R.id.btn_agree))
        waitFor { statement() == null && chat.isShown }
        tap(chat)
        waitFor { TUIConversationUtils.getOpenChat()?.let { it.id == other.userId && it.title == "chatty" } == true }
    }

    @Test
    @Config(qualifiers = "h800dp") // the tabs show below the profile without a scroll
    fun anotherUsersWorksTabShowsTheCoversOfTheirWorks() {
        System.setProperty("cdn.hosts", fileHost)
        ImageUrlProvider.setDelegate(CdnRouter())
        val me: AccountRoutes.User
        val other: AccountRoutes.User
        synchronized(AccountRoutes) {
            me = AccountRoutes.createUser("me")
            other = AccountRoutes.createUser("filmmaker")
        }
        // a published work's cover is its upload key, served by the file host
        DownloadRoutes.files["covers/w1.png"] = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        VideoRoutes.addVideo(other.userId, "videos/w1.mp4")["cover"] = "covers/w1.png"
        val space = space(me, other.userId)
        val tabs = space.findViewById<TabLayout>(R.id.tab_layout)
        waitFor { tabs.tabCount == 3 && tabs.getTabAt(2)!!.view.isShown }
        tap(tabs.getTabAt(2)!!.view)
        val cover = { space.findViewById<View>(R.id.siv_video_cover) as ImageView? }
        waitFor { cover()?.isShown == true && cover()!!.drawable != null }
    }

    /** Stands where UserSpaceFragment holds its pages: it owns the shared AvaProfileViewModel and hosts the posts page (AccountProxy's fragment). */
    class PostsHost : Fragment() {
        val viewModel by viewModels<AvaProfileViewModel> { AvaProfileViewModel.Factory(requireArguments().getString("uid")) }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            viewModel.getOutput()
            childFragmentManager.beginTransaction()
                .add(view.id, AccountProxy.holder.proxy.createFragment(requireArguments().getString("uid")!!)).commitNow()
        }
    }
}
