package cn.sydelia.android.character.editor.spine.menu.shared_suit;

import io.reactivex.Observable;
/**
 * Selecting a suit and deleting a suit come in on separate streams.
 */
public interface SharedSuitEvents {
    Observable observeSuitClicks();
    Observable observeDeleteSuitClicks();
}
