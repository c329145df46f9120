/*
 * Shared JSON mapping for block types. On top of the FileMetaAdapter fields, it reads and writes a
 * block's order, id, file name, size and the nested entities it holds. Nested entities go through
 * MetaDataCodec in both directions, so each child is handled by the adapter registered for its own
 * type. Subclasses only supply the concrete block object and its type names.
 */
package app.meta

import android.text.TextUtils
import app.background.MetaBlock
import naming.NameGenerator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evneren.lib.core.security.SecurityUtils
import creation.meta.adapter.FileMetaAdapter
import creation.meta.adapter.MetaDataCodec
import json.util.JsonUtils

abstract class BlockMetaCodec<T: MetaBlock> : FileMetaAdapter<T>() {
    override fun applyJson(metaData: T, srcType: String, type: String, metaJson: JsonObject,
                           editorVersion: Int, lastSupportVersion: Int, device: String) {
        // The parent adapter applies its shared fields before the block-specific keys below are
        // read.
        super.applyJson(metaData, srcType, type, metaJson, editorVersion, lastSupportVersion, device)
        metaData.order = JsonUtils.getInt(metaJson, "order")
        metaData.fileUrl = JsonUtils.getString(metaJson, "block_filename")
        // 这个属性没有id，在这里生成一个id
        metaData.setBlockID(JsonUtils.getString(metaJson, "block_id"))
        // A missing or empty block_id is filled in here. When a file name exists, the id is a
        // digest of it, so the same file name always gives the same id. Without a file name, a
        // generated name is used.
        if (TextUtils.isEmpty(metaData.getBlockID())) {
            if (!TextUtils.isEmpty(metaData.fileUrl)) {
                metaData.setBlockID(SecurityUtils.digest(metaData.fileUrl))
            } else {
                metaData.setBlockID(NameGenerator.generate())
            }
        }
        metaData.width = JsonUtils.getFloat(metaJson, "block_width")
        metaData.height = JsonUtils.getFloat(metaJson, "block_height")
        // Null elements, and elements for which parseElement gives null, are dropped without
        // stopping the load of the rest.
        JsonUtils.getJsonArray(metaJson, "entities")?.forEach { element ->
            element?.let {
                MetaDataCodec.parseElement(
                    it,
                    editorVersion,
                    lastSupportVersion,
                    device
                )
            }?.let {
                metaData.addMetaData(it)
            }
        }
    }

    override fun toJson(metaData: T, editorVersion: Int,
                        lastSupportVersion: Int, device: String): JsonObject {
        val json = super.toJson(metaData, editorVersion, lastSupportVersion, device)
        json.addProperty("order", metaData.order)
        json.addProperty("block_id", metaData.getBlockID())
        json.addProperty("block_filename", metaData.fileUrl)
        json.addProperty("block_width", metaData.width)
        json.addProperty("block_height", metaData.height)
        // Entities are written in getAllEntities order, with the same version and device arguments
        // passed down that the parse side uses.
        val entityJsonArray = JsonArray()
        metaData.getAllEntities().forEach {
            entityJsonArray.add(MetaDataCodec.toElement(it, editorVersion, lastSupportVersion, device))
        }
        json.add("entities", entityJsonArray)
        return json
    }
}
