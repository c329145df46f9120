/*
 * Fetches the zone list by GET with no parameters. Its Cacheable annotation uses FirstRemote with
 * an expiry of Long.MAX_VALUE days, the largest the long field can hold, and sets isDiffUser to
 * false.
 */
package com.valtevex.avacut.square.post.filter;

import com.valtevex.avacut.square.post.PostZone;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;

public interface PostZoneApi {
    @Cacheable(
            value = CacheMode.FirstRemote,
            expires = Long.MAX_VALUE,
            timeUnit = TimeUnit.DAYS,
            isDiffUser = false
    )
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_zone_list")
    Observable<List<PostZone>> getZoneList();
}
