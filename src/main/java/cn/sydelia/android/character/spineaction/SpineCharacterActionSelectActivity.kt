/*
 * Hosts one SpineActionSelectFragment, which gets the launching intent's extras as its arguments.
 * Callers start it through open(), which puts the character under "character" and the flip flag
 * under "extra_boolean", then starts the activity for a result with the given request code.
 */
package cn.sydelia.android.character.spineaction

import android.content.Intent
import android.os.Bundle
import cn.sydelia.android.character.R
import cn.sydelia.android.character.spine.data.SpineCharacter
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.permission.ContextProxy

class SpineCharacterActionSelectActivity : AppBaseActivity() {

    companion object {
        @JvmStatic
        fun open(contextProxy: ContextProxy, character: SpineCharacter, isMeFlip: Boolean, requestCode: Int) {
            val intent = Intent(contextProxy.rawContext, SpineCharacterActionSelectActivity::class.java)
            intent.putExtra("character", character)
            intent.putExtra("extra_boolean", isMeFlip)
            contextProxy.startActivityForResultSafe(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.editor_script_activity_spine_character_action_select)
        val manager = getSafelyFragmentManager()
        // The fragment manager restores an existing fragment after recreation, so a fragment is
        // added only when none is found. Without this check a second copy would stack on top.
        if (manager.findFragmentById(R.id.frag_dynamic_character_edit) == null) {
            getSafelyFragmentManager().beginTransaction()
                    .add(R.id.frag_dynamic_character_edit, SpineActionSelectFragment().apply {
                        arguments = intent.extras
                    })
                    .commit()
        }
    }
}
