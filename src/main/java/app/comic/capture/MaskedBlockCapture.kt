/*
 * Exports the current page of an editable comic stage as a PNG block image, with the option of
 * clearing the regions a mask image covers. setupControls builds a non-touchable cover layer that
 * holds a 640x800 mask layer. setMaskPath passes the chosen mask to that layer, and
 * onPageViewChanged applies it again. prepareBlock scales the requested size. With no mask path,
 * the page capture is written straight to the block's local file. Otherwise raw RGBA bytes are
 * captured, masked pixels are cleared on a computation thread, and the PNG is written directly.
 */
package app.comic.capture

import android.text.TextUtils
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.IndexedActor
import app.actor.InteractiveActor
import app.background.MetaBlock
import app.comic.entity.EntityGroup
import app.oblavio.OblaVioFiles
import app.render.ShapeBatch
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import com.badlogic.gdx.utils.BufferUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

class MaskedBlockCapture : ComicEditStage() {
    private lateinit var coverLayer: IndexedActor
    private var maskLayer: InteractiveActor? = null
    /**
     * Last path given to setMaskPath, kept even before initialization so that onPageViewChanged
     * can apply it again. Null or empty means no mask.
     */
    private var maskPath: String? = null
    init {
        editable = true
    }

    override fun setupControls(assetManager: RxAssetManager, renderer: ShapeBatch) {
        super.setupControls(assetManager, renderer)
        coverLayer = IndexedActor(assetManager, renderer, 5)
        coverLayer.setTouchable(Touchable.disabled)
        val pageMaskLayer = InteractiveActor(assetManager, renderer)
        pageMaskLayer.setBounds(0f, 0f, 640f, 800f)
        maskLayer = pageMaskLayer
        coverLayer.addActor(pageMaskLayer)
        stage?.dispatchDragEvent(frame, coverLayer)
    }

    override fun onPageViewChanged(group: EntityGroup?) {
        super.onPageViewChanged(group)
        maskPath?.let { setMaskPath(it) }
    }

    fun prepareBlock(captureWidth: Int, captureHeight: Int): Observable<MetaBlock> {
        val groups = pageView
        val data = groups?.data as MetaBlock?
        // scale factor from the preview size to the exported size
        val blockWidth = (captureWidth * 2.34375f).toInt()
        val blockHeight = (captureHeight * 2.34375f).toInt()
        // Snapshot of the mask path at call time. With a 640x800 request, the sizes above become
        // 1500x1875 (640*2.34375 and 800*2.34375, truncated by toInt).
        val previewMaskPath = maskPath

        // When there is no page view or its data is null, the stream fails through the Observable
        // rather than by throwing.
        return if (groups == null || data == null) {
            Observable.error(Exception("分镜未初始化"))
        } else {
            data.fileUrl = OblaVioFiles.buildComicTitlePath(OblaVioFiles.buildTitleFileName(data.order, ".png"))
            // The flag is true when there is no mask path, which selects the direct
            // capture-to-file branch. Both branches end by emitting the same MetaBlock whose
            // fileUrl was just set.
            Observable.just(TextUtils.isEmpty(previewMaskPath))
                    .flatMap { useLocalFile ->
                        captureMasked(groups, data, blockWidth, blockHeight, previewMaskPath, useLocalFile)
                    }
                    .map { returnBlockData(data, it) }
        }
    }

    /**
     * Always stores the path, but forwards it to the mask layer only once the stage is
     * initialized. An empty or null path sends null for both entries; otherwise both entries get
     * the resolved resource file path.
     */
    fun setMaskPath(maskPath: String?) {
        this.maskPath = maskPath
        if (isInitialized()) {
            maskLayer?.addEntry(
                    if (TextUtils.isEmpty(maskPath)) {
                        null
                    } else {
                        OblaVioFiles.getResFilePath(maskPath)
                    },
                    if (TextUtils.isEmpty(maskPath)) {
                        null
                    } else {
                        OblaVioFiles.getResFilePath(maskPath)
                    }
            )
        }
    }

    override fun isRootSelectable(): Boolean = false

    companion object {
        /**
         * Chooses between a capture that the group writes straight to block.localFile and a raw
         * RGBA8888 byte capture that is masked on the computation scheduler. Both emit the written
         * file.
         */
        private fun captureMasked(group: EntityGroup, block: MetaBlock, width: Int, height: Int, path: String?, useLocalFile: Boolean): Observable<File> {
            return if (useLocalFile) {
                group.captureToFileRx(Pixmap.Format.RGBA8888, block.localFile.absolutePath, width, height)
            } else {
                val maskFile = OblaVioFiles.getResFile(path)
                LogUtils.d("maskImageFile=$maskFile")
                return group
                        .createCaptureSource(Pixmap.Format.RGBA8888, width, height)
                        .observeOn(Schedulers.computation())
                        .map { bs -> applyMaskToPixels(width, height, maskFile, block, bs) }
            }
        }

        /**
         * Copies the bytes into a new RGBA8888 pixmap, so pixels must hold width*height*4 bytes.
         * It then samples the mask with one scale factor for both axes, clears each covered pixel
         * and saves a PNG to block.localFile.
         */
        private fun applyMaskToPixels(width: Int, height: Int, maskImageFile: File, block: MetaBlock, pixels: ByteArray): File {
            LogUtils.d("start copy capture image")
            val startTime = System.currentTimeMillis()
            val extract = Pixmap(width, height, Pixmap.Format.RGBA8888)
            // Pixmaps hold native memory and are disposed once the file is written or the
            // export fails.
            val outputFileHandle = try {
                BufferUtils.copy(pixels, 0, extract.pixels, pixels.size)
                val maskImage = Gdx.files.absolute(maskImageFile.absolutePath)
                val maskPixmap = Pixmap(maskImage)
                try {
                    val xScale = maskPixmap.width * 1f / extract.width
                    val yScale = maskPixmap.height * 1f / extract.height
                    val scale = Math.max(xScale, yScale)
                    // Blending is turned off so that drawing Color.CLEAR replaces the pixel with
                    // full transparency. With blending on, a transparent colour would leave the
                    // pixel unchanged.
                    extract.setBlending(Pixmap.Blending.None)
                    extract.setColor(Color.CLEAR)
                    // overwrite every pixel whose mask pixel is not fully transparent
                    for (y in 0 until extract.height) {
                        for (x in 0 until extract.width) {
                            val pixel = maskPixmap.getPixel((x * scale).toInt(), (y * scale).toInt())
                            // getPixel returns an RGBA8888 int, so the low byte is alpha. For
                            // example, 0x336699FF gives 1.0 and the pixel is cleared, while
                            // 0x00000000 gives 0 and the captured pixel is kept.
                            val alpha = (pixel and 0x000000FF) / 255f
                            if (alpha != 0f) extract.drawPixel(x, y)
                        }
                    }
                    val outputHandle = Gdx.files.absolute(block.localFile.absolutePath)
                    PixmapIO.writePNG(outputHandle, extract)
                    outputHandle
                } finally {
                    maskPixmap.dispose()
                }
            } finally {
                extract.dispose()
            }
            val usedTime = System.currentTimeMillis() - startTime
            LogUtils.d("end output capture image.  duration:$usedTime")
            return outputFileHandle.file()
        }

        /**
         * Ignores the written file and passes the block through, so prepareBlock emits the
         * MetaBlock itself.
         */
        private fun returnBlockData(block: MetaBlock, it: File): MetaBlock {
            return block
        }
    }
}
