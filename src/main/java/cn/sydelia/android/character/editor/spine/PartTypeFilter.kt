/*
 * Predicate object that passes only parts whose type equals 1.
 */
package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object PartTypeFilter : (SpineCharacterPart) -> Boolean {
  override fun invoke(part: SpineCharacterPart): Boolean {
    return part.type == 1
  }
}
