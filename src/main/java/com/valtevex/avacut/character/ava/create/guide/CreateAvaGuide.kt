/*
 * Runs a three-step guide for creating an avatar: an edit-name highlight, a dress-up highlight,
 * and a final done marker with an animated indicator. The companion gates each step on the overall
 * "create_ava_guide" setting plus a per-step key, and offers one helper per step to build and show
 * it. Steps hand over through GuideSettings. Showing the edit-name step calls markShownByUser on
 * the dress-up key. Showing the dress-up step does the same for the done key and marks its own key
 * shown. Tapping the done highlight marks both the done key and the overall key shown.
 */
package com.valtevex.avacut.character.ava.create.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.guide.GuideOverlay
import app.guide.GuideSettings
import app.util.DisplayUtils
import app.util.ResourceUtils
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.guide.AnchorPosition
import com.valtevex.avacut.common.guide.BaseGuideView
import com.valtevex.avacut.common.guide.Edge
import com.google.android.material.tabs.TabLayout
import guide.highlight.GuidePage
import guide.highlight.Highlight
import dimen.DimenUtils

class CreateAvaGuide {
    companion object {
        /**
         * Each per-step predicate below ANDs with this result, so while it returns false none of
         * the three steps can show.
         */
        fun isGuideEnabled(): Boolean {
            return GuideSettings.proxy.isShouldShowGuideByUser("create_ava_guide")
        }

        fun isEditNameShown(): Boolean {
            // Unlike the dress-up and done keys, this key is read without an explicit false second
            // argument.
            return isGuideEnabled() && GuideSettings.proxy.isShouldShowGuideByUser("create_ava_edit_name")
        }

        fun isDressUpShown(): Boolean {
            return isGuideEnabled() && GuideSettings.proxy.isShouldShowGuideByUser("create_ava_guide_dress_up", false)
        }

        fun isDoneShown(): Boolean {
            return isGuideEnabled() && GuideSettings.proxy.isShouldShowGuideByUser("create_ava_guide_done", false)
        }

        fun showEditNameGuide(vName: View) {
            EditNameGuide(vName).show()
        }

        fun showDressUpGuide(vDressUp: View) {
            DressUpGuide(vDressUp).show()
        }

        /**
         * tabLayout may be null, and the done step then skips its tab-scroll animation.
         */
        fun showDoneGuide(vDone: View, tabLayout: TabLayout?) {
            DoneGuide(vDone, tabLayout).show()
        }
    }

    /**
     * This is the first step: a pill-shaped highlight on the name view. Tapping it records the
     * step, closes the overlay, and then forwards a click to the name view.
     */
    class EditNameGuide(private val vName: View) : BaseGuideView(vName) {
        private val config = createHighlight {
            // A corner radius of half the rect height makes the ends fully round. For example, a
            // rect 48px tall gets 24px radii.
            Highlight.create(vName)
                .shape { path, rect ->
                    path.addRoundRect(
                        RectF(rect),
                        rect.height() / 2f,
                        rect.height() / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, view ->
                    GuideSettings.proxy.markShown("create_ava_edit_name")
                    guide.dismiss()
                    // performClick runs after the dismiss call, so the name view's own click
                    // handler still receives the tap that the overlay caught.
                    view.performClick()
                }
        }

        override fun inflateContent(inflater: LayoutInflater, guide: GuideOverlay, parent: FrameLayout) {
            // The bubble's top margin is the highlight bounds' top plus 300dp, which places it
            // below the name field. For example, a bounds top of 80px yields 80px plus 300dp.
            addZeroTipsView(
                Edge.TOP,
                inflater, parent, ResourceUtils.getString(R.string.character_ava_guide_edit_name),
                AnchorPosition.TOP_CENTER,
                topMargin = DimenUtils.dp(300) + config.getBounds().top,
                leftMargin = DimenUtils.dp(92)
            )
        }

        override fun canShow(): Boolean {
            return isEditNameShown()
        }

        override fun onShow() {
            super.onShow()

            // The dress-up key is recorded as soon as this step appears, and isDressUpShown reads
            // that same key.
            GuideSettings.proxy.markShownByUser("create_ava_guide_dress_up")
        }
    }

    /**
     * This is the second step. It uses the same inset rounded highlight as the change-clothes tip,
     * and tapping the highlight only dismisses it.
     */
    class DressUpGuide(private val vDressUp: View) : BaseGuideView(vDressUp) {
        private val config = createHighlight {
            Highlight.create(vDressUp)
                .shape { path, rect ->
                    path.addRoundRect(
                        RectF(rect),
                        DimenUtils.dpF(40f), DimenUtils.dpF(40f),
                        Path.Direction.CW
                    )
                }
                .location { rect ->
                    rect.apply {
                        // The rect is inset by 90dp at the top, 20dp at the bottom and 22dp on
                        // each side. apply returns the mutated rect, and that becomes the lambda's
                        // result.
                        top += DimenUtils.dp(90)
                        bottom -= DimenUtils.dp(20)

                        left += DimenUtils.dp(22)
                        right -= DimenUtils.dp(22)
                    }
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                }
        }

