/*
 * Shows a dialog for typing a new song name and hands the name to the caller only after a remote
 * text filter approves it. Text changes toggle a clear icon, and cancel records a tracking event
 * and closes the dialog. OK is throttled and rejects empty input with a toast; otherwise it shows
 * a loading state while the filter runs. The result is handled on the main thread, where the
 * content view is restored and the name is either delivered, closing the dialog, or cleared with
 * an error message.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.sydelia.video.editor.R

import com.jakewharton.rxbinding3.view.clicks

import com.evneren.lib.app.component.ui.dialog.BaseDialog
import stateful.StatefulLayout2
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.short_video_music_dialog_edit_song_name.*

import resource.ResourceHelper

import track.TrackEvent
import track.TrackManager

import com.evneren.lib.app.component.rx.RxHelper

import errors.describe

import com.valtevex.avacut.common.utils.TextFilterManager

import java.util.concurrent.TimeUnit

/**
 * Rename dialog. onOkClickListener receives the name only after the text filter returns it
 * unchanged (no word of it filtered out).
 */
class MusicEditSongNameDialog(
    private val onOkClickListener: (String) -> Unit, context: Context
) : BaseDialog(context) {

    init {
        setContentView(R.layout.short_video_music_dialog_edit_song_name)
        et_edit_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The check covers null as well as empty, so the icon hides whenever the field
                // becomes blank, including after the clear button below.
                if (s.isNullOrEmpty()) {
                    iv_clear_word.visibility = View.GONE
                } else {
                    iv_clear_word.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        iv_clear_word.setOnClickListener {
            // Setting empty text fires the watcher above, which hides this clear icon again.
            et_edit_name.setText("")
        }
        tv_cancel.setOnClickListener {
            TrackManager.track(TrackEvent.cancelRename())
            dismiss()
        }
        // throttleFirst lets one tap through and drops any further taps for 300 ms, so a quick
        // double tap cannot send two filter requests.
        tv_ok.clicks().compose(RxHelper.bindView(tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            TrackManager.track(TrackEvent.confirmRename())
            val editText = et_edit_name.text
            if (editText.isNullOrEmpty()) {
                ToastUtils.show(R.string.short_video_no_name)
            } else {
                sfv_dialog.showStateful(StatefulLayout2())
                // The map turns a null result text into an empty string, and a non-empty name
                // never equals that, so a null result counts as a rejection below.
                TextFilterManager.filterText(editText.toString(), 5).map { it.text.orEmpty() }
                    .compose(RxHelper.bindView(tv_ok)).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    sfv_dialog.showContent()
                    // The name is accepted only if the service returns it unchanged
                    if (it == editText.toString()) {
                        onOkClickListener.invoke(editText.toString())
                        dismiss()
                    } else {
                        ToastUtils.showError(ResourceHelper.getString(R.string.short_video_music_error_name))
                        // After a rejection the field is emptied, so the user has to type a
                        // different name instead of resubmitting the same one.
                        et_edit_name.setText("")
                    }
                }, {
                    // When the request fails, the typed name stays in the field and the loading
                    // state is removed, so the user can press OK again.
                    AppLogger.printStackTrace(it)
                    ToastUtils.showError(it.describe())
                    sfv_dialog.showContent()
                })
            }
        }
    }
}
