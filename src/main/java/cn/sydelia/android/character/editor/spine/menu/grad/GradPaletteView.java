/*
 * Actions on the Grad palette panel: init, refresh, back, select a Grad, close.
 */
package cn.sydelia.android.character.editor.spine.menu.grad;

import cn.sydelia.android.creation.core.palette.Grad;

public interface GradPaletteView {
    void init();
    void refresh();
    void back();
    void select(Grad grad);
    void close();
}
