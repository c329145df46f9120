package navigation

import app.permission.ContextProxy
import cn.sydelia.android.character.dynamic.ObviVelEditActivity
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spineaction.SpineCharacterActionSelectActivity

/**
 * Opens the screens that pick a character's expression or action for a line of a script; each
 * answers the caller with [requestCode].
 */
object CharacterEditNavigator {

    /** The spine action screen: answers "character" (the spine character) and "sentiment". */
    @JvmStatic
    fun openSpineExpressionSelect(contextProxy: ContextProxy, character: SpineCharacter, requestCode: Int) {
        SpineCharacterActionSelectActivity.open(contextProxy, character, false, requestCode)
    }

    /** A dynamic character's action screen: answers "action". */
    @JvmStatic
    fun openActionSelect(contextProxy: ContextProxy, characterId: String, actionId: String, gender: String, requestCode: Int) {
        ObviVelEditActivity.open(contextProxy, characterId, actionId, gender, requestCode)
    }
}
