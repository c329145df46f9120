/*
 * Exposes one RxJava stream per kind of editor output, without holding state or fixing when each
 * emits. Unit streams only signal that something happened, Boolean ones carry a flag, and the rest
 * carry a payload.
 */
package cn.sydelia.android.character.editor.spine;

import android.graphics.Rect;

import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo;
import cn.sydelia.android.character.select.data.CharacterInfo;
import cn.sydelia.android.character.spine.data.SpineCharacter;
import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import feedback.ToastEvent;
import io.reactivex.Observable;
import kotlin.Pair;
import kotlin.Unit;

/**
 * The output streams of the spine character editor's view model.
 */
public interface SpineStreamProvider {
    Observable<Rect> observeBounds();

    Observable<BalanceState> observePage();
    Observable<Pair<String, String>> observeChanges();
    Observable<Boolean> observeEditable();

    Observable<Boolean> observeEnabled();
    Observable<CharacterInfo> observeCharacterChange();
    Observable<Unit> observeClear();
    Observable<ToastEvent> observeLoadingState();
    Observable<PageRequestStatus> observeStatus();
    Observable<PurchaseResult> observeSaveResult();

    Observable<Unit> observeSuitRefresh();
    Observable<Boolean> observeDressAuto();

    Observable<Boolean> observeSaving();
    Observable<UserSuitDetailInfo> observeSuitDetail();

    Observable<Unit> observePageFinish();
    Observable<Boolean> observeBusy();
    Observable<Unit> observeClose();

    /**
     * Errors arrive as Throwable items read in onNext; the type alone says nothing about whether
     * the stream itself can fail.
     */
    Observable<Throwable> observeError();


    Observable<SpineCharacter> observeCharacter();
    Observable<Integer> observeNeedPayNumber();

    Observable<Boolean> observeLoading();
}
