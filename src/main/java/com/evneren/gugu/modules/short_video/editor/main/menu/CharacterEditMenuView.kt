/*
 * Inflates a character menu and forwards its taps to a CallBack, gated by two flags.
 * characterEnabled gates only the replace-character entry, which shows a toast when off.
 * characterActionEnabled gates replace-action and delete together, which ignore taps silently when
 * off. The avatar-setting entry is never gated, and each setter dims its gated entries so their
 * alpha matches the flag.
 */
package com.evneren.gugu.modules.short_video.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R
import com.evneren.lib.core.common.ToastUtils

class CharacterEditMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Taps before a callback is set are dropped by the safe calls.
     */
    var callBack: CallBack? = null

    private var characterEnabled = true
    private var characterActionEnabled = true

    init {
        View.inflate(context, R.layout.layout_character_edit_menu_view, this)
        findViewById<TextView>(R.id.ll_replace_character).setOnClickListener {
            if (characterEnabled) {
                callBack?.onReplaceCharacter()
            } else {
                ToastUtils.show(R.string.scene_has_no_character)
            }
        }
        findViewById<TextView>(R.id.ll_replace_action).setOnClickListener {
            if (characterActionEnabled) {
                callBack?.onReplaceAction()
            }
        }
        findViewById<TextView>(R.id.ll_delete_character).setOnClickListener {
            if (characterActionEnabled) {
                callBack?.onDeleteCharacter()
            }
        }
        findViewById<TextView>(R.id.tv_menu_ava_setting).setOnClickListener {
            callBack?.onAvatarSetting()
        }
    }

    /**
     * Dims to 0.3 when disabled, but the click still reaches the listener, which then shows a
     * toast instead of calling back.
     */
    fun setCharacterEnabled(enabled: Boolean) {
        characterEnabled = enabled
        if (enabled) {
            findViewById<TextView>(R.id.ll_replace_character).alpha = 1f
        } else {
            findViewById<TextView>(R.id.ll_replace_character).alpha = 0.3f
        }
    }

    fun isCharacterActionEnabled(): Boolean = characterActionEnabled

    /**
     * Both action entries share one flag and dim to 0.5 together.
     */
    fun setCharacterActionEnabled(enabled: Boolean) {
        characterActionEnabled = enabled
        findViewById<TextView>(R.id.ll_replace_action).alpha = if (enabled) 1f else 0.5f
        findViewById<TextView>(R.id.ll_delete_character).alpha = if (enabled) 1f else 0.5f
    }

    interface CallBack {
        fun onReplaceCharacter()
        fun onDeleteCharacter()
        fun onReplaceAction()
        fun onAvatarSetting()
    }
}
