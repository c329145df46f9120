package viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.VideoEditorApi
import app.api.ApiProvider
import app.file.CacheConfig
import com.evneren.gugu.data.model.short_video.editor.entry.MusicDownloadState
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic
import com.evneren.gugu.modules.short_video.data.FileCacheProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils
import state.MusicExtractState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The music picker's model, shared by its pages (scoped to the activity): the songs a search by name finds, where that
 * search stands, and the song picked, downloaded into the editor's music cache before it is handed on.
 */
class SearchMusicViewModel(private val api: VideoEditorApi) : ViewModel() {

    class Factory(@Suppress("UNUSED_PARAMETER") activity: Activity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SearchMusicViewModel(ApiProvider.getApi(VideoEditorApi::class.java)) as T
    }

    /** Where a search stands: loading, its result (a result with no song [hasError]), or failed on [page]. */
    class State(private val state: MusicExtractState, private val loading: Boolean, private val error: Boolean, private val page: Int) {
        fun state() = state
        fun isLoading() = loading
        fun hasError() = error
        fun page() = page
    }

    inner class Controller {
        fun search(keyword: String) {
            lastKeyword = keyword
            state.onNext(State(MusicExtractState.Success(null), true, false, 1))
            searchDisposable.set(api.searchMusic(keyword, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    list.onNext(it)
                    state.onNext(State(MusicExtractState.Success(it), false, it.isEmpty(), 1))
                }, { state.onNext(State(MusicExtractState.Error(it), false, true, 1)) }))
        }

        fun reload() {
            if (lastKeyword.isNotEmpty()) search(lastKeyword)
        }

        /** A downloaded song is handed on at once; another is downloaded first. */
        fun selectMusic(music: ShortMusic) {
            val file = FileCacheProvider.instance.musicFile(music.songUrl)
            if (file.exists()) {
                music.downloadState = MusicDownloadState.SUCCESS
                selected.onNext(music)
                return
            }
            music.downloadState = MusicDownloadState.DOWNLOADING
            disposables.add(CacheConfig.repository.download(music.songUrl, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    music.downloadState = MusicDownloadState.SUCCESS
                    selected.onNext(music)
                }, {
                    AppLogger.printStackTrace(it)
                    music.downloadState = MusicDownloadState.FAIL
                    ToastUtils.showError(ThrowableUtils.getMessage(it))
                }))
        }
    }

    inner class Streams {
        fun list(): Observable<List<ShortMusic>> = list
        fun state(): Observable<State> = state
        fun selectedMusic(): Observable<ShortMusic> = selected
    }

    private val list = BehaviorSubject.create<List<ShortMusic>>()
    private val state = BehaviorSubject.create<State>()
    private val selected = PublishSubject.create<ShortMusic>()
    private val disposables = CompositeDisposable()
    private val searchDisposable = SerialDisposable()
    private val controller = Controller()
    private val streams = Streams()
    private var lastKeyword = ""

    fun controller() = controller

    fun streams() = streams

    override fun onCleared() {
        disposables.dispose()
        searchDisposable.dispose()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
