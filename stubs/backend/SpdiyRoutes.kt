// Part of the stand-in backend (see BackendServer.kt): the older SP-DIY sprite editor's catalogue, read through SpdiyApi
// and SpCharacterService: suits, menu columns, the user's sets and their packages, category / hair packages, actions,
// package parts, a new character's editor data (the save, edit_sp_character, is SpineRoutes'). All kept in memory; add to
// the catalogues from tests or the start command. Maps use the field names of the app's spdiy data classes (CharacterSuitData, MySetData...).
package backend

object SpdiyRoutes {
    /** Suits (CharacterSuitData fields, plus "sex": 0 female, 1 male; a suit without "sex" fits both). */
    val suits = ArrayList<MutableMap<String, Any?>>()
    /** category id -> menu columns (ColumnData fields). */
    val columns = HashMap<String, List<Map<String, Any?>>>()
    /** The user's sets (MySetData fields, plus "sex"); listed per category_id. */
    val sets = ArrayList<Map<String, Any?>>()
    /** set id -> its packages in the resource library (SetPackageData fields). */
    val setPackages = HashMap<String, List<Map<String, Any?>>>()
    /** set id -> the user's packages of that set (CharacterPackage fields). */
    val mySetPackages = HashMap<String, List<Map<String, Any?>>>()
    /** Category packages (CharacterPackage fields, plus "sex"); listed per category, hair ones under category "1". */
    val packages = ArrayList<Map<String, Any?>>()
    /** Actions (CharacterAtom fields). */
    val actions = ArrayList<Map<String, Any?>>()
    /** action part res id -> the actions a character wearing it can change to (ActionItem fields: id, titleThumb). */
    val characterActions = HashMap<String, List<Map<String, Any?>>>()
    /** res id -> that part as the editor draws it (PartDirection fields); init_character_edit answers the ones asked for. */
    val resources = HashMap<String, Map<String, Any?>>()
    /** package / action / suit id -> its parts (CharacterPartBean fields). */
    val parts = HashMap<String, List<Map<String, Any?>>>()
    /** category id (the sex asked for) -> the editor data a new character starts from (EditorCharacterData fields). */
    val newCharacters = HashMap<String, Map<String, Any?>>()

    private fun BackendServer.on(method: String, name: String, handler: (Request) -> Any?) {
        route(method, "/?a=$name") { r -> synchronized(SpdiyRoutes) { handler(r) } }
    }

    /** One page (1-based "page", "pagesize") of [all]. */
    private fun <T> page(r: Request, all: List<T>): List<T> {
        val size = r.int("pagesize", 30).coerceAtLeast(1)
        val from = (r.int("page", 1) - 1).coerceAtLeast(0) * size
        return if (from >= all.size) emptyList() else all.subList(from, minOf(all.size, from + size))
    }

    private fun fits(item: Map<String, Any?>, r: Request): Boolean {
        val sex = item["sex"] ?: return true
        return r.params["sex"] == null || sex.toString() == r.params["sex"]
    }

    fun register(s: BackendServer) {
        s.on("GET", "get_charater_suit_list") { r -> mapOf("list" to page(r, suits.filter { fits(it, r) })) }
        s.on("GET", "get_category_column") { r -> mapOf("column_list" to columns[r.params["category_id"].orEmpty()].orEmpty()) }
        s.on("GET", "get_my_set_list") { r ->
            mapOf("set_list" to page(r, sets.filter { fits(it, r) && (r.params["category_id"] == null || it["categoryId"] == r.params["category_id"]) }))
        }
        s.on("GET", "get_set_package_list") { r -> mapOf("package_base_list" to page(r, setPackages[r.param("set_id")].orEmpty())) }
        s.on("GET", "get_my_set_package_list_character") { r -> mapOf("package_list" to page(r, mySetPackages[r.param("set_id")].orEmpty())) }
        s.on("GET", "package_category_list_character") { r ->
            mapOf("package_base_list" to page(r, packages.filter { fits(it, r) && it["category"] == r.params["category"] }))
        }
        s.on("GET", "get_my_set_package_list_character_hair") { r ->
            mapOf("package_list" to page(r, packages.filter { fits(it, r) && it["category"] == "1" }))
        }
        s.on("GET", "cloth_action_list") { r -> mapOf("action_list" to page(r, actions)) }
        s.on("GET", "cloth_action_info") { r -> parts[r.param("res_cloth_id")].orEmpty() }
        s.on("GET", "init_character_edit") { r ->
            mapOf("resList" to r.params["res_ids"].orEmpty().split(",").mapNotNull { resources[it] })
        }
        s.on("GET", "get_sp_character_actions") { r -> page(r, characterActions[r.param("res_id")].orEmpty()) }
        s.on("GET", "get_package_part_info") { r -> parts[r.param("package_id")].orEmpty() }
        s.on("GET", "get_all_sp_character_dirs") { r ->
            // the parts a character wears (its hair, face, expression and clothes resources), each with all its directions
            val ids = listOf("hair_res_id", "face_res_id", "phiz_res_id", "cloth_res_id").mapNotNull { r.params[it]?.takeIf { id -> id.isNotEmpty() } }
            parts.values.flatten().filter { it["resID"]?.toString() in ids }.distinctBy { it["resID"] }
        }
        s.on("GET", "get_create_character_background") { r ->
            newCharacters[r.param("category_id")] ?: throw ApiError("error_4004", "no character for this sex")
        }
    }
}
