/*
 * Declares the Retrofit calls that read flash chat group data and join a group. Each call returns
 * an RxJava Observable, so a request only runs once a caller subscribes. Group lists arrive
 * wrapped in FlashChatGroupList, whose Gson fields carry the groups and the max_group_num value.
 */
package com.valtevex.avacut.chat.flashchat

import com.google.gson.annotations.SerializedName
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit endpoints for flash chat groups. Every response is wrapped in Observable.
 */
internal interface FlashChatApi {
    @ApiEndpoint
    @GET("/ava-animation/im/get_group_detail")
    fun getGroupDetail(@Query("group_id") groupId: String?): Observable<FlashChatGroupInfo>

    @ApiEndpoint
    @GET("/ava-animation/im/get_user_join_group")
    fun getUserJoinedGroups(): Observable<FlashChatInfo>

    @ApiEndpoint
    @GET("/ava-animation/im/get_group_list")
    fun getGroupList(): Observable<FlashChatGroupList>

    @FormUrlEncoded
    @POST("/ava-animation/im/join_group")
    @ApiEndpoint
    fun joinGroup(@Field("group_id") groupId: String): Observable<Any>

    @GET("/ava-animation/im/get_group_member_last_send_msg_time")
    @ApiEndpoint("list")
    fun getMemberLastSendTimes(@Query("group_id") groupId: String?): Observable<Map<String, Long>>

    /**
     * Both fields are var, and groupList is nullable, so Gson can leave it null when the list key
     * is absent.
     */
    class FlashChatGroupList(
        @SerializedName("list") var groupList: List<FlashChatGroupInfo>?,
        @SerializedName("max_group_num") var maxGroupNum: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FlashChatGroupList) return false

            if (groupList != other.groupList) return false
            if (maxGroupNum != other.maxGroupNum) return false

            return true
        }

        // Mixes the list hash, which is 0 when the list is null, with maxGroupNum. For example, a
        // null list with maxGroupNum 3 gives 31*0+3 = 3.
        override fun hashCode(): Int {
            var result = groupList?.hashCode() ?: 0
            result = 31 * result + maxGroupNum
            return result
        }

        override fun toString(): String {
            return "FlashChatGroupList(list=$groupList, groupCountLimit=$maxGroupNum)"
        }
    }
}
