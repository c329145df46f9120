/*
 * Wraps the post-detail network API for liking posts and comments, deleting posts and sending
 * comments with images. sendComment runs one chain: trim the message, pass it through the text
 * filter, compress and upload local images, then call the publish endpoint and merge the reply
 * with the current user info. Each like request stores its subscription in a map keyed by id when
 * it is subscribed, so a newer like for the same id disposes the older one. The entry is dropped
 * when the request finishes. The device id sent with likes is read on first use and cached in a
 * field.
 */
package com.valtevex.avacut.square.post.detail.api

import android.provider.Settings
import android.text.TextUtils
import model.PostModel
import app.util.AppContext
import app.util.DeviceInfo2
import cn.sydelia.lib.luban.LubanCompressor
import com.valtevex.avacut.common.utils.TextFilterManager
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.detail.comment.ImageInfo
import com.valtevex.avacut.square.post.publish.ImageInfo2
import com.valtevex.avacut.upload.UploadManager2
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.ImageSizes
import pririnia.PririNiaRegistry
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import json.util.JsonUtils
import app.api.ApiProvider
import com.valtevex.avacut.square.post.PostMentionUser

object PostDetailRepository {

    /**
     * Holds the in-flight like request per post id, so that a newer request can cancel it.
     */
    private val likeDisposables = ConcurrentHashMap<String, Disposable>()
    private val commentLikeDisposables = ConcurrentHashMap<String, Disposable>()
    /**
     * Built on first access through ApiInitializer.
     */
    private val detailApi: PostDetailApi by lazy(ApiInitializer)

    /**
     * Kept only once getDeviceId has found a non-empty value; access is not synchronized.
     */
    private var deviceId: String? = null

    /**
     * Disposes any request already stored under the same id before replacing it, so at most one
     * like request per id stays live.
     */
    fun putLikeDisposable(clientMsgId: String, disposable: Disposable) {
        likeDisposables[clientMsgId]?.dispose()
        likeDisposables[clientMsgId] = disposable
    }

    fun removeLikeDisposable(clientMsgId: String) {
        likeDisposables.remove(clientMsgId)
    }

    /**
     * Only images whose file exists and that are not yet marked as from server are compressed and
     * uploaded; flatMap may finish them in any order.
     */
    private fun prepareImages(imgList: List<ImageInfo>?, content: String): Observable<Pair<String, List<ImageInfo2>?>> {
        return Observable.fromIterable(imgList.orEmpty())
            .filter { image ->
                image.imageFile.exists() && !image.isFromServer
            }
            .flatMap { image ->
                compressImage(image)
            }
            .flatMap { image ->
                uploadImage(image)
            }
            .toList()
            .toObservable()
            .map {
                // The uploaded list is not read here; the uploads changed the same ImageInfo
                // objects held in imgList, so their new imgUrl values are picked up along with
                // images that were already on the server.
                combineContentAndImages(content, imgList, it)
            }
    }

    /**
     * createImgUrl sets imgUrl to the target path before the upload starts; only events with
     * progress of 1 or more pass, so the image is emitted after the upload completes.
     */
    private fun uploadImage(image: ImageInfo): Observable<ImageInfo> {
        return UploadManager2.uploadImage(image.imageFile, image.createImgUrl(), -1000)
            .filter { it.progress >= 1 }
            .map {
                image.isFromServer = true;image
            }
    }

    private fun combineContentAndImages(
        content: String,
        imgList: List<ImageInfo>?,
        uploadedImages: List<ImageInfo>
    ): Pair<String, List<ImageInfo2>?> {
        // A null imgList gives a null list; images without a url are dropped, so the list can be
        // empty.
        return content to imgList?.asSequence()
            ?.filter { !it.imgUrl.isNullOrEmpty() }
            ?.map { ImageInfo2(it.imgUrl.orEmpty(), it.width, it.height) }
            ?.toList()
    }

    /**
     * Compresses into the "compress" folder under the cache directory, then replaces imageFile in
     * place and takes width and height from the compressed file.
     */
    private fun compressImage(imageInfo: ImageInfo): Observable<ImageInfo> {
        //compress path
        val compressPath = FileUtils.getBaseCacheDir().absolutePath + "/compress"
        FileUtils.getDir(compressPath)
        //compress
        return LubanCompressor.compressToDirObservable(imageInfo.imageFile, false, false, 0, compressPath)
            .map {
                imageInfo.apply {
                    imageFile = it
                    val size = ImageSizes.getImageSize(it)
                    this.width = size.width
                    this.height = size.height
                }
            }
    }

