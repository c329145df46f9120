/*
 * Builds a JPEG poster from the current comic page. exportPoster captures the page group as an
 * RGB565 bitmap at the requested width, with the height kept in proportion. loadAvatarBitmap pairs
 * that bitmap with the session user's avatar, either downloaded or a bundled default. renderPoster
 * paints both onto a canvas 250 pixels taller than the capture. The extra band under the page
 * holds a creator label, a circular avatar, the shortened nickname, a logo with two text lines and
 * the erweima_162 drawable, all at fixed pixel positions. The result is written to the block's
 * local file, after fileUrl has been set to a .jpg title path.
 */
package app.comic.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import app.background.MetaBlock
import app.birthday.UserSession
import app.oblavio.OblaVioFiles
import app.file.CacheConfig
import app.util.AppContext
import com.valtevex.avakuma.editor.comic.R
import com.badlogic.gdx.graphics.Pixmap
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

class PosterExporter : ComicEditStage() {
    fun exportPoster(captureWidth: Int): Observable<File> {
        val groups = pageView
        if (groups != null) {
            val data = groups.data as MetaBlock?
            if (data != null) {
                val filename = OblaVioFiles.buildComicTitlePath(OblaVioFiles.buildTitleFileName(data.order, ".jpg"))
                // Keeps the group's aspect ratio. For example, a 640x800 group captured at 1500
                // wide gives 800/640*1500 = 1875 rows.
                val captureHeight = (groups.height / groups.width * captureWidth).roundToInt()
                data.fileUrl = filename
                return groups
                        .captureGroupRx(Pixmap.Format.RGB565, captureWidth, captureHeight)
                        .flatMap { loadAvatarBitmap(it) }
                        .map { renderPoster(captureHeight, captureWidth, data, it) }
            }
        }
        // Reached when there is no page view or its data is null. The error goes through the
        // Observable rather than being thrown.
        return Observable.error(Exception("block data is null"))
    }

