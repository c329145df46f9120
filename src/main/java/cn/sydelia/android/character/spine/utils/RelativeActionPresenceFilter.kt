/*
 * Accepts a part only when its relativeAction is present and not empty, so both a null and an
 * empty relativeAction are rejected.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object RelativeActionPresenceFilter : (SpineCharacterPart) -> Boolean {
    override operator fun invoke(part: SpineCharacterPart): Boolean {
        val relativeAction = part.relativeAction
        return !(relativeAction == null || relativeAction.isEmpty())
    }
}
