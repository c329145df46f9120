/*
 * Groups what the edit menu publishes for a view: direction packages and the selected one,
 * resource classifications, skin color settings, the active SpineMenuCategory tab, import codes
 * and results, share cards, and PageRequestStatus streams for import, delete and general requests.
 * The interface sets no order between these streams, so any sequencing comes from whatever
 * implements it.
 */
package cn.sydelia.android.character.editor.spine.menu;

import java.util.List;

import cn.sydelia.android.character.editor.create.BodyTemplate;
import cn.sydelia.android.character.editor.spine.data.SkinColorSetting;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify;
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo;
import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import feedback.ToastEvent;
import io.reactivex.Observable;
import kotlin.Pair;
import kotlin.Unit;
/**
 * Each method exposes one state or event of the edit menu as its own Observable stream.
 */
public interface SpineMenuEvents {
    Observable<List<SpineCharacterPackageBody>> directions();
    Observable<Pair<Boolean, String>> marketEntry();
    Observable<PageRequestStatus> importState();

    Observable<String> openUrl();
    Observable<Integer> sharedSuitOption();

    Observable<List<SpineEditMenuClassify>> resources();
    Observable<Pair<String, BodyTemplate>> importResult();
    Observable<ToastEvent> loadState();
    Observable<SkinColorSetting> skinPalette();
    Observable<SpineMenuCategory> menuTab();

    Observable<PageRequestStatus> deleteState();
    Observable<Boolean> directionVisible();
    Observable<String> importCode();
    Observable<Boolean> resetEnabled();
    Observable<PageRequestStatus> requestState();
    /**
     * Emits kotlin Unit, so a subscriber learns only that the event happened and gets no payload.
     */
    Observable<Unit> showGuide();

    Observable<SpineCharacterPackageBody> selectedDirection();
    Observable<UserSuitDetailInfo> shareCard();
}
