/*
 * Defines the stored event: BaseEvent plus user, session and login state, which decide batch
 * grouping in AVAcutBiEventStrategy.
 */
package com.valtevex.avacut.common.network2

import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity

/**
 * ObjectBox entity; id 0 marks an object not yet stored, and put assigns the real id.
 */
@Entity
class BiEvent(
    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("sessionId")
    var sessionId: String? = null,

    @SerializedName("is_login")
    var isLogin: Boolean = false,
    var id: Long = 0,
    actTime: Long = System.currentTimeMillis(),
    event: String = "",
    params: MutableMap<String, String>? = null,
) : BaseEvent(actTime, event, params) {
    /**
     * isLogin is left out of this text.
     */
    override fun toString(): String {
        return "BiEvent(userId=$userId, sessionId=$sessionId, id=$id, actTime=$actTime, event=$event, params={${
            params?.entries?.joinToString()
        }}})"
    }
}
