package resource

import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import io.reactivex.Observable

/**
 * Loads the full data of a picked character: the picker's items carry only the summary (for the user's characters a
 * CharacterInfo whose json_data names the character file). The detail keeps the item and puts the character's
 * MetaData in data; an item of a type with no detail source comes back as it is.
 */
class CharacterResourceApi private constructor(private val type: CharacterResourceData.Type) {

    fun loadDetail(node: CharacterResourceData): Observable<CharacterResourceData> {
        val info = node.data as? CharacterInfo
        if (type !is CharacterResourceData.Type.CharacterEntity || info == null) {
            return Observable.just(node)
        }
        return SpineCharacterHelper.downloadSpineCharacter(info.characterId ?: node.id ?: "", info.jsonData ?: "", false)
            .map { (character, _) -> node.copy(data = character) }
    }

    companion object {
        fun of(type: CharacterResourceData.Type) = CharacterResourceApi(type)
    }
}
