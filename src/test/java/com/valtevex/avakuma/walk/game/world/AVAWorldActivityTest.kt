package com.valtevex.avakuma.walk.game.world

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.navigation.Navigator
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import backend.WalkRoutes
import app.permission.ContextProxy
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.dialog.StartWalkViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avakuma.walk.game.data.WalkInfo
import com.valtevex.avakuma.walk.game.dialog.WalkPlotDialog
import com.valtevex.avakuma.walk.guide.CyvoBexDialog
import java.time.Duration

/** The walk's world map, opened through the router: the journey the main AVA was sent on shows at its scene (the market closed), and tapping it offers the recall. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avakuma.walk.game.world", "com.valtevex.avacut.character.ava.manager"])
class AVAWorldActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
        WalkRoutes.journeys.clear()
    }

    /** A touch sent to the top window (a dialog's, else [activity]'s) on the middle of [id] once it shows, with [guide] once a guide overlays it. */
    private fun touch(activity: Activity, id: Int, guide: Boolean = false) {
        var view: View? = null
        LocalApi.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: a guide's page is built as it draws
            val decor = (ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window ?: activity.window).decorView as ViewGroup
            view = decor.findViewById<View>(id)?.takeIf { it.isShown && (!guide || decor.childCount > 1) } // the overlay: a 2nd child
            view != null
        }
        val v = view!!
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
    }

    @Test
    // A sandbox apart from the other world test's: AvaManager keeps the API of the first server it reached.
    @Config(instrumentedPackages = ["com.valtevex.avakuma.walk.guide"])
    fun anAvaThatNeverWalkedBeginsItsFirstWalkFromTheGuidesStartAndTheGuideRunsToItsEnd() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
        AvaManager.fetchMyCharacter().blockingFirst()
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openNoticeBoard(ContextProxy(launcher))
        val world = Robolectric.buildActivity(AVAWorldActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        touch(world, R.id.tv_skip) // the guide's video, once its skip shows
        touch(world, R.id.tv_skip) // scene 1
        touch(world, R.id.iv_scene_academy, guide = true)
        touch(world, R.id.tv_skip) // scene 2, then the guide's walk dialog with Start highlighted
        touch(world, R.id.v_guide, guide = true)
        LocalApi.waitFor { WalkRoutes.journeys.containsKey("c1") }
        touch(world, R.id.tv_skip) // scene 3; the walk ends with its event and prize
        touch(world, R.id.v_bg_button)
        touch(world, R.id.v_bg_button)
        touch(world, R.id.tv_ava_name)
        touch(world, R.id.cl_content) // scene 8 read to its end
        touch(world, R.id.iv_plot_atlas, guide = true)
        repeat(3) { touch(world, R.id.tv_skip) } // scenes 5, 4, 9
        // A scene's walk dialog closed after the guide: scene 8, then the dress-up guide opens the editor.
        touch(world, R.id.iv_scene_plaza)
        touch(world, R.id.iv_close)
        touch(world, R.id.cl_content)
        touch(world, R.id.iv_scene_bazaar, guide = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EditSpineCharacterActivity::class.java.name, shadowOf(world).nextStartedActivity.component?.className)
    }

    @Test
    fun theGuidesWalkDialogRecreatedWithItsWindowShowsItsGuideAgain() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        WalkPlotDialog.show(host.get().supportFragmentManager, WalkInfo("11", "Plaza", avaId = "c1"), true)
        shadowOf(Looper.getMainLooper()).idle()
        host.recreate() // the dialog's window closes with its guide up, not through the guide's dismiss
        touch(host.get(), R.id.v_guide, guide = true)
        LocalApi.waitFor { WalkRoutes.journeys.containsKey("c1") }
    }

    @Test
    fun anAvaSentOnAWalkShowsOnItsSceneAndItsCardOffersTheRecall() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
        val start = StartWalkViewModel("c1", "11") // the walk dialog's start, sending the AVA to the Plaza
        val started = start.getStartStatus().filter { it !is PageRequestStatus.Loading }.test()
        start.startWalk(false)
        LocalApi.waitFor { started.valueCount() > 0 }
        AvaManager.fetchMyCharacter().blockingFirst() // as Home's AVA page does before the map is reachable
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openNoticeBoard(ContextProxy(launcher))
        val world = Robolectric.buildActivity(AVAWorldActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()

        val card = world.findViewById<View>(R.id.cl_journey)
        val market = world.findViewById<View>(R.id.btn_market)
        val level = world.findViewById<TextView>(R.id.tv_level)
        // Both loads ended: the journey filled the card (the last thing it sets), no market is open.
        LocalApi.waitFor { level.text.isNotEmpty() && market.visibility != View.VISIBLE }
        assertEquals("LV3", level.text.toString())
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(R.id.iv_scene_plaza, (card.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).startToStart)
        card.performClick()
        LocalApi.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip).text.toString()
        assertEquals(world.getString(R.string.walk_game_recall_tip, "Mia", "Plaza"), tip)
    }

    @Test
    fun theStoryDialogMovesOnToItsNextLineOnATap() {
        // The classroom scene: Zero speaks first, then the AVA.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val dialog = CyvoBexDialog.show(host.supportFragmentManager, null, "Mia", 2)
        shadowOf(Looper.getMainLooper()).idle()
        val speaker = { dialog.requireDialog().findViewById<TextView>(R.id.tv_name_1).text.toString() }
        assertEquals("Zero", speaker())
        dialog.requireDialog().findViewById<View>(R.id.cl_content).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("AVA", speaker())
    }
}
