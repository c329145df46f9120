/*
 * Declares the Retrofit call that lists body template packages for a runtime version and an
 * is_main flag. A nested static helper resolves omitted arguments from a bit mask and then
 * forwards to the interface method.
 */
package cn.sydelia.android.character.editor.create;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
public interface BodyTemplateApi {

    @GET("?m=Api&c=Animation&a=get_body_package_list")
    @ApiEndpoint(value = "list")
    Observable<List<BodyTemplate>> getBodyTemplateList(
            @Query("runtime_version") int runtimeVersion,
            @Query("is_main") int isMain
    );


    final class BodyTemplateApiDefaults {
        public static Observable getBodyTemplateList$default(
                BodyTemplateApi bodyTemplateApi,
                int runtimeVersion,
                int isMain,
                int defaultMask,
                Object superHandler
        ) {
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBodyTemplateList");
            }
            // Each set bit marks an omitted argument and takes its default: bit 1 gives
            // runtimeVersion 2, and bit 2 gives isMain 0. For example, a mask of 3 calls
            // getBodyTemplateList(2, 0).
            if ((defaultMask & 1) != 0) {
                runtimeVersion = 2;
            }
            if ((defaultMask & 2) != 0) {
                isMain = 0;
            }
            return bodyTemplateApi.getBodyTemplateList(runtimeVersion, isMain);
        }
    }
}
