/*
 * Turns text into QR code bitmaps and reads QR codes back from bitmaps or image files using ZXing.
 * Encoding goes from loadBitmap to encodeQrBitmap with fixed settings. encodeQrBitmap can also
 * color dark modules from a fill image and draw a centered overlay through overlayCenterBitmap.
 * Decoding goes from decodeFileAsync through BitmapDecoder to decodeQrBitmap, which tries two
 * binarizers in turn. The decodeHints map is built once in init and shared by every decode.
 */
package app.character.stub

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import cn.sydelia.android.character.utils.BitmapLoader
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.WriterException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.evneren.lib.app.utils.BitmapDecoder
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import java.io.File
import java.util.EnumMap
import java.util.Hashtable

class QrCodeHelper : BitmapLoader {
    /**
     * The map is public and mutable, so any change to it affects all later decodeQrBitmap calls on
     * this instance.
     */
    val decodeHints = EnumMap<DecodeHintType, Any>(
        DecodeHintType::class.java
    )

    init {
        // Every listed format is allowed, so the reader may match other barcodes, but
        // decodeQrBitmap returns text only for QR_CODE results.
        val list: MutableList<BarcodeFormat> = ArrayList()
        list.add(BarcodeFormat.AZTEC)
        list.add(BarcodeFormat.CODABAR)
        list.add(BarcodeFormat.CODE_39)
        list.add(BarcodeFormat.CODE_93)
        list.add(BarcodeFormat.CODE_128)
        list.add(BarcodeFormat.DATA_MATRIX)
        list.add(BarcodeFormat.EAN_8)
        list.add(BarcodeFormat.EAN_13)
        list.add(BarcodeFormat.ITF)
        list.add(BarcodeFormat.MAXICODE)
        list.add(BarcodeFormat.PDF_417)
        list.add(BarcodeFormat.QR_CODE)
        list.add(BarcodeFormat.RSS_14)
        list.add(BarcodeFormat.RSS_EXPANDED)
        list.add(BarcodeFormat.UPC_A)
        list.add(BarcodeFormat.UPC_E)
        list.add(BarcodeFormat.UPC_EAN_EXTENSION)
        // ZXing only checks that TRY_HARDER is present, so the QR_CODE value here works as a flag.
        decodeHints[DecodeHintType.TRY_HARDER] = BarcodeFormat.QR_CODE
        decodeHints[DecodeHintType.POSSIBLE_FORMATS] = list
        decodeHints[DecodeHintType.CHARACTER_SET] = "utf-8"
    }

    override fun loadBitmap(content: String, size: Int): Bitmap? {
        // Uses fixed settings: UTF-8, error correction level H, margin 2, black modules on white,
        // no fill image and no overlay. Empty content or a size of zero or less gives null.
        return encodeQrBitmap(content, size, "UTF-8", "H", "2", Color.BLACK, Color.WHITE, null, null, 0.0f)
    }

    override fun decodeFileAsync(imageFile: File): Observable<String> {
        val maxSize = BitmapDecoder.getMaxBitmapSize()
        // The same limit bounds both the width and the height. The first component of each emitted
        // item is taken as the bitmap. A failed decode maps to an empty string, so images without
        // a QR code emit "" rather than an error.
        return BitmapDecoder.loadBitmapAsync(
            imageFile, maxSize, maxSize
        ).map { (bitmap) -> decodeQrBitmap(bitmap) ?: "" }
    }

