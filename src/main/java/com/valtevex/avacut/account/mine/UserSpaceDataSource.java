/*
 * Streams for the user space page: its request status and an integer avatar source type.
 */
package com.valtevex.avacut.account.mine;

import com.evneren.lib.app.component.mvvm.PageRequestStatus;
import io.reactivex.Observable;

public interface UserSpaceDataSource {
    Observable<PageRequestStatus> requestStatus();
    Observable<Integer> avatarSourceType();
}
