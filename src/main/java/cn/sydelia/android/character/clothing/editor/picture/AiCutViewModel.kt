/*
 * Sends a picture and a cut type to a server, caches the returned cut-out image, and later
 * compresses and uploads whichever image is current. cutPicture first cancels any running cut. For
 * index -1 it serves the original file, and it reuses a cached result when one exists; otherwise
 * it compresses the picture, uploads it and writes the decoded PNG reply into cutDir. Results go
 * out through subjects: cutFileSubject holds the latest image, statusSubject and uploadStatus
 * report the two flows, and indexSubject re-sends the last good type. Subscriptions end with the
 * view model through untilCleared.
 */
package cn.sydelia.android.character.clothing.editor.picture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.api.ApiProvider
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.creation.core.meta.FileMetaData
import cn.sydelia.lib.luban.LubanCompressor
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.qiniu.android.dns.util.MD5
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileOutputStream
import naming.NameGenerator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.provider.ProviderRegistry
import api.ApiService
import app.upload2.UploadInfo

class AiCutViewModel : SubjectViewModel() {
    private val apiService = ApiProvider.getApi(ApiService::class.java)

    val compressDir by lazy(CompressDirProvider)
    val cutDir by lazy(CutDirProvider)

    private var sourcePath: String? = null
    private var cutTask: Disposable? = null

    /**
     * A BehaviorSubject, so late subscribers and getSourcePath see the latest image: either a cut
     * result or, for index -1, the untouched source.
     */
    val cutFileSubject = BehaviorSubject.create<File>()
    val statusSubject = PublishSubject.create<PageRequestStatus>()
    val uploadStatus = PublishSubject.create<PageRequestStatus>()
    val indexSubject = PublishSubject.create<Int>()
    /**
     * Type of the image last emitted by cutPicture; -1 means the original. It changes only when a
     * file is emitted, so failures leave the last good value.
     */
    private var selectedIndex: Int = -1

    /**
     * 取消当前抠图任务，并重新发送当前选中的类型
     */
    fun clearSelection() {
        replaceCutTask(null)
        indexSubject.onNext(selectedIndex)
    }

    fun getSourcePath(): String? {
        // Once any file has been emitted it wins over sourcePath, so later paths passed to
        // compressAndUpload are not the ones uploaded.
        return cutFileSubject.value?.absolutePath ?: sourcePath
    }

    fun compressAndUpload(path: String?) {
        sourcePath = path

        val sourcePath = getSourcePath()
        if (sourcePath.isNullOrEmpty()) {
            // An empty path is reported as success with an empty string rather than as a failure.
            uploadStatus.onNext(PageRequestStatus.Success(""))
            return
        }

        // Remote path with a generated name; the same string becomes the fileUrl of the local copy
        // and the success value.
        val filePath = "clothing/ai/${NameGenerator.getFileName()}.png"
        uploadStatus.onNext(PageRequestStatus.Loading())
        LubanCompressor.compressToDirObservable(
            File(sourcePath),
            false,
            true,
            0,
            compressDir
        ).concatMap {
            uploadFile(filePath, it)
        }.subscribeOn(Schedulers.io())
            // 只处理上传完成的结果
            .filter { (info, _) ->
                info.progress >= 1.0
            }
            .doOnNext { (_, targetFile) ->
                val fileData: FileMetaData = ClothingItemData()
                fileData.fileUrl = filePath
                // The uploaded file is copied to the local path that a ClothingItemData with this
                // fileUrl resolves to, replacing any earlier copy.
                val destFile = fileData.getLocalFile()
                if (destFile.exists()) destFile.delete()
                targetFile.copyTo(destFile)
                uploadStatus.onNext(PageRequestStatus.Success(filePath))
            }.doOnError {
                LogUtils.e(it)
                uploadStatus.onNext(PageRequestStatus.Failure(error = it))
            }.compose(untilCleared())
            .subscribe()
    }

