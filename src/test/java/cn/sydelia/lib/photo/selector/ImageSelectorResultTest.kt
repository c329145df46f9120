package cn.sydelia.lib.photo.selector

import android.content.Intent
import app.media.picker.DefaultPhotoBridge
import app.media.picker.PhotoBridge
import callback.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** J39: the picked images come back through the photo bridge; a picked file deleted meanwhile is left out. */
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
}
