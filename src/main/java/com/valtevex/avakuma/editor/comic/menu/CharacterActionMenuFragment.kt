/*
 * Character action menu hosted in a container view: show() grows the container to 436dp and
 * replaces its content with this fragment under the tag "javaClass", passing the starting
 * animation percent. The seekbar maps that 0..1 fraction to 0..1000 progress steps and sends user
 * drags back as fractions to the activity-scoped view model's updatePoseWhere. Confirm clears the
 * view model's selection, and dismiss() hides the keyboard, shrinks the container back to 140dp
 * and removes the tagged fragment.
 */
package com.valtevex.avakuma.editor.comic.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.valtevex.avakuma.editor.comic.OblaVioViewModel
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.core.common.KeyboardUtils
import dimen.dp
import kotlin.math.roundToInt
import ui.binding2.FragmentCharacterActionMenuBinding

class CharacterActionMenuFragment : LazyFragment() {
    private val viewModel by activityViewModels<OblaVioViewModel>()
    /**
     * Set in onCreateView and nulled in onDestroyView, so binding calls made outside the view's
     * lifetime silently do nothing.
     */
    private var binding: FragmentCharacterActionMenuBinding? = null
    private val animationPercent: Float by lazy {
        arguments?.getFloat("animation_percent", 0f) ?: 0f
    }

    fun dismiss() {
        KeyboardUtils.hideKeyboard(requireActivity())
        // The parent of the fragment's root is taken as the container that show() resized; if it
        // is not a View, the method returns before resizing or removing anything.
        val view = view?.parent as? View ?: return
        val params = view.layoutParams as? ConstraintLayout.LayoutParams
        params?.height = 140.dp
        view.requestLayout()
        val activity = requireActivity() as? AppBaseActivity ?: return
        val fragment =
            activity.getSafelyFragmentManager().findFragmentByTag("javaClass")
        if (fragment != null && fragment.isAdded) {
            activity.getSafelyFragmentManager().beginTransaction().remove(fragment).commit()
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.clearSelection()
        dismiss()
    }

    fun initView() {
        binding?.ivDown?.setOnClickListener(this@CharacterActionMenuFragment::onConfirmClick)
        // Example: 0.4237 × 1000 = 423.7 rounds to progress 424, which a later drag reports back
        // as 0.424.
        binding?.seekbar?.progress = (animationPercent * 1000).roundToInt()
        binding?.seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the pose, while programmatic progress changes are
                // ignored.
                if (fromUser) {
                    viewModel.updatePoseWhere(progress / 1000f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCharacterActionMenuBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun show(animationPercent: Float, fm: FragmentManager, containerView: View) {
            val params = containerView.layoutParams as? ConstraintLayout.LayoutParams
            params?.height = 436.dp
            containerView.requestLayout()

            val fragment = CharacterActionMenuFragment()
            fragment.arguments = bundleOf("animation_percent" to animationPercent)
            fm.beginTransaction().replace(containerView.id, fragment, "javaClass").commit()
        }
    }
}
