package com.valtevex.avacut.init.network;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import t9.f_2;

public interface ServerTimeApi {
    @ApiEndpoint("now_time")
    @f_2("/user/time")
    j_2<Long> getServerTime();
}
