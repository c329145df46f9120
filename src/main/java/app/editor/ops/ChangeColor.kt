/*
 * Records a palette color change on one part as an undoable edit: inverting swaps the old and new
 * colors, and applying sets the new color through the presenter.
 */
package app.editor.ops

import cn.sydelia.android.character.clothing.editor.ClothingEditorPresenter
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import cn.sydelia.android.creation.core.palette.PaletteValue
import io.reactivex.Observable

class ChangeColor(
    val partEntityData: PartEntityData,
    val originColor: PaletteValue?,
    val newColor: PaletteValue?
) : ClothingEditorSource() {

    override fun invert(): EditOp {
        return ChangeColor(partEntityData, newColor, originColor)
    }

    override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
        // The color is set only when the returned observable is subscribed, not when the op is
        // built.
        return Observable.just(Unit).doOnNext {
            model.setPaletteColor(partEntityData, newColor)
        }
    }
}
