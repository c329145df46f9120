/*
 * Hosts a music list and carries the chosen song back to the caller as an activity result. Callers
 * start it with open or openForReplace, and onCreate copies the replace flag into the companion's
 * isReplace before showing MusicListFragment. setResult or returnResult packs the music, order,
 * out point and that flag into the result and finishes the activity. The caller turns the intent
 * back into a MusicSelection with onHandleActivityResult.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic
import com.evneren.lib.app.base.AppBaseActivity
import app.permission.ContextProxy
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import musiclist.MusicSelection
import be.MusicListFragment
import track.TrackEvent
import track.TrackManager

class SelectMusicActivity : AppBaseActivity() {

    companion object {
        /**
         * Shared by all instances: onCreate sets it from the launching intent and setResult sends
         * it back, so it holds the value of the latest launch.
         */
        var isReplace = false
            private set

        private const val EXTRA_DATA = "extra_data"
        private const val EXTRA_ORDER = "extra_order"
        private const val OUTPOINT = "outPoint"
        const val EXTRA_IS_REPLACE = "is_replace"
        private const val REQUEST_CODE = 5008

        @JvmStatic
        fun open(contextProxy: ContextProxy, requestCode: Int) {
            val intent = Intent(contextProxy.getContext(), SelectMusicActivity::class.java)
            contextProxy.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun openForReplace(contextProxy: ContextProxy, requestCode: Int) {
            val intent = Intent(contextProxy.getContext(), SelectMusicActivity::class.java).apply {
                putExtra(EXTRA_IS_REPLACE, true)
            }
            contextProxy.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun setResult(activity: Activity, music: ShortMusic, order: Long, outPoint: Long) {
            val data = Intent().apply {
                putExtra(EXTRA_DATA, music)
                putExtra(EXTRA_ORDER, order)
                putExtra(OUTPOINT, outPoint)
                putExtra(EXTRA_IS_REPLACE, isReplace)
            }
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }

        /** A song picked from the list: it starts with the video (order 0) and ends at [cost] (ms). */
        @JvmStatic
        fun returnResult(activity: Activity, music: ShortMusic, duration: Long, cost: Long) {
            setResult(activity, music, 0, cost)
        }

        @JvmStatic
        fun onHandleActivityResult(resultCode: Int, data: Intent?): MusicSelection? {
            return if (resultCode == Activity.RESULT_OK && data != null) {
                val shortMusic = data.getParcelableExtra<ShortMusic>(EXTRA_DATA)
                val order = data.getLongExtra(EXTRA_ORDER, 0)
                val outPoint = data.getLongExtra(OUTPOINT, 0)
                shortMusic?.let {
                    MusicSelection(it, order, outPoint)
                }
            } else {
                null
            }
        }
    }

    /**
     * Replaces whatever is in the frame and makes the frame visible, while a null fragment changes
     * nothing. The transaction is not added to the back stack, so Back does not undo it.
     */
    private fun addFragmentNotAddToBackStack(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        findViewById<FrameLayout>(R.id.fl_fragment).visibility = View.VISIBLE
        getSafelyFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_music_activity_select_music)
        // Must run before any result is set, because setResult sends this value. A missing intent
        // or extra counts as a plain pick.
        isReplace = intent?.getBooleanExtra(EXTRA_IS_REPLACE, false) ?: false
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        val fragment = MusicListFragment()
        addFragmentNotAddToBackStack(fragment)
    }

    override fun onPageEnter() {
        super.onPageEnter()
        TrackManager.trackEvent(TrackEvent.getTrackSelectMusic())
        TrackManager.trackEvent(TrackEvent.getTrackEventSelectMusic())
    }
}
