/*
 * Shows a caller-chosen layout in a dialog with a transparent window that closes itself three
 * seconds after it resumes. show() stores the layout id in the arguments, and onCreateView
 * inflates it. onResume starts a one-shot Rx timer and keeps its Disposable in disposable through
 * setDisposable. onDestroyView clears that field, and the DESTROY_VIEW binding also ends the
 * timer, so the timer stops once the view is gone.
 */
package com.valtevex.avakuma.web3.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.evneren.lib.app.base.LoadingFragment
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoDismissDialog : LoadingFragment() {

    /**
     * Read once on first access, and 0 when the fragment has no arguments.
     */
    private val layoutRes by lazy { arguments?.getInt(KEY_LAYOUT_RES) ?: 0 }

    private var disposable: Disposable? = null

    private fun startDismissTimer() {
        // The timer emits once after 3000 ms and is observed on the main thread, because
        // dismissing touches the UI.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(this::onTimeout)
            .let(::setDisposable)
    }

    private fun onTimeout(tick: Long) {
        // Allowing state loss lets a tick that arrives after the state is saved still dismiss
        // without an exception.
        dismissAllowingStateLoss()
    }

    // Disposes the running timer, if any, before replacing it
    private fun setDisposable(newDisposable: Disposable?) {
        val old = disposable
        if (old != null && !old.isDisposed) {
            disposable?.dispose()
        }
        disposable = newDisposable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // Removing the decor padding and the background leaves only the inflated layout
                // visible.
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any pending timer and drops the reference.
        setDisposable(null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. If the dialog comes back before the earlier timer fires, that
        // timer is disposed and the countdown starts again at 3 seconds.
        startDismissTimer()
    }

    companion object {
        private const val KEY_LAYOUT_RES = "layout_res"

        fun show(fm: FragmentManager, layoutRes: Int) {
            AutoDismissDialog().apply {
                arguments = bundleOf(KEY_LAYOUT_RES to layoutRes)
            }.show(fm, AutoDismissDialog::class.java.name)
        }
    }
}
