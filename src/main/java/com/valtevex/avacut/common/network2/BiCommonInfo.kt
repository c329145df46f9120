/*
 * Builds the common header sent with each event batch. App, OS and device fields are filled at
 * construction from AppInfo, Build and DeviceInfo2. The mutable fields (network type, IPs, time,
 * user, session, login, device ID) are updated later by AVAcutBiEventStrategy. equals, hashCode
 * and toString are written by hand over all fifteen fields.
 */
package com.valtevex.avacut.common.network2

import android.os.Build
import app.util.AppInfo
import app.util.DeviceInfo2
import com.google.gson.annotations.SerializedName

class BiCommonInfo(
    @SerializedName("appKey")
    private val appKey: String = "avacut",

    @SerializedName("appVersion")
    private val appVersion: String = ("Android_${AppInfo.versionName}"),

    @SerializedName("os")
    private val os: String = ("android_${Build.VERSION.RELEASE}"),

    @SerializedName("device_model")
    private val deviceModel: String = Build.MODEL,

    @SerializedName("netType")
    var netType: String? = null,

    @SerializedName("ipv4")
    var ipv4: String? = null,

    @SerializedName("ipv6")
    var ipv6: String? = null,

    @SerializedName("date")
    private val date: String? = null,

    @SerializedName("sync_time")
    private val syncTime: Long? = null,

    @SerializedName("time")
    var time: Long? = null,

    @SerializedName("is_login")
    var isLogin: Boolean = false,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("deviceId")
    var deviceId: String? = null,

    @SerializedName("avacutId")
    private val avacutId: String = DeviceInfo2.getLocalDeviceId(),

    @SerializedName("sessionId")
    var sessionId: String? = null,
) {
    /**
     * Compares every field, including the mutable ones, so two instances stop being equal as soon
     * as the strategy updates, for example, netType on one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiCommonInfo) return false

        if (appKey != other.appKey) return false
        if (appVersion != other.appVersion) return false
        if (os != other.os) return false
        if (deviceModel != other.deviceModel) return false
        if (netType != other.netType) return false
        if (ipv4 != other.ipv4) return false
        if (ipv6 != other.ipv6) return false
        if (date != other.date) return false
        if (syncTime != other.syncTime) return false
        if (time != other.time) return false
        if (isLogin != other.isLogin) return false
        if (userId != other.userId) return false
        if (deviceId != other.deviceId) return false
        if (avacutId != other.avacutId) return false
        if (sessionId != other.sessionId) return false

        return true
    }

    /**
     * Folds each field in with multiplier 31, in the same order equals compares them; null fields
     * add 0.
     */
    override fun hashCode(): Int {
        var result = appKey.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + os.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + (netType?.hashCode() ?: 0)
        result = 31 * result + (ipv4?.hashCode() ?: 0)
        result = 31 * result + (ipv6?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (syncTime?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        // true adds 1 and false adds 0.
        result = 31 * result + (if (isLogin) 1 else 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + avacutId.hashCode()
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BiCommonInfo(appKey=$appKey, appVersion=$appVersion, os=$os, deviceModel=$deviceModel, netType=$netType, ipv4=$ipv4, ipv6=$ipv6, date=$date, syncTime=$syncTime, time=$time, isLogin=$isLogin, userId=$userId, deviceId=$deviceId, avacutId=$avacutId, sessionId=$sessionId)"
    }
}
