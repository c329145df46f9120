package cn.sydelia.android.character.editor.spine;

import io.reactivex.Observable;
import kotlin.Pair;

/**
 * The coin and gem balance (first, second) and the pay state they give.
 */
public interface SpineStateProvider {
    Observable<BalanceState> getEventStream();
    Observable<Pair<Integer, Integer>> getStateStream();
}
