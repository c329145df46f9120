/*
 * Gson-mapped holder for a list of characters under "characters" and a count kept as a string.
 */
package app.character.list

import cn.sydelia.android.character.select.data.CharacterInfo
import com.google.gson.annotations.SerializedName

data class CharacterManagerData(
    @SerializedName("characters") var list: List<CharacterInfo>? = null,
    @field:SerializedName("count") var count: String? = null
)
