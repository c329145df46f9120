package app.push

import com.evneren.lib.core.common.LogUtils
import com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean
import json.util.JsonUtils

/** Reads the offline message a push carries in its "ext" text (a JSON object of the message's fields). */
object OfflineMessageParser {
    fun parse(ext: String?): OfflineMessageBean? {
        if (ext.isNullOrEmpty()) return null
        return try {
            JsonUtils.fromJsonString(ext, OfflineMessageBean::class.java)
        } catch (e: RuntimeException) {
            LogUtils.e(e)
            null
        }
    }
}
