package com.valtevex.avacut.account.mine;

import io.reactivex.Observable;

/**
 * Both calls take no arguments, so the implementation decides whose data is returned.
 */
public interface UserSpaceDataSource {
    Observable getUserProfile();
    Observable getUserWorks();
}
