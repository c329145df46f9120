/*
 * Shows a full-screen consent dialog that neither the back button nor an outside touch can
 * dismiss, so the user must pick one of its two buttons. The body text is built from five string
 * resources. Two of them become tappable links that open the service agreement and privacy
 * agreement pages taken from `permissionInfo`. Cancel runs the reject callback and OK runs the
 * accept callback, each before the dialog closes. OK is throttled to one accepted tap per 300 ms.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod

import text.TextHelper

import cn.sydelia.video.editor.R

import com.jakewharton.rxbinding3.view.clicks

import com.evneren.gugu.data.model.short_video.editor.entry.LocalMusicPermissionInfo
import com.evneren.lib.app.component.ui.dialog.BaseDialog

import kotlinx.android.synthetic.main.short_video_music_dialog_music_permission.*

import resource.ResourceHelper

import span.LinkSpan

import app.permission.ContextProxy

import app.navigation.Navigator

import com.evneren.lib.app.component.rx.RxHelper

import java.util.concurrent.TimeUnit

class MusicPermissionDialog(
    private val onOkClickListener: () -> Unit,
    context: Context,
    private val permissionInfo: LocalMusicPermissionInfo,
    private val onRejectClickListener: () -> Unit
) : BaseDialog(context) {

    init {
        setContentView(R.layout.short_video_music_dialog_music_permission)
        setFullScreen(true)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // A transparent highlight color stops a tapped link from being painted with a selection
        // background.
        tv_permission_content.highlightColor = ResourceHelper.getColor(R.color.transparent)
        tv_permission_content.text = getPermissionContextText()
        // LinkMovementMethod is what delivers taps to the clickable spans; without it the links
        // would render but do nothing.
        tv_permission_content.movementMethod = LinkMovementMethod.getInstance()
        tv_cancel.setOnClickListener {
            onRejectClickListener.invoke()
            dismiss()
        }
        // throttleFirst drops taps for 300 ms after an accepted one, so a double tap does not run
        // the accept callback twice.
        tv_ok.clicks().compose(RxHelper.bindView(tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                onOkClickListener.invoke()
                dismiss()

            }

    }

    private fun getProtocolString(): SpannableString {
        val protocolString = ResourceHelper.getString(R.string.short_video_music_permission_tip_2)
        val spannableProtocol = SpannableString(protocolString)
        // The span runs from 0 to the string's length, so the whole resource string is one link.
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge outside the link.
        spannableProtocol.setSpan(
            LinkSpan(
                {
                    // The "?time=" suffix is appended as is, so it only forms a valid query when
                    // the agreement URL has none yet. The millisecond timestamp makes each opening
                    // request a different URL.
                    Navigator.get()
                        .openTagPage(
                            ContextProxy(context),
                            "${permissionInfo.serviceAgreement}?time=${System.currentTimeMillis()}"
                        )
                },
                {
                    // This second lambda styles the link text: it is colored from a color resource
                    // and drawn without an underline.
                    it.color = ResourceHelper.getColor(R.color.color_51b7ff)
                    it.isUnderlineText = false
                }), 0, spannableProtocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableProtocol
    }

    /**
     * Built exactly like getProtocolString, but from tip_4, and it opens the privacy agreement URL
     * instead.
     */
    private fun getCreateString(): SpannableString {
        val protocolString = ResourceHelper.getString(R.string.short_video_music_permission_tip_4)
        val spannableProtocol = SpannableString(protocolString)
        spannableProtocol.setSpan(
            LinkSpan(
                {
                    Navigator.get()
                        .openTagPage(
                            ContextProxy(context),
                            "${permissionInfo.privacyAgreement}?time=${System.currentTimeMillis()}"
                        )
                },
                {
                    it.color = ResourceHelper.getColor(R.color.color_51b7ff)
                    it.isUnderlineText = false
                }), 0, spannableProtocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableProtocol
    }

    /**
     * The pieces are appended in reading order: tip_1, the service agreement link, tip_3, the
     * privacy link, then tip_5 styled by TextHelper. Reordering these calls reorders the sentence.
     */
    private fun getPermissionContextText(): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(ResourceHelper.getString(R.string.short_video_music_permission_tip_1))
        spannableString.append(getProtocolString())
        spannableString.append(ResourceHelper.getString(R.string.short_video_music_permission_tip_3))
        spannableString.append(getCreateString())
        spannableString.append(TextHelper.getStyledString(R.string.short_video_music_permission_tip_5))
        return spannableString
    }
}
