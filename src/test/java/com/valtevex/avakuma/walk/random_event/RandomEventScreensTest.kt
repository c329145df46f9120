package com.valtevex.avakuma.walk.random_event

import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.api.ServiceLocator as ApiLocator
import backend.BackendServer
import backend.LocalApi.waitFor
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.random_event.data.RandomEventApi
import exception.ResourceException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import service.ServiceLocator
import java.util.concurrent.TimeUnit

/** The random-event list screen shows the contributed tales; a tale with a blocked word is refused; an empty one is refused, a filled one sent. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: TextFilterManager keeps the filter API of the first server it meets, once per sandbox.
@Config(instrumentedPackages = ["com.valtevex.avakuma.walk.random_event"])
class RandomEventScreensTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        // the activity's AccountWatcher reads the signed-in token at creation: one harmless provider
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
        ApiProvider.setFactory(object : ApiLocator {
            // each call goes to this test's server: TextFilterManager keeps the API it got first, once per sandbox
            @Suppress("UNCHECKED_CAST")
            override fun <T> resolve(service: Class<T>): T = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, m, a ->
                m.invoke(ServiceLocator.getProvider().provide(service), *(a ?: arrayOf()))
            } as T
        })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun listScreenShowsContributedTales() {
        val api = ServiceLocator.getProvider().provide(RandomEventApi::class.java)
        api.submitEvent("t1", null, "first tale", 1, null, null).blockingFirst()
        api.submitEvent("t2", null, "second tale", 1, null, null).blockingFirst()
        val expected = api.listCollectEvents(1, 30).blockingFirst().size

        val activity = Robolectric.buildActivity(RandomEventListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        waitFor { (list.adapter?.itemCount ?: 0) >= expected }
        assertTrue(expected >= 2)
        assertEquals(expected, list.adapter!!.itemCount)
    }

    @Test
    fun taleWithBlockedWordIsRefusedBeforeSubmitting() {
        val before = ServiceLocator.getProvider().provide(RandomEventApi::class.java).listCollectEvents(1, 100).blockingFirst().size
        val vm = RandomEventSearchViewModel()
        val status = vm.statusSubject.filter { it is PageRequestStatus.Failure }.replay(1).autoConnect()
        val seen = status.test()
        vm.search("a badword title", null, "text", null, null, false)
        waitFor { seen.valueCount() > 0 }
        val failure = seen.values().first() as PageRequestStatus.Failure
        assertTrue(failure.error is ResourceException)
        val after = ServiceLocator.getProvider().provide(RandomEventApi::class.java).listCollectEvents(1, 100).blockingFirst().size
        assertEquals(before, after)
    }

    @Test
    fun contributeScreenRefusesAnEmptyTaleAndSubmitsAFilledOne() {
        val api = ServiceLocator.getProvider().provide(RandomEventApi::class.java)
        val before = api.listCollectEvents(1, 100).blockingFirst().size
        val activity = Robolectric.buildActivity(RandomEventContributeActivity::class.java).setup().get()
        val submit = activity.findViewById<android.view.View>(R.id.tv_submit)
        activity.findViewById<EditText>(R.id.et_title).setText("a walk tale")
        submit.performClick()
        assertEquals(activity.getString(R.string.contribute_random_event_no_content), ShadowToast.getTextOfLatestToast())

        val tale = "the ava met a fox ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.et_content).setText(tale)
        waitFor { submit.isSelected }
        submit.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val listed = api.listCollectEvents(1, 100).blockingFirst()
        assertEquals(before + 1, listed.size)
        assertEquals(tale, listed.first().eventText)
    }

    @Test
    fun commentScreenListsTheComments() {
        val activity = Robolectric.buildActivity(RandomEventCommentActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        waitFor { (list.adapter?.itemCount ?: 0) >= 5 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("avakuma", first.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString())
    }
}
