package cn.sydelia.android.character.editor.spine.menu.grad;

import io.reactivex.j_2;

/**
 * Load, refresh and more are distinct triggers, each on its own stream.
 */
public interface GradPaletteEvents {
    j_2 observeLoad();
    j_2 observeRefresh();
    j_2 observeMore();
    j_2 observeSelect();
    j_2 observeClose();
}
