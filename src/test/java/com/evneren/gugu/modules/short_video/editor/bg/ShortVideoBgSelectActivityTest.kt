package com.evneren.gugu.modules.short_video.editor.bg

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.VideoRoutes
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.BgResInfo
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Scene background: the picker lists the scene columns' backgrounds; a picked one is downloaded and handed back. */
@RunWith(RobolectricTestRunner::class)
class ShortVideoBgSelectActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPickedBackgroundIsDownloadedAndHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        val base = LocalApi.installScreens(server, app)
        DownloadRoutes.files["bg/beach.png"] = "beach pixels".toByteArray()
        VideoRoutes.menuColumns[10] = mutableListOf(mapOf("column_id" to "c1", "name" to "Outdoor"))
        VideoRoutes.packages.clear()
        VideoRoutes.packages += mutableMapOf("id" to "p1", "name" to "Seaside", "cloud_columns_id" to "c1", "category_id" to "10",
            "res_list" to listOf(mapOf("id" to "r1", "resatom_list" to listOf(
                mapOf("resatom_id" to "a1", "title" to "Beach", "thumbnail" to "", "filename" to "${base}files/bg/beach.png")))))

        ShortVideoBgSelectActivity.start(ContextProxy(app), 5)
        val activity = Robolectric.buildActivity(ShortVideoBgSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_columns)
        LocalApi.waitFor { tabs.tabCount == 1 }
        assertEquals("Outdoor", tabs.getTabAt(0)!!.text)
        val grid = activity.findViewById<RecyclerView>(R.id.rv_bg)
        LocalApi.waitFor {
            grid.measure(0, 0); grid.layout(0, 0, 1080, 1600)
            grid.childCount == 1
        }
        grid.getChildAt(0).performClick()

        LocalApi.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableExtra<BgResInfo>(Intent.EXTRA_RETURN_RESULT)!!
        assertFalse(picked.isLocal || picked.applyToAll)
        assertEquals("beach pixels", File(picked.imgUrl).readText())
    }
}
