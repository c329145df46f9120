/*
 * Maps background meta entries to Background objects, and only the "bg" type is listed as
 * supported. For legacy JSON, where the editor and support versions are both zero, it picks the
 * type from the entry's own fields. Any other JSON uses the parent adapter's type resolution.
 */
package app.meta

import app.background.Background
import com.google.gson.JsonObject
import creation.meta.adapter.FileMetaAdapter
import json.util.JsonUtils

class BackgroundMetaCodec : FileMetaAdapter<Background>() {

    override fun resolveType(type: String, metaJson: JsonObject,
                             editorVersion: Int, lastSupportVersion: Int, device: String): String {
        // Legacy example: an entry with fullpath and a true is_camera resolves to "bg". One with
        // fullpath but no camera flag resolves to "entity", and one without fullpath resolves to
        // "color".
        return if (editorVersion == 0 && lastSupportVersion == 0) {
            when {
                metaJson.has("fullpath") -> when {
                    JsonUtils.getBoolean(metaJson, "is_camera") -> "bg"
                    else -> "entity"
                }
                else -> "color"
            }
        } else {
            super.resolveType(type, metaJson, editorVersion, lastSupportVersion, device)
        }
    }

    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(srcType: String, type: String, metaJson: JsonObject,
                                editorVersion: Int, lastSupportVersion: Int, device: String): Background {
        return Background()
    }

    private val supportedTypes = arrayOf("bg")
}
