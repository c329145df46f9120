/*
 * Abstract metadata type for a character that requires a mutable id and name plus a read-only
 * integer gender code.
 */
package app.character2

import cn.sydelia.android.creation.core.meta.MetaData

abstract class CharacterMetaData(type: String) : MetaData(type) {

    abstract var characterId: String

    abstract var name: String

    abstract val intGender: Int
}
