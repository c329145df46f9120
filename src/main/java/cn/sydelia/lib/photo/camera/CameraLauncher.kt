/*
 * A FileSaver that launches CameraActivity to capture into a chosen file. withFile stores the
 * target and must be called before setRequestCode, which starts the activity through the held
 * ContextProxy.
 */
package cn.sydelia.lib.photo.camera

import app.media.picker.FileSaver
import app.permission.ContextProxy
import app.util.AppContext
import cn.sydelia.lib.photo.R
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import java.io.File
import java.lang.ref.WeakReference

/**
 * 相机处理
 */
class CameraLauncher(context: ContextProxy) : FileSaver {
  /**
   * Held weakly; if the context has been collected, setRequestCode returns without doing anything.
   */
  private val contextRef: WeakReference<ContextProxy> = WeakReference(context)
  private var outputFile: File? = null

  override fun withFile(dir: File, fileName: String): FileSaver {
    this.outputFile = File(dir, fileName)
    return this
  }

  override fun setRequestCode(requestCode: Int) {
    val context = contextRef.get() ?: return
    val outputFile = outputFile
    if (outputFile == null) {
      // A missing file throws in debuggable builds; otherwise it is logged, shown as a toast, and
      // nothing is launched.
      if (AppContext.isDebuggable()) {
        throw IllegalArgumentException("'outputFile' can't be NULL")
      }
      LogUtils.e(IllegalArgumentException("'outputFile' can't be NULL"))
      ToastUtils.show(R.string.photo_error_open_camera_fail)
      return
    }
    CameraActivity.open(context, outputFile, requestCode)
  }
}
