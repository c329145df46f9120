package app.birthday

import android.text.TextUtils
import app.api.ApiProvider
import app.character.like.UserToken
import app.debug.DebugConfig
import app.process.StateChecks
import app.settings.AppSettings2
import app.user.UserApi
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.common.network2.BiTracker
import com.google.firebase.auth.FirebaseAuth
import com.evneren.gugu.data.center.KeyRegistry
import com.evneren.lib.core.common.KeyValueStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import json.util.JsonUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * 登录用户
 */
object UserSession : KeyValueStore("video_user_info") {
    /**
     * Keys in the "video_user_info" store. The token, type and refresh-time keys are registered
     * for debug through checkKey; the id, profile and nickname keys are not.
     */
    private const val KEY_USER_TOKEN = "KeyUserToken"
    private const val KEY_USER_TYPE = "KeyUserType"
    private const val KEY_TOKEN_REFRESH_TIME = "KeyTokenRefreshTime"
    private const val KEY_USER_ID = "KeyUserId"
    private const val KEY_USER_PROFILE = "KeyUserProfile"
    private const val KEY_USER_FRAGMENT_NICKNAME = "KeyUserFragmentNickname"

    /**
     * Init blocks and property initializers run in declaration order, so each key is registered
     * just before the property that uses it is set up.
     */
    init {
        checkKey(KEY_USER_TOKEN)
    }

    /**
     * Persisted token. Setting null or a blank string removes the key (see StringPref.setValue),
     * so a later read returns null.
     */
    var userToken: String? by StringPref(this, KEY_USER_TOKEN, null)

    /**
     * Read once when the object is created, which works only because userToken's delegate is
     * declared above it. After that it changes only in saveLoginResult, so assigning userToken
     * directly leaves token unchanged.
     */
    private var cachedToken: String? = userToken

    /**
     * Emits only from the userId setter. As a BehaviorSubject it replays the latest id to each new
     * subscriber, and it holds no value before the first set.
     */
    private val userIdSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Emits Unit on each userProfile assignment, including assignments of null.
     */
    private val profileSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    init {
        checkKey(KEY_USER_TYPE)
    }

    /**
     * -1 means no stored type: it is the default when the key is absent and also the value written
     * on logout.
     */
    var userType: Int by IntPref(this, KEY_USER_TYPE, -1)

    init {
        checkKey(KEY_TOKEN_REFRESH_TIME)
    }

    /**
     * Epoch milliseconds of the last saveLoginResult call, or -1 when none was ever saved.
     */
    var tokenRefreshTime: Long by LongPref(this, KEY_TOKEN_REFRESH_TIME, -1L)

    /**
     * 调试模式下登记存储的 key
     */
    private fun checkKey(key: String) {
        // Keys are registered under this object's hash code, and only in debug builds.
        if (DebugConfig.isDebug()) {
            KeyRegistry.register(hashCode(), key)
        }
    }

    /**
     * A stored id wins; an empty or missing stored id falls back to the id inside the saved
     * profile. So the result can still be non-null after userId = null while a profile remains
     * stored.
     */
    var userId: String?
        get() {
            val value = getString(KEY_USER_ID, null)
            return if (!TextUtils.isEmpty(value)) {
                value
            } else {
                userProfile?.userId
            }
        }
        set(value) {
            // The analytics tracker is updated first and the store second, and subscribers are
            // notified last, so they see the new value already persisted.
            BiTracker.setUserId(value)
            put(KEY_USER_ID, value)
            // Null is mapped to an empty string because RxJava subjects reject null items, so a
            // logout reaches subscribers as "".
            userIdSubject.onNext(value ?: "")
        }

    /**
     * Returns the subject itself rather than an Observable view, so callers can also push values
     * into it.
     */
    fun getUserIdChanges(): BehaviorSubject<String> = userIdSubject

    fun getProfileChanges(): Observable<Unit> = profileSubject

    /**
     * The profile is stored as JSON and parsed again on every read, so each get returns a fresh
     * object. Edits to that object are not saved until it is assigned back.
     */
    var userProfile: UserProfile?
        get() = JsonUtils.fromJson(getString(KEY_USER_PROFILE), UserProfile::class.java)
        set(value) {
            put(KEY_USER_PROFILE, JsonUtils.toJson(value))
            // Copies the profile's nickname into its own key. The nickname setter then re-reads
            // the profile, finds the same nickname and stops, so this does not recurse.
            nickname = value?.nickname
            profileSubject.onNext(Unit)
        }

