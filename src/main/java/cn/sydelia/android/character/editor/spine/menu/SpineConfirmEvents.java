package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.Observable;
/**
 * Confirm, cancel and reset are separate untyped streams, so each needs its own subscription.
 */
public interface SpineConfirmEvents {
    Observable observeConfirm();

    Observable observeCancel();

    Observable observeReset();
}
