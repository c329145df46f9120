/*
 * Binds the "block" type to plain MetaBlock instances, while BlockMetaCodec does all the JSON
 * reading and writing for this type.
 */
package app.meta

import app.background.MetaBlock
import com.google.gson.JsonObject

class BlockCodec : BlockMetaCodec<MetaBlock>() {

    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(srcType: String, type: String, metaJson: JsonObject,
                                editorVersion: Int, lastSupportVersion: Int, device: String): MetaBlock {
        return MetaBlock()
    }

    private val supportedTypes = arrayOf("block")
}
