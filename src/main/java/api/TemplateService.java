package api;

import cn.sydelia.video.home.template.VideoHomeTemplate;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Video templates for the reader, one page at a time: the local list, or the remote (online) one.
 */
public interface TemplateService {
    @ApiEndpoint("list")
    @GET("?m=Api&c=Video&a=get_template_list")
    Observable<List<VideoHomeTemplate>> getTemplates(@Query("page") int page, @Query("pagesize") int pageSize);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Video&a=get_remote_template_list")
    Observable<List<VideoHomeTemplate>> getRemoteTemplates(@Query("page") int page, @Query("pagesize") int pageSize);
}
