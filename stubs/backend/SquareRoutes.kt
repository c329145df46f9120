// Part of the stand-in backend (see BackendServer.kt): the square's endpoints (posts, comments, tags, zones,
// search, publishing, the character carnival), kept in memory. Query-only paths (?m=Api&c=...&a=...) are not here.
package backend

import java.util.concurrent.atomic.AtomicLong

object SquareRoutes {
    private val ids = AtomicLong(1000)
    private fun nextId() = ids.incrementAndGet().toString()

    /** Posts, newest first. */
    val posts = ArrayList<MutableMap<String, Any?>>()
    val comments = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    val tags = LinkedHashMap<String, MutableMap<String, Any?>>()
    val zones = ArrayList<Map<String, Any?>>()
    val banners = ArrayList<Map<String, Any?>>()
    val followed = HashSet<String>()
    val likes = HashSet<String>()

    fun userOf(request: Request): Map<String, Any?> {
        val id = request.token().ifEmpty { "0" }
        return mapOf("user_id" to id, "nickname" to "user$id", "avatar" to "", "is_follow" to 0)
    }

    fun addPost(userId: String, content: String, tagId: String? = null, zoneId: String? = null): MutableMap<String, Any?> {
        val post = mutableMapOf<String, Any?>(
            "post_id" to nextId(), "post_type" to 3, "comment_num" to 0, "like_num" to 0, "has_like" to 0,
            "content" to content, "publish_time" to System.currentTimeMillis() / 1000,
            "user_info" to mapOf("user_id" to userId, "nickname" to "user$userId", "avatar" to "", "is_follow" to 0),
            "status" to 1, "is_top" to 0, "block_type" to 1,
            "tag_info" to tagId?.let { tags[it] },
            // a publish names its category: the zone with that id or that category
            "zone_info" to zoneId?.let { z -> zones.firstOrNull { it["zone_id"] == z || (it["category_list"] as? List<*>)?.any { c -> (c as Map<*, *>)["category_id"] == z } == true } },
        )
        posts.add(0, post)
        return post
    }

    private fun find(id: String) = posts.firstOrNull { it["post_id"] == id } ?: throw ApiError("error_17007", "post not found")

    /** Posts after the one with [lastId] (all when empty), at most [size]. */
    private fun after(list: List<MutableMap<String, Any?>>, lastId: String?, size: Int): List<Map<String, Any?>> {
        val start = if (lastId.isNullOrEmpty()) 0 else list.indexOfFirst { it["post_id"] == lastId } + 1
        return list.drop(start).take(size).map { withLike(it) }
    }

    private fun page(list: List<Map<String, Any?>>, page: Int, size: Int) = list.drop((page.coerceAtLeast(1) - 1) * size).take(size)

    private fun withLike(post: MutableMap<String, Any?>) = post.also { it["has_like"] = if (likes.contains(it["post_id"])) 1 else 0 }

    private fun inCategories(post: Map<String, Any?>, ids: String?): Boolean {
        if (ids.isNullOrEmpty()) return true
        val zone = (post["zone_info"] as? Map<*, *>)?.get("zone_id")?.toString()
        return ids.split(',').contains(zone)
    }

