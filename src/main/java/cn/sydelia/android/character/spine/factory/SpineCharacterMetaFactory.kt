package cn.sydelia.android.character.spine.factory

import app.character2.BaseMetaParser
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.google.gson.JsonObject
import json.util.JsonUtils

class SpineCharacterMetaFactory : BaseMetaParser<SpineCharacterNode>() {

    override val supportedTypes: Array<String> = arrayOf("spine_character", )

    override fun parseMeta(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        width: Int,
        height: Int,
        device: String
    ): SpineCharacterNode {
        // Reads the same "character" key that buildMetaJson writes, so the node survives a round
        // trip.
        val characterJson = JsonUtils.optJsonObject(metaJson, "character")
        val character = SpineCharacterJsonCodec.parseSpineCharacter(characterJson)
        return SpineCharacterNode(character)
    }

    override fun buildMetaJson(
        metaData: SpineCharacterNode,
        width: Int,
        height: Int,
        device: String
    ): JsonObject {
        // Keeps the fields from the base class and adds the serialized character on top.
        return super.buildMetaJson(metaData, width, height, device).apply {
            add(
                "character",
                SpineCharacterJsonCodec.toJson(metaData.character)
            )
        }
    }
}
