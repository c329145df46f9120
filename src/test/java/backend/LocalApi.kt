package backend

import android.app.Application
import app.util.AppContext
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.init.network.DeviceHeaderInterceptor
import com.valtevex.avacut.init.network.ServerTimeApi
import app.birthday.UserSession
import app.character.like.UserToken
import app.login.AccountServiceImpl
import com.valtevex.avacut.common.network.RequestSigner
import app.api.ApiProvider
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import refresh.RefreshViewFactory
import service.ServiceLocator
import stateful.StatefulConfig
import store.BoxStoreHolder
import java.lang.reflect.Proxy

/** Points the app's own network set-up (as NetworkModule builds it) at a started backend replacement. */
object LocalApi {
    fun install(server: BackendServer): String {
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        // The file and image hosts, as the start command points them, for a URL provider made as the app's module makes it.
        server.startFileHost().let { System.setProperty("cdn.hosts", it); System.setProperty("cdn.image.hosts", it) }
        com.evneren.lib.app.utils.ImageUrlProvider.setDelegate(com.valtevex.avacut.init.base.CdnRouter())
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        return config.baseUrl
    }

    /** The above, plus what App's modules set up for list screens, and a harmless signed-in account provider. */
    fun installScreens(server: BackendServer, app: Application): String {
        val base = install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        RefreshViewProvider.setProvider(RefreshViewFactory())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        BoxStoreHolder.initialize(app)
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
        return base
    }

    /** installScreens, plus a main AVA "Mia" (level 3) of the visitor user "0" whose character JSON the server serves. */
    fun installMainAva(server: BackendServer, app: Application) {
        AppContext.setApplication(app, false)
        val base = installScreens(server, app)
        DownloadRoutes.files["ava/c1.json"] = """{"character_id":"c1","version":6,"name":"Mia","parts":[]}""".toByteArray()
        CharacterRoutes.characters["0"] = mutableListOf(mutableMapOf("character_id" to "c1", "name" to "Mia", "is_main" to 1, "level" to 3,
            "json_data" to "${base}files/ava/c1.json"))
    }

    /** The app's network stack as NetworkModule builds it (device header, signer), its account service, and a member sign-in. */
    fun installSignedIn(baseUrl: String, app: Application) {
        AppContext.setApplication(app, true)
        BoxStoreHolder.initialize(app)
        AccountProvider.registerFactory { AccountServiceImpl() }
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = baseUrl
        config.addInterceptor(DeviceHeaderInterceptor("") { UserSession.token })
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RequestSigner.init("test-key") { ApiProvider.getApi(ServerTimeApi::class.java).serverTime }
        FirebaseAuth.getInstance().signInWithCustomToken("member")
    }

    /** [installSignedIn], then a new backend user "me" whose session the app holds. */
    fun installMember(baseUrl: String, app: Application): AccountRoutes.User {
        installSignedIn(baseUrl, app)
        val me = synchronized(AccountRoutes) { AccountRoutes.createUser("me") }
        UserSession.saveLoginResult(UserToken(me.userId, 1, me.userId, 0))
        return me
    }

    /** Runs the main looper until [check] holds (30 s at most: a loaded two-core machine is slow), then asserts it. */
    fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        org.junit.Assert.assertTrue(check())
    }

    /** Touches [v] as a finger does: a down and an up at its centre, sent to the window that holds it (laid out first when unmeasured). */
    fun tap(v: android.view.View) {
        val root = v.rootView
        if (root.width == 0) {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = android.os.SystemClock.uptimeMillis()
        for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    /** The clothing "cloth1" on the body "shape1": one face per direction code (1 front, 2 side, 3 back), each pack served from [base]. */
    fun serveClothing(base: String, directions: List<Int> = listOf(1)) {
        com.evneren.lib.app.utils.ImageUrlProvider.setDelegate(com.valtevex.avacut.init.base.CdnRouter())
        for (d in directions) DownloadRoutes.files["clothing/k$d.rp"] = resourcePack("k$d", listOf(
            "metadata" to """{"t":0,"d":"s.json","a":"s.atlas","p":"s.png"}""", "s.json" to "{}", "s.atlas" to "s.png", "s.png" to "png$d"))
        ClothingRoutes.bodies["shape1"] = directions.map { mapOf("template_id" to "b$it", "direction" to it, "body_version" to 1) }
        ClothingRoutes.blocks["cloth1"] = directions.map { mapOf("block_id" to "k$it", "template_id" to "b$it", "zip_url" to "${base}files/clothing/k$it.rp") }
    }

    /** A resource pack as RpArchiveExtractor reads it: sign, header, MD5, then the 7z body (of [entries]) with every byte inverted. */
    fun resourcePack(name: String, entries: List<Pair<String, String>> =
        listOf("metadata" to """{"t":2,"d":"skeleton.json"}""", "skeleton.json" to """{"skeleton":{}}""")): ByteArray {
        val seven = java.io.File.createTempFile("rp-$name", ".7z")
        org.apache.commons.compress.archivers.sevenz.SevenZOutputFile(seven).use { out ->
            for ((entry, text) in entries) {
                out.putArchiveEntry(org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry().apply { this.name = entry })
                out.write(text.toByteArray())
                out.closeArchiveEntry()
            }
        }
        val body = seven.readBytes().map { (it.toInt() xor 0xFF).toByte() }.toByteArray()
        seven.delete()
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(body)
        val sign = cn.sydelia.lib.spine.standard.resourcepack.RpHeader.sign()
        return java.io.ByteArrayOutputStream().apply {
            write(byteArrayOf(sign[0], sign[1], (9 + md5.size).toByte(), 2, 0, 2, 0, 0, 0))
            write(md5)
            write(body)
        }.toByteArray()
    }
}
