/*
 * Shows a walk prize passed in the fragment arguments as a full-screen transparent dialog. The
 * companion show packs the prize into arguments and shows it; onViewCreated logs a screen view and
 * then builds the content from the view binding. That content is one of three layouts: a
 * fragment-only reward, a maxed-level bar, or an experience bar and number that count up together.
 * When the bar's count-up finishes, its listener can swap the experience group for a level-up
 * group. onDestroyView stops both animators, and dismissal runs an optional callback.
 */
package com.valtevex.avakuma.walk.game.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Property
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import app.ui.binding.ObtainPrizeDialogBinding

import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkPrize
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils

class PrizeDialog : LoadingFragment() {
    /**
     * Read once on first access; it is null when show was given a null prize, and initView then
     * leaves the inflated layout untouched.
     */
    private val prize: WalkPrize? by lazy {
        arguments?.getParcelable<WalkPrize>("prize_info")
    }

    /**
     * Set in onCreateView, so every access goes through safe calls.
     */
    private var binding: ObtainPrizeDialogBinding? = null

    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Integer.TYPE is the primitive int class, matching the Property<TextView, Int> type.
     */
    private val textProperty = IntTextProperty(Integer.TYPE)
    private var progressAnimator: ObjectAnimator? = null
    private var textAnimator: ObjectAnimator? = null

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    /**
     * Appends the unlock label, then the fragment name coloured across its whole length by a
     * single span.
     */
    private fun buildPrizeText(widgetPrize: WalkPrize): SpannableStringBuilder {
        val msg = SpannableStringBuilder()
        msg.append(DisplayUtils.getStringById(R.string.prize_dialog_unlock_fragment))
        val prizeFragmentSpannable = SpannableString(widgetPrize.fragmentName)
        val span = ForegroundColorSpan(Color.parseColor("#46FFDF"))
        prizeFragmentSpannable.setSpan(span, 0, prizeFragmentSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        msg.append(prizeFragmentSpannable)
        return msg
    }

    /**
     * The unused view parameter lets this match View.OnClickListener as a method reference, so a
     * tap anywhere on the root closes the dialog.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun initView() {
        val prize = prize ?: return
        binding?.root?.setOnClickListener(this::onCloseClick)
        // A fragment-only reward shows just the third unlock line and the fixed fragment icon, and
        // returns before any animation or prize image is set up.
        if (prize.isEmptyReward()) {
            binding?.groupExp?.visibility = View.GONE
            binding?.ivArrow1?.visibility = View.GONE
            binding?.tvUnlockFragment3?.visibility = View.VISIBLE
            binding?.tvPrizeName?.visibility = View.GONE
            binding?.tvUnlockFragment3?.text = buildPrizeText(prize)
            binding?.ivPrize?.setImageResource(R.drawable.icon_fragment)
            return
        }
        // At max level the bar is shown full (100 of 100), both labels show the max-level text,
        // and tvExpAfter is pinned to the bar's right edge.
        if (prize.isNoTargetLevel()) {
            binding?.ivArrow1?.visibility = View.GONE
            (binding?.tvExpAfter?.layoutParams as? ConstraintLayout.LayoutParams)?.rightToRight = R.id.pb_exp
            binding?.tvExpAfter?.setTextColor(DisplayUtils.getColorById(R.color.white))
            binding?.pbExp?.max = 100
            binding?.pbExp?.progress = 100
            binding?.tvExpPre?.text = DisplayUtils.getStringById(R.string.prize_dialog_level_max)
            binding?.tvExpAfter?.text = DisplayUtils.getStringById(R.string.prize_dialog_level_max)
        } else {
            // Example: a span of 200, a current 50 and 80 gained make the bar and the text both
            // run from 50 to 130 out of 200.
            binding?.pbExp?.max = prize.getLevelExpSpan()
            binding?.pbExp?.progress = prize.getExpInCurrentLevel()
            binding?.tvExpPre?.text = prize.getExpInCurrentLevel().toString()
            progressAnimator = ObjectAnimator.ofInt(
                binding?.pbExp,
                "progress",
                prize.getExpInCurrentLevel(),
                prize.getGainedExpInLevel() + prize.getExpInCurrentLevel()
            )
            // Scales with level progress and is truncated by toLong; a progress of 0.4 gives 200
            // ms.
            val duration = (500 * prize.getLevelProgress()).toLong()
            progressAnimator?.duration = duration
            // Only the progress animator has this listener, so the level-up swap follows the bar,
            // not the text.
            progressAnimator?.addListener(PrizeAnimatorListener(prize, this))
            progressAnimator?.startDelay = 500
            progressAnimator?.start()

            // Start and end values are given here, so the text animates through
            // IntTextProperty.set and does not need to parse the current text first.
            textAnimator = ObjectAnimator.ofInt(
                binding?.tvExpAfter,
                textProperty,
                prize.getExpInCurrentLevel(),
                prize.getGainedExpInLevel() + prize.getExpInCurrentLevel()
            )
            textAnimator?.duration = duration
            textAnimator?.startDelay = 500
            textAnimator?.start()
        }

        // The !! throws if the binding is null when a prize item exists.
        prize.prize?.let {
            ImageLoader.with(this@PrizeDialog)
                .setModel(ImageUrlProvider.DEFAULT.getCachePath(it.icon))
                .into(binding?.ivPrize!!)
            binding?.tvPrizeName?.text = it.name
        }
        binding?.tvPrizeName?.visibility = if (prize.prize != null) View.VISIBLE else View.GONE
        binding?.ivPrize?.visibility = if (prize.prize != null) View.VISIBLE else View.GONE
        binding?.tvAvaName?.text = getString(R.string.prize_dialog_ava_name, prize.avaName)
        binding?.tvUnlockFragment1?.visibility = if (prize.fragmentName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The same message goes to both unlock lines; which one shows depends on the layout's
        // groups.
        if (!prize.fragmentName.isNullOrEmpty()) {
            val msg = buildPrizeText(prize)
            binding?.tvUnlockFragment1?.text = msg
            binding?.tvUnlockFragment2?.text = msg
        }
    }

    /**
     * Zero decor padding and a transparent background let the layout fill the window without the
     * default dialog frame.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).also {
        it.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DialogWindowHelper.applyImmersiveStyle(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ObtainPrizeDialogBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Listeners are removed before cancel, because cancel also reports onAnimationEnd, which would
     * otherwise run the level-up swap against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        textAnimator?.removeAllListeners()
        textAnimator?.cancel()
    }

    /**
     * Runs after the base dismissal on every dismiss path, including the root-tap close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracked each time the view is created, so recreation logs it again.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "explore_obtain_page")
        initView()
    }

    // Animates a TextView's text as an integer value.
    private class IntTextProperty(type: Class<Int>) : Property<TextView, Int>(type, "text") {
        /**
         * Non-numeric text is logged and read as 0.
         */
        override fun get(textView: TextView): Int {
            return try {
                textView.text.toString().toInt()
            } catch (e: NumberFormatException) {
                LogUtils.e(e)
                0
            }
        }

        override fun set(textView: TextView, value: Int) {
            textView.text = value.toString()
        }
    }

    private class PrizeAnimatorListener(
        private val prize: WalkPrize,
        private val dialog: PrizeDialog
    ) : Animator.AnimatorListener {
        /**
         * Runs after the bar reaches its end value; when a level-up is reachable it shows the
         * level-up group with level and nextLevel.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (prize.isLevelUpReachable()) {
                dialog.binding?.groupExp?.visibility = View.GONE
                dialog.binding?.ivArrow1?.visibility = View.GONE
                dialog.binding?.groupLevelUp?.visibility = View.VISIBLE
                dialog.binding?.tvLevelPre?.text = dialog.getString(R.string.prize_dialog_level, prize.level)
                dialog.binding?.tvLevelAfter?.text = dialog.getString(R.string.prize_dialog_level, prize.nextLevel)
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    companion object {
        /**
         * Returns the shown dialog, so callers can attach setOnDismissCallback; the class name is
         * used as the fragment tag.
         */
        fun show(fm: FragmentManager, prize: WalkPrize?) = PrizeDialog().apply {
            arguments = bundleOf(
                "prize_info" to prize
            )
            show(fm, PrizeDialog::class.java.name)
        }
    }
}
