package cn.sydelia.android.character.clothing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.LocalApi
import backend.CommonRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.picture.AiCutViewModel
import cn.sydelia.android.character.clothing.editor.picture.PictureOperateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The clothing design's picture step: open the picture screen, cut out the picture, upload it as a sticker. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the API objects keep the first test server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.clothing.editor.picture"])
class PictureOperateActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPictureIsCutOutAndUploadedAsASticker() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installScreens(server, app)
        val picture = File.createTempFile("pic", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val intent = Intent(app, PictureOperateActivity::class.java).putExtra("pic_file_path", picture.path)
        val activity = Robolectric.buildActivity(PictureOperateActivity::class.java, intent).setup().get()
        val portrait = activity.findViewById<TextView>(R.id.tv_cut_portrait)
        portrait.performClick()
        // The cut-out comes back from the image service into the file the upload then takes; the page offers a reset.
        val cut = ViewModelProvider(activity)[AiCutViewModel::class.java].cutFileSubject
        LocalApi.waitFor { cut.value != null && activity.findViewById<TextView>(R.id.tv_reset).isSelected && portrait.isSelected }

        val done = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<TextView>().first { it.text?.toString() == activity.getString(R.string.picture_cut_done) }
        // The title bar's action item takes the click on its frame around the text.
        (done.parent as View).performClick()
        LocalApi.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val key = shadowOf(activity).resultIntent.getStringExtra(PictureOperateActivity.PIC_RESULT_PATH)!!
        assertTrue(key.startsWith("clothing/ai/"))
        assertTrue(CommonRoutes.files.keys.any { it.endsWith(key) })
    }
}
