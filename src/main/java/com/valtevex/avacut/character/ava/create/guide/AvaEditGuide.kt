/*
 * Shows a chain of one-time highlight guides over the avatar editor, each spotlighting one control
 * and showing a hint next to it. showPendingGuide picks the earliest stage with a pending step:
 * canvas/head, then pose switch, then direction/skin. Tapping inside a highlight dismisses that
 * guide, and some taps open the next guide: canvas leads to head, the skin button leads to preset
 * then hue, and direction leads to its done button. The flags in GuideFlags in the companion
 * object are the only state shared between steps. Each guide's canShow and each branch re-read
 * those flags, so clearing a flag before the next guide is shown stops that step from showing
 * again.
 */
package com.valtevex.avacut.character.ava.create.guide

import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import cn.sydelia.android.character.editor.spine.menu.hsl.SkinHSLMenuView
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.guide.BaseGuideView
import com.valtevex.avacut.common.guide.Edge
import dimen.dp
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import app.util.ResourceUtils

/**
 * 编辑器
 * 引导
 */
class AvaEditGuide(
    private val canvasView: View,
    private val headSwitchView: View,
    private val hairTabView: View,
    private val poseSwitchView: View,
    private val poseResView: View,
    private val directionBtnView: View,
    private val directionMenuView: SpineDirectionsView,
    private val skinBtnView: View,
    private val skinMenuView: SkinHSLMenuView
) {
    /**
     * Stages are tried in a fixed order and only the first one with a pending step runs, so the
     * pose and direction/skin guides never start while a canvas or head step is pending. The
     * Boolean comes from the chosen helper, or is false when no step is pending.
     */
    fun showPendingGuide(): Boolean {
        return if (hasCanvasOrHeadStep) {
            showCanvasOrHeadGuide()
        } else if (hasPoseSwitchStep()) {
            showPoseSwitchGuide()
        } else if (hasDirectionOrSkinStep) {
            showDirectionOrSkinGuide()
        } else {
            false
        }
    }

    /**
     * 展示画布点击或头部切换引导提示，开始流程
     */
    private fun showCanvasOrHeadGuide(): Boolean {
        // The canvas guide is tried first because its tap handler opens HeadGuide. Starting
        // HeadGuide directly only happens once the canvas step is cleared.
        if (hasCanvasStep()) {
            // 展示画布点击引导
            CanvasGuide().show()
        } else if (hasHeadStep()) {
            // 展示头部切换引导
            HeadGuide().show()
        }
        // This stage returns false on both paths, including when neither step is pending.
        return false
    }

    /**
     * 展示pose切换引导提示
     */
    private fun showPoseSwitchGuide(): Boolean {
        // When the pose switch view is hidden, no guide is shown and true is returned. False is
        // returned only after the guide has been shown.
        if (poseSwitchView.isVisible) {
            PoseSwitchGuide().show()
            return false
        }
        return true
    }

    /**
     * When the direction step is pending but its button is hidden, control falls through to the
     * skin check and does not return early.
     */
    private fun showDirectionOrSkinGuide(): Boolean {
        if (hasDirectionStep() && directionBtnView.isVisible) {
            // 展示方向切换引导
            DirectionGuide().show()
            return true
        }
        // True is returned for any pending skin step, even when the skin button is hidden and
        // nothing is shown. False is returned only when neither direction nor skin work is
        // pending.
        if (hasSkinToneStep()) {
            if (skinBtnView.isVisible) {
                SkinToneGuide().show()
            }
            return true
        }
        return false
    }

    /**
     * Runs after the direction button's highlight is tapped. It targets an entry inside the
     * direction menu, which may not be visible yet.
     */
    private fun showDirectionDoneWhenVisible() {
        val showAction = {
            val doneView = if (directionMenuView.childCount >= 2) {
                directionMenuView.getChildAt(1)
            } else {
                directionMenuView.children.firstOrNull()
            }
            doneView?.run {
                DirectionDoneGuide(this).show()
            }
        }
        if (directionMenuView.isVisible) {
            showAction()
        } else {
            // The listener is one-shot. It removes itself on the first layout change, so if the
            // menu is still hidden after that pass, the done guide is skipped and not retried.
            directionMenuView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (directionMenuView.isVisible) {
                        showAction()
                    }
                }
            })
        }
    }

    private fun showSkinGuideWhenVisible() {
        // The preset guide has priority. When it is shown, the labeled return skips the hue check,
        // and the hue guide waits for the preset tap to call this method again.
        val showAction = showAction@{
            // getChildAt returns null for an index out of range, so a single preset falls back to
            // child 0. A hidden preset child makes the flow go straight to the hue check.
            if (hasSkinPresetStep()) {
                (skinMenuView.presetView.getChildAt(1) ?: skinMenuView.presetView.getChildAt(0))
                    ?.takeIf { it.isVisible }
                    ?.run {
                        PresetGuide(this).show()
                        return@showAction
                    }
            }
            // On the second call, made from PresetGuide's tap handler, the preset flag is already
            // cleared, so this branch is the one that runs.
            if (hasSkinHslStep() && skinMenuView.huesView.isVisible) {
                HueGuide(skinMenuView.huesView).show()
            }
        }
        if (skinMenuView.isVisible) {
            showAction()
        } else {
            // Uses the same one-shot layout listener as the direction menu: a single layout pass,
            // after which nothing is shown if the menu is still hidden.
            skinMenuView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (skinMenuView.isVisible) {
                        showAction()
                    }
                }
            })
        }
    }

    /**
     * Highlights a fixed 100dp square placed relative to the canvas view, not the view's own
     * bounds. The circle shape turns that square into a circle of radius 50dp.
     */
    private inner class CanvasGuide : BaseGuideView(canvasView) {
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(canvasView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .location { rect ->
                    rect.top += 532.dp
                    // The bottom is derived from the shifted top: the top moves down 532dp and the
                    // bottom sits 100dp below it.
                    rect.bottom = rect.top + 100.dp
                    // rect.width() is read before left is reassigned. For a rect from 0 to W wide,
                    // left becomes W/2 + 173dp and right becomes that plus 100dp; the division is
                    // integer division.
                    rect.left = rect.width() / 2 + 173.dp
                    rect.right = rect.left + 100.dp
                    rect
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // The flag is cleared before HeadGuide is shown, so a later showPendingGuide
                    // call skips the canvas step and starts with the head step.
                    setCanvasStep(false)
                    // 展示头部切换引导提示
                    HeadGuide().show()
                }
        }

        /**
         * Every guide class in this file sets hasNext to true in the same way.
         */
        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasCanvasStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            // Margins are offsets from the computed highlight bounds. For example, a highlight top
            // of 700dp places the tip at 520dp, 180dp above the circle.
            addZeroTipsView(
                Edge.BOTTOM,
                inflater,
                container,
                tips = ResourceUtils.getString2(R.string.character_ava_guide_click_canvas),
                topMargin = highlight.getBounds().top - 180.dp,
                leftMargin = highlight.getBounds().left - 354.dp,
                lineSize = 52.dp,
                lineColor = ResourceUtils.getColor2(R.color.color_6830f8),
                tipsWidth = 126.dp
            )
        }
    }

    /**
     * 头像切换
     */
    private inner class HeadGuide : BaseGuideView(headSwitchView) {
        /**
         * Tapping the head highlight dismisses it and clears the head flag. No further guide is
         * chained, so the pose stage only runs on a later showPendingGuide call.
         */
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(headSwitchView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // 不再展示头部切换引导提示
                    setHeadStep(false)
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasHeadStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            addZeroTipsView(
                Edge.BOTTOM,
                inflater,
                container,
                tips = ResourceUtils.getString2(R.string.character_ava_guide_head_element),
                topMargin = highlight.getBounds().top - 198.dp,
                leftMargin = highlight.getBounds().left - 372.dp,
                lineSize = 108.dp,
                lineColor = ResourceUtils.getColor2(R.color.color_6830f8),
                tipsWidth = 126.dp
            )
        }
    }

    /**
     * Pose 切换
     */
    private inner class PoseSwitchGuide : BaseGuideView(poseSwitchView) {
        /**
         * Clears the pose flag when tapped and chains nothing. The direction/skin stage needs
         * another showPendingGuide call.
         */
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(poseSwitchView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // 不再展示pose切换引导提示
                    setPoseSwitchStep(false)
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasPoseSwitchStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            addZeroTipsView(
                Edge.BOTTOM,
                inflater,
                container,
                tips = ResourceUtils.getString2(R.string.character_ava_guide_pose_switch),
                topMargin = highlight.getBounds().top - 198.dp,
                leftMargin = highlight.getBounds().left - 352.dp,
                lineSize = 16.dp,
                lineColor = ResourceUtils.getColor2(R.color.color_6830f8),
                tipsWidth = 126.dp
            )
        }
    }

    /**
     * Does not clear the direction flag. The flag is cleared only when DirectionDoneGuide is
     * tapped, so if the done step never appears, the direction step stays pending.
     */
    private inner class DirectionGuide : BaseGuideView(directionBtnView) {
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(directionBtnView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // The dismiss happens first, then the menu entry is looked up, possibly
                    // waiting for the menu's next layout.
                    showDirectionDoneWhenVisible()
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasDirectionStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            addZeroTipsView(
                Edge.BOTTOM,
                inflater,
                container,
                tips = ResourceUtils.getString2(R.string.character_ava_guide_switch_direction),
                topMargin = highlight.getBounds().top - 194.dp,
                leftMargin = highlight.getBounds().left - 82.dp,
                lineSize = 266.dp,
                lineColor = ResourceUtils.getColor2(R.color.color_8435fd),
                tipsWidth = 126.dp
            )
        }
    }

    /**
     * Its canShow is true while either skin sub-step (preset or HSL) is pending. Tapping it clears
     * no flag and hands off to the menu flow.
     */
    private inner class SkinToneGuide : BaseGuideView(skinBtnView) {
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(skinBtnView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // Opens the preset or hue guide, whichever is pending and visible in the skin
                    // menu.
                    showSkinGuideWhenVisible()
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasSkinToneStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            addZeroTipsView(
                Edge.BOTTOM,
                inflater,
                container,
                tips = ResourceUtils.getString2(R.string.character_ava_guide_skin_tone),
                topMargin = highlight.getBounds().top - 194.dp,
                leftMargin = highlight.getBounds().left - 166.dp,
                lineSize = 110.dp,
                lineColor = ResourceUtils.getColor2(R.color.color_7533fb),
                tipsWidth = 126.dp
            )
        }
    }

    /**
     * Wraps one preset entry chosen by showSkinGuideWhenVisible, and shows an animation in place
     * of a text tip.
     */
    private inner class PresetGuide(presetView: View) : BaseGuideView(presetView) {
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(presetView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // 不再展示换肤引导提示
                    setSkinPresetStep(false)
                    // Re-entering after the preset flag is cleared moves on to the hue guide when
                    // the HSL step is still pending and the hue view is visible.
                    showSkinGuideWhenVisible()
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasSkinPresetStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            val ctx = inflater.context
            val pagView = PagViewWrap(ctx).apply {
                // The 112dp animation is pinned to the top-start corner and offset from the
                // highlight: 6dp lower and 22dp further left.
                layoutParams = FrameLayout.LayoutParams(112.dp, 112.dp, Gravity.START or Gravity.TOP).apply {
                    topMargin = highlight.getBounds().top + 6.dp
                    leftMargin = highlight.getBounds().left - 22.dp
                }
                // 无限循环播放
                repeatCount = -1
                path = "assets://editor/character_spine_editor_done.pag"
                // Playback follows window attachment, so the animation stops when the overlay is
                // detached and restarts when it is attached again.
                onAttachWindowListener = { isAttached ->
                    if (isAttached) play() else stop()
                }
                // Playback starts right away, and also again on attach through the listener above.
                play()
            }
            container.addView(pagView)
        }
    }

    private inner class HueGuide(hueView: View) : BaseGuideView(hueView) {
        /**
         * The shape is a rounded rect with corner radius half its height, so the ends are fully
         * round. For example, a 40dp-tall hue bar gets 20dp corners.
         */
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(hueView)
                .shape { path, rect ->
                    path.addRoundRect(RectF(rect), rect.height() / 2f, rect.height() / 2f, Path.Direction.CW)
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // 不再展示换肤引导提示
                    setSkinHslStep(false)
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasSkinHslStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            container.addView(ImageView(inflater.context).apply {
                // The 210x100dp image is centred horizontally in the container and ignores the
                // highlight's left edge. Only its top, placed 20dp below the highlight's top,
                // follows the highlight.
                layoutParams =
                    FrameLayout.LayoutParams(210.dp, 100.dp, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
                        topMargin = highlight.getBounds().top + 20.dp
                    }
                setImageResource(R.drawable.ava_guide_skin_hsl_210_100)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })
        }
    }

    /**
     * Tapping the chosen menu entry is the only place the direction flag is cleared, which ends
     * the direction step.
     */
    private inner class DirectionDoneGuide(dirView: View) : BaseGuideView(dirView) {
        private val highlight: HighlightHolder = createHighlight {
            Highlight.create(dirView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.centerX().toFloat(),
                        rect.centerY().toFloat(),
                        minOf(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    guide.dismiss()
                    // 不再展示方向切换引导提示
                    setDirectionStep(false)
                }
        }

        init {
            hasNext = true
        }

        override fun canShow(): Boolean {
            return hasDirectionStep()
        }

        override fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout) {
            // Unlike PresetGuide, play() is not called here, so the animation starts only through
            // the attach listener. It is placed 20dp down and 6dp right of the highlight's
            // top-left corner.
            container.addView(PagViewWrap(inflater.context).apply {
                layoutParams = FrameLayout.LayoutParams(112.dp, 112.dp, Gravity.START or Gravity.TOP).apply {
                    topMargin = highlight.getBounds().top + 20.dp
                    leftMargin = highlight.getBounds().left + 6.dp
                }
                // 无限循环播放
                repeatCount = -1
                path = "assets://editor/character_spine_editor_done.pag"
                onAttachWindowListener = { isAttached ->
                    if (isAttached) play() else stop()
                }
            })
        }
    }

    /**
     * Each step is a string key in GuideSettings. The has* methods read it through
     * isShouldShowGuideByUser, and each set* method is the only writer for its key.
     */
    companion object GuideFlags {
        fun hasHeadStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_1_head")
        }

        /**
         * true calls markShownByUser and false calls markShown. The guides in this file only ever
         * pass false, when a step's highlight is tapped.
         */
        fun setHeadStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_1_head")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_1_head")
            }
        }

        fun hasPoseSwitchStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_2")
        }

        fun setPoseSwitchStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_2")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_2")
            }
        }

        fun hasCanvasStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_1_canvas")
        }

        fun setCanvasStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_1_canvas")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_1_canvas")
            }
        }

        fun hasDirectionStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_3_direction")
        }

        fun setDirectionStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_3_direction")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_3_direction")
            }
        }

        /**
         * The skin-tone step has no key of its own. It stays pending until both the preset and HSL
         * keys are cleared.
         */
        fun hasSkinToneStep(): Boolean {
            return hasSkinPresetStep() || hasSkinHslStep()
        }

        fun hasSkinPresetStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_3_skin_preset")
        }

        fun setSkinPresetStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_3_skin_preset")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_3_skin_preset")
            }
        }

        fun hasSkinHslStep(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("ava_editor_edit_guide_step_3_skin_hsl")
        }

        fun setSkinHslStep(show: Boolean) {
            if (show) {
                GuideSettings.markShownByUser("ava_editor_edit_guide_step_3_skin_hsl")
            } else {
                GuideSettings
                    .markShown("ava_editor_edit_guide_step_3_skin_hsl")
            }
        }

        /**
         * These two getters group the steps exactly as showPendingGuide's first and third branches
         * test them.
         */
        val hasCanvasOrHeadStep: Boolean
            get() = hasCanvasStep() || hasHeadStep()
        val hasDirectionOrSkinStep: Boolean
            get() = hasDirectionStep() || hasSkinToneStep()

        /**
         * This is the same set of pending steps as showPendingGuide, and it is also false while
         * ChangeClothesGuide.isShowing is true.
         */
        fun shouldShowGuide(): Boolean {
            return !ChangeClothesGuide.isShowing &&
                (hasCanvasOrHeadStep || hasPoseSwitchStep() || hasDirectionOrSkinStep)
        }
    }
}
