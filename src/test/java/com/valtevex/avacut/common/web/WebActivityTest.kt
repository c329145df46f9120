package com.valtevex.avacut.common.web

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import app.navigation.Navigator
import app.permission.ContextProxy
import app.api.ApiProvider
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import app.billing.BillingManager
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.android.billingclient.api.BillingStandIn
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.avacut.init.ActivityRouterImpl
import com.valtevex.avacity.starlink.post.preview.PostPreviewImageActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avacut.common.R
import stateful.StatefulConfig
import stateful.StatefulLayout2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** A web page opens in WebActivity and the page's JS bridge calls run as app actions; its buy() call purchases through Play billing and the backend. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val routes = ArrayList<String>()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        // A plain loading view: the app's LoadingConfig reads its texts by ids this build does not assign.
        StatefulConfig.DEFAULT.setProvider(PlainLoading())
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> false; else -> null }
            } as AccountProvider
        }
        Navigator.set(Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, m, args ->
            routes.add(m.name + (args ?: arrayOf()).drop(1).joinToString(",", "(", ")"))
            null
        } as Navigator)
    }

    class HostActivity : Activity()

    private class PlainLoading : StatefulConfig {
        override val layoutSetting get() = throw UnsupportedOperationException()
        override val backgroundRes get() = android.R.color.transparent
        override val message: String? get() = null
        override val reloadListener: () -> StatefulLayout2.Delegate get() = {
            object : StatefulLayout2.Delegate {
                override fun bind() = Unit
                override fun unbind() = Unit
                override fun createView(inflater: LayoutInflater, container: ViewGroup, type: StatefulLayout2.Size?, animated: Boolean, statusCode: Int): View = View(container.context)
                override fun prepare() = Unit
                override fun onAttached() = Unit
            }
        }
    }

    @Test
    fun thePageLoadsAndItsBridgeActionsRunInTheApp() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        WebJsBridge.setAuthorizationProvider { "token-1" }
        WebActivity.start(ContextProxy(host), "https://static.example/h5/event.html")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = page.findViewById<WebView>(R.id.wv_content)
        assertEquals("https://static.example/h5/event.html", shadowOf(webView).lastLoadedUrl)

        // The page reaches the app through the "nativeSdk" object.
        val bridge = shadowOf(webView).getJavascriptInterface("nativeSdk") as WebJsBridge
        assertEquals("token-1", bridge.getMAuthorization())
        // The app's version, as the manifest gives it.
        assertEquals("1.0.0", bridge.getAppVersionName())
        bridge.openPostDetail("p7")
        bridge.toast("saved")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("openPostDetail(p7,null,web)"), routes)
        assertEquals("saved", ShadowToast.getTextOfLatestToast())

        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun bridgeCallsMissingTheirArgumentsDoNothing() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        WebActivity.start(ContextProxy(host), "https://static.example/h5/event.html")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val bridge = shadowOf(page.findViewById<WebView>(R.id.wv_content)).getJavascriptInterface("nativeSdk") as WebJsBridge

        bridge.openPostDetail(null)
        assertFalse(bridge.trackEvent("", "click", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(routes.isEmpty())
        assertFalse(page.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun picturesThePageOpensShowInTheViewer() {
        val server = BackendServer()
        LocalApi.install(server)
        Navigator.set(ActivityRouterImpl())
        for (name in listOf("a", "b")) DownloadRoutes.files["web/$name.png"] = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        WebActivity.start(ContextProxy(host), "https://static.example/h5/event.html")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val bridge = shadowOf(page.findViewById<WebView>(R.id.wv_content)).getJavascriptInterface("nativeSdk") as WebJsBridge
        try {
            // The page names the pictures on the file host, without their sizes: the viewer shows each one's preview.
            val files = System.getProperty("cdn.hosts") + "/web/"
            bridge.previewImages("${files}a.png;${files}b.png", 1)
            shadowOf(Looper.getMainLooper()).idle()
            val viewer = Robolectric.buildActivity(PostPreviewImageActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val pager = viewer.findViewById<ViewGroup>(R.id.viewpager)
            LocalApi.waitFor { pager.childCount == 2 && (0 until 2).all { pager.getChildAt(it).findViewById<ImageView>(R.id.min_image).drawable != null } }
        } finally {
            server.stop()
        }
    }

    @Test
    // A sandbox of its own: the billing singletons bind the backend of the test that first touches them.
    @Config(instrumentedPackages = ["app.billing"])
    fun aPurchaseFromThePageIsDeliveredOnlyOnceTheStoreHasBeenPaid() {
        val server = BackendServer()
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        BillingStandIn.reset()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        WebActivity.start(ContextProxy(host), "https://static.example/h5/store.html")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = shadowOf(page.findViewById<WebView>(R.id.wv_content))
        val bridge = webView.getJavascriptInterface("nativeSdk") as WebJsBridge
        val statuses = java.util.concurrent.CopyOnWriteArrayList<PageRequestStatus>()
        BillingManager.statusObservable.subscribe { statuses.add(it) }
        try {
            // The store is not paid: no order reaches the backend and the page hears of no purchase.
            bridge.buy("gem_100", "goods-1")
            LocalApi.waitFor { statuses.any { it is PageRequestStatus.Failure } }
            assertTrue(CharacterRoutes.orders["0"].isNullOrEmpty())
            assertEquals("https://static.example/h5/store.html", webView.lastLoadedUrl)

            BillingStandIn.payNextPurchase()
            bridge.buy("gem_100", "goods-1")
            LocalApi.waitFor { webView.lastLoadedUrl.startsWith("javascript:") }
            assertEquals("javascript:onBuyResult('goods-1', 1,'')", webView.lastLoadedUrl)
            val order = CharacterRoutes.orders["0"]!!.single()
            assertEquals("gem_100", order["third_goods_id"])
            assertEquals(2, order["status"])
        } finally {
            server.stop()
        }
    }
}
