/*
 * Converts raw RGBA byte buffers into Android bitmaps and JPEG files, and converts colors between
 * float components and #RRGGBBAA strings. toBitmap packs each four-byte group into an ARGB_8888
 * pixel, and saveJpeg builds on it to write compressed output to a libGDX file handle. The hex
 * helpers stand apart from the bitmap path.
 */
package app.graphics

import android.graphics.Bitmap
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.evneren.lib.core.common.LogUtils

class PixelConverter {

    companion object PixelConverterImpl {

        @JvmStatic
        fun toBitmap(bytes: ByteArray, width: Int, height: Int): Bitmap {
            LogUtils.d("start pixels convert")
            val size = width * height
            val bitmap = try {
                val bits = IntArray(size)
                // A buffer of any other length leaves every entry zero, so the result is a fully
                // transparent bitmap of the requested size.
                if (bytes.size == size * 4) {
                    var index = 0
                    for (i in 0 until size) {
                        val red = bytes[index++].toInt() and 0xff
                        val green = bytes[index++].toInt() and 0xff
                        val blue = bytes[index++].toInt() and 0xff
                        val alpha = bytes[index++].toInt() and 0xff
                        // The input order is R, G, B, A, but ARGB_8888 wants alpha in the top
                        // byte: bytes 255, 0, 0, 128 become 0x80FF0000.
                        bits[i] = red shl 16 or (green shl 8) or blue or (alpha shl 24)
                    }
                }
                Bitmap.createBitmap(bits, width, height, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                var index = 0
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        val red = bytes[index++].toInt() and 0xff
                        val green = bytes[index++].toInt() and 0xff
                        val blue = bytes[index++].toInt() and 0xff
                        val alpha = bytes[index++].toInt() and 0xff
                        bmp.setPixel(x, y, red shl 16 or (green shl 8) or blue or (alpha shl 24))
                    }
                }
                bmp
            }
            LogUtils.d("finish pixels convert")
            return bitmap
        }

        @JvmStatic
        fun toHexColorString(red: Float, green: Float, blue: Float, alpha: Float): String {
            val r = (red * 255).toInt()
            val g = (green * 255).toInt()
            val b = (blue * 255).toInt()
            val a = (alpha * 255).toInt()
            // Packs the values as RRGGBBAA and pads with leading zeros, because toHexString drops
            // them: blue 1, alpha 1 and the rest 0 give ffff, then #0000ffff.
            val sb = StringBuilder(Integer.toHexString((r shl 24) or (g shl 16) or (b shl 8) or a))
            while (sb.length < 8) {
                sb.insert(0, "0")
            }
            return sb.insert(0, "#").toString()
        }

        fun parseHexColor(color: Color, rgbaHex: String): Color {
            try {
                val hex = if (rgbaHex[0] == '#') {
                    rgbaHex.substring(1)
                } else {
                    rgbaHex
                }
                val red = Integer.valueOf(hex.substring(0, 2), 16)
                val green = Integer.valueOf(hex.substring(2, 4), 16)
                val blue = Integer.valueOf(hex.substring(4, 6), 16)
                // Alpha is read only when there are exactly eight digits; six or seven digits give
                // opaque.
                val alpha = if (hex.length != 8) {
                    255
                } else {
                    Integer.valueOf(hex.substring(6, 8), 16)
                }
                color.set(
                    red / 255.0f, green / 255.0f, blue / 255.0f,
                    alpha / 255.0f
                )
            } catch (e: Exception) {
                color.set(0f, 0f, 0f, 1f)
            }

            return color
        }

        @JvmStatic
        fun saveJpeg(bytes: ByteArray, width: Int, height: Int, handle: FileHandle, quality: Int) {
            val bitmap = toBitmap(bytes, width, height)
            // write(false) overwrites the file, and use closes the stream even if compress throws.
            handle.write(false).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }
    }
}
