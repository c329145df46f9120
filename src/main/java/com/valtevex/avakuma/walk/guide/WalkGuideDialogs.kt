/*
 * Runs a fixed first-time walk tutorial as a chain of dialogs and on-screen guides, one at a time.
 * startWalkGuide copies the avatar image and id into the shared WalkInfo and calls showGuideStep
 * with step -1. Each step's close or finish callback calls showGuideStep again with the next step
 * number. Every call passes the same arguments along, so the views and WalkInfo stay the same for
 * the whole walk. The chain ends at the first step number with no branch.
 */
package com.valtevex.avakuma.walk.guide

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkInfo
import com.valtevex.avakuma.walk.game.dialog.WalkPlotDialog
import com.valtevex.avakuma.walk.game.util.WalkRewardManager
import com.evneren.gugu.common.imageloader.findActivity
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.utils.DisplayUtils

/**
 * Holds no state of its own; the current position in the tutorial lives only in the step argument
 * that each callback passes on.
 */
object WalkGuideDialogs {

    /**
     * Shows the guide for [step]; when it finishes, the guide goes on with the following step.
     */
    private fun showGuideStep(
        activity: Activity?,
        fm: FragmentManager,
        avaImg: String?,
        avaName: String?,
        schoolView: View,
        walkInfo: WalkInfo,
        avaId: String,
        smallSceneId: String?,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        plotButtonView: View,
        step: Int
    ) {
        // Checked again before every step, so a tutorial whose screen has been destroyed stops at
        // the next step. A null activity does not count as destroyed, so the chain goes on.
        if (activity?.isDestroyed == true) {
            return
        }
        // The normal order is -1, 0, 1, 2, 4, 5, 6, 7, then 8 or 10, up to 11. A step number that
        // matches no branch, such as 12, does nothing and ends the walk.
        when (step) {
            -1 -> {
                GameVideoGuideDialog.show(fm) {
                    showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                }
            }
            0 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 1)
                    .setOnDismissListener {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView, step + 1)
                    }
            }
            1 -> {
                // Points at schoolView with a text resource, rather than opening a FragmentManager
                // dialog like the numbered CyvoBexDialog steps.
                CyvoBexGuide(schoolView, DisplayUtils.getStringById(R.string.plot_dialogue_scene_map_p2_0)) {
                    showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView, step + 1)
                }.show()
            }
            2 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 2)
                    .setOnDismissListener {
                        // Adds 2 here, so step 2 goes straight to step 4, which opens the plot
                        // dialog.
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView, step + 2)
                    }
            }
            4 -> {
                // Uses the WalkInfo that startWalkGuide filled with the avatar image and id.
                WalkPlotDialog.show(fm, walkInfo, true) {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                    }
            }
            5 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 3)
                    .setOnDismissListener {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                    }
            }
            6 -> {
                // Step 7 comes only after this walk flow calls back. Step 7 is not shown if the
                // callback never runs.
                WalkRewardManager.startWalkFlow(avaId, avaName, smallSceneId, false, lifecycleProvider, fm) {
                    showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                }
            }
            7 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 8)
                    .setOnDismissListener {
                        // The dismiss listener gets a boolean. If it is true, step 7 jumps to 10
                        // and skips the guide on plotButtonView and dialog 5. If it is false, step
                        // 7 goes on to 8.
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView, if (it) { step + 3} else { step + 1 })
                    }
            }
            8 -> {
                // Points at plotButtonView, the same view used to find the activity.
                DismissGuide(plotButtonView, onDismissListener = {
                    showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                }).show()
            }
            9 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 5)
                    .setOnDismissListener {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                    }
            }
            10 -> {
                CyvoBexDialog.show(fm, avaImg, avaName, 4)
                    .setOnDismissListener {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                    }
            }
            11 -> {
                // The last step. Its callback asks for step 12, which matches no branch, so the
                // tutorial ends here.
                CyvoBexDialog.show(fm, avaImg, avaName, 9)
                    .setOnDismissListener {
                        showGuideStep(activity, fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  step + 1)
                    }
            }
        }

    }

    /**
     * 引导
     */
    fun startWalkGuide(fm: FragmentManager,
                       avaImg: String?,
                       avaId: String,
                       avaName: String?,
                       plotButtonView: View,
                       relicView: View,
                       schoolView: View,
                       walkInfo: WalkInfo,
                       smallSceneId: String?,
                       lifecycleProvider: LoadingLifecycleProvider<*>
    ) {
        // Changes the caller's WalkInfo in place before any step runs, so the plot dialog at step
        // 4 sees these values.
        walkInfo.avatar = avaImg
        walkInfo.avaId = avaId

        // Gets the activity from plotButtonView's context for the destroyed check. The walk starts
        // at -1 with the video guide.
        showGuideStep(plotButtonView.context?.findActivity(), fm, avaImg, avaName, schoolView, walkInfo, avaId, smallSceneId, lifecycleProvider, plotButtonView,  -1)
    }
}
