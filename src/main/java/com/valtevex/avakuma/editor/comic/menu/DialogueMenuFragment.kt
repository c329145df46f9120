/*
 * Runs a bottom panel for editing comic dialogue. show() grows the host container to 606dp and
 * swaps this fragment in under the tag "javaClass", and dismiss() shrinks the container to 140dp
 * and removes the fragment found by that same tag. Once the view exists, the fragment connects the
 * text field, the font-size seek bar and a four-column grid of dialogue styles to the
 * activity-scoped view model. It then loads the style list asynchronously. Text edits, size
 * changes and style taps go to the view model as they happen, and the confirm button finishes the
 * edit before dismissing.
 */
package com.valtevex.avakuma.editor.comic.menu

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.editor.comic.OblaVioViewModel
import com.valtevex.avakuma.editor.comic.R
import com.google.gson.reflect.TypeToken
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.oblavio.OblaVioFiles
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import ui.binding2.FragmentDialogueMenuBinding
import io.reactivex.android.schedulers.AndroidSchedulers

class DialogueMenuFragment : LazyFragment() {

    companion object {
        /**
         * Resizes the container before the transaction, so the panel appears at full height. If
         * the container's params are not ConstraintLayout params, the height stays as it is but
         * the fragment is still shown.
         */
        fun show(
            dialogueText: String?,
            textSize: Int,
            fm: FragmentManager,
            containerView: View,
            screenName: String
        ) {
            (containerView.layoutParams as? ConstraintLayout.LayoutParams)?.height =
                DimenUtils.dpToPx(606)
            containerView.requestLayout()

            val fragment = DialogueMenuFragment()
            fragment.arguments = bundleOf(
                "dialogue_text" to dialogueText,
                "dialogue_text_size" to textSize,
                "screen_Name" to screenName,
            )
            // dismiss() finds the fragment by this tag, so the two strings must stay identical.
            fm.beginTransaction().replace(containerView.id, fragment, "javaClass").commit()
        }
    }

    private val viewModel by activityViewModels<OblaVioViewModel>()

    private val dialogueText: String? by lazy { arguments?.getString("dialogue_text") }
    private val screenName: String? by lazy { arguments?.getString("screen_Name") }

    /**
     * Falls back to 10 when no argument was given, which maps to seek bar progress 0.
     */
    private val textSize: Int by lazy {
        arguments?.getInt("dialogue_text_size", 10) ?: 10
    }

    private val adapter by lazy { MultiTypeAdapter.create(requireContext()) }

    private var binding: FragmentDialogueMenuBinding? = null
    private var containerView: View? = null

