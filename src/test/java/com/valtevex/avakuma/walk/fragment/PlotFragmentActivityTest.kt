package com.valtevex.avakuma.walk.fragment

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.plot.PlotApi
import service.ServiceLocator
import backend.ApiError
import backend.BackendServer
import backend.LocalApi
import com.valtevex.avakuma.walk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The plot fragment screen (as the walk world opens it for an AVA) shows how many of the fragments the user has collected. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it installs LocalApi's account provider and network globals.
@Config(instrumentedPackages = ["com.valtevex.avakuma.walk.fragment"])
class PlotFragmentActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsTheCollectedFragmentCount() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installScreens(server, app)
        val count = ServiceLocator.getProvider().provide(PlotApi::class.java).getPlotCount("0").blockingFirst()

        val screen = Robolectric.buildActivity(PlotFragmentActivity::class.java,
            Intent(app, PlotFragmentActivity::class.java).putExtra("ava_id", "ava1")).setup().get()
        val text = screen.findViewById<TextView>(R.id.tv_fragment_count)
        val expected = app.getString(R.string.plot_fragment_count, count.getReadyCount(), count.getTotal())
        LocalApi.waitFor { text.text.toString() == expected }
        assertEquals(expected, text.text.toString())
    }

    @Test
    fun retryAfterAFailedFirstPageShowsTheFragments() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installScreens(server, app)
        // The first request of the "all" page fails; the next one answers.
        var failed = false
        server.route("GET", "/metaverse/get_plot_list") { r ->
            if (r.params["large_scene_id"] == "0" && !failed) { failed = true; throw ApiError("error_500", "down") }
            mapOf("list" to listOf(mapOf("event_id" to "1", "name" to "Fragment 1", "plot_id" to 1, "is_get" to 0)))
        }
        val screen = Robolectric.buildActivity(PlotFragmentActivity::class.java,
            Intent(app, PlotFragmentActivity::class.java).putExtra("ava_id", "ava1")).setup().get()
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<PlotFragment>()
            .first { it.arguments?.getString("big_scene_id") == "0" }.requireView() }
        LocalApi.waitFor { page().findViewById<TextView>(R.id.tv_loading_again) != null }
        LocalApi.tap(page().findViewById(R.id.tv_loading_again))
        LocalApi.waitFor { page().findViewById<RecyclerView>(R.id.rv_content).run { adapter!!.itemCount == 1 && isShown } }
    }
}
