package api.misc;

import com.valtevex.avacut.common.utils.TextFilterInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import http.Param;
import http.Path2;
import http.Post;

public interface FilterApi {

    /**
     * Both filters post their content together with an int channel.
     */
    @ApiEndpoint
    @Post
    @Path2("/ava-animation/Animation/filtertext")
    Observable<TextFilterInfo> filterText(@Param("text") String text, @Param("channel") int channel);

    /**
     * ApiEndpoint names pass, and the call yields a Boolean.
     */
    @ApiEndpoint("pass")
    @Post
    @Path2("/ava-animation/Animation/filterimage")
    Observable<Boolean> filterImage(@Param("image") String image, @Param("channel") int channel);
}
