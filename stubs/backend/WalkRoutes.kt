// Part of the stand-in backend (see BackendServer.kt): the AVA walk (journeys, prizes, events, plot fragments) and
// the random events players contribute, kept in memory.
package backend

import java.util.concurrent.atomic.AtomicLong

object WalkRoutes {
    private val ids = AtomicLong(5000)

    /** Small scenes per large scene. */
    val scenes = LinkedHashMap<String, List<Map<String, Any?>>>()
    /** Events by id; each may carry a plot fragment (plot_id) in its large scene. */
    val events = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** ava_id -> the journey it is on (scene ids, event, start time). */
    val journeys = HashMap<String, Map<String, Any?>>()
    /** AVAs that have started a journey at least once. */
    val walked = HashSet<String>()
    /** ava_id -> body power left: an AVA starts with MAX_POWER, a journey to a scene spends its use_power. */
    val power = HashMap<String, Int>()
    const val MAX_POWER = 100
    /** Event ids each user has collected. */
    val collected = HashMap<String, MutableSet<String>>()
    val exp = HashMap<String, Int>()
    /** Contributed random events, newest first. */
    val randomEvents = ArrayList<Map<String, Any?>>()

    init {
        // the world the walk starts with: one large scene (the town) with its small scenes, and the
        // events a journey there can meet, each a plot event (event_type 3) holding one plot fragment
        scenes["1"] = listOf(
            mapOf("small_scene_id" to "11", "small_scene_name" to "Plaza", "journey_time" to "30", "use_power" to 10),
            mapOf("small_scene_id" to "12", "small_scene_name" to "Bazaar", "journey_time" to "60", "use_power" to 20),
            // the other scenes the world map places (WalkLocation; an AVA that never walked starts at the Relic)
            mapOf("small_scene_id" to "13", "small_scene_name" to "Academy", "journey_time" to "90", "use_power" to 30),
            mapOf("small_scene_id" to "14", "small_scene_name" to "Statue", "journey_time" to "120", "use_power" to 40),
            mapOf("small_scene_id" to "15", "small_scene_name" to "Relic", "journey_time" to "30", "use_power" to 10),
        )
        for (i in 1..3) {
            events["$i"] = mutableMapOf("event_id" to "$i", "event_type" to 3, "name" to "Fragment $i", "plot_id" to i,
                "large_scene_id" to "1", "small_scene_id" to if (i < 3) "11" else "12", "text1" to "Before $i", "text2" to "After $i")
        }
    }

    private fun user(r: Request) = r.token().ifEmpty { "0" }

    private fun start(r: Request, scene: String?, large: String?): Boolean {
        val ava = r.param("ava_id")
        if (journeys.containsKey(ava)) throw ApiError("error_15075", "already on a journey")
        val pool = events.values.filter { large == null || it["large_scene_id"] == large }
        // journey_time is in minutes; a journey with no scene (free, guide) takes as long as the world's first scene
        val all = scenes.values.flatten()
        val at = all.firstOrNull { it["small_scene_id"] == scene }
        val minutes = ((at ?: all.first())["journey_time"] as String).toLong()
        power[ava] = bodyPower(ava) - ((at?.get("use_power") as Int?) ?: 0)
        val now = System.currentTimeMillis() / 1000
        journeys[ava] = mapOf("small_scene_id" to scene, "large_scene_id" to large, "event_id" to pool.randomOrNull()?.get("event_id"),
            "start_time" to now, "end_time" to now + minutes * 60)
        walked.add(ava)
        return true
    }

    fun bodyPower(ava: String) = power[ava] ?: MAX_POWER

    /** The AVA's journey as the app reads it (JourneyInfo): 1 on a journey (online only in a scene), 3 back from one, null never walked. */
    fun journeyInfo(ava: String): Map<String, Any?>? {
        val j = journeys[ava] ?: return if (ava in walked) mapOf("large_scene_id" to "", "small_scene_id" to "", "status" to 3,
            "start_time" to 0, "end_time" to 0, "is_online" to 0, "remain_time" to 0) else null
        val end = j["end_time"] as Long
        return mapOf("large_scene_id" to (j["large_scene_id"] ?: ""), "small_scene_id" to (j["small_scene_id"] ?: ""), "status" to 1,
            "start_time" to j["start_time"], "end_time" to end, "is_online" to if (j["small_scene_id"] == null) 0 else 1,
            "remain_time" to (end - System.currentTimeMillis() / 1000).coerceAtLeast(0))
    }

    /** current_level_exp and next_level_exp: where the level [exp] is in starts and ends, 100 exp a level (WalkPrize, AvaCharacterInfo). */
    fun levelExp(exp: Int) = mapOf("current_level_exp" to exp / 100 * 100, "next_level_exp" to (exp / 100 + 1) * 100)

