package cn.sydelia.android.character.clothing.editor.publish

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.birthday.UserSession
import backend.BackendServer
import backend.ClothingRoutes
import backend.LocalApi
import backend.CommonRoutes
import backend.Routes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.dialog.InputTextDialog
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection.Direction
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import com.evneren.lib.app.utils.ClickUtils
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The clothing design's last step through the publish page: name the clothing, submit it, the backend holds it and the editor closes. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it registers the app's account service (set once per sandbox) for a signed-in member.
@Config(instrumentedPackages = ["cn.sydelia.android.character.clothing.editor.publish"])
class ClothingPublishFragmentTest {
    private val server = BackendServer().also { Routes.registerAll(it) }

    @After
    fun tearDown() {
        server.stop()
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    @Test
    fun aNamedClothingIsSubmittedFromThePublishPage() {
        val app = RuntimeEnvironment.getApplication()
        val base = server.start()
        val me = LocalApi.installMember(base, app)
        LocalApi.serveClothing(base)
        val intent = Intent(app, AppCompatActivity::class.java).putExtra("EXTRA_BODY_PKG_ID", "shape1").putExtra("EXTRA_PART_PKG_ID", "cloth1")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
        val editor = ViewModelProvider(host).get(ClothingEditorViewModel::class.java)
        val loaded = editor.streams.generateEnabled().test()
        LocalApi.waitFor { loaded.values().isNotEmpty() }
        editor.actionHandler.addSticker(ClothingItemData())
        val capture = File.createTempFile("front", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        editor.actionHandler.onRendered(mapOf(Direction.FRONT to capture))

        val page = ClothingPublishFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        host.findViewById<View>(R.id.tv_name).performClick()
        val nameDialog = { page.childFragmentManager.fragments.filterIsInstance<InputTextDialog>().singleOrNull()?.view }
        LocalApi.waitFor { nameDialog() != null }
        val dialog = nameDialog()!!
        dialog.findViewById<EditText>(R.id.et_input).setText("My tee")
        dialog.findViewById<View>(R.id.iv_confirm).performClick()
        LocalApi.waitFor { host.findViewById<android.widget.TextView>(R.id.tv_name).text.toString() == "My tee" }
        ClickUtils.lastClickTime = 0
        host.findViewById<View>(R.id.btn_submit).performClick()

        LocalApi.waitFor { host.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        val work = ClothingRoutes.works.values.single()
        assertEquals("My tee" to me.userId, work["title"] to work["owner"])
        assertEquals(64, CommonRoutes.files[work["front_pic"]]?.size)
    }
}
