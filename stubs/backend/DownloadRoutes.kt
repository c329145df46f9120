// Part of the stand-in backend (see BackendServer.kt): the file store behind DownloadApi's dynamic URLs (the storage
// service / CDN). GET /files/<key> answers the file with its storage ETag and honours "Range: bytes=N-" (206, or 416 when
// N is past the end); GET /files/<key>?qhash/md5 answers the storage service's own JSON {"hash": md5, "fsize": bytes}.
// The image host's processing query (?imageView2/...: a resized or re-encoded copy) is answered with the file itself.
// The file host (BackendServer.startFileHost) serves the same route at its root.
// Files are the ones put into [files] or uploaded through P03Routes.
package backend

import com.qiniu.android.utils.Etag
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

object DownloadRoutes {
    /** Files served by key (the path after /files/). */
    val files = ConcurrentHashMap<String, ByteArray>()

    fun register(s: BackendServer) {
        s.routePrefix("GET", "/files") { req ->
            val key = req.path.removePrefix("/files/")
            val data = files[key] ?: P03Routes.files[key]
                ?: return@routePrefix RawReply(404, mapOf("Content-Type" to "application/json"), """{"error":"no such file"}""".toByteArray())
            if (req.params.any { it.key == "qhash/md5" || it.value.endsWith("|qhash/md5") }) {
                val md5 = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
                return@routePrefix RawReply(200, mapOf("Content-Type" to "application/json"),
                    """{"hash":"$md5","fsize":${data.size}}""".toByteArray())
            }
            val headers = mapOf("ETag" to "\"" + Etag.data(data) + "\"", "Accept-Ranges" to "bytes")
            val range = req.headers["range"].orEmpty()
            if (range.startsWith("bytes=")) {
                val start = range.removePrefix("bytes=").substringBefore('-').toIntOrNull() ?: 0
                if (start >= data.size) return@routePrefix RawReply(416, mapOf("Content-Range" to "bytes */${data.size}"), ByteArray(0))
                return@routePrefix RawReply(206, headers + ("Content-Range" to "bytes $start-${data.size - 1}/${data.size}"),
                    data.copyOfRange(start, data.size))
            }
            RawReply(200, headers, data)
        }
    }
}
