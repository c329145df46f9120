package app.video.api;

import app.http.Param;
import app.http.Path2;
import app.http.Post;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

/**
 * Both calls are POST; the query string in Path2 selects the server action.
 */
public interface VideoApi {
    /**
     * page and pagesize are sent as given, with no range check here.
     */
    @Post
    @ApiEndpoint("list")
    @Path2("?m=Api&c=Video&a=user_video_list") // Request path
    Observable<List<VideoWorkInfo>> getUserVideoList(@Param("type") int type,
                                              @Param("video_type") int video_type,
                                              @Param("page") int page,
                                              @Param("pagesize") int pageSize,
                                              @Param("user_id") String user_id);

    /**
     * Typed Object, so callers get no structured result from a delete.
     */
    @Post
    @Path2("?m=Api&c=Video&a=delete_video") // Request path
    Observable<Object> deleteVideo(@Param("id") String id);
}
