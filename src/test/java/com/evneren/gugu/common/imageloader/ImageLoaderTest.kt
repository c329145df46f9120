package com.evneren.gugu.common.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.evneren.gugu.common.imageloader.glide.GlideImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Image loading through the project's Glide set-up (ImageLoader -> GlideImageLoader -> GlideRequestManager). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {

    @Test
    fun aLocalImageLoadsToABitmapOfTheRequestedSize() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "red.png")
        val source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Glide refuses to block the main thread, and delivers its result through the main looper.
        val future = Executors.newSingleThreadExecutor().submit<Bitmap?> {
            ImageLoader.with(context).asBitmap().setModel(file).setPixelConfig(Bitmap.Config.ARGB_8888)
                .setOverrideSize(40, 20).loadBitmap()
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (!future.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val bitmap = future.get(1, TimeUnit.SECONDS)

        assertNotNull(bitmap)
        assertEquals(40, bitmap!!.width)
        assertEquals(20, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(20, 10))
    }

    @Test
    fun gifAndWebpUrlsAreCachedAsSourceDataWhileOtherUrlsKeepTheRequestedStrategy() {
        val context = RuntimeEnvironment.getApplication()
        val loader = GlideImageLoader()
        fun optionsFor(url: String) = loader.buildRequestOptions(
            ImageRequest(ImageRequest.ImageRequestBuilder(context).setModel(url)
                .setDiskCacheStrategy(DiskCacheStrategy.RESOURCE).setScaleType(ImageView.ScaleType.CENTER_CROP))
        )

        assertEquals(DiskCacheStrategy.DATA, optionsFor("https://cdn.example/a.gif").diskCacheStrategy)
        assertEquals(DiskCacheStrategy.DATA, optionsFor("https://cdn.example/a.webp").diskCacheStrategy)
        val plain = optionsFor("https://cdn.example/a.png")
        assertEquals(DiskCacheStrategy.RESOURCE, plain.diskCacheStrategy)
        assertTrue(plain.transformations.values.any { it is CenterCrop })
    }
}
