package com.valtevex.avacut.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.util.AppContext
import backend.BackendServer
import backend.CommonRoutes
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.common.R
import com.valtevex.avacut.common.utils.FeedbackHelper
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.BoxStoreHolder
import java.lang.reflect.Proxy

/** The rating prompt leads to the complaint sheet, whose ticked options and text reach the server. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> false; else -> null }
            } as AccountProvider
        }
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        service.ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        synchronized(CommonRoutes.feedback) { CommonRoutes.feedback.clear() }
    }

    @After
    fun tearDown() = server.stop()

    class HostActivity : Activity()

    private fun openComplaintSheet(): BadFeedBackDialog {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // A direct open (from the settings entry) always shows the prompt.
        FeedbackHelper.maybeShowFeedback(host, dialog = false, fromEdit = false)
        val prompt = Robolectric.buildActivity(FeedBackDialog::class.java, shadowOf(host).nextStartedActivity).setup().get()
        prompt.findViewById<View>(R.id.tv_complain).performClick()
        assertTrue(prompt.isFinishing)
        return Robolectric.buildActivity(BadFeedBackDialog::class.java, shadowOf(prompt).nextStartedActivity).setup().get()
    }

    @Test
    fun tickedOptionsAndTextAreSentAndTheSheetCloses() {
        val sheet = openComplaintSheet()
        val list = sheet.findViewById<RecyclerView>(R.id.rv_content)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_content).performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_content).performClick()
        sheet.findViewById<EditText>(R.id.et_input).setText("too slow")
        sheet.findViewById<View>(R.id.tv_submit).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (!sheet.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(listOf(mapOf("option_ids" to "1,3", "experience" to "too slow")), synchronized(CommonRoutes.feedback) { CommonRoutes.feedback.toList() })
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun anEmptySheetIsNotSent() {
        val sheet = openComplaintSheet()
        sheet.findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(sheet.getString(R.string.bad_feed_back_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(synchronized(CommonRoutes.feedback) { CommonRoutes.feedback.isEmpty() })
        assertTrue(!sheet.isFinishing)
    }
}
