/*
 * Adds a file location to the base meta adapter for any FileMetaData subtype. Parsing copies
 * "fullpath" into fileUrl after the base fields, and serializing writes fileUrl back under the
 * same key, so both directions use one key.
 */
package creation.meta.adapter

import cn.sydelia.android.creation.core.meta.FileMetaData
import com.google.gson.JsonObject
import json.util.JsonUtils

abstract class FileMetaAdapter<T : FileMetaData> : MetaAdapter<T>() {
    override fun applyJson(
        metaData: T,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ) {
        super.applyJson(
            metaData,
            srcType,
            type,
            metaJson,
            factoryVersion,
            lastSupportedFactoryVersion,
            device
        )
        // Read on both version paths, unlike most base fields, which split on the version pair.
        metaData.fileUrl = JsonUtils.getString(metaJson, "fullpath")
    }

    override fun toJson(
        metaData: T,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): JsonObject {
        return super.toJson(metaData, factoryVersion, lastSupportedFactoryVersion, device).apply {
            addProperty("fullpath", metaData.fileUrl)
        }
    }
}
