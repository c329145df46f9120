/*
 * Displays a character profile screen. Callers open it through start, which puts the CharacterInfo
 * under "extra_data" and the share flag into an intent, then launches it for a result through the
 * ContextProxy. onCreate only sets the layout and does not read these extras.
 */
package com.valtevex.avacut.character.profile

import android.content.Intent
import android.os.Bundle
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.base.AppBaseActivity
import app.permission.ContextProxy

class AvaProfileActivity :AppBaseActivity() {

    companion object {
        /**
         * This key carries whether sharing is offered. start sets it to true unless told
         * otherwise.
         */
        const val EXTRA_SHOW_SHARE = "showShare"

        fun start(
            contextProxy: ContextProxy,
            character: CharacterInfo,
            requestCode: Int = -1,
            showShare: Boolean = true
        ) {
            val intent = Intent(contextProxy.getContext(), AvaProfileActivity::class.java).apply {
                // For this putExtra overload to compile, CharacterInfo must be Parcelable or
                // Serializable.
                putExtra("extra_data", character)
                putExtra(EXTRA_SHOW_SHARE, showShare)
            }
            contextProxy.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.character_activity_ava_profile)

    }

}
