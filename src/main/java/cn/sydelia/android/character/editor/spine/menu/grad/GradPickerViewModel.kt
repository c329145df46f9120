/*
 * Backs a gradient picker. It loads gradient entries page by page from GradPaletteApi, keeps the
 * selected gradient in the saved state, and drives SpineEditor previews and results. The view
 * calls the input object, whose methods call SpineEditor and emit on subjects. The output object
 * exposes those subjects and the pager streams. The selection is stored under one saved-state key,
 * which the currentGrad property, the starting value of currentGradSubject and select() all share.
 */
package cn.sydelia.android.character.editor.spine.menu.grad

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import cn.sydelia.android.character.R
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import editor.SpineEditor
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class GradPickerViewModel(
    private val savedStateHandle: SavedStateHandle
) : SubjectViewModel(), InputOutput<GradPaletteView, GradPaletteEvents> {

    /**
     * Seeds the selection with the backup palette only when no selection was saved, and only if
     * the backup is a Grad; a backup of another PaletteValue type stores null. It must run before
     * currentGradSubject is built, because that subject's starting value reads this key.
     */
    init {
        if (!savedStateHandle.contains("extra_data")) {
            savedStateHandle.set("extra_data", backupPalette as? Grad)
        }
    }

    private val gradRepository = ApiProvider.getApi(GradPaletteApi::class.java)
    /**
     * The pager is given PageLoader's invoke as its loader, which maps a page number to an
     * observable of that page's gradients.
     */
    private val gradPager = PagedData.create<Grad>(PageLoader()::invoke)
    /**
     * A BehaviorSubject, so a late subscriber to selectGrad() still receives the current
     * selection. Values are wrapped because RxJava 2 rejects null items.
     */
    private val currentGradSubject = BehaviorSubject.createDefault(NullableWrap(currentGrad))
    /**
     * PublishSubjects deliver only to subscribers present at the moment of emission, so back and
     * close results are never replayed.
     */
    private val applySubject = PublishSubject.create<NullableWrap<PaletteValue>>()
    private val closeSubject = PublishSubject.create<NullableWrap<PaletteValue>>()

    private val gradActions = object : GradPaletteView {
        override fun init() {
            gradPager.refresh()
        }

        override fun refresh() {
            gradPager.loadMore()
        }

        // Undoes previews and passes the untouched backup palette to backupEvent() subscribers.
        override fun back() {
            SpineEditor.getInstance().resetHsl()
            applySubject.onNext(NullableWrap(backupPalette))
        }

        // Commits the selection in the editor before emitting it, so selectNoneEvent() subscribers
        // act after the grad is applied; a null selection is passed on as is.
        override fun close() {
            val currentGrad = currentGrad
            SpineEditor.getInstance().applyGrad(gradName, packageId, currentGrad)
            closeSubject.onNext(NullableWrap(currentGrad))
        }

        // Previews first, then saves the choice so a later close() applies it, then notifies
        // selectGrad() subscribers.
        override fun select(grad: Grad?) {
            SpineEditor.getInstance().previewGrad(gradName, grad)
            currentGrad = grad
            currentGradSubject.onNext(NullableWrap(grad))
        }
    }

    private val gradStreams = object : GradPaletteEvents {
        override fun pageState() = gradPager.pageState

        override fun selectNoneEvent(): Observable<NullableWrap<PaletteValue>> = closeSubject

        override fun backupEvent(): Observable<NullableWrap<PaletteValue>> = applySubject

        override fun refresh() = gradPager.list

        override fun selectGrad(): Observable<NullableWrap<Grad>> = currentGradSubject
    }

    override fun getInput(): GradPaletteView {
        return gradActions
    }

    override fun getOutput(): GradPaletteEvents {
        return gradStreams
    }

    val packageId: String?
        get() = savedStateHandle.get<String>("EXTRA_PACKAGE_ID")

    val partId: String?
        get() = savedStateHandle.get<String>("extra_id")

    val blockKey: Int?
        get() = savedStateHandle.get<Int>("extra_key")

    val gradName: String?
        get() = savedStateHandle.get<String>("extra_name")

    var currentGrad: Grad?
        get() = savedStateHandle.get<Grad>("extra_data")
        set(currentGrad) {
            savedStateHandle.set("extra_data", currentGrad)
        }

    val backupPalette: PaletteValue?
        get() = savedStateHandle.get<PaletteValue>("extra_backup")

    /**
     * Loads one page of gradients for the block key held in the saved state.
     */
    private inner class PageLoader : kotlin.jvm.functions.Function1<Int, Observable<List<Grad>>> {
        override fun invoke(second: Int): Observable<List<Grad>> {
            val key = blockKey
            // Without a block key no request is made, and the observable fails with a
            // ResourceException instead.
            return if (key != null) {
                // Requests 30 entries per page. Page 1 can hold 31 entries, because the none entry
                // is prepended to it.
                val source = gradRepository.fetchPalette(key, second, 30)
                val listObservable = source
                    .map { copyList(it) }
                    .map { prependDefaultOnFirstPage(second, it) }
                // The fetch is subscribed on the IO scheduler, and observers pick their own
                // thread.
                listObservable.subscribeOn(Schedulers.io())
            } else {
                Observable.error(ResourceException(R.string.gugu_data_init_error))
            }
        }

        // Only id, thumb and url are carried into each new Grad, through the three-argument
        // constructor.
        private fun copyList(list: List<Grad>): List<Grad> {
            // 为每一项复制一个新的 Grad 对象
            return list.map { Grad(it.id, it.thumb, it.url) }
        }

        private fun prependDefaultOnFirstPage(page: Int, list: List<Grad>): List<Grad> {
            // 在第一页添加默认渐变
            return if (page == 1) listOf(Grad.createNone()) + list else list
        }
    }
}