    /**
     * Images and mentions are sent as JSON, or null when absent; an empty image list is still sent
     * as JSON. The reply is zipped with the dress list fetch, and if that fails an empty UserInfo
     * is used so the comment is still emitted. The local content, mentions and images then
     * overwrite those fields of the returned comment.
     */
    private fun publishComment(
        mentions: List<Any>?,
        postId: String,
        replyCommentId: String?,
        pair: Pair<String, List<ImageInfo2>?>
    ): Observable<PostComment> {
        val content = pair.first
        val imgList = pair.second
        val json = if (imgList != null) JsonUtils.toJson(imgList) else null
        val mentionsJson = if (!mentions.isNullOrEmpty()) JsonUtils.toJson(mentions) else null
        return getApi()
            .publishComment(postId, content, replyCommentId, json, mentionsJson)
            .subscribeOn(Schedulers.io())
            .zipWith(PririNiaRegistry.fetchDressList().map { it as UserInfo }.onErrorReturn {
                UserInfo()
            }, BiFunction<PostComment, UserInfo, PostComment> { comment, userInfo ->
                return@BiFunction comment.apply {
                    this.userInfo = userInfo
                    this.message = content
                    @Suppress("UNCHECKED_CAST")
                    this.mentions = mentions as List<PostMentionUser>?
                    this.imageList = imgList?.map {
                        ImageObj(it.path, it.width, it.height)
                    }
                }
            })

    }

    /**
     * An empty string skips the filter call; when the filter returns a null text, the original
     * content is kept.
     */
    private fun checkContent(content: String): Observable<String> {
        return if (content.isEmpty()) Observable.just(content) else TextFilterManager.filterText(
            content,
            9
        ).map {
            it.text ?: content
        }
    }


    /**
     * The argument is ignored; the only effect is a PostModel refresh.
     */
    private fun ignoreResult(any: Any?) {
        PostModel.refresh()
    }

    fun likePost(id: String, liked: Int): Observable<*> {
        // Captures this call's own subscription, so doFinally can tell it apart from a newer
        // request under the same id.
        var request: Disposable? = null
        return getApi()
            .likePost(id, liked, getDeviceId())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                request = it
                putLikeDisposable(id, it)
            }
            .doFinally {
                // Two-argument remove deletes the entry only if it still holds this request, so a
                // newer request that replaced it stays tracked.
                request?.let { likeDisposables.remove(id, it) }
            }
    }

    fun sendComment(
        postId: String, message: String, imgList: List<ImageInfo>?, replyCommentId: String?, mentions: List<Any>?
    ): Observable<PostComment> {
        // Only trailing whitespace is removed; for example "  hi  " becomes "  hi".
        return Observable.just(message.trimEnd())
            .flatMap {
                checkContent(it)
            }
            .flatMap {
                prepareImages(imgList, it)
            }
            .flatMap {
                publishComment(mentions, postId, replyCommentId, it)
            }
    }

    fun deletePost(postId: String?): Observable<*> {
        val api = getApi()
        // A null postId emits a single Unit with no request and no refresh; otherwise every
        // response triggers a refresh.
        return if (postId == null) Observable.just(Unit) else api.deletePost(postId).doOnNext {
            ignoreResult(it)
        }
    }

    fun readAndroidId(): String {
        try {
            val s = Settings.Secure.getString(AppContext.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
            // an empty id or the known shared invalid id is not usable
            return if (TextUtils.isEmpty(s) || "9774d56d682e549c" == s) "" else s
        } catch (ignore: SecurityException) {
            // A SecurityException is treated the same as an unusable id.
            return ""
        }
    }

    /**
     * Supplies the API instance to the lazy delegate of detailApi.
     */
    private object ApiInitializer : () -> PostDetailApi {
        override fun invoke(): PostDetailApi {
            return ApiProvider.getApi(PostDetailApi::class.java)
        }
    }

    fun getApi(): PostDetailApi {
        return detailApi
    }

    /**
     * Tries the Android id first, then the local id from DeviceInfo2. An empty result is not
     * treated as cached, so the next call looks it up again.
     */
    fun getDeviceId(): String {
        if (!deviceId.isNullOrEmpty()) {
            return deviceId.orEmpty()
        }
        deviceId = readAndroidId()
        if (deviceId.isNullOrEmpty()) {
            deviceId = DeviceInfo2.getLocalDeviceId()
        }
        return deviceId.orEmpty()
    }

    /**
     * Same rule as putLikeDisposable: the comment like request stored under this id is disposed
     * before it is replaced.
     */
    fun putCommentLikeDisposable(clientMsgId: String, disposable: Disposable) {
        commentLikeDisposables[clientMsgId]?.dispose()
        commentLikeDisposables[clientMsgId] = disposable
    }

    fun removeCommentLikeDisposable(clientMsgId: String) {
        commentLikeDisposables.remove(clientMsgId)
    }

    /**
     * Mirrors likePost: it registers its subscription in commentLikeDisposables and, when it
     * finishes, removes only its own entry.
     */
    fun likeComment(id: String, likeAction: Int): Observable<*> {
        var request: Disposable? = null
        return getApi()
            .likeComment(id, likeAction, getDeviceId())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                request = it
                putCommentLikeDisposable(id, it)
            }
            .doFinally {
                request?.let { commentLikeDisposables.remove(id, it) }
            }
    }

}