    /**
     * If the view is already detached, this returns after hiding the keyboard and leaves the
     * fragment in place. If the activity is not an AppBaseActivity, the container is resized but
     * nothing is removed.
     */
    fun dismiss() {
        KeyboardUtils.hideKeyboard(requireActivity())
        val containerView = view?.parent as? View ?: return
        (containerView.layoutParams as? ConstraintLayout.LayoutParams)?.height =
            DimenUtils.dpToPx(140)
        containerView.requestLayout()
        val safelyActivity = requireActivity() as? AppBaseActivity ?: return
        val fragment = safelyActivity.getSafelyFragmentManager().findFragmentByTag("javaClass")
        if (fragment != null && fragment.isAdded) {
            safelyActivity.getSafelyFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    // Seek bar progress 0 corresponds to text size 10
    private fun sizeToProgress(size: Int): Int = size - 10

    /**
     * Inverse of sizeToProgress, so progress 14 gives size 24.
     */
    private fun progressToSize(progress: Int): Int = progress + 10

    /**
     * Each emission replaces the whole grid contents. bindToLifecycle ends the load if the
     * fragment goes away first.
     */
    fun initData() {
        OblaVioFiles.loadListAsync(
            OblaVioFiles.dialogueIndexFile,
            object : TypeToken<List<DialogueInfo>>() {})
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                adapter.contents.replaceAll(it)
                adapter.notifyDataSetChanged()
            }
            .compose(bindToLifecycle())
            .subscribe()
    }

    fun initView() {
        // Cached so restoreLayout can reset the margin on this same container during
        // onDestroyView.
        containerView = view?.parent as? View
        binding?.root?.let { v ->
            if (ViewCompat.isAttachedToWindow(v)) {
                // Lift the panel above the soft keyboard
                ViewCompat.setOnApplyWindowInsetsListener(v) { _, insets ->
                    val parent = (this.view?.parent as? ViewGroup)
                    val pParams = parent?.layoutParams
                    if (pParams is ViewGroup.MarginLayoutParams) {
                        // The margin is the keyboard inset minus a fixed 368dp panel allowance,
                        // floored at 0. At density 2, an inset of 900px gives 900 - 736 = 164px,
                        // and a closed keyboard gives 0.
                        pParams.bottomMargin =
                            (insets.systemWindowInsetBottom - DimenUtils.dpToPx(368)).coerceAtLeast(0)
                        this.view?.parent?.requestLayout()
                    }
                    insets
                }
            }
        }

        // Places the caret after the existing text. This runs before the TextWatcher is added, so
        // this initial text is not sent to the view model.
        if (!dialogueText.isNullOrEmpty()) {
            binding?.etInput?.setText(dialogueText)
            binding?.etInput?.setSelection(dialogueText?.length ?: 0)
        }
        binding?.ivConfirm?.setOnClickListener {
            viewModel.finishDialogueEdit()
            dismiss()
        }
        binding?.let { b ->
            b.sbFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Also fires when the layout listener sets the starting progress. A drag reports
                // each step with false, while onStopTrackingTouch reports the final value with
                // true.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    updateSizePreview(progress)
                    viewModel.setFontSize(progressToSize(progress),false)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar ?: return
                    updateSizePreview(seekBar.progress)
                    viewModel.setFontSize(progressToSize(seekBar.progress),true)
                }
            })
            b.sbFontSize.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removes itself so the starting progress is applied only once. It runs on the
                    // first layout, when the seek bar has the width updateSizePreview needs.
                    v.removeOnLayoutChangeListener(this)
                    val p = sizeToProgress(textSize)
                    b.sbFontSize.progress = p
                    updateSizePreview(p)
                }

            })
        }
        // Each tap logs the item position with the screen name, then passes the item to the view
        // model.
        adapter.register(
            DialogueAdapter().setOnItemClickListener { item, pos ->
                BiTracker.trackEventWithParams(
                    "CLICK",
                    screenName,
                    "ITEM_CATEGORY" to "dialog",
                    "ITEM_ID" to "$pos"
                )
                viewModel.changeDialogue(item)
            }
        )
        binding?.rvContent?.adapter = adapter
        binding?.rvContent?.layoutManager =
            GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
        binding?.rvContent?.addItemDecoration(
            GridSpacingDecoration(
                true,
                DimenUtils.dpToPx(20),
                DimenUtils.dpToPx(26),
            )
        )

        binding?.etInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s, and sends an empty string when the text is
                // null.
                viewModel.updateDialogueText(binding?.etInput?.text?.toString() ?: "")
            }

        })
    }

    /**
     * Clears the keyboard margin that the insets listener set, so the parent goes back to its
     * normal position after the panel closes.
     */
    fun restoreLayout() {
        (containerView as? ViewGroup)?.let { v ->
            val params = v.layoutParams as? ViewGroup.MarginLayoutParams
            params?.bottomMargin = 0
        }
        (this@DialogueMenuFragment.view?.parent as? ViewGroup)?.requestLayout()
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDialogueMenuBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before containerView is cleared, because restoreLayout reads it.
        restoreLayout()
        containerView = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the item delegate and the grid before initData can deliver items.
        initView()
        initData()
    }

    // Shows the current size above the seek bar thumb
    private fun updateSizePreview(progress: Int) {
        val b = binding ?: return
        b.tvFontSizeValue.text = progressToSize(progress).toString()
        val maxLeft = DimenUtils.dpToPx(32)
        val maxRight = maxLeft
        val width = b.sbFontSize.width - maxLeft - maxRight
        // The track width, excluding 32dp on each side, is scaled by progress over 70 and offset
        // by half of 48dp. At density 2 with a 600px bar, width is 472. Progress 35 gives 236 +
        // (64 - 48) = 252px.
        val thumbX = width * progress / 70f + (maxLeft - DimenUtils.dpToPx(48) / 2)
        b.tvFontSizeValue.translationX = thumbX
    }

    class DialogueAdapter : ItemViewDelegate<DialogueInfo>() {
        override fun bind(helper: ViewHelper, item: DialogueInfo, position: Int) {
            // The cover image is resolved to a local resource file through OblaVioFiles.
            helper.getView<SimpleImageView>(R.id.iv_cover)
                .setImageURI(OblaVioFiles.getResFile(item.cover))
        }

        /**
         * Uses the item layout id as the view type, so every DialogueInfo shares one type.
         */
        override fun getItemViewType(item: DialogueInfo): Int {
            return R.layout.item_dialogue
        }
    }
}
