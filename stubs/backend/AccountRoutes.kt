// Part of the stand-in backend (see BackendServer.kt): accounts. Sign-in with the Firebase stand-in's ID token
// ("standin:<provider>:<uid>"), profiles, medals, deactivation and likes of a user's AVA, kept in memory.
// The token handed out is the user's id: the other route files read the mauthorization header as the current user.
package backend

import java.util.concurrent.atomic.AtomicLong

object AccountRoutes {
    private val ids = AtomicLong(10000)

    class User(val userId: String, var firebaseUid: String, var provider: String) {
        var userType = if (provider == "anonymous") 0 else 1
        var nickname = "user$userId"
        var avatar = ""
        var sign = ""
        var gender = 2
        var birthday = ""
        var email = ""
        var fcmToken = ""
        var deactivated = false
        val avacutId = userId.toLongOrNull()?.let { (100000 + it).toString() } ?: userId
        val ownedMedals = LinkedHashSet<String>()
        var wornMedal: String? = null
        val likedCharacters = HashSet<String>()
    }

    val users = LinkedHashMap<String, User>()
    private val byFirebaseUid = HashMap<String, String>()

    /** The medal catalogue: id, title; ids 1..3 are the display medals of the wall. */
    val medals = linkedMapOf(
        "1" to "Newcomer", "2" to "Creator", "3" to "Star", "4" to "Explorer", "5" to "Friend",
    )

    /** Character likes: character id to the users who like it. */
    private val characterLikes = HashMap<String, MutableSet<String>>()

    /** The signed-in user of [r], or an error_10001 (token invalid: a session error to the app) when there is none. */
    fun current(r: Request): User {
        val user = users[r.token()]
        if (user == null || user.deactivated) throw ApiError("error_10001", "please sign in again")
        return user
    }

    fun currentOrNull(r: Request): User? = users[r.token()]?.takeIf { !it.deactivated }

    fun find(userId: String?): User =
        users[userId ?: ""]?.takeIf { !it.deactivated } ?: throw ApiError("error_11203", "user not found")

    /** Makes a user (used by other route files and tests to have someone to follow, chat with...). */
    fun createUser(nickname: String? = null, provider: String = "google.com"): User {
        val id = ids.incrementAndGet().toString()
        val user = User(id, "uid-$id", provider)
        if (nickname != null) user.nickname = nickname
        users[id] = user
        byFirebaseUid[user.firebaseUid] = id
        return user
    }

    /** The user with [userId], made (as a member with the default name) when the id is new: posts and videos put in by tests name such authors. */
    fun ensure(userId: String): User = users.getOrPut(userId) {
        User(userId, "uid-$userId", "google.com").also { byFirebaseUid[it.firebaseUid] = userId }
    }

    /** A user as posts, comments and videos show their author (the square's UserInfo keys), for [viewer]. */
    fun userInfo(userId: String, viewer: String?): Map<String, Any?> {
        val user = ensure(userId)
        return mapOf("user_id" to user.userId, "nickname" to user.nickname, "avatar" to user.avatar,
            "is_follow" to if (viewer != null && SocialRoutes.followingOf(viewer).contains(user.userId)) 1 else 0,
            "medal_list" to user.wornMedal?.let { listOf(medal(user, it)) }.orEmpty(), "medal_count" to user.ownedMedals.size)
    }

    /** Reads "standin:<provider>:<uid>"; anything else is refused as a Firebase token would be. */
    private fun parseFirebaseToken(token: String?): Pair<String, String> {
        val parts = token.orEmpty().split(":", limit = 3)
        if (parts.size != 3 || parts[0] != "standin" || parts[1].isEmpty() || parts[2].isEmpty()) {
            throw ApiError("error_4001", "invalid firebase token")
        }
        return parts[1] to parts[2]
    }

    private fun tokenOf(user: User, isNew: Boolean) = mapOf(
        "token" to user.userId, "user_type" to user.userType, "user_id" to user.userId, "is_new" to if (isNew) 1 else 0,
    )

    fun profile(user: User, viewer: User?): Map<String, Any?> = mapOf(
        "nickname" to user.nickname, "user_id" to user.userId, "sign" to user.sign, "avatar" to user.avatar,
        "gender" to user.gender, "birthday" to user.birthday, "email" to user.email, "phone" to "", "phone_area" to "",
        "avacut_id" to user.avacutId,
        "fans" to SocialRoutes.followersOf(user.userId).size, "following" to SocialRoutes.followingOf(user.userId).size,
        "is_block" to if (viewer != null && SocialRoutes.blocked(viewer.userId).contains(user.userId)) 1 else 0,
        "status" to if (viewer != null) SocialRoutes.followStatus(viewer.userId, user.userId) else 0,
        "medal_list" to user.wornMedal?.let { listOf(medal(user, it)) }.orEmpty(),
        "likes" to characterLikes.values.count { it.contains(user.userId) },
    )

    private fun medal(user: User, id: String) = mapOf(
        "medal_id" to id, "title" to medals[id], "pic" to "", "possess_pic" to "", "icon" to "", "long_pic" to "",
        "description" to "", "has_own" to if (user.ownedMedals.contains(id)) 1 else 0,
        "is_wear" to if (user.wornMedal == id) 1 else 0, "jump_url" to "",
    )

