// Part of the stand-in backend (see BackendServer.kt): the user space screen: a user's AVA cards with the
// viewer's likes, that user's main AVA and that user's posts, read from the other parts' in-memory data
// (CharacterRoutes.characters, AccountRoutes' likes, SquareRoutes.posts). Query-only paths are "/?a=NAME".
package backend

object UserSpaceRoutes {
    /** [userId]'s characters (CharacterInfo JSON keys) with is_like for [viewer]. */
    private fun cards(userId: String, viewer: String): List<Map<String, Any?>> = CharacterRoutes.characters[userId].orEmpty().map { c ->
        HashMap(c).apply { put("is_like", if (AccountRoutes.likesCharacter(viewer, c["character_id"].toString())) 1 else 0) }
    }

    fun register(s: BackendServer) {
        s.route("GET", "/?a=get_home_character_card_list") { r -> mapOf("characters" to cards(r.param("user_id"), r.token())) }
        s.route("GET", "/metaverse/get_user_main_character") { r ->
            val list = cards(r.param("user_id"), r.token())
            list.firstOrNull { (it["is_main"] as? Number)?.toInt() == 1 } ?: list.firstOrNull() ?: throw ApiError("error_4004", "no character")
        }
        // home_type 1: the signed-in user's own posts, 2: home_user_id's posts.
        s.route("GET", "/?a=get_home_post_list") { r ->
            val owner = if (r.int("home_type", 2) == 1) r.token() else r.param("home_user_id")
            val own = SquareRoutes.posts.filter { (it["user_info"] as? Map<*, *>)?.get("user_id") == owner }
            val size = r.int("pagesize", 30)
            mapOf("list" to own.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size).map { SquareRoutes.shown(it, r.token().ifEmpty { "0" }) })
        }
    }
}
