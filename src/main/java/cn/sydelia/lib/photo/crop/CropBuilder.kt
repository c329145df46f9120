/*
 * Collects crop settings through chained setters into mutable fields, then launches CropActivity
 * with all of them when setRequestCode is called. setRequestCode checks that the source file
 * exists and that both output dimensions are positive before opening the screen, so the setters
 * must be called first. The context proxy is held weakly, and nothing is launched once it is gone.
 * The companion handleResult works on the activity result: it accepts only the crop screen's two
 * result codes and passes the output file to a callback if that file exists.
 */
package cn.sydelia.lib.photo.crop

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import app.media.picker.ColorTheme
import app.media.picker.CropBuilder as ICropBuilder
import app.media.picker.ItemActionCallbacks
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.PostFoldedDelegate
import com.evneren.lib.core.common.ToastUtils
import callback.ResultCallback
import app.permission.ContextProxy
import app.util.AppContext
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 剪切图片 UI构建实现
 */
class CropBuilder(context: ContextProxy) : ICropBuilder {

    /**
     * A weak reference, so the builder does not keep the proxy alive; if it has been collected,
     * setRequestCode silently does nothing.
     */
    private val contextRef: WeakReference<ContextProxy> = WeakReference(context)

    /**
     * Only setOutput assigns this; setRequestCode refuses to launch if the file does not exist.
     */
    private var sourceFile: File? = null
    /**
     * When null, setRequestCode uses a fresh temp file instead.
     */
    private var outputFile: File? = null
    /**
     * Both sizes default to 0, so setRequestCode throws unless setAspectRatio supplied positive
     * values.
     */
    private var outputWidth: Int = 0
    private var outputHeight: Int = 0
    private var lockAspect: Boolean = false
    private var testAction: String? = null

    private var showGrid: Boolean = true
    private var showRotate: Boolean = true
    private var showFlip: Boolean = true
    private var cropInfo: Parcelable? = null
    private var extraData: Serializable? = null
    private var customClass: Class<out ItemActionCallbacks>? = null
    private var uiCustomization : Class<out ColorTheme>? = null

    override fun setRequestCode(requestCode: Int) {
        contextRef.get()?.let {
            // This return leaves setRequestCode itself, not only the lambda, so a proxy without a
            // context launches nothing.
            it.getContext() ?: return
            // Debug builds fail fast with an exception; release builds log the error, show a toast
            // and return without launching.
            if (!PostFoldedDelegate.isFileExists(sourceFile)) {
                if (AppContext.isDebuggable()) {
                    throw IllegalArgumentException("'sourceFile' not exists.   path: ${sourceFile}")
                } else {
                    LogUtils.e(IllegalArgumentException("'sourceFile' not exists.   path: ${sourceFile}"))
                    ToastUtils.show("Image not found!")
                }
                return
            }
            // Zero is rejected too, e.g. setAspectRatio(0, 1) throws here.
            if (outputWidth <= 0) {
                throw IllegalArgumentException("'outputWidth' must not be less than 0")
            }
            if (outputHeight <= 0) {
                throw IllegalArgumentException("'outputHeight' must not be less than 0")
            }
            // Each fallback name is built from the current millisecond time and placed in the temp
            // directory from FileUtils.
            val outputFile = this.outputFile ?: run {
                val fileName = "tem_${System.currentTimeMillis()}.jpg"
                File(FileUtils.getTempDir(), fileName)
            }
            PostFoldedDelegate.ensureFile(outputFile)

            CropActivity.open(it, sourceFile!!, outputFile, outputWidth, outputHeight, testAction,
                    lockAspect, showGrid, showRotate, showFlip, cropInfo, extraData,
                    customClass, uiCustomization, requestCode)
        }
    }

    /**
     * The flag ends up in showFlip.
     */
    override fun setCircleCrop(circle: Boolean): ICropBuilder {
        showFlip = circle
        return this
    }

    /**
     * Stored inverted: setFreeCrop(true) makes lockAspect false.
     */
    override fun setFreeCrop(freeCrop: Boolean): ICropBuilder {
        lockAspect = !freeCrop
        return this
    }

    /**
     * The flag ends up in showGrid.
     */
    override fun setShowCamera(showCamera: Boolean): ICropBuilder {
        showGrid = showCamera
        return this
    }

    override fun setAspectRatio(width: Int, height: Int): ICropBuilder {
        outputWidth = width
        outputHeight = height
        return this
    }

    /**
     * Assigns the source image that gets cropped, not the output file.
     */
    override fun setOutput(imageFile: File): ICropBuilder {
        this.sourceFile = imageFile
        return this
    }


    /**
     * Because of type erasure the cast is not checked at runtime, so any class is stored as given.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setTargetActivity(clazz: Class<*>): ICropBuilder {
        this.uiCustomization = clazz as Class<out ColorTheme>
        return this
    }

    override fun start() {
        super.start()
    }


    companion object CropCompanion {
        /**
         * Returns false for any other result code so the caller can offer the result elsewhere,
         * and true for either crop code even when no file is delivered.
         */
        fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, resultCallback: ResultCallback<File>?): Boolean {
            // result codes returned by the crop screen
            if (resultCode != 49410 && resultCode != 49411) {
                return false
            }

            // With null data, a blank path or a file that does not exist, the callback is not
            // called, but the result still counts as handled.
            data?.let {
                val fileResult = it.getStringExtra("EXTRA_OUTPUT_FILE_PATH")
                resultCallback?.let { callback ->
                    if (!TextUtils.isEmpty(fileResult)) {
                        val file = File(fileResult)
                        if (PostFoldedDelegate.isFileExists(file))
                            callback.onResult(file)
                    }
                }
            }
            return true
        }
    }

}