    private fun BackendServer.sync(method: String, path: String, handler: (Request) -> Any?) =
        route(method, path) { r -> synchronized(AccountRoutes) { handler(r) } }

    fun register(s: BackendServer) {
        s.sync("POST", "/user/register_visitor") { r ->
            val (provider, uid) = parseFirebaseToken(r.params["firebase_token"])
            if (provider != "anonymous") throw ApiError("error_4001", "not an anonymous user")
            val known = byFirebaseUid[uid]?.let { users[it] }
            val user = known ?: createUser(provider = provider).also {
                byFirebaseUid.remove(it.firebaseUid)
                it.firebaseUid = uid
                byFirebaseUid[uid] = it.userId
            }
            tokenOf(user, known == null)
        }
        s.sync("POST", "/user/login") { r ->
            val (provider, uid) = parseFirebaseToken(r.params["firebase_token"])
            if (provider == "anonymous") throw ApiError("error_4001", "an anonymous user cannot log in")
            r.params["fcm_token"]?.let { fcm -> byFirebaseUid[uid]?.let { users[it]?.fcmToken = fcm } }
            val known = byFirebaseUid[uid]?.let { users[it] }?.takeIf { !it.deactivated }
            if (known != null) return@sync tokenOf(known, false)
            // A visitor signing in with a provider for the first time keeps its data: the visitor becomes the account.
            val visitor = users[r.params["visitor_user_id"].orEmpty()]?.takeIf { it.userType == 0 && !it.deactivated }
            val user = visitor ?: createUser(provider = provider)
            byFirebaseUid.remove(user.firebaseUid)
            user.firebaseUid = uid
            user.provider = provider
            user.userType = 1
            byFirebaseUid[uid] = user.userId
            // a system notice tells of the medal a first sign-in earns
            if (user.ownedMedals.add("1")) SocialRoutes.notify(user.userId, 3, mapOf("sender_id" to "0", "noti_type" to 1,
                "title" to "New medal", "content" to "You have earned the medal ${medals["1"]}."))
            r.params["fcm_token"]?.let { user.fcmToken = it }
            tokenOf(user, true)
        }
        s.sync("POST", "/user/refresh") { r -> tokenOf(current(r), false) }
        s.sync("POST", "/user/refresh_fcm_token") { r ->
            current(r).fcmToken = r.param("fcm_token")
            emptyMap<String, Any>()
        }
        s.sync("GET", "/user/protocol") { _ ->
            mapOf(
                "service_agreement" to "https://web.app.example/terms_of_service.html",
                "privacy_agreement" to "https://web.app.example/privacy_policy.html",
                "cookies_agreement" to "https://web.app.example/cookies_policy.html",
            )
        }
        s.sync("GET", "/user/profile") { r -> current(r).let { profile(it, it) } }
        s.sync("GET", "/user/get_user_info") { r -> profile(find(r.params["user_id"]), currentOrNull(r)) }
        s.sync("POST", "/user/update_profile") { r ->
            val user = current(r)
            val nickname = r.params["nickname"].orEmpty().trim()
            if (nickname.isEmpty()) throw ApiError("error_4001", "nickname is empty")
            user.nickname = nickname
            r.params["avatar"]?.let { user.avatar = it }
            r.params["birthday"]?.let { user.birthday = it }
            r.params["sign"]?.let { user.sign = it }
            r.params["gender"]?.toIntOrNull()?.let { user.gender = it }
            emptyMap<String, Any>()
        }
        s.sync("POST", "/user/deactivate") { r ->
            val user = current(r)
            user.deactivated = true
            byFirebaseUid.remove(user.firebaseUid)
            SocialRoutes.forget(user.userId)
            emptyMap<String, Any>()
        }
        s.sync("GET", "/user/medal/get_medal_list") { r ->
            val user = r.params["user_id"]?.takeIf { it.isNotEmpty() }?.let { find(it) } ?: current(r)
            mapOf("list" to medals.keys.map { medal(user, it) })
        }
        s.sync("POST", "/user/medal/wear_medal") { r ->
            val user = current(r)
            val id = r.param("medal_id")
            if (!user.ownedMedals.contains(id)) throw ApiError("error_15075", "medal not owned")
            user.wornMedal = id
            emptyMap<String, Any>()
        }
        s.sync("POST", "/user/medal/take_off_medal") { r ->
            val user = current(r)
            if (user.wornMedal != r.param("medal_id")) throw ApiError("error_15075", "medal not worn")
            user.wornMedal = null
            emptyMap<String, Any>()
        }
        s.sync("POST", "/metaverse/like_character") { r ->
            val user = current(r)
            val likes = characterLikes.getOrPut(r.param("character_id")) { HashSet() }
            if (r.int("action", 1) == 1) likes.add(user.userId) else likes.remove(user.userId)
            mapOf("like_num" to likes.size)
        }
    }

    /** How many users like the character (for the character routes). */
    fun characterLikeCount(characterId: String): Int = characterLikes[characterId]?.size ?: 0

    fun likesCharacter(userId: String, characterId: String): Boolean = characterLikes[characterId]?.contains(userId) == true
}
