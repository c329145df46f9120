package cn.sydelia.android.character.editor.spine.menu.grad;

import cn.sydelia.android.creation.core.palette.Grad;

/**
 * Loading and empty are separate states, so showEmpty does not itself call hideLoading.
 */
public interface GradPaletteView {
    void showLoading();
    void hideLoading();
    void showEmpty();
    void onGradSelected(Grad grad);
    void close();
}
