/*
 * Hosts a character or expression picker as either a centred dialog or an embedded fragment,
 * deciding which by showsDialog. The arguments bundle built by newInstance carries a Parcelable
 * UIType, and onViewCreated turns it into one or two CharacterResourceData.Type pages shown
 * through CharacterPagerAdapter in a ViewPager. Each page is a CharacterResourceFragment whose
 * selections come back through the CharacterSelectListener methods and are forwarded to the
 * nearest listening parent fragment or host. Tab switches, close clicks and attachment are also
 * reported to CallbackHolder.callback when it is set.
 */
package cn.sydelia.android.character.select

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.sydelia.android.character.R

import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager

import kotlinx.parcelize.Parcelize

import resource.ResourceHelper
import com.evneren.lib.app.utils.DisplayUtils

import callback.CallbackHolder

import resource.CharacterResourceFragment
import resource.CharacterSelectListener

import base.BaseDialogFragment

/**
 * Acts as the CharacterSelectListener for its pages and relays each event to the listener it finds
 * in onAttach, adding auto-dismiss after a character is picked.
 */
class CharacterSelectDialogFragment : BaseDialogFragment(), CharacterSelectListener {

    /**
     * Sealed and Parcelable so a single value can be stored in the arguments bundle and restored
     * with the fragment; getUiType falls back to Hide when no type is stored.
     */
    sealed class UIType : Parcelable {
        @Parcelize
        object Hide : UIType()

        /**
         * With dynamic false one static page is shown; with dynamic true and dualModeEnabled true
         * both pages are shown, and startsOnDynamic picks which opens first.
         */
        @Parcelize
        class Character(
            val characterId: Int = 2,
            val dynamic: Boolean = false,
            val startsOnDynamic: Boolean = false,
            val dualModeEnabled: Boolean = true
        ) : UIType()

        /**
         * Shows a single expression page, built from key and index.
         */
        @Parcelize
        class Expression(val key: String, val index: Int) : UIType()
    }

    /**
     * Stays null when neither a parent fragment nor the host context implements the interface;
     * every forward then does nothing.
     */
    private var listener: CharacterSelectListener? = null

    override fun onCancelled() {
        super.onCancelled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Expression pickers skip the attach callback, while Character and Hide types both report
        // it.
        if (getUiType() !is UIType.Expression) {
            CallbackHolder.callback?.onAttached()
        }
        // Walks up the parent fragment chain and keeps the nearest parent that implements the
        // listener, so a nearer parent wins over outer ones and over the host context.
        var parentFragment: Fragment? = parentFragment
        while (parentFragment != null) {
            if (parentFragment is CharacterSelectListener) {
                this.listener = parentFragment
                break
            }
            parentFragment = parentFragment.parentFragment
        }
        // The host context is only a fallback when no parent fragment in the chain listens.
        if (this.listener == null && context is CharacterSelectListener) {
            this.listener = context
        }
    }

    override fun onDataTypeSelected(dataType: CharacterResourceData.Type) {
        listener?.onDataTypeSelected(dataType)
    }

    override fun onCharacterSelected(item: CharacterResourceData) {
        listener?.onCharacterSelected(item)
        // isAutoDismiss is read on each selection, so a later setAutoDismiss call takes effect for
        // the next pick.
        if (isAutoDismiss) {
            dialog?.dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for back-press or outside-touch cancellation and for the close button, which calls
        // dialog.cancel().
        listener?.onCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (_: Throwable) {
                // no-op
            }
            // A transparent window background lets the rounded container drawable set in
            // onViewCreated define the visible shape.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = window.attributes.apply {
                // The width is the screen width minus the cm_px_100 dimension, and the height
                // follows the content.
                width =
                    DisplayUtils.getScreenWidth() - ResourceHelper.getDimenPx(R.dimen.cm_px_100)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.editor_script_fragment_dialog_character_select,
            container,
            false
        )
    }

    /**
     * Defaults to true when the flag or the whole bundle is missing; newInstance never writes it,
     * so dialogs dismiss after a pick unless setAutoDismiss(false) is called.
     */
    val isAutoDismiss: Boolean
        get() = arguments?.getBoolean(ARG_CHARACTER_AUTO_DISMISS, true) ?: true

    fun setAutoDismiss(autoDismiss: Boolean) {
        // Writes into the existing arguments bundle and does nothing if there are no arguments.
        arguments?.putBoolean(ARG_CHARACTER_AUTO_DISMISS, autoDismiss)
    }

    fun isDarkTheme() = darkThemeLazy.value

    /**
     * Computed once on first use; changing the bundle afterwards does not change the cached theme.
     */
    private val darkThemeLazy = lazy {
        arguments?.getBoolean(ARG_DARK_THEME)
            ?: false
    }

    fun getTitle() = arguments?.getString(ARG_TITLE)

