/*
 * Retrofit interface for journey, plot and event requests. Each method returns an RxJava
 * Observable built by Retrofit; POST methods send their @Field values as a form body, and GET
 * methods put their @Query values in the url. DefaultImpls lets callers leave out the large scene
 * id or the favorite action, filling each with "1".
 */
package app.walk.api;

import com.valtevex.avakuma.walk.game.data.WalkEventInfo;
import com.valtevex.avakuma.walk.game.data.WalkInfo;
import com.valtevex.avakuma.walk.game.data.WalkPrize;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Query;

public interface WalkApi {
    @ApiEndpoint("result")
    @FormUrlEncoded
    @POST("/metaverse/start_journeying_for_fresh_guide")
    Observable<Boolean> startFreshGuideJourney(
            @Field("ava_id") String characterId
    );

    /**
     * Without a leading slash this path is resolved under the base url's path, while the
     * slash-prefixed paths here resolve from the host root.
     */
    @ApiEndpoint("list")
    @GET("metaverse/get_journey_list")
    Observable<List<WalkInfo>> getJourneyList(
            @Query("large_scene_id") String largeSceneId
    );

    @ApiEndpoint("result")
    @FormUrlEncoded
    @POST("/metaverse/start_journeying_for_free")
    Observable<Boolean> startFreeJourney(
            @Field("ava_id") String characterId
    );

    @ApiEndpoint("result")
    @FormUrlEncoded
    @POST("/metaverse/start_journeying")
    Observable<Boolean> startJourney(
            @Field("ava_id") String characterId,
            @Field("small_scene_id") String sceneId,
            @Field("large_scene_id") String largeSceneId
    );

    @ApiEndpoint("result")
    @FormUrlEncoded
    @POST("/metaverse/cancel_journeying")
    Observable<Boolean> cancelJourney(
            @Field("ava_id") String characterId
    );

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/metaverse/finish_journeying")
    Observable<WalkPrize> finishJourney(
            @Field("ava_id") String characterId
    );

    /**
     * The relative url holds only a query string, so the request goes to the base url path with
     * these query parameters plus the form fields id and action.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Video&a=fav")
    Observable<Object> favoriteVideo(
            @Field("id") String id,
            @Field("action") String action
    );

    @ApiEndpoint
    @GET("/metaverse/get_event_info")
    Observable<WalkEventInfo> getEventInfo(
            @Query("event_id") String eventId,
            @Query("character_id") String characterId
    );

    /**
     * page and pagesize are primitive ints, so both are always sent as query parameters.
     */
    @ApiEndpoint("list")
    @GET("/metaverse/get_plot_list")
    Observable<List<WalkPlotInfo>> getPlotList(
            @Query("large_scene_id") String largeSceneId,
            @Query("small_scene_id") String sceneId,
            @Query("page") int page,
            @Query("pagesize") int pageSize
    );

    /**
     * Default-argument bridges: a set mask bit replaces the matching argument with "1".
     */
    final class DefaultImpls {
        /**
         * A non-null last argument throws; otherwise bit 1 of the mask swaps largeSceneId for "1",
         * so getJourneyListDefault(api, null, 1, null) requests large_scene_id=1.
         */
        public static Observable getJourneyListDefault(WalkApi walkApi, String largeSceneId, int mask, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWalkInfoList");
            }
            if ((mask & 1) != 0) {
                largeSceneId = "1";
            }
            return walkApi.getJourneyList(largeSceneId);
        }

        /**
         * Only bit 2 is checked: favoriteVideoDefault(api, "7", null, 2, null) calls
         * favoriteVideo("7", "1"), while mask 1 passes action through unchanged.
         */
        public static Observable favoriteVideoDefault(WalkApi walkApi, String id, String action, int mask, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: likeEvent");
            }
            if ((mask & 2) != 0) {
                action = "1";
            }
            return walkApi.favoriteVideo(id, action);
        }
    }
}
