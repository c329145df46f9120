/*
 * Hosts an editing screen for a character, opened for a result through open, which passes the
 * character id, action id and gender as extras; onCreate only sets the layout and status bar
 * style.
 */
package cn.sydelia.android.character.dynamic

import android.content.Intent
import android.os.Bundle
import app.permission.ContextProxy
import cn.sydelia.android.character.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

class ObviVelEditActivity : AppBaseActivity() {

    companion object {
        @JvmStatic
        fun open(
            contextProxy: ContextProxy,
            characterId: String,
            actionId: String,
            gender: String,
            requestCode: Int
        ) {
            val intent = Intent(contextProxy.getContext(), ObviVelEditActivity::class.java)
            // Code that reads these extras must use the same keys: "id", "actionId" and "gender".
            intent.putExtra("id", characterId)
            intent.putExtra("actionId", actionId)
            intent.putExtra("gender", gender)
            contextProxy.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.editor_script_activity_dynamic_character_edit)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
    }
}
