package cn.sydelia.lib.photo.crop

import android.content.Intent
import app.callback.UnaryFunction
import app.media.picker.DefaultPhotoBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** J39 crop: the cropped file reaches the caller; a failed crop is consumed without a file; other results are passed on. */
@RunWith(RobolectricTestRunner::class)
class CropResultTest {

    @Test
    fun cropResultsAreSortedByTheCropScreensCodes() {
        val bridge = DefaultPhotoBridge()
        val out = File(RuntimeEnvironment.getApplication().cacheDir, "crop.png").apply { writeBytes(ByteArray(4)) }
        val got = ArrayList<File>()
        val callback = UnaryFunction<File, Unit> { got.add(it) }
        val data = Intent().putExtra(CropActivity.EXTRA_OUTPUT_FILE_PATH, out.absolutePath)

        assertTrue(bridge.onResultF(3, CropActivity.RESULT_CODE_SUCCESS, data, callback))
        assertTrue(bridge.onResultF(3, CropActivity.RESULT_CODE_FAILD, null, callback))
        assertFalse(bridge.onResultF(3, android.app.Activity.RESULT_OK, data, callback))
        assertEquals(listOf(out), got)
    }
}
