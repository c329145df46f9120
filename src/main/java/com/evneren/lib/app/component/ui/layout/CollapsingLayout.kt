package com.evneren.lib.app.component.ui.layout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * The collapsing header inside an AppBarLayout (wallet, mine and medal screens): it collapses with
 * the scroll down to its minimum height, which the screens set from their title bar.
 */
open class CollapsingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {
    init {
        isTitleEnabled = false
    }
}
