// Part of the stand-in backend (see BackendServer.kt): the clothing design calls (SpineTemplateApi's customize-block
// endpoints and the clothing editor's ApiService): clothing templates, the body templates and blocks a template is
// edited on, official stickers, the submitted clothings (works) with their quota, rename and delete. The AI cut-out is
// a plain stand-in for the image service: it answers the uploaded picture unchanged, as Base64.
package backend

import java.util.Base64
import java.util.concurrent.atomic.AtomicLong

object ClothingRoutes {
    private const val PATH = "/ava-animation/SpineTemplate/"
    private val ids = AtomicLong(7000)

    /** Clothing templates of the design page (ClothingTemplate keys). */
    val templates = ArrayList<Map<String, Any?>>()
    /** block package id -> its blocks (SpineCharacterPartResInfo keys; "template_id" names the body template). */
    val blocks = HashMap<String, List<Map<String, Any?>>>()
    /** shape package id -> its body templates, one per direction (SpineCharacterBodyTemplate keys). */
    val bodies = HashMap<String, List<Map<String, Any?>>>()
    /** Sticker categories (StickerCategoryInfo keys) and stickers per category id (StickerInfo keys). */
    val stickerCategories = ArrayList<Map<String, Any?>>()
    val stickers = HashMap<String, List<Map<String, Any?>>>()
    /** Submitted clothings by id (ClothingWork keys). */
    val works = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** How many clothings one user may keep. */
    var quota = 5

    private fun BackendServer.on(method: String, name: String, handler: (Request) -> Any?) {
        route(method, PATH + name) { r -> synchronized(ClothingRoutes) { handler(r) } }
    }

    private fun page(list: List<Map<String, Any?>>, r: Request): List<Map<String, Any?>> {
        val size = r.int("pagesize", 30).coerceAtLeast(1)
        return list.drop((r.int("page", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    private fun work(r: Request) = works[r.param("customize_block_id")] ?: throw ApiError("error_4004", "no such clothing")

    /** The bytes of the first file part of a multipart body. */
    private fun filePart(r: Request): ByteArray {
        val boundary = "--" + r.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        val text = String(r.body, Charsets.ISO_8859_1)
        val part = text.split(boundary).firstOrNull { it.contains("filename=") } ?: throw ApiError("error_4001", "missing file")
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    fun register(s: BackendServer) {
        s.on("GET", "get_customize_block_package") { r -> mapOf("list" to page(templates, r)) }
        s.on("GET", "get_user_custom_spine") { r -> mapOf("list" to page(works.values.filter { it["owner"] == r.token() }, r)) }
        s.on("GET", "get_block_all_info") { r ->
            mapOf("blocklist" to blocks[r.param("block_package_id")].orEmpty(), "template" to bodies[r.param("shape_package_id")].orEmpty())
        }
        s.on("GET", "get_customize_block_by_id") { r -> works[r.param("id")] ?: throw ApiError("error_4004", "no such clothing") }
        s.on("POST", "delete_customize_block") { r -> works.remove(work(r)["id"]); emptyMap<String, Any?>() }
        s.on("POST", "rename_customize_block") { r -> work(r)["title"] = r.param("name"); emptyMap<String, Any?>() }
        s.on("GET", "get_sticker_category") { _ -> mapOf("list" to stickerCategories) }
        s.on("GET", "get_sticker_list") { r -> mapOf("list" to page(stickers[r.params["category_id"].orEmpty()].orEmpty(), r)) }
        s.on("POST", "ai_cut_picture") { r -> mapOf("image" to Base64.getEncoder().encodeToString(filePart(r))) }
        s.on("GET", "get_customize_block_quota") { r ->
            mapOf("remain" to (quota - works.values.count { it["owner"] == r.token() }).coerceAtLeast(0))
        }
        s.on("POST", "add_customize_block") { r ->
            if (works.values.count { it["owner"] == r.token() } >= quota) throw ApiError("error_4003", "no clothing slot left")
            val id = ids.incrementAndGet().toString()
            val item = mutableMapOf<String, Any?>("id" to id, "owner" to r.token(), "title" to r.param("name"),
                "front_pic" to r.params["front_url"], "side_pic" to r.params["side_url"], "back_pic" to r.params["back_url"],
                "image" to (r.params["front_url"] ?: r.params["side_url"] ?: r.params["back_url"]),
                "block_package_id" to r.param("block_package_id"))
            works[id] = item
            item
        }
    }
}
