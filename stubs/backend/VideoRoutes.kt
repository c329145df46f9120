// Part of the stand-in backend (see BackendServer.kt): the short-video editor and media endpoints:
// video works (list, delete), the vertical reader (video info, like), templates, online drafts (list, get, save,
// rename), editor resources (menu columns, resource packages by id, by column and by search, caption styles and animations), voices, and the
// publish screen's categories and tags.
// A saved draft's script and video JSON go to the file store (DownloadRoutes) under keys the draft lists.
// Publishing a video (publish_video) files it under the user's works. Kept in memory per user (the mauthorization token). Query-only paths (?m=Api&c=...&a=NAME) are registered
// as "/?a=NAME", as CharacterRoutes does.
package backend

import java.util.concurrent.atomic.AtomicLong

object VideoRoutes {
    private val ids = AtomicLong(11000)
    private fun nextId() = ids.incrementAndGet().toString()

    /** user -> that user's published videos (VideoWorkInfo keys), newest first. */
    val works = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** video id -> the video's details (VideoInfo keys). */
    val videos = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** "user:video" pairs that like a video. */
    val likes = HashSet<String>()
    /** Templates offered by the reader (VideoHomeTemplate keys); remote ones separately. */
    val templates = ArrayList<MutableMap<String, Any?>>()
    val remoteTemplates = ArrayList<MutableMap<String, Any?>>()
    /** user -> online drafts (VideoOnlineDraft keys), most recently saved first. */
    val drafts = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** cloud category -> menu columns (EditorMenuClassify keys). */
    val menuColumns = HashMap<Int, MutableList<Map<String, Any?>>>()
    /** Resource packages (EditorResourcePackageInfo keys), by first category id. */
    val packages = ArrayList<MutableMap<String, Any?>>()
    val captionStyles = ArrayList<Map<String, Any?>>()
    /** Caption animations (CaptionAnimationInfo keys, plus "type": 1 in, 2 out, 3 loop). */
    val captionAnimations = ArrayList<Map<String, Any?>>()
    /** Voices (VoiceInfo keys, plus "type" = the id of the category listing them); categories (VoiceCategory keys). */
    val voices = ArrayList<Map<String, Any?>>()
    val voiceCategories = ArrayList<Map<String, Any?>>()
    /** The publish screen's categories (Category keys): first level, second level by first id; tags (Tag keys) by second id. */
    val firstCategories = ArrayList<Map<String, Any?>>()
    val secondCategories = HashMap<String, MutableList<Map<String, Any?>>>()
    val tags = HashMap<String, MutableList<Map<String, Any?>>>()

    private fun user(r: Request) = r.token().ifEmpty { "0" }

    /** Items of [list] on 1-based [page] of [size] (all when size <= 0). */
    private fun <T> page(list: List<T>, page: Int, size: Int): List<T> {
        if (size <= 0) return list
        val from = (page.coerceAtLeast(1) - 1) * size
        return if (from >= list.size) emptyList() else list.subList(from, minOf(list.size, from + size))
    }

    /** Publishes a video for [userId]; returns it (as the works list and the reader see it). */
    fun addVideo(userId: String, url: String, desc: String = "", type: Int = 1, allowSame: Int = 1): MutableMap<String, Any?> {
        val id = nextId()
        val work = mutableMapOf<String, Any?>("video_id" to id, "video_url" to url, "cover" to "", "like_num" to 0,
            "do_same_button" to allowSame, "video_type" to type, "play_num" to 0)
        works.getOrPut(userId) { ArrayList() }.add(0, work)
        videos[id] = mutableMapOf("video_id" to id, "video_url" to url, "cover" to "", "describe" to desc,
            "author" to mapOf("user_id" to userId),
            // The reader drops a key's first 5 and last 11 characters; these videos are not encrypted, so no key stands between.
            "like_num" to 0, "is_liked" to 0, "video_hls_key" to "0".repeat(16), "do_same_button" to allowSame,
            "video_model" to type, "fop_flag" to 1, "publish_time" to (System.currentTimeMillis() / 1000).toString())
        return work
    }

    /** Likes (action 1) or unlikes video [id] for the user of [r]; answers its like count. */
    private fun like(r: Request, id: String): Map<String, Any?> {
        val v = videos[id] ?: throw ApiError("error_4004", "video not found")
        val key = "${user(r)}:$id"
        val changed = if (r.int("action", 1) == 1) likes.add(key) else likes.remove(key)
        if (changed) {
            val delta = if (r.int("action", 1) == 1) 1 else -1
            v["like_num"] = ((v["like_num"] as Int) + delta).coerceAtLeast(0)
            works.values.flatten().filter { it["video_id"] == id }.forEach { it["like_num"] = v["like_num"] }
        }
        return mapOf("like_num" to v["like_num"])
    }

