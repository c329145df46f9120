package cn.sydelia.android.character.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import backend.BackendServer
import backend.CharacterEditorRoutes
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import cn.sydelia.android.character.select.data.ObviVelActionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.valtevex.avacut.init.base.LoadingConfig
import service.ServiceLocator
import stateful.StatefulConfig
import java.lang.reflect.Proxy

/** The dynamic action editor on the screen: the action list comes from the backend, and Done returns the preselected action. */
@RunWith(RobolectricTestRunner::class)
class ObviVelEditActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        CharacterEditorRoutes.dynamicActions.clear()
    }

    @Test
    fun doneReturnsTheChosenAction() {
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> false; else -> null }
            } as AccountProvider
        }
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        backend.LocalApi.install(server)
        ApiProvider.setFactory(object : app.api.ServiceLocator {
            override fun <T> resolve(service: Class<T>): T = ServiceLocator.getProvider().provide(service)
        })
        CharacterEditorRoutes.dynamicActions["7"] = mutableListOf(
            mapOf("id" to "1", "title" to "idle", "is_standby" to 1),
            mapOf("id" to "2", "title" to "wave")
        )
        val intent = Intent().putExtra("id", "7").putExtra("actionId", "2").putExtra("gender", "female")
        val activity = Robolectric.buildActivity(ObviVelEditActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_action_list)
        val deadline = System.currentTimeMillis() + 10_000
        // The list shows once its page is loaded (the state view steps aside).
        while ((list.adapter!!.itemCount < 2 || list.visibility != View.VISIBLE) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        activity.findViewById<TitleBar>(R.id.titleBar).findAction("action_text").view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2", (shadowOf(activity).resultIntent.getParcelableExtra<ObviVelActionInfo>("action")!!).id)
    }
}
