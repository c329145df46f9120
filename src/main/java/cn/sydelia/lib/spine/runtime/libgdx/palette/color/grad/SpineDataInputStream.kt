/*
 * Extends DataInputStream with readers for length-prefixed strings, decoded as Latin-1 or UTF-16.
 * Both read their bytes through readBytes, which rejects negative lengths and ends with
 * EOFException if the stream runs out.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class SpineDataInputStream(stream: InputStream) : DataInputStream(stream) {
    // By default the length is read as an int, where a stored 0 means 4 bytes.
    @Throws(IOException::class)
    fun readLatin1String(
        length: (SpineDataInputStream) -> Int = {
                input -> input.readInt().let { if (it == 0) 4 else it }
        }
    ): String {
        val bytes = readBytes(length(this).toLong())
        return String(bytes, Charset.forName("ISO-8859-1"))
    }

    fun readUtf16String(): String {
        // The stored length counts 16-bit units, so 3 means 6 bytes.
        val bytes = readBytes(this.readInt().toLong() * 2)
        return String(bytes, Charset.forName("UTF-16"))
    }

    // Reads in chunks so memory grows only with the bytes actually present.
    private fun readBytes(length: Long): ByteArray {
        if (length < 0) throw IOException("Invalid string length: $length")
        // The buffer is at most 8192 bytes. For example, a length of 20000 is read in chunks of
        // 8192, 8192 and 3616, or in smaller reads if the stream returns less.
        val chunk = minOf(length, 8192L).toInt()
        val out = ByteArrayOutputStream(chunk)
        val buffer = ByteArray(chunk)
        var remaining = length
        while (remaining > 0) {
            val n = this.read(buffer, 0, minOf(remaining, buffer.size.toLong()).toInt())
            // A negative read means the stream ended before the stated length was reached.
            if (n < 0) throw EOFException()
            out.write(buffer, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }
}
