/*
 * Shows a menu of four scene actions and forwards each tap to a SceneEditCallback supplied through
 * setCallBack. Change-style and replace-background taps use plain click listeners set up in init.
 * Replace-background is forwarded only while the background-replace flag is on. Delete and copy
 * taps come through RxBinding click streams throttled in onAttachedToWindow. Until a callback is
 * set, every tap is silently dropped by the safe calls.
 */
package com.evneren.gugu.modules.short_video.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R
import com.evneren.lib.app.component.rx.RxHelper
import java.util.concurrent.TimeUnit

class SceneEditMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)  {

    private var callback: SceneEditCallback? = null
    /**
     * Gates the replace-background tap and backs isBgReplaceEnabled; setBgReplaceEnabled is its
     * only writer and also dims the item.
     */
    private var bgReplaceEnabled = true

    init {
        inflate(context, R.layout.layout_scene_edit_menu_view, this)

        findViewById<TextView>(R.id.ll_change_style).setOnClickListener { onChangeStyleClick() }
        findViewById<TextView>(R.id.ll_replace_bg).setOnClickListener {
            // A disabled item stays clickable but the tap is swallowed here, so it gives visual
            // feedback only through the reduced alpha.
            if (isBgReplaceEnabled) {
                onReplaceBgClick()
            }
        }
    }

    private fun onChangeStyleClick() {
        callback?.onChangeStyle()
    }

    private fun onReplaceBgClick() {
        callback?.onReplaceBg()
    }

    private fun onDeleteSceneClick() {
        callback?.onDeleteScene()
    }

    private fun onCopySceneClick() {
        callback?.onCopyScene()
    }

    val isBgReplaceEnabled: Boolean
        get() = bgReplaceEnabled

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // throttleFirst passes the first click and drops any others within 500 ms on the main
        // thread, so a double tap deletes or copies once; the stream is composed with
        // RxHelper.bindView(this) before subscribing.
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<TextView>(R.id.ll_delete_scene)).throttleFirst(500L, TimeUnit.MILLISECONDS,
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxHelper.bindView(this)).doOnNext {
            onDeleteSceneClick()
        }.subscribe()
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<TextView>(R.id.ll_copy_scene)).throttleFirst(500L, TimeUnit.MILLISECONDS,
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxHelper.bindView(this)).doOnNext {
                    onCopySceneClick()
        }.subscribe()
    }

    fun setBgReplaceEnabled(enabled: Boolean) {
        bgReplaceEnabled = enabled
        // Half alpha is the only visual cue of the disabled state; the view itself keeps its
        // enabled and clickable flags.
        findViewById<TextView>(R.id.ll_replace_bg).alpha = if (enabled) 1f else 0.5f
    }

    fun setCallBack(callBack: SceneEditCallback) {
        this.callback = callBack
    }

    interface SceneEditCallback {
        fun onDeleteScene()
        fun onCopyScene()
        fun onChangeStyle()
        fun onReplaceBg()
    }
}