    fun overlayCenterBitmap(
        targetBitmap: Bitmap?,
        overlayBitmap: Bitmap?,
        scale: Float
    ): Bitmap? {
        var scale = scale
        if (null == targetBitmap) {
            return null
        }
        if (null == overlayBitmap) {
            return targetBitmap
        }
        // Scales outside 0 to 1 fall back to 0.2, while 0 and 1 themselves are kept.
        if (scale < 0 || scale > 1) {
            scale = 0.2f
        }
        val targetW = targetBitmap.width
        val targetH = targetBitmap.height
        val overlayW = overlayBitmap.width
        val overlayH = overlayBitmap.height
        val bitmapFinal =
            Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapFinal)
        canvas.drawBitmap(targetBitmap, 0F, 0F, null)
        val targetCenterX = targetW / 2
        val targetCenterY = targetH / 2
        val targetOverlayW = targetW * scale
        val targetOverlayH = targetH * scale
        // The canvas is scaled around the target center, and the overlay is drawn centered in
        // unscaled coordinates, so it ends up in the middle at the new size. Take a 400x400
        // target, a 100x100 overlay and a scale of 0.2. The factor is 0.8, and the overlay drawn
        // at 150..250 lands at 160..240. Width and height scale separately, so the overlay takes
        // the target's aspect ratio.
        canvas.scale(
            targetOverlayW / overlayW.toFloat(), targetOverlayH / overlayH.toFloat(),
            targetCenterX.toFloat(), targetCenterY.toFloat()
        )
        canvas.drawBitmap(
            overlayBitmap,
            (targetCenterX - overlayW / 2).toFloat(),
            (targetCenterY - overlayH / 2).toFloat(), null
        )
        return bitmapFinal
    }

    /**
     * 生成二维码
     *
     * @param content             字符串内容
     * @param size                二维码图片大小
     * @param characterSet        字符集/字符转码格式
     * @param errorCorrectionLevel 容错级别
     * @param margin              空白边距
     * @param color_black         黑色色块
     * @param color_white         白色色块
     * @param tempBitmap          填充黑色色块的图片
     * @param overlayBitmap       中间填充二维码图片
     * @param overlayBitmapScale  中间图片所占比例（0~1）
     */
    fun encodeQrBitmap(
        content: String?, size: Int, characterSet: String?,
        errorCorrectionLevel: String?, margin: String?,
        color_black: Int, color_white: Int,
        tempBitmap: Bitmap?, overlayBitmap: Bitmap?, overlayBitmapScale: Float
    ): Bitmap? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        if (size <= 0) {
            return null
        }
        try {
            // An empty character set, error correction or margin string is left out, so ZXing uses
            // its own default for that setting.
            val hints: MutableMap<EncodeHintType, Any?> = Hashtable()
            if (!TextUtils.isEmpty(characterSet)) {
                hints[EncodeHintType.CHARACTER_SET] = characterSet
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin
            }
            val bitMatrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, size, size, hints
            )
            var fillBitmap: Bitmap? = null
            // The fill image is stretched to size by size without filtering, so each dark module
            // can take the fill pixel at the same coordinates.
            if (tempBitmap != null) {
                fillBitmap = Bitmap.createScaledBitmap(tempBitmap, size, size, false)
            }
            // Pixels are stored row by row at y * size + x. For size 3, the pixel at x 2, y 1 is
            // index 5.
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (bitMatrix[x, y]) {
                        if (fillBitmap != null) {
                            pixels[y * size + x] = fillBitmap.getPixel(x, y)
                        } else {
                            pixels[y * size + x] = color_black
                        }
                    } else {
                        pixels[y * size + x] = color_white
                    }
                }
            }
            var qrBitmap: Bitmap? = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            qrBitmap!!.setPixels(pixels, 0, size, 0, 0, size, size)
            if (overlayBitmap != null) {
                // The overlay is drawn after the modules are set, so it covers the middle of the
                // code.
                qrBitmap = overlayCenterBitmap(qrBitmap, overlayBitmap, overlayBitmapScale)
            }
            return qrBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * 识别二维码图片
     */
    fun decodeQrBitmap(bitmap: Bitmap): String? {
        var rgbLuminanceSource: RGBLuminanceSource? = null
        try {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            rgbLuminanceSource = RGBLuminanceSource(width, height, pixels)
            // HybridBinarizer is tried first. If decoding throws, the catch block retries with
            // GlobalHistogramBinarizer on the same luminance source.
            val binaryBitmap = BinaryBitmap(HybridBinarizer(rgbLuminanceSource))
            val result = MultiFormatReader().decode(binaryBitmap, decodeHints)
            // A successful decode of another format returns null without the second attempt,
            // because no exception is thrown.
            if (result.barcodeFormat == BarcodeFormat.QR_CODE) {
                return result.text
            }
        } catch (e: Exception) {
            LogUtils.w(e)
            // The retry needs the luminance source. An exception raised before the source exists,
            // such as while reading pixels, ends with null.
            if (rgbLuminanceSource != null) {
                try {
                    val binaryBitmap1 = BinaryBitmap(GlobalHistogramBinarizer(rgbLuminanceSource))
                    val result = MultiFormatReader().decode(binaryBitmap1, decodeHints)
                    if (result.barcodeFormat == BarcodeFormat.QR_CODE) {
                        return result.text
                    }
                } catch (e2: Throwable) {
                    LogUtils.w(e2)
                }
            }
        }
        return null
    }
}
