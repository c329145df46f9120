/*
 * A two-tab switcher where index 0 is the recommend tab and index 1 is the upload tab, with tab 0
 * selected at the start. Tapping the tab that is already current does nothing. Otherwise the
 * listener gets the new index first, then the selection states and underline views swap and
 * mCruIndex is updated.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.sydelia.video.editor.R

import kotlinx.android.synthetic.main.short_video_music_view_music_tab.view.*

class MusicTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LinearLayout.inflate(context, R.layout.short_video_music_view_music_tab, this)
        ll_tab_recommend.isSelected = true
        ll_tab_recommend.setOnClickListener {
            setCruTab(0)
        }
        ll_tab_upload.setOnClickListener {
            setCruTab(1)
        }

    }


    private fun setCruTab(index: Int) {
        if (mCruIndex == index) {
            return
        }

        // The listener runs before any state changes, so calling getCruIndex inside it still
        // returns the previous tab.
        onTabClickListener?.invoke(index)

        if (index == 0) {
            ll_tab_recommend.isSelected = true
            ll_tab_upload.isSelected = false
            v_line_0.visibility = View.VISIBLE
            v_line_1.visibility = View.GONE
            mCruIndex = 0
        } else {
            ll_tab_upload.isSelected = true
            ll_tab_recommend.isSelected = false
            v_line_0.visibility = View.GONE
            v_line_1.visibility = View.VISIBLE
            mCruIndex = 1
        }
    }

    private var onTabClickListener: ((Int) -> Unit)? = null

    fun setOnTabClickListener(listener: (Int) -> Unit) {
        onTabClickListener = listener
    }

    // Starts at 0 to match the recommend tab selected in init; only setCruTab changes it.
    private var mCruIndex = 0
    fun getCruIndex() = mCruIndex
}
