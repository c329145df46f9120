package cn.sydelia.android.character.editor.spine.menu.hsl

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import backend.LocalApi
import cn.sydelia.android.character.R
import cn.sydelia.android.creation.core.palette.HSL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The HSL panel's bars: 50 is neutral, hue moves 0.01 a step, saturation and lightness 0.02; the value is reported as a live preview. */
@RunWith(RobolectricTestRunner::class)
class HSLMenuFragmentTest {
    @Test
    fun barsMapToHslAroundTheNeutralMiddle() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val reported = mutableListOf<Pair<Any?, Boolean>>()
        val panel = HSLMenuFragment.newInstance(3, "part", "pkg", null, "hair")
        panel.setOnResultListener { _, _, value, confirmed -> reported += value to confirmed }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        // The panel sets its bars once, from the first value it reports (none saved here); the bars are moved after that.
        LocalApi.waitFor { reported.isNotEmpty() }
        panel.requireView().findViewById<SeekBar>(R.id.sb_hues).progress = 75
        panel.requireView().findViewById<SeekBar>(R.id.sb_saturation).progress = 25
        panel.requireView().findViewById<SeekBar>(R.id.sb_lightness).progress = 50
        // The lightness bar is moved last: its value is in the last value reported.
        LocalApi.waitFor { (reported.last().first as? HSL)?.lightness == 0f }
        val (value, confirmed) = reported.last()
        val hsl = value as HSL
        assertEquals(0.25f, hsl.hues, 1e-4f)
        assertEquals(-0.5f, hsl.saturation, 1e-4f)
        assertEquals(0f, hsl.lightness, 1e-4f)
        assertEquals(false, confirmed)
    }
}
