package app.spine.api

import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

/**
 * A clothing work resolved for the editor: the part to edit and the body template it sits on.
 */
class ClothingSpineInfo(val partInfo: SpineCharacterPartResInfo, val template: BodyTemplate)
