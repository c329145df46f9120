/*
 * Registers a File type adapter on a GsonBuilder in the pre-init phase and hands the builder to
 * JsonUtils; the init phase does nothing.
 */
package app.json

import android.app.Application
import cn.sydelia.android.core.module.AppModule
import com.google.gson.GsonBuilder
import json.util.JsonUtils
import java.io.File

class GsonModule : AppModule() {
    override fun onPreInit(app: Application, foreground: Boolean) {
        val gson = GsonBuilder()
            .registerTypeAdapter(File::class.java, FileTypeAdapter())
        JsonUtils.initGson(gson)
    }

    override fun onInit(app: Application, foreground: Boolean) {
    }
}
