/*
 * Inflates an audio menu with an add group and an edit group and routes taps to a CallBack set
 * through setCallBack, while setEditMode picks which group shows. Disabled state lives in alpha:
 * add-music, record, extract and copy count as disabled at any alpha but 1, and checkClickable
 * then toasts the menu's tag instead of calling back. The tag comes from updateEditState or
 * setToastTag, and detaching resets those alphas and clears it.
 */
package com.evneren.gugu.modules.short_video.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.sydelia.video.editor.R
import com.evneren.lib.core.common.ToastUtils

class MusicEditMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyle: Int=0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object

    private var callBack: CallBack? = null

    var biFromValue: String = ""
    init {
        inflate(context, R.layout.layout_music_edit_menu_view, this)
        findViewById<TextView>(R.id.tv_add_music).setOnClickListener {
            // The || return idiom leaves the listener when checkClickable returns false, so the
            // callback runs only for a full-alpha entry.
            checkClickable(it) || return@setOnClickListener
            callBack?.onAddMusic()
        }

        findViewById<TextView>(R.id.tv_record_voice).setOnClickListener {
            checkClickable(it) || return@setOnClickListener
            callBack?.onRecordVoice()
        }

        findViewById<TextView>(R.id.tv_extract).setOnClickListener {
            checkClickable(it) || return@setOnClickListener
            callBack?.onExtract()
        }

        // Volume, like delete and effect, is never gated and calls back whatever its alpha.
        findViewById<TextView>(R.id.tv_volume).setOnClickListener {
            callBack?.onVolume()
        }

        findViewById<TextView>(R.id.tv_copy_audio).setOnClickListener {
            checkClickable(it) || return@setOnClickListener
            callBack?.onCopy()
        }

        findViewById<TextView>(R.id.tv_delete_audio).setOnClickListener {
            callBack?.onDelete()
        }

        findViewById<TextView>(R.id.tv_split).setOnClickListener {
            // Split is gated by its selected state rather than alpha, and setSplitEnabled keeps
            // the two in step.
            if (findViewById<TextView>(R.id.tv_split).isSelected) {
                ToastUtils.show(R.string.video_editor_toast_cant_split_audio)
            } else {
                callBack?.onSplit()
            }
        }

        findViewById<TextView>(R.id.tv_effect).setOnClickListener {
            callBack?.onEffect()
        }
    }

    /**
     * Resets the gated entries and clears the toast reason, so a reattached menu starts fully
     * enabled until callers dim it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<TextView>(R.id.tv_add_music).alpha = 1f
        findViewById<TextView>(R.id.tv_record_voice).alpha = 1f
        findViewById<TextView>(R.id.tv_extract).alpha = 1f
        findViewById<TextView>(R.id.tv_copy_audio).alpha = 1f
        tag = null
    }

    /**
     * Does nothing unless the menu is on screen with the add group visible, so a call made while
     * hidden is lost.
     */
    fun setAddMenuEnabled(enabled: Boolean) {
        isShown || return
        findViewById<Group>(R.id.group_add).visibility == View.VISIBLE || return
        findViewById<TextView>(R.id.tv_add_music).alpha = if (enabled) 1f else 0.5f
        findViewById<TextView>(R.id.tv_record_voice).alpha = if (enabled) 1f else 0.5f
        findViewById<TextView>(R.id.tv_extract).alpha = if (enabled) 1f else 0.5f
    }

    // A dimmed entry is disabled; the reason is kept in the view's tag and shown as a toast
    fun checkClickable(view: View): Boolean {
        // Compared exactly with 1f, so any dimmed value such as 0.5 fails; a missing or non-string
        // tag passes null to showText.
        if (view.alpha != 1f) {
            ToastUtils.showText(tag as? String)
            return false
        }
        return true
    }

    /**
     * Same guards as setAddMenuEnabled but on the edit group; it sets copy's alpha and the tag
     * used as the toast reason.
     */
    fun updateEditState(enabled: Boolean, tag: String?) {
        isShown || return
        findViewById<Group>(R.id.group_edit).visibility == View.VISIBLE || return
        findViewById<TextView>(R.id.tv_copy_audio).alpha = if (enabled) 1f else 0.5f
        this.tag = tag
    }

    @JvmName("bindCallBack") // the private callBack field already takes setCallBack on the JVM
    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    /**
     * Unlike updateEditState, this applies even when hidden and leaves the tag alone.
     */
    fun setCopyEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_copy_audio).alpha = if (enabled) 1f else 0.5f
    }

    fun setEditMode(isEdit: Boolean, showEffect: Boolean) {
        findViewById<Group>(R.id.group_add).visibility = if (isEdit) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.group_edit).visibility = if (isEdit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_effect).visibility = if (showEffect) View.VISIBLE else View.GONE
    }

    fun setSplitEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_split).isSelected = !enabled
        findViewById<TextView>(R.id.tv_split).alpha = if (enabled) 1f else 0.5f
    }

    fun setToastTag(tag: String?) {
        isShown || return
        findViewById<Group>(R.id.group_add).visibility == View.VISIBLE || return
        this.tag = tag
    }

    interface CallBack {
        fun onRecordVoice()

        fun onVolume()

        fun onAddMusic()

        fun onCopy()

        fun onExtract()

        fun onDelete()

        fun onSplit()

        fun onEffect()
    }
}
