/*
 * Fetches sticker categories from the API and turns a chosen sticker into a clothing item added to
 * the editor. Two pipelines start in init and stop when the view model is cleared. A load trigger,
 * fired once at start and again by triggerLoad, fetches categories into a subject that replays the
 * latest list. Each sticker selection uses the cached file or downloads it, reads its pixel size
 * and adds it through the editor's action handler. Errors in either pipeline become an empty
 * result plus a status or loading event, so neither stream ends.
 */
package cn.sydelia.android.character.clothing.editor.menu

import api.ApiService
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.StickerCategoryInfo
import cn.sydelia.android.character.clothing.editor.data.StickerInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.ImageUtils
import com.evneren.lib.core.common.LogUtils
import errors.BillingErrorMessages
import feedback.LoadingState
import app.file.CacheConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider
import java.io.File

class StickerPanelViewModel(private val editViewModel: ClothingEditorViewModel) : SubjectViewModel() {

    /**
     * Each onNext from triggerLoad starts a new fetch.
     */
    private val loadTrigger = PublishSubject.create<Unit>()
    private val repository = ApiProvider.getApi(ApiService::class.java)
    val statusSubject = PublishSubject.create<PageRequestStatus>()
    /**
     * A BehaviorSubject, so a late subscriber still gets the latest list.
     */
    val categorySubject = BehaviorSubject.create<List<StickerCategoryInfo>>()
    private val stickerSubject = PublishSubject.create<StickerInfo>()
    private val loadingSubject = PublishSubject.create<LoadingState>()

    init {
        // startWith fetches once at construction; switchMap drops the result of a previous fetch
        // that is still running when a new trigger arrives.
        loadTrigger
            .startWith(Unit)
            .observeOn(Schedulers.io())
            .switchMap { fetchStickers(it) }
            .doOnNext(::publishCategories)
            .compose(untilCleared())
            .subscribe()
        // flatMap lets several downloads run at once; each completed download adds its own
        // sticker.
        stickerSubject
            .compose(untilCleared())
            .flatMap(::downloadSticker)
            .subscribe()
    }

    private fun fetchStickers(unit: Unit): Observable<List<StickerCategoryInfo>> {
        // Status order per fetch: Idle when it starts, Loading when a list arrives, Failure if the
        // request errors.
        statusSubject.onNext(PageRequestStatus.Idle())
        return repository.getStickerCategories()
            .doOnNext(::onStickersLoaded)
            .onErrorReturn(::onLoadError)
    }

    private fun publishCategories(categories: List<StickerCategoryInfo>) {
        categorySubject.onNext(categories)
    }

    private fun downloadSticker(info: StickerInfo): Observable<File> {
        val sticker = ClothingItemData()
        sticker.fileUrl = info.image
        val absoluteFileUrl = sticker.absoluteFileUrl
        val fromFile = sticker.localFile
        // An existing local file is used without any network call; only real downloads emit
        // LoadingState.Empty.
        val fromRemote: Observable<File> = if (fromFile.exists()) {
            Observable.just(fromFile)
        } else {
            loadingSubject.onNext(LoadingState.Empty)
            CacheConfig.repository.download(absoluteFileUrl, fromFile)
        }
        return fromRemote.doOnNext { onStickerDownloaded(sticker, it) }
            .onErrorResumeNext(::onDownloadError)
    }

    private fun onStickersLoaded(categories: List<StickerCategoryInfo>) {
        statusSubject.onNext(PageRequestStatus.Loading())
    }

    /**
     * After a failure, subscribers receive an empty category list and the trigger stream stays
     * alive.
     */
    private fun onLoadError(throwable: Throwable): List<StickerCategoryInfo> {
        LogUtils.e(throwable)
        statusSubject.onNext(PageRequestStatus.Failure(error = throwable))
        return emptyList()
    }

    private fun onStickerDownloaded(sticker: ClothingItemData, file: File) {
        val size = ImageUtils.getImageSize(file)
        sticker.setSize(size.width.toFloat(), size.height.toFloat())
        // The item gets its size from the downloaded image's pixel dimensions before it is handed
        // to the editor.
        sticker.source = 0
        editViewModel.actionHandler.addSticker(sticker)
        loadingSubject.onNext(LoadingState.Dismissed)
    }

    private fun onDownloadError(throwable: Throwable): Observable<File> {
        // Returning an empty Observable ends this one download without an error reaching the
        // selection stream.
        loadingSubject.onNext(LoadingState.Error(BillingErrorMessages.getDescription(throwable), throwable))
        return Observable.empty()
    }

    fun loadingState(): Observable<LoadingState> = loadingSubject

    fun triggerLoad() {
        loadTrigger.onNext(Unit)
    }

    fun selectSticker(sticker: StickerInfo?) {
        // A null selection does nothing.
        sticker ?: return
        stickerSubject.onNext(sticker)
    }
}
