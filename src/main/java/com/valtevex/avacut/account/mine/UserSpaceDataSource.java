package com.valtevex.avacut.account.mine;

import io.reactivex.j_2;

/**
 * Both calls take no arguments, so the implementation decides whose data is returned.
 */
public interface UserSpaceDataSource {
    j_2 getUserProfile();
    j_2 getUserWorks();
}
