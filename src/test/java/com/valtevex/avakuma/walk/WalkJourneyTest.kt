package com.valtevex.avakuma.walk

import app.model.plot.PlotApi
import app.walk.api.WalkApi
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.valtevex.avakuma.walk.game.dialog.RecallViewModel
import com.valtevex.avakuma.walk.game.dialog.StartWalkViewModel
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator

/** The walk's calls as the app makes them (journey and prize, the walk dialogs' start and recall, plot fragments). */
@RunWith(RobolectricTestRunner::class)
class WalkJourneyTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        // The walk dialogs' view models get their APIs through ApiProvider: App points it at the network stack only once
        // per sandbox, and a test before this one may have pointed it at its own (stopped) server.
        app.api.ApiProvider.setFactory(com.valtevex.avacut.init.network.RetrofitApiCreator())
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> api(c: Class<T>) = ServiceLocator.getProvider().provide(c)

    @Test
    fun journeyEndsWithAPrizeAndAnUnlockedPlotFragment() {
        val walk = api(WalkApi::class.java)
        val plots = api(PlotApi::class.java)
        val scenes = walk.getJourneyList("1").blockingFirst()
        assertTrue(scenes.isNotEmpty())
        val before = plots.getPlotCount("0").blockingFirst()

        assertTrue(walk.startJourney("ava-j41", scenes[0].sceneId, "1").blockingFirst())
        val prize = walk.finishJourney("ava-j41").blockingFirst()
        assertNotNull(prize.eventId)

        val after = plots.getPlotCount("0").blockingFirst()
        assertEquals(before.getTotal(), after.getTotal())
        assertTrue(after.getReadyCount()!! >= before.getReadyCount()!!)
        val fragment = plots.getPlotFragment("1", "0", 1, 30).blockingFirst().first { it.getEventId() == prize.eventId }
        assertTrue(fragment.isObtained())
        // the prize dialog's bar: progress inside the level the AVA was at, out of that level's span
        assertEquals(100, prize.getLevelExpSpan())
        assertTrue(prize.getExpInCurrentLevel() in 0 until 100)
        assertTrue(walk.getEventInfo(prize.eventId, "ava-j41").blockingFirst().isPlotType)
    }

    @Test
    fun aVideoEventShowsItsMakerAndLikes() {
        val maker = synchronized(backend.AccountRoutes) { backend.AccountRoutes.createUser("Ann") }
        val video = backend.VideoRoutes.addVideo(maker.userId, "videos/e.mp4")["video_id"] as String
        backend.WalkRoutes.events["v1"] = mutableMapOf("event_id" to "v1", "event_type" to 2, "video_id" to video, "large_scene_id" to "9")
        try {
            val walk = api(WalkApi::class.java)
            walk.favoriteVideo(video, "1").blockingFirst()
            val event = walk.getEventInfo("v1", "ava-v").blockingFirst()
            assertEquals(listOf<Any?>("Ann", 1, true), listOf(event.creatorName, event.likeCount, event.isLiked))
        } finally {
            backend.WalkRoutes.events.remove("v1")
        }
    }

    @Test
    fun walkDialogsSendTheAvaOutAndRecallItSoTheJourneyCannotBeFinished() {
        val walk = api(WalkApi::class.java)
        val scene = walk.getJourneyList("1").blockingFirst()[0].sceneId!!
        val start = StartWalkViewModel("ava-recall", scene)
        val started = start.getStartStatus().filter { it !is PageRequestStatus.Loading }.test()
        start.startWalk(false)
        backend.LocalApi.waitFor { started.valueCount() > 0 }
        assertTrue(started.values().first() is PageRequestStatus.Success)

        val recall = RecallViewModel("ava-recall", 60_000)
        val recalled = recall.statusSubject.filter { it !is PageRequestStatus.Idle }.test()
        recall.recall()
        backend.LocalApi.waitFor { recalled.valueCount() > 0 }
        // RecallAvaDialog closes on Loading, the view model's "recalled"
        assertTrue(recalled.values().first() is PageRequestStatus.Loading)
        val failed = walk.finishJourney("ava-recall").map { it as Any }.onErrorReturn { it }.blockingFirst()
        assertTrue(failed is Throwable)
    }
}
