package com.valtevex.avacut.common.banner

import android.app.Activity
import app.navigation.Navigator
import app.permission.ContextProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** A tapped home banner is routed by its type to the screen it names; a banner missing what its type needs does nothing. */
@RunWith(RobolectricTestRunner::class)
class BannerActionHandlerTest {
    /** Routes taken, as "method(args)" with the ContextProxy left out. */
    private val routes = ArrayList<String>()

    @Before
    fun setUp() {
        Navigator.set(Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, m, args ->
            routes.add(m.name + (args ?: arrayOf()).drop(1).joinToString(",", "(", ")"))
            null
        } as Navigator)
    }

    private fun banner(type: Int, id: String? = null, link: String? = null) =
        HomeBannerInfo(bannerId = "b", type = type, resourceId = id, resourceLink = link, width = 1, height = 1)

    @Test
    fun bannersOpenTheScreenTheirTypeNames() {
        val proxy = ContextProxy(Robolectric.buildActivity(Activity::class.java).setup().get())

        assertTrue(BannerActionHandler.handleAction(banner(4, id = "p1"), proxy, "home"))
        assertTrue(BannerActionHandler.handleAction(banner(5, id = "p2"), proxy, "home"))
        assertTrue(BannerActionHandler.handleAction(banner(2, link = "https://h5.example/event"), proxy, "home"))
        assertTrue(BannerActionHandler.handleAction(banner(8), proxy, "home"))
        assertEquals(
            listOf("openPostDetail(p1,null,null)", "openPostDetail(p2,null,home)", "openTagPage(https://h5.example/event)", "openMessages()"),
            routes
        )

        routes.clear()
        assertFalse(BannerActionHandler.handleAction(banner(2), proxy, "home"))
        assertFalse(BannerActionHandler.handleAction(banner(5), proxy, "home"))
        assertFalse(BannerActionHandler.handleAction(banner(99, id = "x"), proxy, "home"))
        assertTrue(routes.isEmpty())
    }
}
