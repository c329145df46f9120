// Part of the stand-in backend (see BackendServer.kt): the file store behind DownloadApi's dynamic URLs (the storage
// service / CDN). GET /files/<key> answers the file with its storage ETag and honours "Range: bytes=N-" (206, or 416 when
// N is past the end); GET /files/<key>?qhash/md5 answers the storage service's own JSON {"hash": md5, "fsize": bytes}.
// The image host's processing query ?imageView2/2/w/W/h/H is answered as the image host does, with a copy of the picture
// shrunk to fit W x H (never enlarged; PNG); any other processing query (a re-encoded copy) with the file itself.
// The file host (BackendServer.startFileHost) serves the same route at its root.
// Files are the ones put into [files] or uploaded through CommonRoutes.
package backend

import com.qiniu.android.utils.Etag
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

object DownloadRoutes {
    /** Files served by key (the path after /files/). */
    val files = ConcurrentHashMap<String, ByteArray>()

    fun register(s: BackendServer) {
        s.routePrefix("GET", "/files") { req ->
            val key = req.path.removePrefix("/files/")
            val file = files[key] ?: CommonRoutes.files[key]
                ?: return@routePrefix RawReply(404, mapOf("Content-Type" to "application/json"), """{"error":"no such file"}""".toByteArray())
            val fit = req.params.keys.firstNotNullOfOrNull { Regex("^imageView2/2/w/(\\d+)/h/(\\d+)").find(it) }
            val data = fit?.let { shrunk(file, it.groupValues[1].toInt(), it.groupValues[2].toInt()) } ?: file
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

    /** [data] shrunk to fit [w] x [h] as a PNG; null when it is no picture ImageIO reads or already fits. */
    private fun shrunk(data: ByteArray, w: Int, h: Int): ByteArray? {
        val image = javax.imageio.ImageIO.read(data.inputStream()) ?: return null
        val scale = minOf(w.toDouble() / image.width, h.toDouble() / image.height)
        if (scale >= 1) return null
        val copy = BufferedImage(maxOf(1, (image.width * scale).toInt()), maxOf(1, (image.height * scale).toInt()), BufferedImage.TYPE_INT_ARGB)
        copy.createGraphics().apply { drawImage(image, 0, 0, copy.width, copy.height, null); dispose() }
        return ByteArrayOutputStream().also { javax.imageio.ImageIO.write(copy, "png", it) }.toByteArray()
    }
}
