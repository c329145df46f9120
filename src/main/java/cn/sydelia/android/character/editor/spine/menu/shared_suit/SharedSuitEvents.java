/*
 * PageRequestStatus streams for suit clicks and for delete-suit clicks, each subscribed to
 * separately.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit;

import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import io.reactivex.Observable;
public interface SharedSuitEvents {
    Observable<PageRequestStatus> observeSuitClicks();
    Observable<PageRequestStatus> observeDeleteSuitClicks();
}
