/*
 * Holds one activity log entry (an id, an effect time string and a status), with equality by value
 * over all three fields.
 */
package com.evneren.gugu.pm.da.log

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class Info(
    @SerializedName("act_id")
    private val actId: Int,
    @SerializedName("effect_time")
    private val effectTime: String,
    @JvmField
    val status: Int
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Info) return false

        if (actId != other.actId) return false
        if (effectTime != other.effectTime) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes actId, effectTime and status in that order with multiplier 31, consistent with
        // equals; for example, actId 1, effectTime hash h and status 2 give (31+h)*31+2.
        var result = actId
        result = 31 * result + effectTime.hashCode()
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "Info(actId=$actId, effectTime=$effectTime, status=$status)"
    }
}
