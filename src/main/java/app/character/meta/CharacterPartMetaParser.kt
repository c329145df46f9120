/*
 * Adapter for character_part entries. The ItemMetaAdapter base fills the common fields first, then
 * this class applies z and rotation for legacy (0, 0) data or direction otherwise, and toJson
 * writes direction back out.
 */
package app.character.meta

import cn.sydelia.android.character.spdiy.data.CharacterPart
import com.google.gson.JsonObject
import creation.meta.adapter.ItemMetaAdapter
import json.util.JsonUtils

class CharacterPartMetaParser : ItemMetaAdapter<CharacterPart>() {

    private val types = arrayOf("character_part")

 override fun getSupportedTypes(): Array<String> = types

    override fun applyJson(
        metaData: CharacterPart,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ) {
        super.applyJson(metaData, srcType, type, metaJson, version, lastVersion, device)
        if (version == 0 && lastVersion == 0) {
            // -1 marks an absent part_z, so z keeps whatever value the base step left.
            val z = JsonUtils.getInt(metaJson, "part_z", -1)
            if (z != -1) {
                metaData.z = z
            }
            // Legacy parts always start unrotated.
            metaData.rotation = 0.0f
        } else {
            // Direction defaults to 1 when the key is missing.
            metaData.direction = JsonUtils.getInt(metaJson, "direction", 1)
        }
    }

    override fun toJson(
        metaData: CharacterPart,
        version: Int,
        lastVersion: Int,
        device: String
    ): JsonObject {
        val json = super.toJson(metaData, version, lastVersion, device)
        // Direction is written for every version, but only the non-legacy read consumes it.
        json.addProperty("direction", metaData.direction)
        return json
    }

    /**
     * Returns an empty part regardless of the arguments; applyJson fills it afterwards.
     */
    override fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        version: Int,
        lastVersion: Int,
        device: String
    ): CharacterPart = CharacterPart()
}
