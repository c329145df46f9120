package com.valtevex.avacut.character.avahome

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
import backend.LocalApi
import backend.P07Routes
import com.valtevex.avacut.character.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The AVA home page as Home shows it: on resume it loads the user's main AVA from the backend replacement and shows its name and level. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox (not shared with AvaHomeViewModelTest): AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avacut.character.avahome", "com.valtevex.avacut.character.ava.manager"])
class AvaHomeFragmentTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        P07Routes.characters.clear()
    }

    @Test
    fun showsTheMainAvasNameAndLevel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AvaHomeFragment.newInstance()).commitNow()
        val name = activity.findViewById<TextView>(R.id.tv_user_name)
        val deadline = System.currentTimeMillis() + 10000
        while (name.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Mia", name.text.toString())
        assertEquals("LV 3", activity.findViewById<TextView>(R.id.tv_level).text.toString())
    }
}
