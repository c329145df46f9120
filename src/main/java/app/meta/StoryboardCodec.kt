/*
 * Reads and writes storyboard items: the direction id, the mask image and clip, and one nested
 * block that MetaDataCodec decodes and encodes. Legacy JSON, where both versions are zero, and
 * current JSON read the same keys. Current JSON whose device is "ios" is then also reshaped to a
 * fixed 640 by 800 frame. toJson leaves out the block key when there is no block.
 */
package app.meta

import app.background.MetaBlock
import app.background.Storyboard
import com.google.gson.JsonObject
import creation.meta.adapter.ItemMetaAdapter
import creation.meta.adapter.MetaDataCodec
import json.util.JsonUtils

class StoryboardCodec : ItemMetaAdapter<Storyboard>() {

    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(srcType: String, type: String, metaJson: JsonObject,
                                editorVersion: Int, lastSupportVersion: Int, device: String): Storyboard {
        return Storyboard()
    }

    override fun applyJson(metaData: Storyboard, srcType: String, type: String,
                           metaJson: JsonObject, editorVersion: Int, lastSupportVersion: Int, device: String) {
        super.applyJson(metaData, srcType, type, metaJson, editorVersion, lastSupportVersion, device)
        if (editorVersion == 0 && lastSupportVersion == 0) {
            // 兼容逻辑
            metaData.directionID = JsonUtils.getString(metaJson, "direction_id")
            metaData.maskImage = JsonUtils.getString(metaJson, "mask_image")
            metaData.maskClip = JsonUtils.getString(metaJson, "mask_clip")
            val blockJson = JsonUtils.getJsonObject(metaJson, "block")
            blockJson?.let {
                // The single nested object goes through parse rather than parseElement. A null
                // result leaves block null.
                metaData.block = MetaDataCodec.parse(it, editorVersion, lastSupportVersion, device) as MetaBlock?
            }
        } else {
            metaData.directionID = JsonUtils.getString(metaJson, "direction_id")
            metaData.maskImage = JsonUtils.getString(metaJson, "mask_image")
            metaData.maskClip = JsonUtils.getString(metaJson, "mask_clip")

            val blockJson = JsonUtils.getJsonObject(metaJson, "block")
            blockJson?.let {
                metaData.block = MetaDataCodec.parse(it, editorVersion, lastSupportVersion, device) as MetaBlock?
            }

            // 对ios上的数据进行特殊处理
            if (device == "ios") {
                // Width is reset to the 640:800 ratio of the height, and x is shifted by half the
                // change so the centre stays put. For example, width 600, height 800 and x 100
                // become width 640 and x 80.
                val mw = metaData.width
                metaData.width = (metaData.height * 640f / 800f)
                metaData.x = metaData.x + (mw - metaData.width)/2

                val block = metaData.block
                // The nested block is reset to a 640 by 800 frame at the origin with rotation 0,
                // scale 1, flipped 1, z 0 and layer 0. This replaces whatever transform was read
                // from the JSON.
                block?.let {
                    it.width = 640f
                    it.height = 800f
                    it.flipped = 1
                    it.setScale(1f)
                    it.rotation = 0f
                    it.x = 0f
                    it.y = 0f
                    it.z = 0
                    it.layer = 0
                }
            }
        }
    }

    override fun toJson(metaData: Storyboard, editorVersion: Int, lastSupportVersion: Int, device: String): JsonObject {
        val json = super.toJson(metaData, editorVersion, lastSupportVersion, device)
        json.addProperty("direction_id", metaData.directionID)
        json.addProperty("mask_image", metaData.maskImage)
        json.addProperty("mask_clip", metaData.maskClip)
        // When block is null, no "block" key is written, and applyJson skips assigning it on
        // reload.
        metaData.block?.let {
            json.add("block", MetaDataCodec.toElement(it, editorVersion, lastSupportVersion, device))
        }
        return json
    }

    private val supportedTypes = arrayOf("storyboard")
}
