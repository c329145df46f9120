package cn.sydelia.lib.luban

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.util.AppContext
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Random

/** A picked photo is compressed before upload; GIFs are passed on as they are. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LubanCompressorTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
    }

    private fun await(observer: TestObserver<File>): File {
        val deadline = System.currentTimeMillis() + 10_000
        while (observer.values().isEmpty() && observer.errors().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        observer.assertNoErrors()
        return observer.values().single()
    }

    @Test
    fun aLargePhotoIsCompressedNextToItWithoutCache() {
        // Noise keeps the PNG large (well above the 10 KB floor).
        val random = Random(1)
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 400) for (y in 0 until 300) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)))
        val source = folder.newFile("photo.png")
        source.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val result = await(LubanCompressor.compressToObservable(source, true, false, 60).test())

        assertEquals(File(source.parentFile, ".compress_photo.png"), result)
        assertTrue(result.length() in 1 until source.length())
    }

    @Test
    fun aGifIsPassedOnUnchanged() {
        val gif = folder.newFile("anim.gif")
        gif.writeBytes("GIF89a".toByteArray() + ByteArray(20_000) { 7 })

        val result = await(LubanCompressor.compressToObservable(gif, true, false, 60).test())

        assertEquals(gif, result)
    }
}
