package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.Observable;
/**
 * Each method exposes the clicks of one control as its own Observable stream. The stream is declared
 * without a type argument, so subscribers get no typed item.
 */
public interface SpineMenuEvents {
    Observable observeBackClicks();
    Observable observeSaveClicks();
    Observable observeResetClicks();

    Observable observeHeadClicks();
    Observable observeActionClicks();

    Observable observeRandomClicks();
    Observable observeUndoClicks();
    Observable observeRedoClicks();
    Observable observeZoomClicks();
    Observable observeShareClicks();

    Observable observeHideClicks();
    Observable observeShowClicks();
    Observable observeCopyClicks();
    Observable observePasteClicks();
    Observable observeDeleteClicks();
    Observable observeRenameClicks();

    Observable observeConfirmClicks();
    Observable observeCancelClicks();
}
