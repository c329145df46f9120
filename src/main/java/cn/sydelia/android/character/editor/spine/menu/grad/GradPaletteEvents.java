package cn.sydelia.android.character.editor.spine.menu.grad;

import io.reactivex.Observable;
/**
 * Load, refresh and more are distinct triggers, each on its own stream.
 */
public interface GradPaletteEvents {
    Observable observeLoad();
    Observable observeRefresh();
    Observable observeMore();
    Observable observeSelect();
    Observable observeClose();
}
