package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.j_2;

/**
 * Each method exposes the clicks of one control as its own j_2 stream. The stream is declared
 * without a type argument, so subscribers get no typed item.
 */
public interface SpineMenuEvents {
    j_2 observeBackClicks();
    j_2 observeSaveClicks();
    j_2 observeResetClicks();

    j_2 observeHeadClicks();
    j_2 observeActionClicks();

    j_2 observeRandomClicks();
    j_2 observeUndoClicks();
    j_2 observeRedoClicks();
    j_2 observeZoomClicks();
    j_2 observeShareClicks();

    j_2 observeHideClicks();
    j_2 observeShowClicks();
    j_2 observeCopyClicks();
    j_2 observePasteClicks();
    j_2 observeDeleteClicks();
    j_2 observeRenameClicks();

    j_2 observeConfirmClicks();
    j_2 observeCancelClicks();
}
