package com.valtevex.avacut.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import backend.SocialRoutes
import backend.SquareRoutes
import backend.WalkRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * Home opens on the AVA home page (the user's main AVA); asked for the square's newest posts, it pages there.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avacut.character.avahome", "com.valtevex.avacut.character.ava.manager"])
class HomeActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
        CharacterRoutes.defaultCards.clear()
        WalkRoutes.exp.clear()
    }

    /** The intent one of Home's start functions sends. */
    private fun homeIntent(start: (ContextProxy) -> Unit): Intent {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(ContextProxy(host))
        return shadowOf(host).nextStartedActivity
    }

    private fun postIds(v: View): List<String> =
        ((v as? RecyclerView)?.adapter as? MultiTypeAdapter)?.items?.let { items -> (0 until items.size()).mapNotNull { (items[it] as? PostInfo)?.postId } }.orEmpty() +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { postIds(g.getChildAt(it)) } }).orEmpty()

    @Test
    fun opensOnTheMainAva() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::start)).setup().get()
        val name = home.findViewById<TextView>(com.valtevex.avacut.character.R.id.tv_user_name)
        LocalApi.waitFor { name.text.toString() == "Mia" }
        assertEquals("LV 3", home.findViewById<TextView>(com.valtevex.avacut.character.R.id.tv_level).text.toString())
    }

    @Test
    // Own sandbox (one more package instrumented): AvaManager keeps the API of the first server it meets.
    @Config(instrumentedPackages = ["com.valtevex.avacut.character.ava.create"])
    fun aCardPickedInTheCreateDialogBecomesTheMainAva() {
        val json = CharacterRoutes.characters.remove("0")!!.single()["json_data"]
        for (name in listOf("Kai", "Lea")) CharacterRoutes.defaultCards += mapOf("name" to name, "sex" to 1, "title_thumb" to "$name.png", "json_data" to json)
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::start)).setup().get()
        // Without a main AVA the home offers the default cards; a touch on the second one picks it.
        var cards: RecyclerView? = null
        LocalApi.waitFor {
            cards = ShadowDialog.getLatestDialog()?.findViewById(com.valtevex.avacut.character.R.id.rv_bodies)
            (cards?.adapter?.itemCount ?: 0) == 2
        }
        LocalApi.tap(cards!!.also { LocalApi.waitFor { it.childCount == 2 } }.getChildAt(1))
        val name = home.findViewById<TextView>(com.valtevex.avacut.character.R.id.tv_user_name)
        LocalApi.waitFor { name.text.toString() == "Lea" }
        assertEquals("LV 1", home.findViewById<TextView>(com.valtevex.avacut.character.R.id.tv_level).text.toString())
    }

    @Test
    // Own sandbox: the walk's prize flow (WalkRewardManager) keeps the API of the first server it meets.
    @Config(instrumentedPackages = ["com.valtevex.avakuma.walk.game.util"])
    fun theLevelBarFillsWithAWalksPrize() {
        // Mia, at 0 exp, is back from a journey: the home shows its prize (10 exp of the level's 100) on an empty bar
        val now = System.currentTimeMillis() / 1000
        WalkRoutes.journeys["c1"] = mapOf("small_scene_id" to "11", "large_scene_id" to "1", "start_time" to now - 1800, "end_time" to now)
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::start)).setup().get()
        val bar = home.findViewById<ProgressBar>(com.valtevex.avacut.character.R.id.level_progress_bar)
        val prize = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(com.valtevex.avakuma.walk.R.id.iv_prize) }
        LocalApi.waitFor { prize() != null }
        assertEquals(0, bar.progress)
        LocalApi.tap(prize()!!.rootView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        LocalApi.waitFor { bar.progress == 10 }
    }

    @Test
    fun theMessageButtonCountsTheInboxsUnreadNotices() {
        // a like and a reply for this visitor (the requests carry no session token)
        SocialRoutes.notify("", 2, mapOf("sender_id" to "8", "noti_type" to 2))
        SocialRoutes.notify("", 1, mapOf("sender_id" to "8", "noti_type" to 4))
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::start)).setup().get()
        val badge = home.findViewById<TextView>(com.valtevex.avacut.character.R.id.tv_msg_unread_num)
        LocalApi.waitFor { badge.visibility == View.VISIBLE && badge.text.toString() == "2" }
    }

    @Test
    fun aPushOpenedWhileHomeRunsIsRoutedByItsOwnType() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::start)).setup()
        shadowOf(controller.get()).clearNextStartedActivities()
        // Type 5 opens post 123 of the push that came in, not the plain start's (none)
        controller.newIntent(homeIntent { HomeActivity.startPush(it, "5", "123,45", null) })
        assertEquals("123", shadowOf(controller.get()).nextStartedActivity?.getStringExtra("extra_id"))
    }

    @Test
    fun opensOnTheSquaresNewestPosts() {
        val post = SquareRoutes.addPost("8", "hello square")["post_id"] as String
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent(HomeActivity::startSquareNew)).setup().get()
        val root = home.window.decorView
        LocalApi.waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            post in postIds(root)
        }
    }
}
