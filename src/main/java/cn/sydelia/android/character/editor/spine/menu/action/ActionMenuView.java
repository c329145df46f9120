/*
 * Commands the action menu accepts: reload, fetch the next page, or switch sub-action.
 */
package cn.sydelia.android.character.editor.spine.menu.action;

import cn.sydelia.android.character.editor.spine.menu.SpineSubAction;

public interface ActionMenuView {

    void reload();

    void loadNextPage();

    void switchSubAction(SpineSubAction action);
}
