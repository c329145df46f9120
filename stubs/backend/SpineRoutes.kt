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
    /** template id -> suits (SpineCharacterSuitInfo keys; "source" 2 and "user_id" mark a suit a user shared, listed only
     *  to its maker and to those who imported it). A suit's parts are the blocks whose "suit_id" is its id. */
    val suits = HashMap<String, MutableList<Map<String, Any?>>>()
    /** user -> ids of the shared suits the user imported (by code) into their suit list. */
    val sharedSuits = HashMap<String, MutableSet<String>>()
    /** share code -> suit id; a suit gets its code when its card is first asked for. */
    val shareCodes = HashMap<String, String>()
    /** The community page the editor's share entry opens. */
    var discordLink = "https://web.app.example/community.html"
    /** shape package id -> collocations (SpineCollocationData keys). */
    val collocations = HashMap<String, MutableList<Map<String, Any?>>>()
    /** Part types of expression (phiz) parts, and of face parts. */
    val expressionBlockKeys = ArrayList<Int>()
    val faceBlockKeys = ArrayList<Int>()
    /** Names handed out by the random name roll. */
    val names = ArrayList<String>()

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

    /** The suit with [id] and the template it is listed under. */
    private fun suit(id: String): Pair<String, Map<String, Any?>> = suits.entries.firstNotNullOfOrNull { (t, list) ->
        list.firstOrNull { it["suit_id"] == id }?.let { t to it } } ?: throw ApiError("error_4004", "no such suit")

    /** The body a suit is made for, as the backpack's dress-up reads it (BodyTemplate keys), or null for an unknown suit. */
    fun bodyOfSuit(id: String): Map<String, Any?>? = synchronized(SpineRoutes) {
        val templateId = runCatching { suit(id).first }.getOrNull() ?: return null
        val t = templates[templateId]
        CharacterEditorRoutes.bodyTemplates.firstOrNull { it["default_template_id"] == templateId }
            ?: mapOf("shape_package_id" to t?.get("package_id"), "default_template_id" to templateId, "image" to t?.get("image"),
                "name" to t?.get("template_name"), "sex" to (t?.get("sex") ?: 0), "body_version" to (t?.get("body_version") ?: 1))
    }

    /** A suit's parts on [templateId] (all templates when null). */
    private fun suitBlocks(id: String, templateId: String?) =
        blocks.values.filter { it["suit_id"] == id && (templateId == null || it["template_id"] == null || it["template_id"] == templateId) }

    /** Whether [user] has the suit: an official one bought (or free), a shared one made or imported by them. */
    private fun owns(user: String, suit: Map<String, Any?>) = if (suit["source"] == 2) suit["user_id"] == user || sharedSuits[user]?.contains(suit["suit_id"]) == true
        else suit["has_buy"] == 1 || (suit["suit_type"] as? Number)?.toInt() == 1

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
        s.on("GET", "get_suit_list") { r ->
            // a shared suit, listed only to those who have it, comes as had, with its maker's name
            mapOf("list" to page(suits[r.params["template_id"].orEmpty()].orEmpty().filter { owns(r.token(), it) || it["source"] != 2 }
                .map { if (it["source"] != 2) it else it + mapOf("has_buy" to 1,
                    "username" to ((it["user_id"] as? String)?.let { u -> AccountRoutes.users[u]?.nickname } ?: it["username"])) }, r))
        }
        s.on("POST", "del_share_suit") { r ->
            if (sharedSuits[r.token()]?.remove(r.param("suit_id")) != true) throw ApiError("error_4004", "suit not shared")
            emptyMap<String, Any?>()
        }
        s.on("GET", "get_suit_info") { r ->
            // by id (the suit card) or by share code (the import)
            val code = r.params["share_code"].orEmpty().trim()
            val id = if (code.isNotEmpty()) shareCodes[code.uppercase()] ?: throw ApiError("error_4004", "no suit with this code") else r.param("suit_id")
            val (templateId, suit) = suit(id)
            val shareCode = shareCodes.entries.firstOrNull { it.value == id }?.key
                ?: generateSequence { (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") }.first { it !in shareCodes }.also { shareCodes[it] = id }
            val maker = (suit["user_id"] as? String)?.let { AccountRoutes.users[it] }
            mapOf("suit_id" to id, "suit_name" to suit["suit_name"], "suit_image" to suit["suit_image"], "share_code" to shareCode,
                "package_num" to suitBlocks(id, templateId).size, "directions" to bodies[templateId].orEmpty().joinToString(",") { "${it["direction"]}" },
                "suit_source" to (suit["source"] ?: 1), "user_id" to maker?.userId, "username" to (maker?.nickname ?: suit["username"]),
                "user_avatar" to maker?.avatar, "possess_status" to if (owns(r.token(), suit)) 1 else 0)
        }
        s.on("POST", "add_share_suit") { r ->
            // importing a shared suit: it joins the user's suit list; the answer names the body it is made for
            val id = r.param("suit_id")
            val (templateId, _) = suit(id)
            sharedSuits.getOrPut(r.token()) { HashSet() }.add(id)
            mapOf("shape_package_id" to templates[templateId]?.get("package_id"), "template_id" to templateId, "suit_id" to id)
        }
        s.on("GET", "get_suit_package_list") { r ->
            val id = r.param("suit_id")
            val templateId = r.params["template_id"]?.takeIf { it.isNotEmpty() } ?: suit(id).first
            mapOf("suit_id" to id, "discount" to (suit(id).second["discount"] ?: 10.0), "list" to suitBlocks(id, templateId))
        }
        s.on("GET", "get_related_share_link") { _ -> mapOf("discord_link" to discordLink) }
        s.on("GET", "get_cloth_match_list") { r -> mapOf("list" to collocations[r.params["shape_package_id"].orEmpty()].orEmpty()) }
        s.on("POST", "delete_cloth_match") { r ->
            val id = r.param("id")
            if (collocations.values.none { list -> list.removeIf { it["id"] == id } }) throw ApiError("error_4004", "no such collocation")
            emptyMap<String, Any?>()
        }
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
            // The SP-DIY editor's save, into the user's characters (CharacterRoutes); a new character (no id) gets one. The form's
            // fields, as EditSpCharacterCardFragment fills them (status 1): head the snapshot, body the full picture, face the
            // avatar, hair the thumbnail, then the action, model, hair and clothes resources. A main AVA made from a default
            // card (SpineCharacterRepository.createCharacterPackage, status 2, the spine type): head the thumbnail, body the
            // json data, face the avatar; it becomes the user's main AVA. The answer is what SpDiyResult reads.
            val card = r.params["status"] == "2"
            val fields = HashMap<String, Any?>(r.params).apply { remove("character_id"); put("character_type", if (card) 2 else 1) }
            r.params["gender"]?.toIntOrNull()?.let { fields["sex"] = it }
            r.params["face"]?.let { fields["avatar"] = it }
            if (card) fields += mapOf("title_thumb" to r.params["head"], "json_data" to r.params["body"])
            else r.params["body"]?.let { fields["title_thumb"] = it }
            val c = CharacterRoutes.save(r.token().ifEmpty { "0" }, r.params["character_id"]?.takeIf { it.isNotEmpty() && it != "0" }, fields)
            if (card) CharacterRoutes.characters[r.token().ifEmpty { "0" }]?.forEach { it["is_main"] = if (it === c) 1 else 0 }
            mapOf("characterId" to c["character_id"])
        }
    }
}