    companion object {
        /**
         * Emits the page bitmap paired with an avatar bitmap. A null cache path is treated as
         * empty, which selects the bundled default drawable instead of a download.
         */
        private fun loadAvatarBitmap(blockBitmap: Bitmap): Observable<Pair<Bitmap, Bitmap>> {
            val cachePath = ImageUrlProvider.DEFAULT.getCachePath(UserSession.userProfile?.avatar) ?: ""
            val avatarBitmap =
                    if (cachePath.isEmpty()) {
                        Observable.just(
                                BitmapFactory.decodeResource(
                                        AppContext.application.resources,
                                        R.drawable.icon_default_ava_120
                                )
                        )
                    } else {
                        // Downloads to a temp file named from the user id, "_avatar" and the cache
                        // path's extension, then decodes it as RGB_565 to match the poster's pixel
                        // format.
                        CacheConfig.repository
                                .download(
                                        cachePath,
                                        FileUtils.createChildFile(
                                                FileUtils.getTempDir(),
                                                UserSession.userId +
                                                        "_avatar" +
                                                        FileUtils.getExtension(cachePath)
                                        )
                                )
                                .map {
                                    val options = BitmapFactory.Options().apply {
                                        inPreferredConfig = Bitmap.Config.RGB_565
                                    }
                                    BitmapFactory.decodeFile(it.absolutePath, options)
                                }
                    }
            return avatarBitmap.map { blockBitmap to it }
        }

        /**
         * Draws the footer below row captureHeight at absolute coordinates reaching x = 1476, so
         * anything past captureWidth is cut off by the canvas. Both input bitmaps are recycled
         * once drawn, so the pair must not be reused.
         */
        private fun renderPoster(
                captureHeight: Int,
                captureWidth: Int,
                blockData: MetaBlock,
                pair: Pair<Bitmap, Bitmap>
        ): File {
            val (blockBitmap, avatarBitmap) = pair
            val bitmap =
                    Bitmap.createBitmap(
                            captureWidth,
                            captureHeight + 250,
                            Bitmap.Config.RGB_565
                    ).also {
                        Canvas(it).apply {
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                            // -0x1 is 0xFFFFFFFF, opaque white, which stays as the footer
                            // background because the page bitmap covers only the rows above
                            // captureHeight.
                            drawColor(-0x1)
                            drawBitmap(blockBitmap, 0f, 0f, null)
                            blockBitmap.recycle()

                            val textBounds = Rect()

                            // draw creator layer
                            textPaint.reset()
                            // reset clears the ANTI_ALIAS_FLAG passed to the constructor, so the
                            // flag is set again here and after each later reset.
                            textPaint.isAntiAlias = true
                            textPaint.color = Color.parseColor("#999999")
                            textPaint.textSize = 40f
                            val strCreator = "Creator:"
                            textPaint.getTextBounds(strCreator, 0, strCreator.length, textBounds)
                            // Subtracting the bounds' centerY, which is negative for text above
                            // the baseline, centres the text on the given row. For example, bounds
                            // with top -30 and bottom 0 give centerY -15, so the baseline lands 15
                            // pixels below row captureHeight + 24.
                            drawText(
                                    strCreator,
                                    30f,
                                    (24 + captureHeight - textBounds.centerY()).toFloat(),
                                    textPaint
                            )

                            // This square is the bounding box of the circle drawn below, centred
                            // at (77, captureHeight + 117) with radius 45. So 77 ± 45 gives 32 to
                            // 122, and 117 ± 45 gives 72 to 162.
                            val destRect =
                                    RectF(
                                            32f,
                                            (72 + captureHeight).toFloat(),
                                            122f,
                                            (162 + captureHeight).toFloat()
                                    )
                            // An offscreen layer limited to destRect stops the SRC_IN blend from
                            // touching the page and text already drawn. restoreToCount then
                            // composites the layer back.
                            val saveLayer = saveLayer(destRect, null)
                            paint.reset()
                            paint.isAntiAlias = true
                            drawCircle(
                                    77f,
                                    (117 + captureHeight).toFloat(),
                                    45f,
                                    paint
                            ) // 设置一个圆 写要画的上半部分

                            // SRC_IN keeps the avatar only where the circle already has pixels in
                            // the layer, which crops the avatar to a disc.
                            paint.xfermode =
                                    PorterDuffXfermode(
                                            PorterDuff.Mode.SRC_IN
                                    ) // 设置图像的混合模式 写要画的下半部分
                            val srcRect =
                                    Rect().also {
                                        val width = avatarBitmap.width
                                        val height = avatarBitmap.height
                                        // Takes the largest centred square of the avatar so it is
                                        // not stretched into the square destination. For example,
                                        // a 200x120 bitmap gives a side of 120, and the index-set
                                        // call below becomes Rect.set(40, 0, 160, 120).
                                        val safeFrameSize = if (width > height) height else width
                                        it[(width - safeFrameSize) / 2, (height - safeFrameSize) / 2, (width - safeFrameSize) / 2 + safeFrameSize] =
                                                (height - safeFrameSize) / 2 + safeFrameSize
                                    }
                            drawBitmap(avatarBitmap, srcRect, destRect, paint)
                            avatarBitmap.recycle()
                            paint.xfermode = null
                            restoreToCount(saveLayer)

                            // -0x1000000 is 0xFF000000, opaque black. The 3-pixel stroke redraws
                            // the same circle as an outline around the cropped avatar.
                            paint.color = -0x1000000
                            paint.style = Paint.Style.STROKE
                            paint.strokeWidth = 3f
                            drawCircle(77f, (117 + captureHeight).toFloat(), 45f, paint)

                            // nick layer
                            textPaint.reset()
                            textPaint.isAntiAlias = true
                            textPaint.color = Color.parseColor("#333333")
                            textPaint.textSize = 40f
                            val nickname = UserSession.userProfile?.nickname ?: ""
                            // Shortens the nickname with a trailing ellipsis to at most 700 pixels
                            // at 40-pixel text. Starting at x = 154, it therefore ends before x =
                            // 854, clear of the logo at 1025.
                            val text =
                                    TextUtils.ellipsize(
                                                    nickname,
                                                    textPaint,
                                                    700f,
                                                    TextUtils.TruncateAt.END
                                            )
                                            .toString()
                            textPaint.getTextBounds(text, 0, text.length, textBounds)
                            drawText(
                                    text,
                                    154f,
                                    (117 + captureHeight).toFloat() - textBounds.centerY(),
                                    textPaint
                            )

                            // right layer
                            BitmapFactory.decodeResource(
                                            AppContext.application.resources,
                                            R.drawable.comic_poster_logo
                                    )
                                    .let {
                                        // The logo is scaled into a 96-pixel square from x = 1025
                                        // to 1121. The two text lines start just to its right at x
                                        // = 1132.
                                        drawBitmap(
                                                it,
                                                null,
                                                RectF(
                                                        1025f,
                                                        (68 + captureHeight).toFloat(),
                                                        1121f,
                                                        (164 + captureHeight).toFloat()
                                                ),
                                                null
                                        )
                                        it.recycle()
                                    }

                            // Only the size changes, so both lines keep the #333333 colour and
                            // antialiasing set for the nickname. Their centres at rows 92 and 140
                            // fall inside the logo's span from 68 to 164.
                            textPaint.textSize = 36f
                            textPaint.getTextBounds("Panelly", 0, "Panelly".length, textBounds)
                            drawText(
                                    "Panelly",
                                    1132f,
                                    (92 + captureHeight).toFloat() - textBounds.centerY(),
                                    textPaint
                            )

                            textPaint.getTextBounds("Produced", 0, "Produced".length, textBounds)
                            drawText(
                                    "Produced",
                                    1132f,
                                    (140 + captureHeight).toFloat() - textBounds.centerY(),
                                    textPaint
                            )

                            BitmapFactory.decodeResource(
                                            AppContext.application.resources,
                                            R.drawable.erweima_162
                                    )
                                    .let {
                                        // Scaled into a 162-pixel square from x = 1314 to 1476,
                                        // starting at row captureHeight, the top edge of the
                                        // footer.
                                        drawBitmap(
                                                it,
                                                null,
                                                RectF(
                                                        1314f,
                                                        captureHeight.toFloat(),
                                                        1476f,
                                                        (162 + captureHeight).toFloat()
                                                ),
                                                null
                                        )
                                        it.recycle()
                                    }
                        }
                    }
            blockData.localFile.apply {
                // Writes at JPEG quality 100 over any existing localFile. use closes the stream
                // even if compress throws.
                FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
            return blockData.localFile
        }
    }
}
