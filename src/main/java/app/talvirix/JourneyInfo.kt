/*
 * Serializable journey record read by Gson. Its predicates combine status with largeSceneId,
 * isOnline and remainTime. isWalking and isOfflineWalking cannot both be true, because one
 * requires isOnline 1 with largeSceneId other than "999" and the other requires the opposite.
 * isWalkingDone can overlap with isOfflineWalking, and TalviRixProvider relies on that pair.
 */
package app.talvirix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JourneyInfo(
    @SerializedName("large_scene_id")
    var largeSceneId: String,
    @SerializedName("small_scene_id")
    var smallSceneId: String,
    @SerializedName("status")
    var status: Int,
    @SerializedName("start_time")
    var startTime: Long,
    @SerializedName("end_time")
    var endTime: Long,
    @SerializedName("img_url")
    var imgUrl: String?,
    @SerializedName("is_online")
    var isOnline: Int,
    @SerializedName("remain_time")
    var remainTime: Long,
) : Serializable {
    companion object {
        /***
         * 巡游状态 0:未巡游 1:巡游中 3:等待巡游(巡游完成)
         */
        const val STATUS_NONE = 0
        const val STATUS_WALK = 1
        /**
         * No constant is defined for status 2, and no predicate here matches it.
         */
        const val STATUS_IDLE = 3
    }

    /***
     * 是否正在巡游
     */
    fun isWalking(): Boolean {
        return status == STATUS_WALK && largeSceneId != "999" && isOnline == 1 && remainTime > 0
    }

    /***
     * 是否离线巡游
     */
    fun isOfflineWalking(): Boolean {
        return status == STATUS_WALK && (largeSceneId == "999" || isOnline == 0)
    }

    /***
     * 等待巡游
     */
    fun isWaiting(): Boolean {
        return status == STATUS_IDLE
    }

    fun isWalkingDone(): Boolean {
        // Status stays WALK while remainTime counts down to zero or below, so a finished walk can
        // still satisfy isOfflineWalking but never isWalking.
        return status == STATUS_WALK && remainTime <= 0
    }

    fun isReadyForOfflineWalking(offlineAward: Int): Boolean {
        // True only for status IDLE together with an offlineAward of exactly zero.
        return isWaiting() && offlineAward == 0
    }
}
