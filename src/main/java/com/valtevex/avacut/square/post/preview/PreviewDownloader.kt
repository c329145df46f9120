/*
 * Exports a remote image into the device gallery. download drops empty or non-http URLs and images
 * already exported, checks connectivity, and on a non-Wi-Fi connection asks for confirmation in a
 * dialog first. fetchAndSave reuses an earlier downloaded preview file or downloads it, then
 * saveToGallery copies its bytes through MediaStore; errors are logged and shown as a toast. The
 * context sits behind a SoftReference, so the dialog and the fetch are skipped once it has been
 * cleared.
 */
package com.valtevex.avacut.square.post.preview

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.util.AppContext
import app.permission.findActivity
import app.file.CacheConfig
import naming.NameGenerator
import app.network.type.NetworkUtils
import com.valtevex.avacut.square.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.OutputStream
import java.lang.ref.SoftReference
import java.util.Locale

class PreviewDownloader(context: Context) {
    private val contextRef = SoftReference<Context>(context)

    fun download(name: String, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Rejects relative paths and other schemes; "https" passes because it starts with "http".
        if (!url.startsWith("http")) {
            return
        }
        // Checked before connectivity, so an already exported image gives the "exported" toast
        // even offline.
        if (PreviewCache.isPreviewCached(url)) {
            ToastUtils.showToast(R.string.exported)
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_work_error)
            return
        }
        if (NetworkUtils.isWifiConnected()) {
            saveOrDownload(name, url)
        } else {
            contextRef.get()?.run {
                // Observing on the main thread makes the dialog appear on the main thread even
                // when download is called from elsewhere.
                Observable.just(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        CMMessageDialog.Builder(this@run)
                            .setMessage(R.string.download_without_wifi)
                            .setPositiveButton(R.string.yes) { dialog, _ ->
                                saveOrDownload(name, url)
                                dialog.dismiss()
                            }
                            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                            .setOnCancelListener { }
                            .show()
                    }
            }
        }
    }

    private fun fetchAndSave(name: String, qiniuPath: String) {
        contextRef.get()?.run {
            val outputFile = PreviewCache.getCachedFile(qiniuPath)
            // A non-empty export file ends here without any message; only its size is checked, not
            // whether it decodes.
            if (outputFile.exists() && outputFile.length() > 0) {
                return
            }
            val cacheFile = PreviewCache.getPreviewFile(qiniuPath)
            // Only the network download is tied to the activity lifecycle; a cached preview is
            // emitted at once and saved during subscribe.
            val o: Observable<File> = if (!cacheFile.exists()) {
                ToastUtils.showToast("Downloading...")
                CacheConfig.repository.download(qiniuPath, cacheFile)
                    .bindLifecycle()
            } else {
                Observable.just(cacheFile)
            }
            o.doOnNext {
                saveToGallery(outputFile, this@run, it)
            }.doOnError { err ->
                onExportError(err)
            }.subscribe()
        }
    }

    private fun saveOrDownload(filename: String, qiniuPath: String) {
        if (PreviewCache.isPreviewCached(qiniuPath)) {
            ToastUtils.showToast(R.string.exported)
        } else {
            fetchAndSave(filename, qiniuPath)
        }
    }

    /**
     * Ends the stream when the hosting AppBaseActivity is destroyed; if no such activity is found
     * the stream is returned unbound.
     */
    private fun Observable<File>.bindLifecycle(): Observable<File> {
        val activity = contextRef.get()?.findActivity()
        if (activity is AppBaseActivity) {
            return compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        }
        return this
    }

    companion object {
        /**
         * downloadFile is the export target, result the downloaded file whose bytes are copied;
         * the display name is a generated name plus result's lowercased extension, e.g. "x.JPG"
         * gives ".jpg".
         */
        fun saveToGallery(downloadFile: File, context: Context, result: File) {
            // 分析输入文件的Mime
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(result.absolutePath, options)
            val mimeType = options.outMimeType
            // 设置输出选项
            val values = ContentValues()
            val suffix = result.extension.lowercase(Locale.ROOT)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "${NameGenerator.generateName()}.${suffix}")
            // MediaStore dates are in seconds, hence the division of the millisecond clock.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Images.Media.SIZE, result.length())
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // From Android 10 (API 29) the row is placed by relative path under DCIM and the app
            // name; earlier versions get the export file's absolute path in DATA.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/${FileUtils.getAppName()}")
            } else {
                values.put(MediaStore.Images.Media.DATA, downloadFile.absolutePath)
            }
            //保存图片
            val contentResolver: ContentResolver = AppContext.application.contentResolver
            // If insert returns null nothing is written, yet the toast and the broadcast below
            // still run.
            val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            uri?.let {
                var output: OutputStream? = contentResolver.openOutputStream(uri)
                if (null != output) {
                    output.use { out ->
                        result.inputStream().use { inputStream -> inputStream.copyTo(out) }
                        out.flush()
                    }
                }
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    AppContext.application.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                }
            }
            ToastUtils.showToast(R.string.exported)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(result)))
        }

        private fun onExportError(e: Throwable) {
            LogUtils.e(e)
            ToastUtils.showToast(R.string.export_failed)
        }
    }

}
