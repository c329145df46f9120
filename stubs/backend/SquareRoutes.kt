// Part of the stand-in backend (see BackendServer.kt): the square's endpoints (posts, comments, tags, zones,
// search, publishing, the character carnival), kept in memory. Query-only paths (?m=Api&c=...&a=...) are not here.
package backend

import java.util.concurrent.atomic.AtomicLong

object SquareRoutes {
    private val ids = AtomicLong(1000)
    private fun nextId() = ids.incrementAndGet().toString()

    /** Posts, newest first; "user_info" holds the author's id, the rest of the author is read from AccountRoutes. */
    val posts = ArrayList<MutableMap<String, Any?>>()
    val comments = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    val tags = LinkedHashMap<String, MutableMap<String, Any?>>()
    val zones = ArrayList<Map<String, Any?>>()
    /** Banners of the square and the AVA home (HomeBannerInfo keys, plus "subject_type"). */
    val banners = ArrayList<Map<String, Any?>>()
    /** Likes of posts and comments: "user:post or comment id". */
    val likes = HashSet<String>()

    private fun viewer(r: Request) = r.token().ifEmpty { "0" }

    private fun authorOf(item: Map<String, Any?>) = (item["user_info"] as Map<*, *>)["user_id"].toString()

    fun addPost(userId: String, content: String, tagId: String? = null, zoneId: String? = null): MutableMap<String, Any?> {
        AccountRoutes.ensure(userId)
        val post = mutableMapOf<String, Any?>(
            "post_id" to nextId(), "post_type" to 3, "comment_num" to 0, "like_num" to 0, "has_like" to 0,
            "content" to content, "publish_time" to System.currentTimeMillis() / 1000,
            "user_info" to mapOf("user_id" to userId),
            "status" to 1, "is_top" to 0, "block_type" to 1,
            "tag_info" to tagId?.let { tags[it] },
            // a publish names its category: the zone with that id or that category
            "zone_info" to zoneId?.let { z -> zones.firstOrNull { it["zone_id"] == z || (it["category_list"] as? List<*>)?.any { c -> (c as Map<*, *>)["category_id"] == z } == true } },
        )
        posts.add(0, post)
        return post
    }

    /** The post with [id]; a deleted or unknown one is error_15114, which the app reads as a post that is gone. */
    private fun find(id: String) = posts.firstOrNull { it["post_id"] == id } ?: throw ApiError("error_15114", "post not found")

    /** A post or comment as [viewer] sees it: its author's current account and the viewer's like. */
    fun shown(item: Map<String, Any?>, viewer: String): Map<String, Any?> = HashMap(item).apply {
        put("user_info", AccountRoutes.userInfo(authorOf(item), viewer))
        put("has_like", if (likes.contains("$viewer:${item["comment_id"] ?: item["post_id"]}")) 1 else 0)
        (item["reply_user_info"] as? Map<*, *>)?.let { put("reply_user_info", AccountRoutes.userInfo(it["user_id"].toString(), viewer)) }
    }

    /** Posts after the one with [lastId] (all when empty), at most [size]. */
    private fun after(list: List<MutableMap<String, Any?>>, lastId: String?, size: Int, r: Request): List<Map<String, Any?>> {
        val start = if (lastId.isNullOrEmpty()) 0 else list.indexOfFirst { it["post_id"] == lastId } + 1
        return list.drop(start).take(size).map { shown(it, viewer(r)) }
    }

    private fun page(list: List<Map<String, Any?>>, page: Int, size: Int) = list.drop((page.coerceAtLeast(1) - 1) * size).take(size)

    private fun inCategories(post: Map<String, Any?>, ids: String?): Boolean {
        if (ids.isNullOrEmpty()) return true
        val zone = (post["zone_info"] as? Map<*, *>)?.get("zone_id")?.toString()
        return ids.split(',').contains(zone)
    }

    /** What an inbox message tells of a post (NormalMessageInfo.ObjInfo): its id, text and cover picture. */
    private fun objInfo(post: Map<String, Any?>) = mapOf("obj_id" to post["post_id"], "content" to post["content"],
        "data_content" to (((post["img_obj_list"] as? List<*>)?.firstOrNull() as? Map<*, *>)?.get("url")
            ?: (post["video_info"] as? Map<*, *>)?.get("cover")))

    /** The inbox's data_type of a post: 2 pictures, 3 video, 1 text. */
    private fun dataType(post: Map<String, Any?>) = when (post["post_type"]) { 1 -> 2; 2, 4 -> 3; else -> 1 }

