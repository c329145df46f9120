/*
 * Predicate object that passes parts whose relativeAction is neither null nor empty.
 */
package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object RelativeActionFilter : (SpineCharacterPart) -> Boolean {
  override fun invoke(part: SpineCharacterPart): Boolean {
    return part.relativeAction.isNullOrEmpty().not()
  }
}
