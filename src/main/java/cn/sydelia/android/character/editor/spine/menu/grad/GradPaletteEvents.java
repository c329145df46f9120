/*
 * Streams of a Grad palette panel: page status, refreshed Grad lists and the chosen Grad, plus
 * PaletteValue events for selecting none and for backup. Values that may be absent come wrapped in
 * NullableWrap because RxJava 2 streams cannot carry null.
 */
package cn.sydelia.android.character.editor.spine.menu.grad;

import java.util.List;

import cn.sydelia.android.creation.core.palette.Grad;
import cn.sydelia.android.creation.core.palette.PaletteValue;
import com.evneren.lib.app.component.mvvm.PageStatus;
import com.evneren.lib.app.component.rx.NullableWrap;
import io.reactivex.Observable;
public interface GradPaletteEvents {
    Observable<PageStatus<Integer>> pageState();
    Observable<NullableWrap<PaletteValue>> selectNoneEvent();
    Observable<NullableWrap<PaletteValue>> backupEvent();
    Observable<List<Grad>> refresh();
    Observable<NullableWrap<Grad>> selectGrad();
}
