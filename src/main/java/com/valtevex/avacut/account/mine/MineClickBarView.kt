/*
 * Inflates a bar layout and sets its title from the m_text XML attribute. The two init blocks run
 * in declaration order, so tv_title is looked up only after inflation.
 */
package com.valtevex.avacut.account.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtevex.avacut.account.R

class MineClickBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_mine_click_bar_layout, this)
    }

    val title: String?

    init {
        // The value is read before recycle; if m_text is absent, title is null.
        val array = context.obtainStyledAttributes(attrs, R.styleable.MineClickBarView)
        title = array.getString(R.styleable.MineClickBarView_m_text)
        array.recycle()
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
        }
    }
}
