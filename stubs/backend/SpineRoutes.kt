// Part of the stand-in backend (see BackendServer.kt): the spine character catalogue the editor, SpineCharacterHelper and
// AvaManager read through SpineCharacterRepository (SpineCharacterApi): body templates and their newest versions, facing
// bodies, parts (blocks) with the action parts each carries per action, actions, exclusion rules, skin colour, menu
// categories, suits and collocations; plus the spine character save (edit_sp_character). All kept in memory; add to the
// catalogues from tests or the start command. Maps use the JSON keys of the app's data classes.
package backend

import java.util.concurrent.atomic.AtomicLong

object SpineRoutes {
    private val ids = AtomicLong(9000)

    /** template id -> body template (SpineCharacterBodyTemplate keys; "base" = {"action": [...], "block": [...]}). */
    val templates = HashMap<String, MutableMap<String, Any?>>()
    /** template id -> its facing bodies (SpineCharacterPackageBody keys). */
    val bodies = HashMap<String, MutableList<Map<String, Any?>>>()
    /** block id -> part (SpineCharacterPartResInfo keys; "action" lists the action parts it has per action name). */
    val blocks = LinkedHashMap<String, Map<String, Any?>>()
    /** All actions (SpineCharacterActionResInfo keys; "is_emoji" = 1 marks an emoji action, listed only when emoji are asked for). */
    val actions = ArrayList<Map<String, Any?>>()
    /** template id -> the action picker's sub tab switches (SpineCharacterActionSubTabInfo keys: face/pose/preset -> normal/emoji). */
    val actionTabs = HashMap<String, Map<String, Any?>>()
    /** template id -> bare parts per part type (SpineExclusionData keys). */
    val exclusions = HashMap<String, List<Map<String, Any?>>>()
    /** template id -> emoji exclusion rules (SpineCategoryRule keys). */
    val emojiRules = HashMap<String, List<Map<String, Any?>>>()
    /** template id -> skin colour setting (SkinColorSetting keys). */
    val skinColors = HashMap<String, Map<String, Any?>>()
    /** template id -> editor menu categories (SpineEditMenuClassify keys). */
    val categories = HashMap<String, List<Map<String, Any?>>>()
    /** template id -> suits (SpineCharacterSuitInfo keys). */
    val suits = HashMap<String, MutableList<Map<String, Any?>>>()
    /** Suit ids in the sharing area. */
    val sharedSuits = HashSet<String>()
    /** shape package id -> collocations (SpineCollocationData keys). */
    val collocations = HashMap<String, MutableList<Map<String, Any?>>>()
    /** Part types of expression (phiz) parts, and of face parts. */
    val expressionBlockKeys = ArrayList<Int>()
    val faceBlockKeys = ArrayList<Int>()
    /** Names handed out by the random name roll. */
    val names = ArrayList<String>()
    /** Spine characters saved through edit_sp_character, by id (its form fields). */
    val saved = LinkedHashMap<String, Map<String, String>>()

    private fun BackendServer.on(method: String, name: String, handler: (Request) -> Any?) {
        route(method, "/?a=$name") { r -> synchronized(SpineRoutes) { handler(r) } }
    }

    private fun idList(r: Request, name: String) = r.params[name].orEmpty().split(',', '|').map { it.trim() }.filter { it.isNotEmpty() }

    private fun template(r: Request) = templates[r.params["template_id"].orEmpty()] ?: throw ApiError("error_4004", "no such template")

    /** A block with only its action parts for [action] (all of them when no action is asked for). */
    @Suppress("UNCHECKED_CAST")
    private fun blockFor(block: Map<String, Any?>, action: String?): Map<String, Any?> {
        if (action.isNullOrEmpty()) return block
        val parts = (block["action"] as? List<Map<String, Any?>>).orEmpty().filter { it["name"] == action }
        return block + ("action" to parts)
    }

    /** The template, its blocks replaced by the asked ones that exist (the template's own when none do). */
    @Suppress("UNCHECKED_CAST")
    private fun templateWith(t: Map<String, Any?>, blockIds: List<String>, action: String?): Map<String, Any?> {
        val base = (t["base"] as? Map<String, Any?>).orEmpty()
        val asked = blockIds.mapNotNull { blocks[it] }.map { blockFor(it, action) }
        return t + ("base" to base + ("block" to asked.ifEmpty { base["block"] }))
    }

