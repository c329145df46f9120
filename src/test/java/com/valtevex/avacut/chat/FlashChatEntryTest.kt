package com.valtevex.avacut.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.birthday.UserSession
import backend.BackendServer
import backend.LocalApi
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.home.HomeActivity
import com.evneren.lib.app.utils.ClickUtils
import com.valtevex.avakuma.message.main.MessageMainActivity
import cn.sydelia.android.character.clothing.design.ClothingDesignActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Right after a sign-in the joined groups load with the new session; the AVA home's flash-chat button opens the group list.
 * Its message button opens the inbox, its design button the clothing design screen.
 */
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

    @Test
    fun theAvaHomesMessageButtonOpensTheInboxAndItsDesignButtonTheClothingDesign() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installMember(server.start(), app)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val button = { id: Int -> home.findViewById<View>(id) }
        LocalApi.waitFor { button(com.valtevex.avacut.character.R.id.iv_message) != null }
        Thread.sleep(ClickUtils.interval.toLong()) // the buttons ignore a tap within this interval of another
        LocalApi.tap(button(com.valtevex.avacut.character.R.id.iv_message))
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(MessageMainActivity::class.java.name, opened.component?.className)
        // The inbox shows the newest system message under its entries.
        val inbox = Robolectric.buildActivity(MessageMainActivity::class.java, opened).setup().get()
        LocalApi.waitFor { inbox.findViewById<TextView>(com.valtevex.avakuma.message.R.id.tv_zero_last_message).text.startsWith("Welcome") }
        // No code tells the inbox that chat or notifications are off: its head claims neither.
        assertFalse(listOf(com.valtevex.avakuma.message.R.id.tv_enable_chat, com.valtevex.avakuma.message.R.id.tv_des).any { inbox.findViewById<View>(it).isShown })
        Thread.sleep(ClickUtils.interval.toLong())
        LocalApi.tap(button(com.valtevex.avacut.character.R.id.iv_design))
        assertEquals(ClothingDesignActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}