    private fun uploadFile(
        filePath: String,
        file: File
    ): Observable<Pair<UploadInfo, File>> {
        // Each progress item from uploadFilter is paired with the file being uploaded, so the
        // completion step knows what to copy.
        @Suppress("UNCHECKED_CAST")
        return (ProviderRegistry.requireContentFilter().uploadFilter(
            file,
            filePath,
            5
        ) as Observable<UploadInfo>).map {
            return@map it to file
        }
    }

    fun replaceCutTask(task: Disposable?) {
        if (cutTask != null && cutTask?.isDisposed == false) {
            cutTask?.dispose()
        }
        cutTask = task
    }

    fun cutPicture(index: Int, filePath: String) {
        // Disposing the earlier cut stops its doOnNext, so a slower reply cannot overwrite a newer
        // choice.
        replaceCutTask(null)
        // Index -1 emits the untouched source at once, with no status update, server call or
        // cache.
        if (index == -1) {
            selectedIndex = index
            cutFileSubject.onNext(File(filePath))
            return
        }
        sendType(index)
        sourcePath = filePath
        // The cache key is the MD5 of path plus type, so one image keeps a separate result per
        // type; for example, /a.jpg with type 2 hashes /a.jpg2.
        val key = MD5.encrypt("$filePath$index")
        // Only a non-empty file counts as a cached result, because creating the file alone leaves
        // it empty.
        val file = FileUtils.createFileWithParents("$cutDir/${key}")
        // 已有抠图结果时直接使用
        if (file.exists() && file.length() > 0) {
            selectedIndex = index
            cutFileSubject.onNext(file)
            return
        }
        statusSubject.onNext(PageRequestStatus.Loading())
        val sourceFile = File(filePath)
        // A compressed copy already in compressDir is reused, matched by source file name only.
        val compressFile = File("$compressDir/${sourceFile.name}")
        val source = if (compressFile.exists() && compressFile.length() > 0) {
            Observable.just(compressFile)
        } else {
            LubanCompressor.compressToDirObservable(
                sourceFile,
                false,
                false,
                0,
                compressDir
            )
        }
        val task = source.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap { targetFile ->
                uploadPart(index, targetFile)
            }.doOnNext { result ->
                if (result.length > 0) {
                    // The reply is a Base64 image. It is decoded to a bitmap and written as PNG
                    // into the cache file before the file is emitted and loading ends.
                    val byteArray: ByteArray = Base64.decode(result, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(
                        byteArray,
                        0,
                        byteArray.size
                    )
                    FileOutputStream(file).use {
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            it
                        )
                    }
                    cutFileSubject.onNext(file)
                    statusSubject.onNext(
                        PageRequestStatus.Success()
                    )
                    selectedIndex = index
                } else {
                    // An empty reply counts as a failed cut; selectedIndex and cutFileSubject keep
                    // their previous values.
                    statusSubject.onNext(
                        PageRequestStatus.Failure(
                            error = ResourceException(
                                R.string.picture_cut_fail
                            )
                        )
                    )
                }
            }.doOnError {
                LogUtils.e(it)
                statusSubject.onNext(
                    PageRequestStatus.Failure(error = it)
                )
                // Re-sends the last good type so observers can restore the selection that was
                // active before this attempt.
                indexSubject.onNext(selectedIndex)
            }.compose(untilCleared())
            .subscribe()
        replaceCutTask(task)
    }

    /**
     * 上传素材,抠图
     */
    private fun uploadPart(
        index: Int,
        targetFile: File
    ): Observable<String> {
        // Sends the type index with the image as multipart field file under its own name; the
        // reply string is what cutPicture decodes.
        return apiService.uploadCutPicture(
            index,
            MultipartBody.Part.createFormData(
                "file",
                targetFile.name,
                RequestBody.create(
                    "*/*".toMediaTypeOrNull(),
                    targetFile
                )
            )
        )
    }


    fun sendType(type: Int) {
        val res = getTypeName(type)
        ProviderRegistry.requireSpineClothingEditor()?.onAiCutoutClick(res)
    }

    fun getTypeName(type: Int): String {
        // Types 1 to 4 map to fixed names; any other value yields an empty string.
        return when (type) {
            1 -> "portrait"
            2 -> "item"
            3 -> "avatar"
            4 -> "general"
            else -> ""
        }
    }

    companion object {

    }
}
