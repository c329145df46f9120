// Part of the stand-in backend (see BackendServer.kt): common services — upload presigning and the
// presigned upload target (files kept in memory), text/image filtering, feedback, red points, and the BI server
// (/apm/timestamp, /apm/bulk) when the app's BI server setting points here.
package backend

import java.util.concurrent.ConcurrentHashMap

object CommonRoutes {
    /** Uploaded files by their upload path (key). */
    val files = ConcurrentHashMap<String, ByteArray>()
    /** Words a text may not contain; a text with one is filtered (the word masked with '*'). */
    val blockedWords = mutableSetOf("badword")
    val feedback = ArrayList<Map<String, String>>()
    /** Unread counts by red point type, but for the inbox's types (1 replies, 2 likes, 3 system), counted from SocialRoutes' inbox, and 5 (the home's message button), their sum. */
    val redPoints = ConcurrentHashMap<Int, Int>()
    /** BI events received through /apm/bulk, as posted (one JSON payload per batch). */
    val biBatches = ArrayList<String>()

    fun register(s: BackendServer) {
        s.route("GET", "/ava-animation/Animation/get_upload_presign_url") { req ->
            val key = req.param("filename")
            val host = req.headers["host"] ?: throw ApiError("error_4001", "no host")
            mapOf("url" to "http://$host/upload/put?key=" + java.net.URLEncoder.encode(key, "UTF-8"), "key" to key)
        }
        s.route("PUT", "/upload/put") { req ->
            val key = req.param("key")
            if (req.body.isEmpty()) throw ApiError("error_4002", "empty file")
            files[key] = req.body
            mapOf("key" to key, "size" to req.body.size)
        }
        s.route("POST", "/ava-animation/Animation/filtertext") { req ->
            val text = req.params["text"].orEmpty()
            var filtered = text
            blockedWords.forEach { w -> filtered = filtered.replace(w, "*".repeat(w.length), ignoreCase = true) }
            mapOf("pass" to (filtered == text), "filtered_text" to filtered)
        }
        s.route("POST", "/ava-animation/Animation/filterimage") { req ->
            // An image passes when the server holds it and it is not empty.
            val data = files[req.param("image")]
            mapOf("pass" to (data != null && data.isNotEmpty()))
        }
        s.route("POST", "/ava-animation/Feedback/feedback_submit") { req ->
            synchronized(feedback) {
                feedback.add(mapOf("option_ids" to req.params["option_ids"].orEmpty(), "experience" to req.params["experience"].orEmpty()))
            }
            null
        }
        s.route("GET", "/ava-animation/Feedback/get_approve_status") { _ ->
            // The rating prompt is shown until the user has sent feedback once.
            mapOf("is_show" to if (synchronized(feedback) { feedback.isEmpty() }) 1 else 0)
        }
        s.route("GET", "/ava-animation/Notification/get_red_point") { req ->
            val type = req.int("red_point_type", 0)
            val types = if (type == 0) (redPoints.keys + listOf(1, 2, 3, 5)).distinct().sorted() else listOf(type)
            val inbox = { t: Int -> SocialRoutes.unreadCount(req.token(), t) }
            val count = { t: Int -> if (t in 1..3) inbox(t) else if (t == 5) (1..3).sumOf(inbox) else redPoints[t] ?: 0 }
            mapOf("list" to types.map { mapOf("red_point_type" to it, "count" to count(it)) })
        }
        s.route("GET", "/apm/timestamp") { _ ->
            val now = System.currentTimeMillis()
            mapOf("data" to java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(now)), "sync_time" to now)
        }
        s.route("POST", "/apm/bulk") { req ->
            val payload = String(req.body, Charsets.UTF_8)
            if (req.json == null) throw ApiError("error_4001", "bad payload")
            synchronized(biBatches) { biBatches.add(payload) }
            null
        }
    }
}
