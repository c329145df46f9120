// Part of the stand-in backend (see BackendServer.kt): social. Follows, blocks, user search and recommendations,
// the inbox (likes, replies, system messages), flash-chat groups and reports, kept in memory. Users are the
// accounts of AccountRoutes; the current user is the one whose id is the mauthorization token.
package backend

import java.util.concurrent.atomic.AtomicLong

object SocialRoutes {
    private val ids = AtomicLong(500000)

    /** follower id -> ids of the users they follow */
    private val following = HashMap<String, MutableSet<String>>()
    /** user id -> ids of the users they blocked */
    private val blocks = HashMap<String, MutableSet<String>>()

    /** Inbox of each user: noti_category (2 likes, 1 replies and mentions, 3 system notices, as the app asks for them) -> messages, newest first. */
    private val inbox = HashMap<String, MutableMap<Int, MutableList<MutableMap<String, Any?>>>>()
    /** user -> noti_category -> how many of its newest messages are unread (the red point of that category). */
    private val unread = HashMap<String, MutableMap<Int, Int>>()
    private val officialMessages = ArrayList<Map<String, Any?>>()

    class Group(val id: String, val name: String, val desc: String, val fullNum: Int) {
        val members = LinkedHashMap<String, Long>()
        var dissolved = false
    }

    val groups = LinkedHashMap<String, Group>()
    const val MAX_JOINED_GROUPS = 3

    val reports = ArrayList<Map<String, Any?>>()

    init {
        listOf("Anime talk" to "Chat about anime", "AVA show" to "Show your AVA", "Night owls" to "Late chats")
            .forEachIndexed { i, (name, desc) -> (i + 1).toString().let { groups[it] = Group(it, name, desc, 100) } }
        officialMessages.add(
            mapOf(
                "message_id" to "1", "sender_type" to 1, "sender_id" to "0", "avatar" to "", "nickname" to "Team",
                "noti_type" to 1, "jump_type" to 0, "jump_id" to "", "title" to "Welcome",
                "content" to "Welcome! Create your AVA and share it.", "image" to "",
                "create" to System.currentTimeMillis() / 1000, "comment_id" to "", "jump_data" to "",
            )
        )
    }

    fun followingOf(userId: String): Set<String> = following[userId].orEmpty().filter { AccountRoutes.users[it]?.deactivated == false }.toSet()

    fun followersOf(userId: String): Set<String> =
        following.filter { (k, v) -> v.contains(userId) && AccountRoutes.users[k]?.deactivated == false }.keys

    fun blocked(userId: String): Set<String> = blocks[userId].orEmpty()

    /** 1 not following, 2 following, 3 following each other, 4 followed by them only (the app's relation status). */
    fun followStatus(viewer: String, other: String): Int {
        val mine = following[viewer]?.contains(other) == true
        val theirs = following[other]?.contains(viewer) == true
        return when {
            mine && theirs -> 3
            mine -> 2
            theirs -> 4
            else -> 1
        }
    }

    /** Drops a deactivated account from every relation. */
    fun forget(userId: String) {
        following.remove(userId)
        following.values.forEach { it.remove(userId) }
        blocks.remove(userId)
        blocks.values.forEach { it.remove(userId) }
        groups.values.forEach { it.members.remove(userId) }
    }

    /** Puts a message in [toUser]'s inbox (category 2 likes, 1 replies, 3 system); other route files call it for likes and comments. */
    fun notify(toUser: String, category: Int, message: Map<String, Any?>): Unit = synchronized(AccountRoutes) {
        if (blocked(toUser).contains(message["sender_id"])) return
        val m = message.toMutableMap()
        m["message_id"] = ids.incrementAndGet().toString()
        m.putIfAbsent("create", System.currentTimeMillis() / 1000)
        inbox.getOrPut(toUser) { HashMap() }.getOrPut(category) { ArrayList() }.add(0, m)
        unread.getOrPut(toUser) { HashMap() }.merge(category, 1, Int::plus)
        Unit
    }

    /** Unread messages of [userId] in inbox [category]. */
    fun unreadCount(userId: String, category: Int): Int = synchronized(AccountRoutes) { unread[userId]?.get(category) ?: 0 }

    fun relationUser(viewer: String, userId: String): Map<String, Any?> {
        val u = AccountRoutes.find(userId)
        return mapOf(
            "user_id" to u.userId, "avatar" to u.avatar, "sign" to u.sign, "nickname" to u.nickname,
            "status" to followStatus(viewer, u.userId), "medal_list" to emptyList<Any>(),
            "fans" to followersOf(u.userId).size, "following" to followingOf(u.userId).size,
        )
    }

