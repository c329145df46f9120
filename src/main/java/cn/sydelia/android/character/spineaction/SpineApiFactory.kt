/*
 * Builds a new SpineCharacterRepository on each call and serves as the lazy initializer for the
 * view model's spineApi.
 */
package cn.sydelia.android.character.spineaction

import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository

internal object SpineApiFactory : () -> SpineCharacterRepository {
    override fun invoke(): SpineCharacterRepository {
        return SpineCharacterRepository()
    }
}
