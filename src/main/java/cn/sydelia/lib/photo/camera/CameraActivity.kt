/*
 * Takes one photo through the system camera app into a file path that the caller chooses. open()
 * starts the activity with that path as an extra. onCreate checks camera and storage permissions,
 * first showing an explanation dialog if any are missing, then takePhoto launches the
 * image-capture intent with the file as its output. onActivityResult sends the path back with one
 * of two private result codes and finishes. The caller forwards its own result to
 * handleActivityResult, which calls back only for a non-empty file. The path survives activity
 * recreation through the saved-state bundle.
 */
package cn.sydelia.lib.photo.camera

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import app.error.ErrorReportDispatcher
import callback.ResultCallback
import app.permission.ContextProxy
import app.util.AppContext
import cn.sydelia.lib.photo.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.utils.IntentUtils
import com.evneren.lib.app.utils.StorageUtils
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import java.io.File

class CameraActivity : AppBaseActivity() {

  companion object {
    /**
     * One key is shared by the launch intent extra, the result intent extra and the saved-state
     * bundle.
     */
    private const val EXTRA_OUTPUT_FILE = "EXTRA_OUTPUT_FILE"
    private const val REQUEST_CODE_CAMERA = 0x14b
    private const val REQUEST_CODE_PERMISSION = 0x14e

    /**
     * handleActivityResult accepts a result only when it carries one of these two codes.
     */
    private const val RESULT_CODE_OK = 0x14c

    private const val RESULT_CODE_CANCEL = 0x14d

    /**
     * 打开相机拍照选择图片
     * @param context: [ContextProxy]
     * @param requestCode [Int] : requestCode
     */
    @JvmStatic
    fun open(context: ContextProxy, outputFile: File, requestCode: Int) {
      val intent = Intent(context.context, CameraActivity::class.java)
      intent.putExtra(EXTRA_OUTPUT_FILE, outputFile.absolutePath)
      context.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun handleActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
      callback: ResultCallback<File>?,
    ): Boolean {
      // requestCode is not checked, so a result is recognised by its result code alone; false
      // tells the caller that the result was not handled here.
      if (resultCode != RESULT_CODE_OK && resultCode != RESULT_CODE_CANCEL) {
        return false
      }
      // A cancel, or a missing callback, still returns true and just delivers nothing.
      if (resultCode == RESULT_CODE_OK && callback != null) {
        val path = data?.getStringExtra(EXTRA_OUTPUT_FILE)
        if (!path.isNullOrBlank()) {
          val resultFile = File(path)
          // A missing or zero-length file is dropped silently; for example, length 0 means no
          // callback but a return value of true.
          if (FileUtils.exists(resultFile) && FileUtils.length(resultFile) > 0) {
            callback.onResult(resultFile)
          }
        }
      }
      return true
    }
  }

  private fun canResolveActivity(intent: Intent?): Boolean {
    // A null intent yields false; otherwise the check asks whether any installed activity can
    // handle the intent.
    return intent?.resolveActivity(AppContext.getApplication().packageManager) != null
  }

  private fun setWindowAlpha(alpha: Float) {
    val window = this.window
    val attr = window.attributes
    // The dim only takes effect with FLAG_DIM_BEHIND; 0.5 shades the screen behind the permission
    // dialog and 0.0 clears it afterwards.
    attr.dimAmount = alpha
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window.attributes = attr
  }


  /**
   * Set in onCreate from the launch extra, or restored from saved state; it must be set before
   * takePhoto, onActivityResult or onSaveInstanceState reads it.
   */
  private lateinit var outputFile: File

  private fun takePhoto() {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    if (!canResolveActivity(intent)) {
      ToastUtils.show(R.string.error_no_install_camera_app)
      finish()
      return
    }

    // The parent directory is created if needed; the exists check below is what decides whether to
    // go on.
    outputFile.parentFile.apply {
      FileUtils.mkdirs(this)
    }

    if (!FileUtils.exists(outputFile.parentFile)) {
      ToastUtils.show(R.string.error_external_storage_missing)
      finish()
      return
    }

    try {
      // Any exception while attaching the output Uri is logged and reported, shown as a toast, and
      // closes the activity without starting the camera.
      IntentUtils.withOutputUri(intent, outputFile)
    } catch (e: Exception) {
      LogUtils.e(e)
      ToastUtils.show(R.string.error_not_open_camera)
      ErrorReportDispatcher.report(e)
      finish()
      return
    }

    startActivityForResult(intent, REQUEST_CODE_CAMERA)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // The camera may return null data, so a fresh Intent makes sure the file path always goes back
    // to the caller.
    val result = data ?: Intent()

    result.putExtra(EXTRA_OUTPUT_FILE, outputFile.absolutePath)

    // Every camera result other than RESULT_OK is treated as a cancel.
    if (resultCode == RESULT_OK) {
      setResult(RESULT_CODE_OK, result)
    } else {
      setResult(RESULT_CODE_CANCEL, result)
    }

    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val stringExtra = intent.getStringExtra(EXTRA_OUTPUT_FILE)
    if (stringExtra.isNullOrBlank()) {
      finish()
      return
    }

    outputFile = File(stringExtra)

    // The check runs only on first creation; after recreation the permission or camera flow is
    // already under way and resumes through the callbacks.
    if (savedInstanceState == null) {
      // Android 13 and later ask for camera and image-read access; older versions ask for storage
      // read and write plus camera.
      val requestPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
      } else {
        arrayOf(
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.CAMERA
        )
      }
      // 拍照需要请求相机权限和写入外部存储的权限
      if (!PermissionPageManager.hasAllPermissions(
          this,
          requestPermissions
        )
      ) {
        setWindowAlpha(0.5f)
        // Declining the dialog clears the dim and closes the activity; accepting clears the dim
        // and asks the system for the permissions.
        PermissionDialogs.showStoragePermissionDialog(this, {
          setWindowAlpha(0.0f)
          finish()
        }, {
          setWindowAlpha(0.0f)
          PermissionPageManager.requestPermissions(
            contextProxy,
            requestPermissions,
            REQUEST_CODE_PERMISSION
          )
        })
      } else {
        takePhoto()
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<out String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // An empty result array, as from an interrupted request, just closes the activity.
    if (grantResults.isEmpty()) {
      finish()
      return
    }

    // Any other request code falls through to finish.
    if (requestCode == REQUEST_CODE_PERMISSION) {
      val allGranted = PermissionPageManager.allGranted(grantResults)
      if (allGranted) {
        if (StorageUtils.isExternalStorageAvailable()) {
          takePhoto()
          return
        } else {
          ToastUtils.show(R.string.photo_error_no_enough_store_space)
        }
      } else {
        ToastUtils.show(R.string.photo_error_no_permission_of_camera)
      }
    }

    finish()
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // The path read from the intent in onCreate is overwritten only if the bundle holds one.
    savedInstanceState.getString(EXTRA_OUTPUT_FILE)?.also {
      outputFile = File(it)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(EXTRA_OUTPUT_FILE, outputFile.absolutePath)
  }
}
