package api;

import com.evneren.gugu.data.model.short_video.daft.VideoOnlineDraft;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Online drafts of short videos: the list, one draft, saving a script draft (a new draft when
 * draft_id is empty), and renaming.
 */
public interface VideoDraftApi {
    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_draft_list")
    Observable<List<VideoOnlineDraft>> fetchDraftList(@Query("page") int page,
                                                      @Query("pagesize") int pageSize,
                                                      @Query("draft_type") int filterType,
                                                      @Query("default_pagesize") int defaultPageSize);

    @ApiEndpoint
    @GET("?m=Api&c=Movie&a=get_draft")
    Observable<VideoOnlineDraft> fetchDraft(@Query("draft_id") String draftId);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Movie&a=save_script_draft")
    Observable<VideoOnlineDraft> saveMovieScriptDraft(@Field("draft_id") String draftId,
                                                      @Field("script_upload_json") String scriptJson,
                                                      @Field("story_id") String storyId,
                                                      @Field("male_name") String maleName,
                                                      @Field("female_name") String femaleName,
                                                      @Field("supporting_name") String supportingName,
                                                      @Field("video_upload_json") String videoJson,
                                                      @Field("animation_duration") String duration,
                                                      @Field("title") String title,
                                                      @Field("template_type") int templateType,
                                                      @Field("script_template_id") String scriptTemplateId,
                                                      @Field("script_template_json") String scriptTemplateJson,
                                                      @Field("video_template_id") String videoTemplateId,
                                                      @Field("video_template_json") String videoTemplateJson,
                                                      @Field("draft_type") int draftType,
                                                      @Field("cover_image") String cover,
                                                      @Field("remark") String remark,
                                                      @Field("width") int width,
                                                      @Field("height") int height,
                                                      @Field("pagesize") int pageSize,
                                                      @Field("tag") String tag);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Movie&a=rename_draft")
    Observable<Object> renameDraft(@Field("draft_id") String draftId, @Field("title") String name);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Movie&a=delete_draft")
    Observable<Object> deleteDraft(@Field("draft_id") String draftId);
}
