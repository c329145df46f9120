// Part of the stand-in backend (see BackendServer.kt): character editors — the dynamic character's action
// list, the body templates a new character starts from, and the gradient colour palettes of the spine editor.
// The catalogues are kept in memory (add to them from tests or the start command); answers are filtered and paged
// from them as the app asks. Query-only endpoints (?m=Api&c=...&a=NAME, also under index.php) are registered as
// "/?a=NAME" and "/index.php?a=NAME", as CharacterRoutes does.
package backend

object CharacterEditorRoutes {
    /** dynamic character id -> its actions (ObviVelActionInfo JSON keys). */
    val dynamicActions = HashMap<String, MutableList<Map<String, Any?>>>()
    /** body templates (BodyTemplate JSON keys; "runtime_version" is the lowest runtime that can show it, "is_main" 1 for main ones). */
    val bodyTemplates = ArrayList<Map<String, Any?>>()
    /** block key -> gradient palettes (Grad JSON keys). */
    val palettes = HashMap<Int, MutableList<Map<String, Any?>>>()

    private fun BackendServer.get(name: String, handler: (Request) -> Any?) {
        route("GET", "/?a=$name") { r -> synchronized(CharacterEditorRoutes) { handler(r) } }
        route("GET", "/index.php?a=$name") { r -> synchronized(CharacterEditorRoutes) { handler(r) } }
    }

    fun register(s: BackendServer) {
        s.get("dynamic_role_action_list") { r ->
            mapOf("list" to dynamicActions[r.param("id")].orEmpty())
        }
        s.get("get_body_package_list") { r ->
            val runtime = r.int("runtime_version", 0)
            val mainOnly = r.int("is_main", 0) == 1
            mapOf("list" to bodyTemplates.filter {
                ((it["runtime_version"] as? Number)?.toInt() ?: 0) <= runtime &&
                    (!mainOnly || (it["is_main"] as? Number)?.toInt() == 1)
            })
        }
        s.get("get_color_palette") { r ->
            val all = palettes[r.int("block_key", -1)].orEmpty()
            val size = r.int("pagesize", 20).coerceAtLeast(1)
            val from = (r.int("page", 1).coerceAtLeast(1) - 1) * size
            mapOf("list" to all.drop(from).take(size))
        }
    }
}
