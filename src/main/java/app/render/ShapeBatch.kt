/*
 * Pairs a libGDX Batch with a ShapeRenderer so one object can alternate between sprite drawing and
 * shape drawing. beginShape and endShape pass the active drawing state between the batch and the
 * shape renderer, always ending one before the other starts. switchBatch and syncBatch carry
 * projection, transform, blending and drawing state over to another batch and back again.
 * syncShapeRenderer copies the active batch's matrices onto the shape renderer. Dashed lines and
 * rotated dashed rectangle outlines are computed here and drawn as thin rectangles through the
 * shape renderer.
 */
package app.render

import androidx.collection.SparseArrayCompat
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.badlogic.gdx.math.Affine2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Disposable
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.badlogic.gdx.Gdx
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Every Batch override forwards to currentBatch, which switchBatch can replace; baseBatch always
 * keeps the constructor batch, so syncBatch has a fixed target to return to.
 */
class ShapeBatch(batch: Batch, private val shapeRenderer: ShapeRenderer, var gdxScheduler: HandlerScheduler) :
    Batch {

    /**
     * Int-keyed store for extra objects whose lifetime ends with this wrapper's dispose().
     */
    val resources = SparseArrayCompat<Any>()
    /**
     * Only switchBatch and syncBatch reassign this, and only after they have moved settings and
     * drawing state to the new batch.
     */
    var currentBatch: Batch = batch
        private set
    val baseBatch: Batch = batch
    /**
     * beginShape records the kind here so that resumeShape can restart with the same kind. It
     * starts as Line.
     */
    private var lastShapeType: ShapeRenderer.ShapeType = ShapeRenderer.ShapeType.Line

    override fun setColor(tint: com.badlogic.gdx.graphics.Color) {
        currentBatch.setColor(tint)
    }

    override fun getTransformMatrix(): Matrix4 {
        return currentBatch.getTransformMatrix()
    }

    override fun draw(
        region: TextureRegion,
        x: Float,
        y: Float,
        originX: Float,
        originY: Float,
        width: Float,
        height: Float,
        scaleX: Float,
        scaleY: Float,
        rotation: Float
    ) {
        currentBatch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    override fun isBlendingEnabled(): Boolean {
        return currentBatch.isBlendingEnabled()
    }

    fun drawRect(x: Float, y: Float, width: Float, height: Float) {
        // Like the other shape helpers, this goes straight to the shape renderer, which must have
        // been started, for example by beginShape, before it can draw.
        shapeRenderer.rect(x, y, width, height)
    }

    fun drawTriangle(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float,
        color1: Float,
        color2: Float,
        color3: Float
    ) {
        shapeRenderer.rect(x1, y1, x2, y2, x3, y3, color1, color2, color3)
    }

    override fun getBlendDstFunc(): Int {
        return currentBatch.getBlendDstFunc()
    }

    override fun getPackedColor(): Float {
        return currentBatch.getPackedColor()
    }

    fun drawDashedLine(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        width: Float,
        dashLength: Float,
        spaceLength: Float
    ) {
        // With a zero dash or gap length the segment is drawn solid in one call instead.
        if (dashLength == 0f || spaceLength == 0f) {
            drawLine(x1, y1, x2, y2, width)
            return
        }

        val lineLength = sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))
        // A zero-length segment returns here, before it can be used as a divisor below.
        if (lineLength == 0f) return

        // 单位方向向量 * 线段长度
        val unitVectorX = (x2 - x1) / lineLength
        val unitVectorY = (y2 - y1) / lineLength

        val dashVectorX = unitVectorX * dashLength
        val dashVectorY = unitVectorY * dashLength
        val spaceVectorX = unitVectorX * spaceLength
        val spaceVectorY = unitVectorY * spaceLength

        // 单位移动向量，dash + spacing
        val unitMoveX = spaceVectorX + dashVectorX
        val unitMoveY = spaceVectorY + dashVectorY

        // 求单位移动次数，四舍五入（向下取整）
        val unitMoveCount = (lineLength / (dashLength + spaceLength) + 0.5f).toInt()

        var i = 0
        // The loop allows i up to the count inclusive, so in the example above it tries starts at
        // offsets 0, 10, 20 and 30. The checks below stop at 30, leaving three dashes.
        while (i <= unitMoveCount) {
            val currentDashStartX = x1 + unitMoveX * i
            val currentDashStartY = y1 + unitMoveY * i

            // The loop stops once a dash would start at or beyond the end point in the direction
            // of travel. An axis with no movement is never tested, so horizontal and vertical
            // lines are bounded by the other axis alone.
            if (unitMoveX > 0 && currentDashStartX >= x2 || unitMoveX < 0 && currentDashStartX <= x2) {
                break
            }

            if (unitMoveY > 0 && currentDashStartY >= y2 || unitMoveY < 0 && currentDashStartY <= y2) {
                break
            }

            // Each dash end is clamped to the end point on the side it moves toward, so the last
            // dash never overshoots. In the example, the dash starting at 20 ends at 24, and a
            // dash starting at 23 would end at 25, not 27. On an axis with no movement, max
            // returns the start, which already equals the end coordinate.
            val currentDashEndX = if (unitMoveX > 0) {
                min(currentDashStartX + dashVectorX, x2)
            } else {
                max(currentDashStartX + dashVectorX, x2)
            }

            val currentDashEndY = if (unitMoveY > 0) {
                min(currentDashStartY + dashVectorY, y2)
            } else {
                max(currentDashStartY + dashVectorY, y2)
            }

            // Each dash is drawn as a filled rectangle of the given width along the segment.
            shapeRenderer.rectLine(
                currentDashStartX,
                currentDashStartY,
                currentDashEndX,
                currentDashEndY,
                width
            )
            i++
        }
    }

    override fun getBlendSrcFunc(): Int {
        return currentBatch.getBlendSrcFunc()
    }

    override fun setTransformMatrix(transform: Matrix4) {
        currentBatch.setTransformMatrix(transform)
    }

    override fun setColor(r: Float, g: Float, b: Float, a: Float) {
        currentBatch.setColor(r, g, b, a)
    }

    override fun draw(texture: Texture, x: Float, y: Float, width: Float, height: Float) {
        currentBatch.draw(texture, x, y, width, height)
    }

    override fun draw(
        texture: Texture,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        u: Float,
        v: Float,
        u2: Float,
        v2: Float
    ) {
        currentBatch.draw(texture, x, y, width, height, u, v, u2, v2)
    }

    override fun getBlendSrcFuncAlpha(): Int {
        return currentBatch.getBlendSrcFuncAlpha()
    }

    override fun setProjectionMatrix(projection: Matrix4) {
        currentBatch.setProjectionMatrix(projection)
    }

    // 旋转后的矩形轮廓
    fun drawRotatedRectOutline(
        x: Float,
        y: Float,
        originX: Float,
        originY: Float,
        width: Float,
        height: Float,
        scaleX: Float,
        scaleY: Float,
        rotation: Float,
        alpha: Float,
        borderWidth: Float,
        borderColor: com.badlogic.gdx.graphics.Color,
        dashLength: Float,
        spaceLength: Float
    ) {
        val color = borderColor
        // The border's alpha is multiplied by the alpha argument. The color stays set on the shape
        // renderer after this method returns.
        shapeRenderer.setColor(color.r, color.g, color.b, color.a * alpha)
        val cos = MathUtils.cosDeg(rotation)
        val sin = MathUtils.sinDeg(rotation)
        // These are corner offsets relative to the origin. They are scaled first, then rotated by
        // rotation degrees about the origin, then moved to x + originX, y + originY.
        var mx = -originX
        var my = -originY
        var mx2 = width - originX
        var my2 = height - originY
        if (scaleX != 1f || scaleY != 1f) {
            mx *= scaleX
            my *= scaleY
            mx2 *= scaleX
            my2 *= scaleY
        }

        // 基础锚点
        // 左下角
        val px1 = mx * cos - my * sin + (originX + x)
        val py1 = mx * sin + my * cos + (originY + y)
        // 右下角
        val px2 = mx2 * cos - my * sin + (originX + x)
        val py2 = my * cos + mx2 * sin + (originY + y)
        // 右上角
        val px3 = (originX + x) + (mx2 * cos - my2 * sin)
        val py3 = (originY + y) + (mx2 * sin + my2 * cos)
        // 左上角
        val px4 = px3 - px2 + px1
        val py4 = py3 - (py2 - py1)

        // Edges are drawn in order around the shape, each dashed on its own, so the dash pattern
        // restarts at every corner.
        drawDashedLine(px1, py1, px2, py2, borderWidth, dashLength, spaceLength)
        drawDashedLine(px2, py2, px3, py3, borderWidth, dashLength, spaceLength)
        drawDashedLine(px3, py3, px4, py4, borderWidth, dashLength, spaceLength)
        drawDashedLine(px4, py4, px1, py1, borderWidth, dashLength, spaceLength)
    }

    fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float, width: Float) {
        // Draws one solid segment. drawDashedLine also falls back to this when the dash or gap
        // length is zero.
        shapeRenderer.rectLine(x1, y1, x2, y2, width)
    }

    /**
     * Copies projection, transform and blend settings from currentBatch to baseBatch, then moves
     * the isDrawing() state over: currentBatch gets end() and baseBatch gets begin(). Nothing happens when
     * baseBatch is already current.
     */
    fun syncBatch() {
        if (currentBatch === baseBatch) return
        baseBatch.setProjectionMatrix(currentBatch.getProjectionMatrix())
        baseBatch.setTransformMatrix(currentBatch.getTransformMatrix())
        baseBatch.setBlendFunctionSeparate(
            currentBatch.getBlendSrcFunc(),
            currentBatch.getBlendDstFunc(),
            currentBatch.getBlendSrcFuncAlpha(),
            currentBatch.getBlendDstFuncAlpha()
        )
        if (currentBatch.isBlendingEnabled()) {
            baseBatch.enableBlending()
        } else {
            baseBatch.disableBlending()
        }
        // Settings are copied before begin() is called on the target, so it starts with them.
        if (currentBatch.isDrawing()) {
            currentBatch.end()
            if (!baseBatch.isDrawing()) {
                baseBatch.begin()
            }
        } else {
            if (baseBatch.isDrawing()) {
                baseBatch.end()
            }
        }
        // From here on, every forwarding method addresses the constructor batch again.
        currentBatch = baseBatch
    }

    fun setShapeColorRgba(r: Float, g: Float, b: Float, a: Float) {
        shapeRenderer.setColor(r, g, b, a)
    }

    fun setShapeColor(color: com.badlogic.gdx.graphics.Color) {
        shapeRenderer.setColor(color)
    }

    /**
     * This is the same handover as syncBatch, toward tempBatch, and it also copies setPackedColor(getPackedColor()).
     * baseBatch is not touched, so syncBatch can later return to it.
     */
    fun switchBatch(tempBatch: Batch) {
        if (currentBatch === tempBatch) return
        // sync settings
        tempBatch.setProjectionMatrix(currentBatch.getProjectionMatrix())
        tempBatch.setTransformMatrix(currentBatch.getTransformMatrix())
        tempBatch.setBlendFunctionSeparate(
            currentBatch.getBlendSrcFunc(),
            currentBatch.getBlendDstFunc(),
            currentBatch.getBlendSrcFuncAlpha(),
            currentBatch.getBlendDstFuncAlpha()
        )
        // The packed color carries the batch tint, so sprites drawn after the switch keep the tint
        // that was set before it.
        tempBatch.setPackedColor(currentBatch.getPackedColor())
        if (currentBatch.isBlendingEnabled()) {
            tempBatch.enableBlending()
        } else {
            tempBatch.disableBlending()
        }
        // At most one of the two batches is left drawing. If the old one was drawing, the new one
        // takes over; otherwise the new one is ended as well.
        if (currentBatch.isDrawing()) {
            currentBatch.end()
            if (!tempBatch.isDrawing()) {
                tempBatch.begin()
            }
        } else {
            if (tempBatch.isDrawing()) {
                tempBatch.end()
            }
        }
        // Every forwarding method now reaches tempBatch until the next switchBatch or syncBatch.
        currentBatch = tempBatch
    }

    // sync by currentBatch
    fun syncShapeRenderer() {
        // beginShape does not copy matrices, so shapes only line up with sprites from the active
        // batch once this has run after a batch switch or a matrix change.
        shapeRenderer.setProjectionMatrix(currentBatch.getProjectionMatrix())
        shapeRenderer.setTransformMatrix(currentBatch.getTransformMatrix())
    }

    /**
     * Ends whichever of the two is drawing. Each check means a renderer that is not drawing is
     * never asked to end, so this works when either one, both or neither is drawing.
     */
    override fun end() {
        if (currentBatch.isDrawing()) {
            currentBatch.end()
        }
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
        }
    }

    /**
     * baseBatch is disposed only when it differs from currentBatch, and resources equal to either
     * batch are skipped, so no batch is disposed twice. Only Disposable entries are disposed.
     */
    override fun dispose() {
        // The active batch is disposed first, whichever batch it currently is.
        currentBatch.dispose()
        if (baseBatch !== currentBatch) {
            baseBatch.dispose()
        }
        shapeRenderer.dispose()
        // Goes through the entries by position and disposes only values that can be disposed.
        for (i in 0 until resources.size()) {
            resources.keyAt(i)
            val disposable = resources.valueAt(i)
            if (disposable is Disposable && disposable !== currentBatch && disposable !== baseBatch) {
                disposable.dispose()
            }
        }
    }

    /**
     * Shape drawing is ended before begin() on the batch; begin() is skipped when isDrawing() already holds, so
     * repeated calls do not call it twice.
     */
    override fun begin() {
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
        }
        if (!currentBatch.isDrawing()) {
            currentBatch.begin()
        }
    }

    override fun flush() {
        currentBatch.flush()
    }

    /**
     * The batch gets end() first when isDrawing() holds, before shape drawing starts. A call while already
     * drawing switches the kind with set instead of calling begin again.
     */
    fun beginShape(kind: ShapeRenderer.ShapeType) {
        if (currentBatch.isDrawing()) {
            currentBatch.end()
        }
        // With auto shape type on, a shape call that needs a different kind ends and restarts the
        // renderer with that kind instead of failing.
        shapeRenderer.setAutoShapeType(true)
        lastShapeType = kind
        if (!shapeRenderer.isDrawing()) {
            // A fresh start uses begin. If the renderer is still drawing from an earlier call, set
            // changes its kind without ending it.
            shapeRenderer.begin(kind)
        } else {
            shapeRenderer.set(kind)
        }
        // GL_BLEND
        Gdx.gl.glEnable(GL20.GL_BLEND)
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)
    }

    override fun isDrawing(): Boolean {
        // This reports only the batch's state. Shape drawing is reported by isShapeActive.
        return currentBatch.isDrawing()
    }

    override fun disableBlending() {
        currentBatch.disableBlending()
    }

    /**
     * GL_BLEND is disabled only when shape drawing was active; the batch then gets begin() unless isDrawing()
     * already holds.
     */
    fun endShape() {
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
            // GL_BLEND
            Gdx.gl.glDisable(GL20.GL_BLEND)
        }
        if (!currentBatch.isDrawing()) {
            currentBatch.begin()
        }
    }

    /** True while shape drawing is active (between beginShape and endShape). */
    val isShapeActive: Boolean
        get() = shapeRenderer.isDrawing()

    /** Starts shape drawing again with the kind it last used, after an endShape. */
    fun resumeShape() {
        // Starts shape drawing again with the kind recorded by the last beginShape, so the same
        // steps apply: the batch is ended and blending is enabled.
        beginShape(lastShapeType)
    }

    override fun draw(region: TextureRegion, x: Float, y: Float, width: Float, height: Float) {
        currentBatch.draw(region, x, y, width, height)
    }

    override fun enableBlending() {
        currentBatch.enableBlending()
    }

    override fun setBlendFunctionSeparate(srcFunc: Int, dstFunc: Int, srcAlphaFunc: Int, dstAlphaFunc: Int) {
        currentBatch.setBlendFunctionSeparate(srcFunc, dstFunc, srcAlphaFunc, dstAlphaFunc)
    }

    override fun setPackedColor(packedColor: Float) {
        currentBatch.setPackedColor(packedColor)
    }

    override fun getBlendDstFuncAlpha(): Int {
        return currentBatch.getBlendDstFuncAlpha()
    }

    override fun draw(texture: Texture, spriteVertices: FloatArray, offset: Int, count: Int) {
        currentBatch.draw(texture, spriteVertices, offset, count)
    }

    override fun getColor(): com.badlogic.gdx.graphics.Color {
        return currentBatch.getColor()
    }

    override fun getProjectionMatrix(): Matrix4 {
        return currentBatch.getProjectionMatrix()
    }
    // Batch members the shrunk build had dropped (never called there); they forward like the rest.
    override fun draw(texture: Texture, x: Float, y: Float, originX: Float, originY: Float, width: Float, height: Float, scaleX: Float, scaleY: Float, rotation: Float, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int, flipX: Boolean, flipY: Boolean) {
        // All the forms of draw keep the same rule: they reach whichever batch is current when
        // they are called, not the one that was current when drawing began.
        currentBatch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY)
    }

    override fun draw(texture: Texture, x: Float, y: Float, width: Float, height: Float, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int, flipX: Boolean, flipY: Boolean) {
        currentBatch.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY)
    }

    override fun draw(texture: Texture, x: Float, y: Float, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int) {
        currentBatch.draw(texture, x, y, srcX, srcY, srcWidth, srcHeight)
    }

    override fun draw(texture: Texture, x: Float, y: Float) {
        currentBatch.draw(texture, x, y)
    }

    override fun draw(region: TextureRegion, x: Float, y: Float) {
        currentBatch.draw(region, x, y)
    }

    override fun draw(region: TextureRegion, x: Float, y: Float, originX: Float, originY: Float, width: Float, height: Float, scaleX: Float, scaleY: Float, rotation: Float, clockwise: Boolean) {
        currentBatch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise)
    }

    override fun draw(region: TextureRegion, width: Float, height: Float, transform: Affine2) {
        currentBatch.draw(region, width, height, transform)
    }

    override fun setBlendFunction(srcFunc: Int, dstFunc: Int) {
        currentBatch.setBlendFunction(srcFunc, dstFunc)
    }

    override fun setShader(shader: ShaderProgram?) {
        // Uses the Kotlin shader property on the active batch, which maps to its getShader and
        // setShader.
        currentBatch.shader = shader
    }

    override fun getShader(): ShaderProgram? {
        return currentBatch.shader
    }
}
