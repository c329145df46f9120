package report;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports, one endpoint per report_type: 0 a post, 1 a comment, 2 a user, 3 a work. Each sends the
 * reported id, the reason code, the optional text and the uploaded picture paths as a JSON array.
 */
public interface ReportRepository {

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Report/report_post")
    Observable<Object> submitType0(@Field("post_id") String id, @Field("reason") int reason,
                                   @Field("content") String content, @Field("pictures") String pictures);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Report/report_comment")
    Observable<Object> submitType1(@Field("comment_id") String id, @Field("reason") int reason,
                                   @Field("content") String content, @Field("pictures") String pictures);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Report/report_user")
    Observable<Object> submitType2(@Field("user_id") String id, @Field("reason") int reason,
                                   @Field("content") String content, @Field("pictures") String pictures);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Report/report_work")
    Observable<Object> submitType3(@Field("video_id") String id, @Field("reason") int reason,
                                   @Field("content") String content, @Field("pictures") String pictures);
}
