package user;

import com.evneren.lib.data.retrofit.ApiEndpoint;
import com.valtevex.avacut.account.data.MyMedalInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The medal wall: a user's medals (owned or not), and wearing or taking off one of the current
 * user's medals.
 */
public interface UserRepository {

    /**
     * A null userId asks for the current user's own medals.
     */
    @ApiEndpoint("list")
    @GET("/user/medal/get_medal_list")
    Observable<List<MyMedalInfo>> getMyMedals(@Query("user_id") String userId);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/user/medal/wear_medal")
    Observable<Object> wearMedal(@Field("medal_id") String medalId);

    /**
     * Takes the medal off; the medal stays owned.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/user/medal/take_off_medal")
    Observable<Object> deleteMedal(@Field("medal_id") String medalId);
}
