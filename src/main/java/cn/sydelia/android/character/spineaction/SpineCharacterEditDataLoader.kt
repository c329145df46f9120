/*
 * Builds a SpineEditViewModel from the saved-state handle as one reactive chain. It reads the
 * character, runs the template-update check, then fills the model's fields. Next it loads the
 * package bundle and the character bodies for the selected base part and version together, and
 * passes both to resetBodies. A subscriber gets the model only after both loads emit, and any
 * error along the way reaches the subscriber instead.
 */
package cn.sydelia.android.character.spineaction

import androidx.lifecycle.SavedStateHandle
import cn.sydelia.android.character.editor.spine.SpineEditSource
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineEditViewModel
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import io.reactivex.Observable

class SpineCharacterEditDataLoader(private val handle: SavedStateHandle) : SpineEditSource {

    override fun load(): Observable<SpineEditViewModel> = Observable.just(handle)
            .flatMap {
                // A missing "character" entry throws inside flatMap, so the Observable emits an
                // error rather than a model.
                val character = handle.get<SpineCharacter>("character") ?: throw IllegalArgumentException()
                SpineCharacterHelper.checkTemplateUpdate(character)
            }
            .map { (character, isUpdated) ->
                SpineEditViewModel(handle).also { data ->
                    data.character = SpineCharacterNode(character)
                    data.currentCategoryId = character.characterId ?: ""
                    data.tabIndex =
                        handle.get<Int>("extra_sex") ?: 0
                    data.selectedPartId = character.basePart.id
                    // dirty takes the flag that checkTemplateUpdate pairs with the character.
                    data.dirty = isUpdated
                    data.locked = true
                }
            }
            .flatMap { data ->
                val node = data.character!!
                SpineCharacterRepository().run {
                    val partId = data.selectedPartId
                    val version = node.basePart.version
                    // zipWith pairs the emissions of the two loads. The package-bundle result
                    // becomes the first argument to resetBodies and the bodies result the second.
                    loadPackageBundle(partId, version).zipWith(
                        loadCharacterBodies(
                            partId,
                            version
                        )
                    ) { bodyList, bodyTemplate -> bodyList to bodyTemplate}
                }.map {
                    data.resetBodies(it.first, it.second)
                    data
                }
            }
}
