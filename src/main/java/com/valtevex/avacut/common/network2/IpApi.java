/*
 * Retrofit interface where each call takes a full URL. getIPv4 returns an RxJava observable of
 * IPv4Address, while postBody and getIpInfo return Call objects that the caller must execute or
 * enqueue. Defaults supplies a fixed URL when getIPv4 is called without one.
 */
package com.valtevex.avacut.common.network2;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IpApi {
    @GET
    Observable<IPv4Address> getIPv4(@Url String url);

    @ApiEndpoint
    @POST
    Call<Object> postBody(@Url String url, @Body RequestBody body);

    @ApiEndpoint
    @GET
    Call<ServerTimestamp> getIpInfo(@Url String url);

    final class Defaults {
        public static Observable<IPv4Address> getIPv4$default(IpApi api, String url, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getIPv4");
            }
            // Bit 0 of defaultsMask means url was omitted; a non-null superCall throws before any
            // request is built.
            if ((defaultsMask & 1) != 0) {
                url = "https://httpbin.org/ip";
            }
            return api.getIPv4(url);
        }
    }
}
