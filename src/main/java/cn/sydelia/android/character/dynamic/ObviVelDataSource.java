/*
 * Defines the RxJava streams for the dynamic action screen: the loaded action list, the selected
 * and confirmed actions, and the loading status.
 */
package cn.sydelia.android.character.dynamic;

import cn.sydelia.android.character.select.data.ObviVelActionInfo;
import com.evneren.lib.app.component.mvvm.PageStatus;
import io.reactivex.Observable;
import java.util.List;

public interface ObviVelDataSource {
    /**
     * An implementation may emit each stream several times, so subscribers should treat every
     * emission as the latest value.
     */
    Observable<List<ObviVelActionInfo>> actionList();
    Observable<ObviVelActionInfo> confirmedAction();
    Observable<PageStatus<Integer>> loadState();
    Observable<ObviVelActionInfo> selectedAction();
}
