/*
 * Lets the user pick caption in, out and loop animations on three tabs and set their durations. A
 * ViewPager with three fragments sits under the tabs. updateSeekBars treats animations of type 0
 * as in, type 2 as out and type 3 as loop. The two seek bars write durations straight into the
 * entries of mainViewModel.animations, then report the whole list through onSelectAnimListener.
 * Once attached, the view follows selectedAnimations on the main thread, refreshing the bars and
 * forwarding each new list to the same listener.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import captionanim.AnimationFragmentFactory
import captionanim.CaptionViewModel
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo
import kotlinx.android.synthetic.main.layout_caption_animation_view.view.*
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evneren.lib.app.component.rx.RxHelper

/**
 * The constructor takes a FragmentManager, view model and listener first, so this view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CaptionAnimationView(
    private val fm: FragmentManager,
    private val mainViewModel: CaptionViewModel,
    private val onSelectAnimListener: (List<CaptionAnimationInfo>) -> Unit,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_caption_animation_view, this)
        // Only onPageSelected acts: the tab highlight and the visible seek bar follow the page.
        vp_content0.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                updateTabSelection()
                updateSeekBars(position, mainViewModel.animations)
            }
        })
        // Pages change through the tab clicks below, which set currentItem.
        vp_content0.setCanScroll(false)

        // Changes the first type-3 entry in place; the listener is still called when no such entry
        // exists.
        csb_anim_time.onSeekChangeListener = {
            mainViewModel.animations.firstOrNull { it.type == 3 }?.apply {
                duration = it
            }
            onSelectAnimListener(mainViewModel.animations)
        }

        tv_in_anim.setOnClickListener { onInAnimClick(it) }
        tv_out_anim.setOnClickListener { onOutAnimClick(it) }
        tv_loop_anim.setOnClickListener { onLoopAnimClick(it) }

        // Syncs the bars and tabs for page 0 from the view model's current list before any stream
        // emission.
        updateSeekBars(0, mainViewModel.animations)
        updateTabSelection()

        // The left thumb sets the first type-0 duration and the right thumb sets the first type-2
        // duration.
        cts_anim_time.setCallBack(object : CaptionTwoDirectionSeekBar.SeekCallback {
            override fun onRangeChanged(leftProgress: Float, rightProgress: Float) {
                mainViewModel.animations.firstOrNull { it.type == 0 }?.apply {
                    this.duration = leftProgress
                }
                mainViewModel.animations.firstOrNull { it.type == 2 }?.apply {
                    this.duration = rightProgress
                }
                onSelectAnimListener(mainViewModel.animations)
            }
        })
        setupPager()
    }

    private fun onInAnimClick(view: View) {
        vp_content0.currentItem = 0
    }

    private fun onOutAnimClick(view: View) {
        vp_content0.currentItem = 1
    }

    private fun onLoopAnimClick(view: View) {
        vp_content0.currentItem = 2
    }

    private fun setupPager() {
        vp_content0.adapter = AnimationPagerAdapter(fm)
    }

    /**
     * The bars are refreshed for the visible page from the emitted list, while the seek callbacks
     * edit mainViewModel.animations.
     */
    private fun onAnimationsLoaded(list: List<CaptionAnimationInfo>) {
        val currentItem = vp_content0.currentItem
        updateSeekBars(currentItem, list)
        onSelectAnimListener(list)
    }

    /**
     * Both bars start hidden. Page 2 shows the single bar only when the loop entry has a non-empty
     * id. Pages 0 and 1 show the range bar when either the in or the out entry has one. For
     * example, with only an in entry whose id is "a", on page 1 the range bar shows and is
     * configured in mode 0.
     */
    private fun updateSeekBars(currentItem: Int, list: List<CaptionAnimationInfo>) {
        val inAnim = list.firstOrNull { it.type == 0 }
        val outAnim = list.firstOrNull { it.type == 2 }
        val loopAnim = list.firstOrNull { it.type == 3 }
        csb_anim_time.visibility = View.GONE
        cts_anim_time.visibility = View.GONE
        if (currentItem == 2) {
            if (!loopAnim?.id.isNullOrEmpty()) {
                csb_anim_time.visibility = View.VISIBLE
            }
        } else {
            if (!outAnim?.id.isNullOrEmpty() || !inAnim?.id.isNullOrEmpty()) {
                cts_anim_time.visibility = View.VISIBLE
            }
        }

        // The first argument is 2 for both, 0 for in only, 1 for out only, and the missing side
        // gets 0f; with neither, the range bar keeps its previous config.
        if (inAnim != null && outAnim != null) {
            cts_anim_time.setSeekConfig(2, mainViewModel.maxDuration(), inAnim.duration, outAnim.duration)
        } else if (inAnim != null && outAnim == null) {
            cts_anim_time.setSeekConfig(0, mainViewModel.maxDuration(), inAnim.duration, 0f)
        } else if (inAnim == null && outAnim != null) {
            cts_anim_time.setSeekConfig(1, mainViewModel.maxDuration(), 0f, outAnim.duration)
        }
        // The loop bar's duration is configured whenever a loop animation is present, beside any
        // in or out animation.
        loopAnim?.let {
            csb_anim_time.setDuration(mainViewModel.maxDuration(), it.duration)
        }
    }

    /**
     * Exactly one tab is selected, matching currentItem.
     */
    private fun updateTabSelection() {
        tv_in_anim.isSelected = vp_content0.currentItem == 0
        tv_out_anim.isSelected = vp_content0.currentItem == 1
        tv_loop_anim.isSelected = vp_content0.currentItem == 2
    }

    /**
     * Subscribes again on each attach, and the subscription is bound through RxHelper.bindView to
     * this view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mainViewModel.output().selectedAnimations()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxHelper.bindView(this))
            .doOnNext {
                onAnimationsLoaded(it)
            }
            .subscribe()
    }

    /**
     * Maps pager positions 0, 1 and 2 to factory arguments 1, 2 and 3; any other position also
     * gets 3.
     */
    class AnimationPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return AnimationFragmentFactory.newInstance(
                when (position) {
                    0 -> 1
                    1 -> 2
                    else -> 3
                }
            )
        }

        override fun getCount(): Int = 3
    }
}
