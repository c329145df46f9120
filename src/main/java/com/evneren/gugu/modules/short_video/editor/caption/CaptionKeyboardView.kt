/*
 * A stateful layout whose only child is a RecyclerView laid out as a five-column grid. No adapter
 * is attached in this class.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evneren.lib.app.component.ui.stateful.StatefulLayout

class CaptionKeyboardView(context: Context) : StatefulLayout(context) {
    private val recyclerView = RecyclerView(context)

    init {
        addView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
    }
}
