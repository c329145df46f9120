package cn.sydelia.lib.photo.crop

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callback.UnaryFunction
import app.media.picker.DefaultPhotoBridge
import app.media.picker.PhotoBridge
import app.permission.ContextProxy
import backend.LocalApi.waitFor
import cn.sydelia.lib.photo.R
import cn.sydelia.lib.photo.selector.ImageSelectorActivity
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.core.filetype.FileType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/** Photo pick and crop: a photo tapped on the selector's grid is cropped, as the profile editor asks, and the cropped file reaches the caller; a failed crop is consumed without a file; other results are passed on. */
@RunWith(RobolectricTestRunner::class)
class CropResultTest {

    @Test
    fun aPhotoPickedOnTheGridIsCroppedAndReachesTheCaller() {
        PhotoBridge.setProxy(DefaultPhotoBridge())
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The device's media store holds that one photo in its Camera folder; the gallery is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_data",
                "date_modified", "bucket_display_name")).apply { addRow(arrayOf(photo.path, "1", "Camera")) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // One JPG or PNG, as the profile editor picks its avatar; a tap on the grid picks it and closes the selector.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoBridge.createSelector(caller).setMaxCount(1).setFileTypes(FileType.JPG, FileType.PNG).start()
        val toSelector = shadowOf(caller).nextStartedActivityForResult
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, toSelector.intent).setup().get()
        val grid = selector.findViewById<RecyclerView>(R.id.recycler_view)
        // The camera cell comes first, then the photo.
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(selector.isFinishing)

        // The first picked file goes to the cropper at 220x220, fixed ratio; Done crops it.
        val callback = UnaryFunction<List<File>, Unit> { files ->
            PhotoBridge.createCropper(ContextProxy(caller)).setOutput(files.first()).setFreeCrop(false).setAspectRatio(220, 220).start()
        }
        assertTrue(PhotoBridge.onMultiFileResult(toSelector.requestCode, shadowOf(selector).resultCode, shadowOf(selector).resultIntent, callback))
        val toCrop = shadowOf(caller).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropActivity::class.java, toCrop.intent).setup().get()
        // The picture has loaded and been laid out under the crop frame.
        waitFor { crop.findViewById<ImageView>(R.id.crop_image_view).let { it.drawable != null && !it.isLayoutRequested } }
        crop.findViewById<TitleBar>(R.id.title_bar).findAction("action_img")!!.view.performClick()
        waitFor { crop.isFinishing }

        val got = ArrayList<File>()
        val cropped = UnaryFunction<File, Unit> { got.add(it) }
        assertTrue(PhotoBridge.onSingleFileResult(toCrop.requestCode, shadowOf(crop).resultCode, shadowOf(crop).resultIntent, cropped))
        val image = BitmapFactory.decodeFile(got.single().path)
        assertEquals(listOf(220, 220), listOf(image.width, image.height))
        assertTrue(PhotoBridge.onSingleFileResult(toCrop.requestCode, CropActivity.RESULT_CODE_FAILD, null, cropped))
        assertFalse(PhotoBridge.onSingleFileResult(toCrop.requestCode, Activity.RESULT_OK, shadowOf(crop).resultIntent, cropped))
        assertEquals(1, got.size)
    }
}
