package com.valtevex.avacut.video.pick

import app.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** A picked file that is not a readable video is refused before any conversion starts. */
@RunWith(RobolectricTestRunner::class)
class VideoCompressorTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun anUnreadableVideoFailsAndLeavesNoOutput() {
        val notAVideo = folder.newFile("clip.mp4").apply { writeText("not a video") }
        // The cache dir is per sandbox, so other tests' outputs may already be there: none may be added.
        val outDir = java.io.File(com.evneren.lib.app.utils.FileUtils.getBaseCacheDir(), "video/compress")
        val before = outDir.list().orEmpty().toSet()

        val observer = VideoCompressor.cutCompress(notAVideo, 0L..1000L, 640, 360).test()
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS)

        val error = observer.errors().single()
        assertEquals("start compress error", error.message)
        observer.assertNoValues()
        assertEquals(before, outDir.list().orEmpty().toSet())
    }
}
