/*
 * Builds the character profile editor screen from two vertical lists: attribute categories on the
 * left and the fields of the chosen category beside it. Neither list changes itself; category
 * taps, dialog submissions and the Done and Share buttons all go to the activity-scoped
 * AttributeViewModel. The fragment then redraws from that view model's Rx streams on the main
 * thread, subscribed only for the view's lifecycle. Text fields are edited in a
 * TextInputDialogFragment whose submissions come back through TextInputViewModel. Select fields
 * use a SingleChoiceDialogFragment whose choice is written straight to the view model. A Dismissed
 * loading event ends the screen with the character as an OK result.
 */
package com.valtevex.avacut.character.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.character.binding.AvaProfileBinding
import app.text.limit.LengthLimitFilter
import cn.sydelia.android.character.editor.spine.menu.setting.SingleChoiceDialogFragment
import cn.sydelia.android.character.editor.spine.menu.setting.TextInputDialogFragment
import cn.sydelia.android.character.editor.spine.menu.setting.TextInputViewModel
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.avahome.AvaHomeBubbles
import com.valtevex.avacut.character.share.CharacterShareActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.DelegatePool
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AvaProfileFragment : LazyFragment() {

    companion object

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so it is null outside
     * that window.
     */
    private var binding: AvaProfileBinding? = null
    /**
     * Last category emitted by the view model. Rows compare against it with data-class equality,
     * so two categories with the same id, title and fields would both be styled as selected.
     */
    private var selectedClassify: AttributeClassify? = null
    private val characterViewModel: AttributeViewModel by activityViewModels()
    private val settingViewModel: TextInputViewModel by activityViewModels()
    /**
     * Only one edit dialog is kept at a time: each open dismisses the previous one before storing
     * the new one.
     */
    private var dialog: DialogFragment? = null

    override fun onVisible() {
        super.onVisible()
        AvaHomeBubbles.dismissProfileBubble()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "character_edit")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AvaProfileBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val classifyAdapter =
            MultiTypeAdapter.create(requireContext()).register(object : ItemViewDelegate<AttributeClassify>() {
                override fun getItemViewType(item: AttributeClassify): Int {
                    return R.layout.view_ava_profile_classify_item
                }

                override fun bind(helper: ViewHelper, item: AttributeClassify, position: Int) {
                    val title = helper.getView(R.id.tv_title) as TextView
                    // Assigns the title only when it differs, so repeated binds of the same row
                    // leave the text as it is.
                    if (title.text != item.title) {
                        title.text = item.title
                    }
                    updateTitleStyle(helper, item)
                }

                override fun bindWithPayloads(
                    helper: ViewHelper,
                    item: AttributeClassify,
                    position: Int,
                    payloads: MutableList<Any>?,
                ) {
                    // Without payloads this is a normal full rebind. A "select" payload only
                    // restyles the title.
                    if (payloads.isNullOrEmpty()) {
                        super.bindWithPayloads(helper, item, position, payloads)
                    } else {
                        // Only the "select" payload refreshes the title style
                        payloads.forEach { payload ->
                            if (payload == "select") {
                                updateTitleStyle(helper, item)
                            }
                        }
                    }
                }

                // A selected title is bold, single-line and scrolls as a marquee. Android runs a
                // marquee only while the view is selected or focused, so both are set. Deselecting
                // drops the ellipsize and the selection, which stops the scroll.
                private fun updateTitleStyle(helper: ViewHelper, item: AttributeClassify) {
                    val title = helper.getView(R.id.tv_title) as TextView
                    val selected = selectedClassify == item
                    title.paint?.isFakeBoldText = selected
                    if (selected) {
                        title.ellipsize = TextUtils.TruncateAt.MARQUEE
                        title.setSingleLine()
                        title.marqueeRepeatLimit = 9999
                        title.isSelected = true
                        title.requestFocus()
                    } else {
                        title.ellipsize = null
                        title.isSelected = false
                    }
                }

                // The tap is not applied here. The view model's selectedClassify emission, handled
                // below, sets the highlight, so the highlight only ever follows the view model.
                override fun notifyItemEvent(item: AttributeClassify, pos: Int) {
                    super.notifyItemEvent(item, pos)
                    characterViewModel.selectClassify(item)
                }
            })
        val fieldAdapter =
            MultiTypeAdapter.create(requireContext()).register(object : DelegatePool<AttributeField>() {
                override fun getItemType(item: AttributeField): Int {
                    // Only the exact type "select" gets a choice row. Any other type, including
                    // null, falls through to the text input row.
                    return if (item.type == "select") 1 else 0
                }

                override fun createDelegate(type: Int): ItemViewDelegate<AttributeField>? {
                    return if (type == 1) {
                        SelectFieldAdapter()
                    } else {
                        InputFieldAdapter()
                    }
                }
            })
        binding?.apply {
            rvClassify.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvClassify.adapter = classifyAdapter
            rvFields.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvFields.adapter = fieldAdapter
            tvDone.setOnClickListener {
                // Ignores rapid repeat taps so the save action and its tracking event fire once.
                if (ClickUtils.isFastClick()) return@setOnClickListener
                characterViewModel.hideShare()
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character_edit",
                    "TYPE" to "save",
                )
            }
            ivBack.setOnClickListener {
                requireActivity().finish()
            }
            // Read once when the view is created; nothing in this fragment updates the visibility
            // afterwards.
            ivShare.visibility = if (!characterViewModel.isShareShown()) View.GONE else View.VISIBLE
            ivShare.setOnClickListener {
                characterViewModel.showShare()
            }
        }
        // A new selection restyles every category row with the "select" payload, which reaches
        // updateTitleStyle without a full rebind.
        characterViewModel.selectedClassify
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                selectedClassify = it
                classifyAdapter.notifyItemRangeChanged(0, classifyAdapter.itemCount, "select")
            }
            .subscribe()
        characterViewModel.attributes
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Category and field lists are replaced wholesale on each emission and redrawn in
                // full.
                classifyAdapter.getContents().setAll(it)
                classifyAdapter.notifyDataSetChanged()
            }
            .subscribe()
        characterViewModel.fields
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                fieldAdapter.getContents().setAll(it)
                fieldAdapter.notifyDataSetChanged()
            }
            .subscribe()
        // TextInputViewModel is activity-scoped, so its submissions arrive here as a pair of
        // attribute id and new value and are forwarded unchanged.
        settingViewModel.submitObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                characterViewModel.updateAttribute(it.first, it.second)
            }
            .subscribe()
        // Empty shows a blocking loading dialog. Error hides it and shows the message. Dismissed
        // hides it, returns the view model's character as an OK result and finishes the activity.
        // Every other event is ignored.
        characterViewModel.loadingState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { event ->
                when (event) {
                    is ToastEvent.Error -> {
                        dismissLoadingDialog()
                        ToastUtils.show(event.message)
                    }
                    ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                        Intent().apply {
                            putExtra("extra_data", characterViewModel.character)
                        }.also { intent ->
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                            requireActivity().finish()
                        }
                    }
                    ToastEvent.Empty -> {
                        showLoadingDialog("", false, false)
                    }
                    else -> {}
                }
            }
            .subscribe()
        // throttleLast emits at most one event per 500 ms window, the last one, so a burst of
        // required-field errors causes one "highlight" pass over all field rows.
        characterViewModel.requiredError
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                fieldAdapter.notifyItemRangeChanged(0, fieldAdapter.itemCount, "highlight")
            }
            .subscribe()
        // Each saved character opens the share screen, tagged with the "profile" source, and logs
        // a share click.
        characterViewModel.savedCharacter
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                CharacterShareActivity.start(
                    createContextProxy(),
                    it,
                    "profile"
                )
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character_edit",
                    "TYPE" to "share",
                )
            }
            .subscribe()
    }

    /**
     * Choice fields are sent to the choice dialog so either row type can call this method. When
     * attributeId is null it returns after the old dialog has already been dismissed, and no new
     * one is shown. max is truncated to an Int for the dialog's length limit. The gender value is
     * passed only for the "nickname" attribute; every other attribute gets -1.
     */
    private fun openInputDialog(field: AttributeField) {
        if (field.type == "select") {
            openSelectDialog(field)
            return
        }
        dialog?.dismissAllowingStateLoss()
        dialog = TextInputDialogFragment.show(
            getSafeFragmentManager(),
            field.value,
            field.hint,
            field.max.toInt(),
            field.attributeId ?: return,
            if (field.attributeId == "nickname") {
                characterViewModel.sex
            } else {
                -1
            }
        )
    }

    /**
     * Does nothing when the field has no options. Otherwise it finds the first option equal to the
     * current value. For example, options [A, B, C] with value B give index 1, while a null or
     * unmatched value leaves -1.
     */
    private fun openSelectDialog(field: AttributeField) {
        val options = field.options ?: return
        var selectedIndex = -1
        for (i in options.indices) {
            val item = options[i]
            if (field.value == item) {
                selectedIndex = i
                break
            }
        }
        dialog?.dismissAllowingStateLoss()
        dialog = SingleChoiceDialogFragment.show(
            getSafeFragmentManager(),
            selectedIndex,
            options
        ).apply {
            // A null attribute id or a null choice is sent to the view model as an empty string.
            onSelected = {
                characterViewModel.updateAttribute(field.attributeId ?: "", it ?: "")
            }
        }
    }

    /**
     * Row for free-text fields. It shows title, required marker, hint, a length limit and a
     * character count, and opens the text dialog on tap.
     */
    private inner class InputFieldAdapter : ItemViewDelegate<AttributeField>() {
        override fun getItemViewType(item: AttributeField): Int {
            return R.layout.view_ava_profile_input_field_item
        }

        override fun bind(
            helper: ViewHelper,
            item: AttributeField,
            position: Int,
        ) {
            helper.setText(R.id.tv_title, item.title)
            helper.setVisible(R.id.tv_title, !item.title.isNullOrEmpty())
            helper.setVisible(R.id.tv_required, item.required)
            val tvContent = helper.getView(R.id.tv_content) as TextView
            tvContent.hint = item.hint

            // Short limits get a smaller box: max 80 gives 2 lines, while max 100 or more gives 5.
            tvContent.minLines = if (item.max < 100) 2 else 5
            val max = item.max.toInt()
            tvContent.filters = arrayOf<InputFilter>(LengthLimitFilter(max))
            val tvTextCount = helper.getView(R.id.tv_text_count) as TextView
            tvContent.text = item.value
            // The count is read back from the view after the text is set. With value "abc" and max
            // 20 it shows "3/20".
            tvTextCount.text = "${tvContent.length()}/$max"
            // The tag carries the item bound at that moment. Rows are recycled, so the click
            // handler reads the tag rather than a captured item.
            tvContent.tag = item
            tvContent.setOnClickListener {
                val dataItem = it.tag as AttributeField
                openInputDialog(dataItem)
            }
            // A filled-in field no longer needs the required highlight
            if (item.flagged && !item.value.isNullOrEmpty()) {
                item.flagged = false
            }
            tvContent.isActivated = item.flagged
        }

        override fun bindWithPayloads(
            helper: ViewHelper,
            item: AttributeField,
            position: Int,
            payloads: MutableList<Any>?,
        ) {
            if (payloads.isNullOrEmpty()) {
                super.bindWithPayloads(helper, item, position, payloads)
            } else {
                payloads.forEach { payload ->
                    if (payload == "highlight") {
                        // The highlight payload only sets the flag, on required fields that are
                        // still empty. Clearing it is left to the full bind above.
                        if (item.required && item.value.isNullOrEmpty()) {
                            item.flagged = true
                            helper.getView<View>(R.id.tv_content).isActivated = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Row for choice fields. It has no required marker or counter, falls back to the hint
     * "Select", and opens the choice dialog on tap.
     */
    private inner class SelectFieldAdapter : ItemViewDelegate<AttributeField>() {
        override fun getItemViewType(item: AttributeField): Int {
            return R.layout.view_ava_profile_select_field_item
        }

        override fun bind(
            helper: ViewHelper,
            item: AttributeField,
            position: Int,
        ) {
            helper.setText(R.id.tv_title, item.title)
            val tvContent = helper.getView(R.id.tv_content) as TextView
            tvContent.hint = item.hint ?: "Select"
            tvContent.text = item.value
            tvContent.tag = item
            tvContent.setOnClickListener {
                val dataItem = it.tag as AttributeField
                openSelectDialog(dataItem)
            }
            // Uses the same flag rules as the text row: a filled value clears the required
            // highlight on the next full bind.
            if (item.flagged && !item.value.isNullOrEmpty()) {
                item.flagged = false
            }
            tvContent.isActivated = item.flagged
        }

        override fun bindWithPayloads(
            helper: ViewHelper,
            item: AttributeField,
            position: Int,
            payloads: MutableList<Any>?,
        ) {
            if (payloads.isNullOrEmpty()) {
                super.bindWithPayloads(helper, item, position, payloads)
            } else {
                payloads.forEach { payload ->
                    if (payload == "highlight") {
                        // Flags this row red only while it is required and has no value. Filled
                        // rows keep their current state.
                        if (item.required && item.value.isNullOrEmpty()) {
                            item.flagged = true
                            helper.getView<View>(R.id.tv_content).isActivated = true
                        }
                    }
                }
            }
        }
    }

}
