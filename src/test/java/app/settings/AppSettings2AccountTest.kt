package app.settings

import app.util.AppContext
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The current account's settings follow the signed-in user: after a switch the other user's
 * values are not seen, and switching back finds the first user's values again.
 */
// Its own instrumentedPackages give this class a sandbox of its own: the account provider it registers is
// set once per sandbox and would otherwise be seen by the other tests.
@RunWith(RobolectricTestRunner::class)
// A plain Application: the test sets up the globals it needs itself; App.onCreate would have set them first (once per sandbox).
@Config(application = android.app.Application::class, instrumentedPackages = ["app.settings"])
class AppSettings2AccountTest {

    private var userId = "u1"

    /** Answers only getUserId, with the user signed in at the moment of the call. */
    private val accounts = Proxy.newProxyInstance(
        AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)
    ) { _, method, _ ->
        if (method.name == "getUserId") userId else throw UnsupportedOperationException(method.name)
    } as AccountProvider

    @Test
    fun currentAccountFollowsTheSignedInUser() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), false)
        AccountProvider.registerFactory { accounts }

        AppSettings2.getCurrentAccount().setReady(true)
        assertTrue(AppSettings2.getCurrentAccount().isReady())

        userId = "u2"
        assertEquals("u2", AppSettings2.getCurrentAccount().accountKey)
        assertFalse(AppSettings2.getCurrentAccount().isReady())

        userId = "u1"
        assertTrue(AppSettings2.getCurrentAccount().isReady())
    }
}
