package videoeditor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.file.CacheConfig
import com.evneren.gugu.data.model.short_video.editor.entry.EditorMenuClassify
import com.evneren.gugu.data.model.short_video.editor.entry.EditorMenuClassifyResult
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom
import com.evneren.gugu.modules.short_video.data.BgResInfo
import com.evneren.gugu.modules.short_video.data.FileCacheProvider
import com.evneren.lib.core.common.AppLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The scene background picker: its menu columns (from the loader the factory is given) and the chosen background,
 * downloaded into the editor's background cache. downloadResult hands on the background with its local path, or an
 * empty path when the download failed.
 */
class BgSelectViewModel(private val loadColumns: () -> Observable<EditorMenuClassifyResult>) : ViewModel() {

    class Factory(private val loadColumns: () -> Observable<EditorMenuClassifyResult>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BgSelectViewModel(loadColumns) as T
    }

    inner class Input {
        /** A local atom's file is used as it is; a server atom's file (fileName, its url) is downloaded first. */
        fun selectAtom(atom: EditorResourceInfoAtom, isLocal: Boolean) {
            val url = atom.fileName.orEmpty()
            if (isLocal) {
                downloads.onNext(BgResInfo(url, true, false) to url)
                return
            }
            disposables.add(CacheConfig.repository.download(url, FileCacheProvider.instance.bgFile(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ downloads.onNext(BgResInfo(it.absolutePath, false, false) to it.absolutePath) }, {
                    AppLogger.logError(it)
                    downloads.onNext(BgResInfo(url, false, false) to "")
                }))
        }
    }

    inner class Output {
        fun columns(): Observable<List<EditorMenuClassify>> = columns

        fun downloadResult(): Observable<Pair<BgResInfo, String>> = downloads
    }

    private val input = Input()
    private val output = Output()
    private val disposables = CompositeDisposable()
    private val downloads = PublishSubject.create<Pair<BgResInfo, String>>()
    private val columns: Observable<List<EditorMenuClassify>> by lazy {
        loadColumns().map<List<EditorMenuClassify>> { it.classifyList.orEmpty() }.replay(1).autoConnect()
    }

    fun input() = input

    fun output() = output

    override fun onCleared() {
        disposables.clear()
    }
}
