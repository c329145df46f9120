/*
 * Retrofit interface for three feedback calls, each returned as an RxJava Observable: an approval
 * status read as an Integer, a form-encoded submission of option ids with free-text experience,
 * and a list of unread-marker records filtered by an integer type.
 */
package api.misc;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackApi {

    @ApiEndpoint("is_show")
    @GET("/ava-animation/Feedback/get_approve_status")
    Observable<Integer> getApproveStatus();

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Feedback/feedback_submit")
    Observable<Object> submitFeedback(@Field("option_ids") String options, @Field("experience") String experience);

    @ApiEndpoint("list")
    @GET("/ava-animation/Notification/get_red_point")
    Observable<List<UnReadInfo>> getRedPoints(@Query("red_point_type") int type);
}
