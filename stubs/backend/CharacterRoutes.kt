// Part of the stand-in backend (see BackendServer.kt): AVA characters (manager list, main/public/sort/delete),
// default character cards, AVA home banners, NFT suits (activation codes, collection, claim to wallet) and the
// shopping orders made after a Play purchase, kept in memory per user (the mauthorization token).
// Query-only endpoints (?m=Api&c=...&a=NAME) are registered as "/?a=NAME": BackendServer must look a request
// for "/" up by its a= parameter.
package backend

import java.util.concurrent.atomic.AtomicLong

object CharacterRoutes {
    private val ids = AtomicLong(7000)

    /** user -> that user's characters, in the user's sort order (maps with the CharacterInfo JSON keys). */
    val characters = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** The default character cards offered when creating an AVA (CharacterSummary JSON keys). */
    val defaultCards = ArrayList<Map<String, Any?>>()
    /** Unused activation code -> the suit it gives. */
    val activationCodes = HashMap<String, String>()
    /** NFT contract addresses the app asks owned NFTs for; first the one NftRpcServer mints claims on. */
    val contracts = arrayListOf(NftRpcServer.DEFAULT_CONTRACT)
    /** user -> suits owned (CollectionInfo JSON keys: suit_id, is_claim; the suit itself is SpineRoutes'). */
    val collections = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** user -> shopping orders (PurchaseOrder JSON keys), newest first. */
    val orders = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** The market page shown from the AVA home; null while the market is closed. */
    var marketUrl: String? = null
    /** tx hash -> status reported by the app (1 succeeded, 2 failed). */
    val nftStatus = HashMap<String, Int>()

    private fun user(r: Request) = r.token().ifEmpty { "0" }

    private fun character(r: Request): MutableMap<String, Any?> {
        val id = r.param("character_id")
        return characters[user(r)]?.firstOrNull { it["character_id"].toString() == id }
            ?: throw ApiError("error_4004", "no such character")
    }

    /** Saves [fields] into [userId]'s character [id] (CharacterInfo keys), made when the id is new or null; returns it. */
    fun save(userId: String, id: String?, fields: Map<String, Any?>): MutableMap<String, Any?> {
        val list = characters.getOrPut(userId) { ArrayList() }
        val c = list.firstOrNull { it["character_id"].toString() == id } ?: mutableMapOf<String, Any?>(
            "character_id" to (id?.takeIf { it.isNotEmpty() } ?: ids.incrementAndGet().toString()), "is_main" to 0, "is_public" to 0, "level" to 1,
        ).also { list.add(it) }
        c.putAll(fields)
        return c
    }

