/*
 * Streams for the action menu: paging status, the loaded action list, sub-tab switches, the chosen
 * sub-action and a selection carried as a pair of Strings. A view subscribes to each of these
 * streams on its own.
 */
package cn.sydelia.android.character.editor.spine.menu.action;

import java.util.List;

import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabSwitch;
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction;
import com.evneren.lib.app.component.mvvm.PageStatus;
import io.reactivex.Observable;
import kotlin.Pair;
public interface ActionMenuEvents {
    Observable<PageStatus<Integer>> pageStatus();
    Observable<List<SpineCharacterActionResInfo>> list();
    Observable<SpineCharacterActionSubTabSwitch> subTabSwitch();
    Observable<SpineSubAction> subAction();
    Observable<Pair<String, String>> selection();
}
