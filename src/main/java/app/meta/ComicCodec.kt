/*
 * Converts a whole comic project to and from its top-level JSON: version header, device, author,
 * timestamps and the list of blocks. deserialize rejects non-object input and files whose last
 * supported editor version is above 12. It then fills the given Project in place, decoding blocks
 * through MetaDataCodec with the file's own version and device. serialize always stamps version
 * 12, device "android" and the current app version, so a file written here passes the version
 * check when it is loaded again.
 */
package app.meta

import app.background.MetaBlock
import app.background.Project
import exception.ResourceException
import app.util.AppInfo
import app.util.ResourceUtils
import com.valtevex.avakuma.editor.comic.R
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evneren.lib.core.common.LogUtils
import creation.meta.adapter.MetaDataCodec
import json.util.JsonUtils

object ComicCodec {
    /**
     * 解析Comic JSON
     */
    @Throws(ResourceException::class)
    fun deserialize(comicData: Project, json: JsonElement?, isLoadBlock: Boolean = true) {
        if (json == null || !json.isJsonObject) {
            LogUtils.d("deserializeComicJson fail:$json")
            throw ResourceException(ResourceUtils.getString2(R.string.comic_data_error))
        }
        val comicJson = json.asJsonObject
        val editorVersion = JsonUtils.getInt(comicJson, "editor_version")
        val lastSupportVersion = JsonUtils.getInt(comicJson, "last_support_editor_version")
        val device = JsonUtils.getString(comicJson, "device")
        // The limit 12 matches the version serialize writes. A file with
        // last_support_editor_version 13 is refused before any project field has been changed.
        if (lastSupportVersion > 12) {
            // 当前无法提供最小支持的版本内容，不支持导入当前的草稿

            // 无法解析当前的内容
            throw ResourceException(ResourceUtils.getString2(R.string.error_unsupported_version))
        }
        val authorId = JsonUtils.getString(comicJson, "author_id")
        // A blank or missing author_id leaves the project's existing authorId as it is. The two
        // timestamps and appVersion below are always overwritten, even with whatever JsonUtils
        // returns for a missing key.
        if (!authorId.isNullOrBlank()) {
            comicData.authorId = authorId
        }
        val createTime = JsonUtils.getString(comicJson, "create_time")
        comicData.createTime = createTime
        val lastUpdateTime = JsonUtils.getString(comicJson, "last_update_time")
        comicData.lastUpdateTime = lastUpdateTime
        val appVersion = JsonUtils.getString(comicJson, "app_version")
        comicData.appVersion = appVersion
        // 解析blocks
        if (isLoadBlock) {
            // When isLoadBlock is false or the blocks array is absent, setBlocks is not called, so
            // the project keeps its current blocks.
            val blocksJson = JsonUtils.getJsonArray(comicJson, "blocks")
            blocksJson?.let {
                val size = blocksJson.size()
                val blocks = ArrayList<MetaBlock>()
                for (i in 0 until size) {
                    // Entries that decode to null are skipped. Any non-null result must be a
                    // MetaBlock, or the cast throws.
                    val block = MetaDataCodec.parseElement(blocksJson[i], editorVersion, lastSupportVersion, device) as MetaBlock?
                    if (block != null) {
                        block.invalidateChangedTime()
                        blocks.add(block)
                    }
                }
                comicData.setBlocks(blocks)
            }
        }
        // The version and device values are copied into the project only after every block has
        // been decoded with them.
        comicData.editorVersion = editorVersion
        comicData.lastSupportEditorVersion = lastSupportVersion
        comicData.device = device
    }

    /**
     * 序列化Comic JSON
     */
    fun serialize(comicData: Project): JsonElement {
        val json = JsonObject()
        val editorVersion = 12
        val lastSupportEditor = 12
        val device = "android"
        val appVersion = AppInfo.versionName
        json.addProperty("editor_version", editorVersion)
        json.addProperty("last_support_editor_version", lastSupportEditor)
        json.addProperty("device", device)
        json.addProperty("app_version", appVersion)
        json.addProperty("author_id", comicData.authorId)
        json.addProperty("create_time", comicData.createTime)
        json.addProperty("last_update_time", comicData.lastUpdateTime)
        // 保存block
        val blocksJsonArray = JsonArray()
        comicData.getBlocks().forEach {
            // toElement is called here without version or device arguments, unlike the nested
            // calls in the block and storyboard codecs.
            blocksJsonArray.add(MetaDataCodec.toElement(it))
        }
        json.add("blocks", blocksJsonArray)

        return json
    }
}
