/*
 * Converts spine character nodes to and from meta JSON for the "spine_character" type.
 * createMetaData parses the nested "character" object with SpineCharacterJsonCodec and wraps the
 * result in a node. toJson takes the base adapter's JSON and adds the encoded character under that
 * key. Version and device arguments are passed to the base class on write and ignored on read.
 */
package cn.sydelia.android.character.spine.factory

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.google.gson.JsonObject
import creation.meta.adapter.MetaAdapter
import json.util.JsonUtils

class SpineCharacterMetaFactory : MetaAdapter<SpineCharacterNode>() {

    override fun getSupportedTypes(): Array<String> = arrayOf("spine_character", )

    override fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): SpineCharacterNode {
        // Reads the same "character" key that toJson writes, so the node survives a round
        // trip.
        val characterJson = JsonUtils.getJsonObject(metaJson, "character")
        val character = SpineCharacterJsonCodec.parseSpineCharacter(characterJson)
        return SpineCharacterNode(character)
    }

    override fun toJson(
        metaData: SpineCharacterNode,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): JsonObject {
        // apply extends the base JSON in place, so base fields are kept next to "character".
        return super.toJson(metaData, factoryVersion, lastSupportedFactoryVersion, device).apply {
            add(
                "character",
                SpineCharacterJsonCodec.toJson(metaData.character)
            )
        }
    }
}