    fun register(s: BackendServer) {
        s.route("GET", "/ava-animation/Square/get_recommend_post_list") { r ->
            mapOf("list" to after(posts.filter { inCategories(it, r.params["category_ids"]) }, r.params["last_id"], r.int("pagesize", 20)))
        }
        s.route("GET", "/ava-animation/Square/get_focus_post_list") { r ->
            val mine = posts.filter { followed.contains((it["user_info"] as Map<*, *>)["user_id"]) && inCategories(it, r.params["category_ids"]) }
            mapOf("list" to after(mine, r.params["last_id"], r.int("pagesize", 20)))
        }
        s.route("GET", "/ava-animation/Square/get_hot_post_list") { r ->
            val size = r.int("pagesize", 30)
            val page = r.int("page", 1)
            val hot = posts.filter { inCategories(it, r.params["category_ids"]) }
                .sortedByDescending { (it["like_num"] as Int) + (it["comment_num"] as Int) }
            val list = page(hot, page, size)
            mapOf("list" to list, "next_page" to if (page * size < hot.size) page + 1 else null)
        }
        s.route("GET", "/ava-animation/Square/get_selected_oc_post_list") { r ->
            mapOf("list" to posts.filter { it["zone_info"].let { z -> (z as? Map<*, *>)?.get("zone_id") == "1" } }.take(r.int("pagesize", 10)))
        }
        s.route("GET", "/ava-animation/Square/get_post_list_by_zone") { r ->
            val zone = r.param("zone_id")
            mapOf("list" to page(posts.filter { (it["zone_info"] as? Map<*, *>)?.get("zone_id") == zone }, r.int("page", 1), r.int("pagesize", 20)))
        }
        s.route("GET", "/ava-animation/Square/get_tag_post_list") { r ->
            val tag = r.param("tag_id")
            mapOf("list" to after(posts.filter { (it["tag_info"] as? Map<*, *>)?.get("tag_id") == tag }, r.params["last_id"], r.int("pagesize", 20)))
        }
        s.route("GET", "/ava-animation/Square/get_tag_info") { r -> tags[r.param("tag_id")] ?: throw ApiError("error_17007", "tag not found") }
        s.route("GET", "/ava-animation/Square/search_tag") { r ->
            val key = r.params["keyword"].orEmpty().removePrefix("#")
            mapOf("list" to tags.values.filter { (it["title"] as String).contains(key, true) })
        }
        s.route("GET", "/ava-animation/News/banner") { mapOf("list" to banners) }
        s.route("GET", "/ava-animation/News/get_subject_banner_list") { r -> mapOf("list" to banners.filter { it["subject_type"] == r.params["subject_type"] }) }
        s.route("GET", "/ava-animation/Square/get_zone_list") { mapOf("list" to zones) }
        s.route("GET", "/ava-animation/Square/get_post_info") { r -> withLike(find(r.param("post_id"))) }
        s.route("POST", "/ava-animation/Square/like_post") { r ->
            val post = find(r.param("post_id"))
            val id = post["post_id"] as String
            val like = r.int("action", 1) == 1
            if (like && likes.add(id)) post["like_num"] = (post["like_num"] as Int) + 1
            if (!like && likes.remove(id)) post["like_num"] = (post["like_num"] as Int) - 1
            mapOf("like_num" to post["like_num"])
        }
        s.route("POST", "/ava-animation/Square/pin_post") { r -> find(r.param("post_id"))["is_top"] = if (r.int("action", 1) == 1) 1 else 0; null }
        s.route("POST", "/ava-animation/Square/delete_post") { r -> posts.remove(find(r.param("post_id"))); null }
        s.route("POST", "/ava-animation/Square/publish_post") { r ->
            val content = r.params["content"].orEmpty()
            if (content.isBlank() && r.params["img"].isNullOrEmpty() && r.params["video_id"].isNullOrEmpty() && r.params["video_url"].isNullOrEmpty())
                throw ApiError("error_4001", "empty post")
            // a new topic typed on the publish screen comes by name: the tag with that title, made if new
            val tagId = r.params["tag_id"] ?: r.params["tag_name"]?.takeIf { it.isNotEmpty() }?.let { name ->
                (tags.values.firstOrNull { it["title"] == name }
                    ?: mutableMapOf<String, Any?>("tag_id" to nextId(), "title" to name, "status" to 1, "content" to "").also { tags[it["tag_id"] as String] = it })["tag_id"] as String
            }
            val post = addPost(userOf(r)["user_id"] as String, content, tagId, r.params["category_id"])
            post["mentions"] = r.params["mentions"]
            mapOf("post_id" to post["post_id"])
        }
        s.route("GET", "/ava-animation/Square/get_comment_list") { r ->
            val list = comments[r.param("post_id")].orEmpty()
            // paged by the id of the last comment already shown
            val last = r.params["last_id"]
            val start = if (last.isNullOrEmpty()) 0 else list.indexOfFirst { it["comment_id"] == last } + 1
            mapOf("list" to list.drop(start).take(r.int("pagesize", 20)))
        }
        s.route("POST", "/ava-animation/Square/publish_comment") { r ->
            val post = find(r.param("post_id"))
            val content = r.params["content"].orEmpty()
            if (content.isBlank() && r.params["img_list"].isNullOrEmpty()) throw ApiError("error_4001", "empty comment")
            val list = comments.getOrPut(post["post_id"] as String) { ArrayList() }
            val replyTo = r.params["reply_comment_id"]?.let { id -> list.firstOrNull { it["comment_id"] == id } }
            val comment = mutableMapOf<String, Any?>("comment_id" to nextId(), "content" to content, "like_num" to 0, "has_like" to 0,
                "publish_time" to System.currentTimeMillis() / 1000, "status" to 1, "user_info" to userOf(r),
                "reply_comment_id" to replyTo?.get("comment_id"), "reply_user_info" to replyTo?.get("user_info"),
                "mentions" to r.params["mentions"], "post_id" to post["post_id"])
            list.add(0, comment)
            post["comment_num"] = list.size
            comment
        }
        s.route("POST", "/ava-animation/Square/like_comment") { r ->
            val c = comments.values.flatten().firstOrNull { it["comment_id"] == r.param("comment_id") } ?: throw ApiError("error_17007", "comment not found")
            val like = r.int("action", 1) == 1
            if (like != (c["has_like"] == 1)) { c["has_like"] = if (like) 1 else 0; c["like_num"] = (c["like_num"] as Int) + if (like) 1 else -1 }
            null
        }
        s.route("POST", "/ava-animation/Square/delete_comment") { r ->
            val id = r.param("comment_id")
            for ((postId, list) in comments) if (list.removeIf { it["comment_id"] == id }) posts.firstOrNull { it["post_id"] == postId }?.set("comment_num", list.size)
            null
        }
        s.route("GET", "/ava-animation/search/hot_keyword_list") { r ->
            val words = tags.values.map { mapOf("id" to it["tag_id"], "content" to it["title"]) }
            mapOf("list" to page(words, r.int("page", 1), r.int("pagesize", 10)))
        }
        s.route("GET", "/ava-animation/search/search_all") { r ->
            val key = r.params["keyword"].orEmpty()
            val type = r.int("search_type", 0)
            val size = r.int("pagesize", 20)
            val found = ArrayList<Map<String, Any?>>()
            if (key.isNotEmpty()) {
                // search_type: 1 users, 2 topics (tags), 3 posts; 0 all of them
                if (type == 0 || type == 1) posts.map { it["user_info"] as Map<*, *> }.distinctBy { it["user_id"] }
                    .filter { (it["nickname"] as String).contains(key, true) }.forEach { found.add(mapOf("search_type" to 1, "user_info" to it)) }
                if (type == 0 || type == 2) tags.values.filter { (it["title"] as String).contains(key, true) }.forEach { found.add(mapOf("search_type" to 2, "tag_info" to it)) }
                if (type == 0 || type == 3) posts.filter { (it["content"] as String).contains(key, true) }.forEach { found.add(mapOf("search_type" to 3, "post_info" to it)) }
            }
            mapOf("list" to page(found, r.int("page", 1), size))
        }
        s.route("GET", "/user/relation/following_list") { r ->
            val key = r.params["keyword"].orEmpty()
            mapOf("list" to posts.map { it["user_info"] as Map<*, *> }.distinctBy { it["user_id"] }
                .filter { followed.contains(it["user_id"]) && (it["nickname"] as String).contains(key, true) })
        }
        s.route("GET", "/metaverse/square_character_list") { r ->
            // the carnival: posts (newest first) whose author has a main character, each with that character
            val entries = posts.mapNotNull { post ->
                val uid = (post["user_info"] as Map<*, *>)["user_id"].toString()
                val main = P07Routes.characters[uid]?.firstOrNull { it["is_main"] == 1 } ?: return@mapNotNull null
                mapOf("post_id" to post["post_id"], "user_id" to uid, "content" to post["content"], "post_type" to post["post_type"],
                    "character_info" to main, "medal_list" to main["medal_list"])
            }
            val last = r.params["last_post_id"]
            val start = if (last.isNullOrEmpty() || last == "0") 0 else entries.indexOfFirst { it["post_id"] == last } + 1
            mapOf("list" to entries.drop(start).take(r.int("pagesize", 20)))
        }
    }
}
