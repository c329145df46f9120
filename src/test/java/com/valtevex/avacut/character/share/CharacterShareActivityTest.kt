package com.valtevex.avacut.character.share

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.character.stub.CharacterWindowTracker
import app.character3.CharacterTrackSupporter
import app.login.AccountServiceImpl
import app.util.AppContext
import com.evneren.lib.app.component.account.AccountProvider
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.profile.AvaProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sharedialog.ShareDialogFragment
import store.BoxStoreHolder

/** The share card screen lists its styles, switches the card to a picked style and shows a profile edit on it; Share hands its picture to the system share sheet. */
@RunWith(RobolectricTestRunner::class)
class CharacterShareActivityTest {
    private val server = backend.BackendServer()

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
        // The screen reports page views through BiTracker, which keeps its events in the app's store.
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        AccountProvider.registerFactory { AccountServiceImpl() }
        backend.Routes.registerAll(server)
        backend.LocalApi.install(server)
        app.api.ApiProvider.setFactory(com.valtevex.avacut.init.network.RetrofitApiCreator())
        // The app's start module that joins the picker bridges the screen's results go through.
        com.valtevex.avacut.init.InitModule().onPreInit(RuntimeEnvironment.getApplication(), true)
        // What app.character3.CharacterModule sets at start for the share screens' tracking.
        CharacterTrackSupporter.proxy = CharacterWindowTracker()
    }

    @org.junit.After
    fun tearDown() = server.stop()

    @Test
    fun switchesStyleAndShowsTheEditedProfile() {
        val character = CharacterInfo().apply { characterId = "7"; name = "Mia" }
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterShareActivity::class.java)
            .putExtra("character_data", character)
        val activity = Robolectric.buildActivity(CharacterShareActivity::class.java, intent).setup().get()
        val main = shadowOf(Looper.getMainLooper())
        main.idle()
        val styles = activity.findViewById<RecyclerView>(R.id.rv_share_style)
        assertEquals(15, styles.adapter!!.itemCount)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is CharacterShareFragment)

        // "Dialog one" is the eighth style.
        styles.scrollToPosition(7)
        main.idle()
        styles.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        main.idle()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_content)
        assertTrue(page is StyleOneFragment)

        // The button ignores a tap within a second (real time) of any earlier one, in this test or the last of this sandbox.
        com.evneren.lib.app.utils.ClickUtils.lastClickTime = 0
        activity.findViewById<TextView>(R.id.tv_edit_profile).performClick()
        main.idle()
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AvaProfileActivity::class.java.name, opened.intent.component!!.className)

        val edited = CharacterInfo().apply { characterId = "7"; name = "Mia Rose" }
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("extra_data", edited))
        main.idle()
        val card = (page as StyleOneFragment).binding!!
        assertEquals("Mia Rose", card.tvCharacterNickName.text.toString())
    }

    @Test
    fun shareOpensTheSystemShareSheetWithThePicture() {
        val character = CharacterInfo().apply { characterId = "7"; name = "Mia" }
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterShareActivity::class.java)
            .putExtra("character_data", character)
        val activity = Robolectric.buildActivity(CharacterShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // FileUtils keeps the folders of the sandbox's first test: this test's own, as the app has them.
        com.evneren.lib.app.utils.FileUtils.baseCacheDir = RuntimeEnvironment.getApplication().cacheDir
        // So does FileProvider (the roots of the first test that shared a file, such as the camera's): this test's own.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        backend.LocalApi.tap(activity.findViewById(R.id.btn_share))

        // The app's share sheet, over the card's page; its last button ("More") hands the picture to the system's.
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        var sheet: ShareDialogFragment? = null
        backend.LocalApi.waitFor { sheet = page.childFragmentManager.findFragmentByTag("share") as? ShareDialogFragment; sheet?.dialog != null }
        val root = sheet!!.dialog!!.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val buttons = root.findViewById<RecyclerView>(com.valtevex.avacut.common.R.id.recycler_view)
        backend.LocalApi.tap(buttons.getChildAt(buttons.childCount - 1))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val picture = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", picture.scheme)
        val bytes = activity.contentResolver.openInputStream(picture)!!.use { it.readBytes() }
        assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width > 0)
    }
}