    private fun page(list: List<Map<String, Any?>>, r: Request): List<Map<String, Any?>> {
        val size = r.int("pagesize", 100).coerceAtLeast(1)
        return list.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    fun register(s: BackendServer) {
        s.on("GET", "get_body_template_new") { r -> template(r) }
        s.on("GET", "get_template_newest_version") { r ->
            // 1 while the template has a newer body version than the character's.
            val newest = (template(r)["body_version"] as? Number)?.toInt() ?: 1
            mapOf("upgrade_status" to if (newest > r.int("body_version", 1)) 1 else 0)
        }
        s.on("POST", "get_spine_update_newest_data") { r -> templateWith(template(r), idList(r, "block_ids"), r.params["action_name"]) }
        s.on("GET", "get_spine_compatible_block_list_by_ids") { r ->
            // An old character's blocks: the template that holds the first of them, newest version.
            val ids = idList(r, "block_ids")
            val t = templates.values.firstOrNull { t -> ids.any { blocks[it]?.get("template_id") == t["template_id"] } }
                ?: templates.values.firstOrNull() ?: throw ApiError("error_4004", "no template")
            templateWith(t, ids, r.params["action_name"])
        }
        s.on("GET", "get_spine_block_list_by_ids") { r ->
            mapOf("list" to idList(r, "block_ids").mapNotNull { blocks[it] }.map { blockFor(it, r.params["action_name"]) })
        }
        s.on("GET", "get_body_blocks") { r ->
            val ids = idList(r, "block_ids")
            val packages = idList(r, "block_package_ids")
            mapOf("list" to blocks.values.filter { it["block_id"] in ids || it["package_id"] in packages })
        }
        s.route("GET", "/ava-animation/SpineTemplate/get_customize_block_info") { r ->
            synchronized(SpineRoutes) {
                val ids = idList(r, "customize_block_ids")
                mapOf("list" to blocks.values.filter { it["customize_block_id"] in ids })
            }
        }
        s.on("GET", "get_spine_expression_block_key") { _ -> mapOf("expression_block_key" to expressionBlockKeys) }
        s.on("GET", "get_spine_face_block_key") { _ -> mapOf("face_block_key" to faceBlockKeys) }
        s.on("GET", "get_spine_action_list") { r ->
            val name = r.params["action_name"]
            val templateId = r.params["template_id"]
            val emoji = r.params["is_emoji"]?.toIntOrNull()
            mapOf("list" to page(actions.filter {
                (templateId.isNullOrEmpty() || it["template_id"] == null || it["template_id"] == templateId) &&
                    (name.isNullOrEmpty() || it["name"] == name) &&
                    (emoji == null || ((it["is_emoji"] as? Number)?.toInt() ?: 0) == emoji)
            }, r))
        }
        s.on("GET", "get_spine_action_tab") { r -> actionTabs[r.params["template_id"].orEmpty()] ?: emptyMap<String, Any?>() }
        s.on("GET", "get_package_body") { r -> mapOf("list" to bodies[r.params["template_id"].orEmpty()].orEmpty()) }
        s.on("GET", "get_exclusion_block") { r -> mapOf("list" to exclusions[r.params["template_id"].orEmpty()].orEmpty()) }
        s.on("GET", "get_emoji_exclusion") { r -> mapOf("list" to emojiRules[r.params["template_id"].orEmpty()].orEmpty()) }
        s.on("GET", "get_spine_skin_color_setting") { r -> skinColors[r.params["template_id"].orEmpty()] ?: mapOf("status" to 0) }
        s.on("GET", "get_spine_block_package_category") { r ->
            mapOf("list" to categories[r.params["template_id"].orEmpty()].orEmpty(),
                "show_suit" to if (suits[r.params["template_id"].orEmpty()].isNullOrEmpty()) 0 else 1)
        }
        s.on("GET", "get_character_create_block_list") { r ->
            val key = r.params["block_key"]
            mapOf("list" to page(blocks.values.filter {
                it["template_id"] == r.params["template_id"] && "${it["block_key"]}" == key
            }, r))
        }
        s.on("GET", "get_suit_list") { r -> mapOf("list" to page(suits[r.params["template_id"].orEmpty()].orEmpty(), r)) }
        s.on("POST", "del_share_suit") { r ->
            if (!sharedSuits.remove(r.param("suit_id"))) throw ApiError("error_4004", "suit not shared")
            emptyMap<String, Any?>()
        }
        s.on("GET", "get_cloth_match_list") { r -> mapOf("list" to collocations[r.params["shape_package_id"].orEmpty()].orEmpty()) }
        s.on("POST", "add_cloth_match") { r ->
            val item = mapOf("id" to ids.incrementAndGet().toString(), "shape_package_id" to r.param("shape_package_id"),
                "config_data" to r.param("config_data"), "img_url" to r.params["img_url"])
            collocations.getOrPut(r.param("shape_package_id")) { ArrayList() }.add(item)
            item
        }
        s.route("GET", "/ava-animation/Spdiy/roll_character_name") { _ ->
            synchronized(SpineRoutes) { mapOf("name" to (names.randomOrNull() ?: throw ApiError("error_4004", "no names"))) }
        }
        s.on("POST", "edit_sp_character") { r ->
            // A new character (no id) gets one; the answer is what SpDiyResult reads.
            val id = r.params["character_id"].orEmpty().ifEmpty { ids.incrementAndGet().toString() }
            saved[id] = HashMap(r.params) + ("character_id" to id)
            mapOf("characterId" to id)
        }
    }
}
