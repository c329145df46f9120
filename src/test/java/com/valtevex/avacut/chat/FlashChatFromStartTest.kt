package com.valtevex.avacut.chat

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import backend.LocalApi
import com.evneren.lib.app.utils.ClickUtils
import com.firebase.ui.auth.KickoffActivity
import com.valtevex.avacut.SplashActivity
import com.valtevex.avacut.account.login.LoginActivity
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.home.HomeActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Flash chat from the launcher: a visitor at Home taps the AVA home's flash-chat button, signs in from its login guide,
 * and back at Home the button opens the group list for the member, who has joined no group.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the app starts against this class's backend replacement (App reads its address when it starts).
@Config(instrumentedPackages = ["com.valtevex.avacut.chat.flashchat", "com.valtevex.avacut.home"])
class FlashChatFromStartTest {
    companion object {
        private val server = BackendServer()

        @BeforeClass @JvmStatic
        fun pointTheAppAtTheBackend() {
            System.setProperty("api.base.url", server.start())
        }

        @AfterClass @JvmStatic
        fun stopTheBackend() {
            System.clearProperty("api.base.url")
            server.stop()
        }
    }

    /** Lets 100 ms pass, on the clock and in real time (the splash waits for the app's loading). */
    private fun step() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(100)
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun aVisitorWhoSignsInFromTheFlashChatButtonGetsTheGroupList() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var toHome: android.content.Intent? = null
        LocalApi.waitFor { step(); toHome = toHome ?: shadowOf(splash).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; toHome != null }
        val homeCtl = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup()
        val home = homeCtl.get()
        val button = { home.findViewById<View>(com.valtevex.avacut.character.R.id.iv_flash_chat) }
        LocalApi.waitFor { step(); button() != null }
        Thread.sleep(ClickUtils.interval.toLong())
        LocalApi.tap(button())
        // The visitor gets the login guide; its login button opens the sign-in screen.
        val guide = all(home.supportFragmentManager).first { it.javaClass.simpleName == "LoginGuideDialog" } as DialogFragment
        LocalApi.tap(guide.dialog!!.window!!.decorView.findViewById(com.valtevex.avacut.chat.R.id.v_login))
        val toLogin = shadowOf(home).nextStartedActivityForResult
        homeCtl.pause().stop()
        val loginCtl = Robolectric.buildActivity(LoginActivity::class.java, toLogin.intent).setup()
        val login = loginCtl.get()
        LocalApi.tap(login.findViewById(com.valtevex.avacut.account.R.id.tv_login_google))
        val toProvider = shadowOf(login).nextStartedActivityForResult
        val provider = Robolectric.buildActivity(KickoffActivity::class.java, toProvider.intent).create().get()
        shadowOf(login).receiveResult(toProvider.intent, shadowOf(provider).resultCode, shadowOf(provider).resultIntent)
        LocalApi.waitFor { step(); login.isFinishing }
        homeCtl.restart()
        shadowOf(home).receiveResult(toLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        homeCtl.resume()
        loginCtl.pause().stop().destroy()
        repeat(20) { step() }
        Thread.sleep(ClickUtils.interval.toLong())
        LocalApi.tap(button())
        LocalApi.waitFor { step(); FlashChatGroupListDialog.isAttachedNow() }
    }
}