    private fun <T> page(list: List<T>, r: Request): List<T> {
        val size = r.int("pagesize", 20).coerceAtLeast(1)
        return list.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    /** Items after the one with id last_id (all when empty), at most pagesize. */
    private fun after(list: List<Map<String, Any?>>, idKey: String, r: Request): List<Map<String, Any?>> {
        val last = r.params["last_id"].orEmpty()
        val start = if (last.isEmpty()) 0 else list.indexOfFirst { it[idKey] == last } + 1
        return list.drop(start).take(r.int("pagesize", 20).coerceAtLeast(1))
    }

    private fun groupInfo(g: Group, viewer: String?) = mapOf(
        "group_id" to g.id, "avatar" to "", "name" to g.name, "group_desc" to g.desc, "notice" to null,
        "pre_avatar" to "", "hot" to g.members.size.toString(), "tag" to "", "full_num" to g.fullNum,
        "join_num" to g.members.size,
    )

    private fun BackendServer.sync(method: String, path: String, handler: (Request) -> Any?) =
        route(method, path) { r -> synchronized(AccountRoutes) { handler(r) } }

    fun register(s: BackendServer) {
        s.sync("POST", "/user/relation/follow_user") { r ->
            val me = AccountRoutes.current(r)
            val other = AccountRoutes.find(r.param("user_id"))
            if (other.userId == me.userId) throw ApiError("error_4001", "cannot follow yourself")
            if (r.int("action", 1) == 1) {
                if (blocked(other.userId).contains(me.userId) || blocked(me.userId).contains(other.userId)) {
                    throw ApiError("error_11204", "blocked")
                }
                following.getOrPut(me.userId) { LinkedHashSet() }.add(other.userId)
            } else {
                following[me.userId]?.remove(other.userId)
            }
            mapOf("status" to followStatus(me.userId, other.userId))
        }
        s.sync("POST", "/user/relation/block_user") { r ->
            val me = AccountRoutes.current(r)
            val other = AccountRoutes.find(r.param("user_id"))
            if (other.userId == me.userId) throw ApiError("error_4001", "cannot block yourself")
            if (r.int("action", 1) == 1) {
                blocks.getOrPut(me.userId) { LinkedHashSet() }.add(other.userId)
                following[me.userId]?.remove(other.userId)
                following[other.userId]?.remove(me.userId)
            } else {
                blocks[me.userId]?.remove(other.userId)
            }
            emptyMap<String, Any>()
        }
        s.sync("GET", "/user/relation/get_fans_list") { r ->
            val me = AccountRoutes.current(r)
            val all = followersOf(me.userId).toList()
            mapOf("list" to page(all, r).map { relationUser(me.userId, it) }, "total" to all.size)
        }
        s.sync("GET", "/user/relation/get_focus_list") { r ->
            val me = AccountRoutes.current(r)
            val all = followingOf(me.userId).toList()
            mapOf("list" to page(all, r).map { relationUser(me.userId, it) }, "total" to all.size)
        }
        s.sync("GET", "/user/relation/get_block_list") { r ->
            val me = AccountRoutes.current(r)
            val list = page(blocked(me.userId).toList(), r).mapNotNull { AccountRoutes.users[it] }
            mapOf("list" to list.map { mapOf("user_id" to it.userId, "avatar" to it.avatar, "nickname" to it.nickname) })
        }
        // the @mention picker: the users one follows whose name holds the keyword
        s.sync("GET", "/user/relation/following_list") { r ->
            val me = AccountRoutes.current(r)
            val key = r.params["keyword"].orEmpty()
            mapOf("list" to followingOf(me.userId).map { relationUser(me.userId, it) }.filter { (it["nickname"] as String).contains(key, true) })
        }
        s.sync("GET", "/user/relation/get_recommend_focus_list") { r ->
            val me = AccountRoutes.current(r)
            val list = AccountRoutes.users.values.filter {
                it.userId != me.userId && !it.deactivated && it.userType == 1 &&
                    following[me.userId]?.contains(it.userId) != true && !blocked(me.userId).contains(it.userId)
            }.sortedByDescending { followersOf(it.userId).size }.take(20)
            mapOf("list" to list.map { relationUser(me.userId, it.userId) })
        }
        s.sync("GET", "/user/search") { r ->
            val me = AccountRoutes.current(r)
            val id = r.param("avacut_id").trim()
            val user = AccountRoutes.users.values.firstOrNull { it.avacutId == id && !it.deactivated }
                ?: throw ApiError("error_11203", "user not found")
            relationUser(me.userId, user.userId)
        }
        s.sync("GET", "/ava-animation/Notification/get_notification_list") { r ->
            val me = AccountRoutes.current(r)
            val category = r.int("noti_category", 1)
            // the first page is read: its red point goes; has_like is whether the user likes the reply (or the post) now
            if (r.params["last_id"].isNullOrEmpty()) unread[me.userId]?.remove(category)
            val list = after(inbox[me.userId]?.get(category).orEmpty(), "message_id", r).map { m ->
                val liked = (m["comment_id"] as? String)?.takeIf { category == 1 } ?: m["jump_id"]
                // the sender as their account stands now
                val sender = m["sender_id"]?.toString()?.let { AccountRoutes.users[it] }
                m + ("has_like" to if (SquareRoutes.likes.contains("${me.userId}:$liked")) 1 else 0) +
                    (sender?.let { mapOf("nickname" to it.nickname, "avatar" to it.avatar) } ?: emptyMap())
            }
            mapOf("list" to list)
        }
        s.sync("GET", "/ava-animation/Notification/get_official_notification_list") { r ->
            AccountRoutes.current(r)
            val list = if (r.int("preview", 0) == 1) officialMessages.take(1) else after(officialMessages, "message_id", r)
            mapOf("list" to list)
        }
        s.sync("GET", "/ava-animation/im/get_group_list") { r ->
            val me = AccountRoutes.currentOrNull(r)
            mapOf("list" to groups.values.filter { !it.dissolved }.map { groupInfo(it, me?.userId) }, "max_group_num" to MAX_JOINED_GROUPS)
        }
        s.sync("GET", "/ava-animation/im/get_group_detail") { r ->
            val g = groups[r.param("group_id")]
            if (g == null || g.dissolved) throw ApiError("error_17010", "group not found")
            groupInfo(g, AccountRoutes.currentOrNull(r)?.userId)
        }
        s.sync("GET", "/ava-animation/im/get_user_join_group") { r ->
            val me = AccountRoutes.current(r)
            mapOf("list" to groups.values.filter { !it.dissolved && it.members.containsKey(me.userId) }.map { groupInfo(it, me.userId) })
        }
        s.sync("POST", "/ava-animation/im/join_group") { r ->
            val me = AccountRoutes.current(r)
            if (me.userType == 0) throw ApiError("error_4003", "sign in to join a group")
            val g = groups[r.param("group_id")]
            if (g == null || g.dissolved) throw ApiError("error_17010", "group not found")
            if (!g.members.containsKey(me.userId)) {
                if (g.members.size >= g.fullNum) throw ApiError("error_17011", "group is full")
                if (groups.values.count { it.members.containsKey(me.userId) } >= MAX_JOINED_GROUPS) {
                    throw ApiError("error_17012", "too many groups")
                }
                g.members[me.userId] = System.currentTimeMillis()
            }
            emptyMap<String, Any>()
        }
        s.sync("GET", "/ava-animation/im/get_group_member_last_send_msg_time") { r ->
            val g = groups[r.param("group_id")] ?: throw ApiError("error_17010", "group not found")
            mapOf("list" to g.members.toMap())
        }
        for ((type, key) in listOf("report_post" to "post_id", "report_comment" to "comment_id", "report_user" to "user_id", "report_work" to "video_id")) {
            s.sync("POST", "/ava-animation/Report/$type") { r ->
                val me = AccountRoutes.current(r)
                val target = r.param(key)
                val reason = r.int("reason", 0)
                if (target.isEmpty()) throw ApiError("error_4001", "nothing to report")
                if (reason <= 0) throw ApiError("error_4001", "no reason given")
                if (type == "report_user") AccountRoutes.find(target)
                reports.add(mapOf("type" to type, "target" to target, "reason" to reason, "content" to r.params["content"],
                    "pictures" to r.params["pictures"], "reporter" to me.userId))
                notify(me.userId, 3, mapOf("sender_id" to "0", "noti_type" to 1, "title" to "Report received",
                    "content" to "Thank you: we received your report and will look into it."))
                emptyMap<String, Any>()
            }
        }
    }
}
