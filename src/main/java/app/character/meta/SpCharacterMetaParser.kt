/*
 * Parses sp_character data and also accepts the legacy type character. For legacy (0, 0) data,
 * resolveType picks sp or q from the spdiy flag. After the base parser fills the identity fields,
 * applyJson rebuilds the part list from part objects stored directly on the JSON plus any
 * unreplaced parts from its original object. Newer data gets its parts from the base parser alone.
 */
package app.character.meta

import android.text.TextUtils
import cn.sydelia.android.character.spdiy.data.CharacterPart
import cn.sydelia.android.character.spdiy.data.SpCharacter
import com.google.gson.JsonObject
import creation.meta.adapter.MetaDataCodec
import json.util.JsonUtils

class SpCharacterMetaParser: BaseCharacterMetaParser<SpCharacter>() {
    private val types = arrayOf("sp_character", "character")

    override fun resolveType(
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ): String {
        // Only legacy character entries are re-typed: spdiy set to true gives sp_character, while
        // false or absent gives q_character.
        if (version == 0 && lastVersion == 0 && type == "character") {
            if (JsonUtils.getBoolean(metaJson, "spdiy", false)) {
                return "sp_character"
            }
            return "q_character"
        }
        return super.resolveType(type, metaJson, version, lastVersion, device)
    }

    override fun getSupportedTypes(): Array<String> = types

    override fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ): SpCharacter {
        return SpCharacter()
    }

    override fun applyJson(
        metaData: SpCharacter,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ) {
        super.applyJson(metaData, srcType, type, metaJson, version, lastVersion, device)
        // Part objects may sit under any key of the top-level object. Keys are ignored, and only
        // the type field selects them.
        if (version == 0 && lastVersion == 0) {
            // 替换逻辑
            val replacedParts = ArrayList<CharacterPart>()
            for (entry in metaJson.entrySet()) {
                val value = entry.value
                if (value.isJsonObject) {
                    val item = value.asJsonObject
                    val jsonType = item.get("type")
                    if (jsonType != null && jsonType.asString == "character_part") {
                        val data = MetaDataCodec.parseElement(item, version, lastVersion, device) as CharacterPart?
                        if (data != null) {
                            replacedParts.add(data)
                        }
                    }
                }
            }

            // 拿到原始的部件
            val originalParts = ArrayList<CharacterPart>()
            // The original object is scanned the same way and holds the part set from before
            // replacement.
            if (metaJson.get("original") != null) {
                val originalObject = metaJson.get("original").asJsonObject
                for (entry in originalObject.entrySet()) {
                    val value = entry.value
                    if (value.isJsonObject) {
                        val item = value.asJsonObject
                        val jsonType = item.get("type")
                        if (jsonType != null && jsonType.asString == "character_part") {
                            val data = MetaDataCodec.parseElement(item, version, lastVersion, device) as CharacterPart?
                            if (data != null) {
                                originalParts.add(data)
                            }
                        }
                    }
                }
            }

            // 检测原始部件是否被替换了，没替换的需要加到新替换的部件列表里
            for (oldPart in originalParts) {
                var founded = false
                for (newPart in replacedParts) {
                    // An original part counts as replaced when a new part has the same resID, or
                    // the same categoryID and z; TextUtils.equals treats two null IDs as equal.
                    // Example: new part res A in category hair at z 3 hides original res B in hair
                    // at z 3, while original res C in eyes at z 5 is kept.
                    if (TextUtils.equals(oldPart.resID, newPart.resID) || (TextUtils.equals(oldPart.categoryID, newPart.categoryID) && oldPart.z == newPart.z)) {
                        founded = true
                        break
                    }
                }
                if (!founded) {
                    // Kept originals lose their file URL and are appended after the new parts, in
                    // their original order.
                    oldPart.fileUrl = ""
                    replacedParts.add(oldPart)
                }
            }
            metaData.replaceAllParts(replacedParts)
        }
    }

}
