/*
 * Turns a character JSON file or tree into a BaseCharacter by choosing the version pair handed to
 * MetaDataCodec. parseCharacterFile reads the file, closing the reader through use even if parsing
 * throws, then defers to parseCharacter.
 */
package app.character.meta

import cn.sydelia.android.character.spdiy.data.BaseCharacter
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import creation.meta.adapter.MetaDataCodec
import json.util.JsonUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader

object CharacterJsonParser {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun parseCharacterFile(jsonFile: File): BaseCharacter? {
        val characterJson = FileReader(jsonFile).use { JsonParser().parse(it) }
        return parseCharacter(characterJson)
    }

    @JvmStatic
    fun parseCharacter(jsonElement: JsonElement): BaseCharacter? {
        var character: BaseCharacter? = null
        // Input that is not a JSON object returns null.
        if (jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject
            val version = JsonUtils.getInt(jsonObject, "version", 0)
            val lastSupportEditorVersion = JsonUtils.getInt(jsonObject, "last_support_editor_version", 0)
            val device = JsonUtils.getString(jsonObject, "device")
            var isNew = true
            // 兼容旧JSON，设置默认类型
            if (version == 0 || lastSupportEditorVersion == 0) {
                isNew = false
                // This overwrites any type on the caller's own object, so the codec routes the
                // data to the parser that supports character.
                jsonObject.addProperty("type", "character")
            }
            character = MetaDataCodec.parseElement(jsonObject, if (isNew) 1 else 0, if (isNew) 1 else 0, device) as BaseCharacter?
        }
        return character
    }

}
