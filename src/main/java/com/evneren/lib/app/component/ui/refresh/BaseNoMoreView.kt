/*
 * Abstract "no more data" footer whose subclasses supply the tip setter and a root view;
 * background resource calls go to that root instead of this layout.
 */
package com.evneren.lib.app.component.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

abstract class BaseNoMoreView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?=null, defStyleAttr: Int=0): LinearLayout(context, attrs, defStyleAttr) {

    abstract fun setNoMoreTip(tip: String)

    abstract val vRoot: View

    override fun setBackgroundResource(resId: Int) {
        vRoot.setBackgroundResource(resId)
    }
}
