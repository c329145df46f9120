package cn.sydelia.lib.photo.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.DefaultPhotoBridge
import app.media.picker.PhotoBridge
import app.permission.ContextProxy
import callback.ResultCallback
import cn.sydelia.lib.photo.R
import cn.sydelia.lib.photo.selector.ImageSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Take a photo: the selector's camera cell, once the camera is allowed, opens the camera screen; the photo the camera app writes comes back to the caller. Refused, no camera app is started. */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Test
    fun aPhotoTakenFromTheSelectorReachesTheCaller() {
        PhotoBridge.setProxy(DefaultPhotoBridge())
        val app = RuntimeEnvironment.getApplication()
        // The device: storage mounted, a camera app installed, the gallery already allowed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } })
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoBridge.createSelector(caller).setRequestCode(5)
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        // The camera cell asks for the camera; the user allows it.
        selector.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(ImageSelectorActivity.REQUEST_PERMISSION_CAMERA, shadowOf(selector).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        selector.onRequestPermissionsResult(ImageSelectorActivity.REQUEST_PERMISSION_CAMERA, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val toCamera = shadowOf(selector).nextStartedActivityForResult.intent
        val camera = Robolectric.buildActivity(CameraActivity::class.java, toCamera).setup().get()

        // The camera app writes its picture into the uri it was given and answers OK.
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        app.contentResolver.openOutputStream(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(camera.isFinishing)

        // The selector takes the photo as its only pick and hands it to the caller.
        shadowOf(selector).receiveResult(toCamera, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        var photos: List<File>? = null
        assertTrue(PhotoBridge.onImageSelectorResult(5, shadowOf(selector).resultCode, shadowOf(selector).resultIntent, ResultCallback { photos = it }))
        val photo = photos!!.single()
        assertTrue(photo.name.startsWith("IMG_") && photo.length() > 0)
    }

    @Test
    fun aRefusedPermissionStartsNoCamera() {
        PhotoBridge.setProxy(DefaultPhotoBridge())
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoBridge.createCameraHelper(ContextProxy(caller)).withFile(caller.cacheDir, "a.jpg").setRequestCode(9)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        // Allowed in the camera screen's own dialog (its positive answer shows on tv_cancel), refused in the system's request.
        val allow = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel)
        assertEquals(camera.getString(R.string.permission_agree), allow.text.toString())
        allow.performClick()
        val asked = shadowOf(camera).lastRequestedPermission
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(camera.isFinishing)
        assertEquals(camera.getString(R.string.photo_error_no_permission_of_camera), ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(camera).nextStartedActivityForResult }.none { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })
    }
}
