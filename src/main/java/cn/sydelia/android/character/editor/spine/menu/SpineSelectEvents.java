package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.j_2;

/**
 * Select and close arrive on separate streams, both declared without an item type.
 */
public interface SpineSelectEvents {

    j_2 observeSelect();

    j_2 observeClose();
}
