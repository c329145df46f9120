/*
 * A read-only stream contract for the clothing editor. Each method returns an RxJava 2 Observable
 * that a screen subscribes to for one piece of state, such as loading, undo/redo availability,
 * zoom, palette, selected direction or render requests.
 */
package cn.sydelia.android.character.clothing.editor;

import cn.sydelia.android.character.clothing.editor.data.ClothingDirection;
import cn.sydelia.android.character.clothing.editor.data.PartEntityData;
import cn.sydelia.android.creation.core.meta.MetaData;
import cn.sydelia.android.creation.core.palette.PaletteValue;
import app.editor.ops.EditOp;
import com.evneren.lib.app.component.rx.NullableWrap;
import feedback.LoadingState;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;
/**
 * The output streams of ClothingEditorViewModel, all Observables.
 */
public interface ClothingEditorStreams {
    Observable<Boolean> exitConfirm();
    Observable<LoadingState> loadingState();
    Observable<Boolean> publishVisible();
    Observable<ClothingEditorEvent> menuState();
    Observable<EditOp> editOperation();
    Observable<Boolean> generateEnabled();
    /**
     * Each render request is a list of direction and part-data pairs, so one emission can cover
     * several directions at once.
     */
    Observable<List<Pair<ClothingDirection.Direction, PartEntityData>>> renderRequest();
    Observable<Pair<Boolean, Boolean>> undoRedoState();
    /**
     * NullableWrap lets these streams report an absent palette value or metadata, because RxJava 2
     * Observables cannot emit null.
     */
    Observable<NullableWrap<PaletteValue>> paletteValue();
    Observable<ClothingDirection> selectedDirection();
    Observable<NullableWrap<MetaData>> selectedMetaData();
    Observable<Boolean> missingFaceWarning();
    Observable<MetaData> observeMetaData();
    Observable<PartEntityData> clothingData();
    Observable<Float> scaleChanged();
    Observable<List<ClothingDirection>> directionList();
    Observable<Pair<Boolean, Boolean>> zoomState();
}
