/*
 * Shows a storyboard panel that hit-tests against an alpha mask image and draws a centered edit
 * icon over itself. For a block carrying state flag 512, createLoader builds a temporary
 * StoryboardBlock, captures it to the block's local PNG and, when a mask image is set, clears the
 * pixels where the mask is opaque. It then sets flag 128, invalidates the data and calls
 * refreshFromData, which hands the block's file to the editIcon child created in initLayer. Hit
 * testing asks the mask first and falls back to children or the superclass only when the mask
 * gives no answer.
 */
package app.comic.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.InteractiveActor
import app.background.StoryboardBlock as StoryboardBlockData
import app.background.Storyboard
import app.oblavio.OblaVioFiles
import app.graphics.ActorHitTester.reflectValue
import app.render.ShapeBatch
import app.scene.element.HitTestElement
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.BufferUtils
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.rx.HandlerScheduler
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MaskedStoryboardEntity(assetManager: RxAssetManager, renderer: ShapeBatch?, data: Storyboard) : HitTestElement(assetManager, renderer, data) {
    override fun getData() = super.getData() as Storyboard

    init {
        setHitTestEnabled(true)
    }

    /**
     * When any visible child is hit, this entity itself is returned rather than the child, so taps
     * on inner content are handled at the panel level.
     */
    override fun hitChildren(x: Float, y: Float, touchable: Boolean): Actor? {
        if (isHitTestEnabled()) {
            val hitTestMask = hitTestMask(x, y)
            // A definite mask answer wins: true claims the hit and false lets the touch pass
            // through. Only null goes on to the block-based checks.
            if (hitTestMask == true) {
                return this
            } else if (hitTestMask == false) {
                return null
            }
            val block = data.block
            // Blocks with flag 512, and panels without a block, use the superclass test instead of
            // walking the children.
            if (block == null || block.hasStateFlag(512)) {
                return super.hitTestInternal(x, y, touchable, false)
            } else {
                val point = Pools.obtain(Vector2::class.java)
                val items = children.items
                var hit: Actor? = null
                // Children are scanned from last to first, so the topmost one is tried first, and
                // the scan stops at the first hit.
                for (i in children.size - 1 downTo 0) {
                    val entity = items[i]
                    if (entity != null && entity.isVisible) {
                        // When getFlipped() is -1, x is passed through reflectValue with half the
                        // width before conversion, so children are tested at that point rather
                        // than at the raw x.
                        val pointX = if (getFlipped() == -1) reflectValue(x, width / 2) else x
                        entity.parentToLocalCoordinates(point.set(pointX, y))
                        hit = entity.hit(point.x, point.y, false)
                        if (hit != null) {
                            break
                        }
                    }
                }
                // The pooled vector goes back to the pool before either return.
                Pools.free(point)
                return if (hit != null) {
                    this
                } else {
                    null
                }
            }
        }
        return super.hitTestInternal(x, y, touchable, false)
    }

    /**
     * 使用遮罩图片作为透明区域, 点击到透明区域时忽略点击事件
     * @param x local坐标
     * @param y local坐标
     * @return true 击中非透明区域, false 忽略点击, null 无法判断
     */
    private fun hitTestMask(x: Float, y: Float): Boolean? {
        LogUtils.d("maskClickHitTest ${data.maskClip} x=$x y=$y")
        // Points on or outside the edges are misses. For example, x = 0 or x = width returns
        // false.
        if (x <= 0 || y <= 0 || x >= width || y >= height) {
            return false
        }
        return try {
            val sampleSize = 2
            // A missing mask file yields null, which leaves the decision to hitChildren.
            val file = OblaVioFiles.getResFile(data.maskClip)
                    .takeIf { it.exists() } ?: return null
            val option = BitmapFactory.Options()
            option.inPreferredConfig = Bitmap.Config.ALPHA_8
            option.inSampleSize = sampleSize // 降低解析度, 不要求精度
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, option)
            val w = bitmap.width
            val h = bitmap.height
            // The local point is scaled into bitmap pixels. With width 300 and a decoded width of
            // 150 (sample size 2 on a 300-pixel file), x = 120 samples column 60.
            val pixel: Int = bitmap.getPixel((x / width * w).toInt(), (y / height * h).toInt())
            val maskClip = data.maskClip
            val color = pixel shr 24 and 0xFF //获取透明度 透明的话是0
            LogUtils.d("maskClickHitTest $maskClip color=$color")
            // The mask is decoded anew on every call and recycled here after the single sample.
            bitmap.recycle()
            color > 0
        } catch (error: Throwable) {
            LogUtils.e(error)
            null // error. 直接穿透给 有效块
        }
    }

    override fun containsPoint(x: Float, y: Float): Boolean {
        // Only a centered rectangle the size of the edit icon responds. With width 300 and scaleX
        // 1, startX = (300 - 119.46667) / 2 ≈ 90.27. At scaleX 0.5 the area is twice as wide in
        // local units.
        val btnWidth = 119.46667f / scaleX
        val btnHeight = 43.008f  / scaleY
        val startX = (width - btnWidth) / 2
        val startY = (height - btnHeight) / 2
        return x > startX && x < startX + btnWidth && y > startY && y < startY + btnHeight
    }

    private var editIconTexture: TextureRegion? = null
    private var editIcon: InteractiveActor? = null

    /**
     * The icon texture is requested here and picked up lazily in drawOverlay. The editIcon child
     * spans the panel, ignores touches but stays hittable, and is added before super.initLayer
     * runs.
     */
    override fun initLayer() {
        assetManager.loadAsset("comic/image/icon_edit.png", Texture::class.java)
        editIcon = InteractiveActor(assetManager, renderer).apply {
            setBounds(0f, 0f, data.width, data.height)
            touchable = Touchable.disabled
            setHittable(true)
            this@MaskedStoryboardEntity.addActor(this)
        }
        super.initLayer()
    }

    override fun isClipping(): Boolean {
        return true
    }

    override fun activate() {
        // Does nothing once disposed. Otherwise it unloads the icon texture and clears the
        // editIcon helper before the superclass activation.
        if (!isDisposed) {
            assetManager.unload("comic/image/icon_edit.png")
            editIcon?.clearHelper()
            super.activate()
        }
    }

    override fun createLoader(scheduler: HandlerScheduler): Observable<*> {
        // Only a block flagged 512 is captured. Any other case, including no block, just refreshes
        // from data and emits true.
        return data.block?.takeIf { it.hasStateFlag(512) }?.let {
            // 需要截图的块: 等待块渲染完成后截图, 有遮罩时再合成遮罩
            Observable.just(it).flatMap { blockData ->
                val block = StoryboardBlock(assetManager, renderer, blockData as StoryboardBlockData, applyContentLayer = false)
                val maskImage = data.maskImage
                // The capture target path is derived from the block's order.
                blockData.fileUrl = OblaVioFiles.buildComicTitlePath(OblaVioFiles.buildTitleFileName(block.data.order, ".png"))
                // The temporary block loads on the given scheduler and is then polled every 200
                // ms; take(1) stops polling at the first tick where it reports ready.
                block.createLoader(scheduler).flatMap {
                    // 等待渲染成功, 200毫秒检查一次, 15秒超时
                    Observable.interval(200, TimeUnit.MILLISECONDS, scheduler).filter {
                        block.isReady()
                    }.take(1).map {
                        maskImage.isNullOrBlank()
                    }.flatMap { noMask ->
                        val width = 1500F
                        val aspect = 2.34375F
                        val captureWidth = width.toInt()
                        // captureHeight is 800 × 2.34375 = 1875, so captures are 1500 × 1875
                        // pixels.
                        val captureHeight = (800 * aspect).toInt()
                        @Suppress("IntroduceWhenSubject")
                        when (noMask) {
                            // 无遮罩: 直接截图保存到文件
                            true -> {
                                // Without a mask, the block writes its capture straight to its
                                // localFile.
                                block.captureToFileRx(Pixmap.Format.RGBA8888, block.data.localFile.absolutePath, captureWidth, captureHeight)
                            }
                            // 有遮罩: 截图后按遮罩抠除
                            else -> {
                                val maskImageFile = OblaVioFiles.getResFile(maskImage)
                                LogUtils.d("maskImageFile=$maskImageFile")
                                // The block is activated as soon as the pixels arrive, and the
                                // per-pixel work below runs on the computation scheduler.
                                block.createCaptureSource(Pixmap.Format.RGBA8888, captureWidth, captureHeight).doOnNext {
                                    block.activate() // 释放块资源
                                }.subscribeOn(Schedulers.computation()).map { pixels ->
                                    LogUtils.d("start copy capture image")
                                    val startTime = System.currentTimeMillis()
                                    val screenPixmap = Pixmap(captureWidth, captureHeight, Pixmap.Format.RGBA8888)
                                    BufferUtils.copy(pixels, 0, screenPixmap.pixels, pixels.size)

                                    val maskPixmap = Pixmap(Gdx.files.absolute(maskImageFile.absolutePath))
                                    val scaleX = maskPixmap.width * 1f / screenPixmap.width
                                    val scaleY = maskPixmap.height * 1f / screenPixmap.height
                                    // The smaller ratio serves both axes. For example, a 750 × 900
                                    // mask over 1500 × 1875 gives 0.5 and 0.48, so 0.48 is used.
                                    val scale = scaleX.coerceAtMost(scaleY)

                                    // Blending None makes drawPixel replace the pixel with CLEAR.
                                    // With blending on, drawing a fully transparent color would
                                    // leave the pixel unchanged.
                                    screenPixmap.setBlending(Pixmap.Blending.None)
                                    screenPixmap.setColor(Color.CLEAR)
                                    for (posY in 0 until screenPixmap.height) {
                                        for (posX in 0 until screenPixmap.width) {
                                            val pixel = maskPixmap.getPixel((posX * scale).toInt(), (posY * scale).toInt())
                                            // Pixmap.getPixel returns RGBA8888, so the low byte is
                                            // the alpha, and any nonzero mask alpha clears the
                                            // capture pixel at that spot.
                                            val alpha = pixel and 0xff
                                            if (alpha / 255F != 0F) {
                                                // 遮罩不透明的点用当前颜色覆盖
                                                screenPixmap.drawPixel(posX, posY)
                                            }
                                        }
                                    }

                                    val maskForegroundImageFile = Gdx.files.absolute(block.data.localFile.absolutePath)
                                    // The masked result overwrites the block's localFile, and that
                                    // File is emitted downstream.
                                    PixmapIO.writePNG(maskForegroundImageFile, screenPixmap)
                                    maskPixmap.dispose()
                                    screenPixmap.dispose()
                                    LogUtils.d("end output capture image.  duration:${System.currentTimeMillis() - startTime}")
                                    maskForegroundImageFile.file()
                                }
                            }
                        }
                    }.map {
                        // 标记已截图
                        blockData.setStateFlag(128)
                        // After either capture path, the block is flagged 128 and the data is
                        // invalidated before refreshFromData reads the block again.
                        data.invalidate()
                        // 刷新组件
                        refreshFromData()
                        // The true is held until this entity's isReady passes, checked every 200
                        // ms. The timeout fails the stream if no result arrives within 15 seconds
                        // of subscribing.
                        true
                    }.flatMap { flag ->
                        // 渲染结束
                        Observable.interval(200, TimeUnit.MILLISECONDS).filter { this@MaskedStoryboardEntity.isReady() }.take(1).map { flag }
                    }.timeout(15, TimeUnit.SECONDS)
                }
            }
        } ?: Observable.fromCallable {
            refreshFromData()
            true
        }
    }

    /**
     * While the block is flagged 512, this returns false whatever the superclass says.
     */
    override fun isReady(): Boolean {
        val block = data.block
        return super.isReady() && (block == null || !block.hasStateFlag(512))
    }

    override fun refreshFromData() {
        // When the block is flagged 512, or there is no block, the icon gets null entries;
        // otherwise it gets the local path and the absolute URL.
        data.block?.takeIf { it.hasStateFlag(512).not() }?.let {
            editIcon?.addEntry(it.localFile.absolutePath, it.absoluteFileUrl)
        } ?: editIcon?.addEntry(null, null)
        editIcon?.setSize(data.width, data.height)
        super.refreshFromData()
    }

    /**
     * Left empty; the frame is drawn from drawOverlay through super.drawFrame instead.
     */
    override fun drawFrame(renderer: ShapeBatch, alpha: Float, parentAlpha: Float, preRenderTime: Float, loaded: Boolean) {}

    override fun drawOverlay(renderer: ShapeBatch, x: Float, y: Float, alpha: Float, disableDraw: Boolean) {
        super.drawFrame(renderer, x, y, alpha, disableDraw)
        // The region is built once, on the first frame after the asset manager reports the icon
        // loaded.
        if (editIconTexture == null && assetManager.isLoaded("comic/image/icon_edit.png")) {
            editIconTexture = TextureRegion(assetManager.get("comic/image/icon_edit.png", Texture::class.java) as Texture)
        }
        editIconTexture?.takeIf { isVisibleState() && disableDraw.not() }?.let {
            // Draws the icon at its fixed size centered on the panel, with the origin at its
            // middle, scale 1 and no rotation.
            renderer.draw(it, getX() + (width - 119.46667f) / 2, getY() + (height - 43.008f) / 2, 119.46667f / 2, 43.008f / 2, 119.46667f, 43.008f, 1f, 1f, 0f)
        }
        super.drawOverlay(renderer, x, y, alpha, disableDraw)
    }

    override fun getRenderMode(): Int = 1

    override fun getTexturePath(): String? = null

    /**
     * Evaluates to about 0.667.
     */
    override fun getScale(): Float = 150f / 225f

    override fun sizeChanged() {
        super.sizeChanged()
        // The icon follows data.width and data.height, not the actor's new size.
        editIcon?.setSize(data.width, data.height)
    }

    companion object
}
