// Stand-in for the app's own HTTP backend (base URL https://api.example), which can't be had here: a small local
// server on a free loopback port, keeping its data in memory and answering, in the envelope the app reads
// ({"status":"ok","data":...}, errors as {"status":"error_<code>","msg":...}), only the endpoints the app calls.
// Each part registers its endpoints in its own routes file (see Routes.kt).
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** One request as the handlers see it: query and form fields merged into [params], a JSON body in [json]. */
class Request(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    val json: JsonElement? by lazy {
        if (body.isEmpty()) null else runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)) }.getOrNull()
    }

    fun param(name: String): String = params[name] ?: throw ApiError("error_4001", "missing $name")
    fun int(name: String, default: Int): Int = params[name]?.toIntOrNull() ?: default
    fun token(): String = headers["mauthorization"].orEmpty()
}

/** A handler's answer sent as it is, outside the envelope (files, the storage service's own JSON). */
class RawReply(val code: Int, val headers: Map<String, String>, val body: ByteArray)

/** Thrown by a handler: answered as {"status": status, "msg": message}. */
class ApiError(val status: String, override val message: String) : RuntimeException(message)

class BackendServer {
    private val routes = ConcurrentHashMap<String, (Request) -> Any?>()
    private val prefixRoutes = ConcurrentHashMap<String, (Request) -> Any?>()
    private val gson = Gson()
    private var server: HttpServer? = null
    private var fileServer: HttpServer? = null

    /** Registers [handler] for [method] ("GET", "POST") and [path] ("/user/time"); what it returns becomes data. */
    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes["$method ${normalize(path)}"] = handler
    }

    /** Registers [handler] for every path under [prefix] ("/files"); exact routes win, then the longest prefix. */
    fun routePrefix(method: String, prefix: String, handler: (Request) -> Any?) {
        prefixRoutes["$method ${normalize(prefix)}/"] = handler
    }

    /** Starts on a free loopback port and returns the base URL the app should use. */
    fun start(): String {
        Routes.registerAll(this)
        server = listen("")
        return "http://127.0.0.1:${server!!.address.port}/"
    }

    /**
     * Starts the file host (the CDN and image hosts, which serve a key at their root) on a port of its own, after [start],
     * and returns its URL for the settings cdn.hosts and cdn.image.hosts: GET /<key> there is the file route's GET /files/<key>.
     */
    fun startFileHost(): String {
        fileServer = listen("/files")
        return "http://127.0.0.1:${fileServer!!.address.port}"
    }

    private fun listen(pathPrefix: String): HttpServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { handle(it, pathPrefix) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        s.start()
        return s
    }

    fun stop() {
        server?.stop(0)
        fileServer?.stop(0)
        server = null
        fileServer = null
    }

    private fun handle(exchange: HttpExchange, pathPrefix: String) {
        val body = exchange.requestBody.readBytes()
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8), params)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val path = normalize(pathPrefix + exchange.requestURI.path)
        val request = Request(exchange.requestMethod, path, params, headers, body)
        // Query-only endpoints (?m=Api&c=...&a=NAME, at the host root or index.php) are registered as "/?a=NAME".
        val handler = (if ((path == "/" || path == "/index.php") && params["a"] != null) routes["${exchange.requestMethod} /?a=${params["a"]}"] else null)
            ?: routes["${exchange.requestMethod} $path"]
            ?: prefixRoutes.entries.filter { "${exchange.requestMethod} $path".startsWith(it.key) }.maxByOrNull { it.key.length }?.value
        val (code, answer) = try {
            if (handler == null) 404 to mapOf("status" to "error_404", "msg" to "no such endpoint: $path")
            else {
                val result = handler(request)
                if (result is RawReply) {
                    result.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
                    exchange.sendResponseHeaders(result.code, if (result.body.isEmpty()) -1 else result.body.size.toLong())
                    exchange.responseBody.use { it.write(result.body) }
                    return
                }
                200 to mapOf("status" to "ok", "data" to result)
            }
        } catch (e: ApiError) {
            200 to mapOf("status" to e.status, "msg" to e.message, "message" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            into[key] = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
        }
    }

    private fun normalize(path: String): String = "/" + path.trim('/')
}
