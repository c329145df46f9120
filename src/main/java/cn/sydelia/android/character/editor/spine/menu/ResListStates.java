package cn.sydelia.android.character.editor.spine.menu;

import java.util.List;

import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo;
import com.evneren.lib.app.component.mvvm.PageStatus;
import io.reactivex.Observable;

/**
 * Output side of ResListViewModel: the paging state and the loaded suits.
 */
public interface ResListStates {
    Observable<PageStatus<Integer>> pageStates();

    Observable<List<SpineCharacterSuitInfo>> list();
}
