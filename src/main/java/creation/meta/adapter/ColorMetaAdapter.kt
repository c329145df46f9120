/*
 * Reads and writes color meta data stored under the type key "color". When either factory version
 * is non-zero, it runs the base parsing and then reads a "color" string. When both are zero, it
 * reads three colormatrix channels instead. Writing always adds the meta data's toString under
 * "color" on top of the base JSON.
 */
package creation.meta.adapter

import cn.sydelia.android.creation.core.meta.ColorMetaData
import com.google.gson.JsonObject
import json.util.JsonUtils

class ColorMetaAdapter : MetaAdapter<ColorMetaData>() {
    private val supportedTypes = arrayOf("color")

    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): ColorMetaData {
        return ColorMetaData()
    }

    override fun applyJson(
        metaData: ColorMetaData,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ) {
        // With both versions zero, the else branch reads only the three channels, each defaulting
        // to 1f when its key is missing, and the base fields are not read.
        if(factoryVersion != 0 || lastSupportedFactoryVersion != 0){
            super.applyJson(metaData, srcType, type, metaJson, factoryVersion, lastSupportedFactoryVersion, device)
            val colorStr = JsonUtils.getString(metaJson, "color")
            if (colorStr.isNotEmpty()) {
                metaData.setColor(colorStr)
            }
        } else {
            metaData.r = JsonUtils.getFloat(metaJson, "colormatrix_r", 1f)
            metaData.g = JsonUtils.getFloat(metaJson, "colormatrix_g", 1f)
            metaData.b = JsonUtils.getFloat(metaJson, "colormatrix_b", 1f)
        }
    }

    override fun toJson(
        metaData: ColorMetaData,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): JsonObject {
        return super.toJson(metaData, factoryVersion, lastSupportedFactoryVersion, device).apply {
            addProperty("color", metaData.toString())
        }
    }
}
