package com.valtevex.avakuma.walk.game.world

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.navigation.Navigator
import backend.BackendServer
import backend.LocalApi
import backend.P07Routes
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
import com.valtevex.avakuma.walk.guide.CyvoBexDialog
import java.time.Duration

/** J41's world map, opened through the router: the journey the main AVA was sent on shows at its scene (the market closed), and tapping it offers the recall. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avakuma.walk.game.world", "com.valtevex.avacut.character.ava.manager"])
class AVAWorldActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        P07Routes.characters.clear()
        WalkRoutes.journeys.clear()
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
