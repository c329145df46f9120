package com.valtevex.avacut.common.message

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.navigation.Navigator
import com.evneren.lib.app.component.account.AccountProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** A push message becomes a notification whose tap is routed by the message type to its screen. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    /** Routes taken, as "method(args)" with the ContextProxy left out. */
    private val routes = ArrayList<String>()

    @Before
    fun setUp() {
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

    class HomeActivity : Activity()
    class VideoEditorActivity : Activity()

    private fun message(type: String, storyId: String) = RemoteMessage.Builder("sender")
        .addData("type", type).addData("story_id", storyId)
        .setNotification(RemoteMessage.Notification("New chapter", "Read it now", null))
        .build()

    /** The tap's intent of the notification the service posted for this message. */
    private fun postAndTap(message: RemoteMessage): android.content.Intent {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.last()
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun aTapWhileTheAppRunsOpensTheScreenOfTheMessageType() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val tap = postAndTap(message("5", "123,45"))

        Robolectric.buildActivity(PushMiddlePageActivity::class.java, tap).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // Type 5 opens the post (story 123, chapter 45) from the push.
        assertEquals(listOf("openPostDetail(123,45,push)"), routes)
    }

    @Test
    fun aTapWithTheAppNotRunningHandsThePushToTheStartPage() {
        val tap = postAndTap(message("15", "u9"))

        val page = Robolectric.buildActivity(PushMiddlePageActivity::class.java, tap).setup().get()

        assertEquals(listOf("openTopicPage(15,u9,null)"), routes)
        assertTrue(page.isFinishing)
    }

    @Test
    fun eachPushKeepsItsOwnNotification() {
        postAndTap(message("5", "1,2"))
        postAndTap(message("5", "3,4"))
        // Every message comes to a new service instance; the second must not replace the first.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun unknownTypesAndOpenEditorsDropTheTap() {
        val proxy = app.permission.ContextProxy(RuntimeEnvironment.getApplication())
        PushNotificationRouter.dispatchClick(proxy, "99", "1")
        assertTrue(routes.isEmpty())

        Robolectric.buildActivity(VideoEditorActivity::class.java).setup()
        PushNotificationRouter.dispatchClick(proxy, "1", null)
        assertTrue(routes.isEmpty())
    }
}
