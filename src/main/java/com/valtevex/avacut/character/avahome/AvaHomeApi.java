/*
 * Retrofit interface for the home screen, with both calls returning RxJava observables. One is a
 * GET that returns the banner list for a subject type; the other is a form POST that starts a free
 * journey for an ava id and yields a Boolean. The cache annotation on the banner call sets an
 * expiry of 10 days. Defaults lets getBannerList be called with the subject type left out.
 */
package com.valtevex.avacut.character.avahome;

import com.valtevex.avacut.common.banner.HomeBannerInfo;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AvaHomeApi {
    /**
     * 获取banner列表
     */
    @Cacheable(value = CacheMode.FirstRemote, isDiffUser = true,
        expires = 10, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint("list")
    @GET("/ava-animation/News/get_subject_banner_list")
    Observable<List<HomeBannerInfo>> getBannerList(@Query("subject_type") String subjectType);

    /**
     * 为形象开启免费旅行
     */
    @FormUrlEncoded
    @POST("/metaverse/start_journeying_for_free")
    @ApiEndpoint("result")
    Observable<Boolean> startJourneyForFree(@Field("ava_id") String avaId);

    final class Defaults {
        /**
         * Bit 0 of defaultsMask marks subjectType as omitted: mask 1 sends "-1", while mask 0
         * keeps the caller's value. A non-null superCall is rejected with
         * UnsupportedOperationException before any request is made.
         */
        public static Observable getBannerList$default(AvaHomeApi api, String subjectType, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBannerList");
            }
            if ((defaultsMask & 1) != 0) {
                subjectType = "-1";
            }
            return api.getBannerList(subjectType);
        }
    }
}
