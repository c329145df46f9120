/*
 * Reads and writes "dialog" items: text, font settings, border, shadow, alignment and background
 * look, on top of the ItemMetaAdapter fields. Missing keys fall back to fixed defaults, such as
 * black colours, font size 12 and placeholder text. When bg_alpha is absent, the alpha and the
 * content box are derived from the item's state after the parent has applied its fields. When
 * bg_alpha is present, the stored value is used and the content box is left untouched. toJson
 * always writes bg_alpha, so only JSON that lacks it takes the derived path.
 */
package app.meta

import android.text.TextUtils
import app.background.Dialogue
import com.google.gson.JsonObject
import creation.meta.adapter.ItemMetaAdapter
import json.util.JsonUtils

class DialogueMetaCodec : ItemMetaAdapter<Dialogue>() {
    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(srcType: String, type: String, metaJson: JsonObject,
                                editorVersion: Int, lastSupportVersion: Int, device: String): Dialogue {
        return Dialogue()
    }

    override fun applyJson(metaData: Dialogue, srcType: String, type: String, metaJson: JsonObject,
                           editorVersion: Int, lastSupportVersion: Int, device: String) {
        // The parent runs first because the bg_alpha fallback below reads width, height and
        // extType from metaData. Any of those the parent sets must already be in place.
        super.applyJson(metaData, srcType, type, metaJson, editorVersion, lastSupportVersion, device)
        metaData.text = JsonUtils.getString(metaJson, "text", "input any words")
        metaData.fontId = JsonUtils.getString(metaJson, "font_id", "")
        metaData.fontFamily = JsonUtils.getString(metaJson, "font_family", "default")
        metaData.fontColor = JsonUtils.getString(metaJson, "font_color","#000000")
        metaData.fontUrl = JsonUtils.getString(metaJson, "font_url")
        metaData.limit = JsonUtils.getInt(metaJson, "limit")
        metaData.fontSize = JsonUtils.getInt(metaJson, "font_size", 12)
        // This check runs after font_family is read so that it can override it. For example,
        // font_family "serif" with an empty or missing font_url ends up as "default".
        if (TextUtils.isEmpty(metaData.fontUrl)) { // 字体文件不存在时强制使用default字体
            metaData.fontFamily = "default"
        }
        metaData.fontBorderSize = JsonUtils.getInt(metaJson, "font_border_size", 0)
        metaData.fontBorderColor = JsonUtils.getString(metaJson, "font_border_color", "#000000")
        metaData.fontShadowColor = JsonUtils.getString(metaJson, "font_shadow_color", "#000000")
        metaData.fontShadowX = JsonUtils.getInt(metaJson, "font_shadow_x", 0)
        metaData.fontShadowY = JsonUtils.getInt(metaJson, "font_shadow_y", 0)
        metaData.fontAlign = JsonUtils.getInt(metaJson, "font_align", 0)
        // Example without bg_alpha: an adjustable dialogue with extType "semi" gets alpha 0.8 and
        // a content box at 0,0 covering its whole width and height. Any other adjustable dialogue
        // gets alpha 1 with the same box. A non-adjustable one gets alpha 1 and keeps its content
        // box.
        if (metaJson.has("bg_alpha")) {
            metaData.bgAlpha = JsonUtils.getFloat(metaJson, "bg_alpha", 1f)
        } else {
            if (metaData.isAdjustableDialogue) {
                if ("semi" == metaData.extType) {
                    metaData.bgAlpha = 0.8f
                } else {
                    metaData.bgAlpha = 1f
                }
                metaData.contentX = 0f
                metaData.contentY = 0f
                metaData.contentW = metaData.width
                metaData.contentH = metaData.height
            } else {
                metaData.bgAlpha = 1f
            }
        }
        // bg_type is read whichever alpha branch ran.
        metaData.bgType = JsonUtils.getInt(metaJson, "bg_type")
    }

    override fun toJson(metaData: Dialogue, editorVersion: Int, lastSupportVersion: Int, device: String): JsonObject {
        val json = super.toJson(metaData, editorVersion, lastSupportVersion, device)
        json.addProperty("name", metaData.name)
        json.addProperty("text", metaData.text)
        json.addProperty("font_id", metaData.fontId)
        json.addProperty("font_family", metaData.fontFamily)
        json.addProperty("font_color", metaData.fontColor)
        json.addProperty("font_url", metaData.fontUrl)
        json.addProperty("limit", metaData.limit)
        json.addProperty("font_size", metaData.fontSize)
        json.addProperty("font_border_size", metaData.fontBorderSize)
        json.addProperty("font_border_color", metaData.fontBorderColor)
        json.addProperty("font_shadow_color", metaData.fontShadowColor)
        json.addProperty("font_shadow_x", metaData.fontShadowX)
        json.addProperty("font_shadow_y", metaData.fontShadowY)
        json.addProperty("font_align", metaData.fontAlign)
        // bg_alpha is always written, so loading this output again takes the stored-value branch
        // and skips the derived defaults.
        json.addProperty("bg_alpha", metaData.bgAlpha)
        json.addProperty("bg_type", metaData.bgType)
        return json
    }

    private val supportedTypes = arrayOf("dialog")
}
