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
import t9.c_2
import t9.e_2
import t9.f_2
import t9.o_2
import t9.t_2

/**
 * Default arguments read Build and AppSettings2.fcmToken2 on each call, so a refreshed FCM token
 * is sent next time. In login, visitorUserId follows the defaulted parameters, so callers keeping
 * the defaults must pass it by name. getProtocol is marked Cacheable, so its text can come from a
 * cache.
 */
interface UserApi {

    /**
     * The profile type is nullable here and in getUserInfo, so callers must handle a missing
     * profile.
     */
    @ApiEndpoint
    @f_2("/user/profile")
    fun getUserProfile(): Observable<UserProfile?>

    /**
     * 更新用户资料
     * @param avatar 用户头像地址
     * @param nickname 用户首选称呼
     * @param birthday 用户生日
     * @param sign 用户签名
     * @param gender 用户性别
     */
    @ApiEndpoint
    @e_2
    @o_2("/user/update_profile")
    fun updateProfile(
        @c_2("avatar") avatar: String,
        @c_2("nickname") nickname: String,
        @c_2("birthday") birthday: String,
        @c_2("sign") sign: String,
        @c_2("gender") gender: String
    ): Observable<Any?>

    /**
     * 获取用户的主角
     */
    @ApiEndpoint
    @f_2("/metaverse/get_user_main_character")
    fun getMainCharacter(
        @t_2("user_id") user_id: String
    ): Observable<LikedCharacter>

    /**
     * 点赞角色
     */
    @ApiEndpoint
    @e_2
    @o_2("/metaverse/like_character")
    fun likeCharacter(
        @c_2("character_id") character_id: String,
        @c_2("action") action: Int
    ): Observable<Any?>

    /**
     * Uses the "characters" endpoint with a query-string path, unlike the other calls, which use
     * the default endpoint.
     */
    @ApiEndpoint("characters")
    @f_2("?m=Api&c=Spdiy&a=get_home_character_card_list")
    fun getHomeCharacterCards(
        @t_2("user_id") user_id: String
    ): Observable<List<LikedCharacter>>

    /**
     * 获取用户信息
     */
    @ApiEndpoint
    @f_2("/user/get_user_info")
    fun getUserInfo(@t_2("user_id") userId: String): Observable<UserProfile?>

    /**
     * 用户登录/注册
     */
    @RuntimeRetained
    @ApiEndpoint
    @e_2
    @o_2("user/login")
    fun login(
        @c_2("firebase_token") firebaseToken: String,
        @c_2("device_brand") device_brand: String = Build.BRAND,
        @c_2("device_model") device_model: String = Build.MODEL,
        @c_2("fcm_token") fcm_token: String = AppSettings2.fcmToken2,
        @c_2("visitor_user_id") visitorUserId: String,
    ): Observable<UserToken?>

    /**
     * 访客用户注册
     */
    @RuntimeRetained
    @ApiEndpoint
    @e_2
    @o_2("user/register_visitor")
    fun registerVisitor(
        @c_2("firebase_token") firebaseToken: String,
        @c_2("device_brand") device_brand: String = Build.BRAND,
        @c_2("device_model") device_model: String = Build.MODEL,
    ): Observable<UserToken?>

    /**
     * 更新用户最新的推送token
     */
    @ApiEndpoint
    @e_2
    @o_2("user/refresh_fcm_token")
    fun refreshFcmToken(@c_2("fcm_token") fcm_token: String): Observable<Any>

    /**
     * 刷新用户token
     */
    @ApiEndpoint
    @e_2
    @o_2("user/refresh")
    fun refreshUserToken(
            @c_2("device_brand") device_brand: String = Build.BRAND,
            @c_2("device_model") device_model: String = Build.MODEL
    ): Observable<UserToken?>

    /**
     * 账号注销
     */
    @ApiEndpoint
    @o_2("/user/deactivate")
    fun deactivateAccount(): Observable<Any?>

    /**
     * 获取用户协议
     */
    @ApiEndpoint
    @f_2("user/protocol")
    @Cacheable(expires = 86400L, isDiffUser = false, value = CacheMode.BestCache)
    fun getProtocol(): Observable<UserProtocol>
}
