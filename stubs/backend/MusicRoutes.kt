// Part of the stand-in backend (see BackendServer.kt): the video editor's music picker. Endpoint names are our
// own (the tree names none): get_music_category_list, get_category_music_list (category_id, page, pagesize) and
// search_music (keyword, page, pagesize: songs whose name holds the keyword, in any case). Songs (ShortMusic keys) and
// categories (MusicCategory keys) are kept in memory; their song files are served by DownloadRoutes.
package backend

object MusicRoutes {
    /** Music categories (MusicCategory keys: id, name, cover). */
    val categories = ArrayList<Map<String, Any?>>()
    /** Songs (ShortMusic keys: id, song_name, song_time, cover, song_url, nick_name, category_id). */
    val songs = ArrayList<Map<String, Any?>>()

    /** Items of [list] on 1-based [page] of [size]. */
    private fun <T> page(list: List<T>, page: Int, size: Int): List<T> {
        val from = (page.coerceAtLeast(1) - 1) * size.coerceAtLeast(1)
        return if (from >= list.size) emptyList() else list.subList(from, minOf(list.size, from + size.coerceAtLeast(1)))
    }

    fun register(s: BackendServer) {
        s.route("GET", "/?a=get_music_category_list") { _ -> mapOf("list" to categories) }
        s.route("GET", "/?a=get_category_music_list") { r ->
            val category = r.param("category_id")
            mapOf("list" to page(songs.filter { it["category_id"].toString() == category }, r.int("page", 1), r.int("pagesize", 20)))
        }
        s.route("GET", "/?a=search_music") { r ->
            val keyword = r.params["keyword"].orEmpty().trim()
            if (keyword.isEmpty()) throw ApiError("error_4001", "missing keyword")
            mapOf("list" to page(songs.filter { (it["song_name"] as String).contains(keyword, ignoreCase = true) },
                r.int("page", 1), r.int("pagesize", 20)))
        }
    }
}
