/*
 * Produces a shareable image of a character card view as a cached file, a URI or a gallery entry.
 * Each entry point needs non-null info, a measured view and an iv_character child, then names the
 * cache file share/<hash>.jpg from getPictureHash. An existing non-empty file is reused; otherwise
 * the view is captured and written through PictureSaver. The hash includes whether iv_character
 * holds a drawable, so captures with and without it are cached apart.
 */
package app.share

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.character3.CharacterManagerSupporter
import naming.NameGenerator
import app.util.AppContext
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.FileUtils
import cn.sydelia.android.character.select.data.CharacterInfo
import com.qiniu.android.dns.util.MD5
import java.io.File
import java.io.FileOutputStream

object ShareImageHelper {
    fun getShareFile(view: ImageView, info: CharacterInfo, ver: Int, bgImg: String): File {
        val hash = getPictureHash(info, ver, view.drawable != null, bgImg)
        return File(FileUtils.getBaseCacheDir(), "share/${hash}.jpg")
    }

    fun getPictureHash(info: CharacterInfo, ver: Int, highDefinition: Boolean, bgImg: String): String {
        val gameCode = CharacterManagerSupporter.proxy.source + CharacterManagerSupporter.proxy.characterId
        // Every listed input, including the proxy's source and characterId and a fixed trailing 3,
        // feeds the MD5; changing any of them or their order yields a new name, so previously
        // cached images are no longer found.
        val hashCode = MD5.encrypt("${info.jsonData}${info.titleThumb}${info.attribute}${info.name}${gameCode}${ver}${highDefinition}${bgImg}${3}")
        return hashCode
    }

    fun getPictureFile(info: CharacterInfo?, picView: View, ver: Int, bgImg: String): File? {
        info ?: return null
        // Rejecting an unmeasured view also keeps the later 1280f / measuredWidth scale from
        // becoming infinite.
        if (picView.measuredWidth == 0) {
            return null
        }
        val ivChar = picView.findViewById<ImageView>(R.id.iv_character)
        ivChar ?: return null
        val file = getShareFile(ivChar, info, ver, bgImg)
        if (file.exists() && file.length() > 0) {
            return file
        }

        // Scale 1280 / measuredWidth aims at an output about 1280 px wide, so a 640 px wide view
        // is drawn at 2x.
        val bitmap = PictureSaver.captureView(picView, 1280f / picView.measuredWidth, true)
        if (file.parentFile == null || !file.parentFile!!.exists()) {
            file.parentFile?.mkdirs()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun getPictureUri(info: CharacterInfo?, picView: View, ver: Int, bgImg: String): Uri? {
        info ?: return null
        if (picView.measuredWidth == 0) {
            return null
        }
        val ivChar = picView.findViewById<ImageView>(R.id.iv_character)
        ivChar ?: return null
        val file = getShareFile(ivChar, info, ver, bgImg)
        if (file.exists() && file.length() > 0) {
            // A cached file gets the same FileProvider authority that saveBitmapAsUri uses, so
            // both paths return URIs of one form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    AppContext.getApplication(),
                    AppContext.getApplication().packageName + ".fileprovider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
        }

        val bitmap = PictureSaver.captureView(picView, 1280f / picView.measuredWidth, true)
        val context = AppContext.getApplication()
        // saveBitmapAsUri writes the PNG to the share file and recycles the captured bitmap.
        return PictureSaver.saveBitmapAsUri(bitmap, file, context)
    }

    fun getPictureMediaUri(info: CharacterInfo?, picView: View, ver: Int, bgImg: String): Uri? {
        info ?: return null
        if (picView.measuredWidth == 0) {
            return null
        }
        val ivChar = picView.findViewById<ImageView>(R.id.iv_character)
        ivChar ?: return null
        val hash = getPictureHash(info, ver, ivChar.drawable != null, bgImg)
        val file = FileUtils.createChildFile(FileUtils.getBaseCacheDir(), "share/${hash}.jpg")

        // A cached share image is copied byte for byte into a new media row; every call that
        // reaches this branch inserts another gallery entry under a freshly generated name.
        if (FileUtils.isFileNonEmpty(file.absolutePath)) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, NameGenerator.generateName() + ".jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // On Q and later the image goes to DCIM/<app name>; earlier versions set DATA to a
                // file named by the current millisecond time in the public Pictures directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        "${Environment.DIRECTORY_DCIM}/${FileUtils.getAppName()}"
                    )
                } else {
                    val publicPicturesDir = FileUtils.getPublicPicturesDir()
                    val publicMediaFile = File(publicPicturesDir, "${System.currentTimeMillis().toString()}.jpg")
                    val destinationPath = publicMediaFile.absolutePath
                    put(MediaStore.MediaColumns.DATA, destinationPath)
                }
            }

            val uri = AppContext.getApplication().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            uri?.let {
                val os = AppContext.getApplication().contentResolver.openOutputStream(it)
                os?.let {
                    val ins = file.inputStream()
                    ins.copyTo(os)
                    os.flush()
                    os.close()
                    ins.close()
                }
                // Before Q the media scanner is notified of the new entry.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    AppContext.getApplication().sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            uri
                        )
                    )
                }
            }
            return uri
        } else {
            // With no cache, saveBitmapToGallery receives the hash as file name and itself writes
            // share/<hash>.jpg in the base cache dir, the same path checked above, so a later call
            // takes the copy branch.
            val bitmap = PictureSaver.captureView(picView, 1280f / picView.measuredWidth, true)
            val context = AppContext.getApplication()
            return PictureSaver.saveBitmapToGallery(bitmap, hash, context)
        }
    }

}
