package com.valtevex.avacut.square.carnival

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import backend.SquareRoutes
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.init.base.CdnRouter
import com.valtevex.avacut.square.SquareFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The character carnival on the screen: the square page (as Home hosts it, on Home's game) opens on the carnival, which lists the characters. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it installs LocalApi's account provider and network globals.
@Config(instrumentedPackages = ["com.valtevex.avacut.square.carnival"])
class CarnivalFragmentTest {
    private val server = BackendServer()

    /** Stands where Home's SquareTabsFragment is: the square page's parent, owning the game. */
    class HomePage : Fragment(), GuguAndroidFragmentApplication.GameProvider {
        private val config = AndroidApplicationConfiguration()
        private val game = MultiSurfaceGame(config)
        override fun getGame() = game
        override fun getConfig() = config
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = View.generateViewId() }
        override fun onViewCreated(view: View, state: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, SquareFragment.newInstance()).commitNow()
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        for (i in 1..3) {
            DownloadRoutes.files["carnival/c$i.json"] = """{"character_id":"c$i","version":6,"last_support_editor_version":5,
                "name":"Ava$i","parts":[{"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1}}]}""".toByteArray()
            CharacterRoutes.characters["u$i"] = mutableListOf(mutableMapOf("character_id" to "c$i", "name" to "Ava$i",
                "is_main" to 1, "json_data" to "${base}files/carnival/c$i.json"))
            SquareRoutes.addPost("u$i", "post $i")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
        SquareRoutes.posts.clear()
    }

    private fun shownNames(v: View, names: MutableList<String?> = ArrayList()): List<String?> {
        if (v is RecyclerView) (v.adapter as? MultiTypeAdapter)?.items?.let { items ->
            for (i in 0 until items.size()) (items[i] as? CarnivalData)?.let { names.add(it.characterInfo?.name) }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) shownNames(v.getChildAt(i), names)
        return names
    }

    @Test
    fun theSquareOpensOnTheCarnivalOfCharacters() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomePage()).commitNow()
        LocalApi.waitFor { shownNames(activity.window.decorView).size == 3 }
        assertEquals(listOf("Ava3", "Ava2", "Ava1"), shownNames(activity.window.decorView))
    }
}
