package cn.sydelia.android.character.editor.spine.menu.hsl;

import cn.sydelia.android.creation.core.palette.HSL;
import cn.sydelia.android.creation.core.palette.PaletteValue;
import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import com.evneren.lib.app.component.rx.NullableWrap;
import io.reactivex.Observable;
/**
 * The panel's load state, its confirmed and cancelled values and the live HSL each come on a
 * stream of their own.
 */
public interface HslPanelEvents {
    Observable<PageRequestStatus> observeLoadState();

    Observable<NullableWrap<PaletteValue>> observeConfirm();

    Observable<NullableWrap<PaletteValue>> observeCancel();

    Observable<NullableWrap<HSL>> observeHsl();
}
