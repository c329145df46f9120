/*
 * Retrofit declarations for user endpoints: reading and updating the profile, character lookups
 * and likes, login and visitor registration, token refresh, account deactivation and agreement
 * texts. Each method returns an RxJava Observable. Form-encoded POSTs send their parameters as
 * fields, and GETs send them as query parameters. In updateProfile, avatar, nickname, birthday and
 * sign accept null, which Retrofit leaves out of the form, while gender is always sent. Every
 * method is marked ApiEndpoint, one of them with the argument characters. login and
 * registerVisitor also carry RuntimeRetained.
 */
package app.user

import android.os.Build
import app.character.like.LikedCharacter
import app.character.like.UserProtocol
import app.character.like.UserToken
import app.settings.AppSettings2
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.common.network.RuntimeRetained
import com.evneren.gugu.data.component.cache.CacheMode
import com.evneren.gugu.data.component.cache.Cacheable
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Default arguments read Build and AppSettings2.fcmToken on each call, so a refreshed FCM token
 * is sent next time. In login, visitorUserId follows the defaulted parameters, so callers keeping
 * the defaults must pass it by name. getProtocol is marked Cacheable, so its text can come from a
 * cache.
 */
interface UserApi {

    /**
     * Paths here mix a leading slash with none. In Retrofit, a path with a leading slash resolves
     * against the host root and drops any path in the base URL, while a path without one is
     * appended to the base URL's path.
     */
    @ApiEndpoint
    @GET("/user/profile")
    fun getUserProfile(): Observable<UserProfile>

    /**
     * 更新用户资料
     * @param avatar 用户头像地址
     * @param nickname 用户首选称呼
     * @param birthday 用户生日
     * @param sign 用户签名
     * @param gender 用户性别
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/user/update_profile")
    fun updateProfile(
        @Field("avatar") avatar: String?,
        @Field("nickname") nickname: String?,
        @Field("birthday") birthday: String?,
        @Field("sign") sign: String?,
        @Field("gender") gender: String
    ): Observable<Any?>

    /**
     * 获取用户的主角
     */
    @ApiEndpoint
    @GET("/metaverse/get_user_main_character")
    fun getMainCharacter(
        @Query("user_id") user_id: String
    ): Observable<LikedCharacter>

    /**
     * 点赞角色
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/metaverse/like_character")
    fun likeCharacter(
        @Field("character_id") character_id: String,
        @Field("action") action: Int
    ): Observable<Any?>

    /**
     * This path is only a query string, so m, c and a are fixed query parameters sent together
     * with user_id, and the ApiEndpoint argument characters sets this method apart from the others
     * in this interface.
     */
    @ApiEndpoint("characters")
    @GET("?m=Api&c=Spdiy&a=get_home_character_card_list")
    fun getHomeCharacterCards(
        @Query("user_id") user_id: String
    ): Observable<List<LikedCharacter>>

    /**
     * 获取用户信息
     */
    @ApiEndpoint
    @GET("/user/get_user_info")
    fun getUserInfo(@Query("user_id") userId: String): Observable<UserProfile>

    /**
     * 用户登录/注册
     */
    @RuntimeRetained
    @ApiEndpoint
    @FormUrlEncoded
    @POST("user/login")
    fun login(
        @Field("firebase_token") firebaseToken: String,
        @Field("device_brand") device_brand: String = Build.BRAND,
        @Field("device_model") device_model: String = Build.MODEL,
        @Field("fcm_token") fcm_token: String = AppSettings2.fcmToken,
        @Field("visitor_user_id") visitorUserId: String,
    ): Observable<UserToken>

    /**
     * 访客用户注册
     */
    @RuntimeRetained
    @ApiEndpoint
    @FormUrlEncoded
    @POST("user/register_visitor")
    fun registerVisitor(
        @Field("firebase_token") firebaseToken: String,
        @Field("device_brand") device_brand: String = Build.BRAND,
        @Field("device_model") device_model: String = Build.MODEL,
    ): Observable<UserToken>

    /**
     * 更新用户最新的推送token
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("user/refresh_fcm_token")
    fun refreshFcmToken(@Field("fcm_token") fcm_token: String): Observable<Any>

    /**
     * 刷新用户token
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("user/refresh")
    fun refreshUserToken(
            @Field("device_brand") device_brand: String = Build.BRAND,
            @Field("device_model") device_model: String = Build.MODEL
    ): Observable<UserToken>

    /**
     * 账号注销
     */
    @ApiEndpoint
    @POST("/user/deactivate")
    fun deactivateAccount(): Observable<Any?>

    /**
     * 获取用户协议
     */
    @ApiEndpoint
    @GET("user/protocol")
    @Cacheable(expires = 86400L, isDiffUser = false, value = CacheMode.BestCache)
    fun getProtocol(): Observable<UserProtocol>
}
