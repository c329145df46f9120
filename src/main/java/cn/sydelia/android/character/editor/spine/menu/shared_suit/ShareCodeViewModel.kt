/*
 * A view model that turns share-code work into PageRequestStatus streams. Its input, a
 * SharedSuitView, does the work, and its output, a SharedSuitEvents, exposes the results.
 * onSuitSelected renders a QR bitmap for a code and publishes Loading, then Success(bitmap) or
 * Failure, on saveStateSubject, which observeSuitClicks returns. bindItem writes a view to the
 * gallery and publishes Loading and Success on codeStateSubject, which observeDeleteSuitClicks
 * returns. Both subjects are private, so these two methods are the only way statuses get emitted.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.SavedStateHandle
import exception.ResourceException
import app.provider.ProviderRegistry
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.utils.GalleryExporter
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ShareCodeViewModel(val handle: SavedStateHandle) : SubjectViewModel(), InputOutput<SharedSuitView, SharedSuitEvents> {

    /**
     * PublishSubjects do not replay. An observer that subscribes after an emission never sees it,
     * so subscriptions must exist before the input methods are called.
     */
    private val saveStateSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    private val codeStateSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()

    /**
     * Both methods run synchronously on the caller's thread and emit their statuses on that
     * thread.
     */
    val callback = object :SharedSuitView{
        override fun bindItem(view: View, context: Context) {
            codeStateSubject.onNext(PageRequestStatus.Loading())
            // The millisecond timestamp keeps names distinct for saves made at least one
            // millisecond apart.
            val fileName = "shared_code_${System.currentTimeMillis()}"
            if(GalleryExporter.saveViewToGallery(view, fileName, context)) {
                codeStateSubject.onNext(PageRequestStatus.Success())
            } else {
                saveStateSubject.onNext(PageRequestStatus.Failure(error = ResourceException(ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_save_to_album_fail))))
            }
        }

        override fun onSuitSelected(codeStr: String) {
            saveStateSubject.onNext(PageRequestStatus.Loading())
            // Any exception from the size lookup or QR generation is caught and published as
            // Failure, so a Loading status is always followed by a terminal one.
            try {
                val size = ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_90)
                val bitmap:Bitmap = ProviderRegistry.requireQrCodeUtil().loadBitmap(codeStr, size)
                saveStateSubject.onNext(PageRequestStatus.Success(bitmap))
            } catch (e:Exception) {
                e.printStackTrace()
                saveStateSubject.onNext(PageRequestStatus.Failure(error = e))
            }
        }

    }

    /**
     * Each method hands back the subject itself, typed as an Observable.
     */
    val statusProvider = object : SharedSuitEvents{
        override fun observeSuitClicks(): Observable<PageRequestStatus> {
            return saveStateSubject
        }

        override fun observeDeleteSuitClicks(): Observable<PageRequestStatus> {
            return codeStateSubject
        }

    }

    override fun getInput(): SharedSuitView = callback

    override fun getOutput(): SharedSuitEvents = statusProvider
}
