/*
 * A three-tab selector bar that is inflated from a layout and changes tabs when one of its three
 * containers is tapped or when setCurrentTab is called. Each change marks exactly one container as
 * selected and may notify the tab-changed listener. It then asks the enable callback about every
 * tab and recolours each label to match. Enabled states are only recomputed on a real tab change,
 * so the callbacks must be registered before the first change for them to have any effect.
 */
package com.evneren.gugu.modules.short_video.publish.select_tags

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.sydelia.video.editor.R
import kotlinx.android.synthetic.main.short_video_publish_select_tags_view_include_tab.view.*
import resource.ResourceHelper

class SelectTagsTabView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {
    /**
     * Called with the newly selected tab, but only when setCurrentTab is asked to notify.
     */
    private var onTabChangedListener: ((Tab) -> Unit)? = null
    /**
     * Decides per tab whether its container is clickable; when unset, every tab counts as enabled.
     */
    private var onCheckEnable: ((Tab) -> Boolean)? = null

    private var currentTab: Tab? = null

    init {
        inflate(context, R.layout.short_video_publish_select_tags_view_include_tab, this)
        gravity = Gravity.CENTER

        ll_first_category.setOnClickListener {
            setCurrentTab(Tab.FirstCategory)
        }
        ll_second_category.setOnClickListener {
            setCurrentTab(Tab.SecondCategory)
        }
        ll_tags.setOnClickListener {
            setCurrentTab(Tab.Tags)
        }
    }

    /**
     * Picks one of two colour resources for the label, depending on whether its container is
     * enabled.
     */
    private fun changeEnable(view: TextView, enable: Boolean) {
        view.setTextColor(
            if (enable) {
                ResourceHelper.safeGetColor(R.color.text_color_nor_ffffff_pre_ff4058)
            } else {
                ResourceHelper.safeGetColor(R.color.text_color_nor_425066_pre_ff4058)
            }
        )
    }

    fun setCurrentTab(tab: Tab, callbackOnTabChangedListener: Boolean = true) {
        // Selecting the tab that is already current does nothing, so the listener does not fire
        // and enabled states are not refreshed.
        if (currentTab == tab) {
            return
        }
        currentTab = tab

        // All three flags are cleared first so that exactly one container stays selected after the
        // switch.
        ll_first_category.isSelected = false
        ll_second_category.isSelected = false
        ll_tags.isSelected = false

        when (tab) {
            Tab.FirstCategory -> ll_first_category.isSelected = true
            Tab.SecondCategory -> ll_second_category.isSelected = true
            Tab.Tags -> ll_tags.isSelected = true
        }

        // Passing false lets a caller set the tab from code without triggering the listener.
        if (callbackOnTabChangedListener) {
            onTabChangedListener?.invoke(tab)
        }

        // Enablement is evaluated after the listener runs, so any state the listener changes is
        // reflected here.
        ll_first_category.isEnabled = onCheckEnable?.invoke(Tab.FirstCategory) ?: true
        changeEnable(tv_first_category, ll_first_category.isEnabled)
        ll_second_category.isEnabled = onCheckEnable?.invoke(Tab.SecondCategory) ?: true
        changeEnable(tv_second_category, ll_second_category.isEnabled)
        ll_tags.isEnabled = onCheckEnable?.invoke(Tab.Tags) ?: true
        changeEnable(tv_tags, ll_tags.isEnabled)
    }

    fun setOnCheckEnableCallback(callback: (tab: Tab) -> Boolean) {
        this.onCheckEnable = callback
    }

    fun setOnTabChangedListener(listener: (Tab) -> Unit) {
        this.onTabChangedListener = listener
    }

    enum class Tab {
        FirstCategory,
        SecondCategory,
        Tags
    }
}
