package helper

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import io.reactivex.Observable

/**
 * Compares the spine character a dialogue had with the one it is given.
 */
class CharacterHelper private constructor() {

    companion object {
        @JvmStatic
        val instance: CharacterHelper by lazy { CharacterHelper() }
    }

    /**
     * (another character, same character with other parts or facing): what changes when [origin]
     * is replaced by [replacement].
     */
    fun checkCharacterChange(
        origin: SpineCharacterNode,
        replacement: SpineCharacterNode
    ): Observable<Pair<Boolean, Boolean>> {
        return Observable.fromCallable {
            val characterChanged = origin.characterId != replacement.characterId
            val looksChanged = !characterChanged &&
                    (origin.character.isMirror != replacement.character.isMirror ||
                            origin.allParts.map { it.id.toString() }.sorted() != replacement.allParts.map { it.id.toString() }.sorted())
            characterChanged to looksChanged
        }
    }
}
