/*
 * Implements the ObviVelCallback hooks by sending CLICK events to BiTracker under the ani_edit
 * event name. Only saveAction, reset and applySpineAction report anything, and every other hook
 * has an empty body.
 */
package app.character.stub

import cn.sydelia.android.character.dynamic.ObviVelCallback
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import com.valtevex.avacut.common.network2.BiTracker

internal class CharacterActionTracker : ObviVelCallback {
    override fun playVoice(value: String?) {
    }

    override fun save() {}
    override fun bindId(id: String) {
    }

    /**
     * CONTENT_TYPE joins name and tag with an underscore, so name hair and tag 2 give hair_2.
     */
    override fun saveAction(name: String, tag: String) {
        BiTracker.trackEventWithParams("CLICK", "ani_edit",
            "TYPE" to "pose_secondary_tab",
            "CONTENT_TYPE" to "${name}_$tag",
        )
    }

    override fun loadAction(name: String) {
    }

    /**
     * The name is sent unchanged as CONTENT_TYPE, and TYPE is pose_primary_tab instead of
     * pose_secondary_tab.
     */
    override fun reset(name: String) {
        BiTracker.trackEventWithParams("CLICK", "ani_edit",
            "TYPE" to "pose_primary_tab",
            "CONTENT_TYPE" to "$name",
        )
    }

    /**
     * ITEM_NAME joins the group, phiz and action show names with underscores and puts 0 for any
     * that is null or empty, so only a phiz name of smile gives 0_smile_0. VALUE is the character
     * 1 when isDefault is true, else 0.
     */
    override fun applySpineAction(action: SpineCharacterActionResInfo, isDefault: Boolean) {
        BiTracker.trackEventWithParams("CLICK", "ani_edit",
            "TYPE" to "change_pose_done",
            "ITEM_NAME" to "${action.groupShowName.takeUnless { it.isNullOrEmpty() }
                ?: "0"}_${action.phizShowName.takeUnless { it.isNullOrEmpty() }
                ?: "0"}_${action.actionShowName.takeUnless { it.isNullOrEmpty() } ?: "0"}",
            "VALUE" to "${if (isDefault) '1' else '0'}"
        )
    }

    override fun cancel() {}
}
