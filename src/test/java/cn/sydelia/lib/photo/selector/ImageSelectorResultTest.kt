package cn.sydelia.lib.photo.selector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import app.media.picker.SelectionBuilder
import cn.sydelia.lib.photo.preview.ImagePreviewActivity
import cn.sydelia.lib.photo.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.media.picker.DefaultPhotoBridge
import app.media.picker.PhotoBridge
import app.media.picker.PreviewCallbacks
import app.media.picker.PreviewHost
import app.permission.ContextProxy
import callback.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The picked images come back through the photo bridge; a picked file deleted meanwhile is left out; a photo deleted in the preview is left out of its result; saving a photo reports no deletion. */
@RunWith(RobolectricTestRunner::class)
class ImageSelectorResultTest {

    @Test
    fun pickedImagesReachTheCallerButNotDeletedOnes() {
        PhotoBridge.setProxy(DefaultPhotoBridge())
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val kept = File(dir, "a.jpg").apply { writeBytes(ByteArray(4)) }
        val gone = File(dir, "b.jpg")
        val items = arrayListOf(LocalImageInfo().apply { imageFile = kept }, LocalImageInfo().apply { imageFile = gone })
        val data = Intent().putExtra(ImageSelectorActivity.EXTRA_RESULT_ITEMS, items)

        var result: List<File>? = null
        assertTrue(PhotoBridge.onImageSelectorResult(5, ImageSelectorActivity.RESULT_CODE_ITEMS, data, ResultCallback { result = it }))
        assertEquals(listOf(kept), result)
        // Another screen's result is left to the other handlers.
        assertFalse(PhotoBridge.onImageSelectorResult(5, android.app.Activity.RESULT_OK, data, ResultCallback { }))
    }

    @Test
    fun aPhotoDeletedInThePreviewIsLeftOutOfItsResult() {
        PhotoBridge.setProxy(DefaultPhotoBridge())
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val photos = listOf("a.jpg", "b.jpg").map { File(dir, it).apply { writeBytes(ByteArray(4)) } }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoBridge.createPreview(caller).setMode(SelectionBuilder.SelectionMode.Delete).setItems(photos.map { Uri.fromFile(it) }).setRequestCode(7)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        preview.findViewById<View>(R.id.btn_del).performClick()
        // The message dialog shows its positive answer on tv_cancel.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        preview.onBackPressed()

        var result: List<File>? = null
        assertTrue(PhotoBridge.onPreviewEditResult(7, shadowOf(preview).resultCode, shadowOf(preview).resultIntent, ResultCallback { result = it }))
        assertEquals(listOf(photos[1]), result)
    }

    @Test
    fun savingAPhotoInThePreviewReportsNoDeletion() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "c.jpg").apply { writeBytes(ByteArray(4)) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePreviewActivity.open(ContextProxy(caller), arrayListOf(Uri.fromFile(photo)), 0, SelectionBuilder.SelectionMode.Save, true, DeletionLog::class.java, 8)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        preview.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(emptyList<Uri>(), DeletionLog.deleted)
    }

    class DeletionLog : PreviewCallbacks {
        override fun onSetupView(container: RelativeLayout?) {}
        override fun onSaved(host: PreviewHost, path: Uri, resultFile: File) {}
        override fun onDeleted(host: PreviewHost, path: Uri) { deleted.add(path) }
        override fun onResized(host: PreviewHost, path: Uri, width: Int, height: Int) {}

        companion object {
            val deleted = mutableListOf<Uri>()
        }
    }
}