    fun register(s: BackendServer) {
        s.route("GET", "/?a=character_card_list") { r ->
            val type = r.int("show_character_type", 0)
            val list = characters[user(r)].orEmpty().filter { type == 0 || (it["character_type"] as? Number)?.toInt() == type }
            mapOf("characters" to list, "count" to list.size.toString())
        }
        s.route("POST", "/?a=character_del") { r ->
            val c = character(r)
            characters[user(r)]?.remove(c)
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=character_card_set_public") { r ->
            character(r)["is_public"] = r.int("is_public", 0)
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=character_card_set_main") { r ->
            val c = character(r)
            characters[user(r)]?.forEach { it["is_main"] = 0 }
            c["is_main"] = 1
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=sort_character_list") { r ->
            val order = r.param("character_id_list").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val list = characters[user(r)] ?: return@route emptyMap<String, Any?>()
            list.sortBy { c -> order.indexOf(c["character_id"].toString()).let { if (it < 0) Int.MAX_VALUE else it } }
            emptyMap<String, Any?>()
        }
        s.route("POST", "/?a=character_card_edit") { r ->
            // no id (or "0"): a new character, saved by the spine editor (character_type 2); the answer is what SpDiyResult reads
            val id = r.params["character_id"].orEmpty()
            val c = if (id.isEmpty() || id == "0") save(user(r), null, mapOf("character_type" to 2)) else character(r)
            for (key in listOf("name", "title_thumb", "json_data", "avatar", "attribute", "desc", "block_id")) r.params[key]?.let { c[key] = it }
            for (key in listOf("sex", "character_type")) r.params[key]?.toIntOrNull()?.let { c[key] = it }
            // is_ava 1: the character is the user's AVA (is_main), the only one
            if (r.params["is_ava"] == "1") characters[user(r)]?.forEach { it["is_main"] = if (it === c) 1 else 0 }
            mapOf("characterId" to c["character_id"])
        }
        s.route("GET", "/?a=get_default_character_card_list") { _ -> defaultCards }
        s.route("GET", "/metaverse/get_main_ava_character") { r ->
            // No main character yet: an empty character_id, which the app reads as "no main AVA".
            val main = characters[user(r)]?.firstOrNull { (it["is_main"] as? Number)?.toInt() == 1 } ?: return@route mapOf("character_id" to "")
            // with the journey the walk recorded for it (start_journeying), the body power its journeys left, and the exp
            // their prizes gave with the thresholds of its level (the level bar)
            val exp = WalkRoutes.exp[user(r)] ?: 0
            main + ("journey_info" to WalkRoutes.journeyInfo(main["character_id"].toString())) + WalkRoutes.levelExp(exp) +
                mapOf("body_power" to WalkRoutes.bodyPower(main["character_id"].toString()), "max_body_power" to WalkRoutes.MAX_POWER, "exp" to exp)
        }
        s.route("GET", "/metaverse/get_market_info") { _ -> mapOf("status" to if (marketUrl.isNullOrEmpty()) 0 else 1, "url" to marketUrl) }

        s.route("POST", "/?a=change_activation_code") { r ->
            val code = r.param("activation_code").trim()
            val suit = activationCodes.remove(code) ?: throw ApiError("error_4002", "invalid activation code")
            collections.getOrPut(user(r)) { ArrayList() }.add(mutableMapOf("suit_id" to suit, "is_claim" to 0))
            mapOf("suit_id" to suit)
        }
        s.route("GET", "/?a=get_contract_address_list") { _ -> mapOf("list" to contracts) }
        s.route("GET", "/?a=get_collection_list") { r ->
            val size = r.int("pagesize", 20)
            val page = r.int("page", 1).coerceAtLeast(1)
            // each suit with the body it is made for (the spine suits' store), which the backpack's dress-up opens
            mapOf("list" to collections[user(r)].orEmpty().drop((page - 1) * size).take(size).map { it + ("shape" to SpineRoutes.bodyOfSuit(it["suit_id"].toString())) })
        }
        s.route("POST", "/ava-animation/nft/send_suit_to_wallet") { r ->
            val suitId = r.param("suit_id")
            val wallet = r.param("wallet_address")
            val suit = collections[user(r)]?.firstOrNull { it["suit_id"] == suitId } ?: throw ApiError("error_4004", "no such suit")
            if (suit["is_claim"] == 1) throw ApiError("error_4003", "already claimed")
            suit["is_claim"] = 1
            mapOf("tx_hash" to NftRpcServer.mint(wallet, suitId, contracts.firstOrNull() ?: NftRpcServer.DEFAULT_CONTRACT))
        }
        s.route("POST", "/ava-animation/nft/set_nft_status") { r ->
            nftStatus[r.param("tx_hash")] = r.int("status", 2)
            emptyMap<String, Any?>()
        }

        s.route("POST", "/pay/create_order") { r ->
            val third = r.param("third_order_sn")
            val mine = orders.getOrPut(user(r)) { ArrayList() }
            mine.firstOrNull { it["third_order_sn"] == third }?.let { return@route mapOf("order_sn" to it["order_sn"]) }
            val sn = ids.incrementAndGet().toString()
            // The purchase is delivered when it carries a Play purchase token; without one delivery fails.
            val delivered = r.params["token"].orEmpty().isNotEmpty()
            mine.add(0, mutableMapOf(
                "order_sn" to sn, "third_order_sn" to third, "third_goods_id" to r.param("third_goods_id"),
                "goods_id" to r.param("third_goods_id"), "platform" to r.int("platform", 1), "quantity" to r.int("quantity", 1),
                "pay_time" to System.currentTimeMillis() / 1000, "status" to if (delivered) 2 else 3,
                "title" to r.param("third_goods_id"), "price" to 0.0, "total_price" to 0.0, "user_id" to user(r),
            ))
            mapOf("order_sn" to sn)
        }
        s.route("GET", "/pay/get_order_info") { r ->
            val sn = r.param("order_sn")
            orders[user(r)]?.firstOrNull { it["order_sn"] == sn } ?: throw ApiError("error_4004", "no such order")
        }
        s.route("GET", "/pay/get_order_list") { r ->
            val size = r.int("pagesize", 50)
            val page = r.int("page", 1).coerceAtLeast(1)
            mapOf("list" to orders[user(r)].orEmpty().drop((page - 1) * size).take(size))
        }
    }
}
