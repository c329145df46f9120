package com.valtevex.avakuma.walk.game.world

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.navigation.Navigator
import backend.BackendServer
import backend.LocalApi
import backend.P07Routes
import app.permission.ContextProxy
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avakuma.walk.R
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

/** J41's world map, opened through the router: the main AVA's journey shows at its scene (the market closed), and tapping it offers the recall. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avakuma.walk.game.world", "com.valtevex.avacut.character.ava.manager"])
class AVAWorldActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        P07Routes.characters.clear()
    }

    @Test
    fun aWalkingAvaShowsOnItsSceneAndItsCardOffersTheRecall() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
        P07Routes.characters["0"]!![0]["journey_info"] = mapOf("large_scene_id" to "1", "small_scene_id" to "11", "status" to 1,
            "start_time" to 0, "end_time" to 0, "is_online" to 1, "remain_time" to 600)
        AvaManager.fetchMyCharacter().blockingFirst() // as Home's AVA page does before the map is reachable
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openNoticeBoard(ContextProxy(launcher))
        val world = Robolectric.buildActivity(AVAWorldActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()

        val card = world.findViewById<View>(R.id.cl_journey)
        val market = world.findViewById<View>(R.id.btn_market)
        LocalApi.waitFor { card.visibility == View.VISIBLE && market.visibility != View.VISIBLE } // both loads ended; no market is open
        assertEquals("LV3", world.findViewById<TextView>(R.id.tv_level).text.toString())
        assertEquals(R.id.iv_scene_plaza, (card.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).startToStart)
        card.performClick()
        LocalApi.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip).text.toString()
        assertEquals(world.getString(R.string.walk_game_recall_tip, "Mia", "Plaza"), tip)
    }
}
