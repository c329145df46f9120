package com.evneren.gugu.modules.short_video.editor.caption

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.VideoRoutes
import captionanim.ApplyAllData
import captionanim.CaptionViewModel
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.CaptionFileManager

/** Caption: a word style picked in the caption editor is downloaded, put on the caption, and the edit confirmed. */
@RunWith(RobolectricTestRunner::class)
class CaptionEditMenuViewTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPickedWordStyleIsDownloadedAndPutOnTheCaption() {
        val base = LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        val url = "${base}files/caption/neon.zip"
        DownloadRoutes.files["caption/neon.zip"] = "neon style".toByteArray()
        VideoRoutes.captionStyles.clear()
        VideoRoutes.captionStyles += mapOf("id" to "s7", "name" to "Neon", "cover" to "", "subtitle_file" to url)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val menu = CaptionEditMenuView(activity)
        activity.setContentView(menu)
        val events = ArrayList<String>()
        var confirmed: Triple<DPSceneTrackData.Action.Caption, ApplyAllData?, Boolean>? = null
        menu.setCallBack(object : CaptionEditMenuView.CaptionCallback {
            override fun onCaptionTextChanged(caption: DPSceneTrackData.Action.Caption) { events += "text" }
            override fun onFontSizeChange(caption: DPSceneTrackData.Action.Caption) { events += "size" }
            override fun onStyleChange(caption: DPSceneTrackData.Action.Caption) { events += "style" }
            override fun onApplyAll() { events += "all" }
            override fun onVoiceToggle(voiceClose: Boolean) { events += "voice" }
            override fun onConfirm(caption: DPSceneTrackData.Action.Caption, applyAll: ApplyAllData?, voiceClose: Boolean) {
                confirmed = Triple(caption, applyAll, voiceClose)
            }
            override fun onLayoutChanged() {}
        })
        val caption = DPSceneTrackData.Action.Caption("Hello", null)
        menu.showCaption(false, caption, activity.supportFragmentManager, ViewModelProvider(activity)[CaptionViewModel::class.java])

        val pager = menu.findViewById<ViewPager>(R.id.vp_content)
        pager.currentItem = 2
        LocalApi.waitFor {
            menu.measure(0, 0); menu.layout(0, 0, 1080, 1200)
            (0 until pager.childCount).any { pager.getChildAt(it) is CaptionStyleView }
        }
        val styles = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<CaptionStyleView>().single()
        val list = styles.findViewById<RecyclerView>(R.id.rv_content)
        LocalApi.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 600)
            list.childCount == 2
        }
        list.getChildAt(1).performClick()

        LocalApi.waitFor { caption.style?.multiStyle != null }
        assertEquals(DPTextStyle.MultiStyle("s7", url), caption.style!!.multiStyle)
        assertEquals("neon style", CaptionFileManager.getCache().getFile("s7", url).readText())
        assertEquals(listOf("style"), events)

        menu.finishEditing()
        assertEquals("Hello", confirmed!!.first.text)
        assertTrue(confirmed!!.second == null && !confirmed!!.third)
    }

    @Test
    fun theLoopTabSetsTheLoopAnimationsTimeBesideAnInAnimation() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val anims = ViewModelProvider(activity)[CaptionViewModel::class.java]
        anims.setMaxDuration(4f)
        anims.animations.update(listOf(CaptionAnimationInfo("a1", "Fade", null, null, 0, .5f),
            CaptionAnimationInfo("l1", "Swing", null, null, 3, 2f)))
        val view = CaptionAnimationView(activity.supportFragmentManager, anims, {}, activity)
        activity.setContentView(view)

        view.findViewById<View>(R.id.tv_loop_anim).performClick()

        val bar = view.findViewById<View>(R.id.csb_anim_time)
        assertEquals(View.VISIBLE, bar.visibility)
        // 2 s of the longest 4 s.
        assertEquals(50, bar.findViewById<SeekBar>(R.id.sb_time).progress)
    }
}
