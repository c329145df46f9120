package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
 * Function object that can be passed anywhere a part-to-res-info mapping is expected; the
 * conversion itself is done by createFromPart.
 */
object PartResInfoMapper :
    (SpineCharacterPart) -> SpineCharacterPartResInfo {
  override fun invoke(part: SpineCharacterPart): SpineCharacterPartResInfo {
    return SpineCharacterPartResInfo.createFromPart(part)
  }
}