    /** Tells [to] (unless it is [from]) in their inbox [category] (1 replies and mentions, 2 likes). */
    private fun notify(to: String, from: String, category: Int, post: Map<String, Any?>, message: Map<String, Any?>) {
        if (to == from) return
        val sender = AccountRoutes.users[from]
        SocialRoutes.notify(to, category, message + mapOf("sender_id" to from, "nickname" to sender?.nickname, "avatar" to sender?.avatar,
            "jump_id" to post["post_id"], "obj_info" to objInfo(post), "data_type" to dataType(post)))
    }

    /** Tells each user that [mentions] (PostMentionUser JSON: uid, name, s) names. */
    private fun notifyMentions(mentions: String?, from: String, post: Map<String, Any?>, message: Map<String, Any?>) {
        val list = runCatching { com.google.gson.JsonParser.parseString(mentions.orEmpty()).asJsonArray }.getOrNull() ?: return
        list.mapNotNull { runCatching { it.asJsonObject["uid"].asString }.getOrNull() }.distinct()
            .filter { AccountRoutes.users.containsKey(it) }.forEach { notify(it, from, 1, post, message) }
    }

    /** Pictures sent as a JSON array (ImageInfo2: url, max_height, max_width), as the post and comment models read them. */
    private fun images(json: String?): List<Map<*, *>>? =
        runCatching { com.google.gson.Gson().fromJson(json, List::class.java) }.getOrNull()?.filterIsInstance<Map<*, *>>()?.takeIf { it.isNotEmpty() }

    /** The routes change the users, follows and inbox of the other route files: under their lock. */
    private fun BackendServer.sync(method: String, path: String, handler: (Request) -> Any?) =
        route(method, path) { r -> synchronized(AccountRoutes) { handler(r) } }

