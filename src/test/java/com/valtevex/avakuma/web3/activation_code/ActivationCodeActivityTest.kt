package com.valtevex.avakuma.web3.activation_code

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.util.AppContext
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avakuma.web3.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import app.api.ApiProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import app.api.ServiceLocator
import backend.BackendServer
import backend.Routes
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type
import store.BoxStoreHolder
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
import java.lang.reflect.Proxy
import java.time.Duration


/** Activation codes through ActivationCodeActivity: a code the backend holds is redeemed once; a wrong code is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avakuma.web3.activation_code"])
class ActivationCodeActivityTest {
    private val server = BackendServer()


    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
        // The screens report page views through BiTracker, which keeps its events in the app's store.
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        // The app's own network set-up (as NetworkModule builds it), pointed at the backend replacement.
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        service.ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // As the app's RxInitializer: an error no subscriber handles is reported, not thrown.
        RxJavaPlugins.setErrorHandler { }
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) {
                    String::class.java -> token
                    Boolean::class.javaPrimitiveType -> true
                    else -> null
                }
            } as AccountProvider
        }
    }

    companion object {
        // AccountProvider keeps the first provider it makes, so the proxy reads the signed-in id from here.
        @JvmStatic
        var token = "activation-user"
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun ActivationCodeActivity.redeem(code: String) {
        findViewById<EditText>(R.id.et_input).setText(code)
        idle()
        findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    @Test
    fun aHeldCodeIsRedeemedOnceAndAWrongCodeIsRefused() {
        backend.CharacterRoutes.activationCodes["GIFT-2024"] = "suit-7"
        val activity = Robolectric.buildActivity(ActivationCodeActivity::class.java).setup().get()
        idle()
        val wallet = activity.findViewById<View>(R.id.iv_wallet)

        activity.redeem("WRONG-CODE")
        assertTrue(activity.findViewById<View>(R.id.tv_confirm).isSelected)
        assertTrue(wallet.visibility != View.VISIBLE)

        activity.redeem("GIFT-2024")
        assertEquals(View.VISIBLE, wallet.visibility)
        assertFalse(activity.findViewById<View>(R.id.tv_confirm).isSelected)
        assertFalse(backend.CharacterRoutes.activationCodes.containsKey("GIFT-2024"))

        // The collection guide, once closed, does not come back when the page opens again.
        val confirms = { a: ActivationCodeActivity -> views(a.window.decorView).filter { it.id == R.id.tv_confirm && it.isShown } }
        assertEquals(2, confirms(activity).size) // the page's and the guide's
        confirms(activity).last().performClick()
        assertEquals(1, confirms(activity).size)
        val again = Robolectric.buildActivity(ActivationCodeActivity::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.iv_collection).visibility) // the collection loaded
        assertEquals(1, confirms(again).size)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()
}
