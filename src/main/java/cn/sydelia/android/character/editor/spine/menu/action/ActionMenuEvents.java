package cn.sydelia.android.character.editor.spine.menu.action;

import io.reactivex.j_2;

/**
 * Five separate untyped streams, one for each action-menu control.
 */
public interface ActionMenuEvents {
    j_2 observeAddAction();
    j_2 observeRemoveAction();
    j_2 observeEditAction();
    j_2 observePreview();
    j_2 observeApply();
}