    fun register(s: BackendServer) {
        s.sync("GET", "/ava-animation/Square/get_recommend_post_list") { r ->
            mapOf("list" to after(posts.filter { inCategories(it, r.params["category_ids"]) }, r.params["last_id"], r.int("pagesize", 20), r))
        }
        s.sync("GET", "/ava-animation/Square/get_focus_post_list") { r ->
            val followed = SocialRoutes.followingOf(viewer(r))
            val mine = posts.filter { followed.contains(authorOf(it)) && inCategories(it, r.params["category_ids"]) }
            mapOf("list" to after(mine, r.params["last_id"], r.int("pagesize", 20), r))
        }
        s.sync("GET", "/ava-animation/Square/get_hot_post_list") { r ->
            val size = r.int("pagesize", 30)
            val page = r.int("page", 1)
            val hot = posts.filter { inCategories(it, r.params["category_ids"]) }
                .sortedByDescending { (it["like_num"] as Int) + (it["comment_num"] as Int) }
            val list = page(hot, page, size).map { shown(it, viewer(r)) }
            mapOf("list" to list, "next_page" to if (page * size < hot.size) page + 1 else null)
        }
        s.sync("GET", "/ava-animation/Square/get_selected_oc_post_list") { r ->
            mapOf("list" to posts.filter { it["zone_info"].let { z -> (z as? Map<*, *>)?.get("zone_id") == "1" } }.take(r.int("pagesize", 10)).map { shown(it, viewer(r)) })
        }
        s.sync("GET", "/ava-animation/Square/get_post_list_by_zone") { r ->
            val zone = r.param("zone_id")
            mapOf("list" to page(posts.filter { (it["zone_info"] as? Map<*, *>)?.get("zone_id") == zone }, r.int("page", 1), r.int("pagesize", 20)).map { shown(it, viewer(r)) })
        }
        s.sync("GET", "/ava-animation/Square/get_tag_post_list") { r ->
            val tag = r.param("tag_id")
            mapOf("list" to after(posts.filter { (it["tag_info"] as? Map<*, *>)?.get("tag_id") == tag }, r.params["last_id"], r.int("pagesize", 20), r))
        }
        s.sync("GET", "/ava-animation/Square/get_tag_info") { r -> tags[r.param("tag_id")] ?: throw ApiError("error_17007", "tag not found") }
        s.sync("GET", "/ava-animation/Square/search_tag") { r ->
            val key = r.params["keyword"].orEmpty().removePrefix("#")
            mapOf("list" to tags.values.filter { (it["title"] as String).contains(key, true) })
        }
        s.sync("GET", "/ava-animation/News/banner") { mapOf("list" to banners) }
        s.sync("GET", "/ava-animation/News/get_subject_banner_list") { r -> mapOf("list" to banners.filter { it["subject_type"]?.toString() == r.params["subject_type"] }) }
        s.sync("GET", "/ava-animation/Square/get_zone_list") { mapOf("list" to zones) }
        s.sync("GET", "/ava-animation/Square/get_post_info") { r -> shown(find(r.param("post_id")), viewer(r)) }
        s.sync("POST", "/ava-animation/Square/like_post") { r ->
            val post = find(r.param("post_id"))
            val me = viewer(r)
            val key = "$me:${post["post_id"]}"
            val like = r.int("action", 1) == 1
            if (like && likes.add(key)) {
                post["like_num"] = (post["like_num"] as Int) + 1
                notify(authorOf(post), me, 2, post, mapOf("noti_type" to 2))
            }
            if (!like && likes.remove(key)) post["like_num"] = (post["like_num"] as Int) - 1
            mapOf("like_num" to post["like_num"])
        }
        s.sync("POST", "/ava-animation/Square/pin_post") { r -> find(r.param("post_id"))["is_top"] = if (r.int("action", 1) == 1) 1 else 0; null }
        s.sync("POST", "/ava-animation/Square/delete_post") { r -> posts.remove(find(r.param("post_id"))); null }
        s.sync("POST", "/ava-animation/Square/publish_post") { r ->
            val content = r.params["content"].orEmpty()
            val img = images(r.params["img"])
            val videoId = r.params["video_id"].orEmpty()
            val videoUrl = r.params["video_url"].orEmpty()
            if (content.isBlank() && img == null && videoId.isEmpty() && videoUrl.isEmpty()) throw ApiError("error_4001", "empty post")
            // a new topic typed on the publish screen comes by name: the tag with that title, made if new
            val tagId = r.params["tag_id"] ?: r.params["tag_name"]?.takeIf { it.isNotEmpty() }?.let { name ->
                (tags.values.firstOrNull { it["title"] == name }
                    ?: mutableMapOf<String, Any?>("tag_id" to nextId(), "title" to name, "status" to 1, "content" to "").also { tags[it["tag_id"] as String] = it })["tag_id"] as String
            }
            val post = addPost(viewer(r), content, tagId, r.params["category_id"])
            post["mentions"] = r.params["mentions"]
            // post_type: 1 pictures, 2 an uploaded video, 4 one of the user's video works, 3 text
            if (img != null) { post["post_type"] = 1; post["img_obj_list"] = img }
            if (videoId.isNotEmpty() || videoUrl.isNotEmpty()) {
                val work = VideoRoutes.videos[videoId]
                post["post_type"] = if (videoId.isNotEmpty()) 4 else 2
                post["video_info"] = mapOf("video_id" to videoId, "url" to (work?.get("video_url") ?: videoUrl),
                    "cover" to (r.params["cover"]?.takeIf { it.isNotEmpty() } ?: work?.get("cover")),
                    "width" to r.int("width", 0), "height" to r.int("height", 0), "fop_flag" to (work?.get("fop_flag") ?: 0), "hls_key" to work?.get("video_hls_key"))
            }
            notifyMentions(r.params["mentions"], viewer(r), post, mapOf("noti_type" to 26, "content" to content))
            mapOf("post_id" to post["post_id"])
        }
        s.sync("GET", "/ava-animation/Square/get_comment_list") { r ->
            val list = comments[r.param("post_id")].orEmpty()
            // paged by the id of the last comment already shown
            val last = r.params["last_id"]
            val start = if (last.isNullOrEmpty()) 0 else list.indexOfFirst { it["comment_id"] == last } + 1
            mapOf("list" to list.drop(start).take(r.int("pagesize", 20)).map { shown(it, viewer(r)) })
        }
        s.sync("POST", "/ava-animation/Square/publish_comment") { r ->
            val post = find(r.param("post_id"))
            val me = viewer(r)
            val content = r.params["content"].orEmpty()
            val img = images(r.params["img_list"])
            if (content.isBlank() && img == null) throw ApiError("error_4001", "empty comment")
            val list = comments.getOrPut(post["post_id"] as String) { ArrayList() }
            val replyTo = r.params["reply_comment_id"]?.let { id -> list.firstOrNull { it["comment_id"] == id } }
            val comment = mutableMapOf<String, Any?>("comment_id" to nextId(), "content" to content, "like_num" to 0, "has_like" to 0,
                "publish_time" to System.currentTimeMillis() / 1000, "status" to 1, "user_info" to mapOf("user_id" to me),
                "reply_comment_id" to replyTo?.get("comment_id"), "reply_user_info" to replyTo?.get("user_info"),
                "mentions" to r.params["mentions"], "post_id" to post["post_id"], "img_obj_list" to img)
            list.add(0, comment)
            post["comment_num"] = list.size
            // the reply goes to the post's author, or to the author of the comment it answers
            val message = mapOf("comment_id" to comment["comment_id"], "content" to content, "image_list" to img?.map { it["url"] },
                "mentions" to runCatching { com.google.gson.JsonParser.parseString(r.params["mentions"].orEmpty()) }.getOrNull()?.takeIf { it.isJsonArray }?.let { com.google.gson.Gson().fromJson(it, List::class.java) })
            if (replyTo == null) notify(authorOf(post), me, 1, post, message + ("noti_type" to 4))
            else notify(authorOf(replyTo), me, 1, post, message + mapOf("noti_type" to 5, "comment_info" to mapOf("comment_id" to replyTo["comment_id"],
                "nickname" to AccountRoutes.users[authorOf(replyTo)]?.nickname, "content" to replyTo["content"])))
            notifyMentions(r.params["mentions"], me, post, message + ("noti_type" to 27))
            shown(comment, me)
        }
        s.sync("POST", "/ava-animation/Square/like_comment") { r ->
            val c = comments.values.flatten().firstOrNull { it["comment_id"] == r.param("comment_id") } ?: throw ApiError("error_17007", "comment not found")
            val me = viewer(r)
            val key = "$me:${c["comment_id"]}"
            val like = r.int("action", 1) == 1
            if (like && likes.add(key)) {
                c["like_num"] = (c["like_num"] as Int) + 1
                posts.firstOrNull { it["post_id"] == c["post_id"] }?.let { post ->
                    notify(authorOf(c), me, 2, post, mapOf("noti_type" to 3, "comment_id" to c["comment_id"], "comment_info" to mapOf(
                        "comment_id" to c["comment_id"], "nickname" to AccountRoutes.users[authorOf(c)]?.nickname, "content" to c["content"])))
                }
            }
            if (!like && likes.remove(key)) c["like_num"] = (c["like_num"] as Int) - 1
            null
        }
        s.sync("POST", "/ava-animation/Square/delete_comment") { r ->
            val id = r.param("comment_id")
            for ((postId, list) in comments) if (list.removeIf { it["comment_id"] == id }) posts.firstOrNull { it["post_id"] == postId }?.set("comment_num", list.size)
            null
        }
        s.sync("GET", "/ava-animation/search/hot_keyword_list") { r ->
            val words = tags.values.map { mapOf("id" to it["tag_id"], "content" to it["title"]) }
            mapOf("list" to page(words, r.int("page", 1), r.int("pagesize", 10)))
        }
        s.sync("GET", "/ava-animation/search/search_all") { r ->
            val key = r.params["keyword"].orEmpty()
            val type = r.int("search_type", 0)
            val size = r.int("pagesize", 20)
            val me = viewer(r)
            val found = ArrayList<Map<String, Any?>>()
            if (key.isNotEmpty()) {
                // search_type: 1 users, 2 topics (tags), 3 posts (by their text or their author's name); 0 all of them
                val named = AccountRoutes.users.values.filter { !it.deactivated && it.nickname.contains(key, true) }
                // a user row is read as a relation (RelationUserInfo: sign, follow status, fans, following)
                if (type == 0 || type == 1) named.forEach { found.add(mapOf("search_type" to 1, "user_info" to
                    AccountRoutes.userInfo(it.userId, me) + SocialRoutes.relationUser(me, it.userId).minus("medal_list"))) }
                if (type == 0 || type == 2) tags.values.filter { (it["title"] as String).contains(key, true) }.forEach { found.add(mapOf("search_type" to 2, "tag_info" to it)) }
                val authors = named.map { it.userId }.toSet()
                if (type == 0 || type == 3) posts.filter { (it["content"] as String).contains(key, true) || authorOf(it) in authors }
                    .forEach { found.add(mapOf("search_type" to 3, "post_info" to shown(it, me))) }
            }
            mapOf("list" to page(found, r.int("page", 1), size))
        }
        s.sync("GET", "/metaverse/square_character_list") { r ->
            // the carnival: posts (newest first) whose author has a main character, each with that character
            val entries = posts.mapNotNull { post ->
                val uid = authorOf(post)
                val main = CharacterRoutes.characters[uid]?.firstOrNull { it["is_main"] == 1 } ?: return@mapNotNull null
                mapOf("post_id" to post["post_id"], "user_id" to uid, "content" to post["content"], "post_type" to post["post_type"],
                    "character_info" to main, "medal_list" to main["medal_list"])
            }
            val last = r.params["last_post_id"]
            val start = if (last.isNullOrEmpty() || last == "0") 0 else entries.indexOfFirst { it["post_id"] == last } + 1
            mapOf("list" to entries.drop(start).take(r.int("pagesize", 20)))
        }
    }
}
