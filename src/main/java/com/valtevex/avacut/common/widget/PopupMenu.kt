/*
 * Shows a PopupWindow holding a vertical RecyclerView of menu titles. The list is filled once at
 * construction. Tapping an item passes its id to listener.onClick and then dismisses the popup.
 * Any dismissal, including a tap outside, calls listener.onDismiss. The listener is read when each
 * event happens, so it can be assigned any time before the popup is shown.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.R
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.recyclerview.decor.DividerDecoration
import app.util.ResourceUtils

class PopupMenu(
    val context: Context,
    private val menus: List<MenuItem>,
    val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) {
    /**
     * Every item uses the same row layout. notifyItemEvent is where a row event becomes a listener
     * callback.
     */
    private val adapter = MultiTypeAdapter.create(context).register(object : ItemViewDelegate<MenuItem>() {
        override fun getItemViewType(item: MenuItem): Int {
            return R.layout.popup_menu_item
        }

        override fun bind(helper: ViewHelper, data: MenuItem, position: Int) {
            helper.setText(R.id.title, data.title)
        }

        override fun notifyItemEvent(data: MenuItem, position: Int) {
            this@PopupMenu.listener?.onClick(data.id)
            // Dismissing here also fires the dismiss listener. A selection therefore produces
            // onClick followed by onDismiss.
            popupWindow?.dismiss()
        }
    })
    private val recyclerView: RecyclerView
    private var popupWindow: PopupWindow? = null
    var listener: OnMenuClickListener? = null

    init {
        recyclerView = RecyclerView(context).also {
            it.setBackgroundResource(R.drawable.bg_menu_popup_window)
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            it.addItemDecoration(object : DividerDecoration(1,
                ResourceUtils.getDimensionPixelSize(R.dimen.cm_px_1),
                R.color.color_e5e5e5) {
                override fun shouldDrawDivider(parent: RecyclerView, child: View): Boolean {
                    // This skips the divider under the last row. With three items, rows 0 and 1
                    // get a divider and row 2 does not.
                    return parent.getChildAdapterPosition(child) + 1 != adapter.items.size()
                }
            })
        }

        // The menu contents are fixed here. The class has no method to change them later.
        adapter.items.clear()
        adapter.items.addAll(menus)
        adapter.notifyDataSetChanged()

        // The width comes from the constructor, while the height always wraps the list.
        popupWindow = PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.elevation = 4F
            it.setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.bg_menu_popup_window, null))
            // Together, focusable and outside-touchable let a touch outside the popup close it,
            // which then triggers onDismiss.
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.setOnDismissListener {
                listener?.onDismiss()
            }
        }
    }

    fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int) {
        popupWindow?.showAsDropDown(anchor, xOff, yOff)
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        popupWindow?.showAtLocation(parent, gravity, x, y)
    }

    data class MenuItem(@IdRes val id: Int, val title: CharSequence) {
        companion object {
            fun create(context: Context, @StringRes resId: Int): MenuItem {
                // The string resource id serves as the menu item's id, so onClick receives that
                // resource id.
                return MenuItem(resId, context.resources.getString(resId))
            }

            fun createList(context: Context, vararg resId: Int): List<MenuItem> {
                return resId.map { create(context, it) }
            }
        }
    }

    interface OnMenuClickListener {
        fun onClick(@IdRes id: Int)
        /**
         * The empty default means listeners only have to implement onClick.
         */
        fun onDismiss() {}
    }
}
