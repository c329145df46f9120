/*
 * Base of the asset load tasks: subclasses decide what to load and when, and start wraps their
 * load Observable, recording the last error and whether a load is in flight. Calling start from
 * this constructor would run shouldLoad before subclass fields exist, so the task classes call it
 * from their own init.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.android.character.spine.data.SpineCharacterData
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

sealed class SpineLoadTask<T : SpineCharacterData>(
    val assetManager: RxAssetManager,
    val data: T
) {
    var disposable: Disposable? = null
        private set

    /**
     * Written from the subscription's callbacks, which may run on another thread than the callers
     * of hasError and isLoading.
     */
    @Volatile
    private var loadError: Throwable? = null
    @Volatile
    private var loading = false

    fun hasError() = loadError != null

    fun isLoading() = loading

    fun start() {
        if (shouldLoad()) {
            // Disposes any earlier subscription before its reference is replaced.
            disposable?.dispose()
            loading = true
            disposable = load()
                .doOnNext {
                    // A successful emission clears an earlier error, so hasError reflects the
                    // latest attempt.
                    loadError = null
                }
                .doOnError {
                    LogUtils.e(it)
                    loadError = it
                }
                .doFinally {
                    // doFinally runs on completion, error or disposal, so loading is reset in
                    // every case.
                    loading = false
                }
                .subscribe()
        }
    }

    abstract fun getKey() : Any?

    abstract fun shouldLoad() : Boolean

    abstract fun isReady(): Boolean

    abstract fun load() : Observable<Boolean>

    abstract fun unload()

}
