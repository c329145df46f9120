/*
 * Launches an image preview screen and returns its result. setMode, setMaxCount and setItems store
 * options and return the builder for chaining. setRequestCode then passes everything stored to
 * ImagePreviewActivity.open, but only if the weakly held context is still alive. The companion
 * functions handle the screen's result: handleResult passes it to
 * ImagePreviewActivity.handleOnResult, and handleResultWithFiles turns the uris into File objects
 * before the caller's callback sees them.
 */
package cn.sydelia.lib.photo.preview

import android.content.Intent
import android.net.Uri
import app.media.picker.PreviewCallbacks
import app.media.picker.SelectionBuilder
import app.media.picker.SelectionBuilder.SelectionMode
import callback.ResultCallback
import app.permission.ContextProxy
import java.io.File
import java.lang.ref.WeakReference

class PhotoPreviewBuilder(context: ContextProxy) : SelectionBuilder {

    private val contextRef = WeakReference(context)
    private var images: ArrayList<Uri>? = null
    private var operation = SelectionMode.Normal
    private var maxCount = 0
    private var showNumber = true
    private var activityClass: Class<out PreviewCallbacks>? = null

    /**
     * This is the call that opens the screen, so the setters must run before it. It reads whatever
     * they stored at that moment; if the context has been collected, nothing opens.
     */
    override fun setRequestCode(requestCode: Int) {
        contextRef.get()?.let {
            ImagePreviewActivity.open(it,
                images,
                maxCount,
                operation,
                showNumber,
                activityClass,
                requestCode)
        }
    }

    override fun setMode(operation: SelectionMode): SelectionBuilder {
        this.operation = operation
        return this
    }

    override fun setMaxCount(count: Int): SelectionBuilder {
        maxCount = count
        return this
    }

    override fun setItems(images: List<Uri>): SelectionBuilder {
        // The caller's list is copied, so later changes to it do not change what is opened.
        this.images = ArrayList(images);
        return this
    }

    companion object {
        fun deliverFiles(callback: ResultCallback<List<File>>, result: List<Uri>) {
            val files = ArrayList<File>(result.size)
            for (uri: Uri in result) {
                // Each File is built from the uri's path alone; the scheme and authority are
                // dropped.
                files.add(File(uri.path))
            }
            callback.onResult(files)
        }

        fun handleResult(
            requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<Uri>>?,
        ): Boolean {
            return ImagePreviewActivity.handleOnResult(requestCode, resultCode, data, callback)
        }

        // Turns the picked uris into files before handing them to the callback.
        fun handleResultWithFiles(
            requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?,
        ): Boolean {
            // A null callback stays null, so handleResult receives null rather than a wrapper.
            val fileCallback =
                callback?.let { r -> ResultCallback<List<Uri>> { deliverFiles(r, it) } }
            return handleResult(requestCode, resultCode, data, fileCallback)
        }
    }
}
