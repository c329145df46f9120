/*
 * Base converter between a MetaData subtype and its JSON object. parseMetaData is the entry point:
 * the subclass's createMetaData builds an instance for the resolved type, and applyJson fills it.
 * Each override calls super first, so fields build up from the base outward. applyJson splits on
 * the version pair: with both zero it reads a smaller set of geometry and animation fields, and
 * otherwise it also reads alpha, layer, filters and flags. toJson writes the non-zero layout and
 * leaves out most fields that are at their default. getSupportedTypes tells the codec which type
 * keys route to this adapter.
 */
package creation.meta.adapter

import android.text.TextUtils
import cn.sydelia.android.creation.core.meta.MetaData
import com.google.gson.JsonObject
import json.util.JsonUtils

abstract class MetaAdapter<T : MetaData> {
    /**
     * The default keeps the type unchanged. An override may return another registered type, which
     * the codec then uses to pick the adapter and passes on as type.
     */
    open fun resolveType(
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): String = type

    fun parseMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): MetaData {
        // createMetaData runs before applyJson, so the overrides fill a fresh instance. srcType is
        // the JSON type, and type is the resolved one.
        val metaData = createMetaData(srcType, type, metaJson, factoryVersion, lastSupportedFactoryVersion, device)
        applyJson(
            metaData,
            srcType,
            type,
            metaJson,
            factoryVersion,
            lastSupportedFactoryVersion,
            device
        )
        return metaData
    }

    abstract fun createMetaData(
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): T

    open fun applyJson(
        metaData: T,
        srcType: String,
        type: String,
        metaJson: JsonObject,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ) {
        // This branch runs only when both versions are zero; a single non-zero value selects the
        // other branch.
        if(factoryVersion == 0 && lastSupportedFactoryVersion == 0) {
            // Each nested object is optional. When it is missing, the let block is skipped and
            // those fields keep their constructor values.
            JsonUtils.getJsonObject(metaJson, "properties")?.let {
                metaData.width = JsonUtils.getFloat(it, "width")
                metaData.height = JsonUtils.getFloat(it, "height")
                metaData.flipped = JsonUtils.getInt(it, "flipped")
                metaData.setScale(JsonUtils.getFloat(it, "scale"))
                metaData.rotation = JsonUtils.getFloat(it, "rotation")
            }
            JsonUtils.getJsonObject(metaJson, "origin")?.let {
                metaData.x = JsonUtils.getFloat(it, "x")
                metaData.y = JsonUtils.getFloat(it, "y")
                metaData.z = JsonUtils.getInt(it, "z")
            }
            metaData.data = JsonUtils.getString(metaJson, "data")
            JsonUtils.getJsonObject(metaJson, "animation")?.let {
                // This branch reads the flag under "is_animated", while the other branch and
                // toJson use "animated".
                metaData.isAnimated = JsonUtils.getInt(it, "is_animated")
                metaData.frames = JsonUtils.getInt(it, "frames")
                metaData.fps = JsonUtils.getInt(it, "fps")
            }
        } else {
            JsonUtils.getJsonObject(metaJson, "properties")?.let {
                metaData.width = JsonUtils.getFloat(it, "width")
                metaData.height = JsonUtils.getFloat(it, "height")
                metaData.flipped = JsonUtils.getInt(it, "flipped")
                // Separate axes are used only when both scaleX and scaleY exist. Otherwise the
                // single "scale" value goes to setScale.
                if (it.has("scaleX") && it.has("scaleY")) {
                    metaData.scaleX = JsonUtils.getFloat(it, "scaleX")
                    metaData.scaleY = JsonUtils.getFloat(it, "scaleY")
                } else {
                    metaData.setScale(JsonUtils.getFloat(it, "scale"))
                }
                metaData.rotation = JsonUtils.getFloat(it, "rotation")
                // Alpha falls back to 1f when absent, while the other floats here use the
                // JsonUtils overload without a default argument.
                metaData.alpha = JsonUtils.getFloat(it, "alpha", 1f)
            }
            JsonUtils.getJsonObject(metaJson, "origin")?.let {
                metaData.x = JsonUtils.getFloat(it, "x")
                metaData.y = JsonUtils.getFloat(it, "y")
                metaData.z = JsonUtils.getInt(it, "z")
                metaData.layer = JsonUtils.getInt(it, "layer")
            }
            metaData.data = JsonUtils.getString(metaJson, "data")
            JsonUtils.getJsonObject(metaJson, "animation")?.let {
                metaData.isAnimated = JsonUtils.getInt(it, "animated")
                metaData.frames = JsonUtils.getInt(it, "frames")
                metaData.fps = JsonUtils.getInt(it, "fps")
            }
            JsonUtils.getJsonObject(metaJson, "filters")?.let {
                // Each filter falls back to the given default when its key is missing. grayscale
                // and invert are true only for the integer 1.
                metaData.filters.hue = JsonUtils.getFloat(it, "hue", 0f)
                metaData.filters.brightness = JsonUtils.getFloat(it, "brightness", 0f)
                metaData.filters.contrast = JsonUtils.getFloat(it, "contrast", 1f)
                metaData.filters.saturation = JsonUtils.getFloat(it, "saturation", 1f)
                metaData.filters.shadows = JsonUtils.getFloat(it, "shadows", 0f)
                metaData.filters.monochrome = JsonUtils.getFloat(it, "monochrome", 0f)
                metaData.filters.gamma = JsonUtils.getFloat(it, "gamma", 1f)
                metaData.filters.whiteBalance = JsonUtils.getFloat(it, "white_balance", 5000f)
                metaData.filters.grayscale = JsonUtils.getInt(it, "grayscale", 0) == 1
                metaData.filters.invert = JsonUtils.getInt(it, "invert", 0) == 1
            }
            metaData.sourceFrom = JsonUtils.getInt(metaJson, "source_from", 0)
            metaData.templateId = JsonUtils.getString(metaJson, "template_id")
            // hide, and lock below, are true only for the value 1, and they default to 0 when
            // absent.
            metaData.isHide = JsonUtils.getInt(metaJson, "hide", 0) == 1
            // id and group_id default to null, and toJson writes them back only when they are
            // non-empty.
            metaData.id = JsonUtils.getString(metaJson, "id", null)
            metaData.groupId = JsonUtils.getString(metaJson, "group_id", null)
            // state_flag takes priority. "state" is read only when state_flag is absent, and if
            // neither key exists, stateFlag is left unchanged.
            if (metaJson.has("state_flag")) {
                metaData.stateFlag = JsonUtils.getInt(metaJson, "state_flag", 0)
            } else if (metaJson.has("state")) {
                // state_flag 兼容处理
                var state = JsonUtils.getInt(metaJson, "state", 0)
                // Mapping: state 0 stays 0, state 2 becomes 1 shl 7 = 128, and any other non-zero
                // value, such as 1, becomes 1 shl 8 = 256.
                if (state != 0) {
                    if (state == 2) {
                        state = 0x1 shl 7
                    } else {
                        state = 0x1 shl 8
                    }
                }
                metaData.stateFlag = state
            }
            metaData.isLock = JsonUtils.getInt(metaJson, "lock", 0) == 1
        }
    }

    open fun toJson(
        metaData: T,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): JsonObject {
        // Output always uses the non-zero layout: origin carries layer, properties carries alpha,
        // and animation uses "animated". Reading it back with a non-zero version recovers these
        // keys.
        return JsonObject().apply {
            addProperty("type", metaData.type)
            addProperty("data", metaData.data)
            add("origin", JsonObject().also {
                it.addProperty("x", metaData.x)
                it.addProperty("y", metaData.y)
                it.addProperty("z", metaData.z)
                it.addProperty("layer", metaData.layer)
            })
            add("properties", JsonObject().also {
                it.addProperty("width", metaData.width)
                it.addProperty("height", metaData.height)
                it.addProperty("flipped", metaData.flipped)
                // "scale" repeats scaleX. A reader that finds both axis keys uses them separately;
                // otherwise it takes the x value as uniform scale.
                it.addProperty("scale", metaData.scaleX)
                it.addProperty("scaleX", metaData.scaleX)
                it.addProperty("scaleY", metaData.scaleY)
                it.addProperty("rotation", metaData.rotation)
                it.addProperty("alpha", metaData.alpha)
            })
            // The animation block is written only when isAnimated equals 1; otherwise frames and
            // fps are dropped.
            if (metaData.isAnimated == 1) {
                add("animation", JsonObject().also {
                    it.addProperty("animated", metaData.isAnimated)
                    it.addProperty("frames", metaData.frames)
                    it.addProperty("fps", metaData.fps)
                })
            }
            // The filters block is written only if hasAnyFilter is set, and each key only if its
            // own has-flag is set. Filters left out come back with the defaults that applyJson
            // supplies.
            if (metaData.filters.hasAnyFilter) {
                add("filters", JsonObject().also {
                    if (metaData.filters.hasHueFilter) it.addProperty("hue", metaData.filters.hue)
                    if (metaData.filters.hasBrightnessFilter) it.addProperty("brightness", metaData.filters.brightness)
                    if (metaData.filters.hasContrastFilter) it.addProperty("contrast", metaData.filters.contrast)
                    if (metaData.filters.hasSaturationFilter) it.addProperty("saturation", metaData.filters.saturation)
                    if (metaData.filters.hasShadowsFilter) it.addProperty("shadows", metaData.filters.shadows)
                    if (metaData.filters.hasMonochromeFilter) it.addProperty("monochrome", metaData.filters.monochrome)
                    if (metaData.filters.hasGammaFilter) it.addProperty("gamma", metaData.filters.gamma)
                    if (metaData.filters.hasWhiteBalanceFilter) it.addProperty("white_balance", metaData.filters.whiteBalance)
                    if (metaData.filters.hasGrayScaleFilter) it.addProperty("grayscale", if (metaData.filters.grayscale) 1 else 0)
                    if (metaData.filters.hasInvertFilter) it.addProperty("invert", if (metaData.filters.invert) 1 else 0)
                })
            }
            addProperty("source_from", metaData.sourceFrom)
            if (!TextUtils.isEmpty(metaData.templateId)) {
                addProperty("template_id", metaData.templateId)
            }
            // Fields at their default are left out: state_flag when 0, hide and lock when false,
            // id and group_id when empty. source_from is always written.
            if (metaData.stateFlag != 0) addProperty("state_flag", metaData.stateFlag)
            if (metaData.isHide) addProperty("hide", 1)
            if (!TextUtils.isEmpty(metaData.id)) addProperty("id", metaData.id)
            if (!TextUtils.isEmpty(metaData.groupId)) addProperty("group_id", metaData.groupId)
            if (metaData.isLock) addProperty("lock", 1)
        }
    }

    /**
     * Each type listed here becomes a key in the codec's registry, pointing at this adapter.
     */
    abstract fun getSupportedTypes(): Array<String>
}