    fun register(s: BackendServer) {
        // Video works
        s.route("POST", "/?a=user_video_list") { r ->
            val owner = r.params["user_id"]?.takeIf { it.isNotEmpty() } ?: user(r)
            val type = r.int("video_type", 0)
            val list = works[owner].orEmpty().filter { type == 0 || it["video_type"] == type }
            mapOf("list" to page(list, r.int("page", 1), r.int("pagesize", 30)))
        }
        s.route("POST", "/?a=delete_video") { r ->
            val id = r.param("id")
            val removed = works[user(r)]?.removeIf { it["video_id"] == id } ?: false
            if (!removed) throw ApiError("error_4004", "video not found")
            videos.remove(id)
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=publish_video") { r ->
            // The video and its cover must be uploaded first; the post keeps what the publish page sent.
            val url = r.param("video_url")
            val cover = r.param("cover")
            if (CommonRoutes.files[url] == null || CommonRoutes.files[cover] == null) throw ApiError("error_4004", "file not uploaded")
            val work = addVideo(user(r), url, r.params["describe"].orEmpty(), allowSame = r.int("do_same_button", 1))
            work["cover"] = cover
            videos[work["video_id"]]!!.apply {
                put("cover", cover)
                for (key in listOf("title", "first_category_id", "second_category_id", "tag_id", "video_upload_json")) put(key, r.params[key].orEmpty())
            }
            work
        }
        // Reader
        s.route("GET", "/?a=video_info") { r ->
            val v = videos[r.param("video_id")] ?: throw ApiError("error_4004", "video not found")
            HashMap(v).apply {
                put("is_liked", if (likes.contains("${user(r)}:${v["video_id"]}")) 1 else 0)
                put("author", AccountRoutes.userInfo((v["author"] as Map<*, *>)["user_id"].toString(), user(r)))
            }
        }
        // the reader's like, and the walk event's (fav: id, action)
        s.route("POST", "/?a=like") { r -> like(r, r.param("video_id")) }
        s.route("POST", "/?a=fav") { r -> like(r, r.param("id")) }
        s.route("GET", "/?a=get_template_list") { r -> mapOf("list" to page(templates, r.int("page", 1), r.int("pagesize", 30))) }
        s.route("GET", "/?a=get_remote_template_list") { r -> mapOf("list" to page(remoteTemplates, r.int("page", 1), r.int("pagesize", 30))) }
        // Online drafts
        s.route("GET", "/?a=get_draft_list") { r ->
            // as the app filters its own drafts: 0 those of type 0, 1 those of types 1 and 2, any other (-1) all
            val type = r.int("draft_type", -1)
            val list = drafts[user(r)].orEmpty().filter { type !in 0..1 || it["draft_type"] == type || (type == 1 && it["draft_type"] == 2) }
            val size = r.int("pagesize", 0).takeIf { it > 0 } ?: r.int("default_pagesize", 20)
            mapOf("list" to page(list, r.int("page", 1), size))
        }
        s.route("GET", "/?a=get_draft") { r ->
            val id = r.param("draft_id")
            drafts[user(r)]?.firstOrNull { it["draft_id"] == id } ?: throw ApiError("error_4004", "draft not found")
        }
        s.route("POST", "/?a=save_script_draft") { r ->
            val list = drafts.getOrPut(user(r)) { ArrayList() }
            val id = r.params["draft_id"]?.takeIf { it.isNotEmpty() }
            val draft = id?.let { d -> list.firstOrNull { it["draft_id"] == d } }
                ?: mutableMapOf<String, Any?>("draft_id" to nextId(), "author_id" to user(r), "work_status" to 0, "work_type" to 0, "version" to 1)
            list.remove(draft)
            list.add(0, draft)
            val fields = mapOf("script_upload_json" to "script_upload_json", "story_id" to "story_id", "male_name" to "male_name",
                "female_name" to "female_name", "supporting_name" to "supporting_name", "video_upload_json" to "video_upload_json",
                "animation_duration" to "animation_duration", "title" to "title", "script_template_id" to "script_template_id",
                "script_template_json" to "script_template_json", "video_template_id" to "video_template_id",
                "video_template_json" to "video_template_json", "cover_image" to "cover_image", "remark" to "extend_data")
            for ((param, key) in fields) r.params[param]?.let { draft[key] = it }
            // The draft's script and video JSON are kept in the file store; the draft lists their keys.
            for (param in listOf("script_upload_json", "video_upload_json")) r.params[param]?.takeIf { it.isNotEmpty() }?.let {
                draft[param] = "${param.substringBefore('_')}_drafts/${nextId()}.json".also { key -> DownloadRoutes.files[key] = it.toByteArray() }
            }
            draft["draft_type"] = r.int("draft_type", (draft["draft_type"] as? Int) ?: 0)
            draft["gmt_modified"] = System.currentTimeMillis() / 1000
            draft
        }
        s.route("POST", "/?a=rename_draft") { r ->
            val id = r.param("draft_id")
            val title = r.param("title")
            if (title.isBlank()) throw ApiError("error_4001", "empty title")
            val draft = drafts[user(r)]?.firstOrNull { it["draft_id"] == id } ?: throw ApiError("error_4004", "draft not found")
            draft["title"] = title
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=delete_draft") { r ->
            val id = r.param("draft_id")
            if (drafts[user(r)]?.removeIf { it["draft_id"] == id } != true) throw ApiError("error_4004", "draft not found")
            emptyMap<String, Any?>()
        }
        // Editor resources
        s.route("GET", "/?a=get_menu_classify") { r ->
            mapOf("column_list" to menuColumns[r.int("category", 0)].orEmpty(), "has_purchase_tag" to 0)
        }
        s.route("GET", "/?a=get_resource_package") { r ->
            val id = r.param("package_id")
            packages.firstOrNull { it["id"] == id } ?: throw ApiError("error_4004", "package not found")
        }
        s.route("GET", "/?a=get_column_package_list") { r ->
            val column = r.param("column_id")
            mapOf("list" to packages.filter { it["cloud_columns_id"] == column })
        }
        s.route("GET", "/?a=search_resource_package") { r ->
            val keyword = r.params["keyword"].orEmpty().trim()
            if (keyword.isEmpty()) throw ApiError("error_4001", "missing keyword")
            val category = r.params["first_category_id"]
            val filter = r.int("is_filter_category", 0) == 1
            mapOf("list" to packages.filter {
                (it["name"] as String).contains(keyword, ignoreCase = true) && (!filter || it["categoryId"] == category)
            })
        }
        s.route("GET", "/?a=get_caption_style_list") { r -> mapOf("list" to page(captionStyles, r.int("page", 1), r.int("pagesize", 20))) }
        s.route("GET", "/?a=get_caption_animation_list") { r ->
            val type = r.param("type")
            mapOf("list" to captionAnimations.filter { it["type"].toString() == type })
        }
        // Voices
        s.route("GET", "/?a=get_character_voice_list") { _ ->
            mapOf("man_list" to voices.filter { it["voice_type"] == 1 }, "woman_list" to voices.filter { it["voice_type"] == 2 })
        }
        s.route("GET", "/?a=get_voice_list_from_type") { r ->
            val type = r.param("type")
            // "type" is the voice category (VoiceCategory id) the picker's page lists.
            mapOf("list" to page(voices.filter { it["type"].toString() == type }, r.int("page", 1), r.int("pagesize", 20)))
        }
        s.route("GET", "/?a=get_voice_category_list") { _ -> mapOf("list" to voiceCategories) }
        // Publish: categories and tags
        s.route("GET", "/?a=get_first_category_list") { _ -> mapOf("list" to firstCategories) }
        s.route("GET", "/?a=get_second_category_list") { r -> mapOf("list" to secondCategories[r.param("first_category_id")].orEmpty()) }
        s.route("GET", "/?a=get_tag_list") { r ->
            mapOf("list" to page(tags[r.param("second_category_id")].orEmpty(), r.int("page", 1), r.int("pagesize", 20)))
        }
        s.route("GET", "/?a=get_character_audition_url") { r ->
            val id = r.param("voice_id")
            mapOf("info" to (voices.firstOrNull { it["id"].toString() == id } ?: throw ApiError("error_4004", "voice not found")))
        }
        s.route("GET", "/?a=check_voice_is_invalid") { r ->
            val known = voices.map { it["id"].toString() }.toSet()
            mapOf("invalid_ids" to r.params["ids"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() && it !in known }.joinToString(","))
        }
    }
}
