/*
 * Keeps the HSL being edited in a SavedStateHandle and turns panel actions into Rx streams. Calls
 * on the object from getInput update SpineEditor and the handle, then push values onto subjects
 * that the object from getOutput exposes to the view. The HSL stored under extra_data is what
 * updateHsl writes and close reads, so a confirm sends the last edit that was saved.
 */
package cn.sydelia.android.character.editor.spine.menu.hsl

import android.accounts.NetworkErrorException
import androidx.lifecycle.SavedStateHandle
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import editor.SpineEditor
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.network.type.NetworkUtils

class PaletteHslViewModel(private val savedState: SavedStateHandle) : SubjectViewModel(), InputOutput<HslPanelView, HslPanelEvents> {
    /**
     * Each getter reads the handle on every access instead of caching it, so savedHsl reflects the
     * latest saveHsl call.
     */
    val backupValue: PaletteValue? get() = savedState.get("extra_backup")
    val paletteName: String? get() = savedState.get("extra_name")
    val savedHsl: HSL? get() = savedState.get("extra_data")
    val packageId: String? get() = savedState.get("EXTRA_PACKAGE_ID")
    val itemId: String? get() = savedState.get("extra_id")

    init {
        // Sets extra_data only when it is not stored yet: with backupValue if it is an HSL,
        // otherwise with null. This runs before hslSubject is created, so the subject starts with
        // the stored value.
        if (!savedState.contains("extra_data")) {
            saveHsl(backupValue as? HSL)
        }
    }

    /**
     * Writes under the same key that savedHsl reads; init and updateHsl are the callers shown
     * here.
     */
    fun saveHsl(hsl: HSL?) {
        savedState.set("extra_data", hsl)
    }

    /**
     * A PublishSubject, so only subscribers present when reload runs see the status.
     */
    private val statusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    /**
     * A BehaviorSubject, so a new subscriber at once gets the latest HSL, starting with the stored
     * one.
     */
    private val hslSubject: BehaviorSubject<NullableWrap<HSL>> = BehaviorSubject.createDefault(NullableWrap(savedHsl))
    private val resetSubject: PublishSubject<NullableWrap<PaletteValue>> = PublishSubject.create()
    private val closeSubject: PublishSubject<NullableWrap<PaletteValue>> = PublishSubject.create()

    private val panelActions = object : HslPanelView {
        override fun reload() {
            // When connected, only Loading is sent; otherwise a Failure with NetworkErrorException
            // is sent and no loading step.
            if (NetworkUtils.isConnected()) {
                statusSubject.onNext(PageRequestStatus.Loading())
            } else {
                statusSubject.onNext(PageRequestStatus.Failure(error = NetworkErrorException()))
            }
        }

        override fun updateHsl(hsl: HSL?) {
            // Previews on the editor first, then persists, then notifies observers, so the stored
            // value and the stream match what is shown.
            SpineEditor.getInstance().applyHsl(paletteName, hsl)
            saveHsl(hsl)
            hslSubject.onNext(NullableWrap(hsl))
        }

        override fun cancel() {
            // Emits backupValue and does not rewrite extra_data, so a later close would still save
            // the last edited HSL.
            SpineEditor.getInstance().resetHsl()
            resetSubject.onNext(NullableWrap(backupValue))
        }

        override fun close() {
            // Read once into a local so the editor and observers get the same value, since the
            // getter reads the handle on every access.
            val savedHsl = savedHsl
            SpineEditor.getInstance().saveHsl(paletteName, packageId, savedHsl)
            closeSubject.onNext(NullableWrap(savedHsl))
        }
    }

    /**
     * observeLoadState emits status, observeConfirm emits close, observeCancel emits reset and
     * observeHsl emits HSL values.
     */
    private val panelStreams = object : HslPanelEvents {
        override fun observeLoadState(): Observable<PageRequestStatus> {
            return statusSubject
        }

        override fun observeConfirm(): Observable<NullableWrap<PaletteValue>> {
            return closeSubject
        }

        override fun observeCancel(): Observable<NullableWrap<PaletteValue>> {
            return resetSubject
        }

        override fun observeHsl(): Observable<NullableWrap<HSL>> {
            return hslSubject
        }
    }

    /**
     * Both getters return the same single instances on every call.
     */
    override fun getInput(): HslPanelView = panelActions

    override fun getOutput(): HslPanelEvents = panelStreams
}
