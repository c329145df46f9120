/*
 * Builds and shows a bottom-sheet dialog that lists tappable actions above a cancel button. A
 * Builder collects the action items, the cancel-button text, a listener and a set of disabled
 * positions. An ActionSheet creates its ActionSheetDialog from those values as soon as it is
 * constructed. The dialog marks the disabled items, fills a RecyclerView through ActionAdapter and
 * opens fully expanded. Tapping an item reports its position to the listener and then dismisses
 * the dialog. The cancel button dismisses first and then calls onCancel.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import app.recyclerview.decor.DividerDecoration
import app.error.ErrorReportDispatcher
import app.util.ResourceUtils

class ActionSheet private constructor(builder: Builder, context: Context) {
    /**
     * addActions and addActionRes replace the whole list, while addItems appends to it. This makes
     * call order matter: calling addItems before addActions loses the appended items.
     */
    class Builder(private val context: Context) {
        val actions = ArrayList<ActionItem>()
        /**
         * This is the text of the cancel button at the bottom of the sheet. It is not a heading
         * above the list.
         */
        var title: String = ResourceUtils.getString(R.string.cancel)
            private set
        var listener: ActionSheetListener? = null
            private set
        /**
         * Holds positions into actions that should render as disabled. It has no setter, so
         * callers add to the set directly. Positions outside the list are ignored when the dialog
         * is built.
         */
        val disabledItems = hashSetOf<Int>()

        fun build(): ActionSheet {
            return ActionSheet(this, context)
        }

        fun addActions(actions: Collection<String>): Builder {
            this.actions.clear()
            // Each string becomes both the id and the text of its ActionItem.
            this.actions.addAll(actions.map {
                ActionItem(it, it)
            })
            return this
        }

        fun addActionRes(@StringRes vararg actions: Int): Builder {
            // The resources are resolved to strings and passed through addActions, so this call
            // also replaces any existing items.
            return addActions(actions.map {
                ResourceUtils.getString(it)
            })
        }

        fun addItems(vararg actions: ActionItem): Builder {
            this.actions.addAll(actions)
            return this
        }

        fun setListener(listener: ActionSheetListener): Builder {
            this.listener = listener
            return this
        }

        fun setTitleRes(@StringRes textRes: Int): Builder {
            return setTitle(ResourceUtils.getString(textRes))
        }

        fun setTitle(text: String): Builder {
            // An empty string falls back to the default cancel text rather than producing a blank
            // button.
            this.title = if (TextUtils.isEmpty(text)) ResourceUtils.getString(R.string.cancel) else text
            return this
        }

        fun show() {
            // Every call builds a new ActionSheet with its own dialog.
            build().show()
        }
    }

    /**
     * This property is initialised before the init block below runs, so the dialog already exists
     * when the init block sets the listener on it.
     */
    private val dialog: ActionSheetDialog = ActionSheetDialog(
        this, context, builder.actions,
        builder.title, builder.disabledItems)

    /**
     * This is the same list instance the Builder filled and the adapter displays.
     */
    val actions: List<ActionItem> = builder.actions

    init {
        dialog.setListener(builder.listener)
    }

    fun hide() {
        if (dialog.isShowing)
            dialog.dismiss()
    }

    fun show() {
        if (!dialog.isShowing)
            dialog.show()
    }

    class ActionSheetDialog(private val sheet: ActionSheet,
                            context: Context,
                            actions: ArrayList<ActionItem>,
                            title: String,
                            private val disabledItems: HashSet<Int>)
        : BottomSheetDialog(context) {

        private var listener: ActionSheetListener? = null

        init {
            setContentView(R.layout.component_bottom_options_dialog)
            try {
                window?.let {
                    // The bottom-sheet container's own background is cleared so that only the
                    // inflated layout's background shows. A failure here is logged and reported,
                    // and construction continues.
                    it.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
                }
            } catch (e: Exception) {
                LogUtils.e(e)
                ErrorReportDispatcher.report(e)
            }

            this.findViewById<RecyclerView>(R.id.recycler_view)?.also {
                it.layoutManager = LinearLayoutManager(this.context)
                it.setHasFixedSize(true)
                it.addItemDecoration(DividerDecoration(1))
                // This sets the flag on the shared ActionItem objects themselves. An item reused
                // in another sheet keeps disabled = true. For example, with three actions and
                // disabled positions {1, 5}, only the second item is marked and 5 is skipped.
                for (position in disabledItems) {
                    actions.getOrNull(position)?.also { action ->
                        action.disabled = true
                    }
                }

                it.adapter = ActionAdapter(actions)
            }

            findViewById<TextView>(R.id.cancel_action)?.also {
                it.text = title
                it.setOnClickListener {
                    // The dialog is dismissed before onCancel runs. Item taps use the opposite
                    // order: the listener runs first, then the dialog is dismissed.
                    dismiss()
                    listener?.onCancel(sheet)
                }
            }

            // Setting the peek height to the full screen height makes the sheet open fully
            // expanded instead of partly collapsed.
            behavior.peekHeight = DisplayUtils.getScreenHeight()
        }

        fun setListener(listener: ActionSheetListener?) {
            this.listener = listener
        }

        // The sheet's behavior is read straight from the layout params of the bottom sheet container.
        override fun getBehavior(): BottomSheetBehavior<FrameLayout> {
            val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            @Suppress("UNCHECKED_CAST")
            return params.behavior as BottomSheetBehavior<FrameLayout>
        }

        inner class ActionAdapter(private val items: List<ActionItem>) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {
            override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
                items.getOrNull(position)?.also {
                    // The selected state mirrors the disabled flag, so the item background can
                    // style disabled rows.
                    holder.itemView.isSelected = it.disabled
                    if (it.disabled) {
                        holder.label.setTextColor(0xFFBBBBBB.toInt())
                    } else {
                        holder.label.setTextColor(0xFF111111.toInt())
                    }
                    // The text is parsed as HTML, so markup in an item renders as formatting.
                    // Literal characters such as < or & must be escaped.
                    holder.label.text = Html.fromHtml(it.text)
                    holder.itemView.setOnClickListener { v ->
                        onItemClick(position, v)
                    }
                    holder.newIcon.visibility = if (it.showNew) View.VISIBLE else View.GONE
                }
            }

            private fun onItemClick(position: Int, v: View) {
                listener?.onItemSelected(sheet, position)
                dismiss()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
                return ActionViewHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.bottom_options_item, parent, false))
            }

            override fun getItemCount(): Int {
                return items.size
            }

            inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val label = itemView.findViewById<TextView>(R.id.text)
                val newIcon = itemView.findViewById<View>(R.id.iv_new_flag)

            }
        }
    }

    interface ActionSheetListener {
        fun onItemSelected(sheet: ActionSheet, position: Int)

        fun onCancel(sheet: ActionSheet)
    }

    /**
     * The id is either a String (from addActions) or a string resource Int (from create). Callers
     * comparing ids must match the way the item was created.
     */
    data class ActionItem(val id: Any,
                          val text: String,
                          val showNew: Boolean = false,
                          var disabled: Boolean = false,
                          var biName: String? = null)

    companion object {
        fun create(@StringRes id: Int, showNew: Boolean = false, disabled: Boolean = false): ActionItem {
            // The string resource id doubles as the item's id, and the resolved string becomes its
            // text.
            return ActionItem(id, DisplayUtils.getStringById(id), showNew, disabled)
        }
    }
}
