package app.render

import androidx.collection.h_2
import app.graphics.vertex.ShapeKind
import com.badlogic.gdx.graphics.g2d.b_2
import com.badlogic.gdx.graphics.g2d.p_2
import com.badlogic.gdx.graphics.m_2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.g_2
import com.badlogic.gdx.utils.k_2
import com.evneren.lib.gdx.rx.HandlerScheduler
import gdx.GdxGl
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Every b_2 override forwards to currentBatch, which switchBatch can replace; baseBatch always
 * keeps the constructor batch, so syncBatch has a fixed target to return to.
 */
class ShapeBatch(batch: b_2, private val shapeRenderer: ShapeKind, var gdxScheduler: HandlerScheduler) :
    b_2 {

    val resources = h_2<Any>()
    var currentBatch: b_2 = batch
        private set
    val baseBatch: b_2 = batch

    override fun B(tint: com.badlogic.gdx.graphics.b_2) {
        currentBatch.B(tint)
    }

    override fun C(): Matrix4 {
        return currentBatch.C()
    }

    override fun E(
        region: p_2,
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
        currentBatch.E(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    override fun G(): Boolean {
        return currentBatch.G()
    }

    fun drawRect(x: Float, y: Float, width: Float, height: Float) {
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
        shapeRenderer.triangle(x1, y1, x2, y2, x3, y3, color1, color2, color3)
    }

    override fun J(): Int {
        return currentBatch.J()
    }

    override fun K(): Float {
        return currentBatch.K()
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
        // A zero dash or gap would make the step length zero, so the line is drawn solid instead.
        if (dashLength == 0f || spaceLength == 0f) {
            drawLine(x1, y1, x2, y2, width)
            return
        }

        val lineLength = sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))
        // Coincident endpoints return here, before the division below, so nothing is drawn.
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
        while (i <= unitMoveCount) {
            val currentDashStartX = x1 + unitMoveX * i
            val currentDashStartY = y1 + unitMoveY * i

            // A start at or past the end point stops the loop; when one axis has no movement its
            // check never fires and the other axis decides.
            if (unitMoveX > 0 && currentDashStartX >= x2 || unitMoveX < 0 && currentDashStartX <= x2) {
                break
            }

            if (unitMoveY > 0 && currentDashStartY >= y2 || unitMoveY < 0 && currentDashStartY <= y2) {
                break
            }

            // The end is clamped to the end point so the last dash never overshoots.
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

    override fun M(): Int {
        return currentBatch.M()
    }

    override fun N(transform: Matrix4) {
        currentBatch.N(transform)
    }

    override fun P(r: Float, g: Float, b: Float, a: Float) {
        currentBatch.P(r, g, b, a)
    }

    override fun Q(texture: m_2, x: Float, y: Float, width: Float, height: Float) {
        currentBatch.Q(texture, x, y, width, height)
    }

    override fun R(
        texture: m_2,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        u: Float,
        v: Float,
        u2: Float,
        v2: Float
    ) {
        currentBatch.R(texture, x, y, width, height, u, v, u2, v2)
    }

    override fun S(): Int {
        return currentBatch.S()
    }

    override fun T(projection: Matrix4) {
        currentBatch.T(projection)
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
        borderColor: com.badlogic.gdx.graphics.b_2,
        dashLength: Float,
        spaceLength: Float
    ) {
        // Only the fourth colour component is scaled by alpha.
        val color = borderColor
        shapeRenderer.setColor(color.a, color.b, color.c, color.d * alpha)
        val cos = g_2.e(rotation)
        val sin = g_2.r(rotation)
        // Corners are taken relative to the origin, scaled, combined with cos and sin, then moved
        // by originX + x and originY + y. Example: width 10 and originX 5 give mx = -5 and mx2 = 5
        // before scaling.
        var mx = -originX
        var my = -originY
        var mx2 = width - originX
        var my2 = height - originY
        // Skipping the scale when both factors are 1 gives the same values as multiplying by 1.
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

        // Edges are drawn bottom, right, top, left, each dashed from its own start corner.
        drawDashedLine(px1, py1, px2, py2, borderWidth, dashLength, spaceLength)
        drawDashedLine(px2, py2, px3, py3, borderWidth, dashLength, spaceLength)
        drawDashedLine(px3, py3, px4, py4, borderWidth, dashLength, spaceLength)
        drawDashedLine(px4, py4, px1, py1, borderWidth, dashLength, spaceLength)
    }

    fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float, width: Float) {
        shapeRenderer.rectLine(x1, y1, x2, y2, width)
    }

    /**
     * Copies projection, transform and blend settings from currentBatch to baseBatch, then moves
     * the j() state over: currentBatch gets b() and baseBatch gets f(). Nothing happens when
     * baseBatch is already current.
     */
    fun syncBatch() {
        if (currentBatch === baseBatch) return
        baseBatch.T(currentBatch.y())
        baseBatch.N(currentBatch.C())
        baseBatch.p(
            currentBatch.M(),
            currentBatch.J(),
            currentBatch.S(),
            currentBatch.u()
        )
        if (currentBatch.G()) {
            baseBatch.o()
        } else {
            baseBatch.k()
        }
        // Settings are copied before f() is called on the target, so it starts with them.
        if (currentBatch.j()) {
            currentBatch.b()
            if (!baseBatch.j()) {
                baseBatch.f()
            }
        } else {
            if (baseBatch.j()) {
                baseBatch.b()
            }
        }
        currentBatch = baseBatch
    }

    fun setShapeColorRgba(r: Float, g: Float, b: Float, a: Float) {
        shapeRenderer.setColor(r, g, b, a)
    }

    fun setShapeColor(color: com.badlogic.gdx.graphics.b_2) {
        shapeRenderer.setColor(color)
    }

    /**
     * This is the same handover as syncBatch, toward tempBatch, and it also copies t(K()).
     * baseBatch is not touched, so syncBatch can later return to it.
     */
    fun switchBatch(tempBatch: b_2) {
        if (currentBatch === tempBatch) return
        // sync settings
        tempBatch.T(currentBatch.y())
        tempBatch.N(currentBatch.C())
        tempBatch.p(
            currentBatch.M(),
            currentBatch.J(),
            currentBatch.S(),
            currentBatch.u()
        )
        tempBatch.t(currentBatch.K())
        if (currentBatch.G()) {
            tempBatch.o()
        } else {
            tempBatch.k()
        }
        if (currentBatch.j()) {
            currentBatch.b()
            if (!tempBatch.j()) {
                tempBatch.f()
            }
        } else {
            if (tempBatch.j()) {
                tempBatch.b()
            }
        }
        currentBatch = tempBatch
    }

    // sync by currentBatch
    fun syncShapeRenderer() {
        shapeRenderer.setProjectionMatrix(currentBatch.y())
        shapeRenderer.setTransformMatrix(currentBatch.C())
    }

    /**
     * Ends both the batch and any shape drawing; each is ended only if it reports being active.
     */
    override fun b() {
        if (currentBatch.j()) {
            currentBatch.b()
        }
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
        }
    }

    /**
     * baseBatch is disposed only when it differs from currentBatch, and resources equal to either
     * batch are skipped, so no batch is disposed twice. Only k_2 entries are disposed.
     */
    override fun dispose() {
        currentBatch.dispose()
        if (baseBatch !== currentBatch) {
            baseBatch.dispose()
        }
        shapeRenderer.dispose()
        for (i in 0 until resources.l()) {
            resources.j(i)
            val disposable = resources.n(i)
            if (disposable is k_2 && disposable !== currentBatch && disposable !== baseBatch) {
                disposable.dispose()
            }
        }
    }

    /**
     * Shape drawing is ended before f() on the batch; f() is skipped when j() already holds, so
     * repeated calls do not call it twice.
     */
    override fun f() {
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
        }
        if (!currentBatch.j()) {
            currentBatch.f()
        }
    }

    override fun flush() {
        currentBatch.flush()
    }

    /**
     * The batch gets b() first when j() holds, before shape drawing starts. A call while already
     * drawing switches the kind with set instead of calling begin again.
     */
    fun beginShape(kind: ShapeKind.ShapeType) {
        if (currentBatch.j()) {
            currentBatch.b()
        }
        shapeRenderer.setAutoShapeType(true)
        if (!shapeRenderer.isDrawing()) {
            shapeRenderer.begin(kind)
        } else {
            shapeRenderer.set(kind)
        }
        // GL_BLEND
        GdxGl.gl.glEnable(3042)
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        GdxGl.gl.glBlendFunc(770, 771)
    }

    override fun j(): Boolean {
        return currentBatch.j()
    }

    override fun k() {
        currentBatch.k()
    }

    /**
     * GL_BLEND is disabled only when shape drawing was active; the batch then gets f() unless j()
     * already holds.
     */
    fun endShape() {
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end()
            // GL_BLEND
            GdxGl.gl.glDisable(3042)
        }
        if (!currentBatch.j()) {
            currentBatch.f()
        }
    }

    override fun n(region: p_2, x: Float, y: Float, width: Float, height: Float) {
        currentBatch.n(region, x, y, width, height)
    }

    override fun o() {
        currentBatch.o()
    }

    override fun p(srcFunc: Int, dstFunc: Int, srcAlphaFunc: Int, dstAlphaFunc: Int) {
        currentBatch.p(srcFunc, dstFunc, srcAlphaFunc, dstAlphaFunc)
    }

    override fun t(packedColor: Float) {
        currentBatch.t(packedColor)
    }

    override fun u(): Int {
        return currentBatch.u()
    }

    override fun w(texture: m_2, spriteVertices: FloatArray, offset: Int, count: Int) {
        currentBatch.w(texture, spriteVertices, offset, count)
    }

    override fun x(): com.badlogic.gdx.graphics.b_2 {
        return currentBatch.x()
    }

    override fun y(): Matrix4 {
        return currentBatch.y()
    }
}
