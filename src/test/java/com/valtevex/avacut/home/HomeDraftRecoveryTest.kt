package com.valtevex.avacut.home

import android.content.Intent
import android.widget.TextView
import app.birthday.UserSession
import app.character.like.UserToken
import backend.BackendServer
import backend.LocalApi
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.FileUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A signed-in user's unfinished spine character is offered for recovery on Home and reopened in the editor. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the signed-in user and AvaManager's cached character would leak into HomeActivityTest.
@Config(instrumentedPackages = ["com.valtevex.avacut.home", "com.valtevex.avacut.character.ava.manager"])
class HomeDraftRecoveryTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun offersTheSpineDraftAndReopensIt() {
        FirebaseAuth.getInstance().signInWithCustomToken("member")
        UserSession.saveLoginResult(UserToken("u1", 1, "u1", 0))
        val spine = File(FileUtils.getLocalDir(), "spine/.spine_data-1.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        EditSpineDraftData.getDraftFile().writeText(Gson().toJson(
            EditSpineDraftData("c1", 0, true, 1, "Mia", null, null, null, null, spine.path, null, null)))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        LocalApi.waitFor { ShadowDialog.getShownDialogs().any { it is CMMessageDialog && it.isShowing } }

        // The dialog's left view carries the confirm text and action
        ShadowDialog.getShownDialogs().first { it is CMMessageDialog }.findViewById<TextView>(com.evneren.gugu.app.base.R.id.tv_cancel).performClick()
        LocalApi.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val editor = shadowOf(home).nextStartedActivity
        assertEquals(EditSpineCharacterActivity::class.java.name, editor.component!!.className)
        assertEquals(spine.path, editor.getParcelableExtra<EditSpineDraftData>("EXTRA_DRAFT_DATA")!!.spineJsonFile)
    }
}
