/*
 * Show and hide contract for a panel; the implementation decides what visibility means.
 */
package cn.sydelia.android.character.editor.spine.menu;

public interface SpinePanelView {
    void show();

    void hide();
}