    fun register(s: BackendServer) {
        s.route("GET", "/metaverse/get_journey_list") { r -> mapOf("list" to scenes[r.params["large_scene_id"] ?: "1"].orEmpty()) }
        s.route("POST", "/metaverse/start_journeying") { r -> mapOf("result" to start(r, r.param("small_scene_id"), r.param("large_scene_id"))) }
        s.route("POST", "/metaverse/start_journeying_for_free") { r -> mapOf("result" to start(r, null, null)) }
        s.route("POST", "/metaverse/start_journeying_for_fresh_guide") { r -> mapOf("result" to start(r, null, null)) }
        s.route("POST", "/metaverse/cancel_journeying") { r -> mapOf("result" to (journeys.remove(r.param("ava_id")) != null)) }
        s.route("POST", "/metaverse/finish_journeying") { r ->
            val journey = journeys.remove(r.param("ava_id")) ?: throw ApiError("error_15075", "not on a journey")
            val user = user(r)
            val before = exp[user] ?: 0
            val gained = 10
            exp[user] = before + gained
            val eventId = journey["event_id"] as String?
            val isNew = eventId != null && collected.getOrPut(user) { HashSet() }.add(eventId)
            val level = before / 100 + 1
            mapOf("exp" to before, "get_exp" to gained) + levelExp(before) +
                mapOf("level" to level, "target_level" to (before + gained) / 100 + 1, "event_id" to eventId, "get_event" to if (isNew) 1 else 0,
                "fragment" to eventId?.let { events[it]?.get("name") })
        }
        s.route("GET", "/metaverse/get_event_info") { r ->
            val event = events[r.param("event_id")] ?: throw ApiError("error_17007", "no such event")
            // a plot event shows its fragment (PlotInfo); another its video (VideoRoutes' videos), its maker and its likes (VideoInfo)
            if (event["plot_id"] != null) return@route event + ("plot_info" to mapOf("plot_id" to event["plot_id"].toString(),
                "plot_name" to event["name"], "plot_background" to event["cover"], "plot_url" to event["plot_url"]))
            val video = VideoRoutes.videos[event["video_id"]]
            val maker = (event["user_id"] ?: (video?.get("author") as? Map<*, *>)?.get("user_id"))?.let { AccountRoutes.userInfo(it.toString(), user(r)) }
            event + ("video_info" to mapOf("video_id" to event["video_id"], "url" to video?.get("video_url"), "cover" to video?.get("cover"),
                "hls_key" to video?.get("video_hls_key"), "fop_flag" to video?.get("fop_flag"), "user_id" to maker?.get("user_id"),
                "nickname" to maker?.get("nickname"), "avatar" to maker?.get("avatar"), "like_num" to (video?.get("like_num") ?: 0),
                "is_like" to if (VideoRoutes.likes.contains("${user(r)}:${event["video_id"]}")) 1 else 0))
        }
        s.route("GET", "/metaverse/get_plot_list") { r ->
            val mine = collected[user(r)].orEmpty()
            val large = r.params["large_scene_id"]
            val small = r.params["small_scene_id"]
            val list = events.values.filter { (large == null || large == "0" || it["large_scene_id"] == large) && (small == null || small == "0" || it["small_scene_id"] == small) }
                .map { mapOf("event_id" to it["event_id"], "name" to it["name"], "plot_id" to it["plot_id"], "cover" to it["cover"], "is_get" to if (mine.contains(it["event_id"])) 1 else 0) }
            val size = r.int("pagesize", 30)
            mapOf("list" to list.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size))
        }
        s.route("GET", "/metaverse/get_plot_count") { r ->
            val large = r.params["large_scene_id"]
            val all = events.values.filter { large == null || large == "0" || it["large_scene_id"] == large }
            val mine = collected[user(r)].orEmpty()
            mapOf("count" to all.size, "owned_num" to all.count { mine.contains(it["event_id"]) })
        }
        s.route("GET", "/metaverse/collect_event_list") { r ->
            val size = r.int("pagesize", 20)
            // a video tale with its video (VideoRoutes' videos): cover and likes, as the list's video rows read them
            mapOf("list" to randomEvents.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size).map { e ->
                val video = VideoRoutes.videos[e["video_id"]] ?: return@map e
                e + ("video_info" to mapOf("video_id" to e["video_id"], "url" to video["video_url"], "cover" to video["cover"], "like_num" to (video["like_num"] ?: 0)))
            })
        }
        s.route("POST", "/metaverse/submit_event") { r ->
            val text = r.params["event_text"].orEmpty()
            // a tale is its text, or its before/after texts
            if (text.isBlank() && r.params["text1"].isNullOrBlank() && r.params["text2"].isNullOrBlank()) throw ApiError("error_4001", "empty event")
            val event = mapOf("event_id" to ids.incrementAndGet().toString(), "collect_time" to System.currentTimeMillis() / 1000,
                "event_text" to text, "text1" to r.params["text1"], "text2" to r.params["text2"], "type" to r.int("type", 1), "name" to r.params["name"], "video_id" to r.params["video_id"])
            randomEvents.add(0, event)
            event
        }
    }
}
