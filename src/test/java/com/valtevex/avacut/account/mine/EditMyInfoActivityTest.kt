package com.valtevex.avacut.account.mine

import backend.LocalApi.waitFor
import android.app.Activity
import android.widget.EditText
import app.birthday.UserSession
import backend.AccountRoutes
import backend.BackendServer
import backend.Routes
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.component.ui.titlebar.ViewAction
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Editing the profile through EditMyInfoActivity against the backend replacement. Its own instrumentedPackages give it a sandbox of
 * its own: it registers the app's account service (set once per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.account.mine"])
class EditMyInfoActivityTest {
    companion object {
        /** One server for the class: the app's API singletons keep the first base URL. */
        private val server = BackendServer().also { Routes.registerAll(it) }
        private val baseUrl by lazy { server.start() }
    }
    private lateinit var me: AccountRoutes.User

    @Before
    fun setUp() {
        me = backend.LocalApi.installMember(baseUrl, RuntimeEnvironment.getApplication())
        UserSession.userProfile = UserProfile(nickname = "me", userId = me.userId, gender = 1, birthday = "1990-05-12")
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    private fun save(name: String, bio: String): Activity {
        val activity = Robolectric.buildActivity(EditMyInfoActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_name).setText(name)
        activity.findViewById<EditText>(R.id.et_bio).setText(bio)
        (activity.findViewById<TitleBar>(R.id.titleBar).findAction("action_img") as ViewAction).container.performClick()
        return activity
    }

    @Test
    fun savingTheProfileStoresItOnTheServerAndInTheSession() {
        val activity = save("Mika", "hello there")
        waitFor { activity.isFinishing }
        assertEquals("Mika" to "hello there", me.nickname to me.sign)
        // gender and birthday come back from the screen's labels as the codes they were shown from
        assertEquals(1 to "1990-05-12", me.gender to me.birthday)
        assertEquals("Mika", UserSession.userProfile?.nickname)
    }

    @Test
    fun aFilteredWordStopsTheSave() {
        val activity = save("badword", "")
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.input_text_illegal) }
        assertEquals("me", me.nickname)
        assertTrue(!activity.isFinishing)
    }
}
