/*
 * Shared, activity-scoped state for the text input dialog. submitInput republishes (type, text)
 * pairs on submitObservable for the host to consume. requestRandomName loads a name from
 * SpineCharacterRepository and emits Loading, then either Success plus the name on textSubject, or
 * Failure. All streams are PublishSubjects, so subscribers see only events emitted after they
 * subscribe.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class TextInputViewModel : SubjectViewModel() {
    private val requestStore = SpineCharacterRepository()
    /**
     * Holds the single live random-name request, if any.
     */
    private var disposable: Disposable? = null

    val statusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    val textSubject: PublishSubject<String> = PublishSubject.create()
    private val submitSubject: PublishSubject<Pair<String, String>> = PublishSubject.create()
    /**
     * Exposed as a plain Observable so outside code can read submissions but cannot push them.
     */
    val submitObservable: Observable<Pair<String, String>>
        get() = submitSubject

    fun submitInput(inputText: String, type: String) {
        submitSubject.onNext(type to inputText)
    }

    fun requestRandomName(type: Int) {
        statusSubject.onNext(PageRequestStatus.Loading())
        // The result is composed with untilCleared, and any earlier request is disposed first, so
        // the latest tap's name wins.
        replaceRequest(requestStore.loadRandomSetting(1, type)
            .doOnNext { name ->
                statusSubject.onNext(PageRequestStatus.Success())
                textSubject.onNext(name)
            }
            .doOnError { e ->
                LogUtils.e(e)
                // The error is logged and reported as a Failure status, which makes the dialog
                // restore its content and show the message.
                statusSubject.onNext(PageRequestStatus.Failure(error = e))
            }
            .compose(untilCleared())
            .subscribe()
        )
    }

    /**
     * Disposes the previous request if it is still running, then keeps the new one, so rapid taps
     * never leave two loads running.
     */
    private fun replaceRequest(dis: Disposable) {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        disposable = dis
    }
}
