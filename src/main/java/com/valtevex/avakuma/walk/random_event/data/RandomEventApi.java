/*
 * Retrofit interface for random events: a paged GET listing collect events and a form-encoded POST
 * submitting one event, both returned as RxJava Observables.
 */
package com.valtevex.avakuma.walk.random_event.data;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RandomEventApi {
    @ApiEndpoint("list")
    @GET("/metaverse/collect_event_list")
    Observable<List<RandomEventInfo>> listCollectEvents(@Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * All six arguments go out as URL-encoded form fields; the response is typed only as Object.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/metaverse/submit_event")
    Observable<Object> submitEvent(@Field("name") String name, @Field("video_id") String videoId, @Field("event_text") String eventText, @Field("type") int type, @Field("text1") String text1, @Field("text2") String text2);
}
