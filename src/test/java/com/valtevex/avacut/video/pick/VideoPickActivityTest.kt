package com.valtevex.avacut.video.pick

import android.Manifest
import android.os.Looper
import android.view.View
import app.permission.ContextProxy
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import com.valtevex.avacut.init.base.LoadingConfig
import stateful.StatefulConfig
import com.evneren.gugu.data.model.school.LocalVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import backend.LocalApi.waitFor
import com.valtevex.avacut.init.ActivityRouterImpl
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * A video picked from the device's list, longer than the allowed maximum, opens the cutter with the screen's limits; back
 * closes only the cutter. Picked again, Done trims it to the cutter's window and the trimmed file, with a cover from its frame,
 * reaches the caller.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPickActivityTest {

    @Test
    fun longVideoIsTrimmedInTheCutterAndReachesTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        // One harmless signed-out provider, as the other screen tests use (the activity's AccountWatcher reads it).
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
        // The state views' look, as the app's start installs it.
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO)
        VideoPickModule(object : VideoPickProxy {
            override fun openPicker() {}
            override fun closePicker() {}
            override fun resetPicker() {}
            override fun onVideoPicked(ctx: ContextProxy, data: LocalVideoInfo) {}
            override fun onCancel() {}
        }).onPreInit(app, true)
        // The device's media store lists one 30 s 720x1280 mp4; its player and retriever tell the same (the shadow player has
        // no size of its own). An .mp4 is no image to the bitmap decoder, so Glide takes the cover from the retriever's
        // default frame (time -1), read through a file descriptor.
        val path = File(app.cacheDir, "long.mp4").apply { writeBytes(ByteArray(16)) }.absolutePath
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_id", "_data",
                "duration", "mime_type", "width", "height")).apply { addRow(arrayOf("7", path, "30000", "video/mp4", "720", "1280")) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(File(path))), ShadowMediaPlayer.MediaInfo(30000, 0))
        ShadowMediaPlayer.setCreateListener { _, player -> ReflectionHelpers.setField(player, "videoWidth", 720); ReflectionHelpers.setField(player, "videoHeight", 1280) }
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "720", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1280",
            MediaMetadataRetriever.METADATA_KEY_DURATION to "30000", MediaMetadataRetriever.METADATA_KEY_BITRATE to "4000000")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(path, key, value) }
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        DataSource.setFileDescriptorTransform { _, _ -> path }
        ShadowMediaMetadataRetriever.addFrame(path, -1L, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888))

        val intent = VideoPickActivity.createIntent(app, 3000L, 10000L)
        val activity = Robolectric.buildActivity(VideoPickActivity::class.java, intent).setup().get()
        val container = activity.findViewById<View>(R.id.frag_cut_video_container)
        assertEquals(View.GONE, container.visibility)
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The video selected in the list, then Done in the title bar.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select).performClick()
        val done = activity.findViewById<TitleBar>(R.id.titleBar).findAction("action_text")!!.view
        done.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) != null }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, container.visibility)
        val cutter = activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) as VideoCutFragment
        assertEquals(3000L, cutter.requireArguments().getLong("cutMin"))
        assertEquals(10000L, cutter.requireArguments().getLong("cutMax"))

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, container.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) == null)
        assertFalse(activity.isFinishing)

        // Done again, and cut with the cutter's 10 s window: the caller's contract reads the trimmed video and its cover.
        done.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) != null }
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btnDone).performClick()
        waitFor { activity.isFinishing }
        val trimmed = ActivityRouterImpl.VideoPickContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals(listOf(10, 720, 1280), listOf(trimmed.duration, trimmed.width, trimmed.height))
        assertTrue(trimmed.videoFile.isFile && trimmed.videoFile.path != path)
        val cover = BitmapFactory.decodeFile(trimmed.coverImageFile!!.path)
        assertEquals(listOf(72, 128), listOf(cover.width, cover.height))
    }
}
