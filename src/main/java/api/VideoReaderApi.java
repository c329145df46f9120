package api;

import com.evneren.lib.data.retrofit.ApiEndpoint;
import com.valtevex.avacut.video.reader.data.VideoInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The vertical video reader's calls: one video's details, and liking it (action 1 like, 2 unlike).
 */
public interface VideoReaderApi {
    @ApiEndpoint
    @GET("?m=Api&c=Video&a=video_info")
    Observable<VideoInfo> getVideoInfo(@Query("video_id") String videoId);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Video&a=like")
    Observable<Object> like(@Field("video_id") String videoId, @Field("action") int action);
}
