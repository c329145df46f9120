/*
 * Implements the photo ResultHandler on top of the photo library: each result method passes its
 * arguments to the matching library handler and returns that handler's Boolean. Single-file and
 * multi-file results wrap the plain function callback in a ResultCallback. They then route through
 * onCropResult and onImageSelectorResult, so subclass overrides of those two also govern the
 * wrapped paths. The builder methods return a new library object on each call.
 */
package app.media.picker

import android.content.Intent
import android.net.Uri
import app.callback.UnaryFunction
import callback.ResultCallback
import app.permission.ContextProxy
import app.util.AppContext
import cn.sydelia.lib.photo.camera.CameraActivity
import cn.sydelia.lib.photo.camera.CameraLauncher
import cn.sydelia.lib.photo.crop.CropBuilder as ImageCropBuilder
import cn.sydelia.lib.photo.preview.PhotoPreviewBuilder
import cn.sydelia.lib.photo.selector.ImageSelectorActivity
import cn.sydelia.lib.photo.selector.ImageSelectorBuilder
import com.evneren.lib.core.common.FileUtils
import java.io.File

/**
 * 基于照片库的实现，可通过 [PhotoBridge.setProxy] 注入。
 */
open class DefaultPhotoBridge : ResultHandler {
    /**
     * The method is open, and onSingleFileResult routes through it, so an override changes both
     * crop handling and single-file handling.
     */
    open fun onCropResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<File>?): Boolean {
        return ImageCropBuilder.handleResult(requestCode, resultCode, data, callback)
    }

    override fun onSingleFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<File, Unit>?): Boolean {
        var imageCallback: ResultCallback<File>? = null
        // A null callback stays null and is passed on as null; a non-null one is wrapped so the
        // cropped file reaches it unchanged.
        if (callback != null) {
            imageCallback = ResultCallback { file: File ->
                notifyFile(
                    callback,
                    file
                )
            }
        }
        return onCropResult(requestCode, resultCode, data, imageCallback)
    }

    override fun onPreviewResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<Uri>>?): Boolean {
        return PhotoPreviewBuilder.handleResult(requestCode, resultCode, data, callback)
    }

    override fun onCameraResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<File>?): Boolean {
        return CameraActivity.handleActivityResult(requestCode, resultCode, data, callback)
    }

    override fun onPreviewEditResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        return PhotoPreviewBuilder.handleResultWithFiles(requestCode, resultCode, data, callback)
    }

    /**
     * Wraps the callback for a list of files and routes through `onImageSelectorResult`, so
     * overriding `onImageSelectorResult` affects this path too.
     */
    override fun onMultiFileResult(requestCode: Int, resultCode: Int, data: Intent?, callback: UnaryFunction<List<File>, Unit>?): Boolean {
        var imagesCallback: ResultCallback<List<File>>? = null
        if (callback != null) {
            imagesCallback = ResultCallback { files: List<File> ->
                notifyFiles(
                    callback,
                    files
                )
            }
        }
        return onImageSelectorResult(requestCode, resultCode, data, imagesCallback)
    }

    override fun onImageSelectorResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        return ImageSelectorActivity.handleOnResult(requestCode, resultCode, data, callback)
    }

    /**
     * Each builder method creates a fresh library object bound to the given ContextProxy, and none
     * of them is cached.
     */
    override fun selectionBuilder(context: ContextProxy): SelectionBuilder {
        return PhotoPreviewBuilder(context)
    }

    override fun pickerBuilder(context: ContextProxy): PickerBuilder {
        return ImageSelectorBuilder(context)
    }

    override fun cameraHelper(context: ContextProxy): FileSaver {
        return CameraLauncher(context)
    }

    override fun cropBuilder(context: ContextProxy): CropBuilder {
        return ImageCropBuilder(context)
    }

    override fun onFileResult(file: File) {
        // A missing file is skipped without a broadcast.
        if (!FileUtils.exists(file)) {
            return
        }
        // The scan request is sent from the application context with the file's Uri, so no
        // Activity needs to be alive.
        AppContext.application.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)
            )
        )
    }

    /**
     * The helpers invoke the callback once with the value they receive and do nothing else.
     */
    companion object {
        private fun notifyFiles(callback: UnaryFunction<List<File>, Unit>, files: List<File>) {
            callback.invoke(files)
        }

        private fun notifyFile(callback: UnaryFunction<File, Unit>, file: File) {
            callback.invoke(file)
        }
    }
}
