package com.evneren.gugu.modules.short_video.data

import com.valtevex.avacut.upload.UploadManager2
import naming.NameGenerator
import java.io.File

/**
 * Upload keys for a user's local music (its song and cover go to the upload store under these keys).
 */
object QiniuPathUtil {

    fun coverPrefix(): String = UploadManager2.uploadPathPrefix + "app/music/covers/"

    fun musicPrefix(): String = UploadManager2.uploadPathPrefix + "app/music/songs/"

    fun coverKey(prefix: String): String = prefix + NameGenerator.generate() + ".jpg"

    fun songKey(prefix: String): String = prefix + NameGenerator.generate() + ".mp3"
}

/** The directory downloaded music lives in, and a file below a directory. */
object FileUtil {

    fun getMusicDir(): File = FileCacheProvider.instance.musicDir

    fun joinPath(dir: File, name: String): File = File(dir, name)
}
