/*
 * Registers five meta data codec adapters with MetaDataCodec in the module's pre-init hook, while
 * the init hook does nothing.
 */
package com.valtevex.avakuma.editor.comic

import android.app.Application
import app.meta.BackgroundMetaCodec
import app.meta.BlockCodec
import app.meta.DialogueMetaCodec
import app.meta.StoryboardBlockCodec
import app.meta.StoryboardCodec
import cn.sydelia.android.core.module.AppModule
import creation.meta.adapter.MetaDataCodec

class ComicModule : AppModule() {
    override fun onPreInit(app: Application, debug: Boolean) {
        MetaDataCodec.registerAdapter(BackgroundMetaCodec())
        MetaDataCodec.registerAdapter(BlockCodec())
        MetaDataCodec.registerAdapter(StoryboardBlockCodec())
        MetaDataCodec.registerAdapter(StoryboardCodec())
        MetaDataCodec.registerAdapter(DialogueMetaCodec())
    }

    /**
     * Left empty because all of this module's setup happens in onPreInit.
     */
    override fun onInit(app: Application, debug: Boolean) {
    }
}
