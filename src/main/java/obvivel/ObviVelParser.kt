package obvivel

import app.character.ObviVel
import app.character.ObviVelAction
import creation.meta.adapter.MetaAdapter
import com.google.gson.JsonObject
import json.util.JsonUtils

/**
 * Converts "dynamic_character" meta JSON to ObviVel and back. parse and toJson use the
 * same key names, so renaming a key on one side breaks the round trip.
 */
class ObviVelParser : MetaAdapter<ObviVel>() {

    private val types = arrayOf("dynamic_character")

    override fun getSupportedTypes(): Array<String> = types

    override fun createMetaData(
            srcType: String,
            type: String,
            metaJson: JsonObject,
            version: Int,
            platformVersion: Int,
            device: String
    ): ObviVel {
        // The character's single action is nested under "action". Everything read from actionJson
        // comes from that object, so "name" and "thumb" exist at both levels with different meanings.
        val actionJson = JsonUtils.getJsonObject(metaJson, "action")
        // The two ids are read with an explicit "" default. The other text fields use the
        // two-argument getString, whose default is also "".
        val characterId = JsonUtils.getString(metaJson, "character_id", "")
        val name = JsonUtils.getString(metaJson, "name")
        val gender = JsonUtils.getString(metaJson, "gender")
        val avatar = JsonUtils.getString(metaJson, "avatar")
        val thumb = JsonUtils.getString(metaJson, "thumb")

        val actionId = JsonUtils.getString(actionJson, "action_id", "")
        val actionName = JsonUtils.getString(actionJson, "name")
        val actionThumb = JsonUtils.getString(actionJson, "thumb")
        val staticImage = JsonUtils.getString(actionJson, "static_img")
        val staticImageWidth = JsonUtils.getFloat(actionJson, "static_img_w")
        val staticImageHeight = JsonUtils.getFloat(actionJson, "static_img_h")
        val dynamicImage = JsonUtils.getString(actionJson, "dynamic_img")
        val dynamicImageWidth = JsonUtils.getFloat(actionJson, "dynamic_img_w")
        val dynamicImageHeight = JsonUtils.getFloat(actionJson, "dynamic_img_h")
        val actionCaf = JsonUtils.getString(actionJson, "action_caf")
        val default = JsonUtils.getInt(actionJson, "is_default")
        // Arguments are positional, so this order must match the ObviVelAction
        // constructor. Several neighbours share a type (four floats, many strings) and would not
        // fail to compile if swapped.
        val action = ObviVelAction(
                actionId,
                actionName,
                actionThumb,
                staticImage,
                staticImageWidth,
                staticImageHeight,
                dynamicImage,
                dynamicImageWidth,
                dynamicImageHeight,
                actionCaf,
                default
        )

        return ObviVel(characterId, name, gender, avatar, thumb, action)
    }

    override fun toJson(metaData: ObviVel, version: Int, platformVersion: Int, device: String): JsonObject {
        // Starts from the base class output so its common fields are kept, and the character
        // fields are added on top.
        val json = super.toJson(metaData, version, platformVersion, device)
        json.addProperty("character_id", metaData.characterId)
        json.addProperty("name", metaData.name)
        json.addProperty("gender", metaData.gender)
        json.addProperty("avatar", metaData.avatar)
        json.addProperty("thumb", metaData.thumb)

        // The action is written as a nested object under "action", mirroring what parse reads.
        val aJson = JsonObject()
        aJson.addProperty("action_id", metaData.action.actionId)
        aJson.addProperty("name", metaData.action.name)
        aJson.addProperty("thumb", metaData.action.thumb)
        aJson.addProperty("static_img", metaData.action.staticImage)
        aJson.addProperty("static_img_w", metaData.action.staticImageWidth)
        aJson.addProperty("static_img_h", metaData.action.staticImageHeight)
        aJson.addProperty("dynamic_img", metaData.action.dynamicImage)
        aJson.addProperty("dynamic_img_w", metaData.action.dynamicImageWidth)
        aJson.addProperty("dynamic_img_h", metaData.action.dynamicImageHeight)
        aJson.addProperty("action_caf", metaData.action.actionCaf)
        aJson.addProperty("is_default", metaData.action.isDefault)

        json.add("action", aJson)

        return json
    }

}
