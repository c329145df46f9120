/*
 * A LinearLayoutManager subclass that passes both constructors straight through to the parent and
 * overrides only the laying out of children.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evneren.lib.core.common.AppLogger

import app.error.ErrorReportDispatcher

class LinearLayoutManagerWrap : LinearLayoutManager {

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught, and any other exception still propagates.
            // When it is caught, the rest of that layout pass is abandoned and the children stay
            // as far as the parent got.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Report and swallow layout index errors instead of crashing
            ErrorReportDispatcher.report(e)
            AppLogger.error("jdoe", "this execption had been catch:" + e.message )
        }
    }
}
