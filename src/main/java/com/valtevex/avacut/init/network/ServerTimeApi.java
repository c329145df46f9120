/*
 * Declares one Retrofit GET call that yields the server time as a single Long in an Observable.
 */
package com.valtevex.avacut.init.network;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ServerTimeApi {
    @ApiEndpoint("now_time")
    @GET("/user/time")
    Observable<Long> getServerTime();
}
