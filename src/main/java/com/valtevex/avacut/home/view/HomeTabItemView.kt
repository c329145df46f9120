/*
 * Shows one home tab made of a title, a static icon and a PAG animation that plays when the tab
 * becomes selected. The initial text, icon and animation path come from the HomeTabItemView
 * styleable attributes, and selectedPagSource can swap the animation later. setSelected decides
 * whether the icon or the animation is visible. A listener shows the icon again once the
 * animation, which plays a single time, ends.
 */
package com.valtevex.avacut.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.R
import org.libpag.PAGView

class HomeTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val pagView: PagViewWrap
    private val imageView: ImageView
    private val titleText: TextView
    private val unreadNumView: TextView

    /**
     * Writes straight into titleText, so it replaces any title set through the XML attribute.
     */
    var tabText: CharSequence? = null
        set(value) {
            field = value
            titleText.text = value
        }
    /**
     * Equal values return early. A null or empty value clears the PAG path and switches
     * setSelected back to leaving the icon alone. Visibility is not refreshed here, so a new
     * source only shows on the next setSelected call.
     */
    var selectedPagSource: String? = null
        set(value) {
            if (field == value) return
            field = value
            hasPagSource = !selectedPagSource.isNullOrEmpty()
            if (selectedPagSource.isNullOrEmpty()) {
                pagView.path = null
            } else {
                pagView.path = value
            }
        }

    private var hasPagSource = false

    init {
        View.inflate(context, R.layout.home_tab_item_view, this)
        pagView = findViewById(R.id.pagView)
        imageView = findViewById(R.id.imageView)
        titleText = findViewById(R.id.text)
        setClipChildren(false)
        setClipToPadding(false)
        unreadNumView = findViewById(R.id.tv_unread_num)
        pagView.visibility = View.GONE
        // Styleable entries are read by index: 2 is the title, 1 is the icon resource (0 when
        // missing) and 0 is the PAG path. The PAG path is skipped in the layout editor preview.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.HomeTabItemView)
            titleText.text = a.getText(2)
            imageView.setImageResource(a.getResourceId(1, 0))
            if (!isInEditMode) {
                val path = a.getString(0)
                hasPagSource = !path.isNullOrEmpty()
                if (!path.isNullOrEmpty()) {
                    pagView.path = path
                }
            }
            a.recycle()
        }
        // Each play() runs the animation once, and when it ends the static icon is shown again.
        pagView.repeatCount = 1
        pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(pagView: PAGView) {
            }

            override fun onAnimationEnd(pagView: PAGView) {
                imageView.isVisible = true
            }

            override fun onAnimationCancel(pagView: PAGView) {
            }

            override fun onAnimationRepeat(pagView: PAGView) {
            }

            override fun onAnimationUpdate(pagView: PAGView) {
            }
        })
        // If a PAG path was set, this hides and stops the animation before the tab is first shown.
        isSelected = false
    }

    fun setIconResource(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Without a PAG source, the icon and the animation are left as they are. When the tab is
        // selected while attached, the icon is hidden and the animation plays. When it is
        // unselected, or selected while detached, the icon shows and the animation stops.
        if (hasPagSource) {
            // While selected, the PAG animation replaces the static icon
            imageView.isVisible = !(selected && pagView.isAttachToWindow)
            pagView.isVisible = selected && pagView.isAttachToWindow
            if (pagView.isVisible) {
                pagView.play()
            } else {
                pagView.stop()
            }
        }
    }
}
