/*
 * Runs a scene-script editing screen: it shows the scene's dialogue rows and insert rows in a
 * RecyclerView, sends taps and editor actions to the activity-scoped view model's input, and
 * reacts to the view model's output streams on the main thread. Expression choices come back three
 * ways: from the character select dialog through onCharacterSelected, and from two picker
 * activities through onActivityResult with request codes 1 and 2. Each is wrapped in a
 * CharacterExpressionInfo and passed to applyExpression. When the view model asks to finish, the
 * edited scenes and actors may be returned to the calling activity as the result. Back navigation
 * with unsaved changes asks whether to save or quit.
 */
package com.evneren.gugu.modules.short_video.editor.script

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import resource.CharacterSelectListener
import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.android.character.select.CharacterSelectDialogFragment
import cn.sydelia.android.character.select.data.ObviVelActionInfo
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoData
import com.evneren.gugu.modules.short_video.editor.script.data.CharacterExpressionInfo
import com.evneren.gugu.modules.short_video.editor.script.data.SceneEditUIItem
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.layout.TouchEventConstraintLayout
import stateful.StatefulLayout2
import com.evneren.lib.app.component.ui.views.PagViewWrap
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.app.utils.ThrowableUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.short_video_editor_fragment_scene_script_edit.*
import navigation.CharacterEditNavigator
import org.libpag.PAGView
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ItemSections
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import cn.sydelia.android.character.spdiy.data.CharacterPart
import track.ScriptEditTrackEvents
import track.TrackManager
import viewmodel.SceneScriptEditViewModel
import java.util.concurrent.TimeUnit

/**
 * Implements CharacterSelectListener, so it can receive picks from a character select UI and route
 * them to the view model.
 */
class SceneScriptEditFragment : BaseFragment(), CharacterSelectListener {

    override fun onCharacterSelected(item: CharacterResourceData) {
        val tag = item.data

        when {
            // Only expression selections carrying CharacterPart are applied, and every other
            // selection is ignored.
            item.type is CharacterResourceData.Type.Expression && tag is CharacterPart -> {
                vm.input
                    .applyExpression(
                        CharacterExpressionInfo.SpCharacter(tag)
                    )
            }
        }

    }

