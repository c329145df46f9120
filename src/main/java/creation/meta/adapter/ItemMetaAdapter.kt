/*
 * Adds category, package, resource and resource atom IDs and a name on top of the file adapter.
 * The two version paths differ in which JSON keys win: with any non-zero version the plain keys
 * win and the "cloud_" ones are fallbacks, while with both versions zero the cloud keys win.
 * Serializing writes only the plain keys, so output parsed with non-zero versions goes through the
 * plain-key branch.
 */
package creation.meta.adapter

import android.text.TextUtils
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.google.gson.JsonObject
import com.evneren.lib.core.common.StringUtils
import json.util.JsonUtils

abstract class ItemMetaAdapter<T : ResourceMetaData> : FileMetaAdapter<T>() {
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
        // The plain key wins when both keys of a pair exist. If neither is present, the field
        // keeps the value createMetaData gave it. packageID is read only on this path.
        if(factoryVersion != 0 || lastSupportedFactoryVersion != 0){
            if (metaJson.has("category_id")) {
                metaData.categoryID = JsonUtils.getString(metaJson, "category_id")
            } else if (metaJson.has("cloud_category_id")) {
                metaData.categoryID = JsonUtils.getString(metaJson, "cloud_category_id")
            }
            metaData.packageID = JsonUtils.getString(metaJson, "package_id")

            if (metaJson.has("res_id")) {
                metaData.resID = JsonUtils.getString(metaJson, "res_id")
            } else if (metaJson.has("cloud_res_id")) {
                metaData.resID = JsonUtils.getString(metaJson, "cloud_res_id")
            }

            if (metaJson.has("res_atom_id")) {
                metaData.resAtomID = JsonUtils.getString(metaJson, "res_atom_id")
            } else if (metaJson.has("cloud_resatom_id")) {
                metaData.resAtomID = JsonUtils.getString(metaJson, "cloud_resatom_id")
            }

            metaData.name = JsonUtils.getString(metaJson, "name")
        }else{
            // The cloud category wins. The plain category_id is used only when the cloud value is
            // empty and the plain one is not.
            metaData.categoryID = JsonUtils.getString(metaJson, "cloud_category_id")

            val categoryID = JsonUtils.getString(metaJson, "category_id")
            if (StringUtils.isEmpty(metaData.categoryID) && !TextUtils.isEmpty(categoryID)) {
                metaData.categoryID = categoryID
            }

            // Fallback chain: cloud_res_id, then res_id, then db_id. Each later key is tried only
            // while resID is still empty.
            metaData.resID = JsonUtils.getString(metaJson, "cloud_res_id")
            if (StringUtils.isEmpty(metaData.resID)) {
                metaData.resID = JsonUtils.getString(metaJson, "res_id")
            }
            if (StringUtils.isEmpty(metaData.resID)) {
                metaData.resID = JsonUtils.getString(metaJson, "db_id")
            }

            // No fallback here: resAtomID comes only from cloud_resatom_id.
            metaData.resAtomID = JsonUtils.getString(metaJson, "cloud_resatom_id")
            metaData.name = JsonUtils.getString(metaJson, "name")
        }

    }

    override fun toJson(
        metaData: T,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): JsonObject {
        return super.toJson(metaData, factoryVersion, lastSupportedFactoryVersion, device).apply {
            addProperty("category_id", metaData.categoryID)
            addProperty("package_id", metaData.packageID)
            addProperty("res_id", metaData.resID)
            addProperty("res_atom_id", metaData.resAtomID)
            addProperty("name", metaData.name)
        }
    }
}
