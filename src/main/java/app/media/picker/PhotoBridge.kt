package app.media.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.callback.UnaryFunction
import callback.ResultCallback
import app.permission.ContextProxy
import java.io.File

/**
 * 照片选择桥接入口；实际实现通过 [setProxy] 注入。
 */
object PhotoBridge {
    /**
     * Every call below throws `UninitializedPropertyAccessException` until `setProxy` has been
     * called.
     */
    private lateinit var proxy: ResultHandler

    @JvmStatic
    fun onResultB(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<File>?): Boolean {
        return proxy.onResultB(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onPreviewEditResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        // Preview-edit results go to `onResultI`, while plain preview results go to `onResultA`.
        return proxy.onResultI(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onImageSelectorResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        return proxy.onResultK(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onMultiFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<List<File>, Unit>?): Boolean {
        // Multi-file results go to `onResultJ`, and single-file results to `onResultF`.
        return proxy.onResultJ(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onSingleFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<File, Unit>?): Boolean {
        return proxy.onResultF(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onPreviewResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<Uri>>?): Boolean {
        return proxy.onResultA(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun createSelector(activity: Activity): PickerBuilder {
        // Wraps the Activity in a ContextProxy and uses the ContextProxy overload.
        return createSelector(ContextProxy(activity))
    }

    @JvmStatic
    fun createSelector(context: ContextProxy): PickerBuilder {
        return proxy.pickerBuilder(context)
    }

    @JvmStatic
    fun createPreview(activity: Activity): SelectionBuilder {
        return createPreview(ContextProxy(activity))
    }

    @JvmStatic
    fun createPreview(context: ContextProxy): SelectionBuilder {
        return proxy.selectionBuilder(context)
    }

    @JvmStatic
    fun createCameraHelper(context: ContextProxy): FileSaver {
        // Delegates to `cropBuilder`, which is the handler method that returns a FileSaver.
        return proxy.cropBuilder(context)
    }

    @JvmStatic
    fun createCropper(context: ContextProxy): CropBuilder {
        // Delegates to `previewBuilder`, which is the handler method that returns a CropBuilder.
        return proxy.previewBuilder(context)
    }

    @JvmStatic
    fun scanMediaFile(file: File) {
        proxy.onFileResult(file)
    }

    /**
     * 设置桥接实现。
     */
    fun setProxy(proxy: ResultHandler) {
        // Replaces any earlier proxy, so the last call wins.
        PhotoBridge.proxy = proxy
    }
}
