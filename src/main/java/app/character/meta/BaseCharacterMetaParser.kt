/*
 * Maps character metadata between JSON and a BaseCharacter subtype, running after the MetaAdapter
 * base's own applyJson and toJson. A version and lastVersion pair of (0, 0) selects a legacy read
 * that fills only the identity fields and direction. Any other pair reads the full format,
 * including the character_parts array, with each part decoded through MetaDataCodec. toJson always
 * writes the full format stamped with version 1, so saved data is read back through the non-legacy
 * branch.
 */
package app.character.meta

import android.text.TextUtils
import cn.sydelia.android.character.api.SpCharacterRepository
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.character.spdiy.data.CharacterPart
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evneren.lib.core.common.CollectionUtils
import creation.meta.adapter.MetaDataCodec
import creation.meta.adapter.MetaAdapter
import json.util.JsonUtils

abstract class BaseCharacterMetaParser<T: BaseCharacter>: MetaAdapter<T>() {

    override fun applyJson(
        metaData: T,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ) {
        super.applyJson(metaData, srcType, type, metaJson, version, lastVersion, device)
        // The legacy branch leaves the part list as it is here; SpCharacterMetaParser rebuilds it
        // for legacy data.
        if (version == 0 && lastVersion == 0) {
            metaData.characterId = JsonUtils.getString(metaJson, "character_id")
            metaData.name = JsonUtils.getString(metaJson, "name")
            metaData.gender = JsonUtils.getString(metaJson, "gender")
            var direction = JsonUtils.getInt(metaJson, "direction")
            // A missing or zero direction falls back to the code string. If that also yields 0,
            // the direction becomes 1, so this branch never stores direction 0.
            if (direction == 0) {
                val code = JsonUtils.getString(metaJson, "code")
                direction = SpCharacterRepository.toDirectionType(code)
            }
            if (direction == 0) {
                direction = 1
            }
            metaData.direction = direction
        } else {
            // These version fields come from the JSON, not from the version argument, and the flip
            // check below tests the stored values.
            metaData.version = JsonUtils.getInt(metaJson, "version")
            metaData.lastSupportVersion = JsonUtils.getInt(metaJson, "last_support_editor_version")
            metaData.device = JsonUtils.getString(metaJson, "device")
            metaData.characterId = JsonUtils.getString(metaJson, "character_id")
            metaData.name = JsonUtils.getString(metaJson, "name")
            metaData.gender = JsonUtils.getString(metaJson, "gender")
            metaData.direction = JsonUtils.getInt(metaJson, "direction")
            // flipped is derived only for data that has a version of 1 or more and a non-empty
            // device name; otherwise the existing flipped value is kept.
            if (metaData.version >= 1 && !TextUtils.isEmpty(metaData.device)) {
                metaData.flipped = BaseCharacter.getCharacterDirectionFlip(metaData.direction)
            }
            // Numeric gender codes are normalised: "0" becomes female and "1" becomes male. Any
            // other string is stored as read.
            if (metaData.gender == "0") {
                metaData.gender = "female"
            } else if (metaData.gender == "1") {
                metaData.gender = "male"
            }

            // Only array entries that are objects typed character_part are decoded, and parts the
            // codec returns as null are dropped. A missing array gives an empty list, which still
            // replaces every existing part.
            val characterParts = ArrayList<CharacterPart>()
            val element = JsonUtils.getJsonArray(metaJson, "character_parts")
            if (element!= null && element.isJsonArray) {
                for (element in element) {
                    if (element != null && element.isJsonObject) {
                        val jsonObject = element.asJsonObject
                        if ("character_part" == JsonUtils.getString(
                                jsonObject,
                                "type"
                            )) {
                            val data = MetaDataCodec.parseElement(jsonObject, version, lastVersion, device) as CharacterPart?
                            if (data != null) {
                                characterParts.add(data)
                            }
                        }
                    }
                }
            }
            metaData.replaceAllParts(characterParts)
        }
    }

    override fun toJson(metaData: T, version: Int, lastVersion: Int, device: String): JsonObject {
        val dataJson = super.toJson(metaData, version, lastVersion, device)
        // These header values are fixed whatever the arguments are, so CharacterJsonParser treats
        // saved output as the new format (1, 1).
        dataJson.addProperty("version", 1)
        dataJson.addProperty("last_support_editor_version", 1)
        dataJson.addProperty("device", "android")
        dataJson.addProperty("character_id", metaData.characterId)
        dataJson.addProperty("name", metaData.name)
        dataJson.addProperty("gender", metaData.gender)
        dataJson.addProperty("direction", metaData.direction)
        val characterParts = metaData.characterParts
        // The character_parts key is left out when the list is empty. Null parts are skipped, and
        // the rest are encoded with the same version arguments.
        if (!CollectionUtils.isEmpty(characterParts)) {
            val arrays = JsonArray()
            for (part in characterParts) {
                if (part == null) continue
                arrays.add(MetaDataCodec.toElement(part, version, lastVersion, device))
            }
            dataJson.add("character_parts", arrays)
        }
        return dataJson
    }

}
