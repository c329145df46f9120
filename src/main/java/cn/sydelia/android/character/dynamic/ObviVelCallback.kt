/*
 * Declares what an editor screen asks of a resource provider: bind an id, load, save or reset
 * actions, play a voice, cancel, and apply Spine actions or a facing, which does nothing unless
 * implemented.
 */
package cn.sydelia.android.character.dynamic

import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody

interface ObviVelCallback {
    fun saveAction(type: String, file: String)
    fun reset(type: String)
    fun loadAction(id: String)
    fun save()
    fun playVoice(voiceTitle: String?)
    fun bindId(id: String)
    fun cancel()

    fun applySpineDirection(spineDirection: SpineCharacterPackageBody.Facing) {}
    fun applySpineAction(action: SpineCharacterActionResInfo, playSound: Boolean)
}
