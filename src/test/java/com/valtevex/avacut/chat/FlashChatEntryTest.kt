package com.valtevex.avacut.chat

import android.content.Intent
import android.view.View
import app.birthday.UserSession
import backend.BackendServer
import backend.LocalApi
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J20: right after a sign-in the joined groups load with the new session; the AVA home's flash-chat button opens the group list. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it signs in, and the flash-chat manager keeps the first server it meets.
@Config(instrumentedPackages = ["com.valtevex.avacut.chat.flashchat"])
class FlashChatEntryTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        server.stop()
    }

    @Test
    fun afterSignInTheAvaHomesButtonOpensTheGroupList() {
        val app = RuntimeEnvironment.getApplication()
        val loads = FlashChatManager.instance.statusStream.filter { it !is PageRequestStatus.Idle }.test()
        LocalApi.installMember(server.start(), app)
        // The sign-in asks for the member's joined groups: with the new session, not a session error.
        LocalApi.waitFor { loads.values().isNotEmpty() }
        assertTrue(loads.values().toString(), loads.values().first() is PageRequestStatus.Loading)

        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val button = { home.findViewById<View>(com.valtevex.avacut.character.R.id.iv_flash_chat) }
        LocalApi.waitFor { button() != null }
        // Taps closer than the app's fast-click gate count once.
        Thread.sleep(600)
        button().performClick()
        LocalApi.waitFor { FlashChatGroupListDialog.isAttachedNow() }
    }
}
