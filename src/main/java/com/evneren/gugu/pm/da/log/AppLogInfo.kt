/*
 * Wraps one log Info read from the "info" JSON key, and hands equality, hashing and text form
 * entirely to that Info.
 */
package com.evneren.gugu.pm.da.log

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class AppLogInfo(
    @SerializedName("info")
    private val info: Info
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppLogInfo) return false

        // Two wrappers are equal only when their Info values are equal, which matches hashCode.
        if (info != other.info) return false

        return true
    }

    override fun hashCode(): Int {
        return info.hashCode()
    }

    override fun toString(): String {
        return "AppLogInfo(info=$info)"
    }
}
