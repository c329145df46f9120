package app.character.spdiy.element

import app.render.ShapeBatch
import app.scene.element.DataElement
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import com.evneren.lib.gdx.RxAssetManager

/**
 * The element of an SP-DIY character ("q_character"/"sp_character") in a comic block: it keeps the
 * character's bounds, transform, alpha and selection from its metadata like every data element.
 * It loads nothing of its own, so it is ready at once.
 */
class CharacterSpdiyElement(
    assetManager: RxAssetManager,
    renderer: ShapeBatch?,
    data: BaseCharacter
) : DataElement<BaseCharacter>(assetManager, renderer, data) {

    override fun isReady(): Boolean = true
}