    /**
     * 用户昵称，未单独保存时取用户资料中的昵称
     */
    var nickname: String?
        get() {
            // A separately stored nickname wins; an empty one falls back to the profile's
            // nickname.
            val n = getString(KEY_USER_FRAGMENT_NICKNAME, null)
            return if (!TextUtils.isEmpty(n)) {
                n
            } else {
                userProfile?.nickname
            }
        }
        set(value) {
            put(KEY_USER_FRAGMENT_NICKNAME, value)
            val profile = userProfile
            // The inequality check ends the loop with the userProfile setter. Example: setting
            // "Ann" while the profile holds "Bob" stores "Ann" and writes the profile with "Ann".
            // That profile setter sets nickname to "Ann" again, and this second pass finds the
            // names equal and returns, so profileSubject emits once.
            if (profile != null && value != profile.nickname) {
                profile.nickname = value
                userProfile = profile
            }
        }

    /**
     * Served from memory rather than from the store; see cachedToken for when it changes.
     */
    val token: String?
        get() = cachedToken

    /**
     * 获取最新的用户数据
     */
    fun fetchProfile(): Observable<UserProfile> = ApiProvider.getApi(UserApi::class.java).getUserProfile().doOnNext { userProfile = it }

    /**
     * Writes a login result in a fixed order: time, token, cached token, type, id, then profile.
     * Passing null clears all of these, and clearUser uses that path to log out.
     */
    fun saveLoginResult(userToken: UserToken?) {
        // Stamped on every call, including a logout with null.
        tokenRefreshTime = System.currentTimeMillis()
        if (userToken != null) {
            this.userToken = userToken.token
            // Cached before the id changes: a change of id starts requests (the joined groups)
            // that must carry the new session's token.
            this.cachedToken = this.userToken
            this.userType = userToken.userType
            // Setting the id also updates the tracker and emits on getUserIdChanges.
            this.userId = userToken.userId
            val profile = userProfile
            // A stored profile that belongs to another user is dropped. A missing profile also
            // compares unequal to a non-null id, so it is assigned null as well, which still emits
            // on getProfileChanges.
            if (profile?.userId != userToken.userId) {
                userProfile = null
            }

            // On a new registration, the current account's user data is cleared and its
            // new-register flag is set, after the session fields above are written.
            if (StateChecks.isOne(userToken.isNewRegister)) {
                AppSettings2.getCurrentAccount().clearUser()
                AppSettings2.getCurrentAccount().setNewRegisterFlag(true)
            }
        } else {
            // A null token removes its key, while userType stores -1 instead of removing its key.
            // The null id is emitted as "".
            this.userToken = null
            this.userType = -1
            this.userId = null
            userProfile = null
        }
        // Runs on both paths, so token is null after a logout. On login it repeats the earlier
        // assignment.
        this.cachedToken = this.userToken
    }

    /**
     * Logout is the null branch of saveLoginResult, so it also stamps tokenRefreshTime.
     */
    fun clearUser() {
        saveLoginResult(null)
    }

    val isLoggedIn: Boolean
        get() {
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser
            // Needs a non-empty backend token and a signed-in, non-anonymous Firebase user. This
            // check and isAnonymousLogin are never true together, and both are false when either
            // the token or the Firebase user is missing.
            return !token.isNullOrEmpty() && user != null && !user.isAnonymous
        }

    val isAnonymousLogin: Boolean
        get() {
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser
            // Makes the same token and Firebase checks as isLoggedIn, but requires the Firebase
            // user to be anonymous.
            return !token.isNullOrEmpty() && user != null && user.isAnonymous
        }

