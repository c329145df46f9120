/*
 * Retrofit interface that posts form-encoded content with an integer channel for server-side
 * filtering. Text comes back as a TextFilterInfo, and an image string comes back as a Boolean.
 */
package api.misc;

import com.valtevex.avacut.common.utils.TextFilterInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FilterApi {

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Animation/filtertext")
    Observable<TextFilterInfo> filterText(@Field("text") String text, @Field("channel") int channel);

    @ApiEndpoint("pass")
    @FormUrlEncoded
    @POST("/ava-animation/Animation/filterimage")
    Observable<Boolean> filterImage(@Field("image") String image, @Field("channel") int channel);
}
