/*
 * Extension functions that turn an RxAssetManager load into an Observable. Each first makes sure
 * the file is on disk, downloading it from remoteUrl when it is missing or empty. It then queues
 * the asset, polls every 100 ms until the manager reports it loaded, and emits the loaded object
 * once. The two functions differ only in the asset class they request, and the whole chain is
 * subscribed on the io scheduler.
 */
package cn.sydelia.android.character.spine.gdx

import app.file.CacheConfig
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData
import cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad.GradientMappingPalette
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

fun RxAssetManager.loadGradientMappingPalette(filePath: String, remoteUrl: String?): Observable<GradientMappingPalette> {
    // A null or empty remoteUrl skips the download check, and filePath is loaded as it stands.
    return Observable.just(!remoteUrl.isNullOrEmpty())
        .flatMap { download ->
            if (download) {
                val file = File(filePath)
                // A zero-length file is treated as missing, so an empty leftover file is
                // downloaded again.
                if (file.exists() && file.length() > 0) {
                    return@flatMap Observable.just(filePath)
                }
                // The downloaded file's absolute path, not filePath, becomes the key used for
                // loadAsset, isLoaded and get.
                return@flatMap CacheConfig.repository.download(remoteUrl, file)
                    .map { downloadedFile -> downloadedFile.absolutePath }
                    .compose(transformer(true))
            } else {
                return@flatMap Observable.just(filePath)
            }
        }
        .flatMap { filePathKey ->
            loadAsset(filePathKey, GradientMappingPalette::class.java)
            // Poll until the asset manager has finished loading the file
            return@flatMap Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .filter {
                    // interval fires first at 0 ms, so an asset that is already loaded passes at
                    // once; take(1) stops polling after the first match.
                    isLoaded(filePathKey, GradientMappingPalette::class.java)
                }
                .take(1)
                .map {
                    filePathKey
                }
        }
        .map { filePathKey ->
            return@map get(filePathKey, GradientMappingPalette::class.java)
        }
        .subscribeOn(Schedulers.io())
}

/**
 * Same download, queue and poll sequence as loadGradientMappingPalette, applied to SkeletonData.
 */
fun RxAssetManager.loadSkeletonData(filePath: String, remoteUrl: String?): Observable<SkeletonData> {
    return Observable.just(!remoteUrl.isNullOrEmpty())
        .flatMap { download ->
            if (download) {
                val file = File(filePath)
                if (file.exists() && file.length() > 0) {
                    return@flatMap Observable.just(filePath)
                }
                return@flatMap CacheConfig.repository.download(remoteUrl, file)
                    .map { downloadedFile -> downloadedFile.absolutePath }
                    .compose(transformer(true))
            } else {
                return@flatMap Observable.just(filePath)
            }
        }
        .flatMap { filePathKey ->
            loadAsset(filePathKey, SkeletonData::class.java)
            // Poll until the asset manager has finished loading the file
            return@flatMap Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .filter {
                    isLoaded(filePathKey, SkeletonData::class.java)
                }
                .take(1)
                .map {
                    filePathKey
                }
        }
        .map { filePathKey ->
            return@map get(filePathKey, SkeletonData::class.java)
        }
        .subscribeOn(Schedulers.io())
}