        init {
            // hasNext is set at construction, as in the change-clothes tip.
            hasNext = true
        }

        override fun inflateContent(
            inflater: LayoutInflater,
            guide: GuideOverlay,
            parent: FrameLayout
        ) {
            // A top margin of the bounds' top minus 218dp puts the bubble above the highlight, and
            // lineSize fixes the connector at 190dp.
            addZeroTipsView(
                Edge.BOTTOM,
                inflater, parent,
                ResourceUtils.getString(R.string.character_ava_guide_dress_up),
                AnchorPosition.TOP_CENTER,
                topMargin = config.getBounds().top - DimenUtils.dp(218),
                lineSize = DimenUtils.dp(190)
            )
        }

        override fun canShow(): Boolean {
            return isDressUpShown()
        }

        /**
         * The dress-up key is marked shown here, when the step appears, which is why its onShape
         * tap only has to dismiss.
         */
        override fun onShow() {
            super.onShow()
            // This records the done key that isDoneShown checks, so the final step can follow.
            GuideSettings.proxy.markShownByUser("create_ava_guide_done")

            // close guide
            GuideSettings.proxy.markShown("create_ava_guide_dress_up")
        }
    }

    /**
     * This is the final step. It is built on GuidePage rather than BaseGuideView, and its mask
     * color is transparent.
     */
    class DoneGuide(private val vDone: View, private val tabLayout: TabLayout?) : GuidePage(vDone) {
        private val config = createHighlight {
            Highlight.create(vDone)
                .shape { path, rect ->
                    path.addRect(RectF(rect), Path.Direction.CW)
                }
                .onShape { guide, _ ->
                    // the done step finishes the whole create guide
                    GuideSettings.proxy.markShown("create_ava_guide_done")
                    GuideSettings.proxy.markShown("create_ava_guide")
                    guide.dismiss()
                }
        }

        init {
            setMaskColor(ResourceUtils.getColor2(R.color.transparent))
        }

        override fun canShow(): Boolean {
            return isDoneShown()
        }

        override fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View {
            // hasNext, hasSkip and isReady are set either when the scroll animation ends or right
            // away when there is no tab layout, so both paths reach the same state.
            if (tabLayout != null) {
                // scroll the tabs forth and back once before the guide becomes interactive
                val set = AnimatorSet()

                val figureToClothes = ValueAnimator().apply {
                    // This scrolls the tab strip right by a third of the screen width over 600ms,
                    // slowing toward the end. For example, a 1080px-wide screen gives a 360px
                    // scroll.
                    setIntValues(0, DisplayUtils.getScreenWidth() / 3)
                    interpolator = DecelerateInterpolator()
                    duration = 600
                    addUpdateListener { animation ->
                        tabLayout.scrollTo(
                            animation.animatedValue as Int,
                            0
                        )
                    }
                }

                val clothesToFigure = ValueAnimator().apply {
                    // This mirrors the first animator, accelerating from the same offset back to
                    // 0.
                    setIntValues(DisplayUtils.getScreenWidth() / 3, 0)
                    interpolator = AccelerateInterpolator()
                    duration = 600
                    addUpdateListener { animation ->
                        tabLayout.scrollTo(
                            animation.animatedValue as Int,
                            0
                        )
                    }
                }

                // before() chains the two animators, so the whole round trip takes 1200ms.
                set.play(figureToClothes).before(clothesToFigure)
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Only onAnimationEnd sets the flags; the other three callbacks do
                        // nothing.
                        hasNext = true
                        hasSkip = true
                        isReady = true
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                })
                set.start()
            } else {
                hasNext = true
                hasSkip = true
                isReady = true
            }

            // The returned view is a 112dp square PAG animation pinned to the top-end corner, 20dp
            // below the highlight bounds' top, with repeatCount set to -1.
            return PagViewWrap(inflater.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    DimenUtils.dp(112),
                    DimenUtils.dp(112),
                    Gravity.TOP or Gravity.END
                ).apply {
                    topMargin = config.getBounds().top + DimenUtils.dp(20)
                }
                repeatCount = -1
                path = "assets://editor/character_spine_editor_done.pag"
                // Playback follows window attachment: the view plays on attach and stops on
                // detach.
                onAttachWindowListener = { attach ->
                    if (attach) {
                        play()
                    } else {
                        stop()
                    }
                }
                // play() is also called right away, so playback does not wait for the first attach
                // callback.
                play()
            }
        }
    }
}
