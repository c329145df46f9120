package com.evneren.lib.app.component.ui.stateful

import android.content.Context
import android.util.AttributeSet

/** A StatefulView used as a page's layout root. */
open class StatefulLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatefulView(context, attrs, defStyleAttr)
