package cn.sydelia.android.character.editor.spine.menu.action;

import cn.sydelia.android.character.editor.spine.menu.SpineSubAction;

public interface ActionMenuView {

    void showActions();

    void hideActions();

    /**
     * Binds a single SpineSubAction; no list of actions is passed.
     */
    void bindAction(SpineSubAction action);
}
