package resource

import cn.sydelia.android.character.select.CharacterResourceData

/**
 * Hears the character picker: a page (data type) shown, a character or expression picked, the
 * picker cancelled.
 */
interface CharacterSelectListener {
    fun onDataTypeSelected(dataType: CharacterResourceData.Type) {}

    fun onCharacterSelected(item: CharacterResourceData)

    fun onCancelled() {}
}
