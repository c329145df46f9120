/*
 * Function object mapping a part to its package id, giving an empty string when the id is null.
 */
package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object PackageIdMapper : (SpineCharacterPart) -> CharSequence {
  override fun invoke(part: SpineCharacterPart): CharSequence {
    return part.packageId.orEmpty()
  }
}
