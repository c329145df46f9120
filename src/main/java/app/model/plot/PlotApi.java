package app.model.plot;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Plot fragments collected on walks. The fragment list is the same list WalkApi.getPlotList reads
 * (scene ids, page and page size), here with the fragment number; "0" as scene id means every scene.
 */
public interface PlotApi {
    @ApiEndpoint
    @GET("/metaverse/get_plot_count")
    Observable<PlotCount> getPlotCount(@Query("large_scene_id") String largeSceneId);

    @ApiEndpoint("list")
    @GET("/metaverse/get_plot_list")
    Observable<List<PlotFragmentInfo>> getPlotFragment(
            @Query("large_scene_id") String largeSceneId,
            @Query("small_scene_id") String sceneId,
            @Query("page") int page,
            @Query("pagesize") int pageSize);
}
