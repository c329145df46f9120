/*
 * Exposes photo picking, preview, camera, crop and media scanning as static entry points. Each of
 * these forwards to the ResultHandler installed by setProxy. The proxy is lateinit, so any call
 * made before setProxy throws UninitializedPropertyAccessException. The Activity overloads wrap
 * the Activity in a ContextProxy and delegate to the ContextProxy versions.
 */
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
     * Each setProxy call replaces the handler, so the last one set serves all later calls.
     */
    private lateinit var proxy: ResultHandler

    @JvmStatic
    fun onCameraResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<File>?): Boolean {
        return proxy.onCameraResult(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onPreviewEditResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        // Preview-edit results go to `onPreviewEditResult`, while plain preview results go to
        // `onPreviewResult`.
        return proxy.onPreviewEditResult(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onImageSelectorResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        return proxy.onImageSelectorResult(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onMultiFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<List<File>, Unit>?): Boolean {
        // Multi-file results go to `onMultiFileResult`, and single-file results to
        // `onSingleFileResult`.
        return proxy.onMultiFileResult(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onSingleFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<File, Unit>?): Boolean {
        return proxy.onSingleFileResult(requestCode, resultCode, data, callback)
    }

    @JvmStatic
    fun onPreviewResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<Uri>>?): Boolean {
        return proxy.onPreviewResult(requestCode, resultCode, data, callback)
    }

    /**
     * This overload builds a new ContextProxy on every call before delegating.
     */
    @JvmStatic
    fun createSelector(activity: Activity): PickerBuilder {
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
        // Delegates to `cameraHelper`, which is the handler method that returns a FileSaver.
        return proxy.cameraHelper(context)
    }

    @JvmStatic
    fun createCropper(context: ContextProxy): CropBuilder {
        // Delegates to `cropBuilder`, which is the handler method that returns a CropBuilder.
        return proxy.cropBuilder(context)
    }

    /**
     * A media scan is delegated to the handler's onFileResult.
     */
    @JvmStatic
    fun scanMediaFile(file: File) {
        proxy.onFileResult(file)
    }

    /**
     * 设置桥接实现。
     */
    fun setProxy(proxy: ResultHandler) {
        // setProxy has no @JvmStatic, so Java reaches it through PhotoBridge.INSTANCE.
        PhotoBridge.proxy = proxy
    }
}