    /**
     * Scoped to the activity, so every fragment of that activity shares one view model, and it
     * outlives this fragment's view. The factory runs only when the view model is first created,
     * and it needs the activity intent to carry a DPVideoData under "data"; otherwise the cast
     * throws.
     */
    private val vm: SceneScriptEditViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        },
        factoryProducer = {
            val data = this.requireActivity().intent.getSerializableExtra("data") as DPVideoData
            SceneScriptEditViewModel.Factory(data)
        }
    )

    /**
     * Hiding the keyboard alone leaves the edit field focused, so the focused view is also
     * cleared; currentFocus may be null when nothing has focus.
     */
    private fun hideKeyboard() {
        val activity = requireActivity()
        KeyboardUtils.hideKeyboard(activity)
        val view = activity.currentFocus
        view?.clearFocus()
    }

    /**
     * The view model's insertDialogue takes no arguments, so it alone picks where the new dialogue
     * goes.
     */
    private fun onInsertDialogue(dialogue: SceneEditUIItem.InsertDialogue, position: Int) {
        vm.input.insertDialogue()
    }

    /**
     * [immediate] jumps straight to the position, otherwise the list scrolls smoothly.
     */
    private fun scrollToPosition(position: Int, immediate: Boolean = false) {
        // The immediate path puts the item's top at the list's top edge with offset 0, and does so
        // only for a LinearLayoutManager; with any other manager nothing happens. The smooth path
        // only scrolls until the item is visible.
        if (immediate) {
            val manager = rv_script.layoutManager
            if (manager is LinearLayoutManager) {
                manager.scrollToPositionWithOffset(position, 0)
            }
        } else {
            rv_script.smoothScrollToPosition(position)
        }
    }

    /**
     * Diffs the incoming list against the adapter's current contents. It reads the old contents
     * lazily, so calculateDiff must run before those contents are replaced.
     */
    class SceneEditDiffCallback(
        private val newList: List<SceneEditUIItem>,
        private val oldList: ItemSections.ItemList
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.get(oldItemPosition)
            // The old list can hold entries that are not SceneEditUIItem; such rows never match,
            // so DiffUtil treats them as removed and the new rows as inserted.
            if (old !is SceneEditUIItem) {
                return false
            }
            // getOrNull turns an out-of-range new position into a mismatch instead of an
            // exception.
            val new = newList.getOrNull(newItemPosition) ?: return false
            return old == new
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.get(oldItemPosition)
            if (old !is SceneEditUIItem) {
                return false
            }
            val new = newList.getOrNull(newItemPosition) ?: return false
            // Contents depend only on the new item's isDirty flag. For example, an equal item at
            // both positions with isDirty true gives areItemsTheSame true and areContentsTheSame
            // false, so the row is rebound; with isDirty false it is kept without a rebind.
            return !new.isDirty
        }
    }

    /**
     * Row delegate for DialogueItem; its click lambdas are supplied by setupAdapterListeners,
     * which forwards them to the view model.
     */
    class DialogueItemAdapter(
        private val onExpressionClick: (clickItem: SceneEditUIItem.DialogueItem) -> Unit,
        private val onBubbleTypeClick: (clickItem: SceneEditUIItem.DialogueItem) -> Unit,
        private val onInsertClick: (clickItem: SceneEditUIItem.DialogueItem) -> Unit,
        private val onRemoveClick: (clickItem: SceneEditUIItem.DialogueItem) -> Unit,
        private val onContentClick: (clickItem: SceneEditUIItem.DialogueItem) -> Unit
    ) : ItemViewDelegate<SceneEditUIItem.DialogueItem>() {

        override fun bind(
            helper: ViewHelper,
            item: SceneEditUIItem.DialogueItem,
            position: Int
        ) {
            // Listeners are set again on every bind, capturing the current item, so a recycled row
            // reports the item it now shows rather than an earlier one.
            val vDialogueItemView: DialogueItemView = helper.getView(R.id.dialogueItemView)
            vDialogueItemView.bind(item)
            vDialogueItemView.findViewById<TextView>(R.id.tv_dialogue_content)
                .setOnClickListener {
                    onContentClick(item)
                }
            vDialogueItemView.findViewById<TextView>(R.id.iv_bubble_type)
                .setOnClickListener {
                    onBubbleTypeClick(item)
                }
            vDialogueItemView.findViewById<TextView>(R.id.iv_insert_dialogue)
                .setOnClickListener {
                    onInsertClick(item)
                }
            vDialogueItemView.findViewById<TextView>(R.id.iv_delete_dialogue)
                .setOnClickListener {
                    onRemoveClick(item)
                }
        }

        override fun bindWithPayloads(
            helper: ViewHelper,
            item: SceneEditUIItem.DialogueItem,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            // A null or empty payload list means a full rebind. Otherwise only known payloads act:
            // "editing" refreshes just the editing state. A list holding only unknown payloads
            // changes nothing on screen.
            if (payloads == null || payloads.isEmpty()) {
                bind(helper, item, position)
                return
            }

            val vDialogueItemView: DialogueItemView = helper.getView(R.id.dialogueItemView)
            for (payload in payloads) {
                when (payload) {
                    "editing" -> {
                        vDialogueItemView.updateEditingState(item)
                    }

                    else -> {}
                }
            }
        }

        /**
         * The layout resource id serves as the view type, so each delegate's layout must be
         * distinct.
         */
        override fun getItemViewType(item: SceneEditUIItem.DialogueItem): Int {
            return R.layout.short_video_editor_item_scene_script_dialogue
        }

        companion object
    }

    /**
     * Delegate for the insert row. Its view plays an insert animation with the tip text hidden,
     * and shows the tip again once the animation is over.
     */
    class InsertDialogueAdapter : ItemViewDelegate<SceneEditUIItem.InsertDialogue>() {
        /**
         * Both end and cancel restore the same final state (tip visible, animation view gone), so
         * the row settles the same way however playback stops.
         */
        class InsertAnimationListener(
            private val tipView: TextView,
            private val svgaInsert: PagViewWrap,
            ) : PAGView.PAGViewListener {
            override fun onAnimationStart(pagView: PAGView) {
            }

            override fun onAnimationEnd(pagView: PAGView) {
                tipView.visibility = View.VISIBLE
                svgaInsert.visibility = View.GONE
            }

            override fun onAnimationCancel(pagView: PAGView) {
                tipView.visibility = View.VISIBLE
                svgaInsert.visibility = View.GONE
            }

            override fun onAnimationRepeat(pagView: PAGView) {
            }
        }

        /**
         * The asset path and a completion listener are set when the row is attached; bind then
         * starts playback.
         */
        override fun onViewAttached(itemView: View) {
            super.onViewAttached(itemView)
            val svgaInsert = itemView.findViewById<PagViewWrap>(R.id.svga_insert)
            val tipView = itemView.findViewById<TextView>(R.id.tv_insert_tip)
            svgaInsert.setPath("assets://anim/short_video_script_insert.pag")
            svgaInsert.addListener(InsertAnimationListener(tipView, svgaInsert))
        }

        /**
         * Stops playback once the row leaves the window; the safe call tolerates the view not
         * being found.
         */
        override fun onViewDetached(itemView: View) {
            super.onViewDetached(itemView)
            itemView.findViewById<PagViewWrap>(R.id.svga_insert)?.stop()
        }

        /**
         * Each bind restarts the animation from a hidden-tip state; InsertAnimationListener brings
         * the tip back when playback ends or is cancelled.
         */
        override fun bind(
            helper: ViewHelper,
            item: SceneEditUIItem.InsertDialogue,
            position: Int
        ) {
            val tipView = helper.itemView.findViewById<TextView>(R.id.tv_insert_tip)
            val svgaInsert = helper.itemView.findViewById<PagViewWrap>(R.id.svga_insert)
            tipView.visibility = View.GONE
            svgaInsert.visibility = View.VISIBLE
            svgaInsert.play()
        }

        override fun getItemViewType(item: SceneEditUIItem.InsertDialogue): Int {
            return R.layout.short_video_editor_item_insert_dialogue
        }
    }

    /**
     * Registers both row delegates on the adapter. Row actions go straight to vm.input, except
     * removal, which first asks for confirmation.
     */
    private fun setupAdapterListeners(adapter: MultiTypeAdapter) {
        adapter
            .register(
                DialogueItemAdapter(
                    onExpressionClick = {
                        vm.input
                            .onExpressionClick(it)
                    },
                    onBubbleTypeClick = {
                        vm.input.onBubbleTypeClick(it)
                    },
                    onInsertClick = {
                        vm.input.onInsertClick(it)
                    },
                    onRemoveClick = {
                        showRemoveDialog(it)
                        vm.input.onRemoveClick()
                    },
                    onContentClick = {
                        vm.input.onContentClick(it)
                    }
                )
            )
        // Insert rows react to a tap on the whole row through the adapter's item click listener,
        // not to child views.
        adapter
            .register(InsertDialogueAdapter().setOnItemClickListener { dialogue: SceneEditUIItem.InsertDialogue, position ->
                onInsertDialogue(dialogue, position)
            })
    }

    /**
     * Closes any visible character select dialog, then opens a new one of the given type unless
     * the type is Hide. The fragment manager is searched by tag when no reference is cached, so a
     * dialog restored by the manager after recreation is still found and dismissed.
     */
    private fun onCharacterSelectDialog(type: CharacterSelectDialogFragment.UIType) {
        val tag = CharacterSelectDialogFragment::class.java.simpleName
        var fragment = characterDialog

        if (fragment == null) {
            val manager = obtainFragmentManager()
            fragment = manager.findFragmentByTag(tag) as? CharacterSelectDialogFragment
        }
        characterDialog = fragment

        if (fragment != null && fragment.isVisible) {
            // dismissAllowingStateLoss avoids the exception plain dismiss throws after the state
            // has been saved.
            fragment.dismissAllowingStateLoss()
        }
        // Cleared before the Hide early return so a closed dialog is not kept as the current one.
        characterDialog = null

        if (type == CharacterSelectDialogFragment.UIType.Hide) {
            return
        }

        val manager = obtainFragmentManager()
        fragment = CharacterSelectDialogFragment.newInstance(
            uiType = type
        )
        // The same tag is used for show and lookup, so the next call can find this instance.
        fragment.show(manager, tag)

        characterDialog = fragment
    }

    /**
     * Any earlier dialog held in dialog is dismissed first so only one message dialog is open;
     * removeDialogue runs only on the positive button.
     */
    private fun showRemoveDialog(item: SceneEditUIItem.DialogueItem) {
        dialog?.dismiss()
        dialog = CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.short_video_script_remove_dialogue_dialog_msg)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                vm.input.removeDialogue(item)
                dialogInterface?.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }
            .create()
        dialog?.show()
    }

    /**
     * Request code 1 matches openActionSelect and 2 matches openSpineExpressionSelect below. A
     * cancelled result, missing data or any other code goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Result of the dynamic action picker
            requestCode == 1
                    && resultCode == Activity.RESULT_OK && data != null -> {
                // If the "action" extra is missing, expressionInfo stays null and nothing is
                // applied.
                var expressionInfo: CharacterExpressionInfo? = null
                data.getParcelableExtra<ObviVelActionInfo>("action")
                    ?.also { info ->
                        expressionInfo = CharacterExpressionInfo.Dynamic(info)
                    }
                expressionInfo?.also { info ->
                    vm.input.applyExpression(info)
                }
            }

            // Result of the spine expression picker
            requestCode == 2
                    && resultCode == Activity.RESULT_OK && data != null -> {
                var expressionInfo: CharacterExpressionInfo? = null
                // orEmpty keeps the sentiment non-null. The expression is applied only if
                // "character" holds a SpineCharacter; any other value or a missing extra is
                // ignored.
                val sentiment =
                    data.getStringExtra("sentiment").orEmpty()
                data.getSerializableExtra("character")
                    .let { it as? SpineCharacter }
                    ?.also { character ->
                        expressionInfo = CharacterExpressionInfo.Spine(character, sentiment)
                    }
                expressionInfo?.also { info ->
                    vm.input.applyExpression(info)
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Holds the most recent message dialog; the remove confirmation and the quit prompt both use
     * this one field.
     */
    private var dialog: Dialog? = null
    /**
     * Reference to the character select dialog this fragment opened; it is null while none is open
     * through onCharacterSelectDialog.
     */
    private var characterDialog : CharacterSelectDialogFragment ? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.short_video_editor_fragment_scene_script_edit, container, false
        )
    }

    /**
     * The root is cast to TouchEventConstraintLayout, so the layout must use that class. Making it
     * focusable in touch mode gives focus a place to go when the editor field's focus is cleared.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as TouchEventConstraintLayout).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }

        // These locals are captured by the dispatch listener and keep their values between touch
        // events of one gesture.
        var lastTouchX = 0f
        var lastTouchY = 0f
        val touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        var isDragged = false
        view.also { layout ->
            // A tap (not a drag) above the dialogue editor hides the keyboard
            layout.setOnDispatchTouchEventListener { ev ->
                val x = ev.x
                val y = ev.y
                val dialogueEditView = getView()?.findViewById<DialogueEditView>(R.id.dialogueEditView)
                if (dialogueEditView != null) {
                    // Only touches above the editor's top edge are tracked, so taps on the editor
                    // or below it never hide the keyboard from here.
                    if (y < dialogueEditView.top) {
                        when (ev.action) {
                            MotionEvent.ACTION_DOWN -> {
                                isDragged = false
                                lastTouchX = x
                                lastTouchY = y
                            }

                            MotionEvent.ACTION_MOVE -> {
                                val dx = x - lastTouchX
                                val dy = y - lastTouchY
                                // Squared distances avoid a square root. With touchSlop 8 the
                                // limit is 64: a move of dx 5, dy 6 gives 61 and is still a tap,
                                // while dx 6, dy 6 gives 72 and marks a drag.
                                if (!isDragged && (dx * dx + dy * dy) > touchSlop * touchSlop) {
                                    isDragged = true
                                }
                            }

                            MotionEvent.ACTION_UP -> {
                                if (!isDragged) {
                                    hideKeyboard()
                                }
                            }
                        }
                    }
                }
                false
            }

            // Every size change is reported to the view model; the width and height values
            // themselves are not passed on.
            layout.setOnSizeChangedListener { w, h, oldW, oldH ->
                vm.input.onLayoutSizeChanged()
            }
        }

        // Shares the system back logic: when onBackPressed reports nothing to confirm, the
        // activity is finished here; otherwise the quit dialog decides.
        getView()
            ?.findViewById<ImageView>(R.id.iv_back)
            ?.setOnClickListener {
                if (!onBackPressed()) {
                    requireActivity().finish()
                }
            }

        getView()
            ?.findViewById<TextView>(R.id.tv_confirm)
            ?.setOnClickListener {
                // Saving does not close the page here; closing is left to the finishPage stream
                // below.
                TrackManager.track(ScriptEditTrackEvents.confirmClick())
                vm.input.save()
            }

        val adapter = MultiTypeAdapter.create(requireContext())
        setupAdapterListeners(adapter)
        // dialogueEditView and rv_script are synthetic view accessors, so they are only valid
        // while this fragment's view exists.
        dialogueEditView.onDoneClickListener = { action ->
            vm.input.onEditDone(action)
        }
        dialogueEditView.onExpressionClickListener = {
            vm.input.onActorExpressionClick(it)
        }
        rv_script.adapter = adapter

        // Every output stream below is observed on the main thread and bound to the fragment
        // lifecycle, so UI work stops with the view.
        vm.output.errors()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { err ->
                ToastUtils.show(ThrowableUtils.getMessage(err))
            }
            .subscribe()

        vm.output.loading()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it) {
                    // While loading, the stateful container shows a StatefulLayout2 state in place
                    // of the content.
                    statefulView.showStateful(StatefulLayout2())
                } else {
                    statefulView.showContent()
                }
            }
            .subscribe()

        // throttleLast keeps only the newest list in each 300 ms window, so bursts of edits become
        // one diff. The diff is calculated on the main thread against the old contents; then the
        // contents are replaced, and only then are the updates dispatched, because DiffUtil
        // requires the adapter to already hold the new data.
        vm.output.sceneList()
            .throttleLast(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val diffResult = DiffUtil.calculateDiff(SceneEditDiffCallback(it, adapter.contents))
                adapter.contents.clear()
                adapter.contents.addAll(it)
                diffResult.dispatchUpdatesTo(adapter)
            }
            .subscribe()

        // The pair's second element is the previously edited item and its first the current one.
        // Rows are found by equality with indexOf, and a row that is not in the list is skipped.
        vm.output.editingItem()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // second is the previously edited item, first the one being edited now
                val previous = it.second
                val current = it.first
                if (previous != null) {
                    val index = adapter.contents.indexOf(previous)
                    if (index > -1) {
                        // The "editing" payload goes to bindWithPayloads, which only updates the
                        // editing state instead of doing a full rebind.
                        adapter.notifyItemChanged(index, "editing")
                    }
                }
                if (current != null) {
                    val index = adapter.contents.indexOf(current)
                    if (index > -1) {
                        adapter.notifyItemChanged(index, "editing")
                        scrollToPosition(index)
                    }
                }
                // The second argument is true when nothing was edited before or the previous item
                // was a DialogueItem.
                dialogueEditView.bindActionItem(
                    current,
                    previous == null || previous is SceneEditUIItem.DialogueItem
                )
                // The editor is only opened here; hiding it is left to the dialogueEditVisible
                // stream.
                if (current != null) {
                    dialogueEditView.show()
                }
            }
            .subscribe()

        vm.output.characters()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                dialogueEditView.setCharacters(it)
            }
            .subscribe()

        // throttleLast runs on the main-thread scheduler, so only the last scroll request in each
        // 500 ms window is performed, using its index and immediate flag.
        vm.output.scrollTo()
            .throttleLast(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { (index, immediate) ->
                scrollToPosition(index, immediate)
            }
            .subscribe()

        // throttleFirst keeps the first event and drops the rest for 500 ms, so a double tap opens
        // the dialog once.
        vm.output.characterSelectType()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onCharacterSelectDialog(it)
            }
            .subscribe()

        vm.output.spineExpressionClick()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Request code 2 routes the picker's result to the spine branch of
                // onActivityResult.
                CharacterEditNavigator.openSpineExpressionSelect(contextProxy, it.second.character, 2)
            }
            .subscribe()

        vm.output.actionClick()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Request code 1 routes the result to the action branch of onActivityResult; null
                // ids are passed as empty strings.
                CharacterEditNavigator.openActionSelect(
                    contextProxy,
                    it.characterId ?: "",
                    it.action.actionId ?: "",
                    it.gender,
                    1
                )
            }
            .subscribe()

        // A true value returns the edited scenes and actors as RESULT_OK under "data". A false
        // value finishes the activity without setting a result here.
        vm.output.finishPage()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it) {
                    val intent = Intent()
                    intent.putExtra(
                        "data",
                        SceneScriptEditResult(vm.editResult.newSceneList, vm.editResult.newActors)
                    )
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                }
                requireActivity().finish()
            }
            .subscribe()

        vm.output.dialogueEditVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it) {
                    dialogueEditView.show()
                } else {
                    dialogueEditView.hide()
                }
            }
            .subscribe()

    }

    /**
     * Returns true when unsaved changes exist and a prompt is shown, and false otherwise so the
     * caller finishes the page. Choosing save leaves closing to the finishPage stream, while quit
     * finishes at once without a result.
     */
    override fun onBackPressed(): Boolean {

        TrackManager.track(ScriptEditTrackEvents.backClick())

        if (vm.hasModified()) {
            // The new dialog replaces the reference in dialog without dismissing one that may
            // already be open.
            dialog = CMMessageDialog.Builder(requireContext())
                .setMessage(getString(R.string.quit_dialog_msg_save_modify))
                .setTitle(getString(R.string.quit_dialog_title_waiting))
                .setPositiveButton(R.string.save) { dialogInterface, _ ->
                    TrackManager.track(ScriptEditTrackEvents.saveClick())

                    vm.input.save()
                    dialogInterface?.dismiss()
                }
                .setNegativeButton(R.string.global_quit) { dialogInterface, _ ->

                    TrackManager.track(ScriptEditTrackEvents.quitClick())

                    dialogInterface?.dismiss()
                    requireActivity().finish()
                }
                .create()
            dialog?.show()
            return true
        }
        return false
    }

    companion object
}
