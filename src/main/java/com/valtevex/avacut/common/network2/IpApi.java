package com.valtevex.avacut.common.network2;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import okhttp3.c0_2;

import retrofit2.b_2;

import t9.a_2;
import t9.f_2;
import t9.o_2;
import t9.y_2;

public interface IpApi {
    @f_2
    j_2<IPv4Address> getIPv4(@y_2 String url);

    @ApiEndpoint
    @o_2
    b_2<Object> postBody(@y_2 String url, @a_2 c0_2 body);

    @ApiEndpoint
    @f_2
    b_2<ServerTimestamp> getIpInfo(@y_2 String url);

    final class Defaults {
        public static j_2 getIPv4$default(IpApi api, String url, int defaultsMask, Object superCall) {
            // A non-null superCall always throws.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getIPv4");
            }
            // Bit 0 of defaultsMask marks url as omitted. It is then replaced by a fixed default
            // address, whatever was passed in.
            if ((defaultsMask & 1) != 0) {
                url = "https://httpbin.org/ip";
            }
            return api.getIPv4(url);
        }
    }
}
