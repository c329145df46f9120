/*
 * Renders a Spine character to an Android Bitmap through an offscreen FrameBuffer, doing the
 * graphics work on the GameHost's dispatcher. loadSpineData must finish first: it builds a
 * SpineCharacterActor, waits until the actor is ready and stores it, and it picks a square size
 * from the skeleton when no size was set. renderWithDelay then draws one frame into a FrameBuffer
 * of width by height, reads the requested rect into a reused byte buffer and converts it to a
 * Bitmap. The FrameBuffer stays in renderer between calls and is disposed through swapRenderer
 * whenever it is replaced or released.
 */
package cn.sydelia.android.character.spine.utils

import android.graphics.Bitmap
import android.graphics.Rect
import app.graphics.PixelConverter
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.evneren.lib.gdx.GameHost
import io.reactivex.Observable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class SpineCharacterRenderer(
    val data: SpineCharacterNode,
    val guguGame: GameHost
) {

    /**
     * Set only by loadSpineData; renderBitmap fails with an error while it is null.
     */
    private var entity: SpineCharacterActor? = null
    /**
     * Current offscreen target; replace it only through swapRenderer so that the previous one gets
     * disposed.
     */
    var renderer: FrameBuffer? = null

    // reused pixel buffer
    private var pixelBuffer: ByteBuffer? = null

    /**
     * Render size, truncated to Int when used; if it is still zero or below when the actor loads,
     * createEntity fills in both sides from the skeleton.
     */
    var width = 0f
        private set

    var height = 0f
        private set

    /**
     * Overwritten with the actor's poseLength once loadSpineData completes.
     */
    var scale = 5f
        private set

    var fitMode = SpineCharacterActor.FitMode.FitMin

    fun setSize(width: Float, height: Float): SpineCharacterRenderer {
        this.width = width
        this.height = height
        return this
    }


    /**
     * Emits one Bitmap, and fails if the host has not started or no result arrives within 15
     * seconds; a null rect means the whole width by height area. With releaseRenderer true, the
     * FrameBuffer is disposed afterwards on the dispatcher, so the next call allocates a new one.
     */
    fun renderWithDelay(delta: Float = 0f, rect: Rect? = null, releaseRenderer: Boolean = true): Observable<Bitmap> {
        return Observable.just(delta)
            .observeOn(guguGame.dispatcher)
            .map {
                if (guguGame.isStarted()) {
                    return@map renderBitmap(it, rect ?: Rect(0, 0, width.toInt(), height.toInt()))
                } else {
                    error("GuguGame not created")
                }
            }
            .timeout(15, TimeUnit.SECONDS)
            .doFinally {
                if (releaseRenderer) {
                    releaseRendererAsync()
                }
            }
    }

    /**
     * Reuses the current FrameBuffer only when its size equals the truncated width and height;
     * otherwise it allocates a new one, and swapRenderer disposes the old one.
     */
    private fun renderBitmap(delta: Float, rect: Rect): Bitmap {
        val entity = entity ?: error("spine data not load")
        val renderWidth = width.toInt()
        val renderHeight = height.toInt()

        val current = renderer
        val renderer =
            if (current == null || current.width != renderWidth || current.height != renderHeight) {
                FrameBuffer(Pixmap.Format.RGBA8888, renderWidth, renderHeight, false)
            } else {
                current
            }
        swapRenderer(renderer)

        // Clips the rect to the render area. For example, rect (-10, 0, 600, 400) on a 512x512
        // target gives 512 by 400, which needs 512*400*4 = 819200 bytes at four bytes per RGBA8888
        // pixel.
        val glWidth = (rect.right.coerceAtMost(renderWidth)) - rect.left.coerceAtLeast(0)
        val glHeight = (rect.bottom.coerceAtMost(renderHeight)) - rect.top.coerceAtLeast(0)

        val requiredBufferSize = glWidth * glHeight * 4
        // The byte buffer only grows: a larger need replaces the field, while a smaller need
        // reuses the old capacity.
        val pixelBuffer = pixelBuffer.let {
            if (it == null || it.capacity() < requiredBufferSize) {
                ByteBuffer.allocate(requiredBufferSize).apply {
                    order(ByteOrder.nativeOrder())
                    this@SpineCharacterRenderer.pixelBuffer = this
                }
            } else {
                it
            }
        }

        return PixelConverter.toBitmap(
            entity.renderToBytes(
                renderer, true, true,
                Color.CLEAR,
                pixelBuffer,
                rect,
                delta
            ),
            glWidth,
            glHeight
        )
    }

    /**
     * Runs as fire-and-forget, since the subscription is not kept; disposal runs on the
     * dispatcher, as the allocation in renderBitmap does.
     */
    private fun releaseRendererAsync() {
        Observable.just(0)
            .observeOn(guguGame.dispatcher)
            .doOnNext {
                swapRenderer(null)
            }.subscribe()
    }

    fun loadSpineData(): Observable<SpineCharacterRenderer> =
        Observable.just(data).flatMap {
            createEntity(it)
        }.map {
            entity = it
            scale = it.poseLength
            this@SpineCharacterRenderer
        }

    /**
     * Runs the actor's loader on the dispatcher, then checks readiness every 200 ms; the first
     * ready tick passes, and 30 seconds without one fails the stream.
     */
    private fun createEntity(data: SpineCharacterNode): Observable<SpineCharacterActor> {
        val entity = SpineCharacterActor(
            assetManager = guguGame.batch,
            renderer = guguGame.canvas,
            data = data
        )

        return Observable.just(entity)
            .flatMap {
                it.createLoader(guguGame.dispatcher)
            }
            .flatMap {
                // poll until the entity is ready
                Observable.interval(200, TimeUnit.MILLISECONDS, guguGame.dispatcher)
                    .filter {
                        entity.isReady()
                    }
                    .take(1)
                    .timeout(30, TimeUnit.SECONDS)
            }
            .observeOn(guguGame.dispatcher)
            .map {
                entity.updateSkeleton()
                // Applies only when no positive size was set: both sides become the larger
                // skeleton side capped at 1024, with 0 mapped to 1024. For example, 300x2000 gives
                // 1024 square and 300x500 gives 500.
                if (width <= 0f || height <= 0f) {
                    val maxWH = Math.max(entity.skeletonWidth, entity.skeletonHeight)
                    val props = maxWH.coerceAtMost(1024f).takeIf { it != 0f } ?: 1024f
                    width = props
                    height = props
                }
                return@map entity
            }
    }

    /**
     * Returns early for the same instance, so a reused FrameBuffer is not disposed while it is
     * still current.
     */
    private fun swapRenderer(frameBuffer: FrameBuffer?) {
        if (renderer == frameBuffer) {
            return
        }
        val last = renderer
        last?.dispose()
        renderer = frameBuffer
    }

}
