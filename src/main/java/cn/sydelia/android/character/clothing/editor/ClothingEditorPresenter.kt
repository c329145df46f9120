/*
 * Holds the editing state for up to three clothing directions (front, side, back) and turns edits
 * into changes on the shared ClothingEditorData and its PartEntityData objects. loadAllParts
 * fetches or reuses each part's template file, fills in its texture path and default size, and
 * clears directions that end up without a texture. setCaptures supplies one rendered image per
 * direction; getTexturePath prefers these images, and uploadClothing uploads them before
 * submitting the clothing. Sticker edits are wrapped in observables that apply the change only
 * when subscribed.
 */
package cn.sydelia.android.character.clothing.editor

import android.util.Pair
import app.api.ApiProvider
import app.editor.ops.StickerOp
import app.file.CacheConfig
import app.provider.ProviderRegistry
import app.upload.UploadTasks
import exception.ResourceException
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import cn.sydelia.android.character.clothing.editor.data.ClothingEditorData
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.ClothingPartSource
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import cn.sydelia.android.creation.core.palette.PaletteValue
import cn.sydelia.lib.spine.runtime.libgdx.utils.RpSkeletonResolver
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ImageUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import api.ApiService
import java.io.File

class ClothingEditorPresenter(
    private val template: ClothingPartSource,
    private val editorData: ClothingEditorData
) {
    /**
     * Null until setCaptures is called; uploadClothing then uploads nothing, and getTexturePath
     * falls back to each part's template texture.
     */
    private var captures: Map<ClothingDirection.Direction, File>? = null
    fun uploadClothing(name: String): Observable<*> {
        data class Face(
            val data: PartEntityData?,
            val direction: ClothingDirection.Direction,
            val name: String
        )

        // Keyed by resolved URL, so two faces resolving to the same URL keep only the later file;
        // insertion order keeps the upload list in front, side, back order.
        val filesMap = LinkedHashMap<String, File>()
        val facesMap = mutableMapOf<ClothingDirection.Direction, String>()
        arrayOf(
            Face(editorData.front, ClothingDirection.Direction.FRONT, "front"),
            Face(editorData.side, ClothingDirection.Direction.SIDE, "side"),
            Face(editorData.back, ClothingDirection.Direction.BACK, "back")
        ).forEach { (face, direction, fileName) ->
            if (face != null) {
                val file = captures?.get(direction)
                if (file != null) {
                    // A face gets a URL only when it has both part data and a capture; directions
                    // without one stay absent from facesMap and reach submitClothing as null.
                    face.url = resolveUrl(fileName).also { faceUrl ->
                        facesMap[direction] = faceUrl
                        filesMap[faceUrl] = file
                    }
                }
            }
        }

        // Submit the clothing only once every capture has finished uploading
        return UploadTasks.fromList(
            filesMap.toList().map { (url, file) -> Pair(url, file) }
        ).filter { it.progress >= 1.0 }.flatMap {
            ApiProvider.getApi(ApiService::class.java)
                .submitClothing(
                    name,
                    facesMap[ClothingDirection.Direction.FRONT],
                    facesMap[ClothingDirection.Direction.SIDE],
                    facesMap[ClothingDirection.Direction.BACK],
                    editorData.tPartPackageId
                ).subscribeOn(Schedulers.io())
        }
    }

    /**
     * Replaces the whole map; directions missing from it fall back to template textures.
     */
    fun setCaptures(captures: Map<ClothingDirection.Direction, File>) {
        this.captures = captures
    }

    /**
     * The colour is stored once on editorData for every direction, but only the given part is
     * invalidated.
     */
    fun setPaletteColor(partEntityData: PartEntityData, value: PaletteValue?) {
        editorData.color = value
        partEntityData.invalidate()
    }

    fun transformSticker(
        sticker: ClothingItemData,
        newTransform: StickerOp.TransformInfo
    ): Observable<Unit> {
        // Nothing changes until subscription, and each new subscription applies the transform
        // again on the subscribing thread.
        return Observable.just(Unit).doOnNext {
            sticker.setPosition(newTransform.x, newTransform.y)
            sticker.setScale(newTransform.scale)
            sticker.rotation = newTransform.rotate
        }
    }

    fun addStickerAt(
        partEntityData: PartEntityData,
        sticker: ClothingItemData,
        index: Int
    ): Observable<Unit> {
        return Observable.just(Unit).doOnNext {
            partEntityData.addEntity(sticker, index)
        }
    }

    fun addStickers(partEntityData: PartEntityData, stickers: Collection<ClothingItemData>) {
        partEntityData.addEntities(stickers)
    }

    /**
     * Run on the face names "front", "side" and "back" to build their upload URLs.
     */
    fun resolveUrl(url: String?): String {
        return ProviderRegistry.requireTextProvider().cleanText(url)
    }

    fun getTexturePath(direction: ClothingDirection.Direction): String {
        val partData = getPartData(direction)
        val captures = captures
        if (captures == null) {
            return partData?.tTextureFilePath ?: ""
        }
        // With captures set but no SIDE file, SIDE returns the part's template texture path, and
        // "" when that is also missing or the part is null.
        return captures[direction]?.absolutePath ?: partData?.tTextureFilePath ?: ""
    }

    fun getEditorData(): ClothingEditorData {
        return editorData
    }

    fun getPartData(direction: ClothingDirection.Direction): PartEntityData? {
        return when (direction) {
            ClothingDirection.Direction.FRONT -> editorData.front
            ClothingDirection.Direction.SIDE -> editorData.side
            ClothingDirection.Direction.BACK -> editorData.back
        }
    }

    fun loadAllParts(): Observable<ClothingEditorPresenter> {
        val list = mutableListOf<PartEntityData>()
        val frontPart = editorData.front
        val sidePart = editorData.side
        val backPart = editorData.back
        // The parts are held in locals so the final step can still inspect them after it sets
        // editorData fields to null.
        frontPart?.let { list.add(it) }
        sidePart?.let { list.add(it) }
        backPart?.let { list.add(it) }
        return Observable.fromIterable(list)
            .flatMap { partEntityData ->
                val tUrl = partEntityData.tUrl
                // A part without tUrl emits nothing, so its texture path is not set here and the
                // direction is dropped later unless it already had one.
                if (tUrl.isNullOrEmpty()) {
                    Observable.empty<File>()
                } else {
                    val path = tUrl
                    val url = ImageUrlProvider.DEFAULT.getFullPath(path)
                    // The cache file mirrors tUrl's path under the server directory, and an empty
                    // file counts as missing.
                    val file = FileUtils.createChildFile(FileUtils.getServerDir(), path)
                    // Reuse the cached file when present, otherwise download it
                    val loader = if (file.exists() && file.length() > 0) {
                        Observable.just(file)
                    } else {
                        CacheConfig.repository.download(url, file)
                    }
                    loader.doOnNext { loadedFile ->
                        val relPath = loadedFile.absolutePath
                        val info = RpSkeletonResolver.loadRpMetaDataFromFiles(
                            relPath,
                            loadedFile,
                            ProviderRegistry.cacheDir
                        )
                        // Metadata of type 2 leaves the part's texture path and size untouched.
                        if (info.type != 2) {
                            val textureName = info.textureFilePath
                            val texturePath = textureName?.let { info.resDir.child(it).path() }
                            if (!texturePath.isNullOrEmpty()) {
                                partEntityData.tTextureFilePath = texturePath
                                // The size is filled in only when width or height is zero: width
                                // becomes 750 and height keeps the image's aspect ratio, so a
                                // 1000x2000 texture gives 750x1500; a zero image width leaves both
                                // unchanged.
                                if (partEntityData.width == 0f || partEntityData.height == 0f) {
                                    val imageSize = ImageUtils.getImageSize(texturePath)
                                    if (imageSize.width != 0) {
                                        partEntityData.width = 750f
                                        partEntityData.height =
                                            (imageSize.height.toFloat() / imageSize.width) * 750f
                                    }
                                }
                            }
                        }
                    }
                        .onErrorResumeNext { error: Throwable ->
                            LogUtils.e(error)
                            // Each part's failure is logged and swallowed so the other parts still
                            // load and toList still emits.
                            Observable.empty<File>()
                        }
                }
            }
            .toList()
            .toObservable()
            .map { loadedParts ->
                if (frontPart?.tTextureFilePath.isNullOrEmpty()) {
                    LogUtils.d("Not found front clothing template part")
                    editorData.front = null
                }
                if (sidePart?.tTextureFilePath.isNullOrEmpty()) {
                    LogUtils.d("Not found side clothing template part")
                    editorData.side = null
                }
                if (backPart?.tTextureFilePath.isNullOrEmpty()) {
                    LogUtils.d("Not found back clothing template part")
                    editorData.back = null
                }
                // With all three directions cleared, the observable errors with ResourceException
                // instead of emitting the presenter.
                if (editorData.front == null && editorData.side == null && editorData.back == null) {
                    throw ResourceException(R.string.clothing_editor_error_template_is_empty)
                }
                this
            }
    }

    /**
     * True for every direction once a palette colour is set, even when that direction has no part
     * data.
     */
    fun hasEntities(direction: ClothingDirection.Direction): Boolean {
        val p = getPartData(direction)
        return !p?.entities.isNullOrEmpty() || editorData.color != null
    }

    fun removeSticker(partEntityData: PartEntityData, sticker: ClothingItemData): Observable<Unit> {
        return Observable.just(Unit).doOnNext {
            partEntityData.removeEntity(sticker)
        }
    }

    fun removeStickers(partEntityData: PartEntityData, stickers: Collection<ClothingItemData>) {
        partEntityData.removeEntities(stickers)
    }

    /**
     * Sizes the sticker against the part's width, centres it on the part and cancels the part's
     * rotation.
     */
    fun fitStickerToPart(sticker: ClothingItemData, part: PartEntityData) {
        if (sticker.width ==0f) {
            sticker.width = 240f
        }
        if (sticker.height == 0f) {
            sticker.height = 240f
        }
        // The target side is 240/750 of the part width; using the larger scale makes the sticker's
        // shorter side reach it. Example: part width 750 gives 240, and a 120x60 sticker gets
        // ratios 2 and 4, so it becomes 480x240.
        val originFitSize = 240f * part.width / 750f
        val scaleW = originFitSize / sticker.width
        val scaleH = originFitSize / sticker.height
        val ratio = Math.max(scaleW, scaleH)
        sticker.width *= ratio
        sticker.height *= ratio
        val centerX = part.width / 2
        val centerY = part.height / 2
        val realRotation = -part.rotation
        sticker.rotation = realRotation
        sticker.setScale(1f)
        // The position is the top-left corner, so half the scaled size is subtracted from the
        // part's centre.
        sticker.setPosition(centerX - sticker.width / 2, centerY - sticker.height / 2)
    }
}
