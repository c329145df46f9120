package cn.sydelia.android.character.editor.spine.menu.shared_suit;

import io.reactivex.j_2;

/**
 * Selecting a suit and deleting a suit come in on separate streams.
 */
public interface SharedSuitEvents {
    j_2 observeSuitClicks();
    j_2 observeDeleteSuitClicks();
}