    /**
     * Delegate that keeps a nullable String under one key. The class constant in getValue fixes
     * the type, so reads go through the String branch of the when.
     */
    private class StringPref(
        private val store: KeyValueStore,
        private val key: String,
        private val defaultValue: String?
    ) : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? {
            var value = defaultValue
            // A blank key, or a key absent from the store, yields the default without reading a
            // stored value.
            if (key.isNotBlank() && store.exist(key)) {
                val clazz: KClass<*> = String::class
                value = when (clazz) {
                    Boolean::class -> store.getBoolean(key, (defaultValue as Boolean?) ?: false) as String?
                    Int::class -> store.getInt(key, (defaultValue as Int?) ?: -1) as String?
                    Float::class -> store.getFloat(key, (defaultValue as Float?) ?: -1.0f) as String?
                    Long::class -> store.getLong(key, (defaultValue as Long?) ?: -1L) as String?
                    String::class -> store.getString(key, defaultValue)
                    Double::class -> return (store.getString(key, null)?.toDouble() as String?) ?: defaultValue
                    Byte::class -> store.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as String?
                    Char::class -> store.getInt(key, (defaultValue as Char?)?.code ?: -1).toChar() as String?
                    else -> {
                        val jsonString = store.getString(key, null) ?: return defaultValue
                        JsonUtils.fromJson(jsonString, String::class.java) ?: return defaultValue
                    }
                }
            }
            return value
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            val newValue: Any? = value
            if (key.isNotBlank()) {
                // Null and blank strings both remove the key, so "   " reads back as the default
                // rather than as spaces.
                if (newValue == null || newValue is String && newValue.isBlank()) {
                    store.remove(key)
                } else {
                    when (newValue) {
                        is Boolean -> store.put(key, newValue)
                        is Int -> store.put(key, newValue)
                        is Float -> store.put(key, newValue)
                        is Long -> store.put(key, newValue)
                        is String -> store.put(key, newValue)
                        is Double -> store.put(key, newValue.toString())
                        is Byte -> store.put(key, newValue.toInt())
                        is Char -> store.put(key, newValue.code)
                        else -> {
                            val json = JsonUtils.toJson(newValue)
                            store.put(key, json)
                        }
                    }
                }
            }
        }
    }

    /**
     * Int counterpart of StringPref; reads take the Int branch chosen by the class constant.
     */
    private class IntPref(
        private val store: KeyValueStore,
        private val key: String,
        private val defaultValue: Int
    ) : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            var value = defaultValue
            // When the key is absent the default is returned, so userType reads -1 before the
            // first login.
            if (key.isNotBlank() && store.exist(key)) {
                val clazz: KClass<*> = Int::class
                value = when (clazz) {
                    Boolean::class -> store.getBoolean(key, (defaultValue as Boolean?) ?: false) as Int
                    Int::class -> store.getInt(key, defaultValue)
                    Float::class -> store.getFloat(key, (defaultValue as Float?) ?: -1.0f) as Int
                    Long::class -> store.getLong(key, (defaultValue as Long?) ?: -1L) as Int
                    String::class -> store.getString(key, defaultValue as String?) as Int
                    Double::class -> return (store.getString(key, null)?.toDouble() as Int?) ?: defaultValue
                    Byte::class -> store.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Int
                    Char::class -> store.getInt(key, (defaultValue as Char?)?.code ?: -1).toChar() as Int
                    else -> {
                        val jsonString = store.getString(key, null) ?: return defaultValue
                        JsonUtils.fromJson(jsonString, Int::class.javaObjectType) ?: return defaultValue
                    }
                }
            }
            return value
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            val newValue: Any? = value
            if (key.isNotBlank()) {
                // An Int value is never null or a String, so every assignment is stored, -1
                // included.
                if (newValue == null || newValue is String && newValue.isBlank()) {
                    store.remove(key)
                } else {
                    when (newValue) {
                        is Boolean -> store.put(key, newValue)
                        is Int -> store.put(key, newValue)
                        is Float -> store.put(key, newValue)
                        is Long -> store.put(key, newValue)
                        is String -> store.put(key, newValue)
                        is Double -> store.put(key, newValue.toString())
                        is Byte -> store.put(key, newValue.toInt())
                        is Char -> store.put(key, newValue.code)
                        else -> {
                            val json = JsonUtils.toJson(newValue)
                            store.put(key, json)
                        }
                    }
                }
            }
        }
    }

    /**
     * Long counterpart used by tokenRefreshTime; reads take the Long branch, with -1 as the
     * default.
     */
    private class LongPref(
        private val store: KeyValueStore,
        private val key: String,
        private val defaultValue: Long
    ) : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            var value = defaultValue
            if (key.isNotBlank() && store.exist(key)) {
                val clazz: KClass<*> = Long::class
                value = when (clazz) {
                    Boolean::class -> store.getBoolean(key, (defaultValue as Boolean?) ?: false) as Long
                    Int::class -> store.getInt(key, (defaultValue as Int?) ?: -1) as Long
                    Float::class -> store.getFloat(key, (defaultValue as Float?) ?: -1.0f) as Long
                    Long::class -> store.getLong(key, defaultValue)
                    String::class -> store.getString(key, defaultValue as String?) as Long
                    Double::class -> return (store.getString(key, null)?.toDouble() as Long?) ?: defaultValue
                    Byte::class -> store.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Long
                    Char::class -> store.getInt(key, (defaultValue as Char?)?.code ?: -1).toChar() as Long
                    else -> {
                        val jsonString = store.getString(key, null) ?: return defaultValue
                        JsonUtils.fromJson(jsonString, Long::class.javaObjectType) ?: return defaultValue
                    }
                }
            }
            return value
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            val newValue: Any? = value
            if (key.isNotBlank()) {
                // As in IntPref, a Long is never null, so each assignment is written with the Long
                // put, including the System.currentTimeMillis() values from saveLoginResult.
                if (newValue == null || newValue is String && newValue.isBlank()) {
                    store.remove(key)
                } else {
                    when (newValue) {
                        is Boolean -> store.put(key, newValue)
                        is Int -> store.put(key, newValue)
                        is Float -> store.put(key, newValue)
                        is Long -> store.put(key, newValue)
                        is String -> store.put(key, newValue)
                        is Double -> store.put(key, newValue.toString())
                        is Byte -> store.put(key, newValue.toInt())
                        is Char -> store.put(key, newValue.code)
                        else -> {
                            val json = JsonUtils.toJson(newValue)
                            store.put(key, json)
                        }
                    }
                }
            }
        }
    }

}
