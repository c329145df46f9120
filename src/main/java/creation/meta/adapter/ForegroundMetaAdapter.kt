/*
 * Handles resource meta data for the types "fg", "fg_item", "fg_filter" and "entity". When both
 * factory versions are zero, it renames "fg" to "fg_item" and sets a layer from the source and
 * resolved types after the inherited item parsing. With any non-zero version, it keeps the type
 * and the layer that the base class read.
 */
package creation.meta.adapter

import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.google.gson.JsonObject

class ForegroundMetaAdapter : ItemMetaAdapter<ResourceMetaData>() {
    private val supportedTypes = arrayOf("fg", "fg_item", "fg_filter", "entity")

    override fun resolveType(
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): String {
        return if(factoryVersion != 0 || lastSupportedFactoryVersion != 0) {
            super.resolveType(type, metaJson, factoryVersion, lastSupportedFactoryVersion, device)
        } else {
            // "fg" and "fg_item" both map to this adapter, so the codec reuses it, and
            // createMetaData then receives "fg_item".
            if (type == "fg") "fg_item" else super.resolveType(type, metaJson, factoryVersion, lastSupportedFactoryVersion, device)
        }
    }

    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun applyJson(
        metaData: ResourceMetaData,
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
        if(factoryVersion != 0 || lastSupportedFactoryVersion != 0) {
            return
        }
        // Example: JSON type "fg" resolves to "fg_item" and gets layer 100, and "fg_filter" gets
        // 200 and cannot be selected. A srcType of "bg" forces layer 0 whatever the type.
        if (srcType == "bg") {
            metaData.layer = 0
        } else if ("fg_filter" == type) {
            metaData.layer = 200
            metaData.isSelectable = false
        } else {
            metaData.layer = 100
        }
    }

    override fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): ResourceMetaData {
        return ResourceMetaData(type)
    }
}
