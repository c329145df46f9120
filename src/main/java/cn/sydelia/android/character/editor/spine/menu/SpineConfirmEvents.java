package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.j_2;

/**
 * Confirm, cancel and reset are separate untyped streams, so each needs its own subscription.
 */
public interface SpineConfirmEvents {
    j_2 observeConfirm();

    j_2 observeCancel();

    j_2 observeReset();
}
