/*
 * Chooses which dialog opens for a walk event and its prize, checking the cases in order and
 * passing the dismiss callback to whichever dialog is shown.
 */
package com.valtevex.avakuma.walk.game.dialog

import androidx.fragment.app.FragmentManager
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.valtevex.avakuma.walk.game.data.WalkPrize

object WalkDialogLauncher {
    fun show(fm: FragmentManager, eventInfo: WalkEventInfo, prizeInfo: WalkPrize, callback: (() -> Unit)?) {
        if (eventInfo == WalkEventInfo.EMPTY) {
            PrizeDialog.show(fm, prizeInfo).setOnDismissCallback(callback)
            return
        }
        // With no after-text there is no story to show, so the prize dialog opens directly.
        if (eventInfo.isAfterTextEmpty) {
            PrizeDialog.show(fm, prizeInfo).setOnDismissCallback(callback)
            return
        }
        // A non-video event with before-text opens the story dialog first; that dialog decides
        // what follows when it closes.
        if (eventInfo.isNotVideoType && !eventInfo.beforeText.isNullOrEmpty()) {
            WalkEventDialog.show(fm, eventInfo, prizeInfo, eventInfo.isBeforeTextEmpty).setDismissCallback(callback)
            return
        }
        // Non-video events that are not plot-only go to WalkEventDialog2; all remaining cases use
        // the story dialog.
        if (eventInfo.isNotVideoType && !eventInfo.isPlotOnly) {
            WalkEventDialog2.show(fm, eventInfo, prizeInfo).setOnDismissCallback(callback)
        } else {
            WalkEventDialog.show(fm, eventInfo, prizeInfo, eventInfo.isBeforeTextEmpty).setDismissCallback(callback)
        }
    }
}
