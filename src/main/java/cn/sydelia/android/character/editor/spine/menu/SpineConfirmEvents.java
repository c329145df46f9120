package cn.sydelia.android.character.editor.spine.menu;

import java.util.List;

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo;
import com.evneren.lib.app.component.mvvm.PageStatus;
import com.evneren.lib.app.component.rx.NullableWrap;
import io.reactivex.Observable;
/**
 * Page status, the part list and the selected part are separate streams, so each needs its own
 * subscription.
 */
public interface SpineConfirmEvents {
    Observable<PageStatus<Integer>> observePageStatus();

    Observable<List<SpineCharacterPartResInfo>> observeList();

    Observable<NullableWrap<SpineCharacterPartResInfo>> observeValue();
}
