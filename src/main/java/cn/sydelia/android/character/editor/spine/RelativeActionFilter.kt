package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
 * True only when relativeAction is neither null nor empty.
 */
object RelativeActionFilter : (SpineCharacterPart) -> Boolean {
  override fun invoke(it: SpineCharacterPart): Boolean {
    return it.relativeAction.isNullOrEmpty().not()
  }
}
