package app.render

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Matrix4
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.evneren.lib.gdx.rx.RunnableDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * The comic editor's selection outline (dashed lines) and the capture hand-over between the
 * screen batch and a temporary batch (DataElement's cache region) through ShapeBatch.
 */
class ShapeBatchTest {

    /** Records rectLine calls; built without its constructor, which needs a GL context. */
    class LineRecorder : ShapeRenderer() {
        private var store: MutableList<List<Float>>? = null // no field initialisers: built without a constructor
        val lines: MutableList<List<Float>> get() = store ?: mutableListOf<List<Float>>().also { store = it }
        override fun rectLine(x1: Float, y1: Float, x2: Float, y2: Float, width: Float) {
            lines.add(listOf(x1, y1, x2, y2, width))
        }
        override fun isDrawing() = false
    }

    private fun lineRecorder(): LineRecorder {
        val f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
        val unsafe = f.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, LineRecorder::class.java) as LineRecorder
    }

    /** A Batch keeping the state ShapeBatch hands over. */
    class BatchState {
        var drawing = false
        var blending = true
        var blend = intArrayOf(770, 771, 770, 771)
        var packedColor = 1f
        val projection = Matrix4()
        val transform = Matrix4()
        val batch: Batch = Proxy.newProxyInstance(Batch::class.java.classLoader, arrayOf(Batch::class.java)) { _, m, a ->
            when (m.name) {
                "begin" -> { check(!drawing); drawing = true; null }
                "end" -> { check(drawing); drawing = false; null }
                "isDrawing" -> drawing
                "isBlendingEnabled" -> blending
                "enableBlending" -> { blending = true; null }
                "disableBlending" -> { blending = false; null }
                "setBlendFunctionSeparate" -> { blend = IntArray(4) { a[it] as Int }; null }
                "getBlendSrcFunc" -> blend[0]
                "getBlendDstFunc" -> blend[1]
                "getBlendSrcFuncAlpha" -> blend[2]
                "getBlendDstFuncAlpha" -> blend[3]
                "setPackedColor" -> { packedColor = a[0] as Float; null }
                "getPackedColor" -> packedColor
                "getProjectionMatrix" -> projection
                "getTransformMatrix" -> transform
                "setProjectionMatrix" -> { projection.set(a[0] as Matrix4); null }
                "setTransformMatrix" -> { transform.set(a[0] as Matrix4); null }
                else -> null
            }
        } as Batch
    }

    private val scheduler = HandlerScheduler.of(object : RunnableDispatcher {
        override fun postRunnable(runnable: Runnable) = runnable.run()
        override fun postRunnableFirst(runnable: Runnable) = runnable.run()
        override fun removeRunnables(owner: Any?) {}
    })

    @Test
    fun dashedOutlineIsCutIntoDashesClampedToTheEnd() {
        val lines = lineRecorder()
        val shapeBatch = ShapeBatch(BatchState().batch, lines, scheduler)
        shapeBatch.drawDashedLine(0f, 0f, 10f, 0f, 1f, 2f, 2f)
        assertEquals(listOf(
            listOf(0f, 0f, 2f, 0f, 1f),
            listOf(4f, 0f, 6f, 0f, 1f),
            listOf(8f, 0f, 10f, 0f, 1f)
        ), lines.lines)

        // A zero gap cannot step along the line: it is drawn solid; a zero-length line draws nothing.
        lines.lines.clear()
        shapeBatch.drawDashedLine(0f, 0f, 0f, 5f, 2f, 3f, 0f)
        shapeBatch.drawDashedLine(3f, 3f, 3f, 3f, 2f, 3f, 1f)
        assertEquals(listOf(listOf(0f, 0f, 0f, 5f, 2f)), lines.lines)
    }

    @Test
    fun switchAndSyncHandTheDrawingStateOverAndBack() {
        val screen = BatchState()
        val capture = BatchState()
        val shapeBatch = ShapeBatch(screen.batch, lineRecorder(), scheduler)
        shapeBatch.setBlendFunctionSeparate(770, 771, 0, 1)
        shapeBatch.setPackedColor(0.5f)
        screen.projection.setToOrtho2D(0f, 0f, 640f, 480f)
        shapeBatch.begin()

        shapeBatch.switchBatch(capture.batch)
        assertSame(capture.batch, shapeBatch.currentBatch)
        assertFalse(screen.drawing)
        assertTrue(capture.drawing)
        assertEquals(listOf(770, 771, 0, 1), capture.blend.toList())
        assertEquals(0.5f, capture.packedColor, 0f)
        assertEquals(screen.projection.toString(), capture.projection.toString())

        // Drawing on the capture batch changes its blend; syncBatch brings that back to the screen batch.
        shapeBatch.disableBlending()
        shapeBatch.setBlendFunctionSeparate(1, 0, 1, 0)
        shapeBatch.syncBatch()
        assertSame(screen.batch, shapeBatch.currentBatch)
        assertTrue(screen.drawing)
        assertFalse(capture.drawing)
        assertFalse(screen.blending)
        assertEquals(listOf(1, 0, 1, 0), screen.blend.toList())
    }
}
