package api.misc;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import http.Get;
import http.Param;
import http.Path2;
import http.Post;
import http.Query;

public interface FeedbackApi {

    /**
     * ApiEndpoint names is_show here, while submitFeedback's endpoint names none.
     */
    @ApiEndpoint("is_show")
    @Get("/ava-animation/Feedback/get_approve_status")
    Observable<Integer> getApproveStatus();

    /**
     * Options and experience go as one string each. The result is untyped Object.
     */
    @ApiEndpoint
    @Post
    @Path2("/ava-animation/Feedback/feedback_submit")
    Observable<Object> submitFeedback(@Param("option_ids") String options, @Param("experience") String experience);

    /**
     * type is sent as red_point_type.
     */
    @ApiEndpoint("list")
    @Get("/ava-animation/Notification/get_red_point")
    Observable<List<UnReadInfo>> getRedPoints(@Query("red_point_type") int type);
}
