/*
 * Declares the Rx streams an add-friend screen observes: toast events for search loading, page
 * state and follow loading, an input dialog visibility flag, and list rows typed only as Object.
 */
package com.valtevex.avacut.relation.addfriend;

import feedback.ToastEvent;
import io.reactivex.Observable;
import java.util.List;

public interface AddFriendSource {
    Observable<ToastEvent> searchLoading();
    Observable<Boolean> inputDialogVisible();
    Observable<ToastEvent> pageState();
    Observable<ToastEvent> followLoading();
    Observable<List<Object>> listData();
}
