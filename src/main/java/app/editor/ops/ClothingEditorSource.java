/*
 * Abstract edit operation that passes true to the EditOp constructor. Each subclass supplies an
 * Observable built from a ClothingEditorPresenter.
 */
package app.editor.ops;

import cn.sydelia.android.character.clothing.editor.ClothingEditorPresenter;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public abstract class ClothingEditorSource extends EditOp {
    public ClothingEditorSource() {
        super(true);
    }

    public abstract Observable<?> createEditorObservable(@NotNull ClothingEditorPresenter presenter);
}
