package app.walk.api;

import com.valtevex.avakuma.walk.game.data.WalkEventInfo;
import com.valtevex.avakuma.walk.game.data.WalkInfo;
import com.valtevex.avakuma.walk.game.data.WalkPrize;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import http.Get;
import http.Param;
import http.Path2;
import http.Post;
import http.Query;

/**
 * Every character-scoped call sends the character id under the ava_id field name.
 */
public interface WalkApi {
    @ApiEndpoint("result")
    @Post
    @Path2("/metaverse/start_journeying_for_fresh_guide")
    j_2<Boolean> startFreshGuideJourney(
            @Param("ava_id") String characterId
    );

    @ApiEndpoint("list")
    @Get("metaverse/get_journey_list")
    j_2<List<WalkInfo>> getJourneyList(
            @Query("large_scene_id") String largeSceneId
    );

    @ApiEndpoint("result")
    @Post
    @Path2("/metaverse/start_journeying_for_free")
    j_2<Boolean> startFreeJourney(
            @Param("ava_id") String characterId
    );

    /**
     * The small scene id goes out as small_scene_id and the large one as large_scene_id. Keep the
     * argument order matched to them.
     */
    @ApiEndpoint("result")
    @Post
    @Path2("/metaverse/start_journeying")
    j_2<Boolean> startJourney(
            @Param("ava_id") String characterId,
            @Param("small_scene_id") String sceneId,
            @Param("large_scene_id") String largeSceneId
    );

    @ApiEndpoint("result")
    @Post
    @Path2("/metaverse/cancel_journeying")
    j_2<Boolean> cancelJourney(
            @Param("ava_id") String characterId
    );

    @ApiEndpoint
    @Post
    @Path2("/metaverse/finish_journeying")
    j_2<WalkPrize> finishJourney(
            @Param("ava_id") String characterId
    );

    @ApiEndpoint
    @Post
    @Path2("?m=Api&c=Video&a=fav")
    j_2<Object> favoriteVideo(
            @Param("id") String id,
            @Param("action") String action
    );

    @ApiEndpoint
    @Get("/metaverse/get_event_info")
    j_2<WalkEventInfo> getEventInfo(
            @Query("event_id") String eventId,
            @Query("character_id") String characterId
    );

    /**
     * Page and page size are sent as plain integer query values.
     */
    @ApiEndpoint("list")
    @Get("/metaverse/get_plot_list")
    j_2<List<WalkPlotInfo>> getPlotList(
            @Query("large_scene_id") String largeSceneId,
            @Query("small_scene_id") String sceneId,
            @Query("page") int page,
            @Query("pagesize") int pageSize
    );

    /**
     * Default-argument bridges: a set mask bit replaces the matching argument with "1".
     */
    final class DefaultImpls {
        public static j_2 getJourneyListDefault(WalkApi walkApi, String largeSceneId, int mask, Object unused) {
            // A non-null trailing argument always throws, before any request is made.
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWalkInfoList");
            }
            // Only bit 1 substitutes "1". A null passed without that bit is forwarded as null.
            if ((mask & 1) != 0) {
                largeSceneId = "1";
            }
            return walkApi.getJourneyList(largeSceneId);
        }

        public static j_2 favoriteVideoDefault(WalkApi walkApi, String id, String action, int mask, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: likeEvent");
            }
            // Bit 2 covers action only. The id has no default, so bit 1 is ignored.
            if ((mask & 2) != 0) {
                action = "1";
            }
            return walkApi.favoriteVideo(id, action);
        }
    }
}
