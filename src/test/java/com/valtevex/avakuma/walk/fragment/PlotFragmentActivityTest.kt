package com.valtevex.avakuma.walk.fragment

import android.content.Intent
import android.widget.TextView
import app.model.plot.PlotApi
import service.ServiceLocator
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
}