    fun getDisabledIds() = arguments?.getStringArray(ARG_DISABLED_IDS)

    fun isFromStory() = fromStoryLazy.value

    private val fromStoryLazy = lazy {
        arguments?.getBoolean(ARG_EXTRA_IS_FROM_STORY)
            ?: false
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so -1 results only when arguments is null;
     * newInstance never stores this key.
     */
    private val fromLazy = lazy {
        arguments?.getInt(ARG_FROM) ?: -1
    }

    val from by fromLazy

    fun getUiType() = arguments?.getParcelable<UIType>(ARG_TYPE) ?: UIType.Hide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uiType = getUiType()

        // The dialog form shows the title bar, close button and divider and fixes the pager height
        // at cm_px_530. The embedded form hides all three, uses a white background and sets fixed
        // tab and pager heights.
        if (showsDialog) {
            if (isDarkTheme()) {
                requireView().findViewById<TextView>(R.id.tv_title).setTextColor(0xFFDBDBDB.toInt())
                requireView().findViewById<ImageView>(R.id.iv_close).setImageResource(R.drawable.icon_close_30_gray)
                requireView().findViewById<ConstraintLayout>(R.id.cl_container)
                    .setBackgroundResource(R.drawable.bg_1a212e_corner_8)
                requireView().findViewById<View>(R.id.line).setBackgroundResource(R.color.color_141a24)
                requireView().findViewById<TabLayout>(R.id.tab_layout)
                    .setTabTextColors(ResourceHelper.getColor(R.color.color_5a5f66), Color.WHITE)
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_container)
                    .setBackgroundResource(R.drawable.bg_ffffff_corner_8)
            }
            requireView().findViewById<CanScrollViewPager>(R.id.viewPager).apply {
                layoutParams?.height = ResourceHelper.getDimenPx(R.dimen.cm_px_530)
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_container).clipChildren = true
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line).apply {
                // The divider is hidden but keeps its space only for the dark-theme expression
                // picker.
                visibility = if(isDarkTheme() && uiType is UIType.Expression) View.INVISIBLE else View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_title).apply {
                // An explicit title wins; otherwise the text depends on the type, and Hide gets an
                // empty title.
                text = getTitle()
                    ?: if (uiType is UIType.Hide) ""
                    else if (uiType is UIType.Character) getString(R.string.editor_script_title_select_character)
                    else if (uiType is UIType.Expression) getString(R.string.editor_script_title_select_expression)
                    else throw NoWhenBranchMatchedException()
            }
            requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                // The type-specific dismiss callback fires before cancel, so it runs ahead of the
                // listener's onCancelled.
                if (uiType is UIType.Character) {
                    CallbackHolder.callback?.onCharacterDismissed()
                } else if (uiType is UIType.Expression) {
                    CallbackHolder.callback?.onExpressionDismissed()
                }
                dialog?.cancel()
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_container)
                .setBackgroundResource(R.color.color_ffffff)
            requireView().findViewById<ConstraintLayout>(R.id.cl_container).clipChildren = false
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            requireView().findViewById<View>(R.id.line).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
                // When the tab layout has no params yet, new ConstraintLayout params are created
                // before the height is forced to cm_px_70.
                layoutParams = (layoutParams ?: ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getDimenPx(R.dimen.cm_px_70)
                )).apply {
                    height = ResourceHelper.getDimenPx(R.dimen.cm_px_70)
                }
            }
            requireView().findViewById<CanScrollViewPager>(R.id.viewPager).apply {
                layoutParams = (layoutParams ?: ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getDimenPx(R.dimen.cm_px_430)
                )).apply {
                    height = ResourceHelper.getDimenPx(R.dimen.cm_px_430)
                }
            }
        }

        // Only the dual-mode branch moves the start page; for example, Character(dynamic = true,
        // startsOnDynamic = true) with dual mode on yields the pages [CharacterEntity, ObviVel]
        // and opens on page 1.
        var defCurrentItem = 0
        val dataTypes = if (uiType is UIType.Character) {
            if (uiType.dynamic && uiType.dualModeEnabled) {
                defCurrentItem = if (uiType.startsOnDynamic) 1 else 0
                arrayOf(
                    CharacterResourceData.Type.CharacterEntity(0, uiType.characterId),
                    CharacterResourceData.Type.ObviVel(
                        characterIndex = uiType.characterId,
                        enabled = true
                    )
                )
            } else {
                // Without dual mode only one page exists, so the tabs are hidden below, and
                // startsOnDynamic has no effect.
                if (uiType.dynamic) {
                    arrayOf(
                        CharacterResourceData.Type.ObviVel(
                            characterIndex = uiType.characterId
                        )
                    )
                } else {
                    arrayOf(
                        CharacterResourceData.Type.CharacterEntity(0, uiType.characterId)
                    )
                }
            }
        } else {
            if (uiType is UIType.Expression) {
                arrayOf(
                    CharacterResourceData.Type.Expression(
                        uiType.key,
                        uiType.index
                    )
                )
            } else {
                // Hide produces an empty pager.
                emptyArray<CharacterResourceData.Type>()
            }
        }

        view.findViewById<CanScrollViewPager>(R.id.viewPager).apply {
            adapter = CharacterPagerAdapter(
                getChildManager(),
                dataTypes,
                isFromStory(),
                from,
                showsDialog,
                isDarkTheme(),
                getDisabledIds()
            )
            // Set after the adapter so the page index exists; with fewer pages the pager's own
            // bounds apply.
            currentItem = defCurrentItem
        }
        // A single page or none needs no tab strip; otherwise setupWithViewPager builds the tabs
        // from getPageTitle.
        if (dataTypes.size < 2) {
            requireView().findViewById<View>(R.id.tab_layout).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.tab_layout).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .apply {
                    setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
                }
        }
        // The listener is added even when the tab strip is hidden.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // Only dynamic character pickers report tab changes: a static page reports 1 and a
                // dynamic page reports 2, whatever its position.
                if(uiType is UIType.Character && uiType.dynamic) {
                    when(dataTypes[tab.position]) {
                        is CharacterResourceData.Type.CharacterEntity -> CallbackHolder.callback?.onTabChanged(1)
                        is CharacterResourceData.Type.ObviVel -> CallbackHolder.callback?.onTabChanged(2)
                        else -> {}
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Each page's Type comes from dataTypes at the same index, so getCount, getPageTitle and
     * getItem stay in step with the tabs.
     */
    class CharacterPagerAdapter(
        fm: FragmentManager,
        val dataTypes: Array<out CharacterResourceData.Type>,
        val fromStory: Boolean,
        val from: Int,
        val showsDialog: Boolean,
        val darkTheme: Boolean,
        val disabledIds: Array<String>?
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return dataTypes.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Only the static and dynamic character pages get titles; other types use the default
            // title.
            return when (dataTypes[position]) {
                is CharacterResourceData.Type.CharacterEntity -> ResourceHelper.getString(R.string.editor_script_character_static)
                is CharacterResourceData.Type.ObviVel -> ResourceHelper.getString(R.string.editor_script_character_dynamic)
                else -> super.getPageTitle(position)
            }
        }

        override fun getItem(position: Int): Fragment {
            val dataType = dataTypes[position]
            val isFromStory = fromStory
            val from = this.from
            // Dialog character pages use cm_px_33 spacing, 4 columns and a cm_px_100 minimum
            // column width. Dialog expression pages use cm_px_22 and 5 columns. Embedded pages use
            // cm_px_20, 6 columns and no minimum width.
            val horizontalSpacing =
                if (showsDialog) {
                    if (dataType is CharacterResourceData.Type.CharacterEntity || dataType is CharacterResourceData.Type.ObviVel) {
                        ResourceHelper.getDimenPx(R.dimen.cm_px_33)
                    } else {
                        ResourceHelper.getDimenPx(R.dimen.cm_px_22)
                    }
                } else {
                    ResourceHelper.getDimenPx(R.dimen.cm_px_20)
                }
            val numColumns = if (showsDialog) {
                if (dataType is CharacterResourceData.Type.CharacterEntity || dataType is CharacterResourceData.Type.ObviVel) {
                    4
                } else {
                    5
                }
            } else {
                6
            }
            val columnMinWidth =
                if (showsDialog) ResourceHelper.getDimenPx(R.dimen.cm_px_100) else 0
            return CharacterResourceFragment.newInstance(
                dataType,
                isFromStory,
                from,
                horizontalSpacing,
                numColumns,
                columnMinWidth,
                darkTheme,
                disabledIds
            )
        }
    }

    companion object {

        private const val ARG_DISABLED_IDS = "disabled_ids"
        private const val ARG_TYPE = "type"
        private const val ARG_TITLE = "title"
        private const val ARG_DARK_THEME = "dark_theme"
        private const val ARG_FROM = "from"
        private const val ARG_EXTRA_IS_FROM_STORY = "extra_is_from_story"

        private const val ARG_CHARACTER_AUTO_DISMISS = "autoDismiss"

        /**
         * Stores the type, theme and optional title and disabled ids, so every argument getter
         * reads from this bundle; auto-dismiss, from and from-story are left at their defaults.
         */
        fun newInstance(
            uiType: UIType,
            title: String? = null,
            darkTheme: Boolean = false,
            disabledIds: Array<String>? = null
        ): CharacterSelectDialogFragment {
            return CharacterSelectDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TYPE, uiType)
                    title?.let { putString(ARG_TITLE, it) }
                    putBoolean(ARG_DARK_THEME, darkTheme)
                    disabledIds?.let {
                        putStringArray(ARG_DISABLED_IDS, it)
                    }
                }
            }
        }
    }
}
