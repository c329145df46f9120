package cn.sydelia.android.character.editor.spine.menu.action;

import io.reactivex.Observable;
/**
 * Five separate untyped streams, one for each action-menu control.
 */
public interface ActionMenuEvents {
    Observable observeAddAction();
    Observable observeRemoveAction();
    Observable observeEditAction();
    Observable observePreview();
    Observable observeApply();
}
