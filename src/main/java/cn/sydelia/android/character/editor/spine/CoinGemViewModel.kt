/*
 * Checks a required coin and gem amount against the balance. Listener input arrives as
 * (requiredCoins, requiredGems) and is compared with the stored counts. The resulting BalanceState
 * goes to a BehaviorSubject, so a new subscriber to getEventStream first receives the latest
 * state. The two registry streams write the stored counts only while getStateStream's combined
 * stream is subscribed, so both counts stay 0 until then.
 */
package cn.sydelia.android.character.editor.spine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import app.provider.ProviderRegistry

class CoinGemViewModel: SubjectViewModel(), InputOutput<OnSizeChangedListener, SpineStateProvider> {

    private var coins: Int = 0
    private var gems: Int = 0

    private val payStateSubject = BehaviorSubject.create<BalanceState>()

    // 根据所需金币和钻石与当前余额比较，发出支付状态
    private val listener = OnSizeChangedListener { requiredCoins, requiredGems ->
        when {
            // Gems are checked first, so if both amounts fall short only GemsShortage is emitted;
            // equal amounts count as enough.
            gems < requiredGems -> {
                // 钻石不足
                payStateSubject.onNext(BalanceState.GemsShortage)
            }
            coins < requiredCoins -> {
                // 金币不足
                payStateSubject.onNext(BalanceState.CoinsShortage)
            }
            else -> {
                payStateSubject.onNext(BalanceState.Sufficient)
            }
        }
    }

    /**
     * combineLatest emits a (first, second) pair only after each source has emitted once; the
     * doOnNext side effects keep coins and gems current for the listener.
     */
    private val combinedCounts = Observable.combineLatest(
        ProviderRegistry.requireSpineEditor().getMenuStream().compose(untilCleared()).doOnNext { coins ->
            this.coins = coins
        },
        ProviderRegistry.requireSpineEditor().getActionStream().compose(untilCleared()).doOnNext { gems ->
            this.gems = gems
        },
        BiFunction { coins, gems -> coins to gems }
    ).compose(untilCleared())

    private val provider: SpineStateProvider = object : SpineStateProvider {
        override fun getStateStream(): Observable<Pair<Int, Int>> = combinedCounts
        override fun getEventStream(): Observable<BalanceState> = payStateSubject
    }

    override fun getInput(): OnSizeChangedListener = listener

    override fun getOutput(): SpineStateProvider = provider

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CoinGemViewModel() as T
    }
}
