/*
 * Binds the "block_storyboard" type to StoryboardBlock objects. BlockMetaCodec reads and writes
 * the shared block fields and nested entities.
 */
package app.meta

import app.background.StoryboardBlock
import com.google.gson.JsonObject

class StoryboardBlockCodec : BlockMetaCodec<StoryboardBlock>() {
    override fun getSupportedTypes(): Array<String> {
        return supportedTypes
    }

    override fun createMetaData(srcType: String, type: String, metaJson: JsonObject,
                                editorVersion: Int, lastSupportVersion: Int, device: String): StoryboardBlock {
        return StoryboardBlock()
    }

    private val supportedTypes = arrayOf("block_storyboard")
}
