package com.valtevex.avacut.shopping.history

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.util.AppContext
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import refresh.RefreshViewFactory
import stateful.StatefulConfig
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.common.R
import com.valtevex.avacut.init.network.RetrofitApiCreator
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.BoxStoreHolder
import java.lang.reflect.Proxy
import java.time.Duration

/** The purchase history screen lists the user's orders, newest first, each with its delivery status. */
@RunWith(RobolectricTestRunner::class)
class ShoppingHistoryActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(RefreshViewFactory())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> true; else -> null }
            } as AccountProvider
        }
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.stop()
    }

    private fun order(sn: String, status: Int, payTime: Long) = mutableMapOf<String, Any?>(
        "order_sn" to sn, "third_order_sn" to "gp-$sn", "title" to "Gems $sn", "status" to status,
        "pay_time" to payTime, "total_price" to 0.99,
    )

    @Test
    fun ordersAreListedNewestFirstWithTheirDeliveryStatus() {
        CharacterRoutes.orders["0"] = mutableListOf(order("11", 2, 1_700_000_000), order("12", 1, 1_700_100_000))
        val activity = Robolectric.buildActivity(ShoppingHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_history)
        var waits = 0
        while (list.adapter!!.itemCount != 2 && waits++ < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Gems 12", "Gems 11"), rows.map { it.findViewById<TextView>(R.id.tv_product_name).text.toString() })
        assertEquals(
            listOf(activity.getString(R.string.shopping_history_status_delivering), activity.getString(R.string.shopping_history_status_delivered)),
            rows.map { it.findViewById<TextView>(R.id.tv_status).text.toString() }
        )
    }
}
